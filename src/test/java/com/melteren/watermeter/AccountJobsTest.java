/*
 * Drives the app's account flows on Robolectric against the shared `server`: the agreement dialog
 * at start, the version check and update download, login and automatic login, a voided session,
 * registration, password reset, logout and the WeChat entry points. Each test starts from cleared
 * preferences and cleared login statics. It works the screens through AppTest's `click`, `type`
 * and `next`, which wait on the main looper for network replies. It then checks toasts, started
 * activities, stored preferences and the server's own answers. Because the server lives for the
 * whole class, the @After step republishes version "1", so no test depends on another's published
 * update.
 */
package com.melteren.watermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melteren.watermeter.data.net.NetErrorCode;
import com.melteren.watermeter.modules.hy.activity.WelcomeActivity;
import com.melteren.watermeter.modules.mmgl.activity.ForgetPassword;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;
import com.melteren.watermeter.modules.yhdl.activity.YHDetailActivity;
import com.melteren.watermeter.modules.yhzc.activity.RegistActivity;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** The live version's account jobs, from the start screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

    /**
     * An account the server accepts with the password "123456", as the login tests show.
     */
    private static final String USER = "13800000002";
    /**
     * What preferences hold under "PASSWORD" after a login with "123456"; putting it there
     * beforehand makes the next start log in without the login screen.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    private Application app;
    private PreferenceUtils prefs;

    /** A fresh install; bound services run for real, as on a device. */
    @Before
    public void freshInstall() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceUtils.getInstance(app);
        // Clearing removes the "first" flag and stored credentials, so `start()` shows the
        // agreement dialog as on a first run.
        prefs.clear(app);
        // Reset so the `assertNull(loginResultVBack)` checks can only pass if no login happened in
        // this test.
        MainApplicaton.loginResultVBack = null;
        MainApplicaton.sIsLogin = false;
        // Lets Robolectric bind the app's real services, which the update test needs for its
        // download service.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** The server class-wide keeps the version these tests publish: back to the app's own. */
    @After
    public void noRealServicesAndNoNewerVersion() {
        // Cleared so later test classes bind no real services.
        System.clearProperty("robolectric.bindRealServices");
        // Version "1", not forced and of size 0, is what the app itself has, so later starts see
        // no update dialog.
        server.publishApp("1", "当前为最新版本", false, 0);
    }

    private WelcomeActivity start() {
        // `setup()` runs create, start and resume, so the agreement dialog and the version check
        // are already under way on return.
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** Starts with the agreement already accepted on an earlier run. */
    private WelcomeActivity startAgreed() {
        // With "first" false the agreement dialog is skipped; the logout test shows that clearing
        // settings brings it back.
        prefs.setBoolean("first", false);
        return start();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Ticks `isRead` because login refuses an unread agreement, then waits for the app to start
     * MainActivity and builds it from that intent.
     */
    private static MainActivity logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.username_ed, phone);
        type(login, R.id.password_ed, password);
        ((CheckBox) login.findViewById(R.id.isRead)).setChecked(true);
        click(login, R.id.login_bt);
        return next(MainActivity.class);
    }

    @Test
    public void agreementLinkOpensItsPageRefusingClosesAndAsksAgainAcceptingGoesOn() {
        WelcomeActivity welcome = start();
        // The `yhxy` link in the agreement dialog must open WebActivity on the user-agreement
        // page, not accept the agreement.
        latestDialog().findViewById(R.id.yhxy).performClick();
        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/user.html"));

        // Refusing the agreement with `btnBack` closes the welcome screen.
        latestDialog().findViewById(R.id.btnBack).performClick();
        assertTrue(welcome.isFinishing());

        // The refusal stored nothing, so a second start shows the dialog again.
        WelcomeActivity again = start();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnConfirm).performClick();
        // the server has this very version: no update dialog, straight on to log in
        next(LoginActivity.class);
        assertFalse(dialog.isShowing());
        assertTrue(again.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedThroughDownLoadService() {
        // Version "2", optional, 200000 bytes long; the downloaded file must come out at exactly
        // that length.
        server.publishApp("2", "修复了抄表问题", false, 200000);
        WelcomeActivity welcome = startAgreed();
        // The version check answers over the network, so the dialog appears only after the looper
        // has run for a while.
        waitUntil("the update dialog", () -> latestDialog() != null && latestDialog().isShowing());
        Dialog dialog = latestDialog();
        assertEquals("修复了抄表问题", ((TextView) dialog.findViewById(R.id.comdialog_msg)).getText().toString());

        // Accepting the update starts the download; the `number_bar` progress bar becomes visible
        // at once.
        dialog.findViewById(R.id.comdialog_bt).performClick();
        View bar = dialog.findViewById(R.id.number_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        Intent[] install = new Intent[1];
        waitUntil("the installer", () -> {
            Intent i;
            // Drains every started activity and keeps the ACTION_VIEW one, the installer; any
            // other intents started meanwhile are passed over.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                }
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(200000, apk.length());
        // The bar is hidden once the download ends, and the welcome screen stays open while the
        // installer is shown.
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void refusingAForcedUpdateClosesTheApp() {
        // Shown even to a user who declined an optional update before.
        prefs.setBoolean("update", false);
        // A forced update ("true"), only 10 bytes long.
        server.publishApp("3", "必须更新", true, 10);
        WelcomeActivity welcome = startAgreed();
        waitUntil("the update dialog", () -> latestDialog() != null && latestDialog().isShowing());
        latestDialog().findViewById(R.id.cancel_bt).performClick();
        // Gives a delayed finish or activity start time to happen, so the null check below is
        // meaningful.
        settle(300);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logInThenTheNextStartLogsInByItself() {
        startAgreed();
        // The login screen here is the one started from the welcome screen, reached through
        // `next`.
        MainActivity main = logIn(next(LoginActivity.class), USER, "123456");
        assertEquals(USER, MainApplicaton.loginResultVBack.getUser().getPhone());
        assertEquals(MD5_123456, prefs.getString("PASSWORD"));
        main.finish();

        // The stored credentials now let the welcome screen go straight to MainActivity.
        WelcomeActivity welcome = start();
        next(MainActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void logInRefusesEmptyFieldsTheUnreadAgreementAndAWrongPassword() {
        // Built on its own, with no welcome screen before it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_ed, USER);
        // With the box unticked the agreement toast wins, even though the password is still empty.
        click(login, R.id.login_bt);
        assertEquals("请阅读并同意用户及隐私保护协议", toast());
        ((CheckBox) login.findViewById(R.id.isRead)).setChecked(true);
        click(login, R.id.login_bt);
        // With the box ticked, a filled username and an empty password give the empty-password
        // toast.
        assertEquals("密码不能为空", toast());
        type(login, R.id.username_ed, "");
        type(login, R.id.password_ed, "123456");
        click(login, R.id.login_bt);
        // An empty username with a filled password gives the empty-username toast.
        assertEquals("用户名不能为空", toast());

        type(login, R.id.username_ed, USER);
        type(login, R.id.password_ed, "654321");
        click(login, R.id.login_bt);
        // The wrong password is refused by the server, so the toast arrives only after the reply.
        waitUntil("the server's answer", () -> "账号或密码错误".equals(toast()));
        settle(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(MainApplicaton.loginResultVBack);
    }

    @Test
    public void staleTokenSendsTheUserBackToLogIn() {
        prefs.setString("USERNAME", USER);
        prefs.setString("PASSWORD", MD5_123456);
        startAgreed();
        MainActivity main = next(MainActivity.class);
        // Lets the first requests finish while the token is still valid.
        settle(500);
        // the account logs out on another device: the token the app holds is void
        server.api("users/user-logout", USER);

        // Leaving the home tab and coming back to it makes the app send requests that now carry
        // the void token.
        click(main, R.id.main_tab3);
        click(main, R.id.main_tab0);
        // Moves the looper clock three seconds, so posts delayed within that time also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(LoginActivity.class);
        // A void token clears the stored credentials to empty strings, so the next start no longer
        // logs in by itself.
        assertEquals("", prefs.getString("USERNAME"));
        assertEquals("", prefs.getString("PASSWORD"));
        // The request that met the void token ends: no thread is left waiting in the session check.
        waitUntil("the request ends", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                Arrays.stream(stack).anyMatch(frame -> frame.getClassName().equals(NetErrorCode.class.getName()))));
    }

    @Test
    public void registerWithAnSmsCodeThenLogInWithTheNewAccount() {
        // A number the server has no account for yet.
        String phone = "13912345678";
        startAgreed();
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.farm_input_save);
        RegistActivity regist = next(RegistActivity.class);
        type(regist, R.id.phone_ed, phone);
        click(regist, R.id.code_bt);
        // `smsCode` stays null until the app has asked the server for a code for this phone.
        waitUntil("the SMS code", () -> server.smsCode(phone) != null);
        type(regist, R.id.code_ed, server.smsCode(phone));
        type(regist, R.id.pw_ed, "abc12345");
        type(regist, R.id.pwa_ed, "abc12345");
        // `regist` ticks the agreement; without it, commit is refused, as the refusal test shows.
        click(regist, R.id.regist);
        click(regist, R.id.commit);
        waitUntil("the registration", regist::isFinishing);
        assertEquals("注册成功", toast());

        // The login screen is still open under the finished registration screen, so the same
        // instance is used.
        MainActivity main = logIn(login, phone, "abc12345");
        assertEquals(phone, MainApplicaton.loginResultVBack.getUser().getPhone());
        assertFalse(main.isFinishing());
    }

    @Test
    public void registerRefusesAWrongCodeMismatchedPasswordsAndTheUnreadAgreement() {
        String phone = "13712345678";
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.phone_ed, phone);
        click(regist, R.id.code_bt);
        waitUntil("the app told the code is sent", () -> "验证码已发送".equals(toast()));
        // Picks whichever of two codes differs from the one the server sent, so the code is wrong
        // for certain.
        type(regist, R.id.code_ed, server.smsCode(phone).equals("111111") ? "222222" : "111111");
        type(regist, R.id.pw_ed, "abc12345");
        // Mismatched passwords are refused before the agreement is checked.
        type(regist, R.id.pwa_ed, "abc123456");
        click(regist, R.id.commit);
        assertEquals(regist.getString(R.string.checkpassword_text), toast());
        type(regist, R.id.pwa_ed, "abc12345");
        click(regist, R.id.commit);
        // Matching passwords, but the agreement is still unticked.
        assertEquals(regist.getString(R.string.regist_content5_if), toast());

        click(regist, R.id.regist);
        click(regist, R.id.commit);
        waitUntil("the server's answer", () -> "验证码错误".equals(toast()));
        assertFalse(regist.isFinishing());
        // Asks the server directly: the phone still cannot log in, so no account was made.
        assertTrue(server.api("users/login", null, "phone", phone, "pwd", MD5_123456).contains("账号或密码错误"));
    }

    @Test
    public void forgottenPasswordIsResetByAnSmsCodeAndOnlyTheNewOneLogsIn() {
        // A second account the server accepts with "123456" before the reset.
        String phone = "13800000001";
        startAgreed();
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.forgetpw);
        ForgetPassword forget = next(ForgetPassword.class);
        type(forget, R.id.phone_ed, phone);
        click(forget, R.id.code_bt);
        waitUntil("the SMS code", () -> server.smsCode(phone) != null);
        type(forget, R.id.code_ed, server.smsCode(phone));
        type(forget, R.id.pw_ed, "new-pass-7");
        type(forget, R.id.pwa_ed, "new-pass-7");
        click(forget, R.id.commit);
        waitUntil("the reset", forget::isFinishing);

        type(login, R.id.username_ed, phone);
        type(login, R.id.password_ed, "123456");
        ((CheckBox) login.findViewById(R.id.isRead)).setChecked(true);
        click(login, R.id.login_bt);
        // After the reset the old password is refused by the server.
        waitUntil("the old password refused", () -> "账号或密码错误".equals(toast()));
        logIn(login, phone, "new-pass-7");
        assertEquals(phone, MainApplicaton.loginResultVBack.getUser().getPhone());
    }

    @Test
    public void logOutLeadsToLogInAndTheNextStartNoLongerLogsIn() {
        prefs.setString("USERNAME", USER);
        prefs.setString("PASSWORD", MD5_123456);
        startAgreed();
        MainActivity main = next(MainActivity.class);
        click(main, R.id.main_tab3);
        // The tab-3 fragment is found by its tag "main_tab_3"; its `userdetail` view opens the
        // account screen.
        click(main.getSupportFragmentManager().findFragmentByTag("main_tab_3").getView().findViewById(R.id.userdetail));
        YHDetailActivity detail = next(YHDetailActivity.class);
        click(detail, R.id.loginout);
        next(LoginActivity.class);
        assertTrue(detail.isFinishing());
        // Logging out empties the stored username.
        assertEquals("", prefs.getString("USERNAME"));

        // every setting is gone: the agreement is asked again, then the login screen, not the main one
        WelcomeActivity welcome = start();
        // Accepting the agreement again now leads to the login screen, because no credentials
        // remain.
        latestDialog().findViewById(R.id.btnConfirm).performClick();
        next(LoginActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void weChatIsNotHereSoItsLoginAndUnbindEndNotSignedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.isRead)).setChecked(true);
        // `wxdl` starts the WeChat login; the agreement box is ticked first so that it is not
        // refused.
        click(login, R.id.wxdl);
        settle(300);
        // the auth request goes to the WeChat app, which is not installed: no answer comes back
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Nothing else is started, and no `unionid` is stored.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", prefs.getString("unionid"));

        // a start of the WeChat callback screen without WeChat's answer just closes
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());

        // A password login still works after the failed WeChat attempt.
        MainActivity main = logIn(login, USER, "123456");
        click(main, R.id.main_tab3);
        click(main.getSupportFragmentManager().findFragmentByTag("main_tab_3").getView().findViewById(R.id.ll_wxjb));
        // The WeChat binding entry on tab 3 shows the "bind WeChat first" toast, since this
        // account has none.
        assertEquals("请先绑定微信", toast());
    }
}
