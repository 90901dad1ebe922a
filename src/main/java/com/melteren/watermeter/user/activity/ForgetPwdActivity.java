/*
 * Shows the forgot-password screen by reusing the registration layout, binding its views and
 * setting the title bar to the forgot-password string. It has no other behavior.
 */
package com.melteren.watermeter.user.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;

public class ForgetPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        unbinder = ButterKnife.bind(this);

        setNormalTitleView(R.id.title_register, getString(R.string.forgetPassword));
    }
}
