package com.yc.basis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the membership screen. The subclass's initView sets the views, the adapter and
 * typeListener; initData here loads the plans and wires the two pay buttons. Listens on EventBus
 * from creation to destruction.
 */
public abstract class BasisVipActivity extends BasisBaseActivity {
    protected HttpVip.PayTypeListener typeListener;
    protected TextView zfbZf, wxZf;
    protected View wxZfLayout, zfbZfLayout;
    protected CommonAdapter<VipEntity> adapter;
    protected List<VipEntity> mData = new ArrayList<>();
    protected int index;
    protected HttpVip.PayType payType = new HttpVip.PayType();
    private TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate has run initView and initData. Pay events posted
        // earlier are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before teardown, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The subclass's initView, which runs first, must set these views, wxZf, zfbZf and the
        // adapter.
        wxZfLayout.setOnClickListener(v -> pay(HttpVip.WX));
        zfbZfLayout.setOnClickListener(v -> pay(HttpVip.ZFB));
        payType = HttpVip.getPayType();
        // A pay type the server does not offer is hidden.
        wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
        zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
        HttpVip.getVipList(new BaseHttpListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void success(Object object) {
                // Cleared and refilled in place, so mData stays the same list object.
                mData.clear();
                mData.addAll((List<VipEntity>) object);
                // After each load, the first plan is selected.
                setIndex(0);
            }

            @Override
            public void error(String msg) {
                Toaster.toast(msg);
            }
        });
    }

    /**
     * Selects a plan and puts its prices on the pay buttons.
     */
    protected void setIndex(int index) {
        // index must lie within mData.
        this.index = index;
        VipEntity vip = mData.get(index);
        // For example, wxMoney "30" shows "微信支付 ¥30".
        wxZf.setText("微信支付 " + DataUtils.getYuan() + vip.wxMoney);
        zfbZf.setText("支付宝支付 " + DataUtils.getYuan() + vip.zfbMoney);
        // The list is redrawn so rows can show the new selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * Signed out it asks to sign in; else it orders the selected plan, behind the loading layer,
     * and typeListener hands the order to the pay SDK.
     */
    private void pay(int type) {
        // The sign-in check comes first, even before plans have loaded.
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        // Before plans load, a tap does nothing.
        if (mData.isEmpty()) return;
        showLoadLayout();
        HttpVip.order(mData.get(index), type, typeListener);
    }

    /**
     * The membership of user: not signed in, no membership, its end date, or a plan without end.
     */
    protected void setTimeText(User user, TextView tv) {
        // tv is remembered so a later successful payment can redraw it.
        timeText = tv;
        if (user == null || !SPUtils.isLogin()) {
            tv.setText("未登录");
        } else if (!SPUtils.isVip(user)) {
            tv.setText("未开通会员");
        } else if (user.time > 1000) {
            tv.setText("到期时间:" + DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        } else {
            tv.setText("永久会员");
        }
    }

    protected abstract void login();

    /**
     * A paid order changes the membership: the user is fetched again and the time text redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity entity) {
        // "支付失败" and any other text are ignored.
        if (!"支付成功".equals(entity.msg)) return;
        HttpCommon.getUserInfo(new BaseHttpListener() {
            @Override
            public void success(Object object) {
                // This redraws from the stored user, and only if setTimeText has been called. A
                // failed fetch leaves the text as it was.
                if (timeText != null) setTimeText(SPUtils.getUser(), timeText);
            }

            @Override
            public void error(String msg) {
            }
        });
    }
}
