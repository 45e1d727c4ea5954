/*
 * Runs an Alipay payment off the main thread and broadcasts the outcome. startAlipay stores the
 * activity and order string in static fields and starts a thread running payRunnable, which blocks
 * in PayTask.payV2 and hands the result map to mHandler; the handler posts a PayEntity on the
 * default EventBus for success or failure.
 */
package com.yc.photoframe.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.Toaster;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：支付宝支付
 */
public class ZFBPay {

    private static final int SDK_PAY_FLAG = 1001;

    /**
     * orderInfo 的获取必须来自服务端；
     */
    private static String orderInfo = "";

    private static Activity myActivity;

    /**
     * All state is static, so a second call before the first thread has read the fields replaces
     * them; start one payment at a time.
     */
    public static void startAlipay(Activity activity, String orderInfo) {
        myActivity = activity;
        ZFBPay.orderInfo = orderInfo;
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 在子线程中调起支付宝支付，结果交给 mHandler 处理
     */
    private static Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(myActivity);
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * A Handler built without a Looper argument binds to the thread that first loads this class,
     * so that thread needs a Looper, as the main thread has.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        // Any status other than 9000 counts as failure and also shows a toast.
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toaster.toast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
