/*
 * Fills the drawer's "me" views from stored login and membership state through the hooks
 * MeBasisFragment defines. The stored token decides the logged-in look, and SPUtils supplies the
 * VIP flag, ad switch and expiry time. Every click is first handled by the base class, and then
 * the host MainActivity closes the drawer.
 */
package com.yc.photoframe.ui;

import android.content.Intent;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.photoframe.R;
import com.yc.photoframe.dialog.LoginDialog;
import com.yc.photoframe.util.BuildConfigUtils;

public class MeFragment extends MeBasisFragment {

   @Override
   protected void setUser() {
      // An empty token means logged out, so the default avatar and login texts are shown in place
      // of any stored user.
      if(DataUtils.isEmpty(SPUtils.getToken())){
         userPhoto.setImageResource(R.drawable.user_default);
         userName.setText("未登录");
         login.setText("登录");
      }else {
         User user = SPUtils.getUser();
         GlideUtil.userPhoto(user.photo, userPhoto);
         userName.setText(user.name);
         login.setText("退出登录");
      }
   }

   @Override
   protected void setVipText() {
      // On Huawei builds the guangGao entry and its divider line are hidden.
      if(BuildConfigUtils.isHuaWei()){
          guangGao.setVisibility(View.GONE);
          line.setVisibility(View.GONE);
      }

      if(SPUtils.isVip()){
         // For a VIP the switch reflects the stored ad setting; for anyone else it is always
         // unselected.
         vipKg.setSelected(SPUtils.getAd());
         long time=SPUtils.getUser().time;
         // An expiry date is shown only when the stored time is above 1000, formatted as
         // yyyy-MM-dd; smaller values such as 0 show only the plain title.
         if (time>1000) vip.setText("会员中心      到期时间:"+ DataUtils.timeToData(time,"yyyy-MM-dd"));
         else vip.setText("会员中心");
      }else {
         vipKg.setSelected(false);
         vip.setText("会员中心");
      }
      Linkify.addLinks((TextView)findViewById(R.id.linkTv), Linkify.ALL);
   }

   @Override
   protected void login() {
      // The login dialog opens only when no user is logged in.
      if(!SPUtils.isLogin())
         new LoginDialog(getActivity()).myShow();
   }

   @Override
   protected void startVipActivity() {
      startActivity(new Intent(getContext(), VipActivity.class));
   }

   @Override
   public void baseClick(View view) {
      // The cast assumes MainActivity is the host; any other host would throw ClassCastException
      // here.
      super.baseClick(view);
      ((MainActivity)getActivity()).close();
   }

   @Override
   public void onResume() {
      super.onResume();
      vivo();
   }
}
