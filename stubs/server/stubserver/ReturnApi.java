/*
 * Part of the stand-in API server (see StubServer): returns of goods, standing in for the shop's
 * after-sales service. Goods of a received order can go back (one return per order); the reasons
 * come per category (common ones, then those of the goods' categories). A commit records the
 * return, moves the order to 51 (accepted, the goods to be sent back) and answers the return
 * warehouse's address; the detail gives the refund amounts and the status. A test moves a return
 * on with OrderApi.setStatus (58: the warehouse signed for the goods, 59: refunded).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;

public class ReturnApi implements StubServer.Module {

    public static final int ACCEPTED = 51, SIGNED = 58, REFUNDED = 59;

    /** One item that goes back, as the app sends it. */
    public static class ReturnItem {
        public String goodsId;
        public String sizeId;
        public String num;
        public String reasonId;
    }

    public static class Return {
        public String orderSn;
        public long createdAt;
        public List<ReturnItem> items;
        public Map<String, String> address;
        /** refunded amounts in cents */
        public long goods, fav, carriage;
    }

    private static final Map<String, String[][]> REASONS = new LinkedHashMap<String, String[][]>();

    static {
        REASONS.put("0", new String[][]{{"1", "不想要了"}, {"2", "买错了/买多了"}, {"3", "与商品描述不符"}});
        REASONS.put("鲜花", new String[][]{{"11", "花材枯萎或损坏"}, {"12", "花束与图片不符"}});
        REASONS.put("绿植", new String[][]{{"21", "植株损伤或枯黄"}, {"22", "花盆破损"}});
        REASONS.put("干花", new String[][]{{"31", "花材掉落或破损"}});
        REASONS.put("花器", new String[][]{{"41", "器皿破损"}, {"42", "尺寸不合适"}});
    }

    /** the return warehouse of each sale warehouse */
    private static final Map<String, String[]> WAREHOUSE_ADDRESS = new LinkedHashMap<String, String[]>();

    static {
        WAREHOUSE_ADDRESS.put("VIP_NH", new String[]{"广州市", "花信华南退货组", "白云区太和镇物流园3号仓", "510450", "020-66880001"});
        WAREHOUSE_ADDRESS.put("VIP_SH", new String[]{"上海市", "花信华东退货组", "嘉定区物流园路88号2号仓", "201800", "021-66880002"});
        WAREHOUSE_ADDRESS.put("VIP_BJ", new String[]{"北京市", "花信华北退货组", "顺义区空港物流园5号仓", "101300", "010-66880003"});
    }

    private final Map<String, Return> returns = new LinkedHashMap<String, Return>();

    @Override
    public void register(StubServer s) {
        final Store store = s.store;
        s.route("/neptune/return/goods_and_reason/v1", req -> {
            Store.Account a = store.requireUser(req);
            List<Map<String, Object>> back = new ArrayList<Map<String, Object>>();
            List<String> categories = new ArrayList<String>();
            String ids = req.str("goodsIds");
            for (String gid : ids == null ? new String[0] : ids.split(",")) {
                Map<String, Object> g = new LinkedHashMap<String, Object>();
                g.put("goodsId", gid);
                g.put("canBackGoods", returnableOrder(a.userId, gid) != null);
                back.add(g);
                Catalog.Goods goods = store.catalog.goods.get((int) parse(gid));
                if (goods != null && REASONS.containsKey(goods.category) && !categories.contains(goods.category)) {
                    categories.add(goods.category);
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("backGoodsList", back);
            data.put("commonCateBackReasonList", Arrays.asList(reasons("0")));
            List<Object> byCategory = new ArrayList<Object>();
            for (String c : categories) {
                byCategory.add(reasons(c));
            }
            data.put("nCateBackReasonList", byCategory);
            data.put("oldCateBackReasonList", new ArrayList<Object>());
            return data;
        });
        s.route("/neptune/return/commit/v1", req -> {
            Store.Account a = store.requireUser(req);
            OrderApi.Order o = OrderApi.find(req.need("ordersn"));
            if (o == null || !o.userId.equals(a.userId)) {
                throw new ApiError(15011, "订单不存在");
            }
            List<ReturnItem> items;
            try {
                items = new Gson().fromJson(req.need("returnGoodsList"), new TypeToken<List<ReturnItem>>() {
                }.getType());
            } catch (RuntimeException e) {
                items = null;
            }
            if (items == null || items.isEmpty()) {
                throw new ApiError(17003, "请选择要退的商品");
            }
            synchronized (this) {
                if (returns.containsKey(o.orderSn)) {
                    throw new ApiError(17002, "该订单已申请过退货");
                }
                if (o.status != OrderApi.RECEIVED) {
                    throw new ApiError(17001, "该订单" + OrderApi.statusName(o.status) + "，不能退货");
                }
                Return r = new Return();
                r.orderSn = o.orderSn;
                r.createdAt = store.now();
                r.items = items;
                for (ReturnItem it : items) {
                    OrderApi.Item line = line(o, it);
                    int num = (int) parse(it.num);
                    if (line == null || num < 1 || num > line.num) {
                        throw new ApiError(17004, "商品" + it.goodsId + "不在该订单中或数量不对");
                    }
                    if (!isReason(it.reasonId)) {
                        throw new ApiError(17005, "请选择退货原因");
                    }
                    r.goods += line.price * num;
                }
                r.fav = o.goods == 0 ? 0 : o.fav * r.goods / o.goods;
                r.carriage = r.goods == o.goods ? o.freight : 0;
                r.address = warehouseAddress(store, o);
                returns.put(o.orderSn, r);
                OrderApi.setStatus(o.orderSn, ACCEPTED, statusName(ACCEPTED));
                return r.address;
            }
        });
        s.route("/neptune/return/detail/v1", req -> {
            Store.Account a = store.requireUser(req);
            OrderApi.Order o = OrderApi.find(req.need("ordersn"));
            Return r;
            synchronized (this) {
                r = o == null ? null : returns.get(o.orderSn);
            }
            if (o == null || !o.userId.equals(a.userId) || r == null) {
                throw new ApiError(17006, "该订单没有退货记录");
            }
            Map<String, String> amount = new LinkedHashMap<String, String>();
            long money = r.goods - r.fav + r.carriage;
            amount.put("returnMoney", CartApi.money(money));
            amount.put("returnSurplus", CartApi.money(0));
            amount.put("returnGifCard", CartApi.money(0));
            amount.put("returnCarriage", CartApi.money(r.carriage));
            amount.put("returnBackCarriage", CartApi.money(0));
            amount.put("activeFavMoney", CartApi.money(r.fav));
            amount.put("couponMoney", CartApi.money(0));
            amount.put("totalMoney", CartApi.money(money));
            amount.put("totalGoodsMoney", CartApi.money(r.goods));
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("ordersn", o.orderSn);
            d.put("status", String.valueOf(o.status));
            d.put("statusName", statusName(o.status));
            d.put("returnAmount", amount);
            d.put("returnAddress", r.address);
            return d;
        });
    }

    public static String statusName(int status) {
        switch (status) {
            case ACCEPTED:
                return "退货已受理，请寄回商品";
            case SIGNED:
                return "仓库已签收，退款处理中";
            case REFUNDED:
                return "退款已完成";
            default:
                return OrderApi.statusName(status);
        }
    }

    /** The user's received order holding the goods, not yet sent back; null if none. */
    private OrderApi.Order returnableOrder(String userId, String gid) {
        for (OrderApi.Order o : OrderApi.ordersOf(userId)) {
            synchronized (this) {
                if (o.status == OrderApi.RECEIVED && !returns.containsKey(o.orderSn)) {
                    for (OrderApi.Item it : o.items) {
                        if (String.valueOf(it.gid).equals(gid)) {
                            return o;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static OrderApi.Item line(OrderApi.Order o, ReturnItem it) {
        for (OrderApi.Item line : o.items) {
            if (String.valueOf(line.gid).equals(it.goodsId) && (it.sizeId == null || it.sizeId.equals(line.sizeId))) {
                return line;
            }
        }
        return null;
    }

    private static Map<String, Object> reasons(String cateId) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String[] r : REASONS.get(cateId)) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            m.put("reasonId", r[0]);
            m.put("reasonInfo", r[1]);
            list.add(m);
        }
        Map<String, Object> group = new LinkedHashMap<String, Object>();
        group.put("cateId", cateId);
        group.put("reasonList", list);
        return group;
    }

    private static boolean isReason(String id) {
        for (String[][] group : REASONS.values()) {
            for (String[] r : group) {
                if (r[0].equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The return warehouse of the sale warehouse serving the order's province (华南 when none). */
    private static Map<String, String> warehouseAddress(Store store, OrderApi.Order o) {
        String key = "VIP_NH";
        String province = o.address == null ? null : o.address.province;
        for (Catalog.Province p : store.catalog.provinces) {
            if (province != null && (province.startsWith(p.name) || province.equals(p.fullName))) {
                key = p.warehouse;
            }
        }
        String[] w = WAREHOUSE_ADDRESS.containsKey(key) ? WAREHOUSE_ADDRESS.get(key) : WAREHOUSE_ADDRESS.get("VIP_NH");
        Map<String, String> a = new LinkedHashMap<String, String>();
        a.put("city", w[0]);
        a.put("consignee", w[1]);
        a.put("address", w[2]);
        a.put("postCode", w[3]);
        a.put("telephone", w[4]);
        a.put("email", "return@huaxin.example");
        return a;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
