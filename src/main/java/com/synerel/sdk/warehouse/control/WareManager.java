package com.synerel.sdk.warehouse.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.warehouse.control.api.WareApi;
import com.synerel.sdk.warehouse.model.request.GetWareHouseParam;
import com.synerel.sdk.warehouse.model.request.LocateParam;
import com.synerel.sdk.warehouse.model.result.LocationResult;
import com.synerel.sdk.warehouse.model.result.WareHouseTableResult;

/**
 * 仓库模块的网络请求: the province -> warehouse table and the location look-up.
 */
public class WareManager {

    /** Loads the table from url (the default one when null); onSuccess gets a WareHouseTable. */
    public void requestWareHouseTable(String url, int knownVersion, VipAPICallback callback) {
        GetWareHouseParam param = new GetWareHouseParam();
        param.version = String.valueOf(knownVersion);
        AQueryCallbackUtil.get(url == null || url.length() == 0 ? WareApi.getWareHouseTableUrl() : url,
                param, WareHouseTableResult.class, callback);
    }

    /** Asks where the caller is; onSuccess gets a LocationInfo. */
    public void requestLocation(String appName, VipAPICallback callback) {
        LocateParam param = new LocateParam();
        param.appName = appName;
        AQueryCallbackUtil.get(WareApi.getLocateUrl(), param, LocationResult.class, callback);
    }
}
