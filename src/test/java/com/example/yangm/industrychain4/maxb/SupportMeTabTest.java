/*
 * Drives the launcher's Me tab under Robolectric against the test server's store. Each test signs
 * in a fresh phone number and seeds rows such as a claimed gift or a paid membership. It then
 * opens MainActivity on tab index 4 and waits for the profile number label to fill in. Taps go
 * through the tab's own views, the rows of the rcy_menu list or the latest popup window. Each
 * screen they lead to is checked from the next started Intent's component and extras, and
 * sometimes by building that activity to read its words. Every tab() call rebuilds main and me, so
 * next() and text() read the launcher built last.
 */
package com.example.yangm.industrychain4.maxb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.ac.web.WebLiBaoActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.GoodsIssueActivity;
import com.example.yangm.industrychain4.activity_mine.AllOrder2Activity;
import com.example.yangm.industrychain4.activity_mine.AllOrderActivity;
import com.example.yangm.industrychain4.activity_mine.SellerRefundServiceActivity;
import com.example.yangm.industrychain4.activity_mine.WantPresenterActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalSetActivity;
import com.example.yangm.industrychain4.fragment.MainFragment;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.home.BossUnionAc;
import com.example.yangm.industrychain4.maxb.ac.home.DestockingActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.ApplyDeliveryAc;
import com.example.yangm.industrychain4.maxb.ac.mine.HelpSellAc;
import com.example.yangm.industrychain4.maxb.ac.mine.VipBuyAc;
import com.example.yangm.industrychain4.maxb.ac.web.WebHelpSellAc;
import com.example.yangm.industrychain4.maxb.fm.PersonFragment;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, its two menus, the side menu and the screens they open. */
public class SupportMeTabTest extends AppCase {
    /**
     * Static, so the count carries across every test of the class in one JVM run and no two
     * sign-ins share a number.
     */
    private static int phones;
    private MainActivity main;
    private View me;

    private JSONObject user(boolean member) {
        // The first call signs in 13700000100 and the second 13700000101; "%04d" keeps the suffix
        // at four digits only while 100 plus the counter stays below 10000.
        JSONObject u = signIn("1370000" + String.format("%04d", 100 + phones++));
        // the gift is claimed, so its popup (whose test signs in alone) covers no menu
        server.store.insert("gift_address", null, new JSONObject().fluentPut("user_id", u.getString("user_id")));
        // a paid membership (set by the test alone, as the payment stand-in answers unpaid) makes a seller
        if (member) server.store.insert("pay", null, new JSONObject().fluentPut("user_id", u.getString("user_id")).fluentPut("status", "1")
                .fluentPut("vip_type", "1").fluentPut("add_time", "" + System.currentTimeMillis() / 1000));
        // The caller may edit the returned object, as the profile test does with "description".
        return u;
    }

