/*
 * Robolectric tests that drive the chat, friend-search, profile and friend-request screens against
 * the shared test `server` and check what lands in its store and on its chat socket. Users are
 * created with `other()` or `signIn()`, and rows are seeded straight into `server.store`. The
 * helpers open screens, press views and dialogs, and follow the intents a screen starts. `Peer`
 * acts as the other user on the socket. Routes can be replaced with handlers held on a latch, so a
 * screen can be left before its request fails or its socket connects; the test then checks that no
 * dialog or connection is left behind.
 */
package com.example.yangm.industrychain4.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.SearchFriendActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatPersonalDetailActivity;
import com.example.yangm.industrychain4.activity_chat.AcceptFriendMessageActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.ac.ApplyFriendActivity;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.maxb.ac.message.FriendAc;
import com.example.yangm.industrychain4.maxb.chatui.ui.ConversationListFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import server.Server;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding people, their profile and friendship, and one-to-one chat over the socket. */
public class ChatTest extends AppCase {
    /**
     * Shared by every test in the JVM run; each `other()` call takes the next value, so phone
     * numbers never repeat within a run.
     */
    private static int phones;

    /**
     * Pads 100 plus the counter to four digits after "1582500": the first call gives 15825000100
     * and the second 15825000101. Every such user gets password "abc123", and callers read
     * `user_id`, `user_name` and `member` from the returned row.
     */
    public static JSONObject other(String name) {
        return server.store.addUser("1582500" + String.format("%04d", 100 + phones++), "abc123", name);
    }

    /**
     * `setup()` runs the activity through create, start and resume, so the returned screen is live
     * and visible.
     */
    public static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * The class comes from the intent's component name, so an intent caught with `next()` can be
     * opened as-is; the intent must be explicit. A missing class becomes an AssertionError, so the
     * test fails without a checked exception.
     */
    public static Activity open(Intent i) {
        try {
            return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each poll takes one intent off the shadow's queue, so permission-request intents are
     * consumed and skipped rather than returned. The one-element array lets the lambda hand the
     * match back out.
     */
    public static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(i[0].getAction()));
        return i[0];
    }

    public static void click(Activity a, int id) {
        tap(a.findViewById(id));
        waitUntil(() -> true);
    }

