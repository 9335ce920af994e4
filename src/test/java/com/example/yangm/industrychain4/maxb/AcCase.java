package com.example.yangm.industrychain4.maxb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.AppCase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the maxb screen tests share: rows put in the server's store, opening screens, finding and tapping what they show. */
public abstract class AcCase extends AppCase {


    static JSONObject row(String table, String idKey, Object... kv) {
        JSONObject r = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], String.valueOf(kv[i + 1]));
        return server.store.insert(table, idKey, r);
    }

    static JSONObject goods(JSONObject seller, String name, double price, String rate) {
        return row("goods", "goods_id", "user_id", seller.getString("user_id"), "goods_name", name, "status", "1", "recommend_rate", rate,
                "format", "{\"rule\":[{\"attribute\":\"默认\",\"mating_price\":\"" + price + "\",\"wares_num\":\"10\"}]}");
    }

    static String id(JSONObject u) { return u.getString("user_id"); }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /** Builds and shows the screen the activity started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity a) {
        Intent i = next(a);
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity started (permission requests skipped). */
    static Intent next(Activity a) {
        Intent i;
        do i = shadowOf(a).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        assertTrue("nothing started", i != null);
        return i;
    }

    static String nextName(Activity a) { return next(a).getComponent().getClassName(); }

    static List<String> shown(Activity a) { return texts(a.getWindow().getDecorView()); }

    /** Taps the first visible view showing the text (or its nearest clickable parent). */
    static void click(View root, String text) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View v = find(root, text);
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertTrue("no " + text, v != null);
        tap(v);
    }

    static void click(Activity a, String text) { click(a.getWindow().getDecorView(), text); }

    /** Taps the view, once the main looper has run (ButterKnife takes one click a frame). */
    static void click(Activity a, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(a.findViewById(id));
    }

    static View find(View v, String t) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), t);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the button of the popup shown last. */
    static void popup(String button) {
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), button);
    }

    static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static void setText(Activity a, int id, String t) { ((TextView) a.findViewById(id)).setText(t); }

    /** Calls a route of the server as the user (user_id and token) would; returns the reply. */
    static JSONObject call(JSONObject u, String route, String... kv) throws Exception {
        StringBuilder q = new StringBuilder(server.store.base + "index.php?r=" + route + "&user_id=" + id(u) + "&token=" + u.getString("token"));
        for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        try (java.io.InputStream in = new java.net.URL(q.toString()).openStream()) {
            return JSONObject.parseObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The payment provider's notice for the pay row (what the stand-in never sends): the payment is made. */
    static void paid(JSONObject pay) throws Exception {
        markPaid(pay.getString("pay_sn"));
    }

    static android.support.v7.widget.RecyclerView.ViewHolder item(Activity a, int list, int pos) {
        return ((android.support.v7.widget.RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(pos);
    }

    static int count(Activity a, int list) {
        android.support.v7.widget.RecyclerView.Adapter ad = ((android.support.v7.widget.RecyclerView) a.findViewById(list)).getAdapter();
        return ad == null ? -1 : ad.getItemCount();
    }
}
