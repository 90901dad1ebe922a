/*
 * State of the replacement server (a stand-in for the app's backend), kept in memory and shared
 * by both versions' routes. Seeded logins (passwords are sent as 32-hex MD5, compared ignoring case):
 *   manager  phone/loginName 13800000001, password 123456  (mgrId "1", userRole 3, userType 1,
 *            all operator rights)
 *   operator phone/loginName 13800000006, password 123456  (userType 8: a read-only maintenance
 *            worker of the second version, with the reading right 1001 only)
 *   user     phone/loginName 13800000002, password 123456  (wallet 100.00 yuan, meter 00000020240001 bound)
 * Seeded too: area 1 "阳光小区", price plan 1 "居民用水" (tiered 3.50/4.50/6.00 yuan a ton),
 * meters 00000020240001 (Bluetooth prepaid), 00000020240002 (Bluetooth prepaid, unbound),
 * 00000020240003 (NB remote) and 00000020240004 (post-paid, read monthly by the manager). Meter
 * codes have the 14 digits a meter advertises after "JX". SMS codes are printed to stdout.
 */
package replacement.server;

import replacement.meter.StandInMeter;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Store {

    static class User {
        int id;
        String phone, pwd, token, userName, name, gender = "1", email = "", signText = "", pic = "";
        String mgrId, agent = "1", wxUnionid, nickname, headImgURL = "", address = "", dateBirth = "";
        String signature = "", qq = "", pushChannelId, registDate, thirdId;
        int sex, userRole = 1, userType = 1;
        long wallet;
        boolean phoneVerified;
        List<Integer> auths = new ArrayList<>();
        /** Push-message settings of the JSON-body screens: type "0".."3" to status "0" on / "1" off. */
        Map<String, String> msgSettings = new java.util.TreeMap<>(Map.of("0", "0", "1", "0", "2", "0", "3", "0"));
    }

    static class MeterType {
        String id, name, mode, unit, deviceType;
        int deviceCate = 1, meterKind = 1, sysId = 1;
    }

    static class Price {
        int id, jtType, accKindId = 1;
        String name, meterTypeId, userNature = "1", settleDay = "1", limitMoney = "0", ton4 = "0", ton5 = "0";
        double price1, price2, price3, ton1, ton2, minAmount = 1;
        String minSum = "10";
        /** The day (MMdd as a number) from which a locked price holds, the second version's P_Ton3. */
        String ton3 = "101";
    }

    static class Area {
        int id, pid;
        String name, agent = "1", address = "", managerName = "", alipayAccount = "", alipayName = "";
    }

    /** A meter with its customer record (the manager's archive entry). */
    static class Meter {
        int id, areaId, priceId, chargeCount;
        String code, name, phone = "", address = "", idNo = "", userCode, status = "1", userNature = "1";
        String meterTypeId, deviceType, remark = "", fmStatus = "1", qcStatus = "0", bjStatus = "0";
        String vbat = "3.6", updateDate, pic = "", agent = "1", registDate, readTime = "";
        double endCode, remainNum, startCode, lastMonthCode;
        long balance, propertyArrears;
        String propertyYears = "";
        boolean readThisMonth;
        int batteryStatus, magneticStatus;
        /** The second version's device type given when the meter was added (0: by its meter type). */
        int uisType;
    }

    /** A user's binding of a meter (live version "my meter", second version "device"). */
    static class Binding {
        int id, userId, meterId, deviceType;
        String name, pic = "", mac = "", description = "", address = "", idCard = "", idCardName = "";
    }

    static class Ledger {
        int id, userId, type;
        long cents;
        String date, metercode = "", orderNumber = "", paytypeId = "", paytypeName = "", channel = "";
    }

    /** A recharge written to a meter (live buyRechargeCode, meter change, second-version purchase). */
    static class Recharge {
        int id, meterId, userId, chargeCount, status;
        long cents;
        double thisAmount;
        String metercode, setCmd = "", rechargeCmd = "", clearCmd = "", reply = "", date, orderNo, kind;
        long deviceId;
    }

    static class PayOrder {
        String orderNo, meterCode, paytype, status = "unpaid";
        int userId;
        long cents;
    }

    /** Monthly reading of a post-paid meter; once read it is an arrear until paid. */
    static class MonthOrder {
        int id, meterId;
        String months, status = "0", date;
        double startCode, endCode, useNum;
        long total;
        boolean paid;
    }

    static class Change {
        int id, meterId, changeType = 1;
        String oldCode, newCode, remarks = "", date, meterTypeName, orderNo;
        long cents;
        boolean done;
    }

    static class Feedback {
        int id, userId, handleStatus;
        String userName, mobile, opinion, contact = "", type = "", images = "", createDate;
        String handleUser = "", handleRemark = "", handleDate = "";
    }

    static class Notice {
        int id, type;
        String meterCode = "", title, url = "", content = "", createDate;
    }

    static class Advert {
        int id, type;
        String pic, url, title;
    }

    final ReplacementServer server;
    final List<User> users = new ArrayList<>();
    final List<MeterType> meterTypes = new ArrayList<>();
    final Map<String, String> deviceTypes = new LinkedHashMap<>();
    final Map<String, List<String[]>> dicts = new LinkedHashMap<>();
    final List<Price> prices = new ArrayList<>();
    final List<Area> areas = new ArrayList<>();
    final List<Meter> meters = new ArrayList<>();
    final List<Binding> bindings = new ArrayList<>();
    final List<Ledger> ledger = new ArrayList<>();
    final List<Recharge> recharges = new ArrayList<>();
    final List<PayOrder> payOrders = new ArrayList<>();
    final List<MonthOrder> monthOrders = new ArrayList<>();
    final List<Change> changes = new ArrayList<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Advert> adverts = new ArrayList<>();
    final List<Map<String, Object>> accountKinds = new ArrayList<>();
    final List<String> cmdLog = new ArrayList<>();
    final List<Map<String, Object>> pushMessages = new ArrayList<>();
    final Map<String, String[]> smsCodes = new LinkedHashMap<>();
    final List<String> verifiedPhones = new ArrayList<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<Integer, Integer> lastOperatorFetched = new LinkedHashMap<>();
    /** Meter id to the new number an operator's renumbering frame (1001) carries, until the meter reports it. */
    final Map<Integer, String> renumbers = new LinkedHashMap<>();
    static final String[][] AUTH_TYPES = {{"1001", "抄表"}, {"1002", "蓝牙参数设置"}, {"1003", "换表读数"},
            {"1004", "继电器操作"}, {"1005", "上报周期设置"}, {"2001", "设置卡"}, {"2002", "群抄"}, {"1011", "表号校验"}};
    String appVersion = "1", appUpdateContent = "当前为最新版本", appDownUrl = "/files/app.apk", appMustUpdate = "0";
    private int seq = 100;
    private final Random random = new Random();

    Store(ReplacementServer server) {
        this.server = server;
        seed();
    }

    int next() {
        return ++seq;
    }

    private void seed() {
        User mgr = addUser("13800000001", md5("123456"), "管理员");
        mgr.mgrId = "1";
        mgr.userRole = 3;
        mgr.address = "阳光小区物业中心";
        for (String[] a : AUTH_TYPES) mgr.auths.add(Integer.parseInt(a[0]));
        User user = addUser("13800000002", md5("123456"), "张三");
        user.wallet = 10000;
        deviceTypes.put("1", "预付费表");
        deviceTypes.put("4", "远传表");
        deviceTypes.put("2", "后付费表");
        addMeterType("1", "蓝牙预付费水表", "bluetooth_Valve", "1");
        addMeterType("2", "NB远传水表", "NBCharge", "4");
        addMeterType("3", "后付费水表", "bluetooth", "2");
        dicts.put("userNature", new ArrayList<>(Arrays.asList(new String[]{"1", "居民", "1"},
                new String[]{"2", "商业", "2"}, new String[]{"3", "工业", "3"})));
        Area area = new Area();
        area.id = 1;
        area.name = "阳光小区";
        area.address = "阳光路1号";
        area.managerName = mgr.name;
        areas.add(area);
        Price price = new Price();
        price.id = 1;
        price.name = "居民用水";
        price.jtType = 1;
        price.price1 = 3.5;
        price.price2 = 4.5;
        price.price3 = 6.0;
        price.ton1 = 20;
        price.ton2 = 30;
        price.meterTypeId = "1";
        prices.add(price);
        Map<String, Object> ak = map("AK_Id", 1, "AK_MeterId", 1, "MK_Name", "蓝牙预付费水表", "AK_Name", "居民预付费",
                "AK_Block", "1", "AK_LimitAmount", "999", "AK_StoredAmount", "0", "AK_WeakPrompt", "5",
                "AK_OverFlat", "0", "AK_StrongPrompt", "2", "AK_DeductStoredAmount", "0", "AK_EleLevel", "0",
                "AK_SysCode", "0001", "AK_SysPsw", "0", "creator_id", mgr.id, "create_time", now());
        accountKinds.add(ak);
        Meter m1 = addMeter("00000020240001", "张三", user.phone, "阳光小区1栋101", 1, "1", 1);
        m1.endCode = 12.5;
        m1.remainNum = 20;
        m1.lastMonthCode = 10;
        addMeter("00000020240002", "李四", "13800000003", "阳光小区1栋102", 1, "1", 1).remainNum = 5;
        addMeter("00000020240003", "王五", "13800000004", "阳光小区2栋201", 1, "2", 1).remainNum = 8;
        Meter m4 = addMeter("00000020240004", "赵六", "13800000005", "阳光小区3栋301", 1, "3", 1);
        m4.endCode = m4.startCode = 100;
        m4.propertyArrears = 12000;
        m4.propertyYears = "2024";
        Binding b = new Binding();
        b.id = next();
        b.userId = user.id;
        b.meterId = m1.id;
        b.name = m1.code;
        b.deviceType = 1;
        b.address = m1.address;
        b.idCardName = m1.name;
        bindings.add(b);
        Notice n = new Notice();
        n.id = next();
        n.type = 1;
        n.title = "欢迎使用智能水表";
        n.content = "绑定水表后即可在线充值、查看用水。";
        n.createDate = now();
        addNotice(n);
        Advert ad = new Advert();
        ad.id = next();
        ad.type = 1;
        ad.title = "节约用水";
        ad.pic = "/files/advert.png";
        ad.url = fileUrl("/files/advert.html");
        adverts.add(ad);
        files.put("/files/advert.png", PLACEHOLDER_PNG);
        files.put("/files/advert.html", "<html><body><h3>节约用水</h3></body></html>".getBytes(StandardCharsets.UTF_8));
        files.put("/user.html", page("用户协议", "本协议是您与智能水表服务之间的约定。注册或登录即表示您同意："
                + "账号仅限本人使用；充值金额写入水表后不予退还；我们仅为提供服务使用您的手机号和表计数据。"));
        User worker = addUser("13800000006", md5("123456"), "维修工");
        worker.userType = 8;
        worker.auths.add(1001);
    }

    /** A 1x1 blue PNG, the seeded advert picture. */
    static final byte[] PLACEHOLDER_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** A plain HTML page of a title and its text. */
    static byte[] page(String title, String text) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Keeps a notice with its page (title, date and content), served at its url. */
    void addNotice(Notice n) {
        String path = "/files/notice" + n.id + ".html";
        files.put(path, page(n.title, n.createDate + "<br>" + n.content));
        n.url = fileUrl(path);
        notices.add(n);
    }

    User addUser(String phone, String pwd, String name) {
        User u = new User();
        u.id = next();
        u.phone = phone;
        u.pwd = pwd;
        u.userName = phone;
        u.name = name;
        u.nickname = name;
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.registDate = now();
        users.add(u);
        return u;
    }

    private void addMeterType(String id, String name, String mode, String deviceType) {
        MeterType t = new MeterType();
        t.id = id;
        t.name = name;
        t.mode = mode;
        t.unit = "吨";
        t.deviceType = deviceType;
        t.sysId = Integer.parseInt(id);
        meterTypes.add(t);
    }

    Meter addMeter(String code, String name, String phone, String address, int areaId, String meterTypeId, int priceId) {
        Meter m = new Meter();
        m.id = next();
        m.code = code;
        m.name = name;
        m.phone = phone;
        m.address = address;
        m.areaId = areaId;
        m.meterTypeId = meterTypeId;
        m.deviceType = meterType(meterTypeId).deviceType;
        m.priceId = priceId;
        m.userCode = String.format("U%06d", m.id);
        m.updateDate = now();
        m.registDate = now();
        meters.add(m);
        return m;
    }

    // ---- look-ups

    User userByToken(String token) {
        if (token == null) return null;
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    /** A meter by its number; leading zeros don't count, as the meter's address is the number padded to 14 digits. */
    Meter meter(String code) {
        if (code == null) return null;
        for (Meter m : meters) if (m.code.replaceFirst("^0+", "").equalsIgnoreCase(code.replaceFirst("^0+", ""))) return m;
        return null;
    }

    Meter meter(int id) {
        for (Meter m : meters) if (m.id == id) return m;
        return null;
    }

    Meter meterByUserCode(String userCode) {
        for (Meter m : meters) if (m.userCode.equals(userCode)) return m;
        return null;
    }

    MeterType meterType(String id) {
        for (MeterType t : meterTypes) if (t.id.equals(id)) return t;
        return meterTypes.get(0);
    }

    Price price(int id) {
        for (Price p : prices) if (p.id == id) return p;
        return null;
    }

    Area area(int id) {
        for (Area a : areas) if (a.id == id) return a;
        return null;
    }

    Binding binding(int id) {
        for (Binding b : bindings) if (b.id == id) return b;
        return null;
    }

    Recharge recharge(int id) {
        for (Recharge r : recharges) if (r.id == id) return r;
        return null;
    }

    // ---- wallet, codes, frames

    Ledger book(User u, int type, long cents, String metercode, String orderNumber, String channel) {
        Ledger l = new Ledger();
        l.id = next();
        l.userId = u.id;
        l.type = type;
        l.cents = cents;
        l.date = now();
        l.metercode = metercode == null ? "" : metercode;
        l.orderNumber = orderNumber == null ? "" : orderNumber;
        l.channel = channel == null ? "" : channel;
        l.paytypeId = type == 1 ? "4" : "0";
        l.paytypeName = type == 1 ? "后台充值" : "钱包";
        ledger.add(l);
        return l;
    }

    /** The server's own recharge path: credits a wallet (phone, sum in yuan). */
    Object adminCredit(ReplacementServer.Params p) {
        User u = userByPhone(p.s("phone", ""));
        long cents = cents(p.s("sum", "0"));
        if (u == null || cents <= 0) return map("success", false, "msg", "phone or sum wrong", "errorCode", "1", "body", null);
        credit(u, cents);
        return map("success", true, "msg", "充值成功", "errorCode", "0", "body", yuan(u.wallet));
    }

    void credit(User u, long cents) {
        u.wallet += cents;
        book(u, 1, cents, "", "R" + next(), "admin");
    }

    /** Credits the wallet of the user with this phone (for the tests and the admin path). */
    public void credit(String phone, long cents) {
        synchronized (this) {
            credit(userByPhone(phone), cents);
        }
    }

    String newSmsCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, type});
        System.out.println("[replacement server] SMS code for " + phone + " (type " + type + "): " + code);
        return code;
    }

    boolean checkSms(String phone, String code) {
        String[] c = smsCodes.get(phone);
        if (c == null || !c[0].equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** Price of a use in tons, by the plan's tiers (jtType 1) or its first price. */
    static long cost(Price p, double use) {
        double yuan;
        if (p.jtType == 1) {
            double t1 = Math.min(use, p.ton1);
            double t2 = Math.max(0, Math.min(use, p.ton2) - p.ton1);
            double t3 = Math.max(0, use - p.ton2);
            yuan = t1 * p.price1 + t2 * p.price2 + t3 * p.price3;
        } else {
            yuan = use * p.price1;
        }
        return Math.round(yuan * 100);
    }

    /** Tons that cents buy at the plan's first price. */
    static double tons(Price p, long cents) {
        return Math.round(cents / p.price1) / 100.0;
    }

    static String setCmd(Meter m) {
        return StandInMeter.toHex(StandInMeter.setFrame(m.code, 100, 0, 99999, m.userCode.substring(1) + "00", "0001"));
    }

    static String rechargeCmd(Meter m, int times, double tons) {
        return StandInMeter.toHex(StandInMeter.rechargeFrame(m.code, times, Math.round(tons * 100)));
    }

    /** "FEFE68..." as "FE,FE,68,...", the second version's frame format. */
    static String commaHex(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            if (sb.length() > 0) sb.append(',');
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    // ---- small helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String month() {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
    }

    static String yuan(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    static long cents(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan) * 100);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static String num(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String fileUrl(String path) {
        return server.baseUrl() + path;
    }

    /** Keeps an uploaded file and returns its path, served back by GET. */
    String saveFile(ReplacementServer.Params p) {
        String name = p.fileName == null ? "file.jpg" : p.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "/upload/" + next() + ext;
        files.put(path, p.fileData);
        return path;
    }
}
