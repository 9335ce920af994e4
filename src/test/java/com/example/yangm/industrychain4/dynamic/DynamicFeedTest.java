/*
 * Tests Discover's three sub-tabs in MainActivity: nearby posts (rel), nearby people (rel2) and
 * the famous-company feed (rel3). Each test seeds the store, signs in, reaches a sub-tab with
 * discover(), and takes the shown list from shownList(). It waits for rows with row(), which
 * builds each row from the adapter. Taps by visible word go through shownRow(), which uses the
 * rows laid out on screen. Results are checked through the activities MainActivity starts and the
 * rows in the server's store. The rules_ tests cover failing like and delete requests, pages of
 * ten, and a pull-down that starts the famous feed over.
 */
package com.example.yangm.industrychain4.dynamic;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.activity_dynamic.ShowDynamicImgviewActivity;
import com.example.yangm.industrychain4.activity_dynamic.ShowLocationActivity;
import com.example.yangm.industrychain4.activity_dynamic.utils.HorizontalListView;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.PlayVideoAc;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.List;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discover's lists: the famous-company feed with its category and region filters, nearby posts and nearby people, and the rows' buttons. */
public class DynamicFeedTest extends DynCase {

    /**
     * The flag is set on the store's user object; the first test shows such a user's posts in the
     * famous feed while an ordinary user's are left out.
     */
    private static JSONObject famous(String phone) {
        JSONObject u = user(phone);
        u.put("is_auth", "5");
        return u;
    }

    private static ListView famousList(MainActivity main) {
        return shownList(main, R.id.fragment_famous_dynamic_listview);
    }

