package com.synerel.sdk.address.model.entity;

/**
 * The street detail: the whole chain province -> city -> district -> street of a street, as the
 * server checked it, with the post code. An address is saved on it.
 */
public class AreaLevelInfo {

    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String districtId;
    public String districtName;
    public String streetId;
    public String streetName;
    public String postCode;
}
