package com.synerel.sdk.api;

/**
 * Which answer codes of the API mean success.
 */
public class ManagerConfig {

    public static final int API_SUCCESS_CODE = 200;

    public boolean isAPISuccessCode(int code) {
        return code == API_SUCCESS_CODE;
    }
}
