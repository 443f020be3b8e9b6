package com.jalsalia.flower.product.interfaces;

/**
 * Events of the details page's bottom bar: its button (add to cart / favourite), its icon (the
 * cart or the favourites list) and the end of its countdown.
 */
public interface IProductDtailsBottomListener {

    void onButtonClicked();

    void omIconClicked();

    void onTimeFinish();
}
