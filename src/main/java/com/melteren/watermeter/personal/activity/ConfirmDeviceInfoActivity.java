/*
 * Confirms a meter found earlier and registers it as a device in the signed-in user's home.
 * onCreate reads the MeterInfoResult.ReResult passed as the "object" extra, and fillDataToView
 * copies its type, owner, meter number and address into fields and views. Tapping the round icon
 * opens the picture picker; loadBitmap shows the chosen bitmap and uploads it to obtain a logo
 * URL. Tapping add sends an AddWaterMeterBean as JSON. On retCode "0" it broadcasts an
 * UpdateEvent, shows a toast chosen by meter kind and finishes with result code 200.
 */
package com.melteren.watermeter.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BasePicSelectActivity;
import com.melteren.watermeter.bean.AddWaterMeterBean;
import com.melteren.watermeter.bean.AddWaterMeterResult;
import com.melteren.watermeter.bean.MeterInfoResult;
import com.melteren.watermeter.bean.UploadFileUrl;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.CircleImageView;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.Constant;
import com.melteren.watermeter.utils.DeviceTypeUtil;
import com.melteren.watermeter.utils.GlideUtil;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ConfirmDeviceInfoActivity extends BasePicSelectActivity {

    @BindView(R.id.tvBaseTitle)
    TextView baseTitle;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.civ)
    CircleImageView civ;
    @BindView(R.id.etDeviceName)
    EditText etDeviceName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvMeterNum)
    TextView tvMeterNum;
    @BindView(R.id.tvDeviceType)
    TextView tvDeviceType;
    @BindView(R.id.tvIdCard)
    TextView tvIdCard;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    /**
     * Required: fillDataToView reads it without a null check, so starting this screen without the
     * "object" extra fails in onCreate.
     */
    private MeterInfoResult.ReResult meterInfo;

    /**
     * Null until an icon upload returns retCode "0"; addMeter sends whatever it holds at that
     * moment, so adding before the upload returns sends no logo URL.
     */
    private String headImgFileUrl;
    //默认设备名
    private String deviceName;
    //设备类型
    private int deviceType;

    private String deviceTypeStr;

    //拥有者ID
    private String idCard;

    private String cardName;

    private String address;
    /**
     * Signed-in user, read once in onCreate and used for the upload's token and userId.
     */
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_device_info);
        setNormalTitleView(R.id.deviceConfirm, getString(R.string.addDevice));
        // Binding must happen before fillDataToView, which writes into the bound views.
        unbinder = ButterKnife.bind(this);
        info = MyApp.getAppInstance().getUserInfo();
        meterInfo = getIntent().getParcelableExtra("object");
        fillDataToView();
    }

    private void fillDataToView() {
        deviceType = meterInfo.getMeterType();
        deviceTypeStr = DeviceTypeUtil.getDeviceTypeName(mContext, deviceType);
        // The type name doubles as the default device name shown in the editable field.
        deviceName = deviceTypeStr;
        tvDeviceType.setText(deviceTypeStr);

        idCard = meterInfo.getIdCard();
        tvIdCard.setText(idCard);

        cardName = meterInfo.getIdCardName();
        tvUserName.setText(cardName);

        tvMeterNum.setText(meterInfo.getMeterNo());

        address = meterInfo.getAddress();
        tvAddress.setText(address);

        etDeviceName.setText(deviceName);

    }

    @OnClick({R.id.btnAdd, R.id.civ})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ://修改设备图标
                showPicSelectPop(llRoot);
                break;
            case R.id.btnAdd://确认添加
                addMeter();
                break;
        }
    }

    @Override
    public void loadBitmap(Bitmap bmp) {
        // Only shows bmp here; the upload below sends whatever file is at head_icon.jpg in the
        // app's files directory, and this method does not write it.
        GlideUtil.loadBitmap(mContext, bmp, civ);
        //修改头像
        File file = new File(this.getFilesDir(), "head_icon.jpg");
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "2.1.15.android");
        map.put("token", info.getToken());
        map.put("userId", info.getUserId());
        HttpUtils.doPostFile(URLManager.UPLOAD_FILE, map, "uploadFile", file,
                UploadFileUrl.class, new MyCallBack<UploadFileUrl>() {

                    @Override
                    public void onSuccess(UploadFileUrl o) {
                        // Only retCode "0" stores the URL; other codes are ignored without a
                        // message.
                        if ("0".equals(o.getRetCode())) {
                            headImgFileUrl = o.getUploadFileURL();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        ToastUtil.showShortToast(getString(R.string.netWorkError));
                    }

                    @Override
                    public void onParserFail(String error) {
                        ToastUtil.showShortToast(getString(R.string.parserDataFail));
                    }
                });
    }


    private void addMeter() {
        // An empty name field falls back to the type name, e.g. a cleared field sends the same
        // text fillDataToView first put there.
        deviceName = etDeviceName.getText().toString();
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = deviceTypeStr;
        }
        // address was already set from meterInfo in fillDataToView, so this fallback yields the
        // same value.
        if (TextUtils.isEmpty(address)) {
            address = meterInfo.getAddress();
        }

        showProgressDialog(getString(R.string.dataSubmission));

        // Reads the user again here for userId, token and homeId instead of using the info field.
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        AddWaterMeterBean bean = new AddWaterMeterBean();
        bean.setUserId(userInfo.getUserId());
        bean.setToken(userInfo.getToken());
        bean.setHomeId(userInfo.getHomeId());
        bean.setDeviceName(deviceName);
        bean.setDeviceType(deviceType);
        bean.setDeviceLogoURL(headImgFileUrl);
        // Both the hardware id and the meter number take the meter number from meterInfo.
        bean.setHardwareId(meterInfo.getMeterNo());
        bean.setMeterNo(meterInfo.getMeterNo());
        bean.setAddress(address);
        bean.setProType(Constant.PROTYPE);
        bean.setIdCard(idCard);
        bean.setIdCardName(cardName);

        // This doPost variant shows its own toasts for network and parse errors, so the failure
        // handlers below only close the dialog.
        HttpUtils.doPost(URLManager.ADD_WATER_METER, bean.toJsonString(),
                AddWaterMeterResult.class, new MyCallBack<AddWaterMeterResult>() {

                    @Override
                    public void onSuccess(AddWaterMeterResult addWaterMeterResult) {
                        // Hiding the dialog first matters: HttpUtils catches an exception thrown
                        // later in this method, such as get(0) on an empty device list, and only
                        // prints it, so the dialog would otherwise stay open.
                        hideProgressDialog();
                        if ("0".equals(addWaterMeterResult.getRetCode())) {
                            AddWaterMeterResult.DeviceListBean deviceListBean =
                                    addWaterMeterResult.getDeviceList().get(0);
                            L.i("deviceId = " + deviceListBean.getDeviceId());
                            // The update event is queued through MyApp.post with a delay argument
                            // of 50 rather than posted immediately.
                            MyApp.post(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new UpdateEvent(Constant.ADD_UPDATE_DEVICE));

                                }
                            }, 50);


                            int deviceTypeClassify = DeviceTypeUtil.
                                    getDeviceNameClassify(deviceType);

                            String toastStr;

                            // The meter kind picks the toast, e.g. a type classified as
                            // NAME_GAS_METER shows addGasMeterSuccess; any other kind gets the
                            // generic device message.
                            switch (deviceTypeClassify) {
                                case DeviceTypeUtil.NAME_WATER_METER:
                                    toastStr = getString(R.string.addWaterMeterSuccess);
                                    break;
                                case DeviceTypeUtil.NAME_GAS_METER:
                                    toastStr = getString(R.string.addGasMeterSuccess);
                                    break;
                                case DeviceTypeUtil.NAME_ELECTRICITY_METER:
                                    toastStr = getString(R.string.addElectricityMeterSuccess);
                                    break;
                                default:
                                    toastStr = getString(R.string.addDeviceMeterSuccess);
                                    break;
                            }

                            ToastUtil.showShortToast(toastStr);
                            Intent intent = new Intent();
                            intent.putExtra("content", Constant.INTENT_RESULT_SUCCESS);
                            // Result code 200 with content INTENT_RESULT_SUCCESS tells the
                            // launching screen that the device was added.
                            setResult(200, intent);
                            finish();
                        } else {
                            // Any other retCode shows the server's retMsg and keeps the screen
                            // open for another try.
                            ToastUtil.showShortToast(addWaterMeterResult.getRetMsg());
                        }
                    }

                    @Override
                    public void onParserFail(String error) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onFail(String error) {
                        hideProgressDialog();
                    }
                });
    }





}
