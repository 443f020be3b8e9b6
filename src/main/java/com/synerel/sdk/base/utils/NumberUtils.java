/*
 * Parses numbers leniently, giving a default (0 unless one is passed) instead of throwing on null
 * or malformed text.
 */
package com.synerel.sdk.base.utils;

/**
 * Numbers from strings that may be empty or malformed.
 */
public class NumberUtils {

    public static int getInt(String s) {
        return getInt(s, 0);
    }

    public static int getInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // Falls back to a decimal parse and truncates toward zero, so " 3.9 " gives 3 and
            // "-2.5" gives -2.
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static double getDouble(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
