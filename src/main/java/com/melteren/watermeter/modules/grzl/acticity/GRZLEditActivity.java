/*
 * Edits one text field of the user's profile. The "title" extra sets the heading and, through
 * initType, the field type and length limit. The "name" extra is the key sent to
 * GRZLEditPresenter.getNetWork along with the entered text. Saving requires non-empty text. For
 * nickname and real name, the text must also pass RegUtil.checkNickName.
 */
package com.melteren.watermeter.modules.grzl.acticity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.grzl.contract.GRZLEditContract;
import com.melteren.watermeter.modules.grzl.presenter.GRZLEditPresenter;
import com.melteren.watermeter.util.utils.RegUtil;
import com.melteren.watermeter.util.utils.T;

public class GRZLEditActivity extends BaseActivity implements GRZLEditContract.View {

    private LinearLayout back_layout;
    private TextView tv_layer_head;
    private LinearLayout navigation_user_layout;
    private EditText edit_text;
    private GRZLEditPresenter grzleditpresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grzledit);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(v -> {
            finishView();
        });
        edit_text = (EditText) this.findViewById(R.id.edit_text);

        tv_layer_head = (TextView) this.findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("信息修改");

        navigation_user_layout = (LinearLayout) this.findViewById(R.id.navigation_user_layout);
        grzleditpresenter=new GRZLEditPresenter();
        grzleditpresenter.attachToView(this);
        grzleditpresenter.subscribe();
        navigation_user_layout.setVisibility(View.VISIBLE);
        // The title is used twice: as the heading, which replaces the text set above, and as the
        // input to initType.
        String title = getIntent().getStringExtra("title");
        tv_layer_head.setText(title);
        initType(title);
        navigation_user_layout.setOnClickListener(v -> {
                    String s = edit_text.getText().toString();
                    if(TextUtils.isEmpty(s)){
                        T.showToastSafe("修改信息不能为空");
                        return;
                    }
                    // Type 2 skips the nickname rule, so any non-empty text of up to 20 characters
                    // passes.
                    if (type != 2) {
                        if (!RegUtil.checkNickName(s)) {
                            T.showToastSafe("修改信息输入错误");
                            return;
                        }
                    }
                    // The key is passed through unchanged from the caller's "name" extra, such as
                    // "nickName", "realName" or "autograph".
                    grzleditpresenter.getNetWork(getIntent().getStringExtra("name"),edit_text.getText().toString());
                }
        );
    }
    /**
     * Holds 0 for nickname, 1 for real name and 2 for any other title. It is set once by initType.
     */
    int type;
    /**
     * The title is matched exactly. Any title other than 昵称 or 真实姓名 falls to type 2 with the
     * 20-character limit. The LengthFilter stops typing beyond the limit instead of rejecting the
     * text on save.
     */
    private void initType(String title) {
        if (title.equals("昵称")) {
            type = 0;
            edit_text.setHint("请填写修改信息(最多10个字)");
            edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if (title.equals("真实姓名")) {
            type = 1;
            edit_text.setHint("请填写修改信息(最多10个字)");
            edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else {
            type = 2;
            edit_text.setHint("请填写修改信息(最多20个字)");
            edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
    }

    @Override
    public void showToastMessage(String message) {
        T.showToastSafe(message);
    }

    @Override
    public void clearDate() {

    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(GRZLEditContract.Presenter presenter) {

    }

    @Override
    protected String getPageTitle() {
        return "信息修改";
    }

    @Override
    public String getEditView() {
        return edit_text.getText().toString();
    }
}
