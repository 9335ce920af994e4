/*
 * Tests the seller's side of orders. sold creates a seller and a buyer, publishes goods at 25 and
 * places the buyer's order. When asked it also pays the order and attaches an e-invoice
 * application, and it always signs the seller in last, so screens opened afterwards load the
 * seller's data. list and ship build on sold to open the sold-orders list and the shipping form.
 * Other tests make one endpoint reply with an empty body and check that the screen stays open, or
 * feed a gallery picture through Gallery to attach the invoice photo. Results are checked on
 * screen and in the stored order and invoice records.
 */
package com.example.yangm.industrychain4.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.activity_mine.AllOrder2Activity;
import com.example.yangm.industrychain4.activity_mine.InvoiceInformationActivity;
import com.example.yangm.industrychain4.activity_mine.SellerOpenLogisticsNumberActivity;
import com.example.yangm.industrychain4.activity_mine.SellerOrderDetailActivity;

import org.junit.Test;

import server.Server;

import java.io.File;
import java.io.FileOutputStream;

import static com.example.yangm.industrychain4.chat.ChatTest.dialogOnceLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seller's orders. */
public class SellerTest extends MineCase {
    /**
     * Set by sold; every helper and test below reads them after sold has run.
     */
    JSONObject seller, buyer, order;

    /** A buyer's order of the seller's goods (paid when asked, with an e-invoice when asked); the seller signed in on the app. */
    void sold(String tail, boolean paid, boolean invoice) {
        seller = user("1370002" + tail);
        buyer = user("1380002" + tail);
        String goods = publish(seller, "球阀" + tail, "25");
        // Stays empty without an invoice, so the order always gets an invoice_id, blank when none
        // was asked.
        String inv = "";
        if (invoice) {
            // The shop turns invoices and e-invoices on before the buyer's application to it.
            call(seller, "user/is-invoice", "invoice", "1", "e_invoice", "1");
            inv = call(buyer, "invoice/apply", "shop_id", seller.getString("user_id"), "invoice_type", "1", "headline_type", "1", "headline_name", "个人" + tail).getString("invoice_id");
        }
        order = order(buyer, goods);
        // The id is put on the order record itself, where later tests read it back.
        order.put("invoice_id", inv);
        if (paid) pay(buyer, order);
        // Signing in last leaves the app on the seller's account, whatever the buyer did through
        // the API.
        signIn(seller.getString("phone"));
    }

    AllOrder2Activity list(String style) {
        AllOrder2Activity a = start(AllOrder2Activity.class, "style", style);
        // Waiting for the goods name means the rows have loaded before the caller taps one.
        waitText(a, "球阀");
        return a;
    }

    @Test // the seller's orders, left before their list request fails, show no dialog instead of the app closing
    public void ordersLeftBeforeTheirListFailsShowNothing() {
        // A new seller with no orders is enough, as only leaving before the list request fails
        // matters.
        signIn("13700050999");
        assertFalse(dialogOnceLeft(AllOrder2Activity.class, new Intent().putExtra("style", "0"), "sell/order-list"));
    }

    @Test
    public void ordersReceivedNameTheBuyerAndStatus() {
        sold("1401", false, false);
        AllOrder2Activity a = list("0");
        assertTrue(shows(a, buyer.getString("user_name")));
        assertTrue(shows(a, "等待买家付款"));
        // Two units at 25 give 50.00, with no freight.
        assertTrue(shows(a, "合计：￥50.00（含运费￥0.00)"));
        // An unpaid order has its operate0 button hidden.
        assertEquals(View.GONE, a.findViewById(R.id.seller_order_item_operate0).getVisibility());
        tap(a, "联系买家");
        Intent i = next(a);
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(buyer.getString("user_id"), i.getStringExtra("userId"));
    }

    @Test
    public void soldOrderDetail() {
        sold("1501", true, false);
        AllOrder2Activity a = list("2");
        // row taps the list's order item, whose intent opens the detail.
        row(a, R.id.seller_order_item_listview);
        SellerOrderDetailActivity d = start(SellerOrderDetailActivity.class, next(a));
        waitText(d, "张三");
        assertTrue(shows(d, "等待发货"));
        assertTrue(shows(d, "￥50.00"));
        assertTrue(shows(d, "幸福路1号"));
        tapWord(root(d), "联系买家");
        Intent chat = next(d);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(buyer.getString("user_id"), chat.getStringExtra("userId"));
    }

    @Test
    public void soldOrderDetailStaysWhenTheRecommendationsReplyIsEmpty() throws Exception {
        sold("1503", true, false);
        java.util.concurrent.CountDownLatch answered = new java.util.concurrent.CountDownLatch(1);
        // The route counts the latch down when the recommendations request arrives and answers
        // with an empty HTML body.
        server.route("goods/lovely2", q -> { answered.countDown(); return Server.raw("text/html", new byte[0]); });
        SellerOrderDetailActivity d = start(SellerOrderDetailActivity.class, "order_sn", order.getString("order_sn"), "rec_ids", rec(order), "receiver_id", buyer.getString("user_id"));
        waitText(d, "张三");
        // The latch only proves the request arrived; the pause and the wait after it give the app
        // time to handle the empty reply before finishing is checked.
        answered.await();
        Thread.sleep(500);
        waitUntil(() -> true);
        assertFalse(d.isFinishing());
    }

