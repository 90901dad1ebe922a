/*
 * Robolectric tests that drive the app's manager features end to end through its own screens:
 * login, the manager tab, area and user lists, adding meters, feedback, customer administration,
 * price items, manual and automatic reading, Bluetooth meter operations, meter exchange and the
 * role checks. Every test starts in freshStart, which seeds the server and clears the app's static
 * Bluetooth fields, so no test depends on another's data. Private helpers chain screens together:
 * loginAs opens the main screen, open and operation click into a manager screen, and row, clickRow
 * and pick work the lists and dialogs. Results are checked on the screens and also by querying the
 * server through server.uis. Bluetooth tests install StandInMeterLink objects and bind the LE
 * service before any screen scans, then call advertise and move the app's clock with pass so that
 * scanning and replies can happen.
 */
package com.melteren.watermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.device.PrinterManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melteren.watermeter.base.ResultActivity;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.activity.OperatorManagerAreaListActivity;
import com.melteren.watermeter.manager.activity.customer.*;
import com.melteren.watermeter.manager.activity.feedback.*;
import com.melteren.watermeter.manager.activity.mechanics.*;
import com.melteren.watermeter.manager.activity.operator.*;
import com.melteren.watermeter.manager.activity.user.*;
import com.melteren.watermeter.manager.activity.wireless.AutoReadMeterActivity;
import com.melteren.watermeter.manager.fragment.ManagerFragment;
import com.melteren.watermeter.readMeter.activity.DeviceConnectActivity;
import com.melteren.watermeter.readMeter.activity.PurchaseActivity;
import com.melteren.watermeter.readMeter.service.PrintBillService;
import com.melteren.watermeter.user.activity.InfoModifyActivity;
import com.melteren.watermeter.user.activity.LoginActivity;
import com.melteren.watermeter.utils.BluetoothUtil;

import com.google.zxing.activity.CaptureActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import replacement.meter.StandInMeter;
import replacement.meter.StandInMeterLink;

