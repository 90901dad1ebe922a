/*
 * Wallet screen that shows the account balance and links to the record lists and the top-up
 * screen. In onCreate it creates an SBCZPresenter, attaches itself and subscribes. It requests the
 * balance in onStart, so the figure refreshes whenever the screen becomes visible again, for
 * example after returning from a top-up, and the presenter pushes the result into updateBalance.
 * Each of the three record rows opens JLListActivity with the tag that selects its record type.
 * The contract's payment, loading and list callbacks do nothing here.
 */
package com.melteren.watermeter.modules.sbcz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.data.entity.PayInfo;
import com.melteren.watermeter.modules.sbcz.contract.WDQBContract;
import com.melteren.watermeter.modules.sbcz.model.entity.JLVo;
import com.melteren.watermeter.modules.sbcz.presenter.SBCZPresenter;

import java.util.List;

public class WDQBActivity extends BaseActivity implements WDQBContract.View {


    private LinearLayout back_layout1;
    private LinearLayout ll_czjl;
    private LinearLayout ll_xxjl;
    private LinearLayout ll_tkjl;
    private TextView ye_tv;
    private TextView tv_layer_head;
    private TextView cz_bt;
    private SBCZPresenter sbczPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdqb);
        ye_tv = (TextView) findViewById(R.id.ye_tv);
        cz_bt = (TextView) findViewById(R.id.cz_bt);
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        back_layout1 = (LinearLayout) findViewById(R.id.back_layout1);
        ll_czjl = (LinearLayout) findViewById(R.id.ll_czjl);
        ll_xxjl = (LinearLayout) findViewById(R.id.ll_xxjl);
        ll_tkjl = (LinearLayout) findViewById(R.id.ll_tkjl);

        sbczPresenter = new SBCZPresenter();
        sbczPresenter.attachToView(this);
        sbczPresenter.subscribe();

        // Tapping the header closes the screen, the same as the back layout below.
        tv_layer_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        ll_czjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WDQBActivity.this, JLListActivity.class);
                // Tag "2" makes JLListActivity load type 1, the recharge records.
                intent.putExtra("tag", "2");
                startActivity(intent);
            }
        });

        ll_xxjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WDQBActivity.this, JLListActivity.class);
                // Tag "1" makes JLListActivity load type 2, the consumption records.
                intent.putExtra("tag", "1");
                startActivity(intent);
            }
        });
        ll_tkjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WDQBActivity.this, JLListActivity.class);
                // Tag "5" makes JLListActivity load type 5, the refund records.
                intent.putExtra("tag", "5");
                startActivity(intent);
            }
        });
        cz_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared static tag is set before the top-up activity starts, so the value is
                // already in place when that screen opens.
                MainApplicaton.WDQBActivity_TAG = "2";
                Intent intent = new Intent(WDQBActivity.this, YHCZActivity.class);
                startActivity(intent);
            }
        });
        back_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The balance is requested here rather than in onCreate so that it runs again each time
        // the activity restarts.
        sbczPresenter.getBalance();

    }

    @Override
    protected String getPageTitle() {
        return "wdqb";
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setPresenter(WDQBContract.Presenter presenter) {

    }

    @Override
    public void showDataList(List<JLVo> arrayList_back) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void alipay(String tag) {

    }

    @Override
    public void uppay(String tag) {

    }

    @Override
    public void weixin(PayInfo payInfo) {

    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void updateBalance(String balance) {
        ye_tv.setText(balance);
    }
}
