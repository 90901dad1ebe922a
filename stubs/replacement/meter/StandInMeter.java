/*
 * Stand-in for the prepaid water meter (a device, not rebuilt): it keeps its own state and
 * answers the app's "FE FE FE 68 ... CS 16" Bluetooth frames with reply frames computed from
 * that state. The link (Robolectric's Bluetooth shadows in the tests) is attached elsewhere;
 * this class is only the meter's frame logic, so the server can build frames with the same
 * layout (see the frame builders at the bottom).
 *
 * Frame: 68 T A0..A6 C L DI0 DI1 SER data.. CS 16; address low byte first, CS = sum of all
 * bytes from 68 to the byte before CS, low 8 bits. Replies go out with three FE bytes in front.
 */
package replacement.meter;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

public class StandInMeter {

    public static final int RESULT_OK = 0x00;
    public static final int RESULT_TIMES_ERROR = 0x07;
    public static final int RESULT_OVER_LIMIT = 0x09;

    private final byte[] address = new byte[7];
    /** Cumulative reading and balances in hundredths (0.01 m3 / 0.01 unit). */
    private long reading;
    private long balance;
    private long purchased;
    private int purchaseTimes;
    private boolean valveClosed;
    private boolean magnetic;
    /** Settings, in tenths, as a set frame writes them. */
    private int alarm = 100;
    private int overdraft = 0;
    private long hoardingLimit = 99999;
    private String userNo = "00000001";
    private String systemId = "0001";
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int framesAnswered;
    private int framesRejected;

    /**
     * @param number  the meter number as the app shows it: up to 14 hex digits, highest first
     * @param reading cumulative reading in hundredths
     * @param balance remaining balance in hundredths (negative when in arrears)
     */
    public StandInMeter(String number, long reading, long balance) {
        setNumber(number);
        this.reading = reading;
        this.balance = balance;
    }

    public synchronized String getNumber() {
        StringBuilder sb = new StringBuilder();
        for (int i = 6; i >= 0; i--) {
            sb.append(String.format("%02x", address[i] & 0xFF));
        }
        return sb.toString();
    }

    public synchronized void setNumber(String number) {
        byte[] a = numberToAddress(number);
        System.arraycopy(a, 0, address, 0, 7);
    }

    /** The 7 address bytes in wire order (low byte first). */
    public synchronized byte[] getAddress() {
        return address.clone();
    }

    public synchronized long getReading() { return reading; }

    public synchronized void setReading(long reading) { this.reading = reading; }

    public synchronized long getBalance() { return balance; }

    public synchronized long getPurchased() { return purchased; }

    public synchronized int getPurchaseTimes() { return purchaseTimes; }

    public synchronized boolean isValveClosed() { return valveClosed; }

    /** The user number the last settings frame wrote. */
    public synchronized String getUserNo() { return userNo; }

    public synchronized boolean isMagnetic() { return magnetic; }

    public synchronized void setMagnetic(boolean magnetic) { this.magnetic = magnetic; }

    public synchronized int getFramesAnswered() { return framesAnswered; }

    /** Frames dropped for a bad checksum or end byte. */
    public synchronized int getFramesRejected() { return framesRejected; }

    /**
     * Takes bytes as they arrive over the link (any chunking) and returns the reply to each frame
     * completed by them, or null when none is due yet. A frame with a wrong checksum or end byte
     * gets no reply; a frame for another address is ignored.
     */
    public synchronized byte[] receive(byte[] chunk) {
        pending.write(chunk, 0, chunk.length);
        ByteArrayOutputStream replies = new ByteArrayOutputStream();
        while (true) {
            byte[] buf = pending.toByteArray();
            int start = 0;
            while (start < buf.length && buf[start] != 0x68) {
                start++;
            }
            if (buf.length - start < 11) {
                keep(buf, start);
                break;
            }
            int len = buf[start + 10] & 0xFF;
            int total = 13 + len;
            if (buf.length - start < total) {
                keep(buf, start);
                break;
            }
            byte[] frame = new byte[total];
            System.arraycopy(buf, start, frame, 0, total);
            keep(buf, start + total);
            if (frame[total - 1] != 0x16 || (byte) sum(frame, 0, total - 2) != frame[total - 2]) {
                framesRejected++;
                continue;
            }
            byte[] reply = handle(frame);
            if (reply != null) {
                framesAnswered++;
                replies.write(0xFE);
                replies.write(0xFE);
                replies.write(0xFE);
                replies.write(reply, 0, reply.length);
            }
        }
        return replies.size() == 0 ? null : replies.toByteArray();
    }

