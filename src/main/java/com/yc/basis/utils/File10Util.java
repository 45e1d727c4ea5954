package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.http.BaseDownloadCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app live in folders of its external files directory.
 */
public class File10Util {

    /**
     * The folder named dir, made if it is missing.
     */
    public static String getBasePath(String dir) {
        File file = new File(MyApplication.context.getExternalFilesDir(null), dir);
        // mkdirs also returns false for an existing folder, so its result is not checked.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Reads the stream on the calling thread into dir/name and reports on the main thread, since
     * callers change views. The file appears whole or not at all: it is written under a temporary
     * name first.
     */
    public static void saveFile(String dir, String name, InputStream inputStream, BaseDownloadCallBack callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(getBasePath(dir), name);
        File part = null;
        // The stream is closed whatever happens; the caller hands it over.
        try (InputStream in = inputStream) {
            // The temporary file sits in the target's folder, so the rename stays within one file
            // system.
            part = File.createTempFile(name, ".part", file.getParentFile());
            try (OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // A failed rename counts as a failed save.
            if (!part.renameTo(file)) throw new IOException("rename " + part);
        } catch (IOException e) {
            // The partial file is removed. Any earlier file of that name is left as it was.
            if (part != null) part.delete();
            main.post(callBack::failed);
            return;
        }
        main.post(() -> callBack.success(file.getAbsolutePath()));
    }

    /**
     * Writes the bitmap as a PNG into dir/name and returns its path, or null when it can't be
     * written.
     */
    public static String saveBitmap(String dir, String name, Bitmap bitmap) {
        File file = new File(getBasePath(dir), name);
        // This writes in place and overwrites an existing file, unlike saveFile.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            MyLog.e("保存图片失败 " + e);
            return null;
        }
    }

    /**
     * Adds a copy of the image to the device's photo album.
     */
    public static void savePhotoAlbum(String path) {
        try {
            // The file's name becomes the album title. Only a missing file is caught and logged.
            MediaStore.Images.Media.insertImage(MyApplication.context.getContentResolver(), path, new File(path).getName(), null);
        } catch (FileNotFoundException e) {
            MyLog.e("相册保存失败 " + path);
        }
    }
}