    /**
     * `n` is zero-based, so `n`=0 waits for at least one row; the click uses a freshly built row
     * view, with both position and id set to `n`.
     */
    public static void pick(ListView l, int n) {
        waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > n);
        l.performItemClick(l.getAdapter().getView(n, null, l), n, n);
        waitUntil(() -> true);
    }

    public static AlertDialog dialog() {
        // A dialog from an earlier step that is still showing satisfies this at once, so callers
        // open the dialog they want just before calling.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * `which` is a DialogInterface button constant such as BUTTON_POSITIVE.
     */
    public static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        waitUntil(() -> true);
    }

    public static boolean shows(Activity a, String text) {
        // Looks through the whole decor view of the screen, not one widget.
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /** Waits until the screen's worker threads are done (a screen may load twice, or show what a late answer brought); a worker just started has no frames yet. */
    public static void settled(Class<?> screen) {
        // Ends only when no thread is both bare and named "Thread-..." (a new default thread) and
        // no thread has a `run` frame in a nested class of `screen`. For example,
        // `ChatPersonalDetailActivity$1.run` on any stack keeps the wait going.
        waitUntil(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getValue().length <= 1 && t.getKey().getName().startsWith("Thread-")
                || java.util.Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith(screen.getName() + "$") && f.getMethodName().equals("run"))));
    }

    /** Opens the screen with the route held, leaves it, then lets the route fail: whether a dialog came up after that. */
    public static boolean dialogOnceLeft(Class<? extends Activity> screen, Intent i, String route) {
        // Compared by identity at the end, so a dialog shown before this call never counts.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        CountDownLatch left = new CountDownLatch(1);
        long[] failedAt = {0};
        // The handler blocks until the screen is destroyed, then stamps the time and throws, so
        // the request fails only after the screen is gone.
        server.route(route, q -> { left.await(); failedAt[0] = System.currentTimeMillis(); throw new IllegalStateException("服务出错"); });
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, i).setup();
        // Finishing before the teardown calls means the activity is finishing while it pauses,
        // stops and is destroyed, as when the user leaves.
        c.get().finish();
        c.pause().stop().destroy();
        // Released only after destroy, so the failure cannot reach a live screen.
        left.countDown();
        // Waits a full second past the failure, giving a late dialog time to appear.
        waitUntil(() -> failedAt[0] > 0 && System.currentTimeMillis() > failedAt[0] + 1000);
        return ShadowAlertDialog.getLatestAlertDialog() != before;
    }

    /** Waits until the user has a connection on the chat socket (the screen has said hello). */
    public static void online(String id) {
        waitUntil(() -> {
            // Matches on the connection's attachment; `id` must be non-null because `equals` is
            // called on it.
            for (WebSocket c : server.chat.getConnections()) if (id.equals(c.getAttachment())) return true;
            return false;
        });
    }

    /** The other side on the chat socket: a plain client that names itself and keeps what it gets. */
    public static class Peer extends WebSocketClient {
        /**
         * A copy-on-write list, because `onMessage` runs on the client's socket thread while the
         * test thread reads `got`.
         */
        public final List<JSONObject> got = new CopyOnWriteArrayList<>();
        final String id;

        public Peer(String id) throws Exception {
            super(new URI(IptInterface.getInstance().getSocketUrl()));
            this.id = id;
            // `connectBlocking` waits for the handshake, and `online(id)` then waits until the
            // server has tied this connection to `id`. Frames sent right after construction
            // therefore have a known sender.
            connectBlocking();
            online(id);
        }

        @Override
        public void onOpen(ServerHandshake h) {
            // The first frame carries no message text, only the sender id and the chat flag; this
            // is what lets `online()` in the constructor find the connection.
            send(new JSONObject().fluentPut("msg", "").fluentPut("sender_id", id).fluentPut("is_chat", "1").toJSONString());
        }

        @Override
        public void onMessage(String m) {
            // Each incoming frame is kept as a parsed JSON object, in arrival order.
            got.add(JSON.parseObject(m));
        }

        @Override
        public void onClose(int c, String r, boolean remote) {
        }

        @Override
        public void onError(Exception e) {
        }
    }

    @Test
    public void findSomeoneAndChatOverTheSocket() throws Exception {
        JSONObject me = signIn("15824009001"), you = other("聊天对象甲");
        SearchFriendActivity search = open(SearchFriendActivity.class, new Intent().putExtra("user_id", me.getString("user_id")));
        ((EditText) search.findViewById(R.id.search_friend_edit)).setText("查无此人");
        click(search, R.id.search_friend_find);
        waitUntil(() -> search.findViewById(R.id.search_friend_nouser).getVisibility() == View.VISIBLE);
        ((EditText) search.findViewById(R.id.search_friend_edit)).setText("聊天对象甲");
        click(search, R.id.search_friend_find);
        // The first result row starts the chat screen; its intent must carry the found user's id
        // and nickname.
        pick(search.findViewById(R.id.search_friend_list), 0);
        Intent i = next(search);
        assertEquals(you.getString("user_id"), i.getStringExtra("userId"));
        assertEquals("聊天对象甲", i.getStringExtra(PreferenceManager.kChatToUserNick));
        // The peer is connected and registered before the chat screen opens.
        Peer peer = new Peer(you.getString("user_id"));
        ChatActivity chat = (ChatActivity) open(i);
        assertEquals("聊天对象甲", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        // The screen's own connection must be registered before the peer sends, so the message has
        // a receiver.
        online(me.getString("user_id"));
        peer.send(new JSONObject().fluentPut("sender_id", you.getString("user_id")).fluentPut("receiver_id", me.getString("user_id"))
                .fluentPut("type", "1").fluentPut("msg", "在吗").fluentPut("add_time", "1700000000").toJSONString());
        waitUntil(() -> shows(chat, "在吗"));
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("在的");
        // The reply must reach the peer with `me` as sender, and must also be stored in `chat_msg`
        // under the peer's id.
        click(chat, R.id.chat_send);
        waitUntil(() -> !peer.got.isEmpty());
        assertEquals("在的", peer.got.get(0).getString("msg"));
        assertEquals(me.getString("user_id"), peer.got.get(0).getString("sender_id"));
        waitUntil(() -> server.store.find("chat_msg", "receiver_id", you.getString("user_id")) != null);
        chat.finish();
        // Reopening with the same intent must show the sent reply again, loaded from the store
        // rather than from the socket.
        ChatActivity again = open(ChatActivity.class, i);
        waitUntil(() -> shows(again, "在的"));
        peer.close();
    }

    private ChatPersonalDetailActivity profile(JSONObject me, JSONObject you) {
        // Opens `you`'s profile as seen by `me`; showing `you`'s name is the sign that the profile
        // has loaded.
        ChatPersonalDetailActivity a = open(ChatPersonalDetailActivity.class, new Intent().putExtra("user_id", me.getString("user_id")).putExtra("receiver_id", you.getString("user_id")));
        waitUntil(() -> shows(a, you.getString("user_name")));
        return a;
    }

    @Test
    public void aStrangersProfileOffersToAddThem() {
        JSONObject me = signIn("15824009002"), you = other("陌生人乙");
        ChatPersonalDetailActivity a = profile(me, you);
        assertTrue(shows(a, you.getString("member")));
        // For a non-friend, neither the remark row nor the delete option is shown.
        assertTrue(!shows(a, "备注") && !shows(a, "删除好友"));
        click(a, R.id.chat_personal_detail_addfriend);
        Intent i = next(a);
        // Add-friend hands both ids to ApplyFriendActivity as `receiverId` and `userId`.
        assertEquals(ApplyFriendActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(you.getString("user_id"), i.getStringExtra("receiverId"));
        assertEquals(me.getString("user_id"), i.getStringExtra("userId"));
        click(a, R.id.chat_personal_detail_sendmessage);
        assertEquals(ChatActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void theSiteRowWaitsForTheProfile() {
        JSONObject me = signIn("15824009007");
        // "999" is an id this test created no user for, so the profile has nothing to fill in;
        // `settled` waits out the load threads.
        ChatPersonalDetailActivity a = open(ChatPersonalDetailActivity.class, new Intent().putExtra("user_id", me.getString("user_id")).putExtra("receiver_id", "999"));
        settled(ChatPersonalDetailActivity.class);
        tapWord(a.getWindow().getDecorView(), "移动官网");
        // With no profile loaded, tapping the site row must start nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aProfileLeftKeepsNoChatConnection() {
        JSONObject me = signIn("15824009010"), you = other("陌生人戊");
        Intent i = new Intent().putExtra("user_id", me.getString("user_id")).putExtra("receiver_id", you.getString("user_id"));
        // The first screen loads fully and connects its socket before it is left.
        ActivityController<ChatPersonalDetailActivity> loaded = Robolectric.buildActivity(ChatPersonalDetailActivity.class, i).setup();
        waitUntil(() -> shows(loaded.get(), "陌生人戊"));
        online(me.getString("user_id"));
        tap(loaded.get().findViewById(R.id.chat_personal_detail_back));
        loaded.pause().stop().destroy();
        CountDownLatch busy = new CountDownLatch(1);
        boolean[] held = {false};
        // A request through the app's HTTP helper is parked on this route before the second screen
        // opens, and stays parked until that screen is destroyed.
        server.route("test/busy", q -> { held[0] = true; busy.await(); return Server.ok(null); });
        new Thread(() -> new BaseHttpUtils().sendGet(server.store.base + "index.php?r=test/busy", "")).start();
        waitUntil(() -> held[0]);
        // The second screen is left at once, before its own work can finish.
        ActivityController<ChatPersonalDetailActivity> early = Robolectric.buildActivity(ChatPersonalDetailActivity.class, i).setup();
        tap(early.get().findViewById(R.id.chat_personal_detail_back));
        early.pause().stop().destroy();
        busy.countDown();
        settled(ChatPersonalDetailActivity.class);
        long left = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() > left + 1000);
        // A second after both screens have settled and left, no connection may still be attached
        // to `me`.
        for (WebSocket c : server.chat.getConnections()) assertTrue(!me.getString("user_id").equals(c.getAttachment()));
    }

    @Test
    public void aFriendIsRenamedMovedAndDeleted() {
        JSONObject me = signIn("15824009003"), you = other("好友丙");
        // Inserting the friend row directly makes `you` a friend, so remark, group and delete are
        // offered.
        server.store.insert("friend", null, new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("friend_id", you.getString("user_id")));
        ChatPersonalDetailActivity a = profile(me, you);
        tapWord(a.getWindow().getDecorView(), "备注");
        AlertDialog d = dialog();
        ((EditText) shadowOf(d).getView()).setText("老丙");
        press(d, DialogInterface.BUTTON_POSITIVE);
        // The remark is stored in `friend_note`, keyed by `list_id` equal to the friend's user id.
        waitUntil(() -> "老丙".equals(server.store.find("friend_note", "list_id", you.getString("user_id")).getString("remark")));
        tapWord(a.getWindow().getDecorView(), "分组");
        // Item 2 of the group list must store type "2" and show the label 供应商.
        shadowOf(dialog()).clickOnItem(2);
        waitUntil(() -> "2".equals(server.store.find("friend_note", "list_id", you.getString("user_id")).getString("type")));
        assertTrue(shows(a, "供应商"));
        click(a, R.id.chat_personal_detail_deletefriend);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Deletion shows a success toast and removes the friend row.
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.find("friend", "friend_id", you.getString("user_id")));
    }

    /** Calls a route as that user (through the app's own HTTP helper). */
    public static JSONObject call(JSONObject u, String route, String params) {
        // Logs in afresh for a token on each call; `params` must start with "&". For example,
        // `call(a, "index/add-friend-msg", "&receiver_id=5")` requests `base +
        // "index.php?r=index/add-friend-msg"` with "&user_id=…&token=…&receiver_id=5".
        return JSON.parseObject(new BaseHttpUtils().sendGet(server.store.base + "index.php?r=" + route, "&user_id=" + u.getString("user_id") + "&token=" + server.store.login(u) + params));
    }

    @Test
    public void friendRequestsAreListedLiveAndAccepted() {
        JSONObject me = signIn("15824009004"), a = other("申请人甲"), b = other("申请人乙");
        // The first request exists before the screen opens; the second is sent only after the
        // screen's socket is registered, so it must arrive live.
        assertEquals(200, (int) call(a, "index/add-friend-msg", "&receiver_id=" + me.getString("user_id")).getInteger("code"));
        FriendAc friends = open(FriendAc.class, new Intent());
        waitUntil(() -> friends.findViewById(R.id.friend_list_new) != null);
        click(friends, R.id.friend_list_new);
        AcceptFriendMessageActivity ac = (AcceptFriendMessageActivity) open(next(friends));
        waitUntil(() -> shows(ac, "申请人甲"));
        online(me.getString("user_id"));
        call(b, "index/add-friend-msg", "&receiver_id=" + me.getString("user_id"));
        waitUntil(() -> shows(ac, "申请人乙"));
        ListView l = ac.findViewById(R.id.accept_friend_message_listview);
        int n = 0;
        while (!"申请人甲".equals(((JSONObject) l.getAdapter().getItem(n)).getString("user_name"))) n++;
        // `getChildAt` counts only on-screen rows, so the first visible position is subtracted
        // from the adapter position.
        View row = l.getChildAt(n - l.getFirstVisiblePosition());
        tap(row.findViewById(R.id.accept_message_adapter_item_accept));
        waitUntil(() -> server.store.find("friend", "user_id", a.getString("user_id")) != null);
        // Accepting writes a friend row with the applicant as `user_id` and `me` as `friend_id`.
        assertEquals(me.getString("user_id"), server.store.find("friend", "user_id", a.getString("user_id")).getString("friend_id"));
    }

    @Test
    public void friendRequestsLeftWhileTheSocketConnectsKeepNoConnection() {
        signIn("15824009008");
        // The server holds each handshake on this latch; the test waits for exactly one to start,
        // leaves the screen, then releases it.
        server.chat.handshakeHeld = new CountDownLatch(1);
        ActivityController<AcceptFriendMessageActivity> c = Robolectric.buildActivity(AcceptFriendMessageActivity.class, new Intent()).setup();
        waitUntil(() -> server.chat.handshakes.get() == 1);
        tap(c.get().findViewById(R.id.accept_friend_message_back));
        c.pause().stop().destroy();
        server.chat.handshakeHeld.countDown();
        long left = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() > left + 1000);
        // A second after release, no connection may remain.
        assertTrue(server.chat.getConnections().isEmpty());
    }

    @Test
    public void friendScreensLeftBeforeTheirRequestFailsShowNoDialog() {
        JSONObject me = signIn("15824009009"), you = other("好友丁");
        server.store.insert("friend", null, new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("friend_id", you.getString("user_id")));
        // The request list whose load fails after it was left must not raise a dialog.
        assertTrue(!dialogOnceLeft(AcceptFriendMessageActivity.class, new Intent(), "index/friend-msg"));
        ChatPersonalDetailActivity a = profile(me, you);
        tapWord(a.getWindow().getDecorView(), "备注");
        AlertDialog d = dialog();
        ((EditText) shadowOf(d).getView()).setText("老丁");
        CountDownLatch left = new CountDownLatch(1);
        long[] failedAt = {0};
        // The remark update is held until back has been tapped.
        server.route("chat/update-remark", q -> { left.await(); failedAt[0] = System.currentTimeMillis(); throw new IllegalStateException("服务出错"); });
        press(d, DialogInterface.BUTTON_POSITIVE);
        tap(a.findViewById(R.id.chat_personal_detail_back));
        left.countDown();
        waitUntil(() -> failedAt[0] > 0 && System.currentTimeMillis() > failedAt[0] + 1000);
        // The remark dialog is still the latest one, so no error dialog followed the late failure.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == d);
    }

    @Test
    public void conversationsAndFriendsOpenTheChat() {
        JSONObject me = signIn("15824009005"), f = other("老朋友戊");
        // This friend row runs from `f` to `me`, the reverse of the other tests.
        server.store.insert("friend", null, new JSONObject().fluentPut("user_id", f.getString("user_id")).fluentPut("friend_id", me.getString("user_id")));
        // A message from `f` gives `me` a conversation showing "hello".
        call(f, "index/add-msg", "&receiver_id=" + me.getString("user_id") + "&msg=hello&type=1");
        MainActivity main = open(MainActivity.class, new Intent().putExtra("messageFragment", "messageFragment"));
        waitUntil(() -> shows(main, "hello"));
        ConversationListFragment list = null;
        // The conversation list sits as a child fragment of a top-level fragment, so both levels
        // are searched.
        for (Fragment t : main.getSupportFragmentManager().getFragments())
            for (Fragment c : t.getChildFragmentManager().getFragments()) if (c instanceof ConversationListFragment) list = (ConversationListFragment) c;
        pick(list.getView().findViewById(R.id.conversation_list_listview), 0);
        Intent i;
        // Skips started intents without a component until an explicit one turns up.
        do i = shadowOf(main).getNextStartedActivity(); while (i.getComponent() == null);
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(f.getString("user_id"), i.getStringExtra("userId"));
        FriendAc friends = open(FriendAc.class, new Intent());
        waitUntil(() -> shows(friends, "我的好友"));
        ExpandableListView e = friends.findViewById(R.id.friend_list_listview);
        e.expandGroup(0);
        // `performItemClick` takes a flat list position, so group 0 is expanded and its first
        // child's packed position is converted.
        int p = e.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        e.performItemClick(e.getExpandableListAdapter().getChildView(0, 0, false, null, e), p, 0);
        i = next(friends);
        assertEquals(f.getString("user_id"), i.getStringExtra("userId"));
        assertEquals("老朋友戊", i.getStringExtra(PreferenceManager.kChatToUserNick));
    }

    @Test
    public void aSharedProductOpensAndLinesBreak() {
        JSONObject me = signIn("15824009006"), f = other("卖家己");
        // Three rows from the seller in insert order: type "1" text with "%A" (expected on screen
        // as a line break), type "7" product JSON, and type "4" voice clip URL.
        for (String[] m : new String[][]{{"1", "第一行%A第二行"}, {"7", "{\"source_img\":\"" + server.store.base + "static/head.png\",\"goods_name\":\"好茶\",\"goods_price\":\"9.90\",\"goods_id\":\"77\"}"}, {"4", server.store.base + "static/gone.amr"}})
            server.store.insert("chat_msg", "id", new JSONObject().fluentPut("sender_id", f.getString("user_id")).fluentPut("receiver_id", me.getString("user_id"))
                    .fluentPut("type", m[0]).fluentPut("msg", m[1]).fluentPut("add_time", "1700000000").fluentPut("is_read", "0"));
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", f.getString("user_id")));
        waitUntil(() -> shows(chat, "好茶"));
        assertTrue(shows(chat, "第一行\n第二行"));
        assertTrue(shows(chat, "￥9.90"));
        ListView l = chat.findViewById(R.id.chat_listview);
        // The media player is made to throw for the clip, so tapping the voice row takes the
        // failure path before the goods row is tried.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.store.base + "static/gone.amr"), new IOException("no such clip"));
        l.getAdapter().getView(2, null, l).findViewById(R.id.iv_voiceL).performClick();
        l.getAdapter().getView(1, null, l).findViewById(R.id.l_position_goodsline).performClick();
        // The goods row opens the product using `goods_id` from the stored JSON.
        assertEquals("77", next(chat).getStringExtra("goods_id"));
    }
}
