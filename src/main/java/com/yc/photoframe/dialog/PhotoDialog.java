/*
 * Bottom sheet with two choices, camera and album, both handled by the one listener the caller
 * supplies.
 */
package com.yc.photoframe.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.yc.basis.dialog.BaseDialog;
import com.yc.photoframe.R;

/**
 * 拍照 / 相册选择弹窗
 */
public class PhotoDialog extends BaseDialog {

    public PhotoDialog(@NonNull Context context) {
        super(context);
    }

    private View.OnClickListener listener;

    public void setClick(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_photo);
        setWidth();
        setGravity(Gravity.BOTTOM);

        // The listener held when initView runs is attached to both views, so the caller tells them
        // apart by view id.
        findViewById(R.id.tv_photo_pz).setOnClickListener(listener);
        findViewById(R.id.tv_photo_xc).setOnClickListener(listener);
    }
}
