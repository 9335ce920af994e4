// Part of the server stand-in for the app's backend (see Server): the market home, categories, lists, shop search, scan login.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.ProductRoutes.arr;
import static server.ProductRoutes.company;
import static server.ProductRoutes.goods;
import static server.ProductRoutes.item;
import static server.ProductRoutes.items;
import static server.ProductRoutes.num;
import static server.ProductRoutes.o;
import static server.ProductRoutes.photo;
import static server.ProductRoutes.sold;

/**
 * Tables: "cate" (the category tree: cate_id, cate_name, parent_id "0" at the top, level 1..5, cate_banner; goods hang on
 * level 5), "page" (the operator's web pages, as LoginRoutes keeps them), "code_login" (desktop sign-in QR codes).
 */
public class MainRoutes implements Routes {

    /** The category tree, one path a leaf. */
    static final String[] CATES = {"机械设备>通用机械>泵阀>水泵>离心泵", "机械设备>通用机械>泵阀>阀门>球阀", "机械设备>工程机械>起重设备>吊车>汽车吊",
            "纺织服装>服装>男装>衬衫>商务衬衫", "纺织服装>服装>女装>连衣裙>长裙", "纺织服装>面料>棉布>纯棉布>斜纹布",
            "食品饮料>饮料>茶饮>绿茶>龙井", "食品饮料>粮油>大米>粳米>东北大米"};

    static void seedCates(Store st) {
        if (!st.table("cate").isEmpty()) return;
        for (String path : CATES) {
            String parent = "0";
            int level = 0;
            for (String n : path.split(">")) {
                level++;
                JSONObject c = null;
                for (JSONObject x : st.findAll("cate", "parent_id", parent)) if (x.getString("cate_name").equals(n)) c = x;
                if (c == null) c = st.insert("cate", "cate_id", o("cate_name", n, "parent_id", parent, "level", String.valueOf(level), "cate_banner", ""));
                parent = c.getString("cate_id");
            }
        }
    }

    /** The category and every one below it. */
    static List<String> subtree(Store st, String id) {
        List<String> l = new ArrayList<>();
        l.add(id);
        for (int i = 0; i < l.size(); i++) for (JSONObject c : st.findAll("cate", "parent_id", l.get(i))) l.add(c.getString("cate_id"));
        return l;
    }

    static String web(Server.Req q, String p) { return q.store.base + "index.php?r=v2/shop/web&p=" + p; }

    static String img(Server.Req q) { return q.store.base + "static/head.png"; }

    /** The goods on sale, best selling first, then newest. */
    static List<JSONObject> ranked(Store st) {
        List<JSONObject> l = goods(st);
        l.sort(Comparator.comparingDouble((JSONObject g) -> -sold(st, g.getString("goods_id"), null)).thenComparingDouble(g -> -num(g.get("goods_id"))));
        return l;
    }

    /** The sellers with goods on sale, best selling first: user_id → their goods. */
    static Map<String, List<JSONObject>> sellers(Store st) {
        List<JSONObject> l = ranked(st);
        l.sort(Comparator.comparingDouble(g -> -sold(st, null, g.getString("user_id"))));
        Map<String, List<JSONObject>> m = new LinkedHashMap<>();
        for (JSONObject g : l) m.computeIfAbsent(g.getString("user_id"), k -> new ArrayList<>()).add(g);
        return m;
    }

    /** A market card: MainFragment opens the goods named by its store_id. */
    static JSONObject card(JSONObject g, String content) {
        return o("title", g.getString("goods_name"), "content", content, "pic", photo(g), "goods_id", g.getString("goods_id"), "store_id", g.getString("goods_id"));
    }

    static JSONArray cates(Store st, String parent, boolean deep) {
        JSONArray a = new JSONArray();
        for (JSONObject c : st.findAll("cate", "parent_id", parent)) {
            JSONObject r = o("cate_id", c.getString("cate_id"), "cate_name", c.getString("cate_name"), "cate_banner", c.getString("cate_banner"));
            if (deep) r.put("child", cates(st, c.getString("cate_id"), false));
            a.add(r);
        }
        return a;
    }