    private void keep(byte[] buf, int from) {
        pending.reset();
        if (from < buf.length) {
            pending.write(buf, from, buf.length - from);
        }
    }

    private boolean addressedToMe(byte[] f) {
        boolean broadcast = true;
        boolean mine = true;
        for (int i = 0; i < 7; i++) {
            if (f[2 + i] != (byte) 0xAA) broadcast = false;
            if (f[2 + i] != address[i]) mine = false;
        }
        return broadcast || mine;
    }

    private byte[] handle(byte[] f) {
        if (!addressedToMe(f) || (f[1] & 0xFF) != 0x10) {
            return null;
        }
        int c = f[9] & 0xFF;
        int di = ((f[11] & 0xFF) << 8) | (f[12] & 0xFF);
        byte ser = f[13];
        int len = f[10] & 0xFF;
        // Identifiers come in either byte order: the single-meter form sends them low byte first.
        if (c == 0x03 && (di == 0x810A || di == 0x0A81)) {
            return reply(0x83, f[11], f[12], ser, new byte[0]);
        }
        if (c == 0x01 && di == 0x902F) {
            return reply(0x81, f[11], f[12], ser, stateBlock(RESULT_OK));
        }
        if (c == 0x01 && di == 0x1F90) {
            return reply(0x81, f[11], f[12], ser, readingBlock());
        }
        if (c == 0x34 && di == 0xA0A8 && len == 8) {
            // The CRC byte (frame offset 13) was computed with 0xAA in its own place.
            byte[] copy = f.clone();
            copy[13] = (byte) 0xAA;
            if ((byte) crc1d(copy, 0, 19) != f[13]) {
                return errorReply(c, f);
            }
            magnetic = false;
            return reply(0xB4, f[11], f[12], (byte) 0, new byte[0]);
        }
        if (c == 0x15 && (di == 0xA018 || di == 0x18A0) && len >= 10) {
            System.arraycopy(f, 14, address, 0, 7);
            return reply(0x95, f[11], f[12], ser, new byte[0]);
        }
        if (c != 0x04) {
            return errorReply(c, f);
        }
        int result = RESULT_OK;
        switch (di) {
            case 0xA013: {
                int times = (int) bcdLowFirst(f, 14, 2);
                long amount = bcdLowFirst(f, 16, 4);
                if (times != purchaseTimes + 1) {
                    result = RESULT_TIMES_ERROR;
                } else if ((balance + amount) / 10 > hoardingLimit) {
                    result = RESULT_OVER_LIMIT;
                } else {
                    purchaseTimes = times;
                    balance += amount;
                    purchased += amount;
                    if (balance > 0) {
                        valveClosed = false;
                    }
                }
                break;
            }
            case 0xA010:
                alarm = (int) bcdLowFirst(f, 14, 2);
                overdraft = (int) bcdLowFirst(f, 16, 2);
                hoardingLimit = bcdLowFirst(f, 18, 4);
                userNo = hex(f, 22, 4);
                systemId = hex(f, 26, 2);
                break;
            case 0xA017:
                if ((f[14] & 0xFF) == 0x55) {
                    valveClosed = false;
                } else if ((f[14] & 0xFF) == 0x99) {
                    valveClosed = true;
                } else {
                    return errorReply(c, f);
                }
                break;
            case 0xA020:
                balance = 0;
                purchased = 0;
                purchaseTimes = 0;
                break;
            case 0xA015:
            case 0xA030:
                break;
            default:
                return errorReply(c, f);
        }
        return reply(0x84, f[11], f[12], ser, publicBlock(result));
    }

