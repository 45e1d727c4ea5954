/*
 * Bottom sheet offering QQ, WeChat and LoginActivity sign-in; each choice starts that login route
 * and then closes the dialog, while the cancel button only closes it.
 */
package com.yc.photoframe.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.qq.QqUtils;
import com.yc.photoframe.R;
import com.yc.photoframe.pay.WeChatPay;
import com.yc.photoframe.ui.LoginActivity;

/**
 * 功能：登录方式选择
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {

    public LoginDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        setWidth();
        setGravity(Gravity.BOTTOM);

        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_login_sj).setOnClickListener(this);
        findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id is what tells the four buttons sharing this listener apart; an id outside
        // the switch does nothing.
        switch (v.getId()) {
            case R.id.iv_dialog_cancel:
                myDismiss();
                break;

            case R.id.iv_login_qq:
                //QQ登录
                QqUtils.getInstance().login((Activity) context);
                myDismiss();
                break;

            case R.id.iv_login_wx:
                //微信登录
                WeChatPay.weChatLogin(context);
                myDismiss();
                break;

            case R.id.iv_login_sj:
                context.startActivity(new Intent(context, LoginActivity.class));
                myDismiss();
                break;

        }
    }

}
