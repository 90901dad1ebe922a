/*
 * Asks the server whether a newer app version exists and, if so, offers it in a dialog.
 * checkVersion sends the request off the main thread and handles the reply on the main thread. A
 * usable reply goes to showNewVersion, which builds the dialog text and decides whether to show
 * the dialog; confirming leads to checkPermission for the storage permission. The activity's
 * loading indicator appears only for checks the user started, and it is cleared when the request
 * completes or fails.
 */
package com.melteren.watermeter.util.utils;

import android.Manifest;
import android.app.Activity;

import cn.droidlover.xdroidmvp.kit.Kits;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.basecopy.BaseCopyActivity;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.sz.bean.CheckUpdateAppVO;
import com.melteren.watermeter.modules.sz.repository.UpdateAppepository;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.TreeMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AppUpdateUtil {

    private static final String TAG = "AppUpdateUtil";
    private static final int APP_TYPE = 2;

    /**
     * showLoadding marks a check the user started: it shows the loading indicator here and later
     * makes the dialog appear even for an optional update.
     */
    public static void checkVersion(final BaseCopyActivity activity, final boolean showLoadding) {
        if (showLoadding) {
            activity.loading("");
        }
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        // The request is sent with an empty parameter map.
        TreeMap<String, String> map = new TreeMap<>();
        mCompositeSubscription.add(UpdateAppepository.getInstance()
                .TService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResult<CheckUpdateAppVO>>() {
                    @Override
                    public void onCompleted() {
                        activity.loadingComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        KLog.e(e.toString());
                        activity.loadingComplete();
                    }

                    @Override
                    public void onNext(CuscResult<CheckUpdateAppVO> result) {
                        // Only the code "00000" counts as success; any other code gives the user
                        // no message.
                        if (result.getCode().equals("00000")) {
                            // A missing result or an empty download URL both mean there is nothing
                            // newer, so the user gets the up-to-date toast instead of a dialog.
                            if (Kits.Empty.check(result.getResult())) {
                                T.showToastSafe(R.string.toast_already_new_version);
                                return;
                            }
                            if (Kits.Empty.check(result.getResult().getUrl())) {
                                T.showToastSafe(R.string.toast_already_new_version);
                                return;
                            }
                            showNewVersion(activity, showLoadding, result.getResult());
                        }
                    }
                }));
    }

    private static void showNewVersion(final BaseCopyActivity activity, boolean showLoadding,
                                       CheckUpdateAppVO data) {
        boolean isForceUpdate = data.getForceFlag();
        String downLoadUrl = data.getUrl();
        String newVersionIntro = data.getVersDes();
        String versionName = data.getVersCode();

        String title = UIUtils.getString(R.string.dialog_new_version);
        String message = "";
        // The download file name joins the app name and the version, e.g. app "Meter" with version
        // "2.1" gives "Meter_2.1.apk".
        String fileName = Kits.Package.getAppName(activity) + "_" + versionName + ".apk";
        String cancel = "";
        String confirm = "";
        if (isForceUpdate) {
            message = "重要版本更新" + "\n" + "版本号: " + versionName +
                    "\n" + "更新说明:" + "\n" + newVersionIntro + "," + "请更新后使用.";
            cancel = "退出";
            confirm = "更新";

        } else {
            message = "版本号: " + versionName + "\n" + "更新说明:" + "\n" + newVersionIntro + "\n" +
                    UIUtils.getString(R.string.dialog_if_update);
            cancel = UIUtils.getString(R.string.dialog_cancel);
            confirm = UIUtils.getString(R.string.dialog_confirm);
        }
        System.currentTimeMillis();

        KLog.d(TAG, "是否用户主动检查更新: " + showLoadding + ", 是否强制更新: " + isForceUpdate);
        // A background check that finds an optional update shows nothing; a forced update is shown
        // whether or not the user asked for the check.
        if (showLoadding || isForceUpdate) {
            DialogUtil.showBasicDialog(activity, title, message, cancel, confirm, (dialog, isConfirm) -> {
                if (isConfirm) {
                    dialog.dismiss();
                    checkPermission(activity, downLoadUrl, fileName);
                } else {
                    // Declining a forced update hands off to the application's
                    // removeAllActivities; declining an optional update takes no further step
                    // here.
                    if (isForceUpdate) {
                        activity.mApp.removeAllActivities();
                    }
                }
            }).setCancelable(!isForceUpdate);
        }

    }

    private static void checkPermission(final Activity activity, final String downLoadUrl, final
    String fileName) {

        // Requests permission to write external storage; on denial, a dialog points the user to
        // the permission settings.
        new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe
                (granted -> {
                    if (!granted) {
                        DialogUtil.showPermissionSettingDialog(activity, UIUtils.getString(R.string
                                .dialog_warning_title), UIUtils.getString(R.string
                                .permission_storage_error));
                    }
                });
    }
}
