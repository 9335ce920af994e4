/*
 * Covers delivery addresses: one added from the order confirmation screen and carried back to it,
 * the rule that a region is required, and listing, making default, deleting and editing. fill
 * types the name, phone and a fixed detail. When asked, it also picks the first row of the
 * province, city and district lists in the region popup.
 */
package com.example.yangm.industrychain4.product;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.AddAddressActivity;
import com.example.yangm.industrychain4.activilty_product.AddressManagerActivity;
import com.example.yangm.industrychain4.activilty_product.ProductOrderActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding, editing, choosing the default and deleting delivery addresses. */
public class AddressTest extends ProdCase {

    /** Name, phone and detail typed; the region picked from the popup's first rows when asked. */
    static void fill(Activity a, String name, String tel, boolean region) {
        type(a, R.id.add_address_name, name);
        type(a, R.id.add_address_tel, tel);
        type(a, R.id.add_address_distraci_detail, "幸福路8号");
        // Without a region the popup is never opened, which regionIsRequired relies on.
        if (!region) return;
        click(a, R.id.add_address_relativelayout);
        View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        // The lists are clicked in this order, province, then city, then district.
        for (int id : new int[]{R.id.list_province, R.id.list_city, R.id.list_district}) {
            shadowOf((ListView) pop.findViewById(id)).performItemClick(0);
            waitUntil(() -> true);
        }
    }

    @Test
    public void anAddressAddedFromTheOrderComesBackToIt() {
        JSONObject seller = user("13700000801");
        String goods = publish(seller, "地址泵", "10");
        // The goods' spec is requested first, so a wares row exists for the order screen to use.
        call(null, "goods/standard", "goods_id", goods);
        JSONObject buyer = signIn("13800000801");
        // from "1" with the wares id and a sum of 2 opens the confirmation screen for buying now.
        ProductOrderActivity o = start(ProductOrderActivity.class, "from", "1", "wares_id", server.store.find("wares", "goods_id", goods).getString("wares_id"), "sum", "2");
        waitText(o, "请添加收货地址");
        click(o, R.id.product_order_reminder_address);
        Activity a = follow(o);
        assertEquals(AddAddressActivity.class, a.getClass());
        // "1390000" is too short a phone, so the first save is refused.
        fill(a, "王五", "1390000", true);
        click(a, R.id.add_address_save);
        waitToast("正确输入手机号");
        type(a, R.id.add_address_tel, "13900000801");
        click(a, R.id.add_address_save);
        waitToast("添加地址成功");
        JSONObject saved = server.store.find("address", "user_id", buyer.getString("user_id"));
        assertEquals("王五", saved.getString("consignee"));
        assertEquals("幸福路8号", saved.getString("detail_address"));
        // The region text is read before leaving, since the order screen must show it followed
        // directly by the detail.
        String region = ((android.widget.TextView) a.findViewById(R.id.add_address_distract)).getText().toString();
        // Saving opens the order screen again, which then shows the new address.
        Activity back = follow(a);
        assertEquals(ProductOrderActivity.class, back.getClass());
        waitText(back, "王五");
        assertTrue(shows(back, region + "幸福路8号"));
    }

    @Test
    public void regionIsRequired() {
        signIn("13800000802");
        AddAddressActivity a = start(AddAddressActivity.class, "from", "");
        fill(a, "赵六", "13900000802", false);
        click(a, R.id.add_address_save);
        waitToast("请选择地址");
        assertNull(server.store.find("address", "consignee", "赵六"));
    }

    @Test
    public void addressesAreListedMadeDefaultEditedAndDeleted() {
        JSONObject u = signIn("13800000901");
        // The signed-in phone is passed to user as well, before its addresses are added.
        user("13800000901");
        address(u, "甲一");
        address(u, "乙二");
        AddressManagerActivity m = start(AddressManagerActivity.class, "user_id", u.getString("user_id"));
        waitText(m, "甲一");
        // 乙二, added last, is the default.
        assertEquals("1", server.store.find("address", "consignee", "乙二").getString("is_default"));
        // The first "设为默认" in the window belongs to 甲一, which becomes the default.
        tap(m.getWindow().getDecorView(), "设为默认");
        waitUntil(() -> "1".equals(server.store.find("address", "consignee", "甲一").getString("is_default")));
        ListView list = m.findViewById(R.id.address_manager_listview);
        // Row 1 is 乙二, so only that address is deleted.
        tap(list.getChildAt(1).findViewById(R.id.address_manager_item_delete));
        waitUntil(() -> server.store.find("address", "consignee", "乙二") == null);
        // The list drops 乙二 as well, not only the server.
        waitUntil(() -> !shows(m, "乙二"));
        tap(m.getWindow().getDecorView(), "编辑");
        Activity e = follow(m);
        assertEquals("甲一", ((android.widget.TextView) e.findViewById(R.id.add_address_name)).getText().toString());
        type(e, R.id.add_address_name, "甲改");
        click(e, R.id.add_address_save);
        // Saving the edit returns to the address list.
        Activity again = follow(e);
        assertEquals(AddressManagerActivity.class, again.getClass());
        waitText(again, "甲改");
        // Editing changes 甲一 in place, so one address is left.
        assertEquals(1, server.store.findAll("address", "user_id", u.getString("user_id")).size());
    }
}
