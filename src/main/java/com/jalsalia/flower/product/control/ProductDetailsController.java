/*
 * Front for product detail requests: it builds request params from a goods id and delegates to the
 * manager. The manager is looked up through the creator on every call instead of being held, so a
 * manager set later is used. Detail results pass through two protected hooks that forward to the
 * caller unchanged, and subclasses can override them to use the param or data. Stock requests go
 * straight to the manager with no hook.
 */
package com.jalsalia.flower.product.control;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.product.ProductDetailsCreator;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;
import com.jalsalia.flower.product.model.request.GetProductDetailsParam;
import com.jalsalia.flower.product.model.request.ProductStocksParam;

public class ProductDetailsController {

    private ProductDetailsManager getProductDetailsManager() {
        return ProductDetailsCreator.getProductDetailsManager();
    }

    public ProductDetailsInfo getProductDetailsInfo() {
        return getProductDetailsManager().getProductDetailsInfo();
    }

    public void clear() {
        getProductDetailsManager().clear();
    }

    public void requestProductDetails(String gid, final VipAPICallback callback) {
        final GetProductDetailsParam param = new GetProductDetailsParam();
        param.gid = gid;
        // The warehouse is read from app config at call time, not fixed when the controller is
        // built.
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        getProductDetailsManager().requestProductDetails(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // The param is captured, so the hooks see the same object that was sent.
                onRequestProductDetailsSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestProductDetailsFailed(param, callback, exception);
            }
        });
    }

    protected void onRequestProductDetailsSuccess(GetProductDetailsParam param, VipAPICallback callback, Object data) {
        // The callback must be non-null; nothing checks it here.
        callback.onSuccess(data);
    }

    protected void onRequestProductDetailsFailed(GetProductDetailsParam param, VipAPICallback callback, VipAPIStatus exception) {
        callback.onFailed(exception);
    }

    /**
     * @param callback see ProductDetailsManager.requestProductStocks()
     */
    public void requestProductStocks(String gid, VipAPICallback callback) {
        // Only gid is set on the stock request.
        ProductStocksParam param = new ProductStocksParam();
        param.gid = gid;
        getProductDetailsManager().requestProductStocks(param, callback);
    }
}
