/*
 * Drives the shop's goods list, invoice settings and goods-publishing screens under Robolectric
 * against a local server, and reads that server's store tables to check what each action wrote.
 * Each test signs a user in, opens a screen with extras or with the intent an earlier screen sent,
 * acts on its views, then waits until the server rows, the text on screen or a toast reach the
 * expected state. Publishing reads Bimp.tempSelectBitmap, a static list of chosen photos, so the
 * tests that depend on it clear it first. The issue helper gives a signed-in seller with is_auth
 * set and the publishing screen opened on the 离心泵 category.
 */
package com.example.yangm.industrychain4.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.store_manage.GoodsIssueActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.PriceRepertoryActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.SendInvoiceActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.StoreManageActivity;
import com.example.yangm.industrychain4.activity_mine.weight.Bimp;
import com.example.yangm.industrychain4.activity_mine.weight.ImageItem;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop: its goods, its invoices, publishing. */
public class StoreTest extends MineCase {

    @Test
    public void takeGoodsDownAndDeleteThem() {
        JSONObject seller = signIn("13700031901");
        // The seller's own goods, priced 9000, are what the management list must show.
        String id = publish(seller, "吊车1901", "9000");
        StoreManageActivity s = start(StoreManageActivity.class, "enter_state", "3");
        waitText(s, "吊车1901");
        // A delete request made while the goods are still on the shelf is answered with code 400;
        // the goods are taken down through the screen first.
        assertEquals(400, call(seller, "goods/del-goods", "goods_id", id).getIntValue("code"));
        tap(find(s.findViewById(R.id.store_manage__framlayout), "下架"));
        // A status of "0" is what taking the goods down writes, the same value
        // goodsOffTheShelfClosesThePage sets by hand to get goods that are off the shelf.
        waitUntil(() -> "0".equals(server.store.find("goods", "goods_id", id).getString("status")));
        // The goods come back into view on the list behind store_manage_putaway, where the delete
        // button is then tapped.
        click(s, R.id.store_manage_putaway);
        waitText(s, "吊车1901");
        tap(s, "删除");
        // Deletion removes the row itself, not just its status, so the lookup comes back null.
        waitUntil(() -> server.store.find("goods", "goods_id", id) == null);
    }

    @Test
    public void chooseTheInvoiceTypesOffered() {
        JSONObject seller = signIn("13700032001");
        StoreManageActivity s = start(StoreManageActivity.class, "enter_state", "3");
        click(s, R.id.store_manage_invoice);
        tapWord(root(s), "开具发票");
        // The invoice screen is started from the intent the shop screen sent, so it gets the
        // extras the app passes.
        SendInvoiceActivity i = start(SendInvoiceActivity.class, next(s));
        click(i, R.id.send_invoice_radio1);
        click(i, R.id.send_invoice_sure);
        waitUntil(i::isFinishing);
        // With only radio1 checked, is_invoice and p_invoice become "1" and e_invoice stays "0".
        assertEquals("1", seller.getString("is_invoice"));
        assertEquals("1", seller.getString("p_invoice"));
        assertEquals("0", seller.getString("e_invoice"));
        // A second invoice screen, opened with no extras, must show radio1 checked, so the saved
        // choice is loaded back rather than held by the first instance.
        SendInvoiceActivity again = start(SendInvoiceActivity.class);
        waitUntil(() -> ((android.widget.CheckBox) again.findViewById(R.id.send_invoice_radio1)).isChecked());
    }

