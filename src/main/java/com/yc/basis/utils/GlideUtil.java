/*
 * Wraps Glide image loads into an ImageView, each request started from the view's own context.
 * Plain and rounded loads share one placeholder and error pair, while avatar loads use a circle
 * crop with their own default image.
 */
package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.yc.photoframe.R;

public class GlideUtil {

    /**
     * Built once and shared by loadImage and filletPhoto; zwt shows while loading and error_img on
     * failure.
     */
    private static final RequestOptions options = RequestOptions.errorOf(R.drawable.error_img).placeholder(R.drawable.zwt);

    public static void loadImage(String photo, ImageView iv) {
        Glide.with(iv.getContext()).load(photo).apply(options).into(iv);
    }

    public static void userPhoto(String photo, ImageView iv) {
        Glide.with(iv.getContext()).load(photo)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.user_default).error(R.drawable.user_default)).into(iv);
    }

    /**
     * Crops to the view and rounds the corners by radius dp.
     */
    public static void filletPhoto(String photo, ImageView iv, int radius) {
        // CenterCrop runs first, so the corners are cut on the already-cropped image.
        Glide.with(iv.getContext()).load(photo).apply(options)
                .transform(new CenterCrop(), new RoundedCorners(DeviceUtils.dip2px(radius))).into(iv);
    }
}
