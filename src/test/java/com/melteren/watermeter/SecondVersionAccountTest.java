/*
 * Drives the account and personal screens under Robolectric against the server held in the
 * inherited `server` field, and checks each result both on screen and by asking that server. The
 * helpers at the top build a screen, type into it and click through it, then use next to pick up
 * the activity the app started. Flows that open a screen for a result first capture the started
 * intent, then feed the result back through returnResult. Each test first clears the app's static
 * Bluetooth and login state, and most tests log in through the real login screen before doing
 * anything else.
 */
package com.melteren.watermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.activity.CaptureActivity;
import com.melteren.watermeter.bean.UserInfoResult;
import com.melteren.watermeter.manager.fragment.ManagerFragment;
import com.melteren.watermeter.personal.activity.AboutUSActivity;
import com.melteren.watermeter.personal.activity.ConfirmDeviceInfoActivity;
import com.melteren.watermeter.personal.activity.ConsumeRecordActivity;
import com.melteren.watermeter.personal.activity.DeviceDetailActivity;
import com.melteren.watermeter.personal.activity.DeviceManagerActivity;
import com.melteren.watermeter.personal.activity.MyWalletActivity;
import com.melteren.watermeter.personal.activity.PriceDetailsActivity;
import com.melteren.watermeter.personal.activity.RechargeRecordActivity;
import com.melteren.watermeter.personal.activity.UserAddDeviceActivity;
import com.melteren.watermeter.personal.activity.UserFeedbackActivity;
import com.melteren.watermeter.personal.activity.UserInfoActivity;
import com.melteren.watermeter.readMeter.fragment.ReadMeterFragment;
import com.melteren.watermeter.user.activity.InfoModifyActivity;
import com.melteren.watermeter.user.activity.LoginActivity;
import com.melteren.watermeter.user.activity.PwdSetActivity;
import com.melteren.watermeter.user.activity.RegisterActivity;
import com.melteren.watermeter.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The second version's account jobs: log in, register, password, and the personal screens. */
@RunWith(RobolectricTestRunner.class)
public class SecondVersionAccountTest extends AppTest {

