/*
 * Sends the product-detail entry point to HXProductDetailsActivity by overriding enterDetail,
 * which passes the goods id, brand id and source on to its startMe launcher.
 */
package com.jalsalia.flower.product.control;

import android.content.Context;

import com.jalsalia.flower.product.control.ProductDetailsFlow;
import com.jalsalia.flower.product.ui.activity.HXProductDetailsActivity;

/**
 * 商品详情流程类
 *
 */
public class HXProductDetailsFlow extends ProductDetailsFlow {

    @Override
    public void enterDetail(Context context, String gid, String brandId,String from) {
        HXProductDetailsActivity.startMe(context, gid, brandId,from);
    }

}
