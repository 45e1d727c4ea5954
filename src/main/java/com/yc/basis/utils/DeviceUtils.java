/*
 * Converts dp to pixels with the system density, rounded to nearest: 10 dp at density 2.75 is 27.5
 * + 0.5, so 28 px.
 */
package com.yc.basis.utils;

import android.content.res.Resources;

public class DeviceUtils {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
