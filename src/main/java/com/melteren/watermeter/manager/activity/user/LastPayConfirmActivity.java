/*
 * Shows the last top-up on the old meter, read from the Parcelable "object" extra, and asks the
 * operator whether it succeeded before opening NewMeterInfoActivity. Both buttons forward the old
 * meter number, the maximum change value and a booleanState flag of true. Only the failure button
 * also forwards the last paid amount, so the next screen can tell the choices apart by whether
 * "lastPayMoney" is present. Without the extra the screen closes at once.
 */
package com.melteren.watermeter.manager.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.ChangeMeterLastPayResult;

/**
 * Reason: 上次交费确认
 */
public class LastPayConfirmActivity extends BaseActivity {

    @BindView(R.id.tvOrder)
    TextView tvOrder;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.btnSuccess)
    Button btnSuccess;
    @BindView(R.id.btnFail)
    Button btnFail;

    private String oldMeterNo;
    private String lastPayMoney;
    /**
     * Taken from getMaxChangeValue and passed on unchanged as "maxMoney"; it is null if the extra
     * was missing, but the screen then closes.
     */
    private String maxMoney;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_pay_confirm);
        unbinder = ButterKnife.bind(this);

        setNormalTitleView(R.id.title_last_pay_confirm, getString(R.string.connectNewMeter));
        
        init();
    }

    /**
     * 读取旧表号和上次交费信息,没有交费信息时关闭界面
     */
    private void init() {
        Intent intent = getIntent();
        oldMeterNo = intent.getStringExtra("oldMeterNo");

        ChangeMeterLastPayResult.ReResult reResult = intent.getParcelableExtra("object");

        if (reResult != null) {
            maxMoney = reResult.getMaxChangeValue();

            fillDataToView(reResult);
        } else {
            finish();
        }
    }

    private void fillDataToView(ChangeMeterLastPayResult.ReResult reResult) {
        // Kept as the displayed string so the failure path forwards exactly what the operator saw.
        lastPayMoney = reResult.getLastChargeValue();
        tvMoney.setText(lastPayMoney);
        tvUserName.setText(reResult.getLastUserName());
        tvTime.setText(reResult.getLastChargeTime());
    }

    @OnClick({R.id.btnSuccess, R.id.btnFail})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnSuccess:
                //成功,不反写上笔数据
                toExchangeMeter(false);
                break;
            case R.id.btnFail:
                //失败，此时需要反写上笔数据
                toExchangeMeter(true);
                break;
        }
    }

    /**
     * 跳转到换表界面
     *
     * @param isLastFail 上次交费是否失败
     */
    private void toExchangeMeter(boolean isLastFail) {
        Intent intent = new Intent(mContext, NewMeterInfoActivity.class);
        intent.putExtra("maxMoney", maxMoney);
        intent.putExtra("oldMeterNo", oldMeterNo);
        intent.putExtra("booleanState",true);
        if (isLastFail) {
            intent.putExtra("lastPayMoney", lastPayMoney);
        }
        startActivity(intent);
        // Closing here means going back from the next screen skips this confirmation.
        finish();
    }
}
