/*
 * Shows one operator's details and lets the user change that operator's authorities. onCreate
 * binds the views and calls init, which reads operatorId from the intent and either closes the
 * screen or posts a request for the operator's info. A "0" result stores the offered authorities
 * in authList and fills in the name, address and phone. Tapping the authority field opens a
 * multi-select popup over authList, and confirming it rebuilds authSb. Save posts operatorId
 * together with authSb.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.CustomerAuthAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.bean.customer.OperatorBean;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.PopUpUtil;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerOperatorDetailsActivity extends BaseActivity {

    @BindView(R.id.tvCustomUserName)
    TextView tvCustomUserName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvAreaManager)
    TextView tvAreaManager;
    @BindView(R.id.tvAccountPrice)
    TextView tvAccountPrice;
    @BindView(R.id.tvJurisdiction)
    TextView tvJurisdiction;
    @BindView(R.id.btnSave)
    Button btnSave;

    /**
     * -1 means the intent carried no "operatorId" extra.
     */
    private int operatorId;
    /**
     * Comma-separated authority types from the last confirmed popup. It is created in init and
     * stays empty until a confirm.
     */
    private StringBuilder authSb;
    /**
     * Authorities offered by the server, set by getOperatorInfo. It stays null until that request
     * succeeds with "0", which showJurisdictionPop checks.
     */
    private List<OperatorBean.ReResult.Auth> authList;
    /**
     * Built on the first popup and reused on later openings, so the same adapter and whatever
     * selection it holds carry over.
     */
    private CustomerAuthAdapter authAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add_operator);
        // Binding must come after setContentView so the annotated views exist in the layout.
        this.unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_customer_add_operator, getString(R.string.details));
        init();
    }

    private void init() {
        authSb = new StringBuilder();
        operatorId = getIntent().getIntExtra("operatorId", -1);
        // finish() does not return from the method, so the else is what keeps the request from
        // going out without an id.
        if(operatorId == -1) finish();
        else {
            getOperatorInfo();
        }
    }

    private void getOperatorInfo() {
        // The dialog is hidden in every callback branch, including both failure paths.
        showProgressDialog();
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        Map<String ,Object> map = new HashMap<>();
        map.put("token",userInfo.getToken());
        map.put("userId",userInfo.getUserId());
        map.put("version","2.1.15.android");
        Map<String,Object> reParamMap = new HashMap<>();
        reParamMap.put("operatorId",operatorId);
        map.put("reParam",reParamMap);
        HttpUtils.doPost(URLManager.GET_ZX_OPERATOR_INFO, map, OperatorBean.class, new MyCallBack<OperatorBean>() {
            @Override
            public void onSuccess(OperatorBean bean) {
                hideProgressDialog();
                // Only "0" counts as success. Any other code shows the server's message, and the
                // fields and authList stay unset.
                if ("0".equals(bean.getRetCode())) {
                    OperatorBean.ReResult reResult = bean.getReResult();
                    authList = reResult.getAuths();
                    fillDataToView(reResult);
                } else {
                    ToastUtil.showLongToast(bean.getRetMsg());
                }
            }

            // Parse and network failures only dismiss the dialog, leaving the fields empty and
            // authList null.
            @Override
            public void onParserFail(String message) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Only the name, address and phone are filled. The area manager, account price and authority
     * views keep their layout text.
     */
    private void fillDataToView(OperatorBean.ReResult reResult) {
        tvCustomUserName.setText(reResult.getNickname());
        tvAddress.setText(reResult.getAddress());
        tvPhone.setText(reResult.getMobile());
    }

    /**
     * Seven views are bound here but only five have cases. Taps on tvAreaManager and
     * tvAccountPrice match no case and do nothing.
     */
    @OnClick({R.id.tvCustomUserName, R.id.tvJurisdiction, R.id.tvPhone, R.id.tvAddress, R.id.tvAreaManager,
            R.id.btnSave, R.id.tvAccountPrice})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tvCustomUserName:
                // Each text field passes its own request code, so a returned result can be matched
                // to the field it edits.
                goResultActivity(getString(R.string.name), Constant.REQUEST_USERNAME);
                break;
            case R.id.tvPhone:
                goResultActivity(getString(R.string.telephone), Constant.REQUEST_PHONE_NUMBER);
                break;
            case R.id.tvAddress:
                goResultActivity(getString(R.string.address), Constant.REQUEST_USER_ADDRESS);
                break;
            case R.id.btnSave:
                updateOperator();
                break;
            case R.id.tvJurisdiction:
                showJurisdictionPop();
                break;
        }
    }


    /**
     * Sends the operator id and the authority types from the last confirmed popup. If none was ever
     * confirmed, an empty string goes out. On "0" the screen closes, and failures are dropped
     * without any message.
     */
    private void updateOperator() {
        // Unlike getOperatorInfo, this request shows no progress dialog.
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("userId", userInfo.getUserId());
        map.put("version", "2.1.15.android");
        Map<String, Object> reParamMap = new HashMap<>();
        reParamMap.put("operatorId", operatorId);
        reParamMap.put("auths", authSb.toString());
        map.put("reParam", reParamMap);
        HttpUtils.doPost(URLManager.UPDATE_ZX_OPERATOR, map, BaseResultBean.class, new MyCallBack<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean baseBean) {
                if ("0".equals(baseBean.getRetCode())) {
                    ToastUtil.showShortToast(getString(R.string.updateSuccess));
                    finish();
                } else {
                    ToastUtil.showLongToast(baseBean.getRetMsg());
                }
            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onParserFail(String message) {

            }
        });
    }

    private void showJurisdictionPop() {
        // This also covers a failed or non-"0" info load, where authList was never set.
        if(authList == null || authList.size() == 0) {
            ToastUtil.showShortToast(getString(R.string.notAnyAuth));
            return;
        }
        if (null == authAdapter) {
            authAdapter = new CustomerAuthAdapter(R.layout.item_pop_multi_select_item, authList);
        }
        // The listener's callbacks come from PopUpUtil: item taps toggle the adapter, and confirm
        // or cancel close the window.
        PopUpUtil.showMultiSelectPop(this, authAdapter, new PopUpUtil.PopListListener() {
            @Override
            public void OnItemClickListenerListener(View view, int pos) {
                // Toggles the tapped row. Nothing outside the adapter changes until confirm.
                authAdapter.updateSelect(pos);
            }

            @Override
            public void setText(TextView topTv, TextView centerTv, TextView bottomTv) {
                topTv.setText(R.string.authSelect);
            }

            @Override
            public void cancel(PopupWindow popupWindow, View popView) {
                // Cancel only dismisses, so authSb and the label keep their last confirmed values.
                popupWindow.dismiss();
            }

            @Override
            public void confirm(PopupWindow popupWindow, View popView) {
                // Clearing first makes each confirm replace the previous choice instead of
                // appending to it.
                authSb.delete(0, authSb.length());
                // This local shadows the field and holds only the selected entries, in the order
                // the adapter returns them.
                List<OperatorBean.ReResult.Auth> authList = authAdapter.getSelectData();
                int size = authList.size();
                StringBuilder sb = new StringBuilder();
                // Separators go only between items. For example, selected types 2 and 5 named A
                // and B give authSb "2,5" and the label "A、B". With nothing selected, both become
                // empty strings.
                for (int i = 0; i < size; i++) {
                    OperatorBean.ReResult.Auth auth = authList.get(i);
                    sb.append(auth.getTypeName());
                    authSb.append(auth.getType());
                    if (i != size - 1) {
                        sb.append("、");
                        authSb.append(",");
                    }
                }
                L.i("选择了权限：" + sb.toString());
                tvJurisdiction.setText(sb.toString());
                popupWindow.dismiss();
            }
        });
    }
}
