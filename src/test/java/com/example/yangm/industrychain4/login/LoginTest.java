/*
 * Exercises the sign-in and registration screens against the test server, whose store holds users,
 * tokens and the last SMS code sent to each phone. The helpers chain: login opens the screen,
 * byPassword and bySms fill in one of its two modes and press "log in", register walks the first
 * four register fragments, and signedInAs checks that MainActivity was started and that the saved
 * preferences match the store's user. Wrong codes are chosen to differ from the code actually
 * sent, and the tests read the real code back from the store. Several tests swap a server route
 * for a counting or broken reply and then check that the screen stays open and nothing is saved.
 */
package com.example.yangm.industrychain4.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.ServeTermsActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.register_fragment.RegisterFiveFragment;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.product.ProdCase;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in and registering, through the login and register screens. */
public class LoginTest extends ProdCase {

    /**
     * Opening this screen clears any saved sign-in, as openingTheLoginScreenLogsOut shows.
     */
    static LoginActivity login() {
        return start(LoginActivity.class);
    }

    /** Password mode, account and password typed, "log in" pressed. */
    static LoginActivity byPassword(String account, String pwd) {
        // The mode switch is clicked first because the screen opens in the mode that bySms uses,
        // which types into its own fields without switching.
        LoginActivity a = login();
        click(a, R.id.login_forgetpaw_loginswitch);
        type(a, R.id.activity_login_name, account);
        type(a, R.id.activity_login_pw, pwd);
        click(a, R.id.activity_login_button);
        return a;
    }

    /** SMS mode: the code asked for and typed, "log in" pressed. */
    static LoginActivity bySms(String phone, String code) {
        LoginActivity a = login();
        type(a, R.id.activity_login_name2, phone);
        click(a, R.id.activity_login_getcode);
        // The code request is answered asynchronously, so typing waits until the store has
        // recorded an SMS for this phone.
        waitUntil(() -> server.store.lastSms(phone) != null);
        // A null code means type the real code that was sent; any other value is typed as given,
        // which lets a test send a wrong code.
        type(a, R.id.activity_login_pw_code, code == null ? server.store.lastSms(phone) : code);
        click(a, R.id.activity_login_button);
        return a;
    }

    /**
     * Checks a completed sign-in: the next started screen is MainActivity, the preferences hold
     * the store's user_id, token and phone for this phone, and the signing-in screen is finishing.
     */
    static void signedInAs(Activity a, String phone) {
        Intent i = next(a);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        JSONObject u = server.store.userByPhone(phone);
        assertEquals(u.getString("user_id"), pref("user_id"));
        assertEquals(u.getString("token"), pref("user_token"));
        assertEquals(phone, pref("user_phone"));
        assertTrue(a.isFinishing());
    }

    /**
     * Returns the fragment currently in the register container, so callers compare it before and
     * after a press to see whether a step advanced.
     */
    static Fragment step(RegisterActivity r) {
        waitUntil(() -> true);
        return r.getSupportFragmentManager().findFragmentById(R.id.register_activity);
    }

    static void put(Fragment f, int id, String text) {
        ((android.widget.TextView) f.getView().findViewById(id)).setText(text);
    }

    /**
     * Taps the view, then makes a waitUntil call with an always-true condition before returning.
     */
    static void press(Fragment f, int id) {
        tap(f.getView().findViewById(id));
        waitUntil(() -> true);
    }

    /** Steps 1-4 of the register screens; returns the host. */
    static RegisterActivity register(RegisterActivity r, String phone, String pwd, String nick) {
        // The first two steps wait for the fragment to change because each one depends on a server
        // reply, first the code request and then the code check.
        Fragment one = step(r);
        put(one, R.id.fragment_register_onephone, phone);
        press(one, R.id.fragment_register_onebutton);
        waitUntil(() -> step(r) != one);
        Fragment two = step(r);
        // Step two needs the code that step one had the server send to this phone.
        put(two, R.id.fragment_register_twocode, server.store.lastSms(phone));
        press(two, R.id.fragment_register_twobutton);
        waitUntil(() -> step(r) != two);
        Fragment three = step(r);
        put(three, R.id.fragment_register_threepw, pwd);
        press(three, R.id.fragment_register_threebutton);
        // Read right after the press, with no wait for the step to change.
        Fragment four = step(r);
        put(four, R.id.fragment_register_fouredit, nick);
        press(four, R.id.fragment_register_foursure);
        // Stops after step four without checking the outcome; callers wait for the fifth fragment
        // or for an error toast.
        return r;
    }

