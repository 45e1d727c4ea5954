/*
 * Saves a bitmap as "<millis>.png" under "imageWorks", adds that path to the photo album, and
 * returns it.
 */
package com.yc.photoframe.util;

import android.graphics.Bitmap;

import com.yc.basis.utils.File10Util;

public class SaveUtils {

    public static String saveBitmap(Bitmap bitmap){
        String s = File10Util.saveBitmap("imageWorks", System.currentTimeMillis() + ".png", bitmap);
        File10Util.savePhotoAlbum(s);
        return s;
    }
}
