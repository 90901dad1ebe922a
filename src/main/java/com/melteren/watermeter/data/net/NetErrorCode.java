/*
 * Reacts to server replies that report an error. getCodeMessageShow parses the JSON into a
 * CuscResultVo. A message mentioning "token" ends the session: the saved username and password are
 * blanked and the login screen opens. Any other reply is matched against known error codes only
 * for logging. A private helper drops the login state and returns to login unless an entry screen
 * is on top.
 */
package com.melteren.watermeter.data.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.hy.activity.WelcomeActivity;
import com.melteren.watermeter.modules.sp.activity.SPActivity;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.utils.T;
import com.socks.library.KLog;

public class NetErrorCode {
    public static final int CODE_SUCCEED = 0;//返回0为正常
    public static final int CODE_NEED_LOGIN = 4;//需要登录

    /**
     * 解析服务端返回结果：token失效时清空账号密码并跳转登录页，否则按错误码记录日志
     */
    public static void getCodeMessageShow(Context mContext, String json) {
        Gson gson = new Gson();
        CuscResultVo mHttpResult = gson.fromJson(json, CuscResultVo.class);

        // indexOf > -1 is a case-sensitive substring test, so "token" anywhere in msg takes this
        // branch whatever the error code.
        if (mHttpResult.getMsg().indexOf("token") > -1) {
            PreferenceUtils.getInstance(mContext).setString("USERNAME", "");
            PreferenceUtils.getInstance(mContext).setString("PASSWORD", "");
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            // NEW_TASK lets the activity start from a Context that may not be an Activity, and
            // EXCLUDE_FROM_RECENTS keeps this login screen out of the recent-apps list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mContext.startActivity(intent);
            // Replies are checked on the network thread, so the toast is posted to the main thread.
            T.showToastSafe("账号在其他设备登录，请重新登录");
        } else {
            // Only "10001" is handled, by logging; other codes fall through silently.
            switch (mHttpResult.getErrorCode()) {
                case "10001":
                    KLog.e("系统内部异常");
                    break;
            }
        }
    }


    private synchronized static void detailToken() {

        MainApplicaton.sIsLogin = false;
        PreferenceUtils.getInstance(MainApplicaton.getInstance()).clear(MainApplicaton.getContext());
        // The last entry of the application's activity list is taken as the top screen; a null or
        // empty list skips the redirect, but the login flag and preferences are already cleared.
        if (MainApplicaton.getInstance().getmActivityList() != null && MainApplicaton.getInstance().getmActivityList().size() > 0) {
            //不是登录页面才去跳转到登录页面
            Activity activity = MainApplicaton.getInstance().getmActivityList().get(MainApplicaton.getInstance().getmActivityList().size() - 1);
            if (!(activity instanceof LoginActivity) && !(activity instanceof SPActivity) && !(activity instanceof WelcomeActivity)) {
                Intent intent = new Intent(MainApplicaton.getContext(), LoginActivity.class);
                MainApplicaton.getContext().startActivity(intent);
            }
        }
    }
}
