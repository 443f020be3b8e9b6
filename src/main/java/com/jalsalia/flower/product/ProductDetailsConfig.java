/*
 * Holds the product detail and stock endpoints, built on the shared URL prefix, plus a test switch
 * that can be changed at runtime.
 */
package com.jalsalia.flower.product;

import com.synerel.sdk.api.APIConfig;

public class ProductDetailsConfig {

    public static boolean IS_TEST = false;

    public static final String GET_PRODUCT_DETAILS = APIConfig.URL_PREFIX + "goods/detail_with_stock/v1";

    public static final String GET_PRODUCT_STOCKS = APIConfig.URL_PREFIX + "goods/stock/v1";
}
