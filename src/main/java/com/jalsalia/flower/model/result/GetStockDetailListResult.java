/*
 * Binds BaseResult to a list of ProductDetailsInfo, the stock detail entries, as its payload.
 */
package com.jalsalia.flower.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;

import java.util.List;

public class GetStockDetailListResult extends BaseResult<List<ProductDetailsInfo>> {
}
