/*
 * Fetches the operator list for the current user and shows it in a recycler whose rows can be slid
 * open to reveal a delete action. The request carries the user id and token. When retCode is "0"
 * and the list is non-empty, the adapter is created or refreshed, and otherwise a toast reports an
 * empty list or the server message. Tapping a row opens CustomerOperatorDetailsActivity with that
 * operator's id, while the title's right icon opens the same screen with no id. A delete tap
 * passes the row's id to deleteOperator and closes the slid-open menu.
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
import com.melteren.watermeter.adapter.CustomerOperatorAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseRequestBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.recycleView.SlideRecyclerView;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.bean.customer.OperatorsResult;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.List;

public class CustomerOperatorActivity extends BaseActivity {
    public static final int UPDATE = 3;
    @BindView(R.id.recyclerView)
    SlideRecyclerView recyclerView;//列表

    private CustomerOperatorAdapter adapter;

    /**
     * Rows from the last successful fetch. The click and delete handlers read this field by
     * position at click time, so after a later fetch reassigns it they index into the new rows.
     */
    private List<OperatorsResult.ReResult> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_operator);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_customer_operator, getString(R.string.operator));
        init();
    }

    @OnClick(R.id.imgRight)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.imgRight:
                // No "operatorId" extra is sent here, unlike a row tap.
                startActivity(new Intent(mContext, CustomerOperatorDetailsActivity.class));
                break;
        }
    }

    private void init() {
        getData();
    }


    private void getData() {
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();

        BaseRequestBean request = new BaseRequestBean();
        request.setToken(userInfo.getToken());
        request.setUserId(userInfo.getUserId());
        HttpUtils.doPost(URLManager.GET_OPERATOR_LIST, request.toJsonString(), OperatorsResult.class, new MyCallBack<OperatorsResult>() {
            @Override
            public void onSuccess(OperatorsResult result) {
                // Any other retCode shows the server message and leaves the list on screen
                // unchanged.
                if ("0".equals(result.getRetCode())) {
                    list = result.getReResult();
                    // A null or empty list only shows the short notice; an existing adapter keeps
                    // its old rows.
                    if (list != null && list.size() != 0) {
                        setAdapter();
                    } else {
                        ToastUtil.showShortToast(getString(R.string.notAddOperator));
                    }
                } else {
                    ToastUtil.showLongToast(result.getRetMsg());
                }
            }

            // Network and parse failures show nothing and change nothing.
            @Override
            public void onFail(String ex) {

            }

            @Override
            public void onParserFail(String errorMsg) {

            }
        });
    }

    private void setAdapter() {

        // The first load creates the adapter and registers both listeners once. A repeat call only
        // hands the new list to setNewData, so listeners are never added twice.
        if (adapter == null) {
            adapter = new CustomerOperatorAdapter(mContext, list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseSliderDeleteAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, CustomerOperatorDetailsActivity.class);
                    // The details screen receives the operator by its id under "operatorId".
                    intent.putExtra("operatorId", list.get(position).getId());
                    startActivity(intent);
                }
            });
            adapter.setOnDeleteClickListener(new BaseSliderDeleteAdapter.OnDeleteClickLister() {
                @Override
                public void onDeleteClick(View view, int position) {
                    deleteOperator(list.get(position).getId());
                    // The menu is closed right after the delete call so the swiped row does not
                    // stay open.
                    recyclerView.closeMenu();
                }
            });
        } else {
            adapter.setNewData(list);
        }

    }

    private void deleteOperator(int operatorId) {

    }
}
