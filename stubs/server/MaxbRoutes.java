// Part of the server stand-in for the app's backend (see Server): the maxb screens' routes (video feed, likes, comments,
// follows, notification lists, the Me tab, boss events and parks, help-sell, mobile websites, invoices, red packets, groups).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static server.ProductRoutes.money;
import static server.ProductRoutes.now;
import static server.ProductRoutes.num;
import static server.ProductRoutes.o;

/**
 * Tables: "dynamic" (posts, shared with the dynamics area: dynamic_id, user_id, text (plain), imgs, video_url, red_id,
 * add_time; like_num/com_num/play_num kept here), "dynamic_like" (dynamic_id, user_id), "dynamic_comment" (comment_id,
 * dynamic_id, user_id, comment_content, comment_time), "dynamic_reply" (comment_id, sender_man, receiver_man,
 * reply_content; read only), "follow" (user_id follows follow_id), "msg" (notices: user_id receiver, kind like|fans|comment|
 * transport|system, is_read), "red_packet"/"red_get", "boss_active" (events and parks), "boss_apply", "zone_apply",
 * "zone_house", "lower" (user_id's subordinate lower_user_id), "invoice_tpl", "invoice_apply", "friend_msg",
 * "chat_group" with "group_member" (as ChatSocket reads it).
 */
public class MaxbRoutes implements Routes {
    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    static String date(Object secs, String f) { return new SimpleDateFormat(f).format(new Date((long) num(secs) * 1000)); }

    static String time(Object secs) { return date(secs, "yyyy-MM-dd HH:mm"); }

    static String s(JSONObject r, String k) { String v = r == null ? null : r.getString(k); return v == null ? "" : v; }

    static String uid(JSONObject u) { return u.getString("user_id"); }

    /** The signed-in user: user_id (or uid) with token (or user_token). */
    static JSONObject me(Server.Req q) {
        String t = q.get("token", q.get("user_token", ""));
        JSONObject u = q.store.auth(q.get("user_id"), t);
        return u != null ? u : q.store.auth(q.get("uid"), t);
    }

    static JSONObject brief(Store st, String id) {
        JSONObject u = st.user(id);
        return o("user_id", id, "user_name", s(u, "user_name"), "user_tou", s(u, "user_tou"));
    }

    /** A stored file key as a URL of the server. */
    static String url(Store st, String k) { return k == null || k.isEmpty() ? "" : k.startsWith("http") ? k : st.base + k; }

    static JSONArray urls(Store st, Object v) {
        JSONArray a = new JSONArray();
        for (Object x : v instanceof List ? (List<?>) v : java.util.Arrays.asList(String.valueOf(v == null ? "" : v).split(",")))
            if (x != null && !String.valueOf(x).trim().isEmpty()) a.add(url(st, String.valueOf(x).trim()));
        return a;
    }

    static <T> List<T> newest(List<T> l) {
        List<T> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        return r;
    }

    static <T> JSONArray page(List<T> l, int page, int size) {
        JSONArray a = new JSONArray();
        for (int i = (Math.max(1, page) - 1) * size; i < l.size() && i < Math.max(1, page) * size; i++) a.add(l.get(i));
        return a;
    }

    static int pages(List<?> l, int size) { return Math.max(1, (l.size() + size - 1) / size); }

