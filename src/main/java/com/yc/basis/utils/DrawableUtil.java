/*
 * Puts one drawable resource beside a TextView's text; each call passes 0 for the other sides, so
 * it clears them.
 */
package com.yc.basis.utils;

import android.widget.TextView;

public class DrawableUtil {

    public static void drawableLeft(TextView tv, int res) {
        tv.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    public static void drawableTop(TextView tv, int res) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
    }
}
