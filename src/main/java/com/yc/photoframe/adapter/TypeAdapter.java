/*
 * Binds the editor's category tabs, drawing each icon above its label and giving the tab at index
 * the bg_f3f3f3_10dp background.
 */
package com.yc.photoframe.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.DrawableUtil;
import com.yc.photoframe.R;
import com.yc.photoframe.entity.IconEntity;

import java.util.List;

public class TypeAdapter extends CommonRecyclerAdapter<IconEntity> {

    public TypeAdapter(Context context, List<IconEntity> mDatas) {
        super(context, mDatas, R.layout.activity_edit_photo_type_item);
    }

    public int index = 0;

    @Override
    public void convert(RecyclerViewHolder holder, IconEntity iconEntity, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv_edit_photo_type_item);
        DrawableUtil.drawableTop(tv, iconEntity.icon);
        tv.setText(iconEntity.name);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv.getLayoutParams();
        // Every tab gets a 10dp left margin and only the last adds 10dp on its right, so the row
        // has equal space at both ends; rightMargin is reset to 0 because views are reused.
        if (position == mDatas.size() - 1) {
            params.leftMargin = DeviceUtils.dip2px(10);
            params.rightMargin = DeviceUtils.dip2px(10);
        } else {
            params.leftMargin = DeviceUtils.dip2px(10);
            params.rightMargin = 0;
        }
        tv.setLayoutParams(params);

        if (index == position) {
            tv.setBackgroundResource(R.drawable.bg_f3f3f3_10dp);
        } else {
            // Clearing the background stops a recycled view keeping the highlight.
            tv.setBackground(null);
        }
    }
}
