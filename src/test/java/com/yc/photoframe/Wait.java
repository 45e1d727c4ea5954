package com.yc.photoframe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yc.basis.utils.File10Util;

import java.io.File;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until work from other threads (downloads, saves) has landed.
 */
public class Wait {

    public static void until(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idle plus a 20 ms sleep, about 10 s, before giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more so that a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Waits for the app start's seeding: the source of every bundled asset (28 files) in image/,
     * none of them half written.
     */
    public static File seeded() throws InterruptedException {
        File image = new File(File10Util.getBasePath("image"));
        // list() counts .part files too, so 28 entries with no .part left means every file is
        // finished; a missing folder makes list() null.
        until(() -> image.list().length == 28 && image.list((dir, name) -> name.endsWith(".part")).length == 0);
        return image;
    }
}
