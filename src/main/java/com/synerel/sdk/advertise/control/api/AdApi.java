package com.synerel.sdk.advertise.control.api;

import com.synerel.sdk.api.APIConfig;

/**
 * The ad module's endpoint: the live ads of a zone.
 */
public class AdApi {

    public static String getFirstPageAdUrl() {
        return APIConfig.URL_PREFIX + "adv/zone_ads/v1";
    }
}