    /**
     * Each call takes the next started intent, so intents are read in the order the taps started
     * them.
     */
    private static Intent started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void famousFeedShowsBusinessPostsAndTheirShop() {
        JSONObject firm = famous("15916000101");
        post(firm, "名企新品发布");
        post(user("15916000102"), "个人闲聊");
        signIn("15916000103");
        MainActivity main = discover(R.id.dynamic_fragment_nearby_rel3).get();
        ListView l = shownList(main, R.id.fragment_famous_dynamic_listview);
        // row() builds every adapter row, so it finds a row whether or not it is scrolled into
        // view.
        waitUntil(() -> row(l, "名企新品发布") != null);
        // The ordinary user's post is never listed in the famous feed.
        assertNull(row(l, "个人闲聊"));
        // The shop button of a row built by the adapter still starts the store screen, with the
        // firm's user_id.
        row(l, "名企新品发布").findViewById(R.id.nearby_dynamic_item2_shop).performClick();
        Intent shop = started(main);
        assertEquals(MerchantStoreActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(firm.getString("user_id"), shop.getStringExtra("user_id"));
    }

    /**
     * Province and city list items are strings, matched here by equals; -1 means the name is
     * absent.
     */
    private static int item(ListView l, String name) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) if (name.equals(l.getAdapter().getItem(i))) return i;
        return -1;
    }

    @Test
    public void famousFeedByCategoryAndRegion() {
        JSONObject firm = famous("15916000201");
        // Categories with parent_id "0" are the top level; c1 is the first of them and c2 the
        // third.
        String c1 = server.store.findAll("cate", "parent_id", "0").get(0).getString("cate_id");
        String c2 = server.store.findAll("cate", "parent_id", "0").get(2).getString("cate_id");
        post(firm, "新疆机床展", "classify_id", c1, "address", "新疆乌鲁木齐市天山区");
        post(firm, "广州食品节", "classify_id", c2, "address", "广州市天河区");
        post(firm, "广州机床展", "classify_id", c1, "address", "广州市白云区");
        signIn("15916000202");
        MainActivity main = discover(R.id.dynamic_fragment_nearby_rel3).get();
        waitUntil(() -> row(famousList(main), "新疆机床展") != null && row(famousList(main), "广州食品节") != null);
        HorizontalListView strip = main.findViewById(R.id.list_classify2);
        android.view.ViewGroup chips = (android.view.ViewGroup) strip.getChildAt(0);
        // The chips are children of the strip's first child; waiting for more than three ensures
        // chip 3 exists.
        waitUntil(() -> chips.getChildCount() > 3);
        // the first chip, marked, is all of them
        android.widget.TextView all = chips.getChildAt(0).findViewById(R.id.famous_classify_item_text);
        assertEquals("全部", all.getText().toString());
        // The chip in use is marked red; at start that is "全部".
        assertEquals(main.getResources().getColor(R.color.colorRed), all.getCurrentTextColor());
        // Chip 0 is "全部", so chip 3 is the third top-level category, c2: only 广州食品节 is left.
        tap(chips.getChildAt(3));
        waitUntil(() -> row(famousList(main), "新疆机床展") == null);
        assertTrue(row(famousList(main), "广州食品节") != null);
        // Chip 1 is c1: both machine-tool posts come back and the food post goes.
        tap(chips.getChildAt(1));
        waitUntil(() -> row(famousList(main), "广州机床展") != null && row(famousList(main), "广州食品节") == null);
        // region: the filter icon's popup, a province then a city (the category stays)
        tap(main.findViewById(R.id.dynamic_fragment_screen));
        ListView provinces = popup().findViewById(R.id.list_province2);
        assertEquals(35, provinces.getAdapter().getCount());
        // The province click fills the city list in the same popup; picking 乌鲁木齐市 under category
        // c1 leaves only 新疆机床展.
        provinces.performItemClick(null, item(provinces, "新疆"), 0);
        ListView cities = popup().findViewById(R.id.list_city2);
        cities.performItemClick(null, item(cities, "乌鲁木齐市"), 0);
        waitUntil(() -> row(famousList(main), "新疆机床展") != null && row(famousList(main), "广州机床展") == null);
        // "不限" (any) at both levels lifts the region filter, and the first chip the category filter
        tap(main.findViewById(R.id.dynamic_fragment_screen));
        ((ListView) popup().findViewById(R.id.list_province2)).performItemClick(null, 0, 0);
        ((ListView) popup().findViewById(R.id.list_city2)).performItemClick(null, 0, 0);
        // With the region lifted, both c1 posts are listed; the food post stays hidden until chip
        // 0 clears the category.
        waitUntil(() -> row(famousList(main), "新疆机床展") != null && row(famousList(main), "广州机床展") != null);
        tap(chips.getChildAt(0));
        waitUntil(() -> row(famousList(main), "广州食品节") != null);
    }

    @Test
    public void nearbyPeopleBySex() {
        for (JSONObject u : server.store.table("user")) u.remove("loc_time");
        JSONObject she = user("15916000501"), he = user("15916000502");
        // The girl filter below drops u0502, so here "0" is the sex it keeps.
        she.put("sex", "0");
        he.put("sex", "1");
        post(she, "a", "longitude", "120.1", "latitude", "30.1");
        post(he, "b", "longitude", "120.2", "latitude", "30.2");
        signIn("15916000503");
        MainActivity main = discover(R.id.dynamic_fragment_nearby_rel2).get();
        ListView l = shownList(main, R.id.fragment_nearby_dynamic_listview);
        // This list shows users by nickname, not posts by text.
        waitUntil(() -> row(l, "u0501") != null && row(l, "u0502") != null);
        tap(main.findViewById(R.id.dynamic_fragment_screen));
        tap(popup().findViewById(R.id.dynamic_fragment_pop_sexgirl));
        waitUntil(() -> row(l, "u0502") == null);
        // pos() counts the header, as performItemClick expects, and the click opens u0501's
        // personal page.
        l.performItemClick(null, pos(l, "u0501"), 0);
        Intent p = started(main);
        assertEquals(PersonalDynamicDetailActivity.class.getName(), p.getComponent().getClassName());
        assertEquals(she.getString("user_id"), p.getStringExtra("other_id"));
    }

    @Test
    public void rowButtonsOfAnotherUsersPost() {
        JSONObject author = user("15916000701");
        String id = post(author, "行里的按钮");
        JSONObject me = signIn("15916000702");
        MainActivity main = discover(R.id.dynamic_fragment_nearby_rel).get();
        ListView l = shownList(main, R.id.fragment_nearby_dynamic_listview);
        waitUntil(() -> row(l, "行里的按钮") != null);
        View r = row(l, "行里的按钮");
        // The like count "0" is tapped on the laid-out row, since tapWord needs a view on screen;
        // r, built by the adapter, serves the plain performClick calls.
        tapWord(shownRow(l, "行里的按钮"), "0");
        waitUntil(() -> !server.store.findAll("dynamic_like", "dynamic_id", id).isEmpty());
        r.findViewById(R.id.nearby_dynamic_item_say).performClick();
        Intent chat = started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(author.getString("user_id"), chat.getStringExtra("userId"));
        assertEquals("u0702", chat.getStringExtra(PreferenceManager.kChatUserNick));
        r.findViewById(R.id.nearby_dynamic_item_touimg).performClick();
        assertEquals(author.getString("user_id"), started(main).getStringExtra("other_id"));
        tapWord(shownRow(l, "行里的按钮"), "举报");
        ((EditText) popup().findViewById(R.id.dynamic_report_reasion_edit)).setText("广告");
        tap(popup().findViewById(R.id.dynamic_report_reasion_sure));
        confirm();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JSONObject rep = server.store.find("report", "dynamic_id", id);
        // The report row records the reporter's user_id, not the author's.
        assertEquals(me.getString("user_id"), rep.getString("user_id"));
    }

    @Test
    public void rowOfOwnPostsWithPicturesVideoAndPlace() {
        JSONObject me = signIn("15916001101");
        String pics = post(me, "图片帖", "imgs", "a.jpg", "address", "滨江", "longitude", "120.2", "latitude", "30.2");
        post(me, "视频帖", "video_url", "v.mp4");
        MainActivity main = discover(R.id.dynamic_fragment_nearby_rel).get();
        ListView l = shownList(main, R.id.fragment_nearby_dynamic_listview);
        waitUntil(() -> row(l, "图片帖") != null && row(l, "视频帖") != null);
        ((android.widget.GridView) row(l, "图片帖").findViewById(R.id.nearby_dynamic_item_grid)).performItemClick(null, 0, 0);
        Intent show = started(main);
        assertEquals(ShowDynamicImgviewActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("0", show.getStringExtra("position"));
        row(l, "图片帖").findViewById(R.id.nearby_dynamic_item_location_address).performClick();
        assertEquals(ShowLocationActivity.class.getName(), started(main).getComponent().getClassName());
        // The video row's play word opens PlayVideoAc with type 1.
        tapWord(shownRow(l, "视频帖"), "播放视频");
        Intent play = started(main);
        assertEquals(PlayVideoAc.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("type", 0));
        // Deleting one's own post needs the dialog's confirm; the wait then needs both the store
        // row and the list row to be gone.
        row(l, "图片帖").findViewById(R.id.nearby_dynamic_item_delete).performClick();
        confirm();
        waitUntil(() -> dyn(pics) == null && row(l, "图片帖") == null);
    }

    @Test
    public void rules_aLikeOrDeleteThatFailsLeavesTheListsOpen() {
        // The famous user signs in as itself, so its post shows in both lists and offers a delete
        // button.
        JSONObject me = famous("15916001901");
        signIn("15916001901");
        String id = post(me, "赞不上");
        List<String> failed = new java.util.concurrent.CopyOnWriteArrayList<>();
        long[] at = {0};
        // Both routes throw, so every like and delete fails; failed keeps the routes hit and at
        // the time of the last one.
        for (String r : new String[]{"dynamic/praise", "dynamic/del"}) server.route(r, q -> { failed.add(r); at[0] = System.currentTimeMillis(); throw new IllegalStateException("服务出错"); });
        // crashIn returns null when nothing crashed while the block ran.
        assertNull(crashIn(() -> {
            MainActivity main = discover(R.id.dynamic_fragment_nearby_rel).get();
            ListView l = shownList(main, R.id.fragment_nearby_dynamic_listview);
            waitUntil(() -> row(l, "赞不上") != null);
            tapWord(shownRow(l, "赞不上"), "0");
            // The sub-tab switch happens on the same MainActivity, so the failed nearby like must
            // not have closed it.
            tap(main.findViewById(R.id.dynamic_fragment_nearby_rel3));
            ListView f = famousList(main);
            waitUntil(() -> row(f, "赞不上") != null);
            tapWord(shownRow(f, "赞不上"), "0");
            shownRow(f, "赞不上").findViewById(R.id.nearby_dynamic_item2_delete).performClick();
            confirm();
            // Three failures are expected, two likes and one delete; another 500 ms gives their
            // callbacks time to run.
            waitUntil(() -> failed.size() == 3 && System.currentTimeMillis() > at[0] + 500);
        }));
        // The failed delete leaves the post in the store.
        assertTrue(dyn(id) != null);
    }

    @Test
    public void rules_pagesOfTenThenTheLastPage() {
        JSONObject u = user("15916001701");
        // Eleven posts, one more than a page.
        for (int i = 0; i < 11; i++) post(u, "第" + i + "条");
        signIn("15916001702");
        MainActivity main = discover(R.id.dynamic_fragment_nearby_rel).get();
        ListView l = shownList(main, R.id.fragment_nearby_dynamic_listview);
        waitUntil(() -> row(l, "第10条") != null);
        int total = server.store.table("dynamic").size();
        // The adapter counts the header, so 11 entries mean 10 rows: the first page.
        assertEquals(10, l.getAdapter().getCount() - 1);
        // Pulls go on until every stored post is listed; each pull must add rows, or the wait
        // below fails.
        while (l.getAdapter().getCount() - 1 < total) {
            int n = l.getAdapter().getCount();
            pullUp((PullToRefreshListView) main.findViewById(R.id.fragment_nearby_dynamic_listview));
            waitUntil(() -> l.getAdapter().getCount() > n);
        }
        assertTrue(row(l, "第0条") != null);
        // A pull after the last page only shows this toast.
        pullUp((PullToRefreshListView) main.findViewById(R.id.fragment_nearby_dynamic_listview));
        assertEquals("已加载完最后一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rules_famousPagesAndAPullDownStartsAgainFromPageOne() {
        JSONObject firm = famous("15916001801");
        for (int i = 0; i < 11; i++) post(firm, "名企第" + i + "条");
        signIn("15916001802");
        MainActivity main = discover(R.id.dynamic_fragment_nearby_rel3).get();
        PullToRefreshListView v = main.findViewById(R.id.fragment_famous_dynamic_listview);
        waitUntil(() -> row(famousList(main), "名企第10条") != null);
        // Header plus the first page is 11 entries, so more than 11 means page two has arrived.
        waitUntil(() -> pull(v, true) > 11);
        // Entry 11 is the first row of page two.
        List<String> two = texts(famousList(main).getAdapter().getView(11, null, famousList(main)));
        // A pull down drops back to header plus one page.
        waitUntil(() -> pull(v, false) == 11);
        waitUntil(() -> pull(v, true) > 11);
        // The next page after the pull-down matches the first page two, so paging started over
        // from page one.
        assertEquals(two, texts(famousList(main).getAdapter().getView(11, null, famousList(main))));
    }

    private static void pullUp(PullToRefreshListView v) {
        pull(v, true);
    }

    /** Drags the list past its end (up) or its start (down); returns the rows then listed (the header counted). */
    private static int pull(PullToRefreshListView v, boolean up) {
        ListView l = v.getRefreshableView();
        // Up selects the last entry and down the first, so the drag starts from the matching end.
        l.setSelection(up ? l.getAdapter().getCount() - 1 : 0);
        // Up to 50 scrolls of 500 px, with a layout pass after each, bring the real bottom on
        // screen.
        for (int i = 0; up && i < 50 && l.canScrollVertically(1); i++) {
            l.scrollListBy(500);
            waitUntil(() -> true);
        }
        // d is 400 dp in pixels. With density 1 an up drag runs from 410 to 10 and a down drag
        // from 10 to 410.
        float d = 400 * v.getResources().getDisplayMetrics().density, from = up ? d + 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, d + 20 - from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, d + 20 - from, 0));
        waitUntil(() -> true);
        // The count is read after the refresh has settled, so callers can wait on it.
        return v.getRefreshableView().getAdapter().getCount();
    }
}
