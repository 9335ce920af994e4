/*
 * Robolectric tests walk a buyer through the product screens against the test server, checking
 * what each screen shows and the rows left in the server's store. Each test first calls shop with
 * its own phone tail, which fills the shared seller, buyer and goods fields that the helpers wares
 * and order and the assertions read. Screens open in the order the app opens them: the detail
 * page's spec popup, then the cart or order screen through follow, then confirm for the payment
 * screen. Results from screens the app would return from are handed back by hand through
 * receiveResult.
 */
package com.example.yangm.industrychain4.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ChooseGoodsAddressActivity;
import com.example.yangm.industrychain4.activilty_product.PayorderStyleActivity;
import com.example.yangm.industrychain4.activilty_product.PayorderSuccessActivity;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activilty_product.ProductOrderActivity;
import com.example.yangm.industrychain4.activilty_product.ProductShopcarActivity;
import com.example.yangm.industrychain4.activity_mine.AllOrderActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Specs, cart, order, delivery address and payment. */
public class BuyTest extends ProdCase {
    /**
     * Set by shop. The buyer's user_id keys the cart and order lookups, and goods holds the
     * goods_id that publish returned.
     */
    JSONObject seller, buyer;
    String goods;

    /** A seller's goods (红/蓝 at 60, minimum 2, 50 each) and a signed-in buyer with an address. */
    void shop(String tail) {
        // The phone is the prefix plus the four-digit tail, so tail "0401" gives "13700000401".
        // Each test's tail keeps its users, company and goods names apart from the other tests'.
        seller = user("1370000" + tail);
        seller.put("company", "泵厂" + tail);
        // Two colour specs give two wares rows at price 60 with stock 50 each, and publish sets
        // minimum 2.
        goods = publish(seller, "水泵" + tail, "60", "红", "蓝");
        buyer = signIn("1380000" + tail);
        // The address is saved as the default, which is why confirm waits for 张三 on the order
        // screen.
        address(buyer, "张三");
    }

