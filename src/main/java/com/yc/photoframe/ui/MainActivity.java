/*
 * Runs the home screen: a left drawer holds MeFragment, and most home buttons open a PhotoDialog
 * that picks a photo source before EditPhotoActivity is started. Each button that opens the dialog
 * first stores a value in index, and that value is passed as the "position" extra once a photo
 * comes back in onActivityResult. The album choice goes through a storage permission check and
 * SelectPhotoActivity. The tv_photo_pz choice stores photoPath, which the request-code-1003 result
 * branch later reads. Because index and photoPath must outlive the round trip to another activity,
 * they are kept as fields.
 */
package com.yc.photoframe.ui;

import android.Manifest;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yc.basis.ui.BasisMainActivity;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.utils.SystemPhoto;
import com.yc.photoframe.R;
import com.yc.photoframe.dialog.PhotoDialog;

import java.util.List;

public class MainActivity extends BasisMainActivity {
   private DrawerLayout drawerLayout;
   private ActionBarDrawerToggle toggle;
   private MeFragment fragment;
   private FragmentManager manager;
   private FragmentTransaction transaction;
   private PhotoDialog dialog;
   private final int code = 1101;
   private int index=-1;
   private String photoPath;

   private int code_dx=1102;
   private int code_xj=1103;

   @Override
   protected void initView() {
      setContentView(R.layout.activity_main);
      drawerLayout=findViewById(R.id.dl_main);
      toggle=new ActionBarDrawerToggle(this,drawerLayout,R.string.s_1,R.string.s_2);
      // Syncs the toggle with the drawer's current open or closed state before it is registered to
      // receive drawer events.
      toggle.syncState();
      drawerLayout.addDrawerListener(toggle);

      fragment=new MeFragment();

      manager=getSupportFragmentManager();
      transaction=manager.beginTransaction();
      // Places MeFragment into the fl_main_left container of the drawer.
      transaction.add(R.id.fl_main_left,fragment).commit();

      dialog=new PhotoDialog(this);
      dialog.setClick(view -> {
         switch (view.getId()){
            case R.id.tv_photo_xc:
               // SelectPhotoActivity starts only when isWRITE returns true; otherwise nothing is
               // launched, but the dialog still closes below.
               if(isWRITE()){
                  Intent intent=new Intent(getApplicationContext(), SelectPhotoActivity.class);
                  // A minimum and maximum of 1 limit the picker to exactly one photo, which is why
                  // onActivityResult reads only element 0.
                  intent.putExtra("min",1);
                  intent.putExtra("max",1);
                  startActivityForResult(intent,code);
               }
               break;
            case R.id.tv_photo_pz:
               photoPath= SystemPhoto.goPhotoAlbum(this);
               break;
         }
         // Runs after every click the dialog reports, including ids not matched by either case.
         dialog.myDismiss();
      });
   }

   /**
    * MeFragment calls this after each of its clicks so the drawer closes.
    */
   public void close(){
      drawerLayout.closeDrawer(Gravity.START);
   }

   private boolean isWRITE(){
      // Checks both read and write storage permission, passing code_dx as the request code and the
      // message shown to the user.
      return PermissionUtils.isPermission(this,"该操作需要存储权限，用于获取本地图片",new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE },code_dx);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
     super.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }

   @Override
   public void baseClick(View view) {
      switch (view.getId()){
         case R.id.tv_main_bk:
            // Each button stores its own value before showing the dialog; for example tv_main_kz
            // stores 2, and that 2 reaches EditPhotoActivity as "position".
            index=1;
            dialog.myShow();
            break;
         case R.id.tv_main_dp:
            index=0;
            dialog.myShow();
            break;
         case R.id.tv_main_zp:
             startActivity(new Intent(getApplicationContext(),MyWorksActivity.class));
            break;
         case R.id.tv_main_lj:
            index=5;
            dialog.myShow();
            break;
         case R.id.tv_main_cj:
            index=4;
            dialog.myShow();
            break;
         case R.id.tv_main_qt:
            index=3;
            dialog.myShow();
            break;
         case R.id.tv_main_kz:
            index=2;
            dialog.myShow();
            break;
         case R.id.iv_main_banner:
             startActivity(new Intent(getApplicationContext(),VipActivity.class));
            break;
         case R.id.iv_main_wd:
            drawerLayout.openDrawer(Gravity.START);
            break;
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(requestCode==code&&resultCode==RESULT_OK){
         // The picker returns its selection as a string list under "data"; since min and max were
         // 1, the first entry is the chosen file.
         List<String> list = data.getStringArrayListExtra("data");
         Intent intent=new Intent(getApplicationContext(),EditPhotoActivity.class);
         intent.putExtra("path",list.get(0));
         intent.putExtra("position",index);
         startActivity(intent);
      }else if(requestCode==1003&&resultCode==RESULT_OK){
         Intent intent=new Intent(getApplicationContext(),EditPhotoActivity.class);
         intent.putExtra("path",photoPath);
         intent.putExtra("position",index);
         startActivity(intent);
      }
   }
}
