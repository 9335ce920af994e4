/*
 * Robolectric tests of the maxb message-tab lists, run against the test server. A second user
 * makes a notice happen by calling a server route with call(), such as a like, a follow, a comment
 * or a park application. The first user then signs in again and opens the list. Tests wait until
 * the list shows the notice, tap its row and check the intent started next. notice() reads the
 * resulting msg rows back from the store. The Contacts provider plays the phone's address book for
 * the mail-list screens. It is registered under the com.android.contacts authority before each of
 * those screens opens.
 */
package com.example.yangm.industrychain4.maxb;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.AddressListActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.home.MineHotAc;
import com.example.yangm.industrychain4.maxb.ac.message.CommentAc;
import com.example.yangm.industrychain4.maxb.ac.message.FabulousAc;
import com.example.yangm.industrychain4.maxb.ac.message.FollowAc;
import com.example.yangm.industrychain4.maxb.ac.message.FriendAc;
import com.example.yangm.industrychain4.maxb.ac.message.LogisticsAc;
import com.example.yangm.industrychain4.maxb.ac.message.MailListActivity;
import com.example.yangm.industrychain4.maxb.ac.message.SystemMessagesAc;
import com.example.yangm.industrychain4.maxb.ac.mine.PlayVideoAc;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notice lists of the message tab: likes, new fans, comments, logistics, system notices, friends. */
public class AcMessageTest extends AcCase {

    static JSONObject video(JSONObject u) {
        // A minimal video dynamic with add_time in seconds, for others to like or comment on.
        return row("dynamic", "dynamic_id", "user_id", id(u), "text", "", "video_url", "m.mp4", "add_time", System.currentTimeMillis() / 1000);
    }

    static JSONObject notice(JSONObject to, String kind) {
        // Returns the first msg row for the user with that kind, or null if there is none yet.
        for (JSONObject m : server.store.findAll("msg", "user_id", id(to))) if (kind.equals(m.getString("kind"))) return m;
        return null;
    }

    @Test // a like on my video is listed; opening it marks it read and plays the video
    public void likesListedReadAndPlayed() throws Exception {
        JSONObject me = signIn("13800132001"), fan = signIn("13800132002");
        JSONObject d = video(me);
        call(fan, "dynamic/praise", "dynamic_id", d.getString("dynamic_id"));
        // Signs in as me again, so the screen opened next acts as the video's owner rather than
        // the fan.
        signIn("13800132001");
        FabulousAc a = open(FabulousAc.class, new Intent());
        // Exactly one like is expected, and the holder at position 0 must exist before it is
        // tapped.
        waitUntil(() -> count(a, R.id.rcy_fabulous) == 1 && item(a, R.id.rcy_fabulous, 0) != null);
        assertTrue(shown(a).contains(fan.getString("user_name")));
        tap(item(a, R.id.rcy_fabulous, 0).itemView);
        Intent play = next(a);
        assertEquals(PlayVideoAc.class.getName(), play.getComponent().getClassName());
        assertEquals(d.getString("dynamic_id"), play.getStringExtra("id"));
        // Opening the like marks its notice read in the store, possibly after the screen has
        // started.
        waitUntil(() -> "1".equals(notice(me, "like").getString("is_read")));
    }

    @Test // a new fan is listed and followed back; the row opens the fan's profile
    public void newFanFollowedBack() throws Exception {
        JSONObject me = signIn("13800132003"), fan = signIn("13800132004");
        call(fan, "v2/fans/click-follow", "other_id", id(me));
        signIn("13800132003");
        FollowAc a = open(FollowAc.class, new Intent());
        waitUntil(() -> item(a, R.id.rcy_fabulous, 0) != null);
        // Taps the follow-back button inside the row, not the row itself.
        tap(item(a, R.id.rcy_fabulous, 0).itemView.findViewById(R.id.tv_is_check));
        waitUntil(() -> shown(a).contains("取消关注"));
        // My first follow row must point at the fan.
        assertEquals(id(fan), server.store.findAll("follow", "user_id", id(me)).get(0).getString("follow_id"));
        // Tapping the rest of the row opens the fan's profile instead.
        tap(item(a, R.id.rcy_fabulous, 0).itemView);
        Intent p = next(a);
        assertEquals(PersonalDynamicDetailActivity.class.getName(), p.getComponent().getClassName());
        assertEquals(id(fan), p.getStringExtra("other_id"));
    }

