/*
 * Part of the stand-in API server (see StubServer): the brands on sale now for a warehouse, the
 * goods of a brand page by page, and the live stock of given sizes.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Catalog.Brand;
import stubserver.Catalog.Goods;
import stubserver.StubServer.ApiError;

public class BrandApi implements StubServer.Module {

    public static final String ONSALE = "/neptune/brand/onsale/v1";
    public static final String GOODS = "/neptune/goods/schedule_list/v1";
    public static final String STOCK_DETAILS = "/neptune/goods/stock_detail_list/v1";

    @Override
    public void register(StubServer s) {
        final Store store = s.store;
        final Catalog catalog = store.catalog;
        s.route(ONSALE, req -> {
            String warehouse = req.need("warehouse");
            long now = store.now();
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Brand b : catalog.brandsOnSale(warehouse, now)) {
                list.add(brand(b, warehouse, now));
            }
            return list;
        });
        // a brand's goods, best sellers first ("salecount desc"), or by price
        s.route(GOODS, req -> {
            String warehouse = req.need("warehouse");
            Brand b = catalog.brand(req.intParam("brandId", 0));
            if (!catalog.onSale(b, warehouse, store.now())) {
                throw new ApiError(20010, "该品牌不在本场特卖中");
            }
            List<Goods> goods = catalog.goodsOfBrand(b.brandId);
            String sort = String.valueOf(req.str("sort"));
            if (sort.startsWith("price")) {
                goods.sort(Comparator.comparingDouble((Goods g) -> g.salePrice));
                if (sort.endsWith("desc")) {
                    java.util.Collections.reverse(goods);
                }
            }
            int page = Math.max(1, req.intParam("page", 1));
            int size = Math.max(1, req.intParam("pageSize", 30));
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++) {
                list.add(listItem(goods.get(i), b, warehouse));
            }
            return list;
        });
        // the goods and live stock of each size asked for (comma-separated size ids)
        s.route(STOCK_DETAILS, req -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String sizeId : req.need("sizeIds").split(",")) {
                Goods g = catalog.goodsBySize.get(sizeId.trim());
                if (g != null) {
                    list.add(ProductApi.detailsWithStock(g, catalog));
                }
            }
            return list;
        });
    }

    static Map<String, Object> brand(Brand b, String warehouse, long now) {
        long[] session = Catalog.sessionBounds(now);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("brandId", b.brandId);
        m.put("brandName", b.name);
        m.put("brandExplanation", b.explanation);
        m.put("agio", b.agio);
        m.put("logoImage", Catalog.imageUrl("brand", b.brandId + "_logo"));
        m.put("backgroundImage", Catalog.imageUrl("brand", b.brandId + "_cover"));
        m.put("sellTimeFrom", session[0] / 1000);
        m.put("sellTimeTo", session[1] / 1000);
        m.put("warehouse", warehouse);
        Map<String, Object> label = new LinkedHashMap<String, Object>();
        label.put("labelId", b.labelId);
        label.put("name", b.labelId == 75 ? "logo" : b.labelId == 77 ? "name" : "再回首");
        List<Object> labels = new ArrayList<Object>();
        labels.add(label);
        m.put("labelList", labels);
        return m;
    }

    static Map<String, Object> listItem(Goods g, Brand b, String warehouse) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("gid", g.gid);
        m.put("brandId", b.brandId);
        m.put("brandName", b.name);
        m.put("name", g.name);
        m.put("previewImage", Catalog.imageUrl("goods", g.gid));
        m.put("jalsaliaPrice", g.salePrice);
        m.put("marketPrice", g.marketPrice);
        m.put("agio", ProductApi.discount(g));
        m.put("saleCount", g.sales);
        m.put("stockAmount", g.totalStock());
        m.put("warehouse", warehouse);
        return m;
    }
}
