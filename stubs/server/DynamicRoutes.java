// Part of the server stand-in for the app's backend (see Server): the dynamics area (posting, the nearby, famous-company
// and nearby-people lists, categories, replies, reports, deleting). Likes, comments and the detail are MaxbRoutes'.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static server.ProductRoutes.now;
import static server.ProductRoutes.num;
import static server.ProductRoutes.o;

/**
 * Posts live in table "dynamic" (MaxbRoutes' fields: dynamic_id, user_id, text (plain), imgs (file keys, ","-joined),
 * video_url (a URL), add_time; plus address, longitude, latitude, classify_id, roid). The categories are the top-level
 * categories of MainRoutes' "cate". A user's place is the last one the lists were asked from (user fields longitude,
 * latitude, loc_time) or a post was sent from. Tables: "dynamic_reply" (comment_id, sender_man, receiver_man,
 * reply_content, add_time), "report" (dynamic_id, user_id, reason, add_time).
 */
public class DynamicRoutes implements Routes {
    static final int SIZE = 10;

    static String s(JSONObject r, String k) { return MaxbRoutes.s(r, k); }

    /** Kilometres between two places, or -1 when one is unknown. */
    static double km(String lng1, String lat1, String lng2, String lat2) {
        if (lng1.isEmpty() || lat1.isEmpty() || lng2.isEmpty() || lat2.isEmpty() || "null".equals(lng1)) return -1;
        double a = Math.toRadians(num(lat1)), b = Math.toRadians(num(lat2)), dl = Math.toRadians(num(lng2) - num(lng1));
        double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dl / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static String dist(double d) { return d < 0 ? "-" : String.format("%.2f", d); }

    /** The viewer (self_id and token, or user_id and token), who is placed where the request says. */
    static JSONObject viewer(Server.Req q) {
        JSONObject u = q.store.auth(q.get("self_id", q.get("user_id")), q.get("token"));
        if (u != null && !q.get("my_longitude", "null").equals("null")) u.putAll(o("longitude", q.get("my_longitude"), "latitude", q.get("my_latitude", ""), "loc_time", now()));
        return u;
    }

    /** A page of posts as the lists read them: {data, page, last}, nearest first when the place is known, else newest. */
    static JSONObject list(Server.Req q, Predicate<JSONObject> keep) {
        JSONObject me = viewer(q);
        String lng = q.get("my_longitude", ""), lat = q.get("my_latitude", ""), id = me == null ? "" : me.getString("user_id");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject d : MaxbRoutes.newest(q.store.table("dynamic")))
            if (keep.test(d)) {
                JSONObject r = MaxbRoutes.post(q.store, d, id);
                double km = km(lng, lat, s(d, "longitude"), s(d, "latitude"));
                r.put("km", km);
                r.put("distance", dist(km));
                l.add(r);
            }
        l.sort(Comparator.comparingDouble(r -> r.getDoubleValue("km") < 0 ? Double.MAX_VALUE : r.getDoubleValue("km")));
        for (JSONObject r : l) r.remove("km");
        int p = Math.max(1, q.num("page", 1));
        return o("data", MaxbRoutes.page(l, p, SIZE), "page", p, "last", MaxbRoutes.pages(l, SIZE));
    }

    /** Whether the author has entered as a business or sells goods. */
    static boolean famous(Store st, JSONObject d) {
        JSONObject u = st.user(d.getString("user_id"));
        if (u == null) return false;
        if ("5".equals(u.getString("is_auth"))) return true;
        for (JSONObject g : st.findAll("goods", "user_id", u.getString("user_id"))) if (ProductRoutes.onSale(g)) return true;
        return false;
    }

