package com.synerel.sdk.order.model.entity;

import android.os.SystemClock;

import com.synerel.sdk.base.utils.NumberUtils;

import java.util.List;

/**
 * An order as the server answers it: its number, when it was made (addTime, seconds), its status
 * code (see OrderStatus), the address, the amounts and the goods. hourglass is the time left to
 * pay an unpaid order, in seconds, when the answer arrived; getHourglass counts it down.
 */
public class Order {

    public String orderSn;
    public String addTime;
    public String status;
    public String statusName;
    public String payType;
    public String payTypeName;
    public String invoiceTitle;
    public String supplierName;
    public String hourglass;
    public UserAddress userAddress;
    public Amounts amounts;
    public List<ProductItem> productList;

    /** when this answer arrived (elapsed realtime, ms) */
    private transient long mReceivedAt = SystemClock.elapsedRealtime();

    /** Seconds left to pay the order now ("0" when the time is over or it is not unpaid). */
    public String getHourglass() {
        long left = NumberUtils.getInt(hourglass, 0) - (SystemClock.elapsedRealtime() - mReceivedAt) / 1000;
        return String.valueOf(Math.max(0, left));
    }

    /** The goods ids of the order, joined by commas. */
    public String getGoodsIdListFromOrder() {
        StringBuilder sb = new StringBuilder();
        if (productList != null) {
            for (ProductItem item : productList) {
                if (item.productInfo == null || item.productInfo.goodsId == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item.productInfo.goodsId);
            }
        }
        return sb.toString();
    }

    /** The delivery address the order goes to. */
    public static class UserAddress {
        public String addressId;
        public String consignee;
        public String mobile;
        public String fullAddress;
        public String transportDay;

        public String getFullAddressName() {
            return fullAddress;
        }
    }

    public static class Amounts {
        public String goodsTotal;
        public String activeFavTotal;
        public String couponTotal;
        public String shippingFee;
        public String payTotal;
        public String savingGoodsTotal;
    }

    /** One line of the order's goods. */
    public static class ProductItem {
        public ProductInfo productInfo;
    }

    public static class ProductInfo {
        public String goodsId;
        public String sizeId;
        public String name;
        public String sizeName;
        public String image;
        public String num;
        public String price;
    }
}
