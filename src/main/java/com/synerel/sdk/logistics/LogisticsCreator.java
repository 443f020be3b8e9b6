/*
 * The logistics module's single creator. The static getters return the controller and the flow,
 * building each default the first time it is asked for. The flow is typed by the ILogisticsFlow
 * interface, with LogisticsFlow as its default. The manager is built only when the inherited
 * getManager is called on the private instance.
 */
package com.synerel.sdk.logistics;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.logistics.control.ILogisticsFlow;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.control.LogisticsFlow;
import com.synerel.sdk.logistics.control.LogisticsManager;

/**
 * 物流 控制生成器: the logistics module's manager, controller and flow.
 */
public class LogisticsCreator extends SDKBaseCreator<LogisticsManager, LogisticsController, ILogisticsFlow> {

    /**
     * Built at class load; the constructor is private, so no other instance is made.
     */
    private static LogisticsCreator sInstance = new LogisticsCreator();

    private LogisticsCreator() {
    }

    public static LogisticsController getLogisticsController() {
        return sInstance.getController();
    }

    public static ILogisticsFlow getLogisticsFlow() {
        return sInstance.getFlow();
    }

    @Override
    protected LogisticsManager createDefaultManager() {
        return new LogisticsManager();
    }

    @Override
    protected LogisticsController createDefaultController() {
        return new LogisticsController();
    }

    @Override
    protected ILogisticsFlow createDefaultFlow() {
        // The default is the concrete LogisticsFlow; setCustomFlow can put any ILogisticsFlow in
        // its place.
        return new LogisticsFlow();
    }
}
