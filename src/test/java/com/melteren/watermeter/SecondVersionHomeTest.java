/*
 * Drives the home, Bluetooth reading, purchase, arrears, message, analysis and life screens under
 * Robolectric after a real login. Results are checked on screen, on the meter object behind the
 * Bluetooth shadows, and through the test server. Meters are added to the user's account with
 * direct server calls before login, then chosen from the home drop-down through switchTo.
 * Bluetooth tests install a meter link first, open the connect screen, advertise the meter, and
 * then advance the main looper with pass so that the app's timers and the meter's radio thread
 * both move on. resetStatics clears the static connection and login state and is shared with the
 * account tests.
 */
package com.melteren.watermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.activity.CaptureActivity;
import com.melteren.watermeter.analysis.fragement.StatisticsFragment;
import com.melteren.watermeter.base.ResultActivity;
import com.melteren.watermeter.bean.DeviceListBean;
import com.melteren.watermeter.life.activity.WebActivity;
import com.melteren.watermeter.manager.activity.mechanics.ManualPurchaseActivity;
import com.melteren.watermeter.readMeter.activity.DeviceConnectActivity;
import com.melteren.watermeter.readMeter.activity.MessageActivity;
import com.melteren.watermeter.readMeter.activity.PurchaseActivity;
import com.melteren.watermeter.readMeter.activity.PurchasePropertyFeeActivity;
import com.melteren.watermeter.readMeter.activity.SendNotifyActivity;
import com.melteren.watermeter.user.activity.LoginActivity;
import com.melteren.watermeter.utils.BluetoothUtil;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import replacement.meter.StandInMeter;
import replacement.meter.StandInMeterLink;

/** The second version's home tabs after its login: readings, Bluetooth read, buying, arrears, messages, analysis, life. */
@RunWith(RobolectricTestRunner.class)
public class SecondVersionHomeTest extends AppTest {

    private static final String USER = "13800000002";

    /** Each test starts as a fresh process would: no Bluetooth link or login held from an earlier one. */
    @Before
    public void freshProcess() {
        resetStatics();
    }

    static void resetStatics() {
        // These fields are static, so they would otherwise outlive a test within the same JVM.
        // Each is set back to null, and connectState to 0.
        MyApp.mBluetoothLeService = null;
        MyApp.mBluetoothGatt = null;
        MyApp.gattServices = null;
        MyApp.DEVICE_ADDRESS = null;
        MyApp.DEVICE_NAME = null;
        MyApp.connectedDevice = null;
        BluetoothUtil.connectState = 0;
        MainApplicaton.loginResultVBack = null;
    }

