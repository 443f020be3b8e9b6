package com.synerel.sdk.warehouse.callback;

/**
 * Answer of WareHouseHelper.getCurrentProvince, on the main thread.
 */
public interface LoadCurrentProvinceCallback {

    void getProvinceSuccess(String shortProvince, String fullProvince);

    /** No province is chosen, or the chosen one is no longer served. */
    void getProvinceFail();
}