    @Test // a pull to refresh while the follow-back is on its way keeps the list and shows the follow
    public void refreshWhileFollowingBack() throws Exception {
        JSONObject me = signIn("13800132015"), fan = signIn("13800132016");
        call(fan, "v2/fans/click-follow", "other_id", id(me));
        signIn("13800132015");
        FollowAc a = open(FollowAc.class, new Intent());
        waitUntil(() -> item(a, R.id.rcy_fabulous, 0) != null);
        // performClick skips the looper idle that tap() does, so the refresh below begins while
        // the follow request is still in flight.
        item(a, R.id.rcy_fabulous, 0).itemView.findViewById(R.id.tv_is_check).performClick();
        ((SmartRefreshLayout) a.findViewById(R.id.refresh)).autoRefresh();
        // The list kept after the refresh must still show the follow-back.
        waitUntil(() -> shown(a).contains("取消关注"));
    }

    @Test // a comment on my video opens the player with its comments
    public void commentOpensPlayerWithComments() throws Exception {
        JSONObject me = signIn("13800132005"), other = signIn("13800132006");
        JSONObject d = video(me);
        call(other, "dynamic/comment-add", "dynamic_id", d.getString("dynamic_id"), "comment_content", "拍得好");
        signIn("13800132005");
        CommentAc a = open(CommentAc.class, new Intent());
        waitUntil(() -> shown(a).contains("拍得好"));
        tap(item(a, R.id.rcy_fabulous, 0).itemView);
        Intent play = next(a);
        // The comment notice opens the player with type 2, unlike a like, which sends no type
        // here.
        assertEquals(2, play.getIntExtra("type", 0));
        assertEquals(d.getString("dynamic_id"), play.getStringExtra("id"));
    }

    @Test // a shipped order is told in the logistics list; an empty list says so
    public void logisticsOfShippedOrder() {
        JSONObject me = signIn("13800132007");
        LogisticsAc empty = open(LogisticsAc.class, new Intent());
        waitUntil(() -> shown(empty).contains("您还暂无物流消息"));
        // The text combines the order_sn and express_sn: S13 and YT123 give 订单S13已发货，运单号YT123.
        row("order", "order_id", "user_id", id(me), "order_sn", "S13", "express_sn", "YT123", "child", "[]");
        LogisticsAc a = open(LogisticsAc.class, new Intent());
        waitUntil(() -> shown(a).contains("您的订单已发货") && shown(a).contains("订单S13已发货，运单号YT123"));
    }

    @Test // a system notice of a registration leads to my parks
    public void systemNoticeLeadsToItsScreen() throws Exception {
        JSONObject boss = signIn("13800132008"), guest = signIn("13800132009");
        JSONObject b = row("boss_active", "id", "user_id", id(boss), "title", "园区消息", "status", "1", "cover", "static/head.png");
        // The notice text joins the applicant's name and the park title: 访客 + 报名了您的活动 + 园区消息.
        call(guest, "v2/index/apply-boss-active", "boss_id", b.getString("id"), "name", "访客", "phone", "13800132009");
        signIn("13800132008");
        SystemMessagesAc a = open(SystemMessagesAc.class, new Intent());
        waitUntil(() -> shown(a).contains("访客报名了您的活动园区消息"));
        tap(item(a, R.id.rcy_fabulous, 0).itemView);
        assertEquals(MineHotAc.class.getName(), nextName(a));
    }

