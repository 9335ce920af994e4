// Part of the server stand-in for the app's backend (see Server): chat (finding people, friends and friend requests, the
// one-to-one messages the app keeps, conversations) and the socket's group chats (lists, joining, members, settings, QR card).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.ProductRoutes.now;
import static server.ProductRoutes.num;
import static server.ProductRoutes.o;

/**
 * Tables: "chat_msg" (id, sender_id, receiver_id, type, msg, add_time, is_read; kept by index/add-msg), "friend" (user_id,
 * friend_id: one row a friendship, as MineRoutes reads it), "friend_note" (user_id, list_id the friend, remark, type 0 my
 * friends / 1 customers / 2 suppliers / 3 chain), MaxbRoutes' "friend_msg" (requests: id, user_id sender, receiver_id,
 * friend_msg, status 0/1), "chat_group" and "group_member" (group_id, user_id; here also id, remark the nickname in the
 * group, read_num the messages read) and "group_msg" (the group frames the chat socket keeps: group_id, sender_id, user_name, send_head,
 * type, msg, add_time).
 */
public class ChatRoutes implements Routes {
    static final String[] KINDS = {"我的好友", "客户", "供应商", "产业链"};

    static String s(JSONObject r, String k) { return MaxbRoutes.s(r, k); }

    static String uid(JSONObject u) { return u.getString("user_id"); }

    static JSONObject friendship(Store st, String a, String b) {
        for (JSONObject f : st.table("friend"))
            if (a.equals(f.getString("user_id")) && b.equals(f.getString("friend_id")) || b.equals(f.getString("user_id")) && a.equals(f.getString("friend_id"))) return f;
        return null;
    }

    static List<String> friends(Store st, String id) {
        List<String> l = new ArrayList<>();
        for (JSONObject f : st.table("friend")) {
            if (id.equals(f.getString("user_id"))) l.add(f.getString("friend_id"));
            else if (id.equals(f.getString("friend_id"))) l.add(f.getString("user_id"));
        }
        return l;
    }

    /** The user's note on a friend (remark, type), made when first asked. */
    static JSONObject note(Store st, String me, String friend) {
        for (JSONObject n : st.findAll("friend_note", "user_id", me)) if (friend.equals(n.getString("list_id"))) return n;
        return st.insert("friend_note", null, o("user_id", me, "list_id", friend, "remark", "", "type", "0"));
    }

    /** The friend's name as the user sees it: the remark, else the user name. */
    static String shown(Store st, String me, String friend) {
        String r = friendship(st, me, friend) == null ? "" : s(note(st, me, friend), "remark");
        return r.isEmpty() ? s(st.user(friend), "user_name") : r;
    }

    static boolean online(Server s, String id) {
        if (s.chat != null) for (WebSocket c : s.chat.getConnections()) if (id.equals(c.getAttachment()) && c.isOpen()) return true;
        return false;
    }

    /** The text a list shows for a message. */
    static String preview(JSONObject m) {
        String t = s(m, "type");
        String[] k = {"3", "[图片]", "4", "[语音]", "5", "[视频]", "6", "[位置]", "7", "[宝贝]"};
        for (int i = 0; i < k.length; i += 2) if (k[i].equals(t)) return k[i + 1];
        return s(m, "msg");
    }

    static boolean between(JSONObject m, String a, String b) {
        return a.equals(m.getString("sender_id")) && b.equals(m.getString("receiver_id")) || b.equals(m.getString("sender_id")) && a.equals(m.getString("receiver_id"));
    }

    static JSONObject group(Store st, String id) { return st.find("chat_group", "group_id", id); }

    /** The user's member row in the group (given an id when first read), or null. */
    static JSONObject member(Store st, String g, String user) {
        for (JSONObject m : st.findAll("group_member", "group_id", g))
            if (user.equals(m.getString("user_id"))) {
                if (m.getString("id") == null) m.put("id", String.valueOf(st.nextId("group_member")));
                return m;
            }
        return null;
    }

    static JSONObject memberOut(Store st, JSONObject m) {
        JSONObject u = st.user(m.getString("user_id"));
        return o("id", m.getString("id"), "user_id", m.getString("user_id"), "member_head", s(u, "user_tou"), "remark", s(m, "remark").isEmpty() ? s(u, "user_name") : m.getString("remark"));
    }

