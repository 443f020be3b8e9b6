/*
 * Part of the stand-in API server (see StubServer): the users' carts and the checkout amounts,
 * standing in for the shop's cart service. Each user has one cart. Adding a size takes the units
 * out of stock (Catalog.take) and holds them for HOLD_MS from the last add; the remaining hold
 * time is computed from the server's clock, and when the hold has run out the units go back into
 * stock (Catalog.release) and the cart is empty. Deleting an item puts its units back at once.
 * The checkout amounts are worked out per supplier (the goods' brand): the goods total, the
 * brand's favourable amount (FAV_OVER off at FAV_FROM), the freight for the chosen address (free
 * from FREE_FREIGHT_FROM, else by whether the address's province is served by the warehouse) and
 * the sum to pay. The paths are those the SDK's CartManager names.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.ApiError;

public class CartApi implements StubServer.Module {

    /** how long the units of a cart stay held after the last add */
    public static final long HOLD_MS = 20 * 60 * 1000L;
    /** units of one size a cart may hold */
    public static final int MAX_PER_SIZE = 5;
    /** units a cart may hold in all */
    public static final int MAX_UNITS = 20;

    /** a supplier's favourable amount: FAV_OFF cents off from FAV_FROM cents of goods */
    public static final long FAV_FROM = 29900, FAV_OFF = 3000;
    /** freight is free from this many cents a supplier (after the favourable amount) */
    public static final long FREE_FREIGHT_FROM = 8800;
    /** freight in cents within the warehouse's provinces, and to the others */
    public static final long FREIGHT_NEAR = 1000, FREIGHT_FAR = 1500;

    public static final int CODE_CART_EMPTY = 15002;

    /** A size held in a cart. */
    public static class Line {
        public String sizeId;
        public int gid;
        public int num;
    }

    public static class Cart {
        public final List<Line> lines = new ArrayList<Line>();
        /** when the hold ends (server time, ms); 0 for an empty cart */
        public long expiresAt;
    }

    /** The goods of one supplier in a cart or an order, with their amounts in cents. */
    public static class SupplierAmount {
        public int brandId;
        public String supplierName;
        public final List<Line> lines = new ArrayList<Line>();
        public long goods;
        public long market;
        public long fav;
        public long freight;

        public long pay() {
            return goods - fav + freight;
        }
    }

    private static final Map<String, Cart> CARTS = new ConcurrentHashMap<String, Cart>();

    @Override
    public void register(StubServer s) {
        final Store store = s.store;
        s.route("/neptune/cart/detail/v1", req -> {
            Store.Account a = store.requireUser(req);
            synchronized (CartApi.class) {
                return detail(store, cartOf(store, a.userId));
            }
        });
        s.route("/neptune/cart/add/v1", req -> {
            Store.Account a = store.requireUser(req);
            String sizeId = req.need("sizeId");
            int num = req.intParam("num", 1);
            if (num <= 0) {
                throw new ApiError(400, "数量不正确");
            }
            synchronized (CartApi.class) {
                Cart cart = cartOf(store, a.userId);
                add(store, cart, sizeId, num, req.str("warehouse"));
                return detail(store, cart);
            }
        });
        s.route("/neptune/cart/delete/v1", req -> {
            Store.Account a = store.requireUser(req);
            String sizeId = req.need("sizeId");
            synchronized (CartApi.class) {
                Cart cart = cartOf(store, a.userId);
                Line line = find(cart, sizeId);
                if (line == null) {
                    throw new ApiError(15001, "购物车中没有该商品");
                }
                store.catalog.release(sizeId, line.num);
                cart.lines.remove(line);
                if (cart.lines.isEmpty()) {
                    cart.expiresAt = 0;
                }
                return detail(store, cart);
            }
        });
        // what the checkout page shows: the cart's amounts for the chosen address
        s.route("/neptune/checkout/amount/v1", req -> {
            Store.Account a = store.requireUser(req);
            OrderApi.Address address = req.str("addressId") == null ? null
                    : OrderApi.address(a, req.str("addressId"));
            synchronized (CartApi.class) {
                Cart cart = cartOf(store, a.userId);
                if (cart.lines.isEmpty()) {
                    throw new ApiError(CODE_CART_EMPTY, "购物车是空的，请先挑选商品");
                }
                List<SupplierAmount> suppliers = price(store, cart.lines, address, req.str("warehouse"));
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("amount", amountJson(suppliers));
                info.put("remainingTime", String.valueOf(remainingMs(store, cart) / 1000));
                return info;
            }
        });
    }

    /** The user's cart, with a hold that has run out already ended. Call under the class lock. */
    static Cart cartOf(Store store, String userId) throws ApiError {
        Cart cart = CARTS.computeIfAbsent(userId, k -> new Cart());
        if (!cart.lines.isEmpty() && store.now() >= cart.expiresAt) {
            for (Line l : cart.lines) {
                store.catalog.release(l.sizeId, l.num);
            }
            cart.lines.clear();
            cart.expiresAt = 0;
        }
        return cart;
    }

    /** The cart of a user as the server holds it now (for other modules and tests). */
    public static synchronized Cart cart(Store store, String userId) throws ApiError {
        return cartOf(store, userId);
    }

    /**
     * Takes the cart's goods for new orders: the lines leave the cart with their units still out
     * of stock (the orders hold them now). Call under the class lock.
     */
    static List<Line> takeLines(Store store, String userId) throws ApiError {
        Cart cart = cartOf(store, userId);
        List<Line> lines = new ArrayList<Line>(cart.lines);
        cart.lines.clear();
        cart.expiresAt = 0;
        return lines;
    }

    private static Line find(Cart cart, String sizeId) {
        for (Line l : cart.lines) {
            if (l.sizeId.equals(sizeId)) {
                return l;
            }
        }
        return null;
    }

    private static void add(Store store, Cart cart, String sizeId, int num, String warehouse) throws ApiError {
        Catalog.Goods g = store.catalog.goodsBySize.get(sizeId);
        if (g == null) {
            throw new ApiError(20004, "尺码不存在");
        }
        Catalog.Brand b = store.catalog.brand(g.brandId);
        long now = store.now();
        if (!b.sessions.contains(Catalog.session(now))
                || (warehouse != null && !b.warehouses.contains(warehouse))) {
            throw new ApiError(15005, "该商品不在销售时间内");
        }
        Line line = find(cart, sizeId);
        int held = line == null ? 0 : line.num;
        if (held + num > MAX_PER_SIZE) {
            throw new ApiError(15006, "每个尺码最多购买" + MAX_PER_SIZE + "件");
        }
        int units = 0;
        for (Line l : cart.lines) {
            units += l.num;
        }
        if (units + num > MAX_UNITS) {
            throw new ApiError(15007, "购物车最多容纳" + MAX_UNITS + "件商品");
        }
        store.catalog.take(sizeId, num);
        if (line == null) {
            line = new Line();
            line.sizeId = sizeId;
            line.gid = g.gid;
            cart.lines.add(line);
        }
        line.num += num;
        cart.expiresAt = now + HOLD_MS;
    }

    static long remainingMs(Store store, Cart cart) {
        return cart.lines.isEmpty() ? 0 : Math.max(0, cart.expiresAt - store.now());
    }

    static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    public static String money(long cents) {
        return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    static Map<String, Object> detail(Store store, Cart cart) throws ApiError {
        int count = 0;
        long goods = 0, market = 0;
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Line l : cart.lines) {
            Catalog.Goods g = store.catalog.goods(l.gid);
            Catalog.Size size = store.catalog.size(l.sizeId);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("sizeId", l.sizeId);
            item.put("productId", String.valueOf(g.gid));
            item.put("productName", g.name);
            item.put("brandName", store.catalog.brand(g.brandId).name);
            item.put("sizeName", size.name);
            item.put("image", Catalog.imageUrl("goods", g.gid));
            item.put("num", String.valueOf(l.num));
            item.put("price", money(cents(g.salePrice)));
            item.put("marketPrice", money(cents(g.marketPrice)));
            item.put("subtotal", money(cents(g.salePrice) * l.num));
            items.add(item);
            count += l.num;
            goods += cents(g.salePrice) * l.num;
            market += cents(g.marketPrice) * l.num;
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("count", String.valueOf(count));
        d.put("skuCount", String.valueOf(cart.lines.size()));
        d.put("remainingTime", String.valueOf(remainingMs(store, cart) / 1000));
        d.put("goodsTotal", money(goods));
        d.put("marketTotal", money(market));
        d.put("savingTotal", money(market - goods));
        d.put("cartList", items);
        return d;
    }

    /**
     * The goods grouped by supplier (brand), with each supplier's goods total, favourable amount
     * and freight to the address (null: not chosen yet, priced as within the warehouse).
     */
    static List<SupplierAmount> price(Store store, List<Line> lines, OrderApi.Address address, String warehouse)
            throws ApiError {
        Map<Integer, SupplierAmount> byBrand = new LinkedHashMap<Integer, SupplierAmount>();
        for (Line l : lines) {
            Catalog.Goods g = store.catalog.goods(l.gid);
            SupplierAmount s = byBrand.get(g.brandId);
            if (s == null) {
                s = new SupplierAmount();
                s.brandId = g.brandId;
                s.supplierName = store.catalog.brand(g.brandId).name;
                byBrand.put(g.brandId, s);
            }
            s.lines.add(l);
            s.goods += cents(g.salePrice) * l.num;
            s.market += cents(g.marketPrice) * l.num;
        }
        boolean near = address == null || servedBy(store, address.province, warehouse);
        for (SupplierAmount s : byBrand.values()) {
            s.fav = s.goods >= FAV_FROM ? FAV_OFF : 0;
            s.freight = s.goods - s.fav >= FREE_FREIGHT_FROM ? 0 : (near ? FREIGHT_NEAR : FREIGHT_FAR);
        }
        return new ArrayList<SupplierAmount>(byBrand.values());
    }

    /** Whether the warehouse serves the province (by its name); an unknown warehouse serves none. */
    static boolean servedBy(Store store, String province, String warehouse) {
        if (province == null || warehouse == null) {
            return warehouse == null;
        }
        for (Catalog.Province p : store.catalog.provinces) {
            if ((province.startsWith(p.name) || p.fullName.equals(province)) && p.warehouse.equals(warehouse)) {
                return true;
            }
        }
        return false;
    }

    /** The amounts of the suppliers together, as the app's CheckoutInfo.AmountTotalInfo. */
    static Map<String, Object> amountJson(List<SupplierAmount> suppliers) {
        long goods = 0, market = 0, fav = 0, freight = 0;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (SupplierAmount s : suppliers) {
            goods += s.goods;
            market += s.market;
            fav += s.fav;
            freight += s.freight;
            Map<String, Object> one = new LinkedHashMap<String, Object>();
            one.put("supplierName", s.supplierName);
            one.put("goodsTotal", money(s.goods));
            one.put("activeFavTotal", money(s.fav));
            one.put("shippingFee", money(s.freight));
            one.put("payTotal", money(s.pay()));
            list.add(one);
        }
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("goodsTotal", money(goods));
        a.put("activeFavTotal", money(fav));
        a.put("couponTotal", money(0));
        a.put("shippingFee", money(freight));
        a.put("payTotal", money(goods - fav + freight));
        a.put("savingGoodsTotal", money(market - goods + fav));
        a.put("amountList", list);
        return a;
    }
}
