package com.synerel.sdk.warehouse.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Asks for the province -> warehouse table; version is the one the client already holds.
 */
public class GetWareHouseParam extends BaseParam {

    public String version;
}