    static List<JSONObject> messages(Store st, String g) { return st.findAll("group_msg", "group_id", g); }

    /** The group messages from others since the member last read the group. */
    static int unread(Store st, JSONObject m) {
        List<JSONObject> l = messages(st, m.getString("group_id"));
        int n = 0;
        for (int i = (int) num(m.get("read_num")); i < l.size(); i++) if (!m.getString("user_id").equals(l.get(i).getString("sender_id"))) n++;
        return n;
    }

    interface Auth {
        Object handle(Server.Req q, JSONObject u) throws Exception;
    }

    static void a(Server s, String route, Auth h) {
        s.route(route, q -> {
            JSONObject u = q.user();
            return u == null ? Server.relogin() : h.handle(q, u);
        });
    }

    /** A group route for its members: the group and my member row. */
    interface InGroup {
        Object handle(Server.Req q, JSONObject u, JSONObject g, JSONObject m) throws Exception;
    }

    static void g(Server s, String route, InGroup h) {
        a(s, route, (q, u) -> {
            JSONObject g = group(q.store, q.get("group_id")), m = g == null ? null : member(q.store, g.getString("group_id"), uid(u));
            return m == null ? Server.reply(400, g == null ? "群不存在" : "您不在该群中") : h.handle(q, u, g, m);
        });
    }

    static boolean owner(JSONObject g, JSONObject u) { return uid(u).equals(g.getString("owner_id")); }

    @Override
    public void register(Server s) {
        // ---- People and friends
        a(s, "chat/new-match", (q, u) -> {
            String t = q.get("member", "").trim();
            JSONArray a = new JSONArray();
            for (JSONObject x : q.store.table("user"))
                if (x != u && !t.isEmpty() && (t.equals(x.getString("member")) || t.equals(x.getString("phone")) || s(x, "user_name").contains(t)))
                    a.add(o("user_id", uid(x), "user_name", s(x, "user_name"), "user_tou", s(x, "user_tou"), "member", s(x, "member")));
            return Server.ok(a);
        });
        a(s, "chat/is-friend", (q, u) -> {
            JSONObject x = q.store.user(q.get("receiver_id"));
            if (x == null) return Server.reply(400, "用户不存在");
            boolean f = friendship(q.store, uid(u), uid(x)) != null;
            JSONObject n = f ? note(q.store, uid(u), uid(x)) : null;
            return Server.ok(o("user_id", uid(x), "user_tou", s(x, "user_tou"), "user_name", shown(q.store, uid(u), uid(x)), "member", s(x, "member"),
                    "company", s(x, "company"), "address", s(x, "address"), "is_friend", f ? 1 : 0, "type", f ? (int) num(n.get("type")) : 0, "remark", f ? s(n, "remark") : "",
                    "is_service", "1".equals(x.getString("service")) ? 1 : 0, "level", (int) num(s(x, "level")), "list_id", uid(x),
                    "is_have", s(x, "domain_name").isEmpty() ? 0 : 1, "mobile_link", MaxbRoutes.site(q, uid(x), 1)));
        });
        a(s, "chat/update-remark", (q, u) -> {
            if (friendship(q.store, uid(u), q.get("list_id", "")) == null) return Server.reply(400, "对方不是您的好友");
            note(q.store, uid(u), q.get("list_id")).put("remark", q.get("remark", "").trim());
            return Server.reply(200, "修改成功", o("list_id", q.get("list_id"), "remark", q.get("remark", "").trim()));
        });
        a(s, "chat/move-friend", (q, u) -> {
            int t = q.num("type", -1);
            if (friendship(q.store, uid(u), q.get("list_id", "")) == null || t < 0 || t > 3) return Server.reply(400, "移动失败");
            note(q.store, uid(u), q.get("list_id")).put("type", String.valueOf(t));
            return Server.reply(200, "已移至" + KINDS[t]);
        });
        a(s, "chat/del-friend", (q, u) -> {
            JSONObject f = friendship(q.store, uid(u), q.get("list_id", ""));
            if (f == null) return Server.reply(400, "对方不是您的好友");
            q.store.table("friend").remove(f);
            q.store.table("friend_note").removeIf(n -> uid(u).equals(n.getString("user_id")) && q.get("list_id").equals(n.getString("list_id"))
                    || q.get("list_id").equals(n.getString("user_id")) && uid(u).equals(n.getString("list_id")));
            return Server.reply(200, "删除成功");
        });
        // the requests sent to me (MaxbRoutes' index/add-friend-msg), and accepting one
        a(s, "index/friend-msg", (q, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject r : MaxbRoutes.newest(q.store.findAll("friend_msg", "receiver_id", uid(u)))) {
                JSONObject x = q.store.user(r.getString("user_id"));
                a.add(o("id", r.getString("id"), "sender_id", r.getString("user_id"), "user_name", s(x, "user_name"), "user_tou", s(x, "user_tou"),
                        "msg", s(r, "friend_msg").isEmpty() ? "请求添加您为好友" : r.getString("friend_msg"), "status", s(r, "status"), "add_time", r.getString("add_time")));
            }
            return Server.ok(a);
        });
        a(s, "index/agree-friend", (q, u) -> {
            JSONObject r = q.store.find("friend_msg", "id", q.get("id"));
            if (r == null || !uid(u).equals(r.getString("receiver_id"))) return Server.reply(400, "好友申请不存在");
            r.put("status", "1");
            if (friendship(q.store, uid(u), r.getString("user_id")) == null) q.store.insert("friend", null, o("user_id", r.getString("user_id"), "friend_id", uid(u), "add_time", now()));
            return Server.reply(200, "已添加好友");
        });
        a(s, "chat/friend-list", (q, u) -> {
            JSONArray a = new JSONArray();
            for (int k = 0; k < KINDS.length; k++) {
                JSONArray l = new JSONArray();
                for (String id : friends(q.store, uid(u)))
                    if ((int) num(note(q.store, uid(u), id).get("type")) == k)
                        l.add(o("list_id", id, "name", shown(q.store, uid(u), id), "list_tou", s(q.store.user(id), "user_tou"), "is_login", online(s, id) ? "1" : "0"));
                a.add(o("name", KINDS[k], "list", l));
            }
            return Server.ok(a);
        });

