/*
 * Static entry points for opening product details. Each overload fills missing arguments with
 * empty strings. The last overload calls the flow taken from ProductDetailsCreator, so a custom
 * flow set there applies.
 */
package com.jalsalia.flower.product;

import android.content.Context;

public class ProductDetails {

    public static void enterProductDetails(Context context, int gid) {
        // For example, gid 42 becomes "42", with brandId and from both "".
        ProductDetails.enterProductDetails(context, String.valueOf(gid), "");
    }

    public static void enterProductDetails(Context context, String gid) {
        enterProductDetails(context, gid, "");
    }

    public static void enterProductDetails(Context context, String gid, String from) {
        enterProductDetails(context, gid, "", from);
    }

    public static void enterProductDetails(Context context, String gid, String brandId, String from) {
        ProductDetailsCreator.getProductDetailsFlow().enterDetail(context, gid, brandId, from);
    }
}
