/*
 * Shared steps for the login and product tests, built on AppCase's server, signIn and waitUntil.
 * Store state is set up through the server's own routes with call, user, publish and address.
 * Screens are started with string extras, as their openers start them. The view helpers find and
 * tap by visible text, and wait through AppCase's waitUntil for texts, toasts and the next started
 * activity. Tests chain them: follow takes the intent a screen last started and builds that
 * activity, so each step waits on the one before it.
 */
package com.example.yangm.industrychain4.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.robolectric.Shadows.shadowOf;

/** The login and product tests' steps: preconditions through the server's routes, screens as their openers start them. */
public abstract class ProdCase extends AppCase {

    /** POSTs the pairs to the route as the user (user_id and token added when u is given). */
    protected static JSONObject call(JSONObject u, String route, Object... kv) {
        // The body is "user_id=…&token=…" followed by "&key=value" for each pair. Without a user
        // it starts with "&", for example "&goods_id=5". Only values are URL-encoded; keys go as
        // they are. kv must hold whole pairs.
        StringBuilder b = new StringBuilder();
        try {
            if (u != null) b.append("user_id=").append(u.getString("user_id")).append("&token=").append(u.getString("token"));
            for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
        } catch (Exception e) {
            // Wraps the checked encoding exception that URLEncoder.encode declares.
            throw new RuntimeException(e);
        }
        String r = new BaseHttpUtils().sendPost(server.store.base + "index.php?r=" + route, b.toString());
        // An answer that is null or does not start with "{" gives an empty object instead of a
        // parse error.
        return r != null && r.startsWith("{") ? JSON.parseObject(r) : new JSONObject();
    }

    /** A user of the store signed in on the server only. */
    protected static JSONObject user(String phone) {
        // Reuses the store's user for the phone when one exists. Otherwise it adds one with
        // password "abc123" and the name "u" plus the digits after the seventh, so "13700000401"
        // gives "u0401".
        JSONObject u = server.store.userByPhone(phone);
        if (u == null) u = server.store.addUser(phone, "abc123", "u" + phone.substring(7));
        // Logs in on the server only when the user has no token yet, so a token already set is
        // kept.
        if (u.getString("token") == null) server.store.login(u);
        return u;
    }

    /** Goods the seller publishes as GoodsIssueActivity does (goods/publish3): spec 颜色 with the given values, each at price and stock 50. */
    protected static String publish(JSONObject seller, String name, String price, String... colours) {
        // The goods go under the first category of level 5 that the store finds.
        JSONObject c = server.store.find("cate", "level", "5");
        StringBuilder rules = new StringBuilder(), attrs = new StringBuilder();
        // With no colours given, one spec value "标准" is used. Colours 红 and 蓝 at price 60 give the
        // rule [{"attribute":"红","mating_price":"60","wares_num":"50"},{…蓝…}] and the attributes
        // ["红","蓝"].
        for (String col : colours.length == 0 ? new String[]{"标准"} : colours) {
            rules.append(rules.length() > 0 ? "," : "").append("{\"attribute\":\"").append(col).append("\",\"mating_price\":\"").append(price).append("\",\"wares_num\":\"50\"}");
            attrs.append(attrs.length() > 0 ? "," : "").append('"').append(col).append('"');
        }
        return call(seller, "goods/publish3", "cate_id", c.getString("cate_id"), "goods_name", name, "goods_desc", "<p>" + name + "说明</p>",
                "goods_property", "[{\"name\":\"材质\",\"value\":\"铸铁\"}]", "goods_photo", "[\"g.png\"]", "unit", "件", "minimum", "2", "recommend_rate", "10",
                "format", "{\"spec\":[{\"name\":\"颜色\",\"attribute\":[" + attrs + "]}],\"rule\":[" + rules + "]}")
                .getJSONObject("data").getString("goods_id");
    }

    /**
     * Adds a default address for the user through the order route and returns the new address_id.
     */
    protected static String address(JSONObject u, String consignee) {
        return call(u, "order/add-address", "consignee", consignee, "mobile", "13900000000", "province_id", "1", "city_id", "2", "area_id", "3",
                "detail_address", "幸福路1号", "is_default", "1").getJSONObject("data").getString("address_id");
    }

    protected static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume, so its views are ready when
        // this returns.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> c, Object... kv) {
        Intent i = new Intent();
        // Every extra is stored as a string through String.valueOf, so a StringBuilder of cart ids
        // goes in as its text.
        for (int k = 0; k < kv.length; k += 2) i.putExtra((String) kv[k], String.valueOf(kv[k + 1]));
        return start(c, i);
    }

    /** Starts the activity the given one started last (waiting for it), as Android would. */
    protected static Activity follow(Activity a) {
        Intent i = next(a);
        try {
            // The activity class comes from the intent's component name, and the same intent is
            // passed in so the new screen reads its extras.
            return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static boolean shows(View root, String text) {
        // Matches on containment, so "合计：￥120.00" also matches a longer text that includes it.
        for (String t : texts(root)) if (t.contains(text)) return true;
        return false;
    }

    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    protected static void waitText(Activity a, String text) {
        waitUntil(() -> shows(a, text));
    }

    protected static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        // Each poll takes the next started intent off Robolectric's list. Permission requests
        // recorded there are skipped, so the first real screen start is returned.
        waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(i[0].getAction()));
        return i[0];
    }

    /**
     * Depth-first search for a visible TextView whose whole text equals the given text. A hidden
     * parent hides its whole subtree, and the first match in child order wins.
     */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Clicks the shown view with this text (waits for it) in the root. */
    protected static void tap(View root, String text) {
        View[] v = new View[1];
        waitUntil(() -> (v[0] = find(root, text)) != null);
        tap(v[0]);
        waitUntil(() -> true);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        tap(a.findViewById(id));
        waitUntil(() -> true);
    }

    protected static String pref(String key) {
        // Reads the app's "usermessagefile" preferences, giving null for a key never saved.
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).getString(key, null);
    }
}