        // ---- One-to-one messages
        a(s, "index/add-msg", (q, u) -> {
            if (q.store.user(q.get("receiver_id")) == null) return Server.reply(400, "用户不存在");
            if (q.get("msg", "").isEmpty()) return Server.reply(400, "消息不能为空");
            q.store.insert("chat_msg", "id", o("sender_id", uid(u), "receiver_id", q.get("receiver_id"), "type", q.get("type", "1"), "msg", q.get("msg"),
                    "add_time", q.get("add_time", now()), "is_read", "0", "user_name", s(u, "user_name"), "receiver_img", s(u, "user_tou")));
            return Server.reply(200, "发送成功");
        });
        a(s, "chat/chat-record", (q, u) -> {
            String other = q.get("receiver_id", "");
            JSONArray a = new JSONArray();
            for (JSONObject m : q.store.table("chat_msg"))
                if (between(m, uid(u), other)) {
                    if (uid(u).equals(m.getString("receiver_id"))) m.put("is_read", "1");
                    a.add(m);
                }
            return Server.ok(a);
        });
        a(s, "chat/chat-list", (q, u) -> {
            Map<String, JSONObject> last = new LinkedHashMap<>();
            Map<String, Boolean> unread = new LinkedHashMap<>();
            for (JSONObject m : q.store.table("chat_msg")) {
                String other = uid(u).equals(m.getString("sender_id")) ? m.getString("receiver_id") : uid(u).equals(m.getString("receiver_id")) ? m.getString("sender_id") : null;
                if (other == null) continue;
                last.remove(other);
                last.put(other, m);
                if (uid(u).equals(m.getString("receiver_id")) && "0".equals(m.getString("is_read"))) unread.put(other, true);
            }
            List<JSONObject> l = new ArrayList<>();
            for (Map.Entry<String, JSONObject> e : last.entrySet())
                l.add(0, o("user_id", e.getKey(), "name", shown(q.store, uid(u), e.getKey()), "head", s(q.store.user(e.getKey()), "user_tou"),
                        "last_msg", preview(e.getValue()), "time", e.getValue().getString("add_time"), "is_red_dot", unread.containsKey(e.getKey()) ? "1" : "0"));
            return Server.ok(l);
        });
        a(s, "chat/no-read", (q, u) -> {
            int n = 0, f = 0, g = 0;
            for (JSONObject m : q.store.findAll("chat_msg", "receiver_id", uid(u))) if ("0".equals(m.getString("is_read"))) n++;
            for (JSONObject r : q.store.findAll("friend_msg", "receiver_id", uid(u))) if ("0".equals(r.getString("status"))) f++;
            for (JSONObject m : q.store.findAll("group_member", "user_id", uid(u))) g += unread(q.store, m);
            return Server.ok(o("noRead", String.valueOf(n), "new_noRead", String.valueOf(f), "groupMsgCount", String.valueOf(g)));
        });

