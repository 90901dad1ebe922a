/*
 * Registration screen that collects phone number, SMS code, password and repeated password, and
 * leaves validation and network calls to RegistPresenter through the RegistContract.View getters.
 * Clicking the code button lets the presenter start the shared 60-second timer, which locks that
 * button until the timer ends or stopVcode resets it. The agreement checkbox keeps its state in a
 * view tag that toggles between "0" and "1", and the presenter refuses to submit while the tag is
 * "0". The presenter is created, attached and subscribed at the end of onCreate, after the click
 * listeners are set.
 */
package com.melteren.watermeter.modules.yhzc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.WebActivity;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.data.net.UrlConfig;
import com.melteren.watermeter.modules.yhzc.contract.RegistContract;
import com.melteren.watermeter.modules.yhzc.presenter.RegistPresenter;
import com.melteren.watermeter.util.utils.T;

public class RegistActivity extends BaseActivity implements RegistContract.View {

    private EditText phone_ed,code_ed,pw_ed,pwa_ed;
    private Button commit,code_bt;
    private TextView regist,xieyi_tv;
    /**
     * Counts down 60000 ms in 1000 ms steps. Each tick shows the whole seconds left, so 45000 ms
     * left gives 45 followed by the seconds string, and keeps the button disabled until onFinish
     * restores its label.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            code_bt.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            code_bt.setEnabled(false);
        }

        @Override
        public void onFinish() {
            code_bt.setEnabled(true);
            code_bt.setText(getResources().getString(R.string.regist_content1));
        }
    };
    private TextView tv_layer_head;
    private LinearLayout back_layout;

    private RegistPresenter registPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        tv_layer_head= (TextView) findViewById(R.id.tv_layer_head);
        back_layout= (LinearLayout) findViewById(R.id.back_layout);
        tv_layer_head.setText(getResources().getString(R.string.regist));
        phone_ed = (EditText) findViewById(R.id.phone_ed);
        code_ed = (EditText) findViewById(R.id.code_ed);
        pw_ed = (EditText) findViewById(R.id.pw_ed);
        pwa_ed = (EditText) findViewById(R.id.pwa_ed);
        regist= (TextView) findViewById(R.id.regist);
        xieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
        commit = (Button) findViewById(R.id.commit);
        code_bt = (Button) findViewById(R.id.code_bt);
        // These lambdas read registPresenter when they run, not when they are created. The field
        // is assigned later in onCreate, and onCreate finishes before any click can be handled.
        commit.setOnClickListener(v -> registPresenter.commit());
        code_bt.setOnClickListener(v -> {
            registPresenter.getMessageCode(timer);
        });

        // Builds HTML text: the agreed prefix, then the agreement title in coloured book-title
        // brackets, rendered by Html.fromHtml. Tapping it opens WebActivity with the page address
        // in the "url" extra.
        String Agreed = getResources().getString(R.string.agreed) + "<font color='#49b8db'>《" + getResources().getString(R.string.Agreement) + "》</font>";
        xieyi_tv.setTextSize(18);
        xieyi_tv.setText(Html.fromHtml(Agreed));

        xieyi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegistActivity.this,WebActivity.class)
                        .putExtra("url",UrlConfig.host("http://static.example/user.html")));
            }
        });

        back_layout.setOnClickListener(v -> finishView());

        // attachToView has to come before subscribe, because subscribe reads the attached view
        // through getView() into the mView that commit and getMessageCode use.
        registPresenter = new RegistPresenter();
        registPresenter.attachToView(this);
        registPresenter.subscribe();


        // Starts unticked. Each click flips the tag between "0" and "1" and swaps the checkbox
        // image to match; a null or "0" tag becomes "1".
        regist.setTag("0");
        regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag()!=null&&!v.getTag().equals("0")){
                    regist.setBackgroundResource(R.mipmap.regist_check1);
                    regist.setTag("0");
                }else {
                    regist.setBackgroundResource(R.mipmap.regist_check2);
                    regist.setTag("1");
                }
            }
        });

    }

    @Override
    protected String getPageTitle() {
        return getResources().getString(R.string.regist1);
    }


    @Override
    public void showToastMessage(String message) {
        T.showToastSafe(message);
    }

    @Override
    public void setPresenter(RegistContract.Presenter presenter) {

    }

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
    public void setMessageCode(String code) {
        code_ed.setText(code);
    }

    @Override
    public String getRegistButtonTag() {
        // Concatenation turns the tag into a string. Here it is always "0" or "1", because
        // onCreate sets it before any click.
        return regist.getTag()+"";
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void clearDate() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching code_bt after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * 停止验证码计时
     */
    @Override
    public void stopVcode() {
        // onFinish is called directly so the button is re-enabled and its label restored at once.
        // cancel then stops the pending ticks that would disable it again.
        if (null != timer) {
            timer.onFinish();
            timer.cancel();
        }
    }

}
