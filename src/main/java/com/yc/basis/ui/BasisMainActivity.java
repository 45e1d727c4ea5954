package com.yc.basis.ui;

import com.yc.basis.base.BasisBaseActivity;

/**
 * Base of the home screen, which builds everything in initView and loads no data.
 */
public abstract class BasisMainActivity extends BasisBaseActivity {

    @Override
    protected void initData() {
    }
}
