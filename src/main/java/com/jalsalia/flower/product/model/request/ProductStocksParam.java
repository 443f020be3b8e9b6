package com.jalsalia.flower.product.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Query of goods/stock/v1: the live stock of one goods per size.
 */
public class ProductStocksParam extends BaseParam {

    /** 商品id */
    public String gid;
}
