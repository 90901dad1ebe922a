/*
 * Tests the third version's account screens against the replacement server. Each test starts
 * logged out, usually logs in through the website login (which sets LOGINRESULTVO) or the live
 * login, and then opens one screen from an intent. It types into the fields, clicks, and checks
 * toasts, finishing, result codes and the server's own data, which it reads through cusc. Server
 * replies arrive after the click, so the tests wait with waitUntil rather than asserting at once.
 * Login success is judged by whether the website login screen finishes.
 */
package com.melteren.watermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melteren.watermeter.modules.grzl.acticity.GRZLDetilActivity;
import com.melteren.watermeter.modules.grzl.acticity.GRZLEditActivity;
import com.melteren.watermeter.modules.grzl.contract.GRZLContract;
import com.melteren.watermeter.modules.grzl.model.entity.NtspAppUserinfo;
import com.melteren.watermeter.modules.grzl.presenter.GRZLPresenter;
import com.melteren.watermeter.modules.hdym.WebViewActivity;
import com.melteren.watermeter.modules.sp.activity.SPActivity;
import com.melteren.watermeter.modules.sz.activity.MessageSettingActivity;
import com.melteren.watermeter.modules.sz.activity.TextActivity;
import com.melteren.watermeter.modules.sz.activity.UpdatePhoneNumActivity;
import com.melteren.watermeter.modules.sz.activity.UpdatePwdActivity;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;
import com.melteren.watermeter.modules.yhdl.activity.WebsiteLoginActivity;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.utils.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The third version's screens, each opened from an intent with the extras its code
 * reads, against the replacement server's CuscResult calls. Their session (LOGINRESULTVO) is set by
 * the website login, reached from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdVersionScreensTest extends AppTest {
    /**
     * Three accounts on the replacement server, all logging in with 123456 at the start of these
     * tests. The phone change uses WORKER and the password change uses MANAGER; USER only sees
     * refused or profile edits.
     */
    private static final String USER = "13800000002";
    private static final String MANAGER = "13800000001";
    private static final String WORKER = "13800000006";

    private Application app;

    /** Logged out before each test, and after the last one for the classes that run next. */
    @Before
    @After
    public void loggedOut() {
        // LOGINRESULTVO holds the website-login session and loginResultVBack the live-login user.
        // Both are cleared along with sIsLogin, so a login check cannot pass on an earlier test's
        // session.
        app = RuntimeEnvironment.getApplication();
        PreferenceUtils.getInstance(app).clear(app);
        MainApplicaton.loginResultVBack = null;
        MainApplicaton.LOGINRESULTVO = null;
        MainApplicaton.sIsLogin = false;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills in both fields and presses login on a screen that is already open, then returns it so
     * the caller can watch it finish. The refusal test reuses one screen for two attempts.
     */
    private static WebsiteLoginActivity websiteLogin(WebsiteLoginActivity screen, String phone, String password) {
        type(screen, R.id.username_ed, phone);
        type(screen, R.id.password_ed, password);
        click(screen, R.id.login_bt);
        return screen;
    }

    /** The website login as the program runs it; true when it took (the screen closes). */
    private static boolean websiteLogin(String phone, String password) {
        // Resetting the toasts first stops an earlier refusal from ending the wait at once. The
        // wait ends on either outcome: the screen finishing means success, and the refusal toast
        // means failure. The result is read after the wait, so it reflects the server's reply.
        ShadowToast.reset();
        WebsiteLoginActivity screen = websiteLogin(Robolectric.buildActivity(WebsiteLoginActivity.class).setup().get(), phone, password);
        waitUntil("the website login's reply", () -> screen.isFinishing() || "账号或密码错误".equals(toast()));
        return screen.isFinishing();
    }

    /** The live login, which keeps the user name the splash screens read. */
    private static void liveLogin(String phone) {
        // Logs in with 123456 and the agreement box ticked, and expects MainActivity to follow.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_ed, phone);
        type(login, R.id.password_ed, "123456");
        ((CheckBox) login.findViewById(R.id.isRead)).setChecked(true);
        click(login, R.id.login_bt);
        next(MainActivity.class);
    }

    private static JSONObject cusc(String path, String phone, String... keysAndValues) throws Exception {
        // Calls the server's API directly as the given phone. The test fails unless the reply's
        // code is "00000", so a later check never reads an error reply as data.
        JSONObject reply = new JSONObject(server.api(path, phone, keysAndValues));
        assertEquals(reply.toString(), "00000", reply.getString("code"));
        return reply;
    }

    private static int icon(Activity activity, int id) {
        // Gives the resource id the row's right icon was created from. This lets tests tell
        // setting_on from setting_close.
        ImageView icon = ((com.melteren.watermeter.widget.SettingItemView) activity.findViewById(id)).getIvSettingRightIcon();
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void websiteLoginFromTheLoginScreenSetsTheSessionAndRefusesAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.website);
        WebsiteLoginActivity screen = next(WebsiteLoginActivity.class);

        // A wrong password leaves LOGINRESULTVO null and the screen open. The same screen then
        // accepts the right password, sets the session and finishes.
        websiteLogin(screen, USER, "654321");
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        assertNull(MainApplicaton.LOGINRESULTVO);
        assertFalse(screen.isFinishing());

        websiteLogin(screen, USER, "123456");
        waitUntil("the login", screen::isFinishing);
        assertEquals(USER, MainApplicaton.LOGINRESULTVO.getUserName());
        assertTrue(MainApplicaton.sIsLogin);
        assertEquals("登录成功", toast());
    }

    @Test
    public void splashShowsTheServersAdvertWhoseLinkOpensThePageAndBackLeadsToMain() {
        liveLogin(USER);
        ActivityController<SPActivity> controller = Robolectric.buildActivity(SPActivity.class).setup();
        SPActivity splash = controller.get();
        ImageView im = splash.findViewById(R.id.im);
        // The image gets its click listener once the advert is in place, so the test waits for the
        // listener before tapping.
        waitUntil("the advert", () -> shadowOf(im).getOnClickListener() != null);
        click(im);
        WebViewActivity page = next(WebViewActivity.class);
        assertTrue(splash.isFinishing());
        // The page loads the advert's link from the replacement server, the splash has finished,
        // and back on the page leads to MainActivity.
        assertEquals(server.baseUrl() + "/files/advert.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        click(page, R.id.back_layout);
        next(MainActivity.class);
        controller.destroy();
    }

    @Test
    public void splashWithoutASavedUserGoesStraightToMain() {
        // Without liveLogin beforehand, the splash shows no advert and MainActivity comes next.
        ActivityController<SPActivity> controller = Robolectric.buildActivity(SPActivity.class).setup();
        next(MainActivity.class);
        controller.destroy();
    }

    @Test
    public void adSplashDownloadsTheAdvertThenShowsItWithASkipCountdown() {
        liveLogin(USER);
        // Deleting the picture forces the download path. With mark "Main", the screen finishes at
        // once into MainActivity while the picture is saved. The wait checks both the file's size
        // and the path recorded under "guanggao".
        File ad = new File(Environment.getExternalStorageDirectory(), "mixiaoya/gd.jpg");
        ad.delete();
        GuangGaoActivity first = Robolectric.buildActivity(GuangGaoActivity.class,
                new Intent(app, GuangGaoActivity.class).putExtra("mark", "Main")).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        waitUntil("the advert picture saved", () -> ad.length() > 0
                && ad.getPath().equals(PreferenceUtils.getInstance(app).getString("guanggao")));

        // With the picture present and mark "Login", the screen stays open and shows it. After a
        // short settle, the timer label starts with the skip text, and tapping it finishes the
        // screen into LoginActivity.
        GuangGaoActivity second = Robolectric.buildActivity(GuangGaoActivity.class,
                new Intent(app, GuangGaoActivity.class).putExtra("mark", "Login")).setup().get();
        assertFalse(second.isFinishing());
        assertNotNull(((ImageView) second.findViewById(R.id.iv)).getDrawable());
        settle(100);
        assertTrue(text(second, R.id.timer).startsWith("跳过"));
        click(second, R.id.timer);
        assertTrue(second.isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void profileLoadedFromTheServerIsShownAndItsNameEditsAreKept() throws Exception {
        assertTrue(websiteLogin(USER, "123456"));
        // Nothing in the program makes GRZLPresenter (Fragment3 implements its view but never creates it).
        GRZLPresenter loader = new GRZLPresenter();
        boolean[] shown = new boolean[1];
        // The stub view only records that showPersion was called. The detail screen is opened
        // after that and is expected to show the loaded phone and name.
        loader.attachToView(new GRZLContract.View() {
            public void finishView() { }
            public void clearDate() { }
            public void showToastMessage(String message) { }
            public void showPersion(NtspAppUserinfo vo) { shown[0] = true; }
            public void showIm(String url) { }
            public void setPresenter(GRZLContract.Presenter presenter) { }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
        });
        loader.subscribe();
        loader.getNetWork();
        waitUntil("the profile", () -> shown[0]);

        GRZLDetilActivity detail = Robolectric.buildActivity(GRZLDetilActivity.class).setup().get();
        assertEquals(USER, text(detail, R.id.phone));
        assertEquals("张三", text(detail, R.id.name));

        // The nickname, then the real name: each edit is shown and kept by the server.
        int[][] rows = {{R.id.nicheng_layout, R.id.niname}, {R.id.name_layout, R.id.name}};
        String[][] edits = {{"昵称", "小明", "nickName"}, {"真实姓名", "李雷", "realName"}};
        // Each pass taps a row, builds the editor from the intent started for a result, checks its
        // title, then types and saves. The two activities are built separately, so the editor's
        // result is handed back with receiveResult. Afterwards the row and the server's nickName,
        // then realName, must hold the new value.
        for (int i = 0; i < 2; i++) {
            click(detail, rows[i][0]);
            Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
            GRZLEditActivity editor = Robolectric.buildActivity(GRZLEditActivity.class, edit).setup().get();
            assertEquals(edits[i][0], text(editor, R.id.tv_layer_head));
            type(editor, R.id.edit_text, edits[i][1]);
            click(editor, R.id.navigation_user_layout);
            waitUntil("the edit saved", editor::isFinishing);
            shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            assertEquals(edits[i][1], text(detail, rows[i][1]));
            assertEquals(edits[i][1], cusc("users/select-userifo", USER).getJSONObject("result").getString(edits[i][2]));
        }
    }

    @Test
    public void changingThePhoneNeedsTheSmsCodeAndTheNewNumberLogsInAfterwards() {
        assertTrue(websiteLogin(WORKER, "123456"));
        UpdatePhoneNumActivity screen = Robolectric.buildActivity(UpdatePhoneNumActivity.class).setup().get();
        // The original-phone field comes filled with the logged-in number.
        assertEquals(WORKER, text(screen, R.id.original_phone_et));
        String newPhone = "13900000009";
        type(screen, R.id.new_phone_et, newPhone);
        click(screen, R.id.resetphone_getcode_tv);
        // The code is taken from the server's record of what it sent. A successful change returns
        // UPDATE_PHONE_RESULT_CODE, empties the session token and clears sIsLogin, after which
        // only the new number logs in.
        waitUntil("the SMS code", () -> server.smsCode(newPhone) != null);
        type(screen, R.id.update_phone_vcode_et, server.smsCode(newPhone));
        type(screen, R.id.original_pwd_et, "123456");
        click(screen, R.id.phone_update_rtv);
        waitUntil("the change", screen::isFinishing);
        assertEquals(Constant.UPDATE_PHONE_RESULT_CODE, shadowOf(screen).getResultCode());
        assertEquals("", MainApplicaton.LOGINRESULTVO.getToken());
        assertFalse(MainApplicaton.sIsLogin);

        assertFalse(websiteLogin(WORKER, "123456"));
        assertTrue(websiteLogin(newPhone, "123456"));
        assertEquals(newPhone, MainApplicaton.LOGINRESULTVO.getUserName());
    }

    @Test
    public void phoneChangeIsRefusedForAnotherOriginalNumberOrAWrongCode() throws Exception {
        assertTrue(websiteLogin(USER, "123456"));
        UpdatePhoneNumActivity screen = Robolectric.buildActivity(UpdatePhoneNumActivity.class).setup().get();
        String newPhone = "13900000008";
        // An original number that differs from the logged-in one is refused at once by toast, and
        // no code is sent.
        type(screen, R.id.original_phone_et, MANAGER);
        type(screen, R.id.new_phone_et, newPhone);
        click(screen, R.id.resetphone_getcode_tv);
        assertEquals("原手机号错误", toast());
        assertNull(server.smsCode(newPhone));

        type(screen, R.id.original_phone_et, USER);
        click(screen, R.id.resetphone_getcode_tv);
        waitUntil("the SMS code", () -> server.smsCode(newPhone) != null);
        // Types whichever of two fixed codes differs from the one sent, so the code is always
        // wrong. The closing progress dialog marks the server's answer, after which the screen is
        // still open and the server keeps USER's phone.
        type(screen, R.id.update_phone_vcode_et, server.smsCode(newPhone).equals("000000") ? "111111" : "000000");
        type(screen, R.id.original_pwd_et, "123456");
        click(screen, R.id.phone_update_rtv);
        waitUntil("the server's answer", () -> !latestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(USER, cusc("users/select-userifo", USER).getJSONObject("result").getString("phone"));
    }

    @Test
    public void passwordChangeIsRefusedWhenTheConfirmationDiffersOrTheOldOneIsWrong() {
        assertTrue(websiteLogin(USER, "123456"));
        UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(screen, R.id.original_password_et, "123456");
        type(screen, R.id.new_password_ed, "abcdef");
        type(screen, R.id.confirm_password_ed, "abcdeg");
        click(screen, R.id.pwd_update_rtv);
        // A mismatched confirmation is caught before any call, so the toast is there without
        // waiting.
        assertEquals("两次输入的密码不一致", toast());

        // A wrong old password with matching new ones is refused by the server. Because 123456
        // still logs in afterwards, nothing was changed.
        type(screen, R.id.original_password_et, "111111");
        type(screen, R.id.confirm_password_ed, "abcdef");
        click(screen, R.id.pwd_update_rtv);
        waitUntil("the server's answer", () -> !latestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertTrue(websiteLogin(USER, "123456"));
    }

    @Test
    public void changingThePasswordMakesTheNewOneWorkAndTheOldOneFail() {
        assertTrue(websiteLogin(MANAGER, "123456"));
        UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(screen, R.id.original_password_et, "123456");
        type(screen, R.id.new_password_ed, "654321");
        type(screen, R.id.confirm_password_ed, "654321");
        click(screen, R.id.pwd_update_rtv);
        waitUntil("the change", screen::isFinishing);
        // A successful change returns UPDATE_PWD_RESULT_CODE; after it, the old password fails and
        // the new one works.
        assertEquals(Constant.UPDATE_PWD_RESULT_CODE, shadowOf(screen).getResultCode());

        assertFalse(websiteLogin(MANAGER, "123456"));
        assertTrue(websiteLogin(MANAGER, "654321"));
    }

    @Test
    public void messageSettingsShowTheServersStateAndATapIsKeptThere() throws Exception {
        assertTrue(websiteLogin(USER, "123456"));
        // Sets type 3 on the server before the screen opens, so the screen must show the server's
        // state: type 3's row (preferential activities) closed and system notices on. Tapping
        // system notices turns it off, and the server then reports status 1 for types 0 and 3 and
        // 0 for the others. So status 1 marks a closed setting and type 0 is system notices.
        cusc("msg/setting", USER, "type", "3", "operationType", "1");
        MessageSettingActivity screen = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        waitUntil("the server's settings", () -> icon(screen, R.id.preferentialactivities_si) == R.mipmap.setting_close);
        assertEquals(R.mipmap.setting_on, icon(screen, R.id.systemnotify_si));

        click(screen, R.id.systemnotify_si);
        waitUntil("system notices off", () -> icon(screen, R.id.systemnotify_si) == R.mipmap.setting_close);
        assertEquals("[{\"type\":\"0\",\"status\":\"1\"},{\"type\":\"1\",\"status\":\"0\"},{\"type\":\"2\",\"status\":\"0\"},{\"type\":\"3\",\"status\":\"1\"}]",
                cusc("msg/select-set-status", USER).getJSONArray("result").toString());
    }

    @Test
    public void textPageShowsTheTitleAndContentItIsGiven() {
        // The page shows the "title" and "content" extras it is given, and back finishes it.
        TextActivity page = Robolectric.buildActivity(TextActivity.class, new Intent(app, TextActivity.class)
                .putExtra("title", "用户协议").putExtra("content", "请节约用水")).setup().get();
        assertEquals("用户协议", text(page, R.id.tv_layer_head));
        assertEquals("请节约用水", text(page, R.id.content_tv));
        click(page, R.id.back_layout);
        assertTrue(page.isFinishing());
    }
}
