/*
 * Sends a tapped ad to one of three places, using the application context because it is called
 * without an Activity.
 */
package com.synerel.sdk.advertise.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.cordova.CordovaWebConfig;

/**
 * 广告跳转: where a tapped ad leads. gomethod 2: an app route (the app's scheme) or the web screen;
 * gomethod 5: the system's browser.
 */
public class AdvertiseFlow {

    public void onAdClicked(AdvertisementItem item) {
        // A null item or a link of five characters or fewer is ignored without any message.
        if (item == null || item.url == null || item.url.length() <= 5) {
            return;
        }
        Context context = BaseApplication.getAppContext();
        if (item.gomethod == AdvertisementItem.GOMETHOD_BROWSER) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
                // Required because the application context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast("无法打开广告链接");
            }
        } else if (CordovaWebConfig.isAppScheme(item.url)) {
            // A false return means the route was not handled, and the user sees a toast.
            if (!Cordova.handleSchemeUrl(context, item.url)) {
                ToastUtils.showToast("无效的广告跳转链接");
            }
        } else {
            Cordova.startCommonWebActivity(context, item.url, null);
        }
    }
}
