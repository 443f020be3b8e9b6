/*
 * Opens the product details screen. A replacement flow installed through ProductDetailsCreator can
 * send users somewhere else.
 */
package com.jalsalia.flower.product.control;

import android.content.Context;

import com.jalsalia.flower.product.ui.activity.ProductDetailsActivity;

public class ProductDetailsFlow {

    public void enterDetail(Context context, String gid, String brandId, String boxFrom) {
        ProductDetailsActivity.startMe(context, gid, brandId, boxFrom);
    }
}
