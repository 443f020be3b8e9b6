package com.jalsalia.flower.utils;

/**
 * Finds emoji in text (characters outside the basic plane, and the symbol blocks emoji use).
 */
public class EmojiFilter {

    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        return cp > 0xFFFF
                || (cp >= 0x2600 && cp <= 0x27BF)   // miscellaneous symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF)   // technical symbols
                || (cp >= 0x2B00 && cp <= 0x2BFF)   // arrows and stars
                || cp == 0xFE0F || cp == 0x200D;    // emoji presentation, joiner
    }
}
