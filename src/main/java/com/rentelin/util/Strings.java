package com.rentelin.util;

import java.util.Locale;

public class Strings {

    /**
     * Play time: "mm:ss", or "h:mm:ss" from one hour on. 83000 gives "01:23".
     */
    public static String millisToString(long millis) {
        long s = Math.abs(millis) / 1000;
        String sign = millis < 0 ? "-" : "";
        if (s >= 3600) {
            return String.format(Locale.US, "%s%d:%02d:%02d", sign, s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%s%02d:%02d", sign, s / 60, s % 60);
    }

    /**
     * True if the text holds an emoji or other symbol outside the Basic Multilingual Plane, or one
     * of the BMP symbol blocks emoji are drawn from.
     */
    public static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp)
                    || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || (cp >= 0xFE00 && cp <= 0xFE0F)
                    || cp == 0x200D || cp == 0x20E3) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
