/*
 * Exercises the launcher's Messages tab and the group and friend-request screens under
 * Robolectric, with the test server's store as backend. Tests sign in fresh users and seed rows
 * either straight into the store or through call(), which sends a GET via the app's own
 * BaseHttpUtils. Its credentials come from as(), so actions can be done as a user other than the
 * viewer. The launcher is opened on the Messages tab by an Intent extra. Each tap is followed by
 * next() or getNextStartedActivity, and the started screen is built with open() so its lists can
 * be read through row(). Results are checked on screen and in the store rows the app wrote.
 */
package com.example.yangm.industrychain4.maxb;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.SearchFriendActivity;
import com.example.yangm.industrychain4.activity_chat.chat.GroupChatDetailActivity;
import com.example.yangm.industrychain4.activity_main.ScanLoginActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalQuickmarkActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.ac.ApplyFriendActivity;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.maxb.ac.home.MineHotAc;
import com.example.yangm.industrychain4.maxb.ac.message.FriendAc;
import com.example.yangm.industrychain4.maxb.ac.mine.PlayVideoAc;
import com.example.yangm.industrychain4.maxb.chatui.maxb.CheckHeadAc;
import com.example.yangm.industrychain4.maxb.chatui.maxb.EditAc;
import com.example.yangm.industrychain4.maxb.chatui.ui.ConversationListFragment;
import com.example.yangm.industrychain4.maxb.chatui.ui.GroupsActivity;
import com.example.yangm.industrychain4.maxb.fm.MessageFm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Messages tab, its notice lists, its add menu, and the group and friend-request screens. */
public class SupportMessagesTest extends AppCase {
    /**
     * A separate counter from the Me tab test, and with the prefix "1380000" it gives numbers that
     * never collide with that test's numbers.
     */
    private static int phones;
    private MainActivity main;

    private JSONObject user() {
        // The first call signs in 13800000100, the next 13800000101.
        return signIn("1380000" + String.format("%04d", 100 + phones++));
    }

    /** Calls a route as another signed-in user would (through the app's own HTTP helper). */
    private static JSONObject call(String route, String params) {
        // Builds the URL as the store's base plus "index.php?r=" and the route, for example
        // "dynamic/praise", and parses the JSON answer.
        return JSON.parseObject(new BaseHttpUtils().sendGet(server.store.base + "index.php?r=" + route, params));
    }

    private static String as(JSONObject u) {
        // For user_id 7 and token t this gives "&user_id=7&token=t", ready to append to other
        // parameters.
        return "&user_id=" + u.getString("user_id") + "&token=" + u.getString("token");
    }

    /** The Messages tab of the launcher, as the signed-in user sees it. */
    private View tab() {
        // The "messageFragment" extra makes the launcher open on its Messages tab, so no bottom
        // bar tab is selected here.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("messageFragment", "messageFragment")).setup().get();
        waitUntil(() -> true);
        // Returns the first MessageFm's view; if none is attached the test fails with an
        // AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MessageFm) return f.getView();
        throw new AssertionError("no messages tab");
    }

