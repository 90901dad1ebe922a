/*
 * Lets the user attach an Alipay account name and number to one area and save them on the server.
 * The area record arrives as the "object" parcelable extra; without it the screen closes at once.
 * Tapping either label opens the shared input screen, and onActivityResult stores the answer in
 * alipayName or alipayNo. The confirm button posts both values only when neither is empty.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.OperatorManageAreaList;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;

import java.util.HashMap;

/**
 * 客户账户信息
 */
public class CustomerAccountInfoActivity extends BaseActivity {
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.tvAlipayAccountName)
    TextView tvAlipayAccountName;
    @BindView(R.id.tvAlipayAccountNo)
    TextView tvAlipayAccountNo;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    /**
     * The area being edited; it is set once in onCreate and is never null once init has run.
     */
    private OperatorManageAreaList.ReResultBean bean;
    /**
     * Filled only by onActivityResult; null until the user enters a value.
     */
    private String alipayName;
    private String alipayNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gooorun_activity_customer_account_info);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_customer_account_info, getString(R.string.areaInfo));
        bean = getIntent().getParcelableExtra("object");
        // Checked before init because init reads the area name from bean.
        if (bean == null) {
            finish();
        } else {
            init();
        }
    }

    private void init() {
        tvArea.setText(bean.getAreaName());
    }

    @OnClick({R.id.btnConfirm, R.id.tvAlipayAccountName, R.id.tvAlipayAccountNo})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                // TextUtils.isEmpty treats null and "" alike, so an untouched field and a blank
                // answer both stop here. Example: if the name was entered but the number never
                // was, the second check shows its toast and nothing is sent.
                if (TextUtils.isEmpty(alipayName)) {
                    ToastUtil.showShortToast(getString(R.string.inputAlipayName));
                    return;
                }
                if (TextUtils.isEmpty(alipayNo)) {
                    ToastUtil.showShortToast(getString(R.string.inputAlipayNo));
                    return;
                }
                commitAlipayInfo();
                break;
            case R.id.tvAlipayAccountName:
                // The request codes must match the cases in onActivityResult.
                goResultActivity(getString(R.string.alipayAccountName), Constant.REQUEST_ALIPAY_ACCOUNT_NAME);
                break;
            case R.id.tvAlipayAccountNo:
                goResultActivity(getString(R.string.alipayAccountNo), Constant.REQUEST_ALIPAY_ACCOUNT_NO);
                break;
        }
    }

    /**
     * 提交区域支付宝账户信息
     */
    private void commitAlipayInfo() {
        UserInfo info = MyApp.getAppInstance().getUserInfo();
        // The outer map carries the session fields; the area id and both Alipay values go in a
        // nested reParam map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("userId", info.getUserId());
        map.put("version", "2.1.15.android");

        HashMap<String, Object> reParamMap = new HashMap<>();
        reParamMap.put("A_Id", bean.getAreaId());//区域id
        reParamMap.put("A_Account", alipayNo);//支付宝账号
        reParamMap.put("A_AccountName", alipayName);//支付宝户主名

        map.put("reParam", reParamMap);

        HttpUtils.doPost(URLManager.AREA_CHANGE_SAVE, map, BaseResultBean.class, new MyCallBack<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean baseResultBean) {
                // On retCode "0" the screen closes; otherwise the server's retMsg is shown and the
                // entered values stay for another try.
                if ("0".equals(baseResultBean.getRetCode())) {
                    ToastUtil.showShortToast("绑定成功");
                    finish();
                } else {
                    ToastUtil.showLongToast(baseResultBean.getRetMsg());
                }
            }

            // Network and parse failures leave the screen open without a message.
            @Override
            public void onFail(String result) {
            }

            @Override
            public void onParserFail(String error) {
            }
        });
    }

    /**
     * 回调根据requestcode，给控件赋值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a return without extras changes nothing.
        if (data == null || data.getExtras() == null) return;
        String result = data.getExtras().getString("content");
        // Request codes other than the two below are ignored.
        switch (requestCode) {
            case Constant.REQUEST_ALIPAY_ACCOUNT_NAME://支付宝户主名
                alipayName = result;
                tvAlipayAccountName.setText(alipayName);
                break;
            case Constant.REQUEST_ALIPAY_ACCOUNT_NO://支付宝账号
                alipayNo = result;
                tvAlipayAccountNo.setText(alipayNo);
                break;
        }
    }
}
