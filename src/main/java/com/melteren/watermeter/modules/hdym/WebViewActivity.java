/*
 * Loads a web page whose address arrives in the launching intent's "bundle" extra, with JavaScript
 * turned on and a JSObject bridge exposed to the page's scripts. The "sp" value from the same
 * bundle decides how the activity exits. When it equals "1", both the header back button and the
 * hardware back key also start MainActivity. Otherwise they only finish this activity. initView
 * must run after setContentView because it looks up views from that layout.
 */
package com.melteren.watermeter.modules.hdym;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.kit.Kits;

import com.melteren.watermeter.MainActivity;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.util.utils.JSObject;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.util.utils.UIUtils;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{


    private WebView webview;

    private LinearLayout back_layout;

    private TextView tv_layer_head;

    private String sp_tag, url_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        initView();
    }

    @Override
    protected String getPageTitle() {
        return "网页活动页";
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {

        // The launching intent must carry a Bundle extra named "bundle"; without it getBundleExtra
        // returns null and this line throws.
        url_tag = getIntent().getBundleExtra("bundle").getString("url_tag");
        sp_tag = getIntent().getBundleExtra("bundle").getString("sp");

        webview = (WebView) findViewById(R.id.webview);


        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setVisibility(View.VISIBLE);
        back_layout.setOnClickListener(this);

        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("优惠活动");

        webview.setBackgroundColor(UIUtils.getColor(R.color.regis_bg));
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //滚动条在WebView内侧显示
        // With an empty address the user only sees a toast, and none of the settings, clients or
        // the JavaScript bridge below are applied.
        if (Kits.Empty.check(url_tag)) {
            T.showToastSafe("当前地址为空");
        } else {
            webview.loadUrl(url_tag);

            WebSettings webSettings = webview.getSettings();
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // 让WebView能够执行javaScript
            webSettings.setJavaScriptEnabled(true);

            webview.setWebChromeClient(new WebChromeClient());

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });

            //Android调用JS方法和JS调用Android方法
            webview.addJavascriptInterface(new JSObject(this), "android");

        }


    }

    @Override
    public void onClick(View v) {
        int id=  v.getId();
        if(id==R.id.back_layout){
            finish();
            // Comparing from the literal side keeps a missing "sp" value from throwing; null
            // simply means no MainActivity launch.
            if("1".equals(sp_tag)){
                startActivity(new Intent(WebViewActivity.this,MainActivity.class));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the key-up half of the back press acts here, so the down event does nothing. Both
        // events still pass on to the superclass's default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (event.getAction() == KeyEvent.ACTION_UP) {
                if("1".equals(sp_tag)){
                    startActivity(new Intent(WebViewActivity.this,MainActivity.class));
                }
                finish();
            }

        }
        return super.dispatchKeyEvent(event);
    }
}
