/*
 * Covers searching goods, sorting and filtering the list, paging, how the list, reviews and store
 * handle failed or late replies, the product page with specs, reviews and store, goods that are
 * off the shelf, and sharing for commission. Some tests swap a server route through server.route
 * so that it stalls on a latch, throws, or answers with HTML instead of JSON. They then let time
 * pass to see whether a late reply shows a dialog or closes the screen. at gives a text's position
 * on screen, so the order of two goods can be compared.
 */
package com.example.yangm.industrychain4.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activilty_product.ProductListActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.ProductShardActivity;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.Server;

import static com.example.yangm.industrychain4.chat.ChatTest.dialogOnceLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding goods, their page and reviews, sharing it, the seller's store. */
public class BrowseTest extends ProdCase {

    static int at(Activity a, String text) {
        // indexOf gives -1 when the text is not shown.
        return texts(a.getWindow().getDecorView()).indexOf(text);
    }

    @Test
    public void searchListsTheGoodsAndOpensOne() {
        JSONObject seller = user("13700000101");
        String cheap = publish(seller, "搜索泵甲", "30");
        publish(seller, "搜索泵乙", "80");
        ProductListActivity a = start(ProductListActivity.class, "search", "搜索泵");
        waitText(a, "搜索泵甲");
        // Before sorting, 乙 at 80 is listed above 甲 at 30.
        assertTrue(at(a, "搜索泵乙") < at(a, "搜索泵甲"));
        click(a, R.id.product_list_linearlayout_select_price);
        // The check at >= 0 keeps an absent 甲, whose index is -1, from passing. After sorting by
        // price, 30 comes before 80.
        waitUntil(() -> at(a, "搜索泵甲") >= 0 && at(a, "搜索泵甲") < at(a, "搜索泵乙"));
        click(a, R.id.product_list_imagebutton_changeview);
        ListView list = a.findViewById(R.id.listview1);
        assertTrue(list.isShown());
        // Row 0 in list view is the cheapest, so its intent carries cheap's goods_id.
        shadowOf(list).performItemClick(0);
        Intent i = next(a);
        assertEquals(ProductDetailActivity2.class.getName(), i.getComponent().getClassName());
        assertEquals(cheap, i.getStringExtra("goods_id"));
    }

