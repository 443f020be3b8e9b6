package com.synerel.sdk.warehouse.callback;

/**
 * A screen that shows the current province (the app's home): registered with
 * WareHouseHelper.addWareHouseCallback, it hears of a province switch made in the SDK's picker.
 */
public interface IWareHouse {

    /** How many goods the user's cart holds: a switch to another warehouse asks first when it is not 0. */
    int cartNum();

    /** The province now chosen, by its full name. */
    void resetTitle(String fullProvince);

    /** The warehouse changed: everything shown for the old one must be loaded again. */
    void refreshAll();
}
