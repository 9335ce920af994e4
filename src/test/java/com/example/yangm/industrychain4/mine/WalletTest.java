/*
 * Exercises favourites, the wallet's balances, withdrawing, the bill lists, the share-to-earn page
 * and naming agencies against the local server. sellerWithASale builds a finished sale: goods
 * published at 75, ordered, paid, shipped and taken by the buyer. That leaves the seller with
 * 150.00 available, and the seller is then signed in. The tests that use it pass distinct tails,
 * so their accounts and goods stay apart. Other tests end a screen before its reply comes and then
 * let time pass, so that a late callback would show up as a dialog or an exception.
 */
package com.example.yangm.industrychain4.mine;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.mine_collect.PersonalCollectActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.NamingAgentMerchantActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.PersonalBillActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.PersonalWalletActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.ShareEarnActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.WithdrawDepositActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.bill_fragment.PersonalBillAllFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.example.yangm.industrychain4.chat.ChatTest.dialogOnceLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collections, wallet and bills. */
public class WalletTest extends MineCase {

    @Test
    public void collectedGoodsListAndSwipeDelete() {
        // Only the buyer is signed in. The seller exists just to own the goods.
        JSONObject seller = user("13700042201");
        JSONObject me = signIn("13800042201");
        String id = publish(seller, "龙井2201", "120");
        // status "1" adds the goods to the buyer's collection.
        call(me, "goods/collect", "goods_id", id, "status", "1");
        PersonalCollectActivity c = start(PersonalCollectActivity.class);
        waitText(c, "龙井2201");
        // A price of 120 is shown with two decimals.
        assertTrue(shows(c, "120.00"));
        tap(c, "删除");
        // The swipe delete removes the user's only collect row, so the list of rows becomes empty.
        waitUntil(() -> server.store.findAll("collect", "user_id", me.getString("user_id")).isEmpty());
    }

    @Test // the collections, left before their list request fails, show no dialog instead of the app closing
    public void collectionsLeftBeforeTheirListFailsShowNothing() {
        signIn("13800042202");
        // dialogOnceLeft, shared with ChatTest, gets the screen, its intent and the request path
        // whose reply comes after the screen is left. false means no dialog appeared.
        assertFalse(dialogOnceLeft(PersonalCollectActivity.class, new Intent(), "goods/collect-list"));
    }

    /** A seller whose buyer received an order of 2 x 75; signed in on the app. */
    JSONObject sellerWithASale(String tail) {
        // The tail is added to both prefixes, so "2301" gives seller 13700042301 and buyer
        // 13800042301.
        JSONObject seller = user("1370004" + tail), buyer = user("1380004" + tail);
        JSONObject order = order(buyer, publish(seller, "大米" + tail, "75"));
        pay(buyer, order);
        // The shipment names the order record as a bare value inside brackets, while order/take
        // below gets the same id quoted.
        call(seller, "sell/add-express", "rec_ids", "[" + rec(order) + "]", "express_sn", "EMS" + tail, "express_com", "EMS");
        call(buyer, "order/take", "rec_ids", "[\"" + rec(order) + "\"]");
        // Signing in last makes the seller the current user of the app.
        return signIn(seller.getString("phone"));
    }