    @Test
    public void priceRangeCategoryAndEmptyResults() {
        JSONObject seller = user("13700000102");
        publish(seller, "范围阀甲", "30");
        publish(seller, "范围阀乙", "80");
        ProductListActivity a = start(ProductListActivity.class, "search", "范围阀");
        waitText(a, "范围阀甲");
        click(a, R.id.product_list_linearlayout_select_filtrate);
        View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.TextView) pop.findViewById(R.id.productlist_pop_screen_lowprice)).setText("50");
        ((android.widget.TextView) pop.findViewById(R.id.productlist_pop_screen_hightprice)).setText("100");
        // The range 50 to 100 keeps 乙 at 80 and drops 甲 at 30.
        tap(pop.findViewById(R.id.productlist_pop_screen_sure));
        waitUntil(() -> !shows(a, "范围阀甲"));
        assertTrue(shows(a, "范围阀乙"));
        ProductListActivity none = start(ProductListActivity.class, "search", "没有这种货");
        waitUntil(() -> none.findViewById(R.id.product_list_null_liner).isShown());
        // With no results the empty layout shows and the sorting bar is hidden.
        assertFalse(none.findViewById(R.id.product_list_linearlayout_select).isShown());
        // Listing by a level-5 category id also finds the goods.
        ProductListActivity byCate = start(ProductListActivity.class, "cate_id", server.store.find("cate", "level", "5").getString("cate_id"));
        waitText(byCate, "范围阀乙");
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
        JSONObject seller = user("13700000106");
        for (int i = 0; i < 12; i++) publish(seller, "翻页泵" + i, "10");
        ProductListActivity a = start(ProductListActivity.class, "search", "翻页泵");
        RecyclerView grid = a.findViewById(R.id.recy_view);
        // 12 goods exist and the first page shows 10.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        a.onFooterRefresh(a.findViewById(R.id.product_list_pullrefreshview));
        // Advancing the main looper runs the delayed load, which adds the last 2.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        waitUntil(() -> grid.getAdapter().getItemCount() == 12);
    }

    @Test
    public void pullingUpBeforeTheFirstPageHasComeAsksForNoOtherPage() throws Exception {
        CountDownLatch pulled = new CountDownLatch(1);
        List<String> pages = new CopyOnWriteArrayList<>();
        // Each request records its page, then blocks until the latch opens, so the first page has
        // not arrived when the pull-up happens.
        server.route("goods/sou-goods", q -> {
            pages.add(q.get("page"));
            pulled.await();
            return Server.reply(200, "成功").fluentPut("goods_list", new JSONArray()).fluentPut("page", "1").fluentPut("next", "1");
        });
        ProductListActivity a = start(ProductListActivity.class, "search", "慢泵");
        a.onFooterRefresh(a.findViewById(R.id.product_list_pullrefreshview));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        pulled.countDown();
        waitUntil(() -> a.findViewById(R.id.product_list_null_liner).isShown());
        // The pull-up made while the first page was still loading sends no second request; the
        // single reply is empty, so the empty layout shows.
        assertEquals(1, pages.size());
    }

    @Test
    public void aListThatFailsAfterItWasLeftShowsNothing() {
        assertFalse(dialogOnceLeft(ProductListActivity.class, new Intent().putExtra("search", "离开泵"), "goods/sou-goods"));
    }

    @Test
    public void aListThatCannotBeReadOrLoadedShowsTheFailure() {
        JSONObject seller = user("13700000108");
        for (int i = 0; i < 12; i++) publish(seller, "断网泵" + i, "10");
        ProductListActivity a = start(ProductListActivity.class, "search", "断网泵");
        RecyclerView grid = a.findViewById(R.id.recy_view);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        // From here on, every search is answered with an HTML error page.
        server.route("goods/sou-goods", q -> "<html>502 Bad Gateway</html>");
        ProductListActivity bad = start(ProductListActivity.class, "search", "断网泵");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Tapping 是 on the failure dialog closes that new list.
        tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "是");
        assertTrue(bad.isFinishing());
        ShadowAlertDialog.reset();
        // With the server stopped, the pull-up on the list that loaded fails. It shows a dialog
        // but leaves that list open.
        server.stop();
        a.onFooterRefresh(a.findViewById(R.id.product_list_pullrefreshview));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(a.isFinishing());
    }

    @Test
    public void productPageShowsGoodsSpecsReviewsAndStore() {
        JSONObject seller = user("13700000103");
        seller.put("company", "好泵厂");
        // Published with extra spec values 红 and 蓝.
        String id = publish(seller, "详情泵", "200", "红", "蓝");
        JSONObject buyer = user("13700000104");
        // comment_status "1" is shown under good reviews and "2" under normal ones, as the filter
        // below shows.
        server.store.insert("comment", null, JSONObject.parseObject("{\"goods_id\":\"" + id + "\",\"user_id\":\"" + buyer.getString("user_id")
                + "\",\"text\":\"很好用\",\"comment_status\":\"1\",\"add_time\":\"1700000000\"}"));
        server.store.insert("comment", null, JSONObject.parseObject("{\"goods_id\":\"" + id + "\",\"user_id\":\"" + buyer.getString("user_id")
                + "\",\"text\":\"一般般\",\"comment_status\":\"2\",\"add_time\":\"1600000000\"}"));
        ProductDetailActivity2 a = start(ProductDetailActivity2.class, "goods_id", id);
        waitText(a, "详情泵");
        assertTrue(shows(a, "￥200.00"));
        assertTrue(shows(a, "好泵厂"));
        // The commission is 10% of 200, which is 20.00.
        assertTrue(shows(a, "佣金10%（预计￥20.00)"));
        assertTrue(shows(a, "很好用"));
        // One good review out of two gives 50%.
        assertTrue(shows(a, "50%"));
        click(a, R.id.ll_goods_config);
        waitText(a, "铸铁");
        click(a, R.id.ll_comment);
        waitText(a, "一般般");
        assertTrue(shows(a, "好评1"));
        click(a, R.id.product_detail_comment_normal);
        // The normal filter hides the status-1 review and keeps the status-2 one.
        waitUntil(() -> !shows(a, "很好用"));
        assertTrue(shows(a, "一般般"));
        // Back on the goods tab, the store entry opens the seller's store.
        click(a, R.id.product_detail2_goods);
        click(a, R.id.product_detail_info_store);
        Activity store = follow(a);
        assertEquals(MerchantStoreActivity.class, store.getClass());
        waitText(store, "好泵厂");
        assertTrue(shows(store, "详情泵"));
    }

    @Test
    public void reviewsThatFailAfterThePageWasLeftShowNothing() throws Exception {
        String id = publish(user("13700000107"), "评价泵", "20");
        CountDownLatch left = new CountDownLatch(1);
        long[] failedAt = {0};
        // The reviews request waits until the page is gone, records when it failed, then throws.
        server.route("goods/comment", q -> { left.await(); failedAt[0] = System.currentTimeMillis(); throw new IllegalStateException("评价服务出错"); });
        ActivityController<ProductDetailActivity2> c = Robolectric.buildActivity(ProductDetailActivity2.class, new Intent().putExtra("goods_id", id)).setup();
        waitText(c.get(), "评价泵");
        click(c.get(), R.id.product_detail2_comment);
        c.pause().stop().destroy();
        left.countDown();
        // The test waits a full second after the failure, and only then checks that no dialog
        // appeared.
        waitUntil(() -> failedAt[0] > 0 && System.currentTimeMillis() > failedAt[0] + 1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aStoreAnsweredWithAPageThatIsNotJsonAsksToCheckTheNetwork() {
        server.route("shop/index", q -> "<html>502 Bad Gateway</html>");
        start(MerchantStoreActivity.class, "user_id", user("13700000109").getString("user_id"));
        // A store reply that cannot be read as JSON gives the check-network toast.
        waitToast("请检测网络");
    }

    @Test
    public void goodsOffTheShelfClosesThePage() {
        JSONObject seller = user("13700000105");
        String id = publish(seller, "下架泵", "20");
        // Status "0" is set before opening, so the page meets goods that are off the shelf.
        server.store.find("goods", "goods_id", id).put("status", "0");
        ProductDetailActivity2 a = start(ProductDetailActivity2.class, "goods_id", id);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shows(d.getWindow().getDecorView(), "商品已下架"));
        // Cancelling the off-shelf dialog closes the page.
        tap(d.getWindow().getDecorView(), "取消");
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareForCommissionMakesThePosterForWeChatAndAsksGuestsToLogIn() {
        JSONObject seller = user("13700001201");
        String id = publish(seller, "分享泵", "50");
        ProductDetailActivity2 guest = start(ProductDetailActivity2.class, "goods_id", id);
        waitText(guest, "分享泵");
        click(guest, R.id.rl_shard);
        // A guest tapping share is sent to the login screen.
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());
        signIn("13800001201");
        ProductDetailActivity2 a = start(ProductDetailActivity2.class, "goods_id", id);
        waitText(a, "分享泵");
        click(a, R.id.rl_shard);
        Activity s = follow(a);
        assertEquals(ProductShardActivity.class, s.getClass());
        // zhuan is 10% of the 50 price, the same rate the product page shows.
        assertEquals("5.00", s.getIntent().getStringExtra("zhuan"));
        assertTrue(shows(s, "分享泵"));
        click(s, R.id.tv_wx);
        Intent wx = next(s);
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertEquals("5", wx.getStringExtra("flag"));
        // The url extra names a poster file that exists on disk.
        assertTrue(new java.io.File(wx.getStringExtra("url")).isFile());
    }
}
