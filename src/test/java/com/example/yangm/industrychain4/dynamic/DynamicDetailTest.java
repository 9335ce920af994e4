/*
 * Tests one dynamic's detail screen against the test server. Each test seeds users, posts and
 * comments through the shared helpers, signs in, opens the detail with open(), then taps its
 * views. It checks both what the screen shows and what rows the server's store now holds. open()
 * waits for the comments header, so every tap happens after the detail request has answered. The
 * rules_ tests cover unreadable video, an answer that arrives after the screen is left, a login
 * the server no longer accepts, signed-out taps, empty input and a post that no longer exists.
 */
package com.example.yangm.industrychain4.dynamic;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.activity_dynamic.DynamicDetailActivity;
import com.example.yangm.industrychain4.activity_dynamic.PlayVideoActivity;
import com.example.yangm.industrychain4.activity_dynamic.ShowDynamicImgviewActivity;
import com.example.yangm.industrychain4.activity_dynamic.ShowLocationActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.CountDownLatch;

import server.Server;

import static com.example.yangm.industrychain4.chat.ChatTest.dialogOnceLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One dynamic's detail and what its buttons do: like, comment, reply, report, delete, chat, profile, pictures, video, map. */
public class DynamicDetailTest extends DynCase {

    /** The detail as a nearby row opens it, loaded. */
    private DynamicDetailActivity open(String id) {
        // The intent mirrors the one a nearby row sends: the id, a distance string and the
        // author's user_id read from the stored post; the first test expects "1.50" to appear as
        // "1.50km".
        Intent i = new Intent().putExtra("dynamic_id", id).putExtra("distance", "1.50").putExtra("other_id", dyn(id).getString("user_id"));
        DynamicDetailActivity a = Robolectric.buildActivity(DynamicDetailActivity.class, i).setup().get();
        // The header carries the comment count, as in "最新评论（1）", so only its prefix is matched;
        // seeing it means the detail and its comments have been drawn.
        waitUntil(() -> texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("最新评论")));
        return a;
    }

    /**
     * EditText is a TextView, so this also reads the comment box, as the comments test does to
     * check it was cleared.
     */
    private static String text(DynamicDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A reply is sent the same way: an earlier tap on a comment row only changes what the send
     * targets.
     */
    private static void say(DynamicDetailActivity a, String words) {
        ((EditText) a.findViewById(R.id.dynamic_detail_comment_edit)).setText(words);
        tap(a.findViewById(R.id.dynamic_detail_comment_send));
    }

    @Test
    public void showsThePostWithItsPlaceDistanceAndComments() {
        JSONObject author = user("15916000601"), other = user("15916000602");
        // Extra fields go in name/value pairs, so address, longitude and latitude are stored with
        // the post.
        String id = post(author, "厂房出租", "address", "高新区", "longitude", "120.1", "latitude", "30.2");
        post(other, "x");
        comment(other, id, "多大面积？");
        // A third user signs in, so the viewer is neither the author nor the commenter.
        signIn("15916000603");
        DynamicDetailActivity a = open(id);
        // Nicknames come from user(): "u" plus the phone from index 7, so 15916000601 gives
        // "u0601"; the count is 1 for the single comment.
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("u0601", "厂房出租", "高新区", "1.50km", "最新评论（1）", "u0602", "多大面积？")));
    }

    @Test
    public void likesAndUnlikes() {
        String id = post(user("15916000701"), "新机器");
        JSONObject me = signIn("15916000702");
        DynamicDetailActivity a = open(id);
        // The id is spelled as the layout names it; the tap sends a like, and the shown count
        // changes only after the server answers.
        tap(a.findViewById(R.id.ynamic_detail_dopraise_linearlayout));
        waitUntil(() -> text(a, R.id.dynamic_detail_praise).equals("1"));
        assertTrue(server.store.findAll("dynamic_like", "user_id", me.getString("user_id")).size() == 1);
        // A second tap takes the like back; the count returns to "0" and no like row is left for
        // this post.
        tap(a.findViewById(R.id.ynamic_detail_dopraise_linearlayout));
        waitUntil(() -> text(a, R.id.dynamic_detail_praise).equals("0"));
        assertTrue(server.store.findAll("dynamic_like", "dynamic_id", id).isEmpty());
    }

    @Test
    public void aPostILikedShowsLiked() {
        String id = post(user("15916000703"), "新样品");
        JSONObject me = signIn("15916000704");
        // The like row is put straight into the store, so the liked state can only come from the
        // detail response, not from a tap in this test.
        server.store.insert("dynamic_like", null, new JSONObject().fluentPut("dynamic_id", id).fluentPut("user_id", me.getString("user_id")).fluentPut("add_time", "0"));
        DynamicDetailActivity a = open(id);
        // The praise icon's background must be built from the liked resource.
        assertEquals(R.mipmap.give_like_icon2, shadowOf(a.findViewById(R.id.dynamic_detail_praise_img).getBackground()).getCreatedFromResId());
    }

    @Test
    public void comments() {
        String id = post(user("15916000801"), "招工");
        signIn("15916000802");
        DynamicDetailActivity a = open(id);
        say(a, "我想应聘");
        // Both the new comment and the count of one must appear, which shows the list was reloaded
        // after the send.
        waitUntil(() -> sees(a, "我想应聘") && sees(a, "最新评论（1）"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The box is emptied after a successful send.
        assertEquals("", text(a, R.id.dynamic_detail_comment_edit));
        assertEquals("我想应聘", server.store.find("dynamic_comment", "dynamic_id", id).getString("comment_content"));
    }

    @Test
    public void repliesToAComment() {
        JSONObject author = user("15916000901");
        String id = post(author, "求购钢材");
        comment(user("15916000902"), id, "有货");
        signIn("15916000903");
        DynamicDetailActivity a = open(id);
        ListView l = a.findViewById(R.id.dynamic_detail_listview);
        // Position 0 is the only comment, written by u0902; clicking it makes the next send a
        // reply to that user, shown in the hint.
        l.performItemClick(l.getChildAt(0), 0, 0);
        assertEquals("回复：u0902", ((EditText) a.findViewById(R.id.dynamic_detail_comment_edit)).getHint().toString());
        say(a, "什么价");
        // A reply is listed as replier, "回复", target, then the text; the replier is the signed-in
        // u0903.
        waitUntil(() -> sees(a, "u0903回复u0902：什么价"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsAPost() {
        String id = post(user("15916001001"), "低价转让");
        signIn("15916001002");
        DynamicDetailActivity a = open(id);
        // The report reasons sit in a popup window; popup() returns the latest window's content,
        // so its views are looked up again for each step.
        tap(a.findViewById(R.id.dynamic_detail_report));
        ((EditText) popup().findViewById(R.id.dynamic_report_reasion_edit)).setText("虚假信息");
        tap(popup().findViewById(R.id.dynamic_report_reasion_sure));
        // The reason alone does not send the report: the positive button of this dialog does, then
        // a toast and a report row with that reason follow.
        assertEquals("举报后我们将对此动态进行再次审核", shadowOf(dialog()).getTitle());
        confirm();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals("虚假信息", server.store.find("report", "dynamic_id", id).getString("reason"));
    }

    @Test
    public void deletesOwnPost() {
        JSONObject me = signIn("15916001101");
        String id = post(me, "旧帖");
        DynamicDetailActivity a = open(id);
        // On one's own post the report button is not shown, while delete is.
        assertFalse(a.findViewById(R.id.dynamic_detail_report).isShown());
        tap(a.findViewById(R.id.dynamic_detail_delete));
        assertEquals("是否删除此条动态", shadowOf(dialog()).getTitle());
        confirm();
        waitUntil(a::isFinishing);
        assertNull(dyn(id));
    }

    @Test
    public void chatsWithAndVisitsTheAuthor() {
        JSONObject author = user("15916001201");
        String id = post(author, "合作");
        signIn("15916001202");
        DynamicDetailActivity a = open(id);
        // The message icon starts the chat with the author's id, the viewer's nickname (u1202) and
        // the author's (u1201).
        tap(a.findViewById(R.id.dynamic_detail_messageImg));
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(author.getString("user_id"), chat.getStringExtra("userId"));
        assertEquals("u1202", chat.getStringExtra(PreferenceManager.kChatUserNick));
        assertEquals("u1201", chat.getStringExtra(PreferenceManager.kChatToUserNick));
        // The avatar opens the author's personal page; next() checks the class and builds that
        // activity from the intent.
        tap(a.findViewById(R.id.dynamic_detail_usertou));
        PersonalDynamicDetailActivity p = next(a, PersonalDynamicDetailActivity.class);
        assertEquals(author.getString("user_id"), p.getIntent().getStringExtra("other_id"));
    }

    @Test
    public void picturesVideoAndPlace() {
        JSONObject author = user("15916001501");
        // Pictures are sent as one comma-separated field; the detail turns each name into a URL
        // under the server base.
        String pics = post(author, "样品", "imgs", "p1.jpg,p2.jpg", "address", "西湖", "longitude", "120.15", "latitude", "30.25");
        signIn("15916001502");
        DynamicDetailActivity a = open(pics);
        android.widget.GridView g = a.findViewById(R.id.dynamic_detail_gridview);
        // Position 1 is the second picture, so the viewer gets "1" as a string and a list that
        // holds p2.jpg's full URL.
        g.performItemClick(null, 1, 1);
        ShowDynamicImgviewActivity show = next(a, ShowDynamicImgviewActivity.class);
        assertEquals("1", show.getIntent().getStringExtra("position"));
        assertTrue(show.getIntent().getStringExtra("imgs").contains(server.store.base + "p2.jpg"));
        tap(a.findViewById(R.id.dynamic_detail_linearlayout));
        // the map screen is AMap's own map (it fetches its tiles from AMap's host): its intent is checked, not built
        android.content.Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("30.25", map.getStringExtra("latitude"));
        // A 4×3 frame is registered for the video's URL, so the retriever hands it back and the
        // thumbnail can be checked by its width of 4.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(server.store.base + "m.mp4", new java.util.Hashtable<String, String>(), -1, frame);
        // A second post, with a video and no pictures, is opened in a new detail.
        DynamicDetailActivity v = open(post(author, "试机", "video_url", "m.mp4"));
        assertTrue(sees(v, "0次播放"));
        waitUntil(() -> v.findViewById(R.id.dynamic_detail_playrel).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(4, ((android.graphics.drawable.BitmapDrawable) v.findViewById(R.id.dynamic_detail_playrel).getBackground()).getBitmap().getWidth());
        // The thumbnail opens the player with the video's full URL.
        tap(v.findViewById(R.id.dynamic_detail_playrel));
        PlayVideoActivity play = next(v, PlayVideoActivity.class);
        assertEquals(server.store.base + "m.mp4", play.getIntent().getStringExtra("videoPath"));
    }

    @Test
    public void rules_aVideoThatCannotBeReadLeavesThePostOpen() {
        JSONObject author = user("15916001801");
        String id = post(author, "坏视频", "video_url", "gone.mp4");
        // Reading this URL throws; the assertion below shows the detail still draws the post's
        // text and its play count.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(server.store.base + "gone.mp4", new java.util.Hashtable<String, String>()), new IllegalArgumentException("setDataSource failed"));
        signIn("15916001802");
        DynamicDetailActivity a = open(id);
        assertTrue(sees(a, "坏视频") && sees(a, "0次播放"));
    }

    @Test
    public void rules_aDetailOrReportAnsweredOnceThePostIsLeftShowsNoDialog() {
        String id = post(user("15916001901"), "离开");
        signIn("15916001902");
        DynamicDetailActivity a = open(id);
        // The latch holds the report answer until the screen has been left; at records when the
        // answer was sent.
        CountDownLatch left = new CountDownLatch(1);
        long[] at = {0};
        // The route blocks until released, then answers success with no data.
        server.route("shielding/report", q -> { left.await(); at[0] = System.currentTimeMillis(); return Server.ok(null); });
        tap(a.findViewById(R.id.dynamic_detail_report));
        ((EditText) popup().findViewById(R.id.dynamic_report_reasion_edit)).setText("虚假信息");
        tap(popup().findViewById(R.id.dynamic_report_reasion_sure));
        // Back is tapped while the report request is still waiting.
        tap(a.findViewById(R.id.dynamic_detail_back));
        left.countDown();
        // One second past the answer gives its callback time to run; any dialog it tried to show
        // would then exist.
        waitUntil(() -> at[0] > 0 && System.currentTimeMillis() > at[0] + 1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The same check is made for the detail request itself, through ChatTest's helper.
        assertFalse(dialogOnceLeft(DynamicDetailActivity.class, new Intent().putExtra("dynamic_id", id), "dynamic/detail"));
    }

    @Test
    public void rules_aStaleSignInOnCommentAsksToSignInAgain() {
        String id = post(user("15916001701"), "通知");
        JSONObject me = signIn("15916001702");
        DynamicDetailActivity a = open(id);
        // The store logs the user in anew while the app keeps the token from signIn, so the
        // comment below is refused as a bad login.
        server.store.login(me);
        say(a, "收到");
        // Confirming this dialog closes the detail and opens the login screen; no comment row is
        // written.
        assertEquals("登录异常", shadowOf(dialog()).getTitle());
        confirm();
        waitUntil(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.store.find("dynamic_comment", "dynamic_id", id));
    }

    @Test
    public void rules_signedOutEmptyInputAndAGonePost() {
        String id = post(user("15916001601"), "公告");
        // Clearing the app's user preferences signs the app out.
        context().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).edit().clear().commit();
        DynamicDetailActivity a = open(id);
        // Signed out, a like tap opens the login screen and closes the detail instead of sending a
        // request.
        tap(a.findViewById(R.id.ynamic_detail_dopraise_linearlayout));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        signIn("15916001602");
        DynamicDetailActivity b = open(id);
        // An empty comment is stopped on the device with a toast.
        say(b, "");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        tap(b.findViewById(R.id.dynamic_detail_report));
        // An empty report reason is stopped with a toast; no report row is written.
        tap(popup().findViewById(R.id.dynamic_report_reasion_sure));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("report", "dynamic_id", id));
        // a post deleted meanwhile: the detail says the request failed and closes on OK
        server.store.table("dynamic").remove(dyn(id));
        // open() is not used here, because it waits for the comments header, which never appears;
        // only dynamic_id is passed.
        DynamicDetailActivity c = Robolectric.buildActivity(DynamicDetailActivity.class, new Intent().putExtra("dynamic_id", id)).setup().get();
        // Confirming the error dialog closes the screen.
        assertEquals("请求数据出现异常", shadowOf(dialog()).getTitle());
        confirm();
        assertTrue(c.isFinishing());
    }
}
