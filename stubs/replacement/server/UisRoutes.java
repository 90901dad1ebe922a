/*
 * The second version's /uis/ calls of the replacement server (a stand-in for the app's backend):
 * JSON posts with token and userId (fields flat or in reParam); replies {retCode:"0", retMsg, ...},
 * "1500" when the wallet is too low. Money in cents; frames as comma-separated hex bytes.
 */
package replacement.server;

import replacement.meter.StandInMeter;
import replacement.server.Store.*;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static replacement.server.Store.map;

class UisRoutes {

    private final Store st;
    private final ApiRoutes api;

    UisRoutes(Store store) {
        this.st = store;
        this.api = new ApiRoutes(store);
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("retCode", "0", "retMsg", "成功");
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> fail(String code, String msg) {
        return map("retCode", code, "retMsg", msg);
    }

    Object handle(String path, ReplacementServer.Params p) {
        switch (path) {
            case "user/login":
                return login(p);
            case "smsController/sendSMSCode": {
                String phone = p.s("phone", p.s("mobile", ""));
                if (phone.length() != 11) return fail("1001", "手机号格式错误");
                st.newSmsCode(phone, "A");
                return ok("retMsg", "验证码已发送");
            }
            case "smsController/checkSMSCode": {
                String phone = p.s("phone", p.s("mobile", ""));
                String[] c = st.smsCodes.get(phone);
                if (c == null || !c[0].equals(p.s("code", ""))) return fail("1002", "验证码错误");
                if (!st.verifiedPhones.contains(phone)) st.verifiedPhones.add(phone);
                return ok();
            }
            case "user/queryPhoneRegister":
                return ok("registerResult", st.userByPhone(p.s("bindId", "")) == null ? 1 : 0);
            case "user/regist":
                return regist(p);
            case "common/uploadFile":
                if (p.fileData == null) return fail("1003", "没有上传文件");
                return ok("uploadFileURL", st.fileUrl(st.saveFile(p)));
            default:
                break;
        }
        User u = st.userByToken(p.token);
        if (u == null) return fail("1006", "token失效，请重新登录");
        Object r = user(path, p, u);
        if (r != null) return r;
        if (u.userRole != 3 && u.userType != 8) return fail("1007", "没有权限");
        return manager(path, p, u);
    }

    private Object login(ReplacementServer.Params p) {
        int source = (int) p.l("userSource", 1);
        String name = p.s("loginName", "");
        User u;
        if (source == 1) {
            u = st.userByPhone(name);
            if (u == null || !u.pwd.equalsIgnoreCase(p.s("password", ""))) return fail("1004", "账号或密码错误");
        } else {
            u = null;
            for (User x : st.users) if ((source + ":" + name).equals(x.thirdId)) u = x;
            if (u == null) {
                u = st.addUser("", "", p.s("nickname", name));
                u.thirdId = source + ":" + name;
                u.userName = name;
            }
            if (p.has("headImgURL")) u.headImgURL = p.s("headImgURL");
        }
        return loginResult(u, "userRole", u.userRole, "userType", u.userType, "reResult", u.id);
    }

    private Map<String, Object> loginResult(User u, Object... more) {
        Map<String, Object> m = ok("userId", u.id, "token", u.token, "nickname", u.nickname, "headImgURL", u.headImgURL,
                "loginName", u.phone.isEmpty() ? u.userName : u.phone, "homeId", u.id);
        m.putAll(map(more));
        return m;
    }

    private Object regist(ReplacementServer.Params p) {
        String phone = p.s("loginName", "");
        String[] c = st.smsCodes.get(phone);
        if (c == null || !c[0].equals(p.s("captcha", ""))) return fail("1002", "验证码错误");
        User u = st.userByPhone(phone);
        if (p.l("operateType", 1) == 1) {
            if (u != null) return fail("1005", "该手机号已注册");
            u = st.addUser(phone, p.s("password"), phone);
        } else {
            if (u == null) return fail("1005", "该手机号未注册");
            u.pwd = p.s("password");
        }
        st.smsCodes.remove(phone);
        return loginResult(u);
    }

    private Object user(String path, ReplacementServer.Params p, User u) {
        switch (path) {
            case "user/queryIfBind":
                return ok("reResult", u.phone.isEmpty() ? 1 : 0, "mobile", u.phone);
            case "user/bind": {
                String phone = p.s("bindId", "");
                if (!st.checkSms(phone, p.s("captcha", ""))) return fail("1002", "验证码错误");
                if (st.userByPhone(phone) != null) return fail("1005", "该手机号已注册");
                u.phone = phone;
                u.pwd = p.s("password", u.pwd);
                return ok();
            }
            case "user/logout":
                u.token = java.util.UUID.randomUUID().toString().replace("-", "");
                return ok();
            case "user/updateUserInfo":
                if (p.has("nickname")) u.nickname = p.s("nickname");
                if (p.has("address")) u.address = p.s("address");
                if (p.has("signature")) u.signature = p.s("signature");
                if (p.has("qq")) u.qq = p.s("qq");
                if (p.has("email")) u.email = p.s("email");
                if (p.has("sex")) u.sex = (int) p.l("sex", 0);
                if (p.has("dateBirth")) u.dateBirth = p.s("dateBirth");
                if (p.has("headImgURL")) u.headImgURL = p.s("headImgURL");
                return ok();
            case "user/uploadUserHeadImg":
                if (p.fileData == null) return fail("1003", "没有上传文件");
                u.headImgURL = st.fileUrl(st.saveFile(p));
                return ok("headImgFileURL", u.headImgURL);
            case "user/updateMobilePhone": {
                String phone = p.s("loginName", "");
                String[] c = st.smsCodes.get(phone);
                if (!st.verifiedPhones.contains(phone) && (c == null || !c[0].equals(p.s("captcha", "")))) {
                    return fail("1002", "验证码错误");
                }
                if (st.userByPhone(phone) != null) return fail("1005", "该手机号已注册");
                st.verifiedPhones.remove(phone);
                st.smsCodes.remove(phone);
                u.phone = phone;
                return ok();
            }
            case "user/feedback": {
                if (p.s("opinion", "").trim().isEmpty()) return fail("1008", "反馈内容不能为空");
                Feedback f = new Feedback();
                f.id = st.next();
                f.userId = u.id;
                f.userName = u.nickname;
                f.mobile = u.phone;
                f.opinion = p.s("opinion");
                f.contact = p.s("contact", "");
                f.createDate = Store.now();
                st.feedbacks.add(f);
                return ok();
            }
            case "smartHome/getHomeDeviceList": {
                List<Object> list = new ArrayList<>();
                for (Binding b : st.bindings) {
                    if (b.userId == u.id) {
                        list.add(map("deviceId", b.id, "deviceName", b.name, "deviceLogoURL", b.pic, "deviceType", uisType(st.meter(b.meterId)),
                                "meterNo", st.meter(b.meterId).code));
                    }
                }
                return ok("homeDeviceList", list);
            }
            case "smartWaterManage/queryMeterInfo": {
                Meter m = st.meter(p.s("meterNo"));
                return ok("reResult", m == null ? null : map("meterNo", m.code, "meterType", uisType(m),
                        "address", m.address, "idCard", m.idNo, "idCardName", m.name));
            }
            case "smartWaterMeter/addSmartWaterMeter": {
                Meter m = st.meter(p.s("meterNo", p.s("hardwareId")));
                if (m == null) return fail("1009", "表号不存在");
                for (Binding b : st.bindings) if (b.userId == u.id && b.meterId == m.id) return fail("1010", "设备已添加");
                Binding b = new Binding();
                b.id = st.next();
                b.userId = u.id;
                b.meterId = m.id;
                b.name = p.s("deviceName", m.code);
                b.pic = p.s("deviceLogoURL", "");
                b.deviceType = (int) p.l("deviceType", 1);
                b.address = p.s("address", m.address);
                b.idCard = p.s("idCard", "");
                b.idCardName = p.s("idCardName", "");
                st.bindings.add(b);
                return ok("deviceList", Arrays.asList(map("deviceId", b.id)));
            }
            case "smartHome/deleteSmartDevice": {
                Object list = p.values.get("deviceList");
                if (!(list instanceof List) || ((List<?>) list).isEmpty()) return fail("1011", "请选择设备");
                for (Object id : (List<?>) list) {
                    Binding b = st.binding(((Number) id).intValue());
                    if (b != null && b.userId == u.id) st.bindings.remove(b);
                }
                return ok();
            }
            case "smartWaterMeter/queryWaterMeterInfo": {
                Binding b = st.binding((int) p.l("deviceId", -1));
                if (b == null || b.userId != u.id) return fail("1012", "设备不存在");
                return meterInfo(b);
            }
            case "smartWaterMeter/updateWaterMeterInfo":
                return updateMeter(p, u);
            case "money/getUserMoneyInfo":
                return ok("reResult", u.wallet);
            case "PingPPPay/queryChargeRec": {
                List<Object> list = new ArrayList<>();
                for (int i = st.ledger.size() - 1; i >= 0; i--) {
                    Ledger l = st.ledger.get(i);
                    if (l.userId == u.id && l.type == 1) list.add(map("amount", l.cents, "charge_time", millis(l.date), "channel", l.channel));
                }
                int size = (int) p.l("pageSize", 20);
                return ok("reResult", map("pageList", page(list, p.l("pageNo", 1), size), "pageCount", pages(list, size)));
            }
            case "smartWaterMeter/queryConsumeRecord": {
                List<Object> list = new ArrayList<>();
                for (int i = st.ledger.size() - 1; i >= 0; i--) {
                    Ledger l = st.ledger.get(i);
                    if (l.userId == u.id && l.type == 2) {
                        list.add(map("object", l.metercode.isEmpty() ? "物业费" : "水表" + l.metercode, "money", String.valueOf(l.cents),
                                "consumeTime", l.date));
                    }
                }
                int size = (int) p.l("pageSize", 20);
                return ok("consumeList", page(list, p.l("pageNo", 1), size), "pageCount", pages(list, size));
            }
            case "smartWaterMeter/queryMeterPerPaySetCmd": {
                Meter m = meterOf(p, u);
                if (m == null) return fail("1009", "表号不存在");
                return ok("reResult", map("setCmd", Store.commaHex(Store.setCmd(m))));
            }
            case "smartWaterMeter/queryMeterLastPay": {
                Meter m = meterOf(p, u);
                if (m == null) return fail("1009", "表号不存在");
                Recharge last = null;
                for (Recharge r : st.recharges) if (r.meterId == m.id && "purchase".equals(r.kind)) last = r;
                return ok("reResult", map("lastPayChargeMoney", String.valueOf(last == null ? 0 : last.cents),
                        "orderNo", last == null ? "" : last.orderNo, "isLastWrong", last != null && last.status < 2 ? 1 : 0,
                        "bluetoothInfo", last == null ? "" : Store.commaHex(last.rechargeCmd), "otherRe", ""));
            }
            case "smartWaterMeter/queryNewWaterPayInfo": {
                Meter m = meterOf(p, u);
                long cents = p.l("payAmount", 0);
                if (m == null) return fail("1009", "表号不存在");
                if (cents <= 0) return fail("1013", "金额错误");
                // A manager or operator recharges a user's meter for cash at the counter.
                boolean cash = cashDesk(u);
                if (!cash && u.wallet < cents) return fail("1500", "余额不足");
                if (!cash) u.wallet -= cents;
                Recharge r = api.newRecharge(m, u, cents, Store.tons(st.price(m.priceId), cents), "purchase");
                r.orderNo = "W" + r.id;
                r.deviceId = p.l("deviceId", 0);
                if (!cash) st.book(u, 2, cents, m.code, r.orderNo, "");
                return ok("reResult", map("bluetoothInfo", Store.commaHex(r.rechargeCmd), "orderNo", r.orderNo, "otherRe", ""));
            }
            case "smartWaterMeter/queryWaterPaySuccess":
                return paySuccess(p, u);
            case "smartWaterMeter/queryWaterMeterPayStatInfo": {
                Binding b = st.binding((int) p.l("deviceId", -1));
                if (b == null) return fail("1012", "设备不存在");
                Meter m = st.meter(b.meterId);
                List<Object> list = new ArrayList<>();
                List<String> months = new ArrayList<>();
                double tons = 0;
                for (Recharge r : st.recharges) {
                    if (r.meterId == m.id && r.cents > 0) {
                        tons += r.thisAmount;
                        if (!months.contains(r.date.substring(0, 7))) months.add(r.date.substring(0, 7));
                        list.add(map("createTime", r.date, "money", Store.yuan(r.cents), "amount", Store.num(r.thisAmount), "status", r.status == 2 ? 1 : 0));
                    }
                }
                return ok("payList", list, "refreshTime", Store.now(), "eCode", Store.num(m.endCode), "ECode", Store.num(m.endCode),
                        "monthAverage", Store.num(months.isEmpty() ? 0 : tons / months.size()));
            }
            case "smartWaterManage/queryRechargeRecord": {
                // The analysis page keeps the meterNo of the meter first shown; its deviceId follows a switch.
                Binding b = st.binding((int) p.l("deviceId", -1));
                Meter m = b != null ? st.meter(b.meterId) : st.meter(p.s("meterNo"));
                if (m == null) return fail("1009", "表号不存在");
                List<Object> list = new ArrayList<>();
                for (Recharge r : st.recharges) {
                    if (r.meterId == m.id) {
                        User who = st.user(r.userId);
                        list.add(map("D_ChargeMoney", Store.yuan(r.cents), "D_ChargeAmount", Store.num(r.thisAmount),
                                "DK_Name", st.price(m.priceId).name, "D_IsApp", 1, "D_HappenDate", r.date,
                                "operatorName", who == null ? "" : who.nickname, "typeState", r.status == 2 ? 1 : 0));
                    }
                }
                return ok("reResult", list);
            }
            case "smartWaterMeter/queryPropertyArrears": {
                Meter m = st.meter(p.s("meterNo"));
                if (m == null) return fail("1009", "表号不存在");
                return ok("reResult", map("arrearsAmount", m.propertyArrears, "years", m.propertyYears));
            }
            case "smartWaterMeter/addPropertyDetailed": {
                Meter m = st.meter(p.s("meterNo"));
                if (m == null) return fail("1009", "表号不存在");
                if (m.propertyArrears <= 0) return fail("1014", "没有物业欠费");
                if (u.wallet < m.propertyArrears) return fail("1500", "余额不足");
                u.wallet -= m.propertyArrears;
                st.book(u, 2, m.propertyArrears, "", "F" + st.next(), "");
                m.propertyArrears = 0;
                return ok();
            }
            case "smartWaterMeter/queryMessage": {
                // 1 mine: notices on my meters; 2 system: notices to all; 3 private: managers' pushes to me.
                int type = (int) p.l("messageType", 1);
                List<String> mine = new ArrayList<>();
                for (Binding b : st.bindings) if (b.userId == u.id) mine.add(st.meter(b.meterId).code);
                List<Object> list = new ArrayList<>();
                for (int i = st.notices.size() - 1; i >= 0 && type != 3; i--) {
                    Notice n = st.notices.get(i);
                    if (type == 1 ? n.type == 2 && mine.contains(n.meterCode) : n.type == 1) {
                        list.add(map("content", n.title + "\n" + n.content, "time", n.createDate));
                    }
                }
                for (int i = st.pushMessages.size() - 1; i >= 0 && type == 3; i--) {
                    Map<String, Object> m = st.pushMessages.get(i);
                    if (((List<?>) m.get("to")).contains(u.id)) list.add(map("content", m.get("content"), "time", m.get("time")));
                }
                return ok("reResult", map("pageList", page(list, p.l("pageNo", 1), (int) p.l("pageSize", 20))));
            }
            case "smartWaterManage/readWaterMeterInfo": {
                // A user prices the reading of his own post-paid meter to pay it from the home.
                Meter m = st.meter(p.s("meterNo"));
                for (Binding b : st.bindings) if (m != null && b.userId == u.id && b.meterId == m.id) return manager(path, p, u);
                return null;
            }
            case "smartWaterManage/recordAppDeviceCmd": {
                String key = p.s("cmdType", "") + "|" + p.s("meterNo", "") + "|" + p.s("cmd", "");
                if (!st.cmdLog.contains(key)) st.cmdLog.add(key);
                applyCmd(p.s("cmdType", ""), p.s("meterNo", ""), p.s("cmd", "").replaceAll("[\\[\\]\\s]", "").split(","));
                return ok();
            }
            case "smartWaterManage/queryAdvertRecord": {
                List<Object> list = new ArrayList<>();
                for (Advert a : st.adverts) {
                    list.add(map("id", a.id, "resourceUrl", st.fileUrl(a.pic), "resourceLink", a.url, "advertType", 2,
                            "putPlatform", 0, "validStartTime", "", "validEndTime", "", "title", a.title));
                }
                return ok("reResult", list);
            }
            default:
                return null;
        }
    }

    private Object meterInfo(Binding b) {
        Meter m = st.meter(b.meterId);
        Price pr = st.price(m.priceId);
        Map<String, Object> plan = map("P_Id", pr.id, "P_Name", pr.name, "AK_Name", accountKindName(pr.accKindId),
                "P_Price1", pr.price1, "P_Price2", pr.price2, "P_Price3", pr.price3, "P_Ton1", pr.ton1, "P_Ton2", pr.ton2,
                "P_Ton4", pr.ton4, "P_Ton5", pr.ton5, "P_LimitMoney", pr.limitMoney, "meteringUnit", "吨", "timeUnit", "月",
                "P_Ton3", pr.ton3, "P_Base1", pr.price1, "P_Base2", pr.price2, "P_Base3", pr.price3);
        return ok("deviceId", b.id, "deviceName", b.name, "deviceLogoURL", b.pic, "description", b.description,
                "meterNo", m.code, "eCode", Store.num(m.endCode), "address", b.address, "valveStatus", "1".equals(m.fmStatus) ? 0 : 1,
                "batteryStatus", m.batteryStatus, "magneticStatus", m.magneticStatus, "remainAmount", Store.num(m.remainNum),
                "lastMonthCode", Store.num(m.lastMonthCode), "thisMonthCode", Store.num(m.endCode), "hardwareId", m.code,
                "meterType", uisType(m), "queryDate", m.updateDate,
                "thisMonthAmount", Store.num(m.endCode - m.lastMonthCode), "isReadMeter", m.readThisMonth ? 1 : 0,
                "readMeterMessage", m.readThisMonth ? "本月已抄表" : "本月未抄表", "isAmount", 0, "reResult", plan);
    }

    /**
     * Applies a meter's reply that the app recorded (its bytes as hex, the meter's number as the
     * reply gives it): a valve command done (9005, frame byte 52 zero) leaves the valve as byte 55
     * says; a new number taken (9004, DI A0 18) is the one the renumbering frame (1001) carried.
     */
    private void applyCmd(String type, String no, String[] f) {
        int o = Math.max(0, Arrays.asList(f).indexOf("68")); // the frame starts after the meter's FE bytes
        Meter m = st.meter(no) != null ? st.meter(no) : st.meter(no.replaceAll("^0+", ""));
        if ("9005".equals(type) && m != null && f.length > o + 55 && "00".equals(f[o + 52])) {
            m.fmStatus = (Integer.parseInt(f[o + 55], 16) & 0x02) != 0 ? "0" : "1";
        }
        if ("9004".equals(type) && f.length > o + 12 && "a0".equalsIgnoreCase(f[o + 11]) && "18".equals(f[o + 12])) {
            for (Map.Entry<Integer, String> e : st.renumbers.entrySet()) {
                if (e.getValue().replaceAll("^0+", "").equalsIgnoreCase(no.replaceAll("^0+", ""))) {
                    st.meter(e.getKey()).code = e.getValue();
                    st.renumbers.remove(e.getKey());
                    return;
                }
            }
        }
    }

    /** The meter a call names: by meterNo or hardwareId, else the caller's own device by deviceId. */
    private Meter meterOf(ReplacementServer.Params p, User u) {
        Meter m = st.meter(p.s("meterNo", p.s("hardwareId", "")));
        Binding b = m == null ? st.binding((int) p.l("deviceId", -1)) : null;
        return b != null && b.userId == u.id ? st.meter(b.meterId) : m;
    }

    /**
     * The second version's device type of a meter (DeviceTypeUtil): the one it was added with, else
     * by its meter type 6 Bluetooth water, 46 NB water, 15 mechanical water.
     */
    static int uisType(Meter m) {
        return m.uisType != 0 ? m.uisType : "2".equals(m.meterTypeId) ? 46 : "3".equals(m.meterTypeId) ? 15 : 6;
    }

    private Object updateMeter(ReplacementServer.Params p, User u) {
        Binding b = st.binding((int) p.l("deviceId", -1));
        Meter m = b != null ? st.meter(b.meterId) : st.meter(p.s("hardwareId"));
        if (m == null) return fail("1012", "设备不存在");
        if (b != null && b.userId == u.id) {
            if (p.values.containsKey("deviceName")) b.name = p.s("deviceName", b.name);
            if (p.values.containsKey("deviceLogoURL")) b.pic = p.s("deviceLogoURL", "");
            if (p.values.containsKey("description")) b.description = p.s("description", "");
            if (p.values.containsKey("address")) b.address = p.s("address", "");
            if (p.has("macAddress")) b.mac = p.s("macAddress");
        }
        if (p.has("eCode")) m.endCode = p.d("eCode", m.endCode);
        // A reading read off the meter carries its number; a remote meter's refresh sends an empty one.
        if (p.has("number")) {
            if (p.has("tired_measurement")) m.endCode = p.d("tired_measurement", m.endCode);
            if (p.has("residual_quantity")) m.remainNum = p.d("residual_quantity", m.remainNum);
            if (p.has("valveStatus")) m.fmStatus = p.l("valveStatus", 0) == 0 ? "1" : "0";
            if (p.has("batteryStatus")) m.batteryStatus = (int) p.l("batteryStatus", 0);
            if (p.has("magneticStatus")) m.magneticStatus = (int) p.l("magneticStatus", 0);
            m.readThisMonth = true;
            m.readTime = Store.now();
        }
        m.updateDate = Store.now();
        return ok("reResult", (float) (m.endCode - m.lastMonthCode));
    }

    private Object paySuccess(ReplacementServer.Params p, User u) {
        String orderNo = p.s("orderNo", "");
        if (!orderNo.isEmpty()) {
            for (Recharge r : st.recharges) {
                if (orderNo.equals(r.orderNo)) {
                    if (r.status < 2) {
                        api.applyRecharge(r);
                        r.status = 2;
                    }
                    return ok();
                }
            }
            return fail("1015", "订单不存在");
        }
        // A manual meter: the read amount is paid from the wallet now, or in cash to a manager.
        Meter m = st.meter(p.s("hardwareId"));
        long cents = p.l("payAmount", 0);
        if (m == null) return fail("1009", "表号不存在");
        if (cents <= 0) return fail("1013", "金额错误");
        boolean cash = cashDesk(u);
        if (!cash && u.wallet < cents) return fail("1500", "余额不足");
        if (!cash) u.wallet -= cents;
        Recharge r = new Recharge();
        r.id = st.next();
        r.meterId = m.id;
        r.metercode = m.code;
        r.userId = u.id;
        r.cents = cents;
        r.thisAmount = Math.max(0, m.endCode - m.lastMonthCode);
        r.status = 2;
        r.date = Store.now();
        r.kind = "manual";
        r.orderNo = "M" + r.id;
        st.recharges.add(r);
        if (!cash) st.book(u, 2, cents, m.code, r.orderNo, "");
        m.lastMonthCode = m.endCode;
        return ok();
    }

    private Object manager(String path, ReplacementServer.Params p, User u) {
        switch (path) {
            case "smartWaterManage/pushMessage": {
                // pushType 0: every user with a meter in the manager's areas; 1: those of the areas in pushObject.
                String text = p.s("pushMessage", "").trim();
                if (text.isEmpty()) return fail("1016", "消息内容不能为空");
                Object areas = p.values.get("pushObject");
                if (areas == null && p.reParam() instanceof Map) areas = ((Map<?, ?>) p.reParam()).get("pushObject");
                List<Integer> to = new ArrayList<>();
                for (Binding b : st.bindings) {
                    Meter m = st.meter(b.meterId);
                    boolean in = p.l("pushType", 0) == 0 || (areas instanceof List && ((List<?>) areas).contains((double) m.areaId));
                    if (in && !to.contains(b.userId)) to.add(b.userId);
                }
                st.pushMessages.add(map("from", u.id, "to", to, "content", text, "time", Store.now()));
                return ok("reResult", map("pushCount", to.size()));
            }
            case "smartWaterManage/queryOperatorAuths": {
                List<Object> list = new ArrayList<>();
                for (String[] a : Store.AUTH_TYPES) {
                    if (u.auths.contains(Integer.parseInt(a[0]))) list.add(map("type", Integer.parseInt(a[0]), "typeName", a[1]));
                }
                return ok("reResult", list);
            }
            case "smartWaterManage/queryNewUsers": {
                List<Object> list = new ArrayList<>();
                long since = System.currentTimeMillis() - p.l("latestDays", 15) * 86400000L;
                for (int i = st.meters.size() - 1; i >= 0 && list.size() < p.l("latestCount", 40); i--) {
                    Meter m = st.meters.get(i);
                    if (millis(m.registDate) >= since) {
                        list.add(map("userName", m.name, "area", st.area(m.areaId) == null ? "" : st.area(m.areaId).name, "registDate", m.registDate));
                    }
                }
                return ok("reResult", list);
            }
            case "smartWaterManage/getOperatorArea":
                return ok("reResult", areas(0));
            case "smartWaterManage/getOperatorAreaTree":
            case "zhixuan/areaList":
                return ok("reResult", areas((int) p.l("areaId", 0)));
            case "smartWaterManage/getAreaUsers": {
                List<Object> list = new ArrayList<>();
                String kw = p.s("meterNo", p.s("mobile", p.s("userName", "")));
                for (Meter m : st.meters) {
                    if (m.areaId == p.l("areaId", -1) && (kw.isEmpty() || m.code.contains(kw) || m.phone.contains(kw) || m.name.contains(kw))) {
                        list.add(map("meterId", m.id, "meterNo", m.code, "mobile", m.phone, "userName", m.name));
                    }
                }
                return ok("reResult", list);
            }
            case "smartWaterManage/getMeterUserInfo": {
                Meter m = st.meter((int) p.l("meterId", -1));
                if (m == null) return fail("1009", "表号不存在");
                Area a = st.area(m.areaId);
                int users = 0;
                for (Binding b : st.bindings) if (b.meterId == m.id) users++;
                return ok("reResult", map("deviceType", uisType(m), "areaId", m.areaId, "areaName", a == null ? "" : a.name,
                        "meterNo", m.code, "address", m.address, "idCard", m.idNo, "userName", m.name, "mobile", m.phone,
                        "price", st.price(m.priceId).name, "userNum", users, "deviceName", st.meterType(m.meterTypeId).name,
                        "macAddress", "", "deviceLogoUrl", m.pic));
            }
            case "smartWaterManage/updateMeterUserInfo": {
                Meter m = st.meter((int) p.l("meterId", -1));
                if (m == null) return fail("1009", "表号不存在");
                if (p.has("meterNo") && st.meter(p.s("meterNo")) != null && st.meter(p.s("meterNo")) != m) return fail("1016", "表号已存在");
                if (p.has("areaId")) m.areaId = (int) p.l("areaId", m.areaId);
                if (p.has("userName")) m.name = p.s("userName");
                if (p.has("address")) m.address = p.s("address");
                if (p.has("idCard")) m.idNo = p.s("idCard");
                if (p.has("meterNo")) m.code = p.s("meterNo");
                if (p.has("mobile")) m.phone = p.s("mobile");
                return ok("reResult", m.id);
            }
            case "smartWaterManage/getOperatorPrices": {
                List<Object> list = new ArrayList<>();
                for (Price pr : st.prices) list.add(map("P_Id", pr.id, "P_Name", pr.name));
                return ok("reResult", list);
            }
            case "smartWaterManage/addUserMeter": {
                String no = p.s("meterNo", "");
                if (!no.matches("[0-9A-Fa-f]{1,14}")) return fail("1017", "表号格式错误");
                if (st.meter(no) != null) return fail("1016", "表号已存在");
                if (st.area((int) p.l("qyId", -1)) == null) return fail("1018", "区域不存在");
                if (st.price((int) p.l("priceId", -1)) == null) return fail("1019", "价格不存在");
                String type = meterTypeOf(p.l("meterType", 6));
                Meter added = st.addMeter(no, p.s("userName", ""), p.s("mobile", ""), p.s("address", ""), (int) p.l("qyId", 1),
                        st.meterType(type).id, (int) p.l("priceId", 1));
                added.idNo = p.s("card", "");
                added.uisType = (int) p.l("meterType", 6);
                return ok();
            }
            case "smartWaterManage/getOperatorUsers": {
                List<Object> list = new ArrayList<>();
                for (Meter m : st.meters) {
                    // The manual reading's search names no area: it looks through all of them.
                    if (p.has("areaId") && m.areaId != p.l("areaId", -1)) continue;
                    if (p.has("hasReadMeter") && p.l("hasReadMeter", 0) != (m.readThisMonth ? 1 : 0)) continue;
                    if (p.has("userName") && !m.name.contains(p.s("userName"))) continue;
                    if (p.has("meterNo") && !m.code.contains(p.s("meterNo"))) continue;
                    if (p.has("address") && !m.address.contains(p.s("address"))) continue;
                    if (p.has("onMeterTypes") && !codes(p, "onMeterTypes").contains(uisType(m))) continue;
                    if (p.has("offMeterTypes") && codes(p, "offMeterTypes").contains(uisType(m))) continue;
                    list.add(map("eCode", Store.num(m.endCode), "remainAmount", Store.num(m.remainNum), "address", m.address,
                            "lastMonthECode", Store.num(m.lastMonthCode), "hasReadMeter", m.readThisMonth ? 1 : 0, "userNo", m.code,
                            "valveStatus", "1".equals(m.fmStatus) ? 0 : 1, "userName", m.name, "meterType", uisType(m),
                            "curMonthECode", Store.num(m.endCode), "thisMonthAmount", Store.num(m.endCode - m.lastMonthCode),
                            "readTime", m.readTime));
                }
                return ok("reResult", list);
            }
            case "smartWaterManage/readWaterMeterInfo": {
                Meter m = st.meter(p.s("meterNo"));
                if (m == null) return fail("1009", "表号不存在");
                // With a reading (isReadMeter 0) it is this month's reading; without one the
                // last reading is priced as it stands.
                if (p.has("tired_measurement")) {
                    double reading = p.d("tired_measurement", m.endCode);
                    if (reading < m.lastMonthCode) return fail("1020", "读数不能小于上月读数");
                    m.endCode = reading;
                    m.readThisMonth = true;
                    m.readTime = Store.now();
                }
                return saveResult(m, u);
            }
            case "smartWaterManage/getMeterPayMoney": {
                Meter m = st.meter(p.s("meterNo"));
                if (m == null) return fail("1009", "表号不存在");
                return saveResult(m, u);
            }
            case "smartWaterManage/getIsMeterReading": {
                List<Object> list = new ArrayList<>();
                Object r = p.reParam();
                Object nos = r instanceof Map ? ((Map<?, ?>) r).get("meterNo") : null;
                if (nos instanceof List) {
                    for (Object no : (List<?>) nos) {
                        // Grouped reading sends the advertised names ("JX" + 14 digits) as numbers.
                        Meter m = st.meter(String.valueOf(no).replaceAll("^(JX0*|0+)", ""));
                        if (m != null) list.add(map("meterNo", String.valueOf(no), "isRead", m.readThisMonth ? 1 : 0));
                    }
                }
                return ok("reResult", list);
            }
            case "smartWaterManage/checkMeterNoList": {
                List<Object> known = new ArrayList<>();
                Object r = p.reParam();
                // The check sends the advertised names without "JX": numbers padded with zeros to 14 digits.
                if (r instanceof List) for (Object no : (List<?>) r) if (st.meter(String.valueOf(no).replaceAll("^0+", "")) != null) known.add(String.valueOf(no));
                return ok("reResult", map("meterNoList", known));
            }
            case "smartWaterManage/getMeterOptionCmd":
                return optionCmd(p, u);
            case "smartWaterManage/queryChangeMeterInfo":
            case "smartWaterManage/queryChangeMeterSuccess":
            case "smartWaterManage/queryChangeMeterLastPay":
            case "smartWaterManage/updateChangeMeterInfo":
                return changeMeter(path, p, u);
            case "smartWaterManage/getFeedBacks": {
                List<Object> list = new ArrayList<>();
                for (int i = st.feedbacks.size() - 1; i >= 0; i--) {
                    Feedback f = st.feedbacks.get(i);
                    list.add(map("id", f.id, "handleUser", f.handleUser.isEmpty() ? 0 : Integer.parseInt(f.handleUser), "userName", f.userName, "opinion", f.opinion,
                            "createDate", f.createDate, "handleRemark", f.handleRemark, "handleStatus", f.handleStatus,
                            "mobile", f.mobile, "handleDate", f.handleDate));
                }
                return ok("reResult", list);
            }
            case "smartWaterManage/handleFeedBacks": {
                for (Feedback f : st.feedbacks) {
                    if (f.id == p.l("feedBackId", -1)) {
                        f.handleStatus = 1;
                        f.handleRemark = p.s("handleRemark", "");
                        f.handleUser = String.valueOf(u.id);
                        f.handleDate = Store.now();
                        return ok();
                    }
                }
                return fail("1021", "反馈不存在");
            }
            case "zhixuan/operatorList": {
                List<Object> list = new ArrayList<>();
                for (User x : st.users) {
                    if (x.userType == 8 || !x.auths.isEmpty()) list.add(map("id", x.id, "nickname", x.nickname, "mobile", x.phone, "address", x.address));
                }
                return ok("reResult", list);
            }
            case "zhixuan/operatorDetailed": {
                User x = st.user((int) p.l("operatorId", -1));
                if (x == null) return fail("1022", "操作员不存在");
                st.lastOperatorFetched.put(u.id, x.id);
                List<Object> auths = new ArrayList<>();
                for (String[] a : Store.AUTH_TYPES) {
                    int t = Integer.parseInt(a[0]);
                    auths.add(map("type", t, "typeName", a[1], "typeState", x.auths.contains(t) ? 1 : 0));
                }
                return ok("reResult", map("nickname", x.nickname, "address", x.address, "mobile", x.phone, "auths", auths));
            }
            case "zhixuan/operatorChangeSave": {
                // The app sends no operatorId: the operator this caller last opened is meant.
                Integer id = p.has("operatorId") ? Integer.valueOf((int) p.l("operatorId", -1)) : st.lastOperatorFetched.get(u.id);
                User x = id == null ? null : st.user(id);
                if (x == null) return fail("1022", "操作员不存在");
                x.auths.clear();
                for (String t : p.s("auths", "").split(",")) if (t.trim().matches("\\d+")) x.auths.add(Integer.parseInt(t.trim()));
                return ok();
            }
            case "zhixuan/accountkindList":
                return ok("reResult", st.accountKinds);
            case "zhixuan/bigPriceChangeSave":
                return accountKindSave(p, u);
            case "zhixuan/meterkindList": {
                List<Object> list = new ArrayList<>();
                for (MeterType t : st.meterTypes) list.add(map("id", Integer.parseInt(t.id), "name", t.name));
                return ok("reResult", list);
            }
            case "zhixuan/priceList": {
                List<Object> list = new ArrayList<>();
                for (Price pr : st.prices) {
                    if (p.has("accountkindId") && p.l("accountkindId", -1) != pr.accKindId) continue;
                    list.add(map("P_Id", String.valueOf(pr.id), "AK_Name", accountKindName(pr.accKindId), "AK_Id", String.valueOf(pr.accKindId),
                            "P_Name", pr.name, "P_Price1", Store.num(pr.price1), "P_Price2", Store.num(pr.price2), "P_Price3", Store.num(pr.price3),
                            "P_Ton1", Store.num(pr.ton1), "P_Ton2", Store.num(pr.ton2), "P_Ton3", pr.ton3, "P_Ton4", pr.ton4, "P_Ton5", pr.ton5,
                            "P_Base1", Store.num(pr.price1), "P_Base2", Store.num(pr.price2), "P_Base3", Store.num(pr.price3), "P_Other1", "0", "P_Other2", "0", "P_PriceRate", "1",
                            "P_LimitMoney", pr.limitMoney));
                }
                return ok("reResult", list);
            }
            case "zhixuan/priceChangeSave": {
                Price pr = st.price((int) p.l("P_Id", -1));
                if (pr == null) return fail("1019", "价格不存在");
                if (p.has("P_AccKindId")) pr.accKindId = (int) p.l("P_AccKindId", pr.accKindId);
                if (p.has("P_LimitMoney")) pr.limitMoney = p.s("P_LimitMoney");
                if (p.has("P_Ton4")) pr.ton4 = p.s("P_Ton4");
                if (p.has("P_Ton5")) pr.ton5 = p.s("P_Ton5");
                return ok();
            }
            case "zhixuan/priceAccountList": {
                if (st.price((int) p.l("priceId", -1)) == null) return fail("1019", "价格不存在");
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> k : st.accountKinds) list.add(map("AK_Id", k.get("AK_Id"), "AK_Name", k.get("AK_Name")));
                return ok("reResult", list);
            }
            case "zhixuan/areaChangeSave": {
                Area a = st.area((int) p.l("A_Id", -1));
                if (a == null) return fail("1018", "区域不存在");
                a.alipayAccount = p.s("A_Account", "");
                a.alipayName = p.s("A_AccountName", "");
                return ok();
            }
            default:
                return fail("404", "unknown path /uis/" + path);
        }
    }

