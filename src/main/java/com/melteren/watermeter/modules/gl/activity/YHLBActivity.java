/*
 * Shows a drill-down list of areas and, once an area without children is chosen, a paged and
 * searchable list of its users. onStart asks GLPresenter for either the current area level (pid)
 * or the chosen area's users (areaId). The presenter answers through showList and showYHList,
 * which refill the lists the two adapters were built on and then notify them. Tapping an area
 * pushes a breadcrumb into headList and bt_content, and tapping a breadcrumb calls resetData to
 * cut both back. The search keyword is kept in PreferenceUtils under "keyword" so that load-more
 * and onStart reuse it, and onDestroy blanks it.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.gl.adapter.GLDataAdapter;
import com.melteren.watermeter.modules.gl.adapter.GLYHDataAdapter;
import com.melteren.watermeter.modules.gl.contract.GLContract;
import com.melteren.watermeter.modules.gl.model.entity.GLQYentity;
import com.melteren.watermeter.modules.gl.model.entity.GLYHentity;
import com.melteren.watermeter.modules.gl.model.entity.Headentity;
import com.melteren.watermeter.modules.gl.presenter.GLPresenter;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.util.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GLContract.View so the presenter's loading, area-list and user-list callbacks land on
 * this screen.
 */
public class YHLBActivity extends BaseActivity implements GLContract.View {


    /**
     * lv lists areas and lv_yh lists users; only one of their refresh containers is visible at a
     * time.
     */
    private ListView lv, lv_yh;
    private TextView tv_layer_head;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout bt_content, ll_backLayout, navigation_user_layout, yh_title;
    private ImageView navigation_user;
    private SwipeRefreshLayout swipeRefreshLayout, swipeRefreshLayout_yh;

    /**
     * Backs the area adapter by reference, so every update clears and refills this same list and
     * then notifies sbglDataAdapter instead of replacing the field.
     */
    private List<GLQYentity> arrayListCurrent = new ArrayList<>();
    /**
     * Backs the user adapter by reference; a page-1 reply replaces its content and a load-more
     * reply appends to it.
     */
    private List<GLYHentity> yharrayList = new ArrayList<>();
    private List<GLYHentity> dataListAll = new ArrayList<>();
    /**
     * One list of areas per drilled level. Index 0 is the root level. Each showList call stores the
     * level at the position given by the breadcrumb count, dropping any deeper levels.
     */
    private List<List<GLQYentity>> dataList = new ArrayList<>();
    /**
     * Breadcrumb entries in drill order. Each id is its 1-based position as a string, and
     * resetData uses it as the number of entries to keep.
     */
    private List<Headentity> headList = new ArrayList<>();

    private GLPresenter sBGLPresenter;

