package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.checkout.ui.CheckoutAddressListAdapter;
import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * Makes the list adapters of the cart, order and logistics screens. The app installs its own
 * creator (a subclass) with setCartAdapterCreator to replace some of them.
 */
public class CartAdapterCreator implements ISDKAdapterCreator {

    private static CartAdapterCreator sInstance = new CartAdapterCreator();

    public static synchronized CartAdapterCreator getInstance() {
        return sInstance;
    }

    public static synchronized void setCartAdapterCreator(CartAdapterCreator creator) {
        sInstance = creator == null ? new CartAdapterCreator() : creator;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T createAdapter(Context context, SDKAdapterType type) {
        return (T) createDefaultAdapter(context, type);
    }

    /** The SDK's own adapter of the type, or null for a type it has none of. */
    public BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type) {
        switch (type) {
            case SDK_ADAPTER_TYPE_ORDER_ALL_LIST:
                return new OrderAllListAdapter(context);
            case SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST:
                return new OrderUnPaidListAdapter(context);
            case SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST:
                return new OrderUnReceiveListAdapter(context);
            case SDK_ADAPTER_TYPE_ORDER_PRODUCT:
                return new OrderProductAdapter(context);
            case SDK_ADAPTER_TYPE_LOGISTICS_LIST:
                return new LogisticsListAdapater(context);
            case SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST:
                return new CheckoutAddressListAdapter(context);
            default:
                return null;
        }
    }
}
