/*
 * Holds the order module's single manager, controller and flow behind static getters and setters,
 * all routed through one private instance of the SDKBaseCreator base. The three createDefault
 * methods supply the module's own classes to that base. Other order code reaches these parts
 * through the static getters, including the Order entry, OrderFlow and the screens.
 */
package com.synerel.sdk.order;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.control.OrderFlow;
import com.synerel.sdk.order.control.OrderManager;

/**
 * The order module's creator: its manager (network and the order lists), controller (orders,
 * detail, cancel, pay) and flow (screens); the app may install its own of each.
 */
public class OrderCreator extends SDKBaseCreator<OrderManager, OrderController, OrderFlow> {

    private static final OrderCreator sInstance = new OrderCreator();

    /**
     * Private, so sInstance is the only OrderCreator, and every static accessor works on the same
     * stored parts.
     */
    private OrderCreator() {
    }

    public static OrderController getOrderController() {
        return sInstance.getController();
    }

    public static void setOrderController(OrderController controller) {
        sInstance.setCustomController(controller);
    }

    public static OrderManager getOrderManager() {
        return sInstance.getManager();
    }

    public static void setOrderManager(OrderManager manager) {
        sInstance.setCustomManager(manager);
    }

    public static OrderFlow getOrderFlow() {
        return sInstance.getFlow();
    }

    public static void setOrderFlow(OrderFlow flow) {
        sInstance.setCustomFlow(flow);
    }

    @Override
    protected OrderManager createDefaultManager() {
        return new OrderManager();
    }

    @Override
    protected OrderController createDefaultController() {
        return new OrderController();
    }

    @Override
    protected OrderFlow createDefaultFlow() {
        return new OrderFlow();
    }
}
