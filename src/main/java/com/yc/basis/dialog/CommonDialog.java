/*
 * A two-button prompt: the text and listener are read in initView, which runs when the dialog is
 * first shown.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yc.photoframe.R;

/**
 * A question with cancel and OK; OK closes it and reaches the listener.
 */
public class CommonDialog extends BaseDialog {
    private String desc, ok = "确定";
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * Set these before myShow; after the first show, calling them no longer changes the views.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.tv_dialog_desc)).setText(desc);
        TextView okView = findViewById(R.id.tv_dialog_ok);
        okView.setText(ok);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> myDismiss());
        // Closes first, then reports, so the listener can open another dialog or screen; cancel
        // closes without reporting.
        okView.setOnClickListener((View v) -> {
            myDismiss();
            if (listener != null) listener.ok(null);
        });
    }
}
