/*
 * Binds picker cells for the photo editor from IconEntity items, where a null item stands for a
 * clear-selection cell. The caller sets index to mark the chosen cell and type to pick the mode;
 * with type 5 every cell but the first is tinted by the matching ColorMatrixUtils entry.
 */
package com.yc.photoframe.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.photoframe.R;
import com.yc.photoframe.entity.IconEntity;
import com.yc.photoframe.util.ColorMatrixUtils;

import java.util.List;

public class IconAdapter extends CommonRecyclerAdapter<IconEntity> {

    public IconAdapter(Context context, List<IconEntity> mDatas) {
        super(context, mDatas, R.layout.activity_edit_photo_item);
    }

    public int index;
    public int type;

    @Override
    public void convert(RecyclerViewHolder holder, IconEntity iconEntity, int position) {
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_edit_photo_item_icon);
        ImageView ivSelect = (ImageView) holder.getView(R.id.iv_edit_photo_item_select);
        ImageView ivVIP = (ImageView) holder.getView(R.id.iv_edit_photo_item_vip);
        if (iconEntity == null) {
            ivIcon.setImageResource(R.drawable.quxiaoxuanze);
            ivVIP.setVisibility(View.GONE);
        } else {
            GlideUtil.loadImage(iconEntity.photo, ivIcon);
            ivVIP.setVisibility(iconEntity.isVip ? View.VISIBLE : View.GONE);
        }

        // The null cell never shows the selection mark, even when index points at it.
        if (index == position && iconEntity != null) {
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            ivSelect.setVisibility(View.GONE);
        }

        // Position 0 has no matrix, so position 3 uses color entry 2; the else branch also clears
        // filters left on recycled views.
        if (type == 5 && position != 0) {
            ivIcon.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(ColorMatrixUtils.color.get(position - 1))));
        } else {
            ivIcon.clearColorFilter();
        }
    }
}
