package com.melteren.watermeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melteren.watermeter.modules.ble.BleHelper;
import com.melteren.watermeter.modules.gl.activity.BluetoothUtil;
import com.melteren.watermeter.modules.gl.activity.CZBListActivity;
import com.melteren.watermeter.modules.gl.activity.DanBiaoOptActivity;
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
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
            } else {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static final String USER = "13800000002";

    /** Waits as waitUntil does, but lets the main looper's clock run with real time, so delayed posts fire. */
    static void live(String what, BooleanSupplier condition) {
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
        ReflectionHelpers.setStaticField(ClientManager.class, "mClient", null);
        ReflectionHelpers.setStaticField(BluetoothUtil.class, "bluetoothUtil", null);
        BleHelper.finish = false;
        BleHelper.deviceAddress = "";
        BleHelper.dataStr = "";
        MainApplicaton.mConnected = false;
        MainApplicaton.mBle = null;
        MainApplicaton.getInstance().getmBle();
    }

    /** Logs in through the login screen and brings up the main screen it starts. */
    private static ActivityController<MainActivity> logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_ed, phone);
        type(login, R.id.password_ed, "123456");
        ((CheckBox) login.findViewById(R.id.isRead)).setChecked(true);
        click(login, R.id.login_bt);
        Intent[] main = new Intent[1];
        waitUntil("main screen", () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) {
                    main[0] = i;
                }
            }
            return main[0] != null;
        });
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup();
    }

    private static JsonObject meterRecord(String code) {
        return JsonParser.parseString(server.api("meter/getMeter", USER, "metercode", code)).getAsJsonObject()
                .getAsJsonObject("body").getAsJsonArray("userInfos").get(0).getAsJsonObject().getAsJsonObject("meter");
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Meter 20240001 with its valve closed, on the meter and in the server's record, as after a close command. */
    private static StandInMeterLink closedMeter() {
        StandInMeterLink link = StandInMeterLink.install("20240001", "00:11:22:33:44:01", 150075, 5000);
        link.meter().receive(StandInMeter.valveFrame("20240001", false));
        server.api("meter/UpMeterData", USER, "metercode", "20240001", "type", "6", "data", "");
        return link;
    }

    /** Touches the home tab's valve switch as a finger does and confirms the dialog. */
    private static void openValve(MainActivity main) {
        waitUntil("valve shown closed", () -> "阀门关".equals(text(main, R.id.tv2)));
        Switch sw = (Switch) main.findViewById(R.id.sw_btn);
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
        MainActivity main = logIn(USER).get();
        openValve(main);
        link.advertise();
        live("valve open on screen", () -> "阀门开".equals(text(main, R.id.tv2)));
        live("server record", () -> "1".equals(meterRecord("20240001").get("fmStatus").getAsString()));
        assertFalse(link.meter().isValveClosed());
    }

    @Test
    public void aMeterOutOfRangeTimesOutAndTheNextTryInRangeWorks() {
        server.api("meter/UpMeterData", USER, "metercode", "20240001", "type", "6", "data", "");
        // Bluetooth is on and only another meter is near; the address an earlier session found
        // for mine gets no answer for now.
        StandInMeterLink.install("20240002", "00:11:22:33:44:02", 0, 0);
        APPUtil.putMac(RuntimeEnvironment.getApplication(), "20240001", "00:11:22:33:44:01");
        MainActivity main = logIn(USER).get();
        openValve(main);
        for (int s = 0; s < 25; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("连接失败，请在表计三米以内重试", ShadowToast.getTextOfLatestToast());
        assertEquals("阀门关", text(main, R.id.tv2));
        assertEquals("0", meterRecord("20240001").get("fmStatus").getAsString());

        StandInMeterLink link = closedMeter();
        openValve(main);
        live("valve open on screen", () -> "阀门开".equals(text(main, R.id.tv2)));
        assertFalse(link.meter().isValveClosed());
    }

    @Test
    public void readsMyMeterAndTheHomeTabShowsIt() {
        // The reading screen looks for the meter under its 14-digit number.
        StandInMeterLink link = StandInMeterLink.install(new StandInMeter("20240001", 150075, 4321),
                "00:11:22:33:44:01", "JX00000020240001");
        ActivityController<MainActivity> home = logIn(USER);
        MainActivity main = home.get();
        waitUntil("home shows the meter", () -> text(main, R.id.number6).contains("20.00"));
        click(main, R.id.sbcb);
        SBCBActivity reading = next(SBCBActivity.class);
        home.pause().stop();
        live("scan", () -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        link.advertise();
        live("reading uploaded", () -> meterRecord("20240001").get("endCode").getAsDouble() == 1500.75);
        live("screen closes", reading::isFinishing);
        home.restart().resume();
        live("home shows the new balance", () -> text(main, R.id.number6).contains("43.21"));
        assertEquals("1500", text(main, R.id.number4) + text(main, R.id.number3) + text(main, R.id.number2) + text(main, R.id.number1));
        assertTrue(link.written().size() >= 3);
    }

    @Test
    public void readsTheMetersInRangeTogetherAndUploadsEach() {
        StandInMeterLink one = StandInMeterLink.install("20240001", "00:11:22:33:44:01", 150075, 4321);
        StandInMeterLink two = StandInMeterLink.install("20240002", "00:11:22:33:44:02", 987654, 1200);
        MainActivity main = logIn("13800000001").get();
        click(main, R.id.main_tab2);
        click(main, R.id.ll_jzcb);
        JZCBActivity batch = next(JZCBActivity.class);
        live("search", () -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        one.advertise();
        two.advertise();
        ListView list = (ListView) batch.findViewById(R.id.lv);
        live("both listed", () -> list.getAdapter().getCount() == 2);
        click(batch, R.id.layout1);
        click(batch, R.id.layout2);
        live("batch summary", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("共抄表"));
        assertEquals("共抄表2个,成功2个,失败0个,数据以保存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.qd).performClick();
        live("both uploaded", () -> meterRecord("20240001").get("endCode").getAsDouble() == 1500.75
                && meterRecord("20240002").get("endCode").getAsDouble() == 9876.54);
        assertEquals(12.0, meterRecord("20240002").get("remainNum").getAsDouble(), 0.001);
    }

    @Test
    public void closesTheValveOfOneMeterInTheList() {
        StandInMeterLink one = StandInMeterLink.install("20240001", "00:11:22:33:44:01", 150075, 4321);
        StandInMeterLink two = StandInMeterLink.install("20240002", "00:11:22:33:44:02", 987654, 1200);
        MainActivity main = logIn("13800000001").get();
        click(main, R.id.main_tab2);
        click(main, R.id.ll_fmkz);
        CZBListActivity commands = next(CZBListActivity.class);
        one.advertise();
        two.advertise();
        ListView list = (ListView) commands.findViewById(R.id.lv);
        live("both listed", () -> list.getAdapter().getCount() == 2);
        int row = ((MeterVoBL) list.getAdapter().getItem(0)).getName().equals("JX20240002") ? 0 : 1;
        list.getAdapter().getView(row, null, list).findViewById(R.id.bt).performClick();
        live("the meter's answer", () -> latestDialog() instanceof CustomDialog && latestDialog().isShowing());
        assertEquals("操作成功", ((TextView) latestDialog().findViewById(R.id.comdialog_msg)).getText().toString());
        assertTrue(two.meter().isValveClosed());
        assertFalse(one.meter().isValveClosed());
    }

    @Test
    public void readsTheConcentratorsAreaCodeOverTheSerialLink() throws Exception {
        StandInConcentratorLink link = StandInConcentratorLink.install("20249901", "00:11:22:33:55:01", "571");
        MainActivity main = logIn("13800000001").get();
        click(main, R.id.main_tab2);
        click(main, R.id.lyjc);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DriverListActivity1 devices = next(DriverListActivity1.class);
        link.announce();
        ListView list = (ListView) devices.findViewById(R.id.deviceListView);
        live("concentrator listed", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        list.showContextMenuForChild(list.getChildAt(0));
        AlertDialog menu = (AlertDialog) latestDialog();
        assertEquals("连接", menu.getListView().getAdapter().getItem(1).toString());
        menu.getListView().performItemClick(null, 1, 1);
        JZQSetingActivity setup = next(JZQSetingActivity.class);
        click(setup, R.id.ll_djzqh);
        live("the concentrator's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != menu
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).startsWith("集中器号"));
        assertEquals("集中器号为：000000000000571", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theSerialReaderPassesOnlyFramesWithTheRightChecksum() {
        byte[] readArea = {0x68, 0x20, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
                (byte) 0xAA, 0x03, 0x03, (byte) 0x81, 0x0B, 0x00, (byte) 0xC0, 0x16};
        byte[] good = new StandInConcentrator("20249901", "571").receive(readArea);
        byte[] bad = good.clone();
        bad[20] ^= 0x01;
        List<byte[]> passed = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passed.add(intent.getByteArrayExtra("data"));
            }
        }, new IntentFilter("BLUEMESSAGE_RECEIVER"));
        List<Byte> stream = new ArrayList<>();
        for (byte b : new byte[]{(byte) 0xFE, (byte) 0xFE}) stream.add(b);
        for (byte b : bad) stream.add(b);
        for (byte b : good) stream.add(b);
        new SocketThread(RuntimeEnvironment.getApplication()).handleData(stream);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, passed.size());
        assertArrayEquals(good, passed.get(0));
    }

    @Test
    public void theSingleMeterFormRefusesAnEmptyNumberAndAChannelOutOfRange() {
        DanBiaoOptActivity form = Robolectric.buildActivity(DanBiaoOptActivity.class).setup().get();
        type(form, R.id.biaohaoEt, "");
        click(form, R.id.closeB);
        assertEquals("请输入表号！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.biaohao_head, "00");
        type(form, R.id.biaohaoEt, "20240001");
        type(form, R.id.tdhEt, "63");
        click(form, R.id.closeB);
        assertEquals("通道号不合法！", ShadowToast.getTextOfLatestToast());
    }
}
