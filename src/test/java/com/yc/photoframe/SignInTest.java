/*
 * Covers sign-in and membership: phone sign-in from the drawer's login dialog, the login screen's
 * input checks and code countdown, and the agreement links. It also covers the membership rule in
 * SPUtils.isVip, sign-in without WeChat installed, and the member-only ad switch. State is read
 * back through SPUtils and the drawer's texts.
 */
package com.yc.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.basis.entity.User;
import com.yc.basis.ui.TextActivity;
import com.yc.basis.utils.SPUtils;
import com.yc.photoframe.dialog.LoginDialog;
import com.yc.photoframe.ui.LoginActivity;
import com.yc.photoframe.ui.MainActivity;
import com.yc.photoframe.ui.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Signs a phone in through the login screen that the drawer's login dialog opens.
     */
    static void phoneSignIn(MainActivity main) {
        // The drawer's login button opens the dialog, and its phone icon starts LoginActivity,
        // which is then built from that captured intent.
        main.findViewById(R.id.tv_me_login).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_login_sj).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // An 11-digit number and a 6-digit code pass the checks that
        // loginScreenChecksInOrderAndCountsDown probes.
        type(login, R.id.et_login_phone, "13800138000");
        login.findViewById(R.id.tv_login_send).performClick();
        type(login, R.id.et_login_yzm, "123456");
        // Tapping the agreement text marks it agreed; without it, login stops at the agreement
        // toast.
        login.findViewById(R.id.tv_login_xy).performClick();
        login.findViewById(R.id.tv_login_dl).performClick();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneSignInShowsUserInDrawerAndLogoutClearsIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("未登录", text(main, R.id.tv_me_name));
        phoneSignIn(main);
        // Pausing and resuming makes the drawer show the signed-in user, with the phone number as
        // the name.
        controller.pause().resume();
        assertEquals("13800138000", text(main, R.id.tv_me_name));
        assertEquals("退出登录", text(main, R.id.tv_me_login));

        main.findViewById(R.id.tv_me_login).performClick();
        // Confirming logout clears the token, and the drawer resets at once, without a resume.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(SPUtils.isLogin());
        assertEquals("未登录", text(main, R.id.tv_me_name));
        assertEquals("登录", text(main, R.id.tv_me_login));
    }

    @Test
    public void loginScreenChecksInOrderAndCountsDown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With ten digits, both send and login reject the phone number first.
        type(login, R.id.et_login_phone, "1380013800");
        login.findViewById(R.id.tv_login_send).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_login_dl).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_phone, "13800138000");
        // With a valid number, a five-digit code is the next thing rejected, and after that the
        // missing agreement.
        type(login, R.id.et_login_yzm, "12345");
        login.findViewById(R.id.tv_login_dl).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_yzm, "123456");
        login.findViewById(R.id.tv_login_dl).performClick();
        assertEquals("请先阅读和同意协议", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.isLogin());

        login.findViewById(R.id.tv_login_send).performClick();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // 10 s after sending, the button is still disabled; at 10 + 51 = 61 s it reads 获取 and is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(login.findViewById(R.id.tv_login_send).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取", text(login, R.id.tv_login_send));
        assertTrue(login.findViewById(R.id.tv_login_send).isEnabled());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView xy = login.findViewById(R.id.tv_login_xy);
        ClickableSpan[] links = ((android.text.Spanned) xy.getText()).getSpans(0, xy.getText().length(), ClickableSpan.class);
        // links[1] is the second clickable span, the privacy policy; it starts TextActivity
        // through the application context.
        links[1].onClick(xy);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), page.getComponent().getClassName());
        TextActivity policy = Robolectric.buildActivity(TextActivity.class, page).setup().get();
        assertEquals("隐私政策", text(policy, R.id.tv_title));
        assertTrue(text(policy, R.id.tv_text).startsWith("隐私政策"));
    }

    @Test
    public void membershipCountsOnlyWhileAPlanRuns() {
        // The token makes isLogin true, so each case below turns on the stored user alone.
        SPUtils.setToken("token");
        User user = new User();
        // A fresh user carries no plan id, so isVip is false.
        SPUtils.setUser(user);
        assertFalse("no plan", SPUtils.isVip());
        user.vipId = "1";
        // One second in the past means the plan has ended.
        user.time = System.currentTimeMillis() - 1000;
        SPUtils.setUser(user);
        assertFalse("ended", SPUtils.isVip());
        // 86400000 ms is one day ahead, so the plan runs.
        user.time = System.currentTimeMillis() + 86400000L;
        SPUtils.setUser(user);
        assertTrue("running", SPUtils.isVip());
        // 1000 sits at the no-end limit of 1000 or less.
        user.time = 1000;
        SPUtils.setUser(user);
        assertTrue("without end", SPUtils.isVip());
        // Logout removes the token, so isLogin fails and isVip with it.
        SPUtils.logout();
        assertFalse("signed out", SPUtils.isVip());
    }

    @Test
    public void weChatSignInSaysWeChatIsMissing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new LoginDialog(main).myShow();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_login_wx).performClick();
        // Robolectric has no WeChat app, so WeChatPay's install check shows the toast and nothing
        // signs in.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.isLogin());
    }

    @Test
    public void adSwitchIsForMembersOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Not a member: the switch opens VipActivity and ads stay on, the default true.
        main.findViewById(R.id.iv_me_ad).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SPUtils.getAd());

        // After becoming a member, one tap turns ads off and unselects the switch.
        VipActivityTest.signIn("1", 1000);
        main.findViewById(R.id.iv_me_ad).performClick();
        assertFalse(SPUtils.getAd());
        assertFalse(main.findViewById(R.id.iv_me_ad).isSelected());
    }
}
