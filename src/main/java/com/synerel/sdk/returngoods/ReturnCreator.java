/*
 * Gives the return module one static access point to a single manager, controller and flow. A
 * caller may swap any of these for a custom object. Each getter and setter delegates to a private
 * instance of the SDKBaseCreator base class. The three createDefault overrides supply the stock
 * ReturnManager, ReturnController and ReturnFlow to that base class.
 */
package com.synerel.sdk.returngoods;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.returngoods.control.IReturnFlow;
import com.synerel.sdk.returngoods.control.ReturnController;
import com.synerel.sdk.returngoods.control.ReturnFlow;
import com.synerel.sdk.returngoods.control.ReturnManager;

/**
 * 退货 控制生成器
 */
public class ReturnCreator extends SDKBaseCreator<ReturnManager, ReturnController, IReturnFlow> {

    /**
     * The only instance, built eagerly when the class loads. The private constructor stops other
     * code from creating more.
     */
    private static ReturnCreator sInstance = new ReturnCreator();

    private ReturnCreator() {
    }

    public static ReturnController getReturnController() {
        return sInstance.getController();
    }

    public static void setReturnController(ReturnController returnController) {
        sInstance.setCustomController(returnController);
    }

    public static ReturnManager getReturnManager() {
        return sInstance.getManager();
    }

    public static void setReturnManager(ReturnManager returnManager) {
        sInstance.setCustomManager(returnManager);
    }

    public static IReturnFlow getReturnFlow() {return sInstance.getFlow();}

    /**
     * Takes only the concrete ReturnFlow, while getReturnFlow returns the IReturnFlow interface,
     * so no other IReturnFlow implementation can be set through this method.
     */
    public static void setReturnFlow(ReturnFlow returnFlow) {sInstance.setCustomFlow(returnFlow);}

    @Override
    protected ReturnManager createDefaultManager() {
        synchronized (ReturnCreator.class) {
            return new ReturnManager();
        }
    }

    @Override
    protected ReturnController createDefaultController() {
        synchronized (ReturnCreator.class) {
            return new ReturnController();
        }
    }

    @Override
    protected IReturnFlow createDefaultFlow() {
        synchronized (ReturnCreator.class) {
            return new ReturnFlow();
        }
    }
}
