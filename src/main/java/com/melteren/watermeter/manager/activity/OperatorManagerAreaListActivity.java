/*
 * Lists the operator's areas fetched from the server and opens a follow-up screen for the tapped
 * area. The "operateType" intent extra, read once in onCreate, picks the title and the endpoint,
 * and later picks where a tap leads. The flow is onCreate, then init to build the request from the
 * logged-in user's token and id, then getData to post it, then setAdapter once a non-empty list
 * arrives. The response handler and the click handler share mData.
 */
package com.melteren.watermeter.manager.activity;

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
import com.melteren.watermeter.adapter.OperatorManagerAreaAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.OperatorManageAreaList;
import com.melteren.watermeter.bean.QueryOperatorArea;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.activity.mechanics.ManualReadMeterActivity;
import com.melteren.watermeter.manager.activity.user.ManagerLevelTwoAreaActivity;
import com.melteren.watermeter.manager.activity.wireless.AutoReadMeterActivity;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;

import java.util.List;

/**
 * 区域管理界面
 */
public class OperatorManagerAreaListActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so setAdapter must not run before that call.
     */
    @BindView(R.id.rvManagerUser)
    RecyclerView rvManagerUser;

    /**
     * Either 0, which is also the value when the extra is absent, or one of the two read-meter
     * constants; it is read in onCreate and again on every tap.
     */
    private int operateType;
    /**
     * Endpoint chosen in onCreate; getData posts to it, so it must be set before init runs.
     */
    private String url;
    private OperatorManagerAreaAdapter adapter;
    private QueryOperatorArea.ReParamBean reParamBean;
    private QueryOperatorArea queryOperatorArea;
    /**
     * Last successful result and also the list the adapter displays, so a tapped position indexes
     * straight into it.
     */
    private List<OperatorManageAreaList.ReResultBean> mData;
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_group);
        // The returned binding is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this);
        operateType = getIntent().getIntExtra("operateType", 0);
        String title;
        // MANUAL_READ_METER and AUTO_READ_METER both load the flat area list and differ only in
        // the screen a click opens. Any other value is handled like 0 here.
        switch (operateType) {
            case Constant.MANUAL_READ_METER://手抄表
            case Constant.AUTO_READ_METER://阀控、抄表开关
                title = getString(R.string.areaList);
                url = URLManager.GET_OPERATOR_AREA;
                break;
            case 0:
            default:
                //区域管理
                title = getString(R.string.areaManager);
                url = URLManager.GET_OPERATOR_AREA_TREE;
                break;
        }
        setNormalTitleView(R.id.title_managerGroup, title);
        init();
    }

    public void init() {

        // Requires a logged-in user, because the token and user id copied below come from the
        // app-wide user info.
        info = MyApp.getAppInstance().getUserInfo();
        queryOperatorArea = new QueryOperatorArea();
        queryOperatorArea.setToken(info.getToken());
        queryOperatorArea.setUserId(info.getUserId());
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        // Every callback branch hides the dialog again, including parse and network failures.
        showProgressDialog();
        HttpUtils.doPost(url, queryOperatorArea.toJsonString(), OperatorManageAreaList.class, new MyCallBack<OperatorManageAreaList>() {
            @Override
            public void onSuccess(OperatorManageAreaList operatorManageAreaList) {
                hideProgressDialog();
                // Any other retCode only closes the dialog: the list stays as it was and no
                // message is shown.
                if ("0".equals(operatorManageAreaList.getRetCode())) {
                    mData = operatorManageAreaList.getReResult();
                    // A null or empty list shows a toast and skips setAdapter, so the view keeps
                    // no adapter.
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
        // A fresh adapter is built over mData on each call, and the click handler reads mData, so
        // both refer to the same list.
        adapter = new OperatorManagerAreaAdapter(mData);
        rvManagerUser.setLayoutManager(new LinearLayoutManager(this));
        rvManagerUser.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OperatorManageAreaList.ReResultBean bean = mData.get(position);
                // Only 0 and the two read-meter constants open a screen; for any other value a tap
                // has no effect.
                switch (operateType) {
                    case 0:
                        //点击区域item,跳转二级区域
                        Intent intent = new Intent(mContext, ManagerLevelTwoAreaActivity.class);
                        // The area management path hands over the whole area record, while the
                        // read-meter paths pass only its areaId.
                        intent.putExtra("object", bean);
                        startActivity(intent);
                        break;
                    case Constant.MANUAL_READ_METER:
                        //手抄表
                        Intent intentManual = new Intent(mContext, ManualReadMeterActivity.class);
                        intentManual.putExtra("areaId", bean.getAreaId());
                        startActivity(intentManual);
                        break;

                    case Constant.AUTO_READ_METER:
                        //阀控、抄表开关
                        Intent intentAuto = new Intent(mContext, AutoReadMeterActivity.class);
                        intentAuto.putExtra("areaId", bean.getAreaId());
                        startActivity(intentAuto);
                        break;
                    default:
                        break;
                }

            }
        });
    }
}
