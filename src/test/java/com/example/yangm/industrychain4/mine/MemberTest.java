/*
 * Robolectric tests for the mine area's paid services: each test signs in a user by phone number,
 * starts screens with the extras their openers would pass, and drives them by clicks, typing, list
 * rows and area-picker rows. It then checks rows in the server store (pay, naming, partner_apply)
 * or the text on screen. A payment is first tried in the app, which ends in the "支付失败" toast with
 * an unpaid pay row, and paid() then completes it through markPaid. area, areaRows and
 * cityWithoutDistricts drive the popup area picker that several forms share, and notJson guards
 * replies that are not JSON.
 */
package com.example.yangm.industrychain4.mine;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.CreaterOpenActivity;
import com.example.yangm.industrychain4.activity_mine.CreaterOpenPayActivity;
import com.example.yangm.industrychain4.activity_mine.CreaterOpenSuccessActivity;
import com.example.yangm.industrychain4.activity_mine.NewUserActivity;
import com.example.yangm.industrychain4.activity_mine.NewUserVideoActivity;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.activity_mine.WantPresenterActivity;
import com.example.yangm.industrychain4.activity_mine.WantPresenterInformationActivity;
import com.example.yangm.industrychain4.activity_mine.main_naming.DredgeNamingAgentActivity;
import com.example.yangm.industrychain4.activity_mine.main_naming.NamingAgentActivity;
import com.example.yangm.industrychain4.activity_mine.main_naming.NamingAgentFifthclassifyChooseActivity;
import com.example.yangm.industrychain4.activity_mine.main_naming.NamingApplySuccessActivity;
import com.example.yangm.industrychain4.activity_mine.main_naming.NamingEnterpriseInfomationActivity;
import com.example.yangm.industrychain4.activity_mine.mine_approve.EnterDetailActivity;
import com.example.yangm.industrychain4.activity_mine.mine_dynamic.FriendDynamicActivity;
import com.example.yangm.industrychain4.activity_mine.mine_dynamic.PersonalDynamicActivity;
import com.example.yangm.industrychain4.activity_mine.mine_member.MemberCenterActivity;
import com.example.yangm.industrychain4.activity_mine.mine_member.OpenMemberActivity;
import com.example.yangm.industrychain4.activity_mine.mine_member.OpenMemberSuccessActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static com.example.yangm.industrychain4.chat.ChatTest.dialogOnceLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Naming agents, membership, maker, partner applications and the other services. */
public class MemberTest extends MineCase {

    /** The payment provider's notice for the user's last payment order (the paid path, set by the test). */
    static void paid(JSONObject u) {
        String sn = null;
        // Every pay row of the user is visited and only the last one's pay_sn is kept, so the most
        // recently stored order is the one marked; with no pay row at all, sn stays null.
        for (JSONObject p : server.store.findAll("pay", "user_id", u.getString("user_id"))) sn = p.getString("pay_sn");
        markPaid(sn);
    }

