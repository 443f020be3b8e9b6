package com.jalsalia.flower.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

/**
 * Text helpers.
 */
public class StringHelper {

    /**
     * The text with the range [start, end) shown as a link to the URL, in the colour given.
     */
    public static CharSequence LinkString(String text, int start, int end, String url, int color) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
