/*
 * A full-screen image pager: a horizontal RecyclerView with PagerSnapHelper snaps to one item per
 * swipe, and each item loads its string through GlideUtil.
 */
package com.yc.basis.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.photoframe.R;

import java.util.ArrayList;

/**
 * Shows the images of extra "list" one a page, from extra "position"; a swipe turns the page.
 */
public class PhotoLookActivity extends BasisBaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_photo_look);
        // The list goes to the adapter as is; BasisInfo.startPhotoLook puts it under this key.
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        RecyclerView rlv = findViewById(R.id.rlv_photo_look);
        rlv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(rlv);
        rlv.setAdapter(new CommonRecyclerAdapter<String>(this, list, R.layout.activity_photo_look_item) {
            @Override
            public void convert(RecyclerViewHolder holder, String s, int position) {
                GlideUtil.loadImage(s, (ImageView) holder.getView(R.id.iv_photo_look));
            }
        });
        // Set after the adapter so the opening page exists; the default is the first image.
        rlv.scrollToPosition(getIntent().getIntExtra("position", 0));
    }

    /**
     * No data to load; everything comes from the intent in initView.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void baseClick(View view) {
    }
}
