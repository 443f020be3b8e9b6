package com.jalsalia.flower.product.interfaces;

import com.jalsalia.flower.product.model.entity.CheckItem;
import com.jalsalia.flower.product.model.entity.ProductStock;

/**
 * Events of the details fragment that its activity handles: a size picked, a direct add to the
 * cart, and the sale-session countdown ticking or ending.
 */
public interface IProductDetailsInfoListener {

    void addProductToCart(String sizeId);

    void onSkuSelected(CheckItem<ProductStock.Stock> item);

    void onTimerFinish();

    void onTimerTick();
}
