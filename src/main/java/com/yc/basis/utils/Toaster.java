package com.yc.basis.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yc.basis.entrance.MyApplication;

public class Toaster {

    /**
     * Safe from any thread: off the main thread the toast is posted to it.
     */
    public static void toast(String msg) {
        Runnable show = () -> Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
        // On the main thread the toast shows at once. From any other thread it shows only when the
        // posted runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }
}
