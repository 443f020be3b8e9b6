/*
 * Navigation contract for opening a brand screen from a brand id string or a Brand object.
 */
package com.jalsalia.flower.control.brand;

import android.content.Context;

import com.jalsalia.flower.model.entity.Brand;

public interface IBrandFlow {
    void enterBrandInfo(Context context, String brand_id);

    void enterBrandInfo(Context context, Brand brand);

}
