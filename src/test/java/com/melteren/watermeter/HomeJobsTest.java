/*
 * Drives the home tab and the meter screens end to end under Robolectric, against the `server`
 * inherited from AppTest, and checks both what the screens show and what the server returns
 * afterwards. Most tests log in through LoginActivity and then build MainActivity from the intent
 * that login started. Expected text is worked out by asking the server directly through
 * getMyMeters and getMeter. Replies arrive asynchronously, so the UI is polled with waitUntil, and
 * the main looper's clock is moved forward to let delayed reloads run. The helpers read the same
 * PreferenceUtils store the app writes, where keys such as myMeterVoNumber hold the selected
 * meter.
 */
package com.melteren.watermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melteren.watermeter.modules.sbgl.acticity.ADDDetailActivity;
import com.melteren.watermeter.modules.sbgl.acticity.ADDSBActivity;
import com.melteren.watermeter.modules.sbgl.acticity.JGDetailActivity;
import com.melteren.watermeter.modules.sbgl.acticity.SBDetailActivity;
import com.melteren.watermeter.modules.sbgl.acticity.SBEditActivity;
import com.melteren.watermeter.modules.sbgl.acticity.SBGLActivity;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import replacement.meter.StandInMeter;

/** Live version: the home tab and "my meters" (add, manage, notices, pushed message, resent recharge). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTest {

    /**
     * The tests rely on each account's meters: USER has 20240001 as its first meter, MANAGER is
     * given 20240002 by managesMyMeters, and WORKER starts with none, which is why the empty home
     * tab appears for it.
     */
    private static final String USER = "13800000002";
    private static final String MANAGER = "13800000001";
    private static final String WORKER = "13800000006";

    /** Logs in on the login screen; the main screen it starts, brought up (kept to resume it later). */
    private static ActivityController<MainActivity> logIn(String phone) {
        // setup() takes the login screen through create, start and resume so its form views exist
        // before typing; all three accounts use the same password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_ed, phone);
        type(login, R.id.password_ed, "123456");
        ((CheckBox) login.findViewById(R.id.isRead)).setChecked(true);
        click(login, R.id.login_bt);
        // Building MainActivity from the intent that started() returns gives it the extras of a
        // real launch; the controller is returned so backTo can later replay its lifecycle.
        return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the meter until the home tab shows its amount: a reload still in flight may put back the kept one. */
    private static void pickMeterUntil(MainActivity main, int row, String amount) {
        // The row is clicked again only while the amount differs, so the loop ends as soon as a
        // late reload stops putting back the kept meter.
        waitUntil(amount + " in view", () -> {
            if (!amount.equals(text(main, R.id.number6))) {
                pickMeter(main, row);
            }
            return amount.equals(text(main, R.id.number6));
        });
    }

    private static void waitText(Activity activity, int id, String expected) {
        waitUntil(expected + " in view", () -> expected.equals(text(activity, id)));
    }

    private static JsonObject reply(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static JsonArray myMeters(String phone) {
        // getMyMeters nests the list under body.myMeters; the metercode and pic fields read by the
        // tests come from these entries.
        return reply(server.api("meter/getMyMeters", phone)).getAsJsonObject("body").getAsJsonArray("myMeters");
    }

    private static JsonObject meter(String code) {
        // The query is always made as USER and takes the first userInfos entry, so a code with no
        // entry throws instead of returning null.
        return reply(server.api("meter/getMeter", USER, "metercode", code)).getAsJsonObject("body")
                .getAsJsonArray("userInfos").get(0).getAsJsonObject().getAsJsonObject("meter");
    }

    /** The user comes back to the main screen from the ones above it, and stays for the home tab's delayed reload (3 s). */
    private static void backTo(ActivityController<MainActivity> home) {
        // Pausing, stopping, restarting and resuming replays the callbacks the activity gets when
        // a screen above it finishes; idleFor then moves the main looper's clock forward so that
        // callbacks posted with up to that delay run.
        home.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** What the home tab shows for a prepaid meter: what is left on it, as the server has it. */
    private static String left(String code) {
        // The balance is formatted with the app's own Fragment1.doubleToString, so the expected
        // text rounds exactly as the screen does.
        return "剩余金额 " + Fragment1.doubleToString(meter(code).get("remainNum").getAsDouble());
    }

    private static String pref(String key) {
        // Reads the same store the app writes, which lets a test see which meter the home tab
        // kept.
        return PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).getString(key);
    }

    /** Picks a meter in the home tab's popup (it opens once the meter list has come), as the user taps its row. */
    private static void pickMeter(MainActivity main, int row) {
        // Each poll clicks again, because a click made before the meter list arrives opens no
        // popup.
        waitUntil("meter popup", () -> {
            click(main, R.id.meter_layout);
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing();
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list);
        // The click is made on the popup's list with a null view, passing row as both position and
        // id.
        list.performItemClick(null, row, row);
    }

    /** The activity the screen started last (the newest comes first; the older ones are dropped). */
    private static ShadowActivity.IntentForResult forResult(Activity screen) {
        ShadowActivity.IntentForResult last = shadowOf(screen).getNextStartedActivityForResult();
        // Drains the remaining recorded starts, so a later call on the same screen sees only
        // starts made after this one.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // passed over
        }
        return last;
    }

    /** Answers the photo picker (album) with a picture file, as the gallery app would. */
    private static void pickPhoto(Activity screen) throws Exception {
        click(screen, R.id.ll_pic);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(0);
        Intent pick = forResult(screen).intent;
        // Asserting ACTION_GET_CONTENT confirms that the dialog led to a content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("meter", ".png");
        // A real 40×30 PNG is written so that decoding the picked file succeeds; the solid colour
        // only fills it.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers RESULT_OK with the file Uri to the screen's result handling, just
        // as a returning picker would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** On a phone's screen the whole reading shows on the meter picture. */
    private static void readingShowsOnThePicture(MainActivity main) {
        Rect picture = new Rect();
        assertTrue(main.findViewById(R.id.img).getGlobalVisibleRect(picture));
        // number6 is left out because it shows the amount rather than a digit.
        for (int id : new int[] {R.id.number8, R.id.number7, R.id.number5, R.id.number4, R.id.number3, R.id.number2, R.id.number1}) {
            View digit = main.findViewById(id);
            Rect shown = new Rect();
            assertTrue(digit.getGlobalVisibleRect(shown));
            // Comparing the visible width with the full width fails for a digit clipped at an
            // edge, and the contains check fails for one drawn outside the picture.
            assertEquals(digit.getWidth(), shown.width());
            assertTrue(picture.contains(shown));
        }
    }

    /**
     * The qualifiers give the screen a size of 360×720 dp, so the geometry checked by
     * readingShowsOnThePicture is a phone's.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void homeShowsTheSelectedMeterAndKeepsTheSwitch() {
        // Adding 20240003 before login gives the popup two rows: row 0 is 20240001 and row 1 is
        // 20240003.
        server.api("meter/addMyMeter", USER, "id", meter("00000020240003").get("id").getAsString(), "name", "老家水表");
        String first = left("00000020240001");
        MainActivity main = logIn(USER).get();
        // 20240001: prepaid, reading 12.5 t.
        waitText(main, R.id.number6, first);
        assertEquals("2", text(main, R.id.number1));
        assertEquals("1", text(main, R.id.number2));
        readingShowsOnThePicture(main);
        assertEquals("阀门开", text(main, R.id.tv2));
        assertEquals("正常", text(main, R.id.tv3));
        // With no earlier choice, the home tab selects the first meter and stores its number.
        assertEquals("00000020240001", pref("myMeterVoNumber"));

        pickMeterUntil(main, 1, left("00000020240003"));
        assertEquals("老家水表", text(main, R.id.tv_layer_head));
        assertEquals("00000020240003", pref("myMeterVoNumber"));
        assertEquals("老家水表", pref("myMeterVoName"));

        // The next start shows the kept meter; switching back shows the first one again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitText(again, R.id.number6, left("00000020240003"));
        assertEquals("老家水表", text(again, R.id.tv_layer_head));
        pickMeterUntil(again, 0, first);
        assertEquals("00000020240001", pref("myMeterVoNumber"));
    }

    @Test
    public void addsAMeterWithItsPhotoFromTheEmptyHomeTab() throws Exception {
        ActivityController<MainActivity> home = logIn(WORKER);
        MainActivity main = home.get();
        // The prompt is polled because it appears only after the empty meter list arrives.
        waitUntil("add-meter prompt", () -> main.findViewById(R.id.add_layout_main).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.main_view).getVisibility());
        // The prompt's button reuses the id login_bt.
        click(main, R.id.login_bt);
        ADDSBActivity add = next(ADDSBActivity.class);
        type(add, R.id.et_sbnumber, "00000020240004");
        click(add, R.id.add_bt);
        ADDDetailActivity detail = next(ADDDetailActivity.class);
        // A number the server knows opens the detail screen and finishes the entry screen.
        assertTrue(add.isFinishing());
        assertEquals("赵六", text(detail, R.id.tv_meterName));
        assertEquals("100.00", text(detail, R.id.tv_ljyl));

        // The upload count is taken before picking, so the new upload sits at index uploads and
        // must equal the saved meter's pic.
        int uploads = server.uploads().size();
        pickPhoto(detail);
        waitUntil("photo upload", () -> server.uploads().size() == uploads + 1);
        // Gives the upload's reply time to reach the screen before saving, so the added meter
        // carries the uploaded path.
        settle(300);
        click(detail, R.id.add_bt);
        waitUntil("add to finish", detail::isFinishing);
        JsonArray mine = myMeters(WORKER);
        assertEquals(1, mine.size());
        assertEquals("00000020240004", mine.get(0).getAsJsonObject().get("metercode").getAsString());
        assertEquals(server.uploads().get(uploads), mine.get(0).getAsJsonObject().get("pic").getAsString());

        // Back on the home tab the new meter is shown.
        backTo(home);
        waitUntil("home shows the meter", () -> main.findViewById(R.id.main_view).getVisibility() == View.VISIBLE
                && "00000020240004".equals(text(main, R.id.tv_layer_head)));
        // With 12.5 t, number1 showed 2 and number2 showed 1; in the same way the 100.00 t reading
        // puts 1 in number3.
        waitText(main, R.id.number3, "1");
    }

    @Test
    public void anUnknownOrShortMeterNumberIsRefused() {
        MainActivity main = logIn(WORKER).get();
        // The entry screen is opened directly instead of through the prompt.
        main.startActivity(new Intent(main, ADDSBActivity.class));
        ADDSBActivity add = next(ADDSBActivity.class);
        type(add, R.id.et_sbnumber, "12345");
        click(add, R.id.add_bt);
        // Five digits fail a check made on the screen itself, so the toast is read at once; the
        // eight-digit number passes it, and its refusal comes from the server and is polled.
        assertEquals("表号至少输入6位", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_sbnumber, "99990000");
        click(add, R.id.add_bt);
        waitUntil("refusal", () -> "未找到该表号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void managesMyMeters() throws Exception {
        // The meter is named with its own number, so before the rename the home header shows that
        // number.
        server.api("meter/addMyMeter", MANAGER, "id", meter("00000020240002").get("id").getAsString(), "name", "00000020240002");
        ActivityController<MainActivity> home = logIn(MANAGER);
        MainActivity main = home.get();
        waitText(main, R.id.tv_layer_head, "00000020240002");
        click(main, R.id.main_tab3);
        // The meter management entry sits on the third tab.
        click(main, R.id.ll_sbgl);
        SBGLActivity list = next(SBGLActivity.class);
        ListView lv = list.findViewById(R.id.lv);
        waitUntil("list", () -> lv.getAdapter().getCount() == 1);

        // Rename.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_item_msg_content).performClick();
        SBDetailActivity detail = next(SBDetailActivity.class);
        assertEquals("00000020240002", text(detail, R.id.tv_number));
        click(detail, R.id.ll_meter);
        // The detail screen starts the editor for a result. The test builds the editor from the
        // recorded intent and then passes its result code and intent back with receiveResult,
        // because Robolectric does not route results between separately built activities.
        Intent editIntent = forResult(detail).intent;
        SBEditActivity edit = Robolectric.buildActivity(SBEditActivity.class, editIntent).setup().get();
        type(edit, R.id.sb_number, "厨房水表");
        click(edit, R.id.add_bt);
        waitUntil("rename", edit::isFinishing);
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("厨房水表", text(detail, R.id.tv_meterName));

        // Photo.
        pickPhoto(detail);
        // The saved path is polled for the /upload/ prefix, since the server stores it only after
        // the upload completes.
        waitUntil("photo saved", () -> myMeters(MANAGER).get(0).getAsJsonObject().get("pic").getAsString().startsWith("/upload/"));

        // Price plan.
        click(detail, R.id.ll_jgxq);
        JGDetailActivity price = next(JGDetailActivity.class);
        View items = price.findViewById(R.id.ll_priceItems1);
        waitUntil("price plan", () -> ((android.view.ViewGroup) items).getChildCount() > 0);
        assertTrue(viewText(items).contains("居民用水"));
        // viewText puts '|' after each TextView, so "基本单价|3.50元/吨|" shows that the label and the
        // price are adjacent text views; the second argument prints the whole text if the check
        // fails.
        assertTrue(viewText(items), viewText(items).contains("基本单价|3.50元/吨|"));
        assertTrue(viewText(price.findViewById(R.id.ll_priceItems2)).contains("第二阶基本单价|4.50元/吨|"));

        // The next load of the list shows the new name; delete empties it.
        list = Robolectric.buildActivity(SBGLActivity.class).setup().get();
        ListView lv2 = list.findViewById(R.id.lv);
        waitUntil("renamed row", () -> lv2.getAdapter().getCount() == 1
                && "厨房水表".equals(((TextView) lv2.getAdapter().getView(0, null, lv2).findViewById(R.id.tv_name)).getText().toString()));
        // Deleting involves no confirmation step here; the empty view appears once the server
        // reply has emptied the list.
        lv2.getAdapter().getView(0, null, lv2).findViewById(R.id.tv_delete).performClick();
        View empty = list.findViewById(R.id.zwsj);
        waitUntil("empty list", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, myMeters(MANAGER).size());
        // Deleting the only meter also clears the kept selection, so the home tab falls back to
        // the add prompt.
        assertEquals("", pref("myMeterVoNumber"));
        backTo(home);
        waitUntil("add-meter prompt", () -> main.findViewById(R.id.add_layout_main).getVisibility() == View.VISIBLE);
    }

    /**
     * Walks the tree depth first and appends each TextView's text followed by '|'; for example, a
     * group holding "A" and "B" gives "A|B|". Buttons count as well, since they are TextViews.
     */
    private static String viewText(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(viewText(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void noticesAndAPushedMessage() throws Exception {
        // A recharge sent remotely leaves a notice for that meter.
        server.api("pay/buyRechargeCode", USER, "metercode", "00000020240001", "sum", "7");
        server.api("pay/sendRechargeCode", USER, "metercode", "00000020240001");
        // The push service delivers a message as its broadcast to the app.
        String pushed = new JSONObject().put("title", "明日停水").put("url", server.baseUrl() + "/notice/1").toString();
        // The broadcast carries the action, category, package, extra key and permission of a push
        // delivery; idle() runs its receiver before login, and the dialog is checked once
        // MainActivity is up.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory("com.melteren.watermeter").setPackage("com.melteren.watermeter")
                .putExtra("cn.jpush.android.MESSAGE", pushed), Manifest.permission.JPUSH_MESSAGE);
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = logIn(USER).get();
        waitUntil("push dialog", () -> latestDialog() != null && latestDialog().isShowing());
        Dialog push = latestDialog();
        assertEquals("明日停水", ((TextView) push.findViewById(R.id.comdialog_msg)).getText().toString());
        // The dialog's button opens WebActivity on the url carried in the pushed message.
        push.findViewById(R.id.comdialog_bt).performClick();
        assertEquals(server.baseUrl() + "/notice/1", next(WebActivity.class).getIntent().getStringExtra("url"));

        // Waits for the home tab to select the meter, so the notices screen has a meter to show
        // notices for.
        waitUntil("home", () -> "00000020240001".equals(pref("myMeterVoNumber")));
        waitUntil("meter list", () -> {
            // The click is repeated until a start is recorded, since an early tap may start
            // nothing.
            click(main, R.id.ll_msg);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        NotifysActivity notices = next(NotifysActivity.class);
        ListView lv = notices.findViewById(R.id.lv);
        waitUntil("system notices", () -> lv.getAdapter().getCount() == 1);
        // The list first shows one system notice; ll_wd switches it to this meter's notices.
        click(notices, R.id.ll_wd);
        waitUntil("this meter's notices", () -> lv.getAdapter().getCount() > 0
                && viewText(lv.getAdapter().getView(0, null, lv)).contains("充值成功：2.00吨"));
        lv.performItemClick(null, 0, 0);
        String page = shadowOf((WebView) next(WebActivity.class).findViewById(R.id.webView)).getLastLoadedUrl();
        // Fetching the URL the WebView loaded and reading it as UTF-8 checks that the page itself
        // contains the recharge text.
        assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("充值成功：2.00吨"));
    }

    @Test
    public void anInterruptedRechargeIsConfirmedFromTheHomeTab() {
        // The reply's data carries setCmd, rechargeId and thisAmount, which the next steps use.
        JsonObject bought = reply(server.api("pay/buyRechargeCode", USER, "metercode", "00000020240001", "sum", "35"))
                .getAsJsonObject("body").getAsJsonObject("data");
        double before = meter("00000020240001").get("remainNum").getAsDouble();
        // What the recharge screen keeps when the meter took the settings and the recharge but the report didn't reach the server.
        StandInMeter standIn = new StandInMeter("00000020240001", 125000, 2000);
        // receive returns the meter's reply frame, and both replies are kept hex-encoded under the
        // three *Back keys before login so that MainActivity finds a pending report.
        byte[] set = standIn.receive(ToolKit.hexStringToByte(bought.get("setCmd").getAsString()));
        byte[] took = standIn.receive(StandInMeter.rechargeFrame("00000020240001", 1, 1000));
        PreferenceUtils prefs = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setString("rechargeIdBack", bought.get("rechargeId").getAsString());
        prefs.setString("setDataBack", StandInMeter.toHex(set));
        prefs.setString("rechargeDataBack", StandInMeter.toHex(took));
        MainActivity main = logIn(USER).get();
        // The server's balance must rise by exactly thisAmount once the kept report is accepted.
        double after = before + bought.get("thisAmount").getAsDouble();
        waitUntil("recharge confirmed", () -> meter("00000020240001").get("remainNum").getAsDouble() == after);
        // The list loaded at once may have raced the report; the home tab loads it again 3 s after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitText(main, R.id.number6, left("00000020240001"));
        // Nothing is left to send on the next start.
        waitUntil("kept replies forgotten", () -> prefs.getString("setDataBack").isEmpty()
                && prefs.getString("rechargeDataBack").isEmpty() && prefs.getString("rechargeIdBack").isEmpty());
    }
}
