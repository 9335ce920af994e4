/*
 * Builds each buyer's order history through server calls in bought, then opens an order screen
 * with a "style" extra that picks a status tab and acts on it. Each test ends by checking the next
 * intent's target and extras, the screen's text, or the records in server.store. The seller, buyer
 * and order fields are shared by the helpers and the tests, and a distinct tail per test keeps the
 * phone numbers, and so the users, apart. Some tests place further orders and move the order field
 * onto the latest one.
 */
package com.example.yangm.industrychain4.mine;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.PayorderStyleActivity;
import com.example.yangm.industrychain4.activity_mine.AllOrderActivity;
import com.example.yangm.industrychain4.activity_mine.ApplyInvoiceActivity;
import com.example.yangm.industrychain4.activity_mine.BuyerInvoiceInformationActivity;
import com.example.yangm.industrychain4.activity_mine.LogisticsSearchActivity;
import com.example.yangm.industrychain4.activity_mine.OrderDetailActivity;
import com.example.yangm.industrychain4.activity_mine.SendEvaluateActivity;
import com.example.yangm.industrychain4.activity_mine.SendEvaluateFinishActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;

import org.junit.Test;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buyer's orders. */
public class OrdersTest extends MineCase {
    /**
     * Set by bought. Tests that place more orders overwrite order, so later rec(order) and
     * status(order) calls refer to the newest order.
     */
    JSONObject seller, buyer, order;

    /** A seller's goods, bought by a signed-in buyer; paid and shipped as far as asked (0 unpaid, 1 paid, 2 shipped, 3 received). */
    void bought(String tail, int step) {
        // The tail finishes both 11-digit phone numbers; tail "0101" gives seller 13700000101 and
        // buyer 13800000101. The goods name and express number reuse it as well, as in "水泵0101"
        // and "SF0101".
        seller = user("1370000" + tail);
        seller.put("company", "好店" + tail);
        buyer = signIn("1380000" + tail);
        order = order(buyer, publish(seller, "水泵" + tail, "60"));
        // The steps add up: step 2 also pays before shipping, and step 3 pays, ships and then
        // confirms receipt.
        if (step > 0) pay(buyer, order);
        if (step > 1) call(seller, "sell/add-express", "rec_ids", "[" + rec(order) + "]", "express_sn", "SF" + tail, "express_com", "顺丰速运");
        if (step > 2) call(buyer, "order/take", "rec_ids", "[\"" + rec(order) + "\"]");
    }

    /**
     * Waits until a "水泵" goods name appears, so callers only tap or read once the list has loaded;
     * every order bought here uses such a name.
     */
    AllOrderActivity list(String style) {
        AllOrderActivity a = start(AllOrderActivity.class, "style", style);
        waitText(a, "水泵");
        return a;
    }

    @Test
    public void tabsListTheOrdersOfTheirStatus() {
        // A step 1 order is paid but not shipped, so it is listed under style "2". The total is 2
        // pieces × 60 = 120.00 with 0.00 freight.
        bought("0101", 1);
        AllOrderActivity a = list("2");
        assertTrue(shows(a, "等待卖家发货"));
        assertTrue(shows(a, "合计：￥120.00(含运费0.00)"));
        assertTrue(shows(a, "共计2件商品"));
        // Style "1" is the unpaid tab, where the paid order must not appear.
        AllOrderActivity unpaid = start(AllOrderActivity.class, "style", "1");
        android.view.View tab = null;
        for (android.support.v4.app.Fragment f : unpaid.getSupportFragmentManager().getFragments())
            if (f instanceof com.example.yangm.industrychain4.activity_mine.fragment.WaitPayorderFragment) tab = f.getView();
        // The lambda needs an effectively final local, and tab is reassigned in the loop, so a
        // copy is taken.
        android.view.View t = tab;
        // The hidden line view marks that the unpaid list has finished loading, so the absence
        // checked next is not just a list that has not yet loaded.
        waitUntil(() -> t.findViewById(R.id.wait_payorder_fragment_line3).getVisibility() == android.view.View.GONE);
        assertFalse(shows(unpaid, "水泵"));
        // Switching to the awaiting-shipment tab on the same screen must then show the order.
        click(unpaid, R.id.all_order_nosend_goods);
        waitText(unpaid, "等待卖家发货");
    }