    static String page(Server.Req q, String route, String k, Object v) { return q.store.base + "index.php?r=" + route + "&" + k + "=" + v; }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String t) { return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    // ---- follows, posts, likes

    static boolean follows(Store st, String who, String whom) {
        for (JSONObject f : st.findAll("follow", "user_id", who)) if (whom.equals(f.getString("follow_id"))) return true;
        return false;
    }

    static int fans(Store st, String id) { return st.findAll("follow", "follow_id", id).size(); }

    static boolean liked(Store st, String did, String who) {
        for (JSONObject l : st.findAll("dynamic_like", "dynamic_id", did)) if (l.getString("user_id").equals(who)) return true;
        return false;
    }

    /** Keeps the counts on the post row too, for the dynamics area's lists. */
    static JSONObject counted(Store st, JSONObject d) {
        String id = d.getString("dynamic_id");
        d.put("like_num", String.valueOf(st.findAll("dynamic_like", "dynamic_id", id).size()));
        d.put("com_num", String.valueOf(st.findAll("dynamic_comment", "dynamic_id", id).size()));
        if (d.getString("play_num") == null) d.put("play_num", "0");
        return d;
    }

    static int likesOf(Store st, String userId) {
        int n = 0;
        for (JSONObject d : st.findAll("dynamic", "user_id", userId)) n += st.findAll("dynamic_like", "dynamic_id", d.getString("dynamic_id")).size();
        return n;
    }

    /** A user's profile as DynamicUserBean reads it (v2/personal/info), seen by viewer. */
    static JSONObject profile(Store st, String id, String viewer) {
        JSONObject u = st.user(id);
        return o("user_id", id, "user_name", s(u, "user_name"), "user_tou", s(u, "user_tou"), "member", s(u, "member"), "fans", fans(st, id),
                "follow", st.findAll("follow", "user_id", id).size(), "like", likesOf(st, id), "sex", s(u, "sex").isEmpty() ? "0" : s(u, "sex"),
                "address", s(u, "address"), "description", s(u, "description"), "is_attention", follows(st, viewer, id) ? "1" : "0",
                "level", s(u, "level").isEmpty() ? "0" : s(u, "level"), "garden_is_show", st.findAll("boss_active", "user_id", id).isEmpty() ? 0 : 1);
    }

    static boolean isVideo(JSONObject d) { return !s(d, "video_url").isEmpty(); }

    /** A video as the maxb screens read it: a key under the server's address (the dynamics area stores the whole URL). */
    static String key(Store st, String v) { return v.startsWith(st.base) ? v.substring(st.base.length()) : v; }

    static String b64(String t) { return Base64.getEncoder().encodeToString(t.getBytes(StandardCharsets.UTF_8)); }

    /** A post as VideoBean reads it, seen by viewer. */
    static JSONObject video(Store st, JSONObject d, String viewer) {
        counted(st, d);
        String owner = d.getString("user_id"), red = s(d, "red_id").isEmpty() ? "0" : d.getString("red_id");
        JSONObject rp = st.find("red_packet", "red_id", red), u = st.user(owner);
        return o("dynamic_id", d.getString("dynamic_id"), "user_id", owner, "title", s(d, "text"), "text", b64(s(d, "text")),
                "video_url", key(st, s(d, "video_url")), "video_width", d.getString("video_width") == null ? "720" : d.getString("video_width"),
                "video_height", d.getString("video_height") == null ? "1280" : d.getString("video_height"), "like_num", d.getString("like_num"),
                "com_num", d.getString("com_num"), "is_like", liked(st, d.getString("dynamic_id"), viewer) ? 1 : 0,
                "is_follow", follows(st, viewer, owner) ? 1 : 0, "red_id", rp == null ? "0" : red, "get_red", canGrab(st, rp, viewer) ? 1 : 0,
                "user_red_id", rp == null ? "" : rp.getString("user_id"), "car_is_show", "5".equals(s(u, "level")) ? 1 : 0,
                "visit", d.getString("play_num"), "user", brief(st, owner), "add_time", s(d, "add_time"));
    }

    /** A post as the dynamics screens read it (dyInfo). */
    static JSONObject post(Store st, JSONObject d, String viewer) {
        JSONObject r = counted(st, d).clone(), u = st.user(d.getString("user_id"));
        for (String k : new String[]{"user_name", "user_tou", "member", "sex", "age"}) r.put(k, k.equals("sex") && s(u, k).isEmpty() ? "0" : s(u, k));
        r.put("level", (int) num(s(u, "level")));
        r.put("imgs", urls(st, d.get("imgs")));
        r.put("is_like", liked(st, d.getString("dynamic_id"), viewer) ? 1 : 0);
        for (String k : new String[]{"text", "video_url", "address", "longitude", "latitude"}) r.put(k, s(d, k));
        r.put("is_map", s(d, "address").isEmpty() ? "0" : "1");
        return r;
    }

    static void notice(Store st, String to, String kind, JSONObject f) {
        if (to == null) return;
        f.putAll(o("user_id", to, "kind", kind, "is_read", "0", "add_time", now()));
        st.insert("msg", "msg_id", f);
    }

    /** The user's unread notices by kind and the friend requests waiting, as the messages tab reads them. */
    static JSONObject counters(Store st, String me) {
        shipped(st, me);
        JSONObject c = o("like_num", 0, "attention_num", 0, "comment_num", 0, "system_num", 0, "express_num", 0, "friend", 0);
        String[][] keys = {{"like", "like_num"}, {"fans", "attention_num"}, {"comment", "comment_num"}, {"system", "system_num"}, {"transport", "express_num"}};
        for (JSONObject m : st.findAll("msg", "user_id", me))
            for (String[] k : keys) if (k[0].equals(m.getString("kind")) && "0".equals(m.getString("is_read"))) c.put(k[1], c.getIntValue(k[1]) + 1);
        for (JSONObject r : st.findAll("friend_msg", "receiver_id", me)) if ("0".equals(r.getString("status"))) c.put("friend", c.getIntValue("friend") + 1);
        return c;
    }

    /** A system notice; object_id tells the screen it leads to. */
    static void system(Store st, String to, int objectId, String desc, String content) {
        notice(st, to, "system", o("object_id", String.valueOf(objectId), "object_id_desc", desc, "content", content, "object_con", ""));
    }

    // ---- red packets

    static boolean paid(Store st, JSONObject rp) {
        if (rp == null) return false;
        for (JSONObject p : st.findAll("pay", "red_id", rp.getString("red_id"))) if ("1".equals(p.getString("status"))) return true;
        return false;
    }

    static JSONObject got(Store st, String red, String who) {
        for (JSONObject g : st.findAll("red_get", "red_id", red)) if (g.getString("user_id").equals(who)) return g;
        return null;
    }

    static boolean canGrab(Store st, JSONObject rp, String who) {
        return paid(st, rp) && got(st, rp.getString("red_id"), who) == null && st.findAll("red_get", "red_id", rp.getString("red_id")).size() < num(rp.get("num"));
    }

    // ---- roles: 3 naming agent, 2 member (产业通), 1 maker (创客), from the paid membership orders of the last year

    static long[] role(Store st, String id) {
        long r = 0, end = 0, t = (long) num(now());
        for (JSONObject p : st.findAll("pay", "user_id", id)) {
            if (!"1".equals(p.getString("status"))) continue;
            long e = (long) num(p.get("add_time")) + MineRoutes.YEAR, k = "2".equals(p.getString("vip_type")) ? 3 : "1".equals(p.getString("vip_type")) ? 2 : "12".equals(p.getString("vip_type")) ? 1 : 0;
            if (e > t && (k > r || k == r && e > end)) { r = k; end = e; }
        }
        return new long[]{r, end};
    }

    static int count(Store st, JSONObject u, String status, boolean seller) { return MineRoutes.orderList(st, u, status, seller).size(); }

    static JSONObject share(JSONObject u, String title, String desc, String link) {
        return o("share_link", link, "main_title", title, "description", desc, "title", title, "desc", desc, "url", link,
                "img", s(u, "user_tou"), "userTou", s(u, "user_tou"));
    }

    // ---- events and parks

    static JSONObject event(Store st, JSONObject b) {
        long start = (long) num(b.get("start_time")), end = (long) num(b.get("end_time"));
        return o("id", b.getString("id"), "type", s(b, "type").isEmpty() ? "0" : b.getString("type"), "title", s(b, "title"), "cover2", url(st, b.getString("cover")),
                "day", start == 0 ? "" : date(start, "MM-dd"), "week", start == 0 ? "" : WEEK[Integer.parseInt(date(start, "u")) % 7], "province", s(b, "province"),
                "city", s(b, "city"), "keywords", s(b, "keywords"), "status", s(b, "status").isEmpty() ? "1" : b.getString("status"),
                "end", end > 0 && end < num(now()) ? 1 : 0);
    }

    static long secs(String t) {
        if (t == null || t.trim().isEmpty()) return 0;
        if (t.trim().matches("\\d+")) return Long.parseLong(t.trim());
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"})
            try { return new SimpleDateFormat(f).parse(t.trim()).getTime() / 1000; } catch (Exception e) { /* next form */ }
        return 0;
    }

    static JSONObject zone(Store st, String boss, String who) {
        for (JSONObject z : st.findAll("zone_apply", "boss_id", boss)) if (z.getString("user_id").equals(who)) return z;
        return null;
    }

    static JSONObject park(JSONObject b, Store st) {
        JSONObject r = o("cover", url(st, b.getString("park_cover")));
        for (int i = 1; i <= 5; i++) r.put("img" + i, url(st, b.getString("img" + i)));
        return r;
    }

    // ---- subordinates and mobile sites

    static JSONObject lower(Store st, String sup, String low) {
        for (JSONObject l : st.findAll("lower", "user_id", sup)) if (l.getString("lower_user_id").equals(low)) return l;
        return null;
    }

    static String site(Server.Req q, String id, int tpl) { return q.store.base + "index.php?r=v2/mobile/site&user_id=" + id + "&template=" + tpl; }

    static JSONObject goodsRow(Store st, JSONObject g, String rate) {
        JSONObject i = ProductRoutes.item(st, g);
        if (rate != null) i.put("recommend_rate", rate);
        i.put("photo", o("image", ProductRoutes.photo(g)));
        return i;
    }

    @Override
    public void register(Server s) {
        registerFeed(s);
        registerMe(s);
        registerEvents(s);
        registerSeller(s);
        registerMisc(s);
    }

    void registerFeed(Server s) {
        // The video posts, newest first; follow=1 only those of people I follow
        s.route("v2/fans/video", q -> {
            String me = q.get("user_id", "");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : newest(q.store.table("dynamic")))
                if (isVideo(d) && (q.num("follow", 0) != 1 || follows(q.store, me, d.getString("user_id")))) l.add(video(q.store, d, me));
            JSONObject r = Server.ok(page(l, q.num("page", 1), 10));
            r.put("size", 10);
            r.put("pagecount", String.valueOf(pages(l, 10)));
            return r;
        });
        // One video; each open counts as a play
        s.route("v2/fans/video-single", q -> {
            JSONObject d = q.store.find("dynamic", "dynamic_id", q.get("dynamic_id"));
            if (d == null) return Server.reply(400, "该视频已删除");
            d.put("play_num", String.valueOf((int) num(d.get("play_num")) + 1));
            return Server.ok(video(q.store, d, q.get("user_id", "")));
        });
        s.route("dynamic/pay", q -> {
            JSONObject d = q.store.find("dynamic", "dynamic_id", q.get("dynamic_id"));
            if (d == null) return Server.reply(400, "该视频已删除");
            d.put("play_num", String.valueOf((int) num(d.get("play_num")) + 1));
            return Server.reply(200, "成功");
        });
        // Like or unlike
        s.route("dynamic/praise", q -> {
            JSONObject u = me(q), d = q.store.find("dynamic", "dynamic_id", q.get("dynamic_id"));
            if (u == null) return Server.relogin();
            if (d == null) return Server.reply(400, "该动态已删除");
            String id = d.getString("dynamic_id");
            boolean was = liked(q.store, id, uid(u));
            if (was) {
                q.store.table("dynamic_like").removeIf(l -> l.getString("dynamic_id").equals(id) && l.getString("user_id").equals(uid(u)));
                q.store.table("msg").removeIf(m -> "like".equals(m.getString("kind")) && id.equals(m.getString("dynamic_id")) && uid(u).equals(m.getString("from_id")));
            } else {
                q.store.insert("dynamic_like", null, o("dynamic_id", id, "user_id", uid(u), "add_time", now()));
                if (!uid(u).equals(d.getString("user_id"))) notice(q.store, d.getString("user_id"), "like", o("from_id", uid(u), "dynamic_id", id));
            }
            counted(q.store, d);
            JSONObject r = Server.reply(200, was ? "取消点赞" : "点赞成功");
            r.put("is_like", was ? "0" : "1");
            r.put("like_num", d.getString("like_num"));
            return r;
        });
        // A post with its comments, and adding one
        s.route("dynamic/detail", q -> {
            JSONObject d = q.store.find("dynamic", "dynamic_id", q.get("dynamic_id"));
            if (d == null) return Server.reply(400, "该动态已删除");
            JSONArray c = new JSONArray();
            for (JSONObject x : newest(q.store.findAll("dynamic_comment", "dynamic_id", d.getString("dynamic_id")))) {
                JSONObject u = q.store.user(x.getString("user_id")), r = x.clone();
                r.putAll(o("user_name", s(u, "user_name"), "user_tou", s(u, "user_tou"), "sex", s(u, "sex").isEmpty() ? "0" : s(u, "sex"), "age", s(u, "age")));
                JSONArray rep = new JSONArray();
                rep.addAll(q.store.findAll("dynamic_reply", "comment_id", x.getString("comment_id")));
                r.put("replyInfo", rep);
                c.add(r);
            }
            return Server.ok(o("dyInfo", post(q.store, d, q.get("user_id", "")), "commentInfo", c));
        });
        s.route("dynamic/comment-add", q -> {
            JSONObject u = me(q), d = q.store.find("dynamic", "dynamic_id", q.get("dynamic_id"));
            if (u == null) return Server.relogin();
            if (d == null) return Server.reply(400, "该动态已删除");
            String t = q.get("comment_content", "").trim();
            if (t.isEmpty()) return Server.reply(400, "内容不能为空");
            JSONObject c = q.store.insert("dynamic_comment", "comment_id", o("dynamic_id", d.getString("dynamic_id"), "user_id", uid(u), "comment_content", t, "comment_time", now()));
            counted(q.store, d);
            if (!uid(u).equals(d.getString("user_id")))
                notice(q.store, d.getString("user_id"), "comment", o("from_id", uid(u), "dynamic_id", d.getString("dynamic_id"), "comment_id", c.getString("comment_id")));
            return Server.reply(200, "评论成功");
        });
        // 200 now following, 300 no longer
        s.route("v2/fans/click-follow", q -> {
            String me = q.get("user_id", ""), other = q.get("other_id", "");
            if (q.store.user(me) == null) return Server.relogin();
            if (q.store.user(other) == null || me.equals(other)) return Server.reply(400, "不能关注该用户");
            if (follows(q.store, me, other)) {
                q.store.table("follow").removeIf(f -> f.getString("user_id").equals(me) && f.getString("follow_id").equals(other));
                q.store.table("msg").removeIf(m -> "fans".equals(m.getString("kind")) && other.equals(m.getString("user_id")) && me.equals(m.getString("from_id")));
                return Server.reply(300, "已取消关注");
            }
            q.store.insert("follow", null, o("user_id", me, "follow_id", other, "add_time", now()));
            notice(q.store, other, "fans", o("from_id", me));
            return Server.reply(200, "关注成功");
        });
        // A user's fans and follows, each with whether I follow them
        for (String k : new String[]{"fans", "follow"})
            s.route("v2/fans/" + k + "-list", q -> {
                String who = q.get("uid", ""), me = q.get("user_id", "");
                JSONArray a = new JSONArray();
                for (JSONObject f : newest(q.store.findAll("follow", k.equals("fans") ? "follow_id" : "user_id", who))) {
                    String id = f.getString(k.equals("fans") ? "user_id" : "follow_id");
                    a.add(o(k.equals("fans") ? "fanuser" : "user", brief(q.store, id), "dynamic_num", String.valueOf(q.store.findAll("dynamic", "user_id", id).size()),
                            "fans_num", String.valueOf(fans(q.store, id)), "followed", follows(q.store, me, id) ? 1 : 0));
                }
                return Server.ok(o("data", a));
            });
        // A user's videos and posts
        s.route("v2/personal/mv", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : newest(q.store.findAll("dynamic", "user_id", q.get("owner_user_id", "")))) if (isVideo(d)) l.add(video(q.store, d, q.get("user_id", "")));
            return Server.ok(o("data", page(l, q.num("page", 1), 12), "pagecount", String.valueOf(pages(l, 12))));
        });
        s.route("v2/personal/dynamic", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : newest(q.store.findAll("dynamic", "user_id", q.get("user_id", ""))))
                if (!isVideo(d)) l.add(o("dynamic_id", d.getString("dynamic_id"), "text", b64(s(d, "text")), "add_time", s(d, "add_time"),
                        "img", urls(q.store, d.get("imgs")), "user", brief(q.store, d.getString("user_id"))));
            return Server.ok(o("data", page(l, q.num("page", 1), 10), "pagecount", String.valueOf(pages(l, 10))));
        });
        // The share text of a video, and its page
        s.route("v2/dynamic/mv-share", q -> {
            JSONObject d = q.store.find("dynamic", "dynamic_id", q.get("dynamic_id"));
            if (d == null) return Server.reply(400, "该视频已删除");
            String t = q.get("name", "") + "分享了一个视频", desc = s(d, "text").isEmpty() ? "快来看看吧" : d.getString("text");
            return Server.ok(o("title", t, "description", desc, "desc", desc, "url", page(q, "v2/dynamic/mv-page", "dynamic_id", d.getString("dynamic_id")),
                    "img", s(q.store.user(d.getString("user_id")), "user_tou")));
        });
        s.route("v2/dynamic/mv-page", q -> {
            JSONObject d = q.store.find("dynamic", "dynamic_id", q.get("dynamic_id"));
            if (d == null) return html("视频已删除", "");
            return html(s(q.store.user(d.getString("user_id")), "user_name") + "的视频", "<p>" + esc(s(d, "text")) + "</p><video controls src=\"" + url(q.store, s(d, "video_url")) + "\"></video>");
        });

        // My notices; reading one marks it read
        String[][] lists = {{"thumbs-up-list", "like"}, {"fans-list", "fans"}, {"comment-list", "comment"}, {"transport-list", "transport"}, {"system-msg", "system"}};
        for (String[] l : lists)
            s.route("v2/chat/" + l[0], q -> {
                String me = q.get("user_id", "");
                if (q.store.user(me) == null) return Server.relogin();
                if (l[1].equals("transport")) shipped(q.store, me);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject m : newest(q.store.findAll("msg", "user_id", me))) if (l[1].equals(m.getString("kind"))) rows.add(notice(q.store, m, me));
                return Server.ok(o("page", String.valueOf(q.num("page", 1)), "page_count", pages(rows, 10), "data", page(rows, q.num("page", 1), 10)));
            });
        s.route("v2/chat/up-msg", q -> {
            JSONObject m = q.store.find("msg", "msg_id", q.get("msg_id"));
            if (me(q) == null) return Server.relogin();
            if (m == null || !m.getString("user_id").equals(q.get("user_id"))) return Server.reply(400, "消息不存在");
            m.put("is_read", "1");
            return Server.reply(200, "成功");
        });
    }

    /** Adds a logistics notice for each of the user's orders shipped since the last look. */
    static void shipped(Store st, String me) {
        for (JSONObject or : st.findAll("order", "user_id", me)) {
            String sn = s(or, "express_sn");
            if (sn.isEmpty() || st.find("msg", "express_key", or.getString("order_sn") + "/" + sn) != null) continue;
            JSONObject c = ProductRoutes.arr(or.get("child")).isEmpty() ? null : ProductRoutes.arr(or.get("child")).getJSONObject(0);
            notice(st, me, "transport", o("express_key", or.getString("order_sn") + "/" + sn, "title", "您的订单已发货", "express_sn", sn,
                    "content", "订单" + or.getString("order_sn") + "已发货，运单号" + sn, "goods_img", c == null ? "" : s(c, "source_img")));
        }
    }

    static JSONObject notice(Store st, JSONObject m, String me) {
        JSONObject r = m.clone(), d = m.getString("dynamic_id") == null ? null : st.find("dynamic", "dynamic_id", m.getString("dynamic_id"));
        String from = s(m, "from_id");
        r.put("is_read", (int) num(m.get("is_read")));
        r.put("add_time", time(m.get("add_time")));
        r.put("atime", time(m.get("add_time")));
        if (!from.isEmpty()) r.putAll(brief(st, from));
        r.put("user_id", me);
        r.put("th_uid", from);
        r.put("fa_uid", from);
        r.put("co_uid", from);
        r.put("is_focus", follows(st, me, from) ? 1 : 0);
        r.put("video_url", key(st, s(d, "video_url")));
        JSONObject c = m.getString("comment_id") == null ? null : st.find("dynamic_comment", "comment_id", m.getString("comment_id"));
        r.put("comment_content", s(c, "comment_content"));
        r.put("comment_time", time(m.get("add_time")));
        if ("system".equals(m.getString("kind"))) r.put("is_read", s(m, "is_read"));
        return r;
    }

    void registerMe(Server s) {
        // The Me tab
        s.route("index/my-data", q -> {
            JSONObject u = me(q);
            if (u == null) return Server.relogin();
            String id = uid(u);
            long[] role = role(q.store, id);
            String invite = MainRoutes.web(q, "invite") + "&user_id=" + id;
            JSONObject d = o("user_id", id, "user_name", s(u, "user_name"), "user_tou", s(u, "user_tou"), "member", s(u, "member"), "phone", s(u, "phone"),
                    "sex", s(u, "sex").isEmpty() ? "0" : s(u, "sex"), "description", s(u, "description"), "address", s(u, "address"),
                    "follow_num", String.valueOf(q.store.findAll("follow", "user_id", id).size()), "fans_num", String.valueOf(fans(q.store, id)),
                    "like_num", String.valueOf(likesOf(q.store, id)), "user_role", (int) role[0], "user_role_time", role[0] == 0 ? "" : date(role[1], "yyyy-MM-dd") + "到期",
                    "role_id", role[0] == 0 ? 1 : (int) role[0], "is_member", role[0] >= 2 ? "1" : "0", "is_maker", role[0] == 1 ? "1" : "0",
                    "is_agent", q.store.findAll("naming", "user_id", id).isEmpty() ? "0" : "1", "is_auth", s(u, "is_auth").isEmpty() ? "0" : s(u, "is_auth"),
                    "level", s(u, "level").isEmpty() ? "0" : s(u, "level"), "is_helper", s(u, "is_helper").isEmpty() ? "0" : s(u, "is_helper"),
                    "goods_experience_status", q.store.findAll("goods", "user_id", id).isEmpty() ? "0" : "1", "mv_apply_status", s(u, "mv_apply_status"),
                    "help_sell_url", MainRoutes.web(q, "maker"), "link", invite, "role_title", role[0] == 0 ? "创客" : "会员", "share_page_title", "邀请好友",
                    "title", o("share_link", invite, "main_title", "邀请好友加入", "description", "注册即得红包"), "recommend_title", "推荐好友",
                    "share", share(u, "产业链上的好生意", s(u, "user_name") + "邀请您加入", q.store.base + "index.php?r=app/guide"),
                    "helper", o("user_id", id, "is_helper", s(u, "is_helper").isEmpty() ? "0" : s(u, "is_helper")),
                    "obligation_count", count(q.store, u, "0", false), "send_count", count(q.store, u, "1", false), "receipt_count", count(q.store, u, "2", false),
                    "evaluate_count", count(q.store, u, "3", false), "refund_count", count(q.store, u, "4", false));
            return Server.ok(d);
        });
        // The seller's order badges
        s.route("sell/order-num", q -> {
            JSONObject u = me(q);
            if (u == null) return Server.relogin();
            return Server.ok(o("obligation_count", count(q.store, u, "0", true), "send_count", count(q.store, u, "1", true),
                    "receipt_count", count(q.store, u, "2", true), "customer_service", count(q.store, u, "4", true)));
        });
        // Short-video selling: a member with a store and a video may apply
        s.route("v2/my/get-mv-apply", q -> {
            JSONObject u = q.store.user(q.get("user_id"));
            if (u == null) return Server.relogin();
            return Server.ok(o("level", s(u, "level"), "data", mvConditions(q.store, u)));
        });
        s.route("v2/my/mv-apply", q -> {
            JSONObject u = q.store.user(q.get("user_id"));
            if (u == null) return Server.relogin();
            if (role(q.store, uid(u))[0] == 0) return Server.reply(406, "请先开通会员");
            for (Object g : mvConditions(q.store, u))
                for (Object c : ((JSONObject) g).getJSONArray("list")) if (((JSONObject) c).getIntValue("status") == 0) return Server.reply(400, "未满足申请条件：" + ((JSONObject) c).getString("title"));
            u.put("mv_apply_status", "0");
            system(q.store, uid(u), 0, "短视频带货", "您的短视频带货申请已提交，正在审核");
            return Server.reply(200, "申请成功");
        });
        s.route("v2/my/protocol", q -> {
            JSONObject r = new JSONObject();
            for (String k : new String[]{"maker", "naming", "privacy", "member"}) r.put(k, page(q, "app/protocol", "p", k));
            return Server.ok(r);
        });
        // The newest release the operator published (table "app_version": version, url, type 1 forced, 2 optional)
        s.route("v2/index/version", q -> {
            List<JSONObject> l = q.store.table("app_version");
            return Server.ok(l.isEmpty() ? o("version", 0, "url", "", "type", 2) : l.get(l.size() - 1));
        });
        // Entering as a business (EnterpriseEntryActivity): the SMS code, then the form; it is approved at once
        s.route("auth/send-msg", q -> {
            if (!LoginRoutes.isPhone(q.get("phone"))) return Server.reply(400, "请正确输入手机号码");
            q.store.sendSms(q.get("phone"));
            return Server.reply(200, "发送成功");
        });
        s.route("auth/enter", q -> {
            JSONObject u = me(q);
            if (u == null) return Server.relogin();
            if (!q.store.checkSms(q.get("phone"), q.get("code"))) return Server.reply(400, "验证码错误");
            for (String k : new String[]{"company_name", "shop_name", "cate_id", "od_name"}) if (q.get(k, "").trim().isEmpty()) return Server.reply(400, "请完整填写入驻信息");
            if (!q.get("od_card_num", "").matches("\\d{15}|\\d{17}[\\dXx]")) return Server.reply(400, "身份证号格式不正确");
            for (String k : new String[]{"company_name", "shop_name", "cate_id", "od_name", "od_card_num"}) u.put(k, q.get(k).trim());
            u.putAll(o("company", q.get("company_name").trim(), "is_auth", "5", "level", "5", "enter_phone", q.get("phone")));
            system(q.store, uid(u), 2, "店铺入驻", "您的店铺" + u.getString("shop_name") + "已入驻成功");
            return Server.reply(200, "入驻成功");
        });
        s.route("auth/company-show", q -> {
            JSONObject u = me(q);
            if (u == null) return Server.relogin();
            if (s(u, "company_name").isEmpty()) return Server.reply(400, "暂无入驻信息");
            // EnterpriseEntryOneActivity reads data.company.* and shows cate_name3>cate_name2>cate_name1 (levels 2, 4, 5)
            JSONObject c = MineRoutes.cate(q.store, s(u, "cate_id")), r = o("company", o("company_name", s(u, "company_name"), "shop_name", s(u, "shop_name"),
                    "cate_id", s(u, "cate_id"), "od_name", s(u, "od_name"), "od_card_num", s(u, "od_card_num")));
            for (int i = 1; i <= 3; i++) r.put("cate_name" + i, MineRoutes.name(MineRoutes.up(q.store, c, new int[]{5, 4, 2}[i - 1])));
            return Server.ok(r);
        });
        // Sellers to help sell for (those with goods on sale)
        s.route("v2/search/seller", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (String id : MainRoutes.sellers(q.store).keySet()) l.add(seller(q.store, id));
            return Server.ok(o("data", page(l, q.num("page", 1), 10), "pagecount", String.valueOf(pages(l, 10))));
        });
    }

    static JSONArray mvConditions(Store st, JSONObject u) {
        boolean video = false;
        for (JSONObject d : st.findAll("dynamic", "user_id", uid(u))) video |= isVideo(d);
        return new JSONArray(java.util.Arrays.asList(
                o("title", "身份条件", "list", new JSONArray(java.util.Arrays.asList(o("title", "开通会员", "status", role(st, uid(u))[0] > 0 ? 1 : 0),
                        o("title", "完成店铺入驻", "status", "5".equals(s(u, "level")) ? 1 : 0)))),
                o("title", "内容条件", "list", new JSONArray(java.util.Arrays.asList(o("title", "发布至少1个短视频", "status", video ? 1 : 0))))));
    }

    static JSONObject seller(Store st, String id) {
        JSONObject u = st.user(id);
        JSONArray scope = new JSONArray();
        int sold = 0;
        for (JSONObject g : st.findAll("goods", "user_id", id)) {
            if (g.getString("cate_name") != null && !scope.contains(g.getString("cate_name"))) scope.add(g.getString("cate_name"));
            sold += ProductRoutes.sold(st, g.getString("goods_id"), null);
        }
        return o("user_id", id, "company_name", s(u, "company").isEmpty() ? s(u, "user_name") : s(u, "company"), "address", s(u, "address"), "scope", String.join(",", scope.toJavaList(String.class)),
                "sell_num", String.valueOf(sold), "user", brief(st, id));
    }

    void registerEvents(Server s) {
        // Boss events and parks
        s.route("v2/index/boss-active", q -> {
            String type = q.get("type", ""), who = q.get("uid", "");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject b : newest(q.store.table("boss_active"))) {
                boolean mine = b.getString("user_id").equals(who), asked = false;
                for (JSONObject a : q.store.findAll("boss_apply", "boss_id", b.getString("id"))) asked |= a.getString("user_id").equals(who);
                if (type.equals("my_active") ? asked : who.isEmpty() ? !"3".equals(b.getString("status")) : mine) l.add(event(q.store, b));
            }
            return Server.ok(l);
        });
        s.route("v2/partner/zone-search", q -> {
            JSONArray a = new JSONArray();
            String k = q.get("name", "").trim();
            for (JSONObject b : newest(q.store.table("boss_active")))
                if (!"3".equals(b.getString("status")) && s(b, "title").contains(k)) a.add(o("id", b.getString("id"), "title", b.getString("title")));
            return Server.ok(a);
        });
        s.route("v2/index/edit-boss-active", q -> {
            JSONObject u = q.store.user(q.get("user_id"));
            if (u == null) return Server.relogin();
            if (q.get("title", "").trim().isEmpty() || q.get("cover", "").isEmpty()) return Server.reply(400, "请填写标题并上传封面");
            JSONObject b = q.get("id", "").isEmpty() ? null : q.store.find("boss_active", "id", q.get("id"));
            if (b != null && !b.getString("user_id").equals(uid(u))) return Server.reply(400, "无权修改");
            if (b == null) b = q.store.insert("boss_active", "id", o("user_id", uid(u), "add_time", now(), "status", "1"));
            for (String k : new String[]{"cover", "title", "content", "province", "city", "group_name", "keywords", "type", "lat", "lng", "address", "cover_type"})
                if (q.get(k) != null) b.put(k, q.get(k));
            for (String k : new String[]{"start_time", "end_time"}) if (q.get(k) != null) b.put(k, String.valueOf(secs(q.get(k))));
            if (q.get("status") != null) b.put("status", q.get("status"));
            return Server.reply(200, "发布成功", o("id", b.getString("id")));
        });
        s.route("v2/index/edit-boss-active-status", q -> {
            JSONObject u = me(q), b = q.store.find("boss_active", "id", q.get("id"));
            if (u == null) return Server.relogin();
            if (b == null || !b.getString("user_id").equals(uid(u))) return Server.reply(400, "活动不存在");
            b.put("status", "3");
            return Server.reply(200, "取消成功");
        });
        s.route("v2/index/apply-boss-active", q -> {
            JSONObject u = q.store.user(q.get("user_id")), b = q.store.find("boss_active", "id", q.get("boss_id"));
            if (u == null) return Server.relogin();
            if (b == null || "3".equals(b.getString("status"))) return Server.reply(400, "活动不存在");
            if (event(q.store, b).getIntValue("end") == 1) return Server.reply(400, "活动已结束");
            if (q.get("name", "").trim().isEmpty() || !LoginRoutes.isPhone(q.get("phone"))) return Server.reply(400, "请填写姓名和正确的手机号");
            for (JSONObject a : q.store.findAll("boss_apply", "boss_id", b.getString("id"))) if (a.getString("user_id").equals(uid(u))) return Server.reply(400, "您已报名");
            q.store.insert("boss_apply", "id", o("boss_id", b.getString("id"), "user_id", uid(u), "name", q.get("name").trim(), "phone", q.get("phone"),
                    "company", q.get("company", ""), "industry", q.get("industry", ""), "add_time", now()));
            joinGroup(q.store, b, uid(u));
            system(q.store, b.getString("user_id"), 5, "活动报名", q.get("name").trim() + "报名了您的活动" + b.getString("title"));
            return Server.reply(200, "报名成功");
        });
        s.route("v2/index/get-boss-active-list", q -> {
            JSONObject b = q.store.find("boss_active", "id", q.get("boss_id"));
            if (b == null) return Server.reply(400, "活动不存在");
            JSONArray a = new JSONArray();
            for (JSONObject x : newest(q.store.findAll("boss_apply", "boss_id", b.getString("id"))))
                a.add(o("user_id", x.getString("user_id"), "name", x.getString("name"), "phone", x.getString("phone"), "company", s(x, "company"),
                        "industry", s(x, "industry"), "user", brief(q.store, x.getString("user_id"))));
            JSONObject g = s(b, "group_id").isEmpty() ? null : q.store.find("chat_group", "group_id", b.getString("group_id"));
            return Server.ok(o("lists", a, "group", g == null ? null : groupOut(q.store, g)));
        });
        // the share text: type 3 the event page base, 5 one event (boss_id), others the app
        s.route("index/chat-share", q -> {
            JSONObject u = q.store.user(q.get("user_id")), b = q.store.find("boss_active", "id", q.get("boss_id"));
            String t = b != null ? b.getString("title") : "产业链上的好生意", d = b != null ? "邀请您参加" + b.getString("title") : "下载应用，连接产业链上下游";
            JSONObject r = share(u, t, d, b != null ? bossPage(q, b.getString("id")) : q.store.base + "index.php?r=app/guide");
            r.put("boss_share_url", q.store.base + "index.php?r=v2/index/boss-page&user_id=" + q.get("user_id", "") + "&id=");
            r.put("boss_share_desc", "园区招商活动");
            if (b != null) r.put("img", url(q.store, b.getString("cover")));
            return Server.ok(r);
        });
        s.route("v2/index/boss-page", q -> {
            JSONObject b = q.store.find("boss_active", "id", q.get("id"));
            if (b == null) return html("活动不存在", "");
            JSONObject u = q.store.user(b.getString("user_id")), z = zone(q.store, b.getString("id"), q.get("user_id", ""));
            boolean in = z != null && "1".equals(z.getString("apply_status")), own = b.getString("user_id").equals(q.get("user_id", ""));
            JSONObject js = o("user", o("id", b.getString("user_id"), "user_name", s(u, "user_name")), "park", o("id", b.getString("id"), "user_name", s(u, "user_name")),
                    "chat", o("user_id", b.getString("user_id"), "user_name", s(u, "user_name"), "headimg", s(u, "user_tou")), "tel", o("tel", s(u, "phone")),
                    "zone", o("boos_id", (int) num(b.get("id")), "user_enter_status", own ? 2 : in ? 1 : 0, "user_enter_url", bossPage(q, b.getString("id"))));
            StringBuilder h = new StringBuilder("<script>var d=" + js.toJSONString().replace("</", "<\\/") + ";function a(m,k){window.android&&android[m](JSON.stringify(d[k]));}</script>");
            h.append("<img style=\"width:100%\" src=\"").append(esc(url(q.store, b.getString("cover")))).append("\"><p>").append(esc(s(b, "content"))).append("</p><p>")
                    .append(esc(s(b, "province") + s(b, "city") + s(b, "address"))).append("</p>");
            for (String[] x : new String[][]{{"userInfo", "user", "发布者"}, {"company", "park", "园区企业"}, {"goZoneApply", "zone", own ? "上传户型" : "入驻园区"}, {"chat", "chat", "咨询"}, {"call", "tel", "电话"}})
                h.append("<button onclick=\"a('").append(x[0]).append("','").append(x[1]).append("')\">").append(x[2]).append("</button> ");
            return html(s(b, "title"), h.toString());
        });
        // parks: the pictures, joining as an enterprise, the companies, house types, the consult group
        s.route("v2/index/park-info", q -> {
            JSONObject b = q.store.find("boss_active", "id", q.get("boss_id"));
            return b == null ? Server.reply(400, "园区不存在") : Server.ok(park(b, q.store));
        });
        s.route("v2/index/save-park", q -> {
            JSONObject u = me(q), b = q.store.find("boss_active", "id", q.get("boss_id"));
            if (u == null) return Server.relogin();
            if (b == null || !b.getString("user_id").equals(uid(u))) return Server.reply(400, "园区不存在");
            b.put("park_cover", q.get("cover", ""));
            for (int i = 1; i <= 5; i++) b.put("img" + i, q.get("img" + i, ""));
            return Server.reply(200, "保存成功", park(b, q.store));
        });
        s.route("v2/partner/zone-apply", q -> {
            if (me(q) == null) return Server.relogin();
            JSONObject z = zone(q.store, q.get("boss_id", ""), q.get("user_id"));
            if (z == null) return Server.reply(400, "暂未申请");
            return Server.ok(o("apply_status", (int) num(z.get("apply_status")), "company", z.getString("company"), "domain", "", "logo_img", url(q.store, z.getString("logo_img")),
                    "cert_img", url(q.store, z.getString("cert_img")), "id_card_front", url(q.store, z.getString("id_card_front")), "id_card_back", url(q.store, z.getString("id_card_back"))));
        });
        s.route("v2/partner/enter-auth", q -> {
            JSONObject u = me(q), b = q.store.find("boss_active", "id", q.get("boss_id"));
            if (u == null) return Server.relogin();
            if (b == null) return Server.reply(400, "园区不存在");
            if (!q.store.checkSms(q.get("phone"), q.get("code"))) return Server.reply(400, "验证码错误");
            if (q.get("company", "").trim().isEmpty()) return Server.reply(400, "请填写企业名称");
            for (String k : new String[]{"img_logo", "img_cert", "img_card1", "img_card2"}) if (q.get(k, "").isEmpty()) return Server.reply(400, "请上传全部图片");
            JSONObject z = zone(q.store, b.getString("id"), uid(u));
            if (z == null) z = q.store.insert("zone_apply", "id", o("boss_id", b.getString("id"), "user_id", uid(u)));
            z.putAll(o("company", q.get("company").trim(), "phone", q.get("phone"), "logo_img", q.get("img_logo"), "cert_img", q.get("img_cert"),
                    "id_card_front", q.get("img_card1"), "id_card_back", q.get("img_card2"), "apply_status", "0", "add_time", now()));
            system(q.store, b.getString("user_id"), 5, "园区入驻", z.getString("company") + "申请入驻" + b.getString("title"));
            return Server.reply(200, "提交成功", park(b, q.store));
        });
        s.route("v2/partner/zone-apply-list", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject z : newest(q.store.findAll("zone_apply", "boss_id", q.get("boss_id", ""))))
                if (!"2".equals(z.getString("apply_status"))) l.add(o("user_id", z.getString("user_id"), "company", z.getString("company"), "logo_img", url(q.store, z.getString("logo_img"))));
            return Server.ok(o("data", page(l, q.num("page", 1), 10)));
        });
        s.route("v2/partner/zone-house-add", q -> {
            JSONObject u = me(q), b = q.store.find("boss_active", "id", q.get("boss_id"));
            if (u == null) return Server.relogin();
            if (b == null || !b.getString("user_id").equals(uid(u))) return Server.reply(400, "园区不存在");
            if (q.get("img", "").isEmpty() || q.get("area", "").trim().isEmpty() || q.get("price", "").trim().isEmpty()) return Server.reply(400, "请完整填写户型信息");
            q.store.insert("zone_house", "id", o("boss_id", b.getString("id"), "desc", q.get("desc", ""), "img", q.get("img"), "area", q.get("area").trim(), "price", q.get("price").trim()));
            return Server.reply(200, "上传成功", park(b, q.store));
        });
        s.route("v2/partner/save-zone", q -> {
            JSONObject u = me(q), b = q.store.find("boss_active", "id", q.get("boss_id"));
            if (u == null) return Server.relogin();
            if (b == null) return Server.reply(400, "园区不存在");
            if (q.get("group_name", "").trim().isEmpty()) return Server.reply(400, "请填写群名称");
            b.put("group_name", q.get("group_name").trim());
            joinGroup(q.store, b, uid(u));
            return Server.reply(200, "提交成功", park(b, q.store));
        });
        // The companies that joined the parks of uid
        s.route("v2/index/boss-company", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject b : q.store.findAll("boss_active", "user_id", q.get("uid", "")))
                for (JSONObject z : q.store.findAll("zone_apply", "boss_id", b.getString("id")))
                    if ("1".equals(z.getString("apply_status"))) { JSONObject r = seller(q.store, z.getString("user_id")); r.put("company_name", z.getString("company")); l.add(r); }
            return Server.ok(o("data", page(l, q.num("page", 1), 10), "pagecount", String.valueOf(pages(l, 10))));
        });
    }

    static String bossPage(Server.Req q, String id) { return q.store.base + "index.php?r=v2/index/boss-page&id=" + id; }

    /** The event's chat group (made on the first join, owned by the event's publisher). */
    static void joinGroup(Store st, JSONObject b, String who) {
        JSONObject g = s(b, "group_id").isEmpty() ? null : st.find("chat_group", "group_id", b.getString("group_id"));
        if (g == null) {
            g = st.insert("chat_group", "group_id", o("name", s(b, "group_name").isEmpty() ? s(b, "title") : b.getString("group_name"), "desc", s(b, "content"),
                    "owner_id", b.getString("user_id"), "head_id", "1", "add_time", now()));
            b.put("group_id", g.getString("group_id"));
            st.insert("group_member", null, o("group_id", g.getString("group_id"), "user_id", b.getString("user_id")));
        }
        if (!members(st, g.getString("group_id")).contains(who)) st.insert("group_member", null, o("group_id", g.getString("group_id"), "user_id", who));
    }

    static List<String> members(Store st, String g) {
        List<String> l = new ArrayList<>();
        for (JSONObject m : st.findAll("group_member", "group_id", g)) l.add(m.getString("user_id"));
        return l;
    }

    static final int HEADS = 9;

    static String head(Store st, Object id) { return st.base + "index.php?r=v2/chat/head-img&head_id=" + id; }

    static JSONObject groupOut(Store st, JSONObject g) {
        return o("group_id", g.getString("group_id"), "name", g.getString("name"), "desc", s(g, "desc"), "owner_id", g.getString("owner_id"),
                "head_id", (int) num(g.get("head_id")), "head", s(g, "head").isEmpty() ? head(st, g.get("head_id")) : url(st, g.getString("head")), "num", members(st, g.getString("group_id")).size());
    }

    void registerSeller(Server s) {
        // The mobile website, subordinates and the goods they may sell
        s.route("v2/mobile/info", q -> {
            JSONObject u = me(q);
            if (u == null) return Server.relogin();
            String id = uid(u);
            return Server.ok(o("user_name", s(u, "user_name"), "user_tou", s(u, "user_tou"), "shop_name", s(u, "shop_name"), "company", s(u, "company"),
                    "slogan", s(u, "slogan"), "default_slogan", "专注产业链，服务每一位客户", "meng", s(u, "member"), "level", (int) num(s(u, "level")),
                    "share_link", site(q, id, 2), "share_link2", site(q, id, 1), "share_link3", site(q, id, 3), "position", s(u, "position"),
                    "profession", s(u, "profession"), "domain_name", s(u, "domain_name"), "domain_status", (int) num(s(u, "domain_status")),
                    "description", s(u, "description"), "need", s(u, "need"), "resource", s(u, "resource"), "sex", s(u, "sex"), "age", s(u, "age"),
                    "phone", s(u, "phone"), "wechat_code", s(u, "wechat_code"), "imgs", s(u, "imgs"), "address", s(u, "address"),
                    "role_title", new String[]{"普通用户", "创客", "产业通会员", "分类冠名代理"}[(int) role(q.store, id)[0]]));
        });
        s.route("v2/mobile/site", q -> {
            JSONObject u = q.store.user(q.get("user_id"));
            if (u == null) return html("官网不存在", "");
            StringBuilder h = new StringBuilder("<p>" + esc(s(u, "slogan").isEmpty() ? "专注产业链，服务每一位客户" : s(u, "slogan")) + "</p><ul>");
            List<String> shown = new ArrayList<>();
            for (JSONObject g : q.store.findAll("goods", "user_id", uid(u))) shown.add(g.getString("goods_id"));
            for (JSONObject l : q.store.findAll("lower", "lower_user_id", uid(u)))
                if ("1".equals(l.getString("checked"))) shown.addAll(MineRoutes.ids(s(q.store.user(l.getString("user_id")), "lower_level_goods")));
            for (String gid : shown) { JSONObject g = q.store.find("goods", "goods_id", gid); if (g != null) h.append("<li>").append(esc(g.getString("goods_name"))).append("</li>"); }
            return html((s(u, "company").isEmpty() ? s(u, "user_name") : s(u, "company")) + "（模板" + q.num("template", 1) + "）", h + "</ul>");
        });
        s.route("v2/mobile/title-tag", q -> Server.ok(o("jobTitle", java.util.Arrays.asList("总经理", "销售经理", "采购经理", "技术总监", "业务员"),
                "industry", java.util.Arrays.asList("机械设备", "纺织服装", "食品饮料", "电子电工", "化工材料"))));
        s.route("v2/mobile/domain-apply", q -> {
            JSONObject u = q.store.user(q.get("user_id"));
            if (u == null) return Server.relogin();
            String p = q.get("prefix", "").trim().toLowerCase();
            if (!p.matches("[a-z0-9]{3,20}")) return Server.reply(400, "请输入3-20位字母或数字");
            for (JSONObject x : q.store.findAll("user", "domain_name", p + ".ipeitao.example")) if (x != u) return Server.reply(400, "该网址已被占用");
            u.putAll(o("domain_name", p + ".ipeitao.example", "domain_status", "1"));
            return Server.reply(200, "申请已提交");
        });
        s.route("v2/mobile/lower-info", q -> {
            JSONObject u = me(q);
            if (u == null) return Server.relogin();
            JSONArray a = new JSONArray();
            int on = 0;
            for (JSONObject l : newest(q.store.findAll("lower", "user_id", uid(u)))) {
                JSONObject x = q.store.user(l.getString("lower_user_id"));
                on += "1".equals(l.getString("checked")) ? 1 : 0;
                a.add(o("auth_type", (int) num(l.get("auth_type")), "is_have", s(x, "domain_name").isEmpty() ? 0 : 1, "mobile_link", site(q, uid(x), 1), "user_id", uid(x),
                        "user_tou", s(x, "user_tou"), "user_name", s(x, "user_name"), "phone", s(x, "phone"), "checked", (int) num(l.get("checked"))));
            }
            return Server.ok(o("status", o("text", "已授权" + on + "人，共" + a.size() + "人", "is_accept_other", s(u, "is_accept_other").isEmpty() ? "1" : s(u, "is_accept_other"),
                    "is_accept_superior", s(u, "is_accept_superior").isEmpty() ? "1" : s(u, "is_accept_superior"), "is_set_goods", MineRoutes.ids(s(u, "lower_level_goods")).isEmpty() ? 0 : 1), "lists", a));
        });
        s.route("v2/mobile/edit-accept-superior", q -> {
            JSONObject u = me(q);
            if (u == null) return Server.relogin();
            for (String k : new String[]{"is_accept_superior", "is_accept_other"}) if (!q.get(k, "").isEmpty()) u.put(k, q.get(k).equals("1") ? "1" : "0");
            return Server.reply(200, "设置成功");
        });
        s.route("v2/mobile/edit-lower-info", q -> {
            JSONObject u = me(q), l = u == null ? null : lower(q.store, uid(u), q.get("lower_user_id", ""));
            if (u == null) return Server.relogin();
            if (l == null) return Server.reply(400, "该用户不是您的下级");
            l.put("checked", "add".equals(q.get("method")) ? "1" : "0");
            return Server.reply(200, "授权成功");
        });
        s.route("v2/mobile/add-invite-sell", q -> {
            JSONObject u = me(q), x = q.store.find("user", "member", q.get("member", "").trim());
            if (u == null) return Server.relogin();
            if (x == null || x == u) return Server.reply(400, "配套号不存在");
            if ("0".equals(x.getString("is_accept_other"))) return Server.reply(400, "对方不接受代卖邀请");
            if (lower(q.store, uid(u), uid(x)) != null) return Server.reply(400, "已邀请过该用户");
            q.store.insert("lower", null, o("user_id", uid(u), "lower_user_id", uid(x), "auth_type", "1", "checked", "0", "add_time", now()));
            system(q.store, uid(x), 15, "代卖邀请", s(u, "user_name") + "邀请您代卖商品");
            return Server.reply(200, "邀请成功");
        });
        s.route("v2/mobile/my-goods", q -> {
            JSONObject u = q.store.user(q.get("user_id"));
            if (u == null) return Server.relogin();
            List<String> on = MineRoutes.ids(s(u, "lower_level_goods"));
            JSONArray a = new JSONArray();
            for (JSONObject g : ProductRoutes.goods(q.store)) if (g.getString("user_id").equals(uid(u))) { JSONObject r = goodsRow(q.store, g, null); r.put("auth", on.contains(g.getString("goods_id")) ? 1 : 0); a.add(r); }
            return Server.ok(a);
        });
        s.route("v2/mobile/set-lower-goods", q -> {
            JSONObject u = me(q);
            if (u == null) return Server.relogin();
            List<String> l = new ArrayList<>();
            for (String id : MineRoutes.ids(q.get("lower_level_goods"))) { JSONObject g = q.store.find("goods", "goods_id", id); if (g != null && g.getString("user_id").equals(uid(u))) l.add(id); }
            u.put("lower_level_goods", l.toString());
            return Server.reply(200, "设置成功");
        });
        s.route("v2/mobile/lower-goods", q -> {
            JSONObject u = q.store.auth(q.get("user_id"), q.get("token")), l = u == null ? null : lower(q.store, uid(u), q.get("uid", ""));
            if (u == null) return Server.relogin();
            if (l == null) return Server.reply(400, "该用户不是您的下级");
            JSONArray a = new JSONArray();
            for (String id : MineRoutes.ids(s(u, "lower_level_goods"))) { JSONObject g = q.store.find("goods", "goods_id", id); if (g != null) a.add(goodsRow(q.store, g, l.getString("recommend_rate"))); }
            return Server.ok(a);
        });
        // sends the subordinate's uid and my token only
        s.route("v2/mobile/set-lower-rate", q -> {
            JSONObject u = q.get("token", "").isEmpty() ? null : q.store.find("user", "token", q.get("token")), l = u == null ? null : lower(q.store, uid(u), q.get("uid", ""));
            if (u == null) return Server.relogin();
            if (l == null) return Server.reply(400, "该用户不是您的下级");
            double r = num(q.get("recommend_rate", ""));
            if (r <= 0 || r >= 100) return Server.reply(400, "请输入0-100之间的佣金比例");
            l.put("recommend_rate", q.get("recommend_rate").trim());
            return Server.reply(200, "设置成功");
        });
        // An upload token for the park pictures (the form index/gene-token gives, which the Qiniu stand-in checks)
        s.route("v2/public/token", q -> {
            if (me(q) == null) return Server.relogin();
            String bucket = "park", policy = Base64.getUrlEncoder().encodeToString(o("scope", bucket, "deadline", System.currentTimeMillis() / 1000 + 3600).toJSONString().getBytes(StandardCharsets.UTF_8));
            String t = "standin:" + q.store.token() + ":" + policy;
            q.store.insert("upload_token", null, o("token", t, "bucket", bucket));
            return Server.ok(o("qiniu_token", t, "bucket", bucket));
        });
        s.route("v2/mobile/course", q -> {
            JSONArray a = new JSONArray();
            for (String[] c : new String[][]{{"1", "如何制作移动官网"}, {"2", "如何发布官网"}, {"3", "如何邀请代卖"}})
                a.add(o("title", c[1], "img", q.store.base + "static/head.png", "url", page(q, "app/protocol", "p", "course" + c[0])));
            return Server.ok(a);
        });

        // Invoices
        s.route("v2/financial/invoice", q -> {
            JSONObject t = q.store.find("invoice_tpl", "user_id", q.get("user_id"));
            if (t == null) return Server.reply(400, "暂无发票模板");
            return Server.ok(t);
        });
        s.route("v2/financial/invoice-store", q -> {
            JSONObject u = me(q);
            if (u == null) return Server.relogin();
            if (q.get("name", "").trim().isEmpty() || q.get("tax_id", "").trim().isEmpty()) return Server.reply(400, "请填写发票抬头和税号");
            q.store.remove("invoice_tpl", "user_id", uid(u));
            JSONObject t = o("user_id", uid(u));
            for (String k : new String[]{"name", "tax_id", "address", "phone", "bank_name", "bank_account", "email"}) t.put(k, q.get(k, "").trim());
            q.store.insert("invoice_tpl", null, t);
            return Server.reply(200, "保存成功");
        });
        s.route("v2/financial/invoice-type", q -> Server.ok(new JSONArray(java.util.Arrays.asList(o("id", "1", "name", "增值税普通发票"), o("id", "2", "name", "增值税专用发票"), o("id", "3", "name", "电子发票")))));
        s.route("v2/financial/invoice-application-store", q -> {
            JSONObject u = me(q);
            if (u == null) return Server.relogin();
            if (q.store.find("invoice_tpl", "user_id", uid(u)) == null) return Server.reply(400, "请先填写发票模板");
            if (!q.get("type", "").matches("[123]")) return Server.reply(400, "请选择发票类型");
            q.store.insert("invoice_apply", "id", o("user_id", uid(u), "type", q.get("type"), "remark", q.get("remark", ""), "status", "0", "add_time", now()));
            return Server.reply(200, "申请已提交");
        });
    }

    void registerMisc(Server s) {
        // Video red packets; paying ends at the payment stand-in (the pay row stays unpaid until its notice)
        s.route("v2/dynamic/red-packet", q -> {
            JSONObject u = q.store.user(q.get("user_id"));
            if (u == null) return Server.relogin();
            double m = num(q.get("money", "")); int n = q.num("num", 0);
            if (m <= 0 || n <= 0) return Server.reply(400, "请输入金额和个数");
            if (m / n < 0.01) return Server.reply(400, "单个红包金额不能低于0.01元");
            JSONObject r = q.store.insert("red_packet", "red_id", o("user_id", uid(u), "money", money(m), "num", String.valueOf(n), "add_time", now()));
            return Server.ok(o("red_id", r.getString("red_id")));
        });
        s.route("financail/red-packet-pay", q -> {
            JSONObject u = q.store.user(q.get("user_id")), r = q.store.find("red_packet", "red_id", String.valueOf((int) num(q.get("red_id", ""))));
            if (u == null) return Server.relogin();
            if (r == null || !r.getString("user_id").equals(uid(u))) return Server.reply(400, "红包不存在");
            if (paid(q.store, r)) return Server.reply(400, "红包已支付");
            return payOrder(q, u, r.getString("money"), "red_id", r.getString("red_id"), (int) num(q.get("pay_type", "2")));
        });
        s.route("v2/dynamic/is-get-red", q -> {
            JSONObject g = got(q.store, q.get("red_id", ""), q.get("user_id", ""));
            return g == null ? Server.reply(301, "未领取") : Server.ok(o("money", g.getString("money")));
        });
        s.route("v2/dynamic/receive-red-packet", q -> {
            JSONObject u = q.store.user(q.get("user_id")), r = q.store.find("red_packet", "red_id", q.get("red_id"));
            if (u == null) return Server.relogin();
            if (r == null || !paid(q.store, r)) return Server.reply(400, "红包不存在");
            if (got(q.store, r.getString("red_id"), uid(u)) != null) return Server.reply(400, "您已领取过该红包");
            List<JSONObject> all = q.store.findAll("red_get", "red_id", r.getString("red_id"));
            int left = (int) num(r.get("num")) - all.size();
            if (left <= 0) return Server.reply(400, "红包已被抢完");
            double rest = num(r.get("money"));
            for (JSONObject g : all) rest -= num(g.get("money"));
            double m = left == 1 ? rest : Math.max(0.01, Math.floor(Math.random() * (rest / left * 2) * 100) / 100);
            m = Math.min(m, rest - 0.01 * (left - 1));
            q.store.insert("red_get", null, o("red_id", r.getString("red_id"), "user_id", uid(u), "money", money(m), "type", q.get("type", "1"), "add_time", now()));
            return Server.ok(o("money", money(m)));
        });
        s.route("v2/dynamic/red-packet-record", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : newest(q.store.findAll("red_get", "red_id", q.get("red_id", "")))) {
                JSONObject b = brief(q.store, g.getString("user_id"));
                b.put("phone", s(q.store.user(g.getString("user_id")), "phone"));
                l.add(o("user", b, "add_time", time(g.get("add_time")), "type", s(g, "type"), "money", g.getString("money")));
            }
            return Server.ok(o("data", page(l, q.num("page", 1), 10)));
        });
        // Activity goods, paid at the stand-in; the address the gift goes to
        s.route("financail/act-pay", q -> {
            JSONObject u = q.store.user(q.get("user_id")), g = q.store.find("goods", "goods_id", q.get("goods_id"));
            if (u == null) return Server.relogin();
            if (g == null) return Server.reply(400, "商品不存在");
            return payOrder(q, u, money(ProductRoutes.minPrice(q.store, g, false)), "goods_id", g.getString("goods_id"), (int) num(q.get("pay_type", "2")));
        });
        s.route("v2/shop/get-gift-bag", q -> {
            JSONObject u = me(q);
            if (u == null) return Server.relogin();
            if (q.get("name", "").trim().isEmpty() || !LoginRoutes.isPhone(q.get("phone")) || q.get("area_id", "").isEmpty() || q.get("address", "").trim().isEmpty())
                return Server.reply(400, "请完整填写收货信息");
            JSONObject a = o("user_id", uid(u), "goods_id", q.get("goods_id", ""), "type", q.get("type", "1"), "add_time", now());
            for (String k : new String[]{"province_id", "city_id", "area_id", "address", "name", "phone"}) a.put(k, q.get(k).trim());
            q.store.insert("gift_address", "id", a);
            return Server.reply(200, "提交成功，礼包将尽快寄出");
        });

        // A friend request
        s.route("index/add-friend-msg", q -> {
            JSONObject u = me(q), x = q.store.user(q.get("receiver_id"));
            if (u == null) return Server.relogin();
            if (x == null || x == u) return Server.reply(400, "用户不存在");
            q.store.insert("friend_msg", "id", o("user_id", uid(u), "receiver_id", uid(x), "friend_msg", q.get("friend_msg", ""), "status", "0", "add_time", now()));
            if (s.chat != null) s.chat.push(uid(x), o("sender_id", uid(u), "receiver_id", uid(x), "msg", "请求添加您为好友", "type", "2", "add_time", now(), "is_read", "0"));
            return Server.reply(200, "好友申请已发送");
        });

        // Groups (user_token)
        s.route("v2/chat/group-heads", q -> {
            JSONArray a = new JSONArray();
            for (int i = 1; i <= HEADS; i++) a.add(o("head_id", i, "pic", head(q.store, i)));
            return Server.ok(a);
        });
        s.route("v2/chat/head-img", q -> {
            int i = Math.max(1, Math.min(HEADS, q.num("head_id", 1)));
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D gr = img.createGraphics();
            gr.setColor(java.awt.Color.getHSBColor(i / (float) HEADS, 0.6f, 0.9f));
            gr.fillRect(0, 0, 64, 64);
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", b);
            return Server.raw("image/png", b.toByteArray());
        });
        s.route("v2/chat/create-group-chat", q -> {
            JSONObject u = me(q);
            if (u == null) return Server.relogin();
            if (q.get("name", "").trim().isEmpty()) return Server.reply(400, "请输入群名称");
            JSONObject g = q.store.insert("chat_group", "group_id", o("name", q.get("name").trim(), "desc", q.get("desc", ""), "owner_id", uid(u), "head_id", "1", "add_time", now()));
            List<String> ids = new ArrayList<>(java.util.Collections.singletonList(uid(u)));
            for (String id : MineRoutes.ids(q.get("uid"))) if (q.store.user(id) != null && !ids.contains(id)) ids.add(id);
            for (String id : ids) q.store.insert("group_member", null, o("group_id", g.getString("group_id"), "user_id", id));
            return Server.reply(200, "创建成功", groupOut(q.store, g));
        });
        s.route("v2/chat/group-info", q -> {
            JSONObject g = q.store.find("chat_group", "group_id", q.get("group_id"));
            if (g == null) return Server.reply(400, "群不存在");
            JSONObject r = groupOut(q.store, g);
            r.put("is_owner", g.getString("owner_id").equals(q.get("user_id")) ? 1 : 0);
            r.put("is_member", members(q.store, g.getString("group_id")).contains(q.get("user_id", "")) ? 1 : 0);
            return Server.ok(r);
        });
        s.route("v2/chat/edit-group-info", q -> {
            JSONObject u = me(q), g = q.store.find("chat_group", "group_id", q.get("group_id"));
            if (u == null) return Server.relogin();
            if (g == null) return Server.reply(400, "群不存在");
            if (!g.getString("owner_id").equals(uid(u))) return Server.reply(400, "只有群主可以修改");
            switch (q.get("category", "")) {
                case "2": if (q.get("name", "").trim().isEmpty()) return Server.reply(400, "请输入群名称"); g.put("name", q.get("name").trim()); break;
                case "3": g.put("desc", q.get("desc", "")); break;
                case "4": if (q.num("head_id", 0) < 1 || q.num("head_id", 0) > HEADS) return Server.reply(400, "请选择头像"); g.put("head_id", q.get("head_id")); g.put("head", head(q.store, q.get("head_id"))); break;
                default: return Server.reply(400, "参数错误");
            }
            return Server.reply(200, "修改成功", groupOut(q.store, g));
        });
        s.route("v2/easemob-user/get-group-info", q -> {
            JSONObject u = me(q), g = q.store.find("chat_group", "group_id", q.get("group_id"));
            if (u == null) return Server.relogin();
            if (g == null) return Server.reply(400, "群不存在");
            List<JSONObject> l = new ArrayList<>();
            for (String id : members(q.store, g.getString("group_id"))) { JSONObject b = brief(q.store, id); b.put("is_owner", id.equals(g.getString("owner_id")) ? 1 : 0); l.add(b); }
            JSONObject r = groupOut(q.store, g);
            r.putAll(o("list", page(l, q.num("page", 1), 20), "pagecount", String.valueOf(pages(l, 20))));
            return Server.ok(r);
        });
        // quitting; the owner's quit dismisses the group
        s.route("v2/easemob-user/quit-group", q -> {
            JSONObject u = me(q), g = q.store.find("chat_group", "group_id", q.get("group_id"));
            if (u == null) return Server.relogin();
            if (g == null || !members(q.store, g.getString("group_id")).contains(uid(u))) return Server.reply(400, "您不在该群中");
            String gid = g.getString("group_id");
            if (g.getString("owner_id").equals(uid(u))) {
                q.store.remove("group_member", "group_id", gid);
                q.store.remove("chat_group", "group_id", gid);
                return Server.reply(200, "群已解散");
            }
            q.store.table("group_member").removeIf(m -> m.getString("group_id").equals(gid) && m.getString("user_id").equals(uid(u)));
            return Server.reply(200, "已退出该群");
        });

        // the pages: guide, member rights, naming terms, the protocols and courses
        String[][] pages = {{"app/guide", "新手引导", "发布商品、开通会员、分享赚佣金，一步步带您上手。"}, {"app/quanyi", "会员权益", "会员可发布短视频带货、制作移动官网、邀请代卖。"},
                {"app/classification", "分类冠名协议", "冠名代理一个分类一年，期间该分类的商家由您推广。"}, {"protocol/maker", "创客协议", "开通创客后可分享商品赚取佣金。"},
                {"protocol/member", "会员协议", "产业通会员有效期一年。"}, {"protocol/naming", "冠名协议", "冠名代理一个分类一年。"}, {"protocol/privacy", "隐私政策", "我们只为提供服务使用您的信息。"},
                {"protocol/course1", "如何制作移动官网", "在移动官网页点“制作”，填写标语并选择模板。"}, {"protocol/course2", "如何发布官网", "选择模板后分享即可发布。"},
                {"protocol/course3", "如何邀请代卖", "在移动官网页点“邀请代卖”，输入对方配套号。"}};
        for (String[] p : pages) if (s.store.find("page", "route", p[0]) == null) s.store.insert("page", null, o("route", p[0], "title", p[1], "body", p[2]));
        for (String r : new String[]{"app/guide", "app/quanyi", "app/classification", "app/protocol"})
            s.route(r, q -> {
                JSONObject p = q.store.find("page", "route", r.equals("app/protocol") ? "protocol/" + q.get("p", "") : r);
                return p == null ? html("页面不存在", "") : html(p.getString("title"), "<p>" + esc(p.getString("body")) + "</p>");
            });
    }

    /** A payment order for the stand-in payment: pay_type 1 WeChat (the fields WXPayEntryActivity reads), 2 Alipay (the order string). */
    static Object payOrder(Server.Req q, JSONObject u, String m, String k, String v, int type) {
        String sn = ProductRoutes.sn(q.store, "P");
        q.store.insert("pay", "pay_id", o("pay_sn", sn, "order_sn", sn, "user_id", uid(u), "pay_type", String.valueOf(type), "money", m, "status", "0", "add_time", now(), k, v));
        if (type == 1) {
            JSONObject r = Server.reply(200, "成功");
            // In WeChat Pay, prepayid comes from WeChat's unified-order call and paysign is a
            // signature over the other fields. Here both are made locally: prepayid is the pay
            // serial, paysign is a fresh store token, and appid and partnerid are fixed strings.
            r.putAll(o("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", sn, "noncestr", q.store.token(), "timestamp", now(), "package", "Sign=WXPay", "paysign", q.store.token()));
            return r;
        }
        // An Alipay app-pay order string also carries charset, sign_type, timestamp, version and a
        // sign, with out_trade_no and total_amount inside biz_content. This one has only the four
        // plain parameters and no signature.
        return Server.ok("app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + sn + "&total_amount=" + m);
    }
}
