package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Adds an address (no addressId) or changes one. The area is the street's id; a mobile still
 * masked with '*' keeps the one the server has.
 */
public class AddressParam extends VipBaseSecretParam {

    public String addressId;
    public String consignee;
    public String mobile;
    public String idCard;
    public String areaId;
    public String address;
    public String transportDay;
    /** "1" makes it the default address */
    public String isDefault;
}
