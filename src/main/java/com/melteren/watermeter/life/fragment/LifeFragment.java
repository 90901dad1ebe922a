/*
 * Builds the life tab: a grid of news entries loaded from string, string-array and image-array
 * resources, topped by a banner carousel filled from a POST request. initView reads the current
 * user first and then builds the news list. initClassify then wires the grid adapter, span rules
 * and click handling, and creates the carousel as the adapter's header. Finally initBanner
 * requests advert data, and its callback configures the carousel. Tapping a grid entry opens
 * WebActivity with that entry's NewsBean. The newsList and ultraViewPager fields are shared across
 * these steps, so the order of calls in initView matters.
 */
package com.melteren.watermeter.life.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.LifeClassifyAdapter;
import com.melteren.watermeter.adapter.LifeUltraPagerAdapter;
import com.melteren.watermeter.base.BaseNoImmersionFragment;
import com.melteren.watermeter.bean.LifeBanner;
import com.melteren.watermeter.bean.NewsBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.life.activity.WebActivity;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ScreenUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LifeFragment extends BaseNoImmersionFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * 轮播Banner
     */
    UltraViewPager ultraViewPager;

    private UserInfo info;
    /**
     * Built once in initView; the same list backs the grid adapter and is indexed by the click
     * handler, so both see the same entries.
     */
    private ArrayList<NewsBean> newsList;
    private LifeClassifyAdapter lifeClassifyAdapter;
    //生活板块的地址前缀
    private String baseUrl = "https://cpu.baidu.com/";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lets the toolbar sit clear of the status bar through ImmersionBar.
        ImmersionBar.setTitleBar(getActivity(), toolbar);
    }

    @Override
    protected void initView() {
        super.initView();

        // Read before the banner request, which sends this user's token and user id.
        info = MyApp.getAppInstance().getUserInfo();

        newsList = new ArrayList<>();

        //获取新闻队列
        String[] Titles = getResources().getStringArray(R.array.news);
        //获取新闻后缀队列
        String[] Url = getResources().getStringArray(R.array.newsId);
        //获取新闻简介
        String[] NewsDescribe  = getResources().getStringArray(R.array.newsDescribe);
        //获取图片队列
        TypedArray Img = getResources().obtainTypedArray(R.array.newsImg);
        //模拟推送类型
        int pushType;
        //获取新闻图片
        int resourceId[] = new int[Img.length()];
        // The loop runs over the image array's length, so the title, id-suffix and description
        // arrays need at least that many entries. Each entry's URL is baseUrl plus its suffix.
        // Indexes 0 to 4 get pushType 0 and the rest get 1; for example, i=4 gives 0 and i=5 gives
        // 1.
        for (int i = 0; i < resourceId.length; i++){
            resourceId[i] = Img.getResourceId(i, 0);
            //模拟新闻推送
            if (i < 5){
                //普通浏览
                pushType = 0;
            }else {
                //推送新闻
                pushType = 1;
            }
            NewsBean newsBean = new NewsBean(Titles[i], resourceId[i], baseUrl + Url[i], NewsDescribe[i],pushType);
            newsList.add(newsBean);
        }
        // Recycled only after every resource id has been read, since the TypedArray cannot be used
        // afterwards.
        Img.recycle();//回收

        // initClassify must run before initBanner, because it creates ultraViewPager, which the
        // banner callback configures.
        initClassify();
        initBanner();
    }

    private void initClassify(){
        // Five columns per row, matching the span sizes below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 5);
        //初始化分类
        recyclerView.setLayoutManager(gridLayoutManager);
        lifeClassifyAdapter = new LifeClassifyAdapter(newsList);
        recyclerView.setAdapter(lifeClassifyAdapter);

        // Adapter position 0 is the header carousel, so positions 1 to 5 are the first five news
        // entries, each one column wide, together filling one row. The header and every later
        // entry take all five columns; for example, position 6 returns 5.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                int spanSize;

                //位置1到5每项占一格，其余（含头部）占满一行
                switch (position)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        spanSize = 1;
                        break;
                    default:
                        spanSize = 5;
                        break;
                }
                return spanSize;
            }
        });

        lifeClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                L.i("position= " + position + ", url= " + newsList.get(position).getUrl());
                Intent intent = new Intent(mActivity, WebActivity.class);
                // The whole NewsBean travels under the key "object", which requires NewsBean to be
                // Serializable or Parcelable for this putExtra overload.
                intent.putExtra("object", newsList.get(position));
                startActivity(intent);
            }
        });


        ultraViewPager = new UltraViewPager(mActivity);
        // Full width and 180dp tall; ScreenUtil converts the dp value to pixels.
        ultraViewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dpToPxInt(180f)));
        // Turning off child clipping lets neighbouring pages, made visible later by
        // setMultiScreen, draw beyond the pager's bounds.
        ultraViewPager.setClipChildren(false);

        // As the adapter header, the carousel sits at position 0 and shifts each news entry down
        // one position, as the span lookup expects.
        lifeClassifyAdapter.setHeaderView(ultraViewPager);

    }

    private void initBanner(){
        getBannerData();
    }

    /**
     * 请求轮播图数据
     */
    private void getBannerData(){

        // Top-level fields carry the user's credentials and the client version; the query filters
        // are nested under reParam.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("userId", info.getUserId());
        map.put("version", "2.1.15.android");

        HashMap<String, Object> g_reParam = new HashMap<>();
        g_reParam.put("advertType", 2);//广告类型:1,Banner,2,生活轮播图
        g_reParam.put("putPlatform", 0);//投放平台:-1查询全部,0-OWA,1-APP,2-ANDROID
        g_reParam.put("showCurValid", true);//当前有效

        map.put("reParam",g_reParam);

        // Parses the reply as LifeBanner. The carousel is filled only when retCode is "0" and
        // reResult holds at least one entry; otherwise showDefaultBanner is called.
        HttpUtils.doPost(URLManager.QUERY_ADVERT_RECORD, map, LifeBanner.class, new MyCallBack<LifeBanner>() {
            @Override
            public void onSuccess(LifeBanner banner) {
                if (banner == null || !"0".equals(banner.getRetCode())) {//未请求到数据
                    showDefaultBanner();//请求失败时加载默认图片
                    return;
                }

                List<LifeBanner.ReResultBean> advertList = banner.getReResult();
                if (advertList == null || advertList.size() == 0){//未请求到数据
                    showDefaultBanner();//请求失败时加载默认图片
                    return;
                }

                setBannerData(advertList);

            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onParserFail(String errorMsg) {

            }
        });

    }

    private void setBannerData(List<LifeBanner.ReResultBean> advertList){

        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        LifeUltraPagerAdapter adapter = new LifeUltraPagerAdapter(advertList);
        ultraViewPager.setAdapter(adapter);

        // Each page takes 90% of the pager width, so part of the next page shows beside it.
        ultraViewPager.setMultiScreen(0.9f);
        //initialize indicator
        ultraViewPager.initIndicator();
        // initIndicator must come before getIndicator. The radius is 5dp converted to pixels, for
        // example 15 px at density 3.0, and the settings take effect when build() runs.
        ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(Color.WHITE)
                .setNormalColor(Color.parseColor("#FEA911"))
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        //set style of indicators

        ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM)
                .build();
        //set the gravity of indicator
        ultraViewPager.setInfiniteLoop(true);
        // Pages loop without end and advance every 3000 ms.
        ultraViewPager.setAutoScroll(3000);
        //enable auto-scroll mode
    }

    /**
     * 数据请求失败时，显示默认图片
     */
    private void showDefaultBanner(){

    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_life;
    }

    /**
     * Returns false, so the key event is left unconsumed for other handlers.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
