/*
 * Shows the reading of the user's current utility meter (water, gas or electricity) and drives the
 * actions around it: refreshing the reading, switching between the home's meters through a
 * drop-down popup, and starting a top-up. Startup fetches the home device list first. If no device
 * is chosen yet (id -1), the first entry is adopted, and then the meter details for that id are
 * posted. Each successful detail query writes the device id, type and meter number into the shared
 * UserInfo object and SharedPreferences, so later clicks and other screens read the same
 * selection. EventBus events from other screens trigger list reloads or detail re-queries, and a
 * switch posts SWITCH_METER back out.
 */
package com.melteren.watermeter.readMeter.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.activity.CaptureActivity;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.PopLvAdapter;
import com.melteren.watermeter.base.BaseNoImmersionFragment;
import com.melteren.watermeter.bean.DeviceListBean;
import com.melteren.watermeter.bean.ManageIcCardInfo;
import com.melteren.watermeter.bean.MeterInfo;
import com.melteren.watermeter.bean.PropertyCostsResult;
import com.melteren.watermeter.bean.QueryPropertyCostsBean;
import com.melteren.watermeter.bean.QueryWaterMeter;
import com.melteren.watermeter.bean.RequestDeviceListBean;
import com.melteren.watermeter.bean.RequestSaveMeterData;
import com.melteren.watermeter.bean.SaveMeterDataResult;
import com.melteren.watermeter.bean.UpdateMeterData;
import com.melteren.watermeter.bean.UpdateMeterResult;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.EleMeterView;
import com.melteren.watermeter.customView.GasMeterView;
import com.melteren.watermeter.customView.ListViewAdaptWidth;
import com.melteren.watermeter.customView.MyDialog;
import com.melteren.watermeter.customView.WaterMeterView;
import com.melteren.watermeter.device.ReadBlueResult;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.activity.mechanics.ManualPurchaseActivity;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.personal.activity.UserAddDeviceActivity;
import com.melteren.watermeter.readMeter.activity.DeviceConnectActivity;
import com.melteren.watermeter.readMeter.activity.MessageActivity;
import com.melteren.watermeter.readMeter.activity.PurchaseActivity;
import com.melteren.watermeter.readMeter.activity.PurchasePropertyFeeActivity;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.Constant;
import com.melteren.watermeter.utils.DeviceTypeUtil;
import com.melteren.watermeter.utils.PopUpUtil;
import com.melteren.watermeter.utils.SPUtils;
import com.melteren.watermeter.utils.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps its own copy of the current device id and type beside UserInfo. Each list or detail
 * response resynchronises the two before the view or the click routing uses them.
 */
public class ReadMeterFragment extends BaseNoImmersionFragment {

    /**
     * Modes passed as updateView to the private getWaterMeterInfo: 0 is the startup load, 1 only
     * redraws, and 2 is a switch that also moves the popup highlight and posts SWITCH_METER.
     */
    public static final int GET_AND_CHECKED_DEVICE_INFO = 0;
    public static final int GET_DEVICE_INFO = 1;
    public static final int SWITCH_DEVICE = 2;

    /**
     * Status words resolved from string resources by ButterKnife. fillDataToView passes them to
     * setState for the battery, valve and magnetic labels.
     */
    @BindString(R.string.exception)
    String exception;
    @BindString(R.string.normal)
    String normal;
    @BindString(R.string.undervoltage)
    String undervoltage;
    @BindString(R.string.valveOpen)
    String valveOpen;
    @BindString(R.string.valveClose)
    String valveClose;

    /**
     * Views bound by ButterKnife from fragment_old_read_meter. onClick handles imgRefresh,
     * imgLeft, imgRight and ll_recharge.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgRefresh)
    ImageView imgRefresh;
    @BindView(R.id.imgLeft)
    ImageView imgLeft;
    @BindView(R.id.tvBaseTitle)
    TextView tvBaseTitle;
    @BindView(R.id.imgRight)
    ImageView imgRight;
    @BindView(R.id.ll_recharge)
    LinearLayout llRecharge;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tvTypeWord)
    TextView tvTypeWord;
    @BindView(R.id.tv_readTime)
    TextView tvReadTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_monthUse)
    TextView tvMonthUse;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.waterMeter)
    WaterMeterView waterMeter;
    @BindView(R.id.gasMeter)
    GasMeterView gasMeter;
    @BindView(R.id.eleMeter)
    EleMeterView eleMeter;
    @BindView(R.id.ll_state)
    LinearLayout llState;
    @BindView(R.id.tv_energy)
    TextView tvEnergy;
    @BindView(R.id.tv_valve)
    TextView tvValve;
    @BindView(R.id.tv_magnetic)
    TextView tvMagnetic;

    /**
     * Lives inside popContentView, which initView inflates separately from the fragment layout, so
     * it is looked up by hand instead of being bound.
     */
    private ListViewAdaptWidth listView;

    /**
     * Set only when a popup row is tapped. findListPosition returns it when the responding device
     * id is not found in the list.
     */
    private int selectPos;//供切换水表的，水表列表中所选中的设备的位置

