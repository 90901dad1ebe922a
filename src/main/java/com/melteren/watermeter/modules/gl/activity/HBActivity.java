/*
 * Runs the meter-replacement screen, where the user enters a new meter number, an amount, the old
 * meter's final reading and, for some tariffs, the old meter's usage so far this year. The add
 * button checks these inputs in order. If setCmd, rechargeCmd and clearCmd in MainApplicaton are
 * all non-empty, it hands them, with hbid, straight to SBHBActivity; otherwise it calls
 * YHADDPresenter.changeMeter. The clear button fetches a type-3 command for the new meter and
 * opens SBHBActivity under request 10003. The scan button checks permissions first, then starts
 * ScannerActivity under request 1122, and a scanned result fills the new-meter field.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.example.qrcode.ScannerActivity;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.gl.contract.YHADDContract;
import com.melteren.watermeter.modules.gl.model.entity.CmdBack;
import com.melteren.watermeter.modules.gl.model.entity.DictVo;
import com.melteren.watermeter.modules.gl.model.entity.MeterTypeVo;
import com.melteren.watermeter.modules.gl.model.entity.PriceVo;
import com.melteren.watermeter.modules.gl.model.repository.GLDataRepository;
import com.melteren.watermeter.modules.gl.presenter.YHADDPresenter;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVO;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.sbgl.model.entity.Price;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HBActivity extends BaseActivity implements YHADDContract.View {
    private EditText sb_number, sb_money, old_code, nysyl;
    private TextView tv_layer_head, farm_input_save, nysyl_line;
    private Button add_bt, clear_bt;
    /**
     * Set to true when the clear flow returns to this screen with result code 10002.
     */
    private boolean ifClear = false;
    private TextView saoyisao;
    private LinearLayout ll_backLayout;

    private YHADDPresenter yhADDPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glhb);
        // Resets the shared setCmd and rechargeCmd to empty, so the add button's direct path to
        // SBHBActivity stays closed until something sets both again; clearCmd and hbid are not
        // reset here.
        MainApplicaton.setCmd = "";
        MainApplicaton.rechargeCmd = "";
        // The presenter is attached to this view and subscribed before any click can reach
        // changeMeter.
        yhADDPresenter = new YHADDPresenter();
        yhADDPresenter.attachToView(this);
        yhADDPresenter.subscribe();
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        farm_input_save = (TextView) findViewById(R.id.farm_input_save);
        farm_input_save.setVisibility(View.VISIBLE);
        farm_input_save.setText("换表记录");
        nysyl = (EditText) findViewById(R.id.nysyl);
        nysyl_line = (TextView) findViewById(R.id.nysyl_line);
        tv_layer_head.setText("换表");
        sb_number = (EditText) findViewById(R.id.sb_number);
        sb_money = (EditText) findViewById(R.id.sb_money);
        old_code = (EditText) findViewById(R.id.old_code);
        add_bt = (Button) findViewById(R.id.add_bt);
        clear_bt = (Button) findViewById(R.id.clear_bt);
        saoyisao = (TextView) findViewById(R.id.saoyisao);
        // The id and meterNumber extras are captured as finals for the click listeners. The price
        // extra must be present, because getMeterType() is called on it below without a null
        // check.
        final String id = getIntent().getStringExtra("id");
        final String meterNumber = getIntent().getStringExtra("meterNumber");
        price = (Price) getIntent().getSerializableExtra("price");
        // Without a "mode" extra, mode keeps its field default of an empty string, and that value
        // is what gets passed on to SBHBActivity and changeMeter.
        if (getIntent().hasExtra("mode")) {
            mode = getIntent().getStringExtra("mode");
        }
        System.out.println("mode=======" + mode);
        farm_input_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record screen receives the same id that this screen got in its extras.
                startActivity(new Intent(HBActivity.this, HBJLActivity.class).putExtra("id", id));
            }
        });
        // The usage field is shown, and required, only for meter kind 0x31 with jtType 1 and
        // price1 differing from price3. needsYearUsage records this choice for the add button.
        if (price.getMeterType().getMeterKind() == 0x31 && price.getJtType() == 1 && price.getPrice1() != price.getPrice3()) {
            needsYearUsage = true;
            nysyl.setVisibility(View.VISIBLE);
            nysyl_line.setVisibility(View.VISIBLE);
        } else {
            needsYearUsage = false;
            nysyl.setVisibility(View.GONE);
            nysyl_line.setVisibility(View.GONE);
        }
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this check trims the input, so a new number made only of spaces is refused
                // here but would pass the emptiness check in the add handler.
                if (sb_number.getText().toString().trim().equals("")) {
                    Toast.makeText(HBActivity.this, "请输入新表号", Toast.LENGTH_LONG).show();
                    return;
                }
                // A TreeMap keeps its keys sorted, so this request's parameters iterate as client,
                // metercode, type.
                SortedMap<String, Object> map = new TreeMap<>();
                map.put("type", "3");
                map.put("metercode", sb_number.getText().toString());
                // The client value is "android" followed by the app's version name.
                map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
                GLDataRepository.getInstance().getCmdService(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxSchedulerUtils.<CuscResultVo<CmdBack>>normalSchedulersTransformer())
                        .subscribe(new Observer<CuscResultVo<CmdBack>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(HBActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onNext(CuscResultVo<CmdBack> cusResultVo) {
                                // On success, SBHBActivity is opened with setCmd empty and
                                // rechargeCmd set to the command the server returned, under
                                // request code 10003. onActivityResult matches that code to
                                // restore this button.
                                if (cusResultVo.getSuccess()) {
                                    Intent intent = new Intent(HBActivity.this, SBHBActivity.class);
                                    MyMeterVo myMeterVo = new MyMeterVo();
                                    myMeterVo.setMetercode(sb_number.getText().toString());
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("sbvo", myMeterVo);
                                    intent.putExtra("bundle", bundle);
                                    intent.putExtra("newMeter", sb_number.getText().toString());
                                    intent.putExtra("setCmd", "");
                                    intent.putExtra("rechargeCmd", cusResultVo.getBody().getCmd());
                                    intent.putExtra("mode", mode);
                                    startActivityForResult(intent, 10003);
                                    // The button stays disabled, with its in-progress label, until
                                    // onActivityResult sees request 10003 with result 10002.
                                    clear_bt.setEnabled(false);
                                    clear_bt.setText("正在清空..");
                                } else {
                                    Toast.makeText(HBActivity.this, cusResultVo.getMsg(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in a fixed order: amount, old final reading, new number,
                // new-number length, then the amount ceiling. The first failure shows a toast and
                // stops the handler.
                if (sb_money.getText().toString().equals("")) {
                    Toast.makeText(HBActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
                    return;
                }
                if (old_code.getText().toString().equals("")) {
                    Toast.makeText(HBActivity.this, "请输入原表止码", Toast.LENGTH_LONG).show();
                    return;
                }

                if (sb_number.getText().toString().equals("")) {
                    Toast.makeText(HBActivity.this, "请输入新表号", Toast.LENGTH_LONG).show();
                    return;
                }
                // The length counts raw characters without trimming, so "12345" is refused and
                // "123456" passes.
                if (sb_number.getText().toString().length()<6) {
                    Toast.makeText(HBActivity.this, "新表号长度不能低于6位", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // The amount is parsed as a float, so "10000" passes, "10000.5" is refused as
                    // too large, and "abc" throws and shows the data-error toast.
                    if (Float.parseFloat(sb_money.getText().toString()) > 10000) {
                        Toast.makeText(HBActivity.this, "输入金额不能大于10000", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(HBActivity.this, "数据错误", Toast.LENGTH_LONG).show();
                    return;
                }
                // This path applies only when all three shared commands are non-empty. It skips
                // the year-usage check and the presenter and sends the cached commands and hbid to
                // SBHBActivity under request 10001.
                if (!MainApplicaton.setCmd.equals("") && !MainApplicaton.rechargeCmd.equals("") && !MainApplicaton.clearCmd.equals("")) {
                    Intent intent = new Intent(HBActivity.this, SBHBActivity.class);
                    MyMeterVo myMeterVo = new MyMeterVo();
                    myMeterVo.setMetercode(sb_number.getText().toString());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sbvo", myMeterVo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("newMeter", sb_number.getText().toString());
                    intent.putExtra("setCmd", MainApplicaton.setCmd);
                    intent.putExtra("rechargeCmd", MainApplicaton.rechargeCmd);
                    intent.putExtra("clearCmd", MainApplicaton.clearCmd);
                    intent.putExtra("hbid", MainApplicaton.hbid);
                    intent.putExtra("mode", mode);
                    finish();
                    startActivityForResult(intent, 10001);
                } else {
                    // needsYearUsage was fixed in onCreate from the price extra, and the usage
                    // field is only visible in that same case.
                    if (needsYearUsage) {
                        if (nysyl.getText().toString().trim().equals("")) {
                            Toast.makeText(HBActivity.this, "请输入原表原表本年已使用量", Toast.LENGTH_LONG).show();
                            return;
                        }
                        try {
                            // Integer.valueOf accepts only whole numbers, so "300" is refused as
                            // above 255, "255" passes, and "1.5" throws and shows the data-error
                            // toast.
                            if (Integer.valueOf(nysyl.getText().toString().trim()) > 255 ) {
                                Toast.makeText(HBActivity.this, "原表本年已使用量不能大于255", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (Exception e) {
                            Toast.makeText(HBActivity.this, "数据错误", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The trimmed usage text is passed along with the other raw field values
                        // and the id, meterNumber and mode captured from the intent.
                        yhADDPresenter.changeMeter(needsYearUsage, nysyl.getText().toString().trim(), id, meterNumber, sb_number.getText().toString(), sb_money.getText().toString(), old_code.getText().toString(), mode);
                    } else {
                        // When the tariff does not need the usage value, "0" is sent in its place.
                        yhADDPresenter.changeMeter(needsYearUsage, "0", id, meterNumber, sb_number.getText().toString(), sb_money.getText().toString(), old_code.getText().toString(), mode);
                    }
                }
            }
        });
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only after permissions are checked, either directly or from
                // onRequestPermissionsResult.
                requestPermissions();
            }
        });
    }

    @Override
    public void finishView() {
        finish();
    }


    //APP权限
    private void requestPermissions() {
        //需要申请的权限
        List<String> list = new ArrayList<>();

        // Collects every listed permission that is not yet granted. If any are missing, they are
        // requested under code 1 and the scanner is started later from onRequestPermissionsResult;
        // if none are missing, the scanner starts at once under request 1122.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.VIBRATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WAKE_LOCK);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        //没有权限则去申请
        if (!list.isEmpty()) {
            // Request code 1 is the value onRequestPermissionsResult checks before acting.
            ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), 1);
        } else {
            Intent intent = new Intent(HBActivity.this, ScannerActivity.class);
            intent.putExtra("is_enable_scan_from_pic", true);
            startActivityForResult(intent, 1122);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, or any other request code, leaves the screen unchanged and
        // starts no scanner.
        if (1 == requestCode && grantResults.length > 0) {
            boolean cameraDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                // Each entry is handled separately: a denied permission shows a toast. The
                // scanner starts once afterwards unless the camera was denied.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    String permission = permissions[i];
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        cameraDenied = true;
                    }
                    T.showToastSafe("请先授权哦");
                }
            }
            if (!cameraDenied) {
                //扫描二维码/条码
                Intent intent = new Intent(HBActivity.this, ScannerActivity.class);
                intent.putExtra("is_enable_scan_from_pic", true);
                startActivityForResult(intent, 1122);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When SBHBActivity, started from the add button, returns 10002, this screen closes as
        // well.
        if (requestCode == 10001 && resultCode == 10002) {
            finish();
        }
        // When the clear flow returns 10002, the clear button's label and enabled state are
        // restored and ifClear is recorded.
        if (requestCode == 10003 && resultCode == 10002) {
            ifClear = true;
            clear_bt.setEnabled(true);
            clear_bt.setText("清空");
        }
        //处理扫描结果（在界面上显示）
        if (requestCode == 1122 && resultCode == RESULT_OK) {
            if (null != data) {
                String result = data.getStringExtra("result_content");
                // Any scanned text containing "http" is refused as not being a meter number; for
                // example, a scanned URL is rejected, while "00123456" is placed into the
                // new-number field.
                if (result.indexOf("http") > -1) {
                    T.showToastSafe("非表号数据");
                } else {
                    sb_number.setText(result);
                }
            }
        }
    }

    /**
     * needsYearUsage and price are set in onCreate from the "price" extra.
     */
    private boolean needsYearUsage;
    private Price price;
    /**
     * Replaced in onCreate when the intent carries a "mode" extra.
     */
    private String mode = "";

    /**
     * This callback and the other contract callbacks below have empty bodies, so calls to them
     * from the presenter have no visible effect on this screen.
     */
    @Override
    public void showMeterType(List<MeterTypeVo> meterTypeVoList) {

    }

    @Override
    public void showToastMessage(String msg) {
    }

    @Override
    public void clearDate() {

    }


    @Override
    public Context getContext() {
        // The activity itself serves as the context and the activity for the presenter.
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMeter(ADDSBVO addsbvo) {

    }

    @Override
    public void showPrices(List<PriceVo> prices) {

    }

    @Override
    public void showDict(String dictName, List<DictVo> dicts) {

    }

    @Override
    public void changeMeter(String orderID) {
    }

    @Override
    public void setPresenter(YHADDContract.Presenter presenter) {
    }

}
