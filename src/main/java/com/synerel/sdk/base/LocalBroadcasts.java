/*
 * Wraps the support library's LocalBroadcastManager around the application context, so any module
 * can send an intent or register a receiver without holding its own Context.
 */
package com.synerel.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-process broadcasts between the SDK's modules and the app's screens.
 */
public class LocalBroadcasts {

    /**
     * Looked up again on each call, and it relies on BaseApplication.onCreate having stored the
     * context first; before that the context passed here is null.
     */
    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
    }

    public static void sendLocalBroadcast(String action) {
        sendLocalBroadcast(new Intent(action));
    }

    public static void sendLocalBroadcast(Intent intent) {
        manager().sendBroadcast(intent);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager().registerReceiver(receiver, filter);
    }

    /**
     * Builds one filter holding all the given actions, so the receiver is registered once for any
     * of them.
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        registerLocalReceiver(receiver, filter);
    }

    /**
     * A null receiver is ignored.
     */
    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            manager().unregisterReceiver(receiver);
        }
    }
}
