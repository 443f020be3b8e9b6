/*
 * Part of the stand-in API server (see StubServer): the goods on sale, seeded from seed.json: the
 * warehouses and the provinces they serve, the brands on sale per warehouse and session, and
 * their goods with sizes and stock. Sale sessions start at 10:00 ("day") and 20:00 ("night"),
 * GMT+8.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer.ApiError;

public class Catalog {

    public static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");

    public static class Warehouse {
        public String key;
        public String name;
    }

    public static class Province {
        public String id;
        public String name;
        public String fullName;
        public String warehouse;
    }

    public static class Brand {
        public int brandId;
        public String name;
        public String agio;
        public String explanation;
        public int labelId;
        public List<String> warehouses;
        public List<String> sessions;
        /** more goods made from the brand's name, so its list has pages */
        public int extraGoods;
    }

    public static class Size {
        public String sizeId;
        public String name;
        public int stock;
    }

    public static class Description {
        public String name;
        public String value;
    }

    public static class Goods {
        public int gid;
        public int brandId;
        public String name;
        public String category;
        public double marketPrice;
        public double salePrice;
        public int sales;
        public List<Size> sizes = new ArrayList<Size>();
        public List<Description> descriptions = new ArrayList<Description>();

        public int totalStock() {
            int n = 0;
            for (Size s : sizes) {
                n += Math.max(0, s.stock);
            }
            return n;
        }
    }

    static class Seed {
        List<Warehouse> warehouses;
        List<Province> provinces;
        Map<String, String> addressProvinces;
        List<Brand> brands;
        List<Goods> goods;
    }

    public final List<Warehouse> warehouses;
    public final List<Province> provinces;
    /** the province of a caller's address (there is no GPS here) */
    public final Map<String, String> addressProvinces;
    public final Map<Integer, Brand> brands = new LinkedHashMap<Integer, Brand>();
    public final Map<Integer, Goods> goods = new LinkedHashMap<Integer, Goods>();
    public final Map<String, Goods> goodsBySize = new LinkedHashMap<String, Goods>();

    Catalog() {
        Seed seed = new Gson().fromJson(new InputStreamReader(
                Catalog.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Seed.class);
        warehouses = seed.warehouses;
        provinces = seed.provinces;
        addressProvinces = seed.addressProvinces;
        for (Brand b : seed.brands) {
            brands.put(b.brandId, b);
        }
        for (Goods g : seed.goods) {
            add(g);
        }
        for (Brand b : seed.brands) {
            for (int i = 1; i <= b.extraGoods; i++) {
                Goods g = new Goods();
                g.gid = b.brandId * 100000 + i;
                g.brandId = b.brandId;
                g.name = b.name + " 精选" + i + "号";
                g.category = "鲜花";
                g.marketPrice = 100 + i * 7;
                g.salePrice = 30 + i * 3;
                g.sales = 1000 - i * 10;
                Size s = new Size();
                s.sizeId = g.gid + "1";
                s.name = "均码";
                s.stock = i % 5;
                g.sizes.add(s);
                add(g);
            }
        }
    }

    private void add(Goods g) {
        goods.put(g.gid, g);
        for (Size s : g.sizes) {
            goodsBySize.put(s.sizeId, g);
        }
    }

    /** "day" from 10:00 to 20:00 GMT+8, else "night". */
    public static String session(long now) {
        Calendar c = Calendar.getInstance(CHINA);
        c.setTimeInMillis(now);
        int h = c.get(Calendar.HOUR_OF_DAY);
        return h >= 10 && h < 20 ? "day" : "night";
    }

    /** Start and end (ms) of the sale session that holds the time. */
    public static long[] sessionBounds(long now) {
        Calendar c = Calendar.getInstance(CHINA);
        c.setTimeInMillis(now);
        int h = c.get(Calendar.HOUR_OF_DAY);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (h >= 10 && h < 20) {
            c.set(Calendar.HOUR_OF_DAY, 10);
        } else {
            if (h < 10) {
                c.add(Calendar.DAY_OF_MONTH, -1);
            }
            c.set(Calendar.HOUR_OF_DAY, 20);
        }
        long start = c.getTimeInMillis();
        c.add(Calendar.HOUR_OF_DAY, h >= 10 && h < 20 ? 10 : 14);
        return new long[]{start, c.getTimeInMillis()};
    }

    public Warehouse warehouse(String key) throws ApiError {
        for (Warehouse w : warehouses) {
            if (w.key.equals(key)) {
                return w;
            }
        }
        throw new ApiError(20001, "未知的仓库: " + key);
    }

    public boolean onSale(Brand b, String warehouse, long now) {
        return b.warehouses.contains(warehouse) && b.sessions.contains(session(now));
    }

    /** The brands on sale now for the warehouse, in display order. */
    public List<Brand> brandsOnSale(String warehouse, long now) throws ApiError {
        warehouse(warehouse);
        List<Brand> list = new ArrayList<Brand>();
        for (Brand b : brands.values()) {
            if (onSale(b, warehouse, now)) {
                list.add(b);
            }
        }
        return list;
    }

    public Brand brand(int brandId) throws ApiError {
        Brand b = brands.get(brandId);
        if (b == null) {
            throw new ApiError(20002, "品牌不存在");
        }
        return b;
    }

    public Goods goods(int gid) throws ApiError {
        Goods g = goods.get(gid);
        if (g == null) {
            throw new ApiError(20003, "商品不存在");
        }
        return g;
    }

    public List<Goods> goodsOfBrand(int brandId) {
        List<Goods> list = new ArrayList<Goods>();
        for (Goods g : goods.values()) {
            if (g.brandId == brandId) {
                list.add(g);
            }
        }
        list.sort(Comparator.comparingInt((Goods g) -> g.sales).reversed());
        return list;
    }

    public Size size(String sizeId) throws ApiError {
        Goods g = goodsBySize.get(sizeId);
        if (g != null) {
            for (Size s : g.sizes) {
                if (s.sizeId.equals(sizeId)) {
                    return s;
                }
            }
        }
        throw new ApiError(20004, "尺码不存在");
    }

    /** Takes units of a size out of stock (held by a cart or an order). */
    public synchronized void take(String sizeId, int n) throws ApiError {
        Size s = size(sizeId);
        if (s.stock < n) {
            throw new ApiError(20005, s.stock <= 0 ? "该尺码已售罄" : "库存不足，仅剩" + s.stock + "件");
        }
        s.stock -= n;
    }

    /** Puts units back into stock (a hold ended or an order was cancelled). */
    public synchronized void release(String sizeId, int n) throws ApiError {
        size(sizeId).stock += n;
    }

    /** A picture URL on this server; /img/ answers each with a plain generated picture. */
    public static String imageUrl(String kind, Object id) {
        return StubServer.URL + "/img/" + kind + "/" + id + ".jpg";
    }
}
