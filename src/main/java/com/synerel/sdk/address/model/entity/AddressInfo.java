package com.synerel.sdk.address.model.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A delivery address of the signed-in user as the server keeps it: the consignee, the mobile (the
 * server answers it masked with '*'), the area chain province -> city -> district -> street, the
 * street detail, the transport-day option and the default flag.
 */
public class AddressInfo implements Serializable {

    public String addressId;
    public String consignee;
    public String mobile;
    /** the ID-card number, for goods that clear customs */
    public String idCard;

    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String districtId;
    public String districtName;
    public String streetId;
    public String streetName;
    /** the street detail: road, building, room */
    public String address;
    public String postCode;

    /** the transport-day option's code, and its text */
    public String transportDay;
    public String transportDayName;

    public boolean isDefault;

    /** Province, city, district and street, then the detail, as one line. */
    public String getFullAddressName() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{provinceName, cityName, districtName, streetName, address}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** The hint on the list row: when the goods may be delivered, or "" without an option. */
    public String getTransportDayHintText() {
        return TextUtils.isEmpty(transportDayName) ? "" : "收货时间：" + transportDayName;
    }

    public AddressInfo copy() {
        AddressInfo c = new AddressInfo();
        c.addressId = addressId;
        c.consignee = consignee;
        c.mobile = mobile;
        c.idCard = idCard;
        c.provinceId = provinceId;
        c.provinceName = provinceName;
        c.cityId = cityId;
        c.cityName = cityName;
        c.districtId = districtId;
        c.districtName = districtName;
        c.streetId = streetId;
        c.streetName = streetName;
        c.address = address;
        c.postCode = postCode;
        c.transportDay = transportDay;
        c.transportDayName = transportDayName;
        c.isDefault = isDefault;
        return c;
    }

    /** Two addresses are equal when every field the user sees or sends is. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AddressInfo)) {
            return false;
        }
        AddressInfo a = (AddressInfo) o;
        return isDefault == a.isDefault && TextUtils.equals(addressId, a.addressId)
                && TextUtils.equals(consignee, a.consignee) && TextUtils.equals(mobile, a.mobile)
                && TextUtils.equals(idCard, a.idCard) && TextUtils.equals(streetId, a.streetId)
                && TextUtils.equals(getFullAddressName(), a.getFullAddressName())
                && TextUtils.equals(transportDay, a.transportDay);
    }

    @Override
    public int hashCode() {
        return addressId == null ? 0 : addressId.hashCode();
    }
}
