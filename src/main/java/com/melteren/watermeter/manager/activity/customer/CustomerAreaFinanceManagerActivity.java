/*
 * Shows the user's areas and opens CustomerAccountInfoActivity for the tapped one, where its
 * Alipay account is set. init builds the request from the logged-in user's token and id, getData
 * posts it to the fixed area-list endpoint, and setAdapter runs only when a non-empty list comes
 * back. mData is both the displayed list and the source the click handler reads from.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.CustomerAreaAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.OperatorManageAreaList;
import com.melteren.watermeter.bean.QueryOperatorArea;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.List;

/**
 * 客户区域财务管理界面
 */
public class CustomerAreaFinanceManagerActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CustomerAreaAdapter adapter;
    /**
     * Latest successful result; the adapter shows this same list, so tapped positions index into
     * it.
     */
    private List<OperatorManageAreaList.ReResultBean> mData;
    private QueryOperatorArea queryOperatorArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gooorun_activity_customer_area_finance_manager);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_area_finance_manager,"区域列表");
        init();
    }

    private void init() {
        // Requires a logged-in user, because the token and user id come from the app-wide user
        // info.
        UserInfo info = MyApp.getAppInstance().getUserInfo();
        queryOperatorArea = new QueryOperatorArea();
        queryOperatorArea.setToken(info.getToken());
        queryOperatorArea.setUserId(info.getUserId());
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        // Each callback branch hides the dialog, including the failure branches.
        showProgressDialog();
        HttpUtils.doPost(URLManager.GET_OPERATOR_AREA, queryOperatorArea.toJsonString(), OperatorManageAreaList.class, new MyCallBack<OperatorManageAreaList>() {
            @Override
            public void onSuccess(OperatorManageAreaList operatorManageAreaList) {
                hideProgressDialog();
                // Other retCodes only close the dialog, leaving no list and no message.
                if ("0".equals(operatorManageAreaList.getRetCode())) {
                    mData = operatorManageAreaList.getReResult();
                    // A null list and an empty list both end in a toast, with no adapter set.
                    if (mData == null || mData.size() == 0) {
                        ToastUtil.showShortToast(getString(R.string.nothingAreaManager));
                        return;
                    }
                    setAdapter();
                }
            }

            @Override
            public void onParserFail(String errorMsg) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String errorMsg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 设置区域列表适配器
     */
    public void setAdapter() {
        // A new adapter over mData is built for each successful load.
        adapter = new CustomerAreaAdapter(mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OperatorManageAreaList.ReResultBean bean = mData.get(position);
                Intent intent = new Intent(mContext, CustomerAccountInfoActivity.class);
                // The receiving screen reads this extra with getParcelableExtra and closes itself
                // when it is missing, so the key must stay "object".
                intent.putExtra("object", bean);
                startActivity(intent);
            }
        });
    }
}
