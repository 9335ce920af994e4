package com.example.yangm.industrychain4;

import android.app.Activity;
import android.os.Looper;

import com.example.yangm.industrychain4.maxb.ac.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the server stand-in on port 8088 (chat socket 8089) and the
 * launcher under Robolectric, the app's host here, and prints the texts the first screen shows (with
 * the user agreement that the first start puts over it).
 * Not one of the tests: run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Server server = new Server();
        IptInterface.setBaseUrl("http://127.0.0.1:" + server.start(8088) + "/");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("=== " + activity.getClass().getName() + " shows:");
        for (String text : AppCase.texts(activity.getWindow().getDecorView())) System.out.println("  " + text);
        android.widget.PopupWindow agreement = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (agreement != null && agreement.isShowing()) {
            System.out.println("=== and over it, on the first start:");
            for (String text : AppCase.texts(agreement.getContentView())) System.out.println("  " + text);
        }
    }
}
