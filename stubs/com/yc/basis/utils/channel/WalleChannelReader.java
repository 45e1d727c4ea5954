/*
 * STAND-IN for the channel reader, which reads the channel that the market build writes into the
 * APK's signing block. This build writes none, so there is no channel.
 */
package com.yc.basis.utils.channel;

import android.content.Context;

public class WalleChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}
