/*
 * Drives VipActivity under Robolectric against the stub membership server and the stub Alipay SDK.
 * Tests put a session straight into SPUtils, build the activity, click its views and compare
 * texts, dialogs and toasts. Alipay answers are awaited with Wait.until, which pumps the main
 * looper. Payments collects the PayEntity messages posted on EventBus.
 */
package com.yc.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;
import com.yc.photoframe.dialog.LoginDialog;
import com.yc.photoframe.ui.VipActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    /**
     * Skips the sign-in dialog by writing a token and user into SPUtils. With an empty vipId and a
     * time of 0, the screen shows "未开通会员".
     */
    static void signIn(String vipId, long time) {
        User user = new User();
        user.name = "13800138000";
        user.vipId = vipId;
        user.time = time;
        SPUtils.setToken("token");
        SPUtils.setUser(user);
    }

    private static String text(VipActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void alipayUnpaidLeavesUserWithoutMembership() throws Exception {
        signIn("", 0);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals("未开通会员", text(activity, R.id.tv_vip_time));
        ((GridView) activity.findViewById(R.id.gv_vip)).performItemClick(null, 1, 1);
        assertEquals("支付宝支付 ¥48", text(activity, R.id.tv_vip_zfb));
        assertEquals("微信支付 ¥48", text(activity, R.id.tv_vip_wx));

        activity.findViewById(R.id.fl_vip_zfb).performClick();
        // The stub PayTask answers "6001" by default, so the order ends unpaid and the activity
        // shows the failure toast.
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.isVip());
        assertEquals("未开通会员", text(activity, R.id.tv_vip_time));
    }

    @Test
    public void signedOutAsksToSignInBeforePaying() {
        // No signIn here, so LoginDialog opens with the screen. After it is dismissed, a WeChat
        // click is expected to show a dialog again.
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.fl_vip_wx).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void timeTextShowsEndDateOrNoEnd() {
        // 4102488000000 ms is 2100-01-01 12:00 UTC, which is still January 1 in any zone from
        // UTC-12 to UTC+11. vipId "2" is the year plan's id.
        signIn("2", 4102488000000L);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals("到期时间:2100-01-01", text(activity, R.id.tv_vip_time));
        assertEquals("年度会员", text(activity, R.id.tv_vip_name));
        // vipId "3" is the forever plan; with time 0 the time field shows the plan name instead of
        // a date.
        signIn("3", 0);
        activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals("永久会员", text(activity, R.id.tv_vip_time));
    }

    @Test
    public void weChatPaySaysWeChatIsMissing() {
        signIn("", 0);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        // Robolectric has no WeChat app installed, so the WeChat click ends in this toast.
        activity.findViewById(R.id.fl_vip_wx).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    public static class Payments {
        final List<String> results = new ArrayList<>();

        @Subscribe
        public void on(PayEntity entity) {
            results.add(entity.msg);
        }
    }

    @Test
    public void paidAlipayIsAnnounced() throws Exception {
        signIn("", 0);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        Payments payments = new Payments();
        EventBus.getDefault().register(payments);
        // The answer is a static field, so it holds for every later payment in the JVM. The
        // finally block puts back "6001" for the tests that rely on the unpaid default.
        PayTask.answerForTest("9000");
        try {
            activity.findViewById(R.id.fl_vip_zfb).performClick();
            Wait.until(() -> !payments.results.isEmpty());
        } finally {
            PayTask.answerForTest("6001");
            EventBus.getDefault().unregister(payments);
        }
        assertEquals(Arrays.asList("支付成功"), payments.results);
        // A successful payment is reported only on EventBus, with no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
