package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

/**
 * The stored sign-in (token and user) and the user's settings.
 */
public class SPUtils {

    /**
     * Every call opens the same "basis" file through MyApplication.context, so that context must
     * be set before any read or write.
     */
    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    /**
     * Keys that were never stored give blank strings and time 0. That user has no vipId, so isVip
     * treats it as having no plan.
     */
    public static User getUser() {
        SharedPreferences sp = sp();
        User user = new User();
        user.photo = sp.getString("photo", "");
        user.name = sp.getString("name", "");
        user.time = sp.getLong("time", 0);
        user.vipId = sp.getString("vipId", "");
        return user;
    }

    public static void setUser(User user) {
        sp().edit().putString("photo", user.photo).putString("name", user.name)
                .putLong("time", user.time).putString("vipId", user.vipId).apply();
    }

    /**
     * Signs out: the token and the stored user are dropped.
     */
    public static void logout() {
        // agree and ad are left as they are, so signing out keeps the user's settings.
        sp().edit().remove("token").remove("photo").remove("name").remove("time").remove("vipId").apply();
    }

    /**
     * The signed-in user holds a plan that has not ended.
     */
    public static boolean isVip() {
        return isLogin() && isVip(getUser());
    }

    /**
     * The user holds a plan that has not ended; a time of 1000 or less is a plan without end.
     */
    public static boolean isVip(User user) {
        // Example: time 1000 is without end, now − 1000 has ended, and now + 86400000 runs for one
        // more day. An empty vipId is never a plan.
        return user != null && !DataUtils.isEmpty(user.vipId) && (user.time <= 1000 || user.time > System.currentTimeMillis());
    }

    public static boolean getAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }

    public static boolean getAd() {
        return sp().getBoolean("ad", true);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }
}
