package com.synerel.sdk.advertise.control;

import android.content.Context;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;

/**
 * 广告逻辑: asks the installed manager for a zone's ads (the screen size filled in when the caller
 * left it out), and lends the carousel its image loader.
 */
public class AdvertiseController {

    public static final int CODE_NO_ZONE = -201;

    private static AdImageLoader sImageLoader;

    public void requestGetFirstPageAD(Context context, GetAdvertiseParam param, VipAPICallback callback) {
        if (param == null || param.getZoneId() == null) {
            if (callback != null) {
                callback.onFailed(new VipAPIStatus(CODE_NO_ZONE, "未指定广告位"));
            }
            return;
        }
        if (param.getResolution() == null && context != null) {
            param.setResolution(Utils.getScreenWidth(context) + "x" + Utils.getScreenHeight(context));
        }
        AdvertiseCreator.getAdevertiseManager().requestGetFirstPageAd(param, callback);
    }

    public static synchronized AdImageLoader getImageLoader(Context context) {
        if (sImageLoader == null) {
            sImageLoader = new AdImageLoader(context);
        }
        return sImageLoader;
    }
}