    @Test
    public void payOpensThePaymentScreenWithTheOrder() {
        bought("0201", 0);
        AllOrderActivity a = list("1");
        tap(a, "付款");
        Intent i = next(a);
        assertEquals(PayorderStyleActivity.class.getName(), i.getComponent().getClassName());
        // The extra key is "sytle", as the payment screen reads it; money is 2 × 60 = "120.00".
        assertEquals("2", i.getStringExtra("sytle"));
        assertEquals(order.getString("order_sn"), i.getStringExtra("order_sn"));
        assertEquals("120.00", i.getStringExtra("money"));
    }

    @Test
    public void cancelRemovesTheUnpaidOrder() {
        bought("0301", 0);
        // Read before cancelling, because the order record is gone afterwards.
        String goods = order.getJSONArray("child").getJSONObject(0).getString("goods_id");
        AllOrderActivity a = list("1");
        tap(a, "取消订单");
        ok();
        waitToast("删除成功");
        assertNull(server.store.find("order", "order_sn", order.getString("order_sn")));
        // Cancelling must also put the goods' stock back to 50.
        assertEquals("50", server.store.find("wares", "goods_id", goods).getString("wares_num"));
    }

    @Test
    public void detailShowsConsigneeGoodsAndMoney() {
        bought("0401", 1);
        AllOrderActivity a = list("2");
        row(a, R.id.allorder_fragment_item_listview);
        Intent i = next(a);
        // The detail screen is started with the intent that tapping the row produced, and its
        // first line of content to wait for is the consignee's name.
        OrderDetailActivity d = start(OrderDetailActivity.class, i);
        waitText(d, "张三");
        assertTrue(shows(d, "等待卖家发货"));
        assertTrue(shows(d, order.getString("order_sn")));
        assertTrue(shows(d, "￥120.00"));
        assertTrue(shows(d, "好店0401"));
    }

    @Test
    public void detailStaysWhenTheRecommendationsReplyIsEmpty() throws Exception {
        bought("0402", 1);
        java.util.concurrent.CountDownLatch answered = new java.util.concurrent.CountDownLatch(1);
        // Replaces the recommendations route with an empty text/html body, and the latch records
        // that the screen actually asked.
        server.route("goods/lovely2", q -> { answered.countDown(); return Server.raw("text/html", new byte[0]); });
        OrderDetailActivity d = start(OrderDetailActivity.class, "order_sn", order.getString("order_sn"), "rec_ids", rec(order), "receiver_id", seller.getString("user_id"));
        waitText(d, "张三");
        // After the reply is served, the half-second sleep and the final wait give the screen time
        // to handle the empty body before isFinishing is checked.
        answered.await();
        Thread.sleep(500);
        waitUntil(() -> true);
        assertFalse(d.isFinishing());
    }

    @Test
    public void logisticsShowsTheShipment() {
        // Step 2 means shipped, so the order sits under style "3" with its SF0501 shipment.
        bought("0501", 2);
        AllOrderActivity a = list("3");
        tap(a, "查看物流");
        LogisticsSearchActivity l = start(LogisticsSearchActivity.class, next(a));
        waitText(l, "运输中");
        assertTrue(shows(l, "SF0501"));
        assertTrue(shows(l, "顺丰速运"));
    }

    @Test
    public void unknownNumberIsSaid() {
        signIn("13800000502");
        // NOPE1 matches no shipment, so the screen must show its wrong-number message.
        LogisticsSearchActivity l = start(LogisticsSearchActivity.class, "express_sn", "NOPE1");
        waitText(l, "物流号不正确");
    }

    @Test
    public void confirmReceiptMovesTheOrderToEvaluate() {
        bought("0601", 2);
        AllOrderActivity a = list("3");
        tap(a, "确认收货");
        ok();
        Intent i = next(a);
        // The next intent targets style "4", the tab of orders to rate, and the order's status on
        // the server becomes "3".
        assertEquals("4", i.getStringExtra("style"));
        assertEquals("3", status(order));
    }

    @Test
    public void receiptOfAnUnshippedOrderIsRefused() {
        bought("0602", 1);
        // The order is only paid, so the server answers code 400 and the status stays "1".
        assertEquals(400, call(buyer, "order/take", "rec_ids", "[\"" + rec(order) + "\"]").getIntValue("code"));
        assertEquals("1", status(order));
    }

    @Test
    public void contactSellerOpensChatWithTheSeller() {
        bought("0701", 1);
        AllOrderActivity a = list("2");
        tap(a, "联系卖家");
        Intent i = next(a);
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(seller.getString("user_id"), i.getStringExtra("userId"));
    }