    /** The product page's bar button pressed and the spec popup's colour chosen; returns the popup. */
    View spec(ProductDetailActivity2 a, int bar, String colour) {
        waitText(a, "水泵");
        click(a, bar);
        // A one-element array, so the lambda below can keep the popup view it found.
        View[] pop = new View[1];
        // The condition waits for the popup and also for the colour to be visible inside it, so
        // the click below never lands on a popup still empty.
        waitUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null
                && find(pop[0] = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), colour) != null);
        TextView standard = pop[0].findViewById(R.id.product_detail_pop_standard);
        // the popup reads the stock its request fetched after a short wait: a user taps again when it was not in yet
        waitUntil(() -> { if (standard.getText().length() == 0) find(pop[0], colour).performClick(); return standard.getText().length() > 0; });
        return pop[0];
    }

    /**
     * Sets the popup's quantity field directly, as if the buyer had typed it.
     */
    static void put(View pop, String sum) {
        ((TextView) pop.findViewById(R.id.product_detail_pop_sum)).setText(sum);
    }

    /**
     * Asks the server for the goods' specs before reading the store's wares rows for the goods.
     * Returns the wares_id whose attribute equals the colour, or null when none does.
     */
    String wares(String colour) {
        // Reads the shared goods field, so callers must look up a colour before goods is
        // reassigned.
        call(null, "goods/standard", "goods_id", goods);
        for (JSONObject w : server.store.findAll("wares", "goods_id", goods)) if (w.getString("attribute").equals(colour)) return w.getString("wares_id");
        return null;
    }

    /**
     * Finds one order by the buyer's user_id, so it is only meaningful in tests where the buyer
     * places a single order.
     */
    JSONObject order() {
        return server.store.find("order", "user_id", buyer.getString("user_id"));
    }

    /** The confirmed order screen's "pay" pressed; returns the payment screen once its order exists. */
    PayorderStyleActivity confirm(Activity orderScreen) {
        // Waiting for the consignee shows the order screen has loaded its address before "pay" is
        // pressed.
        waitText(orderScreen, "张三");
        click(orderScreen, R.id.product_order_sure);
        PayorderStyleActivity p = (PayorderStyleActivity) follow(orderScreen);
        // A listener on the Alipay button is taken as the sign that the payment screen has
        // finished setting up.
        waitUntil(() -> p.findViewById(R.id.payorder_style_bao).hasOnClickListeners());
        return p;
    }

    @Test
    public void specGoesIntoTheCartAndTheCartIsOrderedUnpaid() {
        shop("0401");
        ProductDetailActivity2 a = start(ProductDetailActivity2.class, "goods_id", goods);
        // Adds to the cart from the bar's add-to-cart button, choosing 蓝.
        View pop = spec(a, R.id.product_detail2_addcar, "蓝");
        assertEquals("蓝", ((TextView) pop.findViewById(R.id.product_detail_pop_standard)).getText().toString());
        assertTrue(shows(pop, "库存50件"));
        tap(pop.findViewById(R.id.product_detail_pop_sum_car));
        waitToast("加入成功");
        JSONObject cart = server.store.find("cart", "user_id", buyer.getString("user_id"));
        // No quantity was typed, so the cart holds 2, the published minimum.
        assertEquals("2", cart.getString("goods_num"));
        assertEquals("蓝", server.store.find("wares", "wares_id", cart.getString("wares_id")).getString("attribute"));
        click(a, R.id.product_detail2_shopcar);
        Activity car = follow(a);
        assertEquals(ProductShopcarActivity.class, car.getClass());
        // 2 × 60 gives the total 120.00.
        waitText(car, "合计：￥120.00");
        assertTrue(shows(car, "水泵0401"));
        click(car, R.id.product_shopcar_settle);
        Activity o = follow(car);
        // "from" 2 marks an order started from the cart, which passes cart ids. Buy-now orders use
        // "from" 1 with a wares_id and a sum.
        assertEquals("2", o.getIntent().getStringExtra("from"));
        PayorderStyleActivity p = confirm(o);
        // Status "0" is unpaid. Once the order exists, the buyer's cart row is gone.
        assertEquals("0", order().getString("goods_status"));
        assertEquals("120.00", order().getString("total"));
        assertNull(server.store.find("cart", "user_id", buyer.getString("user_id")));
        // The Alipay PayTask in this build answers resultStatus 6001 to every order, so the screen
        // reports failure. No WeChat app is present under Robolectric, so the order stays unpaid.
        click(p, R.id.payorder_style_bao);
        waitToast("支付失败");
        click(p, R.id.payorder_style_wei);
        waitToast("未安装微信");
        assertEquals("0", order().getString("goods_status"));
    }

    @Test
    public void buyNowBelowMinimumIsHeldThenPaidThroughTheNotice() {
        shop("0601");
        // Set straight on the returned records: the seller now issues invoices, and the buyer
        // holds 20 of red packets.
        seller.put("is_invoice", "1");
        buyer.put("red_balance", "20");
        ProductDetailActivity2 a = start(ProductDetailActivity2.class, "goods_id", goods);
        View pop = spec(a, R.id.product_detail2_buy, "红");
        // 1 is below the minimum of 2, so pressing buy only shows the hint.
        put(pop, "1");
        tap(pop.findViewById(R.id.product_detail_pop_buy));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.product_detail_pop_hint).getVisibility());
        // 51 is above the stock of 50, so pressing buy gives a toast.
        put(pop, "51");
        tap(pop.findViewById(R.id.product_detail_pop_buy));
        waitToast("数量不能大于库存");
        // 3 is accepted, and the order screen is opened with sum "3".
        put(pop, "3");
        tap(pop.findViewById(R.id.product_detail_pop_buy));
        Activity o = follow(a);
        assertEquals(ProductOrderActivity.class, o.getClass());
        assertEquals("3", o.getIntent().getStringExtra("sum"));
        waitText(o, "水泵0601");
        // the red packets are deducted as the order opens, and the box beside them is ticked; unticked, the full price is paid
        android.widget.CheckBox red = o.findViewById(R.id.cb_red);
        // 3 × 60 is 180.00, and with the 20 of red packets taken off it is 160.00.
        assertTrue(red.isChecked() && shows(o, "￥160.00(含运费)"));
        tap(red);
        assertTrue(shows(o, "￥180.00(含运费)"));
        // an invoice filled in redraws the shop's row, and the unticked box still decides the total
        ListView rows = o.findViewById(R.id.product_order_exListView);
        // Selects the first shop's row before tapping its invoice line. The intent for the invoice
        // form is then answered with position 0 and an invoice_id.
        shadowOf(rows).performItemClick(0);
        tap(rows.getChildAt(0).findViewById(R.id.product_order_adapter2_item_invoice_line));
        shadowOf(o).receiveResult(next(o), Activity.RESULT_OK, new Intent().putExtra("position", "0").putExtra("invoice_id", "1"));
        waitText(o, "已填写发票信息");
        assertTrue(!red.isChecked() && shows(o, "￥180.00(含运费)"));
        PayorderStyleActivity p = confirm(o);
        JSONObject or = order();
        assertEquals("180.00", or.getString("total"));
        // Stock falls from 50 to 47 as the order is created, before any payment succeeds.
        assertEquals("47", server.store.find("wares", "goods_id", goods).getString("wares_num"));
        click(p, R.id.payorder_style_bao);
        waitToast("支付失败");
        // the payment provider's notice, which only the provider sends
        markPaid(server.store.find("pay", "order_sn", or.getString("order_sn")).getString("pay_sn"));
        assertEquals("1", or.getString("goods_status"));
        // The success screen is started directly with the extras the payment screen would pass.
        // Style "2" shows as Alipay.
        PayorderSuccessActivity s = start(PayorderSuccessActivity.class, "style", "2", "money", "180.00", "order_sn", or.getString("order_sn"), "goods_id", goods);
        waitText(s, "泵厂0601");
        assertTrue(shows(s, "支付宝支付"));
        assertTrue(shows(s, "180.00(含运费)"));
        click(s, R.id.payorder_success_store);
        // The shop button opens the seller's shop by user_id.
        assertEquals(seller.getString("user_id"), next(s).getStringExtra("user_id"));
        click(s, R.id.payorder_success_detail);
        // The detail button opens the order list with style "2".
        Intent i = next(s);
        assertEquals(AllOrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("style"));
    }

    @Test
    public void redPacketBoxTappedBeforeTheOrderHasLoadedChangesNothing() {
        shop("0801");
        // Looked up while the server still answers, since wares itself calls the server.
        String w = wares("红");
        server.stop(); // the order's answer has not come
        ProductOrderActivity o = start(ProductOrderActivity.class, "from", "1", "wares_id", w, "sum", "2");
        tap(o.findViewById(R.id.cb_red));
        // With no order loaded, ticking the box leaves the total empty instead of computing one.
        assertEquals("", ((TextView) o.findViewById(R.id.product_order_totalprice)).getText().toString());
    }

    @Test // each shop's row opens the invoice form by that shop's own invoicing: the first refuses, the second opens it
    public void anInvoiceFilledForTheSecondShopGoesToThatShopsOrder() {
        shop("0901");
        // A second shop that issues invoices. The first shop, from shop, does not set is_invoice.
        JSONObject other = user("13700000902");
        other.put("is_invoice", "1");
        // Read before goods is reassigned below, because wares uses the goods field.
        String red = wares("红");
        // With no colours given, publish makes a single "标准" spec at 40. wares("标准") then reads
        // this new goods.
        goods = publish(other, "阀门0902", "40");
        call(buyer, "cart/add", "wares_id", red, "goods_num", "2");
        call(buyer, "cart/add", "wares_id", wares("标准"), "goods_num", "2");
        StringBuilder ids = new StringBuilder();
        // Joins the buyer's cart ids with commas, for example "5,6".
        for (JSONObject c : server.store.findAll("cart", "user_id", buyer.getString("user_id"))) ids.append(ids.length() > 0 ? "," : "").append(c.getString("cart_id"));
        ProductOrderActivity o = start(ProductOrderActivity.class, "from", "2", "cart_id", ids);
        waitText(o, "阀门0902");
        ListView rows = o.findViewById(R.id.product_order_exListView);
        // Row 0 is the first shop, which refuses an invoice. Row 1 is the second shop, which opens
        // the form.
        shadowOf(rows).performItemClick(0);
        waitToast("不支持开取发票");
        shadowOf(rows).performItemClick(1);
        tap(rows.getChildAt(1).findViewById(R.id.product_order_adapter2_item_invoice_line));
        shadowOf(o).receiveResult(next(o), Activity.RESULT_OK, new Intent().putExtra("position", "1").putExtra("invoice_id", "7"));
        confirm(o);
        // Only the second shop's order carries invoice 7, and the first shop's order has an empty
        // invoice_id.
        assertEquals("", server.store.find("order", "shop_id", seller.getString("user_id")).getString("invoice_id"));
        assertEquals("7", server.store.find("order", "shop_id", other.getString("user_id")).getString("invoice_id"));
    }

    @Test
    public void anotherAddressIsChosenForTheOrder() {
        shop("0701");
        // A second default address, added after 张三. The order screen opens on 李四.
        address(buyer, "李四");
        ProductOrderActivity o = start(ProductOrderActivity.class, "from", "1", "wares_id", wares("红"), "sum", "2");
        waitText(o, "李四");
        click(o, R.id.product_order_show_address_relativelayout);
        Intent i = next(o);
        assertEquals(ChooseGoodsAddressActivity.class.getName(), i.getComponent().getClassName());
        ChooseGoodsAddressActivity c = start(ChooseGoodsAddressActivity.class, i);
        // The chooser lists 张三 first, so item 0 picks it and closes the chooser.
        waitText(c, "张三");
        shadowOf((android.widget.ListView) c.findViewById(R.id.address_manager_listview)).performItemClick(0);
        assertTrue(c.isFinishing());
        // Robolectric does not route the chooser's result back by itself, so it is delivered to
        // the order screen here.
        shadowOf(o).receiveResult(i, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        waitText(o, "张三");
        click(o, R.id.product_order_sure);
        Intent pay = next(o);
        assertEquals(PayorderStyleActivity.class.getName(), pay.getComponent().getClassName());
        // The payment intent carries the address_id of the consignee chosen, not the default one.
        assertEquals(server.store.find("address", "consignee", "张三").getString("address_id"), pay.getStringExtra("address_id"));
    }
}
