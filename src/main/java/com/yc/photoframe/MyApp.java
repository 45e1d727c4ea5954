/*
 * Initialises the shared base library and keeps the application in a static field, then seeds an
 * image folder from the bundled assets. initPhoto returns early when that folder already holds 20
 * or more entries; otherwise getData stores each asset folder's sorted file names in mapList under
 * a type from 1 to 5, and every name is passed with its type to PhotoUtils.getPhoto.
 */
package com.yc.photoframe;

import android.app.Application;
import android.content.res.AssetManager;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.MyLog;
import com.yc.photoframe.util.PhotoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MyApp extends Application {


    public static Application context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        MyApplication.init(this);

        //关闭日志打印
        MyLog.close();

        initPhoto();
    }

    private AssetManager assetManager;

    private void initPhoto() {
        File file = new File(File10Util.getBasePath("image"));

        // file.list() gives null when the path is not a listable directory, and requireNonNull
        // then throws.
        if (file.exists() && Objects.requireNonNull(file.list()).length >= 20) {
            return;
        }

        assetManager = getAssets();
        getData(1, "边框");
        getData(2, "卡纸");
        getData(3, "墙体");
        getData(4, "场景");
        getData(5, "大片");

        for (Integer type : mapList.keySet()) {
            List<String> stringList = mapList.get(type);

            for (int i = 0; i < stringList.size(); i++) {
                PhotoUtils.getPhoto(type, stringList.get(i), new BaseHttpListener() {
                    @Override
                    public void success(Object object) {

                    }

                    @Override
                    public void error(String messages) {

                    }
                });
            }
        }
    }

    private Map<Integer, List<String>> mapList = new HashMap<>();

    private void getData(int type, String pathName) {
        List<String> stringList = new ArrayList<>();
        // If listing fails the type gets no entry in mapList, so initPhoto's loop skips that
        // folder rather than seeing an empty list.
        try {
            String[] fileName = assetManager.list(pathName);

            Arrays.sort(fileName);

            for (int j = 0; j < fileName.length; j++) {
                stringList.add(fileName[j]);
            }

            mapList.put(type, stringList);
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.e("初始化数据错误");
        }
    }
}
