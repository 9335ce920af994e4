/*
 * Robolectric tests that drive several screens against the in-process server that AppCase
 * provides. The screens are the best-seller list, a profile's posts, boss events with sign-up and
 * detail, my published parks, park join applications, house-type uploads and event publishing.
 * Each test seeds rows straight into server.store and signs in a fresh user with user(). It then
 * opens activities fully set up and reads the intents they start, or waits on store rows and
 * toasts. Replies arrive on the app's own threads, so results are awaited with waitUntil rather
 * than asserted at once.
 */
package com.example.yangm.industrychain4.maxb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.home.BestSellerActivity;
import com.example.yangm.industrychain4.maxb.ac.home.BmListAc;
import com.example.yangm.industrychain4.maxb.ac.home.BossHotDetailWebAc;
import com.example.yangm.industrychain4.maxb.ac.home.BossSignUpAc;
import com.example.yangm.industrychain4.maxb.ac.home.BossUnionAc;
import com.example.yangm.industrychain4.maxb.ac.home.MineHotAc;
import com.example.yangm.industrychain4.maxb.ac.home.ProductShardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods cards (share to earn), posts on a profile, boss events and my events. */
public class SupportScreensTest extends AppCase {
    /**
     * Static, so the counter keeps growing across test methods and each user() gets an unused
     * number even though JUnit builds a new instance per test.
     */
    private static int phones;

