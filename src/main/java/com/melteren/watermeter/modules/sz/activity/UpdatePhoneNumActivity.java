/*
 * Form for changing the reserved phone number. initPageData prefills the original number from the
 * logged-in user name and keeps it for comparison. The send-code button validates both numbers,
 * starts a 60-second countdown that disables it, and asks the presenter for a code for the new
 * number. The submit button validates every field and sends the new phone, the old phone, the MD5
 * of the password and the code. stopVcode lets the countdown be ended early, and onDestroy cancels
 * it.
 */
package com.melteren.watermeter.modules.sz.activity;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.kit.Kits;
import cn.droidlover.xdroidmvp.router.Router;

import com.flyco.roundview.RoundTextView;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.basecopy.BaseCopyActivity;
import com.melteren.watermeter.modules.sz.presenter.UpdatePhonePresenter;
import com.melteren.watermeter.util.MD5;
import com.melteren.watermeter.util.utils.Constant;
import com.melteren.watermeter.util.utils.RegUtil;
import com.melteren.watermeter.util.utils.T;

import java.util.SortedMap;
import java.util.TreeMap;

import rx.subscriptions.CompositeSubscription;

public class UpdatePhoneNumActivity extends BaseCopyActivity<UpdatePhonePresenter>{

    EditText originalPhoneEt;
    EditText newPhoneEt;
    EditText updatePhoneVcodeEt;
    TextView resetPhoneGetcodeTv;
    EditText originalPwdEt;
    RoundTextView phoneUpdateRtv;
    LinearLayout backLayout;
    TextView tvLayerHead;
    LinearLayout navigationUserLayout;
    TextView farmInputSave;

    /**
     * The user name at page init. It stays null or empty when there is none, and then every equals
     * check against it fails, so both buttons report a wrong original number.
     */
    private String rightUserName;
    // 倒计时
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        // Integer division truncates: 42,999 ms left shows "42秒". The button is disabled again on
        // every tick.
        @Override
        public void onTick(long millisUntilFinished) {
            resetPhoneGetcodeTv.setText(millisUntilFinished / 1000 + "秒");
            resetPhoneGetcodeTv.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label once the 60 s run out, or when
            // stopVcode calls this directly.
            resetPhoneGetcodeTv.setEnabled(true);
            resetPhoneGetcodeTv.setText("发送验证码");
        }
    };
    private String mVcode;
    private String mPassWord;
    private String inputPhoneNum;
    private String newPhoneNum;


    @Override
    protected int getLayout() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected String getPageTitle() {
        return "更改手机号";
    }

    @Override
    protected void initPageData() {
        // The assignment happens inside the condition, so rightUserName is set even when the name
        // is empty; only the prefill is skipped.
        if (!Kits.Empty.check(rightUserName = MainApplicaton.LOGINRESULTVO.getUserName())) {
            originalPhoneEt.setText(MainApplicaton.LOGINRESULTVO.getUserName());
        }
        tvLayerHead.setText("修改预留手机号");

    }

    @Override
    protected UpdatePhonePresenter newPresenter(CompositeSubscription mCompositeSubscription) {
        return new UpdatePhonePresenter(mCompositeSubscription);
    }


    /**
     * Started with UPDATE_PHONE_REQUESTCODE, so the caller can recognise this page's result in
     * onActivityResult.
     */
    public static void launch(Activity context) {
        Router.newIntent(context)
                .requestCode(Constant.UPDATE_PHONE_REQUESTCODE)
                .to(UpdatePhoneNumActivity.class)
                .launch();
    }

    public void setVocdeText(String s) {
    }

    public Activity getContext(){
        return context;
    }

    /**
     * All four inputs are read on every click, back included, before the switch picks the action.
     */
    public void onViewClicked(View view) {
        inputPhoneNum = originalPhoneEt.getText().toString();
        newPhoneNum = newPhoneEt.getText().toString();
        mVcode = updatePhoneVcodeEt.getText().toString();
        mPassWord = originalPwdEt.getText().toString();
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.resetphone_getcode_tv:
                // Checks run in order, and the first failure shows a toast and stops. The code and
                // password are not needed to request a code.
                if (Kits.Empty.check(inputPhoneNum)) {
                    T.showToastSafe("原手机号不能为空");
                    return;
                } else if (!inputPhoneNum.equals(rightUserName)) {
                    T.showToastSafe("原手机号错误");
                    return;
                } else if (!RegUtil.checkMobile(inputPhoneNum)) {
                    T.showToastSafe("原手机号格式错误,请输入正确的手机号");
                    return;
                } else if (Kits.Empty.check(newPhoneNum)) {
                    T.showToastSafe("新手机号不能为空");
                    return;
                } else if (!RegUtil.checkMobile(newPhoneNum)) {
                    T.showToastSafe("新手机号格式错误,请输入正确的手机号");
                    return;
                } else if (newPhoneNum.equals(inputPhoneNum)) {
                    T.showToastSafe("新手号不能与原手机号相同");
                    return;
                }
                // The countdown starts before the request goes out, so the button stays disabled
                // for the full minute unless stopVcode is called.
                timer.start();
                loading("获取中...");
                // A TreeMap keeps the parameter keys in sorted order for the presenter.
                SortedMap<String, String> param = new TreeMap<>();
                param.put("newPhone", newPhoneNum);
                getP().getVcode(param);
                break;
            case R.id.phone_update_rtv:
                // Same number checks as the send-code path, then the code format and a non-empty
                // password; the check that old and new differ is not repeated.
                if (Kits.Empty.check(inputPhoneNum)) {
                    T.showToastSafe("原手机号不能为空");
                    return;
                } else if (!inputPhoneNum.equals(rightUserName)) {
                    T.showToastSafe("原手机号错误");
                    return;
                } else if (!RegUtil.checkMobile(inputPhoneNum)) {
                    T.showToastSafe("原手机号格式错误,请输入正确的手机号");
                    return;
                } else if (Kits.Empty.check(newPhoneNum)) {
                    T.showToastSafe("新手机号不能为空");
                    return;
                } else if (!RegUtil.checkMobile(newPhoneNum)) {
                    T.showToastSafe("新手机号格式错误,请输入正确的手机号");
                    return;
                } else if (Kits.Empty.check(mVcode)) {
                    T.showToastSafe("验证码不能为空");
                    return;
                } else if (!RegUtil.checkSmsCode(mVcode)) {
                    T.showToastSafe("验证码格式错误");
                    return;
                } else if (Kits.Empty.check(mPassWord)) {
                    T.showToastSafe("原密码不能为空");
                    return;
                }
                loading("正在修改...");
                SortedMap<String, String> params = new TreeMap<>();
                params.put("newPhone", newPhoneNum);
                params.put("phone", inputPhoneNum);
                // Only the MD5 digest of the password goes into the parameters, never the typed
                // text.
                params.put("password", MD5.GetMD5Code(mPassWord));
                params.put("identity", mVcode);
                getP().updatePhone(params);
                break;
            default:
                break;
        }
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so onFinish is called first to re-enable the
     * button and reset its label at once.
     */
    public void stopVcode() {
        if (timer!=null){
            timer.onFinish();
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to views after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

}
