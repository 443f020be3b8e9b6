package com.synerel.sdk.cart.model.entity.cart;

import java.util.List;

/**
 * The user's cart as the server holds it: the items, their counts, the totals and how long the
 * goods stay held (remainingTime, seconds, at the time of the answer).
 */
public class CartDetail {

    /** units in the cart */
    public String count;

    /** sizes (lines) in the cart */
    public String skuCount;

    /** seconds left of the hold when the server answered */
    public String remainingTime;

    public String goodsTotal;

    public String marketTotal;

    public String savingTotal;

    public List<CartItem> cartList;

    /** One size in the cart. */
    public static class CartItem {
        public String sizeId;
        public String productId;
        public String productName;
        public String brandName;
        public String sizeName;
        public String image;
        public String num;
        public String price;
        public String marketPrice;
        public String subtotal;
    }
}
