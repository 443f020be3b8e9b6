/*
 * Keeps the province-to-warehouse table and the user's chosen province in a private preferences
 * file, and decides when the table must be downloaded again. initWareHouseInfo records the
 * announced version, and loadWareHouseTable answers from the cache or asks WareManager. Every
 * newly stored table passes through reconcileSelection, so a choice whose province moved or
 * vanished is updated or cleared. setWareHouse, initLbs and reconciliation store a choice through
 * select, which also sets CpConfig.warehouse and, when asked, notifies the registered IWareHouse
 * screens on the main thread. Screens are held weakly and pruned once collected.
 */
package com.synerel.sdk.warehouse.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.synerel.sdk.warehouse.callback.LbsCallback;
import com.synerel.sdk.warehouse.callback.LoadCurrentProvinceCallback;
import com.synerel.sdk.warehouse.model.entity.HouseResult;
import com.synerel.sdk.warehouse.model.entity.LocationInfo;
import com.synerel.sdk.warehouse.model.entity.WareHouseTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 仓库逻辑: keeps the province -> warehouse table (downloaded from the server, cached with its
 * version), the user's chosen province and its warehouse key (in preferences), finds the province
 * by location, and tells the registered screens (IWareHouse) of a switch.
 */
public class WareController {

    /**
     * Status code sent to onFailed when setWareHouse finds no row of that name, or a row without a
     * warehouse.
     */
    public static final int CODE_NO_PROVINCE = -101;
    /**
     * Status code used when the server's table arrives null or without provinces.
     */
    public static final int CODE_NO_TABLE = -102;

    /** setWareHouse's reset value that tells the registered screens of the new choice. */
    public static final String RESET_NOTIFY = "1";

    /**
     * A preferences file of this module, separate from the statistics one; every key below lives
     * in it.
     */
    private static final String PREFS = "sdk_warehouse";
    /**
     * The whole table, stored as JSON and parsed again on each getCachedTable call.
     */
    private static final String KEY_TABLE = "table_json";
    /**
     * Version of the stored table; loadWareHouseTable compares it with KEY_LATEST_VERSION to
     * decide whether to download.
     */
    private static final String KEY_TABLE_VERSION = "table_version";
    private static final String KEY_TABLE_URL = "table_url";
    /**
     * Newest version known, either announced by the startup info or received from the server.
     */
    private static final String KEY_LATEST_VERSION = "table_latest_version";
    /**
     * The four choice keys are written together by select and removed together by clearSelection.
     */
    private static final String KEY_PROVINCE_ID = "province_id";
    private static final String KEY_PROVINCE_NAME = "province_name";
    private static final String KEY_PROVINCE_FULL = "province_full";
    private static final String KEY_WAREHOUSE = "warehouse_key";

    /**
     * Weak references, so a screen that is gone does not stay registered; dead entries are pruned
     * by removeWareHouseCallback and getWareHouseCallbacks, both under the instance lock.
     */
    private final List<WeakReference<IWareHouse>> mWareHouseCallbacks = new ArrayList<WeakReference<IWareHouse>>();