    /**
     * Phone of an ordinary account: logsInToTheUserTabs shows it is not a manager, while
     * 13800000001 is one.
     */
    private static final String USER = "13800000002";
    /**
     * Sent as the password field in direct server calls (serverLogin, user/regist), which skip the
     * screen's own handling of a typed password.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    @Before
    public void freshProcess() {
        // Reuses the home tests' reset, so static Bluetooth and login state left by an earlier
        // test in the same JVM does not carry into this one.
        SecondVersionHomeTest.resetStatics();
    }

    /**
     * Fills the form and taps log in without waiting for what follows, so the refusal checks can
     * still inspect this same screen afterwards.
     */
    private static LoginActivity loginScreen(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_login);
        return login;
    }

    /**
     * Gives back the MainActivity that next yields after a successful login, which is the home
     * screen of the signed-in account.
     */
    private static MainActivity login(String phone, String password) {
        loginScreen(phone, password);
        return next(MainActivity.class);
    }

    /** The server's answer to a login with that phone and MD5 password. */
    private static String serverLogin(String phone, String md5) {
        // The null account argument makes this a call with no one signed in. Callers search the
        // JSON text with contains, for example for the refusal message, a saved nickname or a
        // picture path.
        return server.uis("user/login", null, "loginName", phone, "password", md5);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass changes the caller's own intent object, so callers pass only extras, or an
        // empty intent.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Casts without a check, so id must name a TextView or one of its subclasses on that
        // screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the phone, asks for an SMS code, types the code the server sent, and goes on. */
    private static void verifyPhone(RegisterActivity register, String phone) {
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_getVerifyCode);
        // The code request completes asynchronously, so this waits until the server has recorded a
        // code for this phone and then types exactly that code. The caller must be on the
        // phone-entry step of RegisterActivity.
        waitUntil("SMS code", () -> server.smsCode(phone) != null);
        type(register, R.id.et_code, server.smsCode(phone));
        click(register, R.id.btn_next);
    }

    /** The laid-out row of the list that shows text. */
    private static View row(RecyclerView list, String text) {
        // A RecyclerView only has children for the rows in view, so this visits every adapter
        // position. Each position is scrolled to, then measured and laid out by hand at 1080 by
        // 1920, because nothing lays the list out in the test, and only then are the visible
        // children searched.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The first visible child that contains the text wins. The match is by substring,
                // so a longer label that contains text also counts.
                if (SecondVersionHomeTest.shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // Reached only when no position ever showed the text, so row also serves as an assertion,
        // as the recharge-record check uses it.
        throw new AssertionError("no row showing " + text);
    }

    /** Lets a screen started for a result hand it back to the screen that started it. */
    /** Changes a field through InfoModifyActivity, which a tap on it opens. */
    private static void modify(Activity screen, int field, String value) {
        click(screen, field);
        // Peeked rather than taken, so next can still pick up InfoModifyActivity. The copy is kept
        // because receiveResult matches a result to its request through this intent.
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        InfoModifyActivity modify = next(InfoModifyActivity.class);
        type(modify, R.id.et_content, value);
        click(modify, R.id.btn_complete);
        // Until the result comes back, screen does not have the new value; callers then poll the
        // server for the change.
        returnResult(modify, screen, asked);
    }

    private static void returnResult(Activity from, Activity to, Intent started) {
        // Hands over the result code and data that from set before it finished. Robolectric's
        // receiveResult finds the request code from started, so started must be the intent that
        // screen actually launched.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps the picture, picks 相册 and answers with a picture file, as the gallery app would. */
    private static void pickPhoto(Activity screen) throws Exception {
        click(screen, R.id.civ);
        // The tap on civ opens a popup, and the album entry is looked up in the application's
        // latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvAlbum).performClick();
        // get, unlike peek, removes this request from the list of started activities.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Writes a real 24 by 16 ARGB PNG, so the screen receives a file with valid image bytes.
        File png = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with a file URI as the data is the gallery reply this helper imitates.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Waits for the picture to reach the server and gives its path there. */
    private static String uploaded(int before) {
        // Requires exactly one new upload since before, so callers read before just ahead of
        // pickPhoto. For example, before 3 waits for a size of 4 and returns the fourth path.
        waitUntil("picture uploaded", () -> server.uploads().size() == before + 1);
        List<String> uploads = server.uploads();
        return uploads.get(uploads.size() - 1);
    }

    /** The server's own recharge path (the payment notice of the real backend) credits the wallet. */
    private static void credit(String phone, String yuan) throws Exception {
        // The amount goes as yuan text in the query string, for example "12.34", on a POST with no
        // body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/admin/credit?phone=" + phone + "&sum=" + yuan).openConnection();
        c.setRequestMethod("POST");
        // Asserting 200 makes a refused credit fail the test at once, rather than later as a wrong
        // balance.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** The add-device screen with the scan tab chosen and that code in front of the camera. */
    private static UserAddDeviceActivity scan(String code) {
        // The scanned text travels in CaptureActivity.EXTRA_SCAN_TEXT, and the tab at index 1 is
        // then selected. After that, callers expect either a refusal dialog or
        // ConfirmDeviceInfoActivity.
        UserAddDeviceActivity add = open(UserAddDeviceActivity.class, new Intent().putExtra(CaptureActivity.EXTRA_SCAN_TEXT, code));
        ((TabLayout) add.findViewById(R.id.tabLayout)).getTabAt(1).select();
        return add;
    }

    @Test
    public void logsInToTheUserTabs() {
        MainActivity main = login(USER, "123456");
        // Fragment tags are main_tab_ followed by the tab index; tab 0 of an ordinary user holds
        // ReadMeterFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main_tab_0") instanceof ReadMeterFragment);
        // The management tab main_tab3 must be hidden for a non-manager.
        assertEquals(View.GONE, main.findViewById(R.id.main_tab3).getVisibility());
        assertEquals(USER, MyApp.getAppInstance().getUserInfo().getPhoneNumber());
        assertFalse(MyApp.getAppInstance().getUserInfo().isManager());
    }

    @Test
    public void aManagerGetsTheManagementTab() {
        MainActivity main = login("13800000001", "123456");
        assertTrue(MyApp.getAppInstance().getUserInfo().isManager());
        click(main, R.id.main_tab3);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main_tab_3") instanceof ManagerFragment);
    }

    @Test
    public void refusesAWrongPasswordAndEmptyFields() {
        // Both of these toasts are asserted straight after the click, with no wait.
        LoginActivity login = loginScreen("", "123456");
        assertEquals(login.getString(R.string.pleaseInputPhoneNumber), ShadowToast.getTextOfLatestToast());
        login = loginScreen(USER, "");
        assertEquals(login.getString(R.string.pleaseInputPassword), ShadowToast.getTextOfLatestToast());

        login = loginScreen(USER, "654321");
        // A wrong password needs the server's answer, so this case waits for the refusal toast.
        // After it, the screen must stay open and must not have started anything.
        waitUntil("refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void thirdPartyLoginEndsNotSignedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_qq);
        // Passes either when no dialog was shown at all or when the latest dialog has closed.
        // settle then gives late callbacks real time before the test checks that nothing started.
        waitUntil("the sign-in service's answer", () -> latestDialog() == null || !latestDialog().isShowing());
        settle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A null token means no one is signed in.
        assertNull(MyApp.getAppInstance().getUserInfo().getToken());
    }

    @Test
    public void registersWithAnSmsCodeThenLogsIn() {
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("operateType", 1));
        type(register, R.id.et_phone, "13911112222");
        // The server refuses the code "0000", and the screen must then start nothing.
        type(register, R.id.et_code, "0000");
        click(register, R.id.btn_next);
        waitUntil("wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        verifyPhone(register, "13911112222");
        PwdSetActivity pwd = next(PwdSetActivity.class);
        type(pwd, R.id.et_pwdSet, "pass2024");
        click(pwd, R.id.btn_complete);
        next(MainActivity.class);
        assertEquals("13911112222", MyApp.getAppInstance().getUserInfo().getPhoneNumber());

        // Clearing the user info makes the second login depend only on the password stored at
        // registration.
        MyApp.getAppInstance().setUserInfo(null);
        login("13911112222", "pass2024");
    }

    @Test
    public void resetsAForgottenPasswordThenLogsInWithIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgetPwd);
        RegisterActivity register = next(RegisterActivity.class);
        verifyPhone(register, "13800000006");
        PwdSetActivity pwd = next(PwdSetActivity.class);
        type(pwd, R.id.et_pwdSet, "newpass6");
        click(pwd, R.id.btn_complete);
        next(LoginActivity.class);
        // After the reset the server must refuse the old password, not merely leave it unused.
        assertTrue(serverLogin("13800000006", MD5_123456).contains("账号或密码错误"));
        login("13800000006", "newpass6");
    }

    @Test
    public void listsEditsAndDeletesMyDevices() {
        // Two devices are seeded for the manager account before login, so the list has to reach
        // exactly two rows.
        server.uis("smartWaterMeter/addSmartWaterMeter", "13800000001", "meterNo", "00000020240003", "deviceName", "远传表");
        server.uis("smartWaterMeter/addSmartWaterMeter", "13800000001", "meterNo", "00000020240002", "deviceName", "备用表");
        login("13800000001", "123456");
        DeviceManagerActivity devices = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        RecyclerView list = (RecyclerView) devices.findViewById(R.id.myRecyclerView);
        waitUntil("my devices", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // pop_item is the part of the row whose tap opens the device details.
        click(row(list, "远传表").findViewById(R.id.pop_item));
        DeviceDetailActivity detail = next(DeviceDetailActivity.class);
        waitUntil("details", () -> "00000020240003".equals(text(detail, R.id.tvMeterNum)));
        modify(detail, R.id.tvMeterName, "客厅远传表");
        waitUntil("renamed", () -> server.uis("smartHome/getHomeDeviceList", "13800000001").contains("客厅远传表"));
        modify(detail, R.id.tvMeterAddress, "阳光小区7栋");
        // deviceId arrives as a long extra, with 0 as the fallback if it is missing.
        String deviceId = String.valueOf(detail.getIntent().getLongExtra("deviceId", 0));
        // The address is checked by querying this one device, while the name is checked in the
        // home device list.
        waitUntil("moved", () -> server.uis("smartWaterMeter/queryWaterMeterInfo", "13800000001", "deviceId", deviceId).contains("阳光小区7栋"));
        click(detail, R.id.tvPriceDetails);
        RecyclerView plan = (RecyclerView) next(PriceDetailsActivity.class).findViewById(R.id.recyclerView);
        // Tapping these two section headers opens them, so that their rows exist for row to find.
        row(plan, "基本信息").performClick();
        row(plan, "阶梯价格").performClick();
        // The expected values come from the server's price plan: 3.5 yuan per ton base and 6.0
        // yuan per ton for the second tier.
        assertEquals("3.5元/吨", ((TextView) row(plan, "基本量").findViewById(R.id.tvDetailsValue)).getText().toString());
        assertEquals("6.0元/吨", ((TextView) row(plan, "第二级最高量").findViewById(R.id.tvDetailsValue)).getText().toString());

        // list belongs to DeviceManagerActivity, which is still alive behind the detail screens,
        // so the delete goes through its row.
        click(row(list, "备用表").findViewById(R.id.tv_itemDelete));
        waitUntil("deleted", () -> !server.uis("smartHome/getHomeDeviceList", "13800000001").contains("备用表"));
        // Both the server and the on-screen list must lose the row, which takes the count from 2
        // to 1.
        waitUntil("list reloaded", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void addsADeviceByItsNumber() {
        login(USER, "123456");
        UserAddDeviceActivity add = Robolectric.buildActivity(UserAddDeviceActivity.class).setup().get();
        type(add, R.id.et_input_meter_no, "20249999");
        click(add, R.id.btn_input_next);
        // An unknown number typed here gives a toast, while the scan path shows a dialog for the
        // same case.
        waitUntil("unknown meter", () -> add.getString(R.string.meterNoNotExistent).equals(ShadowToast.getTextOfLatestToast()));

        type(add, R.id.et_input_meter_no, "00000020240003");
        click(add, R.id.btn_input_next);
        ConfirmDeviceInfoActivity confirm = next(ConfirmDeviceInfoActivity.class);
        assertEquals("00000020240003", text(confirm, R.id.tvMeterNum));
        type(confirm, R.id.etDeviceName, "阳台水表");
        click(confirm, R.id.btnAdd);
        // The confirm screen finishing marks the add as done; the server's list is then checked
        // for the chosen name.
        waitUntil("added", confirm::isFinishing);
        assertTrue(server.uis("smartHome/getHomeDeviceList", USER).contains("阳台水表"));
    }

    @Test
    public void changesADevicesPhoto() throws Exception {
        login(USER, "123456");
        String devices = server.uis("smartHome/getHomeDeviceList", USER);
        // The lazy (?s).*? crosses line breaks and stops at the first "deviceId": number, so the
        // first listed device is opened. For text containing "deviceId":17, the id is 17.
        long id = Long.parseLong(devices.replaceAll("(?s).*?\"deviceId\":(\\d+).*", "$1"));
        DeviceDetailActivity detail = open(DeviceDetailActivity.class, new Intent().putExtra("deviceId", id).putExtra("deviceType", 6));
        // The expected meter number confirms that the intended device's details loaded.
        waitUntil("details", () -> "00000020240001".equals(text(detail, R.id.tvMeterNum)));
        int before = server.uploads().size();
        pickPhoto(detail);
        String photo = uploaded(before);
        // The uploaded path has to show up in the device list, so the picture is both stored and
        // linked to the device.
        waitUntil("photo saved", () -> server.uis("smartHome/getHomeDeviceList", USER).contains(photo));
    }

    @Test
    public void addsADeviceByScanningItsCodeWithAnIcon() throws Exception {
        login(USER, "123456");
        UserAddDeviceActivity unknown = scan("20249999");
        // For a scanned unknown number the refusal is a dialog, found by searching its window for
        // the text. It is then dismissed, so it cannot satisfy later dialog checks.
        waitUntil("unknown meter", () -> latestDialog() != null && latestDialog().isShowing() && SecondVersionHomeTest.shows(
                latestDialog().getWindow().getDecorView(), unknown.getString(R.string.meterNoNotExistent)));
        latestDialog().dismiss();

        scan("00000020240004");
        ConfirmDeviceInfoActivity confirm = next(ConfirmDeviceInfoActivity.class);
        assertEquals("00000020240004", text(confirm, R.id.tvMeterNum));
        int before = server.uploads().size();
        pickPhoto(confirm);
        String icon = uploaded(before);
        // Gives the upload's answer real time to reach the screen before add is tapped, so the new
        // device is sent with its icon.
        settle(300);
        click(confirm, R.id.btnAdd);
        waitUntil("added", confirm::isFinishing);
        assertTrue(server.uis("smartHome/getHomeDeviceList", USER).contains(icon));
    }

    @Test
    public void myWalletShowsTheBalanceAndRecordsAndATopUpEndsUnpaid() throws Exception {
        // Credits 12.34 yuan before login; it later appears as the "+12.34元" recharge record.
        credit(USER, "12.34");
        login(USER, "123456");
        // The greedy leading .* lands on the last "reResult": in the JSON. The digits are cents:
        // for example, 1234 shows as "12.34" through %.2f in the default locale.
        long cents = Long.parseLong(server.uis("money/getUserMoneyInfo", USER).replaceAll(".*\"reResult\":(\\d+).*", "$1"));
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitUntil("balance", () -> String.format(java.util.Locale.getDefault(), "%.2f", cents / 100f).equals(text(wallet, R.id.tv_money)));

        click(wallet, R.id.tv_recharge);
        WXPayEntryActivity pay = next(WXPayEntryActivity.class);
        // The payment screen finishes at once and the balance stays unchanged, so a top-up started
        // from the wallet ends unpaid.
        assertTrue(pay.isFinishing());
        assertTrue(server.uis("money/getUserMoneyInfo", USER).contains("\"reResult\":" + cents));

        click(wallet, R.id.tv_consume);
        ConsumeRecordActivity consume = next(ConsumeRecordActivity.class);
        RecyclerView records = (RecyclerView) consume.findViewById(R.id.rv_consumeRecord);
        // Only the adapter's arrival is checked here, not any consume rows.
        waitUntil("consume records", () -> records.getAdapter() != null);

        click(wallet, R.id.tv_rechargeRecord);
        RechargeRecordActivity recharges = next(RechargeRecordActivity.class);
        RecyclerView rows = (RecyclerView) recharges.findViewById(R.id.rv_rechargeRecord);
        waitUntil("recharge records", () -> rows.getAdapter() != null);
        row(rows, "+12.34元");
    }

    @Test
    public void sendsFeedbackAndRefusesAnEmptyOne() {
        login(USER, "123456");
        UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        click(feedback, R.id.btn_confirm);
        assertEquals(feedback.getString(R.string.inputYourOpinion), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_feedback, "水表读数偏高");
        click(feedback, R.id.btn_confirm);
        // The server keeps each piece of feedback as the phone, then "||", then the text.
        waitUntil("feedback kept", () -> server.feedbacks().contains(USER + "||水表读数偏高"));
    }

    @Test
    public void editsTheProfileChangesThePhoneAndLogsOut() throws Exception {
        // A fresh account is registered straight through the server, so changing its phone leaves
        // the accounts used by other tests alone.
        server.uis("smsController/sendSMSCode", null, "phone", "13955550000");
        // The SMS code the server just generated for this phone is passed as captcha.
        server.uis("user/regist", null, "loginName", "13955550000", "captcha", server.smsCode("13955550000"), "password", MD5_123456);
        login("13955550000", "123456");
        // Builds the userInfo extra by hand from the login name and nickname; tv_nickName is then
        // expected to show that nickname.
        UserInfoResult me = new UserInfoResult();
        me.setLoginName("13955550000");
        me.setNickname("13955550000");
        UserInfoActivity profile = open(UserInfoActivity.class, new Intent().putExtra("userInfo", me));
        assertEquals("13955550000", text(profile, R.id.tv_nickName));
        int before = server.uploads().size();
        pickPhoto(profile);
        String head = uploaded(before);
        // Once the head picture is saved, its path appears in the login answer.
        waitUntil("head image saved", () -> serverLogin("13955550000", MD5_123456).contains(head));

        modify(profile, R.id.tv_nickName, "物业小王");
        waitUntil("nickname saved", () -> serverLogin("13955550000", MD5_123456).contains("物业小王"));

        click(profile, R.id.tv_phoneNumber);
        // Peeked before next for the same reason as in modify, so the confirmed number can be
        // handed back with returnResult once RegisterActivity finishes.
        Intent asked = shadowOf(profile).peekNextStartedActivityForResult().intent;
        RegisterActivity register = next(RegisterActivity.class);
        verifyPhone(register, "13922223333");
        waitUntil("number confirmed", register::isFinishing);
        returnResult(register, profile, asked);
        // A retCode of "0" when logging in with the new number shows the server took the phone
        // change.
        waitUntil("phone changed", () -> serverLogin("13922223333", MD5_123456).contains("\"retCode\":\"0\""));

        // Logging out passes through MainActivity on the way to LoginActivity and leaves no token
        // behind.
        click(profile, R.id.tv_exit);
        next(MainActivity.class);
        next(LoginActivity.class);
        assertNull(MyApp.getAppInstance().getUserInfo().getToken());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutUSActivity about = Robolectric.buildActivity(AboutUSActivity.class).setup().get();
        // Checks only that some version text is shown, not what it says.
        assertTrue(text(about, R.id.tvVersion).length() > 0);
    }
}
