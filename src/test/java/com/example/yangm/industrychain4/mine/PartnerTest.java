/*
 * Covers the industry-partner screens: searching a category, adding a new chain, supplementing an
 * existing one, and listing one's own chains under review. search signs in, must be refused until
 * the agreement radio button is checked, then searches a word, so a known category leads to its
 * chain screen and an unknown one to the category picker. add fills the new-chain form with a
 * material and a product and submits it, and the tests check the chain records in server.store by
 * title or user id. Category names such as 球阀, 衬衫, 龙井 and 长裙 are looked up in the store for their
 * ids.
 */
package com.example.yangm.industrychain4.mine;

import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.mine_chain.AddNewindustryChainActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.AddchainClassifyChooseActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.IndustryHadChainActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.IndustryPartnerActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.IndustryPartnerPeopleActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.PersonalPartnerIndustryClassifyActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.SupplementChainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Industry partners. */
public class PartnerTest extends MineCase {

    /**
     * The first add click, without the agreement checked, must only toast; after checking it, the
     * second click opens the search screen whose intent next yields.
     */
    IndustryPartnerActivity search(String phone, String word) {
        signIn(phone);
        IndustryPartnerPeopleActivity p = start(IndustryPartnerPeopleActivity.class);
        click(p, R.id.industry_partner_people_add);
        waitToast("请同意协议");
        click(p, R.id.personal_partner_industry_radiobutton);
        click(p, R.id.industry_partner_people_add);
        IndustryPartnerActivity s = start(IndustryPartnerActivity.class, next(p));
        type(s, R.id.add_new_chain_search_edittext, word);
        click(s, R.id.add_new_chain_search_img);
        // ok() accepts the dialog that follows the search, after which next gives the screen it
        // leads to.
        ok();
        return s;
    }

    @Test
    public void aKnownCategoryLeadsToItsChain() {
        IndustryPartnerActivity s = search("13800063701", "球阀");
        Intent i = next(s);
        assertEquals(IndustryHadChainActivity.class.getName(), i.getComponent().getClassName());
        // The cate_id passed on must be the store's id for that category name.
        assertEquals(server.store.find("cate", "cate_name", "球阀").getString("cate_id"), i.getStringExtra("cate_id"));
    }

    @Test
    public void anUnknownOneLeadsToAddingIt() {
        IndustryPartnerActivity s = search("13800063702", "碳纤维");
        Intent i = next(s);
        assertEquals(AddchainClassifyChooseActivity.class.getName(), i.getComponent().getClassName());
        // Only that the "newadd" extra is present is checked, not its value.
        assertNotNull(i.getStringExtra("newadd"));
    }

