/*
 * Runs the login screen for both account-and-password login and WeChat login. LoginPresenter
 * handles the credential login, and this activity supplies the field values and shows results
 * through the LoginContract.View methods. onCreate wires the views, clears any stored WeChat code
 * and creates the presenter. onStart then chooses the argument the login button passes, based on
 * whether a WeChat code is now in preferences. wxLogin starts WeChat authorization, and wxLogin1
 * sends the stored code to the server, then either opens MainActivity or switches the screen to
 * bind mode and shows the WeChat profile. The activity and several views sit in static fields,
 * which onDestroy clears only for the instance still registered.
 */
package com.melteren.watermeter.modules.yhdl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melteren.watermeter.AppConstants;
import com.melteren.watermeter.MainActivity;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.WebActivity;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.data.net.UrlConfig;
import com.melteren.watermeter.modules.yhdl.contract.LoginContract;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginVBackUser;
import com.melteren.watermeter.modules.yhdl.model.entity.UserLoginEntity;
import com.melteren.watermeter.modules.yhdl.model.repository.LoginDataRepository;
import com.melteren.watermeter.modules.yhdl.presenter.LoginPresenter;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.Constant;
import com.melteren.watermeter.util.utils.T;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginActivity extends BaseActivity implements LoginContract.View {
	
	/** 两次返回按钮最小时间 */
    public static final int DOUBLE_CLICK_EXIT_INTERVAL = 2000;

	private LoginPresenter loginPresenter;
	
	private LinearLayout navigation_user_layout;
    private TextView tv_layer_head;    
	private LinearLayout back_layout;
	private EditText username_ed;
	private EditText password_ed;
	/**
	 * Static so it outlives this instance. onDestroy resets it, and the other static views, only
	 * when this instance is still loginActivity.
	 */
	public static Button login_bt;
	public static ImageView wxdl;
	public static TextView tv_wxdl;
	private TextView farm_input_save;
	private TextView forgetpw;
	private TextView website;
	/**
	 * The most recently created instance. The wxLogin1 success handler calls jumptToMain through
	 * this field rather than through this.
	 */
	public static LoginActivity loginActivity;
	private CompositeSubscription subscriptions = new CompositeSubscription();
	//点击退出
    private double mLastBackPressedTime;
    
    private CheckBox isRead;
    public static TextView isRead2;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		loginActivity = this;
		MainApplicaton.sIsLogin = true;
		
		tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
		navigation_user_layout = (LinearLayout) findViewById(R.id.navigation_user_layout);
		navigation_user_layout.setVisibility(View.VISIBLE);
		isRead = (CheckBox) findViewById(R.id.isRead);
		isRead2 = (TextView) findViewById(R.id.isRead2);
		
		tv_layer_head.setText(R.string.login);
		
		wxdl = (ImageView) findViewById(R.id.wxdl);
		tv_wxdl = (TextView) findViewById(R.id.tv_wxdl);
		
		website = (TextView) findViewById(R.id.website);
		// These click lambdas read loginPresenter only when clicked, which works because the
		// presenter is assigned before onCreate returns.
		website.setOnClickListener(v->loginPresenter.jumptToWebsite());
		login_bt = (Button) findViewById(R.id.login_bt);
		//清除微信缓存
		PreferenceUtils.getInstance(this).setString(Constant.WXCODE, "");
		
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		username_ed = (EditText) findViewById(R.id.username_ed);
		password_ed = (EditText) findViewById(R.id.password_ed);

		farm_input_save = (TextView) findViewById(R.id.farm_input_save);
		farm_input_save.setVisibility(View.VISIBLE);
		farm_input_save.setText("注 册");
		farm_input_save.setOnClickListener(v->loginPresenter.jumptToRegist());
		
		forgetpw = (TextView) findViewById(R.id.forgetpw);
		forgetpw.setOnClickListener(v->loginPresenter.jumptToForget());
		back_layout.setOnClickListener(v->finishView());
		back_layout.setVisibility(View.INVISIBLE);
		loginPresenter = new LoginPresenter();
		loginPresenter.attachToView(this);
		loginPresenter.subscribe();
		
		wxdl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each login path checks the agreement box first and shows a toast instead of
				// proceeding when it is unchecked.
				if(!isRead.isChecked()) {
					showToastMessage("请阅读并同意用户及隐私保护协议");
					return;
				}
				wxLogin();
				
			}
		});
	}
	
	public void jumptToMain() {
		MainApplicaton.sIsLogin = true;
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//判断是否微信登录
		if (PreferenceUtils.getInstance(this).getString(Constant.WXCODE).equals("")) {
			login_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!isRead.isChecked()) {
						showToastMessage("请阅读并同意用户及隐私保护协议");
						return;
					}
					loginPresenter.login("1");
				}
			});
		}else {
			login_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!isRead.isChecked()) {
						showToastMessage("请阅读并同意用户及隐私保护协议");
						return;
					}
					loginPresenter.login("0");
				}
			});
		}
		
		isRead2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the user and privacy agreement page in WebActivity, with the address built
				// by UrlConfig.host.
				startActivity(new Intent(LoginActivity.this, WebActivity.class).putExtra("url", UrlConfig.host("http://docs.example/user.html")));
			}
		});
	}
	
	
	
	@Override
	protected void onRestart() {
		System.out.println("生命周期===onRestart");
		super.onRestart();
	}

	/**
	 * Called from the unbound branch of wxLogin1 with that response's access_token and openid. On
	 * success it stores the raw profile JSON and the avatar URL in preferences and shows the
	 * avatar and nickname on the WeChat button. A malformed response only prints the stack trace,
	 * and network errors are ignored.
	 */
	public void getWXUserInfo(String access_token,String openid) {
	   OkHttpUtils
		.get()
	    .url("https://api.weixin.qq.com/sns/userinfo")
	    .addParams("access_token", access_token)
	    .addParams("openid", openid)
	    .build()
	    .execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				System.out.println("微信登陆info:" + response);
				JSONObject json;
				try {
					json = new JSONObject(response);
					PreferenceUtils.getInstance(LoginActivity.this).setString(Constant.WXINFO, response);
					// Quote characters are stripped from headimgurl, and the same cleaned value is
					// logged, stored and loaded.
					System.out.println("微信登陆URL:" + json.getString("headimgurl").replace("\"", ""));
					PreferenceUtils.getInstance(LoginActivity.this).setString("headimgurl", json.getString("headimgurl").replace("\"", ""));
					// If the image fails to load, Glide falls back to the default WeChat icon.
					Glide.with(LoginActivity.this).load(json.getString("headimgurl").replace("\"", "")).error(R.mipmap.wxdl).into(wxdl);
					tv_wxdl.setText(json.getString("nickname"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
			}
		});
	}
	
	/**
	 * Posts the WeChat code from preferences to the server, together with a client label made of
	 * "android" followed by the app version name. It reads the code when called, so a code must
	 * already be stored, or the request carries whatever getString returns for a missing key.
	 */
	public void wxLogin1() {
		AppConstants.APPID = "0";
		FormBody body = new FormBody.Builder()
				.add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
				.add("code", PreferenceUtils.getInstance(MainApplicaton.getContext()).getString(Constant.WXCODE))
				.add("state", "3")
				.build();
		
		// Results are delivered on the main thread, which onNext needs because it edits views and
		// starts an activity.
		Subscription subscription = LoginDataRepository.getInstance()
				.wxLogin(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(RxSchedulerUtils.normalSchedulersTransformer())
				.subscribe(new Observer<String>() {
					
					@Override
					public void onCompleted() {
					}
					
					@Override
					public void onError(Throwable e) {
						T.showToastSafe("网络异常");
					}
					
					@Override
					public void onNext(String response) {
						try {
							// 响应中含有 access_token，不输出内容
							System.out.println("微信登陆wxlogin");
							JSONObject res = new JSONObject(response);
							// When success is true, body.user is parsed into LoginVBackUser and
							// kept in MainApplicaton.loginResultVBack. The user JSON, the phone as
							// USERNAME and the unionid from body.info are then cached before
							// MainActivity opens.
							if(res.getBoolean("success")) {
								Gson gson = new Gson();  
								String userJson = res.getJSONObject("body").getJSONObject("user").toString();
								LoginVBackUser user = gson.fromJson(userJson, LoginVBackUser.class);
								MainApplicaton.loginResultVBack = new LoginResultVBack(user);
								PreferenceUtils.getInstance(LoginActivity.this).setString("USERNAME", res.getJSONObject("body").getJSONObject("user").getString("phone"));
								PreferenceUtils.getInstance(MainApplicaton.getContext()).setString(Constant.unionid, res.getJSONObject("body").getJSONObject("info").getString(Constant.unionid));
								PreferenceUtils.getInstance(MainApplicaton.getContext()).setString("user", userJson);
								loginActivity.jumptToMain();
							}else {
								// When success is false, the button takes the bind-and-login label
								// and the unionid is read from body directly. The access_token and
								// openid then fetch the profile to display.
								login_bt.setText("绑定并登录");
								PreferenceUtils.getInstance(MainApplicaton.getContext()).setString(Constant.unionid, res.getJSONObject("body").getString(Constant.unionid));
								getWXUserInfo(res.getJSONObject("body").getString("access_token"), res.getJSONObject("body").getString("openid"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// Added to subscriptions so that onDestroy can cancel a pending response before it touches
		// destroyed views.
		subscriptions.add(subscription);
	}
	
	private static IWXAPI api;
	private static PayReq req;
	
	/**
	 * Creates and registers a new IWXAPI on every call and stores it in the static api field that
	 * wxLogin uses next.
	 */
	public void getWXAPI() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * Asks the WeChat app for authorization with the snsapi_userinfo scope. This class has no
	 * handler for the reply, and the code that results is later read from preferences by onStart
	 * and wxLogin1.
	 */
	public void wxLogin() {
		getWXAPI();
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "diandi_wx_login";
		api.sendReq(req);
	}
	
	@Override
	public void setPresenter(LoginContract.Presenter presenter) {
		
	}

	@Override
	public void clearDate() {
		username_ed.setText("");
		password_ed.setText("");
	}

	@Override
	public void showUserName(String userName) {
		username_ed.setText(userName);
	}

	@Override
	public void showLoginMessage(UserLoginEntity user) {
		// Saves the returned username through the presenter, then shows that username as a toast.
		loginPresenter.saveUserLogin(user.getUsername());
		T.showToastSafe(user.getUsername());
	}

	@Override
	public void showToastMessage(String message) {
		T.showToastSafe(message);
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
	public void finishView() {
		finish();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is detached and unsubscribed first, and then this activity's own WeChat
		// subscriptions are cancelled.
		loginPresenter.detachView();
		loginPresenter.unSubscribe();
		subscriptions.unsubscribe();
		// The check keeps a newer LoginActivity's static references intact when an older instance
		// is destroyed after it.
		if (loginActivity == this) {
			loginActivity = null;
			login_bt = null;
			wxdl = null;
			tv_wxdl = null;
			isRead2 = null;
		}
	}

	@Override
	protected String getPageTitle() {
		return "用户登录";
	}
	
	/**
     * 对返回键的处理,监听返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_UP is handled, so one press counts once even though both down and up events
        // arrive. Returning false without calling super stops the default back behaviour from
        // finishing the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            exitApp();
            return false;
        }

        return super.dispatchKeyEvent(event);
    }
    
    public void exitApp() {
        // Example: with the last press at 10000 ms, a press at 11500 ms gives a gap of 1500, which
        // is not over 2000, so every activity is removed. A press at 12500 ms instead gives 2500,
        // so the toast shows again and the timer resets.
        if (System.currentTimeMillis() - mLastBackPressedTime > DOUBLE_CLICK_EXIT_INTERVAL) {
        	T.showToastSafe("再次点击退出应用");
            mLastBackPressedTime = System.currentTimeMillis();
            MainApplicaton.sIsLogin = true;
        } else {
        	MainApplicaton.getInstance().removeAllActivities();
        }
    }

	@Override
	public Context getContext() {
		return this;
	}

}
