/*
 * Shows the details of one user held in the shared MainApplicaton.gLYHentity, saves edits through
 * YHADDPresenter and opens payment-related screens. onCreate fills the text views from that shared
 * entity and from the launching intent. The save button copies the trimmed view values into
 * yHAddEntity and passes it, with the intent's id, to update. Edits that come back under request
 * 10001 update both the view and yHAddEntity. For payment, the presenter answers getMeter through
 * showMeter, which picks a settings screen by device type; when the user has several
 * comma-separated meter codes, a dialog picks one first. The shared entity's meter code is read
 * and written throughout, and it is cleared in onDestroy.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.sbgl.model.entity.Price;
import com.melteren.watermeter.modules.sbgl.model.entity.Userinfo;
import com.melteren.watermeter.modules.yhcz.activity.JXSBCZSettingActivity;
import com.melteren.watermeter.modules.yhcz.activity.SBCZSettingActivity;

import java.util.List;

public class YHEditActivity extends BaseActivity implements YHADDContract.View, View.OnClickListener {
    private LinearLayout ll_backLayout;
    private TextView tv_layer_head;
    private TextView ssqy_value;
    private TextView yhmc_value;
    private TextView yhbh_value;
    private TextView yhmb_value;
    private TextView yhdz_value;
    private TextView lxdh_value;
    private TextView zjh_value;
    private TextView jg_value;
    private LinearLayout navigation_user_layout;
    private ImageView navigation_user;
    private TextView farm_input_save;
    /**
     * Holds the values sent by save; its area id comes from the intent, and the rest comes from
     * the views or from returned edits.
     */
    private YHAddEntity yHAddEntity = new YHAddEntity();
    /**
     * Created, attached and subscribed at the start of onCreate, before any click can reach update
     * or getMeter.
     */
    private YHADDPresenter yhADDPresenter;
    private Button add_bt;
    private LinearLayout ll_yhmc;
    private LinearLayout ll_yhmb;
    private LinearLayout ll_yhdz;
    private LinearLayout ll_lxdh;
    private LinearLayout ll_zhj;
    private LinearLayout ll_icjf;
    private LinearLayout ll_jf;
    private LinearLayout ll_jfjl;
    private LinearLayout ll_hb;
    /**
     * The intent's "id", passed to update and forwarded to HBActivity.
     */
    private String yHAddEntityId;
    /**
     * Price from the intent's "price" extra, forwarded only to HBActivity.
     */
    private Price priceId;
    /**
     * usercode, agent and unit are only forwarded to JFListActivity; unit stays null when its
     * extra is absent.
     */
    private String usercode;
    private String agent;
    String unit;
    private TextView hb_line;
    /**
     * Launch mode, null when absent, forwarded to every payment screen that is opened for a
     * result.
     */
    String mode;
    int yourChoice = 0; //选中的表号下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhedit);
        yhADDPresenter = new YHADDPresenter();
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
        tv_layer_head.setText("用户信息");
        agent = getIntent().getStringExtra("agent");
        usercode = getIntent().getStringExtra("usercode");
        yHAddEntity.setAreaId(getIntent().getStringExtra("areaId"));
        priceId = (Price) getIntent().getSerializableExtra("price");

        if(getIntent().hasExtra("unit")){
            unit = getIntent().getStringExtra("unit");
        }
        if(getIntent().hasExtra("mode")){
            mode = getIntent().getStringExtra("mode");
        }
        System.out.println("mode======="+mode);
        navigation_user_layout = (LinearLayout) findViewById(R.id.navigation_user_layout);
        add_bt = (Button) findViewById(R.id.add_bt);
        navigation_user_layout.setVisibility(View.GONE);
        navigation_user = (ImageView) findViewById(R.id.navigation_user);
        farm_input_save = (TextView) findViewById(R.id.farm_input_save);
        navigation_user.setVisibility(View.GONE);
        farm_input_save.setVisibility(View.VISIBLE);

        yHAddEntityId = getIntent().getStringExtra("id");
        ll_yhmc = (LinearLayout) findViewById(R.id.ll_yhmc);
        ll_yhmb = (LinearLayout) findViewById(R.id.ll_yhmb);
        ll_yhdz = (LinearLayout) findViewById(R.id.ll_yhdz);
        ll_lxdh = (LinearLayout) findViewById(R.id.ll_lxdh);
        ll_zhj = (LinearLayout) findViewById(R.id.ll_zhj);
        ll_icjf = (LinearLayout) findViewById(R.id.ll_icjf);

        navigation_user_layout.setOnClickListener(this);
        add_bt.setOnClickListener(this);

        ll_jf = (LinearLayout) findViewById(R.id.ll_jf);
        ll_hb = (LinearLayout) findViewById(R.id.ll_hb);
        ll_jfjl = (LinearLayout) findViewById(R.id.ll_jfjl);

        ll_yhmc.setOnClickListener(this);
        ll_yhmb.setOnClickListener(this);
        ll_yhdz.setOnClickListener(this);
        ll_lxdh.setOnClickListener(this);
        ll_zhj.setOnClickListener(this);
        ll_jf.setOnClickListener(this);
        ll_hb.setOnClickListener(this);
        ll_jfjl.setOnClickListener(this);
        ll_icjf.setOnClickListener(this);

        ssqy_value = (TextView) findViewById(R.id.ssqy_value);
        yhmc_value = (TextView) findViewById(R.id.yhmc_value);
        yhbh_value = (TextView) findViewById(R.id.yhbh_value);
        yhmb_value = (TextView) findViewById(R.id.yhmb_value);
        yhdz_value = (TextView) findViewById(R.id.yhdz_value);
        lxdh_value = (TextView) findViewById(R.id.lxdh_value);
        zjh_value = (TextView) findViewById(R.id.zjh_value);
        jg_value = (TextView) findViewById(R.id.jg_value);

        // Status "1" locks the meter field and greys it out. Any other status makes it a numeric
        // field limited to 14 characters by a length filter.
        if ("1".equals(MainApplicaton.gLYHentity.getStatus())) {
            yhmb_value.setEnabled(false);
            yhmb_value.setTextColor(getResources().getColor(R.color.gray_9));
        } else {
            yhmb_value.setEnabled(true);
            yhmb_value.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters = {new InputFilter.LengthFilter(14)};
            yhmb_value.setFilters(filters);
            yhmb_value.setTextColor(getResources().getColor(R.color.black));
        }

        ssqy_value.setText(MainApplicaton.gLYHentity.getAreaId().getName());
        yhmc_value.setText(MainApplicaton.gLYHentity.getName());
        yhbh_value.setText(MainApplicaton.gLYHentity.getUserCode());
        System.out.println("表号"+MainApplicaton.gLYHentity.getMeterCode());
        // Several meter codes are stored comma-separated, and here each code goes on its own line,
        // e.g. "A1,B2" shows as two lines.
        yhmb_value.setText(MainApplicaton.gLYHentity.getMeterCode().replace(",","\n"));
        yhdz_value.setText(MainApplicaton.gLYHentity.getAddress());
        lxdh_value.setText(MainApplicaton.gLYHentity.getPhone());
        zjh_value.setText(MainApplicaton.gLYHentity.getIdNo());
        // The price name is set only when a price object exists.
        if (MainApplicaton.gLYHentity.getPriceId() != null) {
            jg_value.setText(MainApplicaton.gLYHentity.getPriceId().getName());
        }
        hb_line = (TextView) findViewById(R.id.hb_line);
        // The ll_hb row and its line are made visible when the meter's device type is "1" or,
        // below, when mode contains "NBCharge"; otherwise this code does not change their
        // visibility.
        if (MainApplicaton.gLYHentity.getMeter() != null && MainApplicaton.gLYHentity.getMeter().getDeviceType().equals("1")) {
            hb_line.setVisibility(View.VISIBLE);
            ll_hb.setVisibility(View.VISIBLE);
        }

        if(mode != null && mode.contains("NBCharge")){
            hb_line.setVisibility(View.VISIBLE);
            ll_hb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs after onCreate and on every return to this screen, so the field is reset to
        // the stored meter code as held, commas included, and it picks up changes made to the
        // shared entity in the meantime.
        yhmb_value.setText(MainApplicaton.gLYHentity.getMeterCode());
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void changeMeter(String msg) {

    }

    @Override
    public void clearDate() {

    }

    /**
     * Called by the presenter with the looked-up meter; the body runs through runOnUiThread. It
     * wraps the meter in a MyMeterVo and opens a settings screen by device type. Types "1" and "4"
     * go to SBCZSettingActivity with MainApplicaton.meterType set to match, and "4" also adds a
     * "type" entry to the bundle. Every other type goes to JXSBCZSettingActivity and leaves
     * meterType as it was.
     */
    @Override
    public void showMeter(ADDSBVO addsbvo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyMeterVo myMeterVo = new MyMeterVo();
                myMeterVo.setMetercode(addsbvo.getMeterCode());
                myMeterVo.setAgent(addsbvo.getAgent());

                myMeterVo.setMeter(addsbvo.getMeter());
                myMeterVo.setName(addsbvo.getName());
                // Only the user code is carried in the Userinfo passed on.
                Userinfo userinfo = new Userinfo();
                userinfo.setUserCode(addsbvo.getUserCode());
                myMeterVo.setUserinfo(userinfo);
                if ("1".equals(myMeterVo.getMeter().getDeviceType())) {
                    Intent intent = new Intent(YHEditActivity.this, SBCZSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sbvo", myMeterVo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("mode", mode);
                    MainApplicaton.meterType = "1";
                    startActivityForResult(intent, 2001);
                } else if ("4".equals(myMeterVo.getMeter().getDeviceType())) {

                    Intent intent = new Intent(YHEditActivity.this, SBCZSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sbvo", myMeterVo);
                    bundle.putSerializable("type", "4");
                    MainApplicaton.meterType = "4";
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("mode", mode);
                    startActivityForResult(intent, 2001);
                } else {
                    Intent intent = new Intent(YHEditActivity.this, JXSBCZSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sbvo", myMeterVo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("mode", mode);
                    startActivityForResult(intent, 2001);
                }
            }
        });

    }

    @Override
    public void showDict(String mapName, List<DictVo> dictVoList) {

    }

    @Override
    public void showPrices(List<PriceVo> list) {

    }

    @Override
    public void showMeterType(List<MeterTypeVo> meterTypeVoList) {

    }

    @Override
    public void showToastMessage(String message) {

    }

    @Override
    public void setPresenter(YHADDContract.Presenter presenter) {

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_bt:
                // Save reads every field again, and it mirrors the meter code into the shared
                // entity so that onStart shows the same code after the user returns.
                yHAddEntity.setName(yhmc_value.getText().toString().trim());
                yHAddEntity.setMetercode(yhmb_value.getText().toString().trim());
                yHAddEntity.setAddress(yhdz_value.getText().toString().trim());
                yHAddEntity.setPhone(lxdh_value.getText().toString().trim());
                yHAddEntity.setIdNo(zjh_value.getText().toString().trim());
                MainApplicaton.gLYHentity.setMeterCode(yhmb_value.getText().toString().trim());
                yhADDPresenter.update(yHAddEntityId, yHAddEntity);

                break;
            case R.id.ll_icjf:


                // IC payment always opens SBCZSettingActivity as type "4", carrying only the
                // stored meter code and the user name, and waits for no result.
                Intent iintent = new Intent(YHEditActivity.this, SBCZSettingActivity.class);
                Bundle ibundle = new Bundle();
                MyMeterVo ientity = new MyMeterVo();
                ientity.setMetercode(MainApplicaton.gLYHentity.getMeterCode());
                ientity.setName(yhmc_value.getText().toString().trim());
                ibundle.putSerializable("sbvo", ientity);
                MainApplicaton.meterType = "4";
                iintent.putExtra("bundle", ibundle);
                startActivity(iintent);
                break;
            case R.id.ll_hb:
                // Opens HBActivity under request 10003 with the price, id, stored meter code and
                // mode.
                Intent intent = new Intent(this, HBActivity.class);
                intent.putExtra("price", priceId);
                intent.putExtra("id", yHAddEntityId);
                intent.putExtra("meterNumber", MainApplicaton.gLYHentity.getMeterCode());
                intent.putExtra("mode",mode);
                startActivityForResult(intent, 10003);
                break;
            case R.id.ll_jfjl:
                Intent intent1 = new Intent(this, JFListActivity.class);
                intent1.putExtra("type", "1");
                intent1.putExtra("agent", agent);
                intent1.putExtra("unit", unit);
                // deviceCate is sent only when the shared entity has a meter; otherwise the extra
                // is absent.
                if (MainApplicaton.gLYHentity.getMeter() != null) {
                    intent1.putExtra("deviceCate", MainApplicaton.gLYHentity.getMeter().getDeviceCate());

                }
                intent1.putExtra("usercode", usercode);
                startActivity(intent1);
                break;
            case R.id.ll_jf:
                // With several meter codes, e.g. "A1,B2", the user picks one in a dialog first;
                // with a single code, the field text goes straight to getMeter, whose answer
                // arrives in showMeter.
                if (MainApplicaton.gLYHentity.getMeterCode().contains(",")) {
                    showSingleChoiceDialog();
                } else {
                    yhADDPresenter.getMeter(yhmb_value.getText().toString().trim());
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles answers that come back with result code 10002; type selects the field: 1 name, 2
        // meter code, 3 address, 4 phone, 5 ID number, and any other type is ignored. Type 2 also
        // writes the shared entity, because onStart runs after this and reloads the field from it.
        if (requestCode == 10001 && resultCode == 10002 && data != null) {
            String text = data.getStringExtra("name");
            String type = data.getStringExtra("type");
            if (type.equals("1")) {
                yhmc_value.setText(text);
                yHAddEntity.setName(text);
            } else if (type.equals("2")) {
                yHAddEntity.setMetercode(text);
                yhmb_value.setText(text);
                MainApplicaton.gLYHentity.setMeterCode(text);
            } else if (type.equals("3")) {
                yhdz_value.setText(text);
                yHAddEntity.setAddress(text);
            } else if (type.equals("4")) {
                lxdh_value.setText(text);
                yHAddEntity.setPhone(text);
            } else if (type.equals("5")) {
                zjh_value.setText(text);
                yHAddEntity.setIdNo(text);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared meter code on exit so that later readers of gLYHentity do not see this
        // user's codes; the null check covers an entity that was never set.
        if (MainApplicaton.gLYHentity != null)
            MainApplicaton.gLYHentity.setMeterCode("");
    }

    /**
     * Builds a single-choice list that pairs each meter name with its code by position, so there
     * must be at least as many names as codes. Example: codes "A1,B2" and names "N1,N2" give the
     * entries "N1,A1" and "N2,B2".
     */
    private void showSingleChoiceDialog() {
        final String items[] = MainApplicaton.gLYHentity.getMeterCode().split(",");
        String items1[] = MainApplicaton.gLYHentity.getMeter().getMeterName().split(",");
        String items2[] = new String[items.length];
        for (int i=0;i<items.length;i++){
            items2[i] = items1[i]+","+items[i];

        }
        // Reset to -1 so that pressing OK without tapping an entry falls back to the first code,
        // matching the preselected item 0.
        yourChoice = -1;
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this,5);
        singleChoiceDialog.setTitle("请选择需要缴费的用户表号");
        // 第二个参数是默认选项，此处设置为0，也就是第一个表号
        singleChoiceDialog.setSingleChoiceItems(items2, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        yourChoice = which;
                    }
                });
        singleChoiceDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the chosen code, not the displayed name-code pair, is sent to
                        // getMeter.
                        if (yourChoice != -1) {
                            yhADDPresenter.getMeter(items[yourChoice]);
                            System.out.println("请选择需要缴费的用户表号" + items[yourChoice]);
                        }else{
                            yhADDPresenter.getMeter(items[0]);
                            System.out.println("请选择需要缴费的用户表号" + items[0]);
                        }
                    }
                });
        singleChoiceDialog.show();
    }
}
