/*
 * Drives the app's group-chat screens under Robolectric against an in-process server whose store
 * is seeded directly. The private helpers create `chat_group` and `group_member` rows, read them
 * back and build the `group_id` intent each screen is opened with. Each test signs a user in,
 * opens a screen, acts on views, dialogs or popups, then checks visible text, toasts, started
 * intents, socket traffic or the store rows the server changed. Error cases replace a route with a
 * non-JSON page or an error reply, or leave a screen before its request fails.
 */
package com.example.yangm.industrychain4.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.CheckGroupAllmemberActivity;
import com.example.yangm.industrychain4.activity_chat.CreateGroupChatActivity;
import com.example.yangm.industrychain4.activity_chat.GroupChatFragment;
import com.example.yangm.industrychain4.activity_chat.GrouopScancodeShowActivity;
import com.example.yangm.industrychain4.activity_chat.ScanGroupActivity;
import com.example.yangm.industrychain4.activity_chat.chat.GroupChatActivity;
import com.example.yangm.industrychain4.activity_chat.chat.GroupChatDetailActivity;
import com.example.yangm.industrychain4.maxb.chatui.ui.GroupsActivity;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.java_websocket.WebSocket;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Server;

import android.provider.MediaStore;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;



import static com.example.yangm.industrychain4.chat.ChatTest.Peer;
import static com.example.yangm.industrychain4.chat.ChatTest.click;
import static com.example.yangm.industrychain4.chat.ChatTest.dialog;
import static com.example.yangm.industrychain4.chat.ChatTest.dialogOnceLeft;
import static com.example.yangm.industrychain4.chat.ChatTest.next;
import static com.example.yangm.industrychain4.chat.ChatTest.open;
import static com.example.yangm.industrychain4.chat.ChatTest.other;
import static com.example.yangm.industrychain4.chat.ChatTest.online;
import static com.example.yangm.industrychain4.chat.ChatTest.pick;
import static com.example.yangm.industrychain4.chat.ChatTest.press;
import static com.example.yangm.industrychain4.chat.ChatTest.settled;
import static com.example.yangm.industrychain4.chat.ChatTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group chats over the socket, joining by QR, a group's details, members and friends added. */
public class GroupTest extends AppCase {
    /** A group the owner made, with the members in it. */
    private static JSONObject group(String name, JSONObject owner, JSONObject... members) {
        // The row returned by insert is the group object every other helper reads `group_id` from.
        // Later tests wait on `g.getString("name")` and `g.getString("head")`, so server updates
        // must land on this same object.
        JSONObject g = server.store.insert("chat_group", "group_id", new JSONObject().fluentPut("name", name).fluentPut("owner_id", owner.getString("user_id"))
                .fluentPut("head_id", "1").fluentPut("add_time", "1700000000"));
        // The owner is joined before the members, so a group made with one member has two
        // `group_member` rows. The tests expect that count 2 as `group_num` and in the `name(2)`
        // titles.
        join(g, owner);
        for (JSONObject m : members) join(g, m);
        return g;
    }

    /**
     * A membership is a plain row with no key column. Nothing here checks for an existing pair, so
     * joining the same user twice adds a second row.
     */
    private static void join(JSONObject g, JSONObject u) {
        server.store.insert("group_member", null, new JSONObject().fluentPut("group_id", g.getString("group_id")).fluentPut("user_id", u.getString("user_id")));
    }

    /**
     * Scans every membership row of the group and compares `user_id` strings. It returns false
     * when the group has no rows or the user is absent.
     */
    private static boolean member(JSONObject g, JSONObject u) {
        for (JSONObject m : server.store.findAll("group_member", "group_id", g.getString("group_id"))) if (u.getString("user_id").equals(m.getString("user_id"))) return true;
        return false;
    }

    /**
     * Only `group_id` is set here. Tests chain further `putExtra` calls onto it, since `putExtra`
     * returns the same intent.
     */
    private static Intent detail(JSONObject g) {
        return new Intent().putExtra("group_id", g.getString("group_id"));
    }

