package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * The signed-in user's addresses.
 */
public class AddressListParam extends VipBaseSecretParam {
}
