package com.yc.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.utils.File10Util;
import com.yc.photoframe.ui.EditPhotoActivity;
import com.yc.photoframe.ui.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoActivityTest {

    static String photo(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static EditPhotoActivity open(int position) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class)
                .putExtra("path", photo(300, 400)).putExtra("position", position);
        EditPhotoActivity activity = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    static void tapItem(EditPhotoActivity activity, int position) {
        RecyclerView rlv = activity.findViewById(R.id.rlv_edit_photo_lj);
        rlv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rlv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void fetchedFrameIsApplied() throws Exception {
        EditPhotoActivity activity = open(1);
        tapItem(activity, 1);
        ImageView left = activity.findViewById(R.id.iv_photo_view_left);
        Wait.until(() -> left.getVisibility() == View.VISIBLE);
        assertNotNull(left.getDrawable());
        assertTrue(new File(File10Util.getBasePath("image"), "bk_1_left_edge.png").exists());
    }

    @Test
    public void saveWritesPngAndOpensShare() throws Exception {
        EditPhotoActivity activity = open(0);
        activity.findViewById(R.id.tv_title_right).performClick();
        Wait.until(activity::isFinishing);
        File[] works = new File(File10Util.getBasePath("imageWorks")).listFiles();
        assertEquals(1, works.length);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(works[0].getAbsolutePath(), next.getStringExtra("photo"));
    }
}
