/*
 * Plain data holder for a return shipping address with contact details. The controller stores it
 * after a successful commit, and toString prints every field, showing null for any unset one.
 */
package com.synerel.sdk.returngoods.model.entity;

public class ReturnAddress {
    public String city;
    public String consignee;
    public String address;
    /**邮编*/
    public String postCode;
    public String telephone;
    /**email*/
    public String email;

    @Override
    public String toString() {
        return "ReturnAddress{city='" + city + '\'' + ", consignee='" + consignee + '\'' + ", address='" + address +
                '\'' + ", postCode='" + postCode + '\'' + ", telephone='" + telephone + '\'' + ", email='" + email +
                '\'' + '}';
    }
}
