package com.synerel.sdk.checkout.model;

import com.synerel.sdk.base.utils.StringUtils;

import java.util.List;

/**
 * What the checkout page shows of the cart for the chosen address: the amounts, with the freight
 * per supplier, and the cart's remaining hold time (seconds) as the server counts it.
 */
public class CheckoutInfo {

    public AmountTotalInfo amount;

    public String remainingTime;

    /**
     * The amounts of the whole cart; each element of amountList is one supplier's share, with its
     * name and its freight.
     */
    public static class AmountTotalInfo {
        public String goodsTotal;
        public String activeFavTotal;
        public String couponTotal;
        public String shippingFee;
        public String payTotal;
        public String savingGoodsTotal;
        public String supplierName;
        public List<AmountTotalInfo> amountList;

        /** Whether there is a favourable amount to show. */
        public boolean hasActiveFavTotal() {
            return !StringUtils.isEmptyOrZero(activeFavTotal);
        }
    }
}
