/*
 * Reports whether the app runs on the "huawei" channel and whether today's yyyyMMdd date is still
 * before BuildConfig.time.
 */
package com.yc.photoframe.util;

import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.channel.WalleChannelReader;
import com.yc.photoframe.BuildConfig;
import com.yc.photoframe.MyApp;

public class BuildConfigUtils {

    /**
     *   华为渠道
     */
    public static   boolean isHuaWei(){
         return "huawei".equalsIgnoreCase(WalleChannelReader.getChannel(MyApp.context)) && isTime();
    }

    /**
     * 在时间范围内
     */
    public static boolean isTime(){
        // A yyyyMMdd string read as an int keeps date order, because its fields are fixed-width
        // and run from year down to day.
        int i = DataUtils.StrToInt(DataUtils.timeToData(System.currentTimeMillis(), "yyyyMMdd"));
         return  i < BuildConfig.time;
    }
}
