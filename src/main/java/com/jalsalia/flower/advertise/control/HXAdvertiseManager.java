/*
 * Overrides the first-page ad request to fetch the SDK's first-page ad URL with the given
 * parameters, parse the response as HXAdvertiseResult and pass the outcome to the caller's
 * callback.
 */
package com.jalsalia.flower.advertise.control;

import com.synerel.sdk.advertise.control.AdvertiseManager;
import com.synerel.sdk.advertise.control.api.AdApi;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.jalsalia.flower.advertise.model.result.HXAdvertiseResult;

public class HXAdvertiseManager extends AdvertiseManager {
	@Override
	public void requestGetFirstPageAd(final GetAdvertiseParam getAdvertiseParam, final VipAPICallback callback) {
		AQueryCallbackUtil.get(AdApi.getFirstPageAdUrl(), getAdvertiseParam, HXAdvertiseResult.class, callback);
	}
}
