package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * Told when the address screen closes: an address was picked, or the user left without doing it.
 */
public interface SelectAddressCallback {

    void onAddressSelected(AddressInfo addressInfo);

    void onUserCanceled();
}
