package com.jalsalia.flower.product.model.entity;

/**
 * 商品详情：商品信息与各尺码库存，即 goods/detail_with_stock/v1 的 data。
 * Also kept (as Gson JSON) in a goods favourite and answered per size by the stock detail list.
 */
public class ProductDetailsInfo {

    /** 商品信息 */
    public ProductInfo goods;

    /** 各尺码库存 */
    public ProductStock goodStock;
}
