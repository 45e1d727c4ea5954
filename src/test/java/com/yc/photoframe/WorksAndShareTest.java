/*
 * Exercises the works gallery, the share screen and the photo picker under Robolectric. Works
 * tests create empty files in the imageWorks folder and then check list order, the viewer intent,
 * select-then-delete mode and the FileProvider content URI. Picker tests register Images under the
 * "media" authority, so SelectPhotoActivity lists two fixed paths. They then check the picker's
 * max and min rules and its result intent.
 */
package com.yc.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.ui.PhotoLookActivity;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.File10Util;
import com.yc.photoframe.ui.MyWorksActivity;
import com.yc.photoframe.ui.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WorksAndShareTest {

    @Test
    public void myWorksListsNewestFirstOpensViewerAndDeletes() throws Exception {
        File dir = new File(File10Util.getBasePath("imageWorks"));
        // newer is created first, so the asserted order follows the larger number in the file
        // name, not the creation order.
        File older = new File(dir, "1700000000000.png"), newer = new File(dir, "1800000000000.png");
        assertTrue(newer.createNewFile() && older.createNewFile());
        MyWorksActivity activity = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        GridView gv = activity.findViewById(R.id.gv_two);
        // The adapter items are absolute path strings.
        assertEquals(newer.getAbsolutePath(), gv.getItemAtPosition(0));

        gv.performItemClick(null, 1, 1);
        Intent look = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoLookActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), look.getStringArrayListExtra("list"));
        PhotoLookActivity viewer = Robolectric.buildActivity(PhotoLookActivity.class, look).setup().get();
        RecyclerView pages = viewer.findViewById(R.id.rlv_photo_look);
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());

        TextView right = activity.findViewById(R.id.tv_title_right);
        assertEquals("选择", right.getText().toString());
        // The first click turns on selection mode, the grid click marks older, and the second
        // click deletes the marked files and leaves the mode.
        right.performClick();
        assertEquals("删除", right.getText().toString());
        gv.performItemClick(null, 1, 1);
        right.performClick();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        // The list goes from 2 entries to 1 after older is deleted.
        assertEquals(1, gv.getCount());
        assertEquals("选择", right.getText().toString());
    }

    @Test
    public void emptyWorksShowEmptyState() {
        MyWorksActivity activity = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_two)).getCount());
        // Child 0 of the content frame is the layout, and child 1 is the empty-state view holding
        // the text.
        assertEquals("暂无数据", ((TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1)).getText().toString());
    }

    @Test
    public void shareSendsImageThroughFileProvider() throws Exception {
        File image = new File(File10Util.getBasePath("imageWorks"), "1.png");
        assertTrue(image.createNewFile());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("photo", image.getAbsolutePath());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // FileProvider builds this from the provider authority, the name of the configured root
        // that contains the file, and the file's path under that root.
        assertEquals("content://com.yc.photoframe.fileprovider/files/imageWorks/1.png", uri.toString());
    }

    /**
     * The device's images as MediaStore answers them, newest first.
     */
    public static class Images extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes whatever projection the picker asks for, but each row has one
            // value, so MatrixCursor.addRow throws IllegalArgumentException unless exactly one
            // column is requested. Selection, arguments and sort order are ignored: the rows are
            // always new.jpg, then old.jpg.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/new.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/old.jpg"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private SelectPhotoActivity picker(int min, int max) {
        // "media" is MediaStore's authority, so the picker's MediaStore queries reach Images.
        Robolectric.buildContentProvider(Images.class).create("media");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPhotoActivity.class).putExtra("min", min).putExtra("max", max);
        return Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
    }

    @Test
    public void pickerKeepsWithinMaxAndReturnsChoice() {
        // Position 1 (old.jpg) fills the single slot. The click on position 0 is refused with the
        // max toast, so old.jpg alone is returned.
        SelectPhotoActivity activity = picker(1, 1);
        GridView gv = activity.findViewById(R.id.gv_select_photo);
        gv.performItemClick(null, 1, 1);
        gv.performItemClick(null, 0, 0);
        assertEquals("最多选择1张", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_title_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/old.jpg"), shadowOf(activity).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void pickerNeedsMinBeforeConfirming() {
        // With min 2, a single selection makes confirming show a toast, and the activity stays
        // open.
        SelectPhotoActivity activity = picker(2, 2);
        ((GridView) activity.findViewById(R.id.gv_select_photo)).performItemClick(null, 0, 0);
        activity.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请至少选择2张", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