    @Test
    public void payThenNameACategory() {
        JSONObject me = signIn("13800074101");
        NamingAgentActivity n = start(NamingAgentActivity.class);
        // Pressing next before the agreement radio button is ticked must only raise the toast, so
        // the tick comes after this check.
        click(n, R.id.activity_naming_agent_next);
        waitToast("请同意该协议");
        click(n, R.id.activity_naming_agent_radiobutton);
        click(n, R.id.activity_naming_agent_next);
        // The payment screen is started from the intent the naming screen fired, so it gets the
        // same extras its opener would give it.
        DredgeNamingAgentActivity d = start(DredgeNamingAgentActivity.class, next(n));
        click(d, R.id.dredge_naming_agent_zfbao);
        waitToast("支付失败");
        // The failed Alipay attempt still leaves a pay row, with status "0", and paid() below
        // relies on that row to find the pay_sn.
        assertEquals("0", server.store.find("pay", "user_id", me.getString("user_id")).getString("status"));
        paid(me);
        JSONObject c4 = server.store.find("cate", "cate_name", "吊车");
        // The fifth-level choice screen needs the second- and fourth-level names plus the
        // fourth-level cate_id; the id is read from the store so it matches the seeded "吊车"
        // category.
        NamingAgentFifthclassifyChooseActivity f = start(NamingAgentFifthclassifyChooseActivity.class, "second", "工程机械", "fourth", "吊车", "cate_id", c4.getString("cate_id"));
        row(root(f), R.id.agent_fifthclassify_choose_listview, 0);
        // Picking a row opens a confirm dialog, and the entry form is only launched after its
        // positive button.
        ok();
        NamingEnterpriseInfomationActivity e = start(NamingEnterpriseInfomationActivity.class, next(f));
        // The form loads the picked category by itself; its name appearing shows that the cate_id
        // arrived and was answered.
        waitText(e, "汽车吊");
        type(e, R.id.naming_enterprise_infomation_company, "吊装公司");
        type(e, R.id.naming_enterprise_infomation_brand, "大力");
        type(e, R.id.naming_enterprise_infomation_name, "钱七");
        type(e, R.id.naming_enterprise_infomation_tel, "13922223333");
        // The address comes only from the area popup (first province, city and district), so it is
        // filled in here rather than typed.
        area(e, R.id.naming_enterprise_infomation_address);
        click(e, R.id.naming_enterprise_infomation_submit);
        assertEquals(NamingApplySuccessActivity.class.getName(), next(e).getComponent().getClassName());
        JSONObject naming = server.store.find("naming", "user_id", me.getString("user_id"));
        assertEquals("吊装公司", naming.getString("company_name"));
        // A submitted naming row is stored with status "1" and the typed company name.
        assertEquals("1", naming.getString("status"));
    }

