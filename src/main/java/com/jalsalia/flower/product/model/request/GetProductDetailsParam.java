package com.jalsalia.flower.product.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Query of goods/detail_with_stock/v1: one goods in one warehouse.
 */
public class GetProductDetailsParam extends BaseParam {

    /** 商品id */
    public String gid;

    /** 分仓 */
    public String warehouse;
}
