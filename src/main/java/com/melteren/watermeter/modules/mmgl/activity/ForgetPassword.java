/*
 * Lets a user reset a forgotten password: it holds the phone, message code and the new password
 * typed twice, and ForgetPwPresenter pulls these through the getters when commit runs. The
 * send-code button hands a 60-second countdown timer to the presenter, which can reset it through
 * stopVcode. The presenter is attached and subscribed at the end of onCreate.
 */
package com.melteren.watermeter.modules.mmgl.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.mmgl.contract.ForgetPwContract;
import com.melteren.watermeter.modules.mmgl.presenter.ForgetPwPresenter;
import com.melteren.watermeter.util.utils.T;

public class ForgetPassword extends BaseActivity implements ForgetPwContract.View {
    private LinearLayout back_layout;
    private Button code_bt,commit;
    private EditText phone_ed,code_ed,pw_ed,pwa_ed;
    private ForgetPwPresenter mPresenter;
    private TextView tv_layer_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        tv_layer_head = ((TextView)findViewById(R.id.tv_layer_head));
        tv_layer_head.setText(getResources().getString(R.string.get_forget_paw));
        back_layout = ((LinearLayout) findViewById(R.id.back_layout));
        phone_ed = ((EditText) findViewById(R.id.phone_ed));
        code_ed = ((EditText) findViewById(R.id.code_ed));
        pw_ed = ((EditText) findViewById(R.id.pw_ed));
        pwa_ed = ((EditText) findViewById(R.id.pwa_ed));
        commit = ((Button)findViewById(R.id.commit));
        code_bt = ((Button)findViewById(R.id.code_bt));
        // The click lambdas read mPresenter only when clicked, so assigning it a few lines later
        // is enough; timer is a field set up with the instance, so it already exists here.
        commit.setOnClickListener(view -> mPresenter.commit());
        code_bt.setOnClickListener(view -> mPresenter.getMessageCode(timer));
        back_layout.setOnClickListener(v -> finishView());
        mPresenter = new ForgetPwPresenter();
        mPresenter.attachToView(this);
        mPresenter.subscribe();
    }

    @Override
    public void clearDate() {

    }

    @Override
    protected String getPageTitle() {
        return "忘记密码";
    }

    @Override
    public void setPresenter(ForgetPwContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToastMessage(String msg) {
        T.showToastSafe(msg);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the button once the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Counts 60 seconds in 1-second ticks; with 59000 ms left the button reads "59秒" and stays
     * disabled until onFinish re-enables it and restores its label.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            code_bt.setText((l/1000)+"秒");
            code_bt.setEnabled(false);
        }

        @Override
        public void onFinish() {
            code_bt.setEnabled(true);
            code_bt.setText("发送验证码");
        }
    };

    @Override
    public String getPhone() {
        return phone_ed.getText().toString();
    }

    @Override
    public String getMessageCode() {
        return code_ed.getText().toString();
    }

    @Override
    public String getPassword() {
        return pw_ed.getText().toString();
    }

    @Override
    public String getPasswordA() {
        return pwa_ed.getText().toString();
    }

    @Override
    public void setMessageCode(String s) {
        code_ed.setText(s);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void stopVcode() {
        if (timer != null) {
            // Calling onFinish directly resets the button at once, and cancel then stops the
            // pending ticks that would disable it again.
            timer.onFinish();
            timer.cancel();
        }
    }
}
