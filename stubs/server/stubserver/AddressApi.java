/*
 * Part of the stand-in API server (see StubServer): the users' delivery addresses (list, add,
 * change, delete, the default flag; mobiles answered masked with '*'), the area tree province ->
 * city -> district -> street with each street's detail, and the transport-day options, seeded
 * from areas.json. Stands in for the address service of the SDK's address module.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Request;

public class AddressApi implements StubServer.Module {

    public static final int MAX_ADDRESSES = 20;
    public static final int MAX_NAME = 10;
    public static final int MAX_DETAIL = 60;

    /** An area of the tree; a street has no children. */
    public static class Area {
        public String id;
        public String name;
        public String postCode;
        public List<Area> children = new ArrayList<Area>();
        transient Area parent;
        transient int level;
    }

    public static class TransportDay {
        public String code;
        public String name;
    }

    static class Seed {
        List<Area> areas;
        List<TransportDay> transportDays;
    }

    /** An address as kept (the mobile in full); answers carry a masked copy. */
    public static class Address {
        public String addressId;
        public String consignee;
        public String mobile;
        public String idCard;
        public String provinceId;
        public String provinceName;
        public String cityId;
        public String cityName;
        public String districtId;
        public String districtName;
        public String streetId;
        public String streetName;
        public String address;
        public String postCode;
        public String transportDay;
        public String transportDayName;
        public boolean isDefault;
        transient String userId;

        Address masked() {
            Address a = new Gson().fromJson(new Gson().toJson(this), Address.class);
            a.userId = userId;
            a.mobile = mask(mobile, 3, 4);
            a.idCard = idCard == null ? null : mask(idCard, 4, 4);
            return a;
        }
    }

    /** the server of this JVM's addresses (the checkout and orders read them) */
    private static AddressApi sInstance;

    private final Map<String, Area> areas = new LinkedHashMap<String, Area>();
    private final List<Area> provinces;
    private final List<TransportDay> transportDays;
    /** each user's addresses, in the order they were added */
    private final Map<String, List<Address>> byUser = new ConcurrentHashMap<String, List<Address>>();
    private final AtomicInteger nextId = new AtomicInteger(50001);

    public AddressApi() {
        Seed seed = new Gson().fromJson(new InputStreamReader(
                AddressApi.class.getResourceAsStream("areas.json"), StandardCharsets.UTF_8), Seed.class);
        provinces = seed.areas;
        transportDays = seed.transportDays;
        index(provinces, null, 0);
    }

    private void index(List<Area> list, Area parent, int level) {
        for (Area a : list) {
            a.parent = parent;
            a.level = level;
            if (a.postCode == null && parent != null) {
                a.postCode = parent.postCode;
            }
            areas.put(a.id, a);
            index(a.children, a, level + 1);
        }
    }

    public static AddressApi get() {
        return sInstance;
    }

    static String mask(String s, int head, int tail) {
        if (s == null || s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    @Override
    public void register(StubServer s) {
        sInstance = this;
        final Store store = s.store;
        s.route("/neptune/address/list/v1", req -> answers(store.requireUser(req).userId));
        s.route("/neptune/address/add/v1", req -> {
            String userId = store.requireUser(req).userId;
            synchronized (this) {
                List<Address> list = list(userId);
                if (list.size() >= MAX_ADDRESSES) {
                    throw new ApiError(13001, "最多只能保存" + MAX_ADDRESSES + "个收货地址");
                }
                Address a = new Address();
                a.userId = userId;
                fill(a, req, null);
                a.addressId = String.valueOf(nextId.getAndIncrement());
                list.add(a);
                makeDefault(list, a, a.isDefault || list.size() == 1);
                return a.masked();
            }
        });
        s.route("/neptune/address/update/v1", req -> {
            String userId = store.requireUser(req).userId;
            synchronized (this) {
                Address a = find(userId, req.need("addressId"));
                if (a == null) {
                    throw new ApiError(13002, "收货地址不存在");
                }
                Address changed = new Gson().fromJson(new Gson().toJson(a), Address.class);
                fill(changed, req, a.mobile);
                List<Address> list = list(userId);
                list.set(list.indexOf(a), changed);
                changed.userId = userId;
                // the default is unset only by making another address the default
                changed.isDefault |= a.isDefault;
                makeDefault(list, changed, changed.isDefault);
                return changed.masked();
            }
        });
        s.route("/neptune/address/delete/v1", req -> {
            String userId = store.requireUser(req).userId;
            synchronized (this) {
                Address a = find(userId, req.need("addressId"));
                if (a == null) {
                    throw new ApiError(13002, "收货地址不存在");
                }
                List<Address> list = list(userId);
                list.remove(a);
                if (a.isDefault && !list.isEmpty()) {
                    list.get(0).isDefault = true;
                }
                return a.masked();
            }
        });
        s.route("/neptune/address/area/v1", req -> {
            String id = req.str("areaId");
            if (id == null) {
                return areaAnswers(provinces);
            }
            Area parent = areas.get(id);
            if (parent == null || parent.children.isEmpty()) {
                throw new ApiError(13003, "地区不存在");
            }
            return areaAnswers(parent.children);
        });
        s.route("/neptune/address/area_detail/v1", req -> {
            Area street = street(req.need("areaId"));
            Map<String, String> d = new LinkedHashMap<String, String>();
            String[] names = {"province", "city", "district", "street"};
            for (Area a = street; a != null; a = a.parent) {
                d.put(names[a.level] + "Id", a.id);
                d.put(names[a.level] + "Name", a.name);
            }
            d.put("postCode", street.postCode);
            return d;
        });
        s.route("/neptune/address/transport_day/v1", req -> transportDays);
    }

    private List<Map<String, String>> areaAnswers(List<Area> list) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Area a : list) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            m.put("areaId", a.id);
            m.put("areaName", a.name);
            out.add(m);
        }
        return out;
    }

    private Area street(String id) throws ApiError {
        Area a = areas.get(id);
        if (a == null || a.level != 3) {
            throw new ApiError(13003, "请选择正确的街道");
        }
        return a;
    }

    private List<Address> list(String userId) {
        return byUser.computeIfAbsent(userId, k -> new ArrayList<Address>());
    }

    /** The user's address, in full (not masked), or null. */
    public synchronized Address find(String userId, String addressId) {
        for (Address a : list(userId)) {
            if (a.addressId.equals(addressId)) {
                return a;
            }
        }
        return null;
    }

    /** The user's addresses as answered: the default first, mobiles masked. */
    public synchronized List<Address> answers(String userId) {
        List<Address> out = new ArrayList<Address>();
        for (Address a : list(userId)) {
            if (a.isDefault) {
                out.add(0, a.masked());
            } else {
                out.add(a.masked());
            }
        }
        return out;
    }

    private static void makeDefault(List<Address> list, Address a, boolean isDefault) {
        if (isDefault) {
            for (Address other : list) {
                other.isDefault = other == a;
            }
        }
    }

    /** Checks the request's fields and writes them; a masked mobile keeps oldMobile. */
    private void fill(Address a, Request req, String oldMobile) throws ApiError {
        String consignee = req.need("consignee").trim();
        if (!consignee.matches("[\\u4e00-\\u9fa5·]+")) {
            throw new ApiError(13010, "收货人姓名只能填写中文");
        }
        if (consignee.length() > MAX_NAME) {
            throw new ApiError(13011, "收货人姓名不能超过" + MAX_NAME + "个字");
        }
        String mobile = req.need("mobile").trim();
        if (oldMobile != null && mobile.contains("*")) {
            if (!mobile.equals(mask(oldMobile, 3, 4))) {
                throw new ApiError(13012, "手机号码格式不正确");
            }
            mobile = oldMobile;
        } else if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new ApiError(13012, "手机号码格式不正确");
        }
        Area street = street(req.need("areaId"));
        String detail = req.need("address").trim();
        if (detail.length() > MAX_DETAIL) {
            throw new ApiError(13013, "详细地址不能超过" + MAX_DETAIL + "个字");
        }
        if (detail.codePoints().anyMatch(cp -> cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF))) {
            throw new ApiError(13014, "详细地址不能包含表情符号");
        }
        TransportDay day = null;
        for (TransportDay d : transportDays) {
            if (d.code.equals(req.str("transportDay"))) {
                day = d;
            }
        }
        if (day == null) {
            throw new ApiError(13015, "请选择收货时间");
        }
        a.consignee = consignee;
        a.mobile = mobile;
        String idCard = req.str("idCard");
        if (idCard != null && !idCard.contains("*")) {
            a.idCard = idCard;
        }
        a.streetId = street.id;
        a.streetName = street.name;
        a.districtId = street.parent.id;
        a.districtName = street.parent.name;
        a.cityId = street.parent.parent.id;
        a.cityName = street.parent.parent.name;
        a.provinceId = street.parent.parent.parent.id;
        a.provinceName = street.parent.parent.parent.name;
        a.postCode = street.postCode;
        a.address = detail;
        a.transportDay = day.code;
        a.transportDayName = day.name;
        a.isDefault = "1".equals(req.str("isDefault"));
    }
}
