/*
 * Checks the market home screen against the test server's store: each test seeds sellers, goods,
 * orders or sign-ins on the server, builds the market activity and waits until its first shop line
 * has text, then clicks an entry and checks which activity it starts and with what extras. The
 * setup method runs before every test and makes sure three sellers each have a published pump
 * goods, so the market has shops and goods to show. Whether a guest or a signed-in user is used
 * decides whether gated entries lead to login or to their pages.
 */
package com.example.yangm.industrychain4.market;

import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.AddressManagerActivity;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activilty_product.ProductShopcarActivity;
import com.example.yangm.industrychain4.activity_main.InviteGiftActivity;
import com.example.yangm.industrychain4.activity_main.ScanLoginActivity;
import com.example.yangm.industrychain4.activity_mine.AllOrderActivity;
import com.example.yangm.industrychain4.activity_mine.CreaterOpenActivity;
import com.example.yangm.industrychain4.activity_mine.mine_approve.EnterDetailActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.StoreManageActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.maxb.ac.home.BestSellerActivity;
import com.example.yangm.industrychain4.maxb.ac.home.BossUnionAc;
import com.example.yangm.industrychain4.maxb.ac.home.DestockingActivity;
import com.example.yangm.industrychain4.maxb.ac.home.NiuRenActivity;
import com.example.yangm.industrychain4.maxb.ac.home.TodayBituiActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.VipBuyAc;
import com.example.yangm.industrychain4.maxb.ac.park.ParkWebAc;
import com.example.yangm.industrychain4.maxb.ac.vip.ChuangKeVipAc;
import com.example.yangm.industrychain4.maxb.ac.web.WebLiBaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The market home and its entries. */
public class MarketHomeTest extends MarketCase {

    @Before
    public void sellers() {
        // Phones 13600000101 to 13600000103; seller() names each company from the phone's last
        // four digits, so 13600000102 becomes "公司0102".
        for (String t : new String[]{"0101", "0102", "0103"}) {
            JSONObject s = seller("1360000" + t);
            // A goods is published only when the store holds none for that seller, so running this
            // before each test adds at most one goods per seller.
            if (server.store.find("goods", "user_id", s.getString("user_id")) == null) publish(s, "离心泵" + t, "离心泵");
        }
    }

