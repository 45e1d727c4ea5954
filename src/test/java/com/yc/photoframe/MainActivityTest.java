/*
 * Checks the home screen's routes. Each template button opens a photo dialog whose album choice
 * goes through the storage permission check to a one-photo picker, and whose camera choice starts
 * the system camera. Either result opens the editor with the photo's path and that template's
 * position. The drawer, works and banner taps are checked by the drawer state or screen they
 * reach.
 */
package com.yc.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.drawerlayout.widget.DrawerLayout;

import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.photoframe.dialog.PhotoDialog;
import com.yc.photoframe.ui.EditPhotoActivity;
import com.yc.photoframe.ui.MainActivity;
import com.yc.photoframe.ui.MyWorksActivity;
import com.yc.photoframe.ui.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Opens the launcher activity that the manifest names and taps a template button.
     */
    private MainActivity openAndTap(int template) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.yc.photoframe");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        activity.findViewById(template).performClick();
        // Each template button must open the photo dialog before any choice is made.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoDialog);
        return activity;
    }

    @Test
    public void albumPhotoOpensEditorOnTemplate() {
        // With both storage permissions granted, PermissionUtils.isPermission passes and the
        // picker starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = openAndTap(R.id.tv_main_kz);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_xc).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A min and max of 1 ask the picker for exactly one photo.
        assertEquals(1, picker.intent.getIntExtra("min", 0));
        assertEquals(1, picker.intent.getIntExtra("max", 0));

        // The picker answers with a one-path list under data; the editor must get that path and
        // position 2, tied to tv_main_kz.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("/sdcard/a.jpg"))));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", editor.getStringExtra("path"));
        assertEquals(2, editor.getIntExtra("position", -1));
    }

    @Test
    public void albumWithoutStoragePermissionStartsNothing() {
        MainActivity activity = openAndTap(R.id.tv_main_dp);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_xc).performClick();
        // Robolectric records the permission request as a started activity with this action.
        // Nothing started after it, so the picker was skipped.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // isPermission showed the reason toast and asked with code 1102, and the dialog was
        // dismissed anyway.
        assertEquals("该操作需要存储权限，用于获取本地图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1102, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cameraPhotoOpensEditor() {
        MainActivity activity = openAndTap(R.id.tv_main_lj);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_pz).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The 1003 code and the fileprovider authority come from SystemPhoto.goPhotoAlbum; no
        // permission is granted here, and the camera path still opens.
        assertEquals(1003, camera.requestCode);
        String output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString();
        assertTrue(output, output.startsWith("content://com.yc.photoframe.fileprovider/"));

        // The camera answers with no data, so the editor's path must be the file named in
        // EXTRA_OUTPUT, ending in the URI's last segment.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getStringExtra("path").endsWith(output.substring(output.lastIndexOf('/'))));
        // tv_main_lj maps to position 5.
        assertEquals(5, editor.getIntExtra("position", -1));
    }

    @Test
    public void drawerWorksAndBannerOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.dl_main);
        // A one-slot array lets the anonymous listener record the latest drawer state.
        int[] state = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        activity.findViewById(R.id.iv_main_wd).performClick();
        // Settling right after the tap shows the drawer started opening.
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
        activity.findViewById(R.id.tv_main_zp).performClick();
        assertEquals(MyWorksActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_main_banner).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
