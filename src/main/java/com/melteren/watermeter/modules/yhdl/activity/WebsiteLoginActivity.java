/*
 * Shows the website-login form and leaves login and back navigation to LoginWebsitePresenter. The
 * typed username and password are exposed through getUserEdit and getPasswordEdit, and results
 * come back through showToastMessage and finishView. A text button switches the password field
 * between masked and visible input.
 */
package com.melteren.watermeter.modules.yhdl.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.yhdl.contract.LoginWebsiteContract;
import com.melteren.watermeter.modules.yhdl.presenter.LoginWebsitePresenter;
import com.melteren.watermeter.util.utils.T;

/**
 * This is a login screen with a password visibility toggle. Its presenter logs in; clearDate does
 * nothing.
 */
public class WebsiteLoginActivity extends BaseActivity implements LoginWebsiteContract.View {
	
	private TextView tv_layer_head;
	private LinearLayout back_layout;
	private TextView showpassword;
	private EditText username_ed;
	private EditText password_ed;
	private Button login_bt;
	private LoginWebsitePresenter loginWebsitePresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_website_login);
		
		tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		tv_layer_head.setText(getResources().getString(R.string.login_web));
		login_bt = (Button) findViewById(R.id.login_bt);
		loginWebsitePresenter = new LoginWebsitePresenter();
		loginWebsitePresenter.attachToView(this);
		loginWebsitePresenter.subscribe();
		// The listeners are set before the edit fields are looked up. This is harmless because the
		// fields are only read when a click happens, after onCreate.
		login_bt.setOnClickListener(v -> loginWebsitePresenter.login());
		back_layout.setOnClickListener(v -> loginWebsitePresenter.backView());
		username_ed = (EditText) findViewById(R.id.username_ed);
		password_ed = (EditText) findViewById(R.id.password_ed);
		
		showpassword = (TextView) findViewById(R.id.showpassword);
		showpassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The comparison is an exact match with the value the else branch sets, so taps
				// alternate between the two states. The masked state combines TYPE_CLASS_TEXT with
				// the password variation, and its icon is showpw2, while the visible state uses
				// showpw1.
				if(password_ed.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
					password_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					showpassword.setBackgroundResource(R.mipmap.showpw2);
				}else{
					password_ed.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					showpassword.setBackgroundResource(R.mipmap.showpw1);
				}
			}
		});
	}

	@Override
	public void setPresenter(LoginWebsiteContract.Presenter presenter) {

	}

	@Override
	public void clearDate() {

	}

	@Override
	public void showToastMessage(String message) {
		T.showToastSafe(message);
	}

	@Override
	public void finishView() {
		this.finish();
	}

	@Override
	public String getUserEdit() {
		return username_ed.getText().toString();
	}

	@Override
	public String getPasswordEdit() {
		return password_ed.getText().toString();
	}

	@Override
	protected String getPageTitle() {
		return "官网登陆";
	}

	@Override
	public Context getContext() {
		return this;
	}

}
