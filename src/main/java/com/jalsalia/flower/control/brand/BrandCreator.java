/*
 * Keeps a single BrandCreator in a static field and exposes its controller, manager and flow
 * through static getters that defer to SDKBaseCreator. The overridden createDefault factories
 * supply plain new BrandController, BrandManager and BrandFlow instances, each built under the
 * class lock.
 */
package com.jalsalia.flower.control.brand;

import com.synerel.sdk.custom.SDKBaseCreator;

public class BrandCreator extends
        SDKBaseCreator<BrandManager, BrandController, BrandFlow> {

    /**
     * Created eagerly when the class loads, so the static getters never see it null.
     */
    private static BrandCreator sInstance = new BrandCreator();

    public static BrandController getBrandController() {
        return sInstance.getController();
    }

    public static BrandManager getBrandManager() {
        return sInstance.getManager();
    }

    public static BrandFlow getBrandFlow() {
        return sInstance.getFlow();
    }

    @Override
    protected BrandController createDefaultController() {
        synchronized (BrandCreator.class) {
            BrandController userController = new BrandController();

            return userController;
        }

    }

    @Override
    protected BrandManager createDefaultManager() {
        synchronized (BrandCreator.class) {
            BrandManager userManager = new BrandManager();

            return userManager;
        }

    }

    @Override
    protected BrandFlow createDefaultFlow() {
        synchronized (BrandCreator.class) {
            return new BrandFlow();
        }
    }
}
