// Part of the server stand-in for the app's backend (see Server): goods, specs, reviews, cart, addresses, orders, payment orders.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "goods" (goods_id; the fields goods/publish3 sends: user_id, cate_id, cate_name, goods_name, goods_desc,
 * goods_property [{name,value}], goods_photo [keys], format {spec:[{name,attribute[]}], rule:[{attribute "a" or "a_b",
 * mating_price, wares_num}]}, unit, minimum, recommend_rate, logistics_id, ship_method; add_time; status "0" = off the shelf),
 * "wares" (one a rule: wares_id, goods_id, attribute, mating_price, wares_num; made here from format), "cart", "address",
 * "order" (one a shop: order_sn, group_sn, user_id buyer, shop_id, total, goods_status "0" unpaid, child [{rec_id, goods_id,
 * goods_name, source_img, attr, goods_price, goods_num, goods_status, create_time, user_id seller}]), "pay", "comment"
 * (goods_id, user_id, text, comment_status 1/2/3, img [keys], add_time), "collect" (user_id, goods_id or shop_id),
 * "freight" (template_id, price). User fields read: company (else user_name), user_tou, address (ship-from),
 * is_invoice "1" (the shop invoices), red_balance (red packets the buyer may deduct).
 */
public class ProductRoutes implements Routes {

    // ---- helpers, shared with the other areas' routes

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    static String money(double d) { return String.format("%.2f", d); }

    static double num(Object s) {
        try { return Double.parseDouble(String.valueOf(s).trim()); } catch (Exception e) { return 0; }
    }

    static JSONArray arr(Object v) {
        if (v instanceof JSONArray) return (JSONArray) v;
        try { JSONArray a = JSON.parseArray(String.valueOf(v)); return a == null ? new JSONArray() : a; } catch (Exception e) { return new JSONArray(); }
    }

    static JSONObject obj(Object v) {
        if (v instanceof JSONObject) return (JSONObject) v;
        try { JSONObject a = JSON.parseObject(String.valueOf(v)); return a == null ? new JSONObject() : a; } catch (Exception e) { return new JSONObject(); }
    }

    static boolean onSale(JSONObject g) { return g != null && !"0".equals(g.getString("status")); }

