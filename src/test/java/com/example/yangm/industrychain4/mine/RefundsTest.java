/*
 * Drives the app's refund screens end to end against the local test server. paid builds a seller,
 * a signed-in buyer and a paid order, and can also ask for a refund through the API; it leaves
 * them in the shared fields that refund() and every test read. Buyer tests walk the order detail,
 * the style choice, the application, the refund list and the return form. Seller tests sign the
 * seller in again and act from the seller's refund list. Each test checks the toasts and text
 * shown, then the stored refund row and order status, and uses its own phone-number tail so users
 * and goods stay apart.
 */
package com.example.yangm.industrychain4.mine;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.AllOrderActivity;
import com.example.yangm.industrychain4.activity_mine.OrderDetailActivity;
import com.example.yangm.industrychain4.activity_mine.RefundApplyActivity;
import com.example.yangm.industrychain4.activity_mine.RefundDetailActivity;
import com.example.yangm.industrychain4.activity_mine.RefundGoodsDetailActivity;
import com.example.yangm.industrychain4.activity_mine.RefundServiceActivity;
import com.example.yangm.industrychain4.activity_mine.RefundServiceStyleActivity;
import com.example.yangm.industrychain4.activity_mine.SellerRefundDetailActivity;
import com.example.yangm.industrychain4.activity_mine.SellerRefundServiceActivity;

import org.junit.Test;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Refunds, as the buyer asks and follows them and as the seller handles them. */
public class RefundsTest extends MineCase {
    /**
     * Set by paid, so refund(), status(order) and apply only work after paid has run.
     */
    JSONObject seller, buyer, order;

    /** A paid order, and (style 1 money only, 2 goods too; 0 none) a refund asked for it. */
    void paid(String tail, int style) {
        seller = user("1370001" + tail);
        buyer = signIn("1380001" + tail);
        order = order(buyer, publish(seller, "阀门" + tail, "30"));
        pay(buyer, order);
        // Applies through the API, skipping the screens, for the full paid amount: the assertions
        // show two units at 30, so 60 is the most allowed.
        if (style > 0) call(buyer, "refund/apply", "rec_ids", rec(order), "style", style, "reason", "不想要了", "money", "60");
    }

    JSONObject refund() {
        // Looks the refund up by the order's number, so it returns null while none was asked; the
        // refused-application tests rely on that.
        return server.store.find("refund", "order_sn", order.getString("order_sn"));
    }

    RefundApplyActivity apply(String tail) {
        // Style 0 leaves the order paid with no refund, so the application made through the
        // screens below is the first one.
        paid(tail, 0);
        OrderDetailActivity d = start(OrderDetailActivity.class, "order_sn", order.getString("order_sn"), "rec_ids", rec(order), "receiver_id", seller.getString("user_id"));
        // Each screen is started by hand from the intent the previous one fired, so the walk
        // checks that each step asks for the right next screen and extras.
        tap(d, "退款");
        RefundServiceStyleActivity s = start(RefundServiceStyleActivity.class, next(d));
        // The goods option leads to a return-and-refund application, confirmed later by its title
        // and the stored style 2.
        click(s, R.id.refund_service_style_goods);
        return start(RefundApplyActivity.class, next(s));
    }

    @Test
    public void askForAReturnAndRefund() {
        RefundApplyActivity a = apply("1101");
        assertTrue(shows(a, "退货退款"));
        type(a, R.id.refund_apply_reason, "尺寸不对");
        click(a, R.id.refund_apply_submit);
        waitToast("申请成功");
        assertEquals("2", refund().getString("style"));
        // No amount was typed, so the application carries the full 60.00, two units at 30.
        assertEquals("60.00", refund().getString("money"));
        // Once the application is accepted, the order's status reads 4.
        assertEquals("4", status(order));
    }

