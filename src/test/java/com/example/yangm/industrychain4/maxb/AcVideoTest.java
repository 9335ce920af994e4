/*
 * Robolectric tests of the profile screen, the two video players and the red-packet screens, run
 * against the test server in server. Data is written straight into server.store through row and
 * post, so each test sets page sizes and owners itself. server.route swaps an endpoint for one
 * that blocks or throws, and stopping and restarting the server stands for a lost network. Tests
 * seed data as one user, sign in another to act, and check adapter counts, shown text, toasts and
 * store rows.
 */
package com.example.yangm.industrychain4.maxb;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_dynamic.SendDynamicActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.PlayVideoAc;
import com.example.yangm.industrychain4.maxb.ac.mine.VideoFollowListAc;
import com.example.yangm.industrychain4.maxb.ac.videopaper.AddVideoRedPaperAc;
import com.example.yangm.industrychain4.maxb.ac.videopaper.VideoPaperAc;
import com.example.yangm.industrychain4.maxb.ac.videopaper.VideoPaperReceiveAc;
import com.example.yangm.industrychain4.maxb.ac.videopaper.VideoRedPaperPayAc;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Server;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's profile with posts and videos, the players, and video red packets. */
public class AcVideoTest extends AcCase {

    /**
     * Seeds one post at the current time in seconds; an empty video puts it in the profile's text
     * list and a file name in its video list, so 11 posts and 13 videos show as 10 and 12 on the
     * first pages. play_num starts at 0 so tests can wait for the player to raise it to "1".
     */
    static JSONObject post(JSONObject u, String text, String video) {
        return row("dynamic", "dynamic_id", "user_id", id(u), "text", text, "video_url", video, "imgs", "", "add_time", System.currentTimeMillis() / 1000, "play_num", 0);
    }

    static PersonalDynamicDetailActivity profile(JSONObject u) {
        return open(PersonalDynamicDetailActivity.class, new Intent().putExtra("other_id", id(u)).putExtra("name", u.getString("user_name")));
    }

