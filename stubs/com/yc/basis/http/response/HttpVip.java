/*
 * STAND-IN for the maker's membership server (billing), with no network: three plans, both pay
 * types on, and unsigned orders built from the plan and the signed-in user. Paying is up to the pay
 * SDKs; nothing here makes a member.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.entrance.MyApplication;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.SPUtils;
import com.yc.photoframe.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HttpVip {
    public static final int WX = 1, ZFB = 2;

    public static class PayType {
        public boolean isWxPay = true, isZfbPay = true;
    }

    public interface PayTypeListener {
        void weChat(WeChatPayEntity payEntity);

        void aliPay(String orderStr);

        void error();
    }

    public static PayType getPayType() {
        return new PayType();
    }

    public static void getVipList(BaseHttpListener listener) {
        List<VipEntity> list = new ArrayList<>();
        list.add(plan("1", "月度会员", "12"));
        list.add(plan("2", "年度会员", "48"));
        list.add(plan("3", "永久会员", "98"));
        listener.success(list);
    }

    private static VipEntity plan(String id, String name, String money) {
        VipEntity vip = new VipEntity();
        vip.id = id;
        vip.name = name;
        vip.zfbMoney = money;
        vip.wxMoney = money;
        return vip;
    }

    public static void order(VipEntity vip, int type, PayTypeListener listener) {
        if (!SPUtils.isLogin()) {
            listener.error();
            return;
        }
        String orderNo = vip.id + "-" + System.currentTimeMillis();
        if (type == ZFB) {
            listener.aliPay("out_trade_no=" + orderNo + "&subject=" + vip.name + "&total_amount=" + vip.zfbMoney
                    + "&buyer=" + SPUtils.getUser().name);
        } else {
            WeChatPayEntity entity = new WeChatPayEntity();
            entity.appid = MyApplication.context.getString(R.string.wx_app_id);
            entity.partnerid = "";
            entity.prepayid = orderNo;
            entity.noncestr = UUID.randomUUID().toString().replace("-", "");
            entity.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            entity.packageValue = "Sign=WXPay";
            entity.sign = "";
            listener.weChat(entity);
        }
    }
}
