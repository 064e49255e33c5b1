// Stand-in for the Alipay payment SDK (not served): no payment is made. payV2 answers unpaid
// (resultStatus 4000) unless a test has set the next answer with setTestResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 call answers ("9000" = paid). */
    public static void setTestResult(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /** Blocks like the real call; must not run on the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = testResultStatus;
        testResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status != null ? status : "4000");
        result.put("memo", status != null ? "" : "Alipay is not available");
        result.put("result", "");
        return result;
    }
}
