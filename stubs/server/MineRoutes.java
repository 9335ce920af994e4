// Part of the server stand-in for the app's backend (see Server): the mine area's routes (orders bought and sold, refunds,
// invoices, wallet, shop goods, collections, settings, industry chains, naming agents, membership) and the Qiniu upload.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static server.ProductRoutes.addressOut;
import static server.ProductRoutes.arr;
import static server.ProductRoutes.company;
import static server.ProductRoutes.defaultAddress;
import static server.ProductRoutes.minPrice;
import static server.ProductRoutes.money;
import static server.ProductRoutes.now;
import static server.ProductRoutes.num;
import static server.ProductRoutes.o;
import static server.ProductRoutes.obj;
import static server.ProductRoutes.onSale;
import static server.ProductRoutes.photo;

/**
 * Goods lines (order.child) carry the status: 0 unpaid, 1 to ship, 2 shipped, 3 received (to evaluate), 7 evaluated,
 * refunds 4 asked, 5 to return, 6 returned, 8 refunded, 9 refused. Tables: "refund" (refund_id, user_id buyer, shop_id,
 * order_sn, rec_ids, style 1 money only / 2 goods too, reason, money, desc, img, status, seller_answer, express_sn,
 * express_com), "invoice", "withdraw", "naming" (naming agencies), "chain" (industry chains sent in, status 2 in review),
 * "partner_apply", "opinion", "upload_token", "file" (Qiniu uploads, served at base + key), "setting" (the operator's).
 * Users get fields: account/household/bankname/withdraw_way, is_invoice/e_invoice/p_invoice, cancel_*, address, slogan.
 */
public class MineRoutes implements Routes {
    static final long DAY = 86400, YEAR = 365 * DAY;

