/*
 * Stand-in for a concentrator (a device, not rebuilt) as the setup screens reach it over the
 * RFCOMM serial link or Bluetooth LE: it takes "68 20 ... CS 16" frames in any chunking and answers each valid
 * one with C | 0x80, the same DI and a status byte 00, with the area-code read (DI 81 0B)
 * answered from its own state (15 ASCII digits) and "clear meter nodes" (DI AA BB, C 26) emptying its node list.
 * The parameter read (DI AA BB, C 2B) is answered with its parameter block (C AB, L 3E) from its own
 * state; the baud-rate writes (C 27 channel 1, C 28 channel 2: rate high byte first, then parity
 * 0 none/1 odd/2 even) and the type write (C 30: data identifier in the DI place, meter type, link
 * code) change that state. The network parameters (frame offsets 16..36: server IP and port, module
 * IP, gateway IP, baud rate, each low byte first) are read with C 2C (answer C AC in the same
 * layout) and written with C 15 DI B0 20. Meter frames (type byte 10) are passed on to the meters attached behind
 * it, whose answers come back as they give them; with none attached (or none answering) it answers
 * them itself as above.
 * As the Bluetooth 5.0 gateway it holds a list of meters (7-byte number, 6-byte Bluetooth address),
 * ten a page: C 34 DI 90 4F writes a page (numbers at frame offsets 14..83, addresses at 84..143,
 * page at 144; page 1 starts the list anew, all-zero numbers are padding; answer: 00, the number
 * held, the page), C 35 DI 90 5F reads the page given at offset 16 back in the same layout
 * (C B5, L 86), C 33 DI 90 3F scans for the held meters among those attached (answer: the
 * number found, 2 bytes low first), and C 36 DI CC BB reads each held meter found (answer
 * DI C1 B1: the number read). These four carry a fixed checksum byte, which the gateway does not
 * check.
 * Other frames with a wrong checksum get no answer.
 */