    @Test
    public void walletShowsAvailableAndLocked() {
        sellerWithASale("2301");
        PersonalWalletActivity w = start(PersonalWalletActivity.class);
        // 150.00 is the two items at 75 each.
        waitText(w, "150.00");
        assertEquals("0.00", ((android.widget.TextView) w.findViewById(R.id.tv_suoding)).getText().toString());
        // The signed-in seller's phone is kept in the usermessagefile preferences; tail 2301 gives
        // 13700042301.
        assertEquals("13700042301", context().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).getString("user_phone", ""));
    }

    @Test
    public void withdrawToTheBoundAccount() {
        JSONObject me = sellerWithASale("2401");
        // A bound Alipay account, type "2", is what the withdraw screen shows as household and
        // account.
        call(me, "user/bound", "alipay", "pay@example.com", "household", "王五", "type", "2");
        PersonalWalletActivity w = start(PersonalWalletActivity.class);
        waitText(w, "150.00");
        click(w, R.id.personal_wallet_withdraw);
        WithdrawDepositActivity d = start(WithdrawDepositActivity.class, next(w));
        assertTrue(shows(d, "王五 pay@example.com"));
        type(d, R.id.withdraw_deposit_amount, "200");
        click(d, R.id.withdraw_deposit_submit);
        // 200 is more than the 150.00 available, so the request is refused.
        waitToast("超出可提现金额");
        type(d, R.id.withdraw_deposit_amount, "100");
        click(d, R.id.withdraw_deposit_submit);
        waitToast("提现申请已提交");
        // The accepted 100 is stored as "100.00".
        assertEquals("100.00", server.store.find("withdraw", "user_id", me.getString("user_id")).getString("money"));
    }

    @Test
    public void billsByIncomeAndSpending() {
        JSONObject me = sellerWithASale("2501");
        PersonalWalletActivity w = start(PersonalWalletActivity.class);
        waitText(w, "150.00");
        click(w, R.id.personal_wallet_bill);
        PersonalBillActivity b = start(PersonalBillActivity.class, next(w));
        waitText(b, "销售收入");
        // The bill list shows the sale with one decimal, "+150.0", unlike the wallet's "150.00".
        assertTrue(shows(b, "+150.0"));
        // Asked without a signed-in user, the server returns no bills of type "2" for this seller.
        assertEquals(0, call(null, "financail/financial-detail", "user_id", me.getString("user_id"), "bill_type", "2").getJSONArray("data").size());
    }

    /** On the last page a pull-up only says so: the page is not fetched and appended again. */
    @Test
    public void pullingUpOnTheLastPageAddsNoBills() {
        JSONObject me = sellerWithASale("2502");
        PersonalBillActivity b = start(PersonalBillActivity.class, "user_id", me.getString("user_id"));
        android.widget.ListView l = b.findViewById(R.id.fragment_personal_bill_all_listview);
        // The seller has exactly one bill, so the first page holds one row.
        waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1);
        for (android.support.v4.app.Fragment f : b.getSupportFragmentManager().getFragments())
            if (f instanceof PersonalBillAllFragment) ((PersonalBillAllFragment) f).onFooterRefresh(b.findViewById(R.id.fragment_personal_bill_all_fresh));
        // Advancing the main looper by 600 ms runs the work the handler posted with a delay.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitToast("已是最后一页");
        // A further real second gives any second fetch time to append, and the count must still be
        // 1.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(1, l.getAdapter().getCount());
    }

    /** Leaving the spending tab before its bills arrive: the late answer is dropped, the app goes on. */
    @Test
    public void leavingBeforeTheBillsArrive() {
        sellerWithASale("2503");
        // The same phone as the buyer sellerWithASale made, whose bills include the purchase.
        JSONObject buyer = user("13800042503");
        ActivityController<PersonalBillActivity> c = Robolectric.buildActivity(PersonalBillActivity.class, new Intent().putExtra("user_id", buyer.getString("user_id"))).setup();
        waitText(c.get(), "购买商品");
        // The spending tab is opened and the activity is destroyed at once, before that tab's
        // reply can arrive.
        c.get().findViewById(R.id.personal_bill_out).performClick();
        c.pause().stop().destroy();
        // The test passes if the late reply throws nothing during this second.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void shareToEarnOpensTheEarnPage() {
        signIn("13800042601");
        PersonalWalletActivity w = start(PersonalWalletActivity.class);
        // A new user's wallet shows 0.00.
        waitText(w, "0.00");
        tapWord(w.getWindow().getDecorView(), "分享赚钱");
        ShareEarnActivity s = start(ShareEarnActivity.class, next(w));
        WebView web = first(root(s), WebView.class);
        // The earn page is the server's base address followed by index.php?r=v2/my/earn.
        assertEquals(server.store.base + "index.php?r=v2/my/earn", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void namingAgenciesAndNoneSaysSo() {
        JSONObject me = signIn("13800042701");
        NamingAgentMerchantActivity none = start(NamingAgentMerchantActivity.class, "user_id", me.getString("user_id"));
        // A user with no agency gets a dialog.
        waitUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        call(me, "financail/alipayvip", "type", "2", "pay_type", "2");
        // The vip payment is marked paid, and only then does naming a category succeed.
        markPaid(server.store.find("pay", "user_id", me.getString("user_id")).getString("pay_sn"));
        String cate = server.store.find("cate", "cate_name", "东北大米").getString("cate_id");
        assertEquals(200, call(me, "index/namingunline2", "cate_id", cate).getIntValue("code"));
        // Naming the same category a second time is refused with code 400.
        assertEquals(400, call(me, "index/namingunline2", "cate_id", cate).getIntValue("code"));
        NamingAgentMerchantActivity n = start(NamingAgentMerchantActivity.class, "user_id", me.getString("user_id"));
        waitText(n, "东北大米");
        assertTrue(shows(n, "粮油"));
    }
}
