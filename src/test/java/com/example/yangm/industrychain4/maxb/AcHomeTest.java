package com.example.yangm.industrychain4.maxb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.ac.home.DestockingActivity;
import com.example.yangm.industrychain4.maxb.ac.home.FansAc;
import com.example.yangm.industrychain4.maxb.ac.home.FollowAc;
import com.example.yangm.industrychain4.maxb.ac.home.NiuRenActivity;
import com.example.yangm.industrychain4.maxb.ac.home.TodayBituiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screens of maxb: ranked goods lists, fans and follows, parks, naming, the chain entry. */
public class AcHomeTest extends AppCase {

    static JSONObject goods(JSONObject seller, String name, double price, String rate) {
        JSONObject g = new JSONObject();
        g.put("user_id", seller.getString("user_id"));
        g.put("goods_name", name);
        g.put("status", "1");
        g.put("recommend_rate", rate);
        g.put("format", "{\"rule\":[{\"attribute\":\"默认\",\"mating_price\":\"" + price + "\",\"wares_num\":\"10\"}]}");
        return server.store.insert("goods", "goods_id", g);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    static List<String> shown(Activity a) { return texts(a.getWindow().getDecorView()); }

    /** The first visible view showing the text, clicked (or its nearest clickable parent). */
    static void click(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        assertTrue("no " + text, v != null);
        v.performClick();
    }

    static View find(View v, String t) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), t);
                if (f != null) return f;
            }
        return null;
    }

    static void confirm() {
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确认");
    }

    @Test // MAXBAC-01 and its sort: price ascending and descending both sort by price (condition 5)
    public void destockingListsGoodsAndSortsByPrice() {
        JSONObject s = signIn("13800130001");
        goods(s, "库存甲", 9, "5");
        goods(s, "库存乙", 1, "5");
        DestockingActivity a = open(DestockingActivity.class, new Intent().putExtra("title", "去库存"));
        waitUntil(() -> shown(a).contains("库存甲"));
        a.findViewById(R.id.product_list_linearlayout_select_price).performClick();
        waitUntil(() -> shown(a).indexOf("库存乙") >= 0 && shown(a).indexOf("库存乙") < shown(a).indexOf("库存甲"));
        a.findViewById(R.id.product_list_linearlayout_select_price).performClick();
        waitUntil(() -> shown(a).indexOf("库存甲") < shown(a).indexOf("库存乙"));
    }

    @Test // MAXBAC-02
    public void socialRankShowsUsersByFans() {
        JSONObject u = signIn("13800130002");
        NiuRenActivity a = open(NiuRenActivity.class, new Intent());
        waitUntil(() -> shown(a).contains(u.getString("user_name")));
    }

    @Test // MAXBAC-03
    public void todayRankListsCommissionGoods() {
        goods(signIn("13800130003"), "必推丙", 5, "8");
        TodayBituiActivity a = open(TodayBituiActivity.class, new Intent());
        waitUntil(() -> shown(a).contains("必推丙"));
    }

    @Test // MAXBAC-04 and 05: follow back a fan, then unfollow after confirming
    public void fansFollowBackAndUnfollow() {
        JSONObject fan = signIn("13800130004"), me = signIn("13800130005");
        server.store.insert("follow", null, JSONObject.parseObject("{\"user_id\":\"" + fan.getString("user_id") + "\",\"follow_id\":\"" + me.getString("user_id") + "\"}"));
        FansAc a = open(FansAc.class, new Intent().putExtra("type", 2).putExtra("other_id", me.getString("user_id")));
        waitUntil(() -> shown(a).contains(fan.getString("user_name")) && shown(a).contains("关注"));
        assertTrue(shown(a).contains("我的粉丝"));
        click(a.getWindow().getDecorView(), "关注");
        waitUntil(() -> shown(a).contains("已关注"));
        FollowAc f = open(FollowAc.class, new Intent().putExtra("type", 2).putExtra("other_id", me.getString("user_id")));
        waitUntil(() -> shown(f).contains(fan.getString("user_name")));
        click(f.getWindow().getDecorView(), "已关注");
        confirm();
        waitUntil(() -> server.store.findAll("follow", "user_id", me.getString("user_id")).isEmpty());
    }
}
