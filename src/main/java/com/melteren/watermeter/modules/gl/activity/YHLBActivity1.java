/*
 * Lets the user drill down through a tree of areas and then search and page through a list of
 * users for a chosen area. Area levels are requested with GLPresenter.getAreas and displayed by
 * showList, which keeps a stack of loaded levels in dataList next to the breadcrumb entries in
 * headList; tapping a crumb calls resetData to trim both stacks back to that depth. User pages are
 * requested with getlist and displayed by showYHList, where pageNoIndex and canloadMore decide
 * when a bottom-of-list scroll may ask for more. The search keyword is kept in PreferenceUtils
 * under "keyword" so paging reuses the last search, and onDestroy empties it.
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

import com.melteren.watermeter.JxcbActivity;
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

public class YHLBActivity1 extends BaseActivity implements GLContract.View{
    /**
     * Backs the area adapter and holds the level now on screen; the add-user button reads the
     * agent of its first entry.
     */
    private List<GLQYentity> arrayListCurrent = new ArrayList<>();
    /**
     * User rows shown by glyhDataAdapter; a first-page result replaces them and later pages
     * append.
     */
    private List<GLYHentity> yharrayList = new ArrayList<>();
    private List<GLYHentity> dataListAll = new ArrayList<>();

    /**
     * Stack of loaded area levels: index 0 is the root level loaded for pid "0", and index n holds
     * the children of the n-th crumb, so after a load it has one entry more than headList.
     */
    private List<List<GLQYentity>> dataList = new ArrayList<>();

    /**
     * Breadcrumb entries; each id is the crumb's 1-based position as a string, fixed when pushed,
     * and resetData uses it as the depth to trim to.
     */
    private List<Headentity> headList = new ArrayList<>();
    private LinearLayout bt_content;
    private TextView tv_layer_head;
    private ListView lv,lv_yh;
    private GLDataAdapter sbglDataAdapter;
    private GLYHDataAdapter glyhDataAdapter;
    /**
     * Next user page to request; showYHList overwrites it with the page number handed back.
     */
    private int pageNoIndex = 1;
    /**
     * Parent id of the area level last shown; starts at "0", and onResume reloads that level.
     */
    private String pid = "0";
    /**
     * Blocks repeated bottom-of-list requests. It is cleared before a page request and set again
     * when a first page or a non-empty later page comes back.
     */
    private boolean canloadMore = true;

    private GLPresenter sBGLPresenter;
    private EditText sb_number;
    private LinearLayout ll_backLayout;
    private TextView qd,qx;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout yh_title,zwsj;
    private LinearLayout navigation_user_layout;
    private ImageView navigation_user;
    /**
     * Id of the last leaf area tapped; it stays null until a leaf is tapped, and every user-list
     * request and the add-user screen use it.
     */
    private String areaId;
    /**
     * Containers of the area list and the user list; showList and showYHList switch which one is
     * visible.
     */
    private SwipeRefreshLayout swipeRefreshLayout,swipeRefreshLayout_yh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhlb);

        initView();
    }
    private void initView() {
        // The presenter is created and attached before any listener is set, so onResume's getAreas
        // and every handler below find it ready.
        sBGLPresenter = new GLPresenter();
        sBGLPresenter.attachToView(this);
        sBGLPresenter.subscribe();
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);

        qd = (TextView) findViewById(R.id.qd);
        qx = (TextView) findViewById(R.id.qx);
        sb_number = (EditText) findViewById(R.id.sb_number);
        zwsj = (LinearLayout) findViewById(R.id.zwsj);
        // Search and cancel buttons show only while the box holds text; spaces alone count,
        // because the text is not trimmed here.
        sb_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")){
                    qd.setVisibility(View.VISIBLE);
                    qx.setVisibility(View.VISIBLE);
                }else {
                    qd.setVisibility(View.GONE);
                    qx.setVisibility(View.GONE);
                }
            }
        });
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is saved before the request so later bottom-of-list loads repeat
                // this search; a new search always starts at page 1.
                String keyword = sb_number.getText().toString().trim();
                PreferenceUtils.getInstance(YHLBActivity1.this).setString("keyword", keyword);
                sBGLPresenter.getlist(areaId,keyword,1);
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box and then reading it back stores an empty keyword and reloads
                // page 1 of all users for the area.
                sb_number.setText("");
                String keyword = sb_number.getText().toString().trim();
                PreferenceUtils.getInstance(YHLBActivity1.this).setString("keyword", keyword);
                sBGLPresenter.getlist(areaId,keyword,1);
            }
        });
        lv = (ListView) findViewById(R.id.lv);
        lv_yh = (ListView) findViewById(R.id.lv_yh);
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ll_backLayout.setVisibility(View.VISIBLE);
        navigation_user_layout = (LinearLayout) findViewById(R.id.navigation_user_layout);
        bt_content = (LinearLayout) findViewById(R.id.bt_content);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.title);
        yh_title = (LinearLayout) findViewById(R.id.yh_title) ;
        navigation_user = (ImageView) findViewById(R.id.navigation_user);
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigation_user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agent passed on is taken from the first entry of the current area level.
                Intent intent = new Intent(YHLBActivity1.this, YHADDActivity.class);
                intent.putExtra("areaId",areaId);
                intent.putExtra("agent",""+arrayListCurrent.get(0).getAgent());
                startActivity(intent);
            }
        });
        tv_layer_head.setText("用户");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.qyll);
        swipeRefreshLayout_yh = (SwipeRefreshLayout) findViewById(R.id.yhll);
        swipeRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling the area list reloads the level whose parent is pid.
                sBGLPresenter.getAreas(pid);
            }
        });
        swipeRefreshLayout_yh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling the user list drops the search: box and stored keyword are emptied,
                // paging restarts at 1 and loading is reopened.
                sb_number.setText("");
                pageNoIndex = 1;
                canloadMore = true;
                PreferenceUtils.getInstance(YHLBActivity1.this).setString("keyword", "");
                sBGLPresenter.getlist(areaId,"",pageNoIndex);
            }
        });
        lv_yh.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked on each scroll-state change rather than every scroll frame; canloadMore
                // is cleared before the request so further state changes while it is out start no
                // second one.
                if (isBottom()) {
                    if (canloadMore) {
                        canloadMore = false;
                        // The stored keyword is used instead of the box text and written back into
                        // the box, so the box matches the list being extended.
                        String keyword = PreferenceUtils.getInstance(YHLBActivity1.this).getString("keyword");
                        sb_number.setText(keyword);
                        sBGLPresenter.getlist(areaId,keyword,pageNoIndex);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        sbglDataAdapter = new GLDataAdapter(arrayListCurrent,this);
        lv.setAdapter(sbglDataAdapter);

        glyhDataAdapter = new GLYHDataAdapter(yharrayList,this);
        lv_yh.setAdapter(glyhDataAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A non-leaf area pushes a crumb and opens its children; for example, at the root
                // headList is empty and dataList holds one level, the tap makes headList 1 long,
                // and showList then finds dataList no longer than headList and appends, giving two
                // levels.
                if (arrayListCurrent.get(position).isHasChildren()){
                    Headentity hd = new Headentity();
                    hd.setId(""+(headList.size()+1));
                    hd.setName(arrayListCurrent.get(position).getName());
                    hd.setAreaId(arrayListCurrent.get(position).getId());
                    headList.add(hd);
                    LinearLayout linearLayout = getLinearLayout(arrayListCurrent.get(position).getName());
                    bt_content.addView(linearLayout);
                    // The crumb's click handler captures its own depth and area id, so tapping it
                    // later trims back to exactly this level.
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetData(Integer.parseInt(hd.getId()),hd.getAreaId());
                        }
                    });
                    sBGLPresenter.getAreas(arrayListCurrent.get(position).getId());
                }else {
                    Headentity hd = new Headentity();
                    hd.setId(""+(headList.size()+1));
                    hd.setName(arrayListCurrent.get(position).getName());
                    LinearLayout linearLayout = getLinearLayout(arrayListCurrent.get(position).getName());
                    areaId = arrayListCurrent.get(position).getId();
                    startActivity(new Intent(YHLBActivity1.this, JxcbActivity.class).putExtra("areaId",areaId));
                }
            }
        });
        lv_yh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
    /**
     * 是否滑动到了列表的底部
     */
    private boolean isBottom() {
        // True when the last adapter row is on screen; false when the list or its adapter is
        // missing.
        if (lv_yh != null && lv_yh.getAdapter() != null) {
            return lv_yh.getLastVisiblePosition() == (lv_yh.getAdapter().getCount() - 1);
        }
        return false;
    }
    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("返回Activity "+pid);

    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("返回Activity "+pid);
        // Runs on every return to the screen; since dataList is then longer than headList,
        // showList replaces the cached top level instead of pushing a new one.
        sBGLPresenter.getAreas(pid);
    }
    /**
     * Returns the display to the crumb at 1-based depth size. For example, with crumbs 1 to 3 and
     * four cached levels, tapping crumb 2 keeps crumbs 1 and 2 and levels 0 to 2, shows level 2
     * (the children of crumb 2's area), and the reload asked for here then replaces that level
     * through showList's rule.
     */
    public void resetData(int size,String areaId){
        sBGLPresenter.getAreas(areaId);
        List<Headentity> list = new ArrayList<>();
        List<List<GLQYentity>> listList = new ArrayList<>();
        arrayListCurrent.clear();
        bt_content.removeAllViews();
        // The crumb bar is rebuilt from scratch: a leading "区域:" label with its image view hidden,
        // then one view per kept crumb.
        LinearLayout linearLayout = getLinearLayout1("区域:");
        bt_content.addView(linearLayout);
        for (int i = 0;i<size;i++){
            list.add(headList.get(i));
            LinearLayout linearLayout1 = getLinearLayout(headList.get(i).getName());
            String id = headList.get(i).getId();
            String areaid = headList.get(i).getAreaId();
            bt_content.addView(linearLayout1);
            linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetData(Integer.parseInt(id),areaid);
                }
            });
        }
        // size+1 levels are kept: the root plus one per kept crumb, so dataList stays one longer
        // than headList.
        for (int i = 0;i<size+1;i++){
            listList.add(dataList.get(i));
        }
        headList.clear();
        dataList.clear();
        headList.addAll(list);
        dataList.addAll(listList);
        arrayListCurrent.addAll(dataList.get(size));
        sbglDataAdapter.notifyDataSetChanged();
        // Going back to a crumb means area browsing only, so the search box, user header and
        // add-user entry are hidden.
        sb_number.setVisibility(View.GONE);
        yh_title.setVisibility(View.GONE);
        navigation_user_layout.setVisibility(View.GONE);
        navigation_user.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(GLContract.Presenter presenter) {

    }

    /**
     * One loading flag drives both spinners, so both lists show it together.
     */
    @Override
    public void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout_yh.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout_yh.setRefreshing(false);
    }

    /**
     * Shows a loaded area level: the area list becomes visible, user rows are emptied, and pid is
     * recorded so onResume reloads the same level.
     */
    @Override
    public void showList(String pid,List<GLQYentity> list) {
        this.pid = pid;
        arrayListCurrent.clear();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        yharrayList.clear();
        swipeRefreshLayout_yh.setVisibility(View.GONE);
        // A newly loaded level is pushed onto dataList, a reload of the current level replaces it,
        // and resetData later trims this stack back to a crumb's depth.
        if (dataList.size() > headList.size()) {
            dataList.set(headList.size(), list);
        } else {
            dataList.add(list);
        }
        arrayListCurrent.clear();
        arrayListCurrent.addAll(list);
        sbglDataAdapter.notifyDataSetChanged();
    }

    /**
     * pageNoback is stored as the next page to request; for instance, if 3 comes back, the rows
     * are appended and the next bottom scroll asks for page 3.
     */
    @Override
    public void showYHList(int pageNoback, List<GLYHentity> list) {
        this.pageNoIndex = pageNoback;
        // A value of 2 is treated as a first page: rows are replaced and loading reopens even when
        // empty, with the zwsj placeholder shown in place of an empty list.
        if (pageNoback == 2) {
            canloadMore = true;
            yharrayList.clear();
            swipeRefreshLayout.setVisibility(View.GONE);
            swipeRefreshLayout_yh.setVisibility(View.VISIBLE);
            yharrayList.addAll(list);
            glyhDataAdapter.notifyDataSetChanged();
            if (yharrayList.size() == 0){
                zwsj.setVisibility(View.VISIBLE);
                swipeRefreshLayout_yh.setVisibility(View.GONE);
            }else {
                zwsj.setVisibility(View.GONE);
                swipeRefreshLayout_yh.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty or null later page only shows a toast and leaves canloadMore false, so
            // bottom scrolling stops until a first-page result or a pull refresh sets it again.
            if (list == null || list.size() == 0) {
                T.showToastSafe("没有更多数据");
            } else {
                canloadMore = true;
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout_yh.setVisibility(View.VISIBLE);
                yharrayList.addAll(list);
                glyhDataAdapter.notifyDataSetChanged();
                if (yharrayList.size() == 0){
                    zwsj.setVisibility(View.VISIBLE);
                    swipeRefreshLayout_yh.setVisibility(View.GONE);
                }else {
                    zwsj.setVisibility(View.GONE);
                    swipeRefreshLayout_yh.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    public void clearDate() {

    }

    @Override
    public void showToastMessage(String msg) {

    }

    @Override
    public void finishView() {

    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context the presenter works with.
        return this;
    }
    /**
     * Inflates one crumb view showing the given name; resetData and the area tap handler add it to
     * the crumb bar.
     */
    public LinearLayout getLinearLayout(String name) {

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout pwView = (LinearLayout) inflater.inflate(R.layout.qytitle_item, null);
        TextView tv_type = (TextView) pwView.findViewById(R.id.tv_name);
        tv_type.setText(name);
        return pwView;
    }
    /**
     * Same crumb view with its image view hidden, used for the leading label of the bar.
     */
    public LinearLayout getLinearLayout1(String name) {

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout pwView = (LinearLayout) inflater.inflate(R.layout.qytitle_item, null);
        TextView image = (TextView) pwView.findViewById(R.id.image);
        TextView tv_type = (TextView) pwView.findViewById(R.id.tv_name);
        image.setVisibility(View.GONE);
        tv_type.setText(name);
        return pwView;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter pressed anywhere on the screen hides the keyboard and runs the search from page 1;
        // the key-down is consumed, and the key-up goes on to the default handling.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
                }
                String keyword = sb_number.getText().toString().trim();
                PreferenceUtils.getInstance(YHLBActivity1.this).setString("keyword", keyword);
                sBGLPresenter.getlist(areaId,keyword,1);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying the stored keyword keeps a later instance of this screen from paging with an
        // old search.
        PreferenceUtils.getInstance(YHLBActivity1.this).setString("keyword", "");
    }
}
