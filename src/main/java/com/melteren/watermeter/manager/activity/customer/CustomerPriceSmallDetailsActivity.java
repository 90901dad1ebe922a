/*
 * Shows one small price passed in under "object" and lets the user change its large price and
 * three limit values before saving. init reads the bean and copies its large price id into akId.
 * fillDataToView fills every text view and seeds maxBuy, minUse and minUseMoney. Tapping a limit
 * opens an edit screen, and onActivityResult writes the returned text into the matching field and
 * view. Tapping the large price opens a picker whose choices are loaded from the server on first
 * use. Each edit sets isChange, and the save button posts P_Id with the current akId and limits
 * only when isChange is true.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.bean.customer.BelongLargePriceList;
import com.melteren.watermeter.manager.bean.customer.SmallPriceResult;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;

import java.util.HashMap;
import java.util.List;

public class CustomerPriceSmallDetailsActivity extends BaseActivity {

    /**
     * Null until the server answers. showLargePricePop treats null as not yet loaded and an empty
     * list as loaded with no entries.
     */
    private List<BelongLargePriceList.ReResult> largePriceList;
    /**
     * These are the values sent on save. They start as the bean's P_LimitMoney, P_Ton5 and P_Ton4
     * and are replaced by edit-screen results.
     */
    private String maxBuy, minUse, minUseMoney;
    /**
     * Set when one of the three limit values comes back from the edit screen or another large
     * price is picked. While false,
     * saving only shows a toast.
     */
    private boolean isChange;
    private SmallPriceResult.ReResultBean bean;
    /**
     * The large price id sent as P_AccKindId. It starts as the bean's AK_Id and changes only when
     * an entry is picked.
     */
    private String akId;

    @BindView(R.id.tvPriceName)
    TextView tvPriceName;
    @BindView(R.id.tvPriceId)
    TextView tvPriceId;
    @BindView(R.id.tvLargePriceId)
    TextView tvLargePriceId;
    @BindView(R.id.tvMonthLimitBuy)
    TextView tvMonthLimitBuy;
    @BindView(R.id.tvBasePrice)
    TextView tvBasePrice;
    @BindView(R.id.tvCost)
    TextView tvCost;
    @BindView(R.id.tvOtherFee)
    TextView tvOtherFee;
    @BindView(R.id.tvBasePriceRate)
    TextView tvBasePriceRate;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tvMinUse)
    TextView tvMinUse;
    @BindView(R.id.tvMonthUseMoney)
    TextView tvMonthUseMoney;
    @BindView(R.id.tvTwoStepUseLevel)
    TextView tvTwoStepUseLevel;
    @BindView(R.id.tvTwoStepBasePrice)
    TextView tvTwoStepBasePrice;
    @BindView(R.id.tvTwoStepTotalPrice)
    TextView tvTwoStepTotalPrice;
    @BindView(R.id.tvThreeStepUseLevel)
    TextView tvThreeStepUseLevel;
    @BindView(R.id.tvThreeStepBasePrice)
    TextView tvThreeStepBasePrice;
    @BindView(R.id.tvThreeStepTotalPrice)
    TextView tvThreeStepTotalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_price_small_details);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_price_small_details, getString(R.string.smallPrice));
        init();
    }

    private void init() {
        setTitleRightText(getString(R.string.save));
        // The caller must supply a parcelable bean under "object". Without one, the next line
        // fails on a null bean.
        bean = getIntent().getParcelableExtra("object");
        akId = bean.getAK_Id();
        fillDataToView();
    }

    private void fillDataToView() {
        tvPriceName.setText(bean.getP_Name());
        tvPriceId.setText(bean.getP_Id());
        tvLargePriceId.setText(bean.getAK_Name());

        maxBuy = bean.getP_LimitMoney();
        tvMonthLimitBuy.setText(maxBuy);

        tvBasePrice.setText(bean.getP_Base1());
        tvCost.setText(bean.getP_Other1());
        tvOtherFee.setText(bean.getP_Other2());
        tvBasePriceRate.setText(bean.getP_PriceRate());
        tvTotalPrice.setText(bean.getP_Price1());

        minUse = bean.getP_Ton5();
        tvMinUse.setText(minUse);
        minUseMoney = bean.getP_Ton4();
        tvMonthUseMoney.setText(minUseMoney);

        tvTwoStepUseLevel.setText(bean.getP_Ton1());
        tvTwoStepBasePrice.setText(bean.getP_Base2());
        tvTwoStepTotalPrice.setText(bean.getP_Price2());
        tvThreeStepUseLevel.setText(bean.getP_Ton2());
        tvThreeStepBasePrice.setText(bean.getP_Base3());
        tvThreeStepTotalPrice.setText(bean.getP_Price3());

    }

    /**
     * A single handler for the save button and the four editable fields, told apart by view id.
     */
    @OnClick({R.id.tvRight, R.id.tvLargePriceId, R.id.tvMonthLimitBuy, R.id.tvMinUse, R.id.tvMonthUseMoney})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tvRight:
                updateSmallPriceInfo();
                break;
            case R.id.tvLargePriceId:
                showLargePricePop();
                break;
            case R.id.tvMonthLimitBuy:
                // The request codes are matched in onActivityResult to pick which value the
                // returned text replaces.
                goResultActivity(getString(R.string.monthRechargeLimit), maxBuy, Constant.REQUEST_LIMIT_BUY, 8194);
                break;
            case R.id.tvMinUse:
                goResultActivity(getString(R.string.minUse), minUse, Constant.REQUEST_MIN_USE, 8194);
                break;
            case R.id.tvMonthUseMoney:
                // Uses the same title text as the minimum use field but keeps its own request
                // code.
                goResultActivity(getString(R.string.minUse), minUseMoney, Constant.REQUEST_MIN_USE_MONEY, 8194);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the current fields, so an unchanged akId or limit is sent as loaded.
     * When nothing was edited it only shows a toast and posts nothing. On a "0" retCode it toasts
     * success and finishes; otherwise it shows the server message. The parse and network failure
     * handlers are empty, so the screen stays open with no message.
     */
    public void updateSmallPriceInfo() {
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("userId", userInfo.getUserId());
        map.put("version", "2.1.15.android");

        HashMap reParam = new HashMap<>();
        reParam.put("P_Id", bean.getP_Id());
        reParam.put("P_AccKindId", akId);
        reParam.put("P_LimitMoney", maxBuy);
        reParam.put("P_Ton5", minUse);
        reParam.put("P_Ton4", minUseMoney);
        map.put("reParam", reParam);

        if (!isChange) {
            ToastUtil.showShortToast(getString(R.string.notSave));
        } else {
            HttpUtils.doPost(URLManager.UPDATE_SMALL_PRICE, map, BaseResultBean.class, new MyCallBack<BaseResultBean>() {
                @Override
                public void onSuccess(BaseResultBean bean) {
                    if ("0".equals(bean.getRetCode())) {
                        ToastUtil.showShortToast(getString(R.string.updateSuccess));
                        finish();
                    } else {
                        ToastUtil.showLongToast(bean.getRetMsg());
                    }
                }

                @Override
                public void onParserFail(String msg) {

                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
    }

    /**
     * Asks for the large prices allowed for this price's P_Id. On a "0" retCode it stores the list
     * and calls showLargePricePop again, which then opens the picker or shows the empty toast. On
     * any failure or other retCode, largePriceList stays null, so the next tap fetches again.
     */
    public void getVisibleLargePriceList() {
        showProgressDialog();
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("userId", userInfo.getUserId());
        map.put("version", "2.1.15.android");

        HashMap reParam = new HashMap();
        reParam.put("priceId", bean.getP_Id());
        map.put("reParam", reParam);

        HttpUtils.doPost(URLManager.PRICE_ACCOUNT_LIST, map, BelongLargePriceList.class, new MyCallBack<BelongLargePriceList>() {
            @Override
            public void onSuccess(BelongLargePriceList list) {
                hideProgressDialog();
                if ("0".equals(list.getRetCode())) {
                    largePriceList = list.getReResult();
                    showLargePricePop();
                } else {
                    ToastUtil.showLongToast(list.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String msg) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
            }
        });
    }

    private void showLargePricePop() {
        if (largePriceList == null) {
            getVisibleLargePriceList();
        } else if (largePriceList.size() == 0) {
            ToastUtil.showShortToast(getString(R.string.notAddLargePrice));
        } else {
            OptionsPickerView view = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 is the index of the chosen entry in largePriceList, the same list
                    // given to setPicker, so it maps straight to a ReResult. Only the first column
                    // is used.
                    BelongLargePriceList.ReResult result = largePriceList.get(options1);
                    // AK_Id is converted to text to fit akId, which is sent as-is on save.
                    akId = String.valueOf(result.getAK_Id());
                    isChange = true;
                    tvLargePriceId.setText(result.getAK_Name());
                }
            }).setTitleText(getString(R.string.selectLargePrice)).build();
            view.setPicker(largePriceList);
            view.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result code is accepted as long as extras are present. An edit screen that returns
        // no intent leaves the values as they were.
        if (intent != null && intent.getExtras() != null) {
            // If the key is missing, getString returns null, and that null still replaces the
            // matching field below.
            String content = intent.getExtras().getString("content");
            // Request codes other than the three limit codes match no case and change nothing.
            switch (requestCode) {
                case Constant.REQUEST_LIMIT_BUY:
                    isChange = true;
                    maxBuy = content;
                    tvMonthLimitBuy.setText(content);
                    break;
                case Constant.REQUEST_MIN_USE:
                    isChange = true;
                    minUse = content;
                    tvMinUse.setText(content);
                    break;
                case Constant.REQUEST_MIN_USE_MONEY:
                    isChange = true;
                    minUseMoney = content;
                    tvMonthUseMoney.setText(content);
                    break;
            }
        }
    }
}
