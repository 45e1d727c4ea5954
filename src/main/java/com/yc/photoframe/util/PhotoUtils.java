/*
 * Resolves image assets by file name. A file already in the local "image" folder is used as is;
 * otherwise it is downloaded from one of five remote source folders, and the result goes to a
 * BaseHttpListener. getPhoto picks the folder from a type code, and the four single-image getters
 * share one pattern. getFrame needs four edge images built from one name and gathers them with a
 * shared counter before sendFramePaths reports all four paths. downPhoto fetches and saves for all
 * of them, and every failure reaches the caller as error with an empty string.
 */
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
     * This dispatches on the type from 1 to 5. Any other value is ignored and the listener
     * is never called.
     */
    public static void getPhoto(int type, String picture, BaseHttpListener listener){
        switch (type){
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

    /**
     * On success the listener gets a String[4] of edge paths rather than the single path the other
     * getters send.
     */
    public static void getFrame(String picture, BaseHttpListener listener) {
        // A one-element array lets the anonymous listeners increment a counter that the
        // lambda-free inner classes can capture. It counts parts that are cached or finished
        // downloading.
        int[] count={0};
        // replaceAll takes a regex, and every match is replaced: "frame1.png" becomes
        // "frame1_left_edge.png".
        String leftName = picture.replaceAll(".png", "_left_edge.png");
        // This is the same "image" folder that downPhoto passes to saveFile, so a completed
        // download is found here on the next call.
        File leftFile = new File(File10Util.getBasePath("image"),leftName);
        // A cached part counts at once in the else branch and needs no callback.
        if (!leftFile.exists()) {
            downPhoto("https://assets.example/frameSource/source/"+leftName, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    count[0]++;
                    // The fourth part to finish triggers the result. If several downloads succeed,
                    // only the one that reaches 4 calls sendFramePaths.
                    if (count[0]>=4){
                        sendFramePaths(picture,listener);
                    }
                }

                @Override
                public void error(String error) {
                    // Any failing part calls error on its own, and the counter then cannot reach
                    // 4, so success is not sent. With several failures the listener can get error
                    // more than once.
                    listener.error("");
                }
            });
        }else {
            count[0]++;
        }
        String upName = picture.replaceAll(".png", "_up_edge.png");
        File upFile = new File(File10Util.getBasePath("image"),upName);
        if (!upFile.exists()) {
            downPhoto("https://assets.example/frameSource/source/"+upName, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    count[0]++;
                    if (count[0]>=4){
                        sendFramePaths(picture,listener);}
                }

                @Override
                public void error(String error) {
                    listener.error("");
                }
            });
        }else {
            count[0]++;
        }
        String rightName = picture.replaceAll(".png", "_right_edge.png");
        File rightFile = new File(File10Util.getBasePath("image"),rightName);
        if (!rightFile.exists()) {
            downPhoto("https://assets.example/frameSource/source/"+rightName, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    count[0]++;
                    if (count[0]>=4){
                        sendFramePaths(picture,listener);}
                }

                @Override
                public void error(String error) {
                    listener.error("");
                }
            });
        }else {
            count[0]++;
        }

        String downName = picture.replaceAll(".png", "_down_edge.png");
        File downFile = new File(File10Util.getBasePath("image"),downName);
        if (!downFile.exists()) {
            downPhoto("https://assets.example/frameSource/source/"+downName, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    count[0]++;
                    if (count[0]>=4){
                        sendFramePaths(picture,listener);}
                }

                @Override
                public void error(String error) {
                    listener.error("");
                }
            });
        }else {
            count[0]++;
        }

        // If all four files were already cached, the count is 4 here and the result is sent
        // directly. Otherwise the last finishing download sends it: for example, two cached parts
        // give 2 here, and the downloads raise the count to 3 and then 4.
        if (count[0]>=4){
            sendFramePaths(picture,listener);
        }
    }

    /**
     * The paths are rebuilt from the picture name instead of taken from download results, so
     * cached and fresh parts give the same output. The order is index 0 left, 1 up, 2 right, 3
     * down.
     */
    private static void sendFramePaths(String picture, BaseHttpListener listener) {
        String[] strings = new String[4];
        String  leftName = picture.replaceAll(".png", "_left_edge.png");
        File leftFile = new File(File10Util.getBasePath("image"),leftName);
        strings[0]=leftFile.getAbsolutePath();
        String   upName= picture.replaceAll(".png", "_up_edge.png");
        File upFile = new File(File10Util.getBasePath("image"),upName);
        strings[1]=upFile.getAbsolutePath();
        String rightName = picture.replaceAll(".png", "_right_edge.png");
        File rightFile = new File(File10Util.getBasePath("image"),rightName);
        strings[2]=rightFile.getAbsolutePath();
        String downName = picture.replaceAll(".png", "_down_edge.png");
        File downFile = new File(File10Util.getBasePath("image"),downName);
        strings[3]=downFile.getAbsolutePath();
        listener.success(strings);
    }

    /**
     * A cached file gives file.getAbsolutePath(). A download instead forwards the string that
     * saveFile reported through downPhoto.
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

    /**
     * Same flow as getPaperSource, using the wallSource remote folder.
     */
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

    /**
     * Same flow as getPaperSource, using the sceneSource remote folder.
     */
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

    /**
     * Same flow as getPaperSource, using the posterSource remote folder.
     */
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
     * There are two failure points, the network error in onErr and a save failure in failed. Both
     * log the url and call error("").
     */
    private static void downPhoto(String url, BaseHttpListener listener) {
        OkhttpManager.getInstance().downLoadImage(url, new OkhttpManager.Func3() {
            @Override
            public void onResponse(InputStream inputStream) {
                // The local file name comes from the url, stored under "image", the folder every
                // getter checks before downloading.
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

                    // Download progress is ignored; only the final success or failure reaches the
                    // listener.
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
