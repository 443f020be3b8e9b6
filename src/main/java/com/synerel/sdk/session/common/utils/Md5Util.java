/*
 * Hashes the bytes with MD5 and returns the 16-byte digest as 32 lower-case hex characters.
 */
package com.synerel.sdk.session.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of bytes as lower-case hex: how passwords travel to the server.
 */
public class Md5Util {

    public static String makeMd5Sum(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255, so -1 prints "ff"; %02x
                // keeps the leading zero, so 10 prints "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 must exist on every Java platform, so this is not expected; rethrowing unchecked
            // spares callers a catch.
            throw new IllegalStateException(e);
        }
    }
}
