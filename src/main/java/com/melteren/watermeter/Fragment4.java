/*
 * Builds a tab screen that shows either a news view or a management grid, chosen in onStart from
 * whether the logged-in user has a manager id. onCreateView inflates the layout, wires click
 * listeners and builds the news list from string and image resource arrays. It then hands that
 * list to initClassify for the grid and calls web() to set up and load the embedded WebView. The
 * fragment itself is the shared click handler: onClick maps each tile id either to an Activity
 * start with a "tag" or "bluetooth" extra, or to a different page in the WebView. The lyjc tile
 * instead opens a single-choice dialog whose selection is kept in yourChoice between openings.
 */
package com.melteren.watermeter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.adapter.LifeClassifyAdapter;
import com.melteren.watermeter.bean.NewsBean;
import com.melteren.watermeter.modules.gl.activity.CZActivity;
import com.melteren.watermeter.modules.gl.activity.DriverListActivity1;
import com.melteren.watermeter.modules.gl.activity.JZCBActivity;
import com.melteren.watermeter.modules.gl.activity.CZBListActivity;
import com.melteren.watermeter.modules.gl.activity.YHLBActivity;
import com.melteren.watermeter.modules.gl.activity.YHLBActivity1;
import com.melteren.watermeter.utils.ScreenUtil;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.Random;

