/*
 * Shows every message as a short toast, with fixed texts for a failed request and for no data.
 */
package com.example.yangm.industrychain4.maxb.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public class Toasts {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** The request failed. */
    public static void clientEx(Context context) {
        show(context, "网络异常，请稍后重试");
    }

    public static void noData(Context context) {
        show(context, "暂无数据");
    }
}
