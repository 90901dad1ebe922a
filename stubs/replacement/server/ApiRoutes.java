/*
 * The live version's /api/ calls of the replacement server (a stand-in for the app's backend):
 * replies {success, msg, errorCode, body}; the CuscResult calls of the leftover modules reply
 * {code:"00000", message, result}. Bodies the app re-parses from a String are sent as JSON text.
 */
package replacement.server;

import replacement.meter.StandInMeter;
import replacement.server.Store.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static replacement.server.ReplacementServer.GSON;
import static replacement.server.Store.map;

class ApiRoutes {

    private final Store st;

    ApiRoutes(Store store) {
        this.st = store;
    }

    static Map<String, Object> ok(String msg, Object body) {
        return map("success", true, "msg", msg, "errorCode", "0", "body", body);
    }

    static Map<String, Object> fail(String msg) {
        return map("success", false, "msg", msg, "errorCode", "1", "body", null);
    }

    private static final Map<String, Object> BAD_TOKEN = fail("token失效，请重新登录");

    Object handle(String path, ReplacementServer.Params p) {
        Object c = cusc(path, p);
        if (c != null) return c;
        User u = st.userByToken(p.token);
        switch (path) {
            case "users/login":
            case "login":
                return login(p);
            case "users/getCode": {
                String phone = p.s("phone", "");
                String type = p.s("type", "1");
                boolean known = st.userByPhone(phone) != null;
                if (phone.length() != 11) return fail("手机号格式错误");
                if (type.equals("1") && known) return fail("该手机号已注册");
                if (!type.equals("1") && !known) return fail("该手机号未注册");
                st.newSmsCode(phone, type);
                return ok("验证码已发送", null);
            }
            case "users/register": {
                String phone = p.s("phone", "");
                if (st.userByPhone(phone) != null) return fail("该手机号已注册");
                if (!st.checkSms(phone, p.s("code", ""))) return fail("验证码错误");
                if (p.s("pwd", "").length() != 32) return fail("密码格式错误");
                User nu = st.addUser(phone, p.s("pwd"), phone);
                return ok("注册成功", map("userName", nu.userName, "token", nu.token));
            }
            case "oauth/wxLogin": {
                // WeChat's OAuth login gives the app a short-lived code that a server exchanges
                // with WeChat for an access token, openid and unionid. This stub skips that
                // exchange. It compares the code string itself with each stored wxUnionid, and on
                // a miss it returns that same string as the unionid, with access_token and openid
                // left empty.
                String unionid = p.s("code", "");
                for (User w : st.users) {
                    if (unionid.equals(w.wxUnionid)) {
                        return ok("登录成功", map("user", userJson(w), "info", map("unionid", unionid)));
                    }
                }
                return map("success", false, "msg", "微信未绑定账号", "errorCode", "1",
                        "body", map("unionid", unionid, "access_token", "", "openid", ""));
            }
            case "comm/checkVersion":
                return ok("", map("app", map("version", st.appVersion, "updateContent", st.appUpdateContent,
                        "downUrl", st.fileUrl(st.appDownUrl), "mastUpdate", st.appMustUpdate)));
            case "comm/getAdverts": {
                List<Object> list = new ArrayList<>();
                for (Advert a : st.adverts) {
                    if (String.valueOf(a.type).equals(p.s("type", "1"))) list.add(map("pic", a.pic, "url", a.url, "title", a.title));
                }
                return ok("", map("adverts", list));
            }
            case "comm/upload": {
                if (p.fileData == null) return fail("没有上传文件");
                String path2 = st.saveFile(p);
                return ok("上传成功", map("url", st.fileUrl(path2), "path", path2));
            }
            default:
                break;
        }
        if (u == null) return BAD_TOKEN;
        return authed(path, p, u);
    }

    private Object login(ReplacementServer.Params p) {
        User u = st.userByPhone(p.s("phone", ""));
        if (p.has("code")) {
            if (u == null) return fail("该手机号未注册");
            if (!st.checkSms(u.phone, p.s("code"))) return fail("验证码错误");
            u.pwd = p.s("pwd");
            return ok("密码重置成功", map("user", userJson(u)));
        }
        if (u == null || !u.pwd.equalsIgnoreCase(p.s("pwd", ""))) return fail("账号或密码错误");
        return ok("登录成功", map("user", userJson(u)));
    }

    /** The charge record's kind as the app's code: 1 payment of arrears, 5 meter change, 2 prepaid purchase. */
    static String rechargeType(String kind) {
        return "arrears".equals(kind) ? "1" : "change".equals(kind) ? "5" : "2";
    }

    static Map<String, Object> userJson(User u) {
        return map("token", u.token, "mgrId", u.mgrId, "userName", u.userName, "name", u.name, "pic", u.pic,
                "gender", u.gender, "phone", u.phone, "email", u.email, "signText", u.signText);
    }

