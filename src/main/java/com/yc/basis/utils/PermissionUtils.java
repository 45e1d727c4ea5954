package com.yc.basis.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * True when every permission is granted; else it tells why (msg), asks for them with code and
     * answers false.
     */
    public static boolean isPermission(Activity activity, String msg, String[] permissions, int code) {
        // One missing permission is enough to show one toast and ask for the whole array again.
        // The answer arrives later in the activity's permission result, with code.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Toaster.toast(msg);
                ActivityCompat.requestPermissions(activity, permissions, code);
                return false;
            }
        }
        return true;
    }
}
