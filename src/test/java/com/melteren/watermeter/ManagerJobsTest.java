/*
 * Drives the manager's screens end to end through Robolectric and checks each result on screen and
 * through the server's API. The screens cover logging in as the manager, opening the user archive,
 * adding, editing and searching users, recharging and replacing Bluetooth meters, and reading
 * mechanical meters. The helpers chain: logIn opens the third tab, openArchive waits for areas and
 * then users, fillNewUser and addAndOpen build on it, and search waits for a single matching row.
 * Meter tests install a StandInMeterLink before any screen opens. They then pump the main looper
 * with run while the link advertises, until the meter records a purchase. One test briefly points
 * the watermeter.server system property at an unreachable port.
 */
package com.melteren.watermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.qrcode.ScannerActivity;
import com.melteren.watermeter.modules.gl.activity.HBActivity;
import com.melteren.watermeter.modules.gl.activity.HBJLActivity;
import com.melteren.watermeter.modules.gl.activity.JFListActivity;
import com.melteren.watermeter.modules.gl.activity.SBHBActivity;
import com.melteren.watermeter.modules.gl.activity.YHADDActivity;
import com.melteren.watermeter.modules.gl.activity.YHDataEditActivity;
import com.melteren.watermeter.modules.gl.activity.YHEditActivity;
import com.melteren.watermeter.modules.gl.activity.YHLBActivity;
import com.melteren.watermeter.modules.gl.activity.YHLBActivity1;
import com.melteren.watermeter.modules.yhcz.activity.SBCZActivity;
import com.melteren.watermeter.modules.yhcz.activity.SBCZSettingActivity;
import com.melteren.watermeter.modules.gl.model.entity.GLYHentity;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import replacement.meter.StandInMeter;
import replacement.meter.StandInMeterLink;

