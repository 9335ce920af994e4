/*
 * Robolectric tests for the conditions buying depends on: spec choice, sign-in, stock and shelf
 * status. Each test publishes its goods through the server routes with its own phone numbers and
 * drives the detail, order and cart screens with ProdCase's helpers. Store rows are changed
 * directly where the app would see a change made elsewhere, such as a newer token or goods taken
 * off sale.
 */
package com.example.yangm.industrychain4.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activilty_product.ProductOrderActivity;
import com.example.yangm.industrychain4.activilty_product.ProductShopcarActivity;
import com.example.yangm.industrychain4.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that buying rests on: two specs, sign-in, goods leaving the shelf, an empty cart. */
public class RulesTest extends ProdCase {

    /**
     * Waits only for the popup window itself, not for its contents, so callers wait for the spec
     * values they tap.
     */
    static View popup(ProductDetailActivity2 a, int bar) {
        click(a, bar);
        waitUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void twoSpecsNeedBothValuesAndPickTheirCombination() {
        JSONObject seller = user("13700002001");
        // Two specs, colour and size, but rules exist only for 红_L (10, stock 5) and 红_M (12,
        // stock 7). The combination's key joins the values with "_".
        String id = call(seller, "goods/publish3", "cate_id", server.store.find("cate", "level", "5").getString("cate_id"), "goods_name", "双规格泵",
                "goods_photo", "[\"g.png\"]", "unit", "台", "minimum", "1", "format", "{\"spec\":[{\"name\":\"颜色\",\"attribute\":[\"红\",\"蓝\"]},"
                        + "{\"name\":\"尺寸\",\"attribute\":[\"L\",\"M\"]}],\"rule\":[{\"attribute\":\"红_L\",\"mating_price\":\"10\",\"wares_num\":\"5\"},"
                        + "{\"attribute\":\"红_M\",\"mating_price\":\"12\",\"wares_num\":\"7\"}]}").getJSONObject("data").getString("goods_id");
        signIn("13800002001");
        ProductDetailActivity2 a = start(ProductDetailActivity2.class, "goods_id", id);
        waitText(a, "双规格泵");
        View pop = popup(a, R.id.product_detail2_buy);
        TextView standard = pop.findViewById(R.id.product_detail_pop_standard);
        // Choosing only the colour leaves the spec incomplete, so buy gives a toast.
        tap(pop, "红");
        tap(pop.findViewById(R.id.product_detail_pop_buy));
        waitToast("请选择商品规格");
        // Tapping M completes the pair. The popup shows "红, M" and the stock of the 红_M rule, 7.
        waitUntil(() -> { if (standard.getText().length() == 0) find(pop, "M").performClick(); return standard.getText().length() > 0; });
        assertEquals("红, M", standard.getText().toString());
        waitUntil(() -> shows(pop, "库存7台"));
        tap(pop.findViewById(R.id.product_detail_pop_buy));
        Activity o = follow(a);
        waitText(o, "尺寸:M");
    }

    @Test
    public void guestsCannotFillACart() {
        JSONObject seller = user("13700002002");
        String id = publish(seller, "游客泵", "10", "红");
        ProductDetailActivity2 a = start(ProductDetailActivity2.class, "goods_id", id);
        waitText(a, "游客泵");
        View pop = popup(a, R.id.product_detail2_addcar);
        TextView standard = pop.findViewById(R.id.product_detail_pop_standard);
        waitUntil(() -> { if (standard.getText().length() == 0) find(pop, "红").performClick(); return standard.getText().length() > 0; });
        tap(pop.findViewById(R.id.product_detail_pop_sum_car));
        waitToast("加入失败");
        assertTrue(server.store.table("cart").stream().noneMatch(c -> c.getString("goods_id").equals(id)));
    }

    @Test
    public void aStaleSignInIsSentToLogIn() {
        JSONObject seller = user("13700002003");
        String id = publish(seller, "过期泵", "10");
        // Asks the server for the goods' specs before the wares row is read from the store below.
        call(null, "goods/standard", "goods_id", id);
        signIn("13800002003");
        // Replaces the token in the store, so the token the app saved at sign-in no longer
        // matches.
        user("13800002003").put("token", "newer");
        ProductOrderActivity o = start(ProductOrderActivity.class, "from", "1", "wares_id", server.store.find("wares", "goods_id", id).getString("wares_id"), "sum", "2");
        // The order screen's request is refused, so it shows the 登录异常 dialog, whose confirm button
        // opens LoginActivity.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shows(d.getWindow().getDecorView(), "登录异常"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), next(o).getComponent().getClassName());
    }

    @Test
    public void emptyCartAndGoodsLeavingTheShelfStopCheckout() {
        JSONObject seller = user("13700002004");
        String id = publish(seller, "停售泵", "10");
        JSONObject buyer = signIn("13800002004");
        ProductShopcarActivity empty = start(ProductShopcarActivity.class);
        // An empty cart totals 0.00, and settling it gives a toast.
        waitText(empty, "合计：￥0.00");
        click(empty, R.id.product_shopcar_settle);
        waitToast("购物车是空的");
        call(null, "goods/standard", "goods_id", id);
        call(buyer, "cart/add", "wares_id", server.store.find("wares", "goods_id", id).getString("wares_id"), "goods_num", "3");
        ProductShopcarActivity car = start(ProductShopcarActivity.class);
        // 3 × 10 gives 30.00.
        waitText(car, "合计：￥30.00");
        // Taken off sale after the cart has loaded, so the order screen opened by settling refuses
        // it and no order is made.
        server.store.find("goods", "goods_id", id).put("status", "0");
        click(car, R.id.product_shopcar_settle);
        follow(car);
        waitToast("商品已下架");
        assertNull(server.store.find("order", "user_id", buyer.getString("user_id")));
    }
}