    @Test
    public void unknownPhoneRegistersThenLogsInWithPassword() {
        // An SMS sign-in for a phone with no account opens the register screen with the phone
        // passed in the "tel" extra.
        LoginActivity a = bySms("13811110001", null);
        Activity r = follow(a);
        assertEquals("13811110001", r.getIntent().getStringExtra("tel"));
        register((RegisterActivity) r, "13811110001", "abc123", "新用户");
        waitUntil(() -> step((RegisterActivity) r) instanceof RegisterFiveFragment);
        JSONObject u = server.store.userByPhone("13811110001");
        assertEquals("新用户", u.getString("user_name"));
        // The fifth step shows the member value from the new user's record.
        assertTrue(shows(r, u.getString("member")));
        tap(r.getWindow().getDecorView(), "去登录");
        assertEquals(LoginActivity.class.getName(), next(r).getComponent().getClassName());
        // The password set in step three now works for a password sign-in.
        signedInAs(byPassword("13811110001", "abc123"), "13811110001");
    }

    @Test
    public void knownPhoneSignsInWithItsCode() {
        user("13811110002");
        signedInAs(bySms("13811110002", null), "13811110002");
    }

    @Test
    public void wrongPasswordOrCodeShowsTheErrorAndStoresNothing() {
        user("13811110003");
        // The toast check shows that "abc124" is expected to be wrong for this user.
        LoginActivity a = byPassword("13811110003", "abc124");
        waitToast("用户名或者密码不正确");
        bySms("13811110003", "000000");
        waitToast("验证码错误");
        // Neither failed attempt leads anywhere, and no user id is saved.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(pref("user_id"));
    }

