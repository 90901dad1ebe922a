/*
 * Shows the list of small prices fetched from the server and opens a details screen for the tapped
 * row. onCreate binds the RecyclerView and calls init, which inflates an empty-state view and then
 * calls getData. getData posts the user's token and id along with a reParam holding accountkindId.
 * On a "0" retCode with a non-empty list, setAdapter builds the adapter the first time and
 * replaces its data on later calls. A row tap passes that row's bean to
 * CustomerPriceSmallDetailsActivity under "object".
 */
package com.melteren.watermeter.manager.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.SmallPriceAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.bean.customer.SmallPriceResult;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class CustomerPriceSmallActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Inflated once in init with no parent. It is attached to the adapter only when the adapter is
     * first built.
     */
    private View emptyView;
    private List<SmallPriceResult.ReResultBean> list;
    private SmallPriceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_small);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_price_small, getString(R.string.smallPrice));
        init();
    }

    private void init() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        getData();
    }

    private void getData() {
        showProgressDialog();
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("userId", userInfo.getUserId());
        map.put("version", "2.1.15.android");

        // The key is sent with a null value rather than left out of reParam.
        HashMap reParam = new HashMap<>();
        reParam.put("accountkindId", null);
        map.put("reParam", reParam);

        // Each callback hides the progress dialog shown at the start of getData. A parse failure
        // also shows a retry toast, while a network failure shows nothing.
        HttpUtils.doPost(URLManager.GET_SMALL_PRICE_LIST, map, SmallPriceResult.class, new MyCallBack<SmallPriceResult>() {
            @Override
            public void onSuccess(SmallPriceResult result) {
                hideProgressDialog();
                if ("0".equals(result.getRetCode())) {
                    list = result.getReResult();
                    // A missing or empty list only shows a toast and never builds the adapter, so
                    // the RecyclerView stays without one.
                    if (list == null || list.size() == 0) {
                        ToastUtil.showShortToast(getString(R.string.notCreateSmallPrice));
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
     * Called only from onSuccess with a non-empty list. The null check makes sure the adapter,
     * layout manager, empty view and listener are set up only once.
     */
    public void setAdapter() {
        if (adapter == null) {
            adapter = new SmallPriceAdapter(list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            adapter.setEmptyView(emptyView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, CustomerPriceSmallDetailsActivity.class);
                    // Reads the activity's list, which setNewData also receives, so the position
                    // matches the row shown. The details screen reads it back under "object".
                    intent.putExtra("object", list.get(position));
                    // The bean goes in as a Parcelable, matching getParcelableExtra on the details
                    // screen.
                    startActivity(intent);
                }
            });
        } else {
            adapter.setNewData(list);
        }
    }
}
