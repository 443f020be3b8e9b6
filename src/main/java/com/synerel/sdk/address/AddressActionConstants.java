package com.synerel.sdk.address;

/**
 * Local broadcasts of the address module.
 */
public class AddressActionConstants {

    private static final String PREFIX = AddressActionConstants.class.getName() + ".";

    /** The user's addresses changed (added, changed or deleted): lists and checkout reload them. */
    public static final String ADDRESS_LIST_REFRESH = PREFIX + "ADDRESS_LIST_REFRESH";
}
