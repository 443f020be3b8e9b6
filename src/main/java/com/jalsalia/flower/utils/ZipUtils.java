/*
 * Turns a string into gzip-compressed UTF-8 bytes encoded as Base64 without line breaks, and
 * reverses this. Null maps to null in both directions.
 */
package com.jalsalia.flower.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Packs a string into storable text (gzip, then Base64) and back; unzip(zip(s)) is s.
 */
public class ZipUtils {

    public static String zip(String s) {
        if (s == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the gzip stream at the end of this block writes its trailer, which must happen
        // before the bytes are read at 618.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(s.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The stream writes only to memory, so any IOException is rethrown unchecked rather
            // than returned as a result.
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static String unzip(String s) {
        if (s == null) {
            return null;
        }
        // Invalid Base64 throws IllegalArgumentException and data that is not gzip throws
        // IOException. Both return null, so null also means the input could not be decoded.
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = gzip.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
