/*
 * Runs the photo editor: the photo named by the "path" extra is shown in a PhotoView, and a row of
 * tabs picks which list of options (posters, frames, paper, wall, scene, filter, sticker) fills
 * the lower list. initView builds dialogs, views and tabs. initData loads each tab's option list
 * from assets into mapList, wires option clicks that download or apply an effect on photoView, and
 * loads the photo after a delay. Text and sticker overlays are EditViews added to photoView and
 * tracked in editViews, whose edit state is cleared before most actions and before the screenshot
 * is saved.
 */
package com.yc.photoframe.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.basis.widget.CenterLayoutManager;
import com.yc.photoframe.R;
import com.yc.photoframe.adapter.IconAdapter;
import com.yc.photoframe.adapter.TypeAdapter;
import com.yc.photoframe.dialog.LoginDialog;
import com.yc.photoframe.entity.IconEntity;
import com.yc.photoframe.util.ColorMatrixUtils;
import com.yc.photoframe.util.PhotoUtils;
import com.yc.photoframe.util.SaveUtils;
import com.yc.photoframe.widget.EditView;
import com.yc.photoframe.widget.PhotoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditPhotoActivity extends BasisBaseActivity {
    /**
     * rlv shows the options of the selected tab and typeRlv shows the tabs themselves.
     */
    private RecyclerView rlv, typeRlv;
    PhotoView photoView;
    private CommonDialog dialogVip, dialog;
    private List<IconEntity> typeList = new ArrayList<>();
    private TypeAdapter typeAdapter;
    private IconAdapter adapter;
    private List<IconEntity> mData = new ArrayList<>();
    /**
     * Option lists keyed by tab index: 5 is filled in initData and 0 to 4 and 6 by getData; the
     * last tab (text) has no entry because tapping it makes a text overlay instead.
     */
    private Map<Integer, List<IconEntity>> mapList = new HashMap<>();
    private CenterLayoutManager centerLayoutManager;
    private AssetManager assetManager;
    private SeekBar bar;
    /**
     * Overlays now on photoView; entries are added in createEditView and removed through each
     * view's RemoveListener.
     */
    private List<EditView> editViews = new ArrayList<>();
    private String photoPath;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_photo);
        // FLAG_SECURE keeps the system from capturing this window in screenshots or showing it in
        // the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        dialogVip = new CommonDialog(this);
        dialogVip.setDesc("开通vip解锁所有功能和资源哦！么么哒~");
        dialogVip.setOk("开通VIP");
        dialogVip.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object object) {
                startActivity(new Intent(getApplicationContext(), VipActivity.class));
            }
        });
        dialog = new CommonDialog(this);
        dialog.setDesc("确认放弃本次编辑么?");
        dialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object object) {
                finish();
            }
        });
        photoView = findViewById(R.id.photo_view);
        // A success from photoView hides the keyboard and drops the edit state of every overlay.
        photoView.setListener(new BaseHttpListener() {
            @Override
            public void success(Object object) {
                hideInput();
                clearPhotoEdit();
            }

            @Override
            public void error(String msg) {
            }
        });
        photoPath = getIntent().getStringExtra("path");
        rlv = findViewById(R.id.rlv_edit_photo_lj);
        rlv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new IconAdapter(this, mData);
        rlv.setAdapter(adapter);
        assetManager = getAssets();
        typeRlv = findViewById(R.id.rlv_edit_photo_type);
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        typeRlv.setLayoutManager(centerLayoutManager);
        typeList.add(new IconEntity("大片", R.drawable.bj_dp));
        typeList.add(new IconEntity("边框", R.drawable.bj_bk));
        typeList.add(new IconEntity("卡纸", R.drawable.bj_kz));
        typeList.add(new IconEntity("墙体", R.drawable.bj_qt));
        typeList.add(new IconEntity("场景", R.drawable.bj_cj));
        typeList.add(new IconEntity("滤镜", R.drawable.bj_lj));
        typeList.add(new IconEntity("贴纸", R.drawable.tiezhi));
        typeList.add(new IconEntity("文字", R.drawable.wenzi));
        typeAdapter = new TypeAdapter(this, typeList);
        typeRlv.setAdapter(typeAdapter);
        // Edit state is always cleared first; the last tab (text) adds a text overlay and leaves
        // the option list as it is, and tapping the tab already selected does nothing more.
        typeAdapter.setRecyclerOnIntemClickListener((View view, int position) -> {
            clearPhotoEdit();
            if (position == typeList.size() - 1) {
                createEditView(1, null);
            } else if (position != typeAdapter.index) {
                setPosition(position);
            }
        });

        bar = findViewById(R.id.sb_edit_photo_tmd);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar's progress is handed to photoView unchanged as the layer alpha.
                photoView.setLayoutAlpha(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Marks the tab as selected, centres it, and refills mData in place, so the adapter holding
     * that same list shows the new options. adapter.index is set to -1 so no option is highlighted
     * after a switch.
     */
    private void setPosition(int position) {
        typeAdapter.index = position;
        typeAdapter.notifyDataSetChanged();
        centerLayoutManager.smoothScrollToPosition(rlv, new RecyclerView.State(), position);
        mData.clear();
        mData.addAll(mapList.get(position));
        adapter.type = position;
        rlv.scrollToPosition(0);
        adapter.index = -1;
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the option list for one tab from the files in an asset folder and stores it in
     * mapList under type. Every type except 6 starts with a null entry at index 0 that stands for
     * "none". If the folder cannot be listed, the error is logged and nothing is stored for that
     * type.
     */
    private void getData(int type, String path) {
        List<IconEntity> list = new ArrayList<>();
        if (type != 6) {
            list.add(null);
        }
        try {
            String[] photosAssets = assetManager.list(path);
            // Sorts names in descending order, so "b.png" comes before "a.png".
            Arrays.sort(photosAssets, Collections.reverseOrder());
            for (int j = 0; j < photosAssets.length; j++) {
                IconEntity entity = new IconEntity();
                entity.name = photosAssets[j];
                entity.photo = "file:///android_asset/" + path + "/" + photosAssets[j];
                // Type 0 leaves only the first file free; types 2, 3 and 4 leave the first two
                // free; type 6 marks nothing as VIP.
                if (type == 0) {
                    if (j > 0) entity.isVip = true;
                } else if (type == 2 || type == 3 || type == 4) {
                    if (j > 1) entity.isVip = true;
                }
                list.add(entity);
            }
            // Each remove(1) takes the first file after the null entry and moves it to the end,
            // three times over. For example [null,A,B,C,D,E] becomes [null,D,E,A,B,C]. VIP is then
            // reset so that only list indexes 1 and 2 (D and E) are free. This needs at least
            // three files.
            if (type == 1) {
                list.add(list.remove(1));
                list.add(list.remove(1));
                list.add(list.remove(1));

                for (int j = 1; j < list.size(); j++) {
                    list.get(j).isVip = j > 2;
                }
            }
            mapList.put(type, list);
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.e("初始化数据错误");
        }
    }

    @Override
    protected void initData() {
        // The filter list has a null "none" entry and then one entry per ColorMatrixUtils.color
        // item, each carrying the photo path. An option's index is passed straight to
        // setIconFilter, so index 0 is "none".
        List<IconEntity> list = new ArrayList<>();
        list.add(null);
        for (int i = 0; i < ColorMatrixUtils.color.size(); i++) {
            IconEntity entity = new IconEntity();
            entity.photo = photoPath;
            list.add(entity);
        }
        mapList.put(5, list);
        getData(0, "大片");
        getData(1, "边框");
        getData(2, "卡纸");
        getData(3, "墙体");
        getData(4, "场景");
        getData(6, "贴纸");
        // This must follow the getData calls, since setPosition reads the selected tab's list from
        // mapList.
        setPosition(getIntent().getIntExtra("position", 0));
        // VIP options need a login first, then VIP status. Position 0 skips the check, which also
        // keeps the null "none" entry of most tabs from being read. Each branch then applies the
        // option by the adapter's current tab.
        adapter.setRecyclerOnIntemClickListener((View view, int position) -> {
            if (position != 0 && mData.get(position).isVip) {
                if (!SPUtils.isLogin()) {
                    new LoginDialog(this).myShow();
                    return;
                } else if (!SPUtils.isVip()) {
                    dialogVip.myShow();
                    return;
                }
            }
            switch (adapter.type) {
                case 0:
                    if (position == 0) {
                        photoView.setPoster(null);
                    } else {
                        showLoadLayout();
                        // The poster is fetched by file name; the listener receives the local file
                        // path, decodes it and sets it, and the loading layout is removed on both
                        // success and failure.
                        PhotoUtils.getPosterSource(mData.get(position).name, new BaseHttpListener() {
                            @Override
                            public void success(Object msg) {
                                photoView.setPoster(BitmapFactory.decodeFile((String) msg));
                                removeLoadLayout();
                            }

                            @Override
                            public void error(String error) {
                                Toaster.toast("下载图片失败");
                                removeLoadLayout();
                            }
                        });
                    }
                    break;
                case 1:
                    if (position == 0) {
                        photoView.removeBtFrame();
                        return;
                    } else {
                        showLoadLayout();
                        PhotoUtils.getFrame(mData.get(position).name, new BaseHttpListener() {
                            @Override
                            public void success(Object msg) {
                                // getFrame's success value is an array of four file paths; they
                                // are decoded and passed to setBtFrame in that order.
                                String[] strings = (String[]) msg;
                                photoView.setBtFrame(BitmapFactory.decodeFile(strings[0]),
                                        BitmapFactory.decodeFile(strings[1]),
                                        BitmapFactory.decodeFile(strings[2]),
                                        BitmapFactory.decodeFile(strings[3]));
                                removeLoadLayout();
                            }

                            @Override
                            public void error(String error) {
                                Toaster.toast("下载图片失败");
                                removeLoadLayout();
                            }
                        });
                    }
                    break;
                case 2:
                    if (position == 0) {
                        photoView.setPaper(null);
                    } else {
                        showLoadLayout();
                        PhotoUtils.getPaperSource(mData.get(position).name, new BaseHttpListener() {
                            @Override
                            public void success(Object msg) {
                                photoView.setPaper(BitmapFactory.decodeFile((String) msg));
                                removeLoadLayout();
                            }

                            @Override
                            public void error(String error) {
                                Toaster.toast("下载图片失败");
                                removeLoadLayout();
                            }
                        });
                    }
                    break;
                case 3:
                    if (position == 0) {
                        photoView.setBackground(null);
                    } else {
                        showLoadLayout();
                        PhotoUtils.getWallSource(mData.get(position).name, new BaseHttpListener() {
                            @Override
                            public void success(Object msg) {
                                // Wall (case 3) and scene (case 4) both set photoView's
                                // background, so choosing one replaces the other.
                                photoView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile((String) msg)));
                                removeLoadLayout();
                            }

                            @Override
                            public void error(String error) {
                                Toaster.toast("下载图片失败");
                                removeLoadLayout();
                            }
                        });
                    }
                    break;
                case 4:
                    if (position == 0) {
                        photoView.setBackground(null);
                    } else {
                        showLoadLayout();
                        PhotoUtils.getSceneSource(mData.get(position).name, new BaseHttpListener() {
                            @Override
                            public void success(Object msg) {
                                photoView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile((String) msg)));
                                removeLoadLayout();
                            }

                            @Override
                            public void error(String error) {
                                Toaster.toast("下载图片失败");
                                removeLoadLayout();
                            }
                        });
                    }
                    break;
                case 5:
                    photoView.setIconFilter(position);
                    break;
                case 6:
                    // Stickers (case 6) have no "none" entry, so every position makes a new image
                    // overlay from that asset path.
                    createEditView(2, mData.get(position).photo);
                    break;
            }
            // Highlights the chosen option. Case 1 with position 0 has already returned, so this
            // is not reached for it.
            adapter.index = position;
            adapter.notifyDataSetChanged();
        });
        // The photo is loaded 100 ms later, after the view has been laid out. A photo that can't
        // be read is reported, and the editor closes, as it has nothing to edit.
        photoView.postDelayed(() -> {
            Bitmap bitmap = getScaleBitmap(photoPath);
            if (bitmap == null) {
                Toaster.toast("读取图片失败");
                finish();
            } else {
                photoView.setIcon(bitmap);
            }
        }, 100);
        setSaveClick();
    }

    /**
     * Calls cleanEdit on every overlay in editViews.
     */
    private void clearPhotoEdit() {
        for (int i = 0; i < editViews.size(); i++) {
            editViews.get(i).cleanEdit();
        }
    }

    /**
     * Adds an overlay to photoView: type 1 makes an editable text box and any other type shows the
     * given image. It starts at 110x50 dp and can shrink to no less than 80x40 dp. Existing
     * overlays are cleared before the new one is added, and its listener removes it from editViews
     * when it is removed.
     */
    private void createEditView(int type, Object photo) {
        EditView editView = new EditView(this);
        editView.setLayoutParams(new FrameLayout.LayoutParams(DeviceUtils.dip2px(110), DeviceUtils.dip2px(50)));
        editView.setMinimumWidth(DeviceUtils.dip2px(80));
        editView.setMinimumHeight(DeviceUtils.dip2px(40));
        if (type == 1) {
            editView.setEditText();
        } else {
            editView.setImageView(photo);
        }
        editView.setLocation(photoView);
        editView.setRemoveListener(new EditView.RemoveListener() {
            @Override
            public void remove(EditView editView) {
                editViews.remove(editView);
            }

            @Override
            public void update() {
                clearPhotoEdit();
            }
        });
        clearPhotoEdit();
        editViews.add(editView);
        photoView.addView(editView);
    }

    private void setSaveClick() {
        // The title bar's right button saves the work. Edit state and the keyboard are cleared
        // first, so the screenshot is taken after overlay editing has ended. The file is written
        // on a new thread, then ShareActivity is opened with the saved path in the "photo" extra,
        // and the editor finishes.
        titleLayout.setRightTvClick(view -> {
            clearPhotoEdit();
            hideInput();
            showLoadLayout();
            new Thread() {
                @Override
                public void run() {
                    String path = SaveUtils.saveBitmap(photoView.getScreenshot());
                    Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                    intent.putExtra("photo", path);
                    startActivity(intent);
                    Toaster.toast("保存成功");
                    removeLoadLayout();
                    finish();
                }
            }.start();
        });
    }

    private Bitmap getScaleBitmap(String filePath) {
        if (filePath.startsWith("content://")) {
            try {
                return MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(filePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel against ARGB_8888's 4, halving memory for large
            // photos, but it keeps no alpha.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(filePath, opt);
        }
    }

    @Override
    public void baseClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // Back does not close the editor directly; it asks for confirmation, and only the dialog's
        // ok calls finish.
        dialog.myShow();
    }
}
