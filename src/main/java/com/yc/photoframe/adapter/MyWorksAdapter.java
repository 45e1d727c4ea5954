/*
 * Shows saved works as rounded thumbnails and lets the user pick several for deletion. entities
 * holds the chosen paths; each click updates it, reports through updateListener whether anything
 * is still chosen, and redraws the whole list so every mark and mask follows it.
 */
package com.yc.photoframe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.photoframe.R;

import java.util.ArrayList;
import java.util.List;

public class MyWorksAdapter extends CommonAdapter<String> {

    public onUpdateListener updateListener;

    public List<String> entities = new ArrayList<>();

    public boolean isDelete = false;//是否是删除状态

    public MyWorksAdapter(Context context, List<String> mDatas) {
        super(context, mDatas, R.layout.activity_my_works_item);
    }

    @Override
    public void convert(ViewHolder holder, String s, int position) {
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_two_item_icon);
        View viewMask = holder.getView(R.id.view_two_item_select);
        ImageView ivSelect = (ImageView) holder.getView(R.id.iv_two_item_select);

        // Selection is by string equality with the path, so two items with the same path are
        // marked together.
        if (entities.contains(s)) {
            ivSelect.setSelected(true);
            viewMask.setVisibility(View.VISIBLE);
        } else {
            ivSelect.setSelected(false);
            viewMask.setVisibility(View.GONE);
        }

        //是否是删除状态
        if (isDelete) {
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            ivSelect.setVisibility(View.GONE);
        }

        GlideUtil.filletPhoto(s, ivIcon, 3);

        // The add branch runs only while the path is absent, so entities gains no duplicates
        // through this handler.
        ivSelect.setOnClickListener(v -> {
            if (ivSelect.isSelected()) {
                entities.remove(s);
            } else {
                entities.add(s);
            }

            if (updateListener != null) {
                updateListener.update(entities.size() > 0);
            }

            notifyDataSetChanged();
        });

        // The mask is visible only on chosen items, so tapping it deselects the item.
        viewMask.setOnClickListener(v -> {
            entities.remove(s);

            if (updateListener != null) {
                updateListener.update(entities.size() > 0);
            }

            notifyDataSetChanged();
        });
    }

    public interface onUpdateListener {
        void update(boolean isMsg);//false为没数据
    }
}