package replacement.meter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StandInConcentrator {

    private final byte[] address;
    private String areaCode;
    private final List<String> nodes = new ArrayList<>();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int baud1 = 9600;
    private int parity1 = 0;
    private int baud2 = 2400;
    private int parity2 = 2;
    private final byte[] dataId = {(byte) 0x90, 0x1F};
    private byte meterType = 0x10;
    private byte link = 0x11;
    private final List<StandInMeter> meters = new ArrayList<>();
    /** The gateway's meter list: 7 number bytes then 6 address bytes each, as the app writes them. */
    private final List<byte[]> held = new ArrayList<>();
    private final byte[] network = {0x05, 0x00, 0x00, 0x0A, (byte) 0x89, 0x13, 0x14, 0x00, 0x00, 0x0A, (byte) 0x8C, 0x4E,
            0x01, 0x00, 0x00, 0x0A, 0x01, 0x00, 0x4B, 0x00, 0x1B};

    public StandInConcentrator(String number, String areaCode) {
        this.address = StandInMeter.numberToAddress(number);
        this.areaCode = areaCode;
    }

    public synchronized String getAreaCode() { return areaCode; }

    public synchronized List<String> getNodes() { return nodes; }

    /** Baud rate and parity code of channel 1 or 2, as {rate, parity}. */
    public synchronized int[] getChannel(int channel) {
        return channel == 1 ? new int[]{baud1, parity1} : new int[]{baud2, parity2};
    }

    public synchronized byte getMeterType() { return meterType; }

    /** Server IP and port as "a.b.c.d:port". */
    public synchronized String getServerAddress() {
        return (network[3] & 0xFF) + "." + (network[2] & 0xFF) + "." + (network[1] & 0xFF) + "." + (network[0] & 0xFF)
                + ":" + ((network[5] & 0xFF) * 256 + (network[4] & 0xFF));
    }

    /** Puts a meter on the concentrator's meter bus. */
    public synchronized void attach(StandInMeter meter) { meters.add(meter); }

    public synchronized byte[] receive(byte[] chunk) {
        pending.write(chunk, 0, chunk.length);
        ByteArrayOutputStream replies = new ByteArrayOutputStream();
        while (true) {
            byte[] buf = pending.toByteArray();
            int start = 0;
            while (start < buf.length && buf[start] != 0x68) {
                start++;
            }
            if (buf.length - start < 11 || buf.length - start < 13 + (buf[start + 10] & 0xFF)) {
                keep(buf, start);
                break;
            }
            int total = 13 + (buf[start + 10] & 0xFF);
            byte[] f = new byte[total];
            System.arraycopy(buf, start, f, 0, total);
            keep(buf, start + total);
            boolean list = f[1] == 0x20 && (f[9] & 0xFF) >= 0x33 && (f[9] & 0xFF) <= 0x36;
            if (f[total - 1] != 0x16 || !list && (byte) StandInMeter.sum(f, 0, total - 2) != f[total - 2]) {
                continue;
            }
            byte[] r = relay(f);
            if (r == null) {
                r = handle(f);
            }
            replies.write(r, 0, r.length);
        }
        return replies.size() == 0 ? null : replies.toByteArray();
    }

    private void keep(byte[] buf, int from) {
        pending.reset();
        if (from < buf.length) {
            pending.write(buf, from, buf.length - from);
        }
    }

    private byte[] relay(byte[] f) {
        if (f[1] != 0x10) {
            return null;
        }
        ByteArrayOutputStream answers = new ByteArrayOutputStream();
        for (StandInMeter meter : meters) {
            byte[] a = meter.receive(f);
            if (a != null) {
                answers.write(a, 0, a.length);
            }
        }
        return answers.size() == 0 ? null : answers.toByteArray();
    }

    private byte[] handle(byte[] f) {
        int c = f[9] & 0xFF;
        int di = ((f[11] & 0xFF) << 8) | (f[12] & 0xFF);
        byte[] data;
        byte[] id = {f[11], f[12]};
        if (di == 0x810B) {
            // The area code as 15 ASCII digits in place of SER and data (frame offsets 13..27),
            // where the setup screens read it.
            String digits = String.format("%015d", Long.parseLong(areaCode));
            byte[] r = new byte[30];
            r[0] = 0x68;
            r[1] = f[1];
            System.arraycopy(address, 0, r, 2, 7);
            r[9] = (byte) (c | 0x80);
            r[10] = 17;
            r[11] = f[11];
            r[12] = f[12];
            for (int i = 0; i < 15; i++) {
                r[13 + i] = (byte) digits.charAt(i);
            }
            r[28] = (byte) StandInMeter.sum(r, 0, 28);
            r[29] = 0x16;
            return r;
        } else if (di == 0xAABB && c == 0x2B) {
            return parameterBlock(f);
        } else if (di == 0xAABB && c == 0x2C) {
            byte[] r = new byte[40];
            r[0] = 0x68;
            r[1] = f[1];
            System.arraycopy(address, 0, r, 2, 7);
            r[9] = (byte) 0xAC;
            r[10] = 27;
            r[11] = f[11];
            r[12] = f[12];
            r[13] = f[13];
            r[14] = 0x55;
            r[15] = (byte) 0xAA;
            System.arraycopy(network, 0, r, 16, network.length);
            r[37] = (byte) StandInMeter.sum(r, 16, 37);
            r[38] = (byte) StandInMeter.sum(r, 0, 38);
            r[39] = 0x16;
            return r;
        } else if (di == 0x904F && c == 0x34 && f.length == 147) {
            int page = f[144] & 0xFF;
            if (page == 1) {
                held.clear();
            }
            for (int i = 0; i < 10; i++) {
                byte[] entry = new byte[13];
                System.arraycopy(f, 14 + i * 7, entry, 0, 7);
                System.arraycopy(f, 84 + i * 6, entry, 7, 6);
                boolean padding = true;
                for (int k = 0; k < 7; k++) {
                    padding &= entry[k] == 0;
                }
                if (!padding) {
                    held.add(entry);
                }
            }
            data = new byte[]{0x00, (byte) held.size(), (byte) page};
        } else if (di == 0x905F && c == 0x35) {
            int page = f[16] & 0xFF;
            data = new byte[131];
            for (int i = 0; i < 10; i++) {
                int n = (page - 1) * 10 + i;
                if (n >= 0 && n < held.size()) {
                    System.arraycopy(held.get(n), 0, data, i * 7, 7);
                    System.arraycopy(held.get(n), 7, data, 70 + i * 6, 6);
                }
            }
            data[130] = (byte) page;
        } else if (di == 0x903F && c == 0x33) {
            int found = askHeld(0x03, 0x810A);
            data = new byte[]{(byte) found, (byte) (found >> 8)};
        } else if (di == 0xCCBB && c == 0x36) {
            id = new byte[]{(byte) 0xC1, (byte) 0xB1};
            data = new byte[]{(byte) askHeld(0x01, 0x902F)};
        } else {
            if (di == 0xB020 && c == 0x15 && f.length == 40) {
                System.arraycopy(f, 16, network, 0, network.length);
            }
            if (di == 0xAABB && (c == 0x27 || c == 0x28)) {
                int rate = ((f[14] & 0xFF) << 8) | (f[15] & 0xFF);
                if (c == 0x27) {
                    baud1 = rate;
                    parity1 = f[16];
                } else {
                    baud2 = rate;
                    parity2 = f[16];
                }
            }
            if (c == 0x30 && (f[10] & 0xFF) == 4) {
                dataId[0] = f[11];
                dataId[1] = f[12];
                meterType = f[13];
                link = f[14];
            }
            if (di == 0xAABB && c == 0x26) {
                nodes.clear();
            }
            data = new byte[]{0x00};
        }
        int len = 3 + data.length;
        byte[] r = new byte[13 + len];
        r[0] = 0x68;
        r[1] = f[1];
        System.arraycopy(address, 0, r, 2, 7);
        r[9] = (byte) (c | 0x80);
        r[10] = (byte) len;
        r[11] = id[0];
        r[12] = id[1];
        r[13] = f[13];
        System.arraycopy(data, 0, r, 14, data.length);
        r[r.length - 2] = (byte) StandInMeter.sum(r, 0, r.length - 2);
        r[r.length - 1] = 0x16;
        return r;
    }

    /** Sends each held meter the command (C, DI) over the meter bus; how many of them answer. */
    private int askHeld(int c, int di) {
        int answered = 0;
        for (byte[] entry : held) {
            StringBuilder number = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                number.append(String.format("%02X", entry[i] & 0xFF));
            }
            byte[] frame = StandInMeter.commandFrame(number.toString(), c, di, new byte[0], 3);
            for (StandInMeter meter : meters) {
                if (meter.receive(frame) != null) {
                    answered++;
                    break;
                }
            }
        }
        return answered;
    }

    /** Frame offsets 14..73: clock, server IP and port, data identifier, signal, node counts, mode, links, baud rates, meter type. */
    private byte[] parameterBlock(byte[] f) {
        byte[] r = new byte[75];
        r[0] = 0x68;
        r[1] = f[1];
        System.arraycopy(address, 0, r, 2, 7);
        r[9] = (byte) 0xAB;
        r[10] = 0x3E;
        r[11] = f[11];
        r[12] = f[12];
        r[13] = f[13];
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int[] clock = {cal.get(java.util.Calendar.YEAR) % 100, cal.get(java.util.Calendar.MONTH) + 1,
                cal.get(java.util.Calendar.DAY_OF_MONTH), cal.get(java.util.Calendar.HOUR_OF_DAY),
                cal.get(java.util.Calendar.MINUTE), cal.get(java.util.Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            r[14 + i] = (byte) ((clock[i] / 10) << 4 | clock[i] % 10);
        }
        String ip = "192.168.001.010";
        for (int i = 0; i < 15; i++) {
            r[20 + i] = (byte) ip.charAt(i);
        }
        r[35] = 50;
        r[36] = 1;
        r[37] = dataId[0];
        r[38] = dataId[1];
        r[39] = 20;
        r[41] = (byte) nodes.size();
        r[46] = 1;
        r[47] = 2;
        r[49] = 1;
        r[51] = link;
        r[52] = (byte) nodes.size();
        r[54] = (byte) (baud2 >> 8);
        r[55] = (byte) baud2;
        r[56] = (byte) parity2;
        r[57] = (byte) (baud1 >> 8);
        r[58] = (byte) baud1;
        r[59] = (byte) parity1;
        r[61] = meterType;
        r[73] = (byte) StandInMeter.sum(r, 0, 73);
        r[74] = 0x16;
        return r;
    }
}
