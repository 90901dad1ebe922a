/*
 * Lists the meter-replacement records for the user id passed in the "id" extra. The records load
 * once in onCreate and again on every pull-to-refresh. Each JSON response is parsed with Gson, and
 * its rows replace the contents of the list that backs HBJLDataAdapter. An empty result swaps the
 * list for the zwsj placeholder.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.google.gson.Gson;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.gl.adapter.HBJLDataAdapter;
import com.melteren.watermeter.modules.gl.model.entity.HBJLData;
import com.melteren.watermeter.modules.gl.model.repository.GLDataRepository;
import com.melteren.watermeter.util.utils.T;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HBJLActivity extends BaseActivity {

    private LinearLayout ll_backLayout;
    private ListView hbjl;
    private TextView tv_layer_head;
    private HBJLDataAdapter adapter;
    /**
     * The adapter holds this same list instance, so the list is changed in place and then the
     * adapter is notified, never reassigned.
     */
    List<HBJLData.BodyBean.DatasBean.RowsBean> data = new ArrayList<>();
    private LinearLayout zwsj;
    /**
     * The value from the "id" extra, sent as the userinfo parameter.
     */
    String id;
    private SwipeRefreshLayout swipeRefreshLayout_hbjl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hbjl);

        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        zwsj = (LinearLayout) findViewById(R.id.zwsj);

        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("换表记录");
        swipeRefreshLayout_hbjl = (SwipeRefreshLayout) findViewById(R.id.hbjl);

         id = getIntent().getStringExtra("id");

        hbjl = (ListView) findViewById(R.id.lv_hbjl);
        // The adapter is attached to the shared list before the first load, so the first response
        // only needs to fill the list and notify.
        adapter = new HBJLDataAdapter(data, HBJLActivity.this);
        hbjl.setAdapter(adapter);
        loadChangeMeterRecords();
        swipeRefreshLayout_hbjl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChangeMeterRecords();
            }
        });
    }



    /**
     * Runs the request on the io scheduler and delivers the result on the main thread. Both the
     * success and the error callback stop the refresh spinner.
     */
    private void loadChangeMeterRecords() {
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("userinfo", id);
        GLDataRepository.getInstance().changeMeterList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<String>normalSchedulersTransformer())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout_hbjl.setRefreshing(false);
                        T.showToast("加载失败");
                    }

                    @Override
                    public void onNext(String s) {
                        swipeRefreshLayout_hbjl.setRefreshing(false);
                        HBJLData hbjlData = new Gson().fromJson(s, HBJLData.class);
                        if (hbjlData.isSuccess()) {
                            // Clearing before addAll replaces the rows instead of appending them,
                            // so refreshing twice does not duplicate records.
                            data.clear();
                            data.addAll(hbjlData.getBody().getDatas().getRows());
                            adapter.notifyDataSetChanged();
                            // With zero rows the placeholder is shown and the refresh layout is
                            // hidden; with one or more rows the opposite happens.
                            if (data.size() == 0) {
                                zwsj.setVisibility(View.VISIBLE);
                                swipeRefreshLayout_hbjl.setVisibility(View.GONE);
                            } else {
                                zwsj.setVisibility(View.GONE);
                                swipeRefreshLayout_hbjl.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // When the server reports failure, its message is shown and the rows
                            // already displayed are kept.
                            T.showToast(hbjlData.getMsg());
                        }
                        System.out.println("换表记录++++" + s);
                    }
                });
    }
}
