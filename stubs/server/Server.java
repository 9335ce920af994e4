// The server stand-in for the app's own backend, which can't be had here: the JDK's HTTP server on
// 127.0.0.1 answering the index.php?r=<route> requests (IptInterface, BaseHttpUtils, HttpURLConnection and
// ApiService's Retrofit paths) from the data in Store, plus the chat socket (ChatSocket) on the next port.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes are added by one class an area, each implementing {@link Routes} and named in {@link #AREAS}:
 * {@code s.route("index/login", q -> Server.ok(...))}. A route is the request's {@code r} parameter
 * (decoded, so "goods%2Findex2" is "goods/index2"), or the path without its leading "/" when there is none.
 */
public class Server {
    /** The area route classes, loaded by name when present (package server). */
    static final String[] AREAS = {"LoginRoutes", "MainRoutes", "ProductRoutes", "MineRoutes", "ChainRoutes",
            "ChatRoutes", "DynamicRoutes", "MaxbRoutes"};

    public interface Handler {
        /** Returns a JSONObject/Map/List (sent as JSON), a String (JSON if it starts with { or [, else HTML) or {@link #raw}. */
        Object handle(Req q) throws Exception;
    }

    /** One request: its route, its parameters (query and form, multipart fields too) and uploaded files. */
    public static class Req {
        public final String method, path, route;
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Store store;

        Req(String method, String path, String route, Store store) {
            this.method = method; this.path = path; this.route = route; this.store = store;
        }

        /** The parameter, or null when it was not sent. */
        public String get(String k) { return p.get(k); }

        public String get(String k, String def) { String v = p.get(k); return v == null || v.isEmpty() || v.equals("null") ? def : v; }

        public int num(String k, int def) {
            try { return Integer.parseInt(get(k, "").trim()); } catch (NumberFormatException e) { return def; }
        }

        /** The signed-in user named by user_id and token, or null. */
        public JSONObject user() { return store.auth(get("user_id"), get("token")); }
    }

    public static final class Raw {
        final String type; final byte[] body;
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    public final Store store = new Store();
    public ChatSocket chat;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public Server() {
        for (String n : AREAS) {
            try {
                ((Routes) Class.forName("server." + n).newInstance()).register(this);
            } catch (ClassNotFoundException e) {
                // that area's routes are not written
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void route(String route, Handler h) {
        if (routes.put(route, h) != null) System.out.println("server: route " + route + " registered twice");
    }

    /** Starts on the port (0 = a free one) with the chat socket on the next; returns the HTTP port. */
    public synchronized int start(int port) throws Exception {
        for (int tries = 0; ; tries++) {
            HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            int bound = h.getAddress().getPort();
            ChatSocket c = new ChatSocket(bound + 1, store);
            if (!c.startAndWait()) {
                h.stop(0);
                if (port != 0 || tries > 20) throw new java.net.BindException("chat socket port " + (bound + 1) + " is taken");
                continue;
            }
            pool = Executors.newSingleThreadExecutor();
            h.setExecutor(pool);
            h.createContext("/", this::serve);
            h.start();
            http = h;
            chat = c;
            store.base = "http://127.0.0.1:" + bound + "/";
            return bound;
        }
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        try { chat.stop(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        http = null;
    }

    public static void main(String[] args) throws Exception {
        Server s = new Server();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("server stand-in: " + s.store.base + " chat ws://127.0.0.1:" + (port + 1));
    }

    // ---- replies

    public static JSONObject reply(int code, String msg) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    public static JSONObject reply(int code, String msg, Object data) {
        JSONObject o = reply(code, msg);
        o.put("data", data);
        return o;
    }

    public static JSONObject ok(Object data) { return reply(200, "成功", data); }

    /** The answer to a missing or stale token, which the app's screens read as "登录异常". */
    public static JSONObject relogin() { return reply(303, "登录异常，请重新登录"); }

    public static Raw raw(String type, byte[] body) { return new Raw(type, body); }

    // ---- the exchange

    private void serve(HttpExchange ex) {
        int status = 200;
        Object out;
        String route = null;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Req q;
            Map<String, byte[]> files = new HashMap<>();
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
            } else {
                form(new String(body, StandardCharsets.ISO_8859_1), p);
            }
            route = p.containsKey("r") ? p.get("r") : path.substring(1);
            q = new Req(ex.getRequestMethod(), path, route, store);
            q.p.putAll(p);
            q.files.putAll(files);
            Handler h = routes.get(route);
            System.out.println("server: " + ex.getRequestMethod() + " " + route + (h == null ? " (no route)" : ""));
            if (h == null) {
                status = 404;
                out = reply(404, "no route " + route);
            } else {
                synchronized (store) {
                    out = h.handle(q);
                }
            }
        } catch (Throwable t) {
            System.out.println("server: " + route + " failed");
            t.printStackTrace(System.out);
            status = 500;
            out = reply(500, String.valueOf(t));
        }
        try {
            byte[] b;
            String type = "application/json; charset=utf-8";
            if (out instanceof Raw) {
                type = ((Raw) out).type;
                b = ((Raw) out).body;
            } else if (out instanceof String) {
                String s = ((String) out).trim();
                if (!s.startsWith("{") && !s.startsWith("[")) type = "text/html; charset=utf-8";
                b = s.getBytes(StandardCharsets.UTF_8);
            } else {
                b = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        } catch (Exception e) {
            e.printStackTrace(System.out);
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** Adds the pairs of an x-www-form-urlencoded string (UTF-8 once decoded). */
    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
        }
    }

    static String dec(String s) {
        try {
            return new String(URLDecoder.decode(s, "ISO-8859-1").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return s;
        }
    }

    static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) {
                files.put(n.group(1), bytes);
                p.put(n.group(1), f.group(1));
            } else {
                p.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