    @Test // the partner search and the category picker's own search, answered after their screen was left, show no dialog on it
    public void searchesAnsweredAfterTheirScreenWasLeftShowNothing() {
        signIn("13800063703");
        // Each row holds the screen class, its start intent, the search box id and the search
        // button id; the picker is started with an "agent" extra.
        Object[][] screens = {{IndustryPartnerActivity.class, new Intent(), R.id.add_new_chain_search_edittext, R.id.add_new_chain_search_img},
                {AddchainClassifyChooseActivity.class, new Intent().putExtra("agent", "agent"), R.id.addchain_classify_choose_edit, R.id.addchain_classify_choose_search}};
        for (Object[] s : screens) {
            CountDownLatch left = new CountDownLatch(1);
            long[] answered = {0};
            // The reply is held until the latch opens after onBackPressed, so each answer lands
            // only once its screen has been left.
            server.route("index/search", q -> { left.await(); answered[0] = System.currentTimeMillis(); return Server.reply(200, "no"); });
            android.app.Activity a = start(((Class<?>) s[0]).asSubclass(android.app.Activity.class), (Intent) s[1]);
            type(a, (int) s[2], "碳纤维");
            click(a, (int) s[3]);
            a.onBackPressed();
            left.countDown();
            // Waits a full second past each reply, giving any dialog time to appear before the
            // single check after both screens.
            waitUntil(() -> answered[0] > 0 && System.currentTimeMillis() > answered[0] + 1000);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    AddNewindustryChainActivity add(String tail, String material, String product) {
        // Tail "01" gives phone 13800063801, so each call signs in a distinct user.
        signIn("138000638" + tail);
        JSONObject c4 = server.store.find("cate", "cate_name", "衬衫");
        AddNewindustryChainActivity a = start(AddNewindustryChainActivity.class, "second", "服装", "fourth", "衬衫", "cate_id", c4.getString("cate_id"));
        type(a, R.id.add_newindustry_chain_edit_classify, "亚麻衬衫" + tail);
        type(a, R.id.add_newindustry_chain_edit_material, material);
        // Each image click after typing adds the typed entry, one material and one product.
        click(a, R.id.add_newindustry_chain_img_material);
        type(a, R.id.add_newindustry_chain_edit_product, product);
        click(a, R.id.add_newindustry_chain_img_product);
        click(a, R.id.add_newindustry_chain_submit);
        return a;
    }

    @Test
    public void addANewChain() {
        add("01", "亚麻布", "服装店");
        waitUntil(() -> server.store.find("chain", "title", "亚麻衬衫01") != null);
        // A new chain is stored with status "2", and the screen must then show a dialog.
        assertEquals("2", server.store.find("chain", "title", "亚麻衬衫01").getString("status"));
        waitUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void materialAndProductMustDiffer() {
        add("02", "亚麻布", "亚麻布");
        waitToast("原材料和配套用户产品不能有相同的");
        // With equal material and product the submit is refused and no chain with that title is
        // stored.
        assertEquals(null, server.store.find("chain", "title", "亚麻衬衫02"));
    }

    @Test
    public void supplementAnExistingChain() {
        JSONObject me = signIn("13800063901");
        IndustryHadChainActivity h = start(IndustryHadChainActivity.class, "cate_id", server.store.find("cate", "cate_name", "龙井").getString("cate_id"));
        // The screen shows the category path of 龙井 once loaded.
        waitText(h, "饮料>绿茶>龙井");
        click(h, R.id.industry_had_chain_add);
        SupplementChainActivity s = start(SupplementChainActivity.class, next(h));
        type(s, R.id.supplement_chain_edit_material, "茶青");
        click(s, R.id.supplement_chain_img_material);
        type(s, R.id.supplement_chain_edit_product, "茶馆");
        click(s, R.id.supplement_chain_img_product);
        click(s, R.id.supplement_chain_submit);
        waitUntil(() -> server.store.find("chain", "user_id", me.getString("user_id")) != null);
        assertEquals("茶青", server.store.find("chain", "user_id", me.getString("user_id")).getString("material"));
        // The supplement ends in a dialog, dismissed with its negative button.
        dialog(DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void aDeletedMaterialIsSentEmpty() {
        JSONObject me = signIn("13800063902");
        SupplementChainActivity s = start(SupplementChainActivity.class, "cate_id", server.store.find("cate", "cate_name", "龙井").getString("cate_id"), "industry", "饮料>绿茶>龙井");
        type(s, R.id.supplement_chain_edit_material, "茶青");
        click(s, R.id.supplement_chain_img_material);
        // Deleting the added material before submitting must store material as an empty string.
        click(s, R.id.supplement_chain_text_del);
        type(s, R.id.supplement_chain_edit_product, "茶馆");
        click(s, R.id.supplement_chain_img_product);
        click(s, R.id.supplement_chain_submit);
        waitUntil(() -> server.store.find("chain", "user_id", me.getString("user_id")) != null);
        assertEquals("", server.store.find("chain", "user_id", me.getString("user_id")).getString("material"));
        dialog(DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void myChainsInReview() {
        JSONObject me = signIn("13800064001");
        // The chain is created through the server call, not the form, so only the listing is under
        // test.
        call(me, "index/newly-add", "cate_id", server.store.find("cate", "cate_name", "长裙").getString("cate_id"), "title", "真丝长裙", "product", "商场", "material", "真丝");
        IndustryPartnerPeopleActivity p = start(IndustryPartnerPeopleActivity.class);
        // The entry is found by its visible text anywhere in the window's view tree.
        tapWord(p.getWindow().getDecorView(), "我的合伙产业");
        PersonalPartnerIndustryClassifyActivity c = start(PersonalPartnerIndustryClassifyActivity.class, next(p));
        click(c, R.id.personal_partner_industry_classify_checking);
        waitText(c, "真丝长裙");
        // The listing must also show 连衣裙 next to the chain's title.
        assertTrue(shows(c, "连衣裙"));
    }
}
