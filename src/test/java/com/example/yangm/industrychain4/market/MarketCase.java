package com.example.yangm.industrychain4.market;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.robolectric.Shadows.shadowOf;

/** The market's tests: sellers and goods made through the server's routes, screens started as their openers start them. */
abstract class MarketCase extends AppCase {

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

    /** A user of the store with a company name, signed in on the server only. */
    static JSONObject seller(String phone) {
        JSONObject u = server.store.userByPhone(phone);
        if (u == null) u = server.store.addUser(phone, "abc123", "u" + phone.substring(7));
        u.put("company", "公司" + phone.substring(7));
        if (u.getString("token") == null) server.store.login(u);
        return u;
    }

    /** A goods the seller publishes under the leaf category of that name (one spec), on sale at once; returns its goods_id. */
    static String publish(JSONObject seller, String name, String leaf) {
        JSONObject c = server.store.find("cate", "cate_name", leaf);
        return call(seller, "goods/publish3", "cate_id", c.getString("cate_id"), "goods_name", name, "goods_desc", name,
                "goods_property", "[]", "goods_photo", "[\"g.png\"]", "unit", "件", "minimum", "1", "recommend_rate", "10",
                "format", "{\"spec\":[{\"name\":\"规格\"}],\"rule\":[{\"attribute\":\"标准\",\"mating_price\":\"50\",\"wares_num\":\"50\"}]}")
                .getJSONObject("data").getString("goods_id");
    }

    static <T extends Activity> T start(Class<T> c, Object... kv) {
        Intent i = new Intent();
        for (int k = 0; k < kv.length; k += 2) i.putExtra((String) kv[k], String.valueOf(kv[k + 1]));
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static boolean shows(Activity a, String text) {
        for (String t : texts(a.getWindow().getDecorView())) if (t.contains(text)) return true;
        return false;
    }

    static void waitText(Activity a, String text) {
        waitUntil(() -> shows(a, text));
    }

    static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another (a permission request aside), and returns its intent. */
    static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null && (i[0].getComponent() != null || i[0].getData() != null));
        return i[0];
    }

    static void click(Activity a, int id) {
        tap(a.findViewById(id));
        waitUntil(() -> true);
    }

    /** Clicks the row that shows the text, of a shown list of that id, once it shows. */
    static void row(Activity a, int listId, String text) {
        View r = rowView(a, listId, text);
        AdapterView<?> l = (AdapterView<?>) r.getParent();
        l.performItemClick(r, l.getPositionForView(r), 0);
        waitUntil(() -> true);
    }

    /** The row that shows the text, of a shown list of that id (scrolled to it when its item holds the text), once it shows. */
    static View rowView(Activity a, int listId, String text) {
        View[] r = new View[1];
        waitUntil(() -> (r[0] = find(a.getWindow().getDecorView(), listId, text)) != null);
        return r[0];
    }

    private static View find(View v, int id, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof AdapterView && v.getId() == id) {
            AdapterView<?> l = (AdapterView<?>) v;
            for (int i = 0; i < l.getChildCount(); i++) if (texts(l.getChildAt(i)).contains(text)) return l.getChildAt(i);
            for (int p = 0; l.getAdapter() != null && p < l.getAdapter().getCount(); p++)
                if (String.valueOf(l.getAdapter().getItem(p)).contains(text)) l.setSelection(p);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id, text);
                if (f != null) return f;
            }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