    @Test
    public void myGroupOpensAndItsMessagesGoThroughTheSocket() throws Exception {
        JSONObject me = signIn("15824009101"), you = other("群友丁");
        JSONObject g = group("同乡群", me, you);
        Peer peer = new Peer(you.getString("user_id"));
        GroupsActivity groups = open(GroupsActivity.class, new Intent());
        ListView l = ((PullToRefreshListView) groups.findViewById(R.id.group_chat_freshlistview)).getRefreshableView();
        pick(l, 1);
        Intent i = next(groups);
        assertEquals(g.getString("group_id"), i.getStringExtra("group_id"));
        // The count of "2" is the owner plus the one member added by `group`.
        assertEquals("2", i.getStringExtra("group_num"));
        GroupChatActivity chat = (GroupChatActivity) open(i);
        assertTrue(shows(chat, "同乡群(2)"));
        // The user goes online only after the chat screen is open and before the peer sends, so
        // the message is pushed to a live screen.
        online(me.getString("user_id"));
        peer.send(new JSONObject().fluentPut("group_id", g.getString("group_id")).fluentPut("sender_id", you.getString("user_id")).fluentPut("user_name", "群友丁")
                .fluentPut("type", "1").fluentPut("msg", "大家好").fluentPut("add_time", "1700000001").fluentPut("group_name", "同乡群").toJSONString());
        waitUntil(() -> shows(chat, "大家好"));
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("你好");
        click(chat, R.id.chat_send);
        // The reply typed on the screen must reach the peer over the socket, carrying the same
        // `group_id`.
        waitUntil(() -> !peer.got.isEmpty());
        assertEquals(g.getString("group_id"), peer.got.get(0).getString("group_id"));
        assertEquals("你好", peer.got.get(0).getString("msg"));
        // The groups list opened earlier is still alive and must show the latest message as well.
        waitUntil(() -> shows(groups, "你好"));
        // Two stored messages means the server kept both the peer's and the screen's message for
        // this group.
        assertEquals(2, server.store.findAll("group_msg", "group_id", g.getString("group_id")).size());
        // Reopening with the same intent must load both messages from history rather than from the
        // socket.
        GroupChatActivity again = open(GroupChatActivity.class, i);
        waitUntil(() -> shows(again, "大家好") && shows(again, "你好"));
        peer.close();
    }

    @Test
    public void myGroupsLeftKeepNoChatConnection() {
        JSONObject me = signIn("15824009117");
        // The controller is kept so the screen can be driven through pause, stop and destroy
        // below.
        ActivityController<GroupsActivity> c = Robolectric.buildActivity(GroupsActivity.class, new Intent()).setup();
        online(me.getString("user_id"));
        c.pause().stop().destroy();
        settled(GroupChatFragment.class);
        long left = System.currentTimeMillis();
        // At least one second of wall time passes after teardown, so a delayed reconnect would
        // have time to appear.
        waitUntil(() -> System.currentTimeMillis() > left + 1000);
        // No open chat socket may be attached to the signed-in user's id.
        for (WebSocket w : server.chat.getConnections()) assertTrue(!me.getString("user_id").equals(w.getAttachment()));
    }

    @Test
    public void noGroupYetInvitesThroughWeChat() {
        signIn("15824009102");
        GroupsActivity groups = open(GroupsActivity.class, new Intent());
        // With no group yet, the empty-state view must become visible before the invite button is
        // used.
        waitUntil(() -> groups.findViewById(R.id.group_chat_noline).getVisibility() == View.VISIBLE);
        settled(GroupChatFragment.class);
        click(groups, R.id.tv_invites);
        // The invite button opens a popup window; its content view is searched for the share
        // option.
        View pop = shadowOf(groups.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> true);
        tapWord(pop, "微信朋友圈");
        Intent i = next(groups);
        assertEquals(WXEntryActivity.class.getName(), i.getComponent().getClassName());
        // The share screen gets `flag` "1" and a `share` extra holding a JSON object string.
        assertEquals("1", i.getStringExtra("flag"));
        assertTrue(i.getStringExtra("share").startsWith("{"));
    }

