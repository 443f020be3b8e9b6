package com.synerel.sdk.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cordova.ui.CordovaWebActivity;
import com.synerel.sdk.cordova.webview.RouterConfigData;

import java.net.URI;

/**
 * 网页容器入口: routes the app's scheme links to the screens the app registered for them, and opens
 * web pages in the SDK's web screen.
 */
public class Cordova {

    /**
     * Opens a link of the app's scheme through the first registered route that claims it (routes
     * by authority first, then the extra ones). False when the link is not in the app's scheme,
     * is malformed, or no route claims or handles it.
     */
    public static boolean handleSchemeUrl(Context context, String url) {
        if (!CordovaWebConfig.isAppScheme(url)) {
            return false;
        }
        URI router;
        try {
            router = new URI(url);
        } catch (Exception e) {
            return false;
        }
        if (router.getAuthority() == null && router.getQuery() == null) {
            return false;
        }
        for (RouterConfigData.ClassInfo[] table : new RouterConfigData.ClassInfo[][]{
                CordovaWebConfig.getRouterClass(), CordovaWebConfig.getExtraRouterClass()}) {
            for (RouterConfigData.ClassInfo info : table) {
                boolean claimed;
                try {
                    claimed = info.detach(router);
                } catch (RuntimeException e) {
                    claimed = false;
                }
                if (claimed) {
                    return info.call(router, url, context);
                }
            }
        }
        return false;
    }

    /** Opens url in the SDK's web screen, with title in its title bar (the page's own title when empty). */
    public static void startCommonWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, CordovaWebActivity.class);
        intent.putExtra(CordovaWebActivity.EXTRA_URL, url);
        intent.putExtra(CordovaWebActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
