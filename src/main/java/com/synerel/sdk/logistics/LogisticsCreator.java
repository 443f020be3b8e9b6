package com.synerel.sdk.logistics;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.logistics.control.ILogisticsFlow;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.control.LogisticsFlow;
import com.synerel.sdk.logistics.control.LogisticsManager;

/**
 * 物流 控制生成器: the logistics module's manager, controller and flow, the app's own where it
 * installed one.
 */
public class LogisticsCreator extends SDKBaseCreator<LogisticsManager, LogisticsController, ILogisticsFlow> {

    private static LogisticsCreator sInstance = new LogisticsCreator();

    private LogisticsCreator() {
    }

    public static LogisticsController getLogisticsController() {
        return sInstance.getController();
    }

    public static void setLogisticsController(LogisticsController controller) {
        sInstance.setCustomController(controller);
    }

    public static LogisticsManager getLogisticsManager() {
        return sInstance.getManager();
    }

    public static void setLogisticsManager(LogisticsManager manager) {
        sInstance.setCustomManager(manager);
    }

    public static ILogisticsFlow getLogisticsFlow() {
        return sInstance.getFlow();
    }

    public static void setLogisticsFlow(ILogisticsFlow flow) {
        sInstance.setCustomFlow(flow);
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
        return new LogisticsFlow();
    }
}
