/*
 * Holds one static creator and exposes its manager, controller and flow through static getters.
 * setAdevertiseManager passes a replacement manager to SDKBaseCreator.setCustomManager. The three
 * createDefault overrides supply the SDK's own classes, each built inside a lock on the class
 * object.
 */
package com.synerel.sdk.advertise;

import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.control.AdvertiseFlow;
import com.synerel.sdk.advertise.control.AdvertiseManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * 广告 控制生成器: the ad module's manager (the ad request), controller and flow (an ad's tap). The
 * app installs its own manager (HXAdvertiseManager) with setAdevertiseManager.
 */
public class AdvertiseCreator extends SDKBaseCreator<AdvertiseManager, AdvertiseController, AdvertiseFlow> {

    /**
     * Created once, when the class loads, so every static getter has an instance to delegate to.
     */
    private static AdvertiseCreator sInstance = new AdvertiseCreator();

    private AdvertiseCreator() {
    }

    public static AdvertiseController getAdevertiseController() {
        return sInstance.getController();
    }

    public static AdvertiseManager getAdevertiseManager() {
        return sInstance.getManager();
    }

    public static void setAdevertiseManager(AdvertiseManager manager) {
        sInstance.setCustomManager(manager);
    }

    public static AdvertiseFlow getAdevertiseFlow() {
        return sInstance.getFlow();
    }

    @Override
    protected AdvertiseManager createDefaultManager() {
        synchronized (AdvertiseCreator.class) {
            return new AdvertiseManager();
        }
    }

    @Override
    protected AdvertiseController createDefaultController() {
        synchronized (AdvertiseCreator.class) {
            return new AdvertiseController();
        }
    }

    @Override
    protected AdvertiseFlow createDefaultFlow() {
        synchronized (AdvertiseCreator.class) {
            return new AdvertiseFlow();
        }
    }
}