    @Test
    public void detailOfAnOrderTheBuyerCancelledStaysOpen() {
        sold("1502", false, false);
        String r = rec(order);
        // The buyer cancels the unpaid order through order/update, which takes rec_ids as a JSON
        // array string.
        call(buyer, "order/update", "rec_ids", "[\"" + r + "\"]");
        SellerOrderDetailActivity d = start(SellerOrderDetailActivity.class, "order_sn", order.getString("order_sn"), "rec_ids", r, "receiver_id", buyer.getString("user_id"));
        click(d, R.id.seller_order_detail_chat);
        // For the cancelled order, the chat button starts no activity.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    SellerOpenLogisticsNumberActivity ship(String tail, boolean invoice) {
        sold(tail, true, invoice);
        AllOrder2Activity a = list("2");
        tap(a, "发货");
        // Shipping an invoiced order asks for a confirmation first, so ok() is needed only then.
        if (invoice) ok();
        return start(SellerOpenLogisticsNumberActivity.class, next(a));
    }

    @Test
    public void shipWithCourierAndNumber() {
        SellerOpenLogisticsNumberActivity s = ship("1601", true);
        type(s, R.id.seller_open_logistics_number_edit, "ZT1601");
        tapWord(root(s), "物流公司");
        pick(s, R.id.seller_openlogistics_number_company_listview);
        assertTrue(shows(s, "顺丰速运"));
        click(s, R.id.seller_open_logistics_number_save);
        // Saving returns to the list with style 3, moves the order from status 1 to 2 and stores
        // the number on the order.
        assertEquals("3", next(s).getStringExtra("style"));
        assertEquals("2", status(order));
        assertEquals("ZT1601", order.getString("express_sn"));
    }

    @Test
    public void noCourierOrNumberShipsNothing() {
        SellerOpenLogisticsNumberActivity s = ship("1602", false);
        type(s, R.id.seller_open_logistics_number_edit, "ZT1602");
        // This save has a number but no courier; the one below has a courier but a blank number.
        click(s, R.id.seller_open_logistics_number_save);
        tapWord(root(s), "物流公司");
        pick(s, R.id.seller_openlogistics_number_company_listview);
        type(s, R.id.seller_open_logistics_number_edit, "");
        click(s, R.id.seller_open_logistics_number_save);
        waitUntil(() -> server.store.table("order").contains(order));
        // Neither save went through, so the order stays at 1, the paid state that shipping changes
        // to 2.
        assertEquals("1", status(order));
    }

    /** The gallery's media store: one picture, at the file given. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Static so each test sets it before registering a fresh provider; null gives the picked
         * picture no file.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            // The cursor has the columns asked for and one row of a single value, so it fits a
            // one-column projection.
            android.database.MatrixCursor c = new android.database.MatrixCursor(p);
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void issueTheInvoiceWithAPhotoFromTheGallery() throws Exception {
        sold("1701", true, true);
        SellerOrderDetailActivity d = start(SellerOrderDetailActivity.class, "order_sn", order.getString("order_sn"), "rec_ids", rec(order),
                "receiver_id", buyer.getString("user_id"), "is_invoice", "1");
        waitText(d, "张三");
        // On an invoiced order, operate0 leads, after a confirmation, to the invoice screen.
        click(d, R.id.seller_order_detail_operate0);
        ok();
        InvoiceInformationActivity v = start(InvoiceInformationActivity.class, next(d));
        waitText(v, "个人1701");
        assertTrue(shows(v, "电子发票"));
        click(v, R.id.invoice_information_picture);
        // The photo choice lives in a popup window, reached through the application's latest
        // popup.
        PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(p.getContentView().findViewById(R.id.item_popupwindows_Photo));
        Intent pickIntent = next(v);
        File photo = File.createTempFile("invoice", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A few bytes are enough for the file to exist and be uploaded.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        Gallery.path = photo.getPath();
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new Gallery());
        shadowOf(v).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
        waitToast("图片上传完成");
        String img = server.store.find("invoice", "invoice_id", order.getString("invoice_id")).getString("invoice_img");
        // The stored key starts with the store's base and icon_, so the upload finished and its
        // key was saved on the invoice.
        assertTrue(img.startsWith(server.store.base + "icon_"));
    }

    @Test
    public void aGalleryPictureWithNoFileIsNotFound() {
        sold("1703", true, true);
        InvoiceInformationActivity v = start(InvoiceInformationActivity.class, "invoice_id", order.getString("invoice_id"));
        waitText(v, "个人1703");
        click(v, R.id.invoice_information_picture);
        tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo));
        Intent pickIntent = next(v);
        // A null path gives the cursor a null row, so the picture resolves to no file.
        Gallery.path = null;
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new Gallery());
        shadowOf(v).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/2")));
        waitToast("找不到图片");
        // The invoice image stays empty after the failed pick.
        assertEquals("", server.store.find("invoice", "invoice_id", order.getString("invoice_id")).getString("invoice_img"));
    }

    @Test
    public void invoiceShowsWhenTheUploadTokenReplyIsEmpty() throws Exception {
        sold("1704", true, true);
        java.util.concurrent.CountDownLatch answered = new java.util.concurrent.CountDownLatch(1);
        // The upload-token endpoint answers with an empty body, yet the screen must still show the
        // invoice heading and stay open.
        server.route("index/gene-token", q -> { answered.countDown(); return Server.raw("text/html", new byte[0]); });
        InvoiceInformationActivity v = start(InvoiceInformationActivity.class, "invoice_id", order.getString("invoice_id"));
        answered.await();
        Thread.sleep(500);
        waitText(v, "个人1704");
        assertFalse(v.isFinishing());
    }

    @Test
    public void onlyTheShopMayAttachTheInvoice() {
        sold("1702", true, true);
        // The buyer may neither attach an image nor list the invoice in role 2; both calls answer
        // 400.
        assertEquals(400, call(buyer, "invoice/invoice-img", "invoice_id", order.getString("invoice_id"), "key", "x").getIntValue("code"));
        assertEquals(400, call(buyer, "invoice/invoice-list", "invoice_id", order.getString("invoice_id"), "role", "2").getIntValue("code"));
    }
}