    @Test
    public void changeTheInvoiceTitle() {
        bought("0801", 0);
        // The shop must offer invoices, e_invoice here, before the buyer's application for that
        // shop is made.
        call(seller, "user/is-invoice", "invoice", "1", "e_invoice", "1");
        String inv = call(buyer, "invoice/apply", "shop_id", seller.getString("user_id"), "invoice_type", "1", "headline_type", "1", "headline_name", "旧抬头").getString("invoice_id");
        order.put("invoice_id", inv);
        AllOrderActivity a = list("1");
        tap(a, "修改发票");
        ApplyInvoiceActivity ap = start(ApplyInvoiceActivity.class, next(a));
        // The form loads the old title first; typing before it appears could be overwritten when
        // the load lands.
        waitUntil(() -> "旧抬头".equals(((android.widget.TextView) ap.findViewById(R.id.apply_invoice_header)).getText().toString()));
        type(ap, R.id.apply_invoice_header, "新抬头");
        click(ap, R.id.apply_invoice_apply);
        waitUntil(ap::isFinishing);
        assertEquals("新抬头", server.store.find("invoice", "invoice_id", inv).getString("headline_name"));
    }

    @Test
    public void paperInvoiceIsRefusedWhenTheShopOffersNone() {
        bought("0802", 0);
        // This seller never set invoice options, and invoice_id is passed as the string "null";
        // the form must stay open and no invoice with that title may be stored.
        ApplyInvoiceActivity ap = start(ApplyInvoiceActivity.class, "invoice_id", "null", "shop_id", seller.getString("user_id"));
        waitUntil(() -> true);
        type(ap, R.id.apply_invoice_header, "抬头");
        click(ap, R.id.apply_invoice_apply);
        waitUntil(() -> true);
        assertFalse(ap.isFinishing());
        assertTrue(server.store.findAll("invoice", "headline_name", "抬头").isEmpty());
    }

    @Test // the shop's invoice options answered with a sign-in error or with nothing leave the form open to fill
    public void invoiceFormStaysWhenTheShopOptionsAreNotGiven() {
        bought("0803", 0);
        // Each pass replaces the invoice-options route with one reply, first a sign-in error, then
        // an empty answer.
        for (Object reply : new Object[]{Server.relogin(), ""}) {
            long[] answered = {0};
            server.route("invoice/is-invoice", q -> { answered[0] = System.currentTimeMillis(); return reply; });
            ApplyInvoiceActivity ap = start(ApplyInvoiceActivity.class, "position", "0", "shop_id", seller.getString("user_id"));
            // Waits until half a second after the reply was served, so the screen has handled it
            // before the style button is clicked.
            waitUntil(() -> answered[0] > 0 && System.currentTimeMillis() > answered[0] + 500);
            click(ap, R.id.apply_invoice_style1);
            assertFalse(ap.isFinishing());
        }
    }

    @Test
    public void buyerSeesTheInvoice() {
        bought("0901", 2);
        // Paper invoices are enabled here (p_invoice), matching invoice_type "2" and the "纸质发票"
        // label expected on the invoice screen.
        call(seller, "user/is-invoice", "invoice", "1", "p_invoice", "1");
        String inv = call(buyer, "invoice/apply", "shop_id", seller.getString("user_id"), "invoice_type", "2", "headline_type", "2", "headline_name", "某公司", "tax_number", "91110000").getString("invoice_id");
        order.put("invoice_id", inv);
        AllOrderActivity a = list("3");
        tap(a, "查看发票");
        BuyerInvoiceInformationActivity b = start(BuyerInvoiceInformationActivity.class, next(a));
        waitText(b, "某公司");
        assertTrue(shows(b, "纸质发票"));
        assertTrue(shows(b, "91110000"));
        assertTrue(shows(b, order.getString("order_sn")));
    }