        // ---- Groups
        a(s, "user/mygroup", (q, u) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject m : q.store.findAll("group_member", "user_id", uid(u))) {
                JSONObject g = group(q.store, m.getString("group_id"));
                if (g == null) continue;
                List<JSONObject> msgs = messages(q.store, g.getString("group_id"));
                JSONObject last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1), out = MaxbRoutes.groupOut(q.store, g);
                l.add(o("group_id", g.getString("group_id"), "num", String.valueOf(out.get("num")), "name", g.getString("name"), "head", out.getString("head"),
                        "last_msg", last == null ? "" : preview(last), "time", last != null ? last.getString("add_time") : s(g, "add_time").isEmpty() ? now() : g.getString("add_time"),
                        "is_red_dot", unread(q.store, m) > 0 ? "1" : "0"));
            }
            l.sort((x, y) -> Double.compare(num(y.get("time")), num(x.get("time"))));
            int p = Math.max(1, q.num("page", 1));
            return Server.ok(o("data", MaxbRoutes.page(l, p, 10), "page", p, "last", MaxbRoutes.pages(l, 10)));
        });
        g(s, "group-chat/chat-record", (q, u, g, m) -> {
            m.put("read_num", String.valueOf(messages(q.store, g.getString("group_id")).size()));
            return Server.ok(messages(q.store, g.getString("group_id")));
        });
        s.route("group-chat/group-info", q -> {
            JSONObject g = group(q.store, q.get("group_id"));
            if (g == null) return Server.reply(400, "群不存在");
            JSONObject out = MaxbRoutes.groupOut(q.store, g);
            return Server.ok(o("group_id", g.getString("group_id"), "head", out.getString("head"), "name", g.getString("name"),
                    "member", s(q.store.user(g.getString("owner_id")), "user_name"), "num", String.valueOf(out.get("num"))));
        });
        a(s, "group-chat/add-member1", (q, u) -> {
            JSONObject g = group(q.store, q.get("group_id"));
            if (g == null) return Server.reply(400, "群不存在");
            if (member(q.store, g.getString("group_id"), uid(u)) != null) return Server.reply(200, "您已在群中");
            q.store.insert("group_member", null, o("group_id", g.getString("group_id"), "user_id", uid(u), "add_time", now()));
            return Server.reply(200, "加入成功");
        });
        g(s, "group-chat/add-member", (q, u, g, m) -> {
            int n = 0;
            for (String id : MineRoutes.ids(q.get("ids")))
                if (q.store.user(id) != null && member(q.store, g.getString("group_id"), id) == null) {
                    q.store.insert("group_member", null, o("group_id", g.getString("group_id"), "user_id", id, "add_time", now()));
                    n++;
                }
            return n == 0 ? Server.reply(400, "请选择要添加的好友") : Server.reply(200, "添加成功");
        });
        g(s, "group-chat/group-user", (q, u, g, m) -> {
            JSONArray a = new JSONArray();
            for (JSONObject x : new ArrayList<>(q.store.findAll("group_member", "group_id", g.getString("group_id"))))
                a.add(memberOut(q.store, member(q.store, g.getString("group_id"), x.getString("user_id"))));
            JSONObject out = MaxbRoutes.groupOut(q.store, g);
            return Server.ok(o("groupMember", a, "nickname", memberOut(q.store, m).getString("remark"), "head", out.getString("head"), "head_id", out.get("head_id"),
                    "desc", out.getString("desc"), "name", g.getString("name"), "status", owner(g, u) ? "yes" : "no"));
        });
        g(s, "group-chat/group-member", (q, u, g, m) -> {
            String k = q.get("keyword", "").trim();
            JSONArray a = new JSONArray();
            for (JSONObject x : new ArrayList<>(q.store.findAll("group_member", "group_id", g.getString("group_id")))) {
                JSONObject r = memberOut(q.store, member(q.store, g.getString("group_id"), x.getString("user_id")));
                if (r.getString("remark").contains(k) || s(q.store.user(x.getString("user_id")), "user_name").contains(k)) a.add(r);
            }
            return Server.ok(a);
        });
        g(s, "group-chat/deluser", (q, u, g, m) -> {
            if (!owner(g, u)) return Server.reply(400, "只有群主可以删除成员");
            List<String> ids = MineRoutes.ids(q.get("ids"));
            boolean gone = q.store.table("group_member").removeIf(x -> g.getString("group_id").equals(x.getString("group_id")) && ids.contains(x.getString("id"))
                    && !uid(u).equals(x.getString("user_id")));
            return gone ? Server.reply(200, "删除成功") : Server.reply(400, "请选择要删除的成员");
        });
        g(s, "group-chat/updaname", (q, u, g, m) -> {
            String n = q.get("name", "").trim();
            if (!owner(g, u)) return Server.reply(400, "只有群主可以修改群名称");
            if (n.isEmpty() || n.length() > 12) return Server.reply(400, "群名称为1到12个字");
            g.put("name", n);
            return Server.reply(200, "修改成功");
        });
        g(s, "v2/group-member/update", (q, u, g, m) -> {
            m.put("remark", q.get("remark", "").trim());
            return Server.reply(200, "修改成功");
        });
        g(s, "group-chat/set-head", (q, u, g, m) -> {
            if (!owner(g, u)) return Server.reply(400, "只有群主可以修改群头像");
            if (q.get("head", "").isEmpty()) return Server.reply(400, "请上传头像");
            g.put("head", q.get("head"));
            JSONObject r = Server.reply(200, "修改成功");
            r.put("head", MaxbRoutes.url(q.store, q.get("head")));
            return r;
        });
        // leaving; the owner's leaving dismisses the group (as MaxbRoutes' quit-group)
        g(s, "group-chat/exit-group", (q, u, g, m) -> {
            String id = g.getString("group_id");
            if (owner(g, u)) {
                q.store.remove("group_member", "group_id", id);
                q.store.table("chat_group").remove(g);
                return Server.reply(200, "群已解散");
            }
            q.store.table("group_member").remove(m);
            return Server.reply(200, "已退出该群");
        });
        // my friends by kind, each saying whether they are in the group (group_id may be "null")
        a(s, "group-chat/group-friend", (q, u) -> {
            JSONObject g = group(q.store, q.get("group_id"));
            String k = q.get("keyword", "").trim();
            JSONArray a = new JSONArray();
            for (int t = 0; t < KINDS.length; t++) {
                JSONArray l = new JSONArray();
                for (String id : friends(q.store, uid(u))) {
                    String n = shown(q.store, uid(u), id);
                    if ((int) num(note(q.store, uid(u), id).get("type")) == t && n.contains(k))
                        l.add(o("name", n, "list_id", id, "list_tou", s(q.store.user(id), "user_tou"), "is_member", g != null && member(q.store, g.getString("group_id"), id) != null ? 1 : 0));
                }
                if (!l.isEmpty()) a.add(o("name", KINDS[t], "list", l));
            }
            return a.isEmpty() ? Server.reply(201, "暂无好友") : Server.ok(a);
        });
        // The group's card, whose QR code ({"key":"ipeitao","group_id":..}) the app's scanner reads
        g(s, "auth/group-card", (q, u, g, m) -> Server.ok(o("head", MaxbRoutes.groupOut(q.store, g).getString("head"), "name", g.getString("name"),
                "card", q.store.base + "index.php?r=auth/group-card-img&group_id=" + g.getString("group_id"))));
        s.route("auth/group-card-img", q -> {
            if (group(q.store, q.get("group_id")) == null) return Server.reply(404, "群不存在");
            BitMatrix b = new QRCodeWriter().encode(o("key", "ipeitao", "group_id", (int) num(q.get("group_id"))).toJSONString(), BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, b.get(x, y) ? 0 : 0xFFFFFF);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return Server.raw("image/png", out.toByteArray());
        });
    }
}
