/*
 * Screen for reading mechanical water and gas meters by hand in one area, taken from the "areaId"
 * intent extra. onCreate loads the area's meters through getReadMeterData, which splits them by
 * getHasReadMeter into a read list and an unread list, each with its own current position. The
 * header panel in headView shows the current record of the selected tab. From there the user steps
 * through records, or saves an end code to the server. The user can instead open
 * ManualPurchaseActivity with that code. A search swaps both lists for result lists and keeps the
 * full lists and positions in the all* fields, which showAllMeters puts back.
 */
package com.melteren.watermeter.manager.activity.mechanics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.ReadMeterAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.QueryMeterReadState;
import com.melteren.watermeter.bean.ReadMeterList;
import com.melteren.watermeter.bean.RequestSaveMeterData;
import com.melteren.watermeter.bean.SaveMeterDataResult;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.search.EditChangedListener;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.PopUpUtil;
import com.melteren.watermeter.utils.ScreenUtil;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class ManualReadMeterActivity extends BaseActivity {

    /**
     * Codes for the field the search text is sent in; search() switches on queryTerm, and the
     * popup items in showPop set it to one of these.
     */
    public static final int QUERY_NAME = 0;
    public static final int QUERY_METER_NO = 1;
    public static final int QUERY_ADDRESS = 2;
    /**
     * These detail-panel views, and etEndCode, belong to headView and are looked up in init rather
     * than bound by ButterKnife.
     */
    TextView tvUserName;
    TextView tvMeterNum;
    TextView tvAddress;
    TextView tvStartCode;
    TextView tvMonthUse;
    TextView tvPre;
    TextView tvNext;
    TextView tvSave;
    TextView tvPay;
    @BindView(R.id.imgLeft)
    ImageView imgLeft;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.rvRead)
    RecyclerView rvRead;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.imgSearch)
    ImageView imgSearch;
    EditText etEndCode;
    /**
     * 搜索框左边选择的类型 初始为 name
     */
    private int queryTerm;
    private PopupWindow popupWindow;
    private int popWidth;
    private int popHeight;
    private int offsetX;
    private int offsetY;
    private View headView;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    /**
     * True while the read tab (rb1) is selected; it decides which list and position click,
     * submitData, setAdapter and the item click listener work on.
     */
    private boolean isRead;
    private int areaId;
    private List<ReadMeterList.ReResult> mData;
    /**
     * Outside a search, readData and unReadData are the same list objects as allReadData and
     * allUnReadData, so a change through one shows in the other; during a search they are separate
     * lists of result records.
     */
    private List<ReadMeterList.ReResult> readData; //已抄表的数据
    private List<ReadMeterList.ReResult> unReadData; //未抄表的数据

    /**
     * The full lists, kept untouched by a search's results so showAllMeters can put them back.
     */
    private List<ReadMeterList.ReResult> allReadData; //搜索前已抄表的数据
    private List<ReadMeterList.ReResult> allUnReadData; //搜索前未抄表的数据

    /**
     * Each tab keeps its own index of the record shown in the panel, so switching tabs returns to
     * the record last shown there.
     */
    private int readCurrentPos; //已抄表当前数据的postion
    private int unReadCurrentPos; //未抄表当前数据的postion

    /**
     * Snapshot of the two positions taken by search(), restored by showAllMeters.
     */
    private int allReadCurrentPos; //搜索前已抄表当前数据的postion
    private int allUnReadCurrentPos; //搜索前未抄表当前数据的postion

    /**
     * Both are computed in submitData from the panel's start code and the typed end code.
     */
    private int startCode; //上期表码
    private int monthUse; //本月用量
    /**
     * Set by search() before its request, so the response handler in getReadMeterData builds fresh
     * result lists instead of filling the full lists.
     */
    private boolean isSearch;

    private ReadMeterAdapter adapter;
    private LinearLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_read_meter);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .fitsSystemWindows(true)
                .init();
        // init must run first: it reads areaId, which the request below uses, and creates the
        // lists that the response fills.
        init();
        
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        QueryMeterReadState queryMeterReadState = new QueryMeterReadState();
        queryMeterReadState.setUserId(userInfo.getUserId());
        queryMeterReadState.setToken(userInfo.getToken());
        QueryMeterReadState.ReParam reParam = new QueryMeterReadState.ReParam();
        reParam.setAreaId(areaId);

        // Only the two mechanical meter types are requested.
        List<Integer> list = new ArrayList<>();
        list.add(Constant.MECHANICS_WATER_METER);
        list.add(Constant.MECHANICS_GAS_METER);
        reParam.setOnMeterTypes(list);
        queryMeterReadState.setReParam(reParam);
        getReadMeterData(queryMeterReadState);
    }

    private void init() {
        // -1 when the extra is missing; it is sent to the server as is.
        areaId = getIntent().getIntExtra("areaId", -1);
        isRead = true;

        readData = new ArrayList<>();
        unReadData = new ArrayList<>();

        allReadData = new ArrayList<>();
        allUnReadData = new ArrayList<>();

        // Popup size and offsets converted once from dp to pixels for showPop.
        popWidth = ScreenUtil.dpToPxInt(this, 112);
        popHeight = ScreenUtil.dpToPxInt(this, 134);
        offsetX = ScreenUtil.dpToPxInt(this, 6);
        offsetY = ScreenUtil.dpToPxInt(this, 2);

        // Inflated without a parent because setAdapter adds it to the list as the adapter's
        // header.
        headView = LayoutInflater.from(mContext).inflate(R.layout.head_rv_read, null);
        tvUserName = (TextView) headView.findViewById(R.id.tvUserName);
        tvMeterNum = (TextView) headView.findViewById(R.id.tvMeterNum);
        tvAddress = (TextView) headView.findViewById(R.id.tvAddress);
        tvStartCode = (TextView) headView.findViewById(R.id.tvStartCode);
        etEndCode = (EditText) headView.findViewById(R.id.etEndCode);
        tvMonthUse = (TextView) headView.findViewById(R.id.tvMonthUse);
        tvPre = (TextView) headView.findViewById(R.id.tvPre);
        tvNext = (TextView) headView.findViewById(R.id.tvNext);
        tvSave = (TextView) headView.findViewById(R.id.tvSave);
        tvPay = (TextView) headView.findViewById(R.id.tvPay);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false lets the editor's default handling of the action still run after
                // search().
                return false;
            }
        });

        etSearch.addTextChangedListener(new EditChangedListener(new EditChangedListener.CallBack() {
            @Override
            public void searchAll() {
                // Only acts while a search is active; otherwise the full lists are already shown.
                if (isSearch) {
                    showAllMeters();
                }
            }
        }));
        
        rg = (RadioGroup) headView.findViewById(R.id.rg);
        rb1 = (RadioButton) headView.findViewById(R.id.rb1);
        rb2 = (RadioButton) headView.findViewById(R.id.rb2);
        // Switching tabs shows the other list and that tab's own current record.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                L.i("checkedId = " + checkedId);
                if (checkedId == R.id.rb1) {
                    isRead = true;
                    adapter.setNewData(readData);
                    // An empty tab clears the panel so it does not keep showing a record from the
                    // other tab.
                    if (readData.size() == 0) {
                        clearAll();
                    } else {
                        // The check guards against a stored position beyond the list, e.g. after
                        // the list was replaced by smaller search results.
                        if (readCurrentPos < readData.size()) {
                            fillDataToView(readData.get(readCurrentPos));
                        }
                    }
                } else {
                    isRead = false;
                    adapter.setNewData(unReadData);
                    if (unReadData.size() == 0) {
                        clearAll();
                    } else {
                        if (unReadCurrentPos < unReadData.size()) {
                            fillDataToView(unReadData.get(unReadCurrentPos));
                        }
                    }
                }
            }
        });
        
    }

    @OnClick({R.id.imgLeft, R.id.tvName, R.id.imgSearch, R.id.tvSave})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgLeft:
                finish();
                break;
            case R.id.tvName:
                showPop();
                break;
            case R.id.imgSearch:
                search();
                break;
        }
    }

    /**
     * Empty text acts as "show all"; any other text starts a server search in the field chosen by
     * queryTerm.
     */
    public void search() {
        String searchText = etSearch.getText().toString();
        if (!TextUtils.isEmpty(searchText)) {
            isSearch = true;

            // Positions are copied before the request because the search response resets
            // readCurrentPos and unReadCurrentPos to 0.
            allReadCurrentPos = readCurrentPos;
            allUnReadCurrentPos = unReadCurrentPos;
            
            UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
            QueryMeterReadState queryMeterReadState = new QueryMeterReadState();
            queryMeterReadState.setUserId(userInfo.getUserId());
            queryMeterReadState.setToken(userInfo.getToken());
            QueryMeterReadState.ReParam reParam = new QueryMeterReadState.ReParam();
            // Only the chosen field is set; unlike the load in onCreate, this request carries no
            // area or meter types.
            switch (queryTerm) {
                case QUERY_NAME:
                    reParam.setUserName(searchText);
                    break;
                case QUERY_METER_NO:
                    reParam.setMeterNo(searchText);
                    break;
                case QUERY_ADDRESS:
                    reParam.setAddress(searchText);
                    break;
                
            }
            queryMeterReadState.setReParam(reParam);
            getReadMeterData(queryMeterReadState);

            
        } else {
            showAllMeters();
        }
        // The keyboard is hidden in both branches.
        hiddenKeyBoard(etSearch);
    }

    /**
     * Leaves the search: the full lists and their positions come back, and the current record is
     * shown again.
     */
    private void showAllMeters() {
        isSearch = false;
        readData = allReadData;
        unReadData = allUnReadData;
        
        readCurrentPos = allReadCurrentPos;
        unReadCurrentPos = allUnReadCurrentPos;
        
        // setAdapter shows record 0 of the chosen list, so the restored record is filled in right
        // after it and replaces it.
        setAdapter();
        if (isRead) {
            if (readCurrentPos < readData.size()) {
                fillDataToView(readData.get(readCurrentPos));
            }
        } else {
            if (unReadCurrentPos < unReadData.size()) {
                fillDataToView(unReadData.get(unReadCurrentPos));
            }
        }
    }

    /**
     * Handles the header's previous, next, save and pay ids; previous and next move the selected
     * tab's position and do nothing on an empty list.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvPre: //上一条
                if (isRead) {
                    if (readData.size() == 0) {
                        return;
                    }
                    
                    // At the first record the position stays 0 and only a toast is shown.
                    if (readCurrentPos == 0) {
                        ToastUtil.showShortToast(getString(R.string.currentIsFirst));
                        return;
                    }
                    readCurrentPos--;
                    fillDataToView(readData.get(readCurrentPos));
                } else {
                    if (unReadData.size() == 0) {
                        return;
                    }

                    if (unReadCurrentPos == 0) {
                        ToastUtil.showShortToast(getString(R.string.currentIsFirst));
                        return;
                    }
                    unReadCurrentPos--;
                    fillDataToView(unReadData.get(unReadCurrentPos));
                }
                break;
            case R.id.tvNext: //下一条
                if (isRead) {
                    if (readData.size() == 0) {
                        return;
                    }
                    
                    // With 4 records, position 3 is the last, so next only shows a toast.
                    if (readCurrentPos == readData.size() - 1) {
                        ToastUtil.showShortToast(getString(R.string.currentIsLast));
                        return;
                    }
                    readCurrentPos++;
                    fillDataToView(readData.get(readCurrentPos));
                } else {
                    if (unReadData.size() == 0) {
                        return;
                    }

                    if (unReadCurrentPos == unReadData.size() - 1) {
                        ToastUtil.showShortToast(getString(R.string.currentIsLast));
                        return;
                    }
                    unReadCurrentPos++;
                    fillDataToView(unReadData.get(unReadCurrentPos));
                }
                break;
            case R.id.tvSave: //保存
                submitData(false);
                break;
            case R.id.tvPay: //购水
                submitData(true);
                break;
        }
    }

    /**
     * Saves or buys for the selected tab's current record; when that tab's list is empty nothing
     * happens.
     */
    private void submitData(boolean isPurchase) {
        if (isRead) {
            if (readData.size() == 0) {
                return;
            }
        } else {
            if (unReadData.size() == 0) {
                return;
            }
        }
        try {
            String startCodeText = tvStartCode.getText().toString();
            String endCodeText = etEndCode.getText().toString();
            if (TextUtils.isEmpty(endCodeText)) {
                ToastUtil.showShortToast(getString(R.string.pleaseInputEndCode));
                return;
            }
            
            int endCode;
            // The end code must be a whole number: "135" parses, "135.5" fails and shows a toast.
            try {
                endCode = Integer.parseInt(endCodeText);
            } catch (Exception e) {
                ToastUtil.showShortToast(getString(R.string.endCodeErrorTryAgainLater));
                return;
            }
            // The start code text may be decimal; the cast truncates, so "120.7" becomes 120. If
            // parsing fails, the method returns without a message.
            try {
                startCode = (int) Double.parseDouble(startCodeText);
            } catch (Exception e) {
                return;
            }
            
            // Example: end 135 minus start 120 gives 15; an end code of 110 gives -10 and is
            // rejected below.
            monthUse = endCode - startCode;
            
            if (monthUse < 0) {
                ToastUtil.showShortToast(getString(R.string.montUserNeedGreaterThanZero));
                return;
            }
            
            tvMonthUse.setText(String.valueOf(monthUse));
            
            ReadMeterList.ReResult reResult;
            // A record that was already read is updated in place and keeps its position.
            if (isRead) { //选中已抄
                if (readCurrentPos >= readData.size()) {
                    return;
                }
                reResult = readData.get(readCurrentPos);
                reResult.setCurMonthECode(String.valueOf(endCodeText));
                reResult.setThisMonthAmount(String.valueOf(monthUse));
                adapter.notifyDataSetChanged();
            } else { //选中未抄
                if (unReadCurrentPos >= unReadData.size()) {
                    return;
                }
                // An unread record is marked read, removed from the unread list and put first in
                // the read list; outside a search these are the full lists, so they change too.
                reResult = unReadData.get(unReadCurrentPos);
                reResult.setHasReadMeter(1);
                unReadData.remove(unReadCurrentPos);
                
                reResult.setCurMonthECode(String.valueOf(endCodeText));
                reResult.setThisMonthAmount(String.valueOf(monthUse));
                readData.add(0, reResult);
                // Search results are separate objects from the full lists, so the matching record
                // is found by user number and moved there as well. If it sat before the saved
                // position, that position drops by one to keep the same record: saved 5, removed
                // at 2, becomes 4.
                if (isSearch) { //同步搜索前的数据
                    for (int i = 0; i < allUnReadData.size(); i++) {
                        ReadMeterList.ReResult item = allUnReadData.get(i);
                        if (String.valueOf(item.getUserNo()).equals(String.valueOf(reResult.getUserNo()))) {
                            item.setHasReadMeter(1);
                            item.setCurMonthECode(String.valueOf(endCodeText));
                            item.setThisMonthAmount(String.valueOf(monthUse));
                            allUnReadData.remove(i);
                            allReadData.add(0, item);
                            if (allUnReadCurrentPos > i) {
                                allUnReadCurrentPos--;
                            }
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // After the removal the position points at the record that followed the saved one;
                // if the saved record was last it steps back, e.g. size 3 at position 2 becomes
                // size 2 at position 1.
                int size = unReadData.size();
                if (size == 0) {  //未抄表全部抄完了
                    unReadCurrentPos = 0;
                    clearAll();
                } else {
                    if (unReadCurrentPos >= size) {
                        unReadCurrentPos--;
                    }
                    fillDataToView(unReadData.get(unReadCurrentPos));
                }
            }

            // Purchase only passes the user number and end code on to ManualPurchaseActivity; no
            // save request is sent on this path.
            if (isPurchase) { //购水
                Intent intent = new Intent(mContext, ManualPurchaseActivity.class);
                intent.putExtra("meterNo", reResult.getUserNo());
                intent.putExtra("endCode", String.valueOf(endCode));
                startActivity(intent);
            } else {
                // The local lists were already updated above; the callbacks only report the
                // server's outcome in toasts.
                showProgressDialog();
                UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
                RequestSaveMeterData requestSaveMeterData = new RequestSaveMeterData();
                requestSaveMeterData.setUserId(userInfo.getUserId());
                requestSaveMeterData.setToken(userInfo.getToken());
                RequestSaveMeterData.ReParam reParam = new RequestSaveMeterData.ReParam();
                reParam.setMeterNo(reResult.getUserNo());
                reParam.setIsReadMeter(0);
                reParam.setTired_measurement(String.valueOf(endCode));
                requestSaveMeterData.setReParam(reParam);


                HttpUtils.doPost(URLManager.READ_METER_INFO, requestSaveMeterData.toJsonString(), SaveMeterDataResult.class, new MyCallBack<SaveMeterDataResult>() {

                    @Override
                    public void onSuccess(SaveMeterDataResult data) {
                        hideProgressDialog();
                        // A retCode of "0" counts as success; any other code shows the server's
                        // message.
                        if ("0".equals(data.getRetCode())) {
                            ToastUtil.showShortToast(getString(R.string.dataSaveSuccess));
                        } else {
                            ToastUtil.showShortToast(data.getRetMsg());
                        }
                    }

                    @Override
                    public void onParserFail(String json) {
                        hideProgressDialog();
                        ToastUtil.showShortToast(getString(R.string.dataUpdateError));
                    }

                    @Override
                    public void onFail(String msg) {
                        hideProgressDialog();
                        ToastUtil.showShortToast(getString(R.string.dataUpdateFail));
                    }
                });
            }

        } catch (Exception e) {
            // Any other exception in this method is only printed, with no toast.
            e.printStackTrace();
        }
    }

    /**
     * Empties every field of the panel; used when the shown list has no records.
     */
    private void clearAll() {
        tvUserName.setText("");
        tvMeterNum.setText("");
        tvAddress.setText("");
        tvStartCode.setText("");
        etEndCode.setText("");
        tvMonthUse.setText("");
    }

    /**
     * An empty last-month code is shown as "0". For a read record the stored end code is cut to an
     * integer via a double parse, so "135.0" shows as "135"; an unread record leaves end code and
     * usage blank for input.
     */
    private void fillDataToView(ReadMeterList.ReResult reResult) {
        tvUserName.setText(reResult.getUserName());
        tvMeterNum.setText(String.valueOf(reResult.getUserNo()));
        tvAddress.setText(reResult.getAddress());

        String lastMonthECode = reResult.getLastMonthECode();
        if (TextUtils.isEmpty(lastMonthECode)) {
            tvStartCode.setText("0");
        } else {
            tvStartCode.setText(lastMonthECode);
        }
        
        //已抄表
        if (reResult.getHasReadMeter() == 1) {
            String curMonthECode = reResult.getCurMonthECode();
            if (TextUtils.isEmpty(curMonthECode)) {
                etEndCode.setText("0");
            } else {
                etEndCode.setText(String.valueOf((int) Double.parseDouble(curMonthECode)));
            }

            String thisMonthAmount = reResult.getThisMonthAmount();
            if (TextUtils.isEmpty(thisMonthAmount)) {
                tvMonthUse.setText("0");
            } else {
                tvMonthUse.setText(thisMonthAmount);
            }
            
        } else {
            etEndCode.setText("");
            tvMonthUse.setText("");
        }
        
    }

    /**
     * The popup is built on first use; later calls call PopUpUtil.backgroundAlpha with 0.6f and
     * show the same window again below tvName.
     */
    private void showPop() {
        if (popupWindow == null) {
            popupWindow = PopUpUtil.showPop(this, R.layout.pop_search_item, new PopUpUtil.PopListener() {
                @Override
                public void setSizeAndLocation(PopupWindow popupWindow) {
                    popupWindow.setWidth(popWidth);
                    popupWindow.setHeight(popHeight);
                    popupWindow.setAnimationStyle(R.style.popup_window_anim);
                    popupWindow.showAsDropDown(tvName, offsetX, offsetY, Gravity.TOP | Gravity.END);
                }

                @Override
                public void setPopListeners(View view) {
                    TextView tvSearchName = (TextView) view.findViewById(R.id.tvSearchName);
                    TextView tvSearchMeterNum = (TextView) view.findViewById(R.id.tvSearchMeterNum);
                    TextView tvSearchAddress = (TextView) view.findViewById(R.id.tvSearchAddress);

                    tvSearchName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvName.setText(R.string.name);
                            queryTerm = QUERY_NAME;
                            popupWindow.dismiss();
                        }
                    });

                    tvSearchMeterNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvName.setText(R.string.meterNo1);
                            queryTerm = QUERY_METER_NO;
                            popupWindow.dismiss();
                        }
                    });

                    tvSearchAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvName.setText(R.string.address);
                            queryTerm = QUERY_ADDRESS;
                            popupWindow.dismiss();
                        }
                    });
                }
            });
        } else {
            PopUpUtil.backgroundAlpha(this, 0.6f);
            popupWindow.showAsDropDown(tvName, offsetX, offsetY, Gravity.TOP | Gravity.END);
        }
    }

    /**
     * Shared by the first load and by search; isSearch decides whether the response fills the full
     * lists or new result lists.
     */
    private void getReadMeterData(QueryMeterReadState queryMeterReadState) {
        showProgressDialog();
        HttpUtils.doPost(URLManager.GET_OPERATOR_USERS, queryMeterReadState.toJsonString(), ReadMeterList.class, new MyCallBack<ReadMeterList>() {
            @Override
            public void onSuccess(ReadMeterList readMeterList) {
                hideProgressDialog();
                if ("0".equals(readMeterList.getRetCode())) {
                    List<ReadMeterList.ReResult> list = readMeterList.getReadDataList();
                    if (list == null || list.size() == 0) {
                        // Only a search gets a "not found" toast. Both tabs become empty, and the
                        // list stays visible with its header.
                        if (isSearch) { //点击搜索按钮的时候才有提示
                            ToastUtil.showShortToast(getString(R.string.notSearchThisUser));

                            unReadData = new ArrayList<>();
                            readData = new ArrayList<>();

                            rvRead.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            setAdapter();
                        } else {
                            // An empty first load hides the list and shows emptyView instead.
                            rvRead.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            ToastUtil.showShortToast(getString(R.string.thisAreaNoUser));
                        }
                    } else {
                        if (isSearch) { //搜索
                            // Search results go into new lists, and both positions start at the
                            // first result.
                            unReadData = new ArrayList<>();
                            readData = new ArrayList<>();

                            readCurrentPos = 0;
                            unReadCurrentPos = 0;
                        } else {
                            // The first load fills the full lists directly, so the shown lists
                            // alias them.
                            unReadData = allUnReadData;
                            readData = allReadData;
                        }
                        // A hasReadMeter of 0 puts a record in the unread list; any other value
                        // puts it in the read list.
                        for (ReadMeterList.ReResult reResult : list) {
                            if (isSearch) { //搜索
                                if (reResult.getHasReadMeter() == 0) { //未抄表
                                    unReadData.add(reResult);
                                } else { //已抄表
                                    readData.add(reResult);
                                }
                            } else {
                                if (reResult.getHasReadMeter() == 0) { //未抄表
                                    allUnReadData.add(reResult);
                                    unReadData = allUnReadData;
                                } else { //已抄表
                                    allReadData.add(reResult);
                                    readData = allReadData;
                                    L.e("lastCode =" + reResult.getLastMonthECode());
                                }
                            }
                        }
                        // setAdapter shows the selected tab's list and puts its first record in
                        // the panel.
                        setAdapter();
                    }
                } else {
                    // A non-zero retCode shows the server's message and leaves the lists
                    // unchanged.
                    ToastUtil.showShortToast(readMeterList.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String json) {
                // A parse or network failure only hides the dialog; the lists stay as they were.
                hideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Points the list at the selected tab's data. The first call also creates the adapter, layout
     * manager, header and item click listener; each call fills the panel with record 0 when there
     * is one.
     */
    private void setAdapter() {
        if (isRead) {
            mData = readData;
        } else {
            mData = unReadData;
        }
        if (adapter == null) {
            adapter = new ReadMeterAdapter(mData);
            manager = new LinearLayoutManager(mContext);
            rvRead.setLayoutManager(manager);
            rvRead.setAdapter(adapter);
            adapter.addHeaderView(headView);
            // A tapped row becomes the tab's current record, and the list scrolls to the top so
            // the header with the panel comes into view.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                if (isRead) {
                    readCurrentPos = position;
                    fillDataToView(readData.get(position));
                } else {
                    fillDataToView(unReadData.get(position));
                    unReadCurrentPos = position;
                }

                MoveToPosition(0);
            });

            if (mData.size() > 0) {
                fillDataToView(mData.get(0));
            }
        } else {
            adapter.setNewData(mData);
            if (mData.size() > 0) {
                fillDataToView(mData.get(0));
            }
        }
    }

    /**
     * If item n is at or above the first visible item, or below the last, scrollToPosition brings
     * it in. If it is on screen, the list scrolls by its top offset to move it to the top: first
     * 3, last 8, n 5 uses child 2.
     */
    public void MoveToPosition(int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            rvRead.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = rvRead.getChildAt(n - firstItem).getTop();
            rvRead.scrollBy(0, top);
        } else {
            rvRead.scrollToPosition(n);
        }
    }
}
