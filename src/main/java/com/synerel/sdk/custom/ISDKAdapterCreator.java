package com.synerel.sdk.custom;

import android.content.Context;

/**
 * Makes the list adapter of an SDK screen; the app supplies its own to replace the SDK's.
 */
public interface ISDKAdapterCreator {

    enum SDKAdapterType {
        SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST,
        SDK_ADAPTER_TYPE_LOGISTICS_LIST,
        SDK_ADAPTER_TYPE_ORDER_ALL_LIST,
        SDK_ADAPTER_TYPE_ORDER_PRODUCT,
        SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST,
        SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST,
        SDK_ADAPTER_TYPE_SEARCH_RECOMMEND_LIST,
        SDK_ADAPTER_TYPE_SEARCH_RESULT_LIST,
        SDK_ADAPTER_TYPE_SEARCH_TIP_LIST
    }

    <T> T createAdapter(Context context, SDKAdapterType type);
}
