package com.synerel.sdk.warehouse.model.entity;

/**
 * Where the server places the caller (by the caller's address; there is no GPS).
 */
public class LocationInfo {

    public String province_id;
    public String province_name;
}
