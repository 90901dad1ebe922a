/*
 * Operator home screen: it shows recently added users in a pull-to-refresh list and routes its
 * tiles to other screens. initData shows a progress dialog and calls getUserListData. That method
 * posts a query built from the logged-in user's id and token, and its callback passes a non-empty
 * result to setAdapter. A pull-to-refresh sets isRefresh and sends the same request, so the
 * callback knows to stop the spinner as well as hide the dialog. onClick maps each tapped view to
 * an activity, some with an operateType extra.
 */
package com.melteren.watermeter.manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.MyUserAdapter;
import com.melteren.watermeter.base.BaseNoImmersionFragment;
import com.melteren.watermeter.bean.NewUserList;
import com.melteren.watermeter.bean.QueryNewUserList;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.activity.OperatorManagerAreaListActivity;
import com.melteren.watermeter.manager.activity.customer.CustomerManagerActivity;
import com.melteren.watermeter.manager.activity.feedback.UserFeedbackActivity;
import com.melteren.watermeter.manager.activity.operator.OperatorActivity;
import com.melteren.watermeter.manager.activity.operator.ScanBluetoothActivity;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作员主页
 */

public class ManagerFragment extends BaseNoImmersionFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Filled in by ManagerFragment_ViewBinding from the layout and nulled again by its unbind, so
     * these are only usable while the view is bound.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvOperator)
    TextView tvOperator;
    @BindView(R.id.tvReadMeterAuto)
    TextView tvReadMeterAuto;
    @BindView(R.id.tvReadMeterManual)
    TextView tvReadMeterManual;
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.tvFeedback)
    TextView tvFeedback;
    @BindView(R.id.tvAddUser)
    TextView tvAddUser;
    @BindView(R.id.rvUser)
    RecyclerView rvUser;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Created on the first successful non-empty result; stays null until then, which is how
     * setAdapter tells first fill from update.
     */
    private MyUserAdapter adapter;
    /**
     * Replaced wholesale by the server's list reference on each success, never merged with the
     * previous rows.
     */
    private List<NewUserList.ReResultBean> data;
    /**
     * True only for a request started by pull-to-refresh; the initial load leaves it false, so its
     * callbacks hide the dialog but never touch the spinner.
     */
    private boolean isRefresh;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
    }

    @Override
    protected void initView() {
        super.initView();

        // The spinner grows to large size and scales while being pulled down to 200 px.
        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setProgressViewEndTarget(true, 200);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        getUserListData();
    }

    @Override
    protected void initData() {
        super.initData();

        data = new ArrayList<>();
        // The initial load shows a modal progress dialog instead of the swipe spinner.
        showProgressDialog();
        getUserListData();

    }


    private void getUserListData() {
        // Needs a logged-in user, because userId and token are read from the app-wide UserInfo.
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        QueryNewUserList queryNewUserList = new QueryNewUserList();
        queryNewUserList.setUserId(userInfo.getUserId());
        queryNewUserList.setToken(userInfo.getToken());
        QueryNewUserList.ReParam reParam = new QueryNewUserList.ReParam();
        // The request asks for at most 40 users from the last 15 days; the same limits are sent on
        // every refresh.
        reParam.setLatestCount(40);
        reParam.setLatestDays(15);
        queryNewUserList.setReParam(reParam);
        HttpUtils.doPost(URLManager.QUERY_NEW_USER, queryNewUserList.toJsonString(), NewUserList.class, new MyCallBack<NewUserList>() {
            @Override
            public void onSuccess(NewUserList newUserList) {
                // Every callback starts with the same cleanup, so neither the dialog nor the
                // spinner can stay visible after any outcome.
                hideProgressDialog();
                if (isRefresh) {
                    isRefresh = false;
                    swipeRefresh.setRefreshing(false);
                }
                // Only a retCode of "0" counts as success; any other code shows the server's
                // retMsg as a toast.
                if ("0".equals(newUserList.getRetCode())) {
                    List<NewUserList.ReResultBean> reResult = newUserList.getReResult();
                    // An empty or null result only shows a toast. The rows already on screen stay,
                    // so a refresh returning nothing keeps the earlier list.
                    if (reResult == null || reResult.size() == 0) {
                        ToastUtil.showShortToast(getString(R.string.noNewUser));
                    } else {
                        data = reResult;
                        setAdapter();
                    }
                } else {
                    ToastUtil.showShortToast(newUserList.getRetMsg());
                }

            }

            @Override
            public void onParserFail(String msg) {
                // On a parse or network failure only the indicators are cleared; no message is
                // shown and the list is unchanged.
                hideProgressDialog();
                if (isRefresh) {
                    isRefresh = false;
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                if (isRefresh) {
                    isRefresh = false;
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void setAdapter() {
        // The first fill attaches a vertical layout manager and the adapter; later fills hand the
        // new list to the existing adapter through setNewData.
        if (adapter == null) {
            adapter = new MyUserAdapter(data);
            rvUser.setLayoutManager(new LinearLayoutManager(mActivity));
            rvUser.setAdapter(adapter);
        } else {
            adapter.setNewData(data);
        }

    }


    /**
     * One handler for seven views; tvCustomerManager has no field and is bound only for clicks.
     */
    @OnClick({R.id.tvOperator, R.id.tvReadMeterAuto, R.id.tvReadMeterManual, R.id.tvUser, R.id.tvFeedback, R.id.tvAddUser,R.id.tvCustomerManager})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tvOperator:
                intent = new Intent(mActivity, OperatorActivity.class);
                startActivity(intent);
                break;
            case R.id.tvReadMeterAuto:
                intent = new Intent(mActivity, ScanBluetoothActivity.class);
                // The operateType extra tells the next screen which mode to run in; automatic
                // reading starts from the Bluetooth scan screen.
                intent.putExtra("operateType", Constant.AUTO_READ_METER);
                startActivity(intent);
                break;
            case R.id.tvReadMeterManual:
                // Manual reading and the user tile open the same area list and differ only by
                // operateType: MANUAL_READ_METER here, 0 for tvUser.
                intent = new Intent(mActivity, OperatorManagerAreaListActivity.class);
                intent.putExtra("operateType", Constant.MANUAL_READ_METER);
                startActivity(intent);
                break;
            case R.id.tvUser:
                intent = new Intent(mActivity, OperatorManagerAreaListActivity.class);
                intent.putExtra("operateType", 0);
                startActivity(intent);
                break;
            case R.id.tvFeedback:
                startActivity(new Intent(mActivity, UserFeedbackActivity.class));
                break;
            case R.id.tvCustomerManager:
                startActivity(new Intent(mActivity, CustomerManagerActivity.class));
                break;
            case R.id.tvAddUser:

                break;

        }

    }


    @Override
    protected int setLayoutId() {
        // The layout must contain every id that ManagerFragment_ViewBinding looks up, or binding
        // fails.
        return R.layout.fragment_manager;
    }


}
