/*
 * Collects a new user's registration form and hands it to YHADDPresenter for saving. Text fields
 * are edited on YHDataEditActivity and come back through onActivityResult, and the meter number
 * can also come from ScannerActivity once the camera and storage permissions are granted. Choices
 * are chained: a signed request fetches device types, a picked type asks the presenter for meter
 * types, and the price row needs a chosen meter type before it loads the user-nature dictionary
 * and then the price list. The save button checks the start reading, copies the visible text into
 * yHAddEntity and calls the presenter's add.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.Manifest;
import com.melteren.watermeter.data.net.UrlConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.example.qrcode.ScannerActivity;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.gl.contract.YHADDContract;
import com.melteren.watermeter.modules.gl.model.entity.DictVo;
import com.melteren.watermeter.modules.gl.model.entity.MeterTypeVo;
import com.melteren.watermeter.modules.gl.model.entity.PriceVo;
import com.melteren.watermeter.modules.gl.model.entity.YHAddEntity;
import com.melteren.watermeter.modules.gl.presenter.YHADDPresenter;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVO;
import com.melteren.watermeter.util.Base64;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class YHADDActivity extends BaseActivity implements YHADDContract.View, View.OnClickListener {
    private Button add_bt;
    private LinearLayout navigation_user_layout;
    private ImageView navigation_user;
    private YHADDPresenter yhADDPresenter;
    private LinearLayout ll_backLayout;
    private TextView tv_layer_head;
    private TextView farm_input_save;
    private TextView saoyisao;
    private TextView zm_value;

    /**
     * Builds up the form across callbacks: pickers and edit results set fields as they arrive, and
     * the save click overwrites the text-backed fields from the views before sending.
     */
    private YHAddEntity yHAddEntity = new YHAddEntity();
    private TextView sblx_value;
    private TextView sbh_value;
    private TextView dz_value;
    private TextView sjh_value;
    private TextView sfzh_value;
    private TextView hzxm_value;
    private TextView jg_value;
    /**
     * Latest meter types shown in the type "1" picker; a picked index is looked up here, so it
     * must keep the same order as the picker's labels.
     */
    private List<MeterTypeVo> list_current;
    /**
     * Latest price list for the type "2" picker, indexed the same way as list_current.
     */
    private List<PriceVo> list_price;
    /**
     * Id of the chosen meter type; it stays empty until a type "1" pick, and the price row will
     * not open while it is empty.
     */
    private String meterType = "";
    private LinearLayout ll_sblx;
    private LinearLayout ll_sbh;
    private LinearLayout ll_dz;
    private LinearLayout ll_sjh;
    private LinearLayout ll_sfzh;
    private LinearLayout ll_hzxm;
    private LinearLayout ll_jg;
    /**
     * Taken from the launching intent and sent with the device-type and meter-type requests.
     */
    private String agent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhadd);
        yhADDPresenter = new YHADDPresenter();
        //传入当前区域
        yHAddEntity.setAreaId(getIntent().getStringExtra("areaId"));
        agent = getIntent().getStringExtra("agent");

        yhADDPresenter.attachToView(this);
        yhADDPresenter.subscribe();
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ll_backLayout.setVisibility(View.VISIBLE);
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("用户注册");
        navigation_user_layout = (LinearLayout) findViewById(R.id.navigation_user_layout);
        navigation_user_layout.setVisibility(View.GONE);
        navigation_user = (ImageView) findViewById(R.id.navigation_user);
        add_bt = (Button) findViewById(R.id.add_bt);
        farm_input_save = (TextView) findViewById(R.id.farm_input_save);

        navigation_user.setVisibility(View.GONE);
        farm_input_save.setVisibility(View.VISIBLE);
        saoyisao = (TextView) findViewById(R.id.saoyisao);
        zm_value = (TextView) findViewById(R.id.zm_value);

        ll_sblx = (LinearLayout) findViewById(R.id.ll_sblx);
        ll_sbh = (LinearLayout) findViewById(R.id.ll_sbh);
        ll_dz = (LinearLayout) findViewById(R.id.ll_dz);
        ll_sjh = (LinearLayout) findViewById(R.id.ll_sjh);
        ll_sfzh = (LinearLayout) findViewById(R.id.ll_sfzh);
        ll_hzxm = (LinearLayout) findViewById(R.id.ll_hzxm);
        ll_jg = (LinearLayout) findViewById(R.id.ll_jg);

        add_bt.setOnClickListener(this);

        ll_sblx.setOnClickListener(this);
        ll_sbh.setOnClickListener(this);
        ll_dz.setOnClickListener(this);
        ll_sjh.setOnClickListener(this);
        ll_sfzh.setOnClickListener(this);
        ll_hzxm.setOnClickListener(this);
        ll_jg.setOnClickListener(this);
        navigation_user_layout.setOnClickListener(this);

        sblx_value = (TextView) findViewById(R.id.sblx_value);
        sbh_value = (TextView) findViewById(R.id.sbh_value);
        dz_value = (TextView) findViewById(R.id.dz_value);
        sjh_value = (TextView) findViewById(R.id.sjh_value);
        sfzh_value = (TextView) findViewById(R.id.sfzh_value);
        hzxm_value = (TextView) findViewById(R.id.hzxm_value);
        jg_value = (TextView) findViewById(R.id.jg_value);
        // Scanning goes through requestPermissions, which opens the scanner at once or only after
        // the missing permissions are granted.
        saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
            }
        });

    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void clearDate() {

    }

    @Override
    public void showMeterType(List<MeterTypeVo> data) {
        // Kept so onPicker can map the picked index back to an id; the labels are built in the
        // same order.
        list_current = data;
        ArrayList<String> list = new ArrayList<>();
        for (MeterTypeVo meterTypeVo : data) {
            list.add(meterTypeVo.getName());
        }
        onPicker("1", list);
    }

    @Override
    public void showPrices(List<PriceVo> data) {
        list_price = data;
        ArrayList<String> list = new ArrayList<>();
        for (PriceVo priceVo : data) {
            list.add(priceVo.getName());
        }
        ;
        // Type "2" makes onPicker store the pick as the price.
        onPicker("2", list);
    }

    @Override
    public void showDict(String name, List<DictVo> data) {

        // Labels come from name for the device-type list and from label for other dictionaries;
        // either way the list follows data's order, so a picked index points at the matching
        // entry.
        final ArrayList<String> list = new ArrayList<>();
        if (name.equals("设备类型")) {
            for (DictVo dictVo : data) {
                list.add(dictVo.getName());
            }
        } else {
            for (DictVo dictVo : data) {
                list.add(dictVo.getLabel());
            }
        }
        System.out.println("showDict+++showDict" + list);
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setLineVisible(true);
        picker.setTextSize(14);
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setItemWidth(200);
        picker.setWeightWidth(1.0f);

        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The branch follows the name the list was shown with. "deviceType" and
                // "userNature" store the entry's value, while the device-type list from getData
                // stores its id. Example: picking index 0 of the userNature list stores
                // data.get(0).getValue() and asks for the prices of that nature for the current
                // meterType.
                if (name.equals("deviceType")) {
                    yHAddEntity.setDeviceType(data.get(index).getValue());
                    yhADDPresenter.getMeterType(data.get(index).getId(), agent);
                } else if (name.equals("userNature")) {
                    yHAddEntity.setUserNature(data.get(index).getValue());
                    yhADDPresenter.getPrices(meterType, data.get(index).getValue());
                } else if (name.equals("设备类型")) {

                    yHAddEntity.setDeviceType(data.get(index).getId());
                    yhADDPresenter.getMeterType(data.get(index).getId(), agent);
                }
            }
        });
        picker.show();
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void setPresenter(YHADDContract.Presenter presenter) {

    }

    @Override
    public void showToastMessage(String msg) {

    }

    @Override
    public void showMeter(ADDSBVO addsbVO) {

    }

    @Override
    public void changeMeter(String meterCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_user_layout:
                break;
            case R.id.add_bt://保存
                // An empty start reading skips the check. Otherwise it must parse as a number no
                // larger than 99999: "100000" is refused with a toast, and "12a" fails to parse
                // and shows the format message; in both cases nothing is saved.
                if (!zm_value.getText().toString().trim().equals("")) {
                    try {
                        final double v1 = Double.parseDouble(zm_value.getText().toString().trim());
                        if (v1 > 99999) {
                            T.showToast("起码不能大于99999");
                            return;
                        }
                    } catch (Exception e) {
                        T.showToast("起码格式不正确");
                        return;
                    }
                }

                // Values are read again from the views here, so a scanned meter number, which
                // onActivityResult writes only to the view, still reaches the entity.
                yHAddEntity.setMetercode(sbh_value.getText().toString().trim());
                yHAddEntity.setAddress(dz_value.getText().toString().trim());
                yHAddEntity.setPhone(sjh_value.getText().toString().trim());
                yHAddEntity.setIdNo(sfzh_value.getText().toString().trim());
                yHAddEntity.setName(hzxm_value.getText().toString().trim());
                yHAddEntity.setStartCode(zm_value.getText().toString().trim());
                yhADDPresenter.add(yHAddEntity);
                break;

            case R.id.ll_sbh://表号
                editValue(1, sbh_value);
                break;
            case R.id.ll_dz://地址
                editValue(2, dz_value);
                break;
            case R.id.ll_sjh://手机号
                editValue(3, sjh_value);
                break;
            case R.id.ll_sfzh://身份证号
                editValue(4, sfzh_value);
                break;
            case R.id.ll_hzxm://户主姓名
                editValue(5, hzxm_value);
                break;
            // Starts the chain with the device-type request; a pick there leads to meter types,
            // and a meter-type pick sets meterType.
            case R.id.ll_sblx://设备类型
                getData(agent);
                break;
            case R.id.ll_jg://价格
                // meterType is set only by a type "1" pick, so prices cannot load before a meter
                // type is chosen; the userNature dictionary comes back through showDict.
                if (meterType.equals("")) {
                    T.showToastSafe("请选择设备类型");
                    return;
                }
                yhADDPresenter.getDict("userNature");
                break;
        }
    }

    /**
     * Opens the edit screen for one field. Its answer comes back on request 10001 with the same
     * type, which onActivityResult uses to pick the field.
     */
    private void editValue(int type, TextView value) {
        String text = value.getText().toString().trim();
        Intent intent = new Intent(this, YHDataEditActivity.class);
        intent.putExtra("class", type);
        intent.putExtra("type", String.valueOf(type));
        intent.putExtra("tag", text.equals("") ? "未填写" : text);
        startActivityForResult(intent, 10001);
    }

    /**
     * Opens the scanner on request 1122 only when all five permissions are already held; otherwise
     * it asks for just the missing ones under request code 1, and onRequestPermissionsResult opens
     * the scanner once they are all granted.
     */
    private void requestPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.VIBRATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WAKE_LOCK);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        } else {
            Intent intent = new Intent(YHADDActivity.this, ScannerActivity.class);
            intent.putExtra("is_enable_scan_from_pic", true);
            YHADDActivity.this.startActivityForResult(intent, 1122);
        }
    }

    /**
     * Signs the deviceType parameter, fetches meter types for it and shows them through showDict
     * under the device-type name. Its entries are added to listData, which only getData clears.
     */
    private void getMeterTypes(String deviceType) {
        Map map = new HashMap<>();
        map.put("deviceType", deviceType);


        // The sign header is an RSA signature over the sign content built from the same
        // parameters; if signing throws, the request still goes out with an empty sign.
        String s = ToolKit.getSignContent(map);
        String sign = "";
        try {
            sign = Base64.rsaSign(s, ToolKit.privateKey, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .get()
                .url(UrlConfig.host("http://service.vendor.example/api/userinfo/getMeterType"))
                .addHeader("sign", sign)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("token", MainApplicaton.loginResultVBack.getUser().getToken())
                .addParams("deviceType", deviceType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("onError" + e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("onResponse" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a true success flag reads body.data, turning each entry's name
                            // and id into a DictVo; otherwise the server's msg is shown as a
                            // toast, and a JSON parse error is only printed.
                            if (jsonObject.getBoolean("success")) {
                                for (int i = 0; i < jsonObject.getJSONObject("body").getJSONArray("data").length(); i++) {
                                    listData.add(new DictVo(jsonObject.getJSONObject("body").getJSONArray("data").getJSONObject(i).getString("name"),
                                            jsonObject.getJSONObject("body").getJSONArray("data").getJSONObject(i).getString("id")));
                                }
                                showDict("设备类型", listData);
                            } else {
                                T.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shared result list passed to showDict; the device-type picker's indexes point into it.
     */
    List<DictVo> listData = new ArrayList<>();

    /**
     * Signs the agent parameter and asks the server for device types, then shows them in a picker
     * through showDict under the device-type name; a pick there calls the presenter's
     * getMeterType.
     */
    private void getData(String agent) {
        Map map = new HashMap<>();
        map.put("agent", agent);


        String s = ToolKit.getSignContent(map);
        String sign = "";
        try {
            sign = Base64.rsaSign(s, ToolKit.privateKey, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .get()
                .url(UrlConfig.host("http://service.vendor.example/api/meter/getDeviceTypes"))
                .addHeader("sign", sign)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("token", MainApplicaton.loginResultVBack.getUser().getToken())
                .addParams("agent", agent)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("onError" + e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("onResponse" + response);

                        // Cleared before parsing so a repeat tap does not show earlier device
                        // types again; it is cleared even when the response then fails.
                        listData.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                for (int i = 0; i < jsonObject.getJSONObject("body").getJSONArray("data").length(); i++) {
                                    listData.add(new DictVo(jsonObject.getJSONObject("body").getJSONArray("data").getJSONObject(i).getString("name"),
                                            jsonObject.getJSONObject("body").getJSONArray("data").getJSONObject(i).getString("id")));
                                }
                                showDict("设备类型", listData);
                            } else {
                                T.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Shows a single-choice wheel over list. Type "1" treats the pick as a meter type from
     * list_current and type "2" as a price from list_price, so list must hold those lists' names
     * in the same order.
     */
    public void onPicker(final String type, final ArrayList<String> list) {

        SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setLineVisible(true);
        picker.setTextSize(14);
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1.0f);
        picker.setItemWidth(200);
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                if (type.equals("1")) {
                    // 设备选择后保存
                    meterType = list_current.get(index).getId();
                    yHAddEntity.setMeterType(meterType);
                    sblx_value.setText(list_current.get(index).getName());

                } else if (type.equals("2")) {
                    // 阶梯选择后保存
                    jg_value.setText(list_price.get(index).getName());
                    yHAddEntity.setPriceId(list_price.get(index).getId());
                }
            }
        });
        picker.show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only edit results with result code 10002 and data are used. The type string echoes the
        // number editValue sent, 1 to 5, and picks which view and entity field get the returned
        // name.
        if (requestCode == 10001 && resultCode == 10002 && data != null) {
            String name = data.getStringExtra("name");
            String type = data.getStringExtra("type");
            String hint = data.getStringExtra("tag");

            if (type.equals("1")) {
                sbh_value.setText(name);
                yHAddEntity.setMetercode(name);
            } else if (type.equals("2")) {
                dz_value.setText(name);
                yHAddEntity.setAddress(name);
            } else if (type.equals("3")) {
                sjh_value.setText(name);
                yHAddEntity.setPhone(name);
            } else if (type.equals("4")) {
                sfzh_value.setText(name);
                yHAddEntity.setIdNo(name);
            } else if (type.equals("5")) {
                hzxm_value.setText(name);
                yHAddEntity.setName(name);
            }

        }

        // For scanner results with RESULT_OK, any content containing "http" is refused as not a
        // meter number; other text goes only into the meter-number view, which the save click
        // copies into the entity.
        if (requestCode == 1122 && resultCode == RESULT_OK) {
            if (data != null) {
                String string = data.getStringExtra("result_content");
                //网址表号的处理
                if (string.indexOf("http") > -1) {
                    T.showToastSafe("非表号数据");
                } else {
                    sbh_value.setText(string);
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1 comes from requestPermissions. An empty result array, as when the request is
        // cancelled, does nothing. Each denied permission shows a toast, and any denial keeps the
        // scanner closed.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                boolean denied = false;
                for (int i = 0; i < grantResults.length; i++) {
                    int result = grantResults[i];
                    String permission = permissions[i];

                    if (result == PackageManager.PERMISSION_DENIED) {
                        T.showToastSafe("请先授权哦");
                        denied = true;
                    }
                }
                // 全部授权后只打开一次扫码
                if (!denied) {
                    Intent intent = new Intent(YHADDActivity.this, ScannerActivity.class);
                    intent.putExtra("is_enable_scan_from_pic", true);
                    startActivityForResult(intent, 1122);
                }
            }
        }
    }
}
