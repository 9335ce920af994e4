// Part of the server stand-in for the app's backend (see Server): industry chains (category search, chain building, my
// chains, the companies on a chain's nodes, customers and suppliers, bulk messages and their record, related chains).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static server.ProductRoutes.arr;
import static server.ProductRoutes.now;
import static server.ProductRoutes.num;
import static server.ProductRoutes.o;

/**
 * A chain node is a level-5 category (MainRoutes' "cate"). Category B is upstream of A when table "chain_link" (up_id,
 * down_id) says so, when a seller in A bought goods of B (paid order lines), or when an approved supplement (MineRoutes'
 * "chain", status 1) names B as A's material (A's product names a downstream one). The companies on a node are the sellers
 * with goods on sale in it. Tables: "industry_chain" (id, user_id, main, name [node names]), "group_send" (id, user_id,
 * group_msg, user_ids [..], add_time), "census" (type, user_id, add_time). Users are entered when is_auth is "5".
 */
public class ChainRoutes implements Routes {
    static final String[][] LINKS = {{"斜纹布", "商务衬衫"}, {"斜纹布", "长裙"}, {"球阀", "离心泵"}, {"离心泵", "汽车吊"}};
    static final int SIZE = 10;

    static String s(JSONObject r, String k) { return MaxbRoutes.s(r, k); }

    static List<JSONObject> leaves(Store st) { return st.findAll("cate", "level", "5"); }

    static JSONObject leaf(Store st, String name) {
        for (JSONObject c : leaves(st)) if (c.getString("cate_name").equals(name)) return c;
        return null;
    }

    /** [up, down] cate id pairs. */
    static List<String[]> links(Store st) {
        List<String[]> l = new ArrayList<>();
        for (JSONObject x : st.table("chain_link")) l.add(new String[]{x.getString("up_id"), x.getString("down_id")});
        for (JSONObject or : st.table("order"))
            for (Object c : arr(or.get("child"))) {
                JSONObject line = (JSONObject) c, g = st.find("goods", "goods_id", line.getString("goods_id"));
                if (g == null || !String.valueOf(line.getString("goods_status")).matches("[1237]")) continue;
                for (JSONObject mine : st.findAll("goods", "user_id", or.getString("user_id"))) l.add(new String[]{g.getString("cate_id"), mine.getString("cate_id")});
            }
        for (JSONObject ch : st.findAll("chain", "status", "1"))
            for (int k = 0; k < 2; k++)
                for (String n : s(ch, k == 0 ? "material" : "product").split("[,，、\\s]+")) {
                    JSONObject c = leaf(st, n);
                    if (c != null) l.add(k == 0 ? new String[]{c.getString("cate_id"), ch.getString("cate_id")} : new String[]{ch.getString("cate_id"), c.getString("cate_id")});
                }
        return l;
    }

    /** The categories upstream (way 0) or downstream (way 1) of the category, as {id, name}. */
    static JSONArray next(Store st, String id, int way) {
        Set<String> ids = new LinkedHashSet<>();
        for (String[] l : links(st)) if (l[1 - way].equals(id) && !l[way].equals(id)) ids.add(l[way]);
        JSONArray a = new JSONArray();
        for (String x : ids) { JSONObject c = MineRoutes.cate(st, x); if (c != null) a.add(o("id", x, "name", c.getString("cate_name"))); }
        return a;
    }

    static List<String> sellers(Store st, JSONObject c) { return c == null ? new ArrayList<>() : MineRoutes.sellers(st, c.getString("cate_id")); }

    /** Whether the user's address (or region) holds the province and city asked. */
    static boolean in(Store st, JSONObject u, String prov, String city) {
        String a = s(u, "address") + ProductRoutes.region(u.getString("province_id")) + ProductRoutes.region(u.getString("city_id"));
        return (prov.isEmpty() || a.contains(prov)) && (city.isEmpty() || a.contains(city));
    }

