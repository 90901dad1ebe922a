/*
 * Shows the devices of the user's current home and lets the user open, add or delete them. getData
 * posts the user id, token and home id. setAdapter then shows the returned list in a swipeable
 * RecyclerView, or shows an empty placeholder. deleteDevice removes one device on the server and
 * then from the list. If that device was the selected one in UserInfo and SPUtils, the first
 * remaining device takes its place; if none remain, the selection is cleared to -1. EventBus
 * events trigger a refetch in update mode, and onDestroy posts delayed events that tell other
 * screens about deletions.
 */
package com.melteren.watermeter.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.MyDeviceAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.DeleteDeviceRequest;
import com.melteren.watermeter.bean.DeviceListBean;
import com.melteren.watermeter.bean.DeviceListBean.HomeDeviceListBean;
import com.melteren.watermeter.bean.RequestDeviceListBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.recycleView.DividerGridItemDecoration;
import com.melteren.watermeter.customView.recycleView.DividerLine;
import com.melteren.watermeter.customView.recycleView.OnItemClickListener;
import com.melteren.watermeter.customView.recycleView.OnItemDeleteClickListener;
import com.melteren.watermeter.customView.recycleView.SwipeItemLayout;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.Constant;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.SPUtils;
import com.melteren.watermeter.utils.ScreenUtil;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManagerActivity extends BaseActivity {

    public static final int UPDATE_DEVICE_INFO = 1;// 跟新当前设备信息
    @BindView(R.id.imgLeft)
    ImageView imgLeft;//返回
    @BindView(R.id.tvBaseTitle)
    TextView baseTitle;//标题
    @BindView(R.id.myRecyclerView)
    RecyclerView myRecyclerView;//recyclerview
    @BindDimen(R.dimen.popWidth)
    int popWidth;
    @BindDimen(R.dimen.popHeight)
    int popHeight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ll)
    LinearLayout llRoot;
    /**
     * Rows from the last successful fetch. The click and delete callbacks index into this field by
     * adapter position, so they always read the current list.
     */
    private List<HomeDeviceListBean> list;
    private UserInfo info;
    /**
     * isDelete becomes true after any successful delete, and isDeleteSelect when the deleted
     * device was the selected one. onDestroy reads both to decide which events to post.
     */
    private boolean isDelete, isDeleteSelect;
    /**
     * Created on the first non-empty load and reused only when a later load asks for an update.
     */
    private MyDeviceAdapter adapter;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_meter_manager);

        setNormalTitleView(R.id.title_waterMeterManager, getString(R.string.deviceManager));
        setTitleRightImageRes(R.drawable.water_meter_add);

        // Binding must come before initData, which uses myRecyclerView and llEmpty.
        unbinder = ButterKnife.bind(this);
        initData();
        // Registration is undone in onDestroy. Between the two calls, onMoonEvent receives update
        // events on the main thread.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        isDelete = false;
        isDeleteSelect = false;
        myRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Two decorations are stacked: the grid divider and a 1 dp grayE1 line.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext));
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(ScreenUtil.dpToPxInt(mContext, 1));
        dividerLine.setColor(getResources().getColor(R.color.grayE1));
        myRecyclerView.addItemDecoration(dividerLine);

        // The first load passes false, so setAdapter builds a new adapter instead of updating one.
        getData(false);
    }

    /**
     * Reads UserInfo again on each call, so a refetch uses the current token and home id. isUpdate
     * is only passed on to setAdapter.
     */
    private void getData(final boolean isUpdate) {
        info = MyApp.getAppInstance().getUserInfo();

        RequestDeviceListBean requestBean = new RequestDeviceListBean();
        requestBean.setUserId(info.getUserId());
        requestBean.setToken(info.getToken());
        requestBean.setHomeId(info.getHomeId());

        L.i("request = " + requestBean.toJsonString());

        // The dialog is hidden in all three callbacks, so it closes on success, on a parse failure
        // and on a network failure alike.
        showProgressDialog();
        HttpUtils.doPost(URLManager.GET_HOME_DEVICE_LIST, requestBean.toJsonString(), DeviceListBean.class, new MyCallBack<DeviceListBean>() {
            @Override
            public void onSuccess(DeviceListBean bean) {
                hideProgressDialog();

                // Only a retCode of "0" replaces the list. Any other code shows the server message
                // and leaves list and adapter unchanged.
                if ("0".equals(bean.getRetCode())) {
                    list = bean.getHomeDeviceList();
                    setAdapter(isUpdate);

                } else {
                    ToastUtil.showShortToast(bean.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String parserResult) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String failString) {
                hideProgressDialog();
            }
        });

    }


    private void setAdapter(boolean isUpdate) {

        // A null or empty list shows the placeholder and returns early, leaving the adapter as it
        // was.
        if (list == null || list.size() == 0) {
            myRecyclerView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            return;
        }

        myRecyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        // The update path needs an existing adapter. If the first load was empty, adapter is still
        // null, so even an update request builds a new one here.
        if (isUpdate && adapter != null) {
            adapter.update(list);

        } else {
            adapter = new MyDeviceAdapter(mContext, list);
            myRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
            myRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    Intent intent = new Intent(mContext, DeviceDetailActivity.class);
                    intent.putExtra("deviceId", list.get(pos).getDeviceId());
                    intent.putExtra("deviceType", list.get(pos).getDeviceType());
                    startActivity(intent);
                }
            }, new OnItemDeleteClickListener() {
                @Override
                public void onItemDeleteClick(View view, int pos) {
                    deleteDevice(list.get(pos).getDeviceId(), pos);
                }
            });
        }
    }


    /**
     * The right title image and the empty placeholder both open the add-device screen, so the
     * placeholder acts as an add button.
     */
    @OnClick({R.id.imgLeft, R.id.imgRight, R.id.llEmpty})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.imgLeft:
                finish();
                break;

            case R.id.imgRight:
            case R.id.llEmpty:
                intent = new Intent(mContext, UserAddDeviceActivity.class);
                startActivity(intent);
                break;

            default:
                break;

        }
    }

    /**
     * Sends a one-element device id list. pos is kept so the matching row can be removed when the
     * call succeeds.
     */
    private void deleteDevice(final long targetDeviceId, final int pos) {
        info = MyApp.getAppInstance().getUserInfo();

        DeleteDeviceRequest request = new DeleteDeviceRequest();
        request.setUserId(info.getUserId());
        request.setToken(info.getToken());
        List<Long> arr = new ArrayList<>();
        arr.add(targetDeviceId);
        request.setDeviceList(arr);

        showProgressDialog(getString(R.string.deviceDeteling));
        HttpUtils.doPost(URLManager.DELETE_DEVICE, request.toJsonString(), BaseResultBean.class, new MyCallBack<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean bean) {
                hideProgressDialog();
                if ("0".equals(bean.getRetCode())) {
                    // The row is read before removal so its id can still be compared with the
                    // selected device afterwards.
                    HomeDeviceListBean tempBean = list.get(pos);
                    list.remove(pos);
                    adapter.notifyItemRemoved(pos);
                    ToastUtil.showShortToast(getString(R.string.deviceDeleteSuccess));
                    isDelete = true;

                    L.e("删除：tempId = " + tempBean.getDeviceId() + ", infoId = " + info.getDeviceId());
                    // Deleting the last device clears the stored selection: both SPUtils keys
                    // become -1, and the UserInfo fields become -1 or "". The return skips the
                    // reselection below.
                    if (list.size() == 0) {
                        L.e("清空数据...");
                        myRecyclerView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        SPUtils.putLong(mContext, "deviceId", -1);
                        SPUtils.putInt(mContext, "deviceType", -1);
                        info.setDeviceId(-1);
                        info.setDeviceType(-1);
                        info.setDeviceName("");
                        info.setScanMeterNo("");
                        info.setHardwareId("");
                        return;
                    }
                    // If the deleted device was the selected one, the first remaining row becomes
                    // selected. For example, with device 7 selected and a list of [7, 9, 12],
                    // deleting pos 0 leaves [9, 12], and 9 is written to SPUtils and UserInfo.
                    if (tempBean.getDeviceId() == info.getDeviceId()) {
                        HomeDeviceListBean newSelected = list.get(0);
                        isDeleteSelect = true;
                        long newDeviceId = newSelected.getDeviceId();
                        int newDeviceType = newSelected.getDeviceType();
                        SPUtils.putLong(mContext, "deviceId", newDeviceId);
                        SPUtils.putInt(mContext, "deviceType", newDeviceType);
                        info.setDeviceId(newDeviceId);
                        info.setDeviceType(newDeviceType);
                        info.setDeviceName(newSelected.getDeviceName());
                        info.setScanMeterNo(newSelected.getMeterNo());
                    }

                } else {
                    ToastUtil.showShortToast(bean.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String parserResult) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String failString) {
                hideProgressDialog();
            }
        });
    }


    /**
     * Both handled event types refetch with isUpdate true, so an existing adapter is updated in
     * place. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMoonEvent(UpdateEvent event) {
        L.i("获取数据：" + event.getType());
        int type = event.getType();

        switch (type) {
            case Constant.ADD_UPDATE_DEVICE:
                getData(true);
                break;

            case Constant.UPDATE_DEVICE_LIST:
                getData(true);
                break;

            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isDelete) {
            // Each event is handed to MyApp.post with a 500 delay. If both flags are set, both
            // events are posted.
            MyApp.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new UpdateEvent(Constant.DELETE_UPDATE_DEVICE));
                }
            }, 500);
        }
        if (isDeleteSelect) {
            MyApp.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new UpdateEvent(Constant.DELETE_SELECT_DEVICE));
                }
            }, 500);
        }
        // Unregistering here runs before the delayed posts, so this activity does not receive its
        // own events.
        EventBus.getDefault().unregister(this);
    }
}
