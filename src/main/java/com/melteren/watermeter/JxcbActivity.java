/*
 * Shows a screen of meter-reading rows. It fetches page 1, up to 100 rows, for an area, month,
 * status and keyword, lists those rows, and shows the selected row's details in the text views
 * above the list. The row list `data` is shared with the list adapter, and `current` holds the
 * index of the row shown in detail. List taps and the previous/next buttons move that index, and
 * every successful fetch resets it to the position passed to getData. The month buttons, status
 * tabs and search box each change one filter and refetch, while saving sends a new end reading for
 * the current row and refetches on success.
 */
package com.melteren.watermeter;

import android.os.Bundle;
import com.melteren.watermeter.data.net.UrlConfig;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.melteren.watermeter.adapter.JxcbDataAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.data.entity.JxcbData;
import com.melteren.watermeter.util.Base64;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by the generated binding, so every view field is null until ButterKnife.bind
 * runs in onCreate.
 */
public class JxcbActivity extends BaseActivity implements View.OnClickListener {
    TextView title;
    LinearLayout back_layout;
    TextView yh;
    TextView bh;
    TextView address;
    TextView syzm;
    TextView byzm;
    TextView dyyl;
    TextView syh;
    TextView bc;
    TextView jf;
    TextView xyh;
    TextView line_ycb;
    TextView line_wcb;
    LinearLayout ycb;
    LinearLayout wcb;
    LinearLayout by;
    LinearLayout sy;
    TextView by_tv;
    TextView sy_tv;
    ListView lv;
    EditText sb_number;
    TextView qx;
    TextView qd;
    /**
     * The adapter receives this same list instance in init, so it is cleared and refilled in
     * place; calling notifyDataSetChanged then makes the list show the new rows.
     */
    List<JxcbData.BodyBean.DatasBean.RowsBean> data = new ArrayList<>();
    JxcbDataAdapter adapter;
    /**
     * month is the "yyyy-MM" string sent as the months filter; areaId comes from the launching
     * intent and is null if that extra is absent.
     */
    String areaId, keyword, month;
    /**
     * Status filter sent with each fetch; the tab handlers set it to "0" or "1", and submit's
     * success handler uses it to pick the refetch position.
     */
    String status = "0";
    /**
     * Index into data of the row shown in detail; each caller of setData also updates this index,
     * except the first fetch, which shows row 0 while it is still 0.
     */
    int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jxcb);
        // Binding must happen before init, which reads and wires the injected views.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Shows a progress dialog, signs the filter values, then sends a GET; on success it replaces
     * data, shows row posi and makes it current. Callers pass 0, except submit, which may pass the
     * current index.
     */
    private void getData(final String keyword, String months, String status, final int posi) {
        showProgressDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("areaId", areaId);
        map.put("keyword", keyword);
        map.put("months", months);
        map.put("pageNo", 1);
        map.put("pageSize", 100);
        map.put("status", status);
        // The signing input is built from the same six filter values that are sent as query
        // parameters below.
        String signContent = ToolKit.getSignContent(map);
        String sign = "";
        try {
            // If signing throws, the exception is only printed and the request is still sent with
            // whatever sign holds.
            sign = Base64.rsaSign(signContent, ToolKit.privateKey, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("月份" + months + "areaId==" + areaId);
        OkHttpUtils.get()
                .url(UrlConfig.host("http://service.example/api/orders/orders"))
                .addHeader("sign", sign)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("token", MainApplicaton.loginResultVBack.getUser().getToken())
                .addParams("areaId", "" + areaId)
                .addParams("keyword", keyword)
                .addParams("months", months)
                .addParams("pageNo", "1")
                .addParams("pageSize", "100")
                .addParams("status", "" + status)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("onError" + e.toString());
                        hideProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("onResponse" + response);
                        // Old rows are dropped before the new page is parsed, whether or not the
                        // response reports success.
                        data.clear();
                        hideProgressDialog();
                        JxcbData jxcbData = new Gson().fromJson(response, JxcbData.class);
                        if (jxcbData.isSuccess()) {
                            // setData runs only after the rows are added because it indexes data
                            // at posi, so posi must fall within the new page when that page is not
                            // empty.
                            data.addAll(jxcbData.getBody().getDatas().getRows());
                            setData(posi);
                            current = posi;
                            adapter.notifyDataSetChanged();
                        } else {
                            T.showToast(jxcbData.getMsg());
                        }
                    }
                });

    }

    /**
     * Fills the six detail views from the row at position, and blanks them when the list is empty
     * or that slot holds null; a non-empty list needs position to be in range.
     */
    private void setData(int position) {
        if (data.size() > 0) {
            if (data.get(position) != null) {
                // Concatenating with "" turns numeric or null values into strings; address is the
                // only value set directly.
                yh.setText("" + data.get(position).getUserinfo().getName());
                bh.setText("" + data.get(position).getUserCode());
                address.setText(data.get(position).getUserinfo().getAddress());
                syzm.setText("" + data.get(position).getStartCode());
                byzm.setText("" + data.get(position).getEndCode());
                dyyl.setText("" + data.get(position).getUseNum());
            } else {
                yh.setText("");
                bh.setText("");
                address.setText("");
                syzm.setText("");
                byzm.setText("");
                dyyl.setText("");
            }
        } else {
            yh.setText("");
            bh.setText("");
            address.setText("");
            syzm.setText("");
            byzm.setText("");
            dyyl.setText("");
        }
    }

    /**
     * Sets up the list, listeners and the first fetch; it runs once, from onCreate, after binding.
     */
    private void init() {
        // month starts at the current month, which matches the month used by the first fetch
        // below.
        month = getMonth();
        areaId = getIntent().getStringExtra("areaId");
        adapter = new JxcbDataAdapter(data, this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                current = position;
                setData(position);
            }
        });
        // The first load uses the current month, status "0" and whatever text the search box
        // holds, and shows row 0.
        getData(sb_number.getText().toString().trim(), getMonth(), status, 0);
        title.setText("机械抄表");
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JxcbActivity.this.finish();
            }
        });
        sy.setOnClickListener(this);
        by.setOnClickListener(this);
        ycb.setOnClickListener(this);
        wcb.setOnClickListener(this);
        syh.setOnClickListener(this);
        xyh.setOnClickListener(this);
        bc.setOnClickListener(this);
        sb_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear and confirm controls are visible only while the box has text.
                if (!s.toString().equals("")) {
                    qx.setVisibility(View.VISIBLE);
                    qd.setVisibility(View.VISIBLE);
                } else {
                    qx.setVisibility(View.GONE);
                    qd.setVisibility(View.GONE);
                }
            }
        });
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(sb_number.getText().toString().trim(), month, status, 0);
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box triggers afterTextChanged, which already hides both controls;
                // the fetch that follows sends an empty keyword.
                sb_number.setText("");
                qx.setVisibility(View.GONE);
                qd.setVisibility(View.GONE);
                getData(sb_number.getText().toString().trim(), month, status, 0);
            }
        });
        sb_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action refetches; returning false leaves other
                // actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getData(sb_number.getText().toString().trim(), month, status, 0);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns the previous calendar month as "yyyy-MM". Calendar.add rolls the year back, so in
     * January of year Y it returns "(Y-1)-12". Setting the day to 1 does not change the output,
     * since only the year and month are formatted.
     */
    private String getLastMonthFirst() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        //上个月
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DATE, 1);
        return sdf.format(c.getTime());
    }

    /**
     * Current month as "yyyy-MM", taken from the device clock and default time zone.
     */
    private String getMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(new Date());
    }

    @Override
    public void onClick(View v) {

        // The month and status handlers store the new filter in its field before refetching at row
        // 0, so later searches and the refresh after a save reuse it.
        switch (v.getId()) {
            case R.id.by:
                by_tv.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
                sy_tv.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
                month = getMonth();
                getData(sb_number.getText().toString().trim(), month, status, 0);
                break;
            case R.id.sy:
                sy_tv.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
                by_tv.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
                month = getLastMonthFirst();
                getData(sb_number.getText().toString().trim(), month, status, 0);
                break;
            case R.id.ycb:
                line_wcb.setVisibility(View.GONE);
                line_ycb.setVisibility(View.VISIBLE);
                status = "1";
                getData(sb_number.getText().toString().trim(), month, status, 0);
                break;
            case R.id.wcb:
                line_wcb.setVisibility(View.VISIBLE);
                line_ycb.setVisibility(View.GONE);
                status = "0";
                getData(sb_number.getText().toString().trim(), month, status, 0);
                break;
            case R.id.syh:
                // Previous wraps around: with 5 rows, index 0 moves to 4. With no rows, current
                // becomes -1 and setData only blanks the views.
                if (current == 0) {
                    current = data.size() - 1;
                } else {
                    current--;
                }
                setData(current);
                break;
            case R.id.xyh:
                // Next wraps around: with 5 rows, index 4 moves back to 0.
                if (current == data.size() - 1) {
                    current = 0;
                } else {
                    current++;
                }
                setData(current);
                break;
            case R.id.bc:
                // Takes the reading from the byzm view and the id of the current row; submit does
                // the numeric checks.
                if (!byzm.getText().toString().trim().equals("")) {
                    submit(byzm.getText().toString().trim(), data.get(current).getId());
                } else {
                    T.showToast("");
                }
                break;

        }
    }

    /**
     * Checks that endCode is a number above the current row's start code, then sends it with the
     * row id; on success it refetches with the same filters.
     */
    private void submit(final String endCode, final String id) {
        try {
            if (endCode.equals("")) {
                T.showToast("请输入止码");
                return;
            } else {
                // Both values are parsed as doubles: with a start of 120, an end of 118 or 120 is
                // rejected and 125 passes. A non-numeric or null value throws, and the catch below
                // reports it.
                if (Double.valueOf(endCode) <= Double.valueOf(data.get(current).getStartCode())) {
                    T.showToast("本月止码必须大于上月止码");
                    return;
                }
            }
        } catch (Exception e) {
            T.showToast("数据异常");
            return;
        }


        // Signing works as in getData: the two request values form the signed map, and the request
        // is sent even if signing fails.
        showProgressDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("endCode", endCode);
        map.put("id", id);
        String signContent = ToolKit.getSignContent(map);
        String sign = "";
        try {
            sign = Base64.rsaSign(signContent, ToolKit.privateKey, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("sign" + sign);
        System.out.println("endCode" + endCode);
        System.out.println("id" + id);
        OkHttpUtils.get()
                .url(UrlConfig.host("http://service.example/api/orders/update"))
                .addHeader("sign", sign)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("token", MainApplicaton.loginResultVBack.getUser().getToken())
                .addParams("endCode", "" + endCode)
                .addParams("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("onError+orders/update" + e.toString());
                hideProgressDialog();
                T.showToast("请求服务器失败");
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println("onResponse+orders/update" + response);
                hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        T.showToast(jsonObject.getString("msg"));
                        // With status "0" the refetch shows the first row; otherwise it returns to
                        // the same index, which must still be in range of the new page.
                        if (status.equals("0")) {
                            getData(sb_number.getText().toString().trim(), month, status, 0);
                        } else {
                            getData(sb_number.getText().toString().trim(), month, status, current);
                        }
                    } else {
                        T.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
