/*
 * Runs a ShareSDK third-party authorization for one named platform and reports the result to an
 * OnLoginListener on the main thread. Callers set the platform name and the listener, then call
 * login. login clears the stored account, registers a PlatformActionListener and requests the
 * user's info. The SDK callbacks for the user-info action are wrapped as Messages and posted to a
 * Handler tied to the main looper, with this object as its Callback. handleMessage then calls
 * onCancel, onError or onLogin on the UI thread, whatever thread the SDK used. Callbacks for any
 * other action never reach the listener.
 */
package com.melteren.watermeter.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.melteren.watermeter.R;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.HashMap;

public class LoginApi implements Handler.Callback {
    /**
     * Values for Message.what. handleMessage switches on them, so each SDK outcome maps to exactly
     * one listener call.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;
    private Context context;
    private String platform;
    private OnLoginListener loginListener;
    /**
     * Bound to the main looper with this class as the callback, so listener methods run on the UI
     * thread even when login was started from a worker thread, as LoginActivity does.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    //第三方登录类型
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    //登录回调
    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(Context context) {
        this.context = context.getApplicationContext();
        // Returns silently if no platform name was set or ShareSDK has no platform by that name,
        // and the listener is then never called.
        if (platform == null) return;
        Platform plat = ShareSDK.getPlatform(this.platform);
        if (plat == null) return;

        plat.removeAccount(true);
        plat.SSOSetting(false);
        // The client check only logs, except for WeChat, where a missing client also shows a
        // toast. Login carries on either way.
        if (plat.isClientValid()) {
            L.i("存在客户端");
        } else {
            if (Wechat.NAME.equals(plat.getName())) {
                ToastUtil.showShortToast(context.getString(R.string.pleaseInstallWechat));
            }
            L.i("客户端不存在");
        }
        // If an authorization is still valid, a toast is shown and no request is made, so the
        // listener gets no callback on this path.
        if (plat.isAuthValid()) {
            ToastUtil.showShortToast(context.getString(R.string.hasAuth));
            return;
        }
        plat.SSOSetting(false);
        // Each callback forwards only Platform.ACTION_USER_INFOR results, the action that showUser
        // produces. onError still prints the stack trace for every action.
        plat.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform plat, int action, Throwable t) {
                //操作失败
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_ERROR;
                    msg.arg2 = action;
                    // The Throwable travels in obj so handleMessage can build the error text from
                    // it.
                    msg.obj = t;
                    handler.sendMessage(msg);
                }
                t.printStackTrace();
            }

            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                //操作成功
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_COMPLETE;
                    msg.arg2 = action;
                    // The platform and the result map are packed in this order. handleMessage
                    // reads index 0 as the Platform and index 1 as the map.
                    msg.obj = new Object[]{plat, res};
                    handler.sendMessage(msg);
                }
            }

            public void onCancel(Platform plat, int action) {
                //操作取消
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_CANCEL;
                    msg.arg2 = action;
                    msg.obj = plat;
                    handler.sendMessage(msg);
                }
            }
        });

        // Starts the request whose outcome reaches the listener registered above.
        plat.showUser(null);
    }

    /**
     * Every case calls loginListener without a null check, so setOnLoginListener must come before
     * login. Returning false lets the Handler's own handleMessage run too, and that does nothing
     * for a plain Handler.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                //取消授权
                loginListener.onCancel();
            }
            break;

            case MSG_AUTH_ERROR: {
                //授权失败
                Throwable t = (Throwable) msg.obj;
                // For example, a throwable with message "timeout" gives "caught error: timeout",
                // and a null message gives "caught error: null".
                String text = "caught error: " + t.getMessage();

                t.printStackTrace();
                loginListener.onError(text);
            }
            break;

            case MSG_AUTH_COMPLETE: {
                //授权成功
                Object[] objs = (Object[]) msg.obj;
                Platform platform = (Platform) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                int action = msg.arg2;

                // The boolean that onLogin returns is ignored.
                loginListener.onLogin(platform, res);
            }
            break;
        }

        return false;
    }
}
