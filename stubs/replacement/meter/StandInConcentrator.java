/*
 * Stand-in for a concentrator (a device, not rebuilt) as the setup screens reach it over the
 * RFCOMM serial link: it takes "68 20 ... CS 16" frames in any chunking and answers each valid
 * one with C | 0x80, the same DI and a status byte 00, with the area-code read (DI 81 0B)
 * answered from its own state (15 ASCII digits) and "clear meter nodes" (DI AA BB, C 26) emptying its node list.
 * Frames with a wrong checksum get no answer.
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

    public StandInConcentrator(String number, String areaCode) {
        this.address = StandInMeter.numberToAddress(number);
        this.areaCode = areaCode;
    }

    public synchronized String getAreaCode() { return areaCode; }

    public synchronized List<String> getNodes() { return nodes; }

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
            if (f[total - 1] != 0x16 || (byte) StandInMeter.sum(f, 0, total - 2) != f[total - 2]) {
                continue;
            }
            byte[] r = handle(f);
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

    private byte[] handle(byte[] f) {
        int c = f[9] & 0xFF;
        int di = ((f[11] & 0xFF) << 8) | (f[12] & 0xFF);
        byte[] data;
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
        } else {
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
        r[11] = f[11];
        r[12] = f[12];
        r[13] = f[13];
        System.arraycopy(data, 0, r, 14, data.length);
        r[r.length - 2] = (byte) StandInMeter.sum(r, 0, r.length - 2);
        r[r.length - 1] = 0x16;
        return r;
    }
}