    /**
     * Every account in these tests is logged in through the screen with the password 123456.
     */
    private static MainActivity loginAs(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, phone);
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        return next(MainActivity.class);
    }

    /** Logs in as the user and waits for the home tab to show the meter named title. */
    private static MainActivity home(String title) {
        MainActivity main = loginAs(USER);
        // Callers pass the meter number or name that the title should show once that meter's
        // readings have loaded.
        waitUntil("home readings", () -> title.equals(text(main, R.id.tvBaseTitle)));
        return main;
    }

    /** The meter 20240001 behind the Bluetooth shadows, with reading and balance in hundredths. */
    private static StandInMeterLink meter(StandInMeter meter) {
        // Installs a link for meter with a fixed address and a device name of "JX" plus its
        // number, for example "JX00000020240001", then binds the LE service. Tests call this
        // before home.
        StandInMeterLink link = StandInMeterLink.install(meter, "00:11:22:33:44:55", "JX" + meter.getNumber());
        StandInMeterLink.bindLeService();
        return link;
    }

    /** Runs the app's clock ms forward in small steps, with real time between for the meter's radio thread. */
    private static void pass(long ms) {
        // Steps of 100 ms round up: pass(150) runs two steps and pass(6000) runs sixty. Each step
        // idles the main looper for 100 ms of app time, then settle gives 20 ms of real time.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle(20);
        }
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String meterJson() {
        // Queries whichever device the signed-in user info points at now, so after switchTo it
        // follows the new meter.
        return server.uis("smartWaterMeter/queryWaterMeterInfo", USER,
                "deviceId", String.valueOf(MyApp.getAppInstance().getUserInfo().getDeviceId()));
    }

    private static String wallet(String phone) {
        return server.uis("money/getUserMoneyInfo", phone);
    }

    private static long cents(String walletJson) {
        // The greedy .* picks the last "reResult": number, which is in cents, for example 2500 for
        // 25 yuan.
        return Long.parseLong(walletJson.replaceAll(".*\"reResult\":(\\d+).*", "$1"));
    }

    /** The TextView under root showing text containing s, or null. */
    static TextView find(View root, String s) {
        // Searches depth first, root before children, matching by substring, so "12.34" finds a
        // view showing "+12.34元".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(s)) {
            return (TextView) root;
        }
        // Views that are not groups skip the loop, and the first match in child order is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), s);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean shows(View root, String s) {
        return find(root, s) != null;
    }

    /** Picks the meter from the home tab's drop-down list and waits for the home to show it by its name. */
    private static void switchTo(MainActivity main, String meterNo, String name) {
        click(main, R.id.imgLeft);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_tab_0");
        // The drop-down is read by reflection from the home fragment's private field listView. Its
        // rows are read only after the adapter is set.
        ListView list = ReflectionHelpers.getField(home, "listView");
        waitUntil("meter list", () -> list.getAdapter() != null);
        for (int row = 0; row < list.getCount(); row++) {
            // Each row is a DeviceListBean.HomeDeviceListBean, and every row whose meter number
            // matches is clicked.
            if (meterNo.equals(((DeviceListBean.HomeDeviceListBean) list.getItemAtPosition(row)).getMeterNo())) {
                list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            }
        }
        // The switch counts as done only once the home title shows name.
        waitUntil("meter " + name, () -> name.equals(text(main, R.id.tvBaseTitle)));
    }

    @Test
    public void switchingMetersReloadsReadingsAndAnalysis() {
        server.uis("smartWaterMeter/addSmartWaterMeter", USER, "meterNo", "00000020240002", "deviceName", "厨房水表");
        MainActivity main = home("00000020240001");
        // tv_use must show exactly the thisMonthAmount string the server returns.
        assertTrue(meterJson().contains("\"thisMonthAmount\":\"" + text(main, R.id.tv_use) + "\""));
        assertEquals(main.getString(R.string.valveOpen), text(main, R.id.tv_valve));
        click(main, R.id.main_tab1);
        // Lets the analysis tab load before its total is compared with the server's eCode.
        pass(500);
        waitUntil("usage of 20240001", () -> meterJson().contains("\"eCode\":\"" + text(main, R.id.tv_userTotal) + "\""));

        click(main, R.id.main_tab0);
        switchTo(main, "00000020240002", "厨房水表");
        // The second meter has no reading, so the analysis total drops to 0.00, and the user info
        // now holds that meter's number.
        waitUntil("analysis reloaded", () -> "0.00".equals(text(main, R.id.tv_userTotal)));
        assertEquals("00000020240002", MyApp.getAppInstance().getUserInfo().getMeterNo());
    }

    @Test
    public void readsTheMeterOverBluetooth() {
        // The reading 1875 and the balance 4200 are in hundredths, that is 18.75 and 42.00.
        StandInMeterLink link = meter(new StandInMeter("00000020240001", 1875, 4200));
        MainActivity main = home("00000020240001");
        click(main, R.id.imgRefresh);
        DeviceConnectActivity connect = next(DeviceConnectActivity.class);
        // Real time for the connect screen to start before the meter advertises.
        settle(300);
        link.advertise();
        // Sixty 100 ms steps for connecting, reading and uploading.
        pass(6000);
        waitUntil("upload", connect::isFinishing);
        // The reading of 1875 hundredths must reach the server as "18.75".
        assertTrue(meterJson(), meterJson().contains("\"eCode\":\"18.75\""));
        // Read number, read data and force cancel went out; the home reloads with the new month's use.
        assertEquals(3, link.meter().getFramesAnswered());
        waitUntil("home reloaded", () -> "8.75".equals(text(main, R.id.tv_use)));
    }

    @Test
    public void connectsToTheMeterOfAScannedQrCode() {
        // The manager adds a meter of type 17 with company and price id 1; the ordinary user then
        // adds it to his own devices.
        server.uis("smartWaterManage/addUserMeter", "13800000001", "meterNo", "00000020246666", "meterType", "17", "qyId", "1",
                "priceId", "1", "userName", "张三");
        server.uis("smartWaterMeter/addSmartWaterMeter", USER, "meterNo", "00000020246666", "deviceName", "IC卡水表");
        StandInMeterLink link = meter(new StandInMeter("00000020246666", 2010, 4200));
        MainActivity main = home("00000020240001");
        switchTo(main, "00000020246666", "IC卡水表");
        // Recharging an IC-card meter not yet connected scans its code first.
        click(main, R.id.ll_recharge);
        // Builds CaptureActivity from the intent the app started, adding the meter number as
        // scanned text so that no camera read is needed.
        Robolectric.buildActivity(CaptureActivity.class,
                new Intent(started(CaptureActivity.class)).putExtra(CaptureActivity.EXTRA_SCAN_TEXT, "00000020246666")).setup();
        next(DeviceConnectActivity.class);
        settle(300);
        link.advertise();
        pass(4000);
        next(PurchaseActivity.class);
        // The reading of 2010 hundredths reaches the server as "20.10" while connecting, before
        // any purchase is made.
        assertTrue(meterJson(), meterJson().contains("\"eCode\":\"20.10\""));
    }

    @Test
    public void buysFromTheWalletAndWritesItToTheMeterUnlessTheWalletIsTooLow() {
        StandInMeterLink link = meter(new StandInMeter("00000020240001", 1875, 4200));
        MainActivity main = home("00000020240001");
        // Wallet cents before buying, so the charge can be checked as a difference.
        long before = cents(wallet(USER));
        click(main, R.id.ll_recharge);
        next(DeviceConnectActivity.class);
        settle(300);
        link.advertise();
        pass(4000);
        PurchaseActivity buy = next(PurchaseActivity.class);
        pass(2000);
        // Two more seconds let the purchase screen finish with the meter before the amount field
        // is checked.
        assertTrue(buy.findViewById(R.id.et_money).isEnabled());

        type(buy, R.id.et_money, "200");
        click(buy, R.id.btn_buy);
        // 200 yuan is more than the wallet holds, so a notSufficientFunds dialog appears and
        // nothing is written to the meter.
        waitUntil("wallet too low", () -> latestDialog() != null && latestDialog().isShowing()
                && shows(latestDialog().getWindow().getDecorView(), buy.getString(R.string.notSufficientFunds)));
        assertEquals(4200, link.meter().getBalance());
        latestDialog().dismiss();

        type(buy, R.id.et_money, "25");
        click(buy, R.id.btn_buy);
        pass(3000);
        ResultActivity result = next(ResultActivity.class);
        assertTrue(shows(result.getWindow().getDecorView(), result.getString(R.string.paySuccess)));
        // 25 yuan at 3.50 a ton is 7.14 tons on the meter, taken from the wallet.
        assertEquals(4200 + 714, link.meter().getBalance());
        // The 25 yuan leaves the wallet as 2500 cents.
        assertEquals(before - 2500, cents(wallet(USER)));
    }

    @Test
    public void aRechargeTheMeterNeverAnswersFailsAndIsFinishedNextTime() {
        // A one-element array lets the anonymous meter read a flag that the test flips later.
        final boolean[] silent = {false};
        StandInMeterLink link = meter(new StandInMeter("00000020240002", 300, 4200) {
            @Override
            public synchronized byte[] receive(byte[] chunk) {
                // Returning null means the meter answers no frame while silent is set.
                return silent[0] ? null : super.receive(chunk);
            }
        });
        server.uis("smartWaterMeter/addSmartWaterMeter", USER, "meterNo", "00000020240002", "deviceName", "厨房水表");
        MainActivity main = home("00000020240001");
        switchTo(main, "00000020240002", "厨房水表");
        click(main, R.id.ll_recharge);
        next(DeviceConnectActivity.class);
        settle(300);
        link.advertise();
        pass(4000);
        PurchaseActivity buy = next(PurchaseActivity.class);
        pass(2000);
        type(buy, R.id.et_money, "30");
        // Silenced only after connecting and reading, so only the recharge write goes unanswered.
        silent[0] = true;
        click(buy, R.id.btn_buy);
        // Ten seconds of app time for the recharge to go unanswered.
        pass(10000);
        ResultActivity failed = next(ResultActivity.class);
        assertTrue(shows(failed.getWindow().getDecorView(), failed.getString(R.string.rechargeCmdNoResponse)));
        // Nothing reached the meter, so its balance stays 4200.
        assertEquals(4200, link.meter().getBalance());

        // The order stays open: the next purchase screen writes its stored frame first.
        silent[0] = false;
        // A fresh PurchaseActivity with the meter answering again; its lastPayException dialog is
        // acknowledged through gotIt.
        PurchaseActivity again = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        pass(2000);
        assertTrue(shows(latestDialog().getWindow().getDecorView(), again.getString(R.string.lastPayException)));
        find(latestDialog().getWindow().getDecorView(), again.getString(R.string.gotIt)).performClick();
        pass(3000);
        // 30 yuan at 3.50 a ton is 8.571 tons, written as 857 hundredths, giving 4200 + 857.
        assertEquals(4200 + 857, link.meter().getBalance());
    }

    @Test
    public void paysPropertyFeeArrearsFromTheWallet() throws Exception {
        server.uis("smartWaterMeter/addSmartWaterMeter", USER, "meterNo", "00000020240004", "deviceName", "老房水表");
        MainActivity main = home("00000020240001");
        long before = cents(wallet(USER));
        switchTo(main, "00000020240004", "老房水表");
        click(main, R.id.ll_recharge);
        PurchasePropertyFeeActivity fee = next(PurchasePropertyFeeActivity.class);
        // The arrears of 00000020240004 are prefilled as 120.00 yuan.
        assertEquals("120.00", ((TextView) fee.findViewById(R.id.et_money)).getText().toString());

        click(fee, R.id.btn_buy);
        // The first attempt is refused, so the wallet held less than 12000 cents.
        waitUntil("wallet too low", () -> latestDialog() != null
                && shows(latestDialog().getWindow().getDecorView(), fee.getString(R.string.notSufficientFunds)));

        HttpURLConnection credit = (HttpURLConnection) new URL(server.baseUrl() + "/admin/credit?phone=" + USER
                + "&sum=" + (12000 - before + 10000) / 100.0).openConnection();
        credit.setRequestMethod("POST");
        assertEquals(200, credit.getResponseCode());
        click(fee, R.id.btn_buy);
        next(ResultActivity.class);
        // Exactly 10000 cents left and arrears of 0 together show that the 120 yuan was taken and
        // recorded.
        assertEquals(10000, cents(wallet(USER)));
        assertTrue(server.uis("smartWaterMeter/queryPropertyArrears", USER, "meterNo", "00000020240004").contains("\"arrearsAmount\":0"));
    }

    @Test
    public void aManagersNoticeReachesHisUsersMessages() {
        MainActivity manager = loginAs("13800000001");
        // imgRight opens the messages; on the manager's MessageActivity the same id opens the
        // notice sender.
        click(manager, R.id.imgRight);
        MessageActivity managerMessages = next(MessageActivity.class);
        click(managerMessages.findViewById(R.id.imgRight));
        SendNotifyActivity send = next(SendNotifyActivity.class);
        type(send, R.id.et_notify, "明天上午停水检修");
        click(send, R.id.btn_send_notify);
        waitUntil("sent", send::isFinishing);

        // home logs in as the ordinary user, replacing the manager's session.
        MainActivity main = home("00000020240001");
        click(main, R.id.imgRight);
        MessageActivity messages = next(MessageActivity.class);
        ((android.support.v4.view.ViewPager) messages.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The pager is moved to index 2, and that page must show the manager's notice.
        waitUntil("private message", () -> shows(messages.getWindow().getDecorView(), "明天上午停水检修"));
    }

    @Test
    public void theAnalysisPayPageListsTheMetersRecharges() {
        server.uis("smartWaterMeter/addSmartWaterMeter", USER, "meterNo", "00000020240004", "deviceName", "老房水表");
        // Records a payment of 1234, checked later as 12.34 yuan, for meter 00000020240004.
        server.uis("smartWaterMeter/queryNewWaterPayInfo", USER, "meterNo", "00000020240004", "payAmount", "1234");
        MainActivity main = home("00000020240001");
        click(main, R.id.main_tab1); // the analysis pages start on the first meter
        pass(500);
        click(main, R.id.main_tab0);
        switchTo(main, "00000020240004", "老房水表");
        click(main, R.id.main_tab1);
        pass(500);
        Fragment analysis = main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        // Taps tv_pay on each StatisticsFragment among the analysis fragment's child pages to
        // bring up the payment list.
        for (Fragment page : analysis.getChildFragmentManager().getFragments()) {
            if (page instanceof StatisticsFragment) {
                click(page.getView().findViewById(R.id.tv_pay));
            }
        }
        RecyclerView rows = (RecyclerView) analysis.getView().findViewById(R.id.rv_pay);
        waitUntil("the recharge of 12.34 yuan", () -> {
            // Measured and laid out on every poll, because nothing lays the list out in the test
            // and rows exist only after layout.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            return shows(rows, "12.34");
        });
        waitUntil("monthly use in tons", () -> "3.53".equals(text(main, R.id.tv_userAvg))); // 12.34 yuan at 3.50 a ton
    }

    @Test
    public void refreshingARemoteMeterKeepsItsValues() {
        server.uis("smartWaterMeter/addSmartWaterMeter", USER, "meterNo", "00000020240003", "deviceName", "远传表");
        MainActivity main = home("00000020240001");
        switchTo(main, "00000020240003", "远传表");
        // Clears earlier toasts so that only the refresh's own success toast can end the wait.
        ShadowToast.reset();
        click(main, R.id.imgRefresh);
        waitUntil("refreshed", () -> main.getString(R.string.dataUpdataSuccess).equals(ShadowToast.getTextOfLatestToast()));
        // After the refresh, the remote meter's remaining amount on the server is still "8.00".
        assertTrue(meterJson(), meterJson().contains("\"remainAmount\":\"8.00\""));
    }

    @Test
    public void paysTheReadAmountOfHisPostPaidMeterFromTheHome() {
        // The manager adds a meter of type 15 and then reads 5 tons on it.
        server.uis("smartWaterManage/addUserMeter", "13800000001", "meterNo", "20245555", "meterType", "15", "qyId", "1",
                "priceId", "1", "userName", "张三");
        server.uis("smartWaterManage/readWaterMeterInfo", "13800000001", "meterNo", "20245555", "tired_measurement", "5");
        server.uis("smartWaterMeter/addSmartWaterMeter", USER, "meterNo", "20245555", "deviceName", "机械水表");
        MainActivity main = home("00000020240001");
        long before = cents(wallet(USER));
        switchTo(main, "20245555", "机械水表");
        click(main, R.id.ll_recharge);
        ManualPurchaseActivity pay = next(ManualPurchaseActivity.class);
        TextView amount = (TextView) pay.findViewById(R.id.tvMonkey);
        waitUntil("amount", () -> "17.50".equals(amount.getText().toString())); // 5 t at 3.50
        click(pay, R.id.btn_buy);
        next(ResultActivity.class);
        // 17.50 yuan is 1750 cents taken from the wallet.
        assertEquals(before - 1750, cents(wallet(USER)));
    }

    @Test
    public void lifeShowsTheAdvertsAndOpensAnItem() {
        MainActivity main = home("00000020240001");
        click(main, R.id.main_tab2);
        Fragment life = main.getSupportFragmentManager().findFragmentByTag("main_tab_2");
        RecyclerView items = (RecyclerView) life.getView().findViewById(R.id.recyclerView);
        waitUntil("advert banner", () -> {
            items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            items.layout(0, 0, 1080, 1920);
            // The first row holds the banner, and its first child is the UltraViewPager; the wait
            // ends once that pager has at least one page.
            UltraViewPager banner = (UltraViewPager) ((ViewGroup) items.getChildAt(0)).getChildAt(0);
            return banner.getAdapter() != null && banner.getAdapter().getCount() > 0;
        });
        // The second row is the first list item, and opening it must pass an "object" extra to
        // WebActivity.
        click(items.getChildAt(1));
        WebActivity web = next(WebActivity.class);
        assertTrue(web.getIntent().hasExtra("object"));
    }
}
