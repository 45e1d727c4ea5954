package com.yc.basis.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.yc.basis.widget.TitleLayout;
import com.yc.photoframe.R;

/**
 * Base of every screen: initView builds the views, then initData fills them. Clicks of views that
 * take this activity as listener, and layout clicks android:onClick="baseClick", reach baseClick.
 */
public abstract class BasisBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The layout's TitleLayout (id title_layout), or null where it has none.
     */
    protected TitleLayout titleLayout;
    private View loadLayout, noMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so that its setContentView layout is what the title_layout lookup
        // searches. initData runs last, so it can use titleLayout.
        initView();
        titleLayout = findViewById(R.id.title_layout);
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View view);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    /**
     * A loading layer over the screen that takes its touches; safe from any thread.
     */
    public void showLoadLayout() {
        runOnUiThread(() -> {
            // A second call while the layer is up adds nothing. The field keeps the one layer that
            // removeLoadLayout takes away.
            if (loadLayout == null) {
                loadLayout = getLayoutInflater().inflate(R.layout.basis_load, content(), false);
                content().addView(loadLayout);
            }
        });
    }

    public void removeLoadLayout() {
        runOnUiThread(() -> {
            content().removeView(loadLayout);
            // The field is cleared so the next showLoadLayout inflates a new layer.
            loadLayout = null;
        });
    }

    /**
     * The empty state, over the screen but letting touches through.
     */
    public void showNoMessage() {
        // Unlike the loading layer, this is not posted to the UI thread, so call it there.
        if (noMessage == null) {
            noMessage = getLayoutInflater().inflate(R.layout.basis_no_message, content(), false);
            content().addView(noMessage);
        }
    }

    public void removeNoMessage() {
        content().removeView(noMessage);
        noMessage = null;
    }

    public void hideInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private ViewGroup content() {
        // android.R.id.content holds the activity's layout, so layers added here draw above it.
        return findViewById(android.R.id.content);
    }
}
