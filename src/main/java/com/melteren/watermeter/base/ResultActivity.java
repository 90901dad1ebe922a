/*
 * Shows a success or failure result screen. The static goResult() overloads pack a title, content
 * text, optional money and unit, and a success flag into the Intent. onCreate() binds views and
 * init() reads those extras back: success shows the success icon and the money line, failure the
 * failure icon with the money line hidden. The complete button just finishes the activity.
 */
package com.melteren.watermeter.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.R;

public class ResultActivity extends BaseActivity {

    @BindView(R.id.tvBaseTitle)
    TextView tvBaseTitle;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvMoney)
    TextView tvMoney;

    /**
     * success 操作成功    isSuccess = true
     * faile 操作失败     isSuccess = false
     *
     * @param context
     */
    public static void goResult(Context context, String title, String content, boolean isSuccess) {
        // This overload puts no money extras, so on success init() leaves the amount view visible
        // without setting its text.
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // Keys must match those read in init(); a missing "intent_state" reads as false there and
        // shows the failure layout.
        intent.putExtra("intent_state", isSuccess);
        context.startActivity(intent);
    }

    public static void goResult(Context context, String title, String content, String money, boolean isSuccess) {
        // Defaults the unit to the R.string.RMB resource.
        goResult(context, title, content, money, context.getString(R.string.RMB), isSuccess);
    }

    public static void goResult(Context context, String title, String content, String money, String moneyUnit, boolean isSuccess) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("money", money);
        intent.putExtra("intent_state", isSuccess);
        intent.putExtra("moneyUnit", moneyUnit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // unbinder is inherited; views must be bound before init() writes to them.
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_result, "");
        init();
    }

    private void init() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String money = intent.getStringExtra("money");
        String moneyUnit = intent.getStringExtra("moneyUnit");
        // Defaults to false, so an Intent without the flag shows the failure screen.
        boolean state = intent.getBooleanExtra("intent_state", false);
        tvBaseTitle.setText(title);
        tvState.setText(content);
        if (state) {//成功
            img.setImageResource(R.mipmap.chenggong_icon);
            tvMoney.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(money)) {
                // Example: money "12.50" with unit "X" shows "12.50X"; an empty or missing unit
                // shows "12.50" alone.
                tvMoney.setText(TextUtils.isEmpty(moneyUnit) ? money : money + moneyUnit);
            }
        } else {//失败
            // The failure branch never reads money, so amounts passed with isSuccess false are not
            // shown.
            tvMoney.setVisibility(View.GONE);
            img.setImageResource(R.mipmap.shibai_icon);
        }
    }

    @OnClick({R.id.btnComplete})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnComplete:
                finish();
                break;
        }
    }
}
