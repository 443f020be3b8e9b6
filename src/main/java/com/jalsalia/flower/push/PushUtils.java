/*
 * Push helpers. They find the current process name, check for a running task rooted at
 * HomeActivity, map push type codes to destination screens, keep a cached device id that persists,
 * read the notification setting and decode URLs. onPageJump is the dispatch used when the app is
 * already running. getMid caches the id in a static field and stores it in preferences, so each
 * caller gets the same value.
 */
package com.jalsalia.flower.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.statistics.util.PreferencesUtils;
import com.synerel.sdk.statistics.uuid.DeviceUuidFactory;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.product.ProductDetails;
import com.jalsalia.flower.ui.activity.BrandActivity;
import com.jalsalia.flower.ui.activity.CollectionsActivity;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.ui.activity.UserInfoActivity;
import com.jalsalia.sdk.push.HttpPushMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.UUID;

public class PushUtils {

    private final static String VIP_MID_KEY = "VIPS_MID_NEW";
    /**
     * Push type codes that open the favorite-brands and favorite-goods tabs of the collections
     * screen.
     */
    public static final int PUSH_Z_FAVBANDS =1031;
    public static final int PUSH_Z_FAVGOODS =1032;


    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getCurProcessName(Context context) {
        try {
            // Finds this process by matching its pid among the running processes. Returns "" when
            // there is no match or when anything throws, including a null process list.
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }


    /**
     * 判断应用是否有以HomeActivity为根的任务在运行
     *
     * @param con
     * @param activityName
     * @return
     */
    public static boolean isRunning(Context con, String activityName) {
        boolean result = false;
        // 管理活动
        ActivityManager mActivityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);

        // Looks at up to 40 running tasks. A task counts only when its top activity belongs to
        // this package and its root is HomeActivity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(40);

        for (ActivityManager.RunningTaskInfo amTaskInfo : runningTaskInfos) {
            if ("com.jalsalia.flower".equals(amTaskInfo.topActivity.getPackageName())) {
                // 判断当前的Activity类名
                if (amTaskInfo.baseActivity.getClassName().equals("com.jalsalia.flower.ui.activity.HomeActivity")) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static void onPageJump(HttpPushMessage.SpecialData specialData, int type, String value, Activity mActivity) {
        // 100 opens product details with value, 102 opens a brand, 13 and 14 open a web page from
        // the special-data URL, and 9 and 104 open the cart. 108 opens all orders, 101 opens the
        // home mall tab, 109 opens a web page from value, 105 opens the user center, and 1031 and
        // 1032 open the collections tabs. Any other code does nothing.
        switch (type) {
            case 100:
                try {
                    // A failure to open product details is logged and swallowed.
                    ProductDetails.enterProductDetails(mActivity, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                Intent brand_intent = new Intent(mActivity, BrandActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of stacking a
                // duplicate.
                brand_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                brand_intent.putExtra("brand_id",value);
                mActivity.startActivity(brand_intent);
                break;
            case 13:
                // Without special data the push is ignored, since the URL comes from it.
                if(specialData != null) {
                    Cordova.startCommonWebActivity(mActivity, PushUtils.decodeUrl(specialData.getAdded().getUrl()), "");
                }
                break;
            case 14:
                if(specialData != null) {
                    Cordova.startCommonWebActivity(mActivity, PushUtils.decodeUrl(specialData.getAdded().getUrl()), "");

                }
                break;
            case 9:
            case 104:
                Cart.enterCart(mActivity);
                break;
            case 108:
                Order.showOrderAll(mActivity);
                break;
            case 101:
                Intent home_intent = new Intent(mActivity, HomeActivity.class);
                home_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                home_intent.putExtra("router_type", "Mall");
                mActivity.startActivity(home_intent);
                break;

            case 109:
                // Here value holds the encoded URL itself, not an id.
                Cordova.startCommonWebActivity(mActivity, PushUtils.decodeUrl(value), "");
                break;
            case 105:
                Intent intent_center = new Intent(mActivity, UserInfoActivity.class);
                intent_center.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent_center.putExtra("router_type", "PersonalCenter");
                mActivity.startActivity(intent_center);
                break;
            case PUSH_Z_FAVBANDS:
                Intent favbands_intent = new Intent(mActivity, CollectionsActivity.class);
                favbands_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                favbands_intent.putExtra("router_type", "push_fav_bands");
                favbands_intent.putExtra("item", CollectionsActivity.ITEM_COLLECTED_BRAND);
                mActivity.startActivity(favbands_intent);
                break;
            case PUSH_Z_FAVGOODS:
                Intent favgoods_intent = new Intent(mActivity, CollectionsActivity.class);
                favgoods_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                favgoods_intent.putExtra("router_type", "push_fav_goods");
                favgoods_intent.putExtra("item", CollectionsActivity.ITEM_COLLECTED_GOODS);
                mActivity.startActivity(favgoods_intent);
                break;
            default:
                break;
        }
    }

    private static String mid;
    /**
     * Looks in the static cache first, then preferences, then the device UUID, and finally a
     * random UUID. A generated id is stored so the same one survives restarts.
     */
    public static String getMid(Context context) {
        if (Utils.isNull(mid)) {
            mid = PreferencesUtils.getStringByKey(context, VIP_MID_KEY);
            if (Utils.isNull(mid)) {
                mid = DeviceUuidFactory.getDeviceUuid(context).toString();
                if (Utils.isNull(mid)) {
                    mid = UUID.randomUUID().toString();
                }
                // Saved only on the path where the id was newly produced.
                PreferencesUtils.addConfigInfo(context, VIP_MID_KEY, mid);
            }
        }
        return mid;
    }

    public static boolean getPushSetting(Context context) {
        return AppConfig.isReceiveNotification(context);
    }

    public static String decodeUrl(String url) {
        if (url != null) {
            try {
                // Turns %xx sequences and "+" into characters, so "a%2Fb+c" becomes "a/b c". Null
                // input or a failed decode gives null.
                return URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