    @Test
    public void rateTheGoods() {
        // Step 3 means received, so the order is listed under style "4" with a "评价" button.
        bought("1001", 3);
        AllOrderActivity a = list("4");
        tap(a, "评价");
        // Built through a controller rather than start so the test can pause and resume it after
        // the camera result.
        org.robolectric.android.controller.ActivityController<SendEvaluateActivity> c =
                org.robolectric.Robolectric.buildActivity(SendEvaluateActivity.class, next(a)).setup();
        SendEvaluateActivity e = c.get();
        waitUntil(() -> e.findViewById(R.id.send_evaluate_edit) != null);
        // a photo from the camera (storage mounted): the add cell, the popup's camera button, the photo written where it was asked
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.widget.GridView grid = (android.widget.GridView) byId(root(e), R.id.send_evaluate_noScrollgridview);
        waitUntil(() -> grid.getChildCount() > 0);
        // Position 0 is the add cell, which opens the popup with the camera button.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tap(shadowOf(e.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera));
        Intent camera = next(e);
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The photo is written under external storage using the last path segment of the
        // EXTRA_OUTPUT uri the camera intent carries: a 40×40 ARGB PNG at quality 100.
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), out.getLastPathSegment());
        try (java.io.FileOutputStream f = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, f);
        } catch (java.io.IOException x) {
            throw new RuntimeException(x);
        }
        shadowOf(e).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        // The pause and resume let the screen pick up the delivered photo; the grid then has two
        // entries, the photo and the add cell.
        c.pause().resume();
        waitUntil(() -> ((android.widget.GridView) byId(root(e), R.id.send_evaluate_noScrollgridview)).getAdapter().getCount() == 2);
        type(e, R.id.send_evaluate_edit, "很好用");
        click(e, R.id.send_evaluate_send);
        ok();
        Intent ni = next(e);
        assertEquals(SendEvaluateFinishActivity.class.getName(), ni.getComponent().getClassName());
        // Rating moves the order to status "7", and the stored comment holds the text and exactly
        // one image.
        assertEquals("7", status(order));
        JSONObject comment = server.store.find("comment", "goods_id", order.getJSONArray("child").getJSONObject(0).getString("goods_id"));
        assertEquals("很好用", comment.getString("text"));
        assertEquals(1, comment.getJSONArray("comment_img").size());
    }

    @Test
    public void rateMoreGoodsThanTheScreenShows() {
        bought("1004", 3);
        // recs collects the rec ids comma-joined: the first order plus five more for i = 5 to 9,
        // six in all.
        String recs = rec(order);
        for (int i = 5; i < 10; i++) {
            order = order(buyer, publish(seller, "水泵100" + i, "60"));
            pay(buyer, order);
            call(seller, "sell/add-express", "rec_ids", "[" + rec(order) + "]", "express_sn", "SF100" + i, "express_com", "顺丰速运");
            call(buyer, "order/take", "rec_ids", "[\"" + rec(order) + "\"]");
            recs += "," + rec(order);
        }
        // The screen starts with all six rec ids at once, more than it shows, and one submit must
        // store a comment for each.
        SendEvaluateActivity e = start(SendEvaluateActivity.class, "rec_ids", recs);
        waitUntil(() -> e.findViewById(R.id.send_evaluate_edit) != null);
        type(e, R.id.send_evaluate_edit, "好");
        click(e, R.id.send_evaluate_send);
        ok();
        assertEquals(SendEvaluateFinishActivity.class.getName(), next(e).getComponent().getClassName());
        assertEquals(6, server.store.findAll("comment", "user_id", buyer.getString("user_id")).size());
    }

    @Test
    public void aSecondRatingStartsBlankAfterOneWithoutPhotos() {
        bought("1002", 3);
        // A second received order at price 70, so two orders wait to be rated.
        order = order(buyer, publish(seller, "水泵1003", "70"));
        pay(buyer, order);
        call(seller, "sell/add-express", "rec_ids", "[" + rec(order) + "]", "express_sn", "SF1003", "express_com", "顺丰速运");
        call(buyer, "order/take", "rec_ids", "[\"" + rec(order) + "\"]");
        AllOrderActivity a = list("4");
        tap(a, "评价");
        SendEvaluateActivity e = start(SendEvaluateActivity.class, next(a));
        waitUntil(() -> e.findViewById(R.id.send_evaluate_edit) != null);
        // The "bad" choice stores comment_status "3"; the second rating, made with no choice, must
        // store "1".
        click(e, R.id.send_evaluate_bad);
        type(e, R.id.send_evaluate_edit, "太吵");
        click(e, R.id.send_evaluate_send);
        ok();
        assertEquals(SendEvaluateFinishActivity.class.getName(), next(e).getComponent().getClassName());
        assertEquals("3", server.store.find("comment", "text", "太吵").getString("comment_status"));
        // the next order to rate: no choice and no text left from the first
        a = list("4");
        tap(a, "评价");
        SendEvaluateActivity again = start(SendEvaluateActivity.class, next(a));
        waitUntil(() -> again.findViewById(R.id.send_evaluate_edit) != null);
        // The text box must start empty, not carry "太吵" over from the first rating.
        assertEquals("", ((android.widget.TextView) again.findViewById(R.id.send_evaluate_edit)).getText().toString());
        type(again, R.id.send_evaluate_edit, "好");
        click(again, R.id.send_evaluate_send);
        ok();
        next(again);
        JSONObject comment = server.store.find("comment", "text", "好");
        assertEquals("1", comment.getString("comment_status"));
    }
}
