/*
 * Sends the text the user types as feedback. A tap on the confirm button checks the text, builds a
 * FeedBackBean with the logged-in user's id, token and a contact number, and posts it. retCode "0"
 * toasts success, hides the keyboard and closes the screen; any other code shows the server
 * message as a long toast and keeps the screen open.
 */
package com.melteren.watermeter.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.FeedBackBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.SPUtils;
import com.melteren.watermeter.utils.ToastUtil;

public class UserFeedbackActivity extends BaseActivity {
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_feedback, getString(R.string.feedback));
        info = MyApp.getAppInstance().getUserInfo();
    }

    @OnClick(R.id.btn_confirm)
    public void onClick() {
        String feedback = etFeedback.getText().toString();
        // Text that is empty or only whitespace is rejected with a prompt. Accepted text is sent
        // as typed, without trimming.
        if (!TextUtils.isEmpty(feedback) && !TextUtils.isEmpty(feedback.trim())){
            FeedBackBean feedBackBean = new FeedBackBean();
            feedBackBean.setUserId(info.getUserId());
            feedBackBean.setToken(info.getToken());
            String phoneNumber = info.getPhoneNumber();
            // When the user has no phone number, the contact falls back to the value saved under
            // "phoneNumber" in preferences. If nothing is saved there, it falls back to the
            // R.string.unknow text.
            feedBackBean.setContact(TextUtils.isEmpty(phoneNumber) ? SPUtils.getString(this, "phoneNumber", getString(R.string.unknow)) : phoneNumber);
            feedBackBean.setOpinion(feedback);
            HttpUtils.doPost(URLManager.FEED_BACK, feedBackBean.toJsonString(), BaseResultBean.class, new MyCallBack<BaseResultBean>() {
                @Override
                public void onSuccess(BaseResultBean resultBean) {
                    if ("0".equals(resultBean.getRetCode())){
                        ToastUtil.showShortToast(getString(R.string.submitOpinionSuccess));
                        hiddenKeyBoard(etFeedback);
                        finish();
                    }else{
                        ToastUtil.showLongToast(resultBean.getRetMsg());
                    }
                }

                // On a parse or network failure the keyboard is hidden but no message is shown,
                // and the screen stays open.
                @Override
                public void onParserFail(String message) {
                    hiddenKeyBoard(etFeedback);
                }

                @Override
                public void onFail(String error) {
                    hiddenKeyBoard(etFeedback);
                }
            });
        }else {
            ToastUtil.showShortToast(getString(R.string.inputYourOpinion));
        }
    }
}