    /** Abnormal reply: control code with bit 0x40, DI FF FF. */
    private byte[] errorReply(int c, byte[] f) {
        return reply(c | 0xC0, (byte) 0xFF, (byte) 0xFF, f[13], new byte[0]);
    }

    private byte[] reply(int c, byte di0, byte di1, byte ser, byte[] data) {
        int len = 3 + data.length;
        byte[] r = new byte[13 + len];
        r[0] = 0x68;
        r[1] = 0x10;
        System.arraycopy(address, 0, r, 2, 7);
        r[9] = (byte) c;
        r[10] = (byte) len;
        r[11] = di0;
        r[12] = di1;
        r[13] = ser;
        System.arraycopy(data, 0, r, 14, data.length);
        r[r.length - 2] = (byte) sum(r, 0, r.length - 2);
        r[r.length - 1] = 0x16;
        return r;
    }

    /** Frame offsets 14..56 of a read-data reply (43 bytes). */
    private byte[] stateBlock(int result) {
        byte[] d = new byte[43];
        putBcd(d, 0, reading, 4);
        putBcd(d, 4, Math.abs(balance), 4);
        putBcd(d, 8, purchased, 4);
        putHex(d, 12, userNo);
        putHex(d, 16, systemId);
        putBcd(d, 18, hoardingLimit, 4);
        putBcd(d, 22, alarm, 2);
        putBcd(d, 24, overdraft, 2);
        putBcd(d, 26, purchaseTimes, 2);
        d[28] = 0x00;
        d[29] = 0x01;
        d[30] = 0x00;
        putBcd(d, 31, 1, 3);
        putClock(d, 34);
        d[41] = statusValve();
        d[42] = statusAccount();
        return d;
    }

    /** The meter's clock, 7 BCD bytes low first (second first, year last). */
    private static void putClock(byte[] d, int off) {
        Calendar cal = Calendar.getInstance();
        String time = String.format("%04d%02d%02d%02d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
        putBcd(d, off, Long.parseLong(time), 7);
    }

    /** Frame offsets 14..32 of a reading reply: reading and settled reading (each with unit 2C), clock, two status bytes. */
    private byte[] readingBlock() {
        byte[] d = new byte[19];
        putBcd(d, 0, reading, 4);
        d[4] = 0x2C;
        putBcd(d, 5, reading, 4);
        d[9] = 0x2C;
        putClock(d, 10);
        d[17] = statusValve();
        d[18] = statusAccount();
        return d;
    }

    /**
     * Frame offsets 14..56 of a reply to a write command: 42-45 cumulative reading, 46-49
     * balance, 50 account status, 51 valve status, 52 result code.
     */
    private byte[] publicBlock(int result) {
        byte[] d = stateBlock(result);
        putBcd(d, 28, reading, 4);
        putBcd(d, 32, Math.abs(balance), 4);
        d[36] = statusAccount();
        d[37] = statusValve();
        d[38] = (byte) result;
        d[39] = 0;
        d[40] = 0;
        d[41] = statusValve();
        d[42] = statusAccount();
        return d;
    }

    /** Bit 0x02 valve closed, bit 0x04 battery low (never). */
    private byte statusValve() {
        return (byte) (valveClosed ? 0x02 : 0x00);
    }

    /** Bit 0x80 in arrears, bit 0x20 magnetic interference. */
    private byte statusAccount() {
        return (byte) ((balance < 0 ? 0x80 : 0) | (magnetic ? 0x20 : 0));
    }

    // ---- frame helpers, shared with the server's frame builders ----

    static int sum(byte[] b, int from, int to) {
        int s = 0;
        for (int i = from; i < to; i++) {
            s += b[i] & 0xFF;
        }
        return s & 0xFF;
    }

    /** CRC-8, polynomial 0x1d, start 8, over f[from..from+len-1] (as ForceCancelCmd). */
    static int crc1d(byte[] f, int from, int len) {
        int crc = 8;
        for (int j = from; j < from + len; j++) {
            int temp = crc ^ f[j];
            for (int i = 0; i < 8; i++) {
                temp = (temp & 0x80) != 0 ? temp << 1 ^ 0x1d : temp << 1;
            }
            crc = temp;
        }
        return crc & 0xFF;
    }

    static long bcdLowFirst(byte[] b, int off, int n) {
        long v = 0;
        for (int i = n - 1; i >= 0; i--) {
            int x = b[off + i] & 0xFF;
            v = v * 100 + (x >> 4) * 10 + (x & 0x0F);
        }
        return v;
    }

    static void putBcd(byte[] d, int off, long value, int n) {
        for (int i = 0; i < n; i++) {
            int two = (int) (value % 100);
            d[off + i] = (byte) (((two / 10) << 4) | (two % 10));
            value /= 100;
        }
    }

    private static String hex(byte[] b, int off, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(String.format("%02x", b[off + i] & 0xFF));
        }
        return sb.toString();
    }

