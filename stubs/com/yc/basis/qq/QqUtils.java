/*
 * STAND-IN for QQ sign-in (the QQ SDK and its service are not here): the QQ user is signed in at
 * once, the way the account server signs in a phone.
 */
package com.yc.basis.qq;

import android.app.Activity;

import com.yc.basis.entity.User;
import com.yc.basis.http.response.HttpCommon;

public class QqUtils {
    private static final QqUtils instance = new QqUtils();

    public static QqUtils getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        User user = new User();
        user.name = "QQ用户";
        HttpCommon.signIn(user);
    }
}
