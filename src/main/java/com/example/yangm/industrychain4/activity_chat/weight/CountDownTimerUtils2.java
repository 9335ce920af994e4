/*
 * Replaces a label's text with the whole seconds left on each tick and puts the saved text back
 * when the countdown ends.
 */
package com.example.yangm.industrychain4.activity_chat.weight;

import android.os.CountDownTimer;
import android.widget.TextView;

/** Voice-message countdown: the label shows the seconds left while playing, then the length again. */
public class CountDownTimerUtils2 extends CountDownTimer {
    private TextView mTextView;
    private CharSequence mText;

    public CountDownTimerUtils2(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        // Captured before the first tick overwrites it; onFinish restores exactly this text.
        mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2500 ms left shows as 2s.
        mTextView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
    }
}
