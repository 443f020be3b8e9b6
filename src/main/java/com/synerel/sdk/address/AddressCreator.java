/*
 * Keeps one instance of itself and exposes the address module's manager, controller and flow
 * through static getters that delegate to the SDKBaseCreator methods. The createDefault overrides
 * each build a new plain object.
 */
package com.synerel.sdk.address;

import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.control.AddressFlow;
import com.synerel.sdk.address.control.AddressManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * 地址 控制生成器: the address module's manager, controller and flow.
 */
public class AddressCreator extends SDKBaseCreator<AddressManager, AddressController, AddressFlow> {

    /**
     * This is created when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static AddressCreator sInstance = new AddressCreator();

    private AddressCreator() {
    }

    public static AddressController getAddressController() {
        return sInstance.getController();
    }

    public static AddressManager getAddressManager() {
        return sInstance.getManager();
    }

    public static AddressFlow getAddressFlow() {
        return sInstance.getFlow();
    }

    @Override
    protected AddressManager createDefaultManager() {
        return new AddressManager();
    }

    @Override
    protected AddressController createDefaultController() {
        return new AddressController();
    }

    @Override
    protected AddressFlow createDefaultFlow() {
        return new AddressFlow();
    }
}
