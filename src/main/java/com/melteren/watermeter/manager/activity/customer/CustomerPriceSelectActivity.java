/*
 * Lets the user pick one or more large prices from a server list and hands their ids back to the
 * calling screen. onCreate binds views and starts getData, which posts the user's token and id. On
 * a "0" retCode with a non-empty list, getData passes the list to setAdapter. A row tap passes its
 * position to the adapter's updateSelect, which holds the selection. When the left title image is
 * tapped or back is pressed, the selected AK ids are collected into selectIdList and set as the
 * result under "content" with result code 200. With no selection, no result is set.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.CustomerPriceSelectAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.bean.customer.LargePriceResult;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerPriceSelectActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the last list from the server. setAdapter reads this field, so it must be assigned
     * before setAdapter runs.
     */
    private List<LargePriceResult.ReResult> list;
    private CustomerPriceSelectAdapter adapter;
    /**
     * Reused for every result. It is cleared before filling, so ids from an earlier tap or back
     * press are not repeated.
     */
    private ArrayList<Integer> selectIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gooorun_activity_customer_price_select);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_price_select, getString(R.string.priceSelect));
        init();
    }

    private void init() {
        selectIdList = new ArrayList<>();
        getData();
    }

    private void getData() {
        showProgressDialog();
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("userId", userInfo.getUserId());
        map.put("version", "2.1.15.android");

        // The callbacks run later. Each of the three paths hides the progress dialog shown above,
        // so none leaves it on screen. A network failure shows no message.
        HttpUtils.doPost(URLManager.GET_LARGE_PRICE_LIST, map, LargePriceResult.class, new MyCallBack<LargePriceResult>() {
            @Override
            public void onSuccess(LargePriceResult result) {
                hideProgressDialog();
                if ("0".equals(result.getRetCode())) {
                    list = result.getReResult();
                    // A missing or empty list only shows a toast and leaves the adapter unbuilt.
                    // In that case a later imgLeft tap does nothing and back sets no result.
                    if (list == null || list.size() == 0) {
                        ToastUtil.showShortToast(getString(R.string.notCreateLargePrice));
                    } else {
                        setAdapter();
                    }
                } else {
                    ToastUtil.showLongToast(result.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String msg) {
                hideProgressDialog();
                ToastUtil.showShortToast(getString(R.string.getServerDataErrorTryAgainLater));
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds the adapter, layout manager and click listener once. Later calls only swap the data,
     * so a single listener stays attached.
     */
    public void setAdapter() {
        if (adapter == null) {
            adapter = new CustomerPriceSelectAdapter(R.layout.gooorun_item_price_select_item, list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Goes through the activity's field, not the listener's parameter. The
                    // parameter is typed as the base adapter and has no updateSelect.
                    CustomerPriceSelectActivity.this.adapter.updateSelect(position);
                }
            });
        } else {
            adapter.setNewData(list);
        }
    }

    @OnClick(R.id.imgLeft)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.imgLeft:
                // Before the list has loaded there is nothing to return.
                if (adapter == null) {
                    break;
                }
                List<LargePriceResult.ReResult> selectData = adapter.getSelectData();
                // With nothing selected, no result is set here. Any result set earlier stays; if
                // none was set, Android's default cancelled result with no data applies.
                if (selectData.size() > 0) {
                    selectIdList.clear();
                    for (LargePriceResult.ReResult result : selectData) {
                        selectIdList.add(Integer.valueOf(result.getAK_Id()));
                    }
                    Intent intent = new Intent();
                    intent.putIntegerArrayListExtra("content", selectIdList);
                    // The caller reads the ids with getIntegerArrayListExtra("content") and should
                    // check for code 200.
                    setResult(200, intent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Does the same collection as the imgLeft click. It runs before super.onBackPressed so the
        // result is in place when the activity finishes.
        if (adapter != null) {
            List<LargePriceResult.ReResult> selectData = adapter.getSelectData();
            if (selectData.size() > 0) {
                selectIdList.clear();
                for (LargePriceResult.ReResult result : selectData) {
                    selectIdList.add(Integer.valueOf(result.getAK_Id()));
                }
                Intent intent = new Intent();
                intent.putIntegerArrayListExtra("content", selectIdList);
                setResult(200, intent);
            }
        }
        super.onBackPressed();
    }
}
