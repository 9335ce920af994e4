package com.example.yangm.industrychain4.login;

import android.content.Context;
import android.widget.TextView;

/** The login screen's "get code" countdown (same behaviour as CountDownTimerUtils). */
public class CountDownTimerUtils2 extends CountDownTimerUtils {
    public CountDownTimerUtils2(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(textView, millisInFuture, countDownInterval);
    }
}
