/*
 * Sends GET requests for product details and stock, and caches the last successful details result.
 * Detail results go through protected success and failure hooks. The success hook stores the data
 * before calling back, so the callback can already read it through the getter. Stock results are
 * passed on without being stored. The cache is reset only by clear, so a failed request leaves the
 * previous value in place.
 */
package com.jalsalia.flower.product.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.flower.product.ProductDetailsConfig;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;
import com.jalsalia.flower.product.model.request.GetProductDetailsParam;
import com.jalsalia.flower.product.model.request.ProductStocksParam;
import com.jalsalia.flower.product.model.result.ProductDetailsResult;
import com.jalsalia.flower.product.model.result.ProductStockResult;

public class ProductDetailsManager {

    protected ProductDetailsInfo mProductDetailsInfo;

    public ProductDetailsInfo getProductDetailsInfo() {
        // Null until a details request succeeds, and null again after clear.
        return mProductDetailsInfo == null ? null : mProductDetailsInfo;
    }

    public void clear() {
        this.mProductDetailsInfo = null;
    }

    public void requestProductDetails(final GetProductDetailsParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(ProductDetailsConfig.GET_PRODUCT_DETAILS, param, ProductDetailsResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                onRequestProductDetailsSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestProductDetailsFailed(param, callback, exception);
            }
        });
    }

    protected void onRequestProductDetailsSuccess(GetProductDetailsParam param, VipAPICallback callback, Object data) {
        // The data must be a ProductDetailsInfo or null, or this cast throws before the callback
        // runs.
        mProductDetailsInfo = (ProductDetailsInfo) data;

        // Storing first means code inside the callback sees the new value through
        // getProductDetailsInfo.
        callback.onSuccess(data);
    }

    protected void onRequestProductDetailsFailed(GetProductDetailsParam param, VipAPICallback callback, VipAPIStatus exception) {
        callback.onFailed(exception);
    }

    public void requestProductStocks(ProductStocksParam param, final VipAPICallback callback) {
        // The response is parsed as ProductStockResult and forwarded unchanged, so the cached
        // details are not touched.
        AQueryCallbackUtil.get(ProductDetailsConfig.GET_PRODUCT_STOCKS, param, ProductStockResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                callback.onFailed(exception);
            }
        });
    }
}
