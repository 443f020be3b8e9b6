package com.synerel.sdk.api;

import android.content.Intent;

import com.synerel.sdk.base.LocalBroadcasts;

/**
 * Tells the screens of a module that one of its calls is done, through a local broadcast named
 * after the action. A failure carries the status's code and message as extras.
 */
public class VipAPIActionUtil {

    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_MESSAGE = "message";

    public static void sendSuccessBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_SUCCESS, true);
        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    public static void sendFailedBroadcast(String action, VipAPIStatus status) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_SUCCESS, false);
        if (status != null) {
            intent.putExtra(EXTRA_CODE, status.getCode());
            intent.putExtra(EXTRA_MESSAGE, status.getMessage());
        }
        LocalBroadcasts.sendLocalBroadcast(intent);
    }
}