public class Fragment4 extends Fragment implements View.OnClickListener {
    private View mView;
    private LinearLayout ll_yh, ll_czy, ll_fk, ll_xgbh, ll_fmkz, cssz, rd, tj, sp, yl, ty, ll_jzcb, ll_jxcb, ll_yhda, ll_bjzj, ll_bjqk, ll_bjxs, ll_bjsz;
    private TextView tv_layer_head;
    private LinearLayout ll_gl;
    private LinearLayout ll_backLayout;
    private LinearLayout ll_text;
    WebView webView;
    RecyclerView recyclerView;
    UltraViewPager ultraViewPager;
    private HorizontalScrollView scrollView;
    private LifeClassifyAdapter lifeClassifyAdapter;
    private ArrayList<NewsBean> newsList;
    private LinearLayout lyjc;
    /**
     * Prefix for the news item links built in onCreateView and for every page the WebView loads,
     * so changing it moves all of them together.
     */
    private String baseUrl = "https://www.baidu.com/";
    int k = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_4, container, false);
        ll_czy = (LinearLayout) mView.findViewById(R.id.ll_czy);
        ll_yh = (LinearLayout) mView.findViewById(R.id.ll_yh);
        tv_layer_head = (TextView) mView.findViewById(R.id.tv_layer_head);
        ll_text = (LinearLayout) mView.findViewById(R.id.ll_text);
        ll_fk = (LinearLayout) mView.findViewById(R.id.ll_fk);
        ll_gl = (LinearLayout) mView.findViewById(R.id.ll_gl);
        webView = (WebView) mView.findViewById(R.id.webView);
        ll_xgbh = (LinearLayout) mView.findViewById(R.id.ll_xgbh);
        ll_fmkz = (LinearLayout) mView.findViewById(R.id.ll_fmkz);
        ll_bjzj = (LinearLayout) mView.findViewById(R.id.ll_bjzj);
        ll_bjqk = (LinearLayout) mView.findViewById(R.id.ll_bjqk);
        ll_bjxs = (LinearLayout) mView.findViewById(R.id.ll_bjxs);
        ll_bjsz = (LinearLayout) mView.findViewById(R.id.ll_bjsz);
        ll_jzcb = (LinearLayout) mView.findViewById(R.id.ll_jzcb);
        ll_jxcb = (LinearLayout) mView.findViewById(R.id.ll_jxcb);
        ll_yhda = (LinearLayout) mView.findViewById(R.id.ll_yhda);
        lyjc = (LinearLayout) mView.findViewById(R.id.lyjc);
        cssz = (LinearLayout) mView.findViewById(R.id.cssz);
        rd = (LinearLayout) mView.findViewById(R.id.rd);
        tj = (LinearLayout) mView.findViewById(R.id.tj);
        sp = (LinearLayout) mView.findViewById(R.id.sp);
        yl = (LinearLayout) mView.findViewById(R.id.yl);
        ty = (LinearLayout) mView.findViewById(R.id.ty);
        // These tiles share the fragment as their listener, so their behaviour is chosen by view
        // id in onClick. The three tiles further down use their own anonymous listeners instead.
        rd.setOnClickListener(this);
        tj.setOnClickListener(this);
        sp.setOnClickListener(this);
        yl.setOnClickListener(this);
        ty.setOnClickListener(this);
        ll_yhda.setOnClickListener(this);
        cssz.setOnClickListener(this);
        ll_xgbh.setOnClickListener(this);
        ll_fmkz.setOnClickListener(this);
        ll_bjzj.setOnClickListener(this);
        ll_bjqk.setOnClickListener(this);
        ll_bjxs.setOnClickListener(this);
        ll_bjsz.setOnClickListener(this);
        ll_jzcb.setOnClickListener(this);
        ll_jxcb.setOnClickListener(this);
        lyjc.setOnClickListener(this);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        scrollView = (HorizontalScrollView) mView.findViewById(R.id.scrollView);
        ll_backLayout = (LinearLayout) mView.findViewById(R.id.back_layout);
        ll_fk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), YhfkActivity.class);
                getActivity().startActivity(intent);
            }
        });
        ll_czy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CZActivity.class);
                getActivity().startActivity(intent);
            }
        });
        ll_yh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YHLBActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // Builds one NewsBean per entry in newsImg. The loop is bounded by that array's length, so
        // the news, newsId and newsDescribe arrays must each have at least as many entries, or
        // indexing them throws.
        newsList = new ArrayList<>();
        String[] newsTitles = getResources().getStringArray(R.array.news);
        String[] newsIds = getResources().getStringArray(R.array.newsId);
        String[] newsDescribes = getResources().getStringArray(R.array.newsDescribe);
        TypedArray array = getResources().obtainTypedArray(R.array.newsImg);
        NewsBean newsBean;
        int[] newsImg = new int[array.length()];
        int itemType = 0;
        for (int i = 0; i < newsImg.length; i++) {
            newsImg[i] = array.getResourceId(i, 0);
            String url = baseUrl + newsIds[i];
            // Indices 0 to 4 become HOT items and the rest become OTHER. The span lookup in
            // initClassify sizes adapter positions 1 to 5 as single cells.
            if (i < 5) {
                itemType = NewsBean.HOT;
            } else {
                itemType = NewsBean.OTHER;
            }
            newsBean = new NewsBean(newsTitles[i], newsImg[i], url, newsDescribes[i], itemType);
            newsList.add(newsBean);
        }
        // Recycles the TypedArray once every resource id has been copied into newsImg; it must not
        // be read after this.
        array.recycle();
        // initClassify must run after newsList is filled, because the adapter is built on that
        // list.
        initClassify();
        web();
        return mView;
    }

    /**
     * Configures the WebView and loads the first news page, which is the same page the rd tab
     * loads in onClick.
     */
    private void web() {
        WebSettings webSettings  = webView . getSettings ();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setDomStorageEnabled(true);//设置适应Html5的一些方法
        webSettings . setLoadsImagesAutomatically ( true );//设置自动加载图片
        webSettings. setBlockNetworkImage ( false );//设置是否阻止加载网络图片
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //设置WebViewClient类
        webView.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load each link itself instead of handing it to
            // another app. Browsing stays inside this fragment, so the back button set in onStart
            // can step back through that history.
            @Override//当防生点击的链接是URL,加载URL
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("访问url"+url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("访问url"+url);
                super.onPageFinished(view, url);
            }
        });
        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {
            //获取网站标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            //获取加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            //处理javascript中的alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Confirming the result and returning true marks the alert as handled. No dialog
                // is shown and the page script continues at once.
                System.out.println("访问url"+url);
                result.confirm();
                return true;
            }

        });
        webView.loadUrl(baseUrl+"1021/d05a4414"+"?scid=15348");
    }

    /**
     * @param startNum 开始数字
     * @param endNum   结束数字
     * @return 开始数字与结束数字之间的随机数
     */
    public static int getNum(int startNum, int endNum) {
        // Returns a value from startNum inclusive to endNum exclusive. For example, getNum(3, 7)
        // computes nextInt(4) + 3 and yields 3 to 6. When endNum is not greater than startNum it
        // returns 0, which also keeps nextInt from getting a zero or negative bound.
        if (endNum > startNum) {
            Random random = new Random();
            return random.nextInt(endNum - startNum) + startNum;
        }
        return 0;
    }



    @Override
    //每次显示隐藏都会调用
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 分类展示
     */
    private void initClassify() {
        //适配5列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        // The grid has five columns; getSpanSize below decides how many of them each adapter
        // position fills.
        recyclerView.setLayoutManager(gridLayoutManager);
        lifeClassifyAdapter = new LifeClassifyAdapter(newsList);
        recyclerView.setAdapter(lifeClassifyAdapter);
        //设置header跨度所有的
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 1 to 5 take one column each and so share a single row. Every other
                // position, including position 0 where the header added at the end of this method
                // sits, spans all five columns alone. For example, position 3 gets 1 and position
                // 6 gets 5.
                return (position == 1 || position == 2 || position == 3 || position == 4 || position == 5) ? 1 : 5;
            }
        });
        lifeClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as an index into newsList, and the whole
                // NewsBean is passed to WebActivity under the "object" key.
                Log.i("position= " + position, ", url= " + newsList.get(position).getUrl());
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("object", newsList.get(position));
                startActivity(intent);
            }
        });
        // A full-width UltraViewPager, with its height taken from ScreenUtil.dpToPxInt(0), is
        // attached as the adapter header.
        ultraViewPager = new UltraViewPager(getActivity());
        ultraViewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPxInt(0)));
        ultraViewPager.setClipChildren(false);
        lifeClassifyAdapter.setHeaderView(ultraViewPager);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the screen follows the current login. A user without a manager
        // id gets the news view with a back button. Any other user gets the management grid, with
        // the back button INVISIBLE rather than GONE, so it still takes its space.
        if(MainApplicaton.loginResultVBack.getUser().getMgrId()==null) {
            ll_gl.setVisibility(View.GONE);
            ll_text.setVisibility(View.VISIBLE);
            tv_layer_head.setText("资讯");
            ll_backLayout.setVisibility(View.VISIBLE);
            // The listener is set again on each start. When the WebView has no history, a click
            // does nothing.
            ll_backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });
        }else{
            ll_text.setVisibility(View.GONE);
            ll_gl.setVisibility(View.VISIBLE);
            tv_layer_head.setText("管理");
            ll_backLayout.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onClick(View view) {
        // CZBListActivity is started from five tiles, and they are told apart only by the "tag"
        // extra: 4, 3, 7, 9 and 6 below.
        switch (view.getId()) {
            case R.id.ll_bjzj:
                Intent intent3 = new Intent(getActivity(), CZBListActivity.class);
                intent3.putExtra("tag", "4");
                startActivity(intent3);
                break;
            case R.id.ll_bjqk:
                Intent intent4 = new Intent(getActivity(), CZBListActivity.class);
                intent4.putExtra("tag", "3");
                startActivity(intent4);
                break;
            case R.id.ll_bjxs:
                Intent intent5 = new Intent(getActivity(), CZBListActivity.class);
                intent5.putExtra("tag", "7");
                startActivity(intent5);
                break;
            // These five tabs swap the page shown in the WebView in place rather than starting an
            // Activity; rd loads the same page as web().
            case R.id.rd:
                webView.loadUrl(baseUrl + "1021/d05a4414" + "?scid=15348");
                break;
            case R.id.tj:
                webView.loadUrl(baseUrl + "1022/d05a4414" + "?scid=15349");
                break;
            case R.id.sp:
                webView.loadUrl(baseUrl + "1033/d05a4414" + "?scid=15354");
                break;
            case R.id.yl:
                webView.loadUrl(baseUrl + "1001/d05a4414" + "?scid=15338");
                break;
            case R.id.ty:
                webView.loadUrl(baseUrl + "1002/d05a4414" + "?scid=15340");
                break;
            // The "cssz" value shares the "bluetooth" extra with the three dialog choices in
            // showSingleChoiceDialog, so DriverListActivity1 receives one of four values on that
            // key.
            case R.id.cssz:
                Intent intent8 = new Intent(getActivity(), DriverListActivity1.class);
                intent8.putExtra("bluetooth", "cssz");
                startActivity(intent8);
                break;
            case R.id.ll_xgbh:
                Intent intent = new Intent(getActivity(), CZBListActivity.class);
                intent.putExtra("tag", "9");
                startActivity(intent);
                break;
            case R.id.ll_fmkz:
                Intent intent2 = new Intent(getActivity(), CZBListActivity.class);
                intent2.putExtra("tag", "6");
                startActivity(intent2);
                break;
            case R.id.ll_jzcb:
                Intent intent6 = new Intent(getActivity(), JZCBActivity.class);
                intent6.putExtra("tag", "2");
                startActivity(intent6);
                break;
            case R.id.ll_jxcb:
                Intent intent7 = new Intent(getActivity(), YHLBActivity1.class);
                startActivity(intent7);
                break;
            case R.id.ll_yhda:
                Intent intent9 = new Intent(getActivity(), YHLBActivity.class);
                startActivity(intent9);
                break;
            case R.id.lyjc:
                showSingleChoiceDialog();
                break;
        }
    }

    /**
     * Index of the last picked dialog item. It starts at 0 and is kept across dialog openings, so
     * the next dialog pre-selects it.
     */
    int yourChoice;

    /**
     * 单选对话框
     */
    private void showSingleChoiceDialog() {
        final String[] items = {"蓝牙2.0集中器", "蓝牙4.0集中器", "蓝牙5.0网关"};
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(getActivity(), 5);
        /* 设置对话框的标题 */
        singleChoiceDialog.setTitle("请选择蓝牙连接的设备");
        // 第二个参数是默认选项
        singleChoiceDialog.setSingleChoiceItems(items, yourChoice, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Updated on every tap, before the positive button is pressed, so a pick stays
                // stored even if the dialog is then dismissed without confirming.
                yourChoice = which;
            }
        });
        singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println(yourChoice + "选择的项");
                // Index 0 sends "2.0" and index 1 sends "4.0" as the "bluetooth" extra. Any other
                // index, which with three items can only be 2, sends "5.0".
                if (yourChoice == 0) {
                    Intent intent8 = new Intent(getActivity(), DriverListActivity1.class);
                    intent8.putExtra("bluetooth", "2.0");
                    startActivity(intent8);
                } else if (yourChoice == 1) {
                    Intent intent8 = new Intent(getActivity(), DriverListActivity1.class);
                    intent8.putExtra("bluetooth", "4.0");
                    startActivity(intent8);
                } else {
                    Intent intent8 = new Intent(getActivity(), DriverListActivity1.class);
                    intent8.putExtra("bluetooth", "5.0");
                    startActivity(intent8);
                }
            }
        });
        singleChoiceDialog.show();
    }
}
