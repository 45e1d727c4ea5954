/*
 * Both actions share one path: api builds an IWXAPI for an app id, stops with a toast when WeChat
 * is not installed, and registers the id, and only then is the request sent. Login uses the app id
 * from resources; payment uses the one the order carries.
 */
package com.yc.photoframe.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.utils.Toaster;
import com.yc.photoframe.R;

/**
 * 功能：微信登录与支付, through the WeChat SDK; without the WeChat app it says so and stops.
 */
public class WeChatPay {

    public static void weChatLogin(Context context) {
        IWXAPI api = api(context, context.getString(R.string.wx_app_id));
        if (api == null) return;
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user's profile; the fixed state string is returned with
        // WeChat's answer.
        req.scope = "snsapi_userinfo";
        req.state = "photoframe_login";
        api.sendReq(req);
    }

    public static void pay(Activity activity, WeChatPayEntity entity) {
        IWXAPI api = api(activity, entity.appid);
        if (api == null) return;
        PayReq req = new PayReq();
        req.appId = entity.appid;
        req.partnerId = entity.partnerid;
        req.prepayId = entity.prepayid;
        req.nonceStr = entity.noncestr;
        req.timeStamp = entity.timestamp;
        req.packageValue = entity.packageValue;
        // Every field, the signature included, comes ready from the order entity; nothing is
        // computed or signed here.
        req.sign = entity.sign;
        api.sendReq(req);
    }

    private static IWXAPI api(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            Toaster.toast("您还未安装微信客户端");
            // Null tells both callers to return without sending.
            return null;
        }
        api.registerApp(appId);
        return api;
    }
}
