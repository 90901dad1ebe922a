/*
 * Shows one large-meter price record as a form and saves it as an add or an update. init reads the
 * operation type from the intent; for an update it copies the passed record into the string and id
 * fields and onto the text views. Those fields, not the views, are what addOrUpdatePriceInfo
 * checks and posts. Text fields are handed to goResultActivity with a request code, and the
 * returned value is written back in onActivityResult. Block number, deduction choice and meter
 * type come from pickers, and the meter types are fetched from the server on first use; a
 * successful save posts an UpdateEvent and closes the screen.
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
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.bean.customer.AddOrUpdateLargePriceRequest;
import com.melteren.watermeter.manager.bean.customer.LargePriceResult;
import com.melteren.watermeter.manager.bean.customer.MeterTypeResult;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 价格详情
 */

public class CustomerPriceLargeDetailsActivity extends BaseActivity {


    @BindView(R.id.tvPriceName)
    TextView tvPriceName;
    @BindView(R.id.tvMeterType)
    TextView tvMeterType;
    @BindView(R.id.tvBlockNo)
    TextView tvBlockNo;
    @BindView(R.id.tvOperatorType)
    TextView tvOperatorType;
    @BindView(R.id.tvLimitBuy)
    TextView tvLimitBuy;
    @BindView(R.id.tvPreStock)
    TextView tvPreStock;
    @BindView(R.id.tvIsSubStock)
    TextView tvIsSubStock;
    @BindView(R.id.tvWarningVolume)
    TextView tvWarningVolume;
    @BindView(R.id.tvMaxOverdraft)
    TextView tvMaxOverdraft;
    @BindView(R.id.tvSystemCode)
    TextView tvSystemCode;


