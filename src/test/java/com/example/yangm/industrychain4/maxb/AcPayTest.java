package com.example.yangm.industrychain4.maxb;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.CreaterOpenPayActivity;
import com.example.yangm.industrychain4.activity_mine.main_naming.DredgeNamingAgentActivity;
import com.example.yangm.industrychain4.maxb.ac.AddLibaoAddressActivity;
import com.example.yangm.industrychain4.maxb.ac.HotAddressActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.PayMentActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.VipBuyAc;
import com.example.yangm.industrychain4.maxb.ac.vip.ChuangKeVipAc;
import com.example.yangm.industrychain4.maxb.ac.web.WebLiBaoActivity;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gift and promotion pages and what they lead to: paying for activity goods, gift addresses, buying and renewing membership. */
public class AcPayTest extends AcCase {

    /** Calls the page's JS bridge ("android") as the H5 page does. */
    static void js(WebLiBaoActivity a, String method, String json) throws Exception {
        Object bridge = shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("android");
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, json);
        waitUntil(() -> true);
    }

    static WebLiBaoActivity page() {
        return open(WebLiBaoActivity.class, new Intent().putExtra("web", server.store.base + "index.php?r=app/quanyi"));
    }

    /** Fills the address form and picks the first province, city and district of the region list. */
    static void address(Activity a) {
        setText(a, R.id.add_address_name, "李四");
        setText(a, R.id.add_address_tel, "13900000000");
        setText(a, R.id.add_address_distraci_detail, "人民路1号");
        click(a, R.id.add_address_save);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        tapWord(a.getWindow().getDecorView(), "所在地区");
        for (int id : new int[]{R.id.list_province, R.id.list_city, R.id.list_district}) {
            ListView l = (ListView) popupView(id);
            waitUntil(() -> l.getChildAt(0) != null);
            l.performItemClick(l.getChildAt(0), 0, 0);
        }
        click(a, R.id.add_address_save);
    }

    @Test // the page's pay call opens the payment, which stays unpaid at the stand-in; once paid the address is given
    public void activityGoodsPaidThenAddressed() throws Exception {
        JSONObject me = signIn("13800134001");
        JSONObject g = goods(signIn("13800134002"), "活动商品", 19.9, "0");
        signIn("13800134001");
        WebLiBaoActivity w = page();
        waitUntil(() -> String.valueOf(shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl()).contains("app/quanyi"));
        js(w, "goPay", "{\"goods_id\":\"" + g.getString("goods_id") + "\"}");
        Intent pay = next(w);
        assertEquals(2, pay.getIntExtra("type", 0));
        PayMentActivity p = open(PayMentActivity.class, pay);
        tapWord(p.getWindow().getDecorView(), "支付宝支付");
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject row = server.store.find("pay", "goods_id", g.getString("goods_id"));
        assertEquals("0", row.getString("status"));
        paid(row);
        HotAddressActivity h = open(HotAddressActivity.class, new Intent().putExtra("goods_id", g.getString("goods_id")));
        address(h);
        waitUntil(h::isFinishing);
        JSONObject addr = server.store.find("gift_address", "user_id", id(me));
        assertEquals("2", addr.getString("type"));
        assertEquals("人民路1号", addr.getString("address"));
    }

    @Test // once another province is picked, no district of the first one's city is left to pick
    public void anotherProvinceClearsTheDistricts() {
        signIn("13800134007");
        HotAddressActivity h = open(HotAddressActivity.class, new Intent().putExtra("goods_id", "1"));
        tapWord(h.getWindow().getDecorView(), "所在地区");
        ListView p = (ListView) popupView(R.id.list_province), c = (ListView) popupView(R.id.list_city), d = (ListView) popupView(R.id.list_district);
        waitUntil(() -> p.getChildAt(1) != null);
        p.performItemClick(p.getChildAt(0), 0, 0);
        waitUntil(() -> c.getChildAt(0) != null);
        c.performItemClick(c.getChildAt(0), 0, 0);
        waitUntil(() -> d.getChildAt(0) != null);
        p.performItemClick(p.getChildAt(1), 1, 0);
        waitUntil(() -> true);
        assertEquals(0, d.getCount());
    }

    @Test // the page's gift call opens the gift address form, which is sent for the goods
    public void giftAddressFromPage() throws Exception {
        JSONObject me = signIn("13800134003");
        WebLiBaoActivity w = page();
        js(w, "goShopping", "{\"type\":1,\"goods_id\":\"77\"}");
        AddLibaoAddressActivity a = follow(w);
        address(a);
        waitUntil(a::isFinishing);
        assertEquals("77", server.store.find("gift_address", "user_id", id(me)).getString("goods_id"));
    }

    @Test // the membership call opens the gift-goods purchase, whose buy button pays for the goods
    public void giftMembershipBought() throws Exception {
        signIn("13800134004");
        WebLiBaoActivity w = page();
        js(w, "goShopping", "{\"type\":0,\"goods_id\":\"78\"}");
        VipBuyAc v = follow(w);
        click(v, R.id.tv_buy);
        Intent pay = next(v);
        assertEquals(CreaterOpenPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("78", pay.getStringExtra("goodsId"));
    }

    @Test // the share call fetches the share text and shares it
    public void pageShared() throws Exception {
        signIn("13800134005");
        WebLiBaoActivity w = page();
        js(w, "goShare", "{\"type\":1}");
        waitUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        tapWord(popupView(R.id.personal_set_about_share_wd), "微信朋友圈");
        Intent s = next(w);
        assertEquals(WXEntryActivity.class.getName(), s.getComponent().getClassName());
        assertEquals("下载应用，连接产业链上下游", s.getStringExtra("des"));
    }

    @Test // a naming agent's page shows the count named and the days left, and renews the naming
    public void namingMembershipRenewed() {
        JSONObject u = signIn("13800134006");
        row("naming", "naming_id", "user_id", u.getString("user_id"), "cate_id", "0", "add_time", System.currentTimeMillis() / 1000 - 100 * 86400 + 3600);
        ChuangKeVipAc a = open(ChuangKeVipAc.class, new Intent().putExtra("type", 3));
        waitUntil(() -> shown(a).contains("剩余265天"));
        assertTrue(shown(a).contains("已冠名1个商品分类"));
        click(a, R.id.tv_xufei);
        assertEquals(DredgeNamingAgentActivity.class.getName(), nextName(a));
    }
}
