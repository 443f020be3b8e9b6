package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Deletes one of the user's addresses.
 */
public class DeleteAddressParam extends VipBaseSecretParam {

    public String addressId;
}
