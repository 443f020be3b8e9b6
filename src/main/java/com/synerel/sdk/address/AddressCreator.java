package com.synerel.sdk.address;

import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.control.AddressFlow;
import com.synerel.sdk.address.control.AddressManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * 地址 控制生成器: the address module's manager, controller and flow, the app's own where it
 * installed one.
 */
public class AddressCreator extends SDKBaseCreator<AddressManager, AddressController, AddressFlow> {

    private static AddressCreator sInstance = new AddressCreator();

    private AddressCreator() {
    }

    public static AddressController getAddressController() {
        return sInstance.getController();
    }

    public static void setAddressController(AddressController controller) {
        sInstance.setCustomController(controller);
    }

    public static AddressManager getAddressManager() {
        return sInstance.getManager();
    }

    public static void setAddressManager(AddressManager manager) {
        sInstance.setCustomManager(manager);
    }

    public static AddressFlow getAddressFlow() {
        return sInstance.getFlow();
    }

    public static void setAddressFlow(AddressFlow flow) {
        sInstance.setCustomFlow(flow);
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