    @Test // the eye shows the password as text that the keyboard still types into, and hides it again
    public void theEyeShowsAndHidesThePassword() {
        LoginActivity a = login();
        click(a, R.id.login_forgetpaw_loginswitch);
        EditText pw = a.findViewById(R.id.activity_login_pw);
        click(a, R.id.activity_login_pw_see);
        // Showing the password switches to the visible-password variation, and hiding it switches
        // back to the password variation, with TYPE_CLASS_TEXT kept in both.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pw.getInputType());
        click(a, R.id.activity_login_pw_see);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pw.getInputType());
    }

    @Test // a code request and an SMS sign-in answered with a page that is not JSON leave the screen open, signed out
    public void smsRepliesThatAreNotJsonLeaveTheScreenOpen() {
        // Arrays let the lambdas record the time each route was answered: index 0 for the code
        // request and index 1 for the SMS sign-in.
        long[] answered = {0, 0};
        server.route("v2/login/send-sms", q -> { answered[0] = System.currentTimeMillis(); return "<html>502</html>"; });
        server.route("v2/login/sms-login", q -> { answered[1] = System.currentTimeMillis(); return "<html>502</html>"; });
        LoginActivity a = login();
        assertNull(crashIn(() -> {
            type(a, R.id.activity_login_name2, "13811110012");
            click(a, R.id.activity_login_getcode);
            type(a, R.id.activity_login_pw_code, "123456");
            click(a, R.id.activity_login_button);
            // Waits until both routes have answered and 500 ms have passed since the later reply,
            // so that the reply handling runs inside crashIn; a null result means nothing was
            // thrown.
            waitUntil(() -> answered[0] > 0 && answered[1] > 0 && System.currentTimeMillis() > Math.max(answered[0], answered[1]) + 500);
        }));
        assertFalse(a.isFinishing());
        assertNull(pref("user_id"));
    }

    @Test
    public void openingTheLoginScreenLogsOut() {
        signIn("13811110004");
        login();
        assertNull(pref("user_id"));
        assertNull(pref("user_token"));
    }

    @Test
    public void registerStepsRejectBadInput() {
        RegisterActivity r = start(RegisterActivity.class);
        Fragment one = step(r);
        // Seven digits are too short, so the button stays disabled and no request is made.
        put(one, R.id.fragment_register_onephone, "1381111");
        assertFalse(one.getView().findViewById(R.id.fragment_register_onebutton).isEnabled());
        // Eleven digits beginning with "12" are rejected with a toast.
        put(one, R.id.fragment_register_onephone, "12811110005");
        press(one, R.id.fragment_register_onebutton);
        waitToast("您输入的号码不正确");
        put(one, R.id.fragment_register_onephone, "13811110005");
        press(one, R.id.fragment_register_onebutton);
        waitUntil(() -> step(r) != one);
        Fragment two = step(r);
        // Picks a code that cannot match: 999999, or 999998 if 999999 is the real code.
        put(two, R.id.fragment_register_twocode, "999999".equals(server.store.lastSms("13811110005")) ? "999998" : "999999");
        press(two, R.id.fragment_register_twobutton);
        waitToast("验证码错误");
        put(two, R.id.fragment_register_twocode, server.store.lastSms("13811110005"));
        press(two, R.id.fragment_register_twobutton);
        waitUntil(() -> step(r) != two);
        Fragment three = step(r);
        // A password of letters only is refused.
        put(three, R.id.fragment_register_threepw, "abcdefg");
        press(three, R.id.fragment_register_threebutton);
        waitToast("密码由字母和数字组合");
        // The screen stays on step three, and no user has been created for the phone.
        assertEquals(three, step(r));
        assertNull(server.store.userByPhone("13811110005"));
    }

    @Test
    public void aRegisteredPhoneCannotRegisterAgain() {
        user("13811110006");
        register(start(RegisterActivity.class), "13811110006", "abc123", "又一个");
        waitToast("该手机号已注册");
        // The failed second registration adds no row, so the phone still has exactly one user.
        assertEquals(1, server.store.findAll("user", "phone", "13811110006").size());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() {
        user("13811110008");
        LoginActivity l = login();
        click(l, R.id.login_forgetpaw_loginswitch);
        // The forgotten-password link is used from password mode.
        click(l, R.id.login_forgetpaw_tv);
        Activity f = follow(l);
        type(f, R.id.forget_password_phone, "13811110008");
        click(f, R.id.forget_password_getcode);
        waitUntil(() -> server.store.lastSms("13811110008") != null);
        // Chooses 111111 if 000000 is the real code, so the first attempt always fails.
        type(f, R.id.forget_password_code, "000000".equals(server.store.lastSms("13811110008")) ? "111111" : "000000");
        type(f, R.id.forget_password_pwd, "new456");
        click(f, R.id.forget_password_sure);
        waitToast("验证码错误");
        type(f, R.id.forget_password_code, server.store.lastSms("13811110008"));
        click(f, R.id.forget_password_sure);
        waitToast("密码已重置");
        // A successful reset closes the screen, and the new password then signs in.
        assertTrue(f.isFinishing());
        signedInAs(byPassword("13811110008", "new456"), "13811110008");
    }

    @Test
    public void wechatSignInFindsNoWeChatAndClosesTheScreen() {
        LoginActivity a = login();
        // With no WeChat app present, the tap closes the sign-in screen without starting anything.
        click(a, R.id.activity_login_weixinlogin);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wechatAccountWithoutPhoneBindsOne() {
        // Extras shaped like a WeChat sign-in result; a unionid with no bound phone leads to the
        // phone-binding screen.
        Intent wx = new Intent().putExtra("headUrl", "http://img/h.png").putExtra("openid", "o1").putExtra("nickname", "微信用户")
                .putExtra("sex", "1").putExtra("unionid", "un-1");
        LoginActivity a = start(LoginActivity.class, wx);
        Activity b = follow(a);
        assertEquals(LoginBoundphoneActivity.class, b.getClass());
        assertEquals("un-1", b.getIntent().getStringExtra("unionid"));
        type(b, R.id.login_boundphone_phone, "13811110009");
        click(b, R.id.login_boundphone_auth_code);
        waitUntil(() -> server.store.lastSms("13811110009") != null);
        type(b, R.id.login_boundphone_code, "000000".equals(server.store.lastSms("13811110009")) ? "111111" : "000000");
        click(b, R.id.login_boundphone_in);
        waitToast("验证码错误");
        type(b, R.id.login_boundphone_code, server.store.lastSms("13811110009"));
        click(b, R.id.login_boundphone_in);
        signedInAs(b, "13811110009");
        // Binding stores the unionid on the user for that phone, and the WeChat nickname is saved
        // as user_name.
        assertEquals("un-1", server.store.userByPhone("13811110009").getString("unionid"));
        assertEquals("微信用户", pref("user_name"));
        // the same WeChat account now signs straight in
        signedInAs(start(LoginActivity.class, wx), "13811110009");
    }

    @Test
    public void aChatAccountLookupAnswered400IsNotAskedAgain() {
        // Counts calls to the chat-account lookup, each of which is answered with a 400.
        AtomicInteger asks = new AtomicInteger();
        server.route("v2/easemob-user/get-user", q -> {
            asks.incrementAndGet();
            return Server.reply(400, "获取失败");
        });
        Activity b = start(LoginBoundphoneActivity.class, "unionid", "un-2", "user_name", "微信用户");
        type(b, R.id.login_boundphone_phone, "13811110010");
        click(b, R.id.login_boundphone_auth_code);
        waitUntil(() -> server.store.lastSms("13811110010") != null);
        type(b, R.id.login_boundphone_code, server.store.lastSms("13811110010"));
        click(b, R.id.login_boundphone_in);
        signedInAs(b, "13811110010");
        // Waits up to one second for a second lookup, then expects exactly one.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> asks.get() > 1 || System.currentTimeMillis() > end);
        assertEquals(1, asks.get());
    }

    @Test // a bind answered with an empty page, one that is not JSON or JSON without code leaves the screen open, signed out
    public void aBindReplyThatIsNotReadableLeavesTheScreenOpen() {
        // Three unreadable bind replies are tried in turn: an empty body, an HTML page, and JSON
        // with a msg but no code.
        for (Object body : new Object[]{"", "<html>502</html>", new JSONObject().fluentPut("msg", "维护中")}) {
            long[] answered = {0};
            // The route is replaced on each pass, and a fresh screen is started, so each reply is
            // tested on its own.
            server.route("register/bindphone2", q -> { answered[0] = System.currentTimeMillis(); return body; });
            Activity b = start(LoginBoundphoneActivity.class, "unionid", "un-3", "user_name", "微信用户");
            type(b, R.id.login_boundphone_phone, "13811110011");
            // The code is typed directly, without requesting one, since the bind reply is fixed.
            type(b, R.id.login_boundphone_code, "123456");
            assertNull(crashIn(() -> {
                click(b, R.id.login_boundphone_in);
                waitUntil(() -> answered[0] > 0 && System.currentTimeMillis() > answered[0] + 500);
            }));
            // After each reply the screen stays open and no user id is saved.
            assertFalse(b.isFinishing());
            assertNull(pref("user_id"));
        }
    }

    @Test
    public void qqSignInEndsAsTheStandInAnswers() {
        // Tapping QQ sign-in leaves the screen open, starts nothing and saves no user.
        LoginActivity a = login();
        click(a, R.id.activity_login_qqlogin);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(pref("user_id"));
    }

    @Test
    public void termsOpenTheServersPage() {
        LoginActivity a = login();
        click(a, R.id.activity_login_serve_terms);
        Activity t = follow(a);
        assertEquals(ServeTermsActivity.class, t.getClass());
        assertTrue(shows(t, "服务条款"));
        // Fetches the URL that the WebView loaded, and the page's text proves that it is the
        // server's terms page.
        String url = shadowOf((WebView) t.findViewById(R.id.serve_terms_webview)).getLastLoadedUrl();
        assertTrue(new BaseHttpUtils().sendGet(url, "").contains("使用本应用即表示您同意本服务条款"));
    }
}
