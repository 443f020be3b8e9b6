package com.synerel.sdk.cordova;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;

import java.net.URI;

/**
 * 网页容器配置: what the app sets for its web pages: the H5 version, the app info pages read, the
 * app's scheme, and the routes of its scheme links (routerClass by authority, then
 * extraRouterClass, e.g. by query).
 * Page links to a ".example" host, the app's own pages, load from the configured API server under
 * /h5/HOST/PATH (resolvePageUrl).
 */
public class CordovaWebConfig {

    public static final String PAGE_PREFIX = "/h5/";

    public static String h5Version;

    public static JsAppInfo jsAppInfo = new JsAppInfo();

    public static String scheme;

    private static RouterConfigData.ClassInfo[] sRouterClass = new RouterConfigData.ClassInfo[0];
    private static RouterConfigData.ClassInfo[] sExtraRouterClass = new RouterConfigData.ClassInfo[0];

    public static synchronized void setRouterClass(RouterConfigData.ClassInfo[] routerClass) {
        sRouterClass = routerClass == null ? new RouterConfigData.ClassInfo[0] : routerClass;
    }

    public static synchronized RouterConfigData.ClassInfo[] getRouterClass() {
        return sRouterClass;
    }

    public static synchronized void setExtraRouterClass(RouterConfigData.ClassInfo[] extraRouterClass) {
        sExtraRouterClass = extraRouterClass == null ? new RouterConfigData.ClassInfo[0] : extraRouterClass;
    }

    public static synchronized RouterConfigData.ClassInfo[] getExtraRouterClass() {
        return sExtraRouterClass;
    }

    /** Whether the link is in the app's scheme (e.g. vshuaxin://Cart). */
    public static boolean isAppScheme(String url) {
        if (scheme == null || url == null) {
            return false;
        }
        int colon = url.indexOf(':');
        return colon > 0 && scheme.equalsIgnoreCase(url.substring(0, colon));
    }

    /** The address a page is loaded from (placeholder hosts to the configured server). */
    public static String resolvePageUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (uri.getScheme() != null && uri.getScheme().startsWith("http") && host != null
                    && host.endsWith(".example")) {
                StringBuilder sb = new StringBuilder(APIConfig.API_HOST).append(PAGE_PREFIX).append(host);
                sb.append(uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath());
                if (uri.getRawQuery() != null) {
                    sb.append('?').append(uri.getRawQuery());
                }
                if (uri.getRawFragment() != null) {
                    sb.append('#').append(uri.getRawFragment());
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // not a URI: loaded as it is
        }
        return url;
    }
}
