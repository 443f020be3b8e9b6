/*
 * Part of the stand-in API server (see StubServer): a product's details with its stock and its
 * brand's promotions, and the live stock of its sizes.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Catalog.Brand;
import stubserver.Catalog.Goods;
import stubserver.Catalog.Size;

public class ProductApi implements StubServer.Module {

    public static final String DETAILS = "/neptune/goods/detail_with_stock/v1";
    public static final String STOCK = "/neptune/goods/stock/v1";

    /** the promotions running for a brand's goods: type, then text */
    static final Map<Integer, String[]> PROMOTIONS = Map.of(101, new String[]{"满减", "满200减20"});

    @Override
    public void register(StubServer s) {
        final Store store = s.store;
        s.route(DETAILS, req -> {
            Goods g = store.catalog.goods(req.intParam("gid", 0));
            Map<String, Object> info = detailsWithStock(g, store.catalog);
            // the sale times of the session the brand is on sale in for this warehouse
            Brand b = store.catalog.brand(g.brandId);
            String warehouse = req.str("warehouse");
            long now = store.now();
            long[] session = Catalog.sessionBounds(now);
            @SuppressWarnings("unchecked")
            Map<String, Object> goods = (Map<String, Object>) info.get("goods");
            if (warehouse == null || store.catalog.onSale(b, warehouse, now)) {
                goods.put("sellTimeFrom", session[0] / 1000);
                goods.put("sellTimeTo", session[1] / 1000);
            } else if (store.catalog.onSale(b, warehouse, session[1])) {
                // on sale here in the next session: presale
                goods.put("sellTimeFrom", session[1] / 1000);
                goods.put("sellTimeTo", Catalog.sessionBounds(session[1])[1] / 1000);
            } else {
                // not on sale here now: its sale is over
                goods.put("sellTimeFrom", (session[0] - 24 * 3600 * 1000L) / 1000);
                goods.put("sellTimeTo", session[0] / 1000);
            }
            return info;
        });
        s.route(STOCK, req -> stock(store.catalog.goods(req.intParam("gid", 0))));
    }

    static String discount(Goods g) {
        return String.format("%.1f折", Math.floor(g.salePrice * 100 / g.marketPrice) / 10);
    }

    static Map<String, Object> detailsWithStock(Goods g, Catalog catalog) {
        Map<String, Object> goods = new LinkedHashMap<String, Object>();
        Brand b = catalog.brands.get(g.brandId);
        goods.put("gid", g.gid);
        goods.put("name", g.name);
        goods.put("brandId", String.valueOf(g.brandId));
        goods.put("brandName", b == null ? "" : b.name);
        goods.put("categoryName", g.category);
        goods.put("jalsaliaPrice", g.salePrice);
        goods.put("marketPrice", g.marketPrice);
        goods.put("agio", discount(g));
        goods.put("discount", discount(g));
        List<String> large = new ArrayList<String>(), middle = new ArrayList<String>(), small = new ArrayList<String>(), detail = new ArrayList<String>();
        for (int i = 1; i <= 3; i++) {
            large.add(Catalog.imageUrl("goods", g.gid + "_" + i));
            middle.add(Catalog.imageUrl("goods", g.gid + "_" + i));
            small.add(Catalog.imageUrl("goods", g.gid + "_" + i));
            detail.add(Catalog.imageUrl("detail", g.gid + "_" + i));
        }
        goods.put("largeImage", large);
        goods.put("middleImage", middle);
        goods.put("smallImage", small);
        goods.put("detailImage", detail);
        goods.put("descriptions", g.descriptions);
        goods.put("saleOut", g.totalStock() <= 0);
        goods.put("makeUp", false);
        String[] pms = PROMOTIONS.get(g.brandId);
        if (pms != null) {
            Map<String, Object> one = new LinkedHashMap<String, Object>();
            one.put("type", pms[0]);
            one.put("msg", pms[1]);
            goods.put("pmsList", List.of(one));
        }
        StringBuilder table = new StringBuilder("<table><tr><th>尺码</th></tr>");
        for (Size sz : g.sizes) {
            table.append("<tr><td>").append(sz.name).append("</td></tr>");
        }
        goods.put("sizeTableHtml", table.append("</table>").toString());
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("goods", goods);
        m.put("goodStock", stock(g));
        return m;
    }

    static Map<String, Object> stock(Goods g) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("goodsId", String.valueOf(g.gid));
        m.put("stock", String.valueOf(g.totalStock()));
        List<Map<String, Object>> sizes = new ArrayList<Map<String, Object>>();
        for (Size sz : g.sizes) {
            Map<String, Object> one = new LinkedHashMap<String, Object>();
            one.put("sizeId", Integer.parseInt(sz.sizeId));
            one.put("name", sz.name);
            one.put("stock", Math.max(0, sz.stock));
            sizes.add(one);
        }
        m.put("sizes", sizes);
        return m;
    }
}
