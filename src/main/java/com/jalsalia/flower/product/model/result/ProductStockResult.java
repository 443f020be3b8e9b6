package com.jalsalia.flower.product.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.flower.product.model.entity.ProductStock;

/**
 * Answer of goods/stock/v1.
 */
public class ProductStockResult extends BaseResult<ProductStock> {
}
