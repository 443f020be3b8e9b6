/*
 * Part of the stand-in API server (see StubServer): the search module's endpoints. Hot words (the
 * keywords searched most in a warehouse that still find goods there), keyword search over the names
 * of the goods on sale in the warehouse with sorting, the in-stock flag and paging, suggestions that
 * complete what the user typed, and the hand-picked goods shown when a search finds nothing. The paths
 * are those APIConfig and SearchManager name.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.Catalog.Goods;
import stubserver.Catalog.Size;
import stubserver.StubServer.ApiError;

public class SearchApi implements StubServer.Module {

    /** The keywords people search for before anyone has searched here, with their starting counts. */
    private static final String[] SEED_WORDS = {"玫瑰", "花束", "向日葵", "盆栽", "郁金香", "干花", "康乃馨", "百合"};

    /** How often each keyword was searched, per warehouse. */
    private final Map<String, Map<String, Integer>> searches = new HashMap<String, Map<String, Integer>>();

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        s.route("/neptune/search/hot_word/v1", req -> {
            String warehouse = warehouse(req);
            int count = Math.max(0, req.intParam("count", 6));
            List<String> words = new ArrayList<String>();
            for (Map.Entry<String, Integer> e : ranked(warehouse)) {
                if (words.size() >= count) {
                    break;
                }
                if (!matching(warehouse, e.getKey()).isEmpty()) {
                    words.add(e.getKey());
                }
            }
            return words;
        });
        s.route("/neptune/search/goods/v1", req -> {
            String warehouse = warehouse(req);
            String keyword = req.need("keyword").trim();
            int page = req.intParam("page", 1);
            int limit = req.intParam("limit", 10);
            if (page < 1 || limit < 1) {
                throw new ApiError(400, "分页参数不正确");
            }
            List<Goods> hits = matching(warehouse, keyword);
            if (page == 1) {
                counted(warehouse, keyword);
            }
            if (req.intParam("specialSale", 0) == 1) {
                hits.removeIf(g -> g.totalStock() == 0);
            }
            Comparator<Goods> order = order(req.str("sort"));
            if (order != null) {
                hits.sort(order);
            }
            return page(hits, (page - 1) * limit, limit);
        });
        s.route("/neptune/search/suggest/v1", req -> {
            String warehouse = warehouse(req);
            String typed = req.need("keyword").trim().toLowerCase(Locale.ROOT);
            int limit = req.intParam("limit", 10);
            int start = Math.max(0, req.intParam("start", 0));
            // names that start with what was typed come first, then names that hold it
            Set<String> words = new LinkedHashSet<String>();
            for (Goods g : onSale(warehouse)) {
                if (g.name.toLowerCase(Locale.ROOT).startsWith(typed)) {
                    words.add(g.name);
                }
            }
            for (Goods g : onSale(warehouse)) {
                if (g.name.toLowerCase(Locale.ROOT).contains(typed)) {
                    words.add(g.name);
                }
            }
            List<String> list = new ArrayList<String>(words);
            return list.subList(Math.min(start, list.size()), Math.min(start + Math.max(0, limit), list.size()));
        });
        // the recommendations of the no-result page: the best-selling goods on sale, in stock when asked
        s.route("/lefeng/handpick_list", req -> {
            String warehouse = warehouse(req);
            List<Goods> goods = onSale(warehouse);
            if (req.intParam("stock", 0) == 1) {
                goods.removeIf(g -> g.totalStock() == 0);
            }
            Comparator<Goods> order = order(req.str("sort"));
            goods.sort(order != null ? order : Comparator.comparingInt((Goods g) -> g.sales).reversed());
            return page(goods, Math.max(0, req.intParam("start", 0)), req.intParam("limit", 10));
        });
    }

    /** The request's warehouse (a known one); a signed-in caller's token and signature must hold. */
    private String warehouse(StubServer.Request req) throws ApiError {
        store.optionalUser(req);
        return store.catalog.warehouse(req.need("warehouse")).key;
    }

    /** The goods of the brands on sale now for the warehouse. */
    private List<Goods> onSale(String warehouse) throws ApiError {
        List<Goods> list = new ArrayList<Goods>();
        for (Catalog.Brand b : store.catalog.brandsOnSale(warehouse, store.now())) {
            list.addAll(store.catalog.goodsOfBrand(b.brandId));
        }
        return list;
    }

    /** The goods on sale whose name holds every word of the keyword, best-selling first. */
    private List<Goods> matching(String warehouse, String keyword) throws ApiError {
        String[] words = keyword.toLowerCase(Locale.ROOT).split("\\s+");
        List<Goods> hits = new ArrayList<Goods>();
        for (Goods g : onSale(warehouse)) {
            String name = g.name.toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= name.contains(w);
            }
            if (all) {
                hits.add(g);
            }
        }
        hits.sort(Comparator.comparingInt((Goods g) -> g.sales).reversed());
        return hits;
    }

    private static Comparator<Goods> order(String sort) throws ApiError {
        if (sort == null) {
            return null;
        }
        switch (sort) {
            case "price_a":
                return Comparator.comparingDouble(g -> g.salePrice);
            case "price_d":
                return Comparator.comparingDouble((Goods g) -> g.salePrice).reversed();
            case "sale_a":
                return Comparator.comparingInt(g -> g.sales);
            case "sale_d":
                return Comparator.comparingInt((Goods g) -> g.sales).reversed();
            case "agio_a":
                return Comparator.comparingDouble(SearchApi::agio);
            case "agio_d":
                return Comparator.comparingDouble(SearchApi::agio).reversed();
            default:
                throw new ApiError(400, "不支持的排序方式: " + sort);
        }
    }

    private static double agio(Goods g) {
        return g.marketPrice <= 0 ? 1 : g.salePrice / g.marketPrice;
    }

    private synchronized void counted(String warehouse, String keyword) {
        if (!keyword.isEmpty()) {
            searches.computeIfAbsent(warehouse, k -> seeded()).merge(keyword, 1, Integer::sum);
        }
    }

    private synchronized List<Map.Entry<String, Integer>> ranked(String warehouse) {
        List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(
                searches.computeIfAbsent(warehouse, k -> seeded()).entrySet());
        list.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        return list;
    }

    private static Map<String, Integer> seeded() {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < SEED_WORDS.length; i++) {
            counts.put(SEED_WORDS[i], (SEED_WORDS.length - i) * 10);
        }
        return counts;
    }

    private List<Map<String, Object>> page(List<Goods> goods, int from, int limit) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = from; i < Math.min(goods.size(), from + Math.max(0, limit)); i++) {
            items.add(item(goods.get(i)));
        }
        return items;
    }

    /** One product as the app's ProductItem: {goods, goodsStock}. */
    private Map<String, Object> item(Goods g) {
        Catalog.Brand brand = store.catalog.brands.get(g.brandId);
        Map<String, Object> goods = new LinkedHashMap<String, Object>();
        goods.put("gid", String.valueOf(g.gid));
        goods.put("name", g.name);
        goods.put("brandId", String.valueOf(g.brandId));
        goods.put("brandName", brand == null ? "" : brand.name);
        goods.put("jalsaliaPrice", money(g.salePrice));
        goods.put("marketPrice", money(g.marketPrice));
        goods.put("agio", String.format(Locale.ROOT, "%.1f折", agio(g) * 10));
        goods.put("categoryName", g.category);
        goods.put("image", "goods/" + g.gid + ".jpg");
        goods.put("imagePrefixURL", StubServer.URL + "/img/");
        goods.put("smallImage", Collections.singletonList(Catalog.imageUrl("goods", g.gid + "_200x200")));
        goods.put("superScripts", superScripts(g));

        Map<String, Object> stock = new LinkedHashMap<String, Object>();
        stock.put("goodsId", String.valueOf(g.gid));
        stock.put("stock", String.valueOf(g.totalStock()));
        stock.put("saled", String.valueOf(g.sales));
        List<Map<String, String>> sizes = new ArrayList<Map<String, String>>();
        for (Size s : g.sizes) {
            Map<String, String> size = new LinkedHashMap<String, String>();
            size.put("sizeId", s.sizeId);
            size.put("sn", s.sizeId);
            size.put("stock", String.valueOf(Math.max(0, s.stock)));
            sizes.add(size);
        }
        stock.put("sizes", sizes);

        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("goods", goods);
        item.put("goodsStock", stock);
        return item;
    }

    /** The corner badges: the discount, "热卖" for a best seller, and the stock state. */
    private static List<Map<String, String>> superScripts(Goods g) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (g.marketPrice > g.salePrice) {
            list.add(badge(String.format(Locale.ROOT, "%.1f折", agio(g) * 10)));
        }
        if (g.sales >= 300) {
            list.add(badge("热卖"));
        }
        int stock = g.totalStock();
        if (stock == 0) {
            list.add(badge("已售罄"));
        } else if (stock <= 3) {
            list.add(badge("仅剩" + stock + "件"));
        }
        return list;
    }

    private static Map<String, String> badge(String title) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("title", title);
        return m;
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }
}