    MainActivity market() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty first shop line means the market's data has not arrived yet; tests that read it
        // or click its entries would otherwise see a half-filled screen.
        waitUntil(() -> !text(a, R.id.fragment_main_line1_text1).isEmpty());
        return a;
    }

    /** Clicks the view in the market and returns what it starts. */
    static Intent open(MainActivity a, int id) {
        click(a, id);
        // next() skips permission requests and waits for an intent with a component or data, so a
        // click that first asks for a permission still yields the page it opens.
        return next(a);
    }

    static void is(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    @Test // the sellers' goods on the market; a shop row opens its seller's store, a goods card its goods
    public void marketShowsPublishedGoodsAndShops() {
        MainActivity a = market();
        String company = text(a, R.id.fragment_main_line1_text1);
        Intent shop = open(a, R.id.fragment_main_line1);
        is(MerchantStoreActivity.class, shop);
        // The shown company must belong to the seller whose user_id the store intent carries:
        // user_id to phone to last four digits, e.g. 13600000103 gives "公司0103".
        assertEquals(company, "公司" + server.store.user(shop.getStringExtra("user_id")).getString("phone").substring(7));
        waitText(a, "猜你喜欢");
        GridView four = a.findViewById(R.id.fragment_main_four);
        // The first grid card's first text is taken as its goods name, and it must match the
        // goods_name of the goods_id that the detail intent carries.
        String name = texts(four.getChildAt(0)).get(0);
        four.performItemClick(four.getChildAt(0), 0, 0);
        Intent goods = next(a);
        is(ProductDetailActivity2.class, goods);
        assertEquals(name, server.store.find("goods", "goods_id", goods.getStringExtra("goods_id")).getString("goods_name"));
    }

    @Test // the first banner (is_jump 1) opens its page
    public void bannerOpensItsPage() {
        MainActivity a = market();
        // The banner view holds the pager as its first child; its pages are added only once the
        // banners load, hence the wait before tapping.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) a.findViewById(R.id.fragment_main_banner)).getChildAt(0);
        waitUntil(() -> pager.getChildCount() > 0);
        tap(pager.getChildAt(0));
        Intent i = next(a);
        is(WebLiBaoActivity.class, i);
        assertTrue(i.getStringExtra("web").endsWith("p=activity"));
    }

    @Test // the floating ticker names the goods of the latest order; a tap opens it
    public void tickerShowsTheLatestOrderedGoods() {
        // Uses phones of its own, 0104 and 0105, so the order's goods is not one of the three
        // seeded pumps and the ticker text is unambiguous.
        JSONObject buyer = seller("13600000104");
        String id = publish(seller("13600000105"), "离心泵0105", "离心泵");
        String addr = call(buyer, "order/add-address", "consignee", "张三", "mobile", "13900000000", "detail_address", "幸福路1号", "is_default", "1")
                .getJSONObject("data").getString("address_id");
        call(null, "goods/index2", "goods_id", id);
        // Orders one unit of the goods's only spec, looked up as the wares row that publish()
        // created for that goods_id.
        call(buyer, "order/now-add", "address_id", addr, "wares_id", server.store.find("wares", "goods_id", id).getString("wares_id"), "goods_num", "1");
        MainActivity a = market();
        waitUntil(() -> text(a, R.id.fragment_main_pushtext).equals("离心泵0105"));
        Intent i = open(a, R.id.fragment_main_pushline);
        is(ProductDetailActivity2.class, i);
        assertEquals(id, i.getStringExtra("goods_id"));
    }

    @Test // the scan and the login-gated entries: a guest is sent to log in
    public void gatedEntriesSendAGuestToLogIn() {
        // Each entry gets a fresh market as a guest, so intents started by earlier clicks cannot
        // be returned by next().
        for (int id : new int[]{R.id.main_fragment_scan, R.id.fragment_main_point1, R.id.fragment_main_point2, R.id.fragment_main_point4,
                R.id.fragment_main_point6, R.id.fragment_main_point7, R.id.fragment_main_adlogo, R.id.ll_ydguanwang, R.id.riv_activity})
            is(LoginActivity.class, open(market(), id));
    }

    @Test // the subsidy entry goes by the store entry state
    public void subsidyEntryGoesByEntryState() {
        JSONObject u = signIn("13600000901");
        Intent i = open(market(), R.id.fragment_main_point1);
        is(EnterpriseEntryActivity.class, i);
        assertEquals(u.getString("user_id"), i.getStringExtra("user_id"));
        assertEquals("", i.getStringExtra("enter_state"));
        // Indexed by is_auth minus one: 1 gives VipBuyAc, 3 gives EnterDetailActivity, 5 gives
        // StoreManageActivity; the null slots for 2 and 4 are never reached, since the loop only
        // uses 1, 3 and 5.
        Class<?>[] by = {VipBuyAc.class, null, EnterDetailActivity.class, null, StoreManageActivity.class};
        for (int s : new int[]{1, 3, 5}) {
            u.put("is_auth", String.valueOf(s));
            // A fresh market is built for each state after is_auth is set on the user.
            is(by[s - 1], open(market(), R.id.fragment_main_point1));
        }
    }

    @Test // a token the server no longer knows: "登录异常", then login
    public void staleTokenAsksToLogInAgain() {
        JSONObject u = signIn("13600000902");
        MainActivity a = market();
        // Signing in again on the server after the market has started leaves the app holding the
        // earlier token.
        server.store.login(u);
        click(a, R.id.fragment_main_point1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test // gift bag, invitation and sign-in pages open with the links the market sent
    public void giftInviteAndSignPagesOpen() {
        signIn("13600001001");
        MainActivity a = market();
        // One market serves all three clicks; each next() returns the next started intent in turn,
        // so the order of the clicks matters.
        Intent gift = open(a, R.id.fragment_main_point2);
        is(WebLiBaoActivity.class, gift);
        assertTrue(gift.getStringExtra("web").endsWith("p=gift"));
        Intent invite = open(a, R.id.fragment_main_point6);
        is(WebLiBaoActivity.class, invite);
        assertTrue(invite.getStringExtra("web").endsWith("p=invite"));
        Intent sign = open(a, R.id.fragment_main_point7);
        is(ParkWebAc.class, sign);
        assertTrue(sign.getStringExtra("url").endsWith("p=sign"));
    }

    @Test // a gift bag that is not open says so
    public void closedGiftBagSaysSo() {
        JSONObject u = signIn("13600001002");
        MainActivity a = market();
        // Removing the user row after the market has started makes the gift bag entry answer with
        // its "not open" toast.
        server.store.remove("user", "user_id", u.getString("user_id"));
        click(a, R.id.fragment_main_point2);
        waitToast("该功能暂未开放");
    }

    @Test // the ad opens the maker page, or for a member the invitation-gift page
    public void adOpensMakerPageOrInvitationForAMember() {
        JSONObject u = signIn("13600001201");
        Intent maker = open(market(), R.id.fragment_main_adlogo);
        is(CreaterOpenActivity.class, maker);
        assertEquals("0", maker.getStringExtra("is_maker"));
        assertEquals("创客", maker.getStringExtra("role_title"));
        // A paid vip record for the user, status 1, with add_time in seconds since the epoch,
        // which is what turns is_maker from "0" to "1".
        server.store.insert("pay", null, new JSONObject().fluentPut("user_id", u.getString("user_id")).fluentPut("status", "1")
                .fluentPut("vip_type", "12").fluentPut("add_time", "" + System.currentTimeMillis() / 1000));
        assertEquals("1", open(market(), R.id.fragment_main_adlogo).getStringExtra("is_maker"));
        // With role_id 2 the same ad no longer opens the maker page but the invitation gift page,
        // carrying that role_id.
        u.put("role_id", "2");
        Intent gift = open(market(), R.id.fragment_main_adlogo);
        is(InviteGiftActivity.class, gift);
        assertEquals("2", gift.getStringExtra("role_id"));
        assertTrue(gift.getStringExtra("title").contains("share_link"));
    }

    @Test // the quick menu opens cart, orders (all) and addresses
    public void quickMenuOpensItsPages() {
        MainActivity a = market();
        Class<?>[] pages = {ProductShopcarActivity.class, AllOrderActivity.class, AddressManagerActivity.class};
        int[] rows = {R.id.rl_shop_car, R.id.rl_order, R.id.rl_address};
        for (int k = 0; k < rows.length; k++) {
            // The menu is opened again in each round, and the latest popup is read after the
            // click, so each row is tapped in the window just shown.
            click(a, R.id.iv_menu1);
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            tap(p.getContentView().findViewById(rows[k]));
            Intent i = next(a);
            is(pages[k], i);
            // Round 1 is the orders row, which must open on the "0" style, the list of all orders.
            if (k == 1) assertEquals("0", i.getStringExtra("style"));
        }
    }

    @Test // the themed lists, the mobile site, the union and the scan screen
    public void themedListsOpen() {
        signIn("13600001501");
        MainActivity a = market();
        // Signed in, so scan, point4, the mobile site and the activity image, which send a guest
        // to login, open their own pages here; ids and pages pair by index.
        int[] ids = {R.id.rl_changxiaobang, R.id.rl_niurenbang, R.id.rl_today_bitui, R.id.ll_qukucun, R.id.ll_ydguanwang, R.id.fragment_main_point4,
                R.id.riv_activity, R.id.main_fragment_scan};
        Class<?>[] pages = {BestSellerActivity.class, NiuRenActivity.class, TodayBituiActivity.class, DestockingActivity.class, ChuangKeVipAc.class,
                BossUnionAc.class, WebLiBaoActivity.class, ScanLoginActivity.class};
        for (int k = 0; k < ids.length; k++) is(pages[k], open(a, ids[k]));
    }
}