    /**
     * Created lazily by whichever of showPop, getDeviceList(true) or updateAddDeviceList runs
     * first. The latter two then reuse it through updateView.
     */
    private PopLvAdapter mPopLvAdapter;

    private View popContentView;

    /**
     * Shared by every detail query. User id and token are set once in init, and only the device id
     * changes per call.
     */
    private QueryWaterMeter requestBean;
    /**
     * Built in getHomeDeviceList. getDeviceList and updateAddDeviceList post it again, so
     * getHomeDeviceList must have run before either of them.
     */
    private RequestDeviceListBean requestDeviceListBean;
    /**
     * Null until a list response with retCode "0" arrives. An empty list means the home has no
     * device. The click paths treat null and empty differently.
     */
    private List<DeviceListBean.HomeDeviceListBean> list;

    /**
     * UserInfo taken from MyApp and changed in place by the detail and list callbacks.
     * updateAddDeviceList fetches it from MyApp again.
     */
    private UserInfo info;

    /**
     * Built on the first showPop and reused afterwards.
     */
    private PopupWindow mPopupWindow;
    /**
     * Becomes true after any list response with retCode "0". It decides whether the left icon
     * opens the popup from the cached list or fetches the list first.
     */
    private boolean isLoad = false;
    private boolean isSwitchMeter =false;//是否切换表

    /**
     * Holds the add-device prompt that showDialog creates, so onActivityResult and hiddenDialog
     * can dismiss it later.
     */
    private MyDialog dialog;

    /**
     * deviceId and deviceType are the current selection. deviceType chooses the meter view in
     * displayMeterView and the refresh or charge route in onClick and toCharge.
     */
    private long deviceId;
    private int deviceType;
    /**
     * Set only by hiddenDialog. After that, showDialog no longer opens the add-device prompt.
     */
    private boolean isUpdate;

