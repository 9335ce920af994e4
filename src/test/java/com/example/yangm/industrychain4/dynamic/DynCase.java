package com.example.yangm.industrychain4.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dynamics area's tests: posts made through the server's routes, screens opened as the app opens them. */
abstract class DynCase extends AppCase {

    /** A user of the store with a token (the app stays signed in as whoever signIn made). */
    static JSONObject user(String phone) {
        JSONObject u = server.store.userByPhone(phone);
        if (u == null) u = server.store.addUser(phone, "abc123", "u" + phone.substring(7));
        if (u.getString("token") == null) server.store.login(u);
        return u;
    }

    /** The user posts the text through dynamic/add (kv: more fields); returns the dynamic_id. */
    static String post(JSONObject u, String text, String... kv) {
        StringBuilder b = new StringBuilder("user_id=" + u.getString("user_id") + "&token=" + u.getString("token"));
        b.append("&text=").append(enc(text));
        for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(enc(kv[i + 1]));
        return JSON.parseObject(new BaseHttpUtils().sendPost(server.store.base + "index.php?r=dynamic/add", b.toString())).getJSONObject("data").getString("dynamic_id");
    }

    /** The user comments on the post through dynamic/comment-add. */
    static void comment(JSONObject u, String id, String text) {
        new BaseHttpUtils().sendPost(server.store.base + "index.php?r=dynamic/comment-add", "user_id=" + u.getString("user_id") + "&token=" + u.getString("token")
                + "&dynamic_id=" + id + "&comment_content=" + enc(text));
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JSONObject dyn(String id) {
        return server.store.find("dynamic", "dynamic_id", id);
    }

    /** The launcher on the Discover tab ("发现"), with the given sub-tab clicked. */
    static ActivityController<MainActivity> discover(int tab) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) c.get().findViewById(R.id.bnv)).selectTab(1);
        waitUntil(() -> true);
        tap(c.get().findViewById(tab));
        waitUntil(() -> true);
        return c;
    }

    /** The list of the Discover sub-tab now shown (older, hidden tabs keep theirs). */
    static ListView shownList(MainActivity main, int id) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.example.yangm.industrychain4.fragment.DynamicFragment)
                for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments())
                    if (c.isVisible() && c.getView().findViewById(id) != null)
                        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) c.getView().findViewById(id)).getRefreshableView();
        throw new AssertionError("no list shown");
    }

    static boolean sees(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /** The activity the opener started last, checked to be of the class, created and shown. */
    static <T extends Activity> T next(Activity opener, Class<T> c) {
        Intent i = shadowOf(opener).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Hands the finished child's result back to the opener, as the system does. */
    static void back(Activity opener, Activity child) {
        Intent i = shadowOf(opener).getNextStartedActivityForResult().intent;
        shadowOf(opener).receiveResult(i, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The list's row (made by its adapter, as the list makes it) that shows the text, or null. */
    static View row(ListView l, String text) {
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            View v = l.getAdapter().getView(i, null, l);
            if (texts(v).contains(text)) return v;
        }
        return null;
    }

    /** The list's row on the screen (laid out, as a user sees it) that shows the text, or null. */
    static View shownRow(ListView l, String text) {
        waitUntil(() -> true);
        for (int i = 0; i < l.getChildCount(); i++) if (texts(l.getChildAt(i)).contains(text)) return l.getChildAt(i);
        return null;
    }

    /** The row's position in the list (the header counted). */
    static int pos(ListView l, String text) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) if (texts(l.getAdapter().getView(i, null, l)).contains(text)) return i;
        throw new AssertionError("no row " + text);
    }

    static AlertDialog dialog() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }
}