    private String priceName;
    private String blockNo;
    private String limitBuyStr;
    private String preStockStr;
    private String deduceStoreStr;
    /**
     * Sent as AK_DeductStoredAmount. Picker index 0 gives 1 and index 1 gives 2; on load, 1 shows
     * the deduction text and any other value the non-deduction text.
     */
    private int deductNo;           //是否扣除预存
    private String waringVolume;
    private String overFlat;
    private String systemCode;
    /**
     * -1 marks no meter type chosen, and checkSubmitInfo refuses to save while it stays -1. A new
     * record keeps it until a type is picked.
     */
    private int meterTypeId = -1;
    /**
     * Endpoint chosen in init: the update URL on the edit path, the add URL otherwise.
     */
    private String url;
    private int operateType;
    private int priceId;
    private String successStr;
    /**
     * Options for the block picker, filled in init; the chosen entry's text itself becomes
     * blockNo.
     */
    private List<String> subMeterList;
    private ArrayList<String> deduceList;
    /**
     * Meter types from the server. It is null until the first successful fetch, then holds the
     * result, or an empty list when the server sent none.
     */
    private List<MeterTypeResult.ReResult> list;
    private String meterTypeName;
    /**
     * Record being edited; set only on the UPDATE path.
     */
    private LargePriceResult.ReResult bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before init, since on the edit path fillDataToView writes to
        // the bound text views, which would still be null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_large_details);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_price_large_details, getString(R.string.largePrice));
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // A missing extra defaults to UPDATE, the edit path. That path needs a
        // LargePriceResult.ReResult under "object"; without one, bean is null and getAK_Id throws.
        operateType = getIntent().getIntExtra("operateType", CustomerPriceLargeActivity.UPDATE);
        if (operateType == CustomerPriceLargeActivity.UPDATE) {
            bean = getIntent().getParcelableExtra("object");
            priceId = bean.getAK_Id();
            fillDataToView();
            url = URLManager.UPDATE_LARGE_PRICE;
            // Taking the type id from the record lets an unchanged update pass the -1 check in
            // addOrUpdatePriceInfo.
            meterTypeId = bean.getAK_MeterId();
            successStr = getString(R.string.updateSuccess);
            setTitleRightText(getString(R.string.save));

        } else {
            successStr = getString(R.string.addSuccess);
            url = URLManager.ADD_LARGE_PRICE;
            setTitleRightText(getString(R.string.save));
        }
        // Loaded after either branch, so both pickers work for add and update alike.
        subMeterList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.subMeterId)));
        deduceList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.deduceStore)));
    }


    /**
     * 填充数据到View层
     */
    private void fillDataToView() {
        // Numbers become strings through String.valueOf. A zero from the record is shown and later
        // sent as "0", and it passes the null checks on save.
        priceName = bean.getAK_Name();
        tvPriceName.setText(priceName);
        meterTypeName = bean.getMK_Name();
        tvMeterType.setText(meterTypeName);
        blockNo = String.valueOf(bean.getAK_Block());
        tvBlockNo.setText(blockNo);
        limitBuyStr = String.valueOf(bean.getAK_LimitAmount());
        tvLimitBuy.setText(limitBuyStr);
        preStockStr = String.valueOf(bean.getAK_StoredAmount());
        tvPreStock.setText(preStockStr);
        deductNo = bean.getAK_DeductStoredAmount();
        deduceStoreStr = deductNo == 1 ? getString(R.string.deduction) : getString(R.string.unDeduction);
        tvIsSubStock.setText(deduceStoreStr);
        waringVolume = String.valueOf(bean.getAK_WeakPrompt());
        tvWarningVolume.setText(waringVolume);
        overFlat = String.valueOf(bean.getAK_OverFlat());
        tvMaxOverdraft.setText(overFlat);
        systemCode = String.valueOf(bean.getAK_SysCode());
        tvSystemCode.setText(systemCode);
    }


    @OnClick({R.id.tvPriceName, R.id.tvMeterType, R.id.tvBlockNo, R.id.tvLimitBuy, R.id.tvPreStock, R.id.tvIsSubStock
            , R.id.tvWarningVolume, R.id.tvMaxOverdraft, R.id.tvSystemCode, R.id.tvRight})
    public void OnClick(View v) {
        // Text fields open the edit screen with their current value, picker fields change the
        // field and view directly, and tvRight starts the save.
        switch (v.getId()) {
            case R.id.tvPriceName:              //价格名称
                // Each request code pairs one field with its case in onActivityResult.
                // Change both places together.
                goResultActivity(getString(R.string.priceName), priceName, Constant.REQUEST_PRICE_NAME);
                break;
            case R.id.tvMeterType:              //仪表显示方式
                showMeterType();
                break;
            case R.id.tvBlockNo:               //转接从表Id
                showSubMeterId();
                break;
            case R.id.tvLimitBuy:               //最大购水量
                goResultActivity(getString(R.string.limitBuy), limitBuyStr, Constant.REQUEST_LIMIT_BUY);
                break;
            case R.id.tvPreStock:               //预存金额
                goResultActivity(getString(R.string.prestock), preStockStr, Constant.REQUEST_PRE_STOCK);
                break;
            case R.id.tvIsSubStock:              //是否扣除预存
                showDeductStored();
                break;
            case R.id.tvWarningVolume:          //强警告量
                goResultActivity(getString(R.string.warningVolume), waringVolume, Constant.REQUEST_WARING_VOLUME);
                break;
            case R.id.tvMaxOverdraft:                //最大透支金额
                goResultActivity(getString(R.string.maxOverdraft), overFlat, Constant.REQUEST_OVER_FLAT);
                break;
            case R.id.tvSystemCode:                //系统代码
                goResultActivity(getString(R.string.systemCode), systemCode, Constant.REQUEST_SYSTEM_CODE);
                break;
            case R.id.tvRight:              //保存
                addOrUpdatePriceInfo();
                break;
        }
    }

    /**
     * 显示转接从表Id
     */
    private void showSubMeterId() {
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first picker level is set, so options1 is an index into subMeterList,
                // the same list given to setPicker.
                blockNo = subMeterList.get(options1);
                tvBlockNo.setText(blockNo);
            }
        }).setTitleText(getString(R.string.adapterSubMeterId)).build();
        pickerView.setPicker(subMeterList);
        pickerView.show();
    }

    /**
     * 是否扣除预存
     */
    private void showDeductStored() {
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Example: choosing the first entry of deduceList stores 1 and its text, the
                // second entry stores 2.
                deductNo = options1 + 1;
                deduceStoreStr = deduceList.get(options1);
                tvIsSubStock.setText(deduceStoreStr);
            }
        }).setTitleText(getString(R.string.wetherDeductStock)).build();
        pickerView.setPicker(deduceList);
        pickerView.show();
    }

    /**
     * 显示仪表显示方式
     */
    private void showMeterType() {
        // Loads on demand. With list null the first tap only starts getMeterType, whose success
        // handler calls back here so the picker or the empty-list toast appears then.
        if (list == null) {
            getMeterType();
        } else {
            if (list.size() == 0) {
                ToastUtil.showShortToast(getString(R.string.notAddSubMeterType));
            } else {
                OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes the same list given to setPicker, so the id and name
                        // come from the chosen type.
                        MeterTypeResult.ReResult reResult = list.get(options1);
                        meterTypeName = reResult.getName();
                        meterTypeId = reResult.getId();
                        tvMeterType.setText(meterTypeName);
                    }
                }).setTitleText(getString(R.string.meterTypeSelection)).build();
                pickerView.setPicker(list);
                pickerView.show();
            }
        }
    }

    /**
     * 获取仪表显示方式
     */
    private void getMeterType() {
        // token and userId come from the logged-in UserInfo and go as a parameter map, whereas the
        // save sends a JSON string.
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("token", userInfo.getToken());
        postParams.put("userId", userInfo.getUserId());
        postParams.put("version", "2.1.15.android");
        HttpUtils.doPost(URLManager.GET_METER_TYPE_LIST, postParams, MeterTypeResult.class, new MyCallBack<MeterTypeResult>() {
            @Override
            public void onSuccess(MeterTypeResult result) {
                // "0" in retCode means success; comparing from the literal side also copes with a
                // null retCode.
                if ("0".equals(result.getRetCode())) {
                    list = result.getReResult();
                    if (list == null) {
                        // Replacing null with an empty list stops the callback below from fetching
                        // again and makes it show the "no meter type" toast instead.
                        list = new ArrayList<>();
                    }
                    showMeterType();
                } else {
                    ToastUtil.showLongToast(result.getRetMsg());
                }
            }

            // list stays null on failure, so the next tap on the meter type calls getMeterType
            // again.
            @Override
            public void onFail(String ex) {

            }

            @Override
            public void onParserFail(String ex) {

            }
        });
    }

    /**
     * 添加或者修改数据
     */
    public void addOrUpdatePriceInfo() {
        // Checks run in form order and stop at the first missing value, so only one toast appears
        // per attempt. A field counts as missing while it is still null, as on the add path before
        // it is edited.
        if (!checkSubmitInfo(priceName, null, getString(R.string.inputPriceName))) {
            return;
        }
        // meterTypeId and -1 are both autoboxed. Integer.valueOf caches values from -128 to 127,
        // so the two boxes are the same object and the reference test in checkSubmitInfo holds
        // when the id is still -1.
        if (!checkSubmitInfo(meterTypeId, -1, getString(R.string.selectMeterDisplay))) {
            return;
        }
        if (!checkSubmitInfo(blockNo, null, getString(R.string.selectAdapterSubMeterId))) {
            return;
        }
        if (!checkSubmitInfo(limitBuyStr, null, getString(R.string.inputLimitBuy))) {
            return;
        }
        if (!checkSubmitInfo(preStockStr, null, getString(R.string.inputPrestock))) {
            return;
        }
        // The display text is checked rather than deductNo, because the text stays null until
        // loaded or picked while deductNo starts at 0.
        if (!checkSubmitInfo(deduceStoreStr, null, getString(R.string.selectWetherDeductStock))) {
            return;
        }
        if (!checkSubmitInfo(waringVolume, null, getString(R.string.inputWarningVolume))) {
            return;
        }
        if (!checkSubmitInfo(overFlat, null, getString(R.string.inputMaxOverdraft))) {
            return;
        }
        if (!checkSubmitInfo(systemCode, null, getString(R.string.inputSystemCode))) {
            return;
        }
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        AddOrUpdateLargePriceRequest request = new AddOrUpdateLargePriceRequest();
        request.setUserId(userInfo.getUserId());
        request.setToken(userInfo.getToken());
        AddOrUpdateLargePriceRequest.ReParam reParam = new AddOrUpdateLargePriceRequest.ReParam();
        reParam.setOptType(operateType);
        // The id is sent for every type other than ADD. Outside the edit path priceId is still 0.
        if (operateType != CustomerPriceLargeActivity.ADD) {
            reParam.setAK_Id(priceId);
        }
        reParam.setAK_MeterId(meterTypeId);
        // Only the block number is sent as an int, so blockNo has to hold digits. The amounts,
        // warning volume, overdraft and system code go as strings.
        reParam.setAK_Block(Integer.parseInt(blockNo));
        reParam.setAK_Name(priceName);
        reParam.setAK_LimitAmount(limitBuyStr);
        reParam.setAK_StoredAmount(preStockStr);
        reParam.setAK_DeductStoredAmount(deductNo);
        reParam.setAK_WeakPrompt(waringVolume);
        reParam.setAK_OverFlat(overFlat);
        reParam.setAK_SysCode(systemCode);
        request.setReParam(reParam);
        HttpUtils.doPost(url, request.toJsonString(), BaseResultBean.class, new MyCallBack<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean result) {
                if ("0".equals(result.getRetCode())) {
                    // The event is posted before finish so listening screens can refresh the price
                    // list, then the toast shows and this screen closes.
                    EventBus.getDefault().post(new UpdateEvent(Constant.UPDATE_LARGE_PRICE));
                    ToastUtil.showShortToast(successStr);
                    finish();
                } else {
                    ToastUtil.showLongToast(result.getRetMsg());
                }
            }

            @Override
            public void onFail(String ex) {

            }

            @Override
            public void onParserFail(String ex) {

            }
        });
    }


    /**
     * 检查提交信息，String类型按内容比较，其余按引用比较
     */
    private boolean checkSubmitInfo(Object needCheckStr, Object invalidStr, String toastStr) {
        // Example: priceName null with invalidStr null gives null == null, so the value is
        // rejected. "" gives "".equals(null) false and "" == null false, so an empty string
        // passes.
        if (needCheckStr instanceof String && ((String) needCheckStr).equals(invalidStr)
                || needCheckStr == invalidStr) {
            ToastUtil.showShortToast(toastStr);
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras;
        // resultCode is not checked. Any returned intent with extras is applied by requestCode,
        // and a missing "content" key sets the field to null, which the save checks then reject.
        if (data != null && (extras = data.getExtras()) != null) {
            String result = extras.getString("content");
            switch (requestCode) {
                case Constant.REQUEST_PRICE_NAME:             //价格名称
                    priceName = result;
                    tvPriceName.setText(result);
                    break;
                case Constant.REQUEST_LIMIT_BUY:             //最大购水量
                    limitBuyStr = result;
                    tvLimitBuy.setText(result);
                    break;
                case Constant.REQUEST_PRE_STOCK:             //预存金额
                    preStockStr = result;
                    tvPreStock.setText(result);
                    break;
                case Constant.REQUEST_WARING_VOLUME:          //强警告量
                    waringVolume = result;
                    tvWarningVolume.setText(result);
                    break;
                case Constant.REQUEST_OVER_FLAT:                //最大透支金额
                    overFlat = result;
                    tvMaxOverdraft.setText(result);
                    break;
                case Constant.REQUEST_SYSTEM_CODE:                //系统代码
                    systemCode = result;
                    tvSystemCode.setText(result);
                    break;
            }
        }
    }
}
