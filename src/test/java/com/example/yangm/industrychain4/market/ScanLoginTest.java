package com.example.yangm.industrychain4.market;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.ScanGroupActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatPersonalDetailActivity;
import com.example.yangm.industrychain4.activity_main.ScanLoginActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a QR code: desktop sign-in, a link, a group or a person. The camera stand-in never calls back: the test calls the screen's result handler as the camera would. */
public class ScanLoginTest extends MarketCase {

    static ScanLoginActivity scan(String result) throws Exception {
        ScanLoginActivity a = start(ScanLoginActivity.class);
        Field f = ScanLoginActivity.class.getDeclaredField("analyzeCallback");
        f.setAccessible(true);
        ((CodeUtils.AnalyzeCallback) f.get(a)).onAnalyzeSuccess(null, result);
        waitUntil(() -> true);
        return a;
    }

    /** A code the desktop page shows: its token and the QR text. */
    static JSONObject desktopCode() {
        return call(null, "auth/qr-code").getJSONObject("data");
    }

    static String state(JSONObject code) {
        return call(null, "auth/qr-state", "code_token", code.getString("code_token")).getJSONObject("data").getString("state");
    }

    @Test // scan the desktop's code, confirm: the desktop is signed in as me
    public void confirmSignsTheDesktopIn() throws Exception {
        JSONObject me = signIn("13600000701"), code = desktopCode();
        ScanLoginActivity a = scan(code.getString("qr"));
        waitUntil(() -> a.findViewById(R.id.scan_login_line_yes).getVisibility() == View.VISIBLE);
        assertEquals("1", state(code));
        click(a, R.id.scan_login_login);
        waitToast("登录成功");
        assertTrue(a.isFinishing());
        assertEquals("3", state(code));
        assertEquals(me.getString("user_id"), call(null, "auth/qr-state", "code_token", code.getString("code_token")).getJSONObject("data").getString("user_id"));
    }

    @Test // cancel leaves the desktop signed out; a used code is refused as expired, a stale sign-in as failed
    public void cancelAndExpiredCodes() throws Exception {
        signIn("13600000702");
        JSONObject code = desktopCode();
        ScanLoginActivity a = scan(code.getString("qr"));
        waitUntil(() -> a.findViewById(R.id.scan_login_line_yes).getVisibility() == View.VISIBLE);
        click(a, R.id.scan_login_cancle);
        waitUntil(a::isFinishing);
        waitUntil(() -> "2".equals(state(code)));
        ScanLoginActivity again = scan(code.getString("qr"));
        waitToast("二维码已过期，重新扫码登录");
        assertEquals(View.VISIBLE, again.findViewById(R.id.scan_login_line_no).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.scan_login_line_yes).getVisibility());
        // signed in elsewhere since (the token is stale): refused, the code stays unused
        server.store.login(server.store.userByPhone("13600000702"));
        JSONObject other = desktopCode();
        scan(other.getString("qr"));
        waitToast("登录失败");
        assertEquals("0", state(other));
    }

    @Test // a link opens the browser, a group its page, a person their card; a foreign code fails, and so does text no app opens
    public void linkGroupPersonAndForeignCodes() throws Exception {
        JSONObject me = signIn("13600000801");
        Intent web = next(scan("http://example.org/p"));
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://example.org/p", web.getDataString());
        Intent group = next(scan("{\"key\":\"ipeitao\",\"group_id\":12}"));
        assertEquals(ScanGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("12", group.getStringExtra("group_id"));
        Intent person = next(scan("{\"key\":\"ipeitao\",\"user_id\":7}"));
        assertEquals(ChatPersonalDetailActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(me.getString("user_id"), person.getStringExtra("user_id"));
        assertEquals("7", person.getStringExtra("receiver_id"));
        ScanLoginActivity a = scan("{\"key\":\"other\",\"user_id\":7}");
        waitToast("解析二维码失败");
        assertTrue(shows(a, "解析二维码失败"));
        // text that only mentions http is no link that an app opens: it fails as a foreign code does
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(a.getApplication()).checkActivities(true);
        ScanLoginActivity t = scan("请访问http说明");
        assertTrue(shows(t, "解析二维码失败"));
        assertFalse(t.isFinishing());
    }
}
