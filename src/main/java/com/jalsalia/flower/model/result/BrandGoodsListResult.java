/*
 * Binds BaseResult to a list of BrandGoods as this result's concrete payload type.
 */
package com.jalsalia.flower.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.flower.model.entity.BrandGoods;

import java.util.List;

public class BrandGoodsListResult extends BaseResult<List<BrandGoods>> {
}
