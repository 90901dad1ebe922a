/*
 * Exercises the plain user's jobs — analysis, profile, feedback, about, agreement, support mail
 * and news — through Robolectric against the test server. Each test logs in with logIn, moves
 * between tabs with tab, and compares screens with replies from api, which fails on any reply
 * whose success flag is false. Robolectric records started activities instead of running them, so
 * startedForResult fetches the recorded intent. The test then builds or answers that activity
 * itself, with picture supplying PNG files as gallery results. Data placed on the server first,
 * such as purchases, readings and a bound meter, is what the screens must show.
 */
package com.melteren.watermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.melteren.watermeter.modules.hy.activity.AboutMeActivity;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;
import com.melteren.watermeter.modules.yhdl.activity.YHDetailActivity;
import com.melteren.watermeter.modules.yhdl.activity.YHEditActivity;
import com.yancy.imageselector.ImageSelectorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The analysis, profile, feedback, about and news jobs of the live version. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest extends AppTest {
    /**
     * USER logs in to the app; MANAGER is used only for server-side setup, such as closing reading
     * orders.
     */
    private static final String USER = "13800000002";
    private static final String MANAGER = "13800000001";

    /**
     * Unlike the manager tests' login, this one stays on whatever tab MainActivity opens with.
     */
    private static MainActivity logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_ed, phone);
        type(login, R.id.password_ed, "123456");
        ((CheckBox) login.findViewById(R.id.isRead)).setChecked(true);
        click(login, R.id.login_bt);
        return next(MainActivity.class);
    }

    private static View tab(MainActivity main, int tab) {
        // Maps 0..3 to the four tab buttons; any other index throws
        // ArrayIndexOutOfBoundsException.
        click(main, new int[]{R.id.main_tab0, R.id.main_tab1, R.id.main_tab2, R.id.main_tab3}[tab]);
        // Tab 1's view is found by id in the activity; the other tabs come from their fragments,
        // tagged "main_tab_" plus the index.
        return tab == 1 ? main.findViewById(R.id.main_analysis)
                : main.getSupportFragmentManager().findFragmentByTag("main_tab_" + tab).getView();
    }

    private static JSONObject api(String path, String phone, String... keysAndValues) throws Exception {
        // The whole reply is the assertion message, so a refused call shows the server's answer.
        JSONObject reply = new JSONObject(server.api(path, phone, keysAndValues));
        assertTrue(reply.toString(), reply.getBoolean("success"));
        return reply;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity the app started for a result with that action or class (others started meanwhile are passed over). */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity, String what) {
        ShadowActivity.IntentForResult started;
        // Reading the queue consumes it: intents ahead of the match are dropped, and when nothing
        // matches the queue is emptied and an AssertionError is thrown.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            // && binds tighter than ||, so a class-name match is tried only when the intent has a
            // component.
            if (what.equals(intent.getAction()) || intent.getComponent() != null && what.equals(intent.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("nothing started for " + what);
    }

    /** A picture file, as the gallery would hand it over. */
    private static Uri picture(String name) throws Exception {
        // Writes a blank 40x30 ARGB PNG into the cache directory under name.png, replacing a file
        // of that name, and returns its file Uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * The home tab's meter list is opened and the meter with that code is chosen, again while the
     * list is still loading or a reload in flight puts back the kept one.
     */
    private static void chooseMeter(MainActivity main, String code) {
        View home = tab(main, 0);
        // Each attempt reopens the meter list and reads the home fragment's private listview
        // field. It clicks every row with the code, settles 300 ms and checks the app's chosen
        // meter; the attempt repeats until that meter is held.
        waitUntil("meter " + code + " chosen", () -> {
            click(home.findViewById(R.id.meter_layout));
            ListView list = ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentByTag("main_tab_0"), "listview");
            // The list or its adapter may still be null while loading, in which case the attempt
            // clicks nothing.
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (((MyMeterVo) list.getAdapter().getItem(i)).getMetercode().equals(code)) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
            settle(300);
            return MainApplicaton.meterVo != null && code.equals(MainApplicaton.meterVo.getMetercode());
        });
    }

    @Test
    public void analysisTabShowsUsageAndPaymentsOfTheChosenMeter() throws Exception {
        // Server side: a purchase for meter 20240001; two monthly readings of the post-paid
        // 20240004 (6 and 4 tons), which the user binds as a second meter and pays.
        api("pay/buyRechargeCode", USER, "metercode", "00000020240001", "sum", "35");
        // For each month the manager takes the first open order's id and closes it with the end
        // reading, 106 and then 110.
        for (String[] month : new String[][]{{"2024-05", "106"}, {"2024-06", "110"}}) {
            String id = api("orders/orders", MANAGER, "months", month[0]).getJSONObject("body").getJSONObject("datas")
                    .getJSONArray("rows").getJSONObject(0).getString("id");
            api("orders/update", MANAGER, "id", id, "endCode", month[1]);
        }
        // The meter id and user code both come from the first userInfo that getMeter returns for
        // 20240004.
        String meterId = api("meter/getMeter", USER, "metercode", "00000020240004").getJSONObject("body")
                .getJSONArray("userInfos").getJSONObject(0).getJSONObject("meter").getString("id");
        api("meter/addMyMeter", USER, "id", meterId, "name", "店里水表");
        String userCode = api("meter/getMeter", USER, "metercode", "00000020240004").getJSONObject("body")
                .getJSONArray("userInfos").getJSONObject(0).getString("userCode");
        // The 35 paid here is the arrears payment that must head the list once that meter is
        // chosen.
        api("pay/payArrears", USER, "usercode", userCode, "paySum", "35");

        MainActivity main = logIn(USER);
        // After login the app chooses a first meter by itself; tab 1 is opened only once one is
        // held.
        waitUntil("first meter chosen", () -> MainApplicaton.meterVo != null);
        View analysis = tab(main, 1);
        ListView payments = (ListView) analysis.findViewById(R.id.lv);
        BarChart chart = (BarChart) analysis.findViewById(R.id.bar_chart);
        // For the first meter, one purchase row shows 35.00 and the usage chart stays hidden.
        waitUntil("the purchase listed", () -> payments.getAdapter() != null && payments.getAdapter().getCount() == 1);
        View row = payments.getAdapter().getView(0, null, payments);
        assertEquals("预充", text(row, R.id.value1));
        assertEquals("35.00(元)", text(row, R.id.value5));
        assertEquals(View.GONE, chart.getVisibility());

        chooseMeter(main, "00000020240004");
        // Reopening tab 1 after the switch makes it show the newly chosen meter.
        tab(main, 1);
        waitUntil("usage drawn", () -> chart.getVisibility() == View.VISIBLE && chart.getData() != null);
        // The two bars are 6 and 4 tons, so the monthly average is (6 + 4) / 2 = 5.00 and the
        // latest reading 110.00.
        assertEquals(6f, chart.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 0.001f);
        assertEquals(4f, chart.getData().getDataSets().get(0).getEntryForIndex(1).getY(), 0.001f);
        assertEquals("5.00", text(analysis, R.id.value1));
        assertEquals("110.00", text(analysis, R.id.value2));
        assertEquals("月平均(吨)", text(analysis, R.id.title1));
        // The payment list refreshes asynchronously, so the wait lasts until its first row is the
        // arrears payment.
        waitUntil("the arrears payment listed", () -> "缴费".equals(text(payments.getAdapter().getView(0, null, payments), R.id.value1)));
        assertEquals("35.00(元)", text(payments.getAdapter().getView(0, null, payments), R.id.value5));
    }

    /** Opens a field of the profile, types the new value and saves it. */
    private static YHEditActivity edit(YHDetailActivity detail, int row, String value) {
        // Returns without waiting; each caller waits for the edit screen to finish before going
        // on.
        click(detail, row);
        YHEditActivity edit = next(YHEditActivity.class);
        type(edit, R.id.sb_number, value);
        click(edit, R.id.add_bt);
        return edit;
    }

    private static YHDetailActivity openProfile(MainActivity main) {
        click(tab(main, 3).findViewById(R.id.userdetail));
        return next(YHDetailActivity.class);
    }

    @Test
    public void profileEditsShowAfterAFreshLogin() throws Exception {
        YHDetailActivity detail = openProfile(logIn(USER));
        // The avatar: 相册 from the picker, a picture from the gallery, uploaded and saved.
        click(detail, R.id.ll_pic);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        ShadowActivity.IntentForResult gallery = startedForResult(detail, Intent.ACTION_GET_CONTENT);
        shadowOf(detail).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture("avatar")));
        // The saved path starts with /upload/ once the upload is done; that path must also be
        // among the server's uploads.
        waitUntil("avatar saved", () -> MainApplicaton.loginResultVBack.getUser().getPic().startsWith("/upload/"));
        String pic = MainApplicaton.loginResultVBack.getUser().getPic();
        assertTrue(server.uploads().contains(pic));

        // Fields are saved one at a time, each waiting for its edit screen to close before the
        // next opens.
        for (Object[] change : new Object[][]{{R.id.ll_nikename, "小张"}, {R.id.ll_qianming, "节约每一滴水"},
                {R.id.ll_mail, "zhang@example.com"}}) {
            YHEditActivity edit = edit(detail, (Integer) change[0], (String) change[1]);
            waitUntil("saved " + change[1], edit::isFinishing);
        }
        // Gender: the form opens with the current code (1, 男); 0 saves 女.
        click(detail, R.id.ll_sex);
        YHEditActivity gender = next(YHEditActivity.class);
        // The gender form opens with the stored code "1".
        assertEquals("1", text(gender.getWindow().getDecorView(), R.id.sb_number));
        type(gender, R.id.sb_number, "0");
        click(gender, R.id.add_bt);
        waitUntil("gender saved", gender::isFinishing);

        // Clearing the kept login result means the second profile shows what the new login
        // returned, so these checks prove the server kept every edit.
        MainApplicaton.loginResultVBack = null;
        YHDetailActivity again = openProfile(logIn(USER));
        assertEquals("小张", text(again.getWindow().getDecorView(), R.id.tv_nikename));
        assertEquals("女", text(again.getWindow().getDecorView(), R.id.tv_sex));
        assertEquals("节约每一滴水", text(again.getWindow().getDecorView(), R.id.tv_qianming));
        assertEquals("zhang@example.com", text(again.getWindow().getDecorView(), R.id.tv_mail));
        assertEquals(pic, MainApplicaton.loginResultVBack.getUser().getPic());
    }

    /** Adds pictures through the grid's add cell and the image picker (the test hands the picker that many files). */
    private static void addPhotos(YhfkActivity feedback, int count) throws Exception {
        GridView grid = (GridView) feedback.findViewById(R.id.mygridview);
        // Cell 0 is the add cell; clicking its image opens the image picker.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img).performClick();
        ShadowActivity.IntentForResult open = startedForResult(feedback, ImageSelectorActivity.class.getName());
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, open.intent).setup().get();
        ShadowActivity.IntentForResult chooser = startedForResult(selector, Intent.ACTION_CHOOSER);
        // The chooser answer carries count files as ClipData, the first given to newRawUri and the
        // rest added as items.
        ClipData clip = ClipData.newRawUri("", picture("photo0"));
        for (int i = 1; i < count; i++) {
            clip.addItem(new ClipData.Item(picture("photo" + i)));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(selector).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        // The picker's result code and intent go back to the feedback screen, as though the picker
        // had finished.
        shadowOf(feedback).receiveResult(open.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    private static YhfkActivity openFeedback(MainActivity main) {
        // Camera and storage permissions are granted before the screen opens, so picking images is
        // not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(tab(main, 3).findViewById(R.id.yhfk));
        return next(YhfkActivity.class);
    }

    @Test
    public void feedbackWithPhotosIsKeptByTheServer() throws Exception {
        YhfkActivity feedback = openFeedback(logIn(USER));
        click(feedback, R.id.wtts);
        type(feedback, R.id.et_yj, "  水压太低  ");
        addPhotos(feedback, 2);
        GridView grid = (GridView) feedback.findViewById(R.id.mygridview);
        // Three cells are the add cell plus two photos; cell 2 is the second photo, so the preview
        // reads "2/2".
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.img).performClick();
        BigPhotoActivity preview = next(BigPhotoActivity.class);
        assertEquals("2/2", text(preview.getWindow().getDecorView(), R.id.tv_big_photo_index));
        // The add tile stays after the preview.
        assertEquals(3, grid.getAdapter().getCount());

        // Counting uploads first lets the test expect exactly two more once feedback is sent.
        int uploads = server.uploads().size();
        click(feedback, R.id.submit);
        waitUntil("feedback sent", feedback::isFinishing);
        // The stored record joins the phone, the photo count 2 and the text without its
        // surrounding spaces, separated by "|".
        assertTrue(server.feedbacks().contains("13800000002|2|水压太低"));
        waitUntil("photos uploaded", () -> server.uploads().size() == uploads + 2);
    }

    @Test
    public void feedbackRefusesEmptyTextAndKeepsAtMostNinePhotos() throws Exception {
        YhfkActivity feedback = openFeedback(logIn(USER));
        // Spaces only count as empty: the toast appears, the screen stays open and no feedback is
        // stored.
        int kept = server.feedbacks().size();
        type(feedback, R.id.et_yj, "   ");
        click(feedback, R.id.submit);
        settle(500);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(kept, server.feedbacks().size());

        addPhotos(feedback, 10);
        // Ten files are handed over but only nine are kept, plus the add cell.
        assertEquals(1 + 9, ((GridView) feedback.findViewById(R.id.mygridview)).getAdapter().getCount());
    }

    @Test
    public void aboutAgreementAndMailSupport() throws Exception {
        MainActivity main = logIn(USER);
        View mine = tab(main, 3);
        click(mine.findViewById(R.id.ll_gywm));
        AboutMeActivity about = next(AboutMeActivity.class);
        // The about text starts with the version prefix.
        assertTrue(text(about.getWindow().getDecorView(), R.id.tv).startsWith("当前版本："));

        click(mine.findViewById(R.id.ll_yhxy));
        WebActivity agreement = next(WebActivity.class);
        // The agreement page is the server's /user.html, fetched again directly to check its
        // content.
        String page = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/user.html", page);
        assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));

        click(mine.findViewById(R.id.szjc));
        // The support action starts an ACTION_SENDTO intent on the application, with a mailto
        // address as its data.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@aquaservice.example", mail.getDataString());
    }

    @Test
    public void newsTabOpensAnArticle() {
        MainActivity main = logIn(USER);
        View news = tab(main, 2);
        assertEquals("资讯", text(news, R.id.tv_layer_head));
        assertEquals(View.GONE, news.findViewById(R.id.ll_gl).getVisibility());
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recyclerView);
        // The list is measured and laid out at 1080x4000 so that it creates its child views;
        // without this getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Child 0 is the header; child 2 is the second article.
        list.getChildAt(2).performClick();
        WebActivity article = next(WebActivity.class);
        // Child 2 is the second article, so its title and id are entry 1 of the two resource
        // arrays.
        String[] titles = main.getResources().getStringArray(R.array.news);
        String[] ids = main.getResources().getStringArray(R.array.newsId);
        assertEquals(titles[1], text(article.getWindow().getDecorView(), R.id.tv_layer_head));
        // The loaded URL is the fixed prefix followed by the article's id.
        assertEquals("https://www.baidu.com/" + ids[1],
                shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