    static JSONObject codeRow(Server.Req q) {
        JSONObject c = q.store.find("code_login", "code_token", q.get("code_token"));
        return c == null || System.currentTimeMillis() - c.getLongValue("time") > 300000 || "23".contains(c.getString("state")) ? null : c;
    }

    /** A ranked list sorted by ord (sold_num, goods_price, recommend_rate; sort 1 up, 2 down), as ToDayButuiBean reads it. */
    static JSONArray rank(Server.Req q, List<JSONObject> l) {
        String ord = q.get("ord", "");
        JSONArray a = new JSONArray();
        for (JSONObject g : l) {
            JSONObject i = item(q.store, g), u = q.store.user(g.getString("user_id"));
            i.put("auth", u != null && "5".equals(u.getString("is_auth")) ? 1 : 0);
            i.put("photo", o("image", photo(g)));
            a.add(i);
        }
        if (!ord.isEmpty()) {
            Comparator<Object> by = Comparator.comparingDouble(x -> num(((JSONObject) x).get(ord)));
            a.sort("2".equals(q.get("sort")) ? by.reversed() : by);
        }
        return a;
    }

    @Override
    public void register(Server s) {
        seedCates(s.store);
        String[][] pages = {{"activity", "活动专区", "本期活动：新用户下单可用红包抵扣。"}, {"invite", "邀请好友", "邀请好友注册，双方各得红包。"},
                {"sign", "每日签到", "每日签到领取红包。"}, {"gift", "我的礼包", "礼包内容随订单发放，可在钱包中查看。"},
                {"maker", "开通创客", "开通创客，分享商品赚取佣金。"}};
        for (String[] p : pages) s.store.insert("page", null, o("route", "v2/shop/web?p=" + p[0], "title", p[1], "body", p[2]));
        s.route("v2/shop/web", q -> {
            JSONObject r = q.store.find("page", "route", "v2/shop/web?p=" + q.get("p", ""));
            if (r == null) return Server.reply(404, "页面不存在");
            return "<html><head><meta charset=\"utf-8\"><title>" + r.getString("title") + "</title></head><body><h3>"
                    + r.getString("title") + "</h3><p>" + r.getString("body") + "</p></body></html>";
        });

        // The invitation posters (web pages the app captures as an image)
        for (String r : new String[]{"v2/my/shareimg", "v2/my/shareimg2"})
            s.route(r, q -> {
                JSONObject u = q.store.user(q.get("user_id"));
                if (u == null) return Server.reply(400, "用户不存在");
                return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + u.getString("user_name") + "邀请您加入</h3><p>邀请码："
                        + u.getString("member") + "</p><p>" + web(q, "invite") + "&code=" + u.getString("user_id") + "</p></body></html>";
            });

        // The market home, from the goods on sale and the operator's pages
        s.route("v2/shop/index", q -> {
            Store st = q.store;
            JSONObject u = st.user(q.get("user_id"));
            // 1 for a paid maker membership only, 0 for a user below it; 2 / 3 for members
            int role = u == null ? 0 : (int) num(u.getString("role_id"));
            if (u != null && role != 2 && role != 3) role = (int) MaxbRoutes.role(st, u.getString("user_id"))[0];
            List<JSONObject> best = ranked(st), newest = goods(st), rec = goods(st);
            newest.sort(Comparator.comparingDouble(g -> -num(g.get("goods_id"))));
            rec.sort(Comparator.comparingDouble(g -> -num(g.get("recommend_rate"))));
            JSONArray frist = new JSONArray(), brand = new JSONArray(), hot = new JSONArray(), four = new JSONArray(), dayRec = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> e : sellers(st).entrySet()) {
                int n = 0;
                for (JSONObject c : st.table("collect")) if (e.getKey().equals(c.getString("shop_id"))) n++;
                JSONObject g = e.getValue().get(0);
                if (frist.size() < 3) frist.add(o("title", company(st.user(e.getKey())), "num", String.valueOf(n), "pic", photo(g), "user_id", e.getKey(), "goods_id", e.getKey())); // MainFragment opens the shop named by goods_id
                if (brand.size() < 6) brand.add(card(g, company(st.user(e.getKey()))));
            }
            for (JSONObject g : best.subList(0, Math.min(2, best.size()))) hot.add(card(g, "已售" + sold(st, g.getString("goods_id"), null) + "件"));
            for (JSONObject g : rec.subList(0, Math.min(6, rec.size()))) four.add(card(g, ""));
            for (JSONObject g : newest.subList(0, Math.min(5, newest.size()))) dayRec.add(o("img", photo(g), "goods_id", g.getString("goods_id")));
            JSONObject title = o("share_link", web(q, "invite") + "&code", // WXEntryActivity shares share_link + "=" + user_id
                    "main_title", "邀请好友加入", "description", "注册即得红包");
            return Server.ok(o("top_banner", new JSONArray(), "top_banner2", new JSONArray(java.util.Arrays.asList(
                    o("name", img(q), "is_jump", "1", "jump_url", web(q, "activity")), o("name", img(q), "is_jump", "3"))),
                    "footer_banner", o("name", img(q), "role_id", role, "cate_id", web(q, role < 2 ? "maker" : "invite") + "&code=", "title", title,
                            "role_title", role < 2 ? "创客" : "会员"),
                    "middle_banner", o("name", img(q)), "middle_banner_url", web(q, "activity"), "menu_invitation", web(q, "invite"),
                    "menu_sign_in", web(q, "sign"), "day_best_seller", img(q), "day_social_ranking", img(q),
                    "frist", frist, "brand", brand, "hot", hot, "recommend", four, "day_rec", dayRec, "fanli_rec", new JSONArray()));
        });
        // "guess you like": the best selling
        s.route("goods/lovely2", q -> Server.ok(items(q.store, ranked(q.store), 0, 20)));
        // the ticker: the goods of the latest order
        s.route("v2/index/show-group", q -> {
            List<JSONObject> os = q.store.table("order");
            if (os.isEmpty()) return Server.reply(400, "暂无订单");
            JSONObject c = arr(os.get(os.size() - 1).get("child")).getJSONObject(0);
            return Server.ok(o("goods_id", c.getString("goods_id"), "goods_name", c.getString("goods_name"), "source_img", c.getString("source_img")));
        });
        s.route("v2/shop/act-bag", q -> Server.ok(o("is_auto", 0, "is_open", 0, "background", img(q), "link", web(q, "activity"), "list", new JSONArray())));
        // The gift bag
        s.route("v2/shop/gift-bag", q -> Server.ok(o("is_open", q.store.user(q.get("user_id")) == null ? 0 : 1,
                // the popup offers the gift to a signed-in user until they have claimed it (given an address)
                "is_auto", q.store.user(q.get("user_id")) != null && q.store.find("gift_address", "user_id", q.get("user_id")) == null ? 1 : 0,
                "link", web(q, "gift"), "title", "我的礼包", "des", "", "list", new JSONArray())));

