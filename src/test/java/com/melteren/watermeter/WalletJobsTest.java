/*
 * Drives the app's screens under Robolectric, from the login through wallet top-ups, meter
 * recharges and arrears payments, and checks each outcome against the server's own API replies and
 * the meter objects' balances. Each test logs in, reaches a screen by clicking home-screen views,
 * types an amount and clicks the confirm button. It then polls with runUntil or waitUntil until
 * the expected screen, toast or server value appears. Money is compared in hundredths of a yuan:
 * cents() rounds the server's decimal figures to longs so that floating-point error cannot break
 * an equality.
 */
package com.melteren.watermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melteren.watermeter.modules.sbcz.activity.JLListActivity;
import com.melteren.watermeter.modules.sbcz.activity.WDQBActivity;
import com.melteren.watermeter.modules.sbcz.activity.YHCZActivity;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.yhcz.activity.JXSBCZSettingActivity;
import com.melteren.watermeter.modules.yhcz.activity.SBCZActivity;
import com.melteren.watermeter.modules.yhcz.activity.SBCZSettingActivity;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;
import com.melteren.watermeter.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import replacement.meter.StandInMeter;
import replacement.meter.StandInMeterLink;

/**
 * Wallet, recharge and arrears jobs of the live version, from the login on, against the
 * replacement server and the stand-in meter. The server and the meter keep their state across the
 * tests of this class, so every check is made on what a test itself moved.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTest {

    /**
     * logIn, wallet() and credit() all use this account, so every test spends from one wallet
     * whose balance carries over from test to test.
     */
    private static final String USER = "13800000002";
    /** The user's prepaid meter 20240001, as it hangs on the wall: its state outlives a test. */
    private static final StandInMeter METER = new StandInMeter("00000020240001", 125000, 2000);

    /** Each test is a fresh start of the program: its Bluetooth helper is made anew with the adapter of this run. */
    @Before
    public void freshBluetooth() {
        MainApplicaton.mBle = null;
        MainApplicaton.getInstance().getmBle();
    }

    private static StandInMeterLink meterInRange() {
        // Links METER to a fixed Bluetooth address and advertised name. Tests that write to the
        // meter call this before the recharge screen scans, and keep the returned link so they can
        // call advertise() and read written().
        return StandInMeterLink.install(METER, "00:11:22:33:44:55", "JX00000020240001");
    }

    private static MainActivity logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_ed, USER);
        type(login, R.id.password_ed, "123456");
        ((CheckBox) login.findViewById(R.id.isRead)).setChecked(true);
        click(login, R.id.login_bt);
        // The wait below needs three things at once: a header that differs from the fixed
        // placeholder, a line starting with the remaining-amount prefix, and a visible meter
        // panel. So it can pass only once the meter's data has been drawn.
        MainActivity main = next(MainActivity.class);
        // Its data too: a reply for the kept meter that comes after a pick is written into the picked one.
        waitUntil("my meter", () -> !"请选择表信息".equals(text(main, R.id.tv_layer_head))
                && text(main, R.id.number6).startsWith("剩余") && main.findViewById(R.id.meter_layout).isShown());
        return main;
    }

    /** Picks a meter in the home screen's meter list, again while a reload still in flight puts back the kept one. */
    private static void pick(MainActivity main, String code) {
        // The whole pick is retried inside the wait. If a reload puts another meter back into
        // MainApplicaton.meterVo after a click, the condition fails and the next round clicks
        // again. The loop ends only when the static selection holds code.
        waitUntil("meter " + code + " picked", () -> {
            pickOnce(main, code);
            return MainApplicaton.meterVo != null && code.equals(MainApplicaton.meterVo.getMetercode());
        });
    }

    /**
     * Makes one attempt: opens the meter list, waits until the home tab's adapter holds code,
     * clicks each matching row, then drains the main looper so the click handlers run before the
     * caller reads meterVo.
     */
    private static void pickOnce(MainActivity main, String code) {
        click(main, R.id.meter_layout);
        // The home tab may still be loading the user's meters.
        waitUntil("meter " + code + " in the list", () -> {
            // The fragment tagged main_tab_0 and its listview field are read again on every poll,
            // since either may not exist yet. The null checks make the poll return false instead
            // of throwing.
            ListView l = ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentByTag("main_tab_0"), "listview");
            for (int i = 0; l != null && l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
                if (code.equals(((MyMeterVo) l.getAdapter().getItem(i)).getMetercode())) {
                    return true;
                }
            }
            return false;
        });
        // Fetched again after the wait, when the adapter is known to hold code. Every row whose
        // code matches is clicked, not only the first.
        ListView list = ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentByTag("main_tab_0"), "listview");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (code.equals(((MyMeterVo) list.getAdapter().getItem(i)).getMetercode())) {
                list.performItemClick(null, i, i);
            }
        }
        // idle() runs the main thread's queued work but does not move the looper clock, so delayed
        // messages stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the post-paid meter and opens its arrears screen; a home-tab reload still in flight may
     * put back the previous meter, so the pick is made again until the arrears screen starts.
     */
    private static JXSBCZSettingActivity openArrears(MainActivity main) {
        // A one-element array lets the lambda pass the matched intent out, because a captured
        // local must be effectively final.
        android.content.Intent[] found = new android.content.Intent[1];
        waitUntil("the arrears screen", () -> {
            pick(main, "00000020240004");
            click(main, R.id.chongzhi);
            android.content.Intent started;
            // Takes every activity started since the last poll and returns at the first one whose
            // class is JXSBCZSettingActivity. Other intents are consumed and dropped, so leftovers
            // from a failed round cannot match later.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (started.getComponent() != null
                        && started.getComponent().getClassName().equals(JXSBCZSettingActivity.class.getName())) {
                    found[0] = started;
                    return true;
                }
            }
            return false;
        });
        // The found intent is built into a new activity by hand, because Robolectric only records
        // started activities and does not launch them.
        return Robolectric.buildActivity(JXSBCZSettingActivity.class, found[0]).setup().get();
    }

    /** Opens the recharge screen of the picked meter from the home screen and waits for the balance. */
    private static SBCZSettingActivity openRecharge(MainActivity main) {
        click(main, R.id.chongzhi);
        SBCZSettingActivity setting = next(SBCZSettingActivity.class);
        // The balance counts as loaded once the field holds only digits and dots. An empty field
        // does not match the pattern.
        waitUntil("wallet balance", () -> text(setting, R.id.balance_text).matches("[0-9.]+"));
        return setting;
    }

    /** Runs the main looper with its clock moving on, so delayed messages come due. */
    private static void run(long millis) {
        // Advances the looper clock in 100 ms steps, rounding up. For example, run(250) makes the
        // steps t=0, 100 and 200, which is 300 ms of looper time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets work on other threads finish and post its results between
            // steps.
            sleep(5);
        }
    }

    private static void runUntil(String what, java.util.function.BooleanSupplier condition) {
        // The 30-second limit is wall-clock time, while each round moves the looper clock only 100
        // ms. The condition is checked first, so a condition that already holds returns without
        // running the looper.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            run(100);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interruption into a test failure, so run() and the lambdas that call it
            // need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static String text(android.app.Activity activity, int id) {
        // Casts without a check, so an id missing from the activity's layout, or a view that is
        // not a TextView, throws instead of returning text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject body(String path, String phone, String... keysAndValues) {
        // Calls the API as the given phone and fails the test at once unless success is true. The
        // body arrives either as an object or as a JSON string holding one, so a primitive body is
        // parsed a second time.
        JsonObject reply = JsonParser.parseString(server.api(path, phone, keysAndValues)).getAsJsonObject();
        assertTrue(reply.toString(), reply.get("success").getAsBoolean());
        JsonElement body = reply.get("body");
        return body.isJsonPrimitive() ? JsonParser.parseString(body.getAsString()).getAsJsonObject() : body.getAsJsonObject();
    }

    private static long cents(JsonObject o, String member) {
        // Rounding rather than truncating matters: a value such as 25.55 times 100 may land just
        // under 2555 as a double, and Math.round still yields 2555.
        return Math.round(o.get(member).getAsDouble() * 100);
    }

    private static long wallet() {
        // The wallet in hundredths of a yuan, read fresh from the server on each call.
        return cents(body("pay/getBalance", USER), "balance");
    }

    private static JsonObject meterRecord(String code) {
        // Takes only the first userInfos entry and throws if the array is empty.
        return body("meter/getMeter", USER, "metercode", code).getAsJsonArray("userInfos").get(0).getAsJsonObject();
    }

    /** The server's own recharge path (the payment notice of the real backend). */
    private static void credit(String yuan) throws Exception {
        // Goes straight to the server's admin path, bypassing the app. yuan is sent unchanged as
        // the sum, e.g. "12.34".
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/admin/credit").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("phone=" + USER + "&sum=" + yuan).getBytes(StandardCharsets.UTF_8));
        }
        // Anything but 200 fails the test. Closing the input stream then ends the exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private static void bind(String code) {
        // Looks up the meter's server id, then adds the meter to USER's list with its code as the
        // name. The add reply is not checked.
        String id = meterRecord(code).getAsJsonObject("meter").get("id").getAsString();
        server.api("meter/addMyMeter", USER, "id", id, "name", code);
    }

    /** Waits for the recharge screen to hand over to SBCZActivity and lets it load the meter. */
    private static SBCZActivity loadIntoMeter(StandInMeterLink link, long meterBalanceBefore, long hundredths) {
        SBCZActivity sbcz = next(SBCZActivity.class);
        runUntil("the meter to take the recharge", () -> {
            // The meter is advertised on every round so the screen's scan keeps finding it. The
            // wait ends only when the balance has grown by exactly hundredths and SBCZActivity is
            // finishing.
            link.advertise();
            return METER.getBalance() == meterBalanceBefore + hundredths && sbcz.isFinishing();
        });
        return sbcz;
    }

    private static String rechargeStatusOfLatest(String meterCode) {
        // Resolves the meter's user code first, then lists its charges. The last row is taken as
        // the newest, so an empty list throws.
        JsonObject charges = body("pay/getCharges", USER, "usercode", meterRecord(meterCode).get("userCode").getAsString());
        com.google.gson.JsonArray rows = charges.getAsJsonObject("datas").getAsJsonArray("rows");
        return rows.get(rows.size() - 1).getAsJsonObject().get("rechargeStatus").getAsString();
    }

    @Test
    public void rechargeFromTheWalletIsLoadedIntoTheMeter() {
        // Installed before the login, so the meter is already in range when the recharge screen
        // starts scanning.
        StandInMeterLink link = meterInRange();
        MainActivity main = logIn();
        SBCZSettingActivity setting = openRecharge(main);
        long walletBefore = wallet();
        // The screen's balance text, converted to hundredths, must equal the server wallet.
        assertEquals(walletBefore, Math.round(Double.parseDouble(text(setting, R.id.balance_text)) * 100));
        long meterBefore = METER.getBalance();

        // A lone decimal point, as the amount's first key, is refused without a crash.
        type(setting, R.id.sb_number, ".");
        click(setting, R.id.add_bt);
        // Read right after the click without running the looper, so the refusal must raise its
        // toast synchronously.
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        type(setting, R.id.sb_number, "35");
        click(setting, R.id.add_bt);
        // 35.00 yuan at 3.50 a ton: 10.00 tons, written in hundredths.
        loadIntoMeter(link, meterBefore, 1000);

        // The wallet falls by 3500 hundredths, the full 35 yuan, while the meter gained 1000
        // hundredths of a ton.
        assertEquals(walletBefore - 3500, wallet());
        // Confirmation of the order can lag behind the meter write, so the latest charge's status
        // is polled until it reads "2".
        runUntil("the order to be confirmed", () -> "2".equals(rechargeStatusOfLatest("00000020240001")));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRechargeTheMeterRefusesIsNotBookedAndIsOfferedAgain() throws Exception {
        // A new prepaid meter that the manager files for this test: 35000 yuan is 10000 tons, over its limit of 9999.9.
        server.api("userinfo/add", "13800000001", "metercode", "00000020240009", "name", "张三", "phone", USER,
                "address", "阳光小区1栋109", "areaId", "1", "priceId", "1", "meterType", "1");
        // The test later expects getBalance() to stay 500, this meter's last constructor argument.
        StandInMeter meter = new StandInMeter("00000020240009", 0, 500);
        StandInMeterLink link = StandInMeterLink.install(meter, "00:11:22:33:44:09", "JX00000020240009");
        // Bound and credited before the login, so the home list and the wallet already include
        // them.
        bind("00000020240009");
        credit("35000");
        MainActivity main = logIn();
        pick(main, "00000020240009");
        // The server's remaining amount before the attempt, to prove the refusal booked nothing.
        double remainBefore = meterRecord("00000020240009").getAsJsonObject("meter").get("remainNum").getAsDouble();
        SBCZSettingActivity setting = openRecharge(main);

        type(setting, R.id.sb_number, "35000");
        click(setting, R.id.add_bt);
        SBCZActivity sbcz = next(SBCZActivity.class);
        // Only the screen finishing is awaited here; the refusal itself is checked by the toast
        // and the meter's balance below.
        runUntil("the meter's refusal", () -> {
            link.advertise();
            return sbcz.isFinishing();
        });
        assertEquals("超过最大限购量", ShadowToast.getTextOfLatestToast());
        assertEquals(500, meter.getBalance());
        // The server took the report (the screen then forgets the reply) and booked nothing.
        PreferenceUtils prefs = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        runUntil("the report", () -> "".equals(prefs.getString("rechargeDataBack")));
        assertEquals(remainBefore, meterRecord("00000020240009").getAsJsonObject("meter").get("remainNum").getAsDouble(), 0.001);
        // Called raw rather than through body(), which would fail the test on an unsuccessful
        // reply. The reply's msg carries the reason.
        JsonObject again = JsonParser.parseString(server.api("pay/getRechargeCode", USER, "metercode", "00000020240009")).getAsJsonObject();
        assertEquals("存在未写入的充值", again.get("msg").getAsString());
    }

    @Test
    public void nbMeterIsRechargedRemotely() {
        // No link is installed: this meter is reached only through the server, so the result is
        // read back from the meter record.
        bind("00000020240003");
        MainActivity main = logIn();
        pick(main, "00000020240003");
        long meterBefore = cents(meterRecord("00000020240003").getAsJsonObject("meter"), "balance");
        long walletBefore = wallet();
        SBCZSettingActivity setting = openRecharge(main);

        type(setting, R.id.sb_number, "21");
        click(setting, R.id.add_bt);
        SBCZActivity sbcz = next(SBCZActivity.class);
        // Completion is judged by the screen's status text alone.
        runUntil("the remote recharge", () -> "远程充值已下发".equals(text(sbcz, R.id.show_text)));

        assertEquals(walletBefore - 2100, wallet());
        // Both sides move by 2100 hundredths: 21 yuan leaves the wallet and reaches the meter's
        // balance on the server.
        assertEquals(meterBefore + 2100, cents(meterRecord("00000020240003").getAsJsonObject("meter"), "balance"));
    }

    @Test
    public void aBalanceTooLowPaysTheDifferenceByWeChatWhichStaysUnpaid() {
        StandInMeterLink link = meterInRange();
        MainActivity main = logIn();
        SBCZSettingActivity setting = openRecharge(main);
        long walletBefore = wallet();
        // Whole yuan of the wallet plus 50, so the amount always exceeds the balance. For example,
        // a wallet of 4321 gives 43 + 50 = 93 yuan, and a difference of (9300 - 4321) / 100 =
        // "49.79".
        long amount = walletBefore / 100 + 50;

        type(setting, R.id.sb_number, String.valueOf(amount));
        // The WeChat option must already be visible once the amount is typed, before any click.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.weixin_layout).getVisibility());
        click(setting, R.id.add_bt);
        runUntil("the WeChat order", () -> setting.isFinishing());

        String difference = String.format(java.util.Locale.US, "%.2f", (amount * 100 - walletBefore) / 100.0);
        // The server's order record must read phone|34|difference|unpaid, with the difference
        // formatted to two decimals in the US locale.
        assertTrue(server.payOrders().toString(), server.payOrders().contains(USER + "|34|" + difference + "|unpaid"));
        // Nothing may be taken from the wallet or written to the meter while the order stays
        // unpaid.
        assertEquals(walletBefore, wallet());
        assertTrue(link.written().isEmpty());
    }

    @Test
    public void arrearsOfAMechanicalMeterArePaidFromTheWallet() {
        // The manager reads the post-paid meter 20240004: 7.30 tons this month.
        for (JsonElement row : body("orders/orders", "13800000001").getAsJsonObject("datas").getAsJsonArray("rows")) {
            // Every order row of the manager account gets an end reading 7.3 above its start
            // reading.
            String id = row.getAsJsonObject().get("id").getAsString();
            server.api("orders/update", "13800000001", "id", id, "endCode",
                    String.valueOf(row.getAsJsonObject().get("startCode").getAsDouble() + 7.3));
        }
        bind("00000020240004");
        MainActivity main = logIn();
        JXSBCZSettingActivity jx = openArrears(main);
        waitUntil("the arrears", () -> !text(jx, R.id.qianfei_text).isEmpty() && !text(jx, R.id.balance_text).isEmpty());
        // 7.30 tons at 3.50 yuan: 25.55 yuan, offered rounded up.
        assertEquals("25.55", text(jx, R.id.qianfei_text));
        assertEquals("26", text(jx, R.id.sb_number));

        type(jx, R.id.sb_number, "20");
        click(jx, R.id.add_bt);
        // 20 is below 25.55 and is refused. The 26 that follows is taken in full, so the wallet
        // falls by 2600 rather than 2555.
        assertEquals("不能小于欠费金额", ShadowToast.getTextOfLatestToast());

        long walletBefore = wallet();
        type(jx, R.id.sb_number, "26");
        click(jx, R.id.add_bt);
        runUntil("the arrears to be paid", jx::isFinishing);
        assertEquals("缴费成功", ShadowToast.getTextOfLatestToast());
        assertEquals(walletBefore - 2600, wallet());
        String userCode = meterRecord("00000020240004").get("userCode").getAsString();
        assertEquals("0.00", body("pay/getArrearsSum", USER, "usercode", userCode).get("arrearsSum").getAsString());

        // No arrears left: the screen offers the least payment, and less is refused. The home tab
        // reloads its meter after the payment first.
        settle(2000);
        JXSBCZSettingActivity again = openArrears(main);
        waitUntil("the arrears", () -> !text(again, R.id.qianfei_text).isEmpty() && !text(again, R.id.balance_text).isEmpty());
        assertEquals("0.00", text(again, R.id.qianfei_text));
        type(again, R.id.sb_number, "5");
        click(again, R.id.add_bt);
        assertEquals("充值金额不小于10元", ShadowToast.getTextOfLatestToast());
        // The refused 5 yuan left the wallet where the first payment put it.
        assertEquals(walletBefore - 2600, wallet());
    }

    @Test
    public void myWalletShowsTheBalanceAndTheRecords() throws Exception {
        // The credit guarantees at least one recharge record to show.
        credit("12.34");
        MainActivity main = logIn();
        click(main.findViewById(R.id.main_tab3));
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.ll_wdqb);
        WDQBActivity wdqb = next(WDQBActivity.class);
        waitUntil("the balance", () -> !text(wdqb, R.id.ye_tv).isEmpty());
        // The displayed balance, converted to hundredths, must equal the server wallet.
        assertEquals(wallet(), Math.round(Double.parseDouble(text(wdqb, R.id.ye_tv)) * 100));

        click(wdqb, R.id.ll_czjl);
        JLListActivity recharges = next(JLListActivity.class);
        ListView rows = recharges.findViewById(R.id.lv);
        waitUntil("the recharge records", () -> rows.getAdapter().getCount() > 0);
        assertEquals("充值记录", text(recharges, R.id.tv_layer_head));
        // The assertion expects this test's 12.34 credit in row 0.
        assertTrue(rowText(rows, 0), rowText(rows, 0).contains("+12.34"));

        // A purchase is spent from the wallet: its row shows the meter, not a top-up.
        body("pay/buyRechargeCode", USER, "metercode", "00000020240002", "sum", "1");
        click(wdqb, R.id.ll_xxjl);
        JLListActivity spent = next(JLListActivity.class);
        // The expected row count comes from the server's type 2 account records, read after the
        // purchase above.
        int expected = body("users/getAccounts", USER, "type", "2").getAsJsonObject("datas").getAsJsonArray("rows").size();
        ListView spentRows = spent.findViewById(R.id.lv);
        waitUntil("the consumption records", () -> spentRows.getAdapter().getCount() == expected);
        // rowText joins the money and name views, so the purchase row must show the amount
        // followed by the meter code.
        assertEquals("1.00 00000020240002", rowText(spentRows, 0));
    }

    private static String rowText(ListView list, int position) {
        // A null convertView makes the adapter build a new row view.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_money)).getText() + " " + ((TextView) row.findViewById(R.id.tv_name)).getText();
    }

    @Test
    public void toppingUpTheWalletEndsUnpaid() {
        MainActivity main = logIn();
        click(main.findViewById(R.id.main_tab3));
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.ll_wdqb);
        WDQBActivity wdqb = next(WDQBActivity.class);
        click(wdqb, R.id.cz_bt);
        YHCZActivity yhcz = next(YHCZActivity.class);
        long walletBefore = wallet();
        waitUntil("the balance", () -> !text(yhcz, R.id.ye_tv).isEmpty());

        // Alipay is chosen before the amount, so the server order is expected with 1 and 66.00 and
        // stays unpaid.
        click(yhcz, R.id.alipay_layout);
        type(yhcz, R.id.et_money, "66");
        click(yhcz, R.id.cz_bt);
        waitUntil("the Alipay order", () -> server.payOrders().contains(USER + "|1|66.00|unpaid"));
        // Extra looper time, so a wallet change that came late would still show up below.
        settle(300);
        assertEquals(walletBefore, wallet());
    }

    @Test
    public void aRefusedPurchaseAsksForThePasswordAboveTwoHundredAndAnUnwrittenOneIsResent() throws Exception {
        credit("300");
        MainActivity main = logIn();
        SBCZSettingActivity setting = openRecharge(main);
        // Read after the 300 credit, so the spend below leaves exactly 500 hundredths.
        long shown = wallet();
        // Meanwhile the wallet is spent from another phone, down to 5.00.
        body("pay/buyRechargeCode", USER, "metercode", "00000020240002", "sum", String.valueOf((shown - 500) / 100.0));

        type(setting, R.id.sb_number, "250");
        click(setting, R.id.add_bt);
        // The app waits for a payment to arrive, then gives up.
        runUntil("the purchase to time out", setting::isFinishing);
        assertEquals("充值超时", ShadowToast.getTextOfLatestToast());
        // Every retry the screen started has given up by now.
        run(20000);
        // The timed-out purchase took nothing: the wallet is still 500.
        assertEquals(500, wallet());

        credit("300");
        setting = openRecharge(main);
        type(setting, R.id.sb_number, "250");
        click(setting, R.id.add_bt);
        enterPassword("654321");
        waitUntil("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After another 300 credit the wallet is 30500. The 250 purchase asks for a password, and
        // the wrong one leaves the wallet unchanged.
        assertEquals(30500, wallet());

        // Lets the refusal settle before the second try with the right password.
        run(10000);
        click(setting, R.id.add_bt);
        enterPassword("123456");
        // 30500 - 25000 = 5500 once the purchase is booked.
        waitUntil("the purchase", () -> wallet() == 5500);
        // The phone dies before the meter is reached: the screen that would write it never comes up.
        settle(300);
        // Every pending started intent is consumed, so no SBCZActivity is ever built from them.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }

        StandInMeterLink link = meterInRange();
        long meterBefore = METER.getBalance();
        // Reopening the recharge screen with the meter now in range should offer the unwritten
        // purchase in a dialog.
        SBCZSettingActivity resend = openRecharge(main);
        waitUntil("the unfinished recharge", () -> latestDialog() != null && latestDialog().isShowing()
                && ((TextView) latestDialog().findViewById(R.id.comdialog_msg)).getText().toString().contains("上次充值未完成"));
        latestDialog().findViewById(R.id.comdialog_bt).performClick();
        // 250.00 yuan at 3.50 a ton: 71.43 tons.
        loadIntoMeter(link, meterBefore, 7143);
        // Resending the recharge does not charge the wallet a second time.
        assertEquals(5500, wallet());
    }

    private static void enterPassword(String password) {
        // Expects the password prompt to be the latest dialog, an AlertDialog already showing. The
        // password goes into that dialog's field with id sb_number, the same id as the screen's
        // amount field.
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.sb_number)).setText(password);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper so the positive button's handler runs before the caller checks toasts
        // or the wallet.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
