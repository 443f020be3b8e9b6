package com.synerel.sdk.cordova.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The web view client of the app's pages: a tapped link in the app's scheme goes to the route the
 * app registered for it (an unknown one is refused with a tip, never loaded); placeholder-host
 * pages load from the configured server; other web links load in place; any other scheme (tel:,
 * mailto: ...) goes to the system.
 */
public class RouterWebViewClient extends WebViewClient {

    protected final Activity mActivity;

    public RouterWebViewClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return routeUrl(view, url);
    }

    /** Whether the link was taken care of here (true) or loads in the view as it is (false). */
    public boolean routeUrl(WebView view, String url) {
        if (url == null) {
            return true;
        }
        if (CordovaWebConfig.isAppScheme(url)) {
            if (!Cordova.handleSchemeUrl(mActivity, url)) {
                Toast.makeText(mActivity, "无效的链接", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http:") || lower.startsWith("https:")) {
            String resolved = CordovaWebConfig.resolvePageUrl(url);
            if (!resolved.equals(url)) {
                view.loadUrl(resolved);
                return true;
            }
            return false;
        }
        if (lower.startsWith("about:") || lower.startsWith("data:") || lower.startsWith("javascript:")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mActivity, "无法打开该链接", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
