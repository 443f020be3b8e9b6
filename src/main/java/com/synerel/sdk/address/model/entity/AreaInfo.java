package com.synerel.sdk.address.model.entity;

/**
 * One area of a level (province, city, district or street) as the area tree answers it.
 */
public class AreaInfo {

    public String areaId;
    public String areaName;
}
