package com.synerel.sdk.warehouse;

import android.content.Context;

import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.synerel.sdk.warehouse.callback.LbsCallback;
import com.synerel.sdk.warehouse.callback.LoadCurrentProvinceCallback;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.control.WareFlow;

/**
 * 仓库模块入口: what the app asks of the warehouse module (the chosen province and its warehouse
 * key, the table from the startup info, location, the screen to open after a choice, the screens
 * to tell of a switch). The work is done by WareCreator's controller.
 */
public class WareHouseHelper {

    private static Class sMainActivity;

    /** The screen the province picker opens once a province is chosen. */
    public static void setMainActivity(Class mainActivity) {
        sMainActivity = mainActivity;
    }

    /** Opens the screen set with setMainActivity (once); nothing when none is set. */
    public static void startMainActivity(Context context) {
        Class main = sMainActivity;
        sMainActivity = null;
        WareFlow.enterMainActivity(context, main);
    }

    /** The chosen warehouse's key (sent with every request), or null before a choice. */
    public static String getWareHouseKey(Context context) {
        return WareCreator.getWareController().getWareHouseKey(context);
    }

    /** The chosen province's id (the area id of web pages), or null before a choice. */
    public static String getWareHouseId(Context context) {
        return WareCreator.getWareController().getProvinceId(context);
    }

    public static boolean hasSelectedProvince(Context context) {
        return WareCreator.getWareController().hasSelectedProvince(context);
    }

    /** The table's URL and version from the startup info: a newer table is downloaded. */
    public static void initWareHouseInfo(Context context, String url, int version) {
        WareCreator.getWareController().initWareHouseInfo(context, url, version);
    }

    /** Finds the user's province by location (see WareController.initLbs). */
    public static void initLbs(LbsCallback callback) {
        WareCreator.getWareController().initLbs(callback);
    }

    public static void getCurrentProvince(LoadCurrentProvinceCallback callback, boolean reload) {
        WareCreator.getWareController().getCurrentProvince(callback, reload);
    }

    public static void addWareHouseCallback(IWareHouse callback) {
        WareCreator.getWareController().addWareHouseCallback(callback);
    }

    public static void removeWareHouseCallback(IWareHouse callback) {
        WareCreator.getWareController().removeWareHouseCallback(callback);
    }
}
