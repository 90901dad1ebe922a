/*
 * Shows a list of notices fetched from the server in three tabs and opens a tapped notice in
 * WebActivity. init reads the meter code from the launching Intent and connects the list to an
 * adapter that shares the data list. It then loads the default tab, type 1, and each tab click in
 * onClick sets type and calls loadNotices again. loadNotices signs the query parameters with RSA,
 * sends a GET with the signature and the login token as headers, and on reply refills data, which
 * the adapter reads directly. A reply for a tab other than the one now selected is ignored by
 * comparing it with the captured request type.
 */
package com.melteren.watermeter;

import android.content.Intent;
import com.melteren.watermeter.data.net.UrlConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.google.gson.Gson;
import com.melteren.watermeter.adapter.NotifyDataAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.gl.model.entity.NotifyData;
import com.melteren.watermeter.modules.sbcz.presenter.SBCZPresenter;
import com.melteren.watermeter.modules.yhdl.model.repository.LoginDataRepository;
import com.melteren.watermeter.util.Base64;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NotifysActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_wd)
    LinearLayout ll_wd;
    @BindView(R.id.ll_xt)
    LinearLayout ll_xt;
    @BindView(R.id.ll_sx)
    LinearLayout ll_sx;
    @BindView(R.id.tv_wd)
    TextView tv_wd;
    @BindView(R.id.line_wd)
    TextView line_wd;
    @BindView(R.id.tv_xt)
    TextView tv_xt;
    @BindView(R.id.line_xt)
    TextView line_xt;
    @BindView(R.id.tv_sx)
    TextView tv_sx;
    @BindView(R.id.line_sx)
    TextView line_sx;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tv_layer_head)
    TextView title;
    @BindView(R.id.back_layout)
    LinearLayout back_layout;
    /**
     * Shown in place of lv when there are no rows to display or the request failed; the
     * loadNotices callbacks switch the two together.
     */
    @BindView(R.id.zwsj)
    LinearLayout zwsj;
    /**
     * Selected tab and the type query value: 1 for ll_xt (the initial tab), 2 for ll_wd, 3 for
     * ll_sx. Only type 2 also sends the meter code.
     */
    int type = 1;
    /**
     * Meter code from the "bh" Intent extra; sent as meterCode only when type is 2.
     */
    String bh = "";

    NotifyDataAdapter adapter;
    /**
     * The adapter holds this same list object, so callbacks change it in place and then call
     * notifyDataSetChanged. Assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<NotifyData.BodyBean.DatasBean.RowsBean> data = new ArrayList<>();
    /**
     * Holds the Subscription created by getNotifys.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Last parsed reply from whichever loading path ran most recently.
     */
    NotifyData notifyData;
    private SBCZPresenter sbczPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because the binder looks up each @BindView id in
        // the content view and fails on a missing one.
        this.setContentView(R.layout.activity_notifys);

        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // getStringExtra returns null when the extra is absent, replacing the empty default.
        bh = getIntent().getStringExtra("bh");
        System.out.println("表号表号表号表号表号" + bh);
        title.setText("消息通知");
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter is installed before the first load so the reply callbacks have something to
        // notify.
        adapter = new NotifyDataAdapter(data, this);
        lv.setAdapter(adapter);
        // First load uses the initial type 1, matching the ll_xt tab.
        loadNotices();
        ll_sx.setOnClickListener(this);
        ll_wd.setOnClickListener(this);
        ll_xt.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(NotifysActivity.this, WebActivity.class);
                // Position i indexes data directly because the list has no header views. The row
                // is passed as the Parcelable "object" extra, and WebActivity reads its URL and
                // title from it.
                intent.putExtra("object", data.get(i));
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wd:
                line_wd.setVisibility(View.VISIBLE);
                line_sx.setVisibility(View.INVISIBLE);
                line_xt.setVisibility(View.INVISIBLE);
                tv_wd.setTextColor(getResources().getColor(R.color.black));
                tv_xt.setTextColor(getResources().getColor(R.color.gray));
                tv_sx.setTextColor(getResources().getColor(R.color.gray));
                type = 2;
                loadNotices();
                break;
            case R.id.ll_xt:
                line_wd.setVisibility(View.INVISIBLE);
                line_sx.setVisibility(View.INVISIBLE);
                line_xt.setVisibility(View.VISIBLE);
                tv_wd.setTextColor(getResources().getColor(R.color.gray));
                tv_xt.setTextColor(getResources().getColor(R.color.black));
                tv_sx.setTextColor(getResources().getColor(R.color.gray));
                type = 1;
                loadNotices();
                break;
            case R.id.ll_sx:
                line_wd.setVisibility(View.INVISIBLE);
                line_sx.setVisibility(View.VISIBLE);
                line_xt.setVisibility(View.INVISIBLE);
                tv_wd.setTextColor(getResources().getColor(R.color.gray));
                tv_xt.setTextColor(getResources().getColor(R.color.gray));
                tv_sx.setTextColor(getResources().getColor(R.color.black));
                type = 3;
                loadNotices();
                break;
        }
    }


    /**
     * Requests the first page of up to 100 notices for the current type and replaces data with the
     * reply.
     */
    private void loadNotices() {
        showProgressDialog();
        // Only the reply for the tab that is shown now is taken; a late one for another tab is
        // dropped.
        final int reqType = type;
        // The signed map must hold the same keys and values as the query parameters below, so a
        // parameter added to one must be added to the other. For type 2 it holds meterCode, pageNo
        // 1, pageSize 100 and type 2.
        Map<String, Object> map = new HashMap<>();
        if (type == 2) {
            map.put("meterCode", bh);
        }
        map.put("pageNo", 1);
        map.put("pageSize", 100);
        map.put("type", type);
        // ToolKit.getSignContent turns the map into the text that is signed with RSA using
        // ToolKit.privateKey and UTF-8. If signing throws, sign stays empty and the request is
        // still sent.
        String signContent = ToolKit.getSignContent(map);
        String sign = "";
        try {
            sign = Base64.rsaSign(signContent, ToolKit.privateKey, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two branches differ only by the meterCode parameter, which is sent for type 2.
        if (type == 2) {
            System.out.println("http://service.meter.example/api/comm/getNotifysbh==" + bh + "type==" + type);
            // The token is read from the login result held in MainApplicaton, so a completed login
            // is required; if that result is null, this line throws before any request is made.
            OkHttpUtils.get().
                    url(UrlConfig.host("http://service.meter.example/api/comm/getNotifys"))
                    .addHeader("sign", sign)
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("token", MainApplicaton.loginResultVBack.getUser().getToken())
                    .addParams("meterCode", bh)
                    .addParams("pageNo", "1")
                    .addParams("pageSize", "100")
                    .addParams("type", type + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (reqType != type) {
                                return;
                            }
                            System.out.println("onError" + e.toString());
                            hideProgressDialog();
                            // On error data keeps its old rows; only the list is hidden and the
                            // empty view shown.
                            lv.setVisibility(View.GONE);
                            zwsj.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (reqType != type) {
                                return;
                            }
                            System.out.println("onResponse" + response);
                            // data is cleared before parsing, so a successful reply replaces the
                            // previous tab's rows instead of adding to them.
                            data.clear();
                            hideProgressDialog();
                            Gson gson = new Gson();
                            // Gson maps the JSON onto NotifyData; the rows sit under body, datas,
                            // rows.
                            notifyData = gson.fromJson(response, NotifyData.class);
                            if (notifyData.isSuccess()) {
                                System.out.println("onNext+onNext" + notifyData.isSuccess());
                                data.addAll(notifyData.getBody().getDatas().getRows());
                                adapter.notifyDataSetChanged();
                                // A successful reply with an empty rows array gives size 0 and
                                // shows zwsj instead of the list.
                                if (data.size() == 0) {
                                    lv.setVisibility(View.GONE);
                                    zwsj.setVisibility(View.VISIBLE);
                                } else {
                                    lv.setVisibility(View.VISIBLE);
                                    zwsj.setVisibility(View.GONE);
                                }
                            } else {
                                // A reply that is not successful empties the list, shows zwsj and
                                // toasts the msg from the reply.
                                data.clear();
                                adapter.notifyDataSetChanged();
                                lv.setVisibility(View.GONE);
                                zwsj.setVisibility(View.VISIBLE);
                                T.showToast(notifyData.getMsg());
                            }
                        }
                    });
        } else {
            System.out.println("http://service.meter.example/api/comm/getNotifystype==" + type);
            // Same handling as the type 2 branch above, without meterCode.
            OkHttpUtils.get().
                    url(UrlConfig.host("http://service.meter.example/api/comm/getNotifys"))
                    .addHeader("sign", sign)
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("token", MainApplicaton.loginResultVBack.getUser().getToken())
                    .addParams("pageNo", "1")
                    .addParams("pageSize", "100")
                    .addParams("type", type + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (reqType != type) {
                                return;
                            }
                            System.out.println("onError" + e.toString());
                            hideProgressDialog();
                            lv.setVisibility(View.GONE);
                            zwsj.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (reqType != type) {
                                return;
                            }
                            System.out.println("onResponse" + response);
                            data.clear();
                            hideProgressDialog();
                            Gson gson = new Gson();
                            notifyData = gson.fromJson(response, NotifyData.class);
                            if (notifyData.isSuccess()) {
                                System.out.println("onNext+onNext" + notifyData.isSuccess());
                                data.addAll(notifyData.getBody().getDatas().getRows());
                                adapter.notifyDataSetChanged();
                                if (data.size() == 0) {
                                    lv.setVisibility(View.GONE);
                                    zwsj.setVisibility(View.VISIBLE);
                                } else {
                                    lv.setVisibility(View.VISIBLE);
                                    zwsj.setVisibility(View.GONE);
                                }
                            } else {
                                data.clear();
                                adapter.notifyDataSetChanged();
                                lv.setVisibility(View.GONE);
                                zwsj.setVisibility(View.VISIBLE);
                                T.showToast(notifyData.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * 消息通知
     */
    String jsonString = "";

    /**
     * Loads notices through LoginDataRepository instead of OkHttp. The TreeMap keeps its keys
     * sorted and carries only type and, for type 2, meterCode; no paging values are sent.
     */
    private void getNotifys() {
        showProgressDialog();
        SortedMap<String, Object> map = new TreeMap<>();
        if (type == 2) {
            map.put("meterCode", bh);
        }
        map.put("type", type);
        // Work is subscribed on the io scheduler and results are observed on the main thread,
        // where views may be changed; the composed transformer is applied after these two.
        Subscription subscription = LoginDataRepository.getInstance().GetNotifys(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<String>normalSchedulersTransformer())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String vo) {
                        System.out.println("onNext+onNext" + vo);
                        // The raw reply is kept in jsonString so onCompleted can parse it again.
                        jsonString = vo;
                        data.clear();
                        hideProgressDialog();
                        Gson gson = new Gson();
                        notifyData = gson.fromJson(vo, NotifyData.class);
                        if (notifyData.isSuccess()) {
                            System.out.println("onNext+onNext" + notifyData.isSuccess());
                            data.addAll(notifyData.getBody().getDatas().getRows());
                            adapter.notifyDataSetChanged();
                        } else {
                            T.showToast(notifyData.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Parses the last stored reply again and refills data, so the list ends
                        // with that reply's rows before the dialog is hidden.
                        Gson gson = new Gson();
                        data.clear();
                        notifyData = gson.fromJson(jsonString, NotifyData.class);
                        if (notifyData.isSuccess()) {
                            System.out.println("onNext+onNext" + notifyData.isSuccess());
                            data.addAll(notifyData.getBody().getDatas().getRows());
                            adapter.notifyDataSetChanged();
                        } else {
                            T.showToast(notifyData.getMsg());
                        }
                        System.out.println("onCompleted+onCompleted" + jsonString);
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the dialog is hidden; data and views stay as they were.
                        hideProgressDialog();
                        System.out.println("onError+onError+onError" + e.toString());
                    }
                });
        // The subscription is kept in subscriptions together with any others added there.
        subscriptions.add(subscription);

    }

}