    /**
     * Signs in as 137000321 plus the tail, so issue("03") is the account 13700032103. Each caller
     * passes a different tail.
     */
    GoodsIssueActivity issue(String tail) {
        signIn("137000321" + tail);
        // The value "5" goes into the app's own preferences here, where publishAProduct sets it on
        // the server's user instead. commit() writes synchronously, so the value is stored before
        // the screen starts.
        context().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).edit().putString("is_auth", "5").commit();
        JSONObject c = server.store.find("cate", "cate_name", "离心泵");
        // The screen gets the names of three category levels and two ids: cate_id is 离心泵's own id
        // and cate_id2 is its parent_id.
        return start(GoodsIssueActivity.class, "s2", "通用机械", "s4", "水泵", "s5", "离心泵", "cate_id", c.getString("cate_id"), "cate_id2", c.getString("parent_id"));
    }

    /** Types the text into every shown field of that id. */
    private static void fill(android.view.View v, int id, String text) {
        // Every view with the id is set, wherever it sits in the tree, so all the list rows that
        // share one field id get the same text. A matching view that is not an EditText makes the
        // cast throw.
        if (v.getId() == id) ((android.widget.EditText) v).setText(text);
        // The search goes depth first through every child, shown or not.
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) fill(((android.view.ViewGroup) v).getChildAt(i), id, text);
    }

    @Test
    public void publishAProduct() throws Exception {
        File f = File.createTempFile("goods", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 20 by 20 PNG is written, so the photo path points to an image that can be
            // decoded.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem photo = new ImageItem();
        photo.setImagePath(f.getPath());
        // The list is static and outlives a test, so it is emptied before the single photo is
        // added.
        Bimp.tempSelectBitmap.clear();
        Bimp.tempSelectBitmap.add(photo);
        // from the me tab's "发布商品"; the category picked by the picker's search reopens the publishing screen
        JSONObject seller = signIn("13700032101");
        seller.put("is_auth", "5");
        // A gift_address row for the seller is inserted before the app opens.
        server.store.insert("gift_address", null, new JSONObject().fluentPut("user_id", seller.getString("user_id")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bnv)).selectTab(4);
        // "配套号:" shows once the tab's content has loaded, and only then is the publish entry
        // clicked.
        waitText(main, "配套号:");
        click(main, R.id.tv_issue_commdity);
        GoodsIssueActivity first = start(GoodsIssueActivity.class, next(main));
        tapWord(root(first), "类目");
        Activity picker = start(next(first));
        type(picker, R.id.addchain_classify_choose_edit, "离心泵");
        // Picks a row from the search results for 离心泵.
        row(picker, R.id.addchain_classify_choose_listview);
        // The picker's intent opens a second publishing screen, and the category chosen there
        // arrives in that intent.
        GoodsIssueActivity g = start(GoodsIssueActivity.class, next(picker));
        String picked = ((android.widget.TextView) g.findViewById(R.id.goods_issue_classify_text)).getText().toString();
        assertTrue(picked, picked.endsWith(">水泵>离心泵"));
        // the spec: a name and two values added through the popup, beside the two given ones
        tapWord(root(g), "规格");
        Intent specReq = next(g);
        Activity spec = start(specReq);
        type(spec, R.id.goods_standard_edittext1, "功率");
        android.widget.GridView values = spec.findViewById(R.id.goods_standard_line1_grid);
        for (String v : new String[]{"1kW", "2kW"}) {
            // The grid's last cell is "+自定义", which opens the popup. The grid starts with 白色, 黑色
            // and +自定义, so add is 2 on the first pass and 3 on the second.
            int add = values.getCount() - 1;
            // The test waits until the grid has laid out that many child views, so getChildAt(add)
            // finds the cell.
            waitUntil(() -> values.getChildCount() == add + 1);
            values.performItemClick(values.getChildAt(add), add, add);
            android.view.View pop = shadowOf(spec.getApplication()).getLatestPopupWindow().getContentView();
            ((android.widget.EditText) pop.findViewById(R.id.goods_standard_pop_edit2)).setText(v);
            tap(pop.findViewById(R.id.goods_standard_pop_button));
        }
        click(spec, R.id.goods_standard_sure);
        // Brings the publishing screen back with the spec screen's outcome for specReq.
        back(g, specReq, spec);
        // price and stock for each of its values
        tapWord(root(g), "价格库存");
        Intent price = next(g);
        // New values are put in front: 1kW goes before 白色, then 2kW goes before 1kW, and "+自定义"
        // stays last.
        assertEquals("[{\"name\":\"功率\",\"value\":[\"2kW\",\"1kW\",\"白色\",\"黑色\",\"+自定义\"]}]", price.getStringExtra("data"));
        Activity cells = start(price);
        click(cells, R.id.price_repertory_sure);
        // Confirming with empty cells is refused with this toast.
        assertEquals("请补全价格库存", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Every row gets price 880 and stock 12, one row for each spec value.
        fill(root(cells), R.id.price_repertory_listview_item_price, "880");
        fill(root(cells), R.id.price_repertory_listview_item_num, "12");
        click(cells, R.id.price_repertory_sure);
        back(g, price, cells);
        tapWord(root(g), "运费");
        Intent fr = next(g);
        Activity freight = start(fr);
        // radio1 is the free-shipping choice, which the publishing screen then shows as 包邮.
        click(freight, R.id.activity_freight_radio1);
        click(freight, R.id.activity_freight_sure);
        back(g, fr, freight);
        assertTrue(shows(g, "包邮"));
        type(g, R.id.goods_issue_title, "不锈钢离心泵");
        type(g, R.id.goods_issue_detail, "耐腐蚀");
        type(g, R.id.goods_issue_unit, "台");
        type(g, R.id.goods_issue_wholesale_sum, "2");
        click(g, R.id.goods_issue_affirm_publish);
        // Publishing answers asynchronously, so the test waits for the row before reading it.
        waitUntil(() -> server.store.find("goods", "goods_name", "不锈钢离心泵") != null);
        JSONObject goods = server.store.find("goods", "goods_name", "不锈钢离心泵");
        assertEquals("台", goods.getString("unit"));
        assertEquals(server.store.find("cate", "cate_name", "离心泵").getString("cate_id"), goods.getString("cate_id"));
        // The format column holds the spec with its prices as one JSON string: the typed price of
        // 880 and the given value 黑色 are both in it.
        assertTrue(goods.getString("format").contains("\"mating_price\":\"880\""));
        assertTrue(goods.getString("format").contains("黑色"));
        // Pressing the negative button of the dialog shown after publishing closes the screen and
        // empties the static photo list.
        dialog(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertTrue(g.isFinishing());
        assertTrue(Bimp.tempSelectBitmap.isEmpty());
    }

    @Test
    public void customFreightTemplate() {
        GoodsIssueActivity g = issue("03");
        tapWord(root(g), "运费");
        Activity freight = start(next(g));
        // radio2 leads to a chosen template: the chain goes from freight to the template list to
        // the shipping style, and the style row sends the app back to the publishing screen.
        click(freight, R.id.activity_freight_radio2);
        Activity model = start(next(freight));
        row(model, R.id.choose_freightmodle_listview);
        Activity style = start(next(model));
        row(style, R.id.choose_freight_sytle_listview);
        assertEquals(GoodsIssueActivity.class.getName(), next(style).getComponent().getClassName());
        // A new publishing screen opened with no extras still shows 标准快递, so the choice outlives
        // the intent.
        GoodsIssueActivity back = start(GoodsIssueActivity.class);
        assertTrue(shows(back, "标准快递"));
        // The static template name is set back to null so that this choice does not reach later
        // tests.
        com.example.yangm.industrychain4.activity_mine.store_manage.conten_club.FreightModel.freight_model_ship_templatename = null;
    }

    @Test
    public void attributesArriveWhenTheirScreenReturnsNoResult() {
        GoodsIssueActivity g = issue("05");
        tapWord(root(g), "商品属性");
        Intent req = next(g);
        Activity n = start(req);
        android.widget.ListView must = n.findViewById(R.id.goods_issue_nature_listview);
        // Both attribute lists must have two rows each before confirming.
        waitUntil(() -> must.getChildCount() == 2 && ((android.widget.ListView) n.findViewById(R.id.goods_issue_nature_listview2)).getChildCount() == 2);
        click(n, R.id.goods_issue_nature_ensure);
        Intent again = next(n);
        // the publishing screen is singleTask: reopening it ends the attribute screen with no result
        shadowOf(g).receiveResult(req, Activity.RESULT_CANCELED, null);
        assertTrue(shows(start(GoodsIssueActivity.class, again), "已选择"));
    }

    @Test
    public void priceScreenReopensOnItsFirstColumn() {
        // repertory is empty. The spec has two columns: colour, with 红, 蓝, 绿 and +自定义, and size,
        // with S and +自定义.
        PriceRepertoryActivity p = start(PriceRepertoryActivity.class, "repertory", "[]",
                "data", "[{\"name\":\"颜色\",\"value\":[\"红\",\"蓝\",\"绿\",\"+自定义\"]},{\"name\":\"尺码\",\"value\":[\"S\",\"+自定义\"]}]");
        // 绿 is the third colour.
        tapWord(root(p), "绿");
        p.onBackPressed();
        // one colour fewer since: two columns
        PriceRepertoryActivity again = start(PriceRepertoryActivity.class, "repertory", "[]",
                "data", "[{\"name\":\"颜色\",\"value\":[\"红\",\"蓝\",\"+自定义\"]},{\"name\":\"尺码\",\"value\":[\"S\",\"+自定义\"]}]");
        waitText(again, "S");
    }

    @Test
    public void nothingIsSentWithoutAPhotoOrSpec() {
        // No photo is chosen, so the first check on publishing fails.
        Bimp.tempSelectBitmap.clear();
        GoodsIssueActivity g = issue("02");
        type(g, R.id.goods_issue_title, "无图泵");
        click(g, R.id.goods_issue_affirm_publish);
        // Publishing with a title but no photo stops at this toast.
        waitToast("选择上传图片");
        tapWord(root(g), "价格库存");
        // Price and stock cannot be opened before a spec exists.
        waitToast("请先选择商品规格");
        assertNull(server.store.find("goods", "goods_name", "无图泵"));
    }
}
