/*
 * Shows one water meter user's record, fetched by meterId, and lets staff edit the name, address,
 * meter number, contact and ID card and save them back to the server. onCreate decides read-only
 * mode and calls init, which registers with EventBus and starts getMeterUserInfo. A successful
 * load fills both the text views and the private fields that modifyUserInfo later sends. Edit rows
 * open a screen whose answer comes back through onActivityResult into those same fields, while
 * record, recharge and purchase rows read userMeterNumber and deviceType. The title's right text
 * saves, and an UPDATE_METER_INFO event swaps the meter number and reloads.
 */
package com.melteren.watermeter.manager.activity.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.MeterUserInfo;
import com.melteren.watermeter.bean.QueryMeterUserInfo;
import com.melteren.watermeter.bean.UpdateMeterUserInfo;
import com.melteren.watermeter.bean.UpdateMeterUserInfoResult;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.activity.mechanics.ManualPurchaseActivity;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.readMeter.activity.DeviceConnectActivity;
import com.melteren.watermeter.utils.DeviceTypeUtil;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户资料
 */
public class UserDetailsActivity extends BaseActivity {


    /**
     * ButterKnife fills these twelve views when ButterKnife.bind(this) runs in onCreate; they are
     * null before that call and after the binding's unbind.
     */
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvUserNumber)
    TextView tvUserNumber;
    @BindView(R.id.tvMeterNumber)
    TextView tvMeterNumber;
    @BindView(R.id.tvUserAddress)
    TextView tvUserAddress;
    @BindView(R.id.tvUserPhone)
    TextView tvUserPhone;
    @BindView(R.id.tvCardId)
    TextView tvCardId;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvChangeRecord)
    TextView tvChangeRecord;
    @BindView(R.id.tvRechargeRecord)
    TextView tvRechargeRecord;
    @BindView(R.id.tvManagerRecharge)
    TextView tvManagerRecharge;
    @BindView(R.id.tvRight)
    TextView tvRight;
    /**
     * meterId is the key for both the query and the update; areaId and deviceType come from the
     * loaded record, and areaId is sent back unchanged on save.
     */
    private int meterId;
    private int areaId;
    private int deviceType;
    /**
     * These strings start as null and are overwritten by each successful load and by edit results;
     * they, not the text views, are what modifyUserInfo sends. userStrikePrice is set from a
     * REQUEST_USER_STRIKE result but is not part of the update request.
     */
    private String userMeterNumber;
    private String userStrikePrice;
    private String userCardId;
    private String userName;
    private String userContact;
    private String userAddress;
    /**
     * result holds the last loaded record and stays null until a load succeeds; the edit rows
     * check it so no edit screen opens before data exists, and it is passed whole to
     * DeviceConnectActivity.
     */
    private MeterUserInfo.ReResult result;
    private boolean isZXOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        // Binding has to come before the userType check, because the non-operator branch sets
        // drawables on the bound views.
        unbinder = ButterKnife.bind(this);
        //标题栏
        setNormalTitleView(R.id.title_userDetails, getString(R.string.userDetails));

        //维修工只能看，无法修改
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        // A ZX operator gets a read-only screen: no title action and no arrows, and onClick ignores
        // taps on the editable rows.
        if (userInfo.getUserType() == Constant.ZX_OPERATOR) {
            isZXOperator = true;
        } else {
            setTitleRightText(getString(R.string.change));
            isZXOperator = false;
            //set右箭头
            Drawable rightArrow = getResources().getDrawable(R.mipmap.my_icon_pgdn);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or the arrow would not appear; one Drawable instance is shared by
            // all five rows.
            rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
            tvUserName.setCompoundDrawables(null, null, rightArrow, null);
            tvUserAddress.setCompoundDrawables(null, null, rightArrow, null);
            tvMeterNumber.setCompoundDrawables(null, null, rightArrow, null);
            tvUserPhone.setCompoundDrawables(null, null, rightArrow, null);
            tvCardId.setCompoundDrawables(null, null, rightArrow, null);
        }
        init();
    }

    private void init() {
        EventBus.getDefault().register(this);
        // A missing extra gives 0, which is still sent as the meter id.
        meterId = getIntent().getIntExtra("meterId", 0);
        getMeterUserInfo();
    }

    /**
     * 获取用户资料
     */
    public void getMeterUserInfo() {

        // The logged-in user's userId and token go with the request, and the body is sent as the
        // JSON from toJsonString.
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        QueryMeterUserInfo.ReParam reParam = new QueryMeterUserInfo.ReParam();
        QueryMeterUserInfo queryMeterUserInfo = new QueryMeterUserInfo();
        queryMeterUserInfo.setUserId(userInfo.getUserId());
        queryMeterUserInfo.setToken(userInfo.getToken());
        reParam.setMeterId(meterId);
        queryMeterUserInfo.setReParam(reParam);

        // Each of the three callbacks hides the dialog, so whichever outcome arrives closes it.
        showProgressDialog();

        HttpUtils.doPost(URLManager.GET_METER_USER_INFO, queryMeterUserInfo.toJsonString(), MeterUserInfo.class, new MyCallBack<MeterUserInfo>() {

            @Override
            public void onSuccess(MeterUserInfo data) {
                hideProgressDialog();
                // Comparing from the literal side tolerates a null retCode. Any code other than
                // "0" leaves the fields and views unchanged and shows no message.
                if ("0".equals(data.getRetCode())) {
                    result = data.getReResult();
                    deviceType = result.getDeviceType();
                    areaId = result.getAreaId();
                    userMeterNumber = result.getMeterNo();
                    userAddress = result.getAddress();
                    userCardId = result.getIdCard();
                    userName = result.getUserName();
                    L.e("userMeterNumber = " + userMeterNumber);
                    tvMeterNumber.setText(userMeterNumber);
                    tvUserAddress.setText(userAddress);
                    tvCardId.setText(userCardId);
                    tvUserName.setText(userName);
                    tvArea.setText(result.getAreaName());
                    tvPrice.setText(result.getPrice());
                    userContact = result.getMobile();
                    tvUserPhone.setText(userContact);
                    // String.valueOf turns the number into text; if getUserNum returns an int,
                    // passing it straight to setText would look it up as a string resource id.
                    tvUserNumber.setText(String.valueOf(result.getUserNum()));
                }
            }

            // Parse and network failures only close the dialog; the screen keeps its previous
            // content, and result keeps its previous value.
            @Override
            public void onParserFail(String reason) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 修改用户资料
     */
    public void modifyUserInfo() {

        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        UpdateMeterUserInfo.ReParam updateMeterUserInfo = new UpdateMeterUserInfo.ReParam();
        UpdateMeterUserInfo updateParam = new UpdateMeterUserInfo();
        updateParam.setUserId(userInfo.getUserId());
        updateParam.setToken(userInfo.getToken());
        // Every field is sent whether changed or not, so a save with no edits writes the loaded
        // values back.
        updateMeterUserInfo.setMeterId(meterId);
        updateMeterUserInfo.setAreaId(areaId);
        updateMeterUserInfo.setUserName(userName);
        updateMeterUserInfo.setAddress(userAddress);
        updateMeterUserInfo.setIdCard(userCardId);
        updateMeterUserInfo.setMeterNo(userMeterNumber);
        // Mobile comes from userContact, which is loaded with the user data and replaced when an
        // edit with request code 119 returns.
        updateMeterUserInfo.setMobile(userContact);
        updateParam.setReParam(updateMeterUserInfo);

        showProgressDialog();
        HttpUtils.doPost(URLManager.UPDATE_METER_USER_INFO, updateParam.toJsonString(), UpdateMeterUserInfoResult.class, new MyCallBack<UpdateMeterUserInfoResult>() {

            @Override
            public void onSuccess(UpdateMeterUserInfoResult data) {
                hideProgressDialog();
                if ("0".equals(data.getRetCode())) {
                    ToastUtil.showShortToast(getString(R.string.changeSuccess));
                    // UPDATE_AREA_USER_LIST is posted before finish() so other subscribers learn
                    // that the user data changed.
                    EventBus.getDefault().post(new UpdateEvent(Constant.UPDATE_AREA_USER_LIST));
                    finish();
                } else {
                    // On a non-zero code the screen stays open and shows the server's message,
                    // with the edits still in the fields for another try.
                    ToastUtil.showShortToast(data.getRetMsg());
                }
            }

            // No message is shown on parse or network failure, and the activity stays open.
            @Override
            public void onParserFail(String reason) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
            }
        });
    }

    @OnClick({R.id.tvArea, R.id.tvUserName, R.id.tvUserAddress, R.id.tvMeterNumber,
            R.id.tvUserPhone, R.id.tvCardId, R.id.tvPrice, R.id.tvChangeRecord,
            R.id.tvRechargeRecord, R.id.tvManagerRecharge, R.id.tvRight})
    public void onClick(View v) {
        switch (v.getId()) {
            // Area taps do nothing. tvPrice is bound to this method but has no case, so its taps
            // also end without action.
            case R.id.tvArea:
                break;
            case R.id.tvUserName:
                // The request code passed to goResultActivity is what onActivityResult matches to
                // choose which field gets the returned content; the name row uses the literal 100,
                // matched by case 100 there.
                if (!isZXOperator && result != null) {
                    //进入修改用户名
                    goResultActivity(getString(R.string.userName1), result.getUserName(), 100);
                }
                break;
            case R.id.tvUserAddress:
                //进入修改地址
                if (!isZXOperator && result != null) {
                    goResultActivity(getString(R.string.userAddress), result.getAddress(), Constant.REQUEST_USER_ADDRESS);
                }
                break;
            case R.id.tvMeterNumber:
                //进入修改表号
                if (!isZXOperator && result != null) {
                    goResultActivity(getString(R.string.userMeterNum), result.getMeterNo(), Constant.REQUEST_USER_METER_NUMBER);
                }
                break;
            case R.id.tvUserPhone:
                //进入修改联系方式/电话
                if (!isZXOperator && result != null) {
                    goResultActivity(getString(R.string.contact), result.getMobile(), Constant.REQUEST_USER_CONTACT);
                }
                break;
            case R.id.tvCardId:
                //修改/填写身份证号
                if (!isZXOperator && result != null) {
                    goResultActivity(getString(R.string.cardId), result.getIdCard(), Constant.REQUEST_USER_CARDID);
                }
                break;
            // The record and recharge rows are not gated on result, so before a load succeeds they
            // pass a null meter number and device type 0. They also see an unsaved meter number
            // edit from onActivityResult.
            case R.id.tvChangeRecord:
                //进入"换表记录"
                Intent changeMeterIntent = new Intent(mContext, ScanOldMeterActivity.class);
                changeMeterIntent.putExtra("meterNo", userMeterNumber);
                startActivity(changeMeterIntent);
                break;
            case R.id.tvRechargeRecord:
                DeviceRechargeRecordActivity.startActivity(mContext, userMeterNumber, deviceType);
                break;
            case R.id.tvManagerRecharge:

                // MECHANICS opens manual purchase. BLUE and IC_CARD open the device connection
                // screen with the whole result. Any other class shows a toast ending with the raw
                // device type.
                switch (DeviceTypeUtil.getDeviceFunctionClassify(deviceType)) {
                    case DeviceTypeUtil.MECHANICS:
                        Intent manualPurchaseIntent = new Intent(mContext, ManualPurchaseActivity.class);
                        manualPurchaseIntent.putExtra("meterNo", userMeterNumber);
                        manualPurchaseIntent.putExtra("isReadMeter", 1);
                        startActivity(manualPurchaseIntent);
                        break;
                    case DeviceTypeUtil.BLUE:
                    case DeviceTypeUtil.IC_CARD:
                        Intent intent = new Intent(mContext, DeviceConnectActivity.class);
                        intent.putExtra("object", result);
                        intent.putExtra("operateType", Constant.MANAGER_PURCHASE);
                        // is_ic_manager carries DeviceTypeUtil.isICCard's answer for the loaded
                        // device type.
                        intent.putExtra("is_ic_manager", DeviceTypeUtil.isICCard(deviceType));
                        startActivity(intent);
                        break;
                    default:
                        ToastUtil.showShortToast(getString(R.string.noSupportDeviceType) + deviceType);
                }
                break;
            case R.id.tvRight:
                //保存修改后的信息
                modifyUserInfo();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so only a missing Intent or missing extras stops
        // processing. A Bundle without the "content" key yields null, which is then stored in the
        // chosen field.
        if (data == null || data.getExtras() == null)
            return;
        String content = data.getExtras().getString("content");
        // Unknown request codes are ignored. Each case updates the field before its view, so the
        // next save sends what is shown.
        switch (requestCode) {
            case 100:
                userName = content;
                tvUserName.setText(userName);
                break;
            case Constant.REQUEST_USER_ADDRESS:
                userAddress = content;
                tvUserAddress.setText(userAddress);
                break;
            case Constant.REQUEST_USER_CONTACT:
                userContact = content;
                tvUserPhone.setText(userContact);
                break;
            case Constant.REQUEST_USER_CARDID:
                userCardId = content;
                tvCardId.setText(userCardId);
                break;
            case Constant.REQUEST_USER_METER_NUMBER:
                userMeterNumber = content;
                tvMeterNumber.setText(userMeterNumber);
                break;
            case Constant.REQUEST_USER_STRIKE:
                userStrikePrice = content;
                tvPrice.setText(userStrikePrice);
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the text view can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        // UPDATE_METER_INFO must carry the new meter number as a String in obj, or the cast throws.
        if (event.getType() == Constant.UPDATE_METER_INFO) {
            userMeterNumber = (String) event.getObj();
            tvMeterNumber.setText(userMeterNumber);

            // The refetch replaces userName, userAddress, userCardId, userContact and
            // userMeterNumber with server values, discarding unsaved edits to them.
            getMeterUserInfo();

            //通知扫码
            EventBus.getDefault().post(new UpdateEvent(Constant.UPDATE_AREA_USER_LIST));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register in init; without it EventBus would keep a reference to the
        // destroyed activity and go on delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
