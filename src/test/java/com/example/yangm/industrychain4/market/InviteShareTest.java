package com.example.yangm.industrychain4.market;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_main.InviteGiftActivity;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invitation-gift page and its shares, and the WeChat share screen, which ends at the SDK stand-in (no WeChat app). */
public class InviteShareTest extends MarketCase {

    Intent next;

    /** A member taps the market's ad (once the market has loaded): the invitation-gift page. */
    InviteGiftActivity page(JSONObject u) {
        u.put("role_id", "2");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> {
            tap(m.findViewById(R.id.fragment_main_adlogo));
            return (next = shadowOf(m).getNextStartedActivity()) != null && next.getComponent() != null;
        });
        return Robolectric.buildActivity(InviteGiftActivity.class, next).setup().get();
    }

    /** Calls the page's JavaScript bridge as the page's script would. */
    static void js(InviteGiftActivity a, String name) throws Exception {
        Object bridge = shadowOf((WebView) a.findViewById(R.id.invite_gift_webview)).getJavascriptInterface("android");
        Method m = bridge.getClass().getMethod(name);
        m.invoke(bridge);
        waitUntil(() -> true);
    }

    @Test // the page carries me and my role; its buttons share the link to WeChat moments and friends
    public void invitationPageSharesItsLink() throws Exception {
        JSONObject me = signIn("13600001301");
        InviteGiftActivity a = page(me);
        assertEquals("会员", text(a, R.id.invite_gift_name));
        String url = shadowOf((WebView) a.findViewById(R.id.invite_gift_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(next.getStringExtra("url") + me.getString("user_id") + "_2_"));
        js(a, "wxShow");
        Intent moments = next(a);
        assertEquals(WXEntryActivity.class.getName(), moments.getComponent().getClassName());
        assertEquals("3", moments.getStringExtra("flag"));
        assertEquals("邀请好友加入", JSONObject.parseObject(moments.getStringExtra("title")).getString("main_title"));
        js(a, "wxFriendShow");
        assertEquals("4", next(a).getStringExtra("flag"));
        // the share screen builds the request for the SDK, which finds no WeChat app, and closes
        ShadowLog.clear();
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, moments).setup().get();
        assertTrue(wx.isFinishing());
        assertEquals("share: false", ShadowLog.getLogsForTag("分享中心44444").get(0).msg);
    }

    @Test // "cut image" shows my poster; its picture goes to WeChat friends or moments
    public void posterIsSharedAsAPicture() throws Exception {
        JSONObject me = signIn("13600001302");
        InviteGiftActivity a = page(me);
        js(a, "cutImg");
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        assertEquals(server.store.base + "index.php?r=v2/my/shareimg&user_id=" + me.getString("user_id"),
                shadowOf((WebView) p.getContentView().findViewById(R.id.web)).getLastLoadedUrl());
        // the popup's snapshot of its page (a WebView sized by the page) hands the saved file to the page's share callback
        a.weixin("/sdcard/Pictures/ipt_tuijianshardImg.png");
        Intent i = next(a);
        assertEquals("5", i.getStringExtra("flag"));
        assertEquals("/sdcard/Pictures/ipt_tuijianshardImg.png", i.getStringExtra("url"));
        a.friend("/sdcard/Pictures/ipt_tuijianshardImg.png");
        assertEquals("6", next(a).getStringExtra("flag"));
    }

    @Test // each share kind reaches the SDK stand-in with what its caller sent
    public void sharesReachTheSdk() {
        signIn("13600002501");
        String share = "{\"main_title\":\"标题\",\"description\":\"说明\",\"title\":\"t\",\"desc\":\"d\"}";
        for (String flag : new String[]{"1", "2", "11", "12"}) {
            ShadowLog.clear();
            Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("flag", flag).putExtra("share", share)
                    .putExtra("url", "http://x/")).setup();
            assertEquals(flag, "share: false", ShadowLog.getLogsForTag("分享中心").get(0).msg);
        }
    }
}
