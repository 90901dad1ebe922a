/*
 * Single-field edit screen. The caller passes a title, initial content and an input type as Intent
 * extras, and gets the edited text back in the "content" extra with result code 200. The title
 * selects field-specific behavior: a hint for the card-id or user-name field, phone validation for
 * the contact field, and a letters-and-digits key filter for the user meter number field. Empty
 * input is always rejected with a toast and the screen stays open.
 */
package com.melteren.watermeter.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.ToastUtil;

public class InfoModifyActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_complete)
    Button btnComplete;

    /**
     * Set only when the title equals the contact string. It makes onClick demand a valid 11-digit
     * phone number.
     */
    private boolean needCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_set);

        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        // Defaults to 1 when the caller passes no inputType extra.
        int inputType = intent.getIntExtra("inputType", 1);
        etContent.setInputType(inputType);
        String title = intent.getStringExtra("title");
        // Titles are compared with localized resource strings, so the caller must pass exactly
        // those strings for a special case to apply. Any other title gets no extra behavior.
        if (getString(R.string.meterIdCard2).equals(title)) {
            etContent.setHint(R.string.firstBindCardId);
        } else if (getString(R.string.meterUserName2).equals(title)) {
            etContent.setHint(R.string.firstBindUserName);
        } else if (getString(R.string.contact).equals(title)) {
            needCheck = true;
        } else if (getString(R.string.userMeterNum).equals(title)) { // 用户表号
            String numberAndLetter = getString(R.string.numberAndLetter);
            etContent.setKeyListener(DigitsKeyListener.getInstance(numberAndLetter));//只允许输入数字及字母
        }

        String content = intent.getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
            // Puts the cursor after the prefilled text so new typing appends to it.
            etContent.setSelection(content.length());
        }

        etContent.requestFocus();
        setNormalTitleView(R.id.title_set, title);
    }

    @OnClick(R.id.btn_complete)
    public void onClick(View view) {
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(getString(R.string.pleaseInputModifyContent));
            return;
        }

        if (needCheck) {
            // Both checks must pass. A 10-digit entry fails on length alone, and an 11-digit entry
            // must still satisfy CommonUtil.isPhone.
            if (content.length() != 11 || !CommonUtil.isPhone(content)) {
                ToastUtil.showShortToast(getString(R.string.pleaseInputPhoneValidNumber));
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("content", content);
        // The caller receives 200, not RESULT_OK, so its result handling must compare against 200.
        setResult(200, intent);
        hiddenKeyBoard(etContent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Hiding the keyboard is wrapped so that any exception there still lets the back press go
        // ahead.
        try {
            hiddenKeyBoard(etContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
