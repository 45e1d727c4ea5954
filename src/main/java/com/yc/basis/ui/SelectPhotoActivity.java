/*
 * An image picker grid: initView builds the grid and its tap toggling, and initData lists the
 * device's images and wires the title's right text to return select. mData and select are shared
 * by the adapter and both handlers, and each change ends with notifyDataSetChanged so the ticks
 * follow.
 */
package com.yc.basis.ui;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.Toaster;
import com.yc.photoframe.R;

import java.util.ArrayList;

/**
 * Picks from min to max of the device's images, newest first; the title's right text returns the
 * picked paths as the string list "data".
 */
public class SelectPhotoActivity extends BasisBaseActivity {
    private final ArrayList<String> mData = new ArrayList<>();
    private final ArrayList<String> select = new ArrayList<>();
    private CommonAdapter<String> adapter;
    private int min, max;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_photo);
        // Both bounds default to 1, so a caller that passes neither gets a single pick.
        min = getIntent().getIntExtra("min", 1);
        max = getIntent().getIntExtra("max", 1);
        GridView gv = findViewById(R.id.gv_select_photo);
        adapter = new CommonAdapter<String>(this, mData, R.layout.activity_select_photo_item) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                GlideUtil.loadImage(item, (ImageView) helper.getView(R.id.iv_select_photo_icon));
                // The tick is drawn from select on every bind, since rows are reused for other
                // paths.
                helper.getView(R.id.iv_select_photo_select).setSelected(select.contains(item));
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            String path = mData.get(position);
            // A tap on a picked image always unpicks it, and a new pick beyond max is refused.
            // With max 3 and three picked, a fourth tap toasts and nothing changes.
            if (select.contains(path)) {
                select.remove(path);
            } else if (select.size() >= max) {
                Toaster.toast("最多选择" + max + "张");
                return;
            } else {
                select.add(path);
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void initData() {
        // Relies on the layout holding title_layout; select keeps the order of picking.
        titleLayout.setRightTvClick(view -> {
            if (select.size() < min) {
                Toaster.toast("请至少选择" + min + "张");
                return;
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", select));
            finish();
        });
        // DATA is the only column projected, hence index 0. The try closes the cursor, and a null
        // cursor just leaves the list empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                mData.add(cursor.getString(0));
            }
        }
        adapter.notifyDataSetChanged();
        if (mData.isEmpty()) showNoMessage();
    }

    @Override
    public void baseClick(View view) {
    }
}
