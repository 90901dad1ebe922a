/*
 * Shows a web page whose URL, and sometimes title, come from the launching Intent. init takes the
 * URL from the Parcelable "object" extra, which may be a banner, a news item or a notice row, and
 * a "url" string extra overrides it. It then configures the WebView and loads the page. A progress
 * dialog is shown while loading and hidden when progress reaches 100, and the header shows the
 * page title once received. Back first steps through the WebView history, reading from cache,
 * before finishing.
 */
package com.melteren.watermeter;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melteren.watermeter.bean.LifeBanner;
import com.melteren.watermeter.bean.NewsBean;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.gl.model.entity.NotifyData;

/**
 * @title: WebActivity
 * @package com.melteren.watermeter
 * @description: 网页
 */
public class WebActivity extends BaseActivity {
    @BindView(R.id.tv_layer_head)
    TextView tvBaseTitle;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.back_layout)
    LinearLayout back_layout;
    /**
     * Stays null when no extra supplies a URL.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        init();
    }

    private void init() {
        showProgressDialog();
        // Only the three Parcelable types below are read, and any other type leaves url unset. A
        // banner sets no title, so the header waits for the page title.
        Parcelable parcelableExtra = getIntent().getParcelableExtra("object");
        if (parcelableExtra instanceof LifeBanner.ReResultBean) {
            url = ((LifeBanner.ReResultBean) parcelableExtra).getResourceLink();
        } else if (parcelableExtra instanceof NewsBean) {
            NewsBean newsBean = (NewsBean) parcelableExtra;
            url = newsBean.getUrl();
            tvBaseTitle.setText(newsBean.getName());
        }else if (parcelableExtra instanceof NotifyData.BodyBean.DatasBean.RowsBean) {
            NotifyData.BodyBean.DatasBean.RowsBean notice = (NotifyData.BodyBean.DatasBean.RowsBean) parcelableExtra;
            url = notice.getUrl();
            tvBaseTitle.setText(notice.getTitle());
        }
        // A "url" extra takes priority over the Parcelable's URL because it is read last.
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        System.out.println("请求网页地址"+url);
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        // JavaScript and DOM storage are on, while pages loaded from file URLs may not read other
        // file or universal origins.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                showProgressDialog();
                System.out.println("访问url"+url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("访问url"+url);
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                System.out.println("访问url"+url);
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // 网页加载完成
                    hideProgressDialog();
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A non-empty page title replaces the header text, including a title set from the
                // Intent.
                if (!TextUtils.isEmpty(title)) {
                    if (tvBaseTitle != null) {
                        tvBaseTitle.setText(title);
                    }
                }
            }
        });

        mWebView.loadUrl(url);
    }

    /**
     * For back_layout, steps back in the WebView history from cache when there is a previous page,
     * and otherwise does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                if (mWebView.canGoBack()) {
                    // LOAD_CACHE_ELSE_NETWORK serves the earlier page from cache when it is there
                    // and falls back to the network otherwise.
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    mWebView.goBack();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            mWebView.goBack();
        } else {
            this.finish();
            super.onBackPressed();
        }
    }
}