    @Test // the friend list is hosted
    public void friendListHosted() {
        signIn("13800132010");
        FriendAc a = open(FriendAc.class, new Intent());
        // Passes once a fragment is attached to the fl_friend container.
        waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_friend) != null);
    }

    @Test // the empty lists of 18 and 20 say so
    public void emptyNoticeLists() {
        signIn("13800132011");
        FabulousAc a = open(FabulousAc.class, new Intent());
        // A new user has no likes or comments, so both lists show their empty text.
        waitUntil(() -> shown(a).contains("您暂未收到点赞哦"));
        CommentAc c = open(CommentAc.class, new Intent());
        waitUntil(() -> shown(c).contains("您暂未收到评论哦"));
    }

    /** The phone's address book (outside the app): two contacts, with the pinyin sort keys a phone set to Chinese gives. */
    public static class Contacts extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The projection p becomes the cursor's columns. MatrixCursor.addRow throws if a row's
         * length differs from the column count, so callers must ask for exactly three columns:
         * name, number and sort key.
         */
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            // A non-zero result means READ_CONTACTS is not granted, and then the query is refused
            // as the real provider would refuse it.
            if (getContext().checkCallingOrSelfPermission(android.Manifest.permission.READ_CONTACTS) != 0) throw new SecurityException("READ_CONTACTS");
            android.database.MatrixCursor c = new android.database.MatrixCursor(p);
            // The third value is the sort key. Its first letters, Z and L, decide which letter
            // group a contact falls under.
            c.addRow(new Object[]{"张三", "13900000001", "ZHANG 张 SAN 三"});
            c.addRow(new Object[]{"李四", "13900000002", "LI 李 SI 四"});
            return c;
        }
        /**
         * Nothing else is used: these methods change nothing and return null or 0.
         */
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test // the contacts are listed under their pinyin letters and searched; a contact is invited through the share
    public void contactsSearchedAndInvited() {
        signIn("13800132012");
        // Registers the provider under the contacts authority, so the screen's queries reach it.
        org.robolectric.Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        MailListActivity a = open(MailListActivity.class, new Intent());
        // Two contacts yield three rows. The row at position 2 carries the letter L taken from
        // 李四's sort key.
        waitUntil(() -> count(a, R.id.rct_mail_list) == 3 && item(a, R.id.rct_mail_list, 2) != null);
        assertEquals("L", ((android.widget.TextView) item(a, R.id.rct_mail_list, 2).itemView.findViewById(R.id.tv_letter)).getText().toString());
        setText(a, R.id.et_check_friend, "李");
        // Searching 李 matches only 李四.
        waitUntil(() -> count(a, R.id.rcy_search) == 1);
        // Taps invite again on each pass until a popup exists, because the share text has to
        // arrive first.
        waitUntil(() -> { // the share text comes first
            tap(item(a, R.id.rct_mail_list, 2).itemView.findViewById(R.id.tv_invite));
            return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        tapWord(popupView(R.id.personal_set_about_share_wd), "微信朋友圈");
        Intent i = next(a);
        // Choosing 微信朋友圈 starts the share with flag 1 and a text that mentions 下载应用.
        assertEquals("1", i.getStringExtra("flag"));
        assertTrue(i.getStringExtra("share").contains("下载应用"));
    }

    @Test // the contacts permission denied, the screen stays open with no list
    public void contactsDenied() {
        signIn("13800132014");
        org.robolectric.Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        MailListActivity a = open(MailListActivity.class, new Intent());
        // Hands the screen a denial for request 201, since -1 is PERMISSION_DENIED.
        a.onRequestPermissionsResult(201, new String[]{android.Manifest.permission.READ_CONTACTS}, new int[]{-1});
        // count() gives -1 only when the list has no adapter, so no list was ever set.
        assertEquals(-1, count(a, R.id.rct_mail_list));
    }

    @Test // from the friends screen, a phone contact is invited by SMS
    public void phoneContactInvitedBySms() {
        signIn("13800132013");
        org.robolectric.Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        FriendAc f = open(FriendAc.class, new Intent());
        click(f, R.id.friend_list_phone);
        // follow() builds the screen that the click started, so the test goes on inside
        // MailListActivity.
        MailListActivity m = follow(f);
        waitUntil(() -> item(m, R.id.rct_mail_list, 1) != null);
        // The row at position 1 opens the address card for 张三.
        tap(item(m, R.id.rct_mail_list, 1).itemView);
        AddressListActivity a = follow(m);
        assertTrue(shown(a).contains("张三"));
        click(a, R.id.address_list_sendmessage);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes to 张三's number from the provider.
        assertEquals("smsto:13900000001", sms.getDataString());
        click(a, R.id.address_list_call);
        // Calling asks for CALL_PHONE first. Only after it is granted and request 4 reports 0
        // (granted) is the call started.
        assertEquals(android.Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(4, new String[]{android.Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }
}
