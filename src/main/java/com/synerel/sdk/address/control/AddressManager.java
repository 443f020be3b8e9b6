/*
 * Turns address-module calls into HTTP requests through AQueryCallbackUtil. Each method fills a
 * parameter object, picks one of the URLs below, names the result class the reply is parsed into,
 * and passes the caller's callback straight through. Methods that act on the user's addresses copy
 * the token and secret from the given UserEntity, while the area and transport-day methods send no
 * user data. No state is kept between calls.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.request.AddressListParam;
import com.synerel.sdk.address.model.request.AddressParam;
import com.synerel.sdk.address.model.request.AreaParam;
import com.synerel.sdk.address.model.request.DeleteAddressParam;
import com.synerel.sdk.address.model.request.TransportDayParam;
import com.synerel.sdk.address.model.result.AddressListResult;
import com.synerel.sdk.address.model.result.AddressResult;
import com.synerel.sdk.address.model.result.AreaLevelResult;
import com.synerel.sdk.address.model.result.AreaListResult;
import com.synerel.sdk.address.model.result.TransportDayResult;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 地址 数据管理: the address module's requests. The user's requests are signed with the user's
 * secret; the area tree and the transport-day options are open.
 */
public class AddressManager {

    /**
     * Every URL is built on APIConfig.URL_PREFIX; reads use GET and writes use POST.
     */
    public static final String GET_ADDRESS_LIST = APIConfig.URL_PREFIX + "address/list/v1";
    public static final String POST_ADD_ADDRESS = APIConfig.URL_PREFIX + "address/add/v1";
    public static final String POST_UPDATE_ADDRESS = APIConfig.URL_PREFIX + "address/update/v1";
    public static final String POST_DELETE_ADDRESS = APIConfig.URL_PREFIX + "address/delete/v1";
    public static final String GET_AREA_LIST = APIConfig.URL_PREFIX + "address/area/v1";
    public static final String GET_AREA_DETAIL = APIConfig.URL_PREFIX + "address/area_detail/v1";
    public static final String GET_TRANSPORT_DAY = APIConfig.URL_PREFIX + "address/transport_day/v1";

    public void requestAddressList(UserEntity user, VipAPICallback callback) {
        AddressListParam param = new AddressListParam();
        // The user must not be null, since its token and secret are read here.
        param.userToken = user.getUserToken();
        param.userSecret = user.getUserSecret();
        AQueryCallbackUtil.get(GET_ADDRESS_LIST, param, AddressListResult.class, callback);
    }

    /** Adds the address when it has no id yet, else changes it. */
    public void saveAddress(UserEntity user, AddressInfo info, VipAPICallback callback) {
        AddressParam param = new AddressParam();
        param.userToken = user.getUserToken();
        param.userSecret = user.getUserSecret();
        // A null addressId marks a new address and also selects the add URL below.
        param.addressId = info.addressId;
        param.consignee = info.consignee;
        param.mobile = info.mobile;
        param.idCard = info.idCard;
        // Only the street's id is sent as areaId; the province, city and district ids and names
        // are not sent.
        param.areaId = info.streetId;
        param.address = info.address;
        param.transportDay = info.transportDay;
        // The server takes the default flag as text: true becomes "1" and false becomes "0".
        param.isDefault = info.isDefault ? "1" : "0";
        // Add and update share one parameter type and one result class and differ only in URL.
        String url = info.addressId == null ? POST_ADD_ADDRESS : POST_UPDATE_ADDRESS;
        AQueryCallbackUtil.post(url, param, AddressResult.class, callback);
    }

    public void deleteAddress(UserEntity user, String addressId, VipAPICallback callback) {
        DeleteAddressParam param = new DeleteAddressParam();
        param.userToken = user.getUserToken();
        param.userSecret = user.getUserSecret();
        param.addressId = addressId;
        // The delete reply is parsed with the same AddressResult class as a save.
        AQueryCallbackUtil.post(POST_DELETE_ADDRESS, param, AddressResult.class, callback);
    }

    /** The areas under parentId: the provinces when it is null. */
    public void requestAreaList(String parentId, VipAPICallback callback) {
        AreaParam param = new AreaParam();
        // The area list and the street detail share AreaParam: areaId is the parent here and the
        // street itself in requestStreetDetail.
        param.areaId = parentId;
        AQueryCallbackUtil.get(GET_AREA_LIST, param, AreaListResult.class, callback);
    }

    public void requestStreetDetail(String streetId, VipAPICallback callback) {
        AreaParam param = new AreaParam();
        param.areaId = streetId;
        // The reply is parsed into AreaLevelResult rather than AreaListResult, so it is one level
        // chain and not a list.
        AQueryCallbackUtil.get(GET_AREA_DETAIL, param, AreaLevelResult.class, callback);
    }

    public void requestTransportDays(VipAPICallback callback) {
        // TransportDayParam is sent with nothing filled in, so the options asked for depend on
        // neither the user nor the address.
        AQueryCallbackUtil.get(GET_TRANSPORT_DAY, new TransportDayParam(), TransportDayResult.class, callback);
    }
}