    /**
     * Builds an 11-digit number from the counter: with phones at 0 it is "1360000" + "0100",
     * giving 13600000100, and the next call gives 13600000101. The number is passed to AppCase's
     * signIn, and the row that call returns is used as the signed-in user.
     */
    private JSONObject user() {
        return signIn("1360000" + String.format("%04d", 100 + phones++));
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible. The
     * intent's extras are therefore already seen by onCreate when get() returns the instance.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Waits in two steps: first until the adapter reports more than n items, then until layout has
     * produced more than n child views. The adapter count can run ahead of layout. The child at n
     * matches position n only while the list has not scrolled.
     */
    private static View row(Activity a, int id, int n) {
        RecyclerView r = a.findViewById(id);
        waitUntil(() -> r.getAdapter() != null && r.getAdapter().getItemCount() > n);
        waitUntil(() -> r.getChildCount() > n);
        return r.getChildAt(n);
    }

    /**
     * Follows the tap with a waitUntil whose condition already holds, so callers continue only
     * after that call returns.
     */
    static void click(View v) {
        tap(v);
        waitUntil(() -> true);
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so a second call sees the activity
     * started after it. If nothing was started, the chained calls throw.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Seeds an open event owned by owner, starting now in epoch seconds and ending 86400 seconds
     * (one day) later. The returned row carries its generated "id". Tests later read status and
     * park_cover from it after server-side changes, so they rely on it being the stored row
     * itself.
     */
    private JSONObject event(JSONObject owner, String title) {
        long now = System.currentTimeMillis() / 1000;
        return server.store.insert("boss_active", "id", new JSONObject().fluentPut("user_id", owner.getString("user_id")).fluentPut("title", title)
                .fluentPut("status", "1").fluentPut("type", "1").fluentPut("start_time", "" + now).fluentPut("end_time", "" + (now + 86400)).fluentPut("keywords", "茶,园区").fluentPut("cover", "static/head.png"));
    }

    @Test
    public void bestSellersOpenTheGoods_andShareToEarnNeedsASignIn() {
        // The seller's goods gets a recommend_rate so that it appears in the best-seller list.
        JSONObject seller = user();
        JSONObject g = server.store.insert("goods", "goods_id", new JSONObject().fluentPut("user_id", seller.getString("user_id"))
                .fluentPut("goods_name", "好茶").fluentPut("status", "1").fluentPut("recommend_rate", "10"));
        // Clearing the usermessagefile preferences is how these tests sign out before opening a
        // screen.
        context().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).edit().clear().commit();
        BestSellerActivity a = open(BestSellerActivity.class, new Intent());
        click(row(a, R.id.rcy_niurenbang, 0));
        // The row tap must open the product detail carrying this goods_id.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity2.class.getName(), i.getComponent().getClassName());
        assertEquals(g.getString("goods_id"), i.getStringExtra("goods_id"));
        // The detail intent has already been taken off the queue, so next(a) sees only what the
        // share-to-earn tap started. While signed out, that is the login screen.
        tapWord(row(a, R.id.rcy_niurenbang, 0), "分享赚");
        assertEquals(LoginActivity.class.getName(), next(a));
        // Only the side effect matters here: a user is signed in again.
        user();
        // A new list screen is opened for the signed-in case instead of reusing a.
        BestSellerActivity b = open(BestSellerActivity.class, new Intent());
        tapWord(row(b, R.id.rcy_niurenbang, 0), "分享赚");
        i = shadowOf(b).getNextStartedActivity();
        assertEquals(ProductShardActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(g.getString("goods_id"), i.getStringExtra("goods_id"));
    }

    /**
     * Opens the profile of owner with the given type and then taps the posts section. The tests
     * pass type 1 for the viewer's own profile and 0 for another user's.
     */
    private PersonalDynamicDetailActivity posts(JSONObject owner, int type) {
        PersonalDynamicDetailActivity a = open(PersonalDynamicDetailActivity.class, new Intent().putExtra("type", type)
                .putExtra("other_id", owner.getString("user_id")).putExtra("name", owner.getString("user_name")));
        click(a.findViewById(R.id.ll_dongtai));
        return a;
    }

    /**
     * A text-only post (empty imgs) whose add_time is in epoch seconds.
     */
    private JSONObject post(JSONObject owner) {
        return server.store.insert("dynamic", "dynamic_id", new JSONObject().fluentPut("user_id", owner.getString("user_id"))
                .fluentPut("text", "新茶上市").fluentPut("imgs", "").fluentPut("add_time", "" + System.currentTimeMillis() / 1000));
    }

    @Test
    public void likeAndDeleteMyPost_reportAnotherOne() {
        // Another user's post is seeded first. The second user() leaves me as the signed-in
        // viewer.
        JSONObject other = user();
        post(other);
        JSONObject me = user();
        JSONObject d = post(me);
        PersonalDynamicDetailActivity a = posts(me, 1);
        // The like is checked in the store, because the reply comes back asynchronously.
        click(row(a, R.id.rcy_img_txt, 0).findViewById(R.id.iv_zan));
        waitUntil(() -> server.store.find("dynamic_like", "dynamic_id", d.getString("dynamic_id")) != null);
        // On the own-profile list, the view tapped here leads to deletion, as the awaited toast
        // and the missing row show.
        click(row(a, R.id.rcy_img_txt, 0).findViewById(R.id.iv_pinlun));
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.find("dynamic", "dynamic_id", d.getString("dynamic_id")));
        // On another user's profile (type 0) the same row offers reporting instead.
        PersonalDynamicDetailActivity b = posts(other, 0);
        tapWord(row(b, R.id.rcy_img_txt, 0), "举报");
        waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eventsListSignUpAndDetail_signedOutGoesToLogin() {
        // The boss owns the event, and me, signed in last, is the one who applies.
        JSONObject boss = user();
        JSONObject e = event(boss, "茶园招商会");
        JSONObject me = user();
        BossUnionAc a = open(BossUnionAc.class, new Intent());
        click(row(a, R.id.rcy_list, 0).findViewById(R.id.tv_sign_up));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BossSignUpAc.class.getName(), i.getComponent().getClassName());
        assertEquals(e.getString("id"), i.getStringExtra("id"));
        // The sign-up screen is opened with the very intent the list started, so it receives the
        // event id.
        BossSignUpAc up = open(BossSignUpAc.class, i);
        click(up.findViewById(R.id.tv_commit));
        // Asserted without waiting: the empty form is refused on the spot.
        assertEquals("请完整填写报名信息", ShadowToast.getTextOfLatestToast());
        // Each pair holds a view id as a string and the text to type. Integer.parseInt turns the
        // id back into an int so that one String[][] covers all four fields.
        String[][] in = {{"" + R.id.et_name, "李四"}, {"" + R.id.et_phone, me.getString("phone")}, {"" + R.id.et_code, "123456"}, {"" + R.id.et_company, "茶厂"}};
        for (String[] f : in) ((android.widget.EditText) up.findViewById(Integer.parseInt(f[0]))).setText(f[1]);
        click(up.findViewById(R.id.tv_commit));
        waitUntil(up::isFinishing);
        // The application is stored under boss_id equal to the event id, with the company typed
        // in.
        assertEquals("茶厂", server.store.find("boss_apply", "boss_id", e.getString("id")).getString("company"));
        // The sign-up intent was already consumed, so the body tap's intent, the event detail, is
        // next in the queue.
        click(row(a, R.id.rcy_list, 0));
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(BossHotDetailWebAc.class.getName(), i.getComponent().getClassName());
        assertEquals("茶园招商会", i.getStringExtra("title"));
        // Signed out again, so a fresh list must send the sign-up tap to login.
        context().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).edit().clear().commit();
        BossUnionAc b = open(BossUnionAc.class, new Intent());
        click(row(b, R.id.rcy_list, 0).findViewById(R.id.tv_sign_up));
        assertEquals(LoginActivity.class.getName(), next(b));
    }

