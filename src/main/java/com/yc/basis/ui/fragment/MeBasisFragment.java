/*
 * Base of the "me" tab: onCreateView inflates fragment_me, keeps its rows for the subclass, and
 * routes clicks of the login, membership and ad-switch rows to baseClick. It also listens for
 * sign-in events until the view is destroyed. The subclass supplies sign-in, the membership
 * screen, and how the user and membership are drawn; vivo redraws both.
 */
package com.yc.basis.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.utils.SPUtils;
import com.yc.photoframe.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "me" panel: avatar, name, sign-in or sign-out, the membership row, and the ad switch row.
 * Its clicks reach baseClick; the subclass draws the user and membership.
 */
public abstract class MeBasisFragment extends Fragment implements View.OnClickListener {
    protected ImageView userPhoto;
    protected TextView userName, login, vip;
    protected View guangGao, line, vipKg;
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_me, container, false);
        userPhoto = findViewById(R.id.iv_me_photo);
        userName = findViewById(R.id.tv_me_name);
        login = findViewById(R.id.tv_me_login);
        vip = findViewById(R.id.tv_me_vip);
        guangGao = findViewById(R.id.ll_me_ad);
        line = findViewById(R.id.view_me_line);
        vipKg = findViewById(R.id.iv_me_ad);
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
        // Paired with unregister in onDestroyView, so onLoginEvent runs only while the views
        // exist.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Valid only once onCreateView has set root.
     */
    protected <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    public void baseClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_me_login) {
            // Signed in, the row signs out after a confirm dialog and redraws; signed out, it asks
            // the subclass to sign in.
            if (SPUtils.isLogin()) {
                CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setDesc("确定退出登录吗?");
                dialog.setBaseDialogListener(object -> {
                    SPUtils.logout();
                    vivo();
                });
                dialog.myShow();
            } else {
                login();
            }
        } else if (id == R.id.tv_me_vip) {
            startVipActivity();
        } else if (id == R.id.iv_me_ad) {
            // The ad switch is for members only; others are sent to the membership screen.
            if (SPUtils.isVip()) {
                // The stored flag is flipped and then read back, so the switch shows what was
                // saved.
                SPUtils.setAd(!SPUtils.getAd());
                vipKg.setSelected(SPUtils.getAd());
            } else {
                startVipActivity();
            }
        }
    }

    /**
     * Redraws the user and membership rows from the stored user.
     */
    protected void vivo() {
        setUser();
        setVipText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEventEntity entity) {
        // Redraws whatever the event's flag is, since the rows are drawn from the stored user.
        vivo();
    }

    /**
     * Both draw from the stored user and run in vivo after each sign-in or sign-out.
     */
    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();
}
