/*
 * Membership purchase screen that fills the fields BasisVipActivity expects, so the base class can
 * drive plan selection and payment. typeListener receives the server's payment answer and hands it
 * to WeChatPay or ZFBPay. The grid adapter renders the plans in mData and highlights the base
 * class's selected index. Login state comes from SPUtils at start, is refreshed from the server,
 * and is updated again by LoginEventEntity events, all of which rewrite the expiry text through
 * setTimeText.
 */
package com.yc.photoframe.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.photoframe.R;
import com.yc.photoframe.dialog.LoginDialog;
import com.yc.photoframe.pay.WeChatPay;
import com.yc.photoframe.pay.ZFBPay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BasisVipActivity {
    private GridView gv;
    private TextView vipName,time;
    private User user;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        // Every outcome, whether WeChat, Alipay or error, removes the loading overlay, so the
        // screen is never left blocked after a pay request returns.
        typeListener=new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity payEntity) {
                WeChatPay.pay(VipActivity.this,payEntity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String orderStr) {
                ZFBPay.startAlipay(VipActivity.this,orderStr);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };
        vipName=findViewById(R.id.tv_vip_name);
        time=findViewById(R.id.tv_vip_time);
        zfbZf=findViewById(R.id.tv_vip_zfb);
        wxZf=findViewById(R.id.tv_vip_wx);
        wxZfLayout=findViewById(R.id.fl_vip_wx);
        zfbZfLayout=findViewById(R.id.fl_vip_zfb);
        gv = findViewById(R.id.gv_vip);
        // Assigns the base class's adapter field over its mData list, so the base can refresh
        // plans and selection by notifying this adapter.
        adapter=new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder helper, VipEntity item, int position) {
                View layout=helper.getView(R.id.ll_vip_item);
                TextView name=(TextView)helper.getView(R.id.tv_vip_item_name);
                TextView zfbZf=(TextView)helper.getView(R.id.tv_vip_item_zfb);
                TextView wxZf=(TextView)helper.getView(R.id.tv_vip_item_wx);
                ImageView tj=(ImageView)helper.getView(R.id.iv_vip_tj);
                // Only the row at the base class's index is drawn selected; the grid's item click
                // calls setIndex to change it.
                layout.setSelected(position==index);
                name.setText(item.name);
                zfbZf.setText(DataUtils.getYuan()+item.zfbMoney);
                wxZf.setText(DataUtils.getYuan()+item.wxMoney);
                // Each price is shown only when payType enables that payment method.
                wxZf.setVisibility(payType.isWxPay?View.VISIBLE:View.GONE);
                zfbZf.setVisibility(payType.isZfbPay?View.VISIBLE:View.GONE);
                // The current plan name is set while rows are bound, for the row whose id equals
                // the user's vipId; it needs a loaded user, which is null before login.
                if(user!=null&&!DataUtils.isEmpty(user.vipId)&&user.vipId.equals(item.id)){
                    vipName.setText(item.name);
                }
                // The tj badge is hidden on every row.
                tj.setVisibility(View.GONE);
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> setIndex(position));
    }

    @Override
    protected void initData() {
        super.initData();
        if(!SPUtils.isLogin()){
            new LoginDialog(this).myShow();
        }else {
            user=SPUtils.getUser();
            // Shows the locally stored expiry right away, then asks the server for fresh user
            // info.
            setTimeText(user,time);
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object entity) {
                    // On success the user is read back from SPUtils, not from the callback
                    // argument; on error the cached text stays.
                    user=SPUtils.getUser();
                    setTimeText(user,time);
                }
                @Override
                public void error(String entity) {

                }
            });
        }
    }

    @Override
    protected void login() {
        new LoginDialog(this).myShow();
    }

    @Override
    public void baseClick(View view) {

    }

    /**
     * Runs on the main thread because it updates views and shows toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity entity) {
        // Only flag "1" counts as success; on failure user keeps its previous value, which may be
        // null, and the time text is still redrawn with it.
        if("1".equals(entity.flag)){
            Toaster.toast("登录成功");
            user=SPUtils.getUser();
        }else {
            Toaster.toast("登录失败");
        }
        setTimeText(user,time);
    }

}
