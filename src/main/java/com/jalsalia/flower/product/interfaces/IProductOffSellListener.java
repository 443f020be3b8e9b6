package com.jalsalia.flower.product.interfaces;

/**
 * Told when the product's sale time has ended.
 */
public interface IProductOffSellListener {

    void offSellFinish();
}
