package com.yc.photoframe.util;

import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.MyLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

public class PhotoUtils {

    /**
     * This dispatches on the frame type from 1 to 5. Any other value is ignored and the listener
     * is never called.
     */
    public static void getPhoto(int frame, String picture, BaseHttpListener listener){
        switch (frame){
            case 5:
                getPosterSource(picture,listener);
                break;
            case 4:
                getSceneSource(picture,listener);
                break;
            case 3:
                getWallSource(picture,listener);
                break;
            case 2:
                getPaperSource(picture,listener);
                break;
            case 1:
                getFrame(picture,listener);
                break;
        }
    }

    public static void getFrame(String picture, BaseHttpListener listener) {
        // This is a one-element array so the callbacks can increment the count. Files that already
        // exist count at once, and each finished download adds one more.
        int[] count={0};
        // replaceAll treats ".png" as a regex, so the dot matches any character and every match is
        // replaced. "a.png" becomes "a_left_edge.png".
        String frame0 = picture.replaceAll(".png", "_left_edge.png");
        File file0 = new File(File10Util.getBasePath("image"),frame0);
        if (!file0.exists()) {
            downPhoto("https://assets.example/frameSource/source/"+frame0, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    count[0]++;
                    // The fourth part to finish triggers the result. If several downloads succeed,
                    // only the one that reaches 4 calls getFrame2.
                    if (count[0]>=4){
                        getFrame2(picture,listener);
                    }
                }

                @Override
                public void error(String error) {
                    // Each failed part reports an error on its own, so the listener can receive
                    // several error calls, or an error before a success.
                    listener.error("");
                }
            });
        }else {
            count[0]++;
        }
        String frame1 = picture.replaceAll(".png", "_up_edge.png");
        File file1 = new File(File10Util.getBasePath("image"),frame1);
        if (!file1.exists()) {
            downPhoto("https://assets.example/frameSource/source/"+frame1, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    count[0]++;
                    if (count[0]>=4){
                        getFrame2(picture,listener);}
                }

                @Override
                public void error(String error) {
                    listener.error("");
                }
            });
        }else {
            count[0]++;
        }
        String frame2 = picture.replaceAll(".png", "_right_edge.png");
        File file2 = new File(File10Util.getBasePath("image"),frame2);
        if (!file2.exists()) {
            downPhoto("https://assets.example/frameSource/source/"+frame2, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    count[0]++;
                    if (count[0]>=4){
                        getFrame2(picture,listener);}
                }

                @Override
                public void error(String error) {
                    listener.error("");
                }
            });
        }else {
            count[0]++;
        }

        String frame3 = picture.replaceAll(".png", "_down_edge.png");
        File file3 = new File(File10Util.getBasePath("image"),frame3);
        if (!file3.exists()) {
            downPhoto("https://assets.example/frameSource/source/"+frame3, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    count[0]++;
                    if (count[0]>=4){
                        getFrame2(picture,listener);}
                }

                @Override
                public void error(String error) {
                    listener.error("");
                }
            });
        }else {
            count[0]++;
        }

        // This covers the case where all four edge files are already cached. If any download is
        // still pending, the count is below 4 here and the callback finishes the work later.
        if (count[0]>=4){
            getFrame2(picture,listener);
        }
    }

    /**
     * The paths come back in the order left, up, right, down, as a String[] passed to success. The
     * other source kinds pass a single path String instead.
     */
    private static void getFrame2(String picture, BaseHttpListener listener) {
        String[] strings = new String[4];
        String  frame5 = picture.replaceAll(".png", "_left_edge.png");
        File f5 = new File(File10Util.getBasePath("image"),frame5);
        strings[0]=f5.getAbsolutePath();
        String   frame4= picture.replaceAll(".png", "_up_edge.png");
        File f4 = new File(File10Util.getBasePath("image"),frame4);
        strings[1]=f4.getAbsolutePath();
        String frame6 = picture.replaceAll(".png", "_right_edge.png");
        File f6 = new File(File10Util.getBasePath("image"),frame6);
        strings[2]=f6.getAbsolutePath();
        String frame7 = picture.replaceAll(".png", "_down_edge.png");
        File f7 = new File(File10Util.getBasePath("image"),frame7);
        strings[3]=f7.getAbsolutePath();
        // Paths are built from the same name mapping that getFrame used, not from the download
        // results, so the two mappings must stay in step.
        listener.success(strings);
    }

    /**
     * Cached files are reused by name. A download is saved under the last segment of the URL,
     * which matches picture when picture has no slash.
     */
    public static void getPaperSource(String picture, BaseHttpListener listener){
        File file = new File(File10Util.getBasePath("image"),picture);
        if (!file.exists()){
            downPhoto("https://assets.example/paperSource/source/"+picture, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    listener.success(o);
                }
                @Override
                public void error(String error) {
                    listener.error("");
                }
            });
        }else {
            listener.success(file.getAbsolutePath());
        }
    }

    public static void getWallSource(String picture, BaseHttpListener listener){
        File file = new File(File10Util.getBasePath("image"),picture);
        if (!file.exists()){
            downPhoto("https://assets.example/wallSource/source/"+picture, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    listener.success(o);
                }
                @Override
                public void error(String error) {
                    listener.error("");
                }
            });
        }else {
            listener.success(file.getAbsolutePath());
        }

    }

    public static void getSceneSource(String picture, BaseHttpListener listener){
        File file = new File(File10Util.getBasePath("image"),picture);
        if (!file.exists()){
            downPhoto("https://assets.example/sceneSource/source/"+picture, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    listener.success(o);
                }
                @Override
                public void error(String error) {
                    listener.error("");
                }
            });
        }else {
            listener.success(file.getAbsolutePath());
        }
    }

    public static void getPosterSource(String picture, BaseHttpListener listener){
        File file = new File(File10Util.getBasePath("image"),picture);
        if (!file.exists()){
            downPhoto("https://assets.example/posterSource/source/"+picture, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    listener.success(o);
                }
                @Override
                public void error(String error) {
                    listener.error("");
                }
            });
        }else {
            listener.success(file.getAbsolutePath());
        }
    }

    /**
     * Errors always reach the listener with an empty message, whether the request or the save
     * failed, so callers cannot tell the two apart.
     */
    private static void downPhoto(String url, BaseHttpListener listener) {
        OkhttpManager.getInstance().downLoadImage(url, new OkhttpManager.Func3() {
            @Override
            public void onResponse(InputStream inputStream) {
                // The file is stored under "image", named by the final segment of the URL, which
                // is the same location the getters check with exists().
                File10Util.saveFile("image", OkhttpManager.getNameFromUrl(url), inputStream, new BaseDownloadCallBack() {
                    @Override
                    public void success(String s) {
                        MyLog.v("下载图片  "+s);
                        listener.success(s);
                    }

                    @Override
                    public void failed() {
                        MyLog.e("下载图片失败 "+url);
                        listener.error("");
                    }

                    @Override
                    public void progress(int progress) {

                    }
                });
            }

            @Override
            public void onErr(Call call, IOException e) {
                MyLog.e("下载图片失败 "+url);
                listener.error("");
            }
        });
    }
}
