/*
 * Robolectric tests of the maxb home screens, run against the test server's in-memory store. Each
 * test signs in, puts rows into the store with row() or goods() from AcCase, and opens the screen
 * with open(). It then waits until the shown texts or the list adapter reflect those rows, taps
 * views, and checks the intent of the screen started next with next(). Because the user who acts
 * is whoever signed in last, several tests sign in again before opening a screen. The price-sort
 * tests work out the expected order from the prices they insert.
 */
package com.example.yangm.industrychain4.maxb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.NewUserVideoActivity;
import com.example.yangm.industrychain4.activity_mine.main_naming.DredgeNamingAgentActivity;
import com.example.yangm.industrychain4.maxb.ac.home.BossHotDetailWebAc;
import com.example.yangm.industrychain4.maxb.ac.home.BossSignUpAc;
import com.example.yangm.industrychain4.maxb.ac.home.DestockingActivity;
import com.example.yangm.industrychain4.maxb.ac.home.IndustrialChainActivity;
import com.example.yangm.industrychain4.maxb.ac.home.MineHotAc;
import com.example.yangm.industrychain4.maxb.ac.home.NamingAgentActivity;
import com.example.yangm.industrychain4.maxb.ac.home.VideoPlayAc;
import com.example.yangm.industrychain4.maxb.ac.videopaper.VideoPaperAc;
import com.example.yangm.industrychain4.maxb.ac.home.FansAc;
import com.example.yangm.industrychain4.maxb.ac.home.FollowAc;
import com.example.yangm.industrychain4.maxb.ac.home.NiuRenActivity;
import com.example.yangm.industrychain4.maxb.ac.home.TodayBituiActivity;

import com.example.yangm.industrychain4.login.LoginActivity;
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
public class AcHomeTest extends AcCase {

    @Test // destocking goods: price ascending and descending both sort by price (condition 5)
    public void destockingListsGoodsAndSortsByPrice() {
        // The seller whose goods fill the list.
        JSONObject s = signIn("13800130001");
        // Prices 0.01 and 99999 put the order far apart, so ascending must show 库存乙 first and
        // descending 库存甲 first.
        goods(s, "库存乙", 0.01, "5");
        JSONObject jia = goods(s, "库存甲", 99999, "5"); // newer, so listed first until sorted by price
        DestockingActivity a = open(DestockingActivity.class, new Intent().putExtra("title", "去库存"));
        waitUntil(() -> count(a, R.id.rcy_data) > 0);
        // The first tap on 价格 sorts ascending: 库存乙 (0.01) moves above 库存甲 (99999), although 库存甲 is
        // newer.
        tapWord(a.getWindow().getDecorView(), "价格");
        waitUntil(() -> shown(a).indexOf("库存乙") < shown(a).indexOf("库存甲"));
        tapWord(a.getWindow().getDecorView(), "价格");
        // Also waits for the holder at position 0 to be laid out, since it is tapped next.
        waitUntil(() -> shown(a).indexOf("库存甲") < shown(a).indexOf("库存乙") && item(a, R.id.rcy_data, 0) != null);
        // After the descending sort, row 0 is 库存甲, so the started screen has to carry its
        // goods_id.
        tap(item(a, R.id.rcy_data, 0).itemView);
        assertEquals(jia.getString("goods_id"), next(a).getStringExtra("goods_id"));
        // The share button in the same row must start a screen for the same goods.
        tapWord(item(a, R.id.rcy_data, 0).itemView, "分享赚"); // the grid's share button, below the goods picture
        assertEquals(jia.getString("goods_id"), next(a).getStringExtra("goods_id"));
    }

