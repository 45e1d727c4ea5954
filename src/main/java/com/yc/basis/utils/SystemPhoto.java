/*
 * Hands the system camera a content URI for a new JPEG, named by the current time under the
 * pictures base path, so the camera writes the shot straight into the app's file.
 */
package com.yc.basis.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class SystemPhoto {

    /**
     * Starts the camera for request 1003, writing to a new file through the FileProvider, and
     * returns that file's path.
     */
    public static String goPhotoAlbum(Activity activity) {
        File file = new File(File10Util.getBasePath(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus .fileprovider; it must match a provider the
        // manifest declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, 1003);
        } catch (ActivityNotFoundException e) {
            Toaster.toast("没有可用的相机");
        }
        return file.getAbsolutePath();
    }
}
