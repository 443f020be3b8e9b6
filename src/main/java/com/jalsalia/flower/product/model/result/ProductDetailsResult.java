package com.jalsalia.flower.product.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;

/**
 * Answer of goods/detail_with_stock/v1.
 */
public class ProductDetailsResult extends BaseResult<ProductDetailsInfo> {
}