    @Test // the page loaded more keeps the price sort of the first
    public void destockingLoadMoreKeepsSort() {
        JSONObject s = signIn("13800130013");
        // Goods 价1 to 价12 are priced 1 to 12. Newest first, the two pages would be 价12 to 价3 and
        // then 价2 and 价1.
        for (int i = 1; i <= 12; i++) goods(s, "价" + i, i, "5"); // newest first until sorted
        DestockingActivity a = open(DestockingActivity.class, new Intent().putExtra("title", "去库存"));
        // The first page holds 10 rows.
        waitUntil(() -> count(a, R.id.rcy_data) == 10);
        tapWord(a.getWindow().getDecorView(), "价格");
        // Sorted ascending, the first page is 价1 to 价10.
        waitUntil(() -> item(a, R.id.rcy_data, 0) != null && texts(item(a, R.id.rcy_data, 0).itemView).contains("价1"));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more brings the remaining two rows. If they came unsorted they would be 价2 and
        // 价1, so the last row would not be 价12.
        waitUntil(() -> count(a, R.id.rcy_data) == 12);
        ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.rcy_data)).scrollToPosition(11);
        // Scrolls first, because a RecyclerView has no holder for a position that is not laid out.
        waitUntil(() -> item(a, R.id.rcy_data, 11) != null);
        assertTrue(texts(item(a, R.id.rcy_data, 11).itemView).contains("价12"));
    }

    @Test
    public void socialRankShowsUsersByFans() {
        JSONObject u = signIn("13800130002");
        NiuRenActivity a = open(NiuRenActivity.class, new Intent());
        // The signed-in user's own name must be listed, since that user is the only row the test
        // inserts.
        waitUntil(() -> shown(a).contains(u.getString("user_name")));
    }

    @Test // today's rank and its price sort, up then down
    public void todayRankListsCommissionGoods() {
        JSONObject s = signIn("13800130003");
        // Both goods share recommend_rate 8 and differ only in price (5 and 1). The first tap
        // should put 必推丁 first and the second tap 必推丙.
        goods(s, "必推丙", 5, "8");
        goods(s, "必推丁", 1, "8");
        TodayBituiActivity a = open(TodayBituiActivity.class, new Intent());
        waitUntil(() -> shown(a).contains("必推丙"));
        tapWord(a.getWindow().getDecorView(), "价格");
        waitUntil(() -> shown(a).indexOf("必推丁") < shown(a).indexOf("必推丙"));
        tapWord(a.getWindow().getDecorView(), "价格");
        waitUntil(() -> shown(a).indexOf("必推丙") < shown(a).indexOf("必推丁"));
    }

    @Test // follow back a fan, then unfollow after confirming
    public void fansFollowBackAndUnfollow() {
        JSONObject fan = signIn("13800130004"), me = signIn("13800130005");
        // The row says fan follows me: user_id is the follower and follow_id the one followed.
        server.store.insert("follow", null, JSONObject.parseObject("{\"user_id\":\"" + fan.getString("user_id") + "\",\"follow_id\":\"" + me.getString("user_id") + "\"}"));
        // type 2 with other_id set to me lists my own fans, which the 我的粉丝 title confirms.
        FansAc a = open(FansAc.class, new Intent().putExtra("type", 2).putExtra("other_id", me.getString("user_id")));
        waitUntil(() -> shown(a).contains(fan.getString("user_name")) && shown(a).contains("关注"));
        assertTrue(shown(a).contains("我的粉丝"));
        // Following back changes the button to 已关注. Then my follow list, opened the same way,
        // shows the fan.
        click(a.getWindow().getDecorView(), "关注");
        waitUntil(() -> shown(a).contains("已关注"));
        FollowAc f = open(FollowAc.class, new Intent().putExtra("type", 2).putExtra("other_id", me.getString("user_id")));
        waitUntil(() -> shown(f).contains(fan.getString("user_name")));
        click(f.getWindow().getDecorView(), "已关注");
        popup("确认");
        // Confirming the unfollow has to remove every follow row whose user_id is me.
        waitUntil(() -> server.store.findAll("follow", "user_id", me.getString("user_id")).isEmpty());
    }

    @Test // the consulted park opens its page; the publisher dissolves a published one
    public void myParksConsultedAndDissolve() throws Exception {
        // guest signs in last, so the first MineHotAc below lists the parks that guest has applied
        // to.
        JSONObject boss = signIn("13800130006"), guest = signIn("13800130007");
        JSONObject b = row("boss_active", "id", "user_id", boss.getString("user_id"), "title", "园区丁", "cover", "static/head.png", "status", "1", "province", "江苏", "city", "苏州");
        row("boss_apply", "id", "boss_id", b.getString("id"), "user_id", guest.getString("user_id"), "name", "客");
        MineHotAc a = open(MineHotAc.class, new Intent());
        waitUntil(() -> shown(a).contains("园区丁"));
        click(a.getWindow().getDecorView(), "园区丁");
        Intent web = next(a);
        assertEquals(b.getString("id"), web.getStringExtra("id"));
        BossHotDetailWebAc w = Robolectric.buildActivity(BossHotDetailWebAc.class, web).setup().get();
        // The page URL must name the viewer (guest) and the park id.
        waitUntil(() -> String.valueOf(shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl()).contains("boss-page&user_id=" + guest.getString("user_id") + "&id=" + b.getString("id")));
        tap(w.findViewById(R.id.tv_bm));
        assertEquals(BossSignUpAc.class.getName(), nextName(w));
        // Fetches the object the activity registered as the page's "android" interface and calls
        // goZoneApply by reflection, the way the page script would. The JSON key boos_id is used
        // as it stands.
        Object bridge = shadowOf((WebView) w.findViewById(R.id.webview)).getJavascriptInterface("android"); // as the page calls it
        java.lang.reflect.Method go = bridge.getClass().getMethod("goZoneApply", String.class);
        go.setAccessible(true);
        go.invoke(bridge, "{\"boos_id\":" + b.getString("id") + ",\"user_enter_status\":0}");
        // Waits until a start is recorded, since the bridge call need not start the screen at
        // once.
        waitUntil(() -> shadowOf(w).peekNextStartedActivity() != null);
        assertEquals(b.getString("id"), next(w).getStringExtra("parkId"));
        // Signs the publisher in again, so the published tab lists the parks boss published.
        signIn("13800130006");
        MineHotAc m = open(MineHotAc.class, new Intent());
        tapWord(m.getWindow().getDecorView(), "发布过的园区");
        waitUntil(() -> shown(m).contains("园区丁"));
        View item = find(m.getWindow().getDecorView(), "园区丁");
        while (!item.isLongClickable()) item = (View) item.getParent();
        item.performLongClick();
        popup("确认");
        waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The check reads b itself, so it passes only if the row the store updates is the same
        // object row() returned.
        assertEquals("3", b.getString("status"));
    }

    @Test // the park page is granted the location it asks for
    public void parkPageGetsLocation() {
        JSONObject boss = signIn("13800130014");
        JSONObject b = row("boss_active", "id", "user_id", id(boss), "title", "园区戊", "cover", "static/head.png", "status", "1");
        BossHotDetailWebAc w = open(BossHotDetailWebAc.class, new Intent().putExtra("id", b.getString("id")).putExtra("title", "园区戊").putExtra("imgUrl", ""));
        WebView web = w.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        android.net.Uri page = android.net.Uri.parse(shadowOf(web).getLastLoadedUrl());
        boolean[] granted = {false};
        // Calls the chrome client's prompt directly, with a callback that records the allow flag
        // it is given.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(page.getScheme() + "://" + page.getAuthority(), (origin, allow, retain) -> granted[0] = allow);
        assertTrue(granted[0]);
    }

    @Test // the count of named categories, then choosing one more
    public void namingAgentShowsCountAndChooses() {
        JSONObject u = signIn("13800130008");
        // One naming row for this user, so the count line reads 1 of the limit of 3 in the text.
        row("naming", "naming_id", "user_id", u.getString("user_id"), "cate_id", "0", "add_time", System.currentTimeMillis() / 1000);
        NamingAgentActivity a = open(NamingAgentActivity.class, new Intent());
        waitUntil(() -> shown(a).contains("已冠名1个商品分类（每个账号最多可冠名3个）"));
        tap(a.findViewById(R.id.tv_choice));
        assertEquals(DredgeNamingAgentActivity.class.getName(), nextName(a));
    }

    @Test // the chain entry lists its banners (more than a screen holds) and opens the client search; its guide picture, beside the overlay, plays the intro
    public void industrialChainEntry() {
        signIn("13800130009");
        // Six banners make the list taller than the screen, so the search entry starts out of
        // view.
        for (int i = 0; i < 6; i++) row("chain_banner", null, "img", "static/head.png");
        IndustrialChainActivity a = open(IndustrialChainActivity.class, new Intent());
        waitUntil(() -> ((ListView) a.findViewById(R.id.chain2_listview)).getAdapter() != null);
        View client = a.findViewById(R.id.chain2_search_client); // scrolled to, it is on the screen
        // Asks the parents to scroll the entry into view. getGlobalVisibleRect is true only if
        // some of it is then on screen.
        client.requestRectangleOnScreen(new android.graphics.Rect(0, 0, client.getWidth(), client.getHeight()), true);
        assertTrue(client.getGlobalVisibleRect(new android.graphics.Rect()));
        click(a, R.id.chain2_search_client);
        // The client search is started with style 1.
        assertEquals("1", next(a).getStringExtra("style"));
        click(a, R.id.chain2fragment_view7);
        assertEquals(NewUserVideoActivity.class.getName(), nextName(a));
    }

    @Test // the legacy player counts the play and sends a viewer on to the red packet of the video
    public void legacyPlayerCountsAndOpensRedPacket() {
        JSONObject owner = signIn("13800130010");
        // play_num starts at 0, and the viewer below is a different user from the owner.
        JSONObject d = row("dynamic", "dynamic_id", "user_id", owner.getString("user_id"), "video_url", "v.mp4", "text", "视频", "play_num", 0);
        signIn("13800130011");
        VideoPlayAc a = open(VideoPlayAc.class, new Intent().putExtra("videoPath", "http://127.0.0.1/v.mp4").putExtra("name", "主").putExtra("number", "0")
                .putExtra("red_id", "7").putExtra("userRedId", owner.getString("user_id")).putExtra("id", d.getString("dynamic_id")).putExtra("otherId", owner.getString("user_id")));
        // Reads d directly: the play is counted once the store's row shows play_num 1.
        waitUntil(() -> "1".equals(d.getString("play_num")));
        // After counting, the player starts the red packet screen. It passes red_id on as redId
        // and the dynamic id as dyid.
        Intent red = next(a);
        assertEquals(VideoPaperAc.class.getName(), red.getComponent().getClassName());
        assertEquals("7", red.getStringExtra("redId"));
        assertEquals(d.getString("dynamic_id"), red.getStringExtra("dyid"));
    }

    @Test // the empty and signed-out cases of 04, 06 and 08
    public void emptyListsAndSignedOut() {
        JSONObject u = signIn("13800130012");
        FansAc f = open(FansAc.class, new Intent().putExtra("type", 2).putExtra("other_id", u.getString("user_id")));
        // The new user has no fans, so the no-data view is shown.
        waitUntil(() -> f.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        MineHotAc m = open(MineHotAc.class, new Intent());
        tapWord(m.getWindow().getDecorView(), "发布过的园区");
        waitUntil(() -> shown(m).contains("暂无发布过的园区"));
        // Clearing the usermessagefile preferences is what makes the next screen treat the user as
        // signed out, so NamingAgentActivity sends them to LoginActivity.
        context().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).edit().clear().commit();
        NamingAgentActivity n = open(NamingAgentActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), nextName(n));
    }
}