    static List<JSONObject> goods(Store st) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : st.table("goods")) if (onSale(g)) l.add(g);
        return l;
    }

    /** The goods' wares, (re)made from its format when that changed. */
    static List<JSONObject> wares(Store st, JSONObject g) {
        String id = g.getString("goods_id"), f = g.getString("format");
        if (f != null && !f.equals(g.getString("wares_format"))) {
            for (Object r : arr(obj(f).get("rule"))) {
                JSONObject rule = (JSONObject) r, w = null;
                for (JSONObject x : st.findAll("wares", "goods_id", id)) if (x.getString("attribute").equals(rule.getString("attribute"))) w = x;
                if (w == null) w = st.insert("wares", "wares_id", o("goods_id", id, "attribute", rule.getString("attribute")));
                w.put("mating_price", money(num(rule.get("mating_price"))));
                w.put("wares_num", String.valueOf((int) num(rule.get("wares_num"))));
            }
            g.put("wares_format", f);
        }
        return st.findAll("wares", "goods_id", id);
    }

    static String photo(JSONObject g) {
        JSONArray p = arr(g.get("goods_photo"));
        return p.isEmpty() ? "" : p.getString(0);
    }

    static double minPrice(Store st, JSONObject g, boolean max) {
        double m = -1;
        for (JSONObject w : wares(st, g)) {
            double p = num(w.get("mating_price"));
            if (m < 0 || (max ? p > m : p < m)) m = p;
        }
        return Math.max(m, 0);
    }

    /** Pieces sold: the goods lines paid and not refunded (1 to ship, 2 shipped, 3 received, 7 evaluated). */
    static int sold(Store st, String goodsId, String shopId) {
        int n = 0;
        for (JSONObject or : st.table("order"))
            for (Object c : arr(or.get("child"))) {
                JSONObject ch = (JSONObject) c;
                if ((goodsId == null || goodsId.equals(ch.getString("goods_id"))) && (shopId == null || shopId.equals(or.getString("shop_id")))
                        && String.valueOf(ch.getString("goods_status")).matches("[1237]"))
                    n += (int) num(ch.get("goods_num"));
            }
        return n;
    }

    /** A picture of this server as a path: the order screen puts the server's address before any URL without "https". */
    static String rel(Store st, String url) {
        return url != null && url.startsWith(st.base) ? url.substring(st.base.length()) : url;
    }

    static String company(JSONObject u) {
        if (u == null) return "";
        String c = u.getString("company");
        return c == null || c.isEmpty() ? u.getString("user_name") : c;
    }

    static String freight(Store st, JSONObject g) {
        String t = g.getString("logistics_id");
        JSONObject f = t == null || t.isEmpty() ? null : st.find("freight", "template_id", t);
        return money(f == null ? 0 : num(f.get("price")));
    }

    /** A goods row as the lists read it. */
    static JSONObject item(Store st, JSONObject g) {
        String id = g.getString("goods_id");
        String rate = g.getString("recommend_rate");
        return o("goods_id", id, "cate_id", g.getString("cate_id"), "goods_name", g.getString("goods_name"),
                "goods_price", money(minPrice(st, g, false)), "source_img", photo(g), "sold_num", String.valueOf(sold(st, id, null)),
                "sales_show", "0", "recommend_rate", rate == null || rate.isEmpty() ? "0" : rate, "is_postage", num(freight(st, g)) == 0 ? 0 : 1,
                "width", "300", "height", "300");
    }

    static JSONArray items(Store st, List<JSONObject> l, int from, int n) {
        JSONArray a = new JSONArray();
        for (int i = from; i < l.size() && i < from + n; i++) a.add(item(st, l.get(i)));
        return a;
    }

    static JSONObject shop(Store st, String userId) {
        JSONObject u = st.user(userId);
        int total = 0;
        for (JSONObject g : st.findAll("goods", "user_id", userId)) if (onSale(g)) total++;
        return o("user_id", userId, "company", company(u), "user_tou", u == null ? null : u.getString("user_tou"), "sales_show", 0,
                "total_sold", String.valueOf(sold(st, null, userId)), "total_goods", String.valueOf(total),
                "address", u == null ? "" : u.getString("address"));
    }

    static List<JSONObject> comments(Store st, String goodsId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : st.findAll("comment", "goods_id", goodsId)) {
            JSONObject u = st.user(c.getString("user_id"));
            JSONArray imgs = arr(c.get("img") != null ? c.get("img") : c.get("comment_img"));
            l.add(o("user_name", u == null ? "匿名" : u.getString("user_name"), "user_tou", u == null ? "" : u.getString("user_tou"),
                    "text", c.getString("text"), "add_time", c.getString("add_time"), "comment_status", c.getString("comment_status"),
                    "comment_img", imgs.isEmpty() ? null : imgs, "img", imgs));
        }
        l.sort(Comparator.comparing((JSONObject c) -> -num(c.get("add_time"))));
        return l;
    }

    /** The spec pairs of a wares: [{name, value}]. */
    static JSONArray attr(JSONObject g, JSONObject w) {
        JSONArray spec = arr(obj(g.get("format")).get("spec")), a = new JSONArray();
        String[] v = w.getString("attribute").split("_");
        for (int i = 0; i < v.length; i++) a.add(o("name", i < spec.size() ? spec.getJSONObject(i).getString("name") : "", "value", v[i]));
        return a;
    }

    static JSONObject defaultAddress(Store st, String userId) {
        JSONObject d = null;
        for (JSONObject a : st.findAll("address", "user_id", userId)) if (d == null || "1".equals(a.getString("is_default"))) d = a;
        return d;
    }

    private static Map<String, String> regions;

    /** Region names by id, from the app's own assets/citys.txt (GBK); an unknown value is shown as sent. */
    static String region(String id) {
        if (regions == null) {
            regions = new HashMap<>();
            try {
                walk(JSON.parseArray(new String(Files.readAllBytes(Paths.get("src/main/assets/citys.txt")), Charset.forName("GBK"))));
            } catch (Exception e) {
                System.out.println("server: no src/main/assets/citys.txt, regions shown by id");
            }
        }
        String n = regions.get(id);
        return n == null ? (id == null ? "" : id) : n;
    }

    private static void walk(JSONArray a) {
        for (int i = 0; a != null && i < a.size(); i++) {
            JSONObject r = a.getJSONObject(i);
            if (r.getString("id") != null) regions.put(r.getString("id"), r.getString("name"));
            walk(r.getJSONArray("shi"));
            walk(r.getJSONArray("qu"));
        }
    }

    static JSONObject addressOut(JSONObject a) {
        JSONObject r = a.clone();
        r.put("province", region(a.getString("province_id")));
        r.put("city", region(a.getString("city_id")));
        r.put("area", region(a.getString("area_id")));
        return r;
    }

    static String sn(Store st, String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.nextId("order_sn");
    }

    /** The red-packet balance the user may deduct (user field red_balance). */
    static double balance(JSONObject u) { return num(u.getString("red_balance")); }

    /** The goods lines of one shop for an order: [{goods_id, wares_id, goods_num, cart_id}] → priced rows, or a message. */
    static Object lines(Store st, List<JSONObject> want) {
        JSONArray rows = new JSONArray();
        for (JSONObject l : want) {
            JSONObject w = st.find("wares", "wares_id", l.getString("wares_id"));
            JSONObject g = w == null ? null : st.find("goods", "goods_id", w.getString("goods_id"));
            if (g == null || !onSale(g)) return "商品已下架";
            wares(st, g);
            int n = (int) num(l.get("goods_num"));
            if (n < Math.max(1, (int) num(g.get("minimum")))) return g.getString("goods_name") + " 低于起批量" + g.getString("minimum");
            if (n > num(w.get("wares_num"))) return g.getString("goods_name") + " 库存不足";
            rows.add(o("goods_id", g.getString("goods_id"), "wares_id", w.getString("wares_id"), "cart_id", l.getString("cart_id"),
                    "goods_name", g.getString("goods_name"), "source_img", photo(g), "attr", attr(g, w), "mating_price", w.getString("mating_price"),
                    "goods_price", w.getString("mating_price"), "goods_num", String.valueOf(n), "shop_id", g.getString("user_id"),
                    "logistics_price", freight(st, g)));
        }
        return rows;
    }

    /** The per-shop groups of priced rows, with goods money and freight (the highest freight of the shop's goods). */
    static Map<String, JSONObject> byShop(Store st, JSONArray rows) {
        Map<String, JSONObject> m = new java.util.LinkedHashMap<>();
        for (Object r : rows) {
            JSONObject row = (JSONObject) r;
            String shopId = row.getString("shop_id");
            JSONObject s = m.get(shopId);
            if (s == null) {
                JSONObject u = st.user(shopId);
                m.put(shopId, s = o("shop_id", shopId, "company", company(u), "user_tou", u == null ? "" : u.getString("user_tou"),
                        "is_invoice", u != null && "1".equals(u.getString("is_invoice")) ? "1" : "0", "goods", 0.0, "freight", 0.0, "cartInfo", new JSONArray()));
            }
            s.put("goods", s.getDouble("goods") + num(row.get("mating_price")) * num(row.get("goods_num")));
            s.put("freight", Math.max(s.getDouble("freight"), num(row.get("logistics_price"))));
            s.getJSONArray("cartInfo").add(row);
        }
        return m;
    }

    /** The order confirmation: the default address and the totals over the shops. */
    static JSONObject totals(Store st, JSONObject d, JSONObject u, Map<String, JSONObject> shops) {
        JSONObject a = defaultAddress(st, u.getString("user_id"));
        if (a != null) d.put("defaultAddress", addressOut(a));
        double total = 0;
        for (JSONObject s : shops.values()) total += s.getDouble("goods") + s.getDouble("freight");
        double dk = Math.min(balance(u), total);
        d.put("total", money(total));
        d.put("dk_balance", money(dk));
        d.put("red_tips", "红包余额可抵扣订单金额，当前可抵扣￥" + money(dk));
        d.put("total_all_1", money(total - dk));
        d.put("total_all_2", money(total));
        return d;
    }

    /** Places one order a shop; returns the sn to pay (the order's, or the group's when several shops) and its order_type. */
    static JSONObject place(Store st, JSONObject u, JSONArray rows, JSONObject addr, String invoices, double dk) {
        Map<String, JSONObject> shops = byShop(st, rows);
        String group = shops.size() > 1 ? sn(st, "G") : null, first = null;
        JSONArray inv = arr(invoices);
        double left = Math.min(Math.max(dk, 0), balance(u));
        int i = 0;
        for (JSONObject s : shops.values()) {
            String osn = sn(st, "D"), t = now();
            if (first == null) first = osn;
            double sum = s.getDouble("goods") + s.getDouble("freight"), off = Math.min(left, sum);
            left -= off;
            JSONArray child = new JSONArray();
            for (Object r : s.getJSONArray("cartInfo")) {
                JSONObject row = (JSONObject) r;
                JSONObject w = st.find("wares", "wares_id", row.getString("wares_id"));
                w.put("wares_num", String.valueOf((int) (num(w.get("wares_num")) - num(row.get("goods_num")))));
                child.add(o("rec_id", String.valueOf(st.nextId("order_goods")), "order_sn", osn, "goods_id", row.getString("goods_id"),
                        "wares_id", row.getString("wares_id"), "goods_name", row.getString("goods_name"), "source_img", row.getString("source_img"),
                        "attr", row.getJSONArray("attr"), "goods_price", row.getString("goods_price"), "goods_num", row.getString("goods_num"),
                        "goods_status", "0", "create_time", t, "user_id", s.getString("shop_id"), "company", s.getString("company")));
                if (row.getString("cart_id") != null) st.remove("cart", "cart_id", row.getString("cart_id"));
            }
            String invoice = i < inv.size() ? inv.getString(i) : inv.isEmpty() && invoices != null && !invoices.startsWith("[") ? invoices : "";
            i++;
            st.insert("order", "order_id", o("order_sn", osn, "group_sn", group, "order_type", group == null ? "1" : "2",
                    "user_id", u.getString("user_id"), "shop_id", s.getString("shop_id"), "company", s.getString("company"),
                    "user_tou", s.getString("user_tou"), "is_invoice", s.getString("is_invoice"), "invoice_id", invoice == null || invoice.equals("null") ? "" : invoice,
                    "address_id", addr.getString("address_id"), "address", addressOut(addr), "goods_money", money(s.getDouble("goods")),
                    "logistics_ship", money(s.getDouble("freight")), "dk_balance", money(off), "total", money(sum - off),
                    "goods_status", "0", "create_time", t, "express_sn", "", "child", child));
        }
        return o("order_sn", group == null ? first : group, "order_type", group == null ? 1 : 2);
    }

    /** The unpaid orders a sn names (an order's own sn, or a group's). */
    static List<JSONObject> ordersOf(Store st, String sn) {
        List<JSONObject> l = st.findAll("order", "group_sn", sn);
        return l.isEmpty() ? st.findAll("order", "order_sn", sn) : l;
    }

    /** The priced lines of the user's cart ids (cart_ids), or a message. */
    static Object cartLines(Server.Req q, JSONObject u) {
        List<JSONObject> want = new ArrayList<>();
        for (String id : q.get("cart_ids", "").split(",")) {
            JSONObject c = mine(q, u, "cart", id.trim());
            if (c != null) want.add(c);
        }
        return want.isEmpty() ? "购物车中没有商品" : lines(q.store, want);
    }

    /** The user's own row of the table, by the id parameter (or the id given), or null. */
    static JSONObject mine(Server.Req q, JSONObject u, String table, String id) {
        String key = table + "_id";
        JSONObject r = q.store.find(table, key, id.equals(key) ? q.get(key) : id);
        return r != null && u.getString("user_id").equals(r.getString("user_id")) ? r : null;
    }

    static JSONObject goodsOr300(Store st, String id) {
        JSONObject g = st.find("goods", "goods_id", id);
        return onSale(g) ? g : null;
    }

    /** goods/index2 and goods/index: the goods, its shop, reviews and more goods. */
    static Object detail(Server.Req q) {
        JSONObject g = goodsOr300(q.store, q.get("goods_id"));
        if (g == null) return Server.reply(300, "商品已下架");
        Store st = q.store;
        JSONObject info = item(st, g), shop = shop(st, g.getString("user_id"));
        info.put("min_price", info.getString("goods_price"));
        info.put("max_price", money(minPrice(st, g, true)));
        info.put("minimum", String.valueOf(Math.max(1, (int) num(g.get("minimum")))));
        info.put("logistics", num(freight(st, g)) == 0 ? "包邮" : "运费￥" + freight(st, g));
        info.put("g_unit", g.getString("unit") == null ? "" : g.getString("unit"));
        info.put("goodsPhoto", arr(g.get("goods_photo")));
        info.put("address", shop.getString("address") == null ? "" : shop.getString("address"));
        info.put("ship_id", g.getString("user_id"));
        info.put("company", shop.getString("company"));
        List<JSONObject> cs = comments(st, g.getString("goods_id"));
        int good = 0;
        for (JSONObject c : cs) if ("1".equals(c.getString("comment_status"))) good++;
        List<JSONObject> more = new ArrayList<>();
        for (JSONObject x : goods(st))
            if (x != g && (String.valueOf(x.getString("user_id")).equals(g.getString("user_id")) || String.valueOf(x.getString("cate_id")).equals(g.getString("cate_id")))) more.add(x);
        return Server.ok(o("goodsInfo", info, "shop", shop, "com_count", String.valueOf(cs.size()),
                "praise", String.valueOf(cs.isEmpty() ? 100 : good * 100 / cs.size()), "commentInfo", cs.isEmpty() ? null : cs.get(0),
                "recommend", items(st, more, 0, 6)));
    }

    interface UserHandler { Object handle(Server.Req q, JSONObject u) throws Exception; }

    /** The route for a signed-in user only (else 303, which the screens read as "登录异常"). */
    static Server.Handler auth(UserHandler h) {
        return q -> { JSONObject u = q.user(); return u == null ? Server.relogin() : h.handle(q, u); };
    }

    @Override
    public void register(Server s) {
        // Search words or a category (and its sub-categories), sorted, 10 a page (page 0 and 1 are the first)
        s.route("goods/sou-goods", q -> {
            String cate = q.get("cate_id", ""), word = q.get("search", "").trim();
            List<String> cates = cate.isEmpty() ? null : MainRoutes.subtree(q.store, cate);
            List<JSONObject> l = new ArrayList<>();
            double lo = num(q.get("start_price", "0")), hi = q.get("end_price", "").isEmpty() ? Double.MAX_VALUE : num(q.get("end_price"));
            String c = q.get("condition", "");
            for (JSONObject g : goods(q.store)) {
                if (cates != null && !cates.contains(g.getString("cate_id"))) continue;
                if (!word.isEmpty() && !(g.getString("goods_name") + " " + g.getString("cate_name")).contains(word)) continue;
                if (c.equals("3") && (minPrice(q.store, g, false) < lo || minPrice(q.store, g, false) > hi)) continue;
                l.add(g);
            }
            boolean up = c.equals("1") ? "1".equals(q.get("sold_sort")) : "0".equals(q.get("price_sort"));
            Comparator<JSONObject> by;
            switch (c) {
                case "1": by = Comparator.comparingDouble(g -> sold(q.store, g.getString("goods_id"), null)); break;
                case "2": case "3": by = Comparator.comparingDouble(g -> minPrice(q.store, g, false)); break;
                case "4": by = Comparator.comparingDouble(g -> { List<JSONObject> cs = comments(q.store, g.getString("goods_id")); double n = 0;
                    for (JSONObject x : cs) if ("1".equals(x.getString("comment_status"))) n++; return -(cs.isEmpty() ? 1 : n / cs.size()); }); up = true; break;
                case "6": by = Comparator.comparingDouble(g -> -comments(q.store, g.getString("goods_id")).size()); up = true; break;
                default: by = Comparator.comparingDouble(g -> -num(g.get("goods_id"))); up = true;
            }
            l.sort(up ? by : by.reversed());
            int page = Math.max(1, q.num("page", 1)), pages = Math.max(1, (l.size() + 9) / 10);
            JSONObject r = Server.reply(200, "成功");
            r.put("goods_list", items(q.store, l, (page - 1) * 10, 10));
            r.put("page", String.valueOf(page));
            r.put("next", String.valueOf(page < pages ? page + 1 : page));
            return r;
        });

        // A goods page
        s.route("goods/index2", ProductRoutes::detail);
        s.route("goods/index", ProductRoutes::detail);
        s.route("goods/detail", q -> {
            JSONObject g = q.store.find("goods", "goods_id", q.get("goods_id"));
            JSONObject r = g == null ? Server.reply(300, "商品已下架") : Server.reply(200, "成功");
            r.put("goods_desc", g == null || g.getString("goods_desc") == null ? "" : g.getString("goods_desc"));
            return r;
        });
        s.route("goods/property", q -> {
            JSONObject g = q.store.find("goods", "goods_id", q.get("goods_id"));
            JSONArray p = new JSONArray();
            if (g != null) for (Object x : arr(g.get("goods_property"))) if (x instanceof JSONObject) p.add(o("name", ((JSONObject) x).getString("name"), "value", ((JSONObject) x).getString("value")));
            return Server.ok(o("property", p));
        });
        // The newest first
        s.route("goods/comment", q -> {
            List<JSONObject> cs = comments(q.store, q.get("goods_id"));
            int[] n = new int[4];
            for (JSONObject c : cs) n[Math.max(0, Math.min(3, (int) num(c.get("comment_status"))))]++;
            return Server.ok(o("commentInfo", cs, "com_count", String.valueOf(cs.size()), "com_good", String.valueOf(n[1]),
                    "com_normal", String.valueOf(n[2]), "com_bad", String.valueOf(n[3])));
        });

        // The specs, one wares's price and stock, the quantity check
        s.route("goods/standard", q -> {
            JSONObject g = goodsOr300(q.store, q.get("goods_id"));
            if (g == null) return Server.reply(300, "商品已下架");
            JSONArray attrInfo = new JSONArray();
            for (Object x : arr(obj(g.get("format")).get("spec"))) {
                JSONArray cont = new JSONArray();
                for (Object v : arr(((JSONObject) x).get("attribute"))) cont.add(o("name", String.valueOf(v)));
                attrInfo.add(o("spec", ((JSONObject) x).getString("name"), "cont", cont));
            }
            int stock = 0;
            for (JSONObject w : wares(q.store, g)) stock += (int) num(w.get("wares_num"));
            return Server.ok(o("goods_price", money(minPrice(q.store, g, false)), "goods_num", String.valueOf(stock),
                    "unit", g.getString("unit"), "attrInfo", attrInfo));
        });
        s.route("goods/stock", q -> {
            JSONObject g = goodsOr300(q.store, q.get("goods_id"));
            String a = q.get("attr1", "") + (q.get("attr2", "").isEmpty() ? "" : "_" + q.get("attr2"));
            if (g != null) for (JSONObject w : wares(q.store, g))
                if (w.getString("attribute").equals(a))
                    return Server.ok(o("waresInfo", o("wares_id", w.getString("wares_id"), "mating_price", w.getString("mating_price"),
                            "img", photo(g), "wares_num", w.getString("wares_num"))));
            return Server.reply(400, "该规格暂无库存", new JSONObject());
        });
        s.route("goods/is-minimum2", q -> {
            Object r = lines(q.store, java.util.Collections.singletonList(o("wares_id", q.get("wares_id"), "goods_num", q.get("num"))));
            return r instanceof String ? Server.reply(400, (String) r) : Server.reply(200, "成功");
        });

        // The cart
        s.route("cart/add", auth((q, u) -> {
            JSONObject w = q.store.find("wares", "wares_id", q.get("wares_id"));
            int n = q.num("goods_num", 0);
            if (w == null || n < 1) return Server.reply(400, "加入失败");
            for (JSONObject c : q.store.findAll("cart", "user_id", u.getString("user_id")))
                if (c.getString("wares_id").equals(w.getString("wares_id"))) {
                    c.put("goods_num", String.valueOf((int) num(c.get("goods_num")) + n));
                    return Server.reply(200, "加入成功");
                }
            q.store.insert("cart", "cart_id", o("user_id", u.getString("user_id"), "wares_id", w.getString("wares_id"),
                    "goods_id", w.getString("goods_id"), "goods_num", String.valueOf(n), "add_time", now()));
            return Server.reply(200, "加入成功");
        }));
        s.route("cart/index", auth((q, u) -> {
            JSONArray rows = new JSONArray();
            for (JSONObject c : q.store.findAll("cart", "user_id", u.getString("user_id"))) {
                JSONObject w = q.store.find("wares", "wares_id", c.getString("wares_id"));
                JSONObject g = w == null ? null : q.store.find("goods", "goods_id", w.getString("goods_id"));
                if (g == null) continue;
                rows.add(o("cart_id", c.getString("cart_id"), "goods_id", g.getString("goods_id"), "wares_id", w.getString("wares_id"),
                        "goods_name", g.getString("goods_name"), "img", photo(g), "source_img", photo(g), "mating_price", w.getString("mating_price"),
                        "goods_num", c.getString("goods_num"), "spec", w.getString("attribute").replace("_", " "), "attr", attr(g, w),
                        "shop_id", g.getString("user_id"), "on_sale", onSale(g) ? "1" : "0"));
            }
            JSONArray data = new JSONArray();
            for (JSONObject sh : byShop(q.store, rows).values())
                data.add(o("shop_id", sh.getString("shop_id"), "company", sh.getString("company"), "user_tou", sh.getString("user_tou"), "cartInfo", sh.getJSONArray("cartInfo")));
            return Server.ok(data);
        }));

        // The order to confirm, bought now or from the cart
        s.route("order/promptly", auth((q, u) -> {
            Object r = lines(q.store, java.util.Collections.singletonList(o("wares_id", q.get("wares_id"), "goods_num", q.get("goods_num"))));
            if (r instanceof String) return Server.reply(400, (String) r);
            Map<String, JSONObject> shops = byShop(q.store, (JSONArray) r);
            JSONObject sh = shops.values().iterator().next(), row = sh.getJSONArray("cartInfo").getJSONObject(0);
            JSONObject info = row.clone();
            info.putAll(o("company", sh.getString("company"), "user_tou", rel(q.store, sh.getString("user_tou")), "ship_id", sh.getString("shop_id"),
                    "is_invoice", sh.getString("is_invoice"), "invoice", "1".equals(sh.getString("is_invoice")) ? "可开发票" : "不开发票",
                    "logistics_price", money(sh.getDouble("freight"))));
            JSONObject d = o("goodsInfo", info, "invoice", info.getString("invoice"));
            return Server.ok(totals(q.store, d, u, shops));
        }));
        s.route("order/index", auth((q, u) -> {
            Object r = cartLines(q, u);
            if (r instanceof String) return Server.reply(400, (String) r);
            Map<String, JSONObject> shops = byShop(q.store, (JSONArray) r);
            JSONArray cart = new JSONArray();
            for (JSONObject sh : shops.values())
                cart.add(o("shop_id", sh.getString("shop_id"), "company", sh.getString("company"), "user_tou", rel(q.store, sh.getString("user_tou")),
                        "is_invoice", sh.getString("is_invoice"), "invoice", "1".equals(sh.getString("is_invoice")) ? "可开发票" : "不开发票",
                        "ship_price", money(sh.getDouble("goods")), "logistics", money(sh.getDouble("freight")), "cartInfo", sh.getJSONArray("cartInfo")));
            JSONObject d = o("cart", cart);
            return Server.ok(totals(q.store, d, u, shops));
        }));

        // The order made (stock taken, cart lines gone), then the payment order; the payment itself is outside
        s.route("order/now-add", auth((q, u) -> {
            JSONObject a = mine(q, u, "address", "address_id");
            if (a == null) return Server.reply(400, "请选择收货地址");
            Object r = lines(q.store, java.util.Collections.singletonList(o("wares_id", q.get("wares_id"), "goods_num", q.get("goods_num"))));
            if (r instanceof String) return Server.reply(400, (String) r);
            return Server.reply(200, "下单成功", place(q.store, u, (JSONArray) r, a, q.get("invoice_id", ""), num(q.get("dk_balance", "0"))));
        }));
        s.route("order/add2", auth((q, u) -> {
            JSONObject a = mine(q, u, "address", "address_id");
            if (a == null) return Server.reply(400, "请选择收货地址");
            Object r = cartLines(q, u);
            if (r instanceof String) return Server.reply(400, (String) r);
            return Server.reply(200, "下单成功", place(q.store, u, (JSONArray) r, a, q.get("invoice_id", "[]"), num(q.get("dk_balance", "0"))));
        }));
        s.route("financail/alipaysign", auth((q, u) -> {
            double sum = 0;
            List<JSONObject> os = ordersOf(q.store, q.get("order_sn", ""));
            for (JSONObject or : os) {
                if (!or.getString("user_id").equals(u.getString("user_id"))) return Server.reply(400, "订单不存在");
                if (!"0".equals(or.getString("goods_status"))) return Server.reply(400, "订单已支付");
                sum += num(or.get("total"));
            }
            if (os.isEmpty()) return Server.reply(400, "订单不存在");
            String type = q.get("pay_type", "2");
            JSONObject p = q.store.insert("pay", "pay_id", o("pay_sn", sn(q.store, "P"), "order_sn", q.get("order_sn"), "user_id", u.getString("user_id"),
                    "pay_type", type, "money", money(sum), "status", "0", "add_time", now()));
            if (type.equals("1")) {
                JSONObject r = Server.reply(200, "成功");
                // These fields follow a WeChat Pay app-payment request, but prepayid is this
                // server's own pay_sn rather than one issued by WeChat Pay, and paysign is a
                // random token rather than a signature over the other fields, so the WeChat SDK
                // cannot complete a real payment with them.
                r.putAll(o("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", p.getString("pay_sn"), "noncestr", q.store.token(),
                        "timestamp", now(), "package", "Sign=WXPay", "paysign", q.store.token()));
                return r;
            }
            // This has the shape of an Alipay app-pay order string, but it carries no sign field,
            // which Alipay requires on every app-pay request, so a live Alipay SDK would not
            // accept it.
            return Server.ok("app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + p.getString("pay_sn") + "&total_amount=" + p.getString("money"));
        }));

        // Addresses
        s.route("order/add-address", auth((q, u) -> saveAddress(q, u, null)));
        s.route("order/update-address", auth((q, u) -> saveAddress(q, u, mine(q, u, "address", "address_id"))));
        s.route("order/address-list", auth((q, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject x : q.store.findAll("address", "user_id", u.getString("user_id"))) a.add(addressOut(x));
            return Server.ok(a);
        }));
        s.route("order/default-address", auth((q, u) -> {
            JSONObject a = mine(q, u, "address", "address_id");
            if (a == null) return Server.reply(400, "地址不存在");
            for (JSONObject x : q.store.findAll("address", "user_id", u.getString("user_id"))) x.put("is_default", x == a ? "1" : "0");
            return Server.reply(200, "设置成功");
        }));
        s.route("order/del-address", auth((q, u) -> {
            JSONObject a = mine(q, u, "address", "address_id");
            if (a == null) return Server.reply(400, "地址不存在");
            q.store.table("address").remove(a);
            JSONObject d = defaultAddress(q.store, u.getString("user_id"));
            if (d != null) d.put("is_default", "1");
            return Server.reply(200, "删除成功");
        }));

        // A seller's store
        s.route("shop/index", q -> {
            JSONObject u = q.store.user(q.get("user_id"));
            if (u == null) return Server.reply(400, "店铺不存在");
            JSONObject d = shop(q.store, u.getString("user_id"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : q.store.findAll("goods", "user_id", u.getString("user_id"))) if (onSale(g)) l.add(g);
            d.put("goods", items(q.store, l, 0, l.size()));
            return Server.ok(d);
        });
    }

    /** Adds (old null) or changes the user's address; the one marked default (or the only one) is the default. */
    static Object saveAddress(Server.Req q, JSONObject u, JSONObject old) {
        String uid = u.getString("user_id");
        JSONObject a = old == null ? new JSONObject() : old;
        if (old == null && q.get("address_id") != null) return Server.reply(400, "地址不存在");
        if (q.get("consignee", "").isEmpty() || !q.get("mobile", "").matches("1\\d{10}") || q.get("detail_address", "").isEmpty())
            return Server.reply(400, "请填写收货人、手机号和详细地址");
        for (String k : new String[]{"consignee", "mobile", "province_id", "city_id", "area_id", "detail_address"}) a.put(k, q.get(k, ""));
        a.put("user_id", uid);
        if ("1".equals(q.get("is_default"))) for (JSONObject x : q.store.findAll("address", "user_id", uid)) x.put("is_default", "0");
        a.put("is_default", "1".equals(q.get("is_default")) ? "1" : "0");
        if (old == null) q.store.insert("address", "address_id", a);
        if (!"1".equals(defaultAddress(q.store, uid).getString("is_default"))) a.put("is_default", "1");
        return Server.reply(200, old == null ? "添加成功" : "修改成功", addressOut(a));
    }
}
