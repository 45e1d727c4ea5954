/*
 * STAND-IN for the maker's account server (sign-in), with no network: a phone that asked for a code
 * signs in with any code, and users are kept in SPUtils. Nobody is ever made a member here.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class HttpCommon {
    private static final Set<String> codeSent = new HashSet<>();

    public static void sms(String phone, BaseHttpListener listener) {
        codeSent.add(phone);
        listener.success(phone);
    }

    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        if (!codeSent.contains(phone)) {
            Toaster.toast("请先获取验证码");
            listener.error("请先获取验证码");
            return;
        }
        User user = new User();
        user.name = phone;
        signIn(user);
        listener.success(user);
    }

    /**
     * Stores user with a new token and tells the screens that wait for a sign-in.
     */
    public static void signIn(User user) {
        SPUtils.setToken(UUID.randomUUID().toString());
        SPUtils.setUser(user);
        EventBus.getDefault().post(new LoginEventEntity("1"));
    }

    public static void getUserInfo(BaseHttpListener listener) {
        if (SPUtils.isLogin()) listener.success(SPUtils.getUser());
        else listener.error("未登录");
    }
}
