/*
 * Lets the user pick customer areas from a server-provided tree, one level per instance of this
 * screen. At the top level (areaLevel absent or 0) the area list is requested without a parent
 * parameter. Deeper levels receive the parent area as the "object" parcelable, title the screen
 * with its name and request its children by id. Tapping a row whose isChild flag is 1 opens
 * another instance one level down for result, and a child-view tap changes the selection kept in
 * the adapter. On back, the ids selected here are merged with ids returned from deeper screens and
 * sent back under "content", so selections travel up the chain to the screen that started it.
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
import com.melteren.watermeter.adapter.CustomerAreaSelectAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.OperatorManageAreaList;
import com.melteren.watermeter.bean.QueryAreaUserList;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class CustomerAreaSelectActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CustomerAreaSelectAdapter adapter;

    /**
     * Rows of the current level. A null server result is turned into an empty list, and the
     * row-click handler indexes into this field by adapter position.
     */
    private List<OperatorManageAreaList.ReResultBean> list;

    //区域级别 0为顶级
    private int level;

    /**
     * Parent area id sent as the query parameter; only set and used when level is not 0.
     */
    private int areaId;

    // 下个界面返回的数据
    private ArrayList<Integer> subSelectIds;


    // 返回给上个界面的选中区域 id
    private ArrayList<Integer> areaIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gooorun_activity_customer_area_select);
        // Binding has to come before init, because the fetch callback later configures
        // recyclerView, which is only assigned here.
        unbinder = ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Created first so onBackPressed can always add to it, even when the screen closes
        // straight away below.
        areaIdList = new ArrayList<>();
        level = getIntent().getIntExtra("areaLevel",0);
        if(level == 0){
            setNormalTitleView(R.id.title_area_select,getString(R.string.areaSelect));
            getAreaList();
        }else {
            OperatorManageAreaList.ReResultBean selfArea = getIntent().getParcelableExtra("object");
            // Without a parent area there is nothing to query, so the screen closes. finish() does
            // not go through onBackPressed, so no result is set and the caller's onActivityResult
            // sees null data and returns early.
            if(selfArea == null){
                setNormalTitleView(R.id.title_area_select,"");
                finish();
            }else {
                String title = selfArea.getAreaName();
                areaId = selfArea.getAreaId();
                setNormalTitleView(R.id.title_area_select,title);
                getAreaList();
            }
        }
    }

    /**
     * Posts the user id and token, plus the parent area id below the top level, and builds the
     * list when the reply's retCode is "0". The progress dialog shown here is hidden on success,
     * on network failure and on parse failure alike.
     */
    private void getAreaList(){
        showProgressDialog();
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        QueryAreaUserList request = new QueryAreaUserList();
        request.setUserId(userInfo.getUserId());
        request.setToken(userInfo.getToken());
        if(level!= 0){
            QueryAreaUserList.ReParamBean reParam = new QueryAreaUserList.ReParamBean();
            reParam.setAreaId(areaId);
            request.setReParam(reParam);
        }
        HttpUtils.doPost(URLManager.GET_CUSTOMER_AREA_LIST, request.toJsonString(), OperatorManageAreaList.class, new MyCallBack<OperatorManageAreaList>() {
            @Override
            public void onSuccess(OperatorManageAreaList result) {
                hideProgressDialog();

                // Any other retCode only shows the server message and leaves the current list and
                // adapter as they were.
                if ("0".equals(result.getRetCode())) {
                    list = result.getReResult();
                    if(list == null){
                        list = new ArrayList<>();
                    }
                    setAdapter();
                }else {
                    ToastUtil.showLongToast(result.getRetMsg());
                }
            }

            @Override
            public void onFail(String ex) {
                hideProgressDialog();
            }

            @Override
            public void onParserFail(String errorMsg) {
                hideProgressDialog();
            }
        });
    }


    /**
     * Creates a new adapter on each call, replacing the previous one together with any selection
     * it held.
     */
    private void setAdapter(){
        adapter = new CustomerAreaSelectAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OperatorManageAreaList.ReResultBean selfArea = CustomerAreaSelectActivity.this.list.get(position);
                // Only rows whose isChild flag is 1 open a deeper screen. Other rows can still be
                // selected through their child view.
                if(selfArea.getIsChild() == 1){
                    Intent intent = new Intent(mContext,CustomerAreaSelectActivity.class);
                    intent.putExtra("object", selfArea);
                    // level+1 makes the child fetch by this area's id and return with code 1000,
                    // which is the request code handled in onActivityResult.
                    intent.putExtra("areaLevel",level+1);
                    startActivityForResult(intent,1000);
                    ImmersionBar.with(CustomerAreaSelectActivity.this).destroy();
                }

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                L.i("view = "+view);
                // The adapter keeps the selection state, and onBackPressed reads it back through
                // getSelectData.
                CustomerAreaSelectActivity.this.adapter.updateSelect(position);
            }
        });
    }

    @OnClick({R.id.imgLeft})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.imgLeft:
                // The title's back icon goes through onBackPressed, so the result is built the
                // same way as for the system back key.
                this.onBackPressed();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed without a result, or with no extras, contributes nothing.
        if(data == null || data.getExtras() == null){
            return;
        }
        switch (requestCode){
            case 1000:
                // Each child has already folded its own children's ids into this list in its
                // onBackPressed, so one return carries the whole subtree's selections.
                List<Integer> content = data.getExtras().getIntegerArrayList("content");
                if(content != null ) {
                    // This merges rather than replaces, so every child return counts. For
                    // example, a return of [5,7] followed by a return of [9] leaves [5,7,9].
                    if (subSelectIds == null) {
                        subSelectIds = new ArrayList<>();
                    }
                    for (Integer id : content) {
                        if (!subSelectIds.contains(id)) {
                            subSelectIds.add(id);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The result must be set before super.onBackPressed, which finishes the activity. Ids from
     * this level come first and child ids follow, with duplicates skipped. For example, rows 3 and
     * 5 selected here plus [5,8] from a child give [3,5,8].
     */
    @Override
    public void onBackPressed() {

        // adapter is null if the fetch failed or has not answered yet, and then only child ids are
        // returned.
        if(adapter != null) {
            for (OperatorManageAreaList.ReResultBean bean : adapter.getSelectData()) {
                int id = bean.getAreaId();
                if (!this.areaIdList.contains(id)) {
                    this.areaIdList.add(id);
                }
            }
        }
        if(subSelectIds != null) {
            for (Integer id : subSelectIds) {
                if (!this.areaIdList.contains(id)) {
                    this.areaIdList.add(id);
                }
            }
        }
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("content",areaIdList);
        // The top-level code is the one the screen that opened area selection expects, and 1000 is
        // the code an enclosing instance of this class handles.
        if(level == 0){
            setResult(Constant.REQUEST_AREA_SELECT,intent);
        }else {
            setResult(1000,intent);
        }
        super.onBackPressed();
    }
}
