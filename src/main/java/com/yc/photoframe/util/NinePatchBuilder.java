package com.yc.photoframe.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Makes a NinePatchDrawable of a plain bitmap whose stretchable area is the whole bitmap, so it
 * stretches evenly to any size.
 */
public class NinePatchBuilder {
    private final Resources resources;
    private final Bitmap bitmap;

    public NinePatchBuilder(Resources resources, Bitmap bitmap) {
        this.resources = resources;
        this.bitmap = bitmap;
    }

    public NinePatchDrawable build() {
        // The empty Rect gives the drawable zero padding on every side.
        return new NinePatchDrawable(resources, bitmap, chunk(bitmap.getWidth(), bitmap.getHeight()), new Rect(), null);
    }

    /**
     * The serialized nine-patch chunk: a 32-byte header (flag, two x divs, two y divs, nine
     * colours, then offsets and padding that stay 0), the divs, and the colours (1, no colour).
     */
    private static byte[] chunk(int width, int height) {
        // 32 + 4 × 4 + 9 × 4 = 84 bytes, written in native byte order as the platform reads the
        // chunk.
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * 4 + 9 * 4).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1).put((byte) 2).put((byte) 2).put((byte) 9);
        for (int i = 0; i < 7; i++) buffer.putInt(0);
        // For a 300×400 bitmap the x divs are 0 and 300 and the y divs 0 and 400, so one stretch
        // region covers the whole image.
        buffer.putInt(0).putInt(width).putInt(0).putInt(height);
        for (int i = 0; i < 9; i++) buffer.putInt(1);
        return buffer.array();
    }
}