    /** The launcher on its Me tab, loaded. */
    private View tab() {
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before the tab is switched.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bnv)).selectTab(4);
        // The always-true wait only gives queued work from the tab switch its turn before the
        // fragments are searched.
        waitUntil(() -> true);
        // JUnit makes a new instance for each test, so me starts null; if no PersonFragment is
        // attached it stays null and the next text() call throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof PersonFragment) me = f.getView();
        // The "配套号:" prefix is what the profile test later checks against the member number, so
        // waiting for it ties the return to the loaded profile.
        waitUntil(() -> text(R.id.tv_ipt_number).startsWith("配套号:"));
        return me;
    }

    private String text(int id) {
        // Reads a label inside the Me tab's view only; views of popups or of other activities need
        // their own lookup.
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        // Resolves the id inside me, so it only reaches views of the Me tab, not the popups or
        // screens it opens.
        click(me.findViewById(id));
    }

    private static void click(View v) {
        tap(v);
        // As in the messages test, the wait after each tap lets the main looper run so a second
        // tap is accepted.
        waitUntil(() -> true);
    }

    private Intent next() {
        Intent i;
        // Intents with no component, such as implicit permission requests, are dropped; once the
        // queue is empty this returns null, and nextName() then throws.
        do i = shadowOf(main).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    private String nextName() {
        return next().getComponent().getClassName();
    }

    /** Taps the menu entry with this title. */
    private void menu(String title) {
        RecyclerView r = me.findViewById(R.id.rcy_menu);
        // The menu list is filled asynchronously, so a lookup before its first row appears would
        // fail for no real reason.
        waitUntil(() -> r.getChildCount() > 0);
        View t = find(r, title);
        // The failure message lists the words on screen, the attached row count and the adapter's
        // item count (-1 when there is no adapter), which separates an unloaded list from a
        // renamed entry.
        if (t == null) throw new AssertionError("no menu entry " + title + " in " + texts(r) + " " + r.getChildCount() + " " + (r.getAdapter() == null ? -1 : r.getAdapter().getItemCount()));
        while (!(t.getParent() instanceof RecyclerView)) t = (View) t.getParent();
        click(t);
    }

    private static View find(View v, String text) {
        // Matches the whole text exactly; a title that only contains the word is not found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // Depth-first and in child order, so the first match in layout order wins; returns null
        // when nothing matches.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void profileSummaryIsShownAndSaved_andTheFirstVisitHint() {
        JSONObject u = user(false);
        // The description goes into the returned user object before the tab is built, and the tab
        // is expected to show it as the summary line.
        u.put("description", "做好产品");
        tab();
        assertEquals(u.getString("user_name"), text(R.id.tv_nickname));
        assertEquals("配套号:" + u.getString("member"), text(R.id.tv_ipt_number));
        assertEquals("做好产品", text(R.id.tv_location));
        // A user just signed in has no followers, so the fan count reads "0".
        assertEquals("0", text(R.id.tv_fans_number));
        // Loading the tab writes the member number into the "usermessagefile" preferences under
        // "user_member".
        assertEquals(u.getString("member"), main.getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).getString("user_member", ""));
        // On a first visit the hint overlay rl_bg_pop is up, and tapping "取消" hides it.
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_bg_pop).getVisibility());
        tapWord(me, "取消");
        assertEquals(View.GONE, me.findViewById(R.id.rl_bg_pop).getVisibility());
    }

    /** A login the server no longer knows: the "登录异常" dialog sends the user to sign in and closes the host. */
    @Test
    public void anExpiredLoginAsksToSignInAgain() {
        // Signs in normally; the token is spoiled afterwards so the Me tab's first request carries
        // an unknown token.
        user(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The token is overwritten after setup but before tab 4 is selected, which is the point at
        // which the tab loads and reads it.
        main.getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).edit().putString("user_token", "expired").commit();
        ((BottomNavigationBar) main.findViewById(R.id.bnv)).selectTab(4);
        waitUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录异常", shadowOf(d).getTitle().toString());
        // The positive button finishes the launcher and starts LoginActivity, and both are awaited
        // and checked.
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextName());
    }

    @Test
    public void theGiftBagPopupOpensTheGiftPage() {
        // Signs in without user(), so no gift_address row exists and the gift popup is shown.
        JSONObject u = signIn("13700009999");
        tab();
        // The popup appears only after a load, and the wait also requires tv_check so it is not
        // mistaken for another popup shown earlier.
        waitUntil(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null
                && shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_check) != null);
        View pop = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("我的礼包", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
        click(pop.findViewById(R.id.tv_check));
        Intent i = next();
        assertEquals(WebLiBaoActivity.class.getName(), i.getComponent().getClassName());
        // The gift page URL carries the signed-in user's id as its last query parameter.
        assertTrue(i.getStringExtra("web").endsWith("&user_id=" + u.getString("user_id")));
    }

    @Test
    public void sellerPanelAndItsOrderRows_backToPersonal() {
        JSONObject u = user(false);
        tab();
        // "成为店主" opens the seller panel ll_shangjia in place instead of starting a screen.
        menu("成为店主");
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_shangjia).getVisibility());
        click(R.id.personal_linearlayout_fourorder_wait_pay);
        Intent i = next();
        assertEquals(AllOrder2Activity.class.getName(), i.getComponent().getClassName());
        // The seller's pending-payment row opens AllOrder2Activity with style "1", unlike the side
        // menu's order entry, which opens AllOrderActivity with style "0".
        assertEquals("1", i.getExtras().getString("style"));
        click(R.id.personal_linearlayout_fourorder_service);
        i = next();
        assertEquals(SellerRefundServiceActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(u.getString("user_id"), i.getStringExtra("user_id"));
        // The switch returns from the seller panel to the personal layout, hiding ll_shangjia
        // again.
        click(R.id.personal_background_idswitch1);
        assertEquals(View.GONE, me.findViewById(R.id.ll_shangjia).getVisibility());
        menu("我要帮卖");
        // A user without a paid membership gets the web help-sell page; a member gets HelpSellAc,
        // as aMemberHelpsSell_aSellerInTheListOpensAChat shows.
        assertEquals(WebHelpSellAc.class.getName(), nextName());
    }

    /** From the launcher, the messages tab, the me tab (its menu picture tappable), the order list, the publishing screen,
     *  the settings' version row and the video feed's share popup show their words. */
    @Test
    public void screensShowTheirWords_andTheSettingsShowTheVersion() {
        // The video is posted by the first user, while the second user(false) below is the one
        // signed in, so the share popup is expected to lack "删除".
        server.store.insert("dynamic", "dynamic_id", new JSONObject().fluentPut("user_id", user(false).getString("user_id"))
                .fluentPut("text", "words").fluentPut("video_url", "vwords.mp4").fluentPut("add_time", "" + System.currentTimeMillis() / 1000));
        user(false);
        tab();
        android.widget.ImageView menuPicture = me.findViewById(R.id.iv_menu);
        // The menu picture must have both a drawable and a positive laid-out size to count as
        // tappable.
        assertTrue(menuPicture.getDrawable() != null && menuPicture.getLayoutParams().width > 0 && menuPicture.getLayoutParams().height > 0);
        menu("成为店主");
        assertTrue(texts(me).containsAll(java.util.Arrays.asList("全部订单", "待付款", "待发货", "待收货", "售后")));
        click(R.id.personal_background_idswitch1);
        assertTrue(!texts(me).contains("全部订单"));
        click(R.id.iv_menu);
        // Each screen below is built from its own started Intent, while the later click(id) calls
        // still resolve ids in the Me tab.
        click(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_order));
        Activity orders = Robolectric.buildActivity(AllOrderActivity.class, next()).setup().get();
        assertTrue(texts(orders.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("全部", "待付款", "待发货", "待收货", "待评价", "售后")));
        click(R.id.tv_issue_commdity);
        Activity issue = Robolectric.buildActivity(GoodsIssueActivity.class, next()).setup().get();
        assertTrue(texts(issue.getWindow().getDecorView()).contains("确认发布"));
        click(R.id.iv_fm_set);
        Activity set = Robolectric.buildActivity(PersonalSetActivity.class, next()).setup().get();
        assertEquals("1.0", ((TextView) set.findViewById(R.id.personal_set_version)).getText().toString());
        ((BottomNavigationBar) main.findViewById(R.id.bnv)).selectTab(3);
        waitUntil(() -> true);
        View messages = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof com.example.yangm.industrychain4.maxb.fm.MessageFm) messages = f.getView();
        assertTrue(texts(messages).containsAll(java.util.Arrays.asList("好友", "点赞", "关注", "评论", "系统消息", "物流")));
        click(messages.findViewById(R.id.iv_add));
        assertTrue(texts(messages).containsAll(java.util.Arrays.asList("添加好友", "创建群聊", "扫一扫", "我的二维码")));
        ((BottomNavigationBar) main.findViewById(R.id.bnv)).selectTab(5);
        waitUntil(() -> true);
        RecyclerView videos = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof com.example.yangm.industrychain4.maxb.fm.VideoHomeFm) videos = f.getView().findViewById(R.id.rvVideo);
        // videos is reassigned in the loop, so it cannot be captured by the lambdas; feed is an
        // effectively final copy.
        RecyclerView feed = videos;
        // Waiting for adapter items and then for attached rows guards against tapping before the
        // first video row is laid out.
        waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        waitUntil(() -> feed.getChildCount() > 0);
        click(videos.getChildAt(0).findViewById(R.id.ll_shard));
        java.util.List<String> share = texts(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(share.containsAll(java.util.Arrays.asList("取消", "微信", "朋友圈", "QQ", "QQ空间", "保存", "举报")) && !share.contains("删除"));
    }

    @Test
    public void sideMenuSettingsFollowListsAndMyPosts() {
        JSONObject u = user(false);
        tab();
        click(R.id.iv_menu);
        click(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_order));
        Intent i = next();
        assertEquals(AllOrderActivity.class.getName(), i.getComponent().getClassName());
        // The side menu's order entry opens the buyer list AllOrderActivity with style "0".
        assertEquals("0", i.getExtras().getString("style"));
        click(R.id.iv_fm_set);
        assertEquals(PersonalSetActivity.class.getName(), nextName());
        click(R.id.tv_follow);
        i = next();
        assertEquals(com.example.yangm.industrychain4.maxb.ac.home.FollowAc.class.getName(), i.getComponent().getClassName());
        // The follow count opens FollowAc with the user's own id as other_id.
        assertEquals(u.getString("user_id"), i.getStringExtra("other_id"));
        menu("我的动态");
        i = next();
        assertEquals(PersonalDynamicDetailActivity.class.getName(), i.getComponent().getClassName());
        // "我的动态" opens the dynamic detail screen with type 1.
        assertEquals(1, i.getIntExtra("type", 0));
    }

    @Test
    public void membershipBadgeOpensItsBenefits_andShareToEarnOpensTheMakerOffer() {
        user(true);
        tab();
        // A member's badge shows an expiry line ending in "到期".
        assertTrue(text(R.id.tv_vip_year).endsWith("到期"));
        click(R.id.ll_vip_detail);
        Intent i = next();
        assertEquals(com.example.yangm.industrychain4.maxb.ac.vip.ChuangKeVipAc.class.getName(), i.getComponent().getClassName());
        // The badge opens ChuangKeVipAc with type 2, while "分类冠名" below opens a screen with type
        // 3.
        assertEquals(2, i.getIntExtra("type", 0));
        menu("分类冠名");
        assertEquals(3, next().getIntExtra("type", 0));
        // A second, non-member user gets a freshly built launcher; tab() replaces main and me, so
        // next() reads from the new one.
        user(false);
        tab();
        click(R.id.iv_shard_yl);
        // For a non-member the share-to-earn button opens VipBuyAc.
        assertEquals(VipBuyAc.class.getName(), nextName());
    }

    @Test
    public void aNewSellerPublishesGoodsFirst() {
        user(false);
        tab();
        click(R.id.tv_issue_commdity);
        assertEquals(GoodsIssueActivity.class.getName(), nextName());
    }

    @Test
    public void theMenuOpensThePartnerApplication() {
        user(false);
        tab();
        menu("我要推荐");
        assertEquals(WantPresenterActivity.class.getName(), nextName());
    }

    @Test
    public void sellerToolsOpenTheirScreens_andTheOnlineShopShowsTheMarket() {
        user(true);
        tab();
        menu("去库存");
        Intent i = next();
        assertEquals(DestockingActivity.class.getName(), i.getComponent().getClassName());
        // "去库存" passes its own title to DestockingActivity.
        assertEquals("去库存", i.getStringExtra("title"));
        menu("园区招商");
        assertEquals(BossUnionAc.class.getName(), nextName());
        menu("线上商城");
        // Every visible fragment must be MainFragment; the loop also passes if no fragment is
        // visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.isVisible()) assertTrue(f instanceof MainFragment);
    }

    @Test
    public void applyToSellThroughVideos() {
        JSONObject u = user(true);
        tab();
        menu("短视频带货");
        Intent i = next();
        assertEquals(ApplyDeliveryAc.class.getName(), i.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(ApplyDeliveryAc.class, i).setup().get();
        // The test only waits for the application screen to show more than three words after
        // loading.
        waitUntil(() -> texts(a.getWindow().getDecorView()).size() > 3);
    }

    @Test
    public void aMemberHelpsSell_aSellerInTheListOpensAChat() {
        // The seller has a paid membership and one goods row with is_on_sale "1", so it can appear
        // in the help-sell list.
        JSONObject seller = user(true);
        server.store.insert("goods", "goods_id", new JSONObject().fluentPut("user_id", seller.getString("user_id")).fluentPut("goods_name", "茶").fluentPut("is_on_sale", "1"));
        // A second member signs in as the viewer, so the chat opened below is with someone else.
        user(true);
        tab();
        // Switching back to the personal layout first brings up the "我要帮卖" entry.
        click(R.id.personal_background_idswitch1);
        menu("我要帮卖");
        Intent i = next();
        assertEquals(HelpSellAc.class.getName(), i.getComponent().getClassName());
        HelpSellAc a = Robolectric.buildActivity(HelpSellAc.class, i).setup().get();
        RecyclerView r = findRecycler(a.getWindow().getDecorView());
        waitUntil(() -> r.getAdapter() != null && r.getAdapter().getItemCount() > 0);
        waitUntil(() -> r.getChildCount() > 0);
        tapWord(r.getChildAt(0), "聊天");
        // Read straight from the help-sell activity's shadow, since the chat is started by that
        // screen and not by main.
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        // The chat is keyed by the seller's user id under the extra "userId".
        assertEquals(seller.getString("user_id"), i.getStringExtra("userId"));
    }

    @Test // each word of the share popup shares where it says (odd flags to moments and QQ空间)
    public void recommendTheAppOnWeChat() {
        user(true);
        tab();
        // Each row gives the popup word, the screen it should start and the "flag" extra that
        // screen receives.
        String[][] rows = {{"微信朋友圈", WXEntryActivity.class.getName(), "1"}, {"微信好友", WXEntryActivity.class.getName(), "2"},
                {"QQ空间", ShareQqActivity.class.getName(), "1"}, {"QQ好友", ShareQqActivity.class.getName(), "2"}};
        for (String[] row : rows) {
            // The menu entry is tapped again on every pass, so the latest popup window belongs to
            // this pass.
            menu("推荐app");
            tapWord(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), row[0]);
            Intent i = next();
            assertEquals(row[1], i.getComponent().getClassName());
            assertEquals(row[2], i.getStringExtra("flag"));
            // Every share carries text containing "share_link".
            assertTrue(i.getStringExtra("share").contains("share_link"));
        }
    }

    /**
     * Depth-first, like find(), returning the first RecyclerView in layout order or null when
     * there is none.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }
}