    /**
     * Meter number from the last successful detail response. managerGetPurchaseInfo sends it and
     * passes it on to ManualPurchaseActivity.
     */
    private String currentMeterNo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroyView unregisters, so registration must happen again when the view is rebuilt on
        // a surviving fragment. onViewCreated does that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        // The isRegistered guard matters on first creation, where onCreate has already registered
        // and a second register call would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ImmersionBar.setTitleBar(getActivity(), toolbar);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_old_read_meter;
    }

    @Override
    protected void initView() {
        init();
        // Inflated with no parent because a PopupWindow hosts it rather than the fragment's view
        // tree.
        popContentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_content, null);
        listView = (ListViewAdaptWidth) popContentView.findViewById(R.id.lv);
    }

    private void init() {
        // Requires a logged-in UserInfo in MyApp. Its stored device id and type become the
        // starting selection, where -1 means none, as getDeviceList checks.
        info = MyApp.getAppInstance().getUserInfo();
        deviceId = info.getDeviceId();
        deviceType = info.getDeviceType();
        requestBean = new QueryWaterMeter();
        requestBean.setUserId(info.getUserId());
        requestBean.setToken(info.getToken());
        // Starts the list fetch. Its callback then queries the details of the current device, or
        // of the first device when none is set.
        getHomeDeviceList();
    }

    /**
     * 根据当前设备id查询设备数据
     *
     * @param deviceId
     * @param canUpdated
     */
    public void getWaterMeterInfo(long deviceId, boolean canUpdated) {
        // Redraw-only entry used by the event handler and the non-Bluetooth refresh. Pass
        // canUpdated as true to show the success toast after a refresh the user started.
        getWaterMeterInfo(deviceId, GET_DEVICE_INFO, canUpdated);
    }

    /**
     * Shows a progress dialog and posts requestBean for targetDeviceId. Every callback path hides
     * the dialog again. On retCode "0", the response, not the argument, becomes the current
     * device: its id, type and meter number go to the fields, UserInfo and SharedPreferences (keys
     * "deviceId", "deviceType", "meterNo") before anything is drawn. Any other code shows the
     * server message and leaves all state unchanged.
     */
    private void getWaterMeterInfo(long targetDeviceId, final int updateView, final boolean canUpdated) {
        showProgressDialog();
        // The shared bean's id is overwritten here and serialised on the next line, so each call
        // sends its own id.
        requestBean.setDeviceId(targetDeviceId);
        HttpUtils.doPost(URLManager.QUERY_WATER_METER, requestBean.toJsonString(), MeterInfo.class, new MyCallBack<MeterInfo>() {
            @Override
            public void onSuccess(MeterInfo bean) {
                hideProgressDialog();
                if ("0".equals(bean.getRetCode())) {
                    //只有主动点击刷新时才提示刷新成功
                    if (canUpdated) {
                        ToastUtil.showShortToast(getString(R.string.dataUpdataSuccess));
                    }
                    // deviceType must be stored before displayMeterView runs, because that method
                    // classifies by the field rather than by the bean.
                    currentMeterNo = bean.getMeterNo();
                    deviceId = bean.getDeviceId();
                    deviceType = bean.getMeterType();
                    info.setDeviceId(deviceId);
                    info.setDeviceType(deviceType);
                    info.setDeviceName(bean.getDeviceName());
                    info.setMeterNo(currentMeterNo);

                    SPUtils.putLong(mActivity, "deviceId", deviceId);
                    SPUtils.putInt(mActivity, "deviceType", deviceType);
                    SPUtils.putString(mActivity, "meterNo", currentMeterNo);
                    info.setDeviceName(bean.getDeviceName());
                    info.setDeviceUrl(bean.getDeviceLogoURL());
                    info.setDeviceType(deviceType);
                    // The refresh and Bluetooth charge paths hand these converted values
                    // (getMacStr of the hardware id, the scan form of the meter number) to
                    // DeviceConnectActivity.
                    info.setHardwareId(CommonUtil.getMacStr(bean.getHardwareId()));
                    String scanMeterNo = CommonUtil.getScanMeterNo(currentMeterNo);
                    info.setScanMeterNo(scanMeterNo);

                    switch (updateView) {
                        case GET_AND_CHECKED_DEVICE_INFO:
                            displayMeterView(bean);
                            bean.getIsReadMeter();
                            break;
                        case GET_DEVICE_INFO:
                            //只读数据
                            displayMeterView(bean);
                            break;
                        case SWITCH_DEVICE:
                            //切换设备
                            if (mPopLvAdapter != null) {
                                // Moves the adapter highlight to the responding device's list
                                // index. If that id is not in the list, findListPosition falls
                                // back to selectPos.
                                mPopLvAdapter.setSelectPos(findListPosition(deviceId));
                            }
                            displayMeterView(bean);
                            bean.getIsReadMeter();
                            //发消息通知其他页面更新数据
                            EventBus.getDefault().post(new UpdateEvent(Constant.SWITCH_METER));
                            break;
                    }
                } else {
                    ToastUtil.showShortToast(bean.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String response) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Linear scan returning the first index whose device id matches. Example: list ids [11, 27,
     * 35] with target 27 returns 1, while target 40, or a null list, returns selectPos.
     */
    private int findListPosition(long targetDeviceId) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDeviceId() == targetDeviceId) {
                    return i;
                }
            }
        }
        return selectPos;
    }

    /**
     * 显示抄表提示
     *
     * @param bean
     */
    private void showReadMeterTips(final MeterInfo bean) {
        // The local dialog shadows the field, so hiddenDialog and onActivityResult never reach
        // this prompt. The yes button opens DeviceConnectActivity in UPDATE_METER mode with the
        // meter number's scan form and the unconverted hardware id.
        MyDialog dialog = new MyDialog(mActivity);
        dialog.show();
        dialog.changesTextPosition(Gravity.LEFT);
        dialog.setTitle(getString(R.string.readMeterTips));
        dialog.setMessage(bean.getReadMeterMessage());
        dialog.showTwoBtn();
        dialog.setButtonName(getString(R.string.no), getString(R.string.yes));
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                jumpToConnect(Constant.UPDATE_METER, CommonUtil.getScanMeterNo(bean.getMeterNo()),
                        bean.getHardwareId());
            }
        });
    }

    //设备数据展示
    private void displayMeterView(MeterInfo meterBean) {
        //设置表ID
        tvBaseTitle.setText(meterBean.getDeviceName());
        // Classifies the field deviceType, which getWaterMeterInfo has just set from the response.
        int deviceNameClassify = DeviceTypeUtil.getDeviceNameClassify(deviceType);

        // Each known class makes exactly one of the three meter views visible. An unknown class
        // changes only the title set above.
        switch (deviceNameClassify) {
            case DeviceTypeUtil.NAME_WATER_METER:
                waterMeter.setVisibility(View.VISIBLE);
                gasMeter.setVisibility(View.GONE);
                eleMeter.setVisibility(View.GONE);
                // Mechanical meters go to fillMechanicsData. Other water meters pass 6, which only
                // steers fillDataToView's switch: it takes the status-row branch unless it equals
                // one of the two electricity constants.
                if (Constant.MECHANICS_WATER_METER == deviceType) {
                    fillMechanicsData(meterBean, Constant.MECHANICS_WATER_METER);
                } else {
                    tvTypeWord.setText(getString(R.string.buyWater));
                    waterMeter.setData(meterBean.geteCode(), meterBean.getRemainAmount(), meterBean.getIsAmount());
                    fillDataToView(meterBean, 6);
                }

                break;
            case DeviceTypeUtil.NAME_GAS_METER:
                waterMeter.setVisibility(View.GONE);
                gasMeter.setVisibility(View.VISIBLE);
                eleMeter.setVisibility(View.GONE);
                if (Constant.MECHANICS_GAS_METER == deviceType) {
                    fillMechanicsData(meterBean, Constant.MECHANICS_GAS_METER);
                } else {
                    tvTypeWord.setText(getString(R.string.buyGas));
                    gasMeter.setData(meterBean.geteCode(), meterBean.getRemainAmount(), meterBean.getIsAmount());
                    fillDataToView(meterBean, 8);
                }
                break;
            case DeviceTypeUtil.NAME_ELECTRICITY_METER:
                gasMeter.setVisibility(View.GONE);
                waterMeter.setVisibility(View.GONE);
                eleMeter.setVisibility(View.VISIBLE);
                // Passing ELECTRICITY_METER makes fillDataToView hide the status row and draw
                // eleMeter with the valve flag.
                tvTypeWord.setText(getString(R.string.buyEle));
                fillDataToView(meterBean, Constant.ELECTRICITY_METER);
                break;

            default:
                break;

        }
    }

    /**
     * Hides the status row and relabels the fields as last month's code and this month's use. The
     * dial's remaining amount is always "0" here.
     */
    private void fillMechanicsData(MeterInfo meterBean, int mechanicsType) {
        llState.setVisibility(View.GONE);
        tvReadTime.setText(R.string.lastMonthCode);
        tvMonthUse.setText(R.string.ThisMonthUse);
        // "0" is the fallback handed to getNotNullString for a missing last-month code.
        String lastMonthCode = CommonUtil.getNotNullString(meterBean.getLastMonthCode(), "0");
        tvTime.setText(lastMonthCode);
        // When this month's code is null or empty, the use text shows the no-read string and the
        // dial keeps last month's code. Otherwise the use text shows this month's amount and the
        // dial switches to the current eCode.
        if (TextUtils.isEmpty(meterBean.getThisMonthCode())){
            tvUse.setText(R.string.no_read_meter);
        }else {
            tvUse.setText(meterBean.getThisMonthAmount());
            lastMonthCode = meterBean.geteCode();
        }

        // displayMeterView passes only the two mechanical constants, so the default toast appears
        // only for another caller.
        switch (mechanicsType) {
            case Constant.MECHANICS_WATER_METER:
                waterMeter.setData(lastMonthCode,"0", meterBean.getIsAmount());
                break;
            case Constant.MECHANICS_GAS_METER:
                gasMeter.setData(lastMonthCode,"0", meterBean.getIsAmount());
                break;
            default:

                ToastUtil.showLongToast(getString(R.string.noSupportDeviceType) + mechanicsType);
                break;
        }
    }

    /**
     * The parameter deviceType shadows the field and only selects the switch branch below. A null
     * queryDate shows the no-read text instead of a month-day date, and a missing monthly amount
     * falls back to "0".
     */
    private void fillDataToView(MeterInfo meterBean, int deviceType) {

        tvReadTime.setText(R.string.readMeterTime);
        tvMonthUse.setText(R.string.ThisMonthUse);

        String queryDate = meterBean.getQueryDate();

        if (queryDate != null) {
            String monthDay = CommonUtil.getMonthDay(getContext(), queryDate);
            tvTime.setText(monthDay);
        } else {
            tvTime.setText(getString(R.string.no_read_meter));
        }
        String thisMonthAmount = CommonUtil.getNotNullString(meterBean.getThisMonthAmount(), "0");
        tvUse.setText(thisMonthAmount);

        //表计类型
        switch (deviceType) {
            //电表
            case Constant.ELECTRICITY_METER:
            case Constant.REMOTE_ELECTRICITY_METER:
                llState.setVisibility(View.GONE);
                // Only valveStatus 1 gives eleMeter a true flag. Every other value, including 0,
                // gives false.
                if (meterBean.getValveStatus() == 1) {
                    eleMeter.setData(meterBean.geteCode(), meterBean.getRemainAmount(), true, meterBean.getIsAmount());
                } else {
                    eleMeter.setData(meterBean.geteCode(), meterBean.getRemainAmount(), false, meterBean.getIsAmount());
                }
                break;
            //表计状态
            default:
                llState.setVisibility(View.VISIBLE);
                // For each of battery, valve and magnetic status, 0 means the normal state and any
                // other value means the abnormal one. Example: batteryStatus 2 shows the
                // undervoltage text with the abnormal icon and the status-1 colour.
                if (meterBean.getBatteryStatus() == 0) {
                    setState(tvEnergy, normal, 0, R.mipmap.icon_energy_nor);
                } else {
                    setState(tvEnergy, undervoltage, 1, R.mipmap.icon_energy_yichang);
                }

                if (meterBean.getValveStatus() == 0) {
                    setState(tvValve, valveOpen, 0, R.mipmap.icon_valve);
                } else {
                    setState(tvValve, valveClose, 1, R.mipmap.icon_valve_off);
                }

                if (meterBean.getMagneticStatus() == 0) {
                    setState(tvMagnetic, normal, 0, R.mipmap.qiangci_icon);
                } else {
                    setState(tvMagnetic, exception, 1, R.mipmap.qiangci_icon_yichang);
                }
                break;
        }

    }

    /**
     * Status 0 gets one text colour and any other value the second. The icon sits above the text,
     * and setCompoundDrawables draws nothing unless bounds are set, which is why the minimum size
     * is applied first.
     */
    private void setState(TextView tv, String text, int status, int iconId) {
        if (status == 0) {
            tv.setTextColor(0xFF517EFD);
        } else {
            tv.setTextColor(0xFFFFB400);
        }
        tv.setText(text);
        Drawable nav_up = getResources().getDrawable(iconId);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv.setCompoundDrawables(null, nav_up, null, null);
    }

    @OnClick({R.id.imgRefresh, R.id.imgLeft, R.id.imgRight, R.id.ll_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgRefresh://刷新
                // Only a list known to be empty blocks refresh with the add-device prompt. A null
                // list, not fetched yet, still refreshes using the current device.
                if (list != null && list.size() == 0) {
                    showDialog();
                    return;//没有关联设备，所以不需要刷新
                }
                // Refresh is routed by how the meter is read: Bluetooth meters through
                // DeviceConnectActivity, LoRa and IC-card meters through a server update, and
                // mechanical meters by re-querying with the success toast.
                int functionClassify = DeviceTypeUtil.getDeviceFunctionClassify(deviceType);
                switch (functionClassify) {
                    case DeviceTypeUtil.BLUE:
                        jumpToConnect(Constant.UPDATE_METER, info.getScanMeterNo(), info.getHardwareId());
                        break;
                    case DeviceTypeUtil.LORA:
                    case DeviceTypeUtil.IC_CARD:
                        updateNotBlueMeterInfo();

                        break;
                    case DeviceTypeUtil.MECHANICS:
                        getWaterMeterInfo(deviceId, GET_DEVICE_INFO, true);
                        break;
                    default:
                        ToastUtil.showShortToast(getString(R.string.noSupportDeviceType) + deviceType);
                        break;
                }

                break;
            case R.id.imgLeft://下拉水表列表
                // Without a loaded list, the fetch re-queries the current meter and sets isLoad.
                // The popup then opens on a later tap.
                if (isLoad) {
                    showPop();
                } else {
                    getDataAndShowPop();
                }
                break;
            case R.id.imgRight://消息
                startActivity(new Intent(mActivity, MessageActivity.class));
                break;
            case R.id.ll_recharge://充值

                // A null list only starts a fetch on this tap. An empty list shows the prompt.
                // Otherwise property arrears are checked before any top-up.
                if (list == null) {
                    getHomeDeviceList();
                } else if (list.size() == 0) {
                    showDialog();
                } else {
                    getPropertyCosts();
                }
                break;
        }
    }

    /**
     * 获取平台采购物业费信息
     */
    private void getPropertyCosts() {

        // Uses the meter number stored in UserInfo, which the last detail or list response wrote.
        QueryPropertyCostsBean queryPropertyCostsBean = new QueryPropertyCostsBean();
        final UserInfo info = MyApp.getAppInstance().getUserInfo();
        queryPropertyCostsBean.setToken(info.getToken());
        queryPropertyCostsBean.setUserId(info.getUserId());
        QueryPropertyCostsBean.ReParam reParam = new QueryPropertyCostsBean.ReParam();
        reParam.setMeterNo(info.getMeterNo());
        queryPropertyCostsBean.setReParam(reParam);

        HttpUtils.doPost(URLManager.QUERY_PROPERTY_COSTS, queryPropertyCostsBean.toJsonString(), PropertyCostsResult.class, new MyCallBack<PropertyCostsResult>() {
            @Override
            public void onSuccess(PropertyCostsResult bean) {
                if ("0".equals(bean.getRetCode())) {
                    PropertyCostsResult.ReResult reResult = bean.getReResult();
                    long arrearsAmount = reResult.getArrearsAmount();
                    // Only zero arrears continues to the meter top-up. Any other amount opens the
                    // property-fee payment with that amount, the years and the meter number.
                    if (arrearsAmount == 0) {
                        toCharge(info);
                    } else {
                        //有欠费
                        PurchasePropertyFeeActivity.startActivity(getContext(), arrearsAmount, reResult.getYears(), info.getMeterNo());
                    }
                } else {
                    ToastUtil.showShortToast(bean.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String response) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
            }
        });
    }

    //去缴费
    private void toCharge(UserInfo info) {
        // Top-up route by function class. UNKNOWN_TYPE shows a toast, and a class without a case
        // does nothing.
        int functionClassify = DeviceTypeUtil.getDeviceFunctionClassify(deviceType);
        switch (functionClassify) {
            case DeviceTypeUtil.UNKNOWN_TYPE:
                ToastUtil.showShortToast(getString(R.string.noSupportDeviceType) + deviceType);
                break;
            case DeviceTypeUtil.BLUE:
                jumpToConnect(Constant.USER_PURCHASE, info.getScanMeterNo(), info.getHardwareId());
                break;
            case DeviceTypeUtil.LORA:

                startActivity(new Intent(mActivity, PurchaseActivity.class));
                break;
            case DeviceTypeUtil.IC_CARD:
                // IC-card top-up looks up this user's saved card entry in the SPUtils map, keyed
                // by user id. A missing map or entry sends the user to scan the card. Otherwise
                // DeviceConnectActivity gets the saved meter name and MAC.
                HashMap<Integer, ManageIcCardInfo> icCardInfoMap = SPUtils.getIcCardInfoMap(mActivity);
                if (icCardInfoMap == null) {
                    jumpToScanIcCardNo();
                } else {
                    ManageIcCardInfo manageIcCardInfo = icCardInfoMap.get(info.getUserId());
                    if (manageIcCardInfo == null) {
                        jumpToScanIcCardNo();
                    } else {
                        String meterName = manageIcCardInfo.getMeterName();
                        String meterMac = manageIcCardInfo.getMac();
                        jumpToConnect(Constant.USER_PURCHASE, meterName, meterMac);
                    }

                }
                break;
            case DeviceTypeUtil.MECHANICS:
                //查询平台采购信息
                if (getString(R.string.noRead).equals(tvUse.getText().toString())) {
                    ToastUtil.showShortToast(getString(R.string.unableToPay));
                } else {
                    managerGetPurchaseInfo();
                }
                break;
        }
    }

    /**
     * 管理员获取缴费信息
     */
    private void managerGetPurchaseInfo() {
        // Posts currentMeterNo with isReadMeter 1. Only retCode "0" opens ManualPurchaseActivity
        // with the same meter number and flag.
        showProgressDialog();
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        final RequestSaveMeterData requestSaveMeterData = new RequestSaveMeterData();
        requestSaveMeterData.setUserId(userInfo.getUserId());
        requestSaveMeterData.setToken(userInfo.getToken());

        RequestSaveMeterData.ReParam reParam = new RequestSaveMeterData.ReParam();
        reParam.setMeterNo(currentMeterNo);
        reParam.setIsReadMeter(1);
        requestSaveMeterData.setReParam(reParam);

        HttpUtils.doPost(URLManager.READ_METER_INFO, requestSaveMeterData.toJsonString(), SaveMeterDataResult.class, new MyCallBack<SaveMeterDataResult>() {
            @Override
            public void onSuccess(SaveMeterDataResult bean) {
                hideProgressDialog();
                if ("0".equals(bean.getRetCode())) {
                    Intent intent = new Intent(mActivity, ManualPurchaseActivity.class);
                    intent.putExtra("meterNo", currentMeterNo);
                    intent.putExtra("isReadMeter", 1);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(bean.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String response) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
            }
        });

    }

    /**
     * 非蓝牙表发起抄表
     */
    private void updateNotBlueMeterInfo() {

        // Sends a newly constructed ReadBlueResult as the parameter, with the device id taken from
        // UserInfo rather than the field.
        UpdateMeterData updataBean = new UpdateMeterData();
        updataBean.setToken(info.getToken());
        updataBean.setUserId(info.getUserId());
        updataBean.setDeviceId(info.getDeviceId());
        ReadBlueResult readBlueResult = new ReadBlueResult();
        updataBean.setReParam(readBlueResult);
        showProgressDialog(getString(R.string.dataUpdataing));

        HttpUtils.doPost(URLManager.UPDATE_WATER_METER, updataBean.toJsonString(), UpdateMeterResult.class, new MyCallBack<UpdateMeterResult>() {
            @Override
            public void onSuccess(UpdateMeterResult bean) {
                // On success, the current time string is saved through SPUtils before the details
                // are re-queried. The progress dialog stays up because that query's callbacks hide
                // it, so only this failure path hides it here.
                if ("0".equals(bean.getRetCode())) {
                    Date date = new Date();
                    String dataStr = CommonUtil.getDataStr(date);
                    SPUtils.putKeyValue(mActivity, "read_meter_time", MyApp.DEVICE_NAME, dataStr);
                    getWaterMeterInfo(info.getDeviceId(), true);
                } else {
                    hideProgressDialog();
                    ToastUtil.showShortToast(bean.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String response) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
            }
        });
    }

    //扫描IC卡表卡
    private void jumpToScanIcCardNo() {
        // Opens the ZXing CaptureActivity with the scanType extra set for this flow.
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        intent.putExtra("scanType", 110);
        startActivity(intent);
    }

    //跳转到连接设备
    private void jumpToConnect(int updateEventType, String macOrMeterNo, String meterMac) {
        // operateType carries UPDATE_METER or USER_PURCHASE from the callers. is_ic_manager is
        // derived from the current deviceType, so it must already hold the device being acted on.
        Intent intent = new Intent(mActivity, DeviceConnectActivity.class);
        intent.putExtra("operateType", updateEventType);
        intent.putExtra("is_ic_manager", DeviceTypeUtil.isICCard(deviceType));
        intent.putExtra("meterNo", macOrMeterNo);
        intent.putExtra("meterMac", meterMac);
        startActivity(intent);
    }

    //********************************************以下为切换水表时的方法**************************************************
    private void getDataAndShowPop() {
        // Only fetches. The popup is not opened from here.
        getHomeDeviceList();
    }

    /**
     * 获取水表列表（下拉页面调用的方法）
     */
    private void getHomeDeviceList() {

        // Rebuilt on every call from UserInfo, including the home id, then posted in
        // current-device mode.
        requestDeviceListBean = new RequestDeviceListBean();
        requestDeviceListBean.setUserId(info.getUserId());
        requestDeviceListBean.setToken(info.getToken());
        requestDeviceListBean.setHomeId(info.getHomeId());

        getDeviceList(false);
    }

    /**
     * 获取设备列列表
     *
     * @param refreshList 是否更新表列表
     */
    private void getDeviceList(final boolean refreshList) {
        // Every response first resets deviceId and deviceType from UserInfo, even when retCode is
        // not "0". With "0", the list is replaced. An empty list shows the prompt, refreshList
        // only syncs the adapter highlight, and otherwise the current device's details are
        // queried.
        HttpUtils.doPost(URLManager.GET_HOME_DEVICE_LIST, requestDeviceListBean.toJsonString(),
                DeviceListBean.class, new MyCallBack<DeviceListBean>() {
                    @Override
                    public void onSuccess(DeviceListBean bean) {

                        final UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
                        deviceId = userInfo.getDeviceId();
                        deviceType = userInfo.getDeviceType();
                        if ("0".equals(bean.getRetCode())) {
                            isLoad = true;
                            list = bean.getHomeDeviceList();
                            if (list.size() == 0) {//该用户没有添加设备
                                showDialog();
                            } else if (refreshList) {//更新（或刷新）表列表
                                if (mPopLvAdapter == null) {
                                    mPopLvAdapter = new PopLvAdapter(mActivity, list, deviceId);
                                    listView.setAdapter(mPopLvAdapter);
                                } else {
                                    mPopLvAdapter.updateView(list, deviceId);
                                }
                            } else {//只查询当前设备数据

                                // -1 marks no current device, so the first entry is adopted and
                                // persisted. Example: list ids [11, 27] with deviceId -1 stores 11
                                // with its type and meter number, then queries device 11.
                                if (deviceId == -1) {
                                    DeviceListBean.HomeDeviceListBean homeDeviceListBean = list.get(0);
                                    deviceId = homeDeviceListBean.getDeviceId();
                                    deviceType = homeDeviceListBean.getDeviceType();
                                    String meterNo = homeDeviceListBean.getMeterNo();
                                    SPUtils.putLong(mActivity, "deviceId", deviceId);
                                    SPUtils.putInt(mActivity, "deviceType", deviceType);
                                    SPUtils.putString(mActivity, "meterNo", meterNo);

                                    info.setDeviceId(deviceId);
                                    info.setDeviceType(deviceType);
                                    info.setMeterNo(meterNo);
                                    info.setScanMeterNo(CommonUtil.getScanMeterNo(meterNo));
                                    info.setDeviceName(homeDeviceListBean.getDeviceName());
                                }

                                getWaterMeterInfo(deviceId, GET_AND_CHECKED_DEVICE_INFO, false);

                            }

                        } else {
                            ToastUtil.showShortToast(bean.getRetMsg());

                        }
                    }

                    @Override
                    public void onParserFail(String response) {
                        // Only a raw response equal to this exact literal produces the not-added
                        // toast. Other parse failures and network failures are silent.
                        String error = "Invalid index 0, size is 0";
                        if (error.equals(response)) {//没有添加设备
                            ToastUtil.showShortToast(getString(R.string.notAddDevice));
                        }
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
    }

    private void showDialog() {
        UserInfo info = MyApp.getAppInstance().getUserInfo();
        // Managers never get the add-device prompt.
        if (info.isManager())
            return;

        // Each call creates a new dialog and replaces the field, so only the latest one can be
        // dismissed through it.
        if (!isUpdate) {
            dialog = new MyDialog(mActivity);
            dialog.show();
            dialog.changesTextPosition(Gravity.LEFT);
            dialog.setTitle(getString(R.string.addDevice));
            dialog.setMessage(getString(R.string.yourNotAddDeviceToAdd));

            dialog.setButtonName(getString(R.string.cancel), getString(R.string.common_add));
            dialog.showTwoBtn();
            dialog.setOnSureListener(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    Intent intent = new Intent(mActivity, UserAddDeviceActivity.class);
                    // Started from the fragment, so request code 201 comes back to this fragment's
                    // onActivityResult.
                    ReadMeterFragment.this.startActivityForResult(intent, 201);
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Dismissing only on ACTION_DOWN runs it once per press. Returning false
                    // leaves the key to the dialog's own handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
        }
    }

    private void showPop() {
        // Precondition: list is non-null, which holds after isLoad is set.
        if (list.size() == 0) {
            showDialog();
            return;
        }

        // The first call builds the adapter, the row click handler and the popup. Later calls
        // reuse the popup and only show it again.
        if (mPopupWindow == null) {
            mPopLvAdapter = new PopLvAdapter(mActivity, list, deviceId);
            listView.setAdapter(mPopLvAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the highlighted row when its device is also UserInfo's current
                    // device only closes the popup, so no query or Bluetooth disconnect happens.
                    if (position == mPopLvAdapter.getSelectPosition() && list.get(position).getDeviceId()
                            == MyApp.getAppInstance().getUserInfo().getDeviceId()) {
                        mPopupWindow.dismiss();//角标不变且水表id前后相等没有改变，不执行点击事件
                        return;
                    }
                    //断开蓝牙连接
                    try {
                        // Drops any open Bluetooth GATT link before switching, so the old meter is
                        // not left connected. Failures are printed and ignored.
                        if (MyApp.mBluetoothGatt != null) {
                            MyApp.mBluetoothGatt.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Recorded before the asynchronous query as the fallback index for
                    // findListPosition.
                    selectPos = position;
                    DeviceListBean.HomeDeviceListBean homeDeviceListBean = list.get(position);
                    getWaterMeterInfo(homeDeviceListBean.getDeviceId(), SWITCH_DEVICE, false);
                    isSwitchMeter = true;
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                }
            });
            // The last argument makes the popup focusable. Together with a background drawable and
            // outside-touchable, a tap outside dismisses it.
            mPopupWindow = new PopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopUpUtil.backgroundAlpha(mActivity, 1f);
                }
            });
        }
        // Dims the activity to 0.6 alpha while the popup is shown. The dismiss listener restores
        // it to 1.
        PopUpUtil.backgroundAlpha(mActivity, 0.6f);
        mPopupWindow.showAsDropDown(imgLeft, 24, 8);
    }

    //当添加表时更新表列表
    public void updateAddDeviceList(final boolean isUpdateCurrent) {
        HttpUtils.doPost(URLManager.GET_HOME_DEVICE_LIST, requestDeviceListBean.toJsonString(),
                DeviceListBean.class, new MyCallBack<DeviceListBean>() {
                    @Override
                    public void onSuccess(DeviceListBean bean) {
                        if ("0".equals(bean.getRetCode())) {
                            isLoad = true;
                            list = bean.getHomeDeviceList();
                            info = MyApp.getAppInstance().getUserInfo();

                            // Only a list of exactly one device forces the selection. With more
                            // devices, the current one stays as it is.
                            if (list.size() == 1) {
                                DeviceListBean.HomeDeviceListBean homeDeviceListBean = list.get(0);
                                deviceId = homeDeviceListBean.getDeviceId();
                                deviceType = homeDeviceListBean.getDeviceType();
                                SPUtils.putLong(mActivity, "deviceId", deviceId);
                                SPUtils.putInt(mActivity, "deviceType", deviceType);
                                info.setDeviceId(deviceId);
                                info.setDeviceType(deviceType);
                                info.setDeviceName(homeDeviceListBean.getDeviceName());
                                info.setMeterNo(homeDeviceListBean.getMeterNo());
                                getWaterMeterInfo(deviceId, SWITCH_DEVICE, false);
                            }

                            if (mPopLvAdapter == null) {
                                mPopLvAdapter = new PopLvAdapter(mActivity, list, info.getDeviceId());
                                listView.setAdapter(mPopLvAdapter);
                            } else {
                                mPopLvAdapter.updateView(list, info.getDeviceId());
                            }
                            if (isUpdateCurrent) {
                                for (int i = 0; i < list.size(); i++) {
                                    DeviceListBean.HomeDeviceListBean homeDeviceListBean = list.get(i);
                                    if (MyApp.getAppInstance().getUserInfo().getDeviceId() == homeDeviceListBean.getDeviceId()) {//是当前表
                                        tvBaseTitle.setText(list.get(i).getDeviceName());
                                        break;
                                    }
                                }
                            }
                        } else {
                            ToastUtil.showShortToast(bean.getRetMsg());
                        }
                    }

                    @Override
                    public void onParserFail(String response) {
                        String error = "Invalid index 0, size is 0";
                        if (error.equals(response)) {//没有添加设备
                            ToastUtil.showShortToast(getString(R.string.notAddDevice));
                        }
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data or no extras are ignored.
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle extras = data.getExtras();
        switch (requestCode) {
            case 201:
                // The dialog field was set by showDialog, which launched request 201. It is
                // dismissed only when the "content" extra equals INTENT_RESULT_SUCCESS.
                if (Constant.INTENT_RESULT_SUCCESS == extras.getInt("content")) {
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, so every branch may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        int type = event.getType();
        switch (type) {
            case Constant.ADD_UPDATE_DEVICE:
                updateAddDeviceList(false);
                break;
            case Constant.UPDATE_DEVICE_LIST:
                updateAddDeviceList(true);
                break;
            // The list refresh and the detail query run independently. The detail query uses
            // whatever device id UserInfo holds when the event arrives.
            case Constant.DELETE_SELECT_DEVICE:
                //更新表列表
                getDeviceList(true);
                //更新当前数据
                getWaterMeterInfo(info.getDeviceId(), SWITCH_DEVICE, false);
                break;
            case Constant.DELETE_UPDATE_DEVICE:
                //更新表列表
                getDeviceList(true);
                break;
            // A charge or meter-number change redraws without a toast. A meter update, below,
            // shows the success toast. Both post SWITCH_METER afterwards.
            case Constant.CHARGE_SUCCESS:
            case Constant.CHANGE_METER_NO:
                getWaterMeterInfo(info.getDeviceId(), false);
                //发消息通知其他页面更新数据
                EventBus.getDefault().post(new UpdateEvent(Constant.SWITCH_METER));
                break;
            case Constant.UPDATE_METER:
                getWaterMeterInfo(info.getDeviceId(), true);
                //发消息通知其他页面更新数据
                EventBus.getDefault().post(new UpdateEvent(Constant.SWITCH_METER));
                break;
        }
    }

    /**
     * Dismisses a visible add-device prompt and sets isUpdate, which stops showDialog from opening
     * new ones.
     */
    public void hiddenDialog() {
        isUpdate = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreate or onViewCreated, so no events reach a fragment
        // without a view.
        EventBus.getDefault().unregister(this);
    }
}
