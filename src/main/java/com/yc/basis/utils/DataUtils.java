/*
 * Small text, number and date helpers.
 */
package com.yc.basis.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    public static boolean isEmpty(String s) {
        // Blank text such as " " counts as empty.
        return s == null || s.trim().isEmpty();
    }

    /**
     * Text that is not a whole number gives 0.
     */
    public static int StrToInt(String s) {
        try {
            // Null and non-numbers both land in the catch: " 12 " gives 12, while "1.5" or null
            // gives 0.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String timeToData(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getYuan() {
        return "¥";
    }
}
