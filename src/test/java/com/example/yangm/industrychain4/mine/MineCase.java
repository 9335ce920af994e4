package com.example.yangm.industrychain4.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import server.Server;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The mine area's tests: preconditions made through the server's routes, screens started as their openers start them. */
abstract class MineCase extends AppCase {

    /** POSTs the pairs to the route as the user (user_id and token added when u is given). */
    static JSONObject call(JSONObject u, String route, Object... kv) {
        StringBuilder b = new StringBuilder();
        try {
            if (u != null) b.append("user_id=").append(u.getString("user_id")).append("&token=").append(u.getString("token"));
            for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        String r = new BaseHttpUtils().sendPost(server.store.base + "index.php?r=" + route, b.toString());
        return r != null && r.startsWith("{") ? JSON.parseObject(r) : new JSONObject();
    }

    /** Serves the route a page that is not JSON while the steps run, until half a second past its answer; fails if a thread of the app throws meanwhile, which closes the app on a phone. */
    static void notJson(String route, Runnable steps) {
        long[] answered = {0};
        server.route(route, q -> { answered[0] = System.currentTimeMillis(); return Server.raw("text/html", "<html>502</html>".getBytes()); });
        assertNull(crashIn(() -> {
            steps.run();
            waitUntil(() -> answered[0] > 0 && System.currentTimeMillis() > answered[0] + 500);
        }));
    }

    /** A user of the store, signed in on the server only (the app stays with whoever signIn set). */
    static JSONObject user(String phone) {
        JSONObject u = server.store.userByPhone(phone);
        if (u == null) u = server.store.addUser(phone, "abc123", "u" + phone.substring(7));
        if (u.getString("token") == null) server.store.login(u);
        return u;
    }

    /** A goods the seller publishes (one spec, price and stock), on sale at once; returns its goods_id. */
    static String publish(JSONObject seller, String name, String price) {
        JSONObject c = server.store.find("cate", "level", "5");
        return call(seller, "goods/publish3", "cate_id", c.getString("cate_id"), "goods_name", name, "goods_desc", name,
                "goods_property", "[]", "goods_photo", "[\"g.png\"]", "unit", "件", "minimum", "1", "recommend_rate", "0",
                "format", "{\"spec\":[{\"name\":\"规格\"}],\"rule\":[{\"attribute\":\"标准\",\"mating_price\":\"" + price + "\",\"wares_num\":\"50\"}]}")
                .getJSONObject("data").getString("goods_id");
    }

    /** An order the buyer places for 2 of the goods (an address made when there is none); returns the stored order. */
    static JSONObject order(JSONObject buyer, String goodsId) {
        JSONObject a = call(buyer, "order/add-address", "consignee", "张三", "mobile", "13900000000", "detail_address", "幸福路1号", "is_default", "1");
        call(null, "goods/index2", "goods_id", goodsId);
        String wares = server.store.find("wares", "goods_id", goodsId).getString("wares_id");
        String sn = call(buyer, "order/now-add", "address_id", a.getJSONObject("data").getString("address_id"), "wares_id", wares, "goods_num", "2")
                .getJSONObject("data").getString("order_sn");
        return server.store.find("order", "order_sn", sn);
    }

    /** The payment provider's notice for the order (the tests' stand-in for a paid payment). */
    static void pay(JSONObject buyer, JSONObject order) {
        call(buyer, "financail/alipaysign", "order_sn", order.getString("order_sn"), "pay_type", "2");
        String paySn = server.store.find("pay", "order_sn", order.getString("order_sn")).getString("pay_sn");
        markPaid(paySn);
    }

    static String rec(JSONObject order) {
        return order.getJSONArray("child").getJSONObject(0).getString("rec_id");
    }

    static String status(JSONObject order) {
        return order.getJSONArray("child").getJSONObject(0).getString("goods_status");
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static <T extends Activity> T start(Class<T> c, Object... kv) {
        Intent i = new Intent();
        for (int k = 0; k < kv.length; k += 2) i.putExtra((String) kv[k], String.valueOf(kv[k + 1]));
        return start(c, i);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static boolean shows(Activity a, String text) {
        for (String t : texts(root(a))) if (t.contains(text)) return true;
        return false;
    }

    static void waitText(Activity a, String text) {
        waitUntil(() -> shows(a, text));
    }

    static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another (the system's permission requests skipped), and returns its intent. */
    static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(i[0].getAction()));
        return i[0];
    }

    /** Clicks the button of the latest dialog, once one is showing. */
    static void dialog(int which) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        waitUntil(() -> true);
    }

    static void ok() {
        dialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** Clicks the shown view whose text is the given one (waits for it). */
    static void tap(Activity a, String text) {
        View[] v = new View[1];
        waitUntil(() -> (v[0] = find(root(a), text)) != null);
        tap(v[0]);
        waitUntil(() -> true);
    }

    /** Clicks the first row of the first shown list of that id. */
    static void row(Activity a, int listId) {
        row(root(a), listId, 0);
    }

    /** Clicks row i of the first shown list of that id under the view. */
    static void row(View root, int listId, int i) {
        android.widget.ListView[] l = new android.widget.ListView[1];
        waitUntil(() -> (l[0] = (android.widget.ListView) byId(root, listId)) != null && l[0].getChildCount() > i);
        l[0].performItemClick(l[0].getChildAt(i), i, i);
        waitUntil(() -> true);
    }

    /** Takes the activity the opener started for a result, picks its first list row, and hands the result back. */
    static void pick(Activity opener, int listId) {
        Intent req = next(opener);
        Activity p = start(req);
        row(p, listId);
        back(opener, req, p);
    }

    /** Starts the activity the intent names. */
    static Activity start(Intent req) {
        try {
            return start(Class.forName(req.getComponent().getClassName()).asSubclass(Activity.class), req);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands the result the sub-screen set back to its opener. */
    static void back(Activity opener, Intent req, Activity sub) {
        shadowOf(opener).receiveResult(req, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        waitUntil(() -> true);
    }

    static View byId(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = byId(((android.view.ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        return null;
    }

    /** The first shown view of the class in the tree. */
    static <T extends View> T first(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T f = first(((android.view.ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        return null;
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((android.widget.TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        tap(a.findViewById(id));
        waitUntil(() -> true);
    }
}
