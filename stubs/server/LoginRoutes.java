// Part of the server stand-in for the app's backend (see Server): signing in, registering, SMS codes.
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;

public class LoginRoutes implements Routes {

    /** The fields the app stores at sign-in, from the user, with a new token. */
    static JSONObject session(Store st, JSONObject u) {
        st.login(u);
        JSONObject d = new JSONObject();
        for (String k : new String[]{"user_id", "user_name", "user_tou", "token", "member", "phone"}) d.put(k, u.getString(k));
        return d;
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    @Override
    public void register(Server s) {
        // The account is the phone, the member number or the name
        s.route("index/login", q -> {
            String name = q.get("user_name", ""), pwd = q.get("pwd", "");
            JSONObject u = q.store.userByPhone(name);
            if (u == null) u = q.store.find("user", "member", name);
            if (u == null) u = q.store.find("user", "user_name", name);
            if (u == null || pwd.isEmpty() || !pwd.equals(u.getString("pwd"))) return Server.reply(400, "用户名或者密码不正确");
            return Server.reply(200, "登录成功", session(q.store, u));
        });

        // A code, then 201 signed in, or 202 for a phone not registered (which may register now)
        s.route("v2/login/send-sms", q -> {
            String tel = q.get("tel");
            if (!isPhone(tel)) return Server.reply(400, "请正确输入手机号码");
            if (q.store.smsCount(tel) >= 10) return Server.reply(404, "该手机号发送次数过多");
            q.store.sendSms(tel);
            return Server.reply(200, "发送成功");
        });
        s.route("v2/login/sms-login", q -> {
            String tel = q.get("tel");
            if (!q.store.checkSms(tel, q.get("code"))) return Server.reply(400, "验证码错误");
            JSONObject u = q.store.userByPhone(tel);
            if (u == null) {
                verified(q.store, tel);
                return Server.reply(202, "该手机号未注册");
            }
            return Server.reply(201, "登录成功", session(q.store, u));
        });

        // Code sent, code checked, account made
        s.route("register/send-msg", q -> {
            String phone = q.get("phone");
            if (!isPhone(phone)) return Server.reply(400, "请正确输入手机号码");
            if (q.store.smsCount(phone) >= 10) return Server.reply(404, "该手机号发送次数过多");
            q.store.sendSms(phone);
            return Server.reply(200, "发送成功");
        });
        s.route("register/check-code", q -> {
            if (!q.store.checkSms(q.get("phone"), q.get("code"))) return Server.reply(400, "验证码错误");
            verified(q.store, q.get("phone"));
            return Server.reply(200, "验证成功");
        });
        s.route("register/register", q -> {
            String phone = q.get("phone", ""), pwd = q.get("pwd", ""), name = q.get("user_name", "");
            if (q.store.userByPhone(phone) != null) return Server.reply(400, "该手机号已注册");
            if (q.store.find("sms_verified", "phone", phone) == null) return Server.reply(403, "请先验证手机号");
            if (pwd.isEmpty() || name.isEmpty()) return Server.reply(401, "请填写密码和昵称");
            q.store.remove("sms_verified", "phone", phone);
            JSONObject u = q.store.addUser(phone, pwd, name);
            JSONObject d = new JSONObject();
            for (String k : new String[]{"user_id", "user_name", "member", "phone"}) d.put(k, u.getString(k));
            return Server.reply(200, "注册成功", d);
        });
        // Phone, code and the new password
        s.route("register/forget-password", q -> {
            JSONObject u = q.store.userByPhone(q.get("phone"));
            if (u == null) return Server.reply(404, "该手机号未注册");
            if (!q.store.checkSms(q.get("phone"), q.get("code"))) return Server.reply(400, "验证码错误");
            if (q.get("pwd", "").isEmpty()) return Server.reply(401, "请输入新密码");
            u.put("pwd", q.get("pwd"));
            u.remove("token");
            return Server.reply(200, "密码已重置");
        });

        // A WeChat account (unionid) without a phone is sent to bind one
        s.route("register/wei-add2", q -> {
            String unionid = q.get("unionid", "");
            if (unionid.isEmpty()) return Server.reply(400, "微信登录失败");
            JSONObject u = q.store.find("user", "unionid", unionid), o = Server.reply(200, "登录成功");
            o.put("unionid", unionid);
            if (u != null && isPhone(u.getString("phone"))) o.putAll(session(q.store, u));
            else o.put("msg", "请绑定手机号");
            return o;
        });
        // The token can only be read by QQ's servers, which are outside
        s.route("register/qq-add2", q -> Server.reply(400, "登录失败"));
        s.route("register/bindphone2", q -> {
            String phone = q.get("phone"), unionid = q.get("unionid", "");
            if (unionid.isEmpty()) return Server.reply(400, "绑定失败");
            if (!q.store.checkSms(phone, q.get("code"))) return Server.reply(400, "验证码错误");
            JSONObject u = q.store.userByPhone(phone);
            if (u == null) {
                u = q.store.addUser(phone, "", q.get("user_name"));
                if (!q.get("user_tou", "").isEmpty()) u.put("user_tou", q.get("user_tou"));
                u.put("sex", q.get("sex", "0"));
            }
            JSONObject old = q.store.find("user", "unionid", unionid);
            if (old != null) old.remove("unionid");
            u.put("unionid", unionid);
            JSONObject o = Server.reply(200, "绑定成功");
            o.putAll(session(q.store, u));
            o.put("unionid", unionid);
            return o;
        });

        // the chat account (Easemob) of a signed-in user
        s.route("v2/easemob-user/get-user", q -> {
            JSONObject u = q.user();
            if (u == null) return Server.relogin();
            if (u.getString("em_pwd") == null) u.put("em_pwd", q.store.token());
            JSONObject d = new JSONObject();
            d.put("user_id", u.getString("user_id"));
            d.put("password", u.getString("em_pwd"));
            return Server.ok(d);
        });
        s.route("index/login-out", q -> {
            JSONObject u = q.user();
            if (u == null) return Server.relogin();
            u.remove("token");
            return Server.reply(200, "退出成功");
        });

        // The pages of terms, stored in table "page" {route, title, body}
        String[][] pages = {{"v2/login/protocol", "服务条款"}, {"app/agreement", "用户协议"}, {"app/secret", "隐私政策"},
                {"app/service", "服务协议"}, {"v2/login/privacy", "隐私政策"}};
        for (String[] p : pages) {
            JSONObject row = new JSONObject();
            row.put("route", p[0]);
            row.put("title", p[1]);
            row.put("body", "使用本应用即表示您同意本" + p[1] + "。");
            s.store.insert("page", null, row);
            s.route(p[0], q -> {
                JSONObject r = q.store.find("page", "route", q.route);
                return "<html><head><meta charset=\"utf-8\"><title>" + r.getString("title") + "</title></head><body><h3>"
                        + r.getString("title") + "</h3><p>" + r.getString("body") + "</p></body></html>";
            });
        }

        // the avatar a new user gets
        s.route("static/head.png", q -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, 0x9E9E9E);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", b);
            return Server.raw("image/png", b.toByteArray());
        });
    }

    /** The phone's code was right: it may register (register/register sends no code). */
    static void verified(Store st, String phone) {
        st.remove("sms_verified", "phone", phone);
        JSONObject v = new JSONObject();
        v.put("phone", phone);
        st.insert("sms_verified", null, v);
    }
}
