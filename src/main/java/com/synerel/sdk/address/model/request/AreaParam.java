package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * The areas under one area (the provinces without an areaId), or a street's detail.
 */
public class AreaParam extends BaseParam {

    public String areaId;
}
