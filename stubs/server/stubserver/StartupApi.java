/*
 * Part of the stand-in API server (see StubServer): what the app asks at start: the startup info
 * (upgrade policy, the URL and version of the province -> warehouse table, server time), the
 * server's time, the province -> warehouse table itself (from the catalogue), and the province of
 * the caller's address (there is no GPS: Catalog.addressProvinces maps addresses to provinces).
 * The paths are those the app's ApiConfig and the SDK's WareApi name.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;

public class StartupApi implements StubServer.Module {

    public static final String STARTUP = "/neptune/app/startup_info/v1";
    public static final String SERVER_TIME = "/neptune/app/server_time/v1";
    public static final String WAREHOUSE_TABLE = "/neptune/warehouse/table/v1";
    public static final String LOCATE = "/neptune/warehouse/locate/v1";

    /** The app's newest release, and the oldest one still allowed to run. */
    static final String LATEST_VERSION = "1.1.0";
    static final String LATEST_VERSION_CODE = "3";
    static final String MIN_VERSION = "1.0.0";

    /** update_type: no update, an update is offered, the update is required. */
    static final int UPDATE_NONE = 0;
    static final int UPDATE_OFFERED = 1;
    static final int UPDATE_REQUIRED = 2;

    @Override
    public void register(StubServer s) {
        final Store store = s.store;
        s.route(STARTUP, req -> {
            String appVersion = req.str("appVersion");
            Map<String, Object> version = new LinkedHashMap<String, Object>();
            int type = UPDATE_NONE;
            if (appVersion != null && compareVersions(appVersion, MIN_VERSION) < 0) {
                type = UPDATE_REQUIRED;
            } else if (appVersion != null && compareVersions(appVersion, LATEST_VERSION) < 0) {
                type = UPDATE_OFFERED;
            }
            version.put("official_address", "http://m.store.example/");
            version.put("update_info", type == UPDATE_NONE ? "" : "花信 " + LATEST_VERSION + "：新增省份切换，优化特卖体验");
            version.put("update_type", type);
            version.put("download_address", "http://static.example/download/huaxin-" + LATEST_VERSION + ".apk");
            version.put("version_code", LATEST_VERSION_CODE);

            Map<String, Object> warehouse = new LinkedHashMap<String, Object>();
            warehouse.put("update_time", String.valueOf(store.now()));
            warehouse.put("androidUrl", StubServer.URL + WAREHOUSE_TABLE);
            warehouse.put("iosUrl", StubServer.URL + WAREHOUSE_TABLE);
            warehouse.put("url", StubServer.URL + WAREHOUSE_TABLE);
            warehouse.put("version", tableVersion(store.catalog));

            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("sortable", 0);
            info.put("version_info", version);
            info.put("warehouse_info", warehouse);
            info.put("server_time", String.valueOf(store.now()));
            return info;
        });
        // the server's clock, in ms since 1970
        s.route(SERVER_TIME, req -> String.valueOf(store.now()));
        s.route(WAREHOUSE_TABLE, req -> {
            Map<String, Object> table = new LinkedHashMap<String, Object>();
            table.put("version", tableVersion(store.catalog));
            table.put("provinces", rows(store.catalog));
            return table;
        });
        s.route(LOCATE, req -> {
            String provinceId = store.catalog.addressProvinces.get(req.remoteAddress);
            Catalog.Province p = provinceId == null ? null : province(store.catalog, provinceId);
            if (p == null) {
                throw new ApiError(30001, "无法确定您所在的省份，请手动选择");
            }
            Map<String, String> location = new LinkedHashMap<String, String>();
            location.put("province_id", p.id);
            location.put("province_name", p.name);
            return location;
        });
    }

    static Catalog.Province province(Catalog catalog, String id) {
        for (Catalog.Province p : catalog.provinces) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    static List<Map<String, String>> rows(Catalog catalog) throws ApiError {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Catalog.Province p : catalog.provinces) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("province_id", p.id);
            row.put("province_name", p.name);
            row.put("full_name", p.fullName);
            row.put("warehouse", p.warehouse);
            row.put("warehouse_name", catalog.warehouse(p.warehouse).name);
            rows.add(row);
        }
        return rows;
    }

    /** The table's version: it changes whenever the table does. */
    static int tableVersion(Catalog catalog) {
        StringBuilder sb = new StringBuilder();
        for (Catalog.Province p : catalog.provinces) {
            sb.append(p.id).append('|').append(p.fullName).append('|').append(p.warehouse).append(';');
        }
        return (sb.toString().hashCode() & 0x7fffffff) % 1000000 + 1;
    }

    /** Compares "1.1.0"-style versions part by part. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