    @Test
    public void myEventsApplicantsAndCancelOnLongPress() {
        JSONObject me = user();
        JSONObject e = event(me, "我的园区");
        MineHotAc a = open(MineHotAc.class, new Intent());
        // Switches the screen to the parks this user published.
        tapWord(a.getWindow().getDecorView(), "发布过的园区");
        tapWord(row(a, R.id.rcy_mine_hot, 0), "报名列表");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BmListAc.class.getName(), i.getComponent().getClassName());
        // The applicant list receives the event id under the key "bossId", not "id".
        assertEquals(e.getString("id"), i.getStringExtra("bossId"));
        // The long press opens a confirmation popup. Its commit button is read from the latest
        // popup the application has shown.
        row(a, R.id.rcy_mine_hot, 0).performLongClick();
        PopupWindow p = shadowOf(a.getApplication()).getLatestPopupWindow();
        click(p.getContentView().findViewById(R.id.tv_commit));
        // Passes once the server has set the stored event's status to "3".
        waitUntil(() -> "3".equals(e.getString("status")));
    }

    @Test
    public void aCompanyAppliesToJoinAPark_withTheSmsCodeAndFourPictures() throws Exception {
        JSONObject boss = user();
        JSONObject e = event(boss, "科技园");
        JSONObject me = user();
        com.example.yangm.industrychain4.maxb.ac.park.ParkApplyAc a = open(com.example.yangm.industrychain4.maxb.ac.park.ParkApplyAc.class, new Intent().putExtra("parkId", e.getString("id")));
        click(a.findViewById(R.id.tv_get_code));
        // With the phone field empty, the code request is refused at once.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        String phone = me.getString("phone");
        ((android.widget.EditText) a.findViewById(R.id.et_phone)).setText(phone);
        click(a.findViewById(R.id.tv_get_code));
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((android.widget.EditText) a.findViewById(R.id.et_code)).setText(server.store.lastSms(phone));
        ((android.widget.EditText) a.findViewById(R.id.et_company)).setText("某科技公司");
        click(a.findViewById(R.id.tv_commit));
        // Without pictures the form is refused, even though phone, code and company are filled.
        assertEquals("请填写完整并上传全部图片", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.iv_logo, R.id.iv_cert, R.id.iv_card1, R.id.iv_card2}) pick(a, id);
        // the uploads answer on the app's threads: submit once all four keys are in
        waitUntil(() -> {
            // The toast record is cleared before each click so that the check sees only that
            // click. If a click shows no toast, the latest text is null, which also ends the loop.
            ShadowToast.reset();
            click(a.findViewById(R.id.tv_commit));
            return !"请填写完整并上传全部图片".equals(ShadowToast.getTextOfLatestToast());
        });
        waitUntil(a::isFinishing);
        // The application is stored under the park's event id in zone_apply.
        assertEquals("某科技公司", server.store.find("zone_apply", "boss_id", e.getString("id")).getString("company"));
    }

    @Test
    public void thePublisherUploadsAHouseTypeFromTheParkPage() throws Exception {
        JSONObject e = event(user(), "软件园");
        // Opens the park page for an event whose publisher is the signed-in user.
        BossHotDetailWebAc w = open(BossHotDetailWebAc.class, new Intent().putExtra("id", e.getString("id")));
        android.webkit.WebView web = w.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page;
        // Fetches the page the WebView loaded, straight over HTTP, and decodes it as UTF-8.
        try (java.io.InputStream in = new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream()) { page = new String(in.readAllBytes(), "UTF-8"); }
        assertTrue(page.contains("上传户型"));
        // Parses the JSON between "var d=" and ";function". The offset of 6 skips the length of
        // "var d=". If a marker is missing, indexOf gives -1 and the substring or the parse fails
        // the test.
        String zone = JSONObject.parseObject(page.substring(page.indexOf("var d=") + 6, page.indexOf(";function"))).getString("zone");
        Object bridge = shadowOf(web).getJavascriptInterface("android"); // the page's "上传户型" button
        // Calls the method registered on the JavaScript interface named "android" by reflection.
        // setAccessible allows the call even if the bridge class is not public.
        java.lang.reflect.Method go = bridge.getClass().getMethod("goZoneApply", String.class);
        go.setAccessible(true);
        go.invoke(bridge, zone);
        // Peeking waits without consuming, so the intent is still there for getNextStartedActivity
        // on the next line.
        waitUntil(() -> shadowOf(w).peekNextStartedActivity() != null);
        com.example.yangm.industrychain4.maxb.ac.park.UpLoadHouseTypeAc h = open(com.example.yangm.industrychain4.maxb.ac.park.UpLoadHouseTypeAc.class, shadowOf(w).getNextStartedActivity());
        pick(h, R.id.rl_img);
        String[][] in = {{"" + R.id.et_zone, "两室一厅"}, {"" + R.id.et_mianji, "80"}, {"" + R.id.et_price, "3000"}};
        for (String[] f : in) ((android.widget.EditText) h.findViewById(Integer.parseInt(f[0]))).setText(f[1]);
        waitUntil(() -> {
            ShadowToast.reset();
            click(h.findViewById(R.id.tv_upload));
            return !"请上传户型图并填写完整".equals(ShadowToast.getTextOfLatestToast());
        });
        waitUntil(h::isFinishing);
        // The area typed as "80" is stored as "area" on the zone_house row for this event.
        assertEquals("80", server.store.find("zone_house", "boss_id", e.getString("id")).getString("area"));
    }

    /** Taps a picture slot and answers the album with a picture (uploaded to the Qiniu stand-in). */
    private static void pick(Activity a, int id) throws Exception {
        // Each call writes the same cached file name, overwriting the previous picture.
        java.io.File f = new java.io.File(a.getCacheDir(), "p.png");
        java.nio.file.Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The file table's size before the tap. Growth past it shows that this picture's upload
        // landed.
        int n = server.store.table("file").size();
        click(a.findViewById(id));
        // Delivers RESULT_OK with the file's Uri as the result of the picker the slot started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
        waitUntil(() -> server.store.table("file").size() > n);
        // Two picks in the same millisecond would share a key. The pause keeps the keys of
        // successive slots apart.
        Thread.sleep(2); // the key is "park_" + the time in ms
    }

    @Test
    public void publishAnEventFromMyParks() throws Exception {
        JSONObject me = user();
        BossUnionAc u = open(BossUnionAc.class, new Intent());
        tapWord(u.getWindow().getDecorView(), "我的园区");
        // The list's "my parks" entry opens the screen the test goes on with, via the intent it
        // started.
        MineHotAc m = open(MineHotAc.class, shadowOf(u).getNextStartedActivity());
        click(m.findViewById(R.id.tv_menu));
        com.example.yangm.industrychain4.maxb.ac.park.BossIssueAc a = open(com.example.yangm.industrychain4.maxb.ac.park.BossIssueAc.class, shadowOf(m).getNextStartedActivity());
        String[][] in = {{"" + R.id.et_title, "秋季招商会"}, {"" + R.id.et_start_time, "2030-09-01"}, {"" + R.id.et_end_time, "2030-09-02"}, {"" + R.id.et_city, "苏州"}};
        for (String[] f : in) ((android.widget.EditText) a.findViewById(Integer.parseInt(f[0]))).setText(f[1]);
        click(a.findViewById(R.id.tv_commit));
        // Title and dates are filled but no cover is picked yet, so the form is refused.
        assertEquals("请上传封面并填写标题", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.cb_type));
        View types = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView r = types.findViewById(R.id.rcy_type);
        // Waits until the type popup has laid out at least two rows. The second row (index 1) is
        // the one expected to store type "1".
        waitUntil(() -> r.getChildCount() > 1);
        click(r.getChildAt(1));
        pick(a, R.id.iv_cover);
        waitUntil(() -> {
            ShadowToast.reset();
            click(a.findViewById(R.id.tv_commit));
            return !"请上传封面并填写标题".equals(ShadowToast.getTextOfLatestToast());
        });
        waitUntil(a::isFinishing);
        // me owns no other event row, so this lookup finds the one just published.
        JSONObject e = server.store.find("boss_active", "user_id", me.getString("user_id"));
        assertEquals("秋季招商会", e.getString("title"));
        assertEquals("1", e.getString("type"));
        assertEquals("苏州", e.getString("city"));
        // The cover key comes from an upload that pick made, which is why it has the "park_"
        // prefix.
        assertTrue(e.getString("cover").startsWith("park_"));
    }

    @Test
    public void editMyParkPage_aCoverIsNeeded() throws Exception {
        JSONObject e = event(user(), "我的园区");
        MineHotAc m = open(MineHotAc.class, new Intent());
        tapWord(m.getWindow().getDecorView(), "发布过的园区");
        // The edit entry of the first published park opens the park editor via the intent it
        // started.
        tapWord(row(m, R.id.rcy_mine_hot, 0), "编辑");
        com.example.yangm.industrychain4.maxb.ac.park.ParkIssueAc a = open(com.example.yangm.industrychain4.maxb.ac.park.ParkIssueAc.class, shadowOf(m).getNextStartedActivity());
        click(a.findViewById(R.id.tv_save));
        assertEquals("请上传园区封面", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.iv_cover);
        waitUntil(() -> {
            ShadowToast.reset();
            click(a.findViewById(R.id.tv_save));
            return !"请上传园区封面".equals(ShadowToast.getTextOfLatestToast());
        });
        waitUntil(a::isFinishing);
        // Read from the seeded event row, which the save updates in place.
        assertTrue(e.getString("park_cover").startsWith("park_"));
    }
}
