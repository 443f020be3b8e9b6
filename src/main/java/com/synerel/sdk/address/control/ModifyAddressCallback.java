package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * Told when the address screen closes: an address was changed, or deleted (then null), or the user left without doing it.
 */
public interface ModifyAddressCallback {

    void onAddressModified(AddressInfo addressInfo);

    void onUserCanceled();
}
