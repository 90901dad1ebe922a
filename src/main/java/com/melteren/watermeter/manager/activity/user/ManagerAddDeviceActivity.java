/*
 * Presents a form where an administrator registers a meter device in an area and submits it to the
 * server. onCreate reads the area id from the launching intent and the logged-in user, loads
 * device names and their matching type codes from resources, and requests the operator's price
 * list. One click handler drives the form: the two pickers fill deviceType and priceId, the scan
 * button fills the meter number through onActivityResult, and the avatar view opens image
 * selection, whose bitmap loadBitmap shows and uploads. Confirm checks the fields in a fixed
 * order, posts the request, and on success broadcasts an UpdateEvent and closes the screen.
 */
package com.melteren.watermeter.manager.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.zxing.activity.CaptureActivity;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BasePicSelectActivity;
import com.melteren.watermeter.bean.AreaPriceList;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.ManagerAddMeter;
import com.melteren.watermeter.bean.QueryPrice;
import com.melteren.watermeter.bean.UploadFileUrl;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.CircleImageView;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.DeviceTypeUtil;
import com.melteren.watermeter.utils.GlideUtil;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：管理员添加设备
 */
public class ManagerAddDeviceActivity extends BasePicSelectActivity {

    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvBaseTitle)
    TextView baseTitle;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.myToolbar)
    Toolbar myToolbar;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.civ)
    CircleImageView civ;
    @BindView(R.id.tvDeviceType)
    TextView tvDeviceType;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.etMeterNum)
    EditText etMeterNum;
    @BindView(R.id.btnScan)
    Button btnScan;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etIdCard)
    EditText etIdCard;
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    /**
     * Logged-in user read once in onCreate; its token and user id authenticate the price query and
     * the image upload.
     */
    private UserInfo info;
    /**
     * Taken from the "areaId" intent extra, defaulting to 0 when the extra is absent, and sent as
     * the request's QyId.
     */
    private int areaId;
    /**
     * These five values are copied from the edit texts only when confirm is tapped; meterNum is
     * also set from a scan result.
     */
    private String meterNum;
    private String address;
    private String mobile;
    private String meterIdCard;
    private String meterUserName;
    /**
     * Set only when an upload answers with retCode "0"; otherwise it keeps its previous value.
     */
    private String headImgFileUrl;
    private OptionsPickerView priceOptions;
    /**
     * Stays null until a price query succeeds, and a null list makes a tap on tvPrice query again;
     * an empty list means no prices exist yet.
     */
    private List<AreaPriceList.ReResult> priceList;
    /**
     * -1 means no price has been picked, and addWaterMeter refuses to submit while it holds that
     * value.
     */
    private int priceId = -1;
    private OptionsPickerView pvOptions;
    /**
     * deviceList and deviceTypes are parallel: one picker index selects both the shown name and
     * the type code.
     */
    private List<String> deviceList;
    private int[] deviceTypes;
    /**
     * The default 0 counts as "no device chosen", so addWaterMeter rejects a type code of 0.
     */
    private int deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_add_meter);
        // Binding must follow setContentView so the views it looks up already exist.
        unbinder = ButterKnife.bind(this);

        ImmersionBar.with(this).statusBarColor(R.color.colorPrimaryDark).fitsSystemWindows(true).init();

        areaId = getIntent().getIntExtra("areaId", 0);
        info = MyApp.getAppInstance().getUserInfo();

        String[] strings = getResources().getStringArray(R.array.deviceName);

        deviceList = new ArrayList<>(Arrays.asList(strings));
        deviceTypes = getResources().getIntArray(R.array.deviceType);


        // The list is fetched up front so the price picker can open at once; if this call fails,
        // tapping tvPrice fetches it again.
        getPriceList();
    }

    /**
     * Shows a progress dialog, posts a QueryPrice carrying token and user id, and hides the dialog
     * on every callback path. On retCode "0" the result list replaces priceList; any other code
     * shows the server message and leaves priceList unchanged.
     */
    private void getPriceList() {
        showProgressDialog();
        QueryPrice query = new QueryPrice();
        query.setToken(info.getToken());
        query.setUserId(info.getUserId());

        HttpUtils.doPost(URLManager.GET_OPERATOR_PRICES, query.toJsonString(), AreaPriceList.class, new MyCallBack<AreaPriceList>() {

            @Override
            public void onSuccess(AreaPriceList result) {
                hideProgressDialog();
                if ("0".equals(result.getRetCode())) {
                    priceList = result.getReResult();
                } else {
                    ToastUtil.showShortToast(result.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String str) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String str) {                hideProgressDialog();

            }
        });
    }

    @OnClick({R.id.btnScan, R.id.etMobile, R.id.tvPrice, R.id.etAddress, R.id.civ, R.id.tvCancel, R.id.tvDeviceType,
            R.id.etMeterNum, R.id.etIdCard, R.id.etUserName, R.id.tvConfirm})
    public void onClick(View view) {
        // The cases for etMobile, etAddress, etMeterNum, etIdCard and etUserName do nothing; those
        // views are bound for clicks but the handler ignores them.
        switch (view.getId()) {
            case R.id.btnScan:
                Intent intent = new Intent(mContext, CaptureActivity.class);
                // The request code must match the check in onActivityResult, or the scan result is
                // dropped.
                startActivityForResult(intent, Constant.REQUEST_SCANE_CODE);
                break;
            case R.id.etMobile:

                break;
            case R.id.tvPrice:
                // The user has to tap again after the list arrives, because this branch only
                // starts the query and returns.
                if (priceList == null) {
                    getPriceList();
                    return;
                }

                if (priceList.size() == 0) {
                    ToastUtil.showShortToast(getString(R.string.pleaseAddPriceFirst));
                    return;
                }

                // The picker is rebuilt on each tap and fed priceList itself, so options1 is an
                // index into that list.
                priceOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        AreaPriceList.ReResult price = priceList.get(options1);
                        // Storing the entry's P_Id replaces the -1 sentinel, which unblocks
                        // submission.
                        priceId = price.getP_Id();
                        tvPrice.setText(price.getP_Name());
                    }
                }).setTitleText(getString(R.string.priceSelection)).build();

                priceOptions.setPicker(priceList);
                priceOptions.show();

                break;
            case R.id.etAddress:

                break;
            case R.id.civ:
                // llRoot serves as the anchor for the popup; the picked image is handled in
                // loadBitmap, which this class overrides.
                showPicSelectPop(llRoot);

                break;
            case R.id.tvCancel:
                finish();
                break;
            case R.id.tvDeviceType:
                // For example, picking the third entry sets the text to deviceList.get(2) and
                // deviceType to deviceTypes[2].
                pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvDeviceType.setText(deviceList.get(options1));
                        deviceType = deviceTypes[options1];
                    }
                }).setTitleText(getString(R.string.deviceSelection)).build();

                pvOptions.setPicker(deviceList);
                pvOptions.show();

                break;
            case R.id.etMeterNum:

                break;
            case R.id.etIdCard:

                break;
            case R.id.etUserName:

                break;
            case R.id.tvConfirm:
                addWaterMeter();
                break;
        }
    }

    @Override
    public void loadBitmap(Bitmap bitmap) {
        // The bitmap is shown in civ at once, before the upload result is known.
        GlideUtil.loadBitmap(mContext, bitmap, civ);
        //上传头像
        File file = new File(getFilesDir(), "head_icon.jpg");
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "2.1.15.android");
        map.put("token", info.getToken());
        map.put("userId", info.getUserId());
        // Sent as a multipart post with the file under part name "uploadFile"; in the callback the
        // parameter named info hides the field of the same name.
        HttpUtils.doPostFile(URLManager.UPLOAD_FILE, map, "uploadFile", file, UploadFileUrl.class, new MyCallBack<UploadFileUrl>() {
            @Override
            public void onSuccess(UploadFileUrl info) {
                if ("0".equals(info.getRetCode())) {
                    headImgFileUrl = info.getUploadFileURL();
                }
            }

            @Override
            public void onFail(String error) {
                // Failures only show a toast, and the shown image stays.
                ToastUtil.showShortToast(getString(R.string.netWorkError));
            }

            @Override
            public void onParserFail(String str) {
                ToastUtil.showShortToast(getString(R.string.parserDataFail));
            }
        });
    }

    /**
     * 添加水表
     */
    private void addWaterMeter() {
        // Checks run in order: device type, meter number, address, user name, price. The first gap
        // shows its toast and returns, so only one message appears per tap.
        if (deviceType == 0) {
            ToastUtil.showShortToast(getString(R.string.pleaseSelectDeviceType));
            return;
        }

        meterNum = etMeterNum.getText().toString();
        if (TextUtils.isEmpty(meterNum)) {
            ToastUtil.showShortToast(getString(R.string.pleaseInputMeterNumber));
            return;
        }
        address = etAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShortToast(getString(R.string.pleaseInputAddress));
            return;
        }
        meterUserName = etUserName.getText().toString();
        if (TextUtils.isEmpty(meterUserName)) {
            ToastUtil.showShortToast(getString(R.string.pleaseInputUserName));
            return;
        }

        if (priceId == -1) {
            ToastUtil.showShortToast(getString(R.string.pleaseSelectPrice));
            return;
        }

        // Mobile and ID card are optional and are sent even when empty.
        mobile = etMobile.getText().toString();
        meterIdCard = etIdCard.getText().toString();

        showProgressDialog(getString(R.string.dataSubmit));
        // This local info hides the field and is read fresh from MyApp.
        UserInfo info = MyApp.getAppInstance().getUserInfo();

        // The user id and token sit on the outer request, and the meter details sit in the nested
        // ReParam.
        ManagerAddMeter request = new ManagerAddMeter();
        ManagerAddMeter.ReParam reParam = new ManagerAddMeter.ReParam();
        request.setUserId(info.getUserId());
        request.setToken(info.getToken());
        reParam.setMeterType(deviceType);
        reParam.setMeterNo(meterNum);
        reParam.setQyId(areaId);
        reParam.setPriceId(priceId);
        reParam.setAddress(address);
        reParam.setMobile(mobile);
        reParam.setCard(meterIdCard);
        reParam.setUserName(meterUserName);
        request.setReParam(reParam);

        HttpUtils.doPost(URLManager.MANAGER_ADD_USER_METER, request.toJsonString(), BaseResultBean.class, new MyCallBack<BaseResultBean>() {

            @Override
            public void onSuccess(BaseResultBean result) {
                hideProgressDialog();
                if ("0".equals(result.getRetCode())) {
                    // Listeners for UPDATE_AREA_USER_LIST can refresh the area's user list before
                    // this screen finishes.
                    EventBus.getDefault().post(new UpdateEvent(Constant.UPDATE_AREA_USER_LIST));
                    String tip = "";
                    // The success text follows the classification of deviceType, and any other
                    // value gets the generic text.
                    switch (DeviceTypeUtil.getDeviceNameClassify(deviceType)) {

                        case DeviceTypeUtil.NAME_WATER_METER:
                            tip = getString(R.string.addWaterMeterSuccess);
                            break;
                        case DeviceTypeUtil.NAME_GAS_METER:
                            tip = getString(R.string.addGasMeterSuccess);
                            break;
                        case DeviceTypeUtil.NAME_ELECTRICITY_METER:
                            tip = getString(R.string.addElectricityMeterSuccess);
                            break;
                        default:
                            tip = getString(R.string.addDeviceMeterSuccess);
                            break;
                    }

                    ToastUtil.showShortToast(tip);
                    finish();
                } else {
                    // On a non-zero code the form stays open with its entries, so the user can
                    // correct and resend.
                    ToastUtil.showShortToast(result.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String str) {
                // Parse and network failures only hide the dialog and show no message.
                hideProgressDialog();
            }

            @Override
            public void onFail(String str) {
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, such as from a cancelled scan, ends here before any request code is
        // checked.
        if (data == null) {
            return;
        }
        if (requestCode == Constant.REQUEST_SCANE_CODE) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The scanned text replaces whatever is in etMeterNum; addWaterMeter reads the
                // field again on submit, so edits made after the scan still count.
                meterNum = extras.getString("qr_scan_result");
                etMeterNum.setText(meterNum);
            }

        }
    }
}
