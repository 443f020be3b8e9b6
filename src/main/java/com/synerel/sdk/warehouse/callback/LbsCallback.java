package com.synerel.sdk.warehouse.callback;

/**
 * Answer of WareHouseHelper.initLbs, on the main thread: exactly one of the three.
 */
public interface LbsCallback {

    /** A province was chosen before: locating is not needed. */
    void hasWareHouse();

    /** The user's province could not be found, or no warehouse serves it. */
    void notMatchLocation();

    /** The user is in this province (full name), which is now the chosen one. */
    void matchLocation(String province);
}