    @Test
    public void refundRepliesThatAreNotJsonShowNothingDoneInsteadOfCrashing() {
        RefundApplyActivity a = apply("1103");
        // All three refund endpoints now answer with an HTML error page, so the list, the
        // application and the tracking-number form each get a reply that is not JSON.
        for (String r : new String[]{"refund/refund-list", "refund/apply", "refund/express"}) server.route(r, q -> Server.raw("text/html", "<html>502</html>".getBytes()));
        RefundServiceActivity l = start(RefundServiceActivity.class, "user_id", buyer.getString("user_id"), "user_token", buyer.getString("token"));
        // The empty-list view turning visible shows the list took the bad reply as no refunds.
        waitUntil(() -> l.findViewById(R.id.refund_service_null_liner).getVisibility() == android.view.View.VISIBLE);
        type(a, R.id.refund_apply_reason, "尺寸不对");
        click(a, R.id.refund_apply_submit);
        waitToast("申请失败");
        // Refund id 1 serves, since the express reply fails whatever id is sent.
        RefundGoodsDetailActivity g = start(RefundGoodsDetailActivity.class, "rec_ids", rec(order), "refund_id", "1");
        type(g, R.id.refund_goods_detail_number, "YT1103");
        click(g, R.id.refund_goods_detail_company);
        pick(g, R.id.seller_openlogistics_number_company_listview);
        click(g, R.id.refund_goods_detail_submit);
        waitToast("提交失败");
        assertNull(refund());
    }

    @Test
    public void moreThanPaidIsRefused() {
        RefundApplyActivity a = apply("1102");
        type(a, R.id.refund_apply_reason, "尺寸不对");
        // 61 is one more than the 60.00 paid, so the app refuses before sending.
        type(a, R.id.refund_apply_money, "61");
        click(a, R.id.refund_apply_submit);
        waitToast("退款金额不能超过60.00");
        assertNull(refund());
        // The server refuses the same amount with code 400, so the limit does not rest on the
        // app's check alone.
        assertEquals(400, call(buyer, "refund/apply", "rec_ids", rec(order), "style", 1, "reason", "x", "money", "61").getIntValue("code"));
    }

    @Test
    public void returnTheGoodsWithItsTrackingNumber() {
        paid("1201", 2);
        // Agreeing through the API puts the return in the state the buyer's order list shows under
        // style 5.
        call(seller, "sell/refund-agree", "refund_id", refund().getString("refund_id"));
        AllOrderActivity l = start(AllOrderActivity.class, "style", "5");
        waitText(l, "等待买家退货");
        tap(l, "查看详情");
        RefundDetailActivity d = start(RefundDetailActivity.class, next(l));
        waitText(d, "请退货并填写物流信息");
        waitText(d, seller.getString("user_name"));
        click(d, R.id.refund_detail_logistics);
        RefundGoodsDetailActivity g = start(RefundGoodsDetailActivity.class, next(d));
        type(g, R.id.refund_goods_detail_number, "YT1201");
        click(g, R.id.refund_goods_detail_company);
        pick(g, R.id.seller_openlogistics_number_company_listview);
        click(g, R.id.refund_goods_detail_submit);
        waitToast("提交成功");
        // Sending the tracking number moves the order from 5 to 6 and stores the number on the
        // refund.
        assertEquals("6", status(order));
        assertEquals("YT1201", refund().getString("express_sn"));
    }

    @Test
    public void aReturnAddressReplyThatIsNotJsonLeavesTheDetailOpen() {
        paid("1204", 2);
        call(seller, "sell/refund-agree", "refund_id", refund().getString("refund_id"));
        // A one-slot array lets the lambda hand the started activity out, since a local assigned
        // inside it would have to be final.
        RefundDetailActivity[] d = {null};
        // The detail is started and awaited inside the notJson block, so its refund/profile
        // request is made while that block is in force.
        notJson("refund/profile", () -> {
            d[0] = start(RefundDetailActivity.class, "rec_ids", rec(order), "refund_id", refund().getString("refund_id"), "total_price", "60.00");
            waitText(d[0], "请退货并填写物流信息");
        });
        click(d[0], R.id.refund_detail_logistics);
        // With the address reply unusable, the logistics button still opens the return form.
        assertEquals(RefundGoodsDetailActivity.class.getName(), next(d[0]).getComponent().getClassName());
    }

    @Test
    public void refusedRefundShowsTheSellersReason() {
        paid("1202", 1);
        // The reason sent here must come back in the detail's failure line.
        call(seller, "sell/refund-refuse", "refund_id", refund().getString("refund_id"), "reason", "已发货");
        RefundDetailActivity d = start(RefundDetailActivity.class, "rec_ids", rec(order), "refund_id", refund().getString("refund_id"), "total_price", "60.00");
        waitText(d, "失败原因：已发货");
        assertTrue(shows(d, "退款失败"));
    }

