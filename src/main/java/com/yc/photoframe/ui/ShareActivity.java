/*
 * Displays the image whose path comes in the "photo" extra and shares that file through
 * SystemShareUtils when tv_share is tapped.
 */
package com.yc.photoframe.ui;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.photoframe.R;

public class ShareActivity extends BasisBaseActivity {
   /**
    * Shows zwt while loading and error_img if loading fails, with Glide's fade animation turned
    * off.
    */
   private RequestOptions options= RequestOptions.errorOf(R.drawable.error_img)
           .placeholder(R.drawable.zwt).dontAnimate();
   private String path;
   private ImageView icon;

   @Override
   protected void initView() {
      setContentView(R.layout.activity_share);
      icon=findViewById(R.id.iv_share_icon);
      path=getIntent().getStringExtra("photo");
      // The image is loaded only for a non-empty path; otherwise the ImageView keeps whatever the
      // layout gives it.
      if(!DataUtils.isEmpty(path)){
         // thumbnail(0.5f) shows a half-size version first, until the full image is ready.
         Glide.with(icon.getContext()).load(path).thumbnail(0.5f).apply(options).into(icon);
      }
   }

   @Override
   protected void initData() {

   }

   @Override
   public void baseClick(View view) {
      switch (view.getId()){
         case R.id.tv_share:
            SystemShareUtils.shareFile(path);
            break;
      }
   }
}
