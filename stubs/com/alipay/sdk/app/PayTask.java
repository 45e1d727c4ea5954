/*
 * STAND-IN for Alipay's SDK (a billing service that is not here). Every order is answered unpaid
 * (resultStatus "6001", the buyer left); only a test's own call to answerForTest changes that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus that the next payments answer.
     */
    public static void answerForTest(String status) {
        resultStatus = status;
    }

    /**
     * Answers at once; Alipay's real payV2 shows its checkout first.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "9000".equals(resultStatus) ? orderInfo : "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        return result;
    }
}
