package com.synerel.sdk.cordova.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.net.URI;

/**
 * 路由配置: the routes of the app's scheme links (e.g. vshuaxin://CollectionBrand) that the app
 * registers with CordovaWebConfig.setRouterClass / setExtraRouterClass.
 */
public class RouterConfigData {

    /** Query field the default route hands the link's authority in (e.g. "Mall"). */
    public static final String KEY_ROUTER_TYPE = "router_type";
    /** Query field the default route hands the whole link in. */
    public static final String KEY_ROUTER_URL = "router_url";

    /**
     * One route: detach tells whether a link is this route's, call opens it. The default call opens
     * the route's screen with the link's authority as router_type.
     */
    public static abstract class ClassInfo {

        protected final Class<?> mClass;

        public ClassInfo(Class<?> cls) {
            mClass = cls;
        }

        /** Whether the link is this route's. */
        public abstract boolean detach(URI router);

        /** Opens the link; false when it could not be handled. */
        public boolean call(URI router, String url, Context context) {
            if (mClass == null) {
                return false;
            }
            Intent intent = new Intent(context, mClass);
            intent.putExtra(KEY_ROUTER_TYPE, router.getAuthority());
            intent.putExtra(KEY_ROUTER_URL, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
    }
}
