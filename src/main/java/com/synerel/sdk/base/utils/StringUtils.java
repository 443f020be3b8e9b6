package com.synerel.sdk.base.utils;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Empty, or a number that is zero ("0", "0.00").
     */
    public static boolean isEmptyOrZero(String s) {
        return isEmpty(s) || NumberUtils.getDouble(s) == 0;
    }
}