/** The live version's manager jobs (Fragment4's grid), run as the seeded manager against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ManagerJobsTest extends AppTest {

    /** A new process has no Bluetooth helper yet: the one a former test's application made is let go. */
    @Before
    public void freshBluetoothHelper() {
        // The static helper field can outlive one test's application, so it is cleared first and
        // the getter is called at once, before any screen asks for it.
        MainApplicaton.mBle = null;
        MainApplicaton.getInstance().getmBle();
    }

    /**
     * Logs in with the shared password and the terms box ticked, then switches to the third tab,
     * so callers get a MainActivity already showing the manager grid.
     */
    private static MainActivity logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_ed, phone);
        type(login, R.id.password_ed, "123456");
        ((CheckBox) login.findViewById(R.id.isRead)).setChecked(true);
        click(login, R.id.login_bt);
        MainActivity main = next(MainActivity.class);
        click(main, R.id.main_tab2);
        return main;
    }

    /** User archive: the manager's area, its users shown. */
    private static YHLBActivity openArchive() {
        // 13800000001 is the manager account; both lists fill asynchronously, so each is waited
        // for before its first row is used.
        MainActivity main = logIn("13800000001");
        click(main, R.id.ll_yhda);
        YHLBActivity list = next(YHLBActivity.class);
        ListView areas = (ListView) list.findViewById(R.id.lv);
        waitUntil("areas", () -> areas.getCount() > 0);
        // Clicking the first area is what fills lv_yh, so the second wait also proves that the
        // area click fetched its users.
        areas.performItemClick(null, 0, 0);
        ListView users = (ListView) list.findViewById(R.id.lv_yh);
        waitUntil("users", () -> users.getCount() > 0);
        return list;
    }

    @Test
    public void theArchiveStopsItsSpinnerWhenTheUserListCannotBeFetched() {
        YHLBActivity list = openArchive();
        // Keeps the working address so the finally block can put it back for the tests that
        // follow.
        String reachable = System.getProperty("watermeter.server");
        // Port 1 on loopback normally refuses connections, so the re-clicked area's user fetch
        // fails quickly; the wait then proves the refresh spinner is switched off on that error
        // path.
        System.setProperty("watermeter.server", "http://127.0.0.1:1");
        try {
            ((ListView) list.findViewById(R.id.lv)).performItemClick(null, 0, 0);
            waitUntil("the spinner stopped", () -> !((SwipeRefreshLayout) list.findViewById(R.id.yhll)).isRefreshing());
        } finally {
            System.setProperty("watermeter.server", reachable);
        }
    }

    /** Picks the item at index in the picker dialog that the app shows next. */
    private static void pick(Dialog[] seen, int index) {
        // seen[0] holds the dialog answered last; waiting for a different, showing dialog stops
        // one picker from being answered twice while the next has not opened yet.
        waitUntil("a picker", () -> latestDialog() != null && latestDialog() != seen[0] && latestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) latestDialog();
        seen[0] = dialog;
        // The wheel sits somewhere inside the dialog's view tree, so it is found by type rather
        // than by id.
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        // NumberPicker keeps the value inside its min..max range, so index 0 picks the first entry
        // when the wheel starts at 0.
        wheel.setValue(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming can open the next picker in a later message, so the looper is given time
        // before the next pick.
        settle(50);
    }

    /**
     * Searches depth first, parent before children and children left to right, and returns the
     * first view of that type, the root included, or null when the tree holds none.
     */
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills the add-user form: pickers for device type, meter type, user nature and price; meter number through the scanner. */
    private static YHADDActivity fillNewUser(YHLBActivity list, String meterNumber, String name) {
        click(list, R.id.navigation_user_layout);
        YHADDActivity add = next(YHADDActivity.class);
        // Seeds seen with whatever dialog was already latest, so the first pick waits for a new
        // one rather than reusing it.
        Dialog[] seen = {latestDialog()};
        // Each of these rows opens two pickers in turn, a category and then an item within it,
        // hence two picks per click.
        click(add, R.id.ll_sblx);
        pick(seen, 0);                       // 预付费表
        pick(seen, 0);                       // 蓝牙预付费水表
        click(add, R.id.ll_jg);
        pick(seen, 0);                       // 居民
        pick(seen, 0);                       // 居民用水
        // These permissions are granted up front so the scan click is not held up by a permission
        // request; the next line expects a started activity already recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK);
        click(add, R.id.saoyisao);
        // Robolectric only records started activities, so the scanner is built from the recorded
        // intent with EXTRA_SCAN_TEXT set to the meter number, and its result is handed back to
        // the add screen as a scan.
        Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class,
                new Intent(started).putExtra(ScannerActivity.EXTRA_SCAN_TEXT, meterNumber)).setup().get();
        shadowOf(add).receiveResult(started, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        type(add, R.id.hzxm_value, name);
        type(add, R.id.sjh_value, "13900000009");
        click(add, R.id.ll_dz);
        // The address has its own editor, driven the same way: built from the recorded intent,
        // filled and confirmed, then its result code and intent are passed back.
        Intent edit = shadowOf(add).getNextStartedActivityForResult().intent;
        YHDataEditActivity address = Robolectric.buildActivity(YHDataEditActivity.class, edit).setup().get();
        type(address, R.id.sb_number, "阳光小区5栋501");
        click(address, R.id.add_bt);
        shadowOf(add).receiveResult(edit, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // zm_value is the opening reading; the archive test checks that the server stores it as
        // endCode "3.50".
        type(add, R.id.zm_value, "3.5");
        return add;
    }

    /** Searches the archive and waits for the one row of that meter, under that name. */
    private static GLYHentity search(YHLBActivity list, String keyword, String name) {
        ListView users = (ListView) list.findViewById(R.id.lv_yh);
        type(list, R.id.sb_number, keyword);
        click(list, R.id.qd);
        // Exactly one row under this name is needed, so a list still showing older rows, or the
        // name from before an edit, does not pass the wait.
        waitUntil("search result", () -> users.getCount() == 1 && ((GLYHentity) users.getAdapter().getItem(0)).getName().equals(name));
        return (GLYHentity) users.getAdapter().getItem(0);
    }

    /** Adds a user through the app's add screen and opens it in the edit screen. */
    private static YHEditActivity addAndOpen(YHLBActivity list, String meterNumber, String name) {
        // The add screen must finish before the search, so the search finds the saved user; the
        // only matching row is then opened.
        YHADDActivity add = fillNewUser(list, meterNumber, name);
        click(add, R.id.add_bt);
        waitUntil("the new user saved", add::isFinishing);
        search(list, meterNumber, name);
        ((ListView) list.findViewById(R.id.lv_yh)).performItemClick(null, 0, 0);
        return next(YHEditActivity.class);
    }

    @Test
    public void archiveAddAndEditUser() {
        YHLBActivity list = openArchive();
        // The add-user control is shown for this manager.
        assertEquals(View.VISIBLE, list.findViewById(R.id.navigation_user_layout).getVisibility());
        YHADDActivity add = fillNewUser(list, "20249001", "钱七");
        assertEquals("蓝牙预付费水表", text(add, R.id.sblx_value));
        assertEquals("居民用水", text(add, R.id.jg_value));
        assertEquals("20249001", text(add, R.id.sbh_value));
        click(add, R.id.add_bt);
        waitUntil("the new user saved", add::isFinishing);
        assertEquals("注册用户档案成功", ShadowToast.getTextOfLatestToast());
        GLYHentity added = search(list, "20249001", "钱七");
        assertEquals("阳光小区5栋501", added.getAddress());
        // "1" is the device type stored for the first entries of the device-type pickers.
        assertEquals("1", added.getMeter().getDeviceType());
        // The manager queries the meter on the server; the typed reading 3.5 comes back formatted
        // with two decimals.
        assertTrue(server.api("meter/getMeter", "13800000001", "metercode", "20249001").contains("\"endCode\":\"3.50\""));

        ((ListView) list.findViewById(R.id.lv_yh)).performItemClick(null, 0, 0);
        YHEditActivity edit = next(YHEditActivity.class);
        assertEquals("钱七", text(edit, R.id.yhmc_value));
        // Renames the user and changes the address; once saving closes the screen, search waits
        // until the row shows the new name.
        type(edit, R.id.yhmc_value, "钱七七");
        type(edit, R.id.yhdz_value, "阳光小区5栋502");
        click(edit, R.id.add_bt);
        waitUntil("the edit saved", edit::isFinishing);
        GLYHentity edited = search(list, "20249001", "钱七七");
        assertEquals("阳光小区5栋502", edited.getAddress());
    }

    @Test
    public void duplicateMeterNumberIsRefused() {
        YHLBActivity list = openArchive();
        // 00000020240002 already belongs to a seeded user, so saving must be refused with a toast
        // while the add screen stays open.
        YHADDActivity add = fillNewUser(list, "00000020240002", "重复");
        click(add, R.id.add_bt);
        waitUntil("the refusal", () -> "该表号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // The existing owner's row is still there under its old name.
        search(list, "00000020240002", "李四");
    }

    @Test
    public void rechargeAUsersMeterThenSeeItsPaymentRecords() throws Exception {
        // The meter link is installed before any screen opens, with the meter code, address and
        // advertised name; the meter starts with zero balance and no purchases.
        StandInMeterLink link = StandInMeterLink.install(new StandInMeter("20249003", 0, 0), "00:11:22:33:44:77", "JX00000020249003");
        // Credits 100 to the manager's wallet through the server, which the payment screen must
        // show as "100.00" before money is spent.
        credit("13800000001", "100");
        YHEditActivity edit = addAndOpen(openArchive(), "20249003", "周九");
        // The IC-card payment, first in the session, opens the same payment screen for this user's meter.
        click(edit, R.id.ll_icjf);
        SBCZSettingActivity card = next(SBCZSettingActivity.class);
        assertEquals("20249003", text(card, R.id.meterCode));
        // Closing the card screen lets next() pick up the screen that ll_jf opens rather than this
        // one.
        card.finish();
        click(edit, R.id.ll_jf);
        SBCZSettingActivity setting = next(SBCZSettingActivity.class);
        assertEquals("20249003", text(setting, R.id.meterCode));
        waitUntil("the wallet balance", () -> text(setting, R.id.balance_text).equals("100.00"));
        type(setting, R.id.sb_number, "35");
        click(setting, R.id.add_bt);
        SBCZActivity writing = next(SBCZActivity.class);
        // Up to 60 rounds of 500 ms of looper time, advertising again each round, stopping as soon
        // as the meter counts a purchase.
        for (int i = 0; i < 60 && link.meter().getPurchaseTimes() == 0; i++) {
            run(500);
            link.advertise();
        }
        assertEquals(1000, link.meter().getBalance());          // 35 yuan at 3.50 a ton: 10.00 tons
        // Gives the app time after the write before the payment records are opened.
        settle(1000);

        click(edit, R.id.ll_jfjl);
        JFListActivity records = next(JFListActivity.class);
        ListView rows = (ListView) records.findViewById(R.id.lv);
        waitUntil("the payment record", () -> rows.getCount() == 1);
        // yhbh_value holds the user code, which the server query needs to list this user's
        // charges.
        assertTrue(server.api("pay/getCharges", "13800000001", "usercode", text(edit, R.id.yhbh_value)).contains("\"paySum\":\"35.00\""));
        writing.finish();
    }

    @Test
    public void replaceAMeterAndSeeTheHistory() {
        // 20249102 is the meter that advertises; the user is first added with the old meter
        // 20249002.
        StandInMeterLink link = StandInMeterLink.install(new StandInMeter("20249102", 0, 0), "00:11:22:33:44:66", "JX00000020249102");
        YHEditActivity edit = addAndOpen(openArchive(), "20249002", "孙八");
        click(edit, R.id.ll_hb);
        HBActivity hb = next(HBActivity.class);
        type(hb, R.id.sb_number, "20249102");
        // 12 is the amount carried to the new meter, matching the 1200 balance asserted below;
        // old_code is the old meter's final reading.
        type(hb, R.id.sb_money, "12");
        type(hb, R.id.old_code, "3.5");
        click(hb, R.id.add_bt);
        next(SBHBActivity.class);
        Intent upload = null;
        // Each round drains every service started so far and keeps only the UPMeterDataService
        // intent, the latest one if there are several.
        for (int i = 0; i < 60 && upload == null; i++) {
            run(500);
            link.advertise();
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (UPMeterDataService.class.getName().equals(started.getComponent().getClassName())) {
                    upload = started;
                }
            }
        }
        // The new meter was cleared, set up and loaded with the old meter's 12 tons.
        assertEquals(1200, link.meter().getBalance());
        // The carried amount is written as a single purchase on the new meter.
        assertEquals(1, link.meter().getPurchaseTimes());
        // Robolectric records started services without running them, so the upload service is
        // built from the captured intent and its command run by hand.
        Robolectric.buildService(UPMeterDataService.class, upload).create().startCommand(0, 1);
        waitUntil("the upload", () -> server.api("meter/getMeter", "13800000001", "metercode", "20249102").contains("\"remainNum\":\"12.00\""));

        // Saving from the replacement screen opens the replacement history, which must list this
        // one replacement.
        click(hb, R.id.farm_input_save);
        HBJLActivity history = next(HBJLActivity.class);
        ListView rows = (ListView) history.findViewById(R.id.lv_hbjl);
        waitUntil("the replacement history", () -> rows.getCount() == 1);
        // A server search for the old meter number now finds no user.
        assertTrue(server.api("userinfo/list", "13800000001", "keyword", "20249002").contains("\"rows\":[]"));
    }

    @Test
    public void readMechanicalMetersByArea() {
        // The mechanical-reading job opens from the grid that logIn has already brought up.
        MainActivity main = logIn("13800000001");
        click(main, R.id.ll_jxcb);
        YHLBActivity1 areas = next(YHLBActivity1.class);
        ListView lv = (ListView) areas.findViewById(R.id.lv);
        waitUntil("areas", () -> lv.getCount() > 0);
        lv.performItemClick(null, 0, 0);
        JxcbActivity orders = next(JxcbActivity.class);
        ListView rows = (ListView) orders.findViewById(R.id.lv);
        // One open order is seeded for this area, with a previous reading of 100.00.
        waitUntil("open orders", () -> rows.getCount() == 1);
        assertEquals("赵六", text(orders, R.id.yh));
        assertEquals("100.00", text(orders, R.id.syzm));

        // No reading typed: nothing is sent and the order stays open.
        click(orders, R.id.bc);
        // With no reading typed, the order count stays at 1 after the app has had time, so no
        // order was closed.
        settle(500);
        assertEquals(1, rows.getCount());

        type(orders, R.id.byzm, "112.5");
        click(orders, R.id.bc);
        waitUntil("the order closed", () -> rows.getCount() == 0);
        assertEquals("抄表成功", ShadowToast.getTextOfLatestToast());
        // ycb switches the list to closed orders; this period's usage is 112.50 - 100.00 = 12.50.
        click(orders, R.id.ycb);
        waitUntil("the closed order", () -> rows.getCount() == 1);
        assertEquals("112.50", text(orders, R.id.byzm));
        assertEquals("12.50", text(orders, R.id.dyyl));
    }

    @Test
    public void aUserWithoutMgrIdSeesNewsNotTheGrid() {
        // 13800000002 is a plain user, so the third tab's fragment hides the grid and shows the
        // news header.
        MainActivity main = logIn("13800000002");
        View tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
        assertEquals(View.GONE, tab.findViewById(R.id.ll_gl).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_text).getVisibility());
        assertEquals("资讯", ((TextView) tab.findViewById(R.id.tv_layer_head)).getText().toString());
    }

    private static String text(Activity activity, int id) {
        // Fails with ClassCastException when the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The server's own recharge path credits the wallet. */
    private static void credit(String phone, String yuan) throws Exception {
        // POSTs to the server's admin credit endpoint with phone and sum in the query string; no
        // body is written.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/admin/credit?phone=" + phone + "&sum=" + yuan).openConnection();
        c.setRequestMethod("POST");
        // getResponseCode sends the request; closing the input stream afterwards releases the
        // connection.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** Runs the main looper with its clock moving on, so delayed messages are delivered. */
    private static void run(long millis) {
        // Advances the looper's clock in 100 ms steps, so 500 ms is five steps; the 10 ms real
        // sleep between steps gives other threads a chance to post their results before the next
        // step.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
