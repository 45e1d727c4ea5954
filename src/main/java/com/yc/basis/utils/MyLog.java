package com.yc.basis.utils;

import android.util.Log;

public class MyLog {
    private static final String TAG = "basis";
    /**
     * Starts on. Only close() changes it, and nothing turns it back on, so e and v then drop every
     * message.
     */
    private static boolean isLog = true;

    /**
     * Turns logging off for the rest of the process.
     */
    public static void close() {
        isLog = false;
    }

    public static void e(String msg) {
        if (isLog) Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (isLog) Log.v(TAG, msg);
    }
}
