package com.synerel.sdk.custom;

/**
 * The search module's custom adapter creator: none is installed, so its own adapters serve.
 */
public class SDKAdapterFactory {

    private static ISDKAdapterCreator sSearchAdapterCreator;

    public static synchronized ISDKAdapterCreator getSearchAdapterCreator() {
        return sSearchAdapterCreator;
    }
}
