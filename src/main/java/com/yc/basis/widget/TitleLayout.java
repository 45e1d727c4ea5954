package com.yc.basis.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.photoframe.R;

/**
 * A screen's title bar: back (as the back key), the activity's title, and a right text (layout
 * attribute rightText) for the screen's action.
 */
public class TitleLayout extends LinearLayout {
    private final TextView right;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.basis_title, this);
        // The view must be inflated with an Activity context or this cast throws. The title and
        // the back button both rely on it.
        Activity activity = (Activity) context;
        right = findViewById(R.id.tv_title_right);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        // Without a rightText attribute getString gives null, and the right text stays empty.
        right.setText(array.getString(R.styleable.TitleLayout_rightText));
        // The array is recycled after its last read and must not be used afterwards.
        array.recycle();
        ((TextView) findViewById(R.id.tv_title)).setText(activity.getTitle());
        findViewById(R.id.tv_title_back).setOnClickListener(v -> activity.onBackPressed());
    }

    public void setRightTvClick(OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    /**
     * size in sp; -1 keeps the current size.
     */
    public void setTvRight(String text, int color, int size) {
        right.setText(text);
        right.setTextColor(color);
        // Any size of 0 or less keeps the current size. setTextSize takes sp.
        if (size > 0) right.setTextSize(size);
    }
}