    @Test // on my own profile: every page of posts stays on load-more, a like, a delete
    public void myProfilePostsPageLikeAndDelete() {
        JSONObject me = signIn("13800131001");
        // Eleven posts are one more than the first page of 10, so load-more brings exactly the
        // eleventh.
        for (int i = 0; i < 11; i++) post(me, "帖" + i, "");
        PersonalDynamicDetailActivity a = profile(me);
        waitUntil(() -> count(a, R.id.rcy_img_txt) == 10 && shown(a).contains(me.getString("user_name")));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) a.findViewById(R.id.refresh_img_txt)).autoLoadMore();
        waitUntil(() -> count(a, R.id.rcy_img_txt) == 11);
        // This tab brings the post list forward so its first holder is bound for tapping.
        click(a, R.id.ll_dongtai);
        waitUntil(() -> item(a, R.id.rcy_img_txt, 0) != null);
        // The eleventh post stored is taken to be the newest, the one at the top of the list that
        // the like and delete act on.
        String first = server.store.findAll("dynamic", "user_id", id(me)).get(10).getString("dynamic_id");
        tap(item(a, R.id.rcy_img_txt, 0).itemView.findViewById(R.id.iv_zan));
        waitUntil(() -> !server.store.findAll("dynamic_like", "dynamic_id", first).isEmpty());
        // On one's own profile this button deletes the post: the toast follows and the list drops
        // from 11 to 10.
        tap(item(a, R.id.rcy_img_txt, 0).itemView.findViewById(R.id.iv_pinlun));
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && count(a, R.id.rcy_img_txt) == 10);
        assertTrue(server.store.findAll("dynamic", "dynamic_id", first).isEmpty());
    }

    @Test // after paging posts, then videos, coming back to the profile shows each once
    public void profileShowsEachPostAndVideoOnceOnReturn() {
        JSONObject me = signIn("13800131014");
        for (int i = 0; i < 11; i++) post(me, "帖" + i, "");
        for (int i = 0; i < 13; i++) post(me, "视频" + i, "v" + i + ".mp4");
        // Built with a controller so that pause and resume can play leaving the profile and coming
        // back.
        org.robolectric.android.controller.ActivityController<PersonalDynamicDetailActivity> c = org.robolectric.Robolectric.buildActivity(PersonalDynamicDetailActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PersonalDynamicDetailActivity.class).putExtra("other_id", id(me))).setup();
        PersonalDynamicDetailActivity a = c.get();
        waitUntil(() -> count(a, R.id.rcy_img_txt) == 10 && count(a, R.id.rcy_video) == 12);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) a.findViewById(R.id.refresh_img_txt)).autoLoadMore();
        waitUntil(() -> count(a, R.id.rcy_img_txt) == 11);
        c.pause().resume();
        // The wait is for the count to leave 11, and then it must be exactly 10: coming back
        // reloads the first page in place, while appending it to what was shown would give 21.
        waitUntil(() -> count(a, R.id.rcy_img_txt) != 11);
        assertEquals(10, count(a, R.id.rcy_img_txt));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) a.findViewById(R.id.refresh_video)).autoLoadMore();
        waitUntil(() -> count(a, R.id.rcy_video) == 13);
        c.pause().resume();
        // The videos keep the same rule: 13 after load-more, then 12 after the return, not 25.
        waitUntil(() -> count(a, R.id.rcy_video) != 13);
        assertEquals(12, count(a, R.id.rcy_video));
    }

    @Test // follow and unfollow another user from the profile, report a post
    public void otherProfileFollowUnfollowReport() {
        JSONObject other = signIn("13800131002");
        post(other, "别人的帖", "");
        JSONObject me = signIn("13800131003");
        PersonalDynamicDetailActivity a = profile(other);
        waitUntil(() -> shown(a).contains("关注") && count(a, R.id.rcy_img_txt) == 1);
        // On another user's profile tv_send_massage follows them, and the fan count becomes 1.
        click(a, R.id.tv_send_massage);
        waitUntil(() -> shown(a).contains("取消关注"));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_fans_number)).getText().toString());
        click(a, R.id.ll_dongtai);
        waitUntil(() -> item(a, R.id.rcy_img_txt, 0) != null);
        // The same button now unfollows, but only after the confirm popup, after which me has no
        // follow rows.
        click(a, R.id.tv_send_massage);
        popup("确认");
        waitUntil(() -> shown(a).contains("关注") && server.store.findAll("follow", "user_id", id(me)).isEmpty());
        tap(item(a, R.id.rcy_img_txt, 0).itemView.findViewById(R.id.ll_jubao));
        waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test // a follow tapped while the profile's videos are still on their way counts one fan and the posts still come
    public void followWhileTheProfileLoads() {
        JSONObject other = signIn("13800131015");
        post(other, "别人的帖", "");
        signIn("13800131016");
        // tapped holds the profile's video request open on the server until the follow tap is
        // done, and asked records that the request came in, so the tap lands while the videos are
        // still loading.
        java.util.concurrent.CountDownLatch tapped = new java.util.concurrent.CountDownLatch(1);
        boolean[] asked = {false};
        server.route("v2/personal/mv", q -> { asked[0] = true; tapped.await(); return Server.ok(new JSONObject().fluentPut("data", new java.util.ArrayList<>()).fluentPut("pagecount", "1")); });
        PersonalDynamicDetailActivity a = profile(other);
        waitUntil(() -> asked[0]);
        click(a, R.id.tv_send_massage);
        tapped.countDown();
        // The follow must still count one fan, not two, and the one post must still be listed,
        // though the video answer comes after the tap.
        waitUntil(() -> shown(a).contains("取消关注") && count(a, R.id.rcy_img_txt) == 1);
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_fans_number)).getText().toString());
    }

    @Test // a video opens the swipe list; its owner deletes it
    public void videoListFromProfileDeletes() {
        JSONObject me = signIn("13800131004");
        JSONObject d = post(me, "我的视频", "v1.mp4");
        PersonalDynamicDetailActivity a = profile(me);
        waitUntil(() -> count(a, R.id.rcy_video) == 1 && item(a, R.id.rcy_video, 0) != null);
        // Tapping a video cell opens VideoFollowListAc with that video.
        tap(item(a, R.id.rcy_video, 0).itemView);
        VideoFollowListAc v = follow(a);
        waitUntil(() -> count(v, R.id.rvVideo) == 1 && item(v, R.id.rvVideo, 0) != null);
        // For the owner the share popup holds the delete, which goes through only after
        // confirming.
        tap(item(v, R.id.rvVideo, 0).itemView.findViewById(R.id.ll_shard));
        tap(popupView(R.id.ll_delete));
        popup("确认");
        waitUntil(() -> server.store.find("dynamic", "dynamic_id", d.getString("dynamic_id")) == null);
    }

    @Test // another user's videos show on their profile and open the swipe list
    public void otherUsersVideosOpenTheSwipeList() {
        JSONObject other = signIn("13800131012");
        post(other, "他的视频", "v6.mp4");
        signIn("13800131013");
        PersonalDynamicDetailActivity a = profile(other);
        waitUntil(() -> count(a, R.id.rcy_video) == 1 && item(a, R.id.rcy_video, 0) != null);
        tap(item(a, R.id.rcy_video, 0).itemView);
        VideoFollowListAc v = follow(a);
        waitUntil(() -> count(v, R.id.rvVideo) == 1);
    }

    @Test // the owner confirms the delete in the player, and the video is gone
    public void playerOwnerDeletesTheVideo() {
        JSONObject me = signIn("13800131011");
        JSONObject d = post(me, "删我", "v5.mp4");
        PlayVideoAc a = open(PlayVideoAc.class, new Intent().putExtra("id", d.getString("dynamic_id")).putExtra("type", 1));
        // play_num becomes "1" once the player has loaded the video, the sign it is ready for
        // taps.
        waitUntil(() -> "1".equals(d.getString("play_num")));
        click(a, R.id.ll_shard);
        tap(popupView(R.id.ll_delete));
        popup("确认");
        waitUntil(() -> server.store.find("dynamic", "dynamic_id", d.getString("dynamic_id")) == null);
    }

    @Test // the player likes, follows the author and shares the video
    public void playerLikesFollowsShares() {
        JSONObject owner = signIn("13800131005");
        JSONObject d = post(owner, "播放", "v2.mp4");
        JSONObject me = signIn("13800131006");
        PlayVideoAc a = open(PlayVideoAc.class, new Intent().putExtra("id", d.getString("dynamic_id")).putExtra("type", 1));
        waitUntil(() -> "1".equals(d.getString("play_num")));
        click(a, R.id.tv_like_number);
        waitUntil(() -> "1".equals(((TextView) a.findViewById(R.id.tv_like_number)).getText().toString()));
        click(a, R.id.ll_shard);
        tap(popupView(R.id.ll_wechat));
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = next(a);
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        // The WeChat share link names the video by its dynamic_id.
        assertTrue(share.getStringExtra("url").contains("dynamic_id=" + d.getString("dynamic_id")));
        click(a, R.id.iv_follow);
        waitUntil(() -> !server.store.findAll("follow", "user_id", id(me)).isEmpty());
    }

    @Test // a like or delete the server fails leaves the player and the profile's posts open as they were
    public void aLikeOrDeleteThatFailsKeepsThePosts() {
        JSONObject me = signIn("13800131017");
        JSONObject d = post(me, "赞", "v8.mp4");
        post(me, "帖", "");
        // Each call to the two failing routes logs its time; the list is copy-on-write because
        // server threads add while the test thread reads.
        List<Long> at = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (String r : new String[]{"dynamic/praise", "dynamic/del"}) server.route(r, q -> { at.add(System.currentTimeMillis()); throw new IllegalStateException("服务出错"); });
        PlayVideoAc a = open(PlayVideoAc.class, new Intent().putExtra("id", d.getString("dynamic_id")).putExtra("type", 1));
        waitUntil(() -> "1".equals(d.getString("play_num")));
        PersonalDynamicDetailActivity p = profile(me);
        waitUntil(() -> count(p, R.id.rcy_img_txt) == 1);
        click(p, R.id.ll_dongtai);
        waitUntil(() -> item(p, R.id.rcy_img_txt, 0) != null);
        // crashIn must report nothing for the three taps whose requests the server answers with an
        // error.
        assertNull(crashIn(() -> {
            click(a, R.id.tv_like_number);
            tap(item(p, R.id.rcy_img_txt, 0).itemView.findViewById(R.id.iv_zan));
            tap(item(p, R.id.rcy_img_txt, 0).itemView.findViewById(R.id.iv_pinlun));
            // Three failed calls are expected, a like in the player and a like and a delete on the
            // profile, and the wait runs 500 ms past the third so late error handling has time to
            // act.
            waitUntil(() -> at.size() == 3 && System.currentTimeMillis() > at.get(2) + 500);
        }));
        // The failed like leaves the count at 0 and the failed delete leaves the one post listed.
        assertEquals("0", ((TextView) a.findViewById(R.id.tv_like_number)).getText().toString());
        assertEquals(1, count(p, R.id.rcy_img_txt));
    }

    @Test // every comment posted from the player adds one to its count
    public void playerCountsEachComment() {
        JSONObject d = post(signIn("13800131014"), "评论", "v7.mp4");
        signIn("13800131015");
        PlayVideoAc a = open(PlayVideoAc.class, new Intent().putExtra("id", d.getString("dynamic_id")).putExtra("type", 1));
        TextView count = a.findViewById(R.id.tv_pinlun_number);
        // The count reads 0 once the video's details are in, so later changes can only come from
        // the comments sent here.
        waitUntil(() -> "0".equals(count.getText().toString()));
        click(a, R.id.ll_pinglun);
        // Two comments are sent from the popup; after each the header must read 1 and then 2, and
        // the player's own count must end at 2, one per comment.
        for (String n : new String[]{"1", "2"}) {
            ((EditText) popupView(R.id.et_pinlun)).setText("好看" + n);
            tap(popupView(R.id.tv_send));
            waitUntil(() -> (n + "条评论").equals(((TextView) popupView(R.id.tv_pinlun_num)).getText().toString()));
        }
        assertEquals("2", count.getText().toString());
    }

    @Test // the publish screen puts a packet on the post; unpaid it stays off, paid (test only) the post carries it and a viewer grabs it
    public void redPacketPaidThenGrabbed() throws Exception {
        JSONObject owner = signIn("13800131007");
        SendDynamicActivity send = open(SendDynamicActivity.class, new Intent());
        click(send, R.id.send_dynamic_red);
        AddVideoRedPaperAc add = follow(send);
        setText(add, R.id.et_money, "1.00");
        // 1.00 over 2 packets passes the checks, so sending opens the pay screen.
        setText(add, R.id.et_number, "2");
        click(add, R.id.tv_send);
        waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        VideoRedPaperPayAc pay = follow(add);
        click(pay, R.id.ll_alipay);
        // The payment fails in tests, leaving an unpaid red_packet row that the test then marks
        // paid by hand.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject rp = server.store.find("red_packet", "user_id", id(owner));
        paid(server.store.find("pay", "red_id", rp.getString("red_id")));
        // Posting RedIdEvent hands the packet's id to the publish screen, and the post it then
        // sends carries that red_id.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.example.yangm.industrychain4.maxb.event.RedIdEvent(rp.getString("red_id")));
        setText(send, R.id.send_dynamic_edit, "红包来了");
        click(send, R.id.send_dynamic_send);
        waitUntil(send::isFinishing);
        JSONObject d = server.store.find("dynamic", "user_id", id(owner));
        assertEquals(rp.getString("red_id"), d.getString("red_id"));
        signIn("13800131008");
        VideoPaperAc v = open(VideoPaperAc.class, new Intent().putExtra("dyid", d.getString("dynamic_id")).putExtra("redId", rp.getString("red_id")).putExtra("name", "主"));
        // A second user opening the packet is shown a cash amount.
        click(v, R.id.riv_open);
        waitUntil(() -> ((TextView) v.findViewById(R.id.tv_money)).getText().toString().startsWith("您已获得现金"));
    }

    @Test // a packet sent with the count still empty is asked for again, and nothing is made
    public void redPacketWithoutCountAskedAgain() {
        JSONObject owner = signIn("13800131011");
        AddVideoRedPaperAc add = open(AddVideoRedPaperAc.class, new Intent());
        setText(add, R.id.et_money, "1.00");
        // With the count left empty the send is refused with a toast and no red_packet row is
        // made.
        click(add, R.id.tv_send);
        assertEquals("请输入正确的个数和金额", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.findAll("red_packet", "user_id", id(owner)).isEmpty());
    }

    @Test // a page of red packet records that failed to load comes on the next pull
    public void redPacketRecordPageAfterFailure() throws Exception {
        JSONObject owner = signIn("13800131012");
        JSONObject rp = row("red_packet", "red_id", "user_id", id(owner), "money", "11.00", "num", "11");
        // Eleven records give a first page of 10 with one left over; add_time gives each a
        // distinct time.
        for (int i = 0; i < 11; i++) row("red_get", null, "red_id", rp.getString("red_id"), "user_id", id(owner), "money", "1.00", "type", "1", "add_time", i + 1);
        VideoPaperReceiveAc a = open(VideoPaperReceiveAc.class, new Intent().putExtra("red_id", rp.getString("red_id")));
        waitUntil(() -> count(a, R.id.rcy_list) == 10);
        // The port is kept so the server can come back on the same base address the app already
        // uses.
        int port = new java.net.URL(server.store.base).getPort();
        server.stop();
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = a.findViewById(R.id.refresh);
        // With the server down this load-more fails and shows the network toast.
        refresh.autoLoadMore();
        waitUntil(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        server.start(port);
        // After the restart a second load-more must bring the eleventh record, so the failed page
        // has to be asked for again and not skipped.
        refresh.autoLoadMore();
        waitUntil(() -> count(a, R.id.rcy_list) == 11);
    }

    @Test // the rules under 42, 43 and 13: a packet under 0.01 each is refused, an unpaid packet can't be grabbed, a user without a shop has no window
    public void redPacketAndShopRules() {
        JSONObject owner = signIn("13800131009");
        AddVideoRedPaperAc add = open(AddVideoRedPaperAc.class, new Intent());
        setText(add, R.id.et_money, "0.01");
        setText(add, R.id.et_number, "2");
        // 0.01 over 2 packets is 0.005 each, below the 0.01 minimum, so it is refused.
        click(add, R.id.tv_send);
        waitUntil(() -> "单个红包金额不能低于0.01元".equals(ShadowToast.getTextOfLatestToast()));
        // The packet is written straight into the store with no payment, so grabbing it reports
        // that it does not exist.
        JSONObject rp = row("red_packet", "red_id", "user_id", id(owner), "money", "1.00", "num", "1");
        signIn("13800131010");
        VideoPaperAc v = open(VideoPaperAc.class, new Intent().putExtra("redId", rp.getString("red_id")));
        click(v, R.id.riv_open);
        waitUntil(() -> "红包不存在".equals(((TextView) v.findViewById(R.id.tv_money)).getText().toString()));
        PersonalDynamicDetailActivity a = profile(owner);
        waitUntil(() -> shown(a).contains(owner.getString("user_name")));
        // The owner has no shop, so the shop window button only shows a toast.
        click(a, R.id.ll_chuchuang);
        assertEquals("该用户暂未开通商铺", ShadowToast.getTextOfLatestToast());
    }
}
