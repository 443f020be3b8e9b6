/*
 * Keeps one static creator that supplies the manager, controller and flow for product details.
 * Static getters read from that instance, and setters hand custom replacements to the base class.
 * The three createDefault hooks return new plain instances with no setup. Because the controller
 * looks up the manager through here on each call, a swapped manager reaches it.
 */
package com.jalsalia.flower.product;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.jalsalia.flower.product.control.ProductDetailsController;
import com.jalsalia.flower.product.control.ProductDetailsFlow;
import com.jalsalia.flower.product.control.ProductDetailsManager;

public class ProductDetailsCreator extends SDKBaseCreator<ProductDetailsManager, ProductDetailsController, ProductDetailsFlow> {

    /**
     * Created eagerly when the class loads, so the static accessors never find it null.
     */
    private static ProductDetailsCreator sInstance = new ProductDetailsCreator();

    @Override
    protected ProductDetailsController createDefaultController() {
        // Locks on the class object, which serialises these three hooks with each other and with
        // any other code that locks the class.
        synchronized (ProductDetailsCreator.class) {
            ProductDetailsController controller = new ProductDetailsController();
            return controller;
        }
    }

    @Override
    protected ProductDetailsManager createDefaultManager() {
        synchronized (ProductDetailsCreator.class) {
            ProductDetailsManager manager = new ProductDetailsManager();
            return manager;
        }
    }

    @Override
    protected ProductDetailsFlow createDefaultFlow() {
        synchronized (ProductDetailsCreator.class) {
            ProductDetailsFlow flow = new ProductDetailsFlow();
            return flow;
        }
    }

    public static ProductDetailsController getProductDetailsController() {
        return sInstance.getController();
    }

    public static void setProductDetailsController(ProductDetailsController productDetailsControllerr) {
        sInstance.setCustomController(productDetailsControllerr);
    }

    public static ProductDetailsManager getProductDetailsManager() {
        return sInstance.getManager();
    }

    public static void setProductDetailsManager(ProductDetailsManager productDetailsManager) {
        sInstance.setCustomManager(productDetailsManager);
    }

    public static ProductDetailsFlow getProductDetailsFlow() {
        return sInstance.getFlow();
    }

    /**
     * The parameter name does not change what is set: a product details flow.
     */
    public static void setProductDetailsFlow(ProductDetailsFlow cartFlow) {
        sInstance.setCustomFlow(cartFlow);
    }
}
