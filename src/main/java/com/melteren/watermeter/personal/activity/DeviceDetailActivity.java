/*
 * Shows one metering device's details, fetched by id, and lets the user change its name, address
 * and picture. initData loads the record once and fills the views. Name and address edits come
 * back through onActivityResult, and a chosen picture arrives in loadBitmap, which uploads it
 * first. Every edit ends in updateMeterInfo, which sends the stored name, address and picture URL
 * with the current battery status and, on success, announces an UPDATE_DEVICE_LIST event.
 * batteryStatus and meterInfo are filled only by a successful detail query; the update request and
 * the price-details screen read them later.
 */
package com.melteren.watermeter.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BasePicSelectActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.MeterInfo;
import com.melteren.watermeter.bean.QueryWaterMeter;
import com.melteren.watermeter.bean.UpdateWaterMeter;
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

public class DeviceDetailActivity extends BasePicSelectActivity {

    @BindView(R.id.civ)
    CircleImageView civ;
    @BindView(R.id.tvMeterName)
    TextView tvMeterName;
    @BindView(R.id.tvMeterAddress)
    TextView tvMeterAddress;
    @BindView(R.id.tvMeterUse)
    TextView tvMeterUse;
    @BindView(R.id.tvMeterValveState)
    TextView tvMeterValveState;
    @BindView(R.id.tvMeterBatteryStatus)
    TextView tvMeterBatteryStatus;
    @BindView(R.id.tvMeterMagneticState)
    TextView tvMeterMagneticState;

