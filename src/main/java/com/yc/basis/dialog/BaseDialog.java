package com.yc.basis.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.yc.photoframe.R;

/**
 * Base of the dialogs: initView builds the views when the dialog is first shown.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs on the first show only. Setters called before myShow take effect;
        // later changes don't reach the views.
        initView();
    }

    protected abstract void initView();

    /**
     * The dialog spans the screen's width.
     */
    protected void setWidth() {
        // Height still follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /**
     * Shows the dialog unless its activity is closing.
     */
    public void myShow() {
        // A context that is not an Activity is always shown. Showing over a finishing activity can
        // throw a bad-token error.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) show();
    }

    public void myDismiss() {
        // Repeated calls, or calls before showing, do nothing.
        if (isShowing()) dismiss();
    }
}
