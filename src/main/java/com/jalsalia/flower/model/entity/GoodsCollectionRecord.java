/*
 * Pairs a product's details with a chosen size id as one collected goods entry. The constructor
 * stores both references exactly as passed.
 */
package com.jalsalia.flower.model.entity;

import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;

/**
 * 商品收藏对象
 */
public class GoodsCollectionRecord {

    public ProductDetailsInfo productDetailsInfo;
    public String sizeId;

    public GoodsCollectionRecord(ProductDetailsInfo productDetailsInfo, String sizeId) {
        this.sizeId = sizeId;
        this.productDetailsInfo = productDetailsInfo;
    }
}