    /**
     * Read from the launching intent; 0 when the extra is absent.
     */
    private long deviceId;
    private UserInfo info;
    /**
     * Hold the latest edits made on this screen; they stay set, so each later update request sends
     * all of them again.
     */
    private String deviceName, deviceAddress, headImgFileUrl;
    /**
     * Copied from the detail response because every update request includes it; it stays 0 until
     * that response arrives.
     */
    private int batteryStatus;
    @BindView(R.id.tvMeterNum)
    TextView tvMeterNum;
    private MeterInfo meterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_meter_detail);
        unbinder = ButterKnife.bind(this);
        deviceId = getIntent().getLongExtra("deviceId", 0);
        String title = "";
        // The title follows the device class; any class other than water, gas or electricity meter
        // gets the generic device detail title.
        switch (DeviceTypeUtil.getDeviceNameClassify(getIntent().getIntExtra("deviceType", -1))) {
            case DeviceTypeUtil.NAME_WATER_METER:
                title = getString(R.string.waterMeterDetail);
                break;
            case DeviceTypeUtil.NAME_GAS_METER:
                title = getString(R.string.gasMeterDetail);
                break;
            case DeviceTypeUtil.NAME_ELECTRICITY_METER:
                title = getString(R.string.electricityMeterDetail);
                break;
            default:
                title = getString(R.string.deviceDetail);
                break;
        }

        setNormalTitleView(R.id.title_waterMeterDetail, title);
        info = MyApp.getAppInstance().getUserInfo();
        initData();

    }


    private void initData() {
        QueryWaterMeter queryWaterMeter = new QueryWaterMeter();
        queryWaterMeter.setUserId(info.getUserId());
        queryWaterMeter.setToken(info.getToken());
        queryWaterMeter.setDeviceId(deviceId);
        showProgressDialog();
        HttpUtils.doPost(URLManager.QUERY_WATER_METER, queryWaterMeter.toJsonString(), MeterInfo.class,
                new MyCallBack<MeterInfo>() {
                    @Override
                    public void onSuccess(MeterInfo result) {
                        hideProgressDialog();
                        // On a non-zero retCode the server message is shown and the views keep
                        // what the layout gave them.
                        if ("0".equals(result.getRetCode())) {
                            meterInfo = result;
                            tvMeterName.setText(result.getDeviceName());
                            tvMeterNum.setText(result.getMeterNo());
                            tvMeterAddress.setText(result.getAddress());

                            batteryStatus = result.getBatteryStatus();
                            // Each status field means normal only when it is 0; any other value
                            // shows the alternate label, so batteryStatus 2 shows undervoltage
                            // just as 1 does.
                            tvMeterBatteryStatus.setText(batteryStatus == 0 ? getString(R.string.normal) : getString(R.string.undervoltage));

                            tvMeterMagneticState.setText(result.getMagneticStatus() == 0 ? getString(R.string.normal) : getString(R.string.exception));
                            tvMeterValveState.setText(result.getValveStatus() == 0 ? getString(R.string.valveOpen) : getString(R.string.valveClose));
                            tvMeterUse.setText(result.geteCode());
                            L.i("pic url = " + result.getDeviceLogoURL());
                            // An empty logo URL skips the load, and civ keeps its current image.
                            if (!TextUtils.isEmpty(result.getDeviceLogoURL())) {
                                GlideUtil.loadUrl(mContext, result.getDeviceLogoURL(), R.mipmap.my_normall_photo_small, civ);
                            }
                        } else {
                            ToastUtil.showLongToast(result.getRetMsg());
                        }
                    }

                    // A network or parse failure only dismisses the dialog; no message is shown.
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


    /**
     * Shows the bitmap in civ at once, then uploads the file head_icon.jpg from the app's files
     * directory as the part uploadFile. The device record is updated only after the server returns
     * the file's URL, so if the upload fails the new image stays on screen while the stored logo
     * is unchanged.
     */
    @Override
    public void loadBitmap(Bitmap bitmap) {
        GlideUtil.loadBitmap(mContext, bitmap, civ);
        File file = new File(getFilesDir(), "head_icon.jpg");
        HashMap<String, Object> fileparams = new HashMap<>();
        fileparams.put("version", "2.1.15.android");
        fileparams.put("token", info.getToken());
        fileparams.put("userId", info.getUserId());
        HttpUtils.doPostFile(URLManager.UPLOAD_FILE, fileparams, "uploadFile", file,
                UploadFileUrl.class, new MyCallBack<UploadFileUrl>() {
                    @Override
                    public void onSuccess(UploadFileUrl result) {
                        if ("0".equals(result.getRetCode())) {
                            // The URL is kept, so this update and every later one send it as the
                            // device logo.
                            headImgFileUrl = result.getUploadFileURL();
                            updateMeterInfo();
                        } else {
                            ToastUtil.showLongToast(result.getRetMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.showLongToast(getString(R.string.netWorkError));
                    }

                    @Override
                    public void onParserFail(String msg) {
                        ToastUtil.showLongToast(getString(R.string.parserDataFail));
                    }
                });
    }

    private void updateMeterInfo() {
        UpdateWaterMeter updateMeter = new UpdateWaterMeter();
        updateMeter.setToken(info.getToken());
        updateMeter.setUserId(info.getUserId());
        updateMeter.setDeviceId(deviceId);
        // Battery status is always sent back with the value from the detail query. Name, address
        // and logo are added only when this screen has set them, so fields never edited here are
        // left out. For example, after a rename, a later address change sends both the new name
        // and the new address.
        updateMeter.setBatteryStatus(batteryStatus);
        if (!TextUtils.isEmpty(deviceName)) {
            updateMeter.setDeviceName(deviceName);
        }
        if (!TextUtils.isEmpty(deviceAddress)) {
            updateMeter.setAddress(deviceAddress);
        }
        if (!TextUtils.isEmpty(headImgFileUrl)) {
            updateMeter.setDeviceLogoURL(headImgFileUrl);
        }
        HttpUtils.doPost(URLManager.UPDATE_WATER_METER, updateMeter.toJsonString(), BaseResultBean.class,
                new MyCallBack<BaseResultBean>() {
                    @Override
                    public void onSuccess(BaseResultBean result) {
                        if ("0".equals(result.getRetCode())) {
                            ToastUtil.showLongToast(getString(R.string.modifySuccess));
                            // The list-update event goes out on the default EventBus after a delay
                            // of 500, following the success toast.
                            MyApp.post(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new UpdateEvent(Constant.UPDATE_DEVICE_LIST));
                                }
                            },500);

                        } else {
                            ToastUtil.showLongToast(result.getRetMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }

                    @Override
                    public void onParserFail(String msg) {

                    }
                });
    }

    /**
     * Bound to four views. The name and address rows open an input screen, and its answer returns
     * to onActivityResult under the request code passed here.
     */
    @OnClick({R.id.civ, R.id.tvMeterName, R.id.tvMeterAddress,R.id.tvPriceDetails})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel://结束
                finish();
                break;
            case R.id.civ:
                showPicSelectPop(civ);
                break;
            case R.id.tvMeterName:
                goResultActivity(getString(R.string.deviceName), Constant.REQUEST_DEVICE_NAME);
                break;
            case R.id.tvMeterAddress:
                goResultActivity(getString(R.string.address), Constant.REQUEST_METER_ADDR);
                break;
            case R.id.tvPriceDetails:
                // Carries meterInfo, which is still null if the detail query has not succeeded.
                Intent intent = new Intent(mContext,PriceDetailsActivity.class);
                intent.putExtra("object",meterInfo);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing changes when the result has no intent or no extras.
        if (null == data || null == data.getExtras()){
            return;
        }
        // If the content extra is absent, result is null: the view is blanked, the stored field
        // becomes null, and updateMeterInfo leaves that field out because it is empty.
        String result = data.getExtras().getString("content");
        // Each result is shown and sent to the server right away.
        switch (requestCode) {
            case Constant.REQUEST_DEVICE_NAME:
                deviceName = result;
                tvMeterName.setText(result);
                updateMeterInfo();
                break;
            case Constant.REQUEST_METER_ADDR:
                deviceAddress = result;
                tvMeterAddress.setText(result);
                updateMeterInfo();
                break;
        }
    }
}
