package com.yc.basis.http;

import android.content.Intent;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.ui.PhotoLookActivity;
import com.yc.basis.ui.TextActivity;

import java.util.ArrayList;

/**
 * Screens of the base library that any part of the app opens.
 */
public class BasisInfo {

    /**
     * A viewer of the images in list, opened at position.
     */
    public static void startPhotoLook(ArrayList<String> list, int position) {
        // PhotoLookActivity reads these under the same extra names.
        start(new Intent(MyApplication.context, PhotoLookActivity.class)
                .putStringArrayListExtra("list", list).putExtra("position", position));
    }

    /**
     * 用户协议
     */
    public static void startXY() {
        // "xy" true selects the agreement, which is also TextActivity's default.
        start(new Intent(MyApplication.context, TextActivity.class).putExtra("xy", true));
    }

    /**
     * 隐私政策
     */
    public static void startZC() {
        start(new Intent(MyApplication.context, TextActivity.class).putExtra("xy", false));
    }

    private static void start(Intent intent) {
        // The Application context is no activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        MyApplication.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
