/*
 * Receives WeChat SDK callbacks for login authorization and mini-program payment launches, then
 * routes the app onward. onCreate registers with the SDK and hands the launching intent to
 * handleIntent, which calls back onResp; onNewIntent and onActivityResult pass later intents the
 * same way. In onResp, a mini-program result with status "20" opens a recharge screen picked from
 * static state in MainApplicaton, and an auth success stores the code in preferences and calls
 * wxLogin1 on the static LoginActivity instance. wxLogin posts that stored code to the login
 * repository and either saves the returned user and jumps to the main screen, or, when success is
 * false, fetches the WeChat profile and relabels the login button. Rx subscriptions made here are
 * held until onDestroy clears them.
 */
package com.melteren.watermeter.wxapi;

import android.app.Activity;
import com.melteren.watermeter.data.net.UrlConfig;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.google.gson.Gson;
import com.melteren.watermeter.AppConstants;
import com.melteren.watermeter.MainActivity;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.RSplashActivity;
import com.melteren.watermeter.modules.yhcz.activity.JXSBCZSettingActivity;
import com.melteren.watermeter.modules.yhcz.activity.SBCZSettingActivity;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginVBackUser;
import com.melteren.watermeter.modules.yhdl.model.repository.LoginDataRepository;
import com.melteren.watermeter.modules.yhdl.presenter.LoginPresenter;
import com.melteren.watermeter.util.Base64;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.Constant;
import com.melteren.watermeter.util.utils.T;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate; onActivityResult and onNewIntent reuse it, so they depend on onCreate
	 * having run first.
	 */
	private IWXAPI api;

	/**
	 * Holds the wxLogin subscription so onDestroy can unsubscribe it and stop callbacks reaching a
	 * finished activity.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");

		try {
			// handleIntent returns false when the intent holds nothing the SDK recognizes; the
			// activity then finishes at once instead of staying open with nothing to handle.
			if (!api.handleIntent(getIntent(), this)) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		api.handleIntent(data, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one rather than the one
		// from onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		subscriptions.clear();
	}

	/**
	 * Requests coming from WeChat are ignored; only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
			String extraRet = launchMiniProResp.extMsg; //微信回传的信息

			JSONObject jsonRet = new JSONObject();
			// extMsg is read as a JSON object carrying "status" and "errMsg" fields.
			jsonRet = JSON.parseObject(extraRet);
			String status = jsonRet.getString("status");
			String errMsg = jsonRet.getString("errMsg");

			String meterType = MainApplicaton.meterType;
			//微信返回的信息，交由用户自己处理
			if ("20".equals(status)) {
				Toast.makeText(this, "支付成功,缴费中 ... ",Toast.LENGTH_SHORT).show();
				// Tag "2" sends the user back through the splash screen; otherwise the meter type
				// picks the screen: "1" or "4" opens SBCZSettingActivity, any other value opens
				// JXSBCZSettingActivity.
				if(MainApplicaton.WDQBActivity_TAG.equals("2")) {
					startActivity(new Intent(this, RSplashActivity.class));
				}else {
					if (meterType.equals("1") || meterType.equals("4")) {
						Intent intent0 = new Intent(this, SBCZSettingActivity.class);
						Bundle b0 = new Bundle();
						intent0.putExtra("paytag", "weixin");
						intent0.putExtra("mode", MainApplicaton.mode);
						// Example: meterType "4" with a null manager id sends czType "nb";
						// meterType "1", or "4" with a manager id, sends the app-wide
						// MainApplicaton.czType.
						if (meterType.equals("4") && MainApplicaton.loginResultVBack.getUser().getMgrId() == null) {
							intent0.putExtra("czType", "nb");
						} else {

							intent0.putExtra("czType", MainApplicaton.czType);
						}
						startActivity(intent0);
						Log.d("resp.getType()", meterType + "onPayFinish, errCode = " + resp.errCode + resp.getType() + resp.errStr);
					} else {
						Intent intent1 = new Intent(this, JXSBCZSettingActivity.class);
						intent1.putExtra("paytag", "weixin");
						intent1.putExtra("mode",MainApplicaton.mode);
						Log.d("resp.getType()", meterType + "onPayFinish, errCode = " + resp.errCode + resp.getType() + resp.errStr);
						startActivity(intent1);
					}
				}
			}
			// Runs for every mini-program response, whatever its status.
			finish();
		}
		// Payment results only show a toast: errCode 0, -1 and -2 map to the three messages, and
		// any other code shows nothing.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
				case 0:
					Toast.makeText(getApplicationContext(), "支付成功," +resp.errStr, Toast.LENGTH_SHORT).show();
					break;
				case -1:
					Toast.makeText(getApplicationContext(), "支付取消," +resp.errStr, Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(getApplicationContext(), "请求失败," +resp.errStr, Toast.LENGTH_SHORT).show();
					break;
			}
		}
		// This switch runs for every response type, including the two handled above, so any
		// response whose errCode equals one of these constants also gets these toasts and another
		// finish call.
		switch (resp.errCode) {


			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				T.showToast("登录拒绝");
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				T.showToast("登录取消");
				finish();
				break;

			case BaseResp.ErrCode.ERR_OK:
				// only an auth response carries a login code
				if (resp instanceof SendAuth.Resp) {
					String code = ((SendAuth.Resp) resp).code;
					System.out.println("微信登陆回调");

					// wxLogin reads the code back from this preference, so it has to be saved
					// before the login call below.
					PreferenceUtils.getInstance(this).setString(Constant.WXCODE, code);

					// Login continues in LoginActivity through its static instance, which must be
					// set when this callback arrives.
					LoginActivity.loginActivity.wxLogin1();
				}
				finish();

				break;
			default:
				finish();
				break;
		}
	}

	// 获取微信用户信息
	private void getWXUserInfo(String access_token, final String openid) {
		// Called from wxLogin's unbound branch with the token and openid it returned; queries the
		// WeChat user-info endpoint and fills in LoginActivity's label.
		OkHttpUtils.get().url("https://api.weixin.qq.com/sns/userinfo").addParams("access_token", access_token)
				.addParams("openid", openid).build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						System.out.println("微信登陆info:" + response);
						try {
							org.json.JSONObject res = new org.json.JSONObject(response);
							// The raw response is saved before any field is read, so a missing
							// field throws after this save and leaves the stored info without the
							// nickname shown.
							PreferenceUtils.getInstance(WXEntryActivity.this).setString(Constant.WXINFO, response);

							System.out.println("微信登陆URL:" + res.getString("headimgurl").replace("\"", ""));
							// Double quotes are stripped from the avatar URL before it is stored
							// under "headimgurl".
							PreferenceUtils.getInstance(WXEntryActivity.this).setString("headimgurl", res.getString("headimgurl").replace("\"", ""));

							LoginActivity.tv_wxdl.setText(res.getString("nickname"));
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	LoginPresenter loginPresenter;

	public void wxLogin() {
		AppConstants.APPID = "0";
		// Example: version name "1.2.3" gives client "android1.2.3"; code is the one onResp saved,
		// and state is fixed at "3".
		FormBody f = new FormBody.Builder().add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
										   .add("code",PreferenceUtils.getInstance(MainApplicaton.getContext()).getString(Constant.WXCODE))
										   .add("state", "3")
										   .build();

		// The request runs on the io scheduler and results are observed on the main thread, since
		// onNext changes views in LoginActivity.
		Subscription s = LoginDataRepository.getInstance().wxLogin(f)
											.subscribeOn(Schedulers.io())
											.observeOn(AndroidSchedulers.mainThread())
											.compose(RxSchedulerUtils.normalSchedulersTransformer()).subscribe(new Observer<String>() {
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
							System.out.println("微信登陆wxlogin" + response);
							org.json.JSONObject res = new org.json.JSONObject(response);
							// On success, body.user becomes the global login result, its phone is
							// saved as USERNAME, and the unionid comes from body.info; otherwise
							// the unionid sits directly in body along with the access_token and
							// openid used to fetch the profile.
							if (res.getBoolean("success")) {
								LoginVBackUser loginVBackUser = new Gson().fromJson(res.getJSONObject("body").getJSONObject("user").toString(), LoginVBackUser.class);

								MainApplicaton.loginResultVBack = new LoginResultVBack(loginVBackUser);

								PreferenceUtils.getInstance(WXEntryActivity.this).setString("USERNAME",res.getJSONObject("body").getJSONObject("user").getString("phone"));
								PreferenceUtils.getInstance(MainApplicaton.getContext()).setString(Constant.unionid, res.getJSONObject("body").getJSONObject("info").getString(Constant.unionid));
								// Navigation goes through LoginActivity's own jumptToMain, not the
								// method of the same name in this class.
								LoginActivity.loginActivity.jumptToMain();
							} else {
								PreferenceUtils.getInstance(MainApplicaton.getContext()).setString(Constant.unionid, res.getJSONObject("body").getString(Constant.unionid));

								getWXUserInfo(res.getJSONObject("body").getString("access_token"),
										res.getJSONObject("body").getString("openid"));
								// The button is relabeled so the user binds the WeChat account to
								// a login before entering.
								LoginActivity.login_bt.setText("绑定并登录");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
		// Registered so onDestroy can cancel the request if the activity goes away first.
		subscriptions.add(s);
	}

	/**
	 * 微信登陆成功后主页跳转逻辑
	 */
	public void jumptToMain() {
		// The global login flag is set before MainActivity starts so it sees the logged-in state.
		MainApplicaton.sIsLogin = true;
		startActivity(new Intent(this, MainActivity.class));

		finish();
	}

	/**
	 * Signs token, type 2 and value with ToolKit.getSignContent and an RSA key, then sends them as
	 * a GET with sign and token headers; it needs MainApplicaton.loginResultVBack to hold a user.
	 */
	private void bind(String value) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", MainApplicaton.loginResultVBack.getUser().getToken());
		params.put("type", 2);
		params.put("value", value);
		String inputStr = ToolKit.getSignContent(params);
		String sign = "";
		try {
			// If signing throws, sign stays empty and the request below still goes out with that
			// empty header.
			sign = Base64.rsaSign(inputStr, ToolKit.privateKey, "utf-8");
		} catch (Exception e1) {
			e1.printStackTrace();

		}
		OkHttpUtils.get().url(UrlConfig.host("http://service.example/api/comm/getNotifys")).addHeader("sign", sign).addHeader("Content-Type", "application/json;charset=UTF-8")
				.addHeader("token", MainApplicaton.loginResultVBack.getUser().getToken()).addParams("type", "2").addParams("value", value).build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						T.showToast("请求服务器失败");
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							System.out.println("微信登陆回调bind" + response);
							// The raw response is shown as a toast; when success is false the
							// server's msg is shown as a second toast.
							T.showToast(response);
							org.json.JSONObject res = new org.json.JSONObject(response);
							if (res.getBoolean("success")) {

							} else {
								T.showToast(res.getString("msg"));

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

}