    @Override
    public void register(Server s) {
        // Every post, nearest first
        s.route("dynamic/nearby", q -> Server.ok(list(q, d -> true)));
        // Posts of businesses, by category (0 all) and region (the author's address or the post's place)
        s.route("dynamic/famous-company2", q -> {
            // "不限" (any), the first entry of each level of the region list, narrows nothing
            String prov = q.get("province", "").replace("不限", ""), city = q.get("city", "").replace("不限", ""), cat = q.get("classify_id", "0");
            return Server.ok(list(q, d -> {
                String where = s(d, "address") + s(q.store.user(d.getString("user_id")), "address");
                return famous(q.store, d) && (cat.equals("0") || cat.equals(s(d, "classify_id"))) && where.contains(prov) && where.contains(city);
            }));
        });
        // The people whose place is known, nearest first; sex 2 all, 1 men, 0 women
        s.route("dynamic/nearby-people", q -> {
            JSONObject me = viewer(q);
            String lng = q.get("my_longitude", ""), lat = q.get("my_latitude", ""), sex = q.get("sex", "2");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject u : q.store.table("user")) {
                String us = s(u, "sex").isEmpty() ? "0" : u.getString("sex");
                if (u == me || s(u, "loc_time").isEmpty() || !sex.equals("2") && !sex.equals(us)) continue;
                double km = km(lng, lat, s(u, "longitude"), s(u, "latitude"));
                l.add(o("user_id", u.getString("user_id"), "user_name", s(u, "user_name"), "user_tou", s(u, "user_tou"), "sex", us, "age", s(u, "age"),
                        "member", s(u, "member"), "level", (int) num(s(u, "level")), "add_time", u.getString("loc_time"), "distance", dist(km), "km", km < 0 ? Double.MAX_VALUE : km));
            }
            l.sort(Comparator.comparingDouble(r -> r.getDoubleValue("km")));
            for (JSONObject r : l) r.remove("km");
            int p = Math.max(1, q.num("page", 1));
            return Server.ok(o("data", MaxbRoutes.page(l, p, SIZE), "page", p, "last", MaxbRoutes.pages(l, SIZE)));
        });
        // The categories, after "全部" (all, id 0), on which the famous feed starts
        s.route("dynamic/classify-list2", q -> {
            JSONArray a = new JSONArray();
            a.add(o("id", "0", "name", "全部"));
            for (JSONObject c : q.store.findAll("cate", "parent_id", "0")) a.add(o("id", c.getString("cate_id"), "name", c.getString("cate_name")));
            return Server.ok(a);
        });
        // A post with text, pictures or a video (uploaded first), a place and a category
        s.route("dynamic/add", q -> {
            JSONObject u = q.user();
            if (u == null) return Server.relogin();
            String text = q.get("text", "").trim(), imgs = q.get("imgs", ""), video = q.get("video_url", "");
            if (text.isEmpty() && imgs.isEmpty() && video.isEmpty()) return Server.reply(400, "内容不能为空");
            JSONObject d = o("user_id", u.getString("user_id"), "text", text, "imgs", imgs, "video_url", MaxbRoutes.url(q.store, video), "address", q.get("address", ""),
                    "longitude", q.get("longitude", ""), "latitude", q.get("latitude", ""), "classify_id", q.get("classify_id", ""), "roid", q.get("roid", "0"), "red_id", q.get("red_id", ""),
                    "add_time", now(), "play_num", "0", "like_num", "0", "com_num", "0");
            if (!d.getString("longitude").isEmpty()) u.putAll(o("longitude", d.getString("longitude"), "latitude", d.getString("latitude"), "loc_time", now()));
            q.store.insert("dynamic", "dynamic_id", d);
            return Server.reply(200, "发布成功", o("dynamic_id", d.getString("dynamic_id")));
        });
        // The author deletes a post, with its likes, comments and replies
        s.route("dynamic/del", q -> {
            JSONObject u = q.user(), d = q.store.find("dynamic", "dynamic_id", q.get("dynamic_id"));
            if (u == null) return Server.relogin();
            if (d == null) return Server.reply(400, "动态不存在");
            if (!d.getString("user_id").equals(u.getString("user_id"))) return Server.reply(400, "只能删除自己的动态");
            String id = d.getString("dynamic_id");
            for (JSONObject c : q.store.findAll("dynamic_comment", "dynamic_id", id)) q.store.remove("dynamic_reply", "comment_id", c.getString("comment_id"));
            q.store.remove("dynamic_comment", "dynamic_id", id);
            q.store.remove("dynamic_like", "dynamic_id", id);
            q.store.table("dynamic").remove(d);
            return Server.reply(200, "删除成功");
        });
        // A reply under a comment
        s.route("dynamic/reply-add", q -> {
            JSONObject u = q.user(), c = q.store.find("dynamic_comment", "comment_id", q.get("comment_id"));
            if (u == null) return Server.relogin();
            if (c == null) return Server.reply(400, "评论不存在");
            if (q.get("reply_content", "").trim().isEmpty()) return Server.reply(400, "内容不能为空");
            q.store.insert("dynamic_reply", null, o("comment_id", c.getString("comment_id"), "sender_man", s(u, "user_name"), "receiver_man", q.get("receiver_man", ""),
                    "reply_content", q.get("reply_content").trim(), "add_time", now()));
            return Server.reply(200, "回复成功");
        });
        // A report, kept for review (the detail screen sends no user)
        s.route("shielding/report", q -> {
            JSONObject d = q.store.find("dynamic", "dynamic_id", q.get("dynamic_id")), u = q.user();
            if (d == null) return Server.reply(400, "动态不存在");
            q.store.insert("report", "id", o("dynamic_id", d.getString("dynamic_id"), "user_id", u == null ? "" : u.getString("user_id"), "reason", q.get("reason", "").trim(), "add_time", now()));
            return Server.reply(200, "举报成功");
        });
    }
}
