package com.synerel.sdk.warehouse.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Asks the server for the caller's province.
 */
public class LocateParam extends BaseParam {

    public String appName;
}
