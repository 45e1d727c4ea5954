/*
 * Checks the folder that Wait.seeded returns: eight named images must be present and non-empty.
 * Fetching a name the server lacks must end in the error callback without adding a file.
 */
package com.yc.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yc.basis.http.BaseHttpListener;
import com.yc.photoframe.util.PhotoUtils;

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

    @Test
    public void assetTheServerLacksEndsInErrorAndLeavesNoFile() throws Exception {
        File image = Wait.seeded();
        // The callbacks write into a one-slot array, and Wait.until watches for either answer.
        String[] answer = {null};
        PhotoUtils.getFrame("missing.png", new BaseHttpListener() {
            @Override
            public void success(Object object) {
                answer[0] = "success";
            }

            @Override
            public void error(String msg) {
                answer[0] = "error";
            }
        });
        Wait.until(() -> answer[0] != null);
        assertEquals("error", answer[0]);
        // The entry count must stay at 28; a file left behind by the failed fetch would raise it.
        assertEquals(28, image.list().length);
    }
}