    @Test
    public void detailButtonsWaitForTheDetail() {
        paid("1203", 1);
        // With the server stopped the detail never gets its data, so both buttons must start
        // nothing.
        server.stop();
        RefundDetailActivity d = start(RefundDetailActivity.class, "rec_ids", rec(order), "refund_id", refund().getString("refund_id"));
        click(d, R.id.refund_detail_logistics);
        click(d, R.id.refund_detail_again_apply);
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void myRefundsListAndOpenTheirDetail() {
        paid("1301", 1);
        RefundServiceActivity r = start(RefundServiceActivity.class, "user_id", buyer.getString("user_id"), "user_token", buyer.getString("token"));
        waitText(r, "阀门1301");
        tap(r, "查看详情");
        Intent i = next(r);
        // The list's intent carries the tapped row's refund id, the same one the store holds for
        // this order.
        assertEquals(refund().getString("refund_id"), i.getStringExtra("refund_id"));
        RefundDetailActivity d = start(RefundDetailActivity.class, i);
        waitText(d, "等待卖家处理中");
    }

    @Test
    public void detailGetsTheGoodsCountOfTheTappedRefund() {
        paid("1302", 1);
        // order is the store's own record, as the status and express checks rely on, so this sets
        // the first order's count to 3 on the server.
        order.getJSONArray("child").getJSONObject(0).put("goods_num", "3");
        // A second order and refund follow, keeping the usual count of 2.
        order = order(buyer, publish(seller, "阀门1303", "30"));
        pay(buyer, order);
        call(buyer, "refund/apply", "rec_ids", rec(order), "style", 1, "reason", "不想要了", "money", "60");
        RefundServiceActivity r = start(RefundServiceActivity.class, "user_id", buyer.getString("user_id"), "user_token", buyer.getString("token"));
        waitText(r, "共计3件商品");
        tap(r, "查看详情");
        // The list shows the edited first refund's 3, yet the tapped row must pass 2, so the extra
        // comes from the tapped refund and not from another row.
        assertEquals("2", next(r).getStringExtra("goodsSum"));
    }

    SellerRefundServiceActivity sellerList(String tail, int style) {
        paid(tail, style);
        // paid left the buyer signed in; signing the seller in again makes the list load as the
        // seller.
        signIn(seller.getString("phone"));
        SellerRefundServiceActivity s = start(SellerRefundServiceActivity.class, "user_id", seller.getString("user_id"), "user_token", seller.getString("token"));
        // Waiting for the pending state means the refund row and its buttons exist before a test
        // taps them.
        waitText(s, "等待卖家处理");
        return s;
    }

    @Test
    public void sellerAgreesToAReturn() {
        SellerRefundServiceActivity s = sellerList("1801", 2);
        tap(s, "同意");
        waitText(s, "等待买家发货");
        // Agreeing to a return leaves status 5, the state in which the buyer sends the goods back.
        assertEquals("5", status(order));
    }

    @Test
    public void sellerAgreesToMoneyOnlyAndRefusesWithAReason() {
        SellerRefundServiceActivity s = sellerList("1802", 1);
        tap(s, "拒绝");
        // ok() confirms the dialog that the refuse tap opens.
        ok();
        waitText(s, "退款失败");
        assertEquals("9", status(order));
        // Once refused, with status 9, the refund can no longer be agreed; the API answers 400.
        assertEquals(400, call(seller, "sell/refund-agree", "refund_id", refund().getString("refund_id")).getIntValue("code"));
    }

    @Test
    public void sellerConfirmsTheReturnedGoods() {
        paid("1804", 2);
        call(seller, "sell/refund-agree", "refund_id", refund().getString("refund_id"));
        // The agreement and the buyer's shipment go through the API, so the seller's list opens at
        // the confirm-receipt stage.
        call(buyer, "refund/express", "refund_id", refund().getString("refund_id"), "express_sn", "SF1804", "express_com", "顺丰速运");
        signIn(seller.getString("phone"));
        SellerRefundServiceActivity s = start(SellerRefundServiceActivity.class, "user_id", seller.getString("user_id"), "user_token", seller.getString("token"));
        waitText(s, "等待卖家确认收货");
        tap(s, "确认收货");
        waitText(s, "退款成功");
        // Confirming receipt ends the return with status 8.
        assertEquals("8", status(order));
    }

    @Test
    public void sellerSeesTheRefundDetail() {
        SellerRefundServiceActivity s = sellerList("1803", 1);
        tap(s, "查看详情");
        SellerRefundDetailActivity d = start(SellerRefundDetailActivity.class, next(s));
        // ￥60.00 is the full payment asked for in paid.
        waitText(d, "￥60.00");
        assertTrue(shows(d, "不想要了"));
        assertTrue(shows(d, "等待卖家处理中"));
    }
}