    /** Managers and operators take payments in cash: their wallet is not charged. */
    private static boolean cashDesk(User u) {
        return u.userRole == 3 || u.userType == 8;
    }

    /** The meter type of a uisType device code (mechanical 15/16, remote 11/12/20/46, else Bluetooth). */
    static String meterTypeOf(long code) {
        return code == 15 || code == 16 ? "3" : code == 11 || code == 12 || code == 20 || code == 46 ? "2" : "1";
    }

    private static List<Integer> codes(ReplacementServer.Params p, String key) {
        List<Integer> list = new ArrayList<>();
        for (String t : p.s(key, "").replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!t.isEmpty()) list.add((int) Double.parseDouble(t));
        }
        return list;
    }

    private Object saveResult(Meter m, User u) {
        double use = Math.max(0, m.endCode - m.lastMonthCode);
        return ok("reResult", map("chargeMoney", Store.yuan(Store.cost(st.price(m.priceId), use)), "deviceLogoURL", m.pic,
                "meterNo", m.code, "deviceName", st.meterType(m.meterTypeId).name, "userName", m.name, "address", m.address,
                "lastMonthECode", Store.num(m.lastMonthCode), "curMonthECode", Store.num(m.endCode), "thisMonthAmount", Store.num(use),
                "operatorName", u.nickname, "readTime", m.readTime, "printTime", Store.now()));
    }

    /**
     * The frame of an operator's Bluetooth operation (BaseOperationActivity's types): 1001 a new
     * meter number, 1002 the valve turned over, 1003 self-check, 1004 clear, 1005 timing, 2001
     * the setting card. Each needs its right.
     */
    private Object optionCmd(ReplacementServer.Params p, User u) {
        Meter m = st.meter(p.s("meterNo"));
        if (m == null) return fail("1009", "表号不存在");
        String type = p.s("optType", "1001");
        if (!type.matches("\\d+") || !u.auths.contains(Integer.parseInt(type))) return fail("1007", "没有该操作权限");
        byte[] f;
        switch (type) {
            case "1001":
                if (!p.s("newMeterNo", "").matches("[0-9A-Fa-f]{1,14}")) return fail("1017", "新表号格式错误");
                f = StandInMeter.commandFrame(m.code, 0x15, 0xA018, StandInMeter.numberToAddress(p.s("newMeterNo")), 10);
                st.renumbers.put(m.id, p.s("newMeterNo"));
                break;
            case "1002":
                f = StandInMeter.valveFrame(m.code, !"1".equals(m.fmStatus));
                break;
            case "1003":
                f = StandInMeter.commandFrame(m.code, 0x04, 0xA015, new byte[]{0x00}, 8);
                break;
            case "1004":
                // In a meter exchange (a new number given) the new meter is cleared and set.
                f = StandInMeter.clearFrame(p.s("newMeterNo", m.code));
                break;
            case "1005":
                f = StandInMeter.commandFrame(m.code, 0x04, 0xA030, new byte[]{0x24}, 8);
                break;
            case "2001":
                f = StandInMeter.setFrame(p.s("newMeterNo", m.code), 100, 0, 99999, m.userCode.substring(1) + "00", "0001");
                break;
            default:
                return fail("1025", "操作类型错误");
        }
        return ok("reResult", map("changeState", 0, "optionCmd", Store.commaHex(StandInMeter.toHex(f))));
    }

    private Object changeMeter(String path, ReplacementServer.Params p, User u) {
        Meter m = st.meter(p.s("oldMeterNo"));
        if (path.endsWith("queryChangeMeterSuccess")) {
            for (Change c : st.changes) {
                if (c.orderNo != null && c.orderNo.equals(p.s("orderNo"))) {
                    if (!c.done) {
                        Meter cm = st.meter(c.meterId);
                        cm.code = c.newCode;
                        cm.chargeCount = 1;
                        cm.remainNum = Store.tons(st.price(cm.priceId), c.cents);
                        c.done = true;
                        // The old meter's unwritten orders went over in the exchange: none is resent.
                        for (Recharge r : st.recharges) if (r.meterId == cm.id && r.status < 2) r.status = 2;
                    }
                    return ok();
                }
            }
            return fail("1015", "订单不存在");
        }
        if (m == null) return fail("1009", "表号不存在");
        if (path.endsWith("queryChangeMeterLastPay")) {
            Recharge last = null;
            for (Recharge r : st.recharges) if (r.meterId == m.id && r.cents > 0) last = r;
            return ok("reResult", map("isLastWrong", last != null && last.status < 2 ? 1 : 0,
                    "lastChargeValue", last == null ? "0" : Store.yuan(last.cents), "maxChangeValue", Store.num(remainValue(m)),
                    "changeUnit", "元", "lastChargeTime", last == null ? "" : last.date,
                    "lastUserName", last == null || st.user(last.userId) == null ? "" : st.user(last.userId).nickname, "otherRe", ""));
        }
        if (path.endsWith("updateChangeMeterInfo")) {
            m.chargeCount = (int) p.l("purchase_times", m.chargeCount);
            m.remainNum = p.d("residual_quantity", m.remainNum);
            return ok("reResult", map("changeValue", remainValue(m)));
        }
        String nc = p.s("newMeterNo", "");
        if (!nc.matches("[0-9A-Fa-f]{1,14}")) return fail("1017", "新表号格式错误");
        if (st.meter(nc) != null) return fail("1016", "新表号已存在");
        Change c = new Change();
        c.id = st.next();
        c.meterId = m.id;
        c.oldCode = m.code;
        c.newCode = nc;
        c.cents = p.l("payAmount", 0);
        c.date = Store.now();
        c.meterTypeName = st.meterType(m.meterTypeId).name;
        c.orderNo = "H" + c.id;
        st.changes.add(c);
        double tons = Store.tons(st.price(m.priceId), c.cents);
        return ok("reResult", map("bluetoothInfo", Store.commaHex(StandInMeter.toHex(StandInMeter.rechargeFrame(nc, 1, Math.round(tons * 100))))
                , "otherRe", "", "orderNo", c.orderNo));
    }

    /** What a meter's remaining tons are worth in yuan, at the first tier of its price. */
    private double remainValue(Meter m) {
        return Math.round(m.remainNum * st.price(m.priceId).price1 * 100) / 100.0;
    }

        private Object accountKindSave(ReplacementServer.Params p, User u) {
        int opt = (int) p.l("optType", 0);
        Map<String, Object> found = null;
        for (Map<String, Object> k : st.accountKinds) if (String.valueOf(k.get("AK_Id")).equals(p.s("AK_Id", "-"))) found = k;
        if (opt == 1) {
            found = map("AK_Id", st.next(), "creator_id", u.id, "create_time", Store.now(), "AK_EleLevel", "0", "AK_SysPsw", "0",
                    "AK_StrongPrompt", "0");
            st.accountKinds.add(found);
        } else if (found == null) {
            return fail("1023", "方案不存在");
        } else if (opt == 2) {
            for (Price pr : st.prices) if (pr.accKindId == ((Number) found.get("AK_Id")).intValue()) return fail("1024", "方案使用中，不能删除");
            st.accountKinds.remove(found);
            return ok();
        } else if (opt != 3) {
            return fail("1025", "操作类型错误");
        }
        for (String k : new String[]{"AK_MeterId", "AK_Block", "AK_Name", "AK_LimitAmount", "AK_StoredAmount",
                "AK_DeductStoredAmount", "AK_WeakPrompt", "AK_OverFlat", "AK_SysCode"}) {
            if (p.has(k)) found.put(k, p.s(k));
        }
        if (p.has("AK_MeterId")) found.put("MK_Name", st.meterType(p.s("AK_MeterId")).name);
        return ok();
    }

    private String accountKindName(int id) {
        for (Map<String, Object> k : st.accountKinds) if (((Number) k.get("AK_Id")).intValue() == id) return String.valueOf(k.get("AK_Name"));
        return "";
    }

    private List<Object> areas(int pid) {
        List<Object> list = new ArrayList<>();
        for (Area a : st.areas) {
            if (a.pid != pid) continue;
            int users = 0, payers = 0;
            boolean child = false;
            for (Area c : st.areas) child |= c.pid == a.id;
            for (Meter m : st.meters) {
                if (m.areaId != a.id) continue;
                users++;
                for (Recharge r : st.recharges) if (r.meterId == m.id && r.cents > 0) { payers++; break; }
            }
            list.add(map("areaId", a.id, "areaName", a.name, "address", a.address, "userName", a.managerName,
                    "areaUsersNum", users, "areaPayUsersNum", payers, "isChild", child ? 1 : 0,
                    "alipayAccount", a.alipayAccount, "alipayName", a.alipayName));
        }
        return list;
    }

    private static List<Object> page(List<Object> all, long pageNo, int size) {
        int from = (int) Math.max(0, (pageNo - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static int pages(List<Object> all, int size) {
        return Math.max(1, (all.size() + size - 1) / Math.max(1, size));
    }

    private static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