        // Categories; the hot ones: each top category with the categories below it that hold goods
        s.route("cate/thirty-six", q -> Server.ok(cates(q.store, "0", false)));
        s.route("cate/four-five", q -> Server.ok(cates(q.store, q.get("cate_id", ""), true)));
        s.route("cate/hot-cate", q -> {
            JSONArray a = new JSONArray();
            List<String> used = new ArrayList<>();
            for (JSONObject g : goods(q.store)) used.add(g.getString("cate_id"));
            for (Object t : cates(q.store, "0", false)) {
                JSONArray child = new JSONArray();
                for (String id : subtree(q.store, ((JSONObject) t).getString("cate_id"))) {
                    JSONObject c = q.store.find("cate", "cate_id", id);
                    if (used.contains(id)) child.add(o("cate_id", id, "cate_name", c.getString("cate_name")));
                }
                if (!child.isEmpty()) { ((JSONObject) t).put("child", child); a.add(t); }
            }
            return a.isEmpty() ? Server.reply(400, "暂无热门产业") : Server.ok(a);
        });
        s.route("goods/latest", q -> {
            List<JSONObject> l = goods(q.store);
            l.sort(Comparator.comparingDouble(g -> -num(g.get("goods_id"))));
            JSONObject r = Server.reply(200, "成功");
            r.put("arr", items(q.store, l, 0, 20));
            return r;
        });
        // The same category's goods
        s.route("goods/similar2", q -> {
            JSONObject g = ProductRoutes.goodsOr300(q.store, q.get("goods_id"));
            if (g == null) return Server.reply(300, "商品已下架");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : ranked(q.store)) if (x != g && String.valueOf(x.getString("cate_id")).equals(g.getString("cate_id"))) l.add(x);
            return Server.ok(o("singleGoods", item(q.store, g), "data", items(q.store, l, 0, 20), "goodsCount", l.size()));
        });

        // Sellers by name or goods, and the best sellers
        s.route("v2/search/search-company", q -> {
            String w = q.get("search", "").trim();
            JSONArray a = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> e : sellers(q.store).entrySet()) {
                JSONObject u = q.store.user(e.getKey());
                StringBuilder names = new StringBuilder(company(u));
                List<String> main = new ArrayList<>();
                for (JSONObject g : e.getValue()) {
                    names.append(' ').append(g.getString("goods_name"));
                    if (main.size() < 3) main.add(g.getString("goods_name"));
                }
                if (!w.isEmpty() && !names.toString().contains(w)) continue;
                a.add(o("user_id", e.getKey(), "company", company(u), "user_tou", u == null ? "" : u.getString("user_tou"),
                        "main_shop", String.join("、", main), "zong", String.valueOf(sold(q.store, null, e.getKey())),
                        "address", u == null || u.getString("address") == null ? "" : u.getString("address")));
            }
            return Server.ok(a);
        });
        s.route("index/plue", q -> {
            JSONArray a = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> e : sellers(q.store).entrySet()) {
                JSONObject u = q.store.user(e.getKey());
                JSONArray imgs = new JSONArray();
                for (JSONObject g : e.getValue()) if (imgs.size() < 3 && !photo(g).isEmpty()) imgs.add(photo(g));
                a.add(o("user_id", e.getKey(), "company", company(u), "user_tou", u == null ? null : u.getString("user_tou"), "source_imgs", imgs));
            }
            JSONObject r = Server.reply(200, "成功");
            r.put("arr", a);
            return r;
        });

        // the search screen's suggested words: the categories and names of the best sellers
        s.route("goods/keyword", q -> {
            JSONArray a = new JSONArray();
            for (JSONObject g : ranked(q.store))
                for (String w : new String[]{g.getString("cate_name"), g.getString("goods_name")})
                    if (w != null && !w.isEmpty() && !a.contains(w) && a.size() < 8) a.add(w);
            return Server.ok(a);
        });

        // The ranked lists (ApiService): best sellers, today's commission goods, sellers by fans, clearance
        s.route("v2/index/best-sell-rank", q -> Server.ok(rank(q, ranked(q.store))));
        s.route("v2/index/today-rec-rank", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : ranked(q.store)) if (num(g.get("recommend_rate")) > 0) l.add(g);
            return Server.ok(rank(q, l));
        });
        s.route("v2/index/social-rank", q -> {
            List<JSONObject> us = new ArrayList<>(q.store.table("user"));
            us.sort(Comparator.comparingInt(u -> -q.store.findAll("follow", "follow_id", u.getString("user_id")).size()));
            JSONArray l = new JSONArray();
            for (JSONObject u : us.subList(0, Math.min(20, us.size())))
                l.add(o("user_id", u.getString("user_id"), "user_name", u.getString("user_name"), "user_tou", u.getString("user_tou"),
                        "fans_num", String.valueOf(q.store.findAll("follow", "follow_id", u.getString("user_id")).size())));
            return Server.ok(o("update_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()), "list", l));
        });
        s.route("v2/index/recommended-list", q -> {
            List<JSONObject> l = new ArrayList<>();
            double lo = num(q.get("price_start", "0")), hi = q.get("price_end", "").isEmpty() ? Double.MAX_VALUE : num(q.get("price_end"));
            for (JSONObject g : ranked(q.store)) {
                double p = ProductRoutes.minPrice(q.store, g, false);
                if (p >= lo && p <= hi) l.add(g);
            }
            String c = q.get("condition", "");
            if (c.equals("4") || c.equals("5")) {
                Comparator<JSONObject> by = c.equals("5") ? Comparator.comparingDouble(g -> ProductRoutes.minPrice(q.store, g, false))
                        : Comparator.comparingDouble(g -> sold(q.store, g.getString("goods_id"), null));
                l.sort("desc".equals(q.get("order")) ? by.reversed() : by);
            }
            JSONArray a = items(q.store, l, (Math.max(1, q.num("page", 1)) - 1) * 10, 10);
            return a.isEmpty() && q.num("page", 1) > 1 ? Server.reply(400, "没有更多了") : Server.ok(o("lists", a));
        });

        // Desktop sign-in by QR. The desktop page (outside the app) asks auth/qr-code for a code and
        // polls auth/qr-state; the app scans {key:"ipeitao", code_token}, then confirms (is_sure 3) or cancels (2).
        // The app matches "100"/"200"/"300" in the raw reply, so replies carry no other digits.
        s.route("auth/qr-code", q -> {
            JSONObject c = q.store.insert("code_login", null, o("code_token", q.store.token(), "state", "0", "time", System.currentTimeMillis()));
            return Server.ok(o("code_token", c.getString("code_token"), "qr", o("key", "ipeitao", "code_token", c.getString("code_token")).toJSONString()));
        });
        s.route("auth/qr-state", q -> {
            JSONObject c = q.store.find("code_login", "code_token", q.get("code_token"));
            if (c == null) return Server.reply(100, "二维码已过期");
            JSONObject u = "3".equals(c.getString("state")) ? q.store.user(c.getString("user_id")) : null;
            return Server.ok(o("state", c.getString("state"), "user_id", u == null ? null : u.getString("user_id"), "user_name", u == null ? null : u.getString("user_name")));
        });
        s.route("auth/code-login", q -> {
            if (q.user() == null) return Server.reply(300, "登录异常");
            JSONObject c = codeRow(q);
            if (c == null) return Server.reply(100, "二维码已过期");
            c.put("state", "1");
            return Server.reply(200, "请确认登录");
        });
        s.route("auth/sure-login", q -> {
            JSONObject u = q.user();
            if (u == null) return Server.reply(300, "账号异常");
            JSONObject c = codeRow(q);
            if (c == null) return Server.reply(100, "二维码已过期");
            String sure = q.get("is_sure", "3");
            c.put("state", sure.equals("2") ? "2" : "3");
            c.put("user_id", u.getString("user_id"));
            return Server.reply(200, sure.equals("2") ? "已取消登录" : "登录成功");
        });

        // The store entry state (is_auth, written by the entry screens of the mine area)
        s.route("auth/is-enter", q -> {
            JSONObject u = q.user();
            if (u == null) return Server.relogin();
            return Server.ok(o("is_auth", u.getString("is_auth") == null ? "" : u.getString("is_auth")));
        });

        // The shops of a paid order, told through the chat socket by the app
        s.route("chat/system-msg", q -> {
            JSONObject u = q.user();
            if (u == null) return Server.relogin();
            JSONArray shops = new JSONArray();
            for (JSONObject or : ProductRoutes.ordersOf(q.store, q.get("order_sn", "")))
                if (or.getString("user_id").equals(u.getString("user_id")) && !shops.contains(or.getString("shop_id"))) shops.add(or.getString("shop_id"));
            if (shops.isEmpty()) return Server.reply(400, "订单不存在");
            return Server.ok(o("shop_ids", shops, "msg", u.getString("user_name") + "下了新订单（" + q.get("order_sn") + "），请及时发货",
                    "user_tou", u.getString("user_tou"), "sender_id", u.getString("user_id")));
        });
    }
}
