// Part of the server stand-in for the app's backend (see Server): the data it holds, in memory.
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of rows (fastjson JSONObjects, values kept as strings) by name; the users live in table "user"
 * keyed by "user_id". Areas keep their own tables here. Handlers run one at a time (Server locks the store).
 */
public class Store {
    /** The server's address, ending in "/" (set when it starts): for the URLs of its own files. */
    public volatile String base = "http://127.0.0.1:8088/";
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<String, Object[]> sms = new HashMap<>();
    private final Map<String, Integer> smsSent = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<>());
        return t;
    }

    /** The next id of the table: 1, 2, ... */
    public synchronized int nextId(String table) {
        int id = ids.containsKey(table) ? ids.get(table) + 1 : 1;
        ids.put(table, id);
        return id;
    }

    /** Adds the row, giving it the table's next id under idKey unless it has one. */
    public synchronized JSONObject insert(String table, String idKey, JSONObject row) {
        if (idKey != null && row.getString(idKey) == null) row.put(idKey, String.valueOf(nextId(table)));
        table(table).add(row);
        return row;
    }

    /** The first row whose key holds the value (compared as text), or null. */
    public synchronized JSONObject find(String table, String key, Object value) {
        List<JSONObject> l = findAll(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized List<JSONObject> findAll(String table, String key, Object value) {
        List<JSONObject> l = new ArrayList<>();
        if (value == null) return l;
        for (JSONObject r : table(table)) if (String.valueOf(value).equals(r.getString(key))) l.add(r);
        return l;
    }

    public synchronized boolean remove(String table, String key, Object value) {
        return table(table).removeAll(findAll(table, key, value));
    }

    // ---- users

    public JSONObject user(String userId) { return find("user", "user_id", userId); }

    public JSONObject userByPhone(String phone) { return phone == null || phone.isEmpty() ? null : find("user", "phone", phone); }

    /** A new user; member is the number shown as the account. */
    public synchronized JSONObject addUser(String phone, String pwd, String name) {
        JSONObject u = new JSONObject();
        int id = nextId("user");
        u.put("user_id", String.valueOf(id));
        u.put("member", String.valueOf(100000 + id));
        u.put("phone", phone == null ? "" : phone);
        u.put("pwd", pwd == null ? "" : pwd);
        u.put("user_name", name == null || name.isEmpty() ? "用户" + u.getString("member") : name);
        u.put("user_tou", base + "static/head.png");
        u.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        return insert("user", "user_id", u);
    }

    /** Signs the user in: a new token, which replaces the last. */
    public synchronized String login(JSONObject user) {
        String t = token();
        user.put("token", t);
        return t;
    }

    /** The user whose id and token these are, or null. */
    public synchronized JSONObject auth(String userId, String token) {
        JSONObject u = user(userId);
        return u != null && token != null && token.equals(u.getString("token")) ? u : null;
    }

    public String token() {
        return new java.math.BigInteger(130, random).toString(32);
    }

    // ---- the SMS gateway is outside: the code "sent" is kept here and printed on the log

    /** Makes and "sends" a 6-digit code for the phone (valid 10 minutes, until the next one). */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, new Object[]{code, System.currentTimeMillis()});
        smsSent.put(phone, smsCount(phone) + 1);
        System.out.println("server: SMS to " + phone + ": " + code);
        return code;
    }

    public synchronized int smsCount(String phone) {
        return smsSent.containsKey(phone) ? smsSent.get(phone) : 0;
    }

    public synchronized boolean checkSms(String phone, String code) {
        Object[] s = sms.get(phone);
        return s != null && code != null && s[0].equals(code.trim()) && System.currentTimeMillis() - (Long) s[1] < 600000;
    }

    /** The last code sent to the phone, or null (for tests). */
    public synchronized String lastSms(String phone) {
        Object[] s = sms.get(phone);
        return s == null ? null : (String) s[0];
    }
}