    private SharedPreferences prefs(Context context) {
        // A passed context is reduced to its application context; with null the module falls back
        // to BaseApplication's, so callers may pass null.
        Context c = context != null ? context.getApplicationContext() : BaseApplication.getAppContext();
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /* ---------------------------------- the table ---------------------------------- */

    /**
     * The startup info names the table's URL and version: a newer version than the one cached is
     * downloaded now.
     */
    public void initWareHouseInfo(Context context, String url, int version) {
        SharedPreferences sp = prefs(context);
        SharedPreferences.Editor editor = sp.edit();
        // An empty or null URL leaves the previously stored one, or WareManager's default
        // endpoint, in use.
        if (url != null && url.length() > 0) {
            editor.putString(KEY_TABLE_URL, url);
        }
        // The announced version is stored even when no download follows, so a later
        // loadWareHouseTable can compare against it.
        editor.putInt(KEY_LATEST_VERSION, version);
        editor.commit();
        // Example: cached version 3 and announced 4 gives 3 < 4, so the table is downloaded;
        // cached 4 and announced 4 skips the download. With no usable cache it always downloads.
        // The null callback means the result is only stored.
        if (getCachedTable(context) == null || sp.getInt(KEY_TABLE_VERSION, -1) < version) {
            loadWareHouseTable(context, null);
        }
    }

    /** The cached table, or null. */
    public WareHouseTable getCachedTable(Context context) {
        String json = prefs(context).getString(KEY_TABLE, null);
        if (json == null) {
            return null;
        }
        try {
            WareHouseTable table = JsonUtils.parseJson2Obj(json, WareHouseTable.class);
            // A table with null or empty provinces counts as no table, and so does JSON that fails
            // to parse, so a non-null result always holds at least one province.
            return table != null && table.provinces != null && !table.provinces.isEmpty() ? table : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The provinces of the table (onSuccess gets an ArrayList of HouseResult): the cached table
     * when it is as new as the last version announced, else the server's. When the server cannot
     * be reached the cached table still answers; with none, onFailed.
     */
    public void loadWareHouseTable(final Context context, final VipAPICallback callback) {
        final SharedPreferences sp = prefs(context);
        final WareHouseTable cached = getCachedTable(context);
        // The cache answers only when its version is at least the latest known. For example,
        // cached 5 with latest 5 answers at once, while cached 5 with latest 6 goes to the server.
        // A missing key reads as -1.
        if (cached != null && sp.getInt(KEY_TABLE_VERSION, -1) >= sp.getInt(KEY_LATEST_VERSION, -1)) {
            // Posted to the main thread, so even a cache hit answers asynchronously; the callback
            // gets a new list.
            postSuccess(callback, new ArrayList<HouseResult>(cached.provinces));
            return;
        }
        // Sends the stored URL and the version already held, or 0 when nothing is cached, so the
        // server knows what the client has.
        WareCreator.getWareManager().requestWareHouseTable(sp.getString(KEY_TABLE_URL, null),
                cached == null ? 0 : cached.version, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        WareHouseTable table = (WareHouseTable) data;
                        // An empty answer is handled like a network failure, so a cached table can
                        // still answer.
                        if (table == null || table.provinces == null || table.provinces.isEmpty()) {
                            fallback(new VipAPIStatus(CODE_NO_TABLE, "暂无可选的省份"));
                            return;
                        }
                        // Table and version are stored together. The latest version is raised when
                        // the server's table is newer: latest 4 with a received 6 becomes 6, so no
                        // second download follows. A received 3 leaves latest at 4.
                        sp.edit().putString(KEY_TABLE, JsonUtils.parseObj2Json(table))
                                .putInt(KEY_TABLE_VERSION, table.version)
                                .putInt(KEY_LATEST_VERSION, Math.max(table.version, sp.getInt(KEY_LATEST_VERSION, -1)))
                                .commit();
                        // Runs before the callback, so the callback already sees the adjusted
                        // choice; getCurrentProvince depends on this to notice a province that is
                        // no longer served.
                        reconcileSelection(context, table);
                        if (callback != null) {
                            // Called directly inside the network callback, unlike the cache path,
                            // which posts to the main thread.
                            callback.onSuccess(new ArrayList<HouseResult>(table.provinces));
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        fallback(status);
                    }

                    private void fallback(VipAPIStatus status) {
                        // With a null callback, as in the background refresh from
                        // initWareHouseInfo, a failure is simply dropped.
                        if (callback == null) {
                            return;
                        }
                        // A stale cached table is preferred to an error; only with no cache at all
                        // does the status reach onFailed.
                        if (cached != null) {
                            callback.onSuccess(new ArrayList<HouseResult>(cached.provinces));
                        } else {
                            callback.onFailed(status);
                        }
                    }
                });
    }

    /** A new table may serve the chosen province from another warehouse, or no longer serve it. */
    private void reconcileSelection(Context context, WareHouseTable table) {
        String id = getProvinceId(context);
        // Before any choice there is nothing to reconcile.
        if (id == null) {
            return;
        }
        HouseResult now = table.findById(id);
        // The province vanished from the table or lost its warehouse: the whole choice is removed,
        // hasSelectedProvince turns false, and no screen is told.
        if (now == null || now.warehouse == null) {
            clearSelection(context);
        } else if (!now.warehouse.equals(getWareHouseKey(context))) {
            select(context, now, RESET_NOTIFY);
        }
    }

    /* ---------------------------------- the choice ---------------------------------- */

    public boolean hasSelectedProvince(Context context) {
        // Both the id and the key must be present; either one alone counts as no choice.
        return getProvinceId(context) != null && getWareHouseKey(context) != null;
    }

    public String getWareHouseKey(Context context) {
        return prefs(context).getString(KEY_WAREHOUSE, null);
    }

    public String getProvinceId(Context context) {
        return prefs(context).getString(KEY_PROVINCE_ID, null);
    }

    public String getProvinceName(Context context) {
        return prefs(context).getString(KEY_PROVINCE_NAME, null);
    }

    public String getProvinceFullName(Context context) {
        return prefs(context).getString(KEY_PROVINCE_FULL, null);
    }

    /**
     * 设置仓库: stores the province named (short or full name) out of the list, with its warehouse.
     * reset "1" (RESET_NOTIFY) also tells the registered screens: resetTitle, and refreshAll when the
     * warehouse changed. The callback answers on the main thread: onSuccess(the HouseResult), or
     * onFailed when the list has no such province.
     */
    public void setWareHouse(List<HouseResult> houseResultList, String province, String reset, final VipAPICallback callback) {
        HouseResult chosen = null;
        if (houseResultList != null) {
            for (HouseResult h : houseResultList) {
                // The first row whose short or full name equals province wins, so either form of
                // the name selects the same row.
                if (h.isNamed(province)) {
                    chosen = h;
                    break;
                }
            }
        }
        // A row without a warehouse cannot be chosen and fails like an unknown name. Both outcomes
        // are posted to the main thread.
        if (chosen == null || chosen.warehouse == null) {
            postFailed(callback, new VipAPIStatus(CODE_NO_PROVINCE, "暂不支持该省份，请选择其他省份"));
            return;
        }
        // This method takes no context, so the application context is used.
        select(BaseApplication.getAppContext(), chosen, reset);
        postSuccess(callback, chosen);
    }

    private void select(Context context, HouseResult house, String reset) {
        // The old key is read before the write, so the notification can tell whether the warehouse
        // really changed.
        String oldKey = getWareHouseKey(context);
        // All four values go in one edit and change together.
        prefs(context).edit().putString(KEY_PROVINCE_ID, house.province_id)
                .putString(KEY_PROVINCE_NAME, house.province_name)
                .putString(KEY_PROVINCE_FULL, house.getFullName())
                .putString(KEY_WAREHOUSE, house.warehouse)
                .commit();
        // CpPage.enter logs CpConfig.warehouse, so page records carry the new warehouse from here
        // on.
        CpConfig.warehouse = house.warehouse;
        if (RESET_NOTIFY.equals(reset)) {
            // refreshAll follows only when the key differs. Another province on the same warehouse
            // only retitles. On a first choice oldKey is null, which counts as a change.
            notifyWareHouseChanged(house.getFullName(), !house.warehouse.equals(oldKey));
        }
    }

    /**
     * Removes the choice but keeps the cached table.
     */
    private void clearSelection(Context context) {
        prefs(context).edit().remove(KEY_PROVINCE_ID).remove(KEY_PROVINCE_NAME)
                .remove(KEY_PROVINCE_FULL).remove(KEY_WAREHOUSE).commit();
    }

    /**
     * The chosen province's names. With reload the table is brought up to date first, so a
     * province that moved to another warehouse or is no longer served is seen.
     */
    public void getCurrentProvince(final LoadCurrentProvinceCallback callback, boolean reload) {
        final Context context = BaseApplication.getAppContext();
        // Called synchronously on the caller's thread, like the no-reload answer below.
        if (!hasSelectedProvince(context)) {
            callback.getProvinceFail();
            return;
        }
        if (!reload) {
            callback.getProvinceSuccess(getProvinceName(context), getProvinceFullName(context));
            return;
        }
        // The reload reconciles the choice before answering, so the check is repeated: a province
        // the new table dropped now fails.
        loadWareHouseTable(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (hasSelectedProvince(context)) {
                    callback.getProvinceSuccess(getProvinceName(context), getProvinceFullName(context));
                } else {
                    callback.getProvinceFail();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // A failed reload, meaning neither server nor cache, still reports the stored
                // choice seen at the start.
                callback.getProvinceSuccess(getProvinceName(context), getProvinceFullName(context));
            }
        });
    }

    /* ---------------------------------- location ---------------------------------- */

    /**
     * 定位: with no province chosen yet, asks the server where the caller is and, when the table
     * serves that province, chooses it.
     */
    public void initLbs(final LbsCallback callback) {
        final Context context = BaseApplication.getAppContext();
        // An existing choice is never replaced by a location; the answer is posted to the main
        // thread.
        if (hasSelectedProvince(context)) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.hasWareHouse();
                }
            });
            return;
        }
        WareCreator.getWareManager().requestLocation(CpConfig.app_name, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                final LocationInfo location = (LocationInfo) data;
                // An answer without a province id cannot be matched against the table.
                if (location == null || location.province_id == null) {
                    callback.notMatchLocation();
                    return;
                }
                loadWareHouseTable(context, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object list) {
                        HouseResult house = null;
                        // loadWareHouseTable always delivers a list of HouseResult. The loop scans
                        // the whole list, so if several rows share the id, the last one wins.
                        for (HouseResult h : (List<HouseResult>) list) {
                            if (location.province_id.equals(h.province_id)) {
                                house = h;
                            }
                        }
                        if (house == null || house.warehouse == null) {
                            callback.notMatchLocation();
                        } else {
                            // select with RESET_NOTIFY stores the choice and posts the notice to
                            // the registered screens before matchLocation is called.
                            select(context, house, RESET_NOTIFY);
                            callback.matchLocation(house.getFullName());
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        callback.notMatchLocation();
                    }
                });
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.notMatchLocation();
            }
        });
    }

    /* ---------------------------------- screens ---------------------------------- */

    public synchronized void addWareHouseCallback(IWareHouse callback) {
        // Compared by identity, so the same object is registered only once; dead references are
        // not pruned here.
        for (WeakReference<IWareHouse> ref : mWareHouseCallbacks) {
            if (ref.get() == callback) {
                return;
            }
        }
        mWareHouseCallbacks.add(new WeakReference<IWareHouse>(callback));
    }

    public synchronized void removeWareHouseCallback(IWareHouse callback) {
        // The same pass also removes references whose screens have been collected.
        for (Iterator<WeakReference<IWareHouse>> it = mWareHouseCallbacks.iterator(); it.hasNext(); ) {
            IWareHouse w = it.next().get();
            if (w == null || w == callback) {
                it.remove();
            }
        }
    }

    /** The live registered screens. */
    public synchronized List<IWareHouse> getWareHouseCallbacks() {
        // A new list of strong references, so callers iterate outside the lock and no entry
        // vanishes mid-loop.
        List<IWareHouse> list = new ArrayList<IWareHouse>();
        for (Iterator<WeakReference<IWareHouse>> it = mWareHouseCallbacks.iterator(); it.hasNext(); ) {
            IWareHouse w = it.next().get();
            if (w == null) {
                it.remove();
            } else {
                list.add(w);
            }
        }
        return list;
    }

    /** The goods in the cart, as the registered screens know it (0 when none is registered). */
    public int getCartNum() {
        // The largest count any screen reports, not their sum: screens reporting 2 and 5 give 5.
        int n = 0;
        for (IWareHouse w : getWareHouseCallbacks()) {
            n = Math.max(n, w.cartNum());
        }
        return n;
    }

    private void notifyWareHouseChanged(final String fullProvince, final boolean warehouseChanged) {
        // The snapshot is taken now, on the calling thread, so a screen registered after this call
        // is not told.
        final List<IWareHouse> callbacks = getWareHouseCallbacks();
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (IWareHouse w : callbacks) {
                    // Each screen is retitled before it refreshes.
                    w.resetTitle(fullProvince);
                    if (warehouseChanged) {
                        w.refreshAll();
                    }
                }
            }
        });
    }

    private static Handler mainHandler() {
        // A new Handler on each call, bound to the main looper, so posted work runs on the UI
        // thread whatever thread posts it.
        return new Handler(Looper.getMainLooper());
    }

    private void postSuccess(final VipAPICallback callback, final Object data) {
        if (callback != null) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }
    }

    private void postFailed(final VipAPICallback callback, final VipAPIStatus status) {
        if (callback != null) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(status);
                }
            });
        }
    }
}
