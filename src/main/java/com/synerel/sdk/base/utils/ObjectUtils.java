/*
 * Compares two references without failing on null: both null counts as equal, otherwise
 * a.equals(b) decides.
 */
package com.synerel.sdk.base.utils;

/**
 * Null-safe equality.
 */
public class ObjectUtils {

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
