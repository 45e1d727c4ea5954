package com.yc.basis.ui;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.photoframe.R;

/**
 * The user agreement (extra xy true) or the privacy policy, shipped in the app.
 */
public class TextActivity extends BasisBaseActivity {

    @Override
    protected void initView() {
        // With no extra, the agreement is shown.
        boolean xy = getIntent().getBooleanExtra("xy", true);
        setTitle(xy ? "用户协议" : "隐私政策");
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.tv_text)).setText(xy ? R.string.xy : R.string.zc);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void baseClick(View view) {
    }
}
