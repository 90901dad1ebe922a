/*
 * Runs the arrears-payment screen for one meter: it shows the arrears list, the amount to pay and
 * a stored balance, and pays from that balance or through an external payment for the shortfall.
 * onCreate wires the views and the presenter, and takes the meter from the "paytag" return path,
 * an intent bundle or MainApplicaton.meterVo; the presenter answers through showData, showBalance,
 * alipay, weixin and showMeter. The shortfall rule (amount minus balance, with the pay-channel
 * rows shown only when the balance is below the amount) is repeated in setPayView, the text
 * watcher, the click handler and showBalance. The preference keys UserCode, agent and paySum are
 * written on a normal visit and read back when the screen reopens with paytag "weixin". A balance
 * rise seen in showBalance starts payArrears.
 */
package com.melteren.watermeter.modules.yhcz.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cpcn.cpcn_pay_sdk.CPCNPay;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.data.entity.PayInfo;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVO;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.sbgl.model.entity.Userinfo;
import com.melteren.watermeter.modules.yhcz.adpter.QFJEDataAdapter;
import com.melteren.watermeter.modules.yhcz.contract.JXSBCZSettingContract;
import com.melteren.watermeter.modules.yhcz.model.entity.JXArrear;
import com.melteren.watermeter.modules.yhcz.model.entity.JXSBCZVO;
import com.melteren.watermeter.modules.yhcz.presenter.JXSBCZSettingPresenter;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.utils.T;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JXSBCZSettingActivity extends BaseActivity implements JXSBCZSettingContract.View {

    private static final String TAG = "MainActivity";

    private RelativeLayout mRlAdContainer;
    private static final String AD_PLACE_ID_20_3 = "YOUR_AD_PLACE_ID"; // 此广告位创意展示拟按照20:3的比例展示
    private Button add_bt;
    private EditText sb_number;
    /**
     * Assigned at the end of onCreate; the add_bt click handler can only run after onCreate
     * returns, so the timer exists when the handler calls start().
     */
    CountDownTimer timer;
    private LinearLayout yue_layout;
    private LinearLayout zhifubao_layout;
    private LinearLayout weixin_layout;
    private LinearLayout dialog;
    private TextView dialog_text;
    private TextView zhifubao_text;
    private TextView weixin_text;
    private TextView balance_text;
    private TextView zhifubao_pic;
    private TextView weixin_pic;
    private TextView balance_pic;
    private TextView tv_layer_head;
    private TextView tv_number;
    private TextView tips;
    private ImageView rotate_img;

    private TextView tv_name;
    private TextView meterCode;

    private TextView bjjy_text;
    private TextView qianfei_text;

    private ListView list;

    private LinearLayout back_layout;
    private LinearLayout back_layout1;

    private TextView show_text;

    /**
     * Starts from the global meter and is replaced in onCreate by the bundle value or the global
     * again, depending on the intent.
     */
    private MyMeterVo myMeterVo = MainApplicaton.meterVo;

    private QFJEDataAdapter qfjeDataAdapter;
    private JXSBCZSettingPresenter sppresenter;

    /**
     * Selected pay channel, set by the two channel rows; any value other than "zhifubao" sends
     * charge type "2".
     */
    private String tag = "weixin";

    /**
     * When true, the click handler pays from the stored balance if it covers the amount, and
     * otherwise charges only the shortfall.
     */
    private boolean yue_tag = true;


    /**
     * Matches the only case handled in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private List<JXArrear> dataJXArrear = new ArrayList<JXArrear>();
    /**
     * Static, so one API instance and one request object are shared by every instance of this
     * screen; both are created together in getWXAPI.
     */
    private static IWXAPI api;
    private static PayReq req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jssbcz);
        // The presenter is attached before any request, because payArrears and getArrearsSum are
        // called further down in onCreate and answer through this view.
        sppresenter = new JXSBCZSettingPresenter();
        sppresenter.attachToView(this);
        sppresenter.subscribe();

        list=(ListView)findViewById(R.id.list);
        tv_name=(TextView)findViewById(R.id.tv_name);
        meterCode=(TextView)findViewById(R.id.meterCode);

        mRlAdContainer = (RelativeLayout) this.findViewById(R.id.ad_container);

        int viewType = 20;
        int ratio = 3;
        // Asks for a 20:3 banner, so the height is three twentieths of the screen's shorter side.
        this.bindBannerView(mRlAdContainer, AD_PLACE_ID_20_3, viewType, ratio);

        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        bjjy_text=(TextView)findViewById(R.id.bjjy_text);
        qianfei_text=(TextView)findViewById(R.id.qianfei_text);
        weixin_pic = (TextView) findViewById(R.id.weixin_pic);
        zhifubao_pic = (TextView) findViewById(R.id.zhifubao_pic);
        balance_pic = (TextView) findViewById(R.id.balance_pic);
        tips = (TextView) findViewById(R.id.tips);
        tips.setText("微信、支付宝 支付成功后 需 点击 返回商家 继续完成充值到表账户\n温馨提示：请确认姓名和表号是否正确，如误充到其他表将不能退回！");
        tv_layer_head.setText("缴费");

        // Copies the mode into the global only when the extra is present, so an earlier value
        // survives otherwise.
        if (getIntent().hasExtra("mode")) {
            MainApplicaton.mode = getIntent().getStringExtra("mode");
        }

        yue_layout = (LinearLayout) findViewById(R.id.yue_layout);
        zhifubao_layout = (LinearLayout) findViewById(R.id.zhifubao_layout);
        weixin_layout = (LinearLayout) findViewById(R.id.weixin_layout);
        // Each channel row sets tag, recomputes the shortfall rows and swaps the selected and
        // normal icons between the two rows.
        zhifubao_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = "zhifubao";
                setPayView();
                zhifubao_pic.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
                weixin_pic.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
            }
        });
        weixin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = "weixin";
                setPayView();
                zhifubao_pic.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
                weixin_pic.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
            }
        });

        zhifubao_text = (TextView) findViewById(R.id.zhifubao_text);
        weixin_text = (TextView) findViewById(R.id.weixin_text);
        balance_text = (TextView) findViewById(R.id.balance_text);
        show_text = (TextView) findViewById(R.id.show_text);

        tv_number = (TextView) findViewById(R.id.tv_number);
        sb_number = (EditText) findViewById(R.id.sb_number);

        // Opens the meter chooser only when the global entity exists and its meter code list holds
        // a comma, meaning more than one code.
        tv_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainApplicaton.gLYHentity != null) {
                    if (MainApplicaton.gLYHentity.getMeterCode().contains(",")) {//说明有多个表 否则为一个
                        showSingleChoiceDialog();
                    }
                }
            }
        });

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

        //微信返回
        String paytag =  getIntent().getStringExtra("paytag");
        // Return path after an external payment: the screen is rebuilt from the global meter, and
        // after 3000 ms it pays arrears with the UserCode, agent and paySum stored in preferences
        // on the earlier visit. This branch registers no click listener on add_bt.
        if("weixin".equals(paytag)){
            myMeterVo = MainApplicaton.meterVo;
            tv_number.setText(myMeterVo.getUserinfo().getUserCode());
            tv_name.setText(myMeterVo.getName());
            meterCode.setText(myMeterVo.getMetercode());
            showProgressDialog("充值中，请稍后...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sppresenter.payArrears(PreferenceUtils.getInstance(JXSBCZSettingActivity.this).getString("UserCode"),
                            PreferenceUtils.getInstance(JXSBCZSettingActivity.this).getString("agent"),
                            PreferenceUtils.getInstance(JXSBCZSettingActivity.this).getString("paySum"));
                }
            },3000);

        }else {
            // A bundle from showMeter wins; without one the global meter is shown and arrears are
            // paid at once from the stored preference values.
            if (getIntent().getBundleExtra("bundle") != null) {
                myMeterVo = (MyMeterVo) getIntent().getBundleExtra("bundle").getSerializable("sbvo");
            } else {
                myMeterVo = MainApplicaton.meterVo;
                if (myMeterVo.getUserinfo() != null) {
                    tv_number.setText(myMeterVo.getUserinfo().getUserCode());
                }
                tv_name.setText(myMeterVo.getName());
                meterCode.setText(myMeterVo.getMetercode());
                sppresenter.payArrears(PreferenceUtils.getInstance(JXSBCZSettingActivity.this).getString("UserCode"),
                        PreferenceUtils.getInstance(JXSBCZSettingActivity.this).getString("agent"),
                        PreferenceUtils.getInstance(JXSBCZSettingActivity.this).getString("paySum"));
            }

            // Saves the identifiers the return path reads back, with paySum taken from the amount
            // field as it stands at this moment, then requests the arrears sum for this user and
            // agent.
            if (myMeterVo != null&&myMeterVo.getUserinfo()!=null) {
                PreferenceUtils.getInstance(JXSBCZSettingActivity.this).setString("UserCode", myMeterVo.getUserinfo().getUserCode());
                PreferenceUtils.getInstance(JXSBCZSettingActivity.this).setString("agent", myMeterVo.getAgent());
                PreferenceUtils.getInstance(JXSBCZSettingActivity.this).setString("paySum", sb_number.getText().toString());
                tv_number.setText(myMeterVo.getUserinfo().getUserCode());
                tv_name.setText(myMeterVo.getName());
                meterCode.setText(myMeterVo.getMetercode());
                sppresenter.getArrearsSum(myMeterVo.getUserinfo().getUserCode(), myMeterVo.getAgent());
            }

            // Checks run in a fixed order, and each failure shows a toast and stops: a lone ".", a
            // balance that could not be loaded, more than 6500, amount plus bjjy below the
            // arrears, and an empty amount. An empty field counts as 0 in the earlier checks, so
            // it is only caught here after them.
            add_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Float.parseFloat(".") throws NumberFormatException, so a lone dot has to be
                    // rejected before any of the parses below.
                    if (sb_number.getText().toString().equals(".")) {
                        Toast.makeText(JXSBCZSettingActivity.this, "数据错误", Toast.LENGTH_LONG).show();
                        return;
                    }
                    setPayView();
                    if (balance_text.getText().equals("请重新获取")) {
                        Toast.makeText(JXSBCZSettingActivity.this,"余额获取异常",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString()) > 6500f) {
                        Toast.makeText(JXSBCZSettingActivity.this, "缴费金额不能大于6500", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Example: amount 50 and bjjy 20 give 70, which passes arrears of 65 and fails
                    // arrears of 80.
                    if(Float.parseFloat(sb_number.getText().toString().equals("")?"0":sb_number.getText().toString())
                            +Float.parseFloat((bjjy_text.getText().toString().equals("")?"0":bjjy_text.getText().toString()))
                    >=Float.parseFloat(qianfei_text.getText().toString().equals("")?"0":qianfei_text.getText().toString() )){

                    }else {
                        Toast.makeText(JXSBCZSettingActivity.this, "不能小于欠费金额", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (sb_number.getText().toString().equals("")) {
                        Toast.makeText(JXSBCZSettingActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Started before the minimum check, so the button stays disabled for ten
                    // seconds even when the amount is then rejected as under 10.
                    timer.start();
                    if (Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString()) >= 10) {
                        PreferenceUtils.getInstance(JXSBCZSettingActivity.this).setString("paySum", sb_number.getText().toString());
                        if (!yue_tag) {
                            if (tag.equals("zhifubao")) {
                                sppresenter.getChargeCode("1", myMeterVo.getMetercode(), sb_number.getText().toString());
                            } else {
                                sppresenter.getChargeCode("2", myMeterVo.getMetercode(), sb_number.getText().toString());
                            }
                        } else {
                            // Example: amount 100 with balance 35.5 does not fit, so 64.50 is
                            // shown in both channel rows and sent as the charge amount; a balance
                            // of 120 would instead pay 100 directly from the balance.
                            if (Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()) >=
                                    Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString())) {
                                sppresenter.payArrears(myMeterVo.getUserinfo().getUserCode(), myMeterVo.getAgent(), sb_number.getText().toString());
                            } else {
                                zhifubao_text.setText(String.format("%1.2f", Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString()) -
                                        Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString())));
                                weixin_text.setText(String.format("%1.2f", Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString()) -
                                        Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString())));
                                if (tag.equals("zhifubao")) {
                                    // Locale.US keeps a dot as the decimal separator in the amount
                                    // sent to the presenter, while the displayed texts above use
                                    // the device's default locale.
                                    sppresenter.getChargeCode("1", myMeterVo.getMetercode(), String.format(Locale.US, "%1.2f", Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString()) -
                                            Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString())));
                                } else {
                                    sppresenter.getChargeCode("2", myMeterVo.getMetercode(), String.format(Locale.US, "%1.2f", Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString()) -
                                            Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString())));
                                }
                            }
                        }
                    } else {
                        Toast.makeText(JXSBCZSettingActivity.this, "充值金额不小于10元", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        // Recomputes the shortfall rows on every edit, but only once a balance has been shown and
        // the field is not a lone ".".
        sb_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!balance_text.getText().equals("") && !sb_number.getText().toString().equals(".")) {
                    if (Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()) <
                            Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString())) {
                        zhifubao_layout.setVisibility(View.VISIBLE);
                        weixin_layout.setVisibility(View.VISIBLE);
                        zhifubao_text.setText(String.format("%1.2f", Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString()) -
                                Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString())));
                        weixin_text.setText(String.format("%1.2f", Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString()) -
                                Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString())));
                    }else {
                        zhifubao_layout.setVisibility(View.GONE);
                        weixin_layout.setVisibility(View.GONE);
                        zhifubao_text.setText("");
                        weixin_text.setText("");
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Ten-second lock with one-second ticks; each tick shows the whole seconds left,
        // truncated, and onFinish restores the button.
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                add_bt.setText((millisUntilFinished / 1000) + "秒");
                add_bt.setEnabled(false);
            }

            @Override
            public void onFinish() {
                add_bt.setEnabled(true);
                add_bt.setText("充值");
            }
        };
    }

    /**
     * 根据屏幕宽度计算横幅广告的尺寸
     */
    private void bindBannerView(RelativeLayout yourOriginalLayout, String adPlaceId, int scaleWidth, int scaleHeight) {
        // Takes the shorter screen side as the width, so portrait and landscape give the same
        // size.
        int SCREEN_WIDTH = 0;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = 0;
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        if (widthPixels <= heightPixels) {
            width = widthPixels;
        } else {
            width = heightPixels;
        }

        SCREEN_WIDTH = width;

        int tempWidth = SCREEN_WIDTH;
        // Multiplying before dividing keeps integer precision: a shorter side of 1080 gives 3 *
        // 1080 / 20 = 162.
        int tempHeight = scaleHeight * SCREEN_WIDTH / scaleWidth;

        RelativeLayout.LayoutParams lpForBannerView = new RelativeLayout.LayoutParams(tempWidth, tempHeight);
        lpForBannerView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetches the balance each time the screen starts; onResume asks again after a delay.
        sppresenter.getBalance();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void callBack(int num) {
        Log.e("支付宝","支付宝回调2 。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("支付宝","支付宝回调3。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。");
        Log.e("支付宝", "原余额：" + balance_text.getText().toString());
        // The delayed refresh lets showBalance compare the balance from before an external payment
        // with the one after it and start payArrears when it has risen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sppresenter.getBalance();
            }
        }, 2000);
    }

    @Override
    public void jumpView() {
        finish();
    }

    @Override
    public void showBalance(String newBalance) {
        // The old text is read before it is overwritten, because a rise from a non-empty old value
        // to a larger new one is taken as a completed top-up. Example: 10.00 to 74.50 pays with
        // the current amount, while the first load from an empty text pays nothing. "请重新获取" counts
        // as 0.
        String previousBalance=balance_text.getText().toString();
        balance_text.setText(newBalance);
        Log.e("支付宝","新余额："+previousBalance);
        if(!previousBalance.equals("")&&!newBalance.equals("")&&Float.parseFloat(newBalance.equals("请重新获取") ? "0" : newBalance)
                > Float.parseFloat(previousBalance.equals("请重新获取") ? "0" : previousBalance)){
            Log.e("支付宝","支付宝成功 ");
            T.showToastSafe("支付成功,缴费中 ... ");
            sppresenter.payArrears(myMeterVo.getUserinfo().getUserCode(), myMeterVo.getAgent(), sb_number.getText().toString());
        }
        // Same shortfall rule as setPayView, using balance_text, which now holds newBalance.
        if (!newBalance.equals("")) {
            if (Float.parseFloat(newBalance.equals("请重新获取") ? "0" : newBalance) <
                    Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString())) {
                zhifubao_layout.setVisibility(View.VISIBLE);
                weixin_layout.setVisibility(View.VISIBLE);
                zhifubao_text.setText(String.format("%1.2f", Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString()) -
                        Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString())));
                weixin_text.setText(String.format("%1.2f", Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString()) -
                        Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString())));
            } else {
                zhifubao_layout.setVisibility(View.GONE);
                weixin_layout.setVisibility(View.GONE);
                zhifubao_text.setText("");
                weixin_text.setText("");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onFinish is called by hand so the button is restored before the countdown is cancelled.
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
        hideProgressDialog();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back finishes the screen on key release and returns false, so the event does not go
        // further; key-down events still reach super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                finish();
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void alipay(final String orderInfo) {
        // The CPCNPay call is made on a new background thread rather than the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                CPCNPay.zhifubaoPay(JXSBCZSettingActivity.this, orderInfo, null);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void weixin(PayInfo payInfo) {

        // Stores the amount and the meter code in preferences and the app id in the global before
        // starting the payment.
        PreferenceUtils.getInstance(JXSBCZSettingActivity.this).setString("weixinPayData", sb_number.getText().toString());
        PreferenceUtils.getInstance(JXSBCZSettingActivity.this).setString("Metercode",myMeterVo.getMetercode());

        MainApplicaton.APP_ID = payInfo.getAppid();
        CPCNPay.weixinPay(JXSBCZSettingActivity.this, payInfo.getAppid(), payInfo.getAuthCode());
        Log.i("msp",payInfo.toString());
    }

    @Override
    public void showData(JXSBCZVO jsvo) {

        // Replaces the arrears list, then grows the ListView to fit every row, which is needed
        // when the list sits inside another scrolling layout.
        dataJXArrear=jsvo.getArrears();
        qfjeDataAdapter=new QFJEDataAdapter(dataJXArrear,JXSBCZSettingActivity.this);
        list.setAdapter(qfjeDataAdapter);

        setListViewHeightBasedOnChildren(list);
        // Any fraction rounds the amount up: 12.3 becomes 13 and 12.0 stays 12. The cast truncates
        // toward zero, so -2.5 gives -2.
        float zj = Float.valueOf(jsvo.getPaySum());
        int sz=(int)zj;
        if(zj-sz>0){
            // setText fires the TextWatcher, which refreshes the shortfall rows before setPayView
            // runs again below.
            sb_number.setText(""+(sz+1));
        }else {
            sb_number.setText(""+sz);
        }

        // These two texts feed the arrears check in the click handler.
        qianfei_text.setText(jsvo.getArrearsSum());
        bjjy_text.setText(jsvo.getBalance());
         setPayView();
    }

    @Override
    public void showMeter(ADDSBVO vo) {
        // Builds a new meter object that holds only meter code, agent, meter and user code, then
        // opens a screen chosen by device type and closes this one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This local shadows the field, so the field keeps the previously shown meter.
                MyMeterVo myMeterVo = new MyMeterVo();
                myMeterVo.setMetercode(vo.getMeterCode());
                myMeterVo.setAgent(vo.getAgent());
                myMeterVo.setMeter(vo.getMeter());
                com.melteren.watermeter.modules.sbgl.model.entity.Userinfo userinfo = new com.melteren.watermeter.modules.sbgl.model.entity.Userinfo();
                userinfo.setUserCode(vo.getUserCode());
                myMeterVo.setUserinfo(userinfo);


                // Types "1" and "4" open SBCZSettingActivity and set the global meterType; every
                // other type reopens this screen, whose onCreate then takes the bundle branch.
                if ("1".equals(myMeterVo.getMeter().getDeviceType())) {
                    Intent intent = new Intent(JXSBCZSettingActivity.this, SBCZSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sbvo", myMeterVo);
                    intent.putExtra("bundle", bundle);
                    MainApplicaton.meterType = "1";
                    startActivityForResult(intent, 2001);
                    finish();
                } else if ("4".equals(myMeterVo.getMeter().getDeviceType())) {
                    Intent intent = new Intent(JXSBCZSettingActivity.this, SBCZSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sbvo", myMeterVo);
                    // Only type "4" gets the extra "type" entry.
                    bundle.putSerializable("type", "4");
                    MainApplicaton.meterType = "4";
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 2001);
                    finish();
                } else {
                    Intent intent = new Intent(JXSBCZSettingActivity.this, JXSBCZSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sbvo", myMeterVo);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 2001);
                    finish();
                }
            }
        });
    }

    @Override
    public void clearDate() {

    }

    /**
     * Does nothing until a balance has been shown. Example: balance 20 and amount 50 show both
     * channel rows with 30.00; amount 15 hides them and clears their texts.
     */
    public void setPayView() {
        if (!balance_text.getText().equals("")) {
                if (Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString()) <
                        Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString())) {
                    zhifubao_layout.setVisibility(View.VISIBLE);
                    weixin_layout.setVisibility(View.VISIBLE);
                    zhifubao_text.setText(String.format("%1.2f", Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString()) -
                            Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString())));
                    weixin_text.setText(String.format("%1.2f", Float.parseFloat(sb_number.getText().toString().equals("") ? "0" : sb_number.getText().toString()) -
                            Float.parseFloat(balance_text.getText().toString().equals("请重新获取") ? "0" : balance_text.getText().toString())));
                } else {
                    zhifubao_layout.setVisibility(View.GONE);
                    weixin_layout.setVisibility(View.GONE);
                    zhifubao_text.setText("");
                    weixin_text.setText("");
                }
            }

    }

    /**
     * Created lazily, once per process, because the fields are static; the app id is registered
     * only on this first call, and req is created only here, so genPayReq needs this call first.
     */
    public IWXAPI getWXAPI(String APP_ID) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(JXSBCZSettingActivity.this,null);

            req = new PayReq();
            api.registerApp(APP_ID);
        }
        return api;
    }

    @Override
    public void showToastMessage(String message) {

    }

    @Override
    public void showCustomizeDialog(String title, String content, String buttonText) {

    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void setPresenter(JXSBCZSettingContract.Presenter presenter) {

    }


    /**
     * Returns false, and shows a toast, when the client app is not installed; it also makes sure
     * api and req exist.
     */
    private boolean judgeCanGo(String appId) {
        IWXAPI wxApi = getWXAPI(appId);

        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this,"请先安装微信应用",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Fills the shared static request with every field from the server's pay info.
     */
    private void genPayReq(PayInfo payReq) {
        req.appId = payReq.getAppid();
        req.partnerId = payReq.getPartnerid();
        req.prepayId = payReq.getPrepayid();
        req.nonceStr = payReq.getNoncestr();
        req.timeStamp = payReq.getTimestamp();
        req.packageValue = payReq.getPackage_str();
        req.sign = payReq.getSign();
    }

    /**
     * Order matters: judgeCanGo creates api and req, genPayReq fills req, the app id is registered
     * again for this payment, and the result of sendReq is only logged.
     */
    public void Paywx(PayInfo payReq) {
        if (judgeCanGo(payReq.getAppid())) { //判断是否安装了微信应用
            genPayReq(payReq);

            api.registerApp(payReq.getAppid());
            Log.e("vigoss",api.sendReq(req)+"");
        }
    }
    /**
     * Expects SDK_PAY_FLAG messages whose obj is the payment result status as a String; on success
     * it pays arrears with the current amount.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // 结果为“9000”则代表支付成功
                    if (TextUtils.equals((String)msg.obj, "9000")) {
                        T.showToastSafe("支付成功");
                        sppresenter.payArrears(myMeterVo.getUserinfo().getUserCode(), myMeterVo.getAgent(), sb_number.getText().toString());
                    } else {
                        // 非“9000”则提示支付失败
                        T.showToastSafe("支付失败");
                    }
                    break;
                }

            }
        }

    };
    /**
     * Returns early without an adapter, and otherwise sets a fixed height equal to the sum of all
     * row heights plus one divider between each pair of rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null)
            return;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 120 px with a 2 px divider give 360 + 2 * 2 = 364.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1)) ;
        listView.setLayoutParams(params);
    }
    /**
     * Both fields keep their values between openings of the dialog and start at 0.
     */
    int checkedItem;//上次选择的item
    int yourChoice;//这次选择的item

    private void showSingleChoiceDialog() {
        // Codes and names are split in parallel, so names must hold at least as many comma entries
        // as codes, or names[i] throws.
        final String items[] = MainApplicaton.gLYHentity.getMeterCode().split(",");
        String names[]=MainApplicaton.gLYHentity.getMeter().getMeterName().split(",");

        String temp[] = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(tv_number.getText().toString().trim())) {
                // If no code matches the shown user code, the choice from the last opening stays
                // selected.
                checkedItem = i;
            }
            // Each entry is shown as "name,code", for example codes "c1,c2" with names "n1,n2"
            // give "n1,c1" and "n2,c2".
            temp[i] = names[i]+","+items[i];
        }

        yourChoice = checkedItem;
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(JXSBCZSettingActivity.this, 5);
        singleChoiceDialog.setTitle("请选择需要缴费的用户表号");
        singleChoiceDialog.setSingleChoiceItems(temp, checkedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yourChoice = which;
                    }
                });
        singleChoiceDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen code goes to getMeter, and its answer comes back through
                        // showMeter, which reopens the matching screen; -1 falls back to the first
                        // code.
                        if (yourChoice != -1) {
                            sppresenter.getMeter(items[yourChoice]);
                        } else {
                            sppresenter.getMeter(items[0]);
                        }
                    }
                });
        singleChoiceDialog.show();
    }
}
