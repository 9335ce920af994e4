package com.example.yangm.industrychain4;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs in the test JVM on a free port, and IptInterface
 * (the app's one setting) points at it. Requests run on the app's own threads; {@link #waitUntil}
 * runs the main looper until their answers have been shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected static Server server;

    /**
     * Each test has a new server, so no test sees another's data. ButterKnife ignores clicks until a
     * posted runnable re-enables them, and a test's end drops that runnable: enable them again.
     * The user has accepted the first-start agreement (StartTest shows it).
     */
    @Before
    public void startServer() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        server = new Server();
        server.start(0);
        IptInterface.setBaseUrl(server.store.base);
        context().getSharedPreferences("startfile", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user in the server's store, signed in on the app as the login screen leaves it. */
    protected JSONObject signIn(String phone) {
        JSONObject user = server.store.userByPhone(phone);
        if (user == null) user = server.store.addUser(phone, "abc123", "u" + phone.substring(7));
        String token = server.store.login(user);
        context().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).edit()
                .putString("user_id", user.getString("user_id")).putString("user_token", token)
                .putString("user_name", user.getString("user_name")).putString("user_img", user.getString("user_tou"))
                .putString("user_member", user.getString("member")).putString("user_phone", phone).commit();
        return user;
    }

    /**
     * The payment provider's notice, which only the tests give (no route of the server takes it): the stored
     * payment is paid, its unpaid orders and their lines too, and the red packet money they used is spent.
     */
    protected static void markPaid(String paySn) {
        JSONObject p = server.store.find("pay", "pay_sn", paySn);
        if ("1".equals(p.getString("status"))) return;
        p.put("status", "1");
        List<JSONObject> os = server.store.findAll("order", "group_sn", p.getString("order_sn"));
        if (os.isEmpty()) os = server.store.findAll("order", "order_sn", p.getString("order_sn"));
        for (JSONObject or : os) {
            if (!"0".equals(or.getString("goods_status"))) continue;
            or.put("goods_status", "1");
            or.put("pay_time", String.valueOf(System.currentTimeMillis() / 1000));
            for (Object c : or.getJSONArray("child")) ((JSONObject) c).put("goods_status", "1");
            JSONObject u = server.store.user(or.getString("user_id"));
            u.put("red_balance", String.format("%.2f", Math.max(0, u.getDoubleValue("red_balance") - or.getDoubleValue("dk_balance"))));
        }
    }

    /** Runs the main looper until the condition holds (the app's worker threads answer meanwhile). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the steps and returns what a thread of the app threw uncaught meanwhile, which would close the app. */
    protected static Throwable crashIn(Runnable steps) {
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            steps.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        return crash[0];
    }

    /**
     * Taps a word as a user does: the first shown view with that text, drawn with a size, or the nearest
     * parent of it that takes the tap (the row the word stands in). A word beside its row fails here.
     */
    protected static void tapWord(View root, String word) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = shownText(root, word);
        if (v == null) fail("no " + word);
        if (v.getWidth() == 0 || v.getHeight() == 0) fail(word + " has no size");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (!v.isClickable()) fail(word + " takes no tap");
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view as a user does, once the main looper has run: one shown with no size fails here. */
    protected static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        if (v.getWidth() == 0 || v.getHeight() == 0) fail((v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId())) + " has no size");
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View shownText(View v, String word) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && word.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shownText(((ViewGroup) v).getChildAt(i), word);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts shown in a view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
