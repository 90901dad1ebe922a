/*
 * Receives WeChat payment results and routes the user after a successful payment. onCreate creates
 * the SDK handle and passes the launching intent to handleIntent, which calls back onResp;
 * onNewIntent and onActivityResult pass later intents the same way. For payment responses, errCode
 * 0 opens a recharge screen chosen from MainApplicaton static state, -1 and -2 show failure or
 * cancel toasts, and the activity then finishes.
 */
package com.melteren.watermeter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.RSplashActivity;
import com.melteren.watermeter.modules.yhcz.activity.JXSBCZSettingActivity;
import com.melteren.watermeter.modules.yhcz.activity.SBCZSettingActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    /**
     * Created in onCreate and reused by onNewIntent and onActivityResult.
     */
    private IWXAPI api;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	Log.d("resp.getType()",  "onCreate");
    	
    	try {
            // A false return means the intent carried nothing for the SDK, so the activity closes
            // instead of waiting.
            if(!api.handleIntent(getIntent(), this)) {
            	Log.d("参数不合法，未被SDK处理，退出", "");
        		finish();
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
        Log.d("resp.getType()",  "onNewIntent");
        // Finishes right after handing the new intent to the SDK, whatever onResp did with it.
        finish();
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		api.handleIntent(data, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("resp.getType()",  "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		String meterType = MainApplicaton.meterType;

		Log.d("resp.getType()", meterType+"onPayFinish, errCode = " + resp.errCode+resp.getType()+ resp.errStr);
		// This log calls getUser on the global login result for every response, so a logged-in
		// user must be set before any callback arrives here.
		Log.d("resp.getType()", meterType+"onPayFinish, errCode = " + MainApplicaton.mode+MainApplicaton.czType+" "+MainApplicaton.loginResultVBack.getUser().getMgrId());
		if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
			if (resp.errCode == 0){
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();

				// Same routing as the mini-program path in WXEntryActivity: tag "2" goes to the
				// splash screen, meter type "1" or "4" to SBCZSettingActivity, anything else to
				// JXSBCZSettingActivity.
				if(MainApplicaton.WDQBActivity_TAG.equals("2")) {
					startActivity(new Intent(this, RSplashActivity.class));
				}else {

					if (meterType.equals("1")  || meterType.equals("4")) {
						Intent intent0 = new Intent(this, SBCZSettingActivity.class);
						Bundle b0 = new Bundle();
						intent0.putExtra("paytag", "weixin");
						intent0.putExtra("mode", MainApplicaton.mode);
						// Example: meterType "4" with a null manager id passes czType "nb";
						// otherwise MainApplicaton.czType is passed unchanged.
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
						intent1.putExtra("mode", MainApplicaton.mode);
						Log.d("resp.getType()", meterType + "onPayFinish, errCode = " + resp.errCode + resp.getType() + resp.errStr);
						startActivity(intent1);
					}
				}
			}
			// Codes other than 0, -1 and -2 show no toast but still reach finish below.
			if (resp.errCode == -1){
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			}
			if (resp.errCode == -2){
				Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}
 
}
