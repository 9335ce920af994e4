// Stand-in for Alipay's PayTask (not served here): no payment is made; every order answers resultStatus 6001 (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}
