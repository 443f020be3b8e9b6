package com.synerel.sdk.warehouse.control.api;

import com.synerel.sdk.api.APIConfig;

/**
 * The warehouse module's endpoints. The table's URL normally comes with the startup info
 * (WareHouseHelper.initWareHouseInfo); this one is used until then.
 */
public class WareApi {

    public static String getWareHouseTableUrl() {
        return APIConfig.URL_PREFIX + "warehouse/table/v1";
    }

    public static String getLocateUrl() {
        return APIConfig.URL_PREFIX + "warehouse/locate/v1";
    }
}
