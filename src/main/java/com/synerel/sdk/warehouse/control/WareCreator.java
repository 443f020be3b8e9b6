/*
 * Holds the single creator of the warehouse module, whose static getters hand out its controller
 * and manager through SDKBaseCreator. The createDefault methods supply new WareManager,
 * WareController and WareFlow instances when asked.
 */
package com.synerel.sdk.warehouse.control;

import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * 仓库 控制生成器: the warehouse module's manager (network), controller (table, choice, location) and flow.
 */
public class WareCreator extends SDKBaseCreator<WareManager, WareController, WareFlow> {

    /**
     * Created when the class loads and never reassigned, so the static getters always have an
     * instance.
     */
    private static WareCreator sInstance = new WareCreator();

    /**
     * Private, so sInstance stays the only creator.
     */
    private WareCreator() {
    }

    public static WareController getWareController() {
        return sInstance.getController();
    }

    public static WareManager getWareManager() {
        return sInstance.getManager();
    }

    @Override
    protected WareManager createDefaultManager() {
        synchronized (WareCreator.class) {
            return new WareManager();
        }
    }

    @Override
    protected WareController createDefaultController() {
        synchronized (WareCreator.class) {
            return new WareController();
        }
    }

    @Override
    protected WareFlow createDefaultFlow() {
        synchronized (WareCreator.class) {
            return new WareFlow();
        }
    }
}
