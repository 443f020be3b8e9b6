package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * Told when the address screen closes: an address was added (the one the server saved), or the user left without doing it.
 */
public interface AddAddressCallback {

    void onAddressAdded(AddressInfo addressInfo);

    void onUserCanceled();
}
