/*
 * Shows a list of operator areas for one parent area, reading the area id and a child flag from
 * the fragment arguments. When the flag is 0 the list is built at once from the current data
 * without any request; otherwise the area tree is fetched for that area, with a progress dialog
 * while it runs, and setAdapter is called on every outcome. Tapping a row opens
 * ManagerLevelTwoAreaActivity for that area and marks it as a sub-area.
 */
package com.melteren.watermeter.manager.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.OperatorManagerAreaAdapter;
import com.melteren.watermeter.base.BaseNoImmersionFragment;
import com.melteren.watermeter.bean.OperatorManageAreaList;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.manager.activity.user.ManagerLevelTwoAreaActivity;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;

public class AreaListFragment extends BaseNoImmersionFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;

    /**
     * Stays null until a response with retCode "0" arrives; both the adapter and the click handler
     * read this same list.
     */
    private List<OperatorManageAreaList.ReResultBean> mData;
    private UserInfo info;
    private OperatorManagerAreaAdapter adapter;
    private View emptyView;
    /**
     * Holds the "hasChild" argument; 0 means no request is made and the list shows only the empty
     * view.
     */
    private int isChild;

    /**
     * Stores the two values under "areaId" and "hasChild", the keys initData reads back; the
     * parameter hadChild goes under the key "hasChild".
     */
    public static AreaListFragment newInstance(int areaId, int hadChild) {
        AreaListFragment fragment = new AreaListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("areaId", areaId);
        bundle.putInt("hasChild", hadChild);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_area_list;
    }


    @Override
    protected void initData() {
        info = MyApp.getAppInstance().getUserInfo();
        // getArguments() is dereferenced directly, so the fragment has to be created through
        // newInstance or given arguments some other way.
        int areaId = getArguments().getInt("areaId", 0);
        isChild = getArguments().getInt("hasChild", 0);
        // Inflated once with no parent and handed to each new adapter that setAdapter builds.
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.smart_list_empty_view, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tvContent);
        tvContent.setText(getString(R.string.noData));
        // With isChild 0 the adapter gets mData while it is still null, so no row is shown.
        if (isChild == 0) {
            setAdapter();
        } else {
            getAreaList(areaId);
        }
    }

    private void getAreaList(int areaId) {
        // areaId is sent twice, at the top level and inside reParam, next to the token, the user
        // id and a fixed version string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", info.getToken());
        params.put("userId", info.getUserId());
        params.put("version", "2.1.15.android");
        params.put("areaId", areaId);
        HashMap<String, Object> reParam = new HashMap<>();
        reParam.put("areaId", areaId);
        params.put("reParam", reParam);
        showProgressDialog();
        HttpUtils.doPost(URLManager.GET_OPERATOR_AREA_TREE, params, OperatorManageAreaList.class, new MyCallBack<OperatorManageAreaList>() {
            @Override
            public void onSuccess(OperatorManageAreaList result) {
                hideProgressDialog();
                // Only retCode "0" fills the list. Any other code, a parse failure or a network
                // failure sets the adapter with mData as it stands, so the empty view is shown.
                if ("0".equals(result.getRetCode())) {
                    mData = result.getReResult();
                    setAdapter();
                } else {
                    setAdapter();
                }
            }

            @Override
            public void onParserFail(String msg) {
                hideProgressDialog();
                setAdapter();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                setAdapter();
            }
        });
    }

    /**
     * Each call builds a new adapter and a new layout manager, so calling it again after the
     * response replaces the earlier empty list instead of adding to it.
     */
    public void setAdapter() {
        adapter = new OperatorManagerAreaAdapter(mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up in mData, not in the adapter, so a position is valid only
                // while the adapter still wraps this same list.
                OperatorManageAreaList.ReResultBean reResultBean = mData.get(position);
                Intent intent = new Intent(mActivity, ManagerLevelTwoAreaActivity.class);
                intent.putExtra("object", reResultBean);
                intent.putExtra("subArea", true);
                startActivity(intent);
                // Tears down the immersion bar of the host activity after the next screen has been
                // started.
                ImmersionBar.with(getActivity()).destroy();
            }
        });
    }


}
