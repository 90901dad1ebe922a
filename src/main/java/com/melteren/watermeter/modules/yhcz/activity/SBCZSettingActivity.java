package com.melteren.watermeter.modules.yhcz.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cpcn.cpcn_pay_sdk.CPCNPay;
import com.example.qrcode.ScannerActivity;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.WebActivity;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.data.entity.PayInfo;
import com.melteren.watermeter.modules.gl.presenter.YHADDPresenter;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVO;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.sbgl.model.entity.Userinfo;
import com.melteren.watermeter.modules.yhcz.contract.SBCZSettingContract;
import com.melteren.watermeter.modules.yhcz.presenter.SBCZSettingPresenter;
import com.melteren.watermeter.pay.alipay.PayResult;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.utils.StringUtils;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.widget.CustomDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the View side of SBCZSettingContract; the presenter is created and attached in onCreate,
 * and setPresenter below is left empty.
 */
public class SBCZSettingActivity extends BaseActivity implements SBCZSettingContract.View {
    private TextView zhifubao_text;
    private TextView weixin_text;
    private TextView balance_text;
    private LinearLayout zhifubao_layout;
    private LinearLayout weixin_layout;
    private SBCZSettingPresenter sppresenter;
    private TextView show_text;
    private TextView dialog_text;
    private EditText chargeSum;
    private Button add_bt;
    private LinearLayout back_layout;
    private TextView weixin_pic;
    private TextView zhifubao_pic;
    private TextView balance_pic;
    private TextView tv_layer_head;
    /**
     * Selected payment channel: "zhifubao" is sent to getChargeCode as pay type "1", and any other
     * value, including this default "weixin", as "2".
     */
    private String tag = "weixin";
    private ImageView rotate_img;
    private MyMeterVo myMeterVo;
    /**
     * When true, the recharge click first compares the amount with the balance; in this class it
     * is only assigned here, so that comparison is the path the click handler takes.
     */
    private boolean yue_tag = true;
    /**
     * Set by alipay() and cleared by showBalance once a balance change has been acted on; it lets
     * the "start" balance refresh from onStart count as a payment return.
     */
    private boolean alipayPending = false;
    private LinearLayout yue_layout;
    private LinearLayout dialog;
    /**
     * 水表编号
     */
    private TextView meterCode;
    /**
     * 户主姓名
     */
    private TextView tv_name;
    /**
     * 水表类型
     */
    private String type ="";
    private static final String TAG = "MainActivity";
    /**
     * Message code that mHandler acts on; messages with any other what value are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    private TextView tips;
    private LinearLayout tips_ll;
    private TextView nb;
    private TextView nbText;
    private TextView farm_input_save;
    private LinearLayout metercode_ll;
    private TextView line_ycz;
    int checkedItem;
    int yourChoice;
    /**
     * Payment password loaded from the "PASSWORD" preference in onCreate and replaced by the
     * password dialog; it is passed along with every getNetWork submission made here.
     */
    String password = "";
    private RelativeLayout mRlAdContainer;
    /**
     * 广告位id
     */
    private static final String AD_PLACE_ID_20_3 = "6668369";
    /**
     * Dialog for resuming an unfinished recharge; kept as a field so its listeners can read
     * ed_number and onDestroy can cancel it.
     */
    CustomDialog cd;
    private EditText xkq_edit;
    private LinearLayout czfs;
    private LinearLayout xkq_ll;
    private TextView blue;
    private TextView blueText;
    private TextView saoyisao;
    private LinearLayout back_layout1;

    /**
     * 充值按钮倒计时
     */
    CountDownTimer timer = new CountDownTimer(10000, 1000) {
        // Countdown of 10 000 ms ticking every 1 000 ms, started on each recharge click and also
        // handed to getNetWork. While it runs, add_bt stays disabled and shows the whole seconds
        // left, e.g. 7 300 ms left gives 7300 / 1000 = 7 and the label "7秒".
        @Override
        public void onTick(long millisUntilFinished) {
            add_bt.setText(millisUntilFinished / 1000 + "秒");
            add_bt.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label once the 10 s have elapsed.
            add_bt.setEnabled(true);
            add_bt.setText("充值");
        }
    };