/**
 * Runs under RobolectricTestRunner, so activities, dialogs, popups, toasts and the main looper all
 * run inside the test JVM. The server, startServer and the screen helpers used below come from
 * AppTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondVersionManagerTest extends AppTest {

    /**
     * The login phone of the manager account, and the account that most server.uis calls act as
     * unless another phone is passed.
     */
    private static final String MANAGER = "13800000001";
    /** A local port nothing listens on: a request sent there fails as with no network. */
    private static final String UNREACHABLE = "http://127.0.0.1:1";

    /** Each job starts as a new run of the program would: a freshly seeded server, no Bluetooth link kept. */
    @Before
    public void freshStart() {
        // The server is started again before the static fields are cleared, so that each test sees
        // the same seeded areas, users, prices and rights.
        startServer();
        // These fields are static and outlive every activity, so without clearing them a login
        // result or a Bluetooth connection left by one test would still be set when the next test
        // begins.
        MainApplicaton.loginResultVBack = null;
        MyApp.mBluetoothLeService = null;
        MyApp.mBluetoothGatt = null;
        MyApp.gattServices = null;
        MyApp.DEVICE_ADDRESS = null;
        MyApp.DEVICE_NAME = null;
        MyApp.connectedDevice = null;
        // The connection state is reset too, so a screen that checks it before scanning starts
        // from the disconnected case.
        BluetoothUtil.connectState = BluetoothUtil.DISCONNECTED;
    }

    @After
    public void framesRunFreelyAgain() {
        // The exchange tests pause Choreographer frames. This runs in @After so that frames are
        // unpaused even when such a test fails, and later tests in the same JVM are not left
        // without frames.
        ShadowChoreographer.setPaused(false);
    }

    /** Logs in through the second version's login screen; for a manager the manager tab is opened. */
    private static MainActivity loginAs(String phone) {
        // setup() takes the login screen through create, start and resume, so its views exist
        // before typing into them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, phone);
        // Every account logged in here uses this same password.
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        MainActivity main = next(MainActivity.class);
        // The third tab is GONE for a plain user (see
        // managerTabOnlyForManagersAndOperatorsReadOnly), so it is clicked only when visible;
        // loginAs therefore also works for accounts that have no manager tab.
        if (main.findViewById(R.id.main_tab3).getVisibility() == View.VISIBLE) {
            click(main, R.id.main_tab3);
        }
        return main;
    }

    private static ManagerFragment managerTab(MainActivity main) {
        // The fragment is looked up by the tag under which the main screen adds the third tab, so
        // this only finds it after loginAs has clicked that tab.
        return (ManagerFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_3");
    }

    /** Opens a manager tab button's screen. */
    private static <T extends Activity> T open(MainActivity main, int button, Class<T> type) {
        // The button is searched inside the fragment's own view, not the activity's, because the
        // manager buttons live in the fragment.
        click(managerTab(main).getView().findViewById(button));
        return next(type);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The list once it shows at least count rows. */
    private static RecyclerView rows(View view, int count) {
        RecyclerView list = (RecyclerView) view;
        // A count of 0 waits only for an adapter to be set; a larger count also waits until the
        // list has loaded that many items.
        waitUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        return list;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 1080 by 4000 pixels because a RecyclerView
        // only creates and binds view holders during layout; without this,
        // findViewHolderForAdapterPosition would find nothing. The 4000 pixel height gives room
        // for the rows that the tests reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Returns null for a position that is not laid out within that height, so callers only ask
        // for rows near the top.
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void clickRow(RecyclerView list, int position) {
        // The click goes to the whole row view, which is where the adapters here attach their item
        // listeners.
        row(list, position).itemView.performClick();
        settle(0);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    /** Picks the item at index in the picker dialog now showing and confirms it. */
    private static void pick(int index) {
        // The cast means pick works only when the dialog showing is an AlertDialog that holds a
        // NumberPicker.
        AlertDialog dialog = (AlertDialog) latestDialog();
        ((NumberPicker) find(dialog.getWindow().getDecorView(), v -> v instanceof NumberPicker)).setValue(index);
        // The picker value is set directly, and then the positive button is clicked so that the
        // dialog's own confirm code reads the chosen index.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
    }

    /** The first view under root that matches. */
    private static View find(View root, Predicate<View> match) {
        // A depth-first, pre-order search: the root is tested before its children, and the first
        // match in tree order is returned.
        if (match.test(root)) {
            return root;
        }
        // The instanceof check in the loop condition makes a plain View end the loop at once, so
        // only ViewGroups are searched further.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        // Returns null when nothing under root matches. answer dereferences the result, and
        // groupedReadingOfTheScannedMeters asserts on it.
        return null;
    }

    /** Clicks the button of the dialog now showing that reads text. */
    private static void answer(String text) {
        // The text must match exactly, so for example "确定" does not match a longer label that
        // contains it. The first such view in tree order is clicked.
        find(latestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).performClick();
        settle(0);
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private static void returnResult(Activity from, Activity done) {
        // Robolectric's receiveResult matches done's starting intent to a request that from made
        // earlier with startActivityForResult, and calls from's onActivityResult with done's
        // result code and data. This is needed because each screen here is built separately and
        // the system does not pass results between them.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle(0);
    }

    /** Edits one field of a screen through InfoModifyActivity. */
    private static void edit(Activity details, int field, String text) {
        // A click on a field of the details screen starts InfoModifyActivity for result, and the
        // new text comes back through returnResult.
        click(details, field);
        InfoModifyActivity modify = next(InfoModifyActivity.class);
        type(modify, R.id.et_content, text);
        click(modify, R.id.btn_complete);
        // The result goes back to details and not to the main screen, since details is the screen
        // that started modify.
        returnResult(details, modify);
    }

    /** Picks the seeded area on the area list screen. */
    private static void firstArea(OperatorManagerAreaListActivity areas) {
        // A count of 0 waits only for the adapter; the name check below then makes sure the first
        // row really is the seeded area before it is clicked.
        RecyclerView list = rows(areas.findViewById(R.id.rvManagerUser), 0);
        assertEquals("阳光小区", rowText(list, 0, R.id.tvAreaName));
        clickRow(list, 0);
    }

    /** The manager's user tab: areas, then the users page of the seeded area. */
    private static ManagerLevelTwoAreaActivity areaUsers(MainActivity main) {
        firstArea(open(main, R.id.tvUser, OperatorManagerAreaListActivity.class));
        ManagerLevelTwoAreaActivity level = next(ManagerLevelTwoAreaActivity.class);
        ((ViewPager) level.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the ViewPager holds the users list that openUser and the add-meter test use;
        // settle(0) lets the page switch run before the list is read.
        settle(0);
        return level;
    }

    private static UserDetailsActivity openUser(MainActivity main, String meterNo) {
        ManagerLevelTwoAreaActivity level = areaUsers(main);
        // Waits for at least four rows, which is how many users the seeded area lists before
        // addUserAndMeterWithPhotoPriceAndQr adds a fifth.
        RecyclerView users = rows(level.findViewById(R.id.rvUserManager), 4);
        // The loop does not break, so if several rows contain meterNo the last of them is used.
        // contains() lets a short number such as "20240002" find the row that shows
        // "00000020240002".
        int at = -1;
        for (int i = 0; i < users.getAdapter().getItemCount(); i++) {
            // The list may end in the adapter's load-more row, which holds no user.
            if (row(users, i).itemView.findViewById(R.id.tvUserId) != null
                    && rowText(users, i, R.id.tvUserId).contains(meterNo)) {
                at = i;
            }
        }
        // The row found is clicked, which starts UserDetailsActivity for that user.
        clickRow(users, at);
        UserDetailsActivity details = next(UserDetailsActivity.class);
        TextView number = (TextView) details.findViewById(R.id.tvMeterNumber);
        // The details screen fills in after its own server request, so the test waits until the
        // meter number shown equals the one asked for.
        waitUntil("user details", () -> meterNo.equals(number.getText().toString()));
        return details;
    }

    /** As next(), keeping the controller so that a screen that finished can be destroyed as the system would. */
    private static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        // Builds the screen from the intent that started it and keeps the controller, so a test
        // can later call pause, stop and destroy on a screen that has finished.
        return Robolectric.buildActivity(type, started(type)).setup();
    }

    /** Runs the app's clock ms forward in small steps, with real time between for the meter's radio thread. */
    private static void pass(long ms) {
        // Steps of 100 ms, so a value that is not a multiple of 100 rounds up: pass(150) runs two
        // steps, or 200 ms, and pass(0) runs none.
        for (long t = 0; t < ms; t += 100) {
            // idleFor moves the main looper's clock forward 100 ms and runs every task that falls
            // due in that time, including posted delays and timeouts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle(20);
        }
    }

    @Test
    public void newUsersOfFifteenDays() {
        // The manager tab's own list of new users appears as soon as the tab opens, without any
        // further click.
        ManagerFragment tab = managerTab(loginAs(MANAGER));
        RecyclerView list = rows(tab.getView().findViewById(R.id.rvUser), 1);
        // The first new user's row names the seeded area in its company field.
        assertEquals("阳光小区", rowText(list, 0, R.id.tvCompany));
    }

    @Test
    public void areasToUserDetailsAndEdit() {
        // The user is reached through areas, the users page and the row, as a manager would do it.
        UserDetailsActivity details = openUser(loginAs(MANAGER), "00000020240002");
        assertEquals("李四", text(details.findViewById(R.id.tvUserName)));
        // Both fields are edited before the single save, so the save on tvRight must send both
        // changes in one request.
        edit(details, R.id.tvUserName, "李四海");
        edit(details, R.id.tvUserPhone, "13912345678");
        click(details, R.id.tvRight);
        waitUntil("saved", details::isFinishing);
        // The server is queried directly, so the test proves that the change was stored and not
        // only shown on the screen.
        String info = server.uis("smartWaterManage/getAreaUsers", MANAGER, "areaId", "1", "meterNo", "00000020240002");
        assertTrue(info, info.contains("李四海") && info.contains("13912345678"));
    }

    @Test
    public void addUserAndMeterWithPhotoPriceAndQr() {
        ManagerLevelTwoAreaActivity level = areaUsers(loginAs(MANAGER));
        // The add button has to be visible on the users page before the test clicks it.
        assertEquals(View.VISIBLE, level.findViewById(R.id.imgRight).getVisibility());
        click(level, R.id.imgRight);
        ManagerAddDeviceActivity add = next(ManagerAddDeviceActivity.class);
        settle(300);

        // Tapping the photo view opens a popup with a take-photo choice instead of starting the
        // camera straight away.
        click(add, R.id.civ);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tvTakePhoto).performClick();
        // The camera intent the app started is answered with an 8 by 8 bitmap in the "data" extra,
        // which is where camera thumbnails are returned.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The photo counts as handled once the server has received an upload.
        waitUntil("photo uploaded", () -> !server.uploads().isEmpty());

        click(add, R.id.btnScan);
        // The scanner's intent is reused with EXTRA_SCAN_TEXT added, so the scan screen finishes
        // with that number as its result without using a camera.
        Intent scan = next(CaptureActivity.class).getIntent();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(scan).putExtra(CaptureActivity.EXTRA_SCAN_TEXT, "20249999")).setup().get();
        settle(100);
        returnResult(add, capture);
        // The scanned number must appear in the meter-number field after the result is handed
        // back.
        assertEquals("20249999", text(add.findViewById(R.id.etMeterNum)));

        click(add, R.id.tvDeviceType);
        // The type picked here is later expected on the server as meterType 17.
        pick(8); // IC card water meter
        type(add, R.id.etAddress, "阳光小区5栋501");
        type(add, R.id.etUserName, "孙七");
        type(add, R.id.etMobile, "13700000007");
        // Confirming before a price is chosen is refused with a toast, which shows that the form
        // requires a price.
        click(add, R.id.tvConfirm);
        assertEquals(add.getString(R.string.pleaseSelectPrice), ShadowToast.getTextOfLatestToast());
        click(add, R.id.tvPrice);
        pick(0);
        click(add, R.id.tvConfirm);
        // The add screen finishing marks a successful save.
        waitUntil("meter added", add::isFinishing);
        RecyclerView users = (RecyclerView) level.findViewById(R.id.rvUserManager);
        // The users list refreshes from four rows to five, with the new meter added.
        waitUntil("list refreshed", () -> users.getAdapter().getItemCount() == 5);
        String info = server.uis("smartWaterManage/getOperatorUsers", MANAGER, "areaId", "1", "meterNo", "20249999");
        assertTrue(info, info.contains("孙七") && info.contains("\"meterType\":17"));
    }

    @Test
    public void feedbackListAndReply() {
        // The feedback is posted on the server as another account before the manager logs in, so
        // the list has one entry to show.
        server.uis("user/feedback", "13800000002", "opinion", "水压太低");
        UserFeedbackActivity list = open(loginAs(MANAGER), R.id.tvFeedback, UserFeedbackActivity.class);
        RecyclerView rows = rows(list.findViewById(R.id.rvUserFeedback), 1);
        assertEquals("水压太低", rowText(rows, 0, R.id.tvContent));
        clickRow(rows, 0);
        UserFeedbackDetailsActivity details = next(UserFeedbackDetailsActivity.class);
        type(details, R.id.etReplayContent, "已安排检修");
        click(details, R.id.btn_complete);
        waitUntil("replied", details::isFinishing);
        String all = server.uis("smartWaterManage/getFeedBacks", MANAGER);
        // The reply is stored on the feedback together with handleStatus 1.
        assertTrue(all, all.contains("\"handleRemark\":\"已安排检修\"") && all.contains("\"handleStatus\":1"));
    }

    @Test
    public void customerAdminFinanceAccountAndOperatorRights() {
        CustomerManagerActivity admin = open(loginAs(MANAGER), R.id.tvCustomerManager, CustomerManagerActivity.class);
        click(admin, R.id.tvCustomerInfo);
        CustomerAreaFinanceManagerActivity areas = next(CustomerAreaFinanceManagerActivity.class);
        // Waits only for the adapter, then opens the first area's account.
        RecyclerView areaRows = rows(areas.findViewById(R.id.recyclerView), 0);
        clickRow(areaRows, 0);
        CustomerAccountInfoActivity account = next(CustomerAccountInfoActivity.class);
        edit(account, R.id.tvAlipayAccountName, "阳光物业");
        edit(account, R.id.tvAlipayAccountNo, "pay@sun.example");
        click(account, R.id.btnConfirm);
        waitUntil("account saved", account::isFinishing);
        // The area record on the server now carries the account number that was entered.
        assertTrue(server.uis("smartWaterManage/getOperatorArea", MANAGER).contains("pay@sun.example"));

        click(admin, R.id.tvCustomerOpe);
        CustomerOperatorActivity operators = next(CustomerOperatorActivity.class);
        // At least two operators are listed; row 1 is the one whose phone is checked next.
        RecyclerView opRows = rows(operators.findViewById(R.id.recyclerView), 2);
        assertEquals("维修工", rowText(opRows, 1, R.id.tvUserName));
        clickRow(opRows, 1);
        CustomerOperatorDetailsActivity operator = next(CustomerOperatorDetailsActivity.class);
        waitUntil("operator", () -> "13800000006".equals(text(operator.findViewById(R.id.tvPhone))));
        click(operator, R.id.tvJurisdiction);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rights = (RecyclerView) pop.findViewById(R.id.recyclerView);
        // Toggling row 3 of the popup's rights list changes that one right; the popup is confirmed
        // and the operator saved.
        clickRow(rights, 3); // 1004 relay (valve) operation
        pop.findViewById(R.id.tvConfirm).performClick();
        click(operator, R.id.btnSave);
        waitUntil("rights saved", operator::isFinishing);
        String auths = server.uis("smartWaterManage/queryOperatorAuths", "13800000006");
        // After the save the operator has 1001 and 1004 but not 1002, so the toggle added 1004 and
        // left the other rights as they were.
        assertTrue(auths, auths.contains("1001") && auths.contains("1004") && !auths.contains("1002"));
    }

    @Test
    public void customerAdminPriceItems() {
        CustomerManagerActivity admin = open(loginAs(MANAGER), R.id.tvCustomerManager, CustomerManagerActivity.class);
        click(admin, R.id.tvCustomerLargePrice);
        CustomerPriceLargeActivity large = next(CustomerPriceLargeActivity.class);
        // The first large price item is opened, and its meter type is shown before any edit.
        clickRow(rows(large.findViewById(R.id.recyclerView), 1), 0);
        CustomerPriceLargeDetailsActivity largeDetails = next(CustomerPriceLargeDetailsActivity.class);
        assertEquals("蓝牙预付费水表", text(largeDetails.findViewById(R.id.tvMeterType)));
        edit(largeDetails, R.id.tvPriceName, "居民阶梯");
        click(largeDetails, R.id.tvRight);
        waitUntil("large price saved", largeDetails::isFinishing);
        // The renamed large price is listed by the server.
        assertTrue(server.uis("zhixuan/accountkindList", MANAGER).contains("居民阶梯"));
        // A second large price is added straight on the server so that the small-price picker
        // offers two items; pick(1) below chooses it, and the final check looks for its name.
        server.uis("zhixuan/bigPriceChangeSave", MANAGER, "optType", "1", "AK_Name", "商业预付费");

        click(admin, R.id.tvCustomerSmallPrice);
        CustomerPriceSmallActivity small = next(CustomerPriceSmallActivity.class);
        clickRow(rows(small.findViewById(R.id.recyclerView), 1), 0);
        CustomerPriceSmallDetailsActivity smallDetails = next(CustomerPriceSmallDetailsActivity.class);
        edit(smallDetails, R.id.tvMonthLimitBuy, "300");
        click(smallDetails, R.id.tvLargePriceId);
        // The large prices are fetched before the picker appears, so the test waits for a showing
        // AlertDialog before it picks.
        waitUntil("large prices", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        pick(1);
        click(smallDetails, R.id.tvRight);
        waitUntil("small price saved", smallDetails::isFinishing);
        String prices = server.uis("zhixuan/priceList", MANAGER);
        // The small price now has a monthly limit of 300 and is linked to the large price added
        // above.
        assertTrue(prices, prices.contains("\"P_LimitMoney\":\"300\"") && prices.contains("商业预付费"));
    }

    /** Two mechanical meters in area 1, read last month at 30 and paid. */
    private static void addReadMechanicalMeters(String... numbers) {
        // Each number gets three server calls: it is added as meterType 15 in area 1 with price 1,
        // it is read at 30, and a payment is recorded for it.
        for (String no : numbers) {
            server.uis("smartWaterManage/addUserMeter", MANAGER, "meterNo", no, "meterType", "15", "qyId", "1",
                    "priceId", "1", "userName", "周" + no.substring(6), "address", "阳光小区6栋");
            server.uis("smartWaterManage/readWaterMeterInfo", MANAGER, "meterNo", no, "tired_measurement", "30");
            // The payment is recorded after the reading, so the next reading starts from 30 with
            // nothing owed.
            server.uis("smartWaterMeter/queryWaterPaySuccess", MANAGER, "hardwareId", no, "payAmount", "10500");
        }
    }

    @Test
    public void manualReadingByAreaAndPayment() {
        addReadMechanicalMeters("20245555", "20246666");
        firstArea(open(loginAs(MANAGER), R.id.tvReadMeterManual, OperatorManagerAreaListActivity.class));
        ManualReadMeterActivity reading = next(ManualReadMeterActivity.class);
        // Waits for at least three rows; row 0 is the header that holds the current meter's fields
        // and buttons.
        RecyclerView rows = rows(reading.findViewById(R.id.rvRead), 3);
        View head = row(rows, 0).itemView;
        TextView meterNo = (TextView) head.findViewById(R.id.tvMeterNum);
        assertEquals("20245555", meterNo.getText().toString());
        // Next and previous move the header through the area's meters in list order, and the same
        // TextView shows each meter's number.
        click(head.findViewById(R.id.tvNext));
        assertEquals("20246666", meterNo.getText().toString());
        click(head.findViewById(R.id.tvPre));
        assertEquals("20245555", meterNo.getText().toString());
        // The start code shows last month's reading of 30 with two decimals.
        assertEquals("30.00", text(head.findViewById(R.id.tvStartCode)));

        // A reading lower than last month's is refused.
        ((TextView) head.findViewById(R.id.etEndCode)).setText("25");
        // 25 is below the start code of 30, so the save is refused with a toast.
        click(head.findViewById(R.id.tvSave));
        assertEquals(reading.getString(R.string.montUserNeedGreaterThanZero), ShadowToast.getTextOfLatestToast());
        ((TextView) head.findViewById(R.id.etEndCode)).setText("36");
        // 36 is above 30, and the server then shows eCode 36 for that meter.
        click(head.findViewById(R.id.tvSave));
        waitUntil("reading saved", () -> server.uis("smartWaterManage/getOperatorUsers", MANAGER, "areaId", "1",
                "meterNo", "20245555").contains("\"eCode\":\"36"));

        // The second meter is read at 42 and paid: 42 minus 30 is 12 t, and 12 times 3.50 is
        // 42.00.
        click(head.findViewById(R.id.tvNext));
        ((TextView) head.findViewById(R.id.etEndCode)).setText("42");
        click(head.findViewById(R.id.tvPay));
        ManualPurchaseActivity pay = next(ManualPurchaseActivity.class);
        waitUntil("amount", () -> !text(pay.findViewById(R.id.tvMonkey)).isEmpty());
        assertEquals("42.00", text(pay.findViewById(R.id.tvMonkey))); // 12 t at 3.50
        click(pay, R.id.btn_buy);
        waitUntil("paid", pay::isFinishing);
        // The payment appears in the meter's recharge records with the same amount.
        String records = server.uis("smartWaterManage/queryRechargeRecord", MANAGER, "meterNo", "20246666");
        assertTrue(records, records.contains("\"D_ChargeMoney\":\"42.00\""));

        // The search names no area.
        type(reading, R.id.etSearch, "周55");
        // addReadMechanicalMeters builds the name from the number's seventh character on:
        // "20245555".substring(6) is "5555", so the user is named with "5555", which contains the
        // "55" searched for.
        click(reading, R.id.imgSearch);
        waitUntil("found", () -> "20245555".equals(meterNo.getText().toString()));
        // Clearing the search shows again the meter that Save writes to.
        type(reading, R.id.etSearch, "");
        click(reading, R.id.imgSearch);
        // After the search is cleared the header goes back to the second meter, the one it showed
        // before the search.
        assertEquals("20246666", meterNo.getText().toString());

        // A reading that does not reach the server is reported as not stored.
        String save = URLManager.READ_METER_INFO;
        URLManager.READ_METER_INFO = UNREACHABLE;
        ((TextView) head.findViewById(R.id.etEndCode)).setText("50");
        click(head.findViewById(R.id.tvSave));
        URLManager.READ_METER_INFO = save;
        // The save that could not reach the server ends in the data-update-failed toast.
        waitUntil("the failure told", () -> reading.getString(R.string.dataUpdateFail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mechanicalUserPaysTheReadAmountFromTheirDetails() {
        addReadMechanicalMeters("20245555");
        // A second reading of 38 follows the first of 30, so 8 t are owed.
        server.uis("smartWaterManage/readWaterMeterInfo", MANAGER, "meterNo", "20245555", "tired_measurement", "38");
        UserDetailsActivity details = openUser(loginAs(MANAGER), "20245555");
        click(details, R.id.tvManagerRecharge);
        ManualPurchaseActivity pay = next(ManualPurchaseActivity.class);
        waitUntil("amount", () -> !text(pay.findViewById(R.id.tvMonkey)).isEmpty());
        // 8 t at 3.50 gives 28.00, which is shown before the purchase.
        assertEquals("28.00", text(pay.findViewById(R.id.tvMonkey))); // 8 t at 3.50, the reading kept
        click(pay, R.id.btn_buy);
        waitUntil("paid", pay::isFinishing);
        String records = server.uis("smartWaterManage/queryRechargeRecord", MANAGER, "meterNo", "20245555");
        assertTrue(records, records.contains("\"D_ChargeMoney\":\"28.00\""));
        // The cash payment also hands a bill to PrintBillService, and its lines must show the
        // meter number and the amount.
        List<String> lines = printedBill();
        assertTrue(lines.toString(), lines.contains("表号：20245555") && lines.contains("充值金额：28.00元"));
    }

    /** The bill the app handed to PrintBillService, printed on the printer stand-in: its lines. */
    private static List<String> printedBill() {
        // A one-element array, so the lambda below can assign to it.
        Intent[] bill = {null};
        waitUntil("the bill sent to the printer", () -> {
            // Takes every service start the application has recorded and keeps the last one aimed
            // at PrintBillService; other service starts are skipped.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                bill[0] = PrintBillService.class.getName().equals(i.getComponent().getClassName()) ? i : bill[0];
            }
            return bill[0] != null;
        });
        // The page count is taken first, so the wait below notices only the page this bill adds.
        int before = PrinterManager.printedPages().size();
        // The service is created and started by hand with the captured intent, since Robolectric
        // only records service starts and does not run them.
        Robolectric.buildService(PrintBillService.class, bill[0]).create().startCommand(0, 1);
        waitUntil("the bill printed", () -> PrinterManager.printedPages().size() > before);
        // The newest page holds the bill, one printed line per list element.
        return PrinterManager.printedPages().get(PrinterManager.printedPages().size() - 1);
    }

    @Test
    public void rechargeForAUserAndTheirRecords() {
        // The arguments are the meter number, its Bluetooth address, a reading of 3000 (shown as
        // 30.00 by the same rule that turns 4321 into 43.21 in the grouped test) and a balance of
        // 500.
        StandInMeterLink link = StandInMeterLink.install("00000020240002", "00:11:22:33:44:55", 3000, 500);
        // The service is bound after the link is installed, so the app's Bluetooth service finds
        // the meter.
        StandInMeterLink.bindLeService();
        UserDetailsActivity details = openUser(loginAs(MANAGER), "00000020240002");
        click(details, R.id.tvManagerRecharge);
        next(DeviceConnectActivity.class);
        settle(300);
        // The meter advertises only after the connect screen has settled, so its scan is already
        // running and sees it.
        link.advertise();
        pass(4000);
        PurchaseActivity buy = next(PurchaseActivity.class);
        pass(2000);
        type(buy, R.id.et_money, "35");
        click(buy, R.id.btn_buy);
        pass(3000);
        next(ResultActivity.class);
        // 35 yuan at 3.50 a ton is 10 t, and the balance counts hundredths of a ton, so 1000 is
        // added to the 500 already there.
        assertEquals(500 + 1000, link.meter().getBalance()); // 35 yuan at 3.50 a ton, paid in cash
        // reResult 0 is the server's record of the money written to the meter.
        assertTrue(server.uis("money/getUserMoneyInfo", MANAGER).contains("\"reResult\":0"));
        // The proxy purchase prints its bill on the handset's printer, a field to a line.
        List<String> lines = printedBill();
        assertTrue(lines.toString(), lines.contains("表号：00000020240002") && lines.contains("充值金额：35元"));

        click(details, R.id.tvRechargeRecord);
        DeviceRechargeRecordActivity records = next(DeviceRechargeRecordActivity.class);
        // The recharge record shows the amount with two decimals, as 35.00.
        assertEquals("35.00", rowText(rows(records.findViewById(R.id.recyclerview), 1), 0, R.id.tv_money));
    }

    @Test
    public void operatorValveOperationThroughTheMeter() {
        StandInMeterLink link = StandInMeterLink.install("00000020240002", "00:11:22:33:44:66", 3000, 500);
        StandInMeterLink.bindLeService();
        OperatorActivity operator = open(loginAs(MANAGER), R.id.tvOperator, OperatorActivity.class);
        // The manager's operator grid lists at least eight rights.
        RecyclerView rights = rows(operator.findViewById(R.id.rvOperator), 8);
        clickRow(rights, 1); // 1002: valve control
        ScanBluetoothActivity scan = next(ScanBluetoothActivity.class);
        pass(600);
        link.advertise();
        pass(200);
        RecyclerView devices = (RecyclerView) scan.findViewById(R.id.rvScan);
        waitUntil("meter found", () -> devices.getAdapter().getItemCount() == 1);
        // The row's own read button connects to the meter that was found.
        click(row(devices, 0).itemView.findViewById(R.id.tvReadMeter));
        pass(3000);
        waitUntil("operation offered", () -> latestDialog() != null && latestDialog().isShowing());
        answer("确定");
        pass(2000);
        // The confirmed valve command closes the meter's valve.
        waitUntil("valve closed", () -> link.meter().isValveClosed());
        assertEquals(scan.getString(R.string.cmdSendSuccess), ShadowToast.getTextOfLatestToast());
        // The server's record, looked up by the short number, shows valveStatus 1 once the closing
        // has been reported.
        waitUntil("valve closed on the server", () -> server.uis("smartWaterManage/getOperatorUsers", MANAGER, "areaId", "1",
                "meterNo", "20240002").contains("\"valveStatus\":1"));
    }

    /** Runs the clock until the app asks with one of its own dialogs. */
    private static void passUntilAsked() {
        // Runs at most 80 rounds of pass(100), which is 8 s of app clock, and stops as soon as one
        // of the app's MyDialog dialogs is showing.
        for (int i = 0; i < 80 && !(latestDialog() instanceof com.melteren.watermeter.customView.MyDialog
                && latestDialog().isShowing()); i++) {
            pass(100);
        }
    }

    /** Opens the operation at position of the operator grid (rights in the server's order). */
    private static <T extends Activity> T operation(int position, Class<T> type) {
        OperatorActivity operator = open(loginAs(MANAGER), R.id.tvOperator, OperatorActivity.class);
        // Grid positions follow the order in which the server lists the manager's rights; the
        // tests name the right for each position.
        clickRow(rows(operator.findViewById(R.id.rvOperator), 8), position);
        return next(type);
    }

    @Test
    public void operatorSelfCheckThroughTheMeter() {
        // Position 2 opens the scan screen for this operation.
        sendOperationToTheMeter(2, ScanBluetoothActivity.class); // 1003
    }

    @Test
    public void operatorSettingCardThroughTheMeter() {
        // Position 5 opens SettingCardActivity, whose layout has the same rvScan list.
        sendOperationToTheMeter(5, SettingCardActivity.class); // 2001
    }

    /** Connects the operation's screen to a stand-in meter, confirms the operation and checks the meter took it. */
    private static void sendOperationToTheMeter(int position, Class<? extends Activity> type) {
        StandInMeterLink link = StandInMeterLink.install("00000020240003", "00:11:22:33:44:67", 1200, 500);
        StandInMeterLink.bindLeService();
        Activity scan = operation(position, type);
        pass(600);
        link.advertise();
        pass(200);
        RecyclerView devices = (RecyclerView) scan.findViewById(R.id.rvScan);
        waitUntil("meter found", () -> devices.getAdapter().getItemCount() == 1);
        click(row(devices, 0).itemView.findViewById(R.id.tvReadMeter));
        passUntilAsked();
        // The frame count is taken before the confirm, so the check below sees that exactly one
        // more frame was answered for the operation.
        int before = link.meter().getFramesAnswered();
        Dialog asked = latestDialog();
        answer("确定");
        pass(2000);
        // The dialog the app asked with is closed once the operation has been sent.
        assertFalse(asked.isShowing());
        assertEquals(before + 1, link.meter().getFramesAnswered());
        assertEquals(scan.getString(R.string.cmdSendSuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meterNumberCheckAndChange() {
        StandInMeterLink link = StandInMeterLink.install("00000020240003", "00:11:22:33:44:68", 1200, 500);
        // A second meter with a number the server does not know, and a zero reading and balance.
        StandInMeterLink stranger = StandInMeterLink.install("00000077770001", "00:11:22:33:44:69", 0, 0);
        StandInMeterLink.bindLeService();
        MeterNoCheckActivity check = operation(7, MeterNoCheckActivity.class); // 1011
        pass(600);
        link.advertise();
        stranger.advertise();
        // Ten seconds give the scan time to hear both meters and check their numbers with the
        // server.
        pass(10000);
        // Only the meter the server knows is offered.
        RecyclerView meters = rows(check.findViewById(R.id.rvScan), 1);
        // Exactly one row is shown, so the unknown meter was left out.
        assertEquals(1, meters.getAdapter().getItemCount());
        TextView button = (TextView) row(meters, 0).itemView.findViewById(R.id.tvReadMeter);
        click(button);
        pass(3000);
        // After the check the row's button changes to offer replacing the meter number.
        assertEquals(check.getString(R.string.replaceMeterNumber), button.getText().toString());
        click(button);
        passUntilAsked();
        ((com.melteren.watermeter.customView.MyDialog) latestDialog()).etInput.setText("20240033");
        // The new number is entered as 20240033, and the meter then stores it padded to
        // 00000020240033.
        answer("确定");
        pass(3000);
        assertEquals("00000020240033", link.meter().getNumber());
        // The check screen closes once the meter has taken the new number.
        assertTrue(check.isFinishing());
        // The user record is now found under the new number.
        waitUntil("new number on the server", () -> server.uis("smartWaterManage/getOperatorUsers", MANAGER, "areaId", "1",
                "meterNo", "20240033").contains("王五"));
    }

    @Test
    public void groupedReadingOfTheScannedMeters() {
        // Readings of 4321 and 876 should reach the server as 43.21 and 8.76.
        StandInMeterLink two = StandInMeterLink.install("00000020240002", "00:11:22:33:44:70", 4321, 500);
        StandInMeterLink three = StandInMeterLink.install("00000020240003", "00:11:22:33:44:71", 876, 500);
        StandInMeterLink.bindLeService();
        GroupedReadMeterActivity group = operation(6, GroupedReadMeterActivity.class); // 2002
        pass(600);
        two.advertise();
        three.advertise();
        // Thirty seconds let the grouped scan list both meters.
        pass(30000);
        rows(group.findViewById(R.id.recyclerView), 2);
        // Select-all ticks every listed meter before the single read button is pressed.
        click(group, R.id.llSelectAll);
        click(group, R.id.tvReadMeter);
        pass(10000);
        String users = server.uis("smartWaterManage/getOperatorUsers", MANAGER, "areaId", "1");
        assertTrue(users, users.contains("\"eCode\":\"43.21\"") && users.contains("\"eCode\":\"8.76\""));
        // The result dialog reports the counts 2 and 0, with the same arguments passed to the
        // string format.
        View message = find(latestDialog().getWindow().getDecorView(), v -> v instanceof TextView
                && text(v).equals(group.getString(R.string.groupReadMeterResult, 2, 0)));
        assertTrue(message != null);
    }

    @Test
    public void operatorWithoutARightIsRefused() {
        // This maintenance worker's grid lists exactly one right.
        OperatorActivity operator = open(loginAs("13800000006"), R.id.tvOperator, OperatorActivity.class);
        assertEquals(1, rows(operator.findViewById(R.id.rvOperator), 1).getAdapter().getItemCount());
        // freshStart reseeds the server, so the 1004 right granted in the customer admin test is
        // absent here, and the server answers retCode 1007.
        String refused = server.uis("smartWaterManage/getMeterOptionCmd", "13800000006", "meterNo", "00000020240002", "optType", "1004");
        assertTrue(refused, refused.contains("\"retCode\":\"1007\""));
    }

    @Test
    public void automaticAreaReadingThroughABluetoothReader() {
        // The reader relays each frame by radio to the meters of the area; the addressed one answers.
        final StandInMeter two = new StandInMeter("00000020240002", 4321, 500);
        // A second meter held by the reader, reading 876 and balance 500.
        final StandInMeter three = new StandInMeter("00000020240003", 876, 500);
        // The reader is a StandInMeter whose receive hands each chunk to both area meters and
        // returns two's reply if there is one, otherwise three's.
        StandInMeter reader = new StandInMeter("99990001", 0, 0) {
            @Override
            public synchronized byte[] receive(byte[] chunk) {
                byte[] a = two.receive(chunk);
                byte[] b = three.receive(chunk);
                return a != null ? a : b;
            }
        };
        // This install overload takes the meter object, the address and the advertised name.
        StandInMeterLink link = StandInMeterLink.install(reader, "00:11:22:33:44:77", "JX00000099990001");
        StandInMeterLink.bindLeService();
        ScanBluetoothActivity scan = open(loginAs(MANAGER), R.id.tvReadMeterAuto, ScanBluetoothActivity.class);
        pass(600);
        link.advertise();
        pass(200);
        RecyclerView devices = (RecyclerView) scan.findViewById(R.id.rvScan);
        waitUntil("reader found", () -> devices.getAdapter().getItemCount() == 1);
        click(row(devices, 0).itemView.findViewById(R.id.tvReadMeter));
        pass(1000);
        // After connecting to the reader the app opens the area list, and the seeded area is
        // picked.
        firstArea(next(OperatorManagerAreaListActivity.class));
        // The area's list cannot be fetched at first: check-all has nothing to tick until the list is pulled down again.
        String list = URLManager.GET_OPERATOR_USERS;
        // The static address is swapped only while AutoReadMeterActivity is created, so that its
        // first fetch fails; it is restored before the refresh.
        URLManager.GET_OPERATOR_USERS = UNREACHABLE;
        AutoReadMeterActivity auto = next(AutoReadMeterActivity.class);
        URLManager.GET_OPERATOR_USERS = list;
        // Ticking check-all on an empty list ticks nothing; the second click unticks it again.
        click(auto, R.id.cbAll);
        click(auto, R.id.cbAll);
        // onRefresh is called as a pull-down would call it and fetches the list again, now from
        // the restored address.
        auto.onRefresh();
        RecyclerView meters = rows(auto.findViewById(R.id.rvScan), 4);
        // The reader needs 4.5 s after the list loads before it relays frames.
        pass(4500); // the reader's wake-up
        // A row's own read button, with no row ticked, reads that row.
        click(row(meters, 1).itemView.findViewById(R.id.tvReadMeter));
        pass(3000);
        // The row's button now reads as already read, and the server gets eCode 43.21.
        assertEquals(auto.getString(R.string.hasRead), rowText(meters, 1, R.id.tvReadMeter));
        waitUntil("the single read", () -> server.uis("smartWaterManage/getOperatorUsers", MANAGER, "areaId", "1").contains("\"eCode\":\"43.21\""));
        // Rows 1 and 2 are ticked, so the screen's own read button reads both.
        click(row(meters, 1).itemView.findViewById(R.id.cb));
        click(row(meters, 2).itemView.findViewById(R.id.cb));
        // The screen's own read button is reached through its private field by reflection.
        click((View) ReflectionHelpers.getField(auto, "tvReadMeter"));
        pass(3000);
        // The hasReadMeter filter lists both meters with their readings.
        String users = server.uis("smartWaterManage/getOperatorUsers", MANAGER, "areaId", "1", "hasReadMeter", "1");
        assertTrue(users, users.contains("\"eCode\":\"43.21\"") && users.contains("\"eCode\":\"8.76\""));
        // The toast reports 0, with the same argument passed to autoReadResult.
        assertEquals(auto.getString(R.string.autoReadResult, 0), ShadowToast.getTextOfLatestToast());

        // A reading the server refuses, as the session has ended on another device, is reported.
        server.uis("user/logout", MANAGER);
        click(row(meters, 2).itemView.findViewById(R.id.tvReadMeter));
        pass(3000);
        // The read is refused by the server, and its message is shown as a toast.
        assertEquals("token失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangeAMeterCarriesTheRestOverToTheNewOne() {
        // The old meter has a balance of 500, shown later as 17.5: 5 t at 3.50.
        StandInMeterLink old = StandInMeterLink.install(new StandInMeter("00000020240002", 3000, 500), "00:11:22:33:44:88", "JX00000020240002");
        StandInMeterLink fresh = StandInMeterLink.install(new StandInMeter("20248888", 0, 0), "00:11:22:33:44:99", "JX00000020248888");
        StandInMeterLink.bindLeService();
        UserDetailsActivity details = openUser(loginAs(MANAGER), "00000020240002");
        click(details, R.id.tvChangeRecord);
        // The controller is kept so the old-meter screen can be destroyed once it has finished.
        ActivityController<ScanOldMeterActivity> oldScreen = nextController(ScanOldMeterActivity.class);
        ScanOldMeterActivity scanOld = oldScreen.get();
        // Not cleared yet: the old meter is read first. The scan screen's endless animations
        // would move the clock past every timeout unless frames wait for it.
        ShadowChoreographer.setPaused(true);
        // The "no" answer means the old meter has not been cleared, so it is scanned and read
        // first.
        answer(scanOld.getString(R.string.no));
        pass(300);
        old.advertise();
        pass(3000);
        NewMeterInfoActivity newMeter = next(NewMeterInfoActivity.class);
        // The finished screen is taken through pause, stop and destroy, as the system would do.
        oldScreen.pause().stop().destroy();
        pass(100); // with frames paused, a frame lays the screen out
        assertEquals("17.5", text(newMeter.findViewById(R.id.tvBalance))); // 5 t at 3.50
        type(newMeter, R.id.etMeterNo, "20248888");
        click(newMeter, R.id.btnConnect);
        pass(2000);
        // ScanOldMeterActivity is started again, this time to find the new meter.
        next(ScanOldMeterActivity.class);
        pass(300);
        fresh.advertise();
        pass(6000);
        next(ResultActivity.class);
        // The new meter receives the 500 that remained on the old one, as its first purchase.
        assertEquals(500, fresh.meter().getBalance());
        assertEquals(1, fresh.meter().getPurchaseTimes());
        waitUntil("details show the new meter",
                () -> "20248888".equals(text(details.findViewById(R.id.tvMeterNumber))));
    }

    @Test
    public void exchangeAfterAnUnwrittenPaymentAddsItToTheNewMeter() {
        // A cash payment of 35 yuan whose meter write never came back.
        server.uis("smartWaterMeter/queryNewWaterPayInfo", MANAGER, "meterNo", "00000020240002", "payAmount", "3500");
        StandInMeterLink fresh = StandInMeterLink.install(new StandInMeter("20246868", 0, 0), "00:11:22:33:44:74", "JX00000020246868");
        StandInMeterLink.bindLeService();
        UserDetailsActivity details = openUser(loginAs(MANAGER), "00000020240002");
        click(details, R.id.tvChangeRecord);
        ActivityController<ScanOldMeterActivity> oldScreen = nextController(ScanOldMeterActivity.class);
        ShadowChoreographer.setPaused(true);
        // The "yes" answer skips reading the old meter, and the app goes straight to the last
        // payment.
        answer(oldScreen.get().getString(R.string.yes)); // the old meter was already cleared
        pass(1000);
        LastPayConfirmActivity confirm = next(LastPayConfirmActivity.class);
        oldScreen.pause().stop().destroy();
        pass(100); // with frames paused, a frame lays the screen out
        assertEquals("35.00", text(confirm.findViewById(R.id.tvMoney)));
        // The payment is marked as failed, so it is carried over to the new meter.
        click(confirm, R.id.btnFail);
        NewMeterInfoActivity newMeter = next(NewMeterInfoActivity.class);
        pass(100); // the button takes one tap per frame
        type(newMeter, R.id.etOldMeterMoney, "17.5");
        click(newMeter, R.id.btnConnect);
        // The balance shown is 35 from the payment plus 17.5 typed in: 52.5.
        assertEquals("52.5", text(newMeter.findViewById(R.id.tvBalance)));
        pass(100); // the button takes one tap per frame, and the frame shows the new meter's field
        type(newMeter, R.id.etMeterNo, "20246868");
        click(newMeter, R.id.btnConnect);
        pass(2000);
        next(ScanOldMeterActivity.class);
        pass(300);
        fresh.advertise();
        pass(6000);
        next(ResultActivity.class);
        // 52.50 at 3.50 is 15 t, or 1500 hundredths of a ton.
        assertEquals(1500, fresh.meter().getBalance()); // 52.50 at 3.50 a ton
        // The unwritten payment went over with the exchange: the next payment writes no old frame.
        assertTrue(server.uis("smartWaterMeter/queryMeterLastPay", MANAGER, "meterNo", "20246868").contains("\"isLastWrong\":0"));
    }

    @Test
    public void singleScreenExchangeWritesTheRestToTheNewMeter() {
        StandInMeterLink fresh = StandInMeterLink.install(new StandInMeter("20247777", 0, 0), "00:11:22:33:44:72", "JX00000020247777");
        StandInMeterLink.bindLeService();
        loginAs(MANAGER);
        // The exchange screen is built directly, with the old meter's number in the "content"
        // extra.
        ExchangeMeterActivity exchange = Robolectric.buildActivity(ExchangeMeterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExchangeMeterActivity.class).putExtra("content", "00000020240002")).setup().get();
        type(exchange, R.id.etMeterNo, "20247777");
        click(exchange, R.id.btnConnect);
        pass(300);
        fresh.advertise();
        pass(3000);
        // The exchange button is enabled once the new meter is connected.
        assertTrue(exchange.findViewById(R.id.btnExchange).isEnabled());
        type(exchange, R.id.etMoney, "17.5");
        click(exchange, R.id.btnExchange);
        pass(3000);
        waitUntil("exchanged", exchange::isFinishing);
        // The screen finishes with result code 200.
        assertEquals(200, shadowOf(exchange).getResultCode());
        // 17.50 at 3.50 is 5 t, written as 500.
        assertEquals(500, fresh.meter().getBalance()); // 17.50 at 3.50 a ton
        String info = server.uis("smartWaterManage/getAreaUsers", MANAGER, "areaId", "1", "meterNo", "20247777");
        // The user record found under the new number still belongs to the same user.
        assertTrue(info, info.contains("李四"));
    }

    /** These screens only fill their fields: the first commit sends nothing to the server from them. */
    @Test
    public void customerInfoToFinanceAccountForm() {
        loginAs(MANAGER);
        // Built directly after login, not reached through the manager tab.
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class).setup().get();
        edit(info, R.id.tvCustomName, "阳光物业公司");
        assertEquals("阳光物业公司", text(info.findViewById(R.id.tvCustomName)));
        click(info, R.id.btnFinanceManager);
        FinanceManagerActivity finance = next(FinanceManagerActivity.class);
        click(finance, R.id.imgRight);
        AddFinanceAccountActivity add = next(AddFinanceAccountActivity.class);
        // The typed account comes back into the form field through returnResult.
        edit(add, R.id.tvAlipayAccount, "pay@sun.example");
        assertEquals("pay@sun.example", text(add.findViewById(R.id.tvAlipayAccount)));
    }

    @Test
    public void areaAndPricePickersReturnTheChosenIds() {
        loginAs(MANAGER);
        CustomerAreaSelectActivity areas = Robolectric.buildActivity(CustomerAreaSelectActivity.class).setup().get();
        // Ticks the first area's checkbox.
        click(row(rows(areas.findViewById(R.id.recyclerView), 1), 0).itemView.findViewById(R.id.cbSelect));
        // Going back delivers result code 137 with a list holding area id 1.
        areas.onBackPressed();
        assertEquals(137, shadowOf(areas).getResultCode());
        assertEquals(java.util.Arrays.asList(1), shadowOf(areas).getResultIntent().getIntegerArrayListExtra("content"));

        CustomerPriceSelectActivity prices = Robolectric.buildActivity(CustomerPriceSelectActivity.class).setup().get();
        rows(prices.findViewById(R.id.recyclerView), 1);
        // Going back with nothing chosen leaves the result canceled.
        prices.onBackPressed(); // nothing chosen: no result
        assertEquals(Activity.RESULT_CANCELED, shadowOf(prices).getResultCode());
        // A new instance is built, since the previous one has finished.
        prices = Robolectric.buildActivity(CustomerPriceSelectActivity.class).setup().get();
        // Clicking the first row chooses it, and going back delivers 200 with price id 1.
        clickRow(rows(prices.findViewById(R.id.recyclerView), 1), 0);
        prices.onBackPressed();
        assertEquals(200, shadowOf(prices).getResultCode());
        assertEquals(java.util.Arrays.asList(1), shadowOf(prices).getResultIntent().getIntegerArrayListExtra("content"));
    }

    @Test
    public void managerTabOnlyForManagersAndOperatorsReadOnly() {
        // A plain user's main screen hides the third tab.
        MainActivity user = loginAs("13800000002");
        assertEquals(View.GONE, user.findViewById(R.id.main_tab3).getVisibility());
        // A maintenance worker (userType 8) has the tab but sees users read-only.
        UserDetailsActivity details = openUser(loginAs("13800000006"), "00000020240002");
        click(details, R.id.tvUserName);
        // Clicking the name starts no edit screen for this account.
        assertFalse(shadowOf(details).getNextStartedActivity() != null);
    }
}
