/*
 * Part of the stand-in API server (see StubServer): the ads, which are not rebuilt as a service.
 * A few ads per zone (439 launch, 441 day / 416 night welcome pane, 443 collections banner, 141 the
 * SDK's demo) are read from ads.json, each with its picture, link, go-method, show time, the app
 * versions and warehouses it is for, and its run (start and expiry, GMT+8). A request gets the ads
 * of the zone that run now (server clock) for its warehouse and app version, in the file's order.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;

public class AdsApi implements StubServer.Module {

    public static final String ZONE_ADS = "/neptune/adv/zone_ads/v1";

    /** The picture's size when neither the ad nor the request gives one. */
    static final String DEFAULT_SIZE = "720x1280";

    public static class Ad {
        public int id;
        public String zone;
        public String title;
        public String image;
        /** the picture's size "WxH"; none: the screen size the request gives */
        public String size;
        public String link;
        public int gomethod;
        public long showtime;
        /** the app versions it is for, comma separated; empty: every version */
        public String version;
        /** the warehouses it is for; empty: every warehouse */
        public List<String> warehouses = new ArrayList<String>();
        public String start;
        public String expire;
        long startAt;
        long expireAt;
    }

    static class AdFile {
        List<Ad> ads;
    }

    public final List<Ad> ads;

    public AdsApi() {
        AdFile file = new Gson().fromJson(new InputStreamReader(
                AdsApi.class.getResourceAsStream("ads.json"), StandardCharsets.UTF_8), AdFile.class);
        ads = file.ads;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(Catalog.CHINA);
        for (Ad ad : ads) {
            try {
                ad.startAt = f.parse(ad.start).getTime();
                ad.expireAt = f.parse(ad.expire).getTime();
            } catch (ParseException e) {
                throw new IllegalStateException("ads.json: ad " + ad.id + ": " + e.getMessage());
            }
        }
    }

    @Override
    public void register(StubServer s) {
        final Store store = s.store;
        s.route(ZONE_ADS, req -> {
            String zone = req.need("zoneId");
            String warehouse = req.str("warehouse");
            String version = req.str("version");
            String resolution = req.str("resolution");
            if (resolution != null && !resolution.matches("\\d{2,4}x\\d{2,4}")) {
                throw new ApiError(400, "参数 resolution 格式应为 宽x高");
            }
            long now = store.now();
            List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
            for (Ad ad : ads) {
                if (ad.zone.equals(zone) && runs(ad, now) && forWarehouse(ad, warehouse) && forVersion(ad, version)) {
                    answer.add(item(ad, resolution));
                }
            }
            return answer;
        });
    }

    static boolean runs(Ad ad, long now) {
        return ad.startAt <= now && now <= ad.expireAt;
    }

    static boolean forWarehouse(Ad ad, String warehouse) {
        return ad.warehouses == null || ad.warehouses.isEmpty()
                || (warehouse != null && ad.warehouses.contains(warehouse));
    }

    static boolean forVersion(Ad ad, String version) {
        if (ad.version == null || ad.version.trim().isEmpty()) {
            return true;
        }
        return version != null && Arrays.asList(ad.version.split("\\s*,\\s*")).contains(version.trim());
    }

    static Map<String, Object> item(Ad ad, String resolution) {
        String size = ad.size != null ? ad.size : resolution != null ? resolution : DEFAULT_SIZE;
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("bannerid", String.valueOf(ad.id));
        item.put("zone_id", ad.zone);
        item.put("title", ad.title);
        item.put("filename", Catalog.imageUrl("ad", ad.image + "_" + size));
        item.put("url", ad.link);
        item.put("gomethod", ad.gomethod);
        item.put("showtime", ad.showtime);
        item.put("version", ad.version == null ? "" : ad.version);
        item.put("expire_time", ad.expireAt);
        return item;
    }
}