    /** The next screen started (the permission request the tab makes first is skipped). */
    private Intent next() {
        Intent i;
        do i = shadowOf(main).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    /** A tap; ButterKnife takes no second tap until the main looper has run. */
    static void click(View v) {
        tap(v);
        waitUntil(() -> true);
    }

    /**
     * setup() runs the activity through create, start and resume, so its views and first loads are
     * underway when it returns.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Activity open(Intent i) {
        try {
            // Resolves the class from the Intent's component; asSubclass throws if it is not an
            // Activity, and an unknown name becomes a test failure.
            return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(Activity a, int id, int n) {
        RecyclerView r = a.findViewById(id);
        // n is zero-based, so the adapter must hold more than n items and more than n rows must be
        // attached before child n is taken.
        waitUntil(() -> r.getAdapter() != null && r.getAdapter().getItemCount() > n);
        waitUntil(() -> r.getChildCount() > n);
        // Child n is the n-th row on screen, which matches item n as long as the list has not been
        // scrolled.
        return r.getChildAt(n);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsConversationsAndTheUnreadCountsTheServerSends() {
        String me = user().getString("user_id");
        // Five unread notices: two likes, one follower, one system and one transport.
        for (String kind : new String[]{"like", "like", "fans", "system", "transport"})
            server.store.insert("msg", "msg_id", new JSONObject().fluentPut("user_id", me).fluentPut("kind", kind).fluentPut("is_read", "0"));
        // The only comment notice is already read, so the comment count stays hidden.
        server.store.insert("msg", "msg_id", new JSONObject().fluentPut("user_id", me).fluentPut("kind", "comment").fluentPut("is_read", "1"));
        try {
            View v = tab();
            waitUntil(() -> "2".equals(text(v, R.id.tv_dianzzan_num)));
            assertEquals("1", text(v, R.id.tv_guanzhu_num));
            assertEquals(View.GONE, v.findViewById(R.id.tv_pinlun_num).getVisibility());
            assertEquals("1", text(v, R.id.tv_xitong));
            assertEquals(View.VISIBLE, v.findViewById(R.id.tv_wuliu_right).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.tv_friend_red).getVisibility());
            // 5 is the sum of the unread rows, 2 + 1 + 1 + 1, with the read comment left out.
            assertEquals(5, MainActivity.messageCount);
            boolean list = false;
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                for (Fragment c : f.getChildFragmentManager().getFragments()) list |= c instanceof ConversationListFragment;
            assertTrue(list);
        } finally {
            // messageCount is static, so it is reset even on failure, keeping the count out of
            // later tests.
            MainActivity.messageCount = 0;
        }
    }

    @Test
    public void aLikeIsListedAndOpensTheVideo_aSystemNoticeOpensItsScreen_noneSaysSo() {
        // a is created second and is the user whose notices the tab is expected to show, while b
        // likes a's video.
        JSONObject b = user(), a = user();
        JSONObject d = server.store.insert("dynamic", "dynamic_id", new JSONObject().fluentPut("user_id", a.getString("user_id")).fluentPut("video_url", "va.mp4").fluentPut("add_time", "1"));
        // The like goes through the praise route as b, so the server writes a's like notice
        // itself.
        assertEquals(200, (int) call("dynamic/praise", as(b) + "&dynamic_id=" + d.getString("dynamic_id")).getInteger("code"));
        View v = tab();
        click(v.findViewById(R.id.rl_dianzan));
        Activity likes = open(next());
        View r = row(likes, R.id.rcy_fabulous, 0);
        assertEquals(b.getString("user_name"), text(r, R.id.tv_name));
        click(r);
        Intent i = shadowOf(likes).getNextStartedActivity();
        assertEquals(PlayVideoAc.class.getName(), i.getComponent().getClassName());
        assertEquals(d.getString("dynamic_id"), i.getStringExtra("id"));
        // Opening the liked video is expected to mark a's notice as read; get(0) assumes it is a's
        // first msg row.
        waitUntil(() -> "1".equals(server.store.findAll("msg", "user_id", a.getString("user_id")).get(0).getString("is_read")));
        // A system notice with object_id "5" is expected to open MineHotAc when tapped.
        server.store.insert("msg", "msg_id", new JSONObject().fluentPut("user_id", a.getString("user_id")).fluentPut("kind", "system").fluentPut("object_id", "5")
                .fluentPut("object_id_desc", "活动").fluentPut("content", "您的活动已通过").fluentPut("is_read", "0").fluentPut("add_time", "1"));
        click(v.findViewById(R.id.rl_xitong));
        Activity sys = open(next());
        View s = row(sys, R.id.rcy_fabulous, 0);
        assertEquals("您的活动已通过", text(s, R.id.tv_content));
        click(s);
        assertEquals(MineHotAc.class.getName(), shadowOf(sys).getNextStartedActivity().getComponent().getClassName());
        click(v.findViewById(R.id.rl_pinlun));
        Activity none = open(next());
        // There are no comment notices, so the comment list shows its ll_nodata view.
        waitUntil(() -> none.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followBackFromTheFollowersList_andUnfollowAfterConfirming() {
        JSONObject b = user(), a = user();
        // b follows a through the follow route, which gives a one follower.
        call("v2/fans/click-follow", "&user_id=" + b.getString("user_id") + "&other_id=" + a.getString("user_id"));
        click(tab().findViewById(R.id.rl_guanzhu));
        Activity fans = open(next());
        View r = row(fans, R.id.rcy_fabulous, 0);
        assertEquals("关注", text(r, R.id.tv_is_check));
        click(r.findViewById(R.id.tv_is_check));
        // Rows are looked up again on each check, since the adapter may rebind them after the
        // server answers.
        waitUntil(() -> "取消关注".equals(text(row(fans, R.id.rcy_fabulous, 0), R.id.tv_is_check)));
        // Following back stores a row with a as user_id and b as follow_id.
        assertEquals(b.getString("user_id"), server.store.find("follow", "user_id", a.getString("user_id")).getString("follow_id"));
        click(row(fans, R.id.rcy_fabulous, 0).findViewById(R.id.tv_is_check));
        // The second tap only asks for confirmation in a popup, and the unfollow waits for its
        // tv_commit.
        PopupWindow p = shadowOf(fans.getApplication()).getLatestPopupWindow();
        assertEquals("确定不再关注？", text(p.getContentView(), R.id.tv_hint));
        click(p.getContentView().findViewById(R.id.tv_commit));
        waitUntil(() -> "关注".equals(text(row(fans, R.id.rcy_fabulous, 0), R.id.tv_is_check)));
        // Once confirmed, a's follow row is gone from the store.
        assertEquals(null, server.store.find("follow", "user_id", a.getString("user_id")));
    }

    @Test
    public void addMenuOpensFriendSearchGroupsScanAndMyCard_friendsOpenFromTheTab() {
        JSONObject a = user();
        View v = tab();
        click(v.findViewById(R.id.iv_add));
        // iv_add shows the choose_message_line2 menu, and tapping one of its entries hides it
        // again.
        assertEquals(View.VISIBLE, v.findViewById(R.id.choose_message_line2).getVisibility());
        click(v.findViewById(R.id.choose_message_add));
        assertEquals(View.GONE, v.findViewById(R.id.choose_message_line2).getVisibility());
        Intent i = next();
        assertEquals(SearchFriendActivity.class.getName(), i.getComponent().getClassName());
        // Friend search receives the signed-in user's id.
        assertEquals(a.getString("user_id"), i.getStringExtra("user_id"));
        click(v.findViewById(R.id.choose_message_create));
        assertEquals(GroupsActivity.class.getName(), next().getComponent().getClassName());
        click(v.findViewById(R.id.ll_friend));
        assertEquals(FriendAc.class.getName(), next().getComponent().getClassName());
        click(v.findViewById(R.id.choose_message_scan));
        assertEquals(ScanLoginActivity.class.getName(), next().getComponent().getClassName());
        click(v.findViewById(R.id.ll_codess));
        i = next();
        assertEquals(PersonalQuickmarkActivity.class.getName(), i.getComponent().getClassName());
        // The card screen receives the user's member number and name.
        assertEquals(a.getString("member"), i.getStringExtra("member"));
        assertEquals(a.getString("user_name"), i.getStringExtra("user_name"));
    }

    private JSONObject group(JSONObject owner) {
        // The name uses the current counter value and uid is empty, so the owner is the only
        // member at creation; the group data comes from the "data" field.
        return call("v2/chat/create-group-chat", "&name=g" + phones + "&uid=&owner_id=" + owner.getString("user_id") + as(owner)).getJSONObject("data");
    }

    /** The group's details as the signed-in user sees them; a tap on the view opens the next screen. */
    private static Activity fromDetail(String gid, int id) {
        GroupChatDetailActivity d = open(GroupChatDetailActivity.class, new Intent().putExtra("group_id", gid));
        // The detail entries only get their listeners once the group's details load, so the tap
        // waits for them.
        waitUntil(() -> d.findViewById(id).hasOnClickListeners());
        click(d.findViewById(id));
        // Builds whichever screen the detail screen started, so callers cast it to the type they
        // expect.
        return open(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void pickAnotherGroupHead_theCurrentOneIsMarked() {
        JSONObject a = user();
        String gid = group(a).getString("group_id");
        CheckHeadAc ac = (CheckHeadAc) fromDetail(gid, R.id.group_chat_detail_headimage_bg);
        // Row 0 is marked as the current head of a new group, and row 2 is not.
        assertEquals(View.VISIBLE, row(ac, R.id.rcy_head, 0).findViewById(R.id.riv_check).getVisibility());
        assertEquals(View.GONE, row(ac, R.id.rcy_head, 2).findViewById(R.id.riv_check).getVisibility());
        click(row(ac, R.id.rcy_head, 2));
        click(ac.findViewById(R.id.tv_menu));
        waitUntil(ac::isFinishing);
        // Picking row 2, zero-based, stores head_id "3", so rows map to ids counted from 1.
        assertEquals("3", server.store.find("chat_group", "group_id", gid).getString("head_id"));
    }

    @Test
    public void theOwnerRenamesTheGroup_emptyIsRefused_othersOnlyRead() {
        JSONObject a = user();
        String gid = group(a).getString("group_id");
        EditAc ac = (EditAc) fromDetail(gid, R.id.group_chat_detail_groupname);
        ((EditText) ac.findViewById(R.id.et_group_name)).setText("");
        click(ac.findViewById(R.id.tv_menu));
        // An empty name is refused with a toast, and the screen stays open.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) ac.findViewById(R.id.et_group_name)).setText("新群名");
        click(ac.findViewById(R.id.tv_menu));
        waitUntil(ac::isFinishing);
        assertEquals("新群名", server.store.find("chat_group", "group_id", gid).getString("name"));
        EditAc desc = (EditAc) fromDetail(gid, R.id.group_chat_detail_desc);
        ((EditText) desc.findViewById(R.id.et_desc)).setText("简介");
        click(desc.findViewById(R.id.tv_menu));
        waitUntil(desc::isFinishing);
        // A newly signed-in user joins the group, and the description screen opened next is
        // expected to be read-only.
        call("group-chat/add-member1", as(user()) + "&group_id=" + gid);
        EditAc ro = (EditAc) fromDetail(gid, R.id.group_chat_detail_desc);
        assertEquals("简介", text(ro.getWindow().getDecorView(), R.id.tv_desc));
        // The non-owner sees the saved description as text, with the edit box hidden.
        assertEquals(View.GONE, ro.findViewById(R.id.et_desc).getVisibility());
    }

    @Test
    public void aGroupICreatedIsListedUnderMyGroups() {
        JSONObject a = user();
        String name = group(a).getString("name");
        View v = tab();
        click(v.findViewById(R.id.iv_add));
        click(v.findViewById(R.id.choose_message_create));
        Activity g = open(next());
        // The groups screen fills asynchronously, so the test waits for the new name to appear.
        waitUntil(() -> texts(g.getWindow().getDecorView()).contains(name));
    }

    @Test
    public void sendAFriendRequestWithAMessage() {
        JSONObject b = user(), a = user();
        // The sender's id and token come as extras, not from the signed-in session.
        ApplyFriendActivity ac = open(ApplyFriendActivity.class, new Intent().putExtra("receiverId", b.getString("user_id"))
                .putExtra("token", a.getString("token")).putExtra("userId", a.getString("user_id")));
        ((EditText) ac.findViewById(R.id.et_msg)).setText("你好");
        click(ac.findViewById(R.id.tv_send));
        waitUntil(ac::isFinishing);
        // The request's message is stored under friend_msg in the row keyed by the receiver's id.
        assertEquals("你好", server.store.find("friend_msg", "receiver_id", b.getString("user_id")).getString("friend_msg"));
    }
}
