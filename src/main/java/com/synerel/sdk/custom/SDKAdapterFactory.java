package com.synerel.sdk.custom;

/**
 * The adapter creators the app installed for the SDK's modules (none by default).
 */
public class SDKAdapterFactory {

    private static ISDKAdapterCreator sSearchAdapterCreator;

    public static synchronized ISDKAdapterCreator getSearchAdapterCreator() {
        return sSearchAdapterCreator;
    }

    public static synchronized void setSearchAdapterCreator(ISDKAdapterCreator creator) {
        sSearchAdapterCreator = creator;
    }
}
