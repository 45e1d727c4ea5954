package com.yc.photoframe;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startFetchesEveryBundledAssetsSource() throws Exception {
        File image = Wait.seeded();
        for (String name : new String[]{"dp_3.png", "bk_4_left_edge.png", "bk_4_up_edge.png", "bk_4_right_edge.png",
                "bk_4_down_edge.png", "kz_1.png", "qt_2.png", "cj_3.png"}) {
            assertTrue(name, new File(image, name).length() > 0);
        }
    }
}
