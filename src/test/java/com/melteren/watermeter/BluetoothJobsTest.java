/*
 * Drives the app's Bluetooth jobs on Robolectric: the home-tab valve switch, reading one meter,
 * reading several at once, the per-meter commands, and concentrator setup both over the serial
 * link (`StandInConcentratorLink`) and over BLE (`StandInMeterLink`). It also checks
 * SocketThread's frame filter and the single-meter form's input checks. The DeviceClock shadow
 * makes `SystemClock.sleep` block background threads in real time. `live` moves the main looper's
 * clock with wall time, so the app's delayed posts and timeouts fire while the test waits. Each
 * test clears the app's Bluetooth singletons first, and results are checked on the devices and in
 * the server's record, read through `server.api`.
 */
package com.melteren.watermeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melteren.watermeter.modules.ble.BleHelper;
import com.melteren.watermeter.modules.gl.activity.BluetoothUtil;
import com.melteren.watermeter.modules.gl.activity.CZActivity;
import com.melteren.watermeter.modules.gl.activity.CZBListActivity;
import com.melteren.watermeter.modules.gl.activity.DanBiaoBoActivity;
import com.melteren.watermeter.modules.gl.activity.DanBiaoOptActivity;
import com.melteren.watermeter.modules.gl.activity.DanBiaoTypeActivity;
import com.melteren.watermeter.modules.gl.activity.DemoActivity;
import com.melteren.watermeter.modules.gl.activity.DriverListActivity1;
import com.melteren.watermeter.modules.gl.activity.JZQSetingActivity;
import com.melteren.watermeter.modules.gl.activity.JZCBActivity;
import com.melteren.watermeter.modules.gl.activity.SocketThread;
import com.melteren.watermeter.modules.gl.model.entity.MeterVoBL;
import com.melteren.watermeter.modules.yhcz.activity.SBCBActivity;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;
import com.melteren.watermeter.util.APPUtil;
import com.melteren.watermeter.widget.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.meter.StandInConcentrator;
import replacement.meter.StandInConcentratorLink;
import replacement.meter.StandInMeter;
import replacement.meter.StandInMeterLink;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothJobsTest.DeviceClock.class)
public class BluetoothJobsTest extends AppTest {

