/*
 * Part of the stand-in API server (see StubServer): the orders and the payment service, standing
 * in for the shop's order service and its billing. Creating orders takes the user's cart (the
 * units stay out of stock, now held by the orders) and makes one order per supplier (brand) with
 * its amounts and its freight to the chosen address. An unpaid order has PAY_MS to be paid; after
 * that, or when the user cancels it, it is cancelled and its units go back into stock. The
 * payment service is a billing stand-in: a pay request answers unpaid, unless a test has approved
 * the payment with approvePayment (no request can); only then is the order paid.
 * Other modules (logistics, returns) read and move orders through the public static methods.
 *
 * Status codes: 0 unpaid, 10 paid (waiting to ship), 22 shipped, 25 received, 97 cancelled; a
 * return moves a received order to a status from 41 to 59 (the return module's).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer.ApiError;

public class OrderApi implements StubServer.Module {

    /** time to pay an order after it is made */
    public static final long PAY_MS = 30 * 60 * 1000L;

    public static final int UNPAID = 0, PAID = 10, SHIPPED = 22, RECEIVED = 25, CANCELLED = 97;

    /** A delivery address as an order keeps it. */
    public static class Address {
        public String addressId;
        public String consignee;
        public String mobile;
        /** the province's name, for the freight */
        public String province;
        /** province, city, district, street and the detail, as one line */
        public String fullAddress;
        /** the delivery-day wish (transport day) */
        public String transportDay;
    }

    public static class Item {
        public String sizeId;
        public int gid;
        public String name;
        public String sizeName;
        public String image;
        public int num;
        public long price;
    }

    public static class Order {
        public String orderSn;
        public String userId;
        /** when it was made (server time, ms) */
        public long addTime;
        public int status;
        public String statusName;
        public boolean paid;
        public String payType;
        public String invoiceTitle;
        public Address address;
        public int brandId;
        public String supplierName;
        public final List<Item> items = new ArrayList<Item>();
        /** amounts in cents */
        public long goods, market, fav, freight;

        public long payTotal() {
            return goods - fav + freight;
        }
    }

    private static final Map<String, Order> ORDERS = new LinkedHashMap<String, Order>();
    /** orders whose payment a test has approved at the billing stand-in */
    private static final Set<String> APPROVED = new HashSet<String>();
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private static Store sStore;

    @Override
    public void register(StubServer s) {
        final Store store = s.store;
        sStore = store;
        // the SDK's OrderManager and the app's HXOrderManager (v2: with the client fields)
        StubServer.Route create = req -> createOrders(store, store.requireUser(req), req);
        s.route("/neptune/checkout/create_order/v1", create);
        s.route("/neptune/checkout/create_order/v2", create);
        s.route("/neptune/order/list/v1", req -> {
            Store.Account a = store.requireUser(req);
            synchronized (CartApi.class) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                List<Order> mine = ordersOf(a.userId);
                for (int i = mine.size() - 1; i >= 0; i--) {
                    list.add(json(store, mine.get(i)));
                }
                return list;
            }
        });
        s.route("/neptune/order/detail/v1", req -> {
            Store.Account a = store.requireUser(req);
            synchronized (CartApi.class) {
                return json(store, mine(store, a, req.need("orderSn")));
            }
        });
        s.route("/neptune/order/cancel/v1", req -> {
            Store.Account a = store.requireUser(req);
            synchronized (CartApi.class) {
                Order o = mine(store, a, req.need("orderSn"));
                if (o.status != UNPAID) {
                    throw new ApiError(15010, "该订单" + statusName(o.status) + "，不能取消");
                }
                cancel(store, o);
                return json(store, o);
            }
        });
        // the billing stand-in: unpaid, unless a test approved the payment of every order
        s.route("/neptune/pay/pay/v1", req -> {
            Store.Account a = store.requireUser(req);
            String payType = req.need("payType");
            synchronized (CartApi.class) {
                List<Order> orders = new ArrayList<Order>();
                for (String sn : req.need("orderIds").split(",")) {
                    Order o = mine(store, a, sn.trim());
                    if (o.status != UNPAID) {
                        throw new ApiError(16002, "订单" + o.orderSn + statusName(o.status) + "，无需支付");
                    }
                    orders.add(o);
                }
                boolean approved = true;
                for (Order o : orders) {
                    approved &= APPROVED.contains(o.orderSn);
                }
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                if (approved) {
                    for (Order o : orders) {
                        o.paid = true;
                        o.payType = payType;
                        setStatus(o.orderSn, PAID, null);
                    }
                    r.put("paid", true);
                    r.put("payMsg", "支付成功");
                } else {
                    r.put("paid", false);
                    r.put("payMsg", "支付未完成，订单待支付");
                }
                return r;
            }
        });
    }

    /** The address of the user's address book that the id names. */
    static Address address(Store.Account a, String addressId) throws ApiError {
        AddressApi.Address kept = AddressApi.get().find(a.userId, addressId);
        if (kept == null) {
            throw new ApiError(15003, "收货地址不存在，请重新选择");
        }
        Address o = new Address();
        o.addressId = kept.addressId;
        o.consignee = kept.consignee;
        o.mobile = AddressApi.mask(kept.mobile, 3, 4);
        o.province = kept.provinceName;
        StringBuilder full = new StringBuilder();
        for (String part : new String[]{kept.provinceName, kept.cityName, kept.districtName, kept.streetName, kept.address}) {
            if (part != null) {
                full.append(part);
            }
        }
        o.fullAddress = full.toString();
        o.transportDay = kept.transportDayName;
        return o;
    }

    private static Order mine(Store store, Store.Account a, String orderSn) throws ApiError {
        Order o = ORDERS.get(orderSn);
        if (o == null || !o.userId.equals(a.userId)) {
            throw new ApiError(15011, "订单不存在");
        }
        closeIfOverdue(store, o);
        return o;
    }

    private static Object createOrders(Store store, Store.Account a, StubServer.Request req) throws ApiError {
        if (req.str("couponType") != null || req.str("brandCoupon") != null || req.str("favourableId") != null) {
            // no coupons are issued, so any coupon named is not usable
            throw new ApiError(15004, "优惠券不可用");
        }
        synchronized (CartApi.class) {
            CartApi.Cart cart = CartApi.cartOf(store, a.userId);
            if (cart.lines.isEmpty()) {
                throw new ApiError(CartApi.CODE_CART_EMPTY, "购物车是空的，请先挑选商品");
            }
            String addressId = req.str("addressId");
            if (addressId == null) {
                throw new ApiError(15003, "请选择收货地址");
            }
            Address address = address(a, addressId);
            List<CartApi.SupplierAmount> suppliers = CartApi.price(store, cart.lines, address, req.str("warehouse"));
            CartApi.takeLines(store, a.userId);
            boolean invoice = "1".equals(req.str("invoiceType"));
            List<Map<String, Object>> made = new ArrayList<Map<String, Object>>();
            for (CartApi.SupplierAmount s : suppliers) {
                Order o = new Order();
                o.orderSn = newOrderSn(store.now());
                o.userId = a.userId;
                o.addTime = store.now();
                o.status = UNPAID;
                o.payType = req.str("payType");
                o.invoiceTitle = invoice ? (req.str("invoice") == null ? "个人" : req.str("invoice")) : null;
                o.address = address;
                o.brandId = s.brandId;
                o.supplierName = s.supplierName;
                o.goods = s.goods;
                o.market = s.market;
                o.fav = s.fav;
                o.freight = s.freight;
                for (CartApi.Line l : s.lines) {
                    Catalog.Goods g = store.catalog.goods(l.gid);
                    Item it = new Item();
                    it.sizeId = l.sizeId;
                    it.gid = g.gid;
                    it.name = g.name;
                    it.sizeName = store.catalog.size(l.sizeId).name;
                    it.image = Catalog.imageUrl("goods", g.gid);
                    it.num = l.num;
                    it.price = CartApi.cents(g.salePrice);
                    o.items.add(it);
                }
                ORDERS.put(o.orderSn, o);
                made.add(json(store, o));
            }
            return made;
        }
    }

    private static String newOrderSn(long now) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMdd");
        f.setTimeZone(Catalog.CHINA);
        return f.format(new Date(now)) + String.format("%06d", NEXT.getAndIncrement());
    }

    private static void cancel(Store store, Order o) throws ApiError {
        o.status = CANCELLED;
        o.statusName = null;
        for (Item it : o.items) {
            store.catalog.release(it.sizeId, it.num);
        }
    }

    /** An unpaid order whose time to pay is over is cancelled. */
    private static void closeIfOverdue(Store store, Order o) throws ApiError {
        if (o.status == UNPAID && store.now() >= o.addTime + PAY_MS) {
            cancel(store, o);
        }
    }

    static String statusName(int status) {
        switch (status) {
            case UNPAID:
                return "待支付";
            case PAID:
                return "待发货";
            case SHIPPED:
                return "已发货";
            case RECEIVED:
                return "已签收";
            case CANCELLED:
                return "已取消";
            default:
                return status > 40 && status < 60 ? "退货处理中" : "处理中";
        }
    }

    static Map<String, Object> json(Store store, Order o) {
        long now = store.now();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("orderSn", o.orderSn);
        m.put("addTime", String.valueOf(o.addTime / 1000));
        m.put("status", String.valueOf(o.status));
        m.put("statusName", o.statusName != null ? o.statusName : statusName(o.status));
        m.put("hourglass", String.valueOf(o.status == UNPAID ? Math.max(0, o.addTime + PAY_MS - now) / 1000 : 0));
        m.put("payType", o.payType);
        m.put("payTypeName", payTypeName(o.payType));
        m.put("invoiceTitle", o.invoiceTitle);
        m.put("supplierName", o.supplierName);
        if (o.address != null) {
            Map<String, Object> a = new LinkedHashMap<String, Object>();
            a.put("addressId", o.address.addressId);
            a.put("consignee", o.address.consignee);
            a.put("mobile", o.address.mobile);
            a.put("fullAddress", o.address.fullAddress);
            a.put("transportDay", o.address.transportDay);
            m.put("userAddress", a);
        }
        Map<String, Object> amounts = new LinkedHashMap<String, Object>();
        amounts.put("goodsTotal", CartApi.money(o.goods));
        amounts.put("activeFavTotal", CartApi.money(o.fav));
        amounts.put("couponTotal", CartApi.money(0));
        amounts.put("shippingFee", CartApi.money(o.freight));
        amounts.put("payTotal", CartApi.money(o.payTotal()));
        amounts.put("savingGoodsTotal", CartApi.money(o.market - o.goods + o.fav));
        m.put("amounts", amounts);
        List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
        for (Item it : o.items) {
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("goodsId", String.valueOf(it.gid));
            info.put("sizeId", it.sizeId);
            info.put("name", it.name);
            info.put("sizeName", it.sizeName);
            info.put("image", it.image);
            info.put("num", String.valueOf(it.num));
            info.put("price", CartApi.money(it.price));
            Map<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("productInfo", info);
            products.add(p);
        }
        m.put("productList", products);
        return m;
    }

    static String payTypeName(String payType) {
        if (payType == null) {
            return "在线支付";
        }
        switch (payType) {
            case "1":
                return "微信支付";
            case "3":
                return "银行卡支付";
            case "4":
                return "支付宝";
            default:
                return "在线支付";
        }
    }

    // ---- for other modules and for tests ----

    /** The order of the number, with an overdue unpaid order closed first; null if none. */
    public static Order find(String orderSn) {
        synchronized (CartApi.class) {
            Order o = ORDERS.get(orderSn);
            if (o != null && sStore != null) {
                try {
                    closeIfOverdue(sStore, o);
                } catch (ApiError e) {
                    throw new IllegalStateException(e);
                }
            }
            return o;
        }
    }

    /** The user's orders, oldest first. */
    public static List<Order> ordersOf(String userId) {
        synchronized (CartApi.class) {
            List<Order> list = new ArrayList<Order>();
            for (Order o : ORDERS.values()) {
                if (o.userId.equals(userId)) {
                    list.add(find(o.orderSn));
                }
            }
            return list;
        }
    }

    /** Moves an order to a status (shipped, received, a return's ...), with its name (null: the usual one). */
    public static void setStatus(String orderSn, int status, String statusName) {
        synchronized (CartApi.class) {
            Order o = ORDERS.get(orderSn);
            if (o == null) {
                throw new IllegalArgumentException("no order " + orderSn);
            }
            o.status = status;
            o.statusName = statusName;
        }
    }

    /** A test's own call: the billing stand-in will report the order's next payment as done. */
    public static void approvePayment(String orderSn) {
        synchronized (CartApi.class) {
            APPROVED.add(orderSn);
        }
    }
}
