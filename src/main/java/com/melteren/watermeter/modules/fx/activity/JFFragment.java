/*
 * Shows the payment history as a pull-to-refresh list, or an empty-data panel when there are no
 * records. onCreateView wires a new FXPresenter to this view, subscribes it and requests charges,
 * and both the swipe gesture and updata repeat that request. Records reach the screen through
 * showJF, which copies them into arrayListCurrent, the same list the JFDataAdapter holds, and
 * notifies the adapter; showLoading and hideLoading drive the refresh spinner. The statistics
 * callbacks are left empty here.
 */
package com.melteren.watermeter.modules.fx.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.fx.contract.FXContract;
import com.melteren.watermeter.modules.fx.model.entity.JFEntity;
import com.melteren.watermeter.modules.fx.model.entity.TJEntity;
import com.melteren.watermeter.modules.fx.presenter.FXPresenter;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class JFFragment extends Fragment implements FXContract.View{
    private View mView;
    private TextView mTextView;
    private ListView lv;
    private JFDataAdapter  sbglDataAdapter;
    
    private LinearLayout  tongji;
    private LinearLayout  jiaofei;
    private LinearLayout  zwsj;
    private FXPresenter fXPresenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Owned by this fragment and handed by reference to the adapter; it is refilled in place
     * rather than replaced so the adapter keeps seeing it.
     */
    private List<JFEntity> arrayListCurrent = new ArrayList<>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_jf, container, false);
        tongji = (LinearLayout) mView.findViewById(R.id.tongji);
        jiaofei = (LinearLayout) mView.findViewById(R.id.jiaofei);
        mTextView = (TextView) mView.findViewById(R.id.text2);
        lv = (ListView) mView.findViewById(R.id.lv);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.qyll);
        zwsj = (LinearLayout) mView.findViewById(R.id.zwsj);
        swipeRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.colorPrimary));
        fXPresenter = new FXPresenter();
        fXPresenter.attachToView(this);
        fXPresenter.subscribe();
        fXPresenter.getCharges();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    fXPresenter.getCharges();
            }
        });
        sbglDataAdapter = new JFDataAdapter(arrayListCurrent, getActivity(),PreferenceUtils.getInstance(getActivity()).getString("unit"));
        lv.setAdapter(sbglDataAdapter);
        return mView;
    }
    
    /**
     * INVISIBLE hides the two header blocks but keeps their space in the layout, unlike GONE.
     */
    public  void titleDismss(){
        tongji.setVisibility(View.INVISIBLE);
        jiaofei.setVisibility(View.INVISIBLE);
    }
    public  void titleVISIBLE(){
        tongji.setVisibility(View.VISIBLE);
        jiaofei.setVisibility(View.VISIBLE);
    }
    
    public void updata(){
        // The presenter exists only after onCreateView, so calling updata earlier does nothing.
        if (fXPresenter != null) {
            fXPresenter.getCharges();
        }
    }
    
    @Override
    public Context getContext() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }
    
    @Override
    public void setPresenter(FXContract.Presenter presenter) {
    }
    
    @Override
    public void showJF(List<JFEntity> arrayList) {
        System.out.println("缴费"+arrayList.toString());
        // arrayList must not be null, since toString and size are called on it. An empty result
        // only swaps in the empty panel and leaves arrayListCurrent unchanged, so the previous
        // rows stay in the hidden adapter.
        if(arrayList.size()==0){
            swipeRefreshLayout.setVisibility(View.GONE);
            zwsj.setVisibility(View.VISIBLE);
        }else{
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            zwsj.setVisibility(View.GONE);
            // Clear then addAll keeps the adapter's list reference valid; notifyDataSetChanged
            // makes the list view rebind its rows.
            arrayListCurrent.clear();
            arrayListCurrent.addAll(arrayList);
            sbglDataAdapter.notifyDataSetChanged();
        }
        
    }
    
    @Override
    public void showTJ(List<TJEntity> listTongji) {
    
    }
    
    @Override
    public void clearDate() {
    
    }
    
    @Override
    public void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }
    
    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }
    
    @Override
    public void showToastMessage(String cause) {

    }
    
    @Override
    public void finishView() {
    
    }
}
