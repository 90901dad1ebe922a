/*
 * Shows one feedback record passed in the intent and, while the record is unhandled, lets the
 * manager type and submit a reply. init fills the text views from the record and chooses an
 * editable or read-only state from its handle status. onClick checks the reply, posts it with the
 * user's id and token, and closes the screen when the server answers with code "0".
 */
package com.melteren.watermeter.manager.activity.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.FeedbackReply;
import com.melteren.watermeter.bean.UserFeedBackList;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;

public class UserFeedbackDetailsActivity extends BaseActivity {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.etReplayContent)
    EditText etReplayContent;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.tvState)
    TextView tvState;
    private UserFeedBackList.ReResultBean bean;
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback_details);
        ButterKnife.bind(this);

        setNormalTitleView(R.id.title_feedbackDetails, getString(R.string.feedBackDetials));
        init();
    }

    private void init() {
        info = MyApp.getAppInstance().getUserInfo();
        // The record arrives from the list screen under the "object" key. If it is missing, the
        // views keep their layout defaults.
        bean = getIntent().getParcelableExtra("object");
        if (null != bean) {
            tvName.setText(bean.getUserName());
            tvPhone.setText(bean.getMobile());
            tvTime.setText(bean.getCreateDate());
            tvContent.setText(bean.getOpinion());
            // Status 0 means untreated: the label turns red, the submit button is shown and the
            // reply box is editable. Any other status shows the stored reply read-only and hides
            // the button, so a handled record cannot be answered again.
            if (bean.getHandleStatus() == 0) {
                tvState.setText(R.string.untreated);
                tvState.setTextColor(Color.RED);
                btnComplete.setVisibility(View.VISIBLE);
                etReplayContent.setEnabled(true);
            } else {
                tvState.setText(R.string.treated);
                tvState.setTextColor(Color.GREEN);
                btnComplete.setVisibility(View.GONE);
                etReplayContent.setText(bean.getHandleRemark());
                etReplayContent.setEnabled(false);
            }
        }
    }

    @OnClick(R.id.btn_complete)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                String content = etReplayContent.getText().toString();
                // Trimming rejects replies made only of spaces, such as "   ". The untrimmed text
                // is still what gets sent.
                if(TextUtils.isEmpty(content.trim())){
                    ToastUtil.showShortToast(getString(R.string.pleaseInputReplyContent));
                    return;
                }
                FeedbackReply feedbackReply = new FeedbackReply();
                feedbackReply.setUserId(info.getUserId());
                feedbackReply.setToken(info.getToken());
                FeedbackReply.ReParam reParam = new FeedbackReply.ReParam();
                // feedBackId links the reply to this record; the reply text goes in handleRemark.
                reParam.setFeedBackId(bean.getId());
                reParam.setHandleRemark(content);
                feedbackReply.setReParam(reParam);
                // The progress dialog is shown before the request, and every callback path hides
                // it again.
                showProgressDialog(getString(R.string.dataSubmit));
                HttpUtils.doPost(URLManager.MANAGER_HANDLE_FEEDBACK, feedbackReply.toJsonString(), BaseResultBean.class, new MyCallBack<BaseResultBean>() {
                    @Override
                    public void onSuccess(BaseResultBean result) {
                        hideProgressDialog();
                        // A retCode of "0" means success: a toast is shown and the screen closes.
                        // Any other code shows the server's retMsg and keeps the screen open.
                        if("0".equals(result.getRetCode())){
                            ToastUtil.showShortToast(getString(R.string.feedBackTreated));
                            finish();
                        }else{
                            ToastUtil.showShortToast(result.getRetMsg());
                        }
                    }

                    @Override
                    public void onParserFail(String result) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onFail(String error) {
                        hideProgressDialog();
                    }
                });
                break;
        }
    }
}
