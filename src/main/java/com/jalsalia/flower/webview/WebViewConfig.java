package com.jalsalia.flower.webview;

import android.content.Context;

import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.control.user.UserCreator;
import com.jalsalia.flower.product.ProductDetails;
import com.jalsalia.flower.ui.activity.CollectionsActivity;
import com.jalsalia.flower.ui.activity.HomeActivity;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class WebViewConfig {

    public static final String ROUTER_HOME = "Home";
    public static final String ROUTER_MALL = "Mall";
    public static final String ROUTER_COL_BRAND = "CollectionBrand";
    public static final String ROUTER_COL_GOODS = "CollectionGoods";
    public static final String ROUTER_USER_CENTER = "PersonalCenter";
    public static final String ROUTER_ABOUT = "PersonalCenter";
    public static final String ROUTER_USER_LOGIN = "UserLogin";
    public static final String ROUTER_USER_RSTPW = "UserResetpw";
    public static final String ROUTER_USER_REG = "UserRegister";
    public static final String ROUTER_GOODS_DETAIL = "GoodsDetail";
    public static final String ROUTER_CART = "Cart";
    public static final String ROUTER_All_ORDERS = "AllOrders";


    public static final String KEY_TYPE = "router_type";

    /**
     * Routes matched by authority. detach calls getAuthority() without a null check, so every URI
     * given to these entries is expected to carry an authority. The Home and Mall entries override
     * only detach and leave call to the ClassInfo base class.
     */
    private static final RouterConfigData.ClassInfo[] routerClass = new RouterConfigData.ClassInfo[]{
            new RouterConfigData.ClassInfo(HomeActivity.class) {
                @Override
                public boolean detach(URI router) {
                    return router.getAuthority().equals(ROUTER_COL_BRAND);
                }

                @Override
                public boolean call(URI router, String url, Context context) {
                    // Opens the collections screen on the brand tab; the goods route below differs
                    // only in the item constant, and both report the URI as handled.
                    CollectionsActivity.startMe(context, CollectionsActivity.ITEM_COLLECTED_BRAND);
                    return true;
                }
            },
            new RouterConfigData.ClassInfo(HomeActivity.class) {
                @Override
                public boolean detach(URI router) {
                    return router.getAuthority().equals(ROUTER_COL_GOODS);
                }

                @Override
                public boolean call(URI router, String url, Context context) {
                    CollectionsActivity.startMe(context, CollectionsActivity.ITEM_COLLECTED_GOODS);
                    return true;
                }
            },
            new RouterConfigData.ClassInfo(HomeActivity.class) {
                @Override
                public boolean detach(URI router) {
                    return router.getAuthority().equals(ROUTER_USER_LOGIN);
                }

                @Override
                public boolean call(URI router, String url, Context context) {

                    // Login, password recovery and registration are handed to the SDK session
                    // flow, and each of these routes reports the URI as handled.
                    SessionCreator.getSessionFlow().enterNormalLogin(context);
                    return true;
                }
            },
            new RouterConfigData.ClassInfo(HomeActivity.class) {
                @Override
                public boolean detach(URI router) {
                    return router.getAuthority().equals(ROUTER_USER_RSTPW);
                }

                @Override
                public boolean call(URI router, String url, Context context) {
                    SessionCreator.getSessionFlow().enterFindPassword(context);
                    return true;
                }
            },
            new RouterConfigData.ClassInfo(HomeActivity.class) {
                @Override
                public boolean detach(URI router) {
                    return router.getAuthority().equals(ROUTER_USER_REG);
                }

                @Override
                public boolean call(URI router, String url, Context context) {

                    SessionCreator.getSessionFlow().enterRegister(context);
                    return true;
                }
            },
            new RouterConfigData.ClassInfo(HomeActivity.class) {
                @Override
                public boolean detach(URI router) {
                    return router.getAuthority().equals(ROUTER_HOME);
                }
            },
            new RouterConfigData.ClassInfo(HomeActivity.class) {
                @Override
                public boolean detach(URI router) {
                    return router.getAuthority().equals(ROUTER_MALL);
                }
            },
            new RouterConfigData.ClassInfo(HomeActivity.class) {
                @Override
                public boolean detach(URI router) {
                    return router.getAuthority().equals(ROUTER_CART);
                }

                @Override
                public boolean call(URI router, String url, final Context context) {
                    // Runs the login flow first and re-checks Session.isLogin() in the callback,
                    // so the cart opens only once a user is signed in; true is returned at once,
                    // whatever the login outcome.
                    Session.startNormalLogin(context, new SessionCallback() {
                        @Override
                        public void callback(UserEntity data) {
                            if (Session.isLogin()) {
                                CartCreator.getCartFlow().enterCart(context);
                            }
                        }
                    });
                    return true;
                }
            },
            new RouterConfigData.ClassInfo(HomeActivity.class) {
                @Override
                public boolean detach(URI router) {
                    return router.getAuthority().equals(ROUTER_USER_CENTER);
                }

                @Override
                public boolean call(URI router, String url, final Context context) {
                    Session.startNormalLogin(context, new SessionCallback() {
                        @Override
                        public void callback(UserEntity data) {
                            if (Session.isLogin()) {
                                UserCreator.getUserFlow().enterUserInfoForResult(context, 1);
                            }
                        }
                    });
                    return true;
                }
            },
            new RouterConfigData.ClassInfo(HomeActivity.class) {
                @Override
                public boolean detach(URI router) {
                    return router.getAuthority().equals(ROUTER_All_ORDERS);
                }

                @Override
                public boolean call(URI router, String url, final Context context) {
                    Session.startNormalLogin(context, new SessionCallback() {
                        @Override
                        public void callback(UserEntity data) {
                            if (Session.isLogin()) {
                                // Order data is refreshed before the all-orders screen is shown,
                                // inside the same login guard as the cart route.
                                Order.refreshOrder(context);
                                Order.showOrderAll(context);
                            }
                        }
                    });
                    return true;
                }

            },
            new RouterConfigData.ClassInfo(HomeActivity.class) {
                @Override
                public boolean detach(URI router) {
                    return router.getAuthority().equals(ROUTER_GOODS_DETAIL);
                }

                @Override
                public boolean call(URI router, String url, Context context) {
                    boolean result = false;
                    String id = getParmByName(router, "goodsId");
                    if (id != null) {
                        ProductDetails.enterProductDetails(context, id);
                        result = true;
                    }
                    return result;
                }
            },
    };

    /**
     * Fallback routes matched on query parameters rather than on authority, installed separately
     * through setExtraRouterClass.
     */
    private static final RouterConfigData.ClassInfo[] extraRouterClass = new RouterConfigData.ClassInfo[]{
            new RouterConfigData.ClassInfo(HomeActivity.class) {
                @Override
                public boolean detach(URI router) {
                    // e.g. ?m=product&product_id=6248
                    String id = getParmByName(router, "product_id");
                    String m = getParmByName(router, "m");
                    // Both product and produc are accepted, so ?m=produc&product_id=7 matches as
                    // well; a missing m or product_id rejects the URI.
                    return (m != null) &&
                            (m.equals("product") || m.equals("produc")) && (id != null);
                }

                @Override
                public boolean call(URI router, String url, Context context) {
                    boolean result = false;
                    // product_id is parsed again here because detach and call share no state; when
                    // it is absent nothing opens and false is returned.
                    String id = getParmByName(router, "product_id");
                    if (id != null) {
                        ProductDetails.enterProductDetails(context, id);
                        result = true;
                    }
                    return result;
                }
            }
    };


    /**
     * Must run before updateWareHouse, which writes to the jsAppInfo object created here; the app
     * name and version match the values WapParam reports for advert URLs.
     */
    public static void initWebViewConfig() {
        CordovaWebConfig.h5Version = AppConfig.H5_VERISON;
        CordovaWebConfig.jsAppInfo = new JsAppInfo();
        CordovaWebConfig.jsAppInfo.setApp_name("huaxin_android");
        CordovaWebConfig.jsAppInfo.setApp_version("1.1.0");
        CordovaWebConfig.jsAppInfo.setWarehouse(AppConfig.WAREHOUSE_KEY);

        // APP_SCHEME is a compile-time constant, so using it above its declaration is valid.
        CordovaWebConfig.scheme = APP_SCHEME;
        CordovaWebConfig.setRouterClass(routerClass);
        CordovaWebConfig.setExtraRouterClass(extraRouterClass);

    }

    /**
     * Copies the current AppConfig.WAREHOUSE_KEY into the existing jsAppInfo without rebuilding
     * the rest of the config.
     */
    public static void updateWareHouse() {
        CordovaWebConfig.jsAppInfo.setWarehouse(AppConfig.WAREHOUSE_KEY);
    }

    public static final String APP_SCHEME = "vshuaxin";

    /**
     * Decodes the URI's query as UTF-8 and returns the value of the named parameter, or null when
     * it is absent or the parse yields no pairs.
     */
    public static String getParmByName(URI router, String name) {
        String result = null;

        List<NameValuePair> query = URLEncodedUtils.parse(router, "UTF-8");
        if (query != null) {
            // The loop does not stop at the first hit, so for ?goodsId=1&goodsId=2 the last value,
            // 2, is returned.
            for (NameValuePair q : query) {
                if (q.getName().equals(name)) {
                    result = q.getValue();
                }
            }
        }
        return result;
    }


}