    private static void putHex(byte[] d, int off, String hex) {
        for (int i = 0; i + 2 <= hex.length() && i < 8; i += 2) {
            d[off + i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
        }
    }

    /** "20240001" (highest first, up to 14 hex digits) to the 7 address bytes, low byte first. */
    public static byte[] numberToAddress(String number) {
        String n = number;
        while (n.length() < 14) {
            n = "0" + n;
        }
        byte[] a = new byte[7];
        for (int i = 0; i < 7; i++) {
            a[6 - i] = (byte) Integer.parseInt(n.substring(i * 2, i * 2 + 2), 16);
        }
        return a;
    }

    /**
     * A command frame for the meter numbered number, FE FE FE in front, L padded to at least
     * minLen so that the screens' fixed chunking (20+20+7 bytes) finds the bytes it expects.
     */
    public static byte[] commandFrame(String number, int c, int di, byte[] data, int minLen) {
        int len = Math.max(3 + data.length, minLen);
        byte[] f = new byte[3 + 13 + len];
        f[0] = f[1] = f[2] = (byte) 0xFE;
        f[3] = 0x68;
        f[4] = 0x10;
        System.arraycopy(numberToAddress(number), 0, f, 5, 7);
        f[12] = (byte) c;
        f[13] = (byte) len;
        f[14] = (byte) (di >> 8);
        f[15] = (byte) di;
        f[16] = 0;
        System.arraycopy(data, 0, f, 17, data.length);
        f[f.length - 2] = (byte) sum(f, 3, f.length - 2);
        f[f.length - 1] = 0x16;
        return f;
    }

    /** Recharge of amount hundredths as the meter's purchaseTimes-th purchase (47 bytes). */
    public static byte[] rechargeFrame(String number, int purchaseTimes, long amount) {
        byte[] d = new byte[6];
        putBcd(d, 0, purchaseTimes, 2);
        putBcd(d, 2, amount, 4);
        return commandFrame(number, 0x04, 0xA013, d, 31);
    }

    /** Settings: alarm and overdraft in tenths, hoarding limit in tenths, user number (47 bytes). */
    public static byte[] setFrame(String number, int alarm, int overdraft, long hoarding, String userNo, String systemId) {
        byte[] d = new byte[14];
        putBcd(d, 0, alarm, 2);
        putBcd(d, 2, overdraft, 2);
        putBcd(d, 4, hoarding, 4);
        putHex(d, 8, userNo);
        putHex(d, 12, systemId);
        return commandFrame(number, 0x04, 0xA010, d, 31);
    }

    /** Valve open (true) or close (24 bytes, as the home screen sends it). */
    public static byte[] valveFrame(String number, boolean open) {
        return commandFrame(number, 0x04, 0xA017, new byte[]{(byte) (open ? 0x55 : 0x99)}, 8);
    }

    /** Clears balance, purchases and purchase count (47 bytes). */
    public static byte[] clearFrame(String number) {
        return commandFrame(number, 0x04, 0xA020, new byte[0], 31);
    }

    /** Upper-case hex of a frame, as the server hands commands out. */
    public static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }
}