    private TextView qd, qx;
    private EditText sb_number;
    private LinearLayout zwsj;
    /**
     * Page number passed to getlist by the next bottom-of-list scroll; showYHList sets it from
     * each reply.
     */
    private int pageNoIndex=1;
    private String pid = "0";//当前层级小区的父级ID
    /**
     * Cleared when a load-more request is sent so that repeated scroll-state changes at the bottom
     * do not send more requests before the reply arrives.
     */
    private boolean canloadMore = true;
    private GLDataAdapter sbglDataAdapter;
    private GLYHDataAdapter glyhDataAdapter;
    /**
     * Null while areas are being browsed; holds the chosen area's id once its users are shown, and
     * it selects the branch onStart takes.
     */
    private String areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhlb);
        initView();
    }

    private void initView() {
        sBGLPresenter = new GLPresenter();
        // The view is attached before subscribe so that the presenter's callbacks have this screen
        // to report to.
        sBGLPresenter.attachToView(this);
        sBGLPresenter.subscribe();
        tv_layer_head = (TextView)findViewById(R.id.tv_layer_head);
        qd = (TextView)findViewById(R.id.qd);
        qx = (TextView)findViewById(R.id.qx);
        sb_number = (EditText)findViewById(R.id.sb_number);
        zwsj = (LinearLayout)findViewById(R.id.zwsj);
        sb_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The confirm and cancel buttons appear only while the search box has text, so
                // clearing it from code also hides them.
                if (!editable.toString().equals("")) {
                    qd.setVisibility(View.VISIBLE);
                    qx.setVisibility(View.VISIBLE);
                } else {
                    qd.setVisibility(View.GONE);
                    qx.setVisibility(View.GONE);
                }
            }
        });
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = sb_number.getText().toString().trim();
                // Saving the keyword lets later load-more pages and onStart repeat the same
                // search.
                PreferenceUtils.getInstance(YHLBActivity.this).setString("keyword",keyword);

                sBGLPresenter.getlist(areaId,keyword,1);
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the box hides both buttons through the watcher, and the users are then
                // reloaded from page 1 with no filter.
                sb_number.setText("");
                String keyword = sb_number.getText().toString().trim();
                PreferenceUtils.getInstance(YHLBActivity.this).setString("keyword",keyword);

                sBGLPresenter.getlist(areaId,keyword,1);
            }
        });

        lv = (ListView) findViewById(R.id.lv);
        lv_yh = (ListView) findViewById(R.id.lv_yh);
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ll_backLayout.setVisibility(View.VISIBLE);
        navigation_user_layout = (LinearLayout)findViewById(R.id.navigation_user_layout);
        bt_content = (LinearLayout) findViewById(R.id.bt_content);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.title);
        yh_title = (LinearLayout) findViewById(R.id.yh_title);
        navigation_user = (ImageView)findViewById(R.id.navigation_user);

        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        navigation_user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YHLBActivity.this,YHADDActivity.class);
                intent.putExtra("areaId",areaId);
                // The agent value is read from the first entry of the current area list.
                intent.putExtra("agent",""+arrayListCurrent.get(0).getAgent());
                startActivity(intent);
            }
        });

        tv_layer_head.setText("用户");

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.qyll);
        swipeRefreshLayout_yh = (SwipeRefreshLayout)findViewById(R.id.yhll);
        swipeRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the area level the user is on; showList keeps pid up to date.
                sBGLPresenter.getAreas(pid);
            }
        });

        swipeRefreshLayout_yh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull on the user list drops the search: it clears the box and the stored
                // keyword, re-arms paging and reloads page 1.
                sb_number.setText("");
                pageNoIndex=1;
                canloadMore = true;
                PreferenceUtils.getInstance(YHLBActivity.this).setString("keyword","");
                sBGLPresenter.getlist(areaId,"",pageNoIndex);
            }
        });


        lv_yh.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when the last row is visible and no load-more is
                // pending.
                if (isBottom() && canloadMore) {
                    canloadMore = false;
                    String keyword = PreferenceUtils.getInstance(YHLBActivity.this).getString("keyword");
                    // Putting the stored keyword back in the box keeps the box in step with the
                    // query that is paged.
                    sb_number.setText(keyword);
                    sBGLPresenter.getlist(areaId,keyword,pageNoIndex);
                    
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Both adapters hold the list instances declared above, so later changes to those lists
        // show up after notifyDataSetChanged.
        sbglDataAdapter = new GLDataAdapter(arrayListCurrent,YHLBActivity.this);
        lv.setAdapter(sbglDataAdapter);

        glyhDataAdapter = new GLYHDataAdapter(yharrayList,YHLBActivity.this);
        lv_yh.setAdapter(glyhDataAdapter);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For an area with children, the breadcrumb records the area id so it can return
                // here. With two entries already present, the new one gets id "3", and tapping it
                // later calls resetData(3, thatAreaId).
                if (arrayListCurrent.get(position).isHasChildren()) {//点击后查看下级小区数据
                    final Headentity hd = new Headentity();
                    hd.setId(headList.size() + 1 + "");
                    hd.setName(arrayListCurrent.get(position).getName());
                    hd.setAreaId(arrayListCurrent.get(position).getId());
                    headList.add(hd);
                    LinearLayout linearLayout = getLinearLayout(arrayListCurrent.get(position).getName());

                    bt_content.addView(linearLayout);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetData(Integer.parseInt(hd.getId()), hd.getAreaId());
                        }
                    });

                    // showList will store the child level at index headList.size(), which now
                    // includes the entry just added.
                    sBGLPresenter.getAreas(arrayListCurrent.get(position).getId());
                }else{
                    // An area without children gets a breadcrumb with no area id and no click
                    // listener, and its users are loaded instead of a further level.
                    Headentity headentity = new Headentity();
                    headentity.setId(headList.size() + 1 + "");
                    headentity.setName(arrayListCurrent.get(position).getName());
                    headList.add(headentity);
                    LinearLayout linearLayout = getLinearLayout(arrayListCurrent.get(position).getName());

                    bt_content.addView(linearLayout);

                    areaId = arrayListCurrent.get(position).getId();
                    sb_number.setVisibility(View.VISIBLE);
                    yh_title.setVisibility(View.VISIBLE);
                    sb_number.setText("");
                    PreferenceUtils.getInstance(YHLBActivity.this).setString("keyword","");
                    // A new leaf always starts at page 1 with an empty keyword, dropping any
                    // earlier search.
                    sBGLPresenter.getlist(arrayListCurrent.get(position).getId(),"",1);


                    // The add-user entry is visible only for areas whose type is greater than 2;
                    // for other types it is hidden but still takes up its space.
                    if (arrayListCurrent.get(position).getType() > 2) {//用户
                        navigation_user_layout.setVisibility(View.VISIBLE);
                        navigation_user.setVisibility(View.VISIBLE);
                    }else{
                        navigation_user_layout.setVisibility(View.INVISIBLE);
                        navigation_user.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        //点击用户
        lv_yh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //用户实体
                MainApplicaton.gLYHentity = yharrayList.get(position);

                Intent intent = new Intent(YHLBActivity.this,YHEditActivity.class);
                intent.putExtra("price",yharrayList.get(position).getPriceId());
                intent.putExtra("areaId",areaId);
                intent.putExtra("id",yharrayList.get(position).getId());
                intent.putExtra("agent",""+yharrayList.get(position).getAgent());
                intent.putExtra("usercode",yharrayList.get(position).getUserCode());
                intent.putExtra("unit",yharrayList.get(position).getPriceId().getMeterType().getUnit());
                intent.putExtra("mode",yharrayList.get(position).getMeter() != null ? yharrayList.get(position).getMeter().getMeterType().getMode() : "");
                startActivity(intent);
            }
        });

    }


    //判断Listview是否到底部
    private boolean isBottom(){
        // The list is at the bottom when the last visible position equals count - 1; for example,
        // with 20 rows that means position 19 is on screen.
        if(lv_yh!=null && lv_yh.getAdapter()!=null
                && lv_yh.getLastVisiblePosition()==(lv_yh.getAdapter().getCount()-1)
                ){
            //项的总数-1=最后一个项索引，当前屏幕最后一个项索引==最后一个项索引，listView滑到底部
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A non-null areaId means a leaf area was already picked. The user list is reloaded from
        // page 1 with the stored keyword, for example after returning from the add or edit
        // screens. Otherwise the current area level (the root "0" at first) is loaded.
        if (areaId != null) {
            pageNoIndex = 1;
            String keyword = PreferenceUtils.getInstance(YHLBActivity.this).getString("keyword");
            sb_number.setText(keyword);
            sBGLPresenter.getlist(areaId, keyword, 1);
        }else{
            sBGLPresenter.getAreas(pid);
        }
    }

    /**
     * Cuts the breadcrumb to its first index entries and the cached area levels to index + 1, then
     * redraws the breadcrumb row with the "区域:" label first. It shows the cached level right away
     * and asks for a fresh copy of that level for pid. It also leaves user mode: areaId goes back
     * to null and the search and user views are hidden.
     */
    public void resetData(int index, String pid) {  //添加一开始的层级

        sBGLPresenter.getAreas(pid);
        List<List<GLQYentity>> hdentities = new ArrayList<>();
        List<Headentity> headentities = new ArrayList<>();

        arrayListCurrent.clear();

        bt_content.removeAllViews();
        // The leading label uses the variant without the separator image.
        LinearLayout linearLayout1 = getLinearLayout1("区域:");
        bt_content.addView(linearLayout1);
        for (int i = 0; i < index; ++i) {
            headentities.add(headList.get(i));
            LinearLayout linearLayout = getLinearLayout(headList.get(i).getName());
            final String id = headList.get(i).getId();
            final String areaid = headList.get(i).getAreaId();

            bt_content.addView(linearLayout);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetData(Integer.parseInt(id), areaid);

                }
            });

        }
        // Keeps one more level than breadcrumbs, because level 0 is the root. For example, index 2
        // keeps headList[0..1] and dataList[0..2].
        for (int i = 0; i < index + 1; ++i) {
            hdentities.add(dataList.get(i));
        }

        headList.clear();
        dataList.clear();
        headList.addAll(headentities);

        dataList.addAll(hdentities);

        // The cached level is shown until the presenter's reply replaces it in showList.
        arrayListCurrent.addAll(dataList.get(index));
        sbglDataAdapter.notifyDataSetChanged();
        areaId = null;
        sb_number.setVisibility(View.GONE);
        yh_title.setVisibility(View.GONE);
        navigation_user_layout.setVisibility(View.GONE);
        navigation_user.setVisibility(View.GONE);
    }



    @Override
    public void showLoading() {
        // Both refresh indicators are toggled together, whichever list is on screen.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout_yh.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout_yh.setRefreshing(false);
    }

    @Override
    public void showToastMessage(String msg) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void clearDate() {

    }

    @Override
    public void finishView() {

    }

    @Override
    public void setPresenter(GLContract.Presenter presenter) {

    }

    @Override
    public void showList(String pid, List<GLQYentity> list) {
        // pid is remembered so that pull-to-refresh and onStart reload this same level.
        this.pid = pid;
        arrayListCurrent.clear();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        yharrayList.clear();
        // An area reply always switches back to the area list and empties the user list.
        swipeRefreshLayout_yh.setVisibility(View.GONE);

        // Stores the level at the breadcrumb count, replacing that level and any deeper ones.
        int level = headList.size();
        if (level < dataList.size()) {
            dataList.subList(level, dataList.size()).clear();
        }
        dataList.add(list);
        arrayListCurrent.clear();
        arrayListCurrent.addAll(list);
        sbglDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void showYHList(int pageNoback, List<GLYHentity> list) {
        // The returned page number is stored as the page that the next load-more will ask for.
        pageNoIndex = pageNoback;
        // A returned page number of 2 is handled as a fresh result, so the list is replaced
        // instead of appended and paging is re-armed.
        if (pageNoback == 2) {
            //重新刷新或全新搜索
            canloadMore = true;
            yharrayList.clear();
            swipeRefreshLayout.setVisibility(View.GONE);
            swipeRefreshLayout_yh.setVisibility(View.VISIBLE);


            yharrayList.addAll(list);
            glyhDataAdapter.notifyDataSetChanged();
            // An empty first page shows the zwsj placeholder in place of the user list.
            if (yharrayList.size() == 0) {
                zwsj.setVisibility(View.VISIBLE);
                swipeRefreshLayout_yh.setVisibility(View.GONE);
            } else {
                zwsj.setVisibility(View.GONE);
                swipeRefreshLayout_yh.setVisibility(View.VISIBLE);
            }
        } else {
            //加载更多
            if (list == null || list.size()==0) {
                // An empty or null page only shows a toast, and the list stays as it was.
                T.showToastSafe("没有更多数据");
                return;
            }
            // This is the only place that re-arms paging after a load-more. An empty or null page
            // returns before it, so canloadMore stays false and scrolling stops asking for pages
            // until a page-1 reply sets it back to true.
            canloadMore = true;
            swipeRefreshLayout.setVisibility(View.GONE);
            swipeRefreshLayout_yh.setVisibility(View.VISIBLE);

            yharrayList.addAll(list);
            glyhDataAdapter.notifyDataSetChanged();
            if (yharrayList.size() == 0) {
                zwsj.setVisibility(View.VISIBLE);
                swipeRefreshLayout_yh.setVisibility(View.GONE);
            } else {
                zwsj.setVisibility(View.GONE);
                swipeRefreshLayout_yh.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates one breadcrumb item with the given name; callers add it to bt_content and attach
     * any click handling.
     */
    public LinearLayout getLinearLayout(String name) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.qytitle_item, null);
        TextView textView = (TextView) linearLayout.findViewById(R.id.tv_name);
        textView.setText(name);
        return linearLayout;
    }

    /**
     * Same item layout as getLinearLayout, but with the R.id.image view hidden, used for the
     * leading label.
     */
    public LinearLayout getLinearLayout1(String name) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.qytitle_item, null);
        TextView textView1 = (TextView) linearLayout.findViewById(R.id.image);
        TextView textView = (TextView) linearLayout.findViewById(R.id.tv_name);
        textView1.setVisibility(View.GONE);
        textView.setText(name);
        return linearLayout;
    }
    /**
     * An Enter key-down anywhere on the screen runs the search and is consumed by returning true;
     * all other keys go through normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // 利用回车监听完成搜索
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏键盘
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
            String keyword = sb_number.getText().toString().trim();
            PreferenceUtils.getInstance(YHLBActivity.this).setString("keyword",keyword);

            // Every new search starts from page 1 of the chosen area.
            sBGLPresenter.getlist(areaId,keyword,1);
            return true;
        }
        return super.dispatchKeyEvent(event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the stored keyword keeps a later opening of this screen from starting with the
        // old filter.
        PreferenceUtils.getInstance(YHLBActivity.this).setString("keyword","");

    }
}
