/*
 * Part of the stand-in API server (see StubServer): the carrier's route of an order, standing in
 * for the shop's logistics service. The timeline follows the order's status (OrderApi): paid ->
 * handed over, shipped -> out of the warehouse and on the way, received (or sent back later) ->
 * delivered and signed for; the latest step comes first.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;

public class LogisticsApi implements StubServer.Module {

    public static final String CARRIER = "顺丰速运";
    public static final String CARRIER_TEL = "95338";
    private static final long HOUR = 60 * 60 * 1000L;

    @Override
    public void register(StubServer s) {
        final Store store = s.store;
        s.route("/neptune/order/logistics/v1", req -> {
            Store.Account a = store.requireUser(req);
            OrderApi.Order o = OrderApi.find(req.need("ordersn"));
            if (o == null || !o.userId.equals(a.userId)) {
                throw new ApiError(15011, "订单不存在");
            }
            if (o.status < OrderApi.PAID || o.status == OrderApi.CANCELLED) {
                throw new ApiError(15020, "该订单暂无物流信息");
            }
            List<Object> answer = new ArrayList<Object>();
            answer.add(logistics(store, o));
            return answer;
        });
    }

    static String trackId(OrderApi.Order o) {
        return "SF" + o.orderSn;
    }

    private static Map<String, Object> logistics(Store store, OrderApi.Order o) {
        boolean shipped = o.status >= OrderApi.SHIPPED;
        boolean delivered = o.status >= OrderApi.RECEIVED;
        String consignee = o.address == null ? "本人" : o.address.consignee;
        List<Map<String, String>> timeline = new ArrayList<Map<String, String>>();
        step(store, timeline, o.addTime, "花信", "您的订单已付款，仓库正在备货");
        if (shipped) {
            step(store, timeline, o.addTime + 2 * HOUR, "仓库", "您的订单已打包出库，交由" + CARRIER + "配送，运单号：" + trackId(o));
            step(store, timeline, o.addTime + 12 * HOUR, CARRIER, "快件已到达转运中心，正在发往目的地");
        }
        if (delivered) {
            step(store, timeline, o.addTime + 26 * HOUR, CARRIER, "快件正在派送中，请保持电话畅通");
            step(store, timeline, o.addTime + 28 * HOUR, CARRIER, "快件已签收，签收人：" + consignee);
        }
        Collections.reverse(timeline);
        Map<String, Object> l = new LinkedHashMap<String, Object>();
        l.put("expectArriveDate", format(o.addTime + 48 * HOUR, "yyyy-MM-dd"));
        l.put("trackId", shipped ? trackId(o) : null);
        l.put("transport", shipped ? CARRIER : null);
        l.put("isCod", 0);
        l.put("transportTel", shipped ? CARRIER_TEL : null);
        l.put("timeline", timeline);
        return l;
    }

    /** A step of the route; a step planned later than now is shown at now. */
    private static void step(Store store, List<Map<String, String>> timeline, long at, String user, String remark) {
        Map<String, String> t = new LinkedHashMap<String, String>();
        t.put("user", user);
        t.put("remark", remark);
        t.put("time", format(Math.min(at, store.now()), "yyyy-MM-dd HH:mm:ss"));
        timeline.add(t);
    }

    static String format(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(Catalog.CHINA);
        return f.format(new Date(ms));
    }
}