    private Object authed(String path, ReplacementServer.Params p, User u) {
        switch (path) {
            case "users/update":
                for (String k : new String[]{"userName", "pic", "name", "gender", "signText", "email", "phone"}) {
                    if (p.values.containsKey(k)) {
                        String v = p.s(k, "");
                        switch (k) {
                            case "userName": u.userName = v; break;
                            case "pic": u.pic = v; break;
                            case "name": u.name = v; break;
                            case "gender": u.gender = v; break;
                            case "signText": u.signText = v; break;
                            case "email": u.email = v; break;
                            default:
                                if (st.userByPhone(v) != null && st.userByPhone(v) != u) return fail("该手机号已注册");
                                u.phone = v;
                        }
                    }
                }
                return ok("修改成功", null);
            case "users/bind":
                u.wxUnionid = p.s("value");
                return map("success", true, "msg", "绑定成功");
            case "users/unbind":
                if (u.wxUnionid == null) return map("success", false, "msg", "未绑定微信");
                u.wxUnionid = null;
                return map("success", true, "msg", "解绑成功");
            case "meter/getMyMeters": {
                List<Object> list = new ArrayList<>();
                for (Binding b : st.bindings) {
                    if (b.userId == u.id) list.add(myMeter(b));
                }
                return ok("", map("myMeters", list));
            }
            case "meter/getMeter": {
                Meter m = st.meter(p.s("metercode"));
                if (m == null) return fail("未找到该表号");
                List<Object> list = new ArrayList<>();
                list.add(map("meterCode", m.code, "name", m.name, "agent", m.agent, "userCode", m.userCode,
                        "status", m.status, "priceId", priceJson(st.price(m.priceId)), "meter", meterJson(m)));
                return ok("", map("userInfos", list));
            }
            case "meter/addMyMeter": {
                Meter m = st.meter((int) p.l("id", -1));
                if (m == null) return fail("未找到该表");
                for (Binding b : st.bindings) {
                    if (b.userId == u.id && b.meterId == m.id) return fail("该表已添加");
                }
                Binding b = new Binding();
                b.id = st.next();
                b.userId = u.id;
                b.meterId = m.id;
                b.name = p.s("name", m.code);
                b.pic = p.s("pic", "");
                b.deviceType = 1;
                b.address = m.address;
                st.bindings.add(b);
                return ok("添加成功", null);
            }
            case "meter/delMyMeter": {
                Binding b = st.binding((int) p.l("id", -1));
                if (b == null || b.userId != u.id) return fail("未找到该表");
                st.bindings.remove(b);
                return ok("删除成功", null);
            }
            case "meter/updateMyMeter": {
                Binding b = st.binding((int) p.l("id", -1));
                if (b == null || b.userId != u.id) return fail("未找到该表");
                if (p.has("name")) b.name = p.s("name");
                if (p.has("pic")) b.pic = p.s("pic");
                return ok("修改成功", null);
            }
            case "meter/getCmd": {
                Meter m = st.meter(p.s("metercode"));
                if (m == null) return fail("未找到该表号");
                String type = p.s("type", "");
                byte[] f;
                switch (type) {
                    case "11": f = StandInMeter.valveFrame(m.code, true); break;
                    case "6": f = StandInMeter.valveFrame(m.code, false); break;
                    case "3": f = StandInMeter.clearFrame(m.code); break;
                    case "2": return ok("", map("cmd", Store.setCmd(m)));
                    case "9": {
                        String nc = p.s("newMeterCode", "");
                        if (nc.isEmpty()) return fail("新表号不能为空");
                        f = StandInMeter.commandFrame(m.code, 0x15, 0xA018, StandInMeter.numberToAddress(nc), 10);
                        break;
                    }
                    default:
                        f = StandInMeter.commandFrame(m.code, 0x04, 0xA015, new byte[]{(byte) p.l("type", 0)}, 8);
                }
                return ok("", map("cmd", StandInMeter.toHex(f)));
            }
            case "meter/UpMeterData": {
                Meter m = st.meter(p.s("metercode"));
                if (m == null) return fail("未找到该表号");
                upMeterData(m, p.s("type", ""), p.s("data", ""));
                m.updateDate = p.s("readtime", Store.now());
                return ok("上传成功", null);
            }
            case "meter/getDeviceTypes": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String> e : st.deviceTypes.entrySet()) list.add(map("id", e.getKey(), "name", e.getValue()));
                return ok("", map("data", list));
            }
            case "userinfo/getMeterType": {
                List<Object> list = new ArrayList<>();
                String dt = p.s("deviceType", "");
                boolean filter = st.deviceTypes.containsKey(dt);
                for (MeterType t : st.meterTypes) {
                    if (!filter || t.deviceType.equals(dt)) list.add(meterTypeJson(t));
                }
                return ok("", map("data", list, "datas", list));
            }
            case "comm/getDict": {
                List<Object> list = new ArrayList<>();
                List<String[]> d = st.dicts.get(p.s("type", ""));
                if (d != null) for (String[] e : d) list.add(map("id", e[0], "name", e[1], "value", e[2], "label", e[1]));
                return ok("", map("datas", list));
            }
            case "price/getPrice": {
                Price pr = st.price((int) p.l("priceId", -1));
                if (pr == null) return fail("未找到价格方案");
                return ok("", GSON.toJson(map("price", priceJson(pr))));
            }
            case "price/getPrices": {
                List<Object> list = new ArrayList<>();
                for (Price pr : st.prices) {
                    // The seeded plans apply to every meter type; userNature picks among them.
                    if (!p.has("userNature") || p.s("userNature").equals(pr.userNature)) {
                        list.add(priceJson(pr));
                    }
                }
                return ok("", GSON.toJson(map("datas", list)));
            }
            case "pay/getBalance":
                return ok("", map("balance", Store.yuan(u.wallet)));
            case "pay/getPayParams": {
                long cents = Store.cents(p.s("paySum", "0"));
                if (cents <= 0) return fail("金额错误");
                PayOrder o = new PayOrder();
                o.orderNo = "P" + System.currentTimeMillis() + st.next();
                o.userId = u.id;
                o.meterCode = p.s("meterCode", p.s("meteCode", ""));
                o.paytype = p.s("paytype", "");
                o.cents = cents;
                st.payOrders.add(o);
                // WeChat Pay's app payment needs a prepayid issued by WeChat and a request signed
                // with the merchant's key. In this stub appid, partnerid and sign are empty, and
                // prepayid is only this server's own order number, so WeChat has no order behind
                // these parameters.
                String data = GSON.toJson(map("appid", "", "partnerid", "", "prepayid", o.orderNo,
                        "noncestr", Integer.toHexString(o.orderNo.hashCode()), "timestamp",
                        String.valueOf(System.currentTimeMillis() / 1000), "package_str", "Sign=WXPay", "sign", ""));
                return ok("订单已创建，待支付", map("authCode", o.orderNo, "data", data));
            }
            case "pay/buyRechargeCode":
                return buyRechargeCode(p, u);
            case "pay/UpRechargeStatus": {
                Recharge r = st.recharge((int) p.l("rechargeId", -1));
                if (r == null) return fail("未找到充值记录");
                int status = (int) p.l("status", 0);
                r.reply = p.s("data", r.reply);
                // Booked only when the meter took it: the status byte 52 bytes after the first 0x68 of
                // its reply is 00. A refused write stays unfinished, and getRechargeCode offers it again.
                byte[] f = bytes(r.reply);
                int s = 0;
                while (s < f.length && f[s] != 0x68) s++;
                if (s == f.length) s = 0;
                if (status == 2 && s + 52 < f.length && f[s + 52] == 0) {
                    if (r.status < 2) applyRecharge(r);
                    r.status = 2;
                }
                if (status < 2) r.status = Math.max(r.status, status);
                return ok("状态已更新", null);
            }
            case "pay/getRechargeCode": {
                Meter m = st.meter(p.s("metercode"));
                if (m == null) return fail("未找到该表号");
                for (Recharge r : st.recharges) {
                    if (r.meterId == m.id && r.status < 2 && "buy".equals(r.kind)) {
                        return map("success", true, "msg", "存在未写入的充值", "errorCode", "2", "body",
                                GSON.toJson(map("data", map("chargeCount", r.chargeCount, "rechargeId", r.id,
                                        "paySum", Math.round(r.cents / 100.0), "rechargeCmd", r.rechargeCmd,
                                        "rechargeCode", String.valueOf(r.id), "setCmd", r.setCmd,
                                        "metercode", m.code, "thisAmount", r.thisAmount))));
                    }
                }
                return ok("", null);
            }
            case "pay/sendRechargeCode": {
                Meter m = st.meter(p.s("metercode"));
                if (m == null) return fail("未找到该表号");
                for (Recharge r : st.recharges) {
                    if (r.meterId == m.id && r.status < 2) {
                        applyRecharge(r);
                        r.status = 2;
                        return ok("远程充值已下发", null);
                    }
                }
                return fail("没有待下发的充值");
            }
            case "pay/getArrearsSum": {
                Meter m = st.meterByUserCode(p.s("usercode", ""));
                if (m == null) return fail("未找到该用户");
                return ok("", GSON.toJson(arrears(m, u)));
            }
            case "pay/payArrears":
                return payArrears(p, u);
            case "users/getAccounts": {
                List<Object> rows = new ArrayList<>();
                String type = p.s("type", "");
                for (int i = st.ledger.size() - 1; i >= 0; i--) {
                    Ledger l = st.ledger.get(i);
                    if (l.userId == u.id && (type.isEmpty() || type.equals(String.valueOf(l.type)))) {
                        rows.add(map("id", String.valueOf(l.id), "type", String.valueOf(l.type), "changeSum", Store.yuan(l.cents),
                                "createDate", l.date, "metercode", l.metercode, "orderNumber", l.orderNumber,
                                "paytype", l.type == 1 ? map("id", l.paytypeId, "paytype", l.paytypeName) : null));
                    }
                }
                return ok("", map("datas", map("rows", page(rows, p))));
            }
            case "pay/getMeterReads": {
                Meter m = st.meter(p.s("metercode"));
                if (m == null) m = st.meterByUserCode(p.s("usercode", ""));
                if (m == null) return fail("未找到该表");
                List<Object> list = new ArrayList<>();
                for (MonthOrder o : st.monthOrders) {
                    if (o.meterId == m.id && o.status.equals("1")) {
                        list.add(map("totalSum", Store.yuan(o.total), "months", o.months, "useNum", Store.num(o.useNum), "unit", "吨"));
                    }
                }
                return ok("", map("datas", list));
            }
            case "pay/getCharges": {
                Meter m = st.meterByUserCode(p.s("usercode", ""));
                if (m == null) return fail("未找到该用户");
                List<Object> rows = new ArrayList<>();
                for (Recharge r : st.recharges) {
                    if (r.meterId == m.id) {
                        rows.add(map("chargeCount", String.valueOf(r.chargeCount), "amount", Store.num(r.thisAmount), "optUser",
                                st.user(r.userId) == null ? "" : st.user(r.userId).name, "payTime", r.date,
                                "rechargeStatus", String.valueOf(r.status), "rechargetype", rechargeType(r.kind), "dedumonths", "",
                                "userCode", m.userCode, "paySum", Store.yuan(r.cents), "srcType", "2", "payType", "钱包",
                                "dedusum", r.kind.equals("arrears") ? Store.yuan(r.cents) : "0.00", "meterCode", m.code,
                                "unit", "吨", "remark", r.kind.equals("arrears") ? "缴纳欠费" : "充值"));
                    }
                }
                return ok("", map("datas", map("rows", page(rows, p))));
            }
            case "comm/addFeedback": {
                if (p.s("context", "").trim().isEmpty()) return fail("反馈内容不能为空");
                Feedback f = new Feedback();
                f.id = st.next();
                f.userId = u.id;
                f.userName = u.name;
                f.mobile = u.phone;
                f.opinion = p.s("context");
                f.type = p.s("feedbackType", "");
                f.images = p.s("images", p.s("imgs", ""));
                f.createDate = Store.now();
                st.feedbacks.add(f);
                return ok("反馈成功", null);
            }
            case "comm/getNotifys": {
                List<Object> rows = new ArrayList<>();
                String type = p.s("type", "1");
                List<String> mine = new ArrayList<>();
                for (Binding b : st.bindings) if (b.userId == u.id) mine.add(st.meter(b.meterId).code);
                for (int i = st.notices.size() - 1; i >= 0; i--) {
                    Notice n = st.notices.get(i);
                    boolean show = type.equals("1") ? n.type == 1
                            : type.equals("2") ? n.type == 2 && n.meterCode.equals(p.s("meterCode", ""))
                            : n.type == 2 && mine.contains(n.meterCode);
                    if (show) rows.add(map("id", String.valueOf(n.id), "title", n.title, "url", n.url, "content", n.content, "createDate", n.createDate));
                }
                return ok("", map("datas", map("rows", page(rows, p))));
            }
            default:
                return u.mgrId == null ? fail("没有权限") : manager(path, p, u);
        }
    }

    private Object manager(String path, ReplacementServer.Params p, User u) {
        switch (path) {
            case "userinfo/getAreas": {
                List<Object> list = new ArrayList<>();
                int pid = (int) p.l("pid", 0);
                for (Area a : st.areas) {
                    if (a.pid == pid) {
                        boolean children = false;
                        for (Area c : st.areas) children |= c.pid == a.id;
                        // A leaf area holds the users (type above 2); the levels above it are type 1.
                        list.add(map("id", String.valueOf(a.id), "name", a.name, "agent", a.agent, "type", children ? 1 : 3, "hasChildren", children));
                    }
                }
                return ok("", map("datas", list));
            }
            case "userinfo/list": {
                List<Object> rows = new ArrayList<>();
                String kw = p.s("keyword", "");
                for (Meter m : st.meters) {
                    if ((!p.has("areaId") || m.areaId == p.l("areaId", -1))
                            && (kw.isEmpty() || m.name.contains(kw) || m.code.contains(kw) || m.phone.contains(kw) || m.address.contains(kw))) {
                        rows.add(customerJson(m));
                    }
                }
                return ok("", map("datas", map("rows", page(rows, p))));
            }
            case "userinfo/add": {
                String code = p.s("metercode", "");
                if (code.isEmpty() || !code.matches("[0-9A-Fa-f]{1,14}")) return fail("表号格式错误");
                if (st.meter(code) != null) return fail("该表号已存在");
                if (st.area((int) p.l("areaId", -1)) == null) return fail("请选择区域");
                if (st.price((int) p.l("priceId", -1)) == null) return fail("请选择价格方案");
                Meter m = st.addMeter(code, p.s("name", ""), p.s("phone", ""), p.s("address", ""), (int) p.l("areaId", 1),
                        p.s("meterType", "1"), (int) p.l("priceId", 1));
                if (p.has("deviceType")) m.deviceType = p.s("deviceType");
                m.idNo = p.s("idNo", "");
                m.userNature = p.s("userNature", "1");
                m.endCode = m.startCode = m.lastMonthCode = p.d("startCode", 0);
                return ok("注册用户档案成功", null);
            }
            case "userinfo/update": {
                Meter m = st.meter((int) p.l("id", -1));
                if (m == null) return fail("未找到该用户");
                if (p.has("metercode") && st.meter(p.s("metercode")) != null && st.meter(p.s("metercode")) != m) return fail("该表号已存在");
                if (p.has("address")) m.address = p.s("address");
                if (p.has("areaId")) m.areaId = (int) p.l("areaId", m.areaId);
                if (p.has("deviceType")) m.deviceType = p.s("deviceType");
                if (p.has("idNo")) m.idNo = p.s("idNo");
                if (p.has("meterType")) m.meterTypeId = p.s("meterType");
                if (p.has("metercode")) m.code = p.s("metercode");
                if (p.has("name")) m.name = p.s("name");
                if (p.has("phone")) m.phone = p.s("phone");
                if (p.has("priceId")) m.priceId = (int) p.l("priceId", m.priceId);
                if (p.has("userNature")) m.userNature = p.s("userNature");
                return ok("修改成功", null);
            }
            case "userinfo/changeMeter": {
                Meter m = st.meter((int) p.l("id", -1));
                if (m == null) return fail("未找到该用户");
                String nc = p.s("newMeterCode", "");
                if (!nc.matches("[0-9A-Fa-f]{1,14}")) return fail("新表号格式错误");
                if (st.meter(nc) != null) return fail("新表号已存在");
                double amount = p.d("amount", 0);
                Change c = new Change();
                c.id = st.next();
                c.meterId = m.id;
                c.oldCode = m.code;
                c.newCode = nc;
                c.remarks = p.s("remarks", "");
                c.date = Store.now();
                c.meterTypeName = st.meterType(m.meterTypeId).name;
                st.changes.add(c);
                m.code = nc;
                m.chargeCount = 0;
                m.remainNum = 0;
                Recharge r = newRecharge(m, u, 0, amount, "change");
                r.clearCmd = StandInMeter.toHex(StandInMeter.clearFrame(nc));
                if (amount <= 0) r.rechargeCmd = "";
                return ok("换表成功", map("id", String.valueOf(r.id), "res", "0", "setCmd", r.setCmd,
                        "clearCmd", r.clearCmd, "rechargeCmd", r.rechargeCmd, "resText", "换表成功"));
            }
            case "userinfo/changeMeterList": {
                List<Object> rows = new ArrayList<>();
                for (Change c : st.changes) {
                    if (c.meterId == p.l("userinfo", -1)) {
                        rows.add(map("changeType", c.changeType, "oldMeterCode", c.oldCode, "newMeterCode", c.newCode,
                                "remarks", c.remarks, "updateDate", c.date, "meterType", map("name", c.meterTypeName)));
                    }
                }
                return ok("", map("datas", map("rows", rows)));
            }
            case "orders/orders": {
                String months = p.s("months", Store.month());
                List<Object> rows = new ArrayList<>();
                String kw = p.s("keyword", "");
                for (Meter m : st.meters) {
                    if (!m.deviceType.equals("2") || (p.has("areaId") && m.areaId != p.l("areaId", -1))) continue;
                    if (!kw.isEmpty() && !(m.name.contains(kw) || m.code.contains(kw) || m.userCode.contains(kw))) continue;
                    MonthOrder o = monthOrder(m, months);
                    if (p.has("status") && !p.s("status").equals(o.status)) continue;
                    rows.add(map("id", String.valueOf(o.id), "userCode", m.userCode, "startCode", Store.num(o.startCode),
                            "endCode", o.status.equals("1") ? Store.num(o.endCode) : "", "useNum", Store.num(o.useNum),
                            "updateDate", o.date, "userinfo", map("name", m.name, "address", m.address)));
                }
                return ok("", map("datas", map("rows", page(rows, p))));
            }
            case "orders/update": {
                MonthOrder o = null;
                for (MonthOrder x : st.monthOrders) if (x.id == p.l("id", -1)) o = x;
                if (o == null) return fail("未找到抄表记录");
                if (o.paid) return fail("该月已缴费，不能修改");
                double end = p.d("endCode", -1);
                if (end < o.startCode) return fail("止码不能小于起码");
                Meter m = st.meter(o.meterId);
                o.endCode = end;
                o.useNum = Math.round((end - o.startCode) * 100) / 100.0;
                o.total = Store.cost(st.price(m.priceId), o.useNum);
                o.status = "1";
                o.date = Store.now();
                m.endCode = end;
                m.updateDate = o.date;
                return map("success", true, "msg", "抄表成功");
            }
            default:
                return fail("unknown path /api/" + path);
        }
    }

    // ---- meters and recharges

    private void upMeterData(Meter m, String type, String hex) {
        if (type.equals("11")) m.fmStatus = "1";
        if (type.equals("6")) m.fmStatus = "0";
        byte[] f = bytes(hex);
        int s = 0;
        while (s < f.length && f[s] != 0x68) s++;
        // A read-data reply (C 81, DI 90 2F): reading, balance, valve and alarm bytes.
        if (f.length >= s + 14 + 43 && (f[s + 9] & 0xFF) == 0x81 && (f[s + 11] & 0xFF) == 0x90 && (f[s + 12] & 0xFF) == 0x2F) {
            m.endCode = bcd(f, s + 14, 4) / 100.0;
            m.remainNum = bcd(f, s + 18, 4) / 100.0;
            m.fmStatus = (f[s + 14 + 41] & 0x02) != 0 ? "0" : "1";
            m.bjStatus = (f[s + 14 + 42] & 0x80) != 0 ? "1" : "0";
            m.qcStatus = (f[s + 14 + 42] & 0x20) != 0 ? "1" : "0";
        }
    }

    static byte[] bytes(String hex) {
        String h = hex == null ? "" : hex.replaceAll("[^0-9A-Fa-f]", "");
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(i * 2, i * 2 + 2), 16);
        return b;
    }

    private static long bcd(byte[] b, int off, int n) {
        long v = 0;
        for (int i = n - 1; i >= 0; i--) {
            int x = b[off + i] & 0xFF;
            v = v * 100 + (x >> 4) * 10 + (x & 0x0F);
        }
        return v;
    }

    Recharge newRecharge(Meter m, User u, long cents, double tons, String kind) {
        Recharge r = new Recharge();
        r.id = st.next();
        r.meterId = m.id;
        r.metercode = m.code;
        r.userId = u.id;
        r.cents = cents;
        r.thisAmount = tons;
        r.chargeCount = ++m.chargeCount;
        r.setCmd = Store.setCmd(m);
        r.rechargeCmd = Store.rechargeCmd(m, r.chargeCount, tons);
        r.date = Store.now();
        r.kind = kind;
        st.recharges.add(r);
        return r;
    }

    /** The meter took the recharge: its remaining amount and balance grow, and a notice is sent. */
    void applyRecharge(Recharge r) {
        Meter m = st.meter(r.meterId);
        if (m == null) return;
        m.remainNum = Math.round((m.remainNum + r.thisAmount) * 100) / 100.0;
        m.balance += r.cents;
        m.updateDate = Store.now();
        Notice n = new Notice();
        n.id = st.next();
        n.type = 2;
        n.meterCode = m.code;
        n.title = "充值成功：" + Store.num(r.thisAmount) + "吨";
        n.content = "表号" + m.code + "充值" + Store.yuan(r.cents) + "元";
        n.createDate = m.updateDate;
        st.addNotice(n);
    }

    private Object buyRechargeCode(ReplacementServer.Params p, User u) {
        Meter m = st.meter(p.s("metercode"));
        if (m == null) return fail("未找到该表号");
        if (p.has("pwd") && !u.pwd.equalsIgnoreCase(p.s("pwd"))) return fail("密码错误");
        long cents = Store.cents(p.s("sum", "0"));
        if (cents <= 0) return fail("金额错误");
        if (u.wallet < cents) return fail("余额不足");
        Price pr = st.price(m.priceId);
        u.wallet -= cents;
        Recharge r = newRecharge(m, u, cents, Store.tons(pr, cents), "buy");
        st.book(u, 2, cents, m.code, "C" + r.id, "");
        return ok("购买成功", map("data", map("setCmd", r.setCmd, "rechargeCmd", r.rechargeCmd, "rechargeId", String.valueOf(r.id),
                "rechargeCode", String.valueOf(r.id), "chargeCount", String.valueOf(r.chargeCount), "paySum", Store.yuan(cents),
                "thisAmount", Store.num(r.thisAmount), "priceId", String.valueOf(pr.id), "meterCateId", "1",
                "meterTypeId", m.meterTypeId, "res", "0", "resText", "购买成功")));
    }

    /** This month's reading order of a post-paid meter, created when first listed. */
    private MonthOrder monthOrder(Meter m, String months) {
        double start = m.startCode;
        for (MonthOrder o : st.monthOrders) {
            if (o.meterId == m.id && o.months.equals(months)) return o;
            if (o.meterId == m.id && o.status.equals("1")) start = o.endCode;
        }
        MonthOrder o = new MonthOrder();
        o.id = st.next();
        o.meterId = m.id;
        o.months = months;
        o.startCode = start;
        o.date = Store.now();
        st.monthOrders.add(o);
        return o;
    }

    private Map<String, Object> arrears(Meter m, User u) {
        List<Object> list = new ArrayList<>();
        long sum = 0;
        for (MonthOrder o : st.monthOrders) {
            if (o.meterId == m.id && o.status.equals("1") && !o.paid) {
                sum += o.total;
                list.add(map("id", String.valueOf(o.id), "usercode", m.userCode, "priceId", String.valueOf(m.priceId),
                        "months", o.months, "orderTime", o.date, "totalSum", Store.yuan(o.total), "startcode", Store.num(o.startCode),
                        "endcode", Store.num(o.endCode), "useNum", Store.num(o.useNum), "metercode", m.code));
            }
        }
        // "balance" is the meter's own credit (表计结余), which the screen counts against the arrears.
        return map("balance", Store.yuan(Math.max(m.balance, 0)), "arrearsSum", Store.yuan(sum), "paySum", Store.yuan(Math.max(sum, 1000)),
                "userinfo", map("name", m.name, "address", m.address, "userCode", m.userCode, "phone", m.phone,
                        "metercode", m.code, "balance", Store.yuan(m.balance)), "arrears", list);
    }

    private Object payArrears(ReplacementServer.Params p, User u) {
        Meter m = st.meterByUserCode(p.s("usercode", ""));
        if (m == null) return fail("未找到该用户");
        long cents = Store.cents(p.s("paySum", "0"));
        long due = 0;
        for (MonthOrder o : st.monthOrders) if (o.meterId == m.id && o.status.equals("1") && !o.paid) due += o.total;
        if (cents <= 0 || cents + Math.max(m.balance, 0) < due) return fail("缴费金额不能小于欠费金额");
        if (u.wallet < cents) return fail("余额不足");
        u.wallet -= cents;
        for (MonthOrder o : st.monthOrders) if (o.meterId == m.id && o.status.equals("1")) o.paid = true;
        m.balance += cents - due;
        Recharge r = new Recharge();
        r.id = st.next();
        r.meterId = m.id;
        r.metercode = m.code;
        r.userId = u.id;
        r.cents = cents;
        r.status = 2;
        r.date = Store.now();
        r.kind = "arrears";
        st.recharges.add(r);
        st.book(u, 2, cents, m.code, "A" + r.id, "");
        return ok("缴费成功", null);
    }

    // ---- JSON shapes

    Map<String, Object> myMeter(Binding b) {
        Meter m = st.meter(b.meterId);
        return map("id", String.valueOf(b.id), "name", b.name, "metercode", m.code, "metercode_xkq", m.code, "mac", b.mac,
                "agent", m.agent, "pic", b.pic, "meter", meterJson(m),
                "userinfo", map("userCode", m.userCode, "agent", m.agent, "status", m.status, "name", m.name, "address", m.address));
    }

    Map<String, Object> meterJson(Meter m) {
        long month = 0;
        for (MonthOrder o : st.monthOrders) if (o.meterId == m.id && o.months.equals(Store.month())) month = o.total;
        return map("id", String.valueOf(m.id), "meterType", meterTypeJson(st.meterType(m.meterTypeId)), "vbat", m.vbat,
                "updateDate", m.updateDate, "pic", m.pic, "qcStatus", m.qcStatus, "balance", Store.yuan(m.balance),
                "bjStatus", m.bjStatus, "userNature", m.userNature, "endCode", Store.num(m.endCode),
                "remainNum", Store.num(m.remainNum), "priceId", priceJson(st.price(m.priceId)), "deviceType", m.deviceType,
                "remark", m.remark, "fmStatus", m.fmStatus, "monthAmount", Store.yuan(month),
                "deviceCate", String.valueOf(st.meterType(m.meterTypeId).deviceCate), "metercode", m.code);
    }

    static Map<String, Object> meterTypeJson(MeterType t) {
        return map("id", t.id, "name", t.name, "mode", t.mode, "deviceCate", t.deviceCate, "meterKind", t.meterKind,
                "sysId", t.sysId, "unit", t.unit);
    }

    Map<String, Object> priceJson(Price p) {
        if (p == null) return null;
        // The base price (costType 0) of each tier, level 1..3, or of level 0 for a flat plan; "unit" is what follows the price.
        List<Object> items = new ArrayList<>();
        String unit = "元/" + st.meterType(p.meterTypeId).unit;
        double[] steps = {p.price1, p.price2, p.price3};
        for (int i = 0; i < (p.jtType == 0 ? 1 : 3); i++) {
            items.add(map("level", p.jtType == 0 ? 0 : i + 1, "costType", 0, "price", Store.num(steps[i]), "unit", unit));
        }
        return map("id", String.valueOf(p.id), "name", p.name, "jtType", p.jtType, "price1", p.price1, "price2", p.price2,
                "price3", p.price3, "ton1", p.ton1, "ton2", p.ton2, "minAmount", p.minAmount, "minSum", p.minSum,
                "settleDay", p.settleDay, "meterType", meterTypeJson(st.meterType(p.meterTypeId)),
                "meterCate", map("maxNum", "9999", "preNum", "0"), "priceItemList", items);
    }

    private Map<String, Object> customerJson(Meter m) {
        Area a = st.area(m.areaId);
        MeterType t = st.meterType(m.meterTypeId);
        return map("id", String.valueOf(m.id), "name", m.name, "phone", m.phone, "meterCode", m.code, "address", m.address,
                "idNo", m.idNo, "userCode", m.userCode, "agent", m.agent, "status", m.status,
                "areaId", map("id", String.valueOf(m.areaId), "name", a == null ? "" : a.name),
                "priceId", priceJson(st.price(m.priceId)),
                "meter", map("id", String.valueOf(m.id), "name", m.code, "deviceType", m.deviceType,
                        "deviceCate", String.valueOf(t.deviceCate), "meterName", t.name, "meterType", meterTypeJson(t)));
    }

    private static List<Object> page(List<Object> rows, ReplacementServer.Params p) {
        int size = (int) p.l("pageSize", 100);
        int from = (int) Math.max(0, (p.l("pageNo", 1) - 1) * size);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    // ---- CuscResult calls of the leftover modules

    private static Map<String, Object> cOk(String msg, Object result) {
        return map("code", "00000", "message", msg, "result", result);
    }

    private static Map<String, Object> cFail(String code, String msg) {
        return map("code", code, "message", msg, "result", null);
    }

    private Object cusc(String path, ReplacementServer.Params p) {
        if (path.equals("splash/select-by-city-time")) {
            return st.adverts.isEmpty() ? cFail("10004", "没有启动图")
                    : cOk("", map("picUrl", st.fileUrl(st.adverts.get(0).pic), "link", st.adverts.get(0).url));
        }
        if (path.equals("version/select-verscode")) {
            return cOk("", map("forceFlag", false, "url", st.fileUrl(st.appDownUrl), "versDes", st.appUpdateContent, "versCode", st.appVersion));
        }
        if (path.equals("users/find-password-sendsms")) {
            if (st.userByPhone(p.s("phone", "")) == null) return cFail("10002", "该手机号未注册");
            st.newSmsCode(p.s("phone"), "2");
            return cOk("验证码已发送", null);
        }
        if (path.equals("login/officia-user-login")) {
            User w = st.userByPhone(p.s("userName", ""));
            if (w == null || !w.pwd.equalsIgnoreCase(p.s("password", ""))) return cFail("10002", "账号或密码错误");
            return cOk("登录成功", map("userName", w.phone, "token", w.token));
        }
        if (!path.startsWith("users/select-userifo") && !path.startsWith("users/update-photo") && !path.startsWith("users/sendmsg-change-phone")
                && !path.startsWith("users/do-change-phone") && !path.startsWith("users/user-pwd-update") && !path.startsWith("users/user-logout")
                && !path.equals("msg/select-set-status") && !path.equals("msg/setting")) {
            return null;
        }
        User u = st.userByToken(p.token);
        if (u == null) return cFail("10001", "token失效，请重新登录");
        switch (path) {
            case "users/update-photo":
                if (p.has("realName")) u.name = p.s("realName");
                if (p.has("nickName")) u.userName = p.s("nickName");
                if (p.has("sex")) u.gender = p.s("sex");
                if (p.has("birthDay")) u.dateBirth = p.s("birthDay");
                if (p.has("province")) u.address = p.s("province") + " " + p.s("city", "");
                if (p.has("autograph")) u.signText = p.s("autograph");
                if (p.values.get("img") instanceof List && !((List<?>) p.values.get("img")).isEmpty()) {
                    Object img = ((List<?>) p.values.get("img")).get(0);
                    if (img instanceof Map && ((Map<?, ?>) img).get("imgData") != null) {
                        ReplacementServer.Params f = new ReplacementServer.Params();
                        f.fileName = "head." + (((Map<?, ?>) img).get("imgType") == null ? "jpg" : ((Map<?, ?>) img).get("imgType"));
                        f.fileData = java.util.Base64.getMimeDecoder().decode(String.valueOf(((Map<?, ?>) img).get("imgData")));
                        u.pic = st.saveFile(f);
                    }
                }
                return cOk("修改成功", userinfo(u));
            case "users/select-userifo":
                return cOk("", userinfo(u));
            case "users/sendmsg-change-phone": {
                String phone = p.s("newPhone", "");
                if (st.userByPhone(phone) != null) return cFail("10003", "该手机号已注册");
                return cOk("验证码已发送", st.newSmsCode(phone, "3"));
            }
            case "users/do-change-phone": {
                String phone = p.s("newPhone", "");
                if (!u.pwd.equalsIgnoreCase(p.s("password", ""))) return cFail("10002", "密码错误");
                if (st.userByPhone(phone) != null) return cFail("10003", "该手机号已注册");
                if (!st.checkSms(phone, p.s("identity", ""))) return cFail("10002", "验证码错误");
                u.phone = phone;
                u.userName = phone;
                return cOk("修改成功", phone);
            }
            case "users/user-pwd-update":
                if (!u.pwd.equalsIgnoreCase(p.s("originPwd", ""))) return cFail("10002", "原密码错误");
                u.pwd = p.s("newPwd");
                return cOk("修改成功", "");
            case "msg/select-set-status": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String> e : u.msgSettings.entrySet()) list.add(map("type", e.getKey(), "status", e.getValue()));
                return cOk("", list);
            }
            case "msg/setting": {
                String type = p.s("type", ""), op = p.s("operationType", "");
                if (!u.msgSettings.containsKey(type) || !(op.equals("0") || op.equals("1"))) return cFail("10002", "参数错误");
                u.msgSettings.put(type, op);
                return cOk("设置成功", "");
            }
            default:
                u.token = java.util.UUID.randomUUID().toString().replace("-", "");
                return cOk("已退出", "");
        }
    }

    private Map<String, Object> userinfo(User u) {
        return map("realName", u.name, "phone", u.phone, "nickName", u.userName, "sex", u.gender, "birthday", u.dateBirth,
                "picUrl", u.pic.isEmpty() ? "" : st.fileUrl(u.pic), "province", u.address, "city", "", "address", u.address,
                "autograph", u.signText);
    }
}