    @Test // a category withdrawn after it was picked: the entry form says its request failed
    public void aNamingFormForAWithdrawnCategorySaysItsRequestFailed() {
        signIn("13800074104");
        // The cate_id is read before the row is removed, so the form asks for an id the server no
        // longer has.
        String id = server.store.find("cate", "cate_name", "汽车吊").getString("cate_id");
        server.store.remove("cate", "cate_id", id);
        start(NamingEnterpriseInfomationActivity.class, "cate_id", id);
        // The reply arrives on another thread, so the dialog is waited for before its title is
        // read.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请求数据出现异常", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test // the naming category list and entry form, left before their request fails, show no dialog on it
    public void namingScreensLeftBeforeTheirRequestFailsShowNothing() {
        signIn("13800074105");
        JSONObject c4 = server.store.find("cate", "cate_name", "吊车"), c5 = server.store.find("cate", "cate_name", "汽车吊");
        // Each call passes the screen, its intent and the route whose failure it meets after being
        // left; false means no dialog was raised for a screen that is gone.
        assertFalse(dialogOnceLeft(NamingAgentFifthclassifyChooseActivity.class,
                new Intent().putExtra("second", "工程机械").putExtra("fourth", "吊车").putExtra("cate_id", c4.getString("cate_id")), "index/get-wu"));
        assertFalse(dialogOnceLeft(NamingEnterpriseInfomationActivity.class, new Intent().putExtra("cate_id", c5.getString("cate_id")), "index/supplement"));
    }

    @Test
    public void aNamingCheckReplyThatIsNotJsonLeavesTheCategoriesOpen() {
        signIn("13800074102");
        JSONObject c4 = server.store.find("cate", "cate_name", "吊车");
        NamingAgentFifthclassifyChooseActivity f = start(NamingAgentFifthclassifyChooseActivity.class, "second", "工程机械", "fourth", "吊车", "cate_id", c4.getString("cate_id"));
        // Only the naming check reached by the pick-and-confirm steps gets the HTML page; notJson
        // also fails the test if an app thread throws meanwhile.
        notJson("index/namingunline2", () -> {
            row(root(f), R.id.agent_fifthclassify_choose_listview, 0);
            ok();
        });
        // The choice screen must still be open after the bad reply, so the user can pick again.
        assertFalse(f.isFinishing());
    }

    @Test
    public void serviceChatRepliesThatAreNotJsonOpenNoChat() {
        signIn("13800074103");
        OpenMemberSuccessActivity m = start(OpenMemberSuccessActivity.class);
        // No chat screen may start when the service route's reply cannot be parsed; the same holds
        // for both success screens.
        notJson("chat/service", () -> click(m, R.id.open_member_success_chat));
        assertNull(shadowOf(m).getNextStartedActivity());
        NamingApplySuccessActivity n = start(NamingApplySuccessActivity.class);
        notJson("chat/service", () -> click(n, R.id.naming_apply_success_applyoters));
        assertNull(shadowOf(n).getNextStartedActivity());
    }

    /** Opens the area picker and picks the first province, city and district. */
    static void area(android.app.Activity a, int id) {
        // The click opens the popup, and areaRows must run afterwards because it reads the latest
        // popup window.
        click(a, id);
        areaRows();
    }

    static void areaRows() {
        // The picker lives in a popup window rather than in the activity's view tree, so its
        // content is taken from the application's latest popup.
        android.view.View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Rows are clicked province first, then city, then district, since each list is filled
        // from the row picked in the list before it.
        row(pop, R.id.list_province, 0);
        row(pop, R.id.list_city, 0);
        row(pop, R.id.list_district, 0);
    }

    @Test
    public void afterPayingTheMemberGivesTheArea() {
        JSONObject me = signIn("13800074301");
        CreaterOpenSuccessActivity c = start(CreaterOpenSuccessActivity.class, "type", "3");
        click(c, R.id.creater_open_success_submit);
        // Submitting before an area is chosen must give the address toast and start nothing.
        waitToast("请正确选择地址");
        area(c, R.id.creater_open_success_addrelayout);
        click(c, R.id.creater_open_success_submit);
        assertEquals(OpenMemberSuccessActivity.class.getName(), next(c).getComponent().getClassName());
        // A non-empty address on the user object shows that the picked area was sent and saved.
        assertTrue(me.getString("address").length() > 0);
    }

    /** Gives the screen's area picker a province whose second city has no districts, and picks its first city, then the second. */
    static void cityWithoutDistricts(android.app.Activity a, int opener) throws Exception {
        // The screen keeps its area data in a private field named text, reached here by
        // reflection.
        java.lang.reflect.Field text = a.getClass().getDeclaredField("text");
        text.setAccessible(true);
        // The test waits until the screen has set the field itself; writing earlier would let that
        // later assignment replace the test's data. The checked reflection exception is wrapped
        // because the lambda cannot throw it.
        waitUntil(() -> { try { return text.get(a) != null; } catch (IllegalAccessException e) { throw new RuntimeException(e); } });
        // One province with two cities: 广州市 has a qu array holding one district, and 东莞市 has none.
        text.set(a, "[{\"name\":\"不限\"},{\"id\":\"30\",\"name\":\"广东\",\"shi\":[{\"name\":\"不限\"},"
                + "{\"id\":\"31\",\"name\":\"广州市\",\"qu\":[{\"name\":\"不限\"},{\"id\":\"32\",\"name\":\"天河区\"}]},{\"id\":\"33\",\"name\":\"东莞市\"}]}]");
        click(a, opener);
        android.view.View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        row(pop, R.id.list_province, 0);
        // Picking the first city fills the district list, and picking the second must then leave
        // no district list shown.
        row(pop, R.id.list_city, 0);
        row(pop, R.id.list_city, 1);
        // byId skips views that are not VISIBLE, so a district list that is hidden also counts as
        // absent.
        assertNull(byId(pop, R.id.list_district));
    }

    @Test
    public void aCityWithoutDistrictsOffersNoneOfTheCityBefore() throws Exception {
        signIn("13800074302");
        CreaterOpenSuccessActivity c = start(CreaterOpenSuccessActivity.class, "type", "3");
        cityWithoutDistricts(c, R.id.creater_open_success_addrelayout);
        click(c, R.id.creater_open_success_submit);
        // A city with no district is not a complete address, so submit still gives the address
        // toast.
        waitToast("请正确选择地址");
    }

    @Test
    public void partnerAndNamingPickersOfferNoDistrictsOfTheCityBefore() throws Exception {
        signIn("13800074303");
        // The partner form and the naming form share the same picker rule and are each checked
        // with their own opener id.
        cityWithoutDistricts(start(WantPresenterInformationActivity.class, "type", "1"), R.id.presenter_information_address_rel);
        cityWithoutDistricts(start(NamingEnterpriseInfomationActivity.class, "cate_id", server.store.find("cate", "cate_name", "吊车").getString("cate_id")),
                R.id.naming_enterprise_infomation_address);
    }

    @Test
    public void buyAMembershipAndSeeItsDays() {
        JSONObject me = signIn("13800074201");
        MemberCenterActivity m = start(MemberCenterActivity.class, "url", me.getString("user_tou"), "user_name", me.getString("user_name"), "is_member", "0",
                "user_id", me.getString("user_id"), "user_token", me.getString("token"));
        click(m, R.id.member_center_open_member);
        OpenMemberActivity o = start(OpenMemberActivity.class, next(m));
        tapWord(o.getWindow().getDecorView(), "支付宝支付");
        waitToast("支付失败");
        JSONObject pay = server.store.find("pay", "user_id", me.getString("user_id"));
        // One membership is priced at "365.00" in the pay row.
        assertEquals("365.00", pay.getString("money"));
        paid(me);
        // The screen is restarted with is_member "1" to show the state after the payment has been
        // marked paid.
        MemberCenterActivity again = start(MemberCenterActivity.class, "url", me.getString("user_tou"), "user_name", "", "is_member", "1", "user_id", me.getString("user_id"), "user_token", me.getString("token"));
        waitText(again, "会员剩余时间：365天");
        // A paid member is offered renewal ("会员续费") instead of first purchase.
        assertTrue(shows(again, "会员续费"));
    }

    @Test
    public void anExpiredMembershipSaysSo() {
        JSONObject me = signIn("13800074202");
        // The membership order is made by calling the route directly, so no screen is needed to
        // create the pay row.
        call(me, "financail/alipayvip", "type", "1", "pay_type", "2");
        paid(me);
        // add_time is moved back 400 days (400 × 86400 = 34,560,000 seconds), which is longer than
        // the 365 days a fresh payment showed above.
        server.store.find("pay", "user_id", me.getString("user_id")).put("add_time", String.valueOf(System.currentTimeMillis() / 1000 - 400 * 86400L));
        MemberCenterActivity m = start(MemberCenterActivity.class, "url", me.getString("user_tou"), "user_name", "", "is_member", "1", "user_id", me.getString("user_id"), "user_token", me.getString("token"));
        waitText(m, "会员已经到期");
    }

    @Test
    public void becomeAMaker() {
        JSONObject me = signIn("13800074401");
        // The creator screen takes these extras as strings, and title must be a JSON object, given
        // here as "{}".
        CreaterOpenActivity c = start(CreaterOpenActivity.class, "is_maker", "0", "url", "", "title", "{}", "role_title", "", "role_id", "1");
        tapWord(c.getWindow().getDecorView(), "成为创客");
        CreaterOpenPayActivity p = start(CreaterOpenPayActivity.class, next(c));
        tapWord(p.getWindow().getDecorView(), "支付宝支付");
        waitToast("支付失败");
        JSONObject pay = server.store.find("pay", "user_id", me.getString("user_id"));
        // Maker fees are stored with vip_type "12", and the row stays unpaid because paid() is
        // never called here.
        assertEquals("12", pay.getString("vip_type"));
        assertEquals("0", pay.getString("status"));
    }

    @Test
    public void applyToBeACityPartner() {
        signIn("13800074501");
        WantPresenterActivity w = start(WantPresenterActivity.class);
        click(w, R.id.want_presenter_add1);
        WantPresenterInformationActivity i = start(WantPresenterInformationActivity.class, next(w));
        tapWord(i.getWindow().getDecorView(), "市级合伙人");
        // Choosing the partner type opens a popup, and its city option is clicked from the popup's
        // own view.
        tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.presenter_information_style_choose_city));
        type(i, R.id.presenter_information_name, "赵六");
        type(i, R.id.presenter_information_phone, "13911112222");
        click(i, R.id.presenter_information_submit);
        waitToast("请正确选择地址");
        // On this form the picker is opened by tapping its "请选择地址" text instead of a view id.
        tapWord(i.getWindow().getDecorView(), "请选择地址");
        areaRows();
        type(i, R.id.presenter_information_companyname, "赵氏贸易");
        click(i, R.id.presenter_information_submit);
        // Submitting answers asynchronously, so the test waits for the partner_apply row before
        // reading it.
        waitUntil(() -> server.store.find("partner_apply", "name", "赵六") != null);
        assertEquals("市级合伙人", server.store.find("partner_apply", "name", "赵六").getString("type"));
        assertEquals("赵氏贸易", server.store.find("partner_apply", "name", "赵六").getString("company"));
    }

    @Test
    public void aPartnerReplyThatIsNotJsonLeavesTheFormOpen() {
        signIn("13800074502");
        WantPresenterInformationActivity i = start(WantPresenterInformationActivity.class, "type", "1");
        type(i, R.id.presenter_information_name, "赵七");
        type(i, R.id.presenter_information_phone, "13911113333");
        tapWord(i.getWindow().getDecorView(), "请选择地址");
        areaRows();
        // The form submit reaches the rec-code route, and only that route gets the non-JSON page.
        notJson("v2/partner/rec-code", () -> click(i, R.id.presenter_information_submit));
        // The form must stay open so the user can submit again.
        assertFalse(i.isFinishing());
    }

    @Test
    public void enterpriseEntryInReviewOrRefused() {
        // style "3" means the entry is under review and "6" means it was refused; each shows its
        // own text.
        assertTrue(shows(start(EnterDetailActivity.class, "style", "3"), "正在审核中"));
        assertTrue(shows(start(EnterDetailActivity.class, "style", "6"), "审核未通过"));
    }

    @Test
    public void shareToQzoneEndsWithTheStandIn() {
        ShareQqActivity s = start(ShareQqActivity.class, "flag", "1", "share", "{\"main_title\":\"配套\",\"description\":\"d\",\"share_link\":\"http://127.0.0.1/\",\"userTou\":\"\"}");
        // The test passes once the share screen finishes itself after handing off the share.
        waitUntil(s::isFinishing);
    }

    @Test
    public void tutorialRowPlaysItsVideo() {
        NewUserActivity n = start(NewUserActivity.class);
        tapWord(n.getWindow().getDecorView(), "企业入驻");
        // The intent is kept so its videoPath extra can be compared with what the player got.
        Intent i = next(n);
        NewUserVideoActivity v = start(NewUserVideoActivity.class, i);
        JCVideoPlayerStandard p = (JCVideoPlayerStandard) v.findViewById(R.id.new_user_video_jcvideo);
        // The player's url must be exactly the path that the tapped tutorial row sent.
        assertEquals(i.getStringExtra("videoPath"), p.url);
        assertTrue(p.url.endsWith(".mp4"));
    }

    @Test
    public void myDynamicsAndMyFriends() {
        JSONObject friend = user("13800074902");
        JSONObject stranger = user("13800074903");
        JSONObject me = signIn("13800074901");
        call(me, "dynamic/add", "text", "我的新品上架");
        call(friend, "dynamic/add", "text", "朋友的动态");
        call(stranger, "dynamic/add", "text", "陌生人的动态");
        // The friend row is inserted in one direction only, from me to friend, and the stranger
        // has none.
        server.store.insert("friend", null, new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("friend_id", friend.getString("user_id")));
        PersonalDynamicActivity mine = start(PersonalDynamicActivity.class);
        waitText(mine, "我的新品上架");
        // The personal list shows only the signed-in user's own posts.
        assertFalse(shows(mine, "朋友的动态"));
        FriendDynamicActivity f = start(FriendDynamicActivity.class);
        waitText(f, "朋友的动态");
        // The friends list shows the friend's post but not the stranger's.
        assertFalse(shows(f, "陌生人的动态"));
    }
}