    /** The companies on the node names, one page: {companyInfo, page, totalPage, prev, next}. */
    static JSONObject companies(Server.Req q, JSONObject me, List<String> names) {
        Store st = q.store;
        Set<String> ids = new LinkedHashSet<>();
        for (String n : names) ids.addAll(sellers(st, leaf(st, n)));
        ids.remove(me.getString("user_id"));
        List<JSONObject> l = new ArrayList<>();
        for (String id : ids) {
            JSONObject u = st.user(id);
            // "不限" (any), the first entry of each level of the app's region list, narrows nothing
            if (u == null || !in(st, u, q.get("address2", "").replace("不限", ""), q.get("address3", "").replace("不限", ""))) continue;
            String sent = "";
            for (JSONObject g : st.findAll("group_send", "user_id", me.getString("user_id"))) if (MineRoutes.ids(String.valueOf(g.get("user_ids"))).contains(id)) sent = g.getString("add_time");
            l.add(o("user_id", id, "company", ProductRoutes.company(u), "user_tou", s(u, "user_tou"), "add_time", sent));
        }
        int pages = MaxbRoutes.pages(l, SIZE), p = Math.min(Math.max(1, q.num("page", 1)), pages);
        return o("companyInfo", MaxbRoutes.page(l, p, SIZE), "page", p, "totalPage", pages, "prev", Math.max(1, p - 1), "next", Math.min(pages, p + 1));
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

    @Override
    public void register(Server s) {
        Store st = s.store;
        MainRoutes.seedCates(st);
        if (st.table("chain_link").isEmpty())
            for (String[] l : LINKS) {
                JSONObject up = leaf(st, l[0]), down = leaf(st, l[1]);
                if (up != null && down != null) st.insert("chain_link", null, o("up_id", up.getString("cate_id"), "down_id", down.getString("cate_id")));
            }

        // the chain home's pictures (table "chain_banner": img), as IndustrialChainActivity shows them
        s.route("industry/chain-banner", q -> {
            JSONArray a = new JSONArray();
            for (JSONObject b : q.store.table("chain_banner")) a.add(o("img", MaxbRoutes.url(q.store, b.getString("img"))));
            JSONObject r = Server.ok(a);
            r.put("show_type", "1");
            return r;
        });
        // Categories by a part of their name, then the one named exactly
        a(s, "cate/search-cate", (q, u) -> {
            JSONArray a = new JSONArray();
            String t = q.get("search", "").trim();
            for (JSONObject c : leaves(q.store)) if (!t.isEmpty() && c.getString("cate_name").contains(t)) a.add(o("id", c.getString("cate_id"), "name", c.getString("cate_name")));
            return Server.ok(a);
        });
        a(s, "industry/is-chain", (q, u) -> {
            JSONObject c = leaf(q.store, q.get("name", "").trim());
            if (c == null) return Server.reply(300, "未搜索到此商品分类");
            JSONObject r = Server.reply(200, "成功");
            r.put("id", c.getString("cate_id"));
            r.put("name", c.getString("cate_name"));
            return r;
        });
        // The neighbours of a node, and the chain made of the picked ones
        a(s, "industry/search-chain", (q, u) -> {
            JSONArray a = next(q.store, q.get("id", ""), q.num("way", 0) == 1 ? 1 : 0);
            return a.isEmpty() ? Server.reply(300, q.num("way", 0) == 1 ? "暂无下游产业，可点击补充" : "暂无上游产业，可点击补充") : Server.ok(a);
        });
        a(s, "industry/gene-chain", (q, u) -> {
            JSONArray names = arr(q.get("name"));
            String main = q.get("main", "");
            if (names.size() < 2 || !names.contains(main)) return Server.reply(400, "请至少选择一个上游或下游产业");
            for (JSONObject c : q.store.findAll("industry_chain", "user_id", u.getString("user_id")))
                if (arr(c.get("name")).equals(names)) return Server.reply(800, "该产业链已存在，可在我的产业链中查看");
            q.store.insert("industry_chain", "id", o("user_id", u.getString("user_id"), "main", main, "name", names, "add_time", now()));
            return Server.reply(200, "生成成功");
        });
        // My chains, with the number of companies on them
        a(s, "industry/chain-list", (q, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : MaxbRoutes.newest(q.store.findAll("industry_chain", "user_id", u.getString("user_id")))) {
                Set<String> ids = new LinkedHashSet<>();
                for (Object n : arr(c.get("name"))) ids.addAll(sellers(q.store, leaf(q.store, String.valueOf(n))));
                ids.remove(u.getString("user_id"));
                a.add(o("id", c.getString("id"), "main", c.getString("main"), "name", arr(c.get("name")), "num", String.valueOf(ids.size())));
            }
            return Server.ok(a);
        });
        a(s, "industry/del", (q, u) -> {
            JSONObject c = q.store.find("industry_chain", "id", q.get("id"));
            if (c == null || !c.getString("user_id").equals(u.getString("user_id"))) return Server.reply(400, "产业链不存在");
            q.store.table("industry_chain").remove(c);
            return Server.reply(200, "删除成功");
        });
        // The companies on a node (name), its customers (way 1) or suppliers (way 0), or one side of my chain (mark, industry_id)
        a(s, "industry/get-company", (q, u) -> {
            List<String> names = new ArrayList<>();
            String name = q.get("name", "").trim();
            if (q.get("industry_id") != null) {
                JSONObject c = q.store.find("industry_chain", "id", q.get("industry_id"));
                JSONArray n = c == null ? new JSONArray() : arr(c.get("name"));
                int m = n.indexOf(c == null ? "" : c.getString("main"));
                for (int i = 0; i < n.size(); i++) if (q.num("mark", 0) == 1 ? i > m : i < m) names.add(n.getString(i));
            } else if (q.get("way") == null) {
                names.add(name);
            } else {
                Set<String> cates = new LinkedHashSet<>();
                JSONObject c = leaf(q.store, name);
                if (c != null) cates.add(c.getString("cate_id"));
                for (JSONObject g : ProductRoutes.goods(q.store)) if (!name.isEmpty() && g.getString("goods_name").contains(name)) cates.add(g.getString("cate_id"));
                for (String id : cates) for (Object x : next(q.store, id, q.num("way", 0) == 1 ? 1 : 0)) names.add(((JSONObject) x).getString("name"));
            }
            JSONObject r = companies(q, u, names);
            // no company: the screens show their "none" panel on any code but 200
            return r.getJSONArray("companyInfo").isEmpty() ? Server.reply(300, "暂无相关公司") : Server.ok(r);
        });
        // Who may send to many: 0 yes (a member who entered), 1 not entered, 2 not a member, 3 entry in review
        a(s, "industry/chain-auth", (q, u) -> {
            String auth = s(u, "is_auth");
            int skip = auth.equals("5") ? (MineRoutes.memberEnd(q.store, u.getString("user_id")) > num(now()) ? 0 : 2) : auth.isEmpty() || auth.equals("0") ? 1 : 3;
            String[] msg = {"可以群发", "请先完成企业入驻后再群发", "开通会员后才能群发", "企业入驻审核中不能进行群发"};
            return Server.reply(skip == 0 ? 200 : 300, msg[skip], o("is_skip", skip));
        });
        // The record of one bulk message, and the list of them
        a(s, "chat/history-add", (q, u) -> {
            List<String> ids = MineRoutes.ids(q.get("user_ids"));
            if (q.get("group_msg", "").trim().isEmpty() || ids.isEmpty()) return Server.reply(400, "请选择公司并填写消息");
            q.store.insert("group_send", "id", o("user_id", u.getString("user_id"), "group_msg", q.get("group_msg"), "user_ids", new JSONArray(new ArrayList<>(ids)), "add_time", now()));
            return Server.reply(200, "发送成功");
        });
        a(s, "chat/group-list", (q, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject g : MaxbRoutes.newest(q.store.findAll("group_send", "user_id", u.getString("user_id")))) {
                List<String> names = new ArrayList<>();
                for (String id : MineRoutes.ids(String.valueOf(g.get("user_ids")))) names.add(ProductRoutes.company(q.store.user(id)));
                a.add(o("add_time", g.getString("add_time"), "user_tou", s(u, "user_tou"), "group_company", String.join(",", names), "group_msg", g.getString("group_msg")));
            }
            JSONObject r = Server.reply(200, "成功");
            r.put("history", a);
            return r;
        });
        s.route("v2/index/data-census", q -> {
            q.store.insert("census", null, o("type", q.get("type", ""), "user_id", q.get("user_id", ""), "add_time", now()));
            return Server.reply(200, "成功");
        });
        // Chains (material > category > product) that name the words
        s.route("cate/chain", q -> {
            String t = q.get("title", "").trim();
            JSONArray a = new JSONArray();
            for (JSONObject c : leaves(q.store)) {
                JSONArray ups = next(q.store, c.getString("cate_id"), 0), downs = next(q.store, c.getString("cate_id"), 1);
                if (ups.isEmpty()) ups.add(o("name", ""));
                if (downs.isEmpty()) downs.add(o("name", ""));
                for (Object up : ups)
                    for (Object down : downs) {
                        String m = ((JSONObject) up).getString("name"), p = ((JSONObject) down).getString("name"), n = c.getString("cate_name");
                        if ((m + p).isEmpty() || t.isEmpty() || !(m.contains(t) || n.contains(t) || p.contains(t))) continue;
                        a.add(o("material_name", m, "cate_name", n, "product_name", p));
                    }
            }
            return Server.ok(a);
        });
    }
}
