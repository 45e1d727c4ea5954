/*
 * Holds a fixed list of 20-float colour matrices, each four rows of five. In each row, the first
 * four columns weight red, green, blue and alpha, and the fifth adds an offset.
 */
package com.yc.photoframe.util;

import java.util.ArrayList;
import java.util.List;

public class ColorMatrixUtils {
    /**
     * Filled once by the static block, so each matrix's index is set by the order of the add
     * calls.
     */
    public static List<float[]> color=new ArrayList<>();

    static {
       // Every matrix here ends with the row 0,0,0,1,0, which leaves alpha unchanged.
       color.add(new float[]{1.7f, 0.1f, 0.1f, 0, -73.1f, 0, 1.7f, 0.1f, 0, -73.1f, 0, 0.1f, 1.6f,0, -73.1f, 0, 0, 0, 1, 0});

        // Every row reads only blue, minus one, so the three channels come out equal: blue 200
        // gives R=G=B=199.
        color.add(new float[]{0,0,1,0,-1,
                0,0,1,0,-1,
                0,0,1,0,-1,
                0,0,0,1,0});

        // The three rows are identical, giving grey: an input of (100,100,100) becomes
        // 0.8*100+40.8 = 120.8 on each channel.
        color.add(new float[]{0.2f, 0.5f, 0.1f, 0, 40.8f, 0.2f, 0.5f, 0.1f, 0, 40.8f, 0.2f, 0.5f, 0.1f,0, 40.8f, 0, 0, 0, 1, 0});

        color.add(new float[]{1.9f, -0.3f, -0.2f, 0, -87.0f, -0.2f, 1.7f, -0.1f, 0, -87.0f, -0.1f, -0.6f, 2.0f,0, -87.0f, 0, 0, 0, 1, 0});

        color.add(new float[]{4.8f ,-1,-0.1f,0,-388.4f,-0.5f,4.4f,-0.1f,0,-388.4f,-0.5f,-1,5.2f,0,-388.4f,0,0,0,1,0});

        color.add(new float[]{0.6f, 0.3f, 0.1f, 0, 73.3f, 0.2f, 0.7f, 0.1f, 0, 73.3f, 0.2f,0.3f, 0.4f,0, 73.3f, 0, 0, 0, 1, 0});

        // Diagonal-only rows just scale each channel with no offset: red times 1.2, green 0.9,
        // blue 0.8.
        color.add(new float[]{1.2f, 0,0, 0, 0,
                0,0.9f,0, 0, 0,
                0, 0, 0.8f,0, 0, 0, 0, 0, 1, 0});

        color.add(new float[]{0.9f, 0,0, 0, 0,
                0,1.1f,0, 0, 0,
                0, 0, 0.9f,0, 0,
                0, 0, 0, 1, 0});

        // Scales by 0.9 and then lifts by 63, so black input becomes 63 on each channel.
        color.add(new float[]{0.9f, 0,0, 0, 63,
                0,0.9f,0, 0, 63,
                0, 0, 0.9f,0, 63, 0, 0, 0, 1, 0});

        color.add(new float[]{0.9f, 0,0, 0, 64.9f,
                0,0.9f,0, 0, 64.9f,
                0, 0, 0.9f,0, 64.9f, 0, 0, 0, 1, 0});

        color.add(new float[]{2.1f, -1.4f, 0.6f, 0, -31.0f, -0.3f, 2.0f, -0.3f, 0, -31.0f, -1.1f, -0.2f, 2.6f,0, -31.0f, 0, 0, 0, 1, 0});

        color.add(new float[]{0.8f, 0.3f, 0.1f, 0, 46.5f, 0.1f, 0.9f, 0.0f, 0, 46.5f, 0.1f, 0.3f, 0.7f,0, 46.5f, 0, 0, 0, 1, 0});

        color.add(new float[]{1f, 0.0f, 0.0f, 0, -66.6f, 0, 1.1f, 0.0f, 0, -66.6f, 0, 0, 1.0f,0, -66.6f, 0, 0, 0, 1, 0});
}
}
