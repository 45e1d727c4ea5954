package com.yc.basis.entrance;

import android.app.Application;

/**
 * Entry of the base library: the app hands it its Application, whose context the library's helpers
 * use.
 */
public class MyApplication {

    public static Application context;

    public static void init(Application application) {
        // Must run before any helper reads context, which is null until then.
        context = application;
    }
}
