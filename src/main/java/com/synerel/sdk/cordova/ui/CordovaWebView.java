package com.synerel.sdk.cordova.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 应用的网页视图 (on the X5 WebView): JavaScript on, the app info for pages (window.appInfo), and
 * the app's routes: a link in the app's scheme, loaded or tapped, goes through the web view
 * client (a RouterWebViewClient unless the screen sets its own), never to the engine.
 */
public class CordovaWebView extends WebView {

    public static final String JS_APP_INFO = "appInfo";

    private WebViewClient mClient;

    public CordovaWebView(Context context) {
        super(context);
        init(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            String agent = settings.getUserAgentString();
            String appName = CordovaWebConfig.jsAppInfo == null ? null : CordovaWebConfig.jsAppInfo.getApp_name();
            if (appName != null) {
                settings.setUserAgentString((agent == null ? "" : agent + " ") + appName + "/"
                        + CordovaWebConfig.jsAppInfo.getApp_version());
            }
        }
        addJavascriptInterface(new AppInfoBridge(), JS_APP_INFO);
        if (context instanceof Activity) {
            setWebViewClient(new RouterWebViewClient((Activity) context));
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mClient = client;
        super.setWebViewClient(client);
    }

    /** A link in the app's scheme is routed (as if tapped); placeholder hosts load from the server. */
    @Override
    public void loadUrl(String url) {
        if (CordovaWebConfig.isAppScheme(url) && mClient instanceof RouterWebViewClient) {
            ((RouterWebViewClient) mClient).routeUrl(this, url);
            return;
        }
        super.loadUrl(CordovaWebConfig.resolvePageUrl(url));
    }

    /** What pages read as window.appInfo. */
    public static class AppInfoBridge {

        @JavascriptInterface
        public String getAppInfo() {
            return JsonUtils.parseObj2Json(CordovaWebConfig.jsAppInfo);
        }

        @JavascriptInterface
        public String getH5Version() {
            return CordovaWebConfig.h5Version;
        }
    }
}