    static String fmt(Object secs) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((long) num(secs) * 1000)); }

    /** "[1,2]", "[\"1\",\"2\"]" or "1,2". */
    static List<String> ids(String s) {
        List<String> l = new ArrayList<>();
        if (s != null) for (String x : s.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!x.isEmpty()) l.add(x);
        return l;
    }

    static String uid(JSONObject u) { return u.getString("user_id"); }

    static boolean is(Object v, String... any) {
        for (String a : any) if (a.equals(String.valueOf(v))) return true;
        return false;
    }

    /** The (order, line) pairs named by rec_ids of the orders the user bought (or sold). */
    static List<JSONObject[]> lines(Store st, String recIds, JSONObject u, boolean seller) {
        List<String> want = ids(recIds);
        List<JSONObject[]> l = new ArrayList<>();
        for (JSONObject or : st.table("order"))
            if (uid(u).equals(or.getString(seller ? "shop_id" : "user_id")))
                for (Object c : arr(or.get("child"))) if (want.contains(((JSONObject) c).getString("rec_id"))) l.add(new JSONObject[]{or, (JSONObject) c});
        return l;
    }

    static boolean all(List<JSONObject[]> l, String... status) {
        for (JSONObject[] x : l) if (!is(x[1].getString("goods_status"), status)) return false;
        return !l.isEmpty();
    }

    /** Sets the lines' status; an order's own status follows its first line. */
    static void status(List<JSONObject[]> l, String s) {
        for (JSONObject[] x : l) x[1].put("goods_status", s);
        for (JSONObject[] x : l) x[0].put("goods_status", arr(x[0].get("child")).getJSONObject(0).getString("goods_status"));
    }

    static JSONObject line(JSONObject c) {
        JSONObject r = c.clone();
        r.put("total_price", money(num(c.get("goods_price")) * num(c.get("goods_num"))));
        return r;
    }

    static JSONArray out(List<JSONObject[]> l) {
        JSONArray a = new JSONArray();
        for (JSONObject[] x : l) a.add(line(x[1]));
        return a;
    }

    static List<JSONObject> newest(List<JSONObject> l) {
        List<JSONObject> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        return r;
    }

    /** An order as list rows, one a group of lines in the same state; seller rows name the buyer. */
    static List<JSONObject> rows(Store st, JSONObject or, boolean seller) {
        Map<String, JSONArray> g = new LinkedHashMap<>();
        JSONObject b = st.user(or.getString("user_id"));
        for (Object c : arr(or.get("child"))) {
            JSONObject x = line((JSONObject) c);
            if (seller) x.put("user_id", or.getString("user_id"));
            g.computeIfAbsent(x.getString("goods_status") + "/" + x.getString("refund_id"), k -> new JSONArray()).add(x);
        }
        List<JSONObject> r = new ArrayList<>();
        for (JSONArray lines : g.values()) {
            JSONObject f = lines.getJSONObject(0), row;
            String inv = or.getString("invoice_id") == null ? "" : or.getString("invoice_id");
            if (seller) {
                row = o("order_sn", or.getString("order_sn"), "user_id", or.getString("user_id"), "user_name", b == null ? "" : b.getString("user_name"),
                        "user_tou", b == null ? "" : b.getString("user_tou"), "all_price", or.getString("total"), "all_freight", or.getString("logistics_ship"),
                        "is_invoice", inv.isEmpty() ? 0 : 1, "invoice_id", inv, "orderInfo", lines);
            } else {
                row = or.clone();
                row.remove("address");
                row.put("child", lines);
                row.put("is_invoice", inv.isEmpty() && !"1".equals(or.getString("is_invoice")) ? 0 : 1);
            }
            row.put("express_sn", or.getString("express_sn"));
            if (f.getString("refund_id") != null) row.put("refund_id", f.getString("refund_id"));
            r.add(row);
        }
        return r;
    }

    /** The rows of a buyer's or seller's orders in the state asked (none: all; "4": any refund state). */
    static JSONArray orderList(Store st, JSONObject u, String status, boolean seller) {
        JSONArray a = new JSONArray();
        for (JSONObject or : newest(st.findAll("order", seller ? "shop_id" : "user_id", uid(u))))
            for (JSONObject row : rows(st, or, seller)) {
                String s = row.getJSONArray(seller ? "orderInfo" : "child").getJSONObject(0).getString("goods_status");
                if (status == null || status.equals(s) || status.equals("4") && is(s, "4", "5", "6", "8", "9", "10")) a.add(row);
            }
        return a;
    }

    static JSONObject addr(JSONObject or) {
        JSONObject a = obj(or.get("address"));
        return o("consignee", a.getString("consignee"), "mobile", a.getString("mobile"),
                "address", a.getString("province") + a.getString("city") + a.getString("area") + a.getString("detail_address"));
    }

    static JSONObject refundOf(Store st, List<JSONObject[]> l, String refundId) {
        JSONObject r = refundId == null ? null : st.find("refund", "refund_id", refundId);
        return r != null || l.isEmpty() ? r : st.find("refund", "refund_id", l.get(0)[1].getString("refund_id"));
    }

    /** The refund's lines, for its buyer (or its seller). */
    static List<JSONObject[]> refundLines(Store st, JSONObject r, JSONObject u, boolean seller) {
        return lines(st, String.join(",", ids(String.valueOf(r.get("rec_ids")))), u, seller);
    }

    /** A refund as the lists show it, the other side's name and avatar included. */
    static JSONObject refundRow(Store st, JSONObject r, boolean seller) {
        JSONObject or = st.find("order", "order_sn", r.getString("order_sn")), b = st.user(r.getString("user_id")), sh = st.user(r.getString("shop_id"));
        JSONArray child = new JSONArray();
        for (JSONObject[] x : refundLines(st, r, seller ? sh : b, seller))
            child.add(line(x[1]).fluentPut("goods_status", r.getString("status")).fluentPut("user_tou", sh == null ? "" : sh.getString("user_tou")));
        JSONObject other = seller ? b : sh;
        return o("refund_id", r.getString("refund_id"), "child", child, "user_id", other == null ? "" : uid(other), "user_name", other == null ? "" : other.getString("user_name"),
                "user_tou", other == null ? "" : other.getString("user_tou"), "company", company(sh), "total_price", r.getString("money"),
                "logistics_ship", or == null ? "0.00" : or.getString("logistics_ship"), "express_sn", r.getString("express_sn") == null ? "" : r.getString("express_sn"));
    }

    static Object refundStep(Server.Req q, JSONObject u, String from, String to, String msg) {
        JSONObject r = q.store.find("refund", "refund_id", q.get("refund_id"));
        if (r == null || !uid(u).equals(r.getString("shop_id"))) return Server.reply(400, "退款不存在");
        List<JSONObject[]> l = refundLines(q.store, r, u, true);
        if (!all(l, from)) return Server.reply(400, "退款状态已变化");
        if (to.equals("5") && "1".equals(r.getString("style"))) to = "8";
        if (to.equals("9")) r.put("seller_answer", q.get("reason", "卖家拒绝退款"));
        if (to.equals("8")) r.put("done_time", now());
        r.put("status", to);
        status(l, to);
        return Server.reply(200, msg);
    }

    static String payType(Store st, JSONObject or) {
        for (JSONObject p : st.table("pay"))
            if ("1".equals(p.getString("status")) && (is(p.get("order_sn"), or.getString("order_sn"), String.valueOf(or.getString("group_sn"))))) return p.getString("pay_type");
        return "4";
    }

    /** A seller's money from an order: lines received (or refund refused) and freight count, lines still open are locked. {income, locked} */
    static double[] sale(JSONObject or) {
        double in = 0, lock = 0;
        for (Object c : arr(or.get("child"))) {
            JSONObject x = (JSONObject) c;
            double v = num(x.get("goods_price")) * num(x.get("goods_num"));
            if (is(x.get("goods_status"), "3", "7", "9", "10")) in += v;
            else if (is(x.get("goods_status"), "1", "2", "4", "5", "6")) lock += v;
        }
        if (in > 0) in += num(or.get("logistics_ship"));
        else if (lock > 0) lock += num(or.get("logistics_ship"));
        return new double[]{in, lock};
    }

    /** Everything that moved the user's money, newest first. */
    static List<JSONObject> bills(Store st, String id) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject or : st.findAll("order", "user_id", id))
            if (or.getString("pay_time") != null) l.add(o("bill_channel", "购买商品", "bill_type", 2, "money", "-" + or.getString("total"), "pay_type", payType(st, or), "t", or.getString("pay_time"), "order_id", or.getString("order_sn")));
        for (JSONObject or : st.findAll("order", "shop_id", id))
            if (sale(or)[0] > 0) l.add(o("bill_channel", "销售收入", "bill_type", 1, "money", money(sale(or)[0]), "pay_type", "4", "t", or.getString("take_time"), "order_id", or.getString("order_sn")));
        for (JSONObject r : st.findAll("refund", "user_id", id))
            if ("8".equals(r.getString("status"))) {
                JSONObject or = st.find("order", "order_sn", r.getString("order_sn"));
                l.add(o("bill_channel", "退款", "bill_type", 1, "money", r.getString("money"), "pay_type", or == null ? "4" : payType(st, or), "t", r.getString("done_time"), "order_id", r.getString("order_sn")));
            }
        for (JSONObject w : st.findAll("withdraw", "user_id", id))
            l.add(o("bill_channel", "提现", "bill_type", 2, "money", "-" + w.getString("money"), "pay_type", "4", "t", w.getString("add_time"), "order_id", w.getString("withdraw_id")));
        l.sort(Comparator.comparingDouble(b -> -num(b.get("t"))));
        for (int i = 0; i < l.size(); i++) {
            JSONObject b = l.get(i);
            b.put("bill_id", String.valueOf(l.size() - i));
            b.put("bill_time", fmt(b.remove("t")));
            b.put("create_time", b.getString("bill_time"));
        }
        return l;
    }

    /** {available, locked} */
    static double[] wallet(Store st, String id) {
        double in = 0, lock = 0;
        for (JSONObject or : st.findAll("order", "shop_id", id)) { in += sale(or)[0]; lock += sale(or)[1]; }
        for (JSONObject w : st.findAll("withdraw", "user_id", id)) in -= num(w.get("money"));
        return new double[]{in, lock};
    }

    /** The end of the user's membership (seconds), from the paid membership orders, a year each. */
    static long memberEnd(Store st, String id) {
        long end = 0;
        for (JSONObject p : st.findAll("pay", "user_id", id))
            if ("1".equals(p.getString("vip_type")) && "1".equals(p.getString("status"))) end = Math.max(end, (long) num(p.get("add_time"))) + YEAR;
        return end;
    }

    // ---- categories (MainRoutes' table "cate", 5 levels)

    static JSONObject cate(Store st, String id) { return st.find("cate", "cate_id", id); }

    static JSONObject up(Store st, JSONObject c, int level) {
        while (c != null && num(c.get("level")) > level) c = cate(st, c.getString("parent_id"));
        return c;
    }

    static String name(JSONObject c) { return c == null ? "" : c.getString("cate_name"); }

    static List<JSONObject> below(Store st, String id, int level) {
        List<JSONObject> l = new ArrayList<>();
        for (String x : MainRoutes.subtree(st, id)) {
            JSONObject c = cate(st, x);
            if (c != null && num(c.get("level")) == level) l.add(c);
        }
        return l;
    }

    /** Sellers with goods on sale in the category. */
    static List<String> sellers(Store st, String cateId) {
        List<String> l = new ArrayList<>();
        for (JSONObject g : st.findAll("goods", "cate_id", cateId)) if (onSale(g) && !l.contains(g.getString("user_id"))) l.add(g.getString("user_id"));
        return l;
    }

    static JSONObject named(String n) { return o("cate_name", n); }

    static Object page(List<?> l, int page, int size, JSONObject r) {
        int pages = Math.max(1, (l.size() + size - 1) / size), p = Math.min(Math.max(1, page), pages);
        JSONArray a = new JSONArray();
        for (int i = (p - 1) * size; i < l.size() && i < p * size; i++) a.add(l.get(i));
        r.putAll(o("page", p, "lastpage", Math.max(1, p - 1), "nextpage", Math.min(pages, p + 1), "pagecount", pages, "data", a));
        return r;
    }

    static JSONObject setting(Store st) {
        if (st.table("setting").isEmpty())
            st.insert("setting", null, o("email", "service@ipeitao.example", "phone", "400-800-8000", "qq_show", 1, "qq_key", st.token(),
                    "tx_tips", "提现申请提交后1-3个工作日到账", "charge", "0"));
        return st.table("setting").get(0);
    }

    interface Auth {
        Object handle(Server.Req q, JSONObject u) throws Exception;
    }

    /** A route for a signed-in user (user_id and token); anyone else is asked to sign in again. */
    static void a(Server s, String route, Auth h) {
        s.route(route, q -> {
            JSONObject u = q.user();
            return u == null ? Server.relogin() : h.handle(q, u);
        });
    }

    @Override
    public void register(Server s) {
        Store store = s.store;
        setting(store);
        if (store.table("freight").isEmpty()) {
            store.insert("freight", "template_id", o("template_name", "标准快递", "price", "10.00", "ship_method", "快递,EMS"));
            store.insert("freight", "template_id", o("template_name", "同城配送", "price", "5.00", "ship_method", "同城配送"));
        }
        String[][] pages = {{"app/terms", "会员服务协议"}, {"app/marker", "创客协议"}, {"app/partner", "产业合伙人协议"},
                {"about-us/adservice-app", "广告服务协议"}, {"v2/my/earn", "分享赚钱", "分享商品给好友，好友下单后您可获得佣金。"}};
        for (String[] p : pages) {
            store.insert("page", null, o("route", p[0], "title", p[1], "body", p.length > 2 ? p[2] : "使用本服务即表示您同意本" + p[1] + "。"));
            s.route(p[0], q -> {
                JSONObject r = q.store.find("page", "route", q.route);
                return "<html><head><meta charset=\"utf-8\"><title>" + r.getString("title") + "</title></head><body><h3>" + r.getString("title") + "</h3><p>" + r.getString("body") + "</p></body></html>";
            });
        }

        // ---- Qiniu: the token (a Qiniu-shaped one, which the SDK parses) and the upload host ("/"), then the file at base + key
        s.route("index/gene-token", q -> {
            // The token's middle part is a random value, not the HMAC-SHA1 signature of the
            // encoded policy that a Qiniu upload token carries. The deadline and bucket put in the
            // policy are never read back when a file is uploaded.
            String policy = Base64.getUrlEncoder().encodeToString(o("scope", q.get("bucket", "img"), "deadline", System.currentTimeMillis() / 1000 + 3600).toJSONString().getBytes(StandardCharsets.UTF_8));
            String t = "standin:" + q.store.token() + ":" + policy;
            q.store.insert("upload_token", null, o("token", t, "bucket", q.get("bucket", "img")));
            JSONObject r = Server.reply(200, "ok");
            r.put("token", t);
            r.put("data", t); // the profile editor reads it as ResponeBean data
            return r;
        });
        s.route("", q -> {
            byte[] f = q.files.get("file");
            if (f == null) return o("error", "file is empty");
            // Only checks that the token was handed out before. Qiniu also verifies the token's
            // signature and rejects an upload once the policy's deadline has passed.
            if (q.store.find("upload_token", "token", q.get("token")) == null) return o("error", "bad token");
            // The hash is the hex SHA-1 of the bytes. Qiniu returns its own URL-safe Base64 etag
            // as "hash", and without a key it names the file by that etag, not by a hex digest.
            String hash = new java.math.BigInteger(1, java.security.MessageDigest.getInstance("SHA-1").digest(f)).toString(16);
            String key = q.get("key", hash);
            if (q.store.find("file", "key", key) == null) for (String k : new String[]{key, key + "-shrink"}) s.route(k, x -> {
                JSONObject file = x.store.find("file", "key", key); // "-shrink": the app's thumbnail of the same picture
                return Server.raw(file.getString("type"), (byte[]) file.get("bytes"));
            });
            // A second upload to an existing key always replaces the stored bytes. Qiniu refuses
            // to overwrite an existing key with different content unless the token's scope names
            // that key.
            q.store.remove("file", "key", key);
            // Any file whose second byte is not 'P' is typed image/jpeg, so GIF or WebP uploads
            // get the wrong type. Qiniu detects the MIME type from the content.
            q.store.insert("file", null, o("key", key, "bytes", f, "type", f.length > 3 && f[1] == 'P' ? "image/png" : "image/jpeg"));
            return o("key", key, "hash", hash);
        });

        // ---- Orders bought and sold
        a(s, "order/status", (q, u) -> Server.ok(orderList(q.store, u, q.get("goods_status", null), false)));
        a(s, "sell/order-list", (q, u) -> Server.ok(orderList(q.store, u, q.get("goods_status", null), true)));
        a(s, "order/particulars", (q, u) -> {
            List<JSONObject[]> l = lines(q.store, q.get("rec_ids"), u, false);
            if (l.isEmpty()) return Server.reply(400, "订单不存在");
            JSONObject or = l.get(0)[0], d = addr(or);
            d.putAll(o("goods_status", l.get(0)[1].getString("goods_status"), "order_sn", or.getString("order_sn"), "create_time", fmt(or.get("create_time")),
                    "pay_time", or.getString("pay_time") == null ? "" : fmt(or.get("pay_time")), "user_tou", or.getString("user_tou"), "company", or.getString("company"),
                    "total_all", or.getString("total"), "total", or.getString("goods_money"), "logistics_ship", or.getString("logistics_ship"), "arr", out(l)));
            return Server.ok(d);
        });
        a(s, "sell/detail", (q, u) -> {
            List<JSONObject[]> l = lines(q.store, q.get("rec_ids"), u, true);
            if (l.isEmpty()) return Server.reply(400, "订单不存在");
            JSONObject or = l.get(0)[0], d = addr(or), b = q.store.user(or.getString("user_id"));
            d.putAll(o("goods_status", l.get(0)[1].getString("goods_status"), "order_sn", or.getString("order_sn"), "create_time", or.getString("create_time"),
                    "pay_time", or.getString("pay_time"), "user_tou", b == null ? "" : b.getString("user_tou"), "all_freight", or.getString("logistics_ship"),
                    "real_price", or.getString("total"), "invoice_id", or.getString("invoice_id"), "total_price", money(num(or.get("goods_money")) + num(or.get("logistics_ship"))), "orderInfo", out(l)));
            return Server.ok(d);
        });
        // cancelling an unpaid order gives its stock back
        a(s, "order/update", (q, u) -> {
            List<JSONObject[]> l = lines(q.store, q.get("rec_ids"), u, false);
            if (!all(l, "0")) return Server.reply(400, "订单无法取消");
            for (JSONObject[] x : l) {
                JSONObject w = q.store.find("wares", "wares_id", x[1].getString("wares_id"));
                if (w != null) w.put("wares_num", String.valueOf((int) (num(w.get("wares_num")) + num(x[1].get("goods_num")))));
                arr(x[0].get("child")).remove(x[1]);
                if (arr(x[0].get("child")).isEmpty()) q.store.table("order").remove(x[0]);
            }
            return Server.reply(200, "取消成功");
        });
        a(s, "express/express-com", (q, u) -> Server.ok(JSON.parseArray("[\"顺丰速运\",\"中通快递\",\"圆通速递\",\"申通快递\",\"韵达快递\",\"EMS\"]")));
        a(s, "sell/add-express", (q, u) -> {
            List<JSONObject[]> l = lines(q.store, q.get("rec_ids"), u, true);
            if (q.get("express_sn", "").trim().isEmpty() || q.get("express_com", "").isEmpty()) return Server.reply(400, "请填写物流单号和快递公司");
            if (!all(l, "1")) return Server.reply(400, "订单不是待发货状态");
            for (JSONObject[] x : l) x[0].putAll(o("express_sn", q.get("express_sn").trim(), "express_com", q.get("express_com"), "ship_time", now()));
            status(l, "2");
            return Server.reply(200, "发货成功");
        });
        // The track of a shipment (or a returned parcel) as the server knows it
        a(s, "order/express", (q, u) -> {
            String sn = q.get("express_sn", "");
            JSONObject or = sn.isEmpty() ? null : q.store.find("order", "express_sn", sn), r = sn.isEmpty() ? null : q.store.find("refund", "express_sn", sn);
            if (or == null && r == null) return Server.reply(400, "物流号不正确");
            JSONArray steps = new JSONArray();
            String com, img;
            boolean done;
            if (or != null) {
                com = or.getString("express_com");
                img = arr(or.get("child")).getJSONObject(0).getString("source_img");
                done = or.getString("take_time") != null;
                if (done) steps.add(o("context", "已签收，签收人：" + addr(or).getString("consignee"), "time", fmt(or.get("take_time"))));
                steps.add(o("context", "卖家已发货，" + com + " 运单号" + sn, "time", fmt(or.get("ship_time"))));
            } else {
                com = r.getString("express_com");
                img = "";
                done = "8".equals(r.getString("status"));
                if (done) steps.add(o("context", "卖家已签收退货", "time", fmt(r.get("done_time"))));
                steps.add(o("context", "买家已寄回商品，" + com + " 运单号" + sn, "time", fmt(r.get("express_time"))));
            }
            JSONObject res = Server.ok(o("status", done ? "3" : "1", "status_name", done ? "已签收" : "运输中", "company", com, "nu", sn, "data", steps));
            res.put("goods_img", img);
            return res;
        });
        a(s, "order/take", (q, u) -> {
            List<JSONObject[]> l = lines(q.store, q.get("rec_ids"), u, false);
            if (!all(l, "2")) return Server.reply(400, "订单不是待收货状态");
            for (JSONObject[] x : l) x[0].put("take_time", now());
            status(l, "3");
            return Server.reply(200, "确认收货成功");
        });

        // Reviews, which the goods pages read (ProductRoutes' table "comment")
        a(s, "order/publish", (q, u) -> {
            List<JSONObject[]> l = new ArrayList<>();
            for (JSONObject[] x : lines(q.store, q.get("rec_ids"), u, false)) if ("3".equals(x[1].getString("goods_status"))) l.add(x);
            return Server.ok(o("arr", l.isEmpty() ? "" : out(l)));
        });
        a(s, "order/publishadd", (q, u) -> {
            List<JSONObject[]> l = lines(q.store, q.get("recids"), u, false);
            JSONArray data = arr(q.get("data"));
            if (!all(l, "3") || data.isEmpty()) return Server.reply(400, "没有可评价的商品");
            for (Object x : data) {
                JSONObject c = (JSONObject) x;
                String st = c.getString("comment_status");
                q.store.insert("comment", "comment_id", o("goods_id", c.getString("goods_id"), "user_id", uid(u), "text", c.getString("text") == null ? "" : c.getString("text"),
                        "comment_status", is(st, "1", "2", "3") ? st : "1", "comment_img", arr(c.get("img")), "add_time", now()));
            }
            status(l, "7");
            return Server.reply(200, "评价成功");
        });

        // ---- Refunds
        a(s, "refund/apply", (q, u) -> {
            List<JSONObject[]> l = lines(q.store, q.get("rec_ids"), u, false);
            if (!all(l, "1", "2", "3", "9", "10")) return Server.reply(400, "该订单不能申请退款");
            double m = num(q.get("money"));
            if (q.get("reason", "").trim().isEmpty() || m <= 0 || m > num(l.get(0)[0].get("total"))) return Server.reply(400, "请填写退款原因和正确的金额");
            List<String> recs = new ArrayList<>();
            for (JSONObject[] x : l) recs.add(x[1].getString("rec_id"));
            JSONObject r = q.store.insert("refund", "refund_id", o("user_id", uid(u), "shop_id", l.get(0)[0].getString("shop_id"), "order_sn", l.get(0)[0].getString("order_sn"),
                    "rec_ids", new JSONArray(new ArrayList<>(recs)), "style", "2".equals(q.get("style")) ? "2" : "1", "reason", q.get("reason").trim(), "money", money(m),
                    "desc", q.get("desc", ""), "img", arr(q.get("img")), "status", "4", "add_time", now()));
            for (JSONObject[] x : l) x[1].put("refund_id", r.getString("refund_id"));
            status(l, "4");
            return Server.reply(200, "申请成功", o("refund_id", r.getString("refund_id")));
        });
        a(s, "refund/refund-list", (q, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject r : newest(q.store.findAll("refund", "user_id", uid(u)))) a.add(refundRow(q.store, r, false));
            return Server.ok(a);
        });
        a(s, "refund/succeed", (q, u) -> {
            List<JSONObject[]> l = lines(q.store, q.get("rec_ids"), u, false);
            JSONObject r = refundOf(q.store, l, q.get("refund_id"));
            if (r == null || !uid(u).equals(r.getString("user_id"))) return Server.reply(400, "退款不存在");
            l = refundLines(q.store, r, u, false);
            JSONObject sh = q.store.user(r.getString("shop_id")), res = Server.ok(o("res", o("goods_status", r.getString("status"), "pay_sn", r.getString("order_sn"),
                    "refund_time", r.getString("add_time"), "refund_reason", r.getString("reason"), "seller_answer", r.getString("seller_answer")),
                    "arr", out(l), "company", company(sh), "user_tou", sh == null ? "" : sh.getString("user_tou")));
            res.put("refund_id", r.getString("refund_id"));
            res.put("rec_ids", String.join(",", ids(String.valueOf(r.get("rec_ids")))));
            return res;
        });
        // where the goods go back: the seller's default address
        a(s, "refund/profile", (q, u) -> {
            JSONObject r = refundOf(q.store, lines(q.store, q.get("rec_ids"), u, false), q.get("refund_id"));
            if (r == null || !uid(u).equals(r.getString("user_id"))) return Server.reply(400, "退款不存在");
            JSONObject sh = q.store.user(r.getString("shop_id")), a = defaultAddress(q.store, r.getString("shop_id"));
            if (a == null) return Server.ok(o("consignee", company(sh), "phone", sh == null ? "" : sh.getString("phone"), "address", sh == null || sh.getString("address") == null ? "" : sh.getString("address")));
            JSONObject x = addressOut(a);
            return Server.ok(o("consignee", x.getString("consignee"), "phone", x.getString("mobile"),
                    "address", x.getString("province") + x.getString("city") + x.getString("area") + x.getString("detail_address")));
        });
        a(s, "refund/express", (q, u) -> {
            JSONObject r = refundOf(q.store, lines(q.store, q.get("rec_ids"), u, false), q.get("refund_id"));
            if (r == null || !uid(u).equals(r.getString("user_id"))) return Server.reply(400, "退款不存在");
            if (q.get("express_sn", "").trim().isEmpty() || q.get("express_com", "").isEmpty()) return Server.reply(400, "请填写物流单号和快递公司");
            List<JSONObject[]> l = refundLines(q.store, r, u, false);
            if (!all(l, "5")) return Server.reply(400, "退款状态已变化");
            r.putAll(o("express_sn", q.get("express_sn").trim(), "express_com", q.get("express_com"), "express_time", now(), "status", "6"));
            status(l, "6");
            return Server.reply(200, "提交成功");
        });
        a(s, "sell/refund-list", (q, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject r : newest(q.store.findAll("refund", "shop_id", uid(u)))) a.add(refundRow(q.store, r, true));
            return a.isEmpty() ? Server.reply(100, "没有数据") : Server.ok(a);
        });
        a(s, "sell/refund-agree", (q, u) -> refundStep(q, u, "4", "5", "已同意退款"));
        a(s, "sell/refund-refuse", (q, u) -> refundStep(q, u, "4", "9", "已拒绝退款"));
        a(s, "sell/refund-take", (q, u) -> refundStep(q, u, "6", "8", "已确认收货，退款完成"));
        a(s, "sell/refund-detail", (q, u) -> {
            JSONObject r = refundOf(q.store, lines(q.store, q.get("rec_ids"), u, true), q.get("refund_id"));
            if (r == null || !uid(u).equals(r.getString("shop_id"))) return Server.reply(400, "退款不存在");
            String st = r.getString("status");
            return Server.ok(o("orderInfo", out(refundLines(q.store, r, u, true)), "order_sn", r.getString("order_sn"), "goods_status", st,
                    "refund_mount", r.getString("money"), "timer", r.getString("add_time"), "refund_reason", is(st, "9", "10") ? r.getString("seller_answer") : r.getString("reason"),
                    "img", arr(r.get("img")), "countdown", "买家已寄回商品（" + r.getString("express_com") + " " + r.getString("express_sn") + "），请确认收货"));
        });

        // ---- Invoices
        a(s, "user/is-invoice", (q, u) -> {
            if (q.get("invoice") != null) {
                boolean on = "1".equals(q.get("invoice"));
                u.putAll(o("is_invoice", on ? "1" : "0", "e_invoice", on && "1".equals(q.get("e_invoice")) ? "1" : "0", "p_invoice", on && "1".equals(q.get("p_invoice")) ? "1" : "0"));
            }
            JSONObject r = Server.reply(200, "成功");
            for (String k : new String[]{"is_invoice", "e_invoice", "p_invoice"}) r.put(k, u.getString(k) == null ? "0" : u.getString(k));
            return r;
        });
        a(s, "invoice/is-invoice", (q, u) -> {
            JSONObject sh = q.store.user(q.get("shop_id")), r = Server.reply(200, "成功");
            boolean on = sh != null && "1".equals(sh.getString("is_invoice"));
            r.put("e_invoice", on && "1".equals(sh.getString("e_invoice")) ? "1" : "0");
            r.put("p_invoice", on && "1".equals(sh.getString("p_invoice")) ? "1" : "0");
            return r;
        });
        a(s, "invoice/apply", (q, u) -> {
            JSONObject sh = q.store.user(q.get("shop_id"));
            String type = q.get("invoice_type", ""), head = q.get("headline_type", "1");
            if (sh == null || !"1".equals(sh.getString("is_invoice")) || !"1".equals(sh.getString(type.equals("2") ? "p_invoice" : "e_invoice")))
                return Server.reply(400, "该店铺不提供此类发票");
            if (q.get("headline_name", "").trim().isEmpty() || head.equals("2") && q.get("tax_number", "").trim().isEmpty()) return Server.reply(400, "请填写发票抬头和税号");
            JSONObject inv = q.store.find("invoice", "invoice_id", q.get("invoice_id"));
            if (inv == null || !uid(u).equals(inv.getString("user_id"))) inv = q.store.insert("invoice", "invoice_id", o("user_id", uid(u), "invoice_img", ""));
            inv.putAll(o("shop_id", q.get("shop_id"), "invoice_type", type.equals("2") ? "2" : "1", "headline_type", head.equals("2") ? "2" : "1",
                    "headline_name", q.get("headline_name").trim(), "tax_number", head.equals("2") ? q.get("tax_number").trim() : ""));
            JSONObject r = Server.reply(200, "提交成功");
            r.put("invoice_id", inv.getIntValue("invoice_id"));
            return r;
        });
        a(s, "invoice/invoice-list", (q, u) -> {
            JSONObject inv = q.store.find("invoice", "invoice_id", q.get("invoice_id"));
            if (inv == null || !uid(u).equals(inv.getString("2".equals(q.get("role")) ? "shop_id" : "user_id"))) return Server.reply(400, "发票不存在");
            JSONObject or = q.store.find("order", "invoice_id", inv.getString("invoice_id")), r = Server.reply(200, "成功");
            r.putAll(inv);
            r.put("order_id", or == null ? "" : or.getString("order_sn"));
            r.put("invoice_price", or == null ? "0.00" : or.getString("total"));
            return r;
        });
        a(s, "invoice/invoice-img", (q, u) -> {
            JSONObject inv = q.store.find("invoice", "invoice_id", q.get("invoice_id"));
            if (inv == null || !uid(u).equals(inv.getString("shop_id")) || q.get("key", "").isEmpty()) return Server.reply(400, "发票不存在");
            inv.put("invoice_img", q.store.base + q.get("key"));
            return Server.reply(200, "上传成功");
        });

        // ---- The shop's goods; published goods go on sale in the market (ProductRoutes' table "goods")
        s.route("cate/get-cate", q -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : q.store.table("cate"))
                if (num(c.get("level")) == 2) {
                    JSONArray child = new JSONArray();
                    for (JSONObject x : below(q.store, c.getString("cate_id"), 4)) child.add(o("cate_id", x.getString("cate_id"), "cate_name", name(x)));
                    a.add(o("cate_id", c.getString("cate_id"), "cate_name", name(c), "child", child));
                }
            return Server.ok(a);
        });
        s.route("cate/search", q -> {
            String w = q.get("search", "").trim();
            JSONArray a = new JSONArray();
            for (JSONObject c : q.store.table("cate")) {
                JSONObject c4 = up(q.store, c, 4), c2 = up(q.store, c, 2);
                String path = name(c2) + ">" + name(c4) + ">" + name(c);
                if (num(c.get("level")) == 5 && !w.isEmpty() && path.contains(w))
                    a.add(o("cate_name", path, "cate2", c2.getString("cate_id"), "cate4", c4.getString("cate_id"), "cate5", c.getString("cate_id"),
                            "status", q.store.find("naming", "cate_id", c.getString("cate_id")) == null ? "0" : "1"));
            }
            return Server.ok(a);
        });
        s.route("index/search", q -> {
            String w = q.get("title", "").trim();
            for (JSONObject c : q.store.table("cate"))
                if (num(c.get("level")) == 5 && !w.isEmpty() && name(c).contains(w)) {
                    JSONObject r = Server.reply(200, "yes");
                    r.put("cate_id", c.getString("cate_id"));
                    return r;
                }
            return Server.reply(200, "no");
        });
        s.route("index/get-wu", q -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : q.store.findAll("cate", "parent_id", q.get("cate_id")))
                a.add(o("cate_id", c.getString("cate_id"), "cate_name", name(c), "status", q.store.find("naming", "cate_id", c.getString("cate_id")) == null ? "no" : "yes"));
            return Server.ok(a);
        });
        s.route("index/supplement", q -> {
            JSONObject c = cate(q.store, q.get("cate_id"));
            if (c == null) return Server.reply(400, "分类不存在");
            JSONObject r = Server.reply(200, "成功");
            r.put("cate", o("er_name", name(up(q.store, c, 2)), "si_name", name(up(q.store, c, 4)), "wu_name", name(c)));
            return r;
        });
        // the attributes of a category: the ones every goods needs, and the ones sellers of the category used
        s.route("goods/get-attribute", q -> {
            JSONArray must = new JSONArray(), no = new JSONArray();
            List<String> names = new ArrayList<>(java.util.Arrays.asList("品牌", "产地", "型号", "材质"));
            List<String> under = MainRoutes.subtree(q.store, q.get("cate_id", ""));
            for (JSONObject g : q.store.table("goods"))
                if (under.contains(g.getString("cate_id")))
                    for (Object p : arr(g.get("goods_property"))) if (p instanceof JSONObject && !names.contains(((JSONObject) p).getString("name"))) names.add(((JSONObject) p).getString("name"));
            for (int i = 0; i < names.size(); i++) (i < 2 ? must : no).add(o("property_name", names.get(i)));
            return Server.ok(o("arr_must", must, "arr_no", no));
        });
        a(s, "logistics/logistics-list", (q, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject f : q.store.table("freight"))
                if (f.getString("user_id") == null || uid(u).equals(f.getString("user_id"))) a.add(o("id", f.getString("template_id"), "template_name", f.getString("template_name")));
            return Server.ok(a);
        });
        a(s, "logistics/app-shipmethod", (q, u) -> {
            JSONObject f = q.store.find("freight", "template_id", q.get("id"));
            if (f == null) return Server.reply(400, "模板不存在");
            JSONArray a = new JSONArray();
            for (String m : f.getString("ship_method").split(",")) a.add(o("ship_method", m));
            return Server.ok(a);
        });
        a(s, "goods/publish3", (q, u) -> {
            JSONObject c = cate(q.store, q.get("cate_id"));
            if (c == null || q.get("goods_name", "").trim().isEmpty() || arr(obj(q.get("format")).get("rule")).isEmpty() || arr(q.get("goods_photo")).isEmpty())
                return Server.reply(400, "请完整填写商品信息");
            JSONObject g = o("user_id", uid(u), "cate_id", c.getString("cate_id"), "cate_name", name(c), "add_time", now(), "status", "1", "check_status", "1");
            for (String k : new String[]{"goods_name", "goods_desc", "goods_property", "goods_photo", "format", "unit", "minimum", "recommend_rate", "logistics_id", "ship_method"})
                g.put(k, q.get(k, ""));
            q.store.insert("goods", "goods_id", g);
            return Server.reply(200, "发布成功", o("goods_id", g.getString("goods_id")));
        });
        a(s, "goods/my-goods", (q, u) -> {
            String st = q.get("status", "1");
            JSONArray a = new JSONArray();
            for (JSONObject g : newest(q.store.findAll("goods", "user_id", uid(u)))) {
                boolean checked = "1".equals(g.getString("check_status"));
                if (st.equals("3") ? checked : !checked || st.equals("1") != onSale(g)) continue;
                a.add(o("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"), "goods_img", photo(g).isEmpty() ? "" : q.store.base + photo(g),
                        "price", money(minPrice(q.store, g, false)), "check_status", g.getString("check_status"), "reason", g.getString("reason") == null ? "" : g.getString("reason")));
            }
            return Server.ok(a);
        });
        a(s, "goods/goods-status", (q, u) -> {
            JSONObject g = q.store.find("goods", "goods_id", q.get("goods_id"));
            if (g == null || !uid(u).equals(g.getString("user_id")) || !"1".equals(g.getString("check_status"))) return Server.reply(400, "商品不存在");
            boolean up = "1".equals(q.get("status"));
            g.put("status", up ? "1" : "0");
            return Server.reply(200, up ? "已上架" : "已下架");
        });
        a(s, "goods/del-goods", (q, u) -> {
            JSONObject g = q.store.find("goods", "goods_id", q.get("goods_id"));
            if (g == null || !uid(u).equals(g.getString("user_id")) || onSale(g) && "1".equals(g.getString("check_status"))) return Server.reply(400, "请先下架商品");
            q.store.table("goods").remove(g);
            return Server.reply(200, "删除成功");
        });

        // ---- Collections (table "collect": user_id, goods_id or shop_id)
        a(s, "goods/collect", (q, u) -> {
            String gid = q.get("goods_id", "");
            for (JSONObject c : q.store.findAll("collect", "user_id", uid(u))) if (gid.equals(c.getString("goods_id"))) q.store.table("collect").remove(c);
            if ("1".equals(q.get("status"))) {
                if (q.store.find("goods", "goods_id", gid) == null) return Server.reply(400, "商品不存在");
                q.store.insert("collect", null, o("user_id", uid(u), "goods_id", gid, "add_time", now()));
                return Server.reply(200, "收藏成功");
            }
            return Server.reply(200, "已取消收藏");
        });
        a(s, "goods/collect-list", (q, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : newest(q.store.findAll("collect", "user_id", uid(u)))) {
                JSONObject g = c.getString("goods_id") == null ? null : q.store.find("goods", "goods_id", c.getString("goods_id"));
                if (g == null) continue;
                List<JSONObject> cs = ProductRoutes.comments(q.store, g.getString("goods_id"));
                int good = 0;
                for (JSONObject x : cs) if ("1".equals(x.getString("comment_status"))) good++;
                a.add(o("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"), "goods_price", money(minPrice(q.store, g, false)),
                        "source_img", photo(g), "com_count", String.valueOf(cs.size()), "praise", (cs.isEmpty() ? 100 : good * 100 / cs.size()) + "%"));
            }
            return Server.ok(o("collectInfo", a));
        });
        a(s, "goods/collect-shop-list", (q, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : newest(q.store.findAll("collect", "user_id", uid(u)))) {
                JSONObject sh = c.getString("shop_id") == null ? null : q.store.user(c.getString("shop_id"));
                if (sh != null) a.add(o("shop_id", uid(sh), "company", company(sh), "user_tou", sh.getString("user_tou")));
            }
            return Server.ok(a);
        });

        // ---- Wallet, withdrawals, bills, the withdrawal account
        a(s, "financail/account-amount", (q, u) -> {
            double[] w = wallet(q.store, uid(u));
            JSONObject set = setting(q.store), r = Server.reply(200, "成功");
            r.putAll(o("is_general_user", "1", "all_money", money(w[0] + w[1]), "amount", money(w[0]), "lock_amount", money(w[1]),
                    "earn_url", q.store.base + "index.php?r=v2/my/earn", "des_able", "可用余额：已确认收货订单的货款，可申请提现",
                    "des_lock", "锁定金额：买家尚未确认收货的订单货款，确认收货后转为可用", "tx_tips", set.getString("tx_tips"), "charge", set.getString("charge"),
                    "account", u.getString("account") == null ? "" : u.getString("account"), "account_name", u.getString("household")));
            return r;
        });
        s.route("financail/financial-detail", q -> {
            if (q.store.user(q.get("user_id")) == null) return Server.reply(400, "用户不存在");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject b : bills(q.store, q.get("user_id"))) if (q.num("bill_type", 0) == 0 || b.getIntValue("bill_type") == q.num("bill_type", 0)) l.add(b);
            return page(l, q.num("page", 1), 10, Server.reply(200, "成功"));
        });
        a(s, "financail/withdraw", (q, u) -> {
            double m = num(q.get("money"));
            if (u.getString("account") == null) return Server.reply(400, "请先绑定提现账户");
            if (m <= 0 || m > wallet(q.store, uid(u))[0] + 1e-9) return Server.reply(400, "超出可提现金额");
            q.store.insert("withdraw", "withdraw_id", o("user_id", uid(u), "money", money(m), "account", u.getString("account"), "status", "0", "add_time", now()));
            return Server.reply(200, "提现申请已提交");
        });
        a(s, "user/alpjudge", (q, u) -> {
            if (u.getString("account") == null) return Server.reply(200, "no");
            return Server.reply(200, "yes", o("account", u.getString("account"), "household", u.getString("household"), "bankname", u.getString("bankname"),
                    "type", u.getString("withdraw_way"), "withdraw_way", u.getIntValue("withdraw_way")));
        });
        // type 2 Alipay (alipay = the account), type 1 a bank card (with bankname)
        a(s, "user/bound", (q, u) -> {
            boolean card = "1".equals(q.get("type"));
            if (q.get("alipay", "").trim().isEmpty() || q.get("household", "").trim().isEmpty() || card && q.get("bankname", "").trim().isEmpty())
                return Server.reply(400, "请完整填写账户信息");
            u.putAll(o("account", q.get("alipay").trim(), "household", q.get("household").trim(), "bankname", card ? q.get("bankname").trim() : "", "withdraw_way", card ? "3" : "2"));
            return Server.reply(200, "绑定成功");
        });

        // ---- Settings, account, profile
        s.route("v2/my/qq", q -> {
            JSONObject set = setting(q.store);
            return Server.ok(o("is_show", set.getIntValue("qq_show"), "img", q.store.base + "static/head.png", "android_key", set.getString("qq_key")));
        });
        s.route("dynamic/contact", q -> Server.ok(new JSONArray(java.util.Arrays.asList(setting(q.store).getString("email"), setting(q.store).getString("phone")))));
        s.route("chat/service", q -> {
            JSONObject sv = q.store.find("user", "service", "1");
            if (sv == null) (sv = q.store.addUser("", q.store.token(), "平台客服")).put("service", "1");
            return Server.ok(o("user_id", uid(sv), "user_name", sv.getString("user_name"), "user_tou", sv.getString("user_tou")));
        });
        // the card's QR code ({"key":"ipeitao","user_id":..}, which the app's scanner reads), served at a plain path, for the app adds an image query to it
        a(s, "auth/card", (q, u) -> {
            String path = "card_" + uid(u) + ".png";
            if (q.store.find("card", "path", path) == null) {
                q.store.insert("card", null, o("path", path));
                s.route(path, x -> {
                    BitMatrix m = new QRCodeWriter().encode(o("key", "ipeitao", "user_id", uid(u)).toJSONString(), BarcodeFormat.QR_CODE, 240, 240);
                    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
                    for (int i = 0; i < 240; i++) for (int j = 0; j < 240; j++) img.setRGB(i, j, m.get(i, j) ? 0 : 0xFFFFFF);
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    javax.imageio.ImageIO.write(img, "png", b);
                    return Server.raw("image/png", b.toByteArray());
                });
            }
            JSONObject r = Server.reply(200, "成功");
            r.put("card_url", q.store.base + path);
            return r;
        });
        // closing an account: the password confirms it, then it closes 15 days later unless revoked
        a(s, "user/logout", (q, u) -> {
            if (u.getString("cancel_time") == null && u.remove("cancel_ok") != null) u.put("cancel_time", now());
            JSONObject r = Server.reply(200, "成功");
            r.put("status", u.getString("cancel_time") == null ? 0 : 1);
            r.put("day", u.getString("cancel_time") == null ? 15 : Math.max(0, 15 - (long) (num(now()) - num(u.get("cancel_time"))) / DAY));
            return r;
        });
        a(s, "user/pasword", (q, u) -> {
            boolean ok = !q.get("pwd", "").isEmpty() && q.get("pwd").equals(u.getString("pwd"));
            if (ok) u.put("cancel_ok", "1");
            JSONObject r = Server.reply(200, ok ? "验证成功" : "密码不正确");
            r.put("status", ok ? 1 : 0);
            return r;
        });
        a(s, "user/logoutok", (q, u) -> {
            boolean had = u.remove("cancel_time") != null;
            JSONObject r = Server.reply(200, had ? "已撤销注销" : "没有注销申请");
            r.put("status", had ? 1 : 0);
            return r;
        });
        a(s, "user/change-phone", (q, u) -> {
            String p = q.get("phone", "");
            if (!LoginRoutes.isPhone(p)) return Server.reply(400, "请输入正确的手机号");
            if (!q.store.checkSms(p, q.get("code"))) return Server.reply(400, "验证码错误");
            JSONObject other = q.store.userByPhone(p);
            if (other != null && other != u) return Server.reply(400, "该手机号已注册");
            u.put("phone", p);
            return Server.reply(200, "修改成功");
        });
        a(s, "user/opinion", (q, u) -> {
            if (q.get("content", "").trim().isEmpty()) return Server.reply(400, "请填写反馈内容");
            q.store.insert("opinion", "opinion_id", o("user_id", uid(u), "content", q.get("content").trim(), "img", arr(q.get("img")), "add_time", now()));
            return Server.reply(200, "提交成功，感谢您的反馈");
        });
        s.route("v2/personal/info", q -> q.store.user(q.get("other_id")) == null ? Server.reply(400, "用户不存在")
                : Server.ok(MaxbRoutes.profile(q.store, q.get("other_id"), q.get("user_id", ""))));
        a(s, "v2/mobile/update-user-info", (q, u) -> {
            int n = 0;
            for (String k : new String[]{"address", "slogan", "user_name", "user_tou", "sex", "age", "company", "wechat_code", "position", "profession", "description", "need", "resource", "imgs", "phone"})
                if (q.get(k) != null) { u.put(k, q.get(k).trim()); n++; }
            return n == 0 ? Server.reply(400, "没有要修改的资料") : Server.reply(200, "修改成功");
        });

        // ---- Industry chains and partners
        a(s, "index/newly-add", (q, u) -> {
            JSONObject c = cate(q.store, q.get("cate_id"));
            String t = q.get("title", "").trim();
            if (c == null || t.isEmpty() || q.get("product", "").isEmpty() || q.get("material", "").isEmpty()) return Server.reply(400, "请完整填写产业链");
            for (JSONObject x : q.store.findAll("cate", "parent_id", c.getString("cate_id"))) if (name(x).equals(t)) return Server.reply(400, "该产业分类已存在");
            q.store.insert("chain", "chain_id", o("user_id", uid(u), "cate_id", c.getString("cate_id"), "title", t, "product", q.get("product"), "material", q.get("material"), "status", "2", "add_time", now()));
            return Server.reply(200, "提交成功");
        });
        a(s, "index/chain-add", (q, u) -> {
            JSONObject c = null;
            for (JSONObject x : q.store.findAll("cate", "level", "5")) if (name(x).equals(q.get("name", "").trim())) c = x;
            if (c == null || q.get("product", "").isEmpty() && q.get("material", "").isEmpty()) return Server.reply(400, "请完整填写产业链");
            q.store.insert("chain", "chain_id", o("user_id", uid(u), "cate_id", c.getString("cate_id"), "title", "", "product", q.get("product"), "material", q.get("material"), "status", "2", "add_time", now()));
            return Server.reply(200, "提交成功");
        });
        a(s, "industry/partner-list", (q, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject ch : newest(q.store.findAll("chain", "user_id", uid(u)))) {
                if (!ch.getString("status").equals(q.get("status", "1"))) continue;
                JSONObject c = cate(q.store, ch.getString("cate_id"));
                boolean fresh = !ch.getString("title").isEmpty();
                int chains = 0;
                for (JSONObject x : q.store.findAll("chain", "cate_id", ch.getString("cate_id"))) if ("1".equals(x.getString("status")) && x.getString("title").equals(ch.getString("title"))) chains++;
                a.add(o("wu", named(fresh ? ch.getString("title") : name(c)), "si", named(name(up(q.store, c, 4))), "er", named(name(up(q.store, c, 2))),
                        "chan", String.valueOf(chains), "zong", String.valueOf(fresh ? 0 : sellers(q.store, c.getString("cate_id")).size()),
                        "Countdown", String.valueOf(Math.max(0, (YEAR - (long) (num(now()) - num(ch.get("add_time")))) / DAY)), "is_show", ch.getString("reason") == null ? "" : ch.getString("reason")));
            }
            return Server.ok(a);
        });
        s.route("v2/partner/rec-code", q -> {
            if (q.get("name", "").trim().isEmpty() || !LoginRoutes.isPhone(q.get("phone")) || q.get("city", "").isEmpty()) return Server.reply(400, "请完整填写申请信息");
            JSONObject a = o("add_time", now(), "status", "2");
            for (String k : new String[]{"type", "city", "company", "brand", "name", "phone", "desc"}) a.put(k, q.get(k, ""));
            q.store.insert("partner_apply", "apply_id", a);
            return Server.reply(200, "提交成功");
        });

        // ---- Paid services (the payment ends at the stand-in: the order stays unpaid until its notice)
        a(s, "financail/alipayvip", (q, u) -> {
            String price = o("1", "365.00", "2", "3000.00", "12", "399.00").getString(q.get("type", ""));
            if (price == null) return Server.reply(400, "暂不支持该服务");
            String sn = ProductRoutes.sn(q.store, "V"), type = q.get("pay_type", "2");
            q.store.insert("pay", "pay_id", o("pay_sn", sn, "order_sn", sn, "user_id", uid(u), "pay_type", type, "money", price, "status", "0", "add_time", now(), "vip_type", q.get("type")));
            if (type.equals("1")) {
                JSONObject r = Server.reply(200, "成功");
                // The prepayid is the local order number and paysign is a random token. A real
                // WeChat prepay id is issued by WeChat and its signature is checked by the WeChat
                // SDK, so these values would not pass there.
                r.putAll(o("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", sn, "noncestr", q.store.token(), "timestamp", now(), "package", "Sign=WXPay", "paysign", q.store.token()));
                return r;
            }
            // The string has no sign and places out_trade_no and total_amount at the top level. An
            // Alipay app-payment order string must be signed and carries these values inside
            // biz_content, so the Alipay SDK would not accept it.
            return Server.ok("app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + sn + "&total_amount=" + price);
        });
        a(s, "index/membertime", (q, u) -> {
            long end = memberEnd(q.store, uid(u)), t = (long) num(now());
            if (end == 0) return Server.reply(102, "未开通会员");
            if (end <= t) return Server.reply(103, "会员已经到期");
            JSONObject r = Server.reply(200, "会员未到期");
            r.put("end_day", String.valueOf((end - t + DAY - 1) / DAY));
            return r;
        });
        a(s, "index/myaraa-add", (q, u) -> {
            if (q.get("province", "").isEmpty() || q.get("city", "").isEmpty() || q.get("area", "").isEmpty()) return Server.reply(400, "请选择所在地区");
            u.putAll(o("province_id", q.get("province"), "city_id", q.get("city"), "area_id", q.get("area"),
                    "address", ProductRoutes.region(q.get("province")) + ProductRoutes.region(q.get("city")) + ProductRoutes.region(q.get("area"))));
            return Server.reply(200, "提交成功");
        });
        // a paid naming-agent order (type 2) buys one category not yet taken
        a(s, "index/namingunline2", (q, u) -> {
            JSONObject c = cate(q.store, q.get("cate_id"));
            if (c == null || num(c.get("level")) != 5) return Server.reply(400, "分类不存在");
            if (q.store.find("naming", "cate_id", c.getString("cate_id")) != null) return Server.reply(400, "该分类已被代理");
            JSONObject paid = null;
            for (JSONObject p : q.store.findAll("pay", "user_id", uid(u)))
                if ("2".equals(p.getString("vip_type")) && "1".equals(p.getString("status")) && q.store.find("naming", "pay_sn", p.getString("pay_sn")) == null) paid = p;
            if (paid == null) return Server.reply(400, "请先支付冠名代理费用");
            q.store.insert("naming", "naming_id", o("user_id", uid(u), "cate_id", c.getString("cate_id"), "pay_sn", paid.getString("pay_sn"), "status", "0", "add_time", now()));
            return Server.reply(200, "成功");
        });
        a(s, "index/supplement-add2", (q, u) -> {
            JSONObject n = null;
            for (JSONObject x : q.store.findAll("naming", "user_id", uid(u))) if (x.getString("cate_id").equals(q.get("cate_id"))) n = x;
            if (n == null) return Server.reply(400, "请先申请冠名代理");
            if (q.get("company_name", "").trim().isEmpty() || q.get("attn", "").trim().isEmpty() || !LoginRoutes.isPhone(q.get("contact"))) return Server.reply(400, "请完整填写企业信息");
            for (String k : new String[]{"company_name", "brand", "attn", "contact", "province", "city", "area"}) n.put(k, q.get(k, ""));
            n.put("status", "1");
            return Server.reply(200, "提交成功");
        });
        a(s, "index/agent", (q, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject n : q.store.findAll("naming", "user_id", uid(u))) {
                JSONObject c = cate(q.store, n.getString("cate_id"));
                List<String> sl = sellers(q.store, n.getString("cate_id"));
                int members = 0;
                for (String x : sl) if (memberEnd(q.store, x) > num(now())) members++;
                a.add(o("er", named(name(up(q.store, c, 2))), "si", named(name(up(q.store, c, 4))), "wu", named(name(c)), "zong", sl.size(), "num", String.valueOf(members),
                        "money", 0, "Countdown", Math.max(0, (YEAR - (long) (num(now()) - num(n.get("add_time")))) / DAY)));
            }
            JSONObject r = Server.reply(200, "成功");
            r.put("arr", a);
            return r;
        });

        // ---- My dynamics and my friends', from the dynamics area's own list (dynamic/nearby), all its pages
        s.route("dynamic/my-dynamic", q -> dynamics(s, q, x -> x.equals(q.get("self_id"))));
        s.route("dynamic/friend-dynamic", q -> {
            List<String> f = friends(q.store, q.get("self_id", ""));
            return dynamics(s, q, f::contains);
        });
    }

    /** The users the user follows who follow back, and those in table "friend" (user_id, friend_id). */
    static List<String> friends(Store st, String id) {
        List<String> l = new ArrayList<>();
        for (JSONObject f : st.table("friend")) {
            if (id.equals(f.getString("user_id"))) l.add(f.getString("friend_id"));
            if (id.equals(f.getString("friend_id"))) l.add(f.getString("user_id"));
        }
        for (JSONObject f : st.findAll("follow", "user_id", id))
            for (JSONObject b : st.findAll("follow", "user_id", f.getString("follow_id"))) if (id.equals(b.getString("follow_id"))) l.add(f.getString("follow_id"));
        return l;
    }

    @SuppressWarnings("unchecked")
    static Object dynamics(Server s, Server.Req q, Predicate<String> who) throws Exception {
        if (q.store.auth(q.get("self_id"), q.get("token")) == null) return Server.relogin();
        java.lang.reflect.Field f = Server.class.getDeclaredField("routes");
        f.setAccessible(true);
        Server.Handler h = ((Map<String, Server.Handler>) f.get(s)).get("dynamic/nearby");
        if (h == null) return Server.reply(400, "暂无动态");
        List<Object> all = new ArrayList<>();
        for (int p = 1; p < 1000; p++) {
            Server.Req r = new Server.Req(q.method, q.path, "dynamic/nearby", q.store);
            r.p.putAll(q.p);
            r.p.put("page", String.valueOf(p));
            JSONObject o = (JSONObject) JSON.toJSON(h.handle(r)), d = o.getJSONObject("data");
            JSONArray a = d == null ? null : d.getJSONArray("data");
            if (o.getIntValue("code") != 200 || a == null || a.isEmpty()) break;
            for (Object x : a) if (who.test(((JSONObject) x).getString("user_id"))) all.add(x);
            if (d.getIntValue("last") <= p) break;
        }
        int size = 10, pages = Math.max(1, (all.size() + size - 1) / size), p = Math.max(1, q.num("page", 1));
        JSONArray a = new JSONArray();
        for (int i = (p - 1) * size; i < all.size() && i < p * size; i++) a.add(all.get(i));
        return Server.ok(o("data", a, "page", p, "last", pages));
    }
}