    /** As on a phone, SystemClock.sleep holds the app's own threads for that long (the main thread's clock still only moves with the looper). */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class DeviceClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // On the main thread it only advances the paused clock, as Robolectric does by
            // default; on other threads it blocks for real, so a worker's pause between frames
            // takes real time.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
            } else {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, which the catch would otherwise clear, so the
                    // caller can still see the interrupt.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static final String USER = "13800000002";

    /** Waits as waitUntil does, but lets the main looper's clock run with real time, so delayed posts fire. */
    static void live(String what, BooleanSupplier condition) {
        // Holds the time of the previous poll; each poll idles the looper for the wall time that
        // passed since then.
        long[] last = {System.currentTimeMillis()};
        waitUntil(what, () -> {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last[0]));
            last[0] = now;
            return condition.getAsBoolean();
        });
    }

    /** Each test is a fresh process: the app's Bluetooth singletons start anew on this test's adapter. */
    @Before
    public void freshProcess() {
        // Nulling the cached ClientManager and BluetoothUtil instances makes the next access build
        // new ones against this test's adapter.
        ReflectionHelpers.setStaticField(ClientManager.class, "mClient", null);
        ReflectionHelpers.setStaticField(BluetoothUtil.class, "bluetoothUtil", null);
        // BleHelper's static scan state from an earlier test would otherwise carry over.
        BleHelper.finish = false;
        BleHelper.deviceAddress = "";
        BleHelper.dataStr = "";
        MainApplicaton.mConnected = false;
        MainApplicaton.mBle = null;
        // Called after `mBle` is set to null, so the earlier test's helper cannot be returned.
        MainApplicaton.getInstance().getmBle();
    }

    /** Logs in through the login screen and brings up the main screen it starts. */
    private static ActivityController<MainActivity> logIn(String phone) {
        // Unlike AccountJobsTest's helper, this one starts from a bare login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_ed, phone);
        type(login, R.id.password_ed, "123456");
        ((CheckBox) login.findViewById(R.id.isRead)).setChecked(true);
        click(login, R.id.login_bt);
        Intent[] main = new Intent[1];
        waitUntil("main screen", () -> {
            Intent i;
            // Drains every started intent and keeps the last MainActivity one.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) {
                    main[0] = i;
                }
            }
            return main[0] != null;
        });
        // Returns the controller rather than the activity, so a caller can pause, stop and restart
        // the main screen.
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup();
    }

    private static JsonObject meterRecord(String code) {
        // The meter's record from the server, under body.userInfos[0].meter.
        return JsonParser.parseString(server.api("meter/getMeter", USER, "metercode", code)).getAsJsonObject()
                .getAsJsonObject("body").getAsJsonArray("userInfos").get(0).getAsJsonObject().getAsJsonObject("meter");
    }

    /** Meter 20240001 with its valve closed, on the meter and in the server's record, as after a close command. */
    private static StandInMeterLink closedMeter() {
        // The two numbers are in hundredths: readsMeter20240002 shows 150075 uploaded as 1500.75
        // and a balance of 4321 shown as 43.21.
        StandInMeterLink link = StandInMeterLink.install("00000020240001", "00:11:22:33:44:01", 150075, 5000);
        link.meter().receive(StandInMeter.valveFrame("00000020240001", false));
        // Type "6" with empty data leaves the server's `fmStatus` at "0", which the out-of-range
        // test checks.
        server.api("meter/UpMeterData", USER, "metercode", "00000020240001", "type", "6", "data", "");
        return link;
    }

    /** Touches the home tab's valve switch as a finger does and confirms the dialog. */
    private static void openValve(MainActivity main) {
        // The switch is used only after the home tab shows the closed state read from the server.
        waitUntil("valve shown closed", () -> "阀门关".equals(text(main, R.id.tv2)));
        Switch sw = (Switch) main.findViewById(R.id.sw_btn);
        // Being pressed during the click makes it look like a finger's touch to a listener that
        // checks `isPressed`, rather than a change made in code.
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheValveFromTheHomeTab() {
        StandInMeterLink link = closedMeter();
        // A nearby device without a name, and the meter under a name its user gave it: the meter
        // is still found by its number.
        StandInMeterLink nameless = StandInMeterLink.install(new StandInMeter("00000020249999", 0, 0), "00:11:22:33:44:99", null);
        // The binding's name no longer matches the meter number; the finally block restores it
        // even if the test fails.
        rename("我家水表");
        try {
            MainActivity main = logIn(USER).get();
            openValve(main);
            // The nameless device is advertised first, so the app meets it before the real meter.
            nameless.advertise();
            link.advertise();
            live("valve open on screen", () -> "阀门开".equals(text(main, R.id.tv2)));
            // `fmStatus` "1" means the server recorded the valve as open.
            live("server record", () -> "1".equals(meterRecord("00000020240001").get("fmStatus").getAsString()));
            assertFalse(link.meter().isValveClosed());
        } finally {
            rename("00000020240001");
        }
    }

    @Test
    public void aMeterOutOfRangeTimesOutAndTheNextTryInRangeWorks() {
        server.api("meter/UpMeterData", USER, "metercode", "00000020240001", "type", "6", "data", "");
        // Bluetooth is on and only another meter is near; the address an earlier session found
        // for mine gets no answer for now.
        StandInMeterLink.install("00000020240002", "00:11:22:33:44:02", 0, 0);
        // Stores the address an earlier session found, so the app goes to that address instead of
        // scanning for it.
        APPUtil.putMac(RuntimeEnvironment.getApplication(), "00000020240001", "00:11:22:33:44:01");
        MainActivity main = logIn(USER).get();
        openValve(main);
        // Twenty-five seconds of looper time in one-second steps, so each delayed post runs at its
        // own time and the connection attempt times out.
        for (int s = 0; s < 25; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("连接失败，请在表计三米以内重试", ShadowToast.getTextOfLatestToast());
        assertEquals("阀门关", text(main, R.id.tv2));
        // The failed attempt changed neither the screen nor the server's record.
        assertEquals("0", meterRecord("00000020240001").get("fmStatus").getAsString());

        // Now meter 20240001 is present and closed, and the same screen retries.
        StandInMeterLink link = closedMeter();
        openValve(main);
        live("valve open on screen", () -> "阀门开".equals(text(main, R.id.tv2)));
        assertFalse(link.meter().isValveClosed());
    }

    @Test
    public void readsMyMeterAndTheHomeTabShowsIt() {
        // The user's meter here is 20240002 (the other jobs use 20240001): his binding is moved to it, and back after.
        rebind("00000020240002");
        try {
            readsMeter20240002();
        } finally {
            rebind("00000020240001");
        }
    }

    /** The id of the user's one binding. */
    private static String binding() {
        // The id of the first entry in body.myMeters.
        return JsonParser.parseString(server.api("meter/getMyMeters", USER)).getAsJsonObject().getAsJsonObject("body")
                .getAsJsonArray("myMeters").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Gives the user's one binding the name given, through the server's own route. */
    private static void rename(String name) {
        server.api("meter/updateMyMeter", USER, "id", binding(), "name", name);
    }

    /** Moves the user's one binding to the meter given, through the server's own routes. */
    private static void rebind(String code) {
        // The old binding's id is read before the new one is added, so the delete removes the old
        // binding and not the new one.
        String binding = binding();
        server.api("meter/addMyMeter", USER, "id", meterRecord(code).get("id").getAsString());
        server.api("meter/delMyMeter", USER, "id", binding);
    }

    private void readsMeter20240002() {
        // The reading screen looks for the meter under its 14-digit number.
        StandInMeterLink link = StandInMeterLink.install(new StandInMeter("00000020240002", 150075, 4321),
                "00:11:22:33:44:02", "JX00000020240002");
        ActivityController<MainActivity> home = logIn(USER);
        MainActivity main = home.get();
        // The home tab shows the balance from the server's record before any reading is taken.
        waitUntil("home shows the meter", () -> text(main, R.id.number6).contains("5.00"));
        click(main, R.id.sbcb);
        SBCBActivity reading = next(SBCBActivity.class);
        // Pausing and stopping the main screen, as when the reading screen covers it, lets the
        // later restart refresh the home tab.
        home.pause().stop();
        // Waits until the reading screen has registered an LE scan callback, so the advertisement
        // below is seen.
        live("scan", () -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        link.advertise();
        // 150075 arrives at the server as 1500.75.
        live("reading uploaded", () -> meterRecord("00000020240002").get("endCode").getAsDouble() == 1500.75);
        live("screen closes", reading::isFinishing);
        home.restart().resume();
        // The new balance, 4321, is shown as 43.21.
        live("home shows the new balance", () -> text(main, R.id.number6).contains("43.21"));
        // The four digit fields show the whole part of 1500.75, from `number4` down to `number1`.
        assertEquals("1500", text(main, R.id.number4) + text(main, R.id.number3) + text(main, R.id.number2) + text(main, R.id.number1));
        // The app wrote at least three frames to the meter during the reading.
        assertTrue(link.written().size() >= 3);
    }

    @Test
    public void readsTheMetersInRangeTogetherAndUploadsEach() {
        StandInMeterLink one = StandInMeterLink.install("00000020240001", "00:11:22:33:44:01", 150075, 4321);
        StandInMeterLink two = StandInMeterLink.install("00000020240002", "00:11:22:33:44:02", 987654, 1200);
        // 13800000001 is the manager account, which can reach the tab-2 tools.
        MainActivity main = logIn("13800000001").get();
        click(main, R.id.main_tab2);
        click(main, R.id.ll_jzcb);
        JZCBActivity batch = next(JZCBActivity.class);
        live("search", () -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        one.advertise();
        two.advertise();
        ListView list = (ListView) batch.findViewById(R.id.lv);
        // The batch screen lists each advertising meter once.
        live("both listed", () -> list.getAdapter().getCount() == 2);
        click(batch, R.id.layout1);
        click(batch, R.id.layout2);
        // Waits for the dialog whose message starts with the batch summary.
        live("batch summary", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("共抄表"));
        // Two meters read, two succeeded and none failed, and the data was saved.
        assertEquals("共抄表2个,成功2个,失败0个,数据以保存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The `qd` button in the next dialog sends the saved readings to the server.
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.qd));
        live("both uploaded", () -> meterRecord("00000020240001").get("endCode").getAsDouble() == 1500.75
                && meterRecord("00000020240002").get("endCode").getAsDouble() == 9876.54);
        // The second meter's balance of 1200 is uploaded as 12.0.
        assertEquals(12.0, meterRecord("00000020240002").get("remainNum").getAsDouble(), 0.001);
    }

    @Test
    public void closesTheValveOfOneMeterInTheList() {
        StandInMeterLink one = StandInMeterLink.install("00000020240001", "00:11:22:33:44:01", 150075, 4321);
        StandInMeterLink two = StandInMeterLink.install("00000020240002", "00:11:22:33:44:02", 987654, 1200);
        MainActivity main = logIn("13800000001").get();
        click(main, R.id.main_tab2);
        click(main, R.id.ll_fmkz);
        CZBListActivity commands = next(CZBListActivity.class);
        one.advertise();
        two.advertise();
        ListView list = (ListView) commands.findViewById(R.id.lv);
        live("both listed", () -> list.getAdapter().getCount() == 2);
        // The row order is not fixed, so the row for meter 20240002 is found by its advertised
        // name.
        int row = ((MeterVoBL) list.getAdapter().getItem(0)).getName().equals("JX00000020240002") ? 0 : 1;
        // `getView` builds that row's view, and its `bt` button sends the close command to that
        // one meter.
        list.getAdapter().getView(row, null, list).findViewById(R.id.bt).performClick();
        live("the meter's answer", () -> latestDialog() instanceof CustomDialog && latestDialog().isShowing());
        assertEquals("操作成功", ((TextView) latestDialog().findViewById(R.id.comdialog_msg)).getText().toString());
        // Only the chosen meter's valve is closed.
        assertTrue(two.meter().isValveClosed());
        assertFalse(one.meter().isValveClosed());
    }

    @Test
    public void singleMeterCommandsFromTheOperatorScreenEachGetTheMetersAnswer() {
        StandInMeterLink link = StandInMeterLink.install("00000020240002", "00:11:22:33:44:02", 987654, 1200);
        MainActivity main = logIn("13800000001").get();
        click(main, R.id.main_tab2);
        click(main, R.id.ll_czy);
        CZActivity hub = next(CZActivity.class);
        // totals (4), display (7), settings (2), clear (3), then the number change (9) last.
        for (int entry : new int[]{R.id.ll_bjzj, R.id.ll_bjxs, R.id.ll_bjsz, R.id.ll_bjqk, R.id.ll_xgbh}) {
            // The count before the command; it must rise by exactly one for each entry.
            int answered = link.meter().getFramesAnswered();
            click(hub, entry);
            CZBListActivity commands = next(CZBListActivity.class);
            ListView list = (ListView) commands.findViewById(R.id.lv);
            // Advertised until listed: the screen's scan may start only after a while.
            live("meter listed", () -> {
                // Advertised on every poll until the meter is listed.
                link.advertise();
                return list.getAdapter().getCount() == 1;
            });
            // The dialog shown before the tap, so a leftover answer dialog is not taken for the
            // new one.
            Dialog before = latestDialog();
            list.getAdapter().getView(0, null, list).findViewById(R.id.bt).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (entry == R.id.ll_xgbh) {
                // The number-change entry asks for the new number in a dialog field `edNumber`.
                EditText number = ReflectionHelpers.getField(latestDialog(), "edNumber");
                number.setText("20240009");
                ((ViewGroup) ((ViewGroup) number.getParent()).getChildAt(2)).getChildAt(1).performClick();
            }
            live("the meter's answer", () -> latestDialog() != before && latestDialog() instanceof CustomDialog
                    && latestDialog().isShowing());
            assertEquals("操作成功", ((TextView) latestDialog().findViewById(R.id.comdialog_msg)).getText().toString());
            assertEquals(answered + 1, link.meter().getFramesAnswered());
            // The dialog and the list screen are closed before the next entry opens its own.
            latestDialog().cancel();
            commands.finish();
        }
        // The clear command left the meter's balance at 0.
        assertEquals(0, link.meter().getBalance());
        // The settings are the meter's own: its user number as the server's recharges set it.
        String userCode = JsonParser.parseString(server.api("meter/getMeter", USER, "metercode", "00000020240002")).getAsJsonObject()
                .getAsJsonObject("body").getAsJsonArray("userInfos").get(0).getAsJsonObject().get("userCode").getAsString();
        // The meter holds the server's `userCode` without its first character, followed by "00".
        assertEquals(userCode.substring(1) + "00", link.meter().getUserNo());
        // The typed number "20240009" reached the meter padded to 14 digits.
        assertEquals("00000020240009", link.meter().getNumber());
    }

    /** Logs in as the manager, finds the concentrator and connects to it as the program does, giving its setup screen. */
    private static JZQSetingActivity setupScreen(StandInConcentratorLink link) {
        MainActivity main = logIn("13800000001").get();
        click(main, R.id.main_tab2);
        click(main, R.id.lyjc);
        // Confirms the kind dialog with its default choice, which leads to the serial device list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DriverListActivity1 devices = next(DriverListActivity1.class);
        link.announce();
        ListView list = (ListView) devices.findViewById(R.id.deviceListView);
        // Waits until the row is also laid out as a child, because the context menu is opened on
        // that child view.
        live("concentrator listed", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        list.showContextMenuForChild(list.getChildAt(0));
        AlertDialog menu = (AlertDialog) latestDialog();
        assertEquals("连接", menu.getListView().getAdapter().getItem(1).toString());
        // Item 1 of the menu is "连接" (connect), as checked just above.
        menu.getListView().performItemClick(null, 1, 1);
        JZQSetingActivity setup = next(JZQSetingActivity.class);
        return setup;
    }

    /** As setupScreen, for the kind chosen (1: 4.0 concentrator, 2: 5.0 gateway) found by the BLE scan and tapped. */
    private static JZQSetingActivity bleSetupScreen(StandInMeterLink link, int kind) {
        MainActivity main = logIn("13800000001").get();
        click(main, R.id.main_tab2);
        click(main, R.id.lyjc);
        AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the kind by its index in the dialog's list before confirming.
        kinds.getListView().performItemClick(null, kind, kind);
        kinds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DriverListActivity1 devices = next(DriverListActivity1.class);
        link.advertise();
        ListView list = (ListView) devices.findViewById(R.id.deviceListView);
        live("device listed", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Backing out of the first attempt and tapping again starts its timeout afresh.
        latestDialog().cancel();
        list.performItemClick(null, 0, 0);
        return next(JZQSetingActivity.class);
    }

    /** Opens a field's option list as a tap does and picks the option. */
    private static void choose(android.app.Activity screen, int field, String option) {
        click(screen, field);
        // The option list is the screen's `popup` field, read by reflection.
        ListView options = ((PopupWindow) ReflectionHelpers.getField(screen, "popup")).getContentView().findViewById(R.id.listView);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            // The loop does not stop at a match; it clicks every row whose text equals the option.
            if (option.equals(((TextView) row.findViewById(R.id.text_area_type)).getText().toString())) {
                options.performItemClick(row, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void readsTheConcentratorsAreaCodeOverTheSerialLink() throws Exception {
        // A concentrator with number 20249901 and area code "571".
        StandInConcentratorLink link = StandInConcentratorLink.install("20249901", "00:11:22:33:55:01", "571");
        click(setupScreen(link), R.id.ll_djzqh);
        live("the concentrator's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).startsWith("集中器号"));
        // The area code comes back padded to 15 digits: "571" shows as "000000000000571".
        assertEquals("集中器号为：000000000000571", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void findsABluetooth40ConcentratorByItsScanAndReadsItsAreaCode() {
        StandInMeterLink link = StandInMeterLink.install(new StandInConcentrator("20249906", "576"),
                "00:11:22:33:55:06", "JX20249906");
        JZQSetingActivity setup = bleSetupScreen(link, 1);
        // The 4.0 kind opens the setup screen with the "集中器管理4.0" heading.
        assertEquals("集中器管理4.0", text(setup, R.id.tv_layer_head));
        click(setup, R.id.ll_djzqh);
        live("the concentrator's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).startsWith("集中器号"));
        assertEquals("集中器号为：000000000000576", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void writesMeterNumbersToTheBluetooth50GatewayReadsThemBackScansAndReadsTheMeters() {
        StandInConcentrator gateway = new StandInConcentrator("20249907", "577");
        StandInMeterLink link = StandInMeterLink.install(gateway, "00:11:22:33:55:07", "JX20249907");
        List<StandInMeterLink> meters = new ArrayList<>();
        for (String n : new String[]{"11", "12"}) {
            StandInMeter meter = new StandInMeter("000000202400" + n, 0, 0);
            // Each meter is attached to the gateway and also advertised over BLE for the chooser's
            // scan.
            gateway.attach(meter);
            meters.add(StandInMeterLink.install(meter, "00:11:22:33:44:" + n, "JX000000202400" + n));
        }
        JZQSetingActivity setup = bleSetupScreen(link, 2);
        assertEquals("集中器管理5.0", text(setup, R.id.tv_layer_head));

        // Write: the chooser's scan finds both meters, all are picked and written as one page.
        click(setup, R.id.ll_xbh);
        Dialog chooser = latestDialog();
        // The screen's `lv` field holds the chooser's list; reading the numbers back replaces it,
        // which is how the wait below tells the two apart.
        ListView found = ReflectionHelpers.getField(setup, "lv");
        live("meters found", () -> {
            meters.forEach(StandInMeterLink::advertise);
            return found.getAdapter().getCount() == 2;
        });
        click(chooser.findViewById(R.id.layout1));
        click(chooser.findViewById(R.id.layout2));
        // The gateway's "写表号成功" (numbers written) title.
        live("the gateway's answer", () -> "写表号成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

        // Read back: the gateway's page lists them with their addresses.
        click(setup, R.id.ll_dbh);
        live("the numbers read", () -> ReflectionHelpers.getField(setup, "lv") != found);
        ListView read = ReflectionHelpers.getField(setup, "lv");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < read.getAdapter().getCount(); i++) {
            MeterVoBL row = (MeterVoBL) read.getAdapter().getItem(i);
            rows.add(row.getName() + " " + row.getMeter());
        }
        // Sorted, so the check does not depend on the order in which the gateway returns the
        // meters.
        rows.sort(null);
        // Each row is the meter number, then its address without colons: 00:11:22:33:44:11 becomes
        // 001122334411.
        assertEquals("[00000020240011 001122334411, 00000020240012 001122334412]", rows.toString());
        latestDialog().dismiss();

        // Scan, then cumulative read: the gateway asks each meter it holds once each time.
        for (int row : new int[]{R.id.ll_sm, R.id.ll_ljcb1}) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            click(setup, row);
            live("the gateway's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                    && "操作成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        }
        for (StandInMeterLink m : meters) {
            // Scan and cumulative read each asked every meter once, so each meter answered two
            // frames.
            assertEquals(2, m.meter().getFramesAnswered());
        }
    }

    @Test
    public void showsAndSetsTheConcentratorsBaudRates() throws Exception {
        StandInConcentratorLink link = StandInConcentratorLink.install("20249902", "00:11:22:33:55:02", "572");
        click(setupScreen(link), R.id.ll_szbtl);
        DanBiaoBoActivity baud = next(DanBiaoBoActivity.class);
        // The screen first shows both channels' rates as read from the concentrator.
        live("the concentrator's rates", () -> "9600".equals(text(baud, R.id.btl)) && "2400".equals(text(baud, R.id.bt2)));
        assertEquals("无", text(baud, R.id.jyw1));
        assertEquals("偶", text(baud, R.id.jyw2));
        choose(baud, R.id.btl, "19200");
        choose(baud, R.id.jyw1, "奇");
        click(baud, R.id.submit1);
        live("the concentrator's answer", () -> "设置上行波特率成功".equals(ShadowToast.getTextOfLatestToast()));
        // Each channel is {rate, parity}: 19200 with odd parity gives {19200, 1}, and channel 2
        // keeps {2400, 2}, its even parity.
        assertArrayEquals(new int[]{19200, 1}, link.concentrator().getChannel(1));
        assertArrayEquals(new int[]{2400, 2}, link.concentrator().getChannel(2));
    }

    @Test
    public void showsAndSetsTheConcentratorsMeterType() throws Exception {
        StandInConcentratorLink link = StandInConcentratorLink.install("20249903", "00:11:22:33:55:03", "573");
        click(setupScreen(link), R.id.ll_szjzq);
        DanBiaoTypeActivity type = next(DanBiaoTypeActivity.class);
        // The product id shows the concentrator number padded to 14 digits.
        live("the concentrator's type", () -> "00000020249903".equals(text(type, R.id.prdId)));
        assertEquals("901F 水表 GPRS 无线", text(type, R.id.zclx) + " " + text(type, R.id.zcblx) + " "
                + text(type, R.id.sx) + " " + text(type, R.id.xx));
        choose(type, R.id.zcblx, "热表");
        click(type, R.id.submit);
        live("the concentrator's answer", () -> "集中器类型配置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Choosing "热表" (heat meter) ends with the concentrator's meter type set to 0x20.
        assertEquals(0x20, link.concentrator().getMeterType());
    }

    @Test
    public void readsCollectsRenumbersAndClosesTheValveOfAMeterBehindTheConcentrator() throws Exception {
        StandInConcentratorLink link = StandInConcentratorLink.install("20249904", "00:11:22:33:55:04", "574");
        // A reading of 50000 hundredths, which the form shows as 500m³.
        StandInMeter behind = new StandInMeter("20240003", 50000, 800);
        link.concentrator().attach(behind);
        click(setupScreen(link), R.id.ll_sbwh);
        DanBiaoOptActivity form = next(DanBiaoOptActivity.class);
        click(form, R.id.readB);
        live("the meter's number", () -> "20240003".equals(text(form, R.id.biaohaoEt)));
        assertEquals("0", text(form, R.id.biaohao_head));
        // The form's buttons are disabled while a request runs; each step waits for them to be
        // enabled again before the next click.
        live("the form's buttons back", () -> form.findViewById(R.id.collectB).isEnabled());
        click(form, R.id.collectB);
        live("the meter's reading", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "读表成功[测试模式]".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("表号：20240003\n累积量：500m³\n数据情况：正常"));
        live("the form's buttons back", () -> form.findViewById(R.id.updateB).isEnabled());
        type(form, R.id.xinbiaohaoEt, "20240013");
        click(form, R.id.updateB);
        live("the meter's answer", () -> "表号修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The typed number "20240013" reaches the meter padded to 14 digits.
        assertEquals("00000020240013", behind.getNumber());
        live("the form's buttons back", () -> form.findViewById(R.id.closeB).isEnabled());
        type(form, R.id.biaohaoEt, "20240013");
        click(form, R.id.closeB);
        live("the meter's answer", () -> "阀门操作成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(behind.isValveClosed());
        // The static `dealSuccess` flag is also left true.
        assertTrue(DanBiaoOptActivity.dealSuccess);
    }

    @Test
    public void showsAndSetsTheConcentratorsNetworkAndRefusesABadPort() throws Exception {
        StandInConcentratorLink link = StandInConcentratorLink.install("20249905", "00:11:22:33:55:05", "575");
        click(setupScreen(link), R.id.ll_szwkcs);
        DemoActivity net = next(DemoActivity.class);
        live("the concentrator's network", () -> "10.0.0.5".equals(text(net, R.id.send_edfour)));
        assertEquals("5001 10.0.0.20 10.0.0.1", text(net, R.id.send_edfive) + " " + text(net, R.id.send_ed) + " "
                + text(net, R.id.send_edto));
        type(net, R.id.send_edfour, "10.0.0.9");
        type(net, R.id.send_edfive, "80");
        click(net, R.id.send);
        // Port 80 is refused at once, without contacting the concentrator.
        assertEquals("端口不合法（9999）！", ShadowToast.getTextOfLatestToast());
        type(net, R.id.send_edfive, "6002");
        click(net, R.id.send);
        live("the concentrator's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "设置IP端口成功！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The concentrator now holds the new address and port.
        assertEquals("10.0.0.9:6002", link.concentrator().getServerAddress());
    }

    @Test
    public void theSerialReaderPassesOnlyFramesWithTheRightChecksum() {
        byte[] readArea = {0x68, 0x20, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
                (byte) 0xAA, 0x03, 0x03, (byte) 0x81, 0x0B, 0x00, (byte) 0xC0, 0x16};
        // The concentrator's answer to `readArea`; the filter must pass it unchanged.
        byte[] good = new StandInConcentrator("20249901", "571").receive(readArea);
        byte[] bad = good.clone();
        // Flipping one bit of the copy leaves its checksum wrong.
        bad[20] ^= 0x01;
        List<byte[]> passed = new ArrayList<>();
        // Collects every frame the reader broadcasts as "BLUEMESSAGE_RECEIVER" with a "data"
        // extra.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passed.add(intent.getByteArrayExtra("data"));
            }
        }, new IntentFilter("BLUEMESSAGE_RECEIVER"));
        List<Byte> stream = new ArrayList<>();
        // Two leading 0xFE bytes, then the bad frame, then the good one: exactly one frame, the
        // good one, may come out.
        for (byte b : new byte[]{(byte) 0xFE, (byte) 0xFE}) stream.add(b);
        for (byte b : bad) stream.add(b);
        for (byte b : good) stream.add(b);
        // `handleData` is fed the bytes directly, with no socket behind it.
        new SocketThread(RuntimeEnvironment.getApplication()).handleData(stream);
        // Running the looper delivers the broadcasts to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, passed.size());
        assertArrayEquals(good, passed.get(0));
    }

    @Test
    public void theSingleMeterFormRefusesAnEmptyNumberAndAChannelOutOfRange() {
        DanBiaoOptActivity form = Robolectric.buildActivity(DanBiaoOptActivity.class).setup().get();
        type(form, R.id.biaohaoEt, "");
        click(form, R.id.closeB);
        // An empty meter number is refused first.
        assertEquals("请输入表号！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.biaohao_head, "00");
        type(form, R.id.biaohaoEt, "20240001");
        type(form, R.id.tdhEt, "63");
        click(form, R.id.closeB);
        // With a number present, channel "63" gives the "通道号不合法！" (invalid channel) toast.
        assertEquals("通道号不合法！", ShadowToast.getTextOfLatestToast());
    }
}
