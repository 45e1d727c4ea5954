/*
 * Shows the saved works found in the imageWorks folder as a grid, newest first, and lets the user
 * select and delete them. The title's right button switches between two modes through
 * adapter.isDelete. In browse mode a tap opens the photo viewer. In delete mode taps collect paths
 * in adapter.entities, and a second press of the title button deletes those files and reloads the
 * grid. mData is shared with the adapter, so it is refilled in place and then followed by
 * notifyDataSetChanged.
 */
package com.yc.photoframe.ui;

import android.view.View;
import android.widget.GridView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.File10Util;
import com.yc.photoframe.R;
import com.yc.photoframe.adapter.MyWorksAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MyWorksActivity extends BasisBaseActivity {

   private GridView gv;
   private ArrayList<String>mData=new ArrayList<>();
   private MyWorksAdapter adapter;

   @Override
   protected void initView() {
      setContentView(R.layout.activity_my_works);
      gv=findViewById(R.id.gv_two);
      adapter=new MyWorksAdapter(this,mData);
      gv.setAdapter(adapter);
      gv.setOnItemClickListener((parent, view, position, id) -> {
          if(adapter.isDelete){
             // Paths are appended without a duplicate check; a path tapped twice is simply deleted
             // twice, and the second File.delete returns false.
             adapter.entities.add(mData.get(position));
             adapter.notifyDataSetChanged();
          }else
              BasisInfo.startPhotoLook(mData,position);
      });
   }

   @Override
   protected void initData() {
       titleLayout.setRightTvClick(view -> {
          if(adapter.isDelete){
             // Each selected file is deleted and the boolean result is ignored; reloading the
             // folder afterwards shows what actually remains.
             for (int i=0;i<adapter.entities.size();i++){
                 new File(adapter.entities.get(i)).delete();
             }
             adapter.entities.clear();
             adapter.isDelete=false;
             loadPhoto();
          }else {
              adapter.isDelete=true;
              adapter.notifyDataSetChanged();
          }
          updateTitleRight();
       });
       // Sets the button text for the initial browse mode, then fills the grid from disk.
       updateTitleRight();
       loadPhoto();
   }

   private void updateTitleRight(){
       if(adapter.isDelete){
           titleLayout.setTvRight("删除",getResources().getColor(R.color.color_000000),-1);
       }else {
           titleLayout.setTvRight("选择",getResources().getColor(R.color.color_000000),-1);
       }
   }

   private void loadPhoto(){
      String path=File10Util.getBasePath("imageWorks");
      File[] filesAll = new File(path).listFiles();
      mData.clear();
      // Names are save times, so sorted by name the newest file is last; it is shown first.
      Arrays.sort(filesAll);
      // Walks the sorted array backwards, so the newest file lands at index 0 of mData.
      for (int i = filesAll.length - 1; i >= 0; i--) {
         File file = filesAll[i];
         mData.add(file.getAbsolutePath());
      }
      adapter.notifyDataSetChanged();
      // An empty folder switches to the base class's no-content view; otherwise that view is
      // removed.
      if(mData.size()==0) showNoMessage();
      else  removeNoMessage();
   }

   @Override
   public void baseClick(View view) {

   }
}
