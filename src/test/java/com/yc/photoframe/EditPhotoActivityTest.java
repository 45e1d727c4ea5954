/*
 * Drives the photo editor under Robolectric. Each test starts it on a generated 300x400 PNG and a
 * template position, taps rows of the item list (rlv_edit_photo_lj) or the tab list
 * (rlv_edit_photo_type), and checks views, files, dialogs and started activities. open runs the
 * main looper for 200 ms before returning, and tapItem and touch idle it after acting. Results
 * that come from a fetch or load are checked through Wait.until. Membership comes from
 * VipActivityTest.signIn.
 */
package com.yc.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.File10Util;
import com.yc.photoframe.dialog.LoginDialog;
import com.yc.photoframe.ui.EditPhotoActivity;
import com.yc.photoframe.ui.ShareActivity;
import com.yc.photoframe.ui.VipActivity;
import com.yc.photoframe.widget.EditView;
import com.yc.photoframe.widget.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Native graphics give bitmaps real pixels, which the PNG written by photo and the getPixel check
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoActivityTest {

    /**
     * Always the same cache file, so each call overwrites the previous photo with one solid opaque
     * colour.
     */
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
        // Lets work that the activity posts during setup, delayed up to 200 ms, run before the
        // test taps anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    static void tapItem(EditPhotoActivity activity, int position) {
        RecyclerView rlv = activity.findViewById(R.id.rlv_edit_photo_lj);
        // A RecyclerView only has view holders for laid-out rows, so the row is scrolled into view
        // and the looper idled for the layout pass before the lookup; otherwise
        // findViewHolderForAdapterPosition can return null.
        rlv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rlv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void fetchedFrameIsApplied() throws Exception {
        EditPhotoActivity activity = open(1);
        tapItem(activity, 1);
        ImageView left = activity.findViewById(R.id.iv_photo_view_left);
        // The frame shows only after it is fetched, so the check waits; the fetch leaves
        // bk_1_left_edge.png in the image folder.
        Wait.until(() -> left.getVisibility() == View.VISIBLE);
        assertNotNull(left.getDrawable());
        assertTrue(new File(File10Util.getBasePath("image"), "bk_1_left_edge.png").exists());
    }

    @Test
    public void saveWritesPngAndOpensShare() throws Exception {
        EditPhotoActivity activity = open(0);
        // tv_title_right is the title bar's right text, the save action here; the activity
        // finishes once saving is done.
        activity.findViewById(R.id.tv_title_right).performClick();
        Wait.until(activity::isFinishing);
        File[] works = new File(File10Util.getBasePath("imageWorks")).listFiles();
        // Exactly one work file is expected, and that same file must reach the share screen and be
        // inserted into the media store by name.
        assertEquals(1, works.length);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(works[0].getAbsolutePath(), next.getStringExtra("photo"));
        ContentValues album = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(works[0].getName(), album.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void frameListKeepsTwoFreeFramesFirst() throws Exception {
        EditPhotoActivity activity = open(1);
        RecyclerView rlv = activity.findViewById(R.id.rlv_edit_photo_lj);
        for (int position = 1; position <= 4; position++) {
            View badge = rlv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_edit_photo_item_vip);
            // position > 2 is the expected badge state: rows 1 and 2 show none, and rows 3 and 4
            // show it.
            assertEquals("position " + position, position > 2, badge.getVisibility() == View.VISIBLE);
        }
        tapItem(activity, 2);
        ImageView left = activity.findViewById(R.id.iv_photo_view_left);
        Wait.until(() -> left.getVisibility() == View.VISIBLE);
        // The left frame piece's first pixel must be the free frame's own colour, showing that row
        // 2's image was applied.
        assertEquals(0xFF2C3E50, ((BitmapDrawable) left.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void vipItemsAskToSignInThenToJoin() throws Exception {
        EditPhotoActivity activity = open(1);
        tapItem(activity, 3);
        // Signed out, a member-only row asks for sign-in first.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        // Signed in with an empty plan id, isVip fails, so the join dialog comes up, its OK opens
        // VipActivity, and no frame is applied.
        VipActivityTest.signIn("", 0);
        tapItem(activity, 3);
        Dialog join = ShadowDialog.getLatestDialog();
        assertTrue(join instanceof CommonDialog);
        join.findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_photo_view_left).getVisibility());

        // Plan id 1 with time 1000 counts as a plan without end in SPUtils.isVip, so the row now
        // applies.
        VipActivityTest.signIn("1", 1000);
        tapItem(activity, 3);
        Wait.until(() -> activity.findViewById(R.id.iv_photo_view_left).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedFetchSaysSoAndEditorStaysUsable() throws Exception {
        // Emptying the seeded folder forces the tap to fetch instead of reading a stored file.
        for (File file : Wait.seeded().listFiles()) assertTrue(file.delete());
        EditPhotoActivity activity = open(3);
        String host = System.getProperty("asset.host");
        // The fetch is pointed at port 1 on the local host; the finally block restores the host
        // even when the wait fails.
        System.setProperty("asset.host", "http://127.0.0.1:1");
        try {
            tapItem(activity, 1);
            Wait.until(() -> "下载图片失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("asset.host", host);
        }
        // One child in the content view means the loading layer shown during the fetch was
        // removed.
        assertEquals("loading layer gone", 1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        tapItem(activity, 2);
        // A later tap still sets a bitmap background, so the failure left the editor usable.
        Wait.until(() -> activity.findViewById(R.id.photo_view).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void filtersStickersTextAndBackWorkWithoutDownloads() throws Exception {
        EditPhotoActivity activity = open(5);
        ImageView icon = activity.findViewById(R.id.iv_photo_view_icon);
        tapItem(activity, 2);
        assertNotNull(icon.getColorFilter());
        tapItem(activity, 0);
        assertNull(icon.getColorFilter());

        tapTab(activity, 6);
        tapItem(activity, 0);
        tapTab(activity, 7);
        PhotoView photoView = activity.findViewById(R.id.photo_view);
        // After row 0 of tab 6 and a tap on tab 7, the photo view holds four children; the third
        // is an editable item with a delete button.
        assertEquals(4, photoView.getChildCount());
        EditView sticker = (EditView) photoView.getChildAt(2);
        sticker.findViewById(R.id.edit_delete).performClick();
        assertEquals(3, photoView.getChildCount());

        // Back first asks for confirmation; only the dialog's OK finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    static void tapTab(EditPhotoActivity activity, int position) {
        RecyclerView types = activity.findViewById(R.id.rlv_edit_photo_type);
        types.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void touch(View view, int action, float x, float y) {
        // Both times are now, and the point is in the view's own coordinates. Idling afterwards
        // lets work posted by the touch run before the next step.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stickerDraggedToTheTopStillResizes() throws Exception {
        EditPhotoActivity activity = open(6);
        tapItem(activity, 0);
        shadowOf(Looper.getMainLooper()).idle();
        PhotoView photoView = activity.findViewById(R.id.photo_view);
        EditView sticker = (EditView) photoView.getChildAt(2);
        touch(sticker, MotionEvent.ACTION_DOWN, 30, 20);
        // Dragging 1000 px above the view must leave its top clamped at 0 within the photo view.
        touch(sticker, MotionEvent.ACTION_MOVE, 30, -1000);
        touch(sticker, MotionEvent.ACTION_UP, 30, -1000);
        assertEquals(0, sticker.getTop());
        // The touch lands 3 px in from the bottom-right corner. Moving 20 px right must widen the
        // item from 110 dp to that width in pixels plus 20.
        float x = sticker.getWidth() - 3, y = sticker.getHeight() - 3;
        touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        touch(sticker, MotionEvent.ACTION_MOVE, x + 20, y + 10);
        assertEquals(DeviceUtils.dip2px(110) + 20, sticker.getWidth());
    }

    @Test
    public void screenshotKeepsWallUnderFrameAndPosterWithoutWall() throws Exception {
        EditPhotoActivity activity = open(3);
        PhotoView photoView = activity.findViewById(R.id.photo_view);
        tapItem(activity, 1);
        Wait.until(() -> photoView.getBackground() instanceof BitmapDrawable);
        tapTab(activity, 1);
        tapItem(activity, 1);
        Wait.until(() -> activity.findViewById(R.id.iv_photo_view_left).getVisibility() == View.VISIBLE);
        // A screenshot as wide as the photo view means the wall under the frame is kept.
        assertEquals("wall kept", photoView.getWidth(), photoView.getScreenshot().getWidth());

        tapTab(activity, 0);
        tapItem(activity, 1);
        // Tapping row 1 of tab 0 again swaps the bitmap for a colour background; the poster from
        // tab 3 must still give a full-width screenshot.
        Wait.until(() -> photoView.getBackground() instanceof ColorDrawable);
        tapTab(activity, 3);
        tapItem(activity, 0);
        assertEquals("poster kept", photoView.getWidth(), photoView.getScreenshot().getWidth());
    }

    @Test
    public void paperShowsWithoutFrameAndAfterFrameRemoved() throws Exception {
        EditPhotoActivity activity = open(2);
        ImageView icon = activity.findViewById(R.id.iv_photo_view_icon);
        tapItem(activity, 1);
        Wait.until(() -> icon.getBackground() != null);
        assertEquals(DeviceUtils.dip2px(5), icon.getPaddingLeft());
        tapTab(activity, 1);
        tapItem(activity, 1);
        Wait.until(() -> activity.findViewById(R.id.iv_photo_view_left).getVisibility() == View.VISIBLE);
        tapItem(activity, 0);
        // Row 0 of the frame tab, after a frame was shown, must leave the 5 dp paper padding in
        // place.
        assertEquals(DeviceUtils.dip2px(5), icon.getPaddingLeft());
    }
}
