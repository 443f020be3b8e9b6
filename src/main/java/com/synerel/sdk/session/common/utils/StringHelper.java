package com.synerel.sdk.session.common.utils;

/**
 * Checks of what users type: blank text, a mainland mobile number, a name in Chinese characters.
 */
public class StringHelper {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 11 digits starting with 1. */
    public static boolean isCellphone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** Chinese characters only (a middle dot may join the parts of a name). */
    public static boolean isChinese(String s) {
        return s != null && s.matches("[\\u4e00-\\u9fa5]+([\\u00b7\\u2022][\\u4e00-\\u9fa5]+)*");
    }
}
