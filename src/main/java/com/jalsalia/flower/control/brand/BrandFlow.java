/*
 * Implements IBrandFlow by starting BrandActivity through its startMe method, from either a brand
 * id string or a Brand object.
 */
package com.jalsalia.flower.control.brand;

import android.content.Context;

import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.ui.activity.BrandActivity;

public class BrandFlow implements IBrandFlow {

    @Override
    public void enterBrandInfo(Context context, String brand_id) {
        BrandActivity.startMe(context, brand_id);

    }

    @Override
    public void enterBrandInfo(Context context, Brand brand) {
        BrandActivity.startMe(context, brand);
    }

}
