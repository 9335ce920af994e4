/*
 * Robolectric tests for MainActivity's video tab (VideoHomeFm) and the discover tab's video grid.
 * They cover the recommended and followed players and grids, likes, comments, follows, sharing,
 * deleting, reporting, saving a video, the notification prompt and the red-packet receiver list.
 * tab() builds a new MainActivity, selects a tab and stores the activity in act, which next()
 * reads, so tab() or feed() must run before next(). feed() seeds an author with a video post,
 * signs in a separate viewer and waits until the recommended player has items. pop() returns the
 * content of the popup currently showing, which is how share, comment and confirmation popups are
 * reached.
 */
package com.example.yangm.industrychain4.maxb;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.fragment.DynamicFragment;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.PlayVideoAc;
import com.example.yangm.industrychain4.maxb.fm.VideoHomeFm;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video feed (the launcher's video tab: players and grids), its buttons and popups, and the Discover tab's video grid. */
public class SupportVideoFeedTest extends AppCase {
    /**
     * Static, so each user() across all test methods uses a new number under the 1390000 prefix.
     */
    private static int phones;
    /**
     * Replaced by every tab() call. next() reads intents from whichever activity tab() built last.
     */
    private AppCompatActivity act;

    private JSONObject user() {
        return signIn("1390000" + String.format("%04d", 100 + phones++));
    }

    /**
     * The video URL is derived from the text: text "feed3" gives "vfeed3.mp4", so distinct texts
     * give distinct URLs.
     */
    private JSONObject post(JSONObject owner, String text) {
        return server.store.insert("dynamic", "dynamic_id", new JSONObject().fluentPut("user_id", owner.getString("user_id"))
                .fluentPut("text", text).fluentPut("video_url", "v" + text + ".mp4").fluentPut("add_time", "" + System.currentTimeMillis() / 1000));
    }

    /** The first page's length: the video posts, 10 a page. */
    private static int videos() {
        // Scans every dynamic row in the store, including rows left by earlier tests. With 3 video
        // posts the result is 3, and with 14 it is capped at 10.
        int n = 0;
        for (JSONObject d : server.store.table("dynamic")) if (d.getString("video_url") != null && !d.getString("video_url").isEmpty()) n++;
        return Math.min(n, 10);
    }

    /** A tab of the launcher as the user taps it: 1 discover, 5 the video feed. */
    private View tab(int position, Class<? extends Fragment> c) {
        // Each call builds a new MainActivity and overwrites act.
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) act.findViewById(R.id.bnv)).selectTab(position);
        waitUntil(() -> true);
        while (next() != null) ; // the market tab's camera permission request
        // Looks only at the activity manager's own fragments and returns the view of the first
        // instance of c. If none matches, the test fails with the tab position.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + position);
    }

    /**
     * Returns -1 when no adapter is set, which tests tell apart from an adapter that holds zero
     * items.
     */
    private static int count(View v, int id) {
        RecyclerView r = v.findViewById(id);
        return r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    /** The first player (item) of a list, laid out. */
    private static View item(View v, int id) {
        RecyclerView r = v.findViewById(id);
        // Waits for layout, since the adapter may have items before any child view exists.
        waitUntil(() -> r.getChildCount() > 0);
        return r.getChildAt(0);
    }

    private View pop() {
        PopupWindow p = shadowOf(context().getApplicationContext() instanceof android.app.Application ? (android.app.Application) context() : null).getLatestPopupWindow();
        // Returns null when there is no popup or the latest one has been dismissed. Callers can
        // then wait for a new popup by its content.
        return p == null || !p.isShowing() ? null : p.getContentView();
    }

    private Intent next() {
        // Consumes the intent, so each call returns the activity started after the one before.
        return shadowOf(act).getNextStartedActivity();
    }

    /** A signed-in viewer, another user's video and the feed on screen. */
    private View feed(JSONObject[] who, String... authorLevel) {
        // Slots are filled in order: author in [1], the author's video post in [2], and the viewer
        // in [0], who is signed in last.
        who[1] = user();
        // put changes the author row that user() returned, so the level is set before the feed
        // loads.
        if (authorLevel.length > 0) who[1].put("level", authorLevel[0]); // level 5: a store, whose videos link its shop window
        // phones has already been advanced by user(), so the text, and with it the video URL, is
        // new for each call.
        who[2] = post(who[1], "feed" + phones);
        who[0] = user();
        View v = tab(5, VideoHomeFm.class);
        waitUntil(() -> count(v, R.id.rvVideo) > 0);
        return v;
    }

    @Test
    public void recommendedPlayersShowEveryVideoNewestFirst() {
        JSONObject[] w = new JSONObject[3];
        View v = feed(w);
        // The player shows the whole first page: every video post in the store, up to 10.
        assertEquals(videos(), count(v, R.id.rvVideo));
        // The post seeded by feed() is the newest, so its author is expected on the first player,
        // shown with a leading "@".
        assertEquals("@" + w[1].getString("user_name"), ((TextView) item(v, R.id.rvVideo).findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void followedPlayersShowOnlyFollowedAuthors_andNoneShowsTheEmptyState() {
        JSONObject[] w = new JSONObject[3];
        View v = feed(w);
        tap(v.findViewById(R.id.ll_type1_follow));
        // The viewer follows nobody yet, so the followed player shows its empty state.
        waitUntil(() -> v.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        server.store.insert("follow", null, new JSONObject().fluentPut("user_id", w[0].getString("user_id")).fluentPut("follow_id", w[1].getString("user_id")));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) v.findViewById(R.id.smart_refresh2)).autoRefresh();
        waitUntil(() -> count(v, R.id.rvVideo1) == 1);
        assertEquals(View.GONE, v.findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void gridsShowRecommendedAndFollowed_andATileOpensItsVideo() {
        JSONObject[] w = new JSONObject[3];
        View v = feed(w);
        // Switches from the players to the grids.
        tap(v.findViewById(R.id.ll_qiehuan1));
        waitUntil(() -> count(v, R.id.rcy_video1) > 0);
        tap(item(v, R.id.rcy_video1));
        Intent i = next();
        assertEquals(PlayVideoAc.class.getName(), i.getComponent().getClassName());
        // The tile passes its post's dynamic_id to the player screen as "id".
        assertEquals(w[2].getString("dynamic_id"), i.getStringExtra("id"));
        tap(v.findViewById(R.id.ll_type2_follow));
        waitUntil(() -> v.findViewById(R.id.ll_nodata1).getVisibility() == View.VISIBLE);
        // Besides the empty state, no adapter is ever set on the followed grid.
        assertEquals(-1, count(v, R.id.rcy_video2));
    }

    @Test
    public void afterTheFollowedPlayerIsRefreshed_theRecommendedOneStillLoadsMore() {
        JSONObject author = user();
        // Eleven video posts make one more than a page of 10, so a second page exists.
        for (int k = 0; k < 11; k++) post(author, "more" + phones + "_" + k);
        user();
        View v = tab(5, VideoHomeFm.class);
        waitUntil(() -> count(v, R.id.rvVideo) == 10);
        tap(v.findViewById(R.id.ll_type1_follow));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) v.findViewById(R.id.smart_refresh2)).autoRefresh();
        // The followed player is refreshed, comes back empty, and its empty state shows.
        waitUntil(() -> v.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        tap(v.findViewById(R.id.ll_type1_tuijian));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) v.findViewById(R.id.smart_refresh1)).autoLoadMore();
        // Loading more on the recommended player must still go past the first 10 after the other
        // player's refresh.
        waitUntil(() -> count(v, R.id.rvVideo) > 10);
    }

    @Test
    public void tappingTheHeartLikesAndAgainUnlikes() {
        JSONObject[] w = new JSONObject[3];
        View v = feed(w);
        View it = item(v, R.id.rvVideo);
        tap(it.findViewById(R.id.dy_like_button));
        // The count shown on the first player becomes 1, and the store holds one like row for the
        // post.
        waitUntil(() -> "1".equals(((TextView) it.findViewById(R.id.tv_like_number)).getText().toString()));
        assertEquals(1, server.store.findAll("dynamic_like", "dynamic_id", w[2].getString("dynamic_id")).size());
        // Tapping the count view again takes the like back, and the count returns to 0.
        tap(it.findViewById(R.id.tv_like_number));
        waitUntil(() -> "0".equals(((TextView) it.findViewById(R.id.tv_like_number)).getText().toString()));
    }

    @Test
    public void aCommentIsStoredListedAndCounted_anEmptyOneIsRefused() {
        JSONObject[] w = new JSONObject[3];
        View v = feed(w);
        View it = item(v, R.id.rvVideo);
        tap(it.findViewById(R.id.ll_pinglun));
        View p = pop();
        tap(p.findViewById(R.id.tv_send));
        // An empty comment is refused at once, before any request.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.et_pinlun)).setText("好看");
        tap(p.findViewById(R.id.tv_send));
        // The popup's counter and the player's counter both show the new comment, and the store
        // holds its text.
        waitUntil(() -> "1条评论".equals(((TextView) p.findViewById(R.id.tv_pinlun_num)).getText().toString()));
        assertEquals("1", ((TextView) it.findViewById(R.id.tv_pinlun_number)).getText().toString());
        assertEquals("好看", server.store.find("dynamic_comment", "dynamic_id", w[2].getString("dynamic_id")).getString("comment_content"));
    }

    @Test
    public void followAndUnfollowTheAuthor_alsoFromTheFollowedPlayer() {
        JSONObject[] w = new JSONObject[3];
        View v = feed(w);
        tap(item(v, R.id.rvVideo).findViewById(R.id.iv_follow));
        String me = w[0].getString("user_id");
        waitUntil(() -> server.store.find("follow", "user_id", me) != null);
        // the reply must be shown (loading hidden) before the next request reuses the screen's one reply slot
        waitUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Switches to the followed player, which now holds the author just followed.
        tap(v.findViewById(R.id.ll_type1_follow));
        waitUntil(() -> count(v, R.id.rvVideo1) == 1);
        // a refresh of the followed player drops the recommended one: the reply must go to the player tapped
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) v.findViewById(R.id.smart_refresh2)).autoRefresh();
        waitUntil(() -> count(v, R.id.rvVideo1) == 1);
        tap(item(v, R.id.rvVideo1).findViewById(R.id.iv_follow));
        // The follow tapped on the followed player removes the follow row.
        waitUntil(() -> server.store.find("follow", "user_id", me) == null);
        waitUntil(() -> true);
    }

    @Test
    public void headOpensTheProfile_andTheShopWindowTheStore() {
        JSONObject[] w = new JSONObject[3];
        // The author is seeded at level "5", the case in which the shop-name view links to the
        // author's store.
        View it = item(feed(w, "5"), R.id.rvVideo);
        // The head opens the author's profile with other_id, and the shop name opens their store
        // with user_id.
        tap(it.findViewById(R.id.riv_head));
        Intent i = next();
        assertEquals(PersonalDynamicDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(w[1].getString("user_id"), i.getStringExtra("other_id"));
        tap(it.findViewById(R.id.tv_shangp_name));
        i = next();
        assertEquals(MerchantStoreActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(w[1].getString("user_id"), i.getStringExtra("user_id"));
    }

    @Test
    public void shareToWeChatAndQq_withoutANameItAsksToSignIn() {
        JSONObject[] w = new JSONObject[3];
        View it = item(feed(w), R.id.rvVideo);
        tap(it.findViewById(R.id.ll_shard));
        // The viewer does not own the video, so the share popup offers reporting.
        assertEquals(View.VISIBLE, pop().findViewById(R.id.ll_jubao).getVisibility());
        tap(pop().findViewById(R.id.ll_wechat));
        // Peeking waits without consuming, so next() still finds the intent.
        waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent i = next();
        assertEquals(WXEntryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("14", i.getStringExtra("flag"));
        // The WeChat entry gets flag "14" and a link that carries this post's dynamic_id.
        assertTrue(i.getStringExtra("url").contains("dynamic_id=" + w[2].getString("dynamic_id")));
        tap(it.findViewById(R.id.ll_shard));
        tap(pop().findViewById(R.id.ll_qqz));
        waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
        i = next();
        assertEquals(ShareQqActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("9", i.getStringExtra("flag"));
        // Removing only user_name from the preferences is enough for the QQ share to send the
        // viewer to login.
        act.getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).edit().remove("user_name").commit();
        tap(it.findViewById(R.id.ll_shard));
        tap(pop().findViewById(R.id.ll_qq));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void deleteMyOwnVideo() {
        JSONObject me = user();
        // The viewer owns this video, so the share popup offers deletion instead of reporting.
        JSONObject d = post(me, "mine" + phones);
        View v = tab(5, VideoHomeFm.class);
        waitUntil(() -> count(v, R.id.rvVideo) > 0);
        tap(item(v, R.id.rvVideo).findViewById(R.id.ll_shard));
        tap(pop().findViewById(R.id.ll_delete));
        assertEquals("您确定删除该视频？", ((TextView) pop().findViewById(R.id.tv_hint)).getText().toString());
        tap(pop().findViewById(R.id.tv_commit));
        // After confirming, the post's row must disappear from the store.
        waitUntil(() -> server.store.find("dynamic", "dynamic_id", d.getString("dynamic_id")) == null);
        // Then a popup with an image view is expected: the result shown after the delete.
        waitUntil(() -> pop() != null && pop().findViewById(R.id.iv_img) != null);
    }

    @Test
    public void reportAVideo() {
        JSONObject[] w = new JSONObject[3];
        View it = item(feed(w), R.id.rvVideo);
        tap(it.findViewById(R.id.ll_shard));
        tap(pop().findViewById(R.id.ll_jubao));
        assertEquals("您确定举报该视频？", ((TextView) pop().findViewById(R.id.tv_hint)).getText().toString());
        tap(pop().findViewById(R.id.tv_commit));
        // Reporting ends the same way, with a popup holding an image view.
        waitUntil(() -> pop() != null && pop().findViewById(R.id.iv_img) != null);
    }

    @Test
    public void saveTheVideo_orSayTheDownloadFailed() throws Exception {
        JSONObject[] w = new JSONObject[3];
        View it = item(feed(w), R.id.rvVideo);
        tap(it.findViewById(R.id.ll_shard));
        tap(pop().findViewById(R.id.ll_down));
        // The first save only requests storage permission and does nothing else.
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(act.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(it.findViewById(R.id.ll_shard));
        tap(pop().findViewById(R.id.ll_down));
        // With permission but no route for the video URL, the download fails and says so.
        waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Routes the video URL to a small mp4 body, so the third attempt succeeds and shows the
        // result popup.
        server.route(w[2].getString("video_url"), q -> Server.raw("video/mp4", new byte[]{0, 0, 0, 24}));
        tap(it.findViewById(R.id.ll_shard));
        tap(pop().findViewById(R.id.ll_down));
        waitUntil(() -> pop() != null && pop().findViewById(R.id.iv_img) != null);
    }

    @Test
    public void aSignedInUserWithoutNotificationsIsAskedToTurnThemOn() {
        user();
        // With notifications off, a signed-in user is prompted when the video tab opens.
        shadowOf((android.app.NotificationManager) context().getSystemService("notification")).setNotificationsEnabled(false);
        tab(5, VideoHomeFm.class);
        // Advances the main looper by two seconds so that the prompt, which is not shown at once,
        // appears.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("去授权", ((TextView) pop().findViewById(R.id.tv_commit)).getText().toString());
        tap(pop().findViewById(R.id.tv_commit));
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, next().getAction());
    }

    @Test
    public void theOwnerOfARedPacketVideoSeesWhoGotItAndChatsWithThem() {
        JSONObject[] w = new JSONObject[3];
        w[1] = user();
        JSONObject got = user(), me = user();
        // me owns a two-share packet of 1.00, and got has received 0.50 of it.
        JSONObject rp = server.store.insert("red_packet", "red_id", new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("num", "2").fluentPut("money", "1.00"));
        server.store.insert("red_get", null, new JSONObject().fluentPut("red_id", rp.getString("red_id")).fluentPut("user_id", got.getString("user_id"))
                .fluentPut("money", "0.50").fluentPut("type", "1").fluentPut("add_time", "1"));
        // The red_id is put on the stored post row, so the feed shows this video with its
        // red-packet icon.
        post(me, "red" + phones).put("red_id", rp.getString("red_id"));
        View v = tab(5, VideoHomeFm.class);
        waitUntil(() -> count(v, R.id.rvVideo) > 0);
        tap(item(v, R.id.rvVideo).findViewById(R.id.iv_video_red));
        // The icon starts a screen that gets the packet's red_id, and that intent is used to open
        // the receiver list.
        Intent i = next();
        assertEquals(rp.getString("red_id"), i.getStringExtra("red_id"));
        android.app.Activity a = Robolectric.buildActivity(com.example.yangm.industrychain4.maxb.ac.videopaper.VideoPaperReceiveAc.class, i).setup().get();
        RecyclerView r = a.findViewById(R.id.rcy_list);
        waitUntil(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == 1);
        waitUntil(() -> r.getChildCount() > 0);
        // The one receiver row must show the text "(爱配套观看)" among its texts.
        assertTrue(texts(r).contains("(爱配套观看)"));
        tapWord(r.getChildAt(0), "发消息");
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(com.example.yangm.industrychain4.activity_chat.chat.ChatActivity.class.getName(), i.getComponent().getClassName());
        // "发消息" opens a chat with the user who received the packet.
        assertEquals(got.getString("user_id"), i.getStringExtra("userId"));
    }

    @Test
    public void discoverTabShowsTheVideoGrid_andATileOpensItsVideo() {
        JSONObject[] w = new JSONObject[3];
        w[1] = user();
        post(w[1], "disc" + phones);
        View v = tab(1, DynamicFragment.class);
        // Finds the recycler again on every check, since the shown one may not exist or have an
        // adapter yet. It waits until that recycler's count matches the first-page count from
        // videos().
        waitUntil(() -> {
            RecyclerView r = findRecycler(v);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() == videos();
        });
        tap(item(v, findRecycler(v).getId()));
        Intent i = next();
        assertEquals(PlayVideoAc.class.getName(), i.getComponent().getClassName());
        // The tile's id is expected to equal the dynamic_id of the first row in the store's table.
        assertEquals(server.store.table("dynamic").get(0).getString("dynamic_id"), i.getStringExtra("id"));
    }

    private static RecyclerView findRecycler(View v) {
        // Depth-first, in child order, it returns the first RecyclerView that isShown, meaning it
        // and all its ancestors are visible. It returns null when none is.
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }
}
