/*
 * Lists the current user's large-price entries and lets them be added, edited or deleted. onCreate
 * binds the views and calls init, which registers with EventBus, shows an add icon and posts the
 * list request. The result goes into list and into a LargePriceAdapter that setAdapter builds once
 * and refreshes after that. The add icon and row taps open CustomerPriceLargeDetailsActivity with
 * ADD or UPDATE, while a swipe delete posts a DELETE request and reloads on success. An
 * UpdateEvent of type UPDATE_LARGE_PRICE also reloads the list, and onDestroy unregisters from
 * EventBus.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.BaseSliderDeleteAdapter;
import com.melteren.watermeter.adapter.LargePriceAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.recycleView.SlideRecyclerView;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.bean.customer.LargePriceResult;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerPriceLargeActivity extends BaseActivity {

    /**
     * ADD and UPDATE travel to the details screen as the "operateType" extra. DELETE goes to the
     * server as "optType".
     */
    public static final int ADD = 1;
    public static final int DELETE = 2;
    public static final int UPDATE = 3;

    @BindView(R.id.recyclerView)
    SlideRecyclerView recyclerView;

    private LargePriceAdapter adapter;
    /**
     * Replaced on each successful load. The click handlers read this field at tap time, so
     * positions always index the latest loaded list.
     */
    private List<LargePriceResult.ReResult> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_large);
        this.unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_price_large, getString(R.string.largePrice));
        init();
    }

    private void init() {
        // Registering runs only once, from onCreate, because EventBus rejects a second
        // registration of the same subscriber. onDestroy pairs it with unregister.
        EventBus.getDefault().register(this);
        setTitleRightImageRes(R.drawable.water_meter_add);
        getData();
    }

    @OnClick({R.id.imgRight})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.imgRight:
                Intent intent = new Intent(mContext, CustomerPriceLargeDetailsActivity.class);
                intent.putExtra("operateType", ADD);
                startActivity(intent);
                break;
        }
    }


    private void getData() {
        showProgressDialog();
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("userId", userInfo.getUserId());
        map.put("version", "2.1.15.android");
        // The request carries only token, userId and version, with no reParam.
        HttpUtils.doPost(URLManager.GET_LARGE_PRICE_LIST, map, LargePriceResult.class, new MyCallBack<LargePriceResult>() {
            @Override
            public void onSuccess(LargePriceResult largePriceResult) {
                hideProgressDialog();
                if ("0".equals(largePriceResult.getRetCode())) {
                    // Each "0" response replaces the field, so handlers and the adapter see the
                    // newest list.
                    list = largePriceResult.getReResult();
                    // An empty or missing result shows a toast and clears any rows the adapter
                    // last showed.
                    if (list == null || list.size() == 0) {
                        // A null result becomes an empty list so the adapter is never handed null.
                        if (list == null) list = new ArrayList<>();
                        ToastUtil.showShortToast(getString(R.string.notCreateLargePrice));
                        // If the first load is empty, no adapter exists yet and the recycler stays
                        // without one until a non-empty load.
                        if (adapter != null) adapter.setNewData(list);
                    } else {
                        setAdapter();
                    }
                } else {
                    ToastUtil.showLongToast(largePriceResult.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String message) {
                hideProgressDialog();
                ToastUtil.showShortToast(getString(R.string.getServerDataErrorTryAgainLater));
            }

            // A network failure only hides the dialog, with no message, and leaves the old rows in
            // place.
            @Override
            public void onFail(String error) {
                hideProgressDialog();
            }
        });
    }

    /**
     * The first call creates the adapter, layout manager and listeners. Later calls only hand the
     * current list to setNewData.
     */
    public void setAdapter() {
        if (adapter == null) {
            adapter = new LargePriceAdapter(this, list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseSliderDeleteAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, CustomerPriceLargeDetailsActivity.class);
                    // The tapped entry itself goes as the "object" extra, along with UPDATE as the
                    // operation.
                    intent.putExtra("object", list.get(position));
                    intent.putExtra("operateType", UPDATE);
                    startActivity(intent);
                }
            });
            adapter.setOnDeleteClickListener(new BaseSliderDeleteAdapter.OnDeleteClickLister() {
                @Override
                public void onDeleteClick(View view, int position) {
                    // The swipe menu closes as soon as the request starts, before any result
                    // arrives.
                    deletePrice(list.get(position).getAK_Id());
                    recyclerView.closeMenu();
                }
            });
        } else {
            adapter.setNewData(list);
        }
    }


    /**
     * Deletes one entry by its AK_Id through the update endpoint with optType DELETE. On "0" it
     * reloads the whole list instead of removing the row locally.
     */
    private void deletePrice(int id) {
        showProgressDialog(getString(R.string.deleting));
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("userId", userInfo.getUserId());
        map.put("version", "2.1.15.android");
        Map<String, Object> reParamMap = new HashMap<>();
        reParamMap.put("optType", DELETE);
        reParamMap.put("AK_Id", id);
        map.put("reParam", reParamMap);
        HttpUtils.doPost(URLManager.UPDATE_LARGE_PRICE, map, BaseResultBean.class, new MyCallBack<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean baseBean) {
                hideProgressDialog();
                if ("0".equals(baseBean.getRetCode())) {
                    ToastUtil.showShortToast(getString(R.string.deleteSuccess));
                    getData();
                } else {
                    // Each failure path closes the menu again and keeps the current rows.
                    recyclerView.closeMenu();
                    ToastUtil.showLongToast(baseBean.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String message) {
                hideProgressDialog();
                ToastUtil.showShortToast(getString(R.string.deleteFailTryAgain));
                recyclerView.closeMenu();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
                ToastUtil.showShortToast(getString(R.string.deleteFailTryAgain));
                recyclerView.closeMenu();
            }
        });
    }

    /**
     * MAIN thread mode makes getData's dialog and view updates run on the UI thread whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        // Only UPDATE_LARGE_PRICE events trigger a reload, and all other types are ignored.
        if (event.getType() == Constant.UPDATE_LARGE_PRICE) {
            //刷新列表
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this destroyed activity and releases EventBus's
        // reference to it.
        EventBus.getDefault().unregister(this);
    }


}
