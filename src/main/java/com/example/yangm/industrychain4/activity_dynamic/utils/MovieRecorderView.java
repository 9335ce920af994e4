/*
 * Shows no camera picture: record() writes a small placeholder video file to the app cache and
 * starts a timer that counts elapsed seconds, and stop() cancels that timer. The file and the
 * count are read back through the two getters. The count is written on the timer thread and read
 * from other threads, which is why it is volatile.
 */
package com.example.yangm.industrychain4.activity_dynamic.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/** Stand-in for the camera recorder: counts the seconds held and keeps a (blank, header-only) video file. */
public class MovieRecorderView extends FrameLayout {
    /**
     * Second count at which the finish listener fires.
     */
    private static final int MAX_TIME = 10;
    private File mRecordFile;
    private volatile int mTimeCount;
    private Timer mTimer;

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    public void record(final OnRecordFinishListener listener) {
        try {
            // A new temp file is made on each call, so each recording gets its own name; if this
            // throws, mRecordFile keeps its earlier value.
            mRecordFile = File.createTempFile("recording", ".mp4", getContext().getCacheDir());
            java.io.FileOutputStream out = new java.io.FileOutputStream(mRecordFile);
            // Eight fixed bytes make up the whole file body.
            out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The count is reset before the timer starts, so a second recording counts from zero
        // again.
        mTimeCount = 0;
        mTimer = new Timer();
        // First tick after one second, then one per second; the count keeps rising past MAX_TIME
        // until stop(), but the equality test fires the listener only once, on the tenth tick.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, which has no Looper.
                if (++mTimeCount == MAX_TIME && listener != null) listener.onRecordFinish();
            }
        }, 1000, 1000);
    }

    public void stop() {
        // The null check lets stop() be called before record() or twice in a row.
        if (mTimer != null) mTimer.cancel();
        mTimer = null;
    }

    public File getmRecordFile() {
        return mRecordFile;
    }

    public int getTimeCount() {
        return mTimeCount;
    }
}
