/*
 * Shows one web page, taken from the launching intent, in a CordovaWebView and wires progress,
 * title and error handling onto the view's clients. initView looks up the three views,
 * initListener attaches the clients and the retry tap, and initData reads the extras and starts
 * the load, so both of the latter rely on the views initView found. mFixedTitle, set from the
 * title extra, decides whether titles reported by the page may replace the title bar's text.
 */
package com.synerel.sdk.cordova.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.cordova.R;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 通用网页: a web page in CordovaWebView with a title bar (the given title, else the page's) and a
 * progress bar; Back goes back in the page's history first; a failed load shows a retry tip.
 */
public class CordovaWebActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    protected CordovaWebView mWebView;
    protected ProgressBar mProgress;
    protected TextView mErrorView;
    protected String mUrl;
    /**
     * True only when a non-empty title extra was given; onReceivedTitle then leaves the title bar
     * unchanged.
     */
    protected boolean mFixedTitle;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_cordova_web_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWebView = (CordovaWebView) findViewById(R.id.sdk_cordova_webview);
        mProgress = (ProgressBar) findViewById(R.id.sdk_cordova_progress);
        mErrorView = (TextView) findViewById(R.id.sdk_cordova_error);
    }

    @Override
    protected void initListener() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once loading is complete: 40 shows it at 40%, and 100 hides it.
                mProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                mProgress.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!mFixedTitle && mSDKTitleBar != null && title != null) {
                    mSDKTitleBar.setTitle(title);
                }
            }
        });
        // Subclassing RouterWebViewClient keeps scheme links routed, and going through
        // CordovaWebView.setWebViewClient also makes this the client its loadUrl routes through.
        mWebView.setWebViewClient(new RouterWebViewClient(this) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The retry tip stays visible until it is tapped; the tap hides it and reloads the
                // page.
                super.onReceivedError(view, errorCode, description, failingUrl);
                mErrorView.setVisibility(View.VISIBLE);
            }
        });
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                mWebView.reload();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // An empty title extra counts as none, so the page's own title is shown instead.
        mFixedTitle = title != null && title.length() > 0;
        if (mFixedTitle && mSDKTitleBar != null) {
            mSDKTitleBar.setTitle(title);
        }
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        // Without a url nothing is loaded, and the error view shows the invalid-link text in place
        // of the page.
        if (mUrl == null || mUrl.length() == 0) {
            mErrorView.setText("无效的链接");
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }
        // CordovaWebView.loadUrl sends a scheme link to its route, or rewrites a placeholder host
        // to the configured server, before loading.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page's history, and the screen handles it only when there
        // is no page left to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
