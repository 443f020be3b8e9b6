package com.synerel.sdk.advertise.control;

import com.synerel.sdk.advertise.control.api.AdApi;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.advertise.model.result.AdvertiseResult;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;

/**
 * 广告网络请求: the live ads of a zone; onSuccess gets an ArrayList of AdvertisementItem. The app may
 * install a subclass that parses its own item type (AdvertiseCreator.setAdevertiseManager).
 */
public class AdvertiseManager {

    public void requestGetFirstPageAd(GetAdvertiseParam getAdvertiseParam, VipAPICallback callback) {
        AQueryCallbackUtil.get(AdApi.getFirstPageAdUrl(), getAdvertiseParam, AdvertiseResult.class, callback);
    }
}