    /**
     * Receives the payment result map under SDK_PAY_FLAG and wraps it in PayResult; only a status
     * string equal to "9000" leads to a submission, and every other status just shows the failure
     * toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map) msg.obj);
                payResult.getResult();
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    T.showToastSafe("支付成功");
                    // The amount is re-read from chargeSum and sent as a float string, so a typed
                    // "50" is submitted as "50.0".
                    sppresenter.getNetWork(myMeterVo.getMetercode(), Float.parseFloat(chargeSum.getText().toString()) + "", timer, password);
                } else {
                    T.showToastSafe("支付失败");
                }
            }
        }
    };

    /**
     * Only subscribed in onCreate; no view is attached to this presenter in this class.
     */
    private YHADDPresenter yhADDPresenter = new YHADDPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbcz);
        // Loads any saved payment password before the presenter starts, so the first submission
        // can already carry it.
        password = PreferenceUtils.getInstance(SBCZSettingActivity.this).getString("PASSWORD");
        sppresenter = new SBCZSettingPresenter();
        sppresenter.attachToView(this);
        sppresenter.subscribe();

        yhADDPresenter.subscribe();
        tips = (TextView) findViewById(R.id.tips);
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        farm_input_save = (TextView) findViewById(R.id.farm_input_save);
        //蓝牙充值
        czfs = (LinearLayout) findViewById(R.id.czfs);
        blue = (TextView) findViewById(R.id.blue);
        nb = (TextView) findViewById(R.id.nb);
        blueText = (TextView) findViewById(R.id.blueText);
        nbText = (TextView) findViewById(R.id.nbText);
        xkq_ll = (LinearLayout) findViewById(R.id.xkq_ll);

        mRlAdContainer = (RelativeLayout) findViewById(R.id.ad_container1);
        // Passes a 20:3 ratio; bindBannerView derives the height from it.
        bindBannerView(mRlAdContainer, AD_PLACE_ID_20_3, 20, 3);

        metercode_ll = (LinearLayout) findViewById(R.id.metercode_ll);
        line_ycz = (TextView) findViewById(R.id.line_ycz);
        meterCode = (TextView) findViewById(R.id.meterCode);
        tv_name = (TextView) findViewById(R.id.tv_name);
        meterCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        saoyisao = (TextView) findViewById(R.id.saoyisao);
        // Hidden right after lookup, so its help-page listener below runs only if something makes
        // the view visible again.
        farm_input_save.setVisibility(View.GONE);

        farm_input_save.setText("无法充值？");
        farm_input_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SBCZSettingActivity.this,WebActivity.class).putExtra("url","file:///android_asset/pdf.html?http://img.docs.example/meterinfo.pdf"));
            }
        });

        weixin_pic = (TextView) findViewById(R.id.weixin_pic);
        zhifubao_pic = (TextView) findViewById(R.id.zhifubao_pic);
        balance_pic = (TextView) findViewById(R.id.balance_pic);

        tv_layer_head.setText("缴费");
        yue_layout = (LinearLayout) findViewById(R.id.yue_layout);
        tips_ll = (LinearLayout) findViewById(R.id.tips_ll);
        zhifubao_layout = (LinearLayout) findViewById(R.id.zhifubao_layout);
        weixin_layout = (LinearLayout) findViewById(R.id.weixin_layout);

        // Switching channel re-runs setPayView so the shortfall rows match the balance, then swaps
        // which of the two marker icons shows as selected.
        zhifubao_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = "zhifubao";
                setPayView();
                zhifubao_pic.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
                weixin_pic.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
            }
        });
        weixin_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = "weixin";
                setPayView();
                zhifubao_pic.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
                weixin_pic.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
            }
        });
        dialog = (LinearLayout) findViewById(R.id.dialog);
        dialog.setVisibility(View.GONE);
        zhifubao_text = (TextView) findViewById(R.id.zhifubao_text);
        weixin_text = (TextView) findViewById(R.id.weixin_text);
        balance_text = (TextView) findViewById(R.id.balance_text);
        show_text = (TextView) findViewById(R.id.show_text);
        chargeSum = (EditText) findViewById(R.id.sb_number);
        xkq_edit = (EditText) findViewById(R.id.ed_number);
        dialog_text = (TextView) findViewById(R.id.dialog_text);
        rotate_img = (ImageView) findViewById(R.id.rotate_img);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back_layout1 = (LinearLayout) findViewById(R.id.back_layout);
        back_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_bt = (Button) findViewById(R.id.add_bt);
        // A "mode" extra overwrites the global MainApplicaton.mode, which the branches below and
        // the resume dialog's listeners read.
        if (getIntent().hasExtra("mode")) {
            MainApplicaton.mode = getIntent().getStringExtra("mode");
        }
        if (getIntent().hasExtra("bundle")) {
            if (getIntent().getBundleExtra("bundle") != null) {
                // The meter type comes from the global meterType, not from the bundle, so callers
                // set MainApplicaton.meterType before starting this screen, as showMeter does.
                type = MainApplicaton.meterType;
                myMeterVo = (MyMeterVo) getIntent().getBundleExtra("bundle").getSerializable("sbvo");
                if (myMeterVo != null) {
                    tv_name.setText(myMeterVo.getName());
                    meterCode.setText(myMeterVo.getMetercode());
                }
                // Order matters: a mode of "bluetooth_NBCharge" also contains "NBCharge", so it
                // first gets the remote-recharge tip here and then has it replaced by the
                // Bluetooth tip below.
                if (MainApplicaton.mode.contains("NBCharge")) {
                    tips.setText("温馨提示：\n① 请确认姓名和表号是否正确，如误充其它表将无法退回！\n② 远程充值发送成功后，请在表端触发按钮接收充值");
                } else {
                    tips.setText("温馨提示：\n①请确认姓名和表号是否正确，如误充其它表将无法退回！\n②蓝牙充值请距离表三米以内充值");
                }

                if (MainApplicaton.mode.contains("bluetooth_NBCharge")) {

                    tips.setText("温馨提示：\n①请确认姓名和表号是否正确，如误充其它表将无法退回！\n②蓝牙充值请距离表三米以内充值");
                }
                System.out.println("卡号1" + myMeterVo.getMetercode());
            } else {
                // A "bundle" extra that is present but null is treated as a resumed session: the
                // meter comes from MainApplicaton.meterVo, and the last saved amount is submitted
                // at once.
                myMeterVo = MainApplicaton.meterVo;

                meterCode.setText(myMeterVo.getMetercode());
                System.out.println("卡号2" + myMeterVo.getMetercode());
                // Uses the meter code and amount that weixin() saved; an empty saved amount
                // becomes "0", so the submission carries "0.0".
                sppresenter.getNetWork(PreferenceUtils.getInstance(SBCZSettingActivity.this).getString("Metercode"), Float.parseFloat(PreferenceUtils.getInstance(SBCZSettingActivity.this).getString("weixinPayData").equals("") ? "0" : PreferenceUtils.getInstance(SBCZSettingActivity.this).getString("weixinPayData")) + "", timer, password);

            }

        }
        // Falls back to the global type when the bundle branch did not set one.
        if (StringUtils.isEmpty(type)) {
            type = MainApplicaton.meterType;
        }
        // Picks the delivery route czType and decides whether the route chooser czfs and the
        // card-writer input appear, based on mode, meter type and whether the logged-in user's
        // getMgrId() is null.
        if (MainApplicaton.mode.equals("IC")) {
            MainApplicaton.czType = "blue";
            czfs.setVisibility(View.GONE);
            //显示写卡器号输入
            showXkq();

        } else {
            if (MainApplicaton.mode.equals("bluetooth")) {
                // In "bluetooth" mode with a null getMgrId(), type "1" meters go straight to
                // Bluetooth, and other types also use "blue" but must enter a card-writer number.
                // With a non-null getMgrId() the chooser is shown and its second option is
                // relabelled as the card-writer route.
                if (type.equals("1") && MainApplicaton.loginResultVBack.getUser().getMgrId() == null) {
                    MainApplicaton.czType = "blue";
                    czfs.setVisibility(View.GONE);
                } else if (!type.equals("1") && MainApplicaton.loginResultVBack.getUser().getMgrId() == null) {
                    //显示写卡器号输入
                    MainApplicaton.czType = "blue";
                    czfs.setVisibility(View.GONE);
                    showXkq();

                } else {
                    MainApplicaton.czType = "blue";
                    czfs.setVisibility(View.VISIBLE);
                    nbText.setText("写卡器充值");
                }
            } else {
                // For "bluetooth_NBCharge", czType is set to "nb" just before the check, so the nb
                // option is the one drawn as selected, and the chooser is shown.
                if (MainApplicaton.mode.contains("bluetooth_NBCharge")) {
                    MainApplicaton.czType = "nb";
                    if (MainApplicaton.czType.equals("blue")) {
                        MainApplicaton.czType = "blue";
                        blue.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
                        nb.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
                    } else {
                        MainApplicaton.czType = "nb";
                        nb.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
                        blue.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
                    }
                    czfs.setVisibility(View.VISIBLE);
                } else {
                    // Only type "4" meters in an NBCharge mode go remote-only, with both the
                    // chooser and the writer input hidden; every remaining mode uses "blue"
                    // without a chooser.
                    if (MainApplicaton.mode.contains("NBCharge") && type.equals("4")) {
                        czfs.setVisibility(View.GONE);
                        MainApplicaton.czType = "nb";
                        xkq_ll.setVisibility(View.GONE);
                    } else {
                        MainApplicaton.czType = "blue";
                        czfs.setVisibility(View.GONE);
                    }
                }
            }
        }


        // Label of the first option: card-writer when a type "4" meter shows the chooser,
        // Bluetooth otherwise. The blue listener below compares against this label text.
        if (type.equals("4") && czfs.getVisibility() == View.VISIBLE) {
            blueText.setText("写卡器充值");
        } else {
            blueText.setText("蓝牙充值");
        }
        // Selecting the first option sets czType to "blue". For type "4" it also opens the writer
        // input; otherwise the writer input is hidden and cleared only when the label reads
        // "蓝牙充值".
        blue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                blue.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
                nb.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
                MainApplicaton.czType = "blue";
                if (type.equals("4")) {
                    tips.setText("温馨提示：\n①请确认姓名和表号是否正确，如误充其他表将无法退回！\n②蓝牙写卡器充值请距离蓝牙写卡器三米以内充值");
                    showXkq();
                } else {
                    if (blueText.getText().equals("蓝牙充值")) {
                        xkq_ll.setVisibility(View.GONE);
                        xkq_edit.setText("");
                    }
                    tips.setText("温馨提示：\n①请确认姓名和表号是否正确，如误充其他表将无法退回！");
                }
            }
        });
        // When the second option was relabelled as card-writer, it only shows the writer input and
        // leaves czType as set earlier (the bluetooth branch set "blue"); otherwise it switches to
        // "nb" and clears and hides the writer input.
        nb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                blue.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
                nb.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
                if (nbText.getText().equals("写卡器充值")) {
                    tips.setText("温馨提示：\n①请确认姓名和表号是否正确，如误充将不能退回，请知悉！\n②蓝牙写卡器充值请距离蓝牙写卡器三米以内充值");
                    showXkq();
                } else {
                    MainApplicaton.czType = "nb";
                    tips.setText("温馨提示：\n①请确认姓名和表号是否正确，如误充将不能退回，请知悉！\n②远程充值发送成功后，请在表端触发按钮接收充值");
                    xkq_edit.setText("");
                    xkq_ll.setVisibility(View.GONE);
                }
            }
        });
        // A "paytag" of "weixin" marks a return from the weixin payment. No click handler is
        // installed on this path; after 3 000 ms the amount and meter code saved by weixin() are
        // submitted under a progress dialog, which showBalance and onStop dismiss.
        if ("weixin".equals(getIntent().getStringExtra("paytag"))) {
            showProgressDialog("充值中，请稍后...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sppresenter.getNetWork(PreferenceUtils.getInstance(SBCZSettingActivity.this).getString("Metercode"), Float.parseFloat(PreferenceUtils.getInstance(SBCZSettingActivity.this).getString("weixinPayData").equals("") ? "0" : PreferenceUtils.getInstance(SBCZSettingActivity.this).getString("weixinPayData")) + "", timer, password);
                }
            }, 3000);
        } else {
            // Calls getRechargeCode for this meter; the recharge button gets its listener only on
            // this path.
            sppresenter.getRechargeCode(myMeterVo.getMetercode());
            add_bt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation runs in this order, and each failure returns before the timer
                    // starts: a lone ".", an empty writer number while the writer row is visible,
                    // a balance still showing "请重新获取", and an empty amount.
                    if (chargeSum.getText().toString().equals(".")) {
                        Toast.makeText(SBCZSettingActivity.this, "数据错误", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (xkq_ll.getVisibility() == View.VISIBLE) {
                        if (xkq_edit.getText().toString().trim().equals("")) {
                            Toast.makeText(SBCZSettingActivity.this, "写卡器号不能为空", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // A valid writer number is stored in preferences, in the global
                            // xkqNumber and in the meter object, so showXkq can prefill it next
                            // time and later screens receive it.
                            PreferenceUtils.getInstance(SBCZSettingActivity.this).setString("xkqNumber", xkq_edit.getText().toString().trim());
                            MainApplicaton.xkqNumber = xkq_edit.getText().toString().trim();
                            myMeterVo.setMetercode_xkq(MainApplicaton.xkqNumber);
                        }
                    } else {
                        // Without the writer row, any earlier writer number is cleared from the
                        // global and from the meter, so it is not carried into the hand-off.
                        MainApplicaton.xkqNumber = "";
                        myMeterVo.setMetercode_xkq("");
                    }
                    if (balance_text.getText().equals("请重新获取")) {
                        Toast.makeText(SBCZSettingActivity.this, "余额获取异常", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (chargeSum.getText().toString().equals("")) {
                        Toast.makeText(SBCZSettingActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Publishes the meter globally before any submission; jumpView falls back to
                    // this value when myMeterVo is null.
                    MainApplicaton.meterVo = myMeterVo;

                    // Started before the payment branch, so the button stays disabled for 10 s
                    // even when a dialog or an external payment follows.
                    timer.start();
                    if (yue_tag) {
                        // Amounts above 200 with no saved password first ask for one through
                        // showCustomizeDialog(), whose confirm button repeats the balance check
                        // below.
                        if (PreferenceUtils.getInstance(SBCZSettingActivity.this).getString("PASSWORD").equals("") && Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) > 200) {
                            showCustomizeDialog();
                        } else {
                            // If the balance covers the amount, the full amount is submitted at
                            // once. Otherwise only the shortfall is paid: amount 50 and balance
                            // 12.3 give 37.70, formatted with Locale.US for the request so it uses
                            // a decimal point, while the on-screen copies use the default locale.
                            if (Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()) >= Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString())) {
                                //余额大于等于输入金额
                                sppresenter.getNetWork(myMeterVo.getMetercode(), Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) + "", timer, password);
                            } else {
                                zhifubao_text.setText(String.format("%1.2f", (Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) - Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()))));
                                weixin_text.setText(String.format("%1.2f", (Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) - Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()))));
                                // Channel code "1" for zhifubao, "2" for anything else, matching
                                // the mapping noted on the tag field.
                                if (tag.equals("zhifubao")) {
                                    sppresenter.getChargeCode("1", myMeterVo.getMetercode(), String.format(Locale.US, "%1.2f", (Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) - Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()))));
                                } else {
                                    sppresenter.getChargeCode("2", myMeterVo.getMetercode(), String.format(Locale.US, "%1.2f", (Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) - Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()))));
                                }
                            }
                        }
                    } else {
                        if (tag.equals("zhifubao")) {
                            //支付宝支付
                            sppresenter.getChargeCode("1", myMeterVo.getMetercode(), chargeSum.getText().toString());
                        } else {
                            //微信支付
                            sppresenter.getChargeCode("2", myMeterVo.getMetercode(), chargeSum.getText().toString());
                        }
                    }


                }
            });
        }


        // Recomputes the shortfall on every keystroke. It is skipped while the balance text is
        // still empty or the amount is just ".", which would not parse; an empty amount counts as
        // 0, so the payment rows are hidden.
        chargeSum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!balance_text.getText().equals("") && !chargeSum.getText().toString().equals(".")) {
                    // Example: balance 20 and amount 35 show both channel rows with 15.00, while
                    // amount 20 hides them, because an equal balance is enough.
                    if ((Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()) < Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()))) {
                        zhifubao_layout.setVisibility(View.VISIBLE);
                        weixin_layout.setVisibility(View.VISIBLE);
                        tips_ll.setVisibility(View.VISIBLE);
                        zhifubao_text.setText(String.format("%1.2f", (Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) - Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()))));
                        weixin_text.setText(String.format("%1.2f", (Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) - Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()))));
                    } else {
                        zhifubao_layout.setVisibility(View.GONE);
                        weixin_layout.setVisibility(View.GONE);
                        tips_ll.setVisibility(View.VISIBLE);
                        zhifubao_text.setText("");
                        weixin_text.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        xkq_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the global xkqNumber, not the edited text, into the meter object; the
                // typed value reaches xkqNumber only when add_bt is clicked.
                myMeterVo.setMetercode_xkq(MainApplicaton.xkqNumber);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /// 横幅广告宽高比例：scaleWidth : scaleHeight，例如 32:5 的横幅广告 scaleWidth = 32, scaleHeight = 5

    private void bindBannerView(final RelativeLayout yourOriginalLayout, String adPlaceId, int scaleWidth, int scaleHeight) {
        // The width is the shorter screen side and the height follows the ratio with integer
        // division; for a 1080 x 2340 screen and 20:3 that gives 3 * 1080 / 20 = 162 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);

        int width = Math.min(dm.widthPixels, dm.heightPixels);//宽度取屏幕宽高中的较小者
        //高度由传递的宽高比和上面得到的宽度计算得出
        int height = scaleHeight * width / scaleWidth;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    }

    /**
     * Reveals the writer row and fills it with the number last saved under "xkqNumber", replacing
     * whatever was typed, then wires the scan button.
     */
    private void showXkq() {
        xkq_ll.setVisibility(View.VISIBLE);
        SpannableString styledText = new SpannableString("请输入蓝牙写卡器号");
        xkq_edit.setHint(styledText);
        xkq_edit.setText(PreferenceUtils.getInstance(this).getString("xkqNumber"));
        line_ycz.setVisibility(View.VISIBLE);
        //申请权限后扫码
        saoyisao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scanning needs runtime permissions first; requestPermissions either asks for
                // them or opens the scanner directly.
                requestPermissions();
            }
        });
    }

    /**
     * Uses the same comparison as the amount watcher but without the "." guard; it runs after
     * channel changes and after each balance update. A balance of "请重新获取" counts as 0, so the
     * whole amount becomes the shortfall.
     */
    public void setPayView() {
        if (!balance_text.getText().equals("")) {
            if ((Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()) < Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()))) {
                zhifubao_layout.setVisibility(View.VISIBLE);
                weixin_layout.setVisibility(View.VISIBLE);
                tips_ll.setVisibility(View.VISIBLE);
                zhifubao_text.setText(String.format("%1.2f", (Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) - Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()))));
                weixin_text.setText(String.format("%1.2f", (Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) - Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()))));
            } else {
                zhifubao_layout.setVisibility(View.GONE);
                weixin_layout.setVisibility(View.GONE);
                tips_ll.setVisibility(View.VISIBLE);
                zhifubao_text.setText("");
                weixin_text.setText("");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("支付宝", "支付宝回调4。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。");
        // Refreshes the balance each time the screen becomes visible, tagged "start"; showBalance
        // combines that mark with alipayPending to spot a finished zhifubao payment.
        sppresenter.getBalance("start");
    }

    @Override
    public void finishView() {
        finish();
    }

    /**
     * Password prompt for large amounts. On confirm, the text is trimmed, kept in the field and
     * saved under "PASSWORD", and then the same balance-or-shortfall decision as the click handler
     * runs; only a confirm button is added.
     */
    private void showCustomizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SBCZSettingActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View dialogView = LayoutInflater.from(SBCZSettingActivity.this).inflate(R.layout.dialog_password, null);
        final EditText edit_text = (EditText) dialogView.findViewById(R.id.sb_number);
        builder.setTitle("提示");
        builder.setView(dialogView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                password = edit_text.getText().toString().trim();
                PreferenceUtils.getInstance(SBCZSettingActivity.this).setString("PASSWORD", password);
                if (Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()) >= Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString())) {
                    //余额大于等于输入金额
                    sppresenter.getNetWork(myMeterVo.getMetercode(), Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) + "", timer, password);
                } else {
                    zhifubao_text.setText(String.format("%1.2f", (Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) - Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()))));
                    weixin_text.setText(String.format("%1.2f", (Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) - Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()))));
                    if (tag.equals("zhifubao")) {
                        sppresenter.getChargeCode("1", myMeterVo.getMetercode(), String.format(Locale.US, "%1.2f", (Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) - Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()))));
                    } else {
                        sppresenter.getChargeCode("2", myMeterVo.getMetercode(), String.format(Locale.US, "%1.2f", (Float.parseFloat(chargeSum.getText().toString().equals("") ? "0" : chargeSum.getText().toString()) - Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()))));
                    }
                }

            }
        });
        builder.show();

    }

    @Override
    public void showCustomizeDialog(String setCmd, String rechargeCmd, String rechargeId) {
        //显示dialog
        PreferenceUtils.getInstance(this).setString(myMeterVo.getMetercode() + "ifdata", "1");
        // Persists the pending recharge commands under keys prefixed with the meter code, with
        // "ifdata" set to "1", so localData can reopen this dialog for the same meter later.
        PreferenceUtils.getInstance(this).setString(myMeterVo.getMetercode() + "SetCmd", setCmd);
        PreferenceUtils.getInstance(this).setString(myMeterVo.getMetercode() + "RechargeCmd", rechargeCmd);
        PreferenceUtils.getInstance(this).setString(myMeterVo.getMetercode() + "RechargeId", rechargeId);
        cd = new CustomDialog(this);
        // Outside taps cannot dismiss the dialog; the way out is one of the four listeners or the
        // back key, and each of these finishes this activity, except when a required writer number
        // is missing.
        cd.setCanceledOnTouchOutside(false);
        cd.show();
        // First action: a card-writer label requires a writer number and forces type "4" with the
        // "blue" extra. Any other label gives "nb" only for type "4" in an NBCharge mode and
        // "blue" otherwise, and clears the writer number.
        cd.justShowMsg("上次充值未完成，请继续充值", MainApplicaton.mode, type, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SBCZSettingActivity.this, SBCZActivity.class);
                Bundle b = new Bundle();

                if (((TextView) v).getText().equals("写卡器充值")) {
                    if (cd.ed_number.getText().toString().trim().equals("")) {
                        T.showToast("请输入6-14位写卡器号");
                        return;
                    }
                    MainApplicaton.xkqNumber = cd.ed_number.getText().toString().trim();
                    type = "4";
                    intent.putExtra("czType", "blue");
                    myMeterVo.setMetercode_xkq(cd.ed_number.getText().toString().trim());
                } else {
                    if (MainApplicaton.loginResultVBack.getUser().getMgrId() == null) {
                        if (type.equals("1") && MainApplicaton.mode.contains("bluetooth")) {
                            intent.putExtra("czType", "blue");
                            MainApplicaton.czType = "blue";
                        } else if (type.equals("4") && MainApplicaton.mode.contains("NBCharge")) {
                            intent.putExtra("czType", "nb");
                            MainApplicaton.czType = "nb";
                        } else {
                            intent.putExtra("czType", "blue");
                            MainApplicaton.czType = "blue";
                        }
                        myMeterVo.setMetercode_xkq("");
                    } else {
                        if (type.equals("1") && MainApplicaton.mode.contains("bluetooth")) {
                            intent.putExtra("czType", "blue");
                            MainApplicaton.czType = "blue";
                        } else if (type.equals("4") && MainApplicaton.mode.contains("NBCharge")) {
                            intent.putExtra("czType", "nb");
                            MainApplicaton.czType = "nb";
                        } else {
                            intent.putExtra("czType", "blue");
                            MainApplicaton.czType = "blue";
                        }
                        myMeterVo.setMetercode_xkq("");
                    }
                }
                // Type and meter travel in the bundle and mode as an extra; request code 2001 is
                // also used by jumpView and showMeter.
                b.putString("type", type);
                b.putSerializable("sbvo", myMeterVo);
                intent.putExtra("bundle", b);
                intent.putExtra("mode", MainApplicaton.mode);
                startActivityForResult(intent, 2001);
                System.out.println("finish关掉" + this);

                // The dialog is cancelled and this screen finished right after the hand-off, so
                // SBCZActivity carries on with the recharge.
                cd.cancel();
                SBCZSettingActivity.this.finish();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second action: a card-writer label needs a number and uses "blue" with type "4";
                // any other label goes to the remote route "nb".
                Intent intent = new Intent(SBCZSettingActivity.this, SBCZActivity.class);
                Bundle b = new Bundle();
                if (((TextView) v).getText().equals("写卡器充值")) {
                    if (cd.ed_number.getText().toString().trim().equals("")) {
                        T.showToast("请输入6-14位写卡器号");
                        return;
                    }
                    MainApplicaton.xkqNumber = cd.ed_number.getText().toString().trim();
                    type = "4";
                    intent.putExtra("czType", "blue");
                    MainApplicaton.czType = "blue";
                    myMeterVo.setMetercode_xkq(cd.ed_number.getText().toString().trim());
                } else {
                    intent.putExtra("czType", "nb");
                    myMeterVo.setMetercode_xkq("");
                    MainApplicaton.czType = "nb";
                }
                b.putString("type", type);
                b.putSerializable("sbvo", myMeterVo);
                intent.putExtra("bundle", b);
                intent.putExtra("mode", MainApplicaton.mode);
                startActivityForResult(intent, 2001);
                System.out.println("finish关掉" + this);

                cd.cancel();
                SBCZSettingActivity.this.finish();
            }

        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third action: the route ends up "blue" in every case, set both as the extra and
                // globally just before starting. A card-writer label still needs a number and
                // switches type to "4"; otherwise the writer number is cleared.
                Intent intent = new Intent(SBCZSettingActivity.this, SBCZActivity.class);
                Bundle b = new Bundle();
                if (((TextView) v).getText().equals("写卡器充值")) {
                    if (cd.ed_number.getText().toString().trim().equals("")) {
                        T.showToast("请输入6-14位写卡器号");
                        return;
                    }
                    type = "4";
                    intent.putExtra("czType", "blue");
                    myMeterVo.setMetercode_xkq(cd.ed_number.getText().toString().trim());
                    MainApplicaton.xkqNumber = cd.ed_number.getText().toString().trim();
                } else {
                    myMeterVo.setMetercode_xkq("");
                }
                b.putString("type", type);
                b.putSerializable("sbvo", myMeterVo);
                intent.putExtra("bundle", b);
                intent.putExtra("mode", MainApplicaton.mode);
                intent.putExtra("czType", "blue");
                MainApplicaton.czType = "blue";
                startActivityForResult(intent, 2001);
                cd.cancel();
                SBCZSettingActivity.this.finish();
            }

        }, new OnClickListener() {
            // Fourth action closes the screen without starting a recharge.
            @Override
            public void onClick(View v) {
                SBCZSettingActivity.this.finish();
            }
        });
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the whole screen, not just the dialog; repeated key events are
                // ignored, so one press finishes only once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    finish();
                    return true;
                } else {
                    return false;
                }
            }

        };
        //监听返回键
        cd.setOnKeyListener(keyListener);
    }

    @Override
    public void jumpView() {
        // Hands off to SBCZActivity using global state only: meterType for the type, czType for
        // the route and xkqNumber as the meter's writer number, falling back to
        // MainApplicaton.meterVo when no meter was set here.
        Intent intent = new Intent(SBCZSettingActivity.this, SBCZActivity.class);
        Bundle b = new Bundle();
        System.out.println("MainApplicaton.meterType==" + MainApplicaton.meterType);
        b.putString("type", MainApplicaton.meterType);
        if (myMeterVo == null) {
            myMeterVo = MainApplicaton.meterVo;
        }
        myMeterVo.setMetercode_xkq(MainApplicaton.xkqNumber);
        b.putSerializable("sbvo", myMeterVo);
        intent.putExtra("bundle", b);
        intent.putExtra("mode", MainApplicaton.mode);
        intent.putExtra("czType", MainApplicaton.czType);
        startActivityForResult(intent, 2001);
        System.out.println("finish关掉" + this);
        finish();
    }

    /**
     * Compares the previous balance text with the new one to detect a completed payment. For
     * example, old "10.00" and new "47.70" after a "zhifubao" refresh, with an amount entered,
     * submits that amount once and clears alipayPending; an empty old text on first load never
     * triggers it.
     */
    @Override
    public void showBalance(final String messag, String mark) {
        //mark区分类型，跟着余额请求的网络请求做区分，验证是否充值成功
        String yue = balance_text.getText().toString();
        balance_text.setText(messag);

        Log.e("支付宝", "旧余额：" + yue + ",新余额：" + messag + ",mark:" + mark);
        // Also ends the progress dialog shown on the weixin return path.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        //缴费前后余额有改变，代表支付成功，继续缴费
        if (!yue.equals("") && !yue.equals(messag) && (mark.equals("zhifubao") || (mark.equals("start") && alipayPending)) && !chargeSum.getText().toString().equals("")) {
            alipayPending = false;
            Log.e("支付宝", "支付宝成功 ");
            T.showToastSafe("支付成功,缴费中 ... ");
            sppresenter.getNetWork(myMeterVo.getMetercode(), Float.parseFloat(chargeSum.getText().toString()) + "", timer, password);
        }
        // Refreshes the channel rows against the new balance.
        setPayView();

    }

    @Override
    public void showBalanceByNet() {
        // Requests a balance refresh tagged "zhifubao", so showBalance treats a changed balance as
        // a finished payment.
        sppresenter.getBalance("zhifubao");
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the presenter and closes any open dialog. For NBCharge modes it writes the
        // possibly changed type back to the global meterType; the resume dialog can change it to
        // "4".
        super.onDestroy();
        sppresenter.unSubscribe();
        hideProgressDialog();
        if (cd != null && cd.isShowing()) {
            cd.cancel();
        }
        if (MainApplicaton.mode.contains("NBCharge")) {
            MainApplicaton.meterType = type;
        }

    }

    /**
     * 打开蓝牙
     */
    void openBluetoothScanDevice() {
        // When the adapter is off, it tries toEnable and stops with a toast if that fails.
        // Otherwise it waits 500 ms, then polls every 500 ms and gives up with a toast on the 16th
        // poll, about 8.5 s after the enable call.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            boolean enable = toEnable(bluetoothAdapter);
            if (!enable) {
                Toast.makeText(this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                return;
            }
            SystemClock.sleep(500);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    while (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (i >= 15) {
                            Toast.makeText(SBCZSettingActivity.this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                            break;
                        }
                        i++;
                    }
                }
            });
        }
    }

    /**
     * Looks up a public method named "enableNoAutoConnect" on the adapter's runtime class by
     * reflection and returns its result; with no such method the result is false. Any exception
     * during lookup or invocation falls back to the standard enable() call, whose result is logged
     * and returned.
     */
    private boolean toEnable(BluetoothAdapter bluetoothAdapter) {
        Class adapterClass;
        try {
            adapterClass = Class.forName(bluetoothAdapter.getClass().getName());
            Method[] methods = adapterClass.getMethods();
            int i = methods.length;
            for (int j = 0; j < i; j++) {
                Method method = methods[j];
                // 查找enableNoAutoConnect方法执行
                if (method.getName().equals("enableNoAutoConnect")) {
                    return (boolean) method.invoke(bluetoothAdapter);
                }
            }
            return false;
        } catch (Exception e) {
            boolean result = bluetoothAdapter.enable();
            Log.d(TAG, "启动蓝牙的结果:" + result);
            e.printStackTrace();
            return result;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // For the back key, ACTION_UP finishes the activity without calling super; ACTION_DOWN and
        // all other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_UP:
                    finish();
                    return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void alipay(String info) {
        // The pending flag is set before the payment starts, so that on return the balance refresh
        // from onStart can be matched to it in showBalance.
        alipayPending = true;
        final String orderInfo = info;   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                CPCNPay.zhifubaoPay(SBCZSettingActivity.this, orderInfo, null);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        // The payment call runs on its own thread, so this method returns at once.
        payThread.start();
    }

    @Override
    public void weixin(PayInfo info) {
        // The amount and meter code are saved before launching, because the screen may be reopened
        // with paytag "weixin", and onCreate then reads these two keys to submit.
        PreferenceUtils.getInstance(SBCZSettingActivity.this).setString("weixinPayData", chargeSum.getText().toString());
        PreferenceUtils.getInstance(SBCZSettingActivity.this).setString("Metercode", myMeterVo.getMetercode());
        MainApplicaton.APP_ID = info.getAppid();
        CPCNPay.weixinPay(SBCZSettingActivity.this, info.getAppid(), info.getAuthCode());
        Log.i("msp", info.toString());
    }

    @Override
    public void localData() {
        // Reopens the resume dialog when this meter has "ifdata" set to "1" and a non-empty stored
        // RechargeCmd, passing back the three commands saved by showCustomizeDialog.
        if (PreferenceUtils.getInstance(this).getString(myMeterVo.getMetercode() + "ifdata").equals("1") && !PreferenceUtils.getInstance(this).getString(myMeterVo.getMetercode() + "RechargeCmd").equals("")) {
            showCustomizeDialog(PreferenceUtils.getInstance(this).getString(myMeterVo.getMetercode() + "SetCmd"), PreferenceUtils.getInstance(this).getString(myMeterVo.getMetercode() + "RechargeCmd"), PreferenceUtils.getInstance(this).getString(myMeterVo.getMetercode() + "RechargeId"));
        }
    }

    @Override
    public void callBack(int index) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(SBCZSettingContract.Presenter presenter) {

    }

    @Override
    public void showToastMessage(String errormsg) {

    }

    @Override
    public void clearDate() {

    }

    @Override
    public void showMeter(final ADDSBVO data) {
        // Builds a MyMeterVo from the looked-up meter on the UI thread. Device type "1" or "4"
        // reopens this activity after setting the global meterType, since onCreate reads the type
        // from there and not from the bundle; any other type opens JXSBCZSettingActivity. Either
        // way this instance then finishes.
        SBCZSettingActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyMeterVo sbvo = new MyMeterVo();
                sbvo.setMetercode(data.getMeterCode());
                sbvo.setAgent(data.getAgent());
                sbvo.setMeter(data.getMeter());
                Userinfo userInfo = new Userinfo();
                userInfo.setUserCode(data.getUserCode());
                sbvo.setUserinfo(userInfo);
                //跳转不同充值页面
                if ("1".equals(sbvo.getMeter().getDeviceType())) {
                    Intent intent = new Intent(SBCZSettingActivity.this, SBCZSettingActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("sbvo", sbvo);
                    intent.putExtra("bundle", b);
                    MainApplicaton.meterType = "1";
                    startActivityForResult(intent, 2001);
                    SBCZSettingActivity.this.finish();
                } else if ("4".equals(sbvo.getMeter().getDeviceType())) {
                    Intent intent = new Intent(SBCZSettingActivity.this, SBCZSettingActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("sbvo", sbvo);
                    b.putSerializable("type", "4");
                    MainApplicaton.meterType = "4";
                    intent.putExtra("bundle", b);
                    startActivityForResult(intent, 2001);
                    SBCZSettingActivity.this.finish();
                } else {
                    Intent intent = new Intent(SBCZSettingActivity.this, JXSBCZSettingActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("sbvo", sbvo);
                    intent.putExtra("bundle", b);
                    startActivityForResult(intent, 2001);
                    SBCZSettingActivity.this.finish();
                }
            }
        });
    }

    public void showTips() {

    }

    /**
     * Creates the shared API and request object once, registering the first app id given; later
     * calls return the same instance and do not use APPID.
     */
    public IWXAPI getWXAPI(String APPID) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, null);
            req = new PayReq();
            api.registerApp(APPID);
        }
        return api;
    }


    /**
     * Static, so one API instance and one request object serve all instances of this activity.
     */
    private static IWXAPI api;
    private static PayReq req;

    /**
     * Makes sure the API exists, then reports whether the app is installed, showing a toast when
     * it is not.
     */
    private boolean judgeCanGo(String WX_APP_ID) {
        getWXAPI(WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 生成微信参数
     */
    private void genPayReq(PayInfo wxMsg) {

        // Copies the server-signed fields into the shared request; req exists only after getWXAPI,
        // so this must follow judgeCanGo.
        req.appId = wxMsg.getAppid();
        req.partnerId = wxMsg.getPartnerid();//商家的账号
        req.prepayId = wxMsg.getPrepayid();
        req.nonceStr = wxMsg.getNoncestr();
        req.timeStamp = wxMsg.getTimestamp();
        req.packageValue = wxMsg.getPackage_str();
        req.sign = wxMsg.getSign();
    }

    public void Paywx(PayInfo wxMsg) {
        // Order: create and check the API, fill the request, register this payment's app id again,
        // then send; nothing is sent when the app is missing.
        if (judgeCanGo(wxMsg.getAppid())) {
            genPayReq(wxMsg);
            api.registerApp(wxMsg.getAppid());
            boolean b = api.sendReq(req);
            Log.e("vigoss", b + "支付" + req.toString());
        }
    }

    /**
     * 扫一扫请求权限
     */
    private void requestPermissions() {
        // Collects those of the five permissions not yet granted. If any are missing, they are
        // requested with code 1 and scanning waits for onRequestPermissionsResult; otherwise the
        // scanner opens at once with request code 1122.
        List<String> list = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) !=
                PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.VIBRATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK) !=
                PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WAKE_LOCK);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!list.isEmpty()) {  //表示未授权
            ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), 1);
        } else {  //表示已授权
            Intent intent = new Intent(SBCZSettingActivity.this, ScannerActivity.class);
            startActivityForResult(intent, 1122);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only code 1. A toast appears for each denied permission, but the scanner still
        // opens unless CAMERA itself was denied; if CAMERA was granted earlier, it is not in the
        // results and cannot block.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                boolean cameraDenied = false;
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        String s = permissions[i];
                        if (Manifest.permission.CAMERA.equals(s)) {
                            cameraDenied = true;
                        }
                        T.showToastSafe("请先授权哦");
                    }
                }
                if (!cameraDenied) {
                    Intent intent = new Intent(SBCZSettingActivity.this, ScannerActivity.class);
                    startActivityForResult(intent, 1122);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with data is used. Content containing "http" is rejected as not a
        // meter number, and anything else becomes the writer number and is saved for showXkq to
        // prefill.
        if (requestCode == 1122 && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("result_content");
                if (content.indexOf("http") > -1) {
                    T.showToastSafe("非表号数据");
                } else {
                    //设置写卡器号
                    xkq_edit.setText(content);
                    PreferenceUtils.getInstance(this).setString("xkqNumber", content);
                }
            }
        }
    }

    @Override
    public void showCustomizeDialog(String meter, String type, String setCmd, String rechargeCmd) {

    }


}