    @Test
    public void aGroupCardIsShownAndScanningItJoins() {
        JSONObject owner = other("群主戊"), me = signIn("15824009103");
        JSONObject g = group("扫码群", owner);
        ScanGroupActivity scan = open(ScanGroupActivity.class, detail(g));
        waitUntil(() -> shows(scan, "扫码群"));
        tapWord(scan.getWindow().getDecorView(), "加入群聊");
        Intent i = next(scan);
        assertEquals(GroupChatActivity.class.getName(), i.getComponent().getClassName());
        // After joining, the count is the owner plus the scanning user, so 2.
        assertEquals("2", i.getStringExtra("group_num"));
        assertTrue(member(g, me));
        GroupChatDetailActivity d = open(GroupChatDetailActivity.class, detail(g));
        waitUntil(() -> shows(d, "扫码群"));
        // From the details screen, the QR entry opens the card screen for the same group.
        tapWord(d.getWindow().getDecorView(), "群二维码");
        GrouopScancodeShowActivity card = (GrouopScancodeShowActivity) open(next(d));
        waitUntil(() -> shows(card, "扫码群"));
        // No group with id 999 was stored, so the join must end in the "group does not exist"
        // toast.
        ScanGroupActivity gone = open(ScanGroupActivity.class, new Intent().putExtra("group_id", "999"));
        tapWord(gone.getWindow().getDecorView(), "加入群聊");
        waitUntil(() -> "群不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGroupReplyThatIsNotJsonShowsTheRequestError() {
        JSONObject g = group("错页群", signIn("15824009111"));
        // Both routes now answer with an HTML body, so a JSON parse of the reply cannot succeed.
        for (String r : new String[]{"auth/group-card", "group-chat/group-info"}) server.route(r, q -> Server.raw("text/html", "<html>502</html>".getBytes()));
        open(GrouopScancodeShowActivity.class, detail(g));
        AlertDialog d = dialog();
        assertEquals("请求数据出现异常", shadowOf(d).getTitle());
        // The first dialog is closed before the second screen opens, so the next title check
        // concerns that screen.
        press(d, DialogInterface.BUTTON_POSITIVE);
        open(ScanGroupActivity.class, detail(g));
        assertEquals("请求数据出现异常", shadowOf(dialog()).getTitle());
    }

    @Test
    public void aGroupCardThatFailsAfterTheCardWasLeftShowsNothing() {
        JSONObject g = group("已离开的群", signIn("15824009114"));
        // `dialogOnceLeft` reports whether a dialog appeared when the named route fails after the
        // screen was left. Here it must be false.
        assertFalse(dialogOnceLeft(GrouopScancodeShowActivity.class, detail(g), "auth/group-card"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void groupScreensLeftBeforeTheirRequestFailsShowNoDialog() {
        JSONObject g = group("先离开的群", signIn("15824009115"));
        // Each row pairs a screen with the route its first request uses. Every screen gets the
        // same intent with `type` "check", whether or not it reads it.
        Object[][] screens = {{ScanGroupActivity.class, "group-chat/group-info"}, {GroupChatDetailActivity.class, "group-chat/group-user"},
                {CheckGroupAllmemberActivity.class, "group-chat/group-member"}, {CreateGroupChatActivity.class, "group-chat/group-friend"}, {GroupsActivity.class, "user/mygroup"}};
        List<String> shown = new ArrayList<>();
        for (Object[] s : screens)
            if (dialogOnceLeft((Class<? extends Activity>) s[0], detail(g).putExtra("type", "check"), (String) s[1])) shown.add(((Class<?>) s[0]).getSimpleName());
        // Comparing against "[]" makes a failure list the names of every screen that did show a
        // dialog.
        assertEquals("[]", shown.toString());
    }

    @Test
    public void membersAndFriendsAnsweredWithAPageThatIsNotJsonShowTheRequestError() {
        JSONObject g = group("错页成员群", signIn("15824009116"));
        // The member list and the friend picker each get an HTML page in place of JSON.
        for (String r : new String[]{"group-chat/group-member", "group-chat/group-friend"}) server.route(r, q -> Server.raw("text/html", "<html>502</html>".getBytes()));
        open(CheckGroupAllmemberActivity.class, detail(g).putExtra("type", "check"));
        AlertDialog d = dialog();
        assertEquals("请求数据出现异常", shadowOf(d).getTitle());
        press(d, DialogInterface.BUTTON_POSITIVE);
        open(CreateGroupChatActivity.class, detail(g));
        assertEquals("请求数据出现异常", shadowOf(dialog()).getTitle());
    }

    @Test
    public void joiningWhileTheGroupIsNotShownJoinsAndSaysSo() {
        JSONObject owner = other("群主子"), me = signIn("15824009112");
        JSONObject g = group("未显示的群", owner);
        // The group info request fails with a 400, so the card never fills in. The join button
        // must still work.
        server.route("group-chat/group-info", q -> Server.reply(400, "系统繁忙"));
        ScanGroupActivity scan = open(ScanGroupActivity.class, detail(g));
        settled(ScanGroupActivity.class);
        tapWord(scan.getWindow().getDecorView(), "加入群聊");
        waitUntil(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(member(g, me));
    }

    @Test
    public void theOwnerRenamesAndSetsANickname() {
        JSONObject me = signIn("15824009104"), you = other("群友己");
        JSONObject g = group("旧群名", me, you);
        GroupChatDetailActivity a = open(GroupChatDetailActivity.class, detail(g));
        waitUntil(() -> shows(a, "旧群名"));
        // The details title is the text followed directly by the member count, here 2.
        assertTrue(shows(a, "群聊信息2"));
        tapWord(a.getWindow().getDecorView(), "群聊名称");
        AlertDialog d = dialog();
        ((EditText) shadowOf(d).getView()).setText("一二三四五六七八九十一二三");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("不能超过12个字符", ShadowToast.getTextOfLatestToast());
        tapWord(a.getWindow().getDecorView(), "群聊名称");
        d = dialog();
        ((EditText) shadowOf(d).getView()).setText("新群名");
        press(d, DialogInterface.BUTTON_POSITIVE);
        // Passes only once the server has rewritten the stored row that `g` refers to.
        waitUntil(() -> "新群名".equals(g.getString("name")));
        tapWord(a.getWindow().getDecorView(), "我在本群的昵称");
        d = dialog();
        ((EditText) shadowOf(d).getView()).setText("群主老大");
        press(d, DialogInterface.BUTTON_POSITIVE);
        // Finds the first membership row of this user. The user belongs to one group here, so that
        // row is the nickname's.
        waitUntil(() -> "群主老大".equals(server.store.find("group_member", "user_id", me.getString("user_id")).getString("remark")));
        GroupChatDetailActivity asMember = open(GroupChatDetailActivity.class, detail(g));
        // A freshly opened details screen must load and show the saved nickname.
        waitUntil(() -> shows(asMember, "群主老大"));
    }

    @Test
    public void aMemberLeavesAndTheChatCloses() {
        JSONObject owner = other("群主庚"), me = signIn("15824009105");
        JSONObject g = group("要退的群", owner, me);
        GroupChatActivity chat = open(GroupChatActivity.class, detail(g).putExtra("group_name", "要退的群").putExtra("group_num", "2"));
        click(chat, R.id.chat_more);
        // The details screen is started for a result, so its result can be handed back to the chat
        // screen below.
        Intent i = shadowOf(chat).getNextStartedActivityForResult().intent;
        GroupChatDetailActivity a = (GroupChatDetailActivity) open(i);
        waitUntil(() -> shows(a, "要退的群"));
        tapWord(a.getWindow().getDecorView(), "群聊名称");
        // The signed-in user is only a member, so renaming is refused with a toast.
        assertEquals("成员不可修改群聊名称!", ShadowToast.getTextOfLatestToast());
        click(a, R.id.group_chat_detail_loginout);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(a::isFinishing);
        // Leaving finishes the details screen with result code 222.
        assertEquals(222, shadowOf(a).getResultCode());
        // Robolectric does not pass results between activities, so the details result is fed to
        // the chat screen by hand; the chat must then finish.
        shadowOf(chat).receiveResult(i, 222, shadowOf(a).getResultIntent());
        assertTrue(chat.isFinishing());
        assertTrue(!member(g, me));
    }

    @Test
    public void membersAreSearchedAndTheOwnerRemovesOne() {
        JSONObject me = signIn("15824009106"), a1 = other("成员辛"), a2 = other("成员壬");
        JSONObject g = group("大群", me, a1, a2);
        CheckGroupAllmemberActivity check = open(CheckGroupAllmemberActivity.class, detail(g).putExtra("type", "check"));
        ListView l = check.findViewById(R.id.check_group_allmember_listview);
        // Three rows are the owner and the two members.
        waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == 3);
        ((EditText) check.findViewById(R.id.check_group_allmember_edit)).setText("成员壬");
        // Typing a name filters the list down to the single matching member.
        waitUntil(() -> l.getAdapter().getCount() == 1);
        CheckGroupAllmemberActivity del = open(CheckGroupAllmemberActivity.class, detail(g).putExtra("type", "delete"));
        ListView d = del.findViewById(R.id.check_group_allmember_listview);
        waitUntil(() -> d.getAdapter() != null && d.getAdapter().getCount() == 3);
        int n = 0;
        while (!"成员辛".equals(((TextView) d.getAdapter().getView(n, null, d).findViewById(R.id.check_group_allmember_item_name)).getText().toString())) n++;
        d.getAdapter().getView(n, null, d).findViewById(R.id.check_group_allmember_item_checkbox).performClick();
        // `getView` with no view to reuse builds a fresh row, so the checked state read here comes
        // from the adapter's data, not from the clicked view.
        assertTrue(((CheckBox) d.getAdapter().getView(n, null, d).findViewById(R.id.check_group_allmember_item_checkbox)).isChecked());
        click(del, R.id.check_group_allmember_delete);
        waitUntil(del::isFinishing);
        // Only the checked member is removed; the other stays.
        assertTrue(!member(g, a1));
        assertTrue(member(g, a2));
    }

    @Test
    public void membersCheckedBeforeASearchAreNotRemovedByIt() {
        JSONObject me = signIn("15824009113"), a1 = other("成员癸"), a2 = other("成员卯");
        JSONObject g = group("搜后删的群", me, a1, a2);
        CheckGroupAllmemberActivity del = open(CheckGroupAllmemberActivity.class, detail(g).putExtra("type", "delete"));
        ListView d = del.findViewById(R.id.check_group_allmember_listview);
        waitUntil(() -> d.getAdapter() != null && d.getAdapter().getCount() == 3);
        int n = 0;
        while (!"成员癸".equals(((TextView) d.getAdapter().getView(n, null, d).findViewById(R.id.check_group_allmember_item_name)).getText().toString())) n++;
        // The first member is checked before any search.
        d.getAdapter().getView(n, null, d).findViewById(R.id.check_group_allmember_item_checkbox).performClick();
        ((EditText) del.findViewById(R.id.check_group_allmember_edit)).setText("成员卯");
        waitUntil(() -> d.getAdapter().getCount() == 1);
        // The search leaves only the second member, shown unchecked. The earlier check is hidden
        // by the filter.
        assertTrue(!((CheckBox) d.getAdapter().getView(0, null, d).findViewById(R.id.check_group_allmember_item_checkbox)).isChecked());
        click(del, R.id.check_group_allmember_delete);
        // A check hidden by the filter does not count, so delete finds no one and asks for a
        // selection.
        assertEquals("请选择删除对象", ShadowToast.getTextOfLatestToast());
        d.getAdapter().getView(0, null, d).findViewById(R.id.check_group_allmember_item_checkbox).performClick();
        ((EditText) del.findViewById(R.id.check_group_allmember_edit)).setText("查无此人");
        // A name matching nobody empties the list and shows the empty-state view, hiding the
        // second member's check too.
        waitUntil(() -> del.findViewById(R.id.check_group_allmember_noline).getVisibility() == View.VISIBLE);
        // The toast log is cleared so the next assertion cannot pass on the earlier identical
        // toast.
        ShadowToast.reset();
        click(del, R.id.check_group_allmember_delete);
        assertEquals("请选择删除对象", ShadowToast.getTextOfLatestToast());
        settled(CheckGroupAllmemberActivity.class);
        // After the screen settles, both members remain in the group.
        assertTrue(member(g, a1) && member(g, a2));
    }

    /**
     * Builds the child row at the given group and child index from the expandable adapter and
     * clicks its checkbox. It first waits for an adapter to be set.
     */
    private static void check(ExpandableListView e, int group, int child) {
        waitUntil(() -> e.getExpandableListAdapter() != null);
        ((CheckBox) e.getExpandableListAdapter().getChildView(group, child, false, null, e).findViewById(R.id.create_group_chat_adapter_item_checkbox)).performClick();
    }

    @Test
    public void friendsAreAddedToAGroupOrPickedForANewOne() {
        JSONObject me = signIn("15824009107"), f = other("好友癸");
        // A single friend row from the signed-in user to the friend is what the friend picker
        // lists.
        server.store.insert("friend", null, new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("friend_id", f.getString("user_id")));
        JSONObject g = group("加人群", me);
        CreateGroupChatActivity add = open(CreateGroupChatActivity.class, detail(g).putExtra("group_head", ""));
        click(add, R.id.create_group_chat_sure);
        // Confirming with nobody checked only shows a toast and does not finish.
        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
        // With one friend, the first child of the first group is that friend.
        check(add.findViewById(R.id.create_group_chat_recyclerview), 0, 0);
        click(add, R.id.create_group_chat_sure);
        waitUntil(add::isFinishing);
        assertTrue(member(g, f));
        // Without a `group_id`, the screen is in pick mode and returns the chosen ids instead of
        // adding them to a group.
        CreateGroupChatActivity pickNew = open(CreateGroupChatActivity.class, new Intent());
        assertTrue(texts(pickNew.getWindow().getDecorView()).contains("选择联系人"));
        check(pickNew.findViewById(R.id.create_group_chat_recyclerview), 0, 0);
        click(pickNew, R.id.create_group_chat_sure);
        assertEquals(Activity.RESULT_OK, shadowOf(pickNew).getResultCode());
        // The picked ids come back in the `newmembers` string array, first entry the friend.
        assertEquals(f.getString("user_id"), shadowOf(pickNew).getResultIntent().getStringArrayExtra("newmembers")[0]);
    }

    @Test
    public void pickedFriendsMakeANamedGroupThatIsListedAndChats() {
        JSONObject me = signIn("15824009110"), f = other("好友子");
        server.store.insert("friend", null, new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("friend_id", f.getString("user_id")));
        // The controller is kept so the list can be paused and resumed at the end.
        ActivityController<GroupsActivity> c = Robolectric.buildActivity(GroupsActivity.class, new Intent()).setup();
        GroupsActivity groups = c.get();
        click(groups, R.id.groups_create);
        Intent pick = next(groups);
        CreateGroupChatActivity friends = (CreateGroupChatActivity) open(pick);
        check(friends.findViewById(R.id.create_group_chat_recyclerview), 0, 0);
        click(friends, R.id.create_group_chat_sure);
        // The picker's result is delivered to the groups screen by hand; it answers with a dialog
        // asking for the group name.
        shadowOf(groups).receiveResult(pick, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        AlertDialog d = dialog();
        ((EditText) shadowOf(d).getView()).setText("新建的群");
        press(d, DialogInterface.BUTTON_POSITIVE);
        Intent i = next(groups);
        // The new group is found by the name typed into the dialog.
        JSONObject g = server.store.find("chat_group", "name", "新建的群");
        assertEquals(g.getString("group_id"), i.getStringExtra("group_id"));
        assertTrue(member(g, me) && member(g, f));
        GroupChatActivity chat = (GroupChatActivity) open(i);
        // The count 2 is the creator plus the picked friend.
        assertTrue(shows(chat, "新建的群(2)"));
        online(me.getString("user_id"));
        // Pausing and resuming the list makes it show the new group.
        c.pause().resume();
        waitUntil(() -> shows(groups, "新建的群"));
    }

    @Test
    public void theOwnerTakesAPhotoForTheAvatar_aMemberMayNot() {
        JSONObject me = signIn("15824009108");
        JSONObject g = group("换头像群", me);
        GroupChatDetailActivity a = open(GroupChatDetailActivity.class, detail(g));
        waitUntil(() -> shows(a, "换头像群"));
        tapWord(a.getWindow().getDecorView(), "群头像");
        PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        // External storage is reported as mounted before the camera option is tapped.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        tap(pop.getContentView().findViewById(R.id.item_popupwindows_camera));
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo output is a content URI under the app's file provider authority.
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://com.example.yangm.industrychain4.fileprovider/"));
        // A cancelled capture must leave the stored group without a `head` value.
        shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(g.getString("head"));
        // Signing in a second user switches who views the screen; that user is then joined as a
        // plain member.
        JSONObject you = signIn("15824009109");
        join(g, you);
        GroupChatDetailActivity asMember = open(GroupChatDetailActivity.class, detail(g));
        waitUntil(() -> shows(asMember, "换头像群"));
        tapWord(asMember.getWindow().getDecorView(), "群头像");
        // A member tapping the avatar entry gets a refusal toast instead of the popup.
        assertEquals("成员不可修改群聊头像!", ShadowToast.getTextOfLatestToast());
    }
}
