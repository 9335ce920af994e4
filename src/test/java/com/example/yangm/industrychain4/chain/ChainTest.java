/*
 * Runs the industry-chain screens under Robolectric against the in-JVM server: category search,
 * building and listing a user's chains, the companies on a chain node, region filters, paging,
 * bulk messages over the chat socket, and replies that are empty, failing or carry a stale
 * session. Each test seeds server.store directly through chain (linked level-5 categories) and
 * seller (a user with goods in a category), then drives activities with ChatTest's helpers. It
 * checks the next started intent, toasts, dialogs and stored rows. Sign-in phones come from a
 * counter that rises across the class.
 */
package com.example.yangm.industrychain4.chain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductListActivity;
import com.example.yangm.industrychain4.activity_chain.ChainSearchActivity;
import com.example.yangm.industrychain4.activity_chain.ChooseCompanyListviewActivity;
import com.example.yangm.industrychain4.activity_chain.ClassifySearchActivity;
import com.example.yangm.industrychain4.activity_chain.CorrelationChainActivity;
import com.example.yangm.industrychain4.activity_chain.CreateChainActivity;
import com.example.yangm.industrychain4.activity_chain.GroupSendmessageRecordActivity;
import com.example.yangm.industrychain4.activity_chain.MyIndustrySearchActivity;
import com.example.yangm.industrychain4.activity_chain.MyIndustrychain2Activity;
import com.example.yangm.industrychain4.activity_chain.NewSupplyChainActivity;
import com.example.yangm.industrychain4.activity_chain.SupplementChain3Activity;
import com.example.yangm.industrychain4.activity_chain.SupplyChainActivity;
import com.example.yangm.industrychain4.activity_main.SearchCompanyActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.AddchainClassifyChooseActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.IndustryPartnerActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.IndustryPartnerPeopleActivity;
import com.example.yangm.industrychain4.activity_mine.mine_member.OpenMemberActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.maxb.ac.home.IndustrialChainActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryActivity;

import org.java_websocket.WebSocket;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

import java.util.concurrent.CountDownLatch;


import static com.example.yangm.industrychain4.chat.ChatTest.Peer;
import static com.example.yangm.industrychain4.chat.ChatTest.click;
import static com.example.yangm.industrychain4.chat.ChatTest.dialog;
import static com.example.yangm.industrychain4.chat.ChatTest.dialogOnceLeft;
import static com.example.yangm.industrychain4.chat.ChatTest.next;
import static com.example.yangm.industrychain4.chat.ChatTest.online;
import static com.example.yangm.industrychain4.chat.ChatTest.open;
import static com.example.yangm.industrychain4.chat.ChatTest.pick;
import static com.example.yangm.industrychain4.chat.ChatTest.press;
import static com.example.yangm.industrychain4.chat.ChatTest.settled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding a category, building a chain, its companies, bulk messages and related chains. */
public class ChainTest extends AppCase {
    /**
     * Shared by every test in the class. Each user() call takes the next value, so the phones run
     * 15822000100, 15822000101 and onward.
     */
    private static int phones;

    private JSONObject user() {
        // The first call signs in 15822000100: "1582200" followed by 100 zero-padded to four
        // digits. If the store has no such user, AppCase names it u0100, taking the digits after
        // the seventh.
        return signIn("1582200" + String.format("%04d", 100 + phones++));
    }

    static String text(Activity a, int id) {
        // The id must name a TextView in that activity. Any other view type throws
        // ClassCastException, and an id not in the layout throws NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A chain node of its own (a level-5 category), downstream of the one before it. */
    static void chain(String... names) {
        // Holds the previous node's cate_id, so each new node is linked as downstream of it. It is
        // null for the first name, so that name gets no upstream link.
        String up = null;
        for (String n : names) {
            JSONObject c = server.store.find("cate", "cate_name", n);
            // An existing category of that name is reused. A missing one is inserted with parent 0
            // and level 5, and the store assigns its cate_id.
            if (c == null) c = server.store.insert("cate", "cate_id", new JSONObject().fluentPut("cate_name", n).fluentPut("parent_id", "0").fluentPut("level", "5"));
            // Each link is stored as an up_id/down_id pair. A name reused across calls gains
            // another neighbour; pickedDownstream does this with 丑下10.
            if (up != null) server.store.insert("chain_link", null, new JSONObject().fluentPut("up_id", up).fluentPut("down_id", c.getString("cate_id")));
            up = c.getString("cate_id");
        }
    }

    /** A seller with goods on sale in the category (so a company on that chain node). */
    static JSONObject seller(String phone, String cate, String company) {
        // The company name doubles as the user's name. The address puts the seller in Hangzhou,
        // Zhejiang unless a test overwrites it, as the region-filter tests do.
        JSONObject u = server.store.addUser(phone, "abc123", company);
        u.put("company", company);
        u.put("address", "浙江省杭州市");
        // The category must already exist, so call chain first. Otherwise c is null and the next
        // line throws.
        JSONObject c = server.store.find("cate", "cate_name", cate);
        // This single goods row with status 1 in the category is what ties the seller to that
        // chain node.
        server.store.insert("goods", "goods_id", new JSONObject().fluentPut("user_id", u.getString("user_id")).fluentPut("cate_id", c.getString("cate_id"))
                .fluentPut("goods_name", cate + "样品").fluentPut("status", "1"));
        return u;
    }

    /** A device lays a shown screen out again (its insets, its status bar); the chain builder asks for its first candidates on that pass. */
    private static CreateChainActivity laidOut(CreateChainActivity a) {
        // Only marks the layout dirty. The new pass happens when a later helper runs the main
        // looper. The same activity is returned so the call can wrap open.
        a.getWindow().getDecorView().requestLayout();
        return a;
    }

    @Test
    public void findTheCategoryAndBuildItsChain() {
        JSONObject me = user();
        // 甲布01 is upstream of 甲衫01, so the builder opened on 甲布01 can offer 甲衫01 as its first
        // downstream candidate.
        chain("甲布01", "甲衫01");
        IndustrialChainActivity home = open(IndustrialChainActivity.class, new Intent());
        click(home, R.id.chain2_search_linearlayout);
        ChainSearchActivity search = (ChainSearchActivity) open(next(home));
        ((EditText) search.findViewById(R.id.chain_search_edit)).setText("甲布0");
        ListView hints = search.findViewById(R.id.chain_search_correlation_listview);
        // 甲布0 is a prefix of 甲布01, so a suggestion adapter is set once the search reply arrives.
        waitUntil(() -> hints.getAdapter() != null);
        // A further letter that matches nothing leaves the shown suggestion, and a tap opens it.
        ((EditText) search.findViewById(R.id.chain_search_edit)).setText("甲布0无");
        settled(ChainSearchActivity.class);
        pick(hints, 0);
        Intent i = next(search);
        // The word extra is JSON holding the picked category's id and name.
        JSONObject word = JSON.parseObject(i.getStringExtra("word"));
        assertEquals("甲布01", word.getString("name"));
        CreateChainActivity create = laidOut((CreateChainActivity) open(i));
        ListView l = create.findViewById(R.id.create_chain_listview);
        // Picking the first candidate should fill the downstream slot, text6, with 甲衫01.
        pick(l, 0);
        assertEquals("甲衫01", text(create, R.id.create_chain_text6));
        click(create, R.id.create_chain_sure);
        Intent n = next(create);
        assertEquals(NewSupplyChainActivity.class.getName(), n.getComponent().getClassName());
        // The next screen gets the whole chain as a JSON array of names with the upstream name
        // first, plus the name that was picked.
        assertEquals("[\"甲布01\",\"甲衫01\"]", n.getStringExtra("name"));
        assertEquals("甲衫01", n.getStringExtra("clickname"));
        // Confirming should store exactly one industry_chain row for this user.
        assertEquals(1, server.store.findAll("industry_chain", "user_id", me.getString("user_id")).size());
    }

    @Test
    public void anUnknownCategoryOffersToAddIt() {
        user();
        ChainSearchActivity search = open(ChainSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.chain_search_edit)).setText("不存在的布");
        // The cancle button submits the search here. With no such category a dialog offers to add
        // it, and its positive button opens the chooser with the newadd extra.
        click(search, R.id.chain_search_cancle);
        AlertDialog d = dialog();
        press(d, DialogInterface.BUTTON_POSITIVE);
        Intent i = next(search);
        assertEquals(AddchainClassifyChooseActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("newadd", i.getStringExtra("newadd"));
    }

    @Test
    public void aNamingAgentCheckThatGetsNoReplySaysSo() {
        user();
        // Every call to namingunline2 throws on the server, so the app gets no usable reply. The
        // test expects the check-your-network toast, with no crash and no hang.
        server.route("index/namingunline2", q -> { throw new IllegalStateException("冠名服务出错"); });
        // The agent extra opens the chooser in the mode where picking a row and confirming the
        // dialog calls the naming route.
        AddchainClassifyChooseActivity a = open(AddchainClassifyChooseActivity.class, new Intent().putExtra("agent", "agent"));
        ((EditText) a.findViewById(R.id.addchain_classify_choose_edit)).setText("龙井");
        pick(a.findViewById(R.id.addchain_classify_choose_listview), 0);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyReplyToACategorySearchLeavesTheScreenRunning() {
        user();
        // The reply is a JSON content type with a zero-byte body. crashIn collects whatever an app
        // thread throws uncaught while the steps run, and the test requires null.
        server.route("cate/search", q -> Server.raw("application/json", new byte[0]));
        assertEquals(null, crashIn(() -> {
            AddchainClassifyChooseActivity a = open(AddchainClassifyChooseActivity.class, new Intent().putExtra("agent", "agent"));
            ((EditText) a.findViewById(R.id.addchain_classify_choose_edit)).setText("龙井");
            settled(AddchainClassifyChooseActivity.class);
        }));
    }

    @Test
    public void anEmptyReplyToAChainSearchLeavesTheScreensRunning() {
        user();
        chain("巳布14", "巳衫14");
        // Both search routes reply with an empty body. This covers the search screen's suggestions
        // and the builder's candidate lookups in one run.
        for (String r : new String[]{"cate/search-cate", "industry/search-chain"}) server.route(r, q -> Server.raw("application/json", new byte[0]));
        assertEquals(null, crashIn(() -> {
            ChainSearchActivity search = open(ChainSearchActivity.class, new Intent());
            ((EditText) search.findViewById(R.id.chain_search_edit)).setText("巳布");
            settled(ChainSearchActivity.class);
            // The word extra is built by hand from the stored cate_id, in the same id/name JSON
            // shape the search screen sends.
            laidOut(open(CreateChainActivity.class, new Intent().putExtra("word", "{\"id\":\"" + server.store.find("cate", "cate_name", "巳布14").getString("cate_id") + "\",\"name\":\"巳布14\"}")));
            // Runs the looper once so the relayout pass, and the candidate request it starts,
            // happen before settling.
            waitUntil(() -> true);
            settled(CreateChainActivity.class);
        }));
    }

    @Test
    public void aChainMadeTwiceIsRefusedAndNeedsANeighbour() {
        JSONObject me = user();
        chain("乙阀02", "乙泵02");
        // A stored chain with the same two names, in the same order, as the one this test builds.
        server.store.insert("industry_chain", "id", new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("main", "乙阀02")
                .fluentPut("name", JSON.parseArray("[\"乙阀02\",\"乙泵02\"]")).fluentPut("add_time", "1"));
        CreateChainActivity create = laidOut(open(CreateChainActivity.class, new Intent().putExtra("word", "{\"id\":\"" + server.store.find("cate", "cate_name", "乙阀02").getString("cate_id") + "\",\"name\":\"乙阀02\"}")));
        // With no neighbour picked, only the center is set, and the confirm is refused with a
        // toast.
        click(create, R.id.create_chain_sure);
        assertEquals("请正确创建产业链", ShadowToast.getTextOfLatestToast());
        // After picking 乙泵02 the chain matches the stored one. The confirm then shows a dialog
        // whose positive button leads to the user's chain list.
        pick(create.findViewById(R.id.create_chain_listview), 0);
        click(create, R.id.create_chain_sure);
        AlertDialog d = dialog();
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MyIndustrychain2Activity.class.getName(), next(create).getComponent().getClassName());
    }

    /** The chain 丑上10 > 丑中10 > 丑下10 > 丑末10 (丑旁10 is upstream of 丑下10 too), built from 丑中10 with 丑下10 picked. */
    private ActivityController<CreateChainActivity> pickedDownstream() {
        chain("丑上10", "丑中10", "丑下10", "丑末10");
        // This adds only a link from 丑旁10 to 丑下10. 丑下10 now has two upstream nodes while 丑中10
        // keeps one, 丑上10.
        chain("丑旁10", "丑下10");
        // Built through a controller instead of open, so the tests can later pause and resume this
        // same activity.
        ActivityController<CreateChainActivity> k = Robolectric.buildActivity(CreateChainActivity.class, new Intent().putExtra("word",
                "{\"id\":\"" + server.store.find("cate", "cate_name", "丑中10").getString("cate_id") + "\",\"name\":\"丑中10\"}")).setup();
        CreateChainActivity a = laidOut(k.get());
        // 丑中10's only downstream link is 丑下10, so the first candidate is 丑下10.
        pick(a.findViewById(R.id.create_chain_listview), 0);
        assertEquals("丑下10", text(a, R.id.create_chain_text6));
        settled(CreateChainActivity.class);
        return k;
    }

    /** The names the chain builder lists once its requests are answered. */
    private static String listed(CreateChainActivity a) {
        // Waits for the builder's pending requests, then idles once more so the adapter holds the
        // last reply. Returns the item names as a JSON array string, for example ["丑下10"].
        settled(CreateChainActivity.class);
        waitUntil(() -> true);
        ListView l = a.findViewById(R.id.create_chain_listview);
        JSONArray names = new JSONArray();
        for (int n = 0; n < l.getAdapter().getCount(); n++) names.add(((JSONObject) l.getAdapter().getItem(n)).getString("name"));
        return names.toJSONString();
    }

    @Test
    public void theDownstreamTabSupplementsTheCenterAndListsItsNeighboursOnReturn() {
        user();
        ActivityController<CreateChainActivity> k = pickedDownstream();
        CreateChainActivity a = k.get();
        // The downstream tab should list only 丑中10's direct neighbour, 丑下10, and not 丑末10 further
        // down.
        click(a, R.id.create_chain_downrel);
        assertEquals("[\"丑下10\"]", listed(a));
        click(a, R.id.create_chain_supply);
        // The supplement screen gets the center's name, not the picked neighbour's.
        assertEquals("丑中10", next(a).getStringExtra("industry"));
        // Pausing and resuming, as when returning from the supplement screen, must reload the same
        // one-name list for the side that was shown.
        k.pause().resume();
        assertEquals("[\"丑下10\"]", listed(a));
    }

    @Test
    public void theUpstreamTabSupplementsTheCenterAndListsItsNeighboursOnReturn() {
        user();
        ActivityController<CreateChainActivity> k = pickedDownstream();
        CreateChainActivity a = k.get();
        click(a, R.id.create_chain_uprel);
        // The upstream tab lists 丑上10 only. 丑旁10 links to 丑下10, not to the center, so it must not
        // appear.
        assertEquals("[\"丑上10\"]", listed(a));
        click(a, R.id.create_chain_supply);
        assertEquals("丑中10", next(a).getStringExtra("industry"));
        k.pause().resume();
        assertEquals("[\"丑上10\"]", listed(a));
        pick(a.findViewById(R.id.create_chain_listview), 0);
        // A pick on the upstream list fills the upstream slot, text4, not the downstream one.
        assertEquals("丑上10", text(a, R.id.create_chain_text4));
    }

    @Test
    public void aSupplementIsSentForReview() {
        JSONObject me = user();
        SupplementChain3Activity a = open(SupplementChain3Activity.class, new Intent().putExtra("cate_id", "1").putExtra("industry", "离心泵"));
        ((EditText) a.findViewById(R.id.supplement_chain3_edit_material)).setText("球阀");
        click(a, R.id.supplement_chain3_submit);
        AlertDialog d = dialog();
        // The row is stored before the dialog shows. It holds the typed material and status 2,
        // which this test treats as awaiting review.
        JSONObject row = server.store.find("chain", "user_id", me.getString("user_id"));
        assertEquals("球阀", row.getString("material"));
        assertEquals("2", row.getString("status"));
        press(d, DialogInterface.BUTTON_POSITIVE);
        // The dialog's positive button leads on to IndustryPartnerActivity.
        assertEquals(IndustryPartnerActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void myChainsOpenANodeAndOneIsDeleted() {
        JSONObject me = user();
        chain("丙阀04", "丙泵04", "丙吊04");
        seller("15823000401", "丙吊04", "吊装公司");
        // Two stored chains, each with main set to its first name. Row 0 checked below is the one
        // inserted second, 丙阀04.
        for (String n : new String[]{"[\"丙布04\",\"丙裙04\"]", "[\"丙阀04\",\"丙泵04\",\"丙吊04\"]"})
            server.store.insert("industry_chain", "id", new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("main", JSON.parseArray(n).getString(0))
                    .fluentPut("name", JSON.parseArray(n)).fluentPut("add_time", "1"));
        MyIndustrychain2Activity a = open(MyIndustrychain2Activity.class, new Intent());
        ListView l = a.findViewById(R.id.my_industrychian2_listview);
        waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == 2);
        View row = l.getAdapter().getView(0, null, l);
        assertEquals("丙阀04", ((TextView) row.findViewById(R.id.my_industrychain2_adapter_item_main)).getText().toString());
        // The count is 1: the only seller on any node of that chain is the one on 丙吊04.
        assertEquals("1", ((TextView) row.findViewById(R.id.my_industrychain2_adapter_item_sum)).getText().toString());
        View line = row.findViewById(R.id.my_industrychain2_adapter_item_line);
        // The line row is opened with a raw down and up touch at (10, 10). That should make the
        // row's node list visible.
        for (int e : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) line.dispatchTouchEvent(MotionEvent.obtain(0, 0, e, 10, 10, 0));
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_industrychain2_adapter_item_listview).getVisibility());
        // Index 2 is 丙吊04. The node screen gets it as clickname, and gets the chain's row index,
        // 0, as mainPosition.
        pick(row.findViewById(R.id.my_industrychain2_adapter_item_listview), 2);
        Intent i = next(a);
        assertEquals("丙吊04", i.getStringExtra("clickname"));
        assertEquals("0", i.getStringExtra("mainPosition"));
        row.findViewById(R.id.my_industrychain2_adapter_item_delete).performClick();
        // Deleting row 0 should remove it from the list and from the store, leaving only the 丙布04
        // chain.
        waitUntil(() -> l.getAdapter().getCount() == 1);
        assertEquals(1, server.store.findAll("industry_chain", "user_id", me.getString("user_id")).size());
    }

    @Test
    public void theCompanyCountOfMyChainListsBothSides() {
        JSONObject me = user();
        chain("癸料10", "癸品10", "癸客10");
        seller("15823001001", "癸料10", "料厂十");
        seller("15823001002", "癸客10", "客厂十");
        server.store.insert("industry_chain", "id", new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("main", "癸品10")
                .fluentPut("name", JSON.parseArray("[\"癸料10\",\"癸品10\",\"癸客10\"]")).fluentPut("add_time", "1"));
        MyIndustrychain2Activity a = open(MyIndustrychain2Activity.class, new Intent());
        ListView l = a.findViewById(R.id.my_industrychian2_listview);
        waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1);
        // Tapping the company count opens the company chooser, titled with the main node 癸品10.
        l.getAdapter().getView(0, null, l).findViewById(R.id.my_industrychain2_adapter_item_sum).performClick();
        ChooseCompanyListviewActivity c = (ChooseCompanyListviewActivity) open(next(a));
        assertEquals("癸品10", text(c, R.id.activity_choose_company_title));
        // The view ids are carried as strings so they share one String[][] with the expected
        // names. The material side should list the upstream seller and the client side the
        // downstream one.
        for (String[] side : new String[][]{{"" + R.id.fragment_company_material_listview, "料厂十"}, {"" + R.id.fragment_company_client_listview, "客厂十"}}) {
            ListView s = c.findViewById(Integer.parseInt(side[0]));
            waitUntil(() -> s.getAdapter() != null && s.getAdapter().getCount() == 1);
            assertEquals(side[1], ((JSONObject) s.getAdapter().getItem(0)).getString("company"));
        }
        // Past the last page the rows stay shown, and a row still takes a pick.
        for (int[] side : new int[][]{{R.id.fragment_company_material_listview, R.id.fragment_company_material_nexpager}, {R.id.fragment_company_client_listview, R.id.fragment_company_client_nexpager}}) {
            click(c, side[1]);
            // Each side holds a single page, so next page gives the last-page toast.
            assertEquals("已是最后一页", ShadowToast.getTextOfLatestToast());
            ListView s = c.findViewById(side[0]);
            pick(s, 0);
            // getView with no view to recycle rebuilds row 0 from the adapter's data. A ticked box
            // there shows the pick is kept in that data.
            assertTrue(((CheckBox) s.getAdapter().getView(0, null, s).findViewById(R.id.fragment_company_marteria_item_checkbox)).isChecked());
        }
    }

    @Test
    public void aRegionWhoseAnswerHoldsNoCompanyShowsNoneOnEitherSideOfMyChain() {
        JSONObject me = user();
        chain("卯料12", "卯品12", "卯客12");
        seller("15823001201", "卯料12", "料厂十二");
        seller("15823001202", "卯客12", "客厂十二");
        server.store.insert("industry_chain", "id", new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("main", "卯品12")
                .fluentPut("name", JSON.parseArray("[\"卯料12\",\"卯品12\",\"卯客12\"]")).fluentPut("add_time", "1"));
        MyIndustrychain2Activity a = open(MyIndustrychain2Activity.class, new Intent());
        ListView l = a.findViewById(R.id.my_industrychian2_listview);
        waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1);
        l.getAdapter().getView(0, null, l).findViewById(R.id.my_industrychain2_adapter_item_sum).performClick();
        ChooseCompanyListviewActivity c = (ChooseCompanyListviewActivity) open(next(a));
        ListView m = c.findViewById(R.id.fragment_company_material_listview), k = c.findViewById(R.id.fragment_company_client_listview);
        // Waits for the first load on both sides before replacing the route, so only the region
        // requests get the empty answer.
        waitUntil(() -> m.getAdapter() != null && k.getAdapter() != null);
        // An empty companyInfo with totalPage 0: the answer for a region that has no company.
        server.route("industry/get-company", q -> Server.ok(new JSONObject().fluentPut("companyInfo", new JSONArray()).fluentPut("page", 1)
                .fluentPut("totalPage", 0).fluentPut("prev", 1).fluentPut("next", 1)));
        for (int[] side : new int[][]{{0, R.id.fragment_company_material_nocompany}, {1, R.id.fragment_company_client_nocompany}}) {
            ((android.support.v4.view.ViewPager) c.findViewById(R.id.choose_company_viewPager)).setCurrentItem(side[0]);
            click(c, R.id.choose_company_area_line);
            View pop = shadowOf(c.getApplication()).getLatestPopupWindow().getContentView();
            // Any region will do, since every company request now answers empty. Index 1 is picked
            // in both lists.
            pick(pop.findViewById(R.id.list_province), 1);
            pick(pop.findViewById(R.id.list_city), 1);
            waitUntil(() -> c.findViewById(side[1]).getVisibility() == View.VISIBLE);
        }
        // Once the no-company views show, both lists are hidden.
        assertEquals(View.GONE, m.getVisibility());
        assertEquals(View.GONE, k.getVisibility());
    }

    /**
     * Opens the node screen for a JSON array of names, with main as the chain's row index and
     * click as the picked node's index. Waits until the page counter reads pages, such as "1/1" or
     * "0/0", then for the remaining requests.
     */
    private NewSupplyChainActivity node(String names, int main, int click, String pages) {
        JSONArray n = JSON.parseArray(names);
        NewSupplyChainActivity a = open(NewSupplyChainActivity.class, new Intent().putExtra("mainPosition", main + "").putExtra("name", names)
                .putExtra("clickname", n.getString(click)).putExtra("clickposition", click + ""));
        waitUntil(() -> text(a, R.id.new_supply_chain_sumpage).equals(pages));
        settled(NewSupplyChainActivity.class);
        return a;
    }

    @Test
    public void theCompaniesOnANodeAndWhoMayOpenThem() {
        user();
        chain("丁布06", "丁衫06");
        seller("15823000601", "丁衫06", "衬衫厂");
        // Ten more sellers, phones 15823000610 to 15823000619, make eleven companies on 丁衫06. The
        // 1/2 and 2/2 counters below put ten on a page, with one left for page two.
        for (int k = 10; k < 20; k++) seller("158230006" + k, "丁衫06", "衬衫厂" + k);
        // With 丁布06 (index 0) picked the counter reads 0/0 and the no-company view shows, because
        // every seller is on 丁衫06.
        NewSupplyChainActivity a = node("[\"丁布06\",\"丁衫06\"]", 0, 0, "0/0");
        assertEquals(View.VISIBLE, a.findViewById(R.id.new_supply_chain_nocompany).getVisibility());
        ListView l = a.findViewById(R.id.new_supply_chain_listview);
        // Switching to the downstream node should load the eleven companies.
        click(a, R.id.new_supply_chain_text6);
        waitUntil(() -> text(a, R.id.new_supply_chain_sumpage).equals("1/2"));
        click(a, R.id.new_supply_chain_uppage);
        // On page 1, the previous-page button gives the first-page toast.
        assertEquals("已是第一页", ShadowToast.getTextOfLatestToast());
        click(a, R.id.new_supply_chain_downpage);
        waitUntil(() -> text(a, R.id.new_supply_chain_sumpage).equals("2/2"));
        assertEquals(1, l.getAdapter().getCount());
        View row = l.getAdapter().getView(0, null, l);
        // The single row on page 2 is 衬衫厂19, the last seller added.
        assertEquals("衬衫厂19", ((TextView) row.findViewById(R.id.fragment_company_marteria_item_textview)).getText().toString());
        // Tapping the company name shows a dialog whose positive button opens
        // EnterpriseEntryActivity.
        row.findViewById(R.id.fragment_company_marteria_item_textview).performClick();
        AlertDialog d = dialog();
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(EnterpriseEntryActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void aMemberSendsToTheCheckedCompaniesAndSeesTheRecord() throws Exception {
        JSONObject me = user();
        // is_auth 5 together with a paid vip_type 1 row dated now is what these tests use to make
        // the user a member.
        me.put("is_auth", "5");
        server.store.insert("pay", null, new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("status", "1").fluentPut("vip_type", "1")
                .fluentPut("add_time", String.valueOf(System.currentTimeMillis() / 1000)));
        chain("戊布08", "戊裙08");
        JSONObject co = seller("15823000801", "戊裙08", "长裙厂");
        // Peer is connected as the company's user, and its got list records what the chat socket
        // delivers to it.
        Peer peer = new Peer(co.getString("user_id"));
        NewSupplyChainActivity a = node("[\"戊布08\",\"戊裙08\"]", 0, 1, "1/1");
        ListView l = a.findViewById(R.id.new_supply_chain_listview);
        // The row is picked by hand before the select-all checkbox is also clicked.
        pick(l, 0);
        click(a, R.id.new_supply_chain_checkbox);
        click(a, R.id.new_supply_chain_sendmessage);
        AlertDialog d = dialog();
        // The dialog's view is the message box itself.
        EditText e = (EditText) shadowOf(d).getView();
        e.setText("您好，求购长裙");
        press(d, DialogInterface.BUTTON_POSITIVE);
        // Delivery happens off the main thread, so the test waits for the peer's first message.
        waitUntil(() -> !peer.got.isEmpty());
        assertEquals("您好，求购长裙", peer.got.get(0).getString("msg"));
        Intent i = next(a);
        assertEquals(GroupSendmessageRecordActivity.class.getName(), i.getComponent().getClassName());
        settled(NewSupplyChainActivity.class);
        // The company picked by hand and then by "all" gets the message once.
        assertEquals(1, server.store.findAll("chat_msg", "receiver_id", co.getString("user_id")).size());
        assertEquals("您好，求购长裙", server.store.find("chat_msg", "receiver_id", co.getString("user_id")).getString("msg"));
        GroupSendmessageRecordActivity r = (GroupSendmessageRecordActivity) open(i);
        waitUntil(() -> texts(r.getWindow().getDecorView()).contains("长裙厂"));
        assertTrue(texts(r.getWindow().getDecorView()).contains("您好，求购长裙"));
        // The record's message button goes back to the main screen with the messageFragment extra,
        // which StartTest shows opens the message tab.
        click(r, R.id.group_sendmessage_record_message);
        assertEquals("messageFragment", next(r).getStringExtra("messageFragment"));
        peer.close();
    }

    @Test
    public void aNodeListLeavesNoThreadRunningAfterARefusedMessageOrAStaleSession() {
        JSONObject me = user();
        me.put("is_auth", "5");
        server.store.insert("pay", null, new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("status", "1").fluentPut("vip_type", "1")
                .fluentPut("add_time", String.valueOf(System.currentTimeMillis() / 1000)));
        chain("酉布15", "酉衫15");
        seller("15823001501", "酉衫15", "酉衫厂");
        Intent i = new Intent().putExtra("mainPosition", "0").putExtra("name", "[\"酉布15\",\"酉衫15\"]").putExtra("clickname", "酉衫15").putExtra("clickposition", "1");
        // In turn: a stale session at the record of a message, a message refused, a stale session at the message, at the
        // first list (the lists after it have no company), at the send check. Each sign-in dialog's button ends its thread.
        int[] lists = {0};
        // Five cases, each a route and a code. 400 answers every call with a send-failed refusal.
        // For the other routes, 303 answers every call with relogin, except industry/get-company:
        // only its first call gets relogin, and later calls get 300 with no company. So only the
        // first list meets the stale session.
        for (String[] r : new String[][]{{"chat/history-add", "303"}, {"index/add-msg", "400"}, {"index/add-msg", "303"}, {"industry/get-company", "303"}, {"industry/chain-auth", "303"}}) {
            server.route(r[0], q -> r[1].equals("400") ? Server.reply(400, "发送失败")
                    : !r[0].equals("industry/get-company") || lists[0]++ == 0 ? Server.relogin() : Server.reply(300, "暂无相关公司"));
            // A fresh node screen per case, built from the same intent.
            ActivityController<NewSupplyChainActivity> c = Robolectric.buildActivity(NewSupplyChainActivity.class, i).setup();
            // The two industry routes fail while the screen loads. Only the chat-history and
            // add-msg cases need the send steps to reach their route.
            if (!r[0].startsWith("industry/")) {
                online(me.getString("user_id"));
                settled(NewSupplyChainActivity.class);
                click(c.get(), R.id.new_supply_chain_checkbox);
                click(c.get(), R.id.new_supply_chain_sendmessage);
                AlertDialog d = dialog();
                ((EditText) shadowOf(d).getView()).setText("求购衬衫");
                press(d, DialogInterface.BUTTON_POSITIVE);
            }
            // A refusal shows a toast. Every other case shows the sign-in dialog, and pressing its
            // button must end the thread that raised it.
            if (r[1].equals("400")) waitUntil(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
            else press(dialog(), DialogInterface.BUTTON_POSITIVE);
            settled(NewSupplyChainActivity.class);
            c.pause().stop().destroy();
            // Passes once the server holds no chat connection whose attachment is this user's id,
            // so a destroyed screen keeps no socket open.
            waitUntil(() -> server.chat.getConnections().stream().noneMatch(w -> me.getString("user_id").equals(w.getAttachment())));
        }
    }

    @Test
    public void companiesPickedOnANodeBeforeTheRegionFilterAreNotSentTo() {
        JSONObject me = user();
        me.put("is_auth", "5");
        server.store.insert("pay", null, new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("status", "1").fluentPut("vip_type", "1")
                .fluentPut("add_time", String.valueOf(System.currentTimeMillis() / 1000)));
        chain("辰布13", "辰裙13");
        seller("15823001301", "辰裙13", "杭州裙厂");
        // The second seller is moved to Guangzhou, Guangdong, so the Guangdong filter removes the
        // Hangzhou company from the list.
        seller("15823001302", "辰裙13", "广州裙厂").put("address", "广东省广州市");
        NewSupplyChainActivity a = node("[\"辰布13\",\"辰裙13\"]", 0, 1, "1/1");
        ListView l = a.findViewById(R.id.new_supply_chain_listview);
        // Finds the Hangzhou row by its company name instead of relying on the list order.
        int n = 0;
        while (!"杭州裙厂".equals(((JSONObject) l.getAdapter().getItem(n)).getString("company"))) n++;
        pick(l, n);
        region(a, R.id.new_supply_chain_screen, "广东", "广州市");
        waitUntil(() -> l.getAdapter().getCount() == 1);
        // Round 0 sends with the picked company filtered out of view. Round 1 picks the Guangzhou
        // row and then switches to a city with no company.
        for (int k = 0; k < 2; k++) {
            if (k == 1) {
                // A city with no company hides the list, and what was picked on it goes too.
                pick(l, 0);
                region(a, R.id.new_supply_chain_screen, "北京", "北京市");
                waitUntil(() -> a.findViewById(R.id.new_supply_chain_nocompany).getVisibility() == View.VISIBLE);
            }
            // Clearing toasts first means the assert sees only the toast from this send.
            ShadowToast.reset();
            click(a, R.id.new_supply_chain_sendmessage);
            AlertDialog d = dialog();
            ((EditText) shadowOf(d).getView()).setText("求购长裙");
            press(d, DialogInterface.BUTTON_POSITIVE);
            // Both rounds must be refused with the choose-a-company toast, so no company hidden by
            // the filter is sent to.
            assertEquals("请选择公司", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void customersOfAProductAreListed() {
        user();
        chain("己布07", "己衫07");
        seller("15823000701", "己衫07", "衬衫客户");
        IndustrialChainActivity home = open(IndustrialChainActivity.class, new Intent());
        // The client button opens a find screen. A keyword submitted there starts the
        // supplier-chain screen with style 1.
        click(home, R.id.chain2_search_client);
        Activity find = open(next(home));
        ((EditText) find.findViewById(R.id.find_client_ormaterial_edit)).setText("己布07");
        click(find, R.id.find_client_ormaterial_cancle);
        Intent i = next(find);
        assertEquals("1", i.getStringExtra("style"));
        SupplyChainActivity a = (SupplyChainActivity) open(i);
        ListView l = a.findViewById(R.id.supply_chain_listview);
        waitUntil(() -> l.getAdapter() != null);
        waitUntil(() -> texts(a.getWindow().getDecorView()).contains("衬衫客户"));
        // One customer on one page.
        assertEquals("1/1", text(a, R.id.supply_chain_num));
        // The find screen is still alive behind. Picking its first suggestion opens a screen
        // titled with that name.
        pick(find.findViewById(R.id.find_client_ormaterial_listview), 0);
        assertEquals("己布07", next(find).getStringExtra("title"));
    }

    @Test
    public void aRelatedChainIsShownOnTheChainTab() {
        chain("庚料11", "庚品11", "庚成11");
        MainActivity main = open(MainActivity.class, new Intent());
        ((BottomNavigationBar) main.findViewById(R.id.bnv)).selectTab(2);
        waitUntil(() -> main.findViewById(R.id.fragment_chain_search_relativelayout) != null);
        click(main, R.id.fragment_chain_search_relativelayout);
        Intent i;
        // Skips started intents until the one for MyIndustrySearchActivity, since other intents
        // may be queued before it.
        do i = next(main); while (i.getComponent() == null || !i.getComponent().getClassName().equals(MyIndustrySearchActivity.class.getName()));
        Activity search = open(i);
        ((EditText) search.findViewById(R.id.myindustry_search_edittext)).setText("庚品11");
        click(search, R.id.myindustry_search_text);
        CorrelationChainActivity c = (CorrelationChainActivity) open(next(search));
        ListView l = c.findViewById(R.id.correlation_chain_listview);
        waitUntil(() -> l.getAdapter() != null);
        // Finds the row for the middle category, 庚品11, by name.
        int n = 0;
        while (!"庚品11".equals(((JSONObject) l.getAdapter().getItem(n)).getString("cate_name"))) n++;
        pick(l, n);
        Intent back = next(c);
        // The neighbours come back as extras 1 and 3, the keys StartTest shows switch MainActivity
        // to the chain tab.
        assertEquals("庚料11", back.getStringExtra("1"));
        assertEquals("庚成11", back.getStringExtra("3"));
        MainActivity shown = open(MainActivity.class, back);
        waitUntil(() -> texts(shown.getWindow().getDecorView()).contains("庚料11"));
        assertTrue(texts(shown.getWindow().getDecorView()).contains("庚成11"));
        // An unknown name shows the empty view, whose partner button opens
        // IndustryPartnerPeopleActivity.
        CorrelationChainActivity none = open(CorrelationChainActivity.class, new Intent().putExtra("content", "无此链11"));
        waitUntil(() -> none.findViewById(R.id.correlation_chain_linear).getVisibility() == View.VISIBLE);
        click(none, R.id.correlation_chain_partner);
        assertEquals(IndustryPartnerPeopleActivity.class.getName(), next(none).getComponent().getClassName());
    }

    @Test
    public void aKeywordSearchesProductsOrCompanies() {
        ClassifySearchActivity a = open(ClassifySearchActivity.class, new Intent());
        click(a, R.id.atcitity_classify_search_sure);
        // An empty keyword is refused with a toast and no screen is started.
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.activity_classify_search_edittext)).setText("衬衫");
        click(a, R.id.atcitity_classify_search_sure);
        Intent i = next(a);
        assertEquals(ProductListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("衬衫", i.getStringExtra("search"));
        // Tapping the word 企业 switches the search to companies, so the next keyword opens
        // SearchCompanyActivity.
        tapWord(a.getWindow().getDecorView(), "企业");
        ((EditText) a.findViewById(R.id.activity_classify_search_edittext)).setText("纺织");
        click(a, R.id.atcitity_classify_search_sure);
        i = next(a);
        assertEquals(SearchCompanyActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("纺织", i.getStringExtra("search"));
    }

    @Test
    public void aFullSearchHistoryDropsItsOldestForEachNewKeyword() {
        StringBuilder old = new StringBuilder();
        // Ten old keywords, each followed by a comma, fill the history.
        for (int k = 1; k <= 10; k++) old.append("旧词").append(k).append(",");
        android.content.SharedPreferences pref = context().getSharedPreferences("history_search", android.content.Context.MODE_PRIVATE);
        pref.edit().putString(ClassifySearchActivity.KEY_SEARCH_HISTORY_KEYWORD, old.toString()).commit();
        ClassifySearchActivity a = open(ClassifySearchActivity.class, new Intent());
        for (String w : new String[]{"新词1", "新词2"}) {
            ((EditText) a.findViewById(R.id.activity_classify_search_edittext)).setText(w);
            click(a, R.id.atcitity_classify_search_sure);
            assertEquals(w, next(a).getStringExtra("search"));
        }
        // Each new word goes in front and the oldest drops off. After two new words, 旧词9 and 旧词10
        // are gone and ten entries remain.
        assertEquals("新词2,新词1,旧词1,旧词2,旧词3,旧词4,旧词5,旧词6,旧词7,旧词8,", pref.getString(ClassifySearchActivity.KEY_SEARCH_HISTORY_KEYWORD, ""));
    }

    @Test
    public void aStaleSessionSendsTheUserToSignIn() {
        JSONObject me = user();
        // A second login issues a new token in the store. The test expects the token saved in
        // preferences to then count as a stale session on the first request.
        server.store.login(me);
        MyIndustrychain2Activity a = open(MyIndustrychain2Activity.class, new Intent());
        AlertDialog d = dialog();
        assertEquals("登录异常，请重新登录", shadowOf(d).getMessage().toString());
        press(d, DialogInterface.BUTTON_POSITIVE);
        // The dialog's positive button leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void screensLeftBeforeTheirRequestFailsShowNoDialog() {
        user();
        // Each of these screens, with the given route, must give false from ChatTest's
        // dialogOnceLeft.
        assertFalse(dialogOnceLeft(CorrelationChainActivity.class, new Intent().putExtra("content", "午品12"), "cate/chain"));
        assertFalse(dialogOnceLeft(ClassifySearchActivity.class, new Intent(), "goods/keyword"));
        assertFalse(dialogOnceLeft(MyIndustrychain2Activity.class, new Intent(), "industry/chain-list"));
        assertFalse(dialogOnceLeft(GroupSendmessageRecordActivity.class, new Intent(), "chat/group-list"));
        // A search for a category that is not there, and a supplement that fails, each sent and then left.
        for (String route : new String[]{"industry/is-chain", "index/chain-add"}) {
            // The latest dialog from before the case, so the check can tell whether a new one
            // appears.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            CountDownLatch left = new CountDownLatch(1);
            long[] answeredAt = {0};
            // The handler blocks on the latch until the screen is gone and records when it
            // answers. It then fails: a no-such-category reply for the search, and a thrown error
            // for the supplement.
            server.route(route, q -> {
                left.await();
                answeredAt[0] = System.currentTimeMillis();
                if (route.equals("index/chain-add")) throw new IllegalStateException("服务出错");
                return Server.reply(300, "未搜索到此商品分类");
            });
            ActivityController<? extends Activity> c;
            if (route.equals("industry/is-chain")) {
                c = Robolectric.buildActivity(ChainSearchActivity.class, new Intent()).setup();
                ((EditText) c.get().findViewById(R.id.chain_search_edit)).setText("不存在的布12");
                click(c.get(), R.id.chain_search_cancle);
            } else {
                c = Robolectric.buildActivity(SupplementChain3Activity.class, new Intent().putExtra("cate_id", "1").putExtra("industry", "离心泵")).setup();
                ((EditText) c.get().findViewById(R.id.supplement_chain3_edit_material)).setText("球阀");
                click(c.get(), R.id.supplement_chain3_submit);
            }
            // The screen is finished and destroyed before the latch opens, so the failure reaches
            // a screen that is already gone.
            c.get().finish();
            c.pause().stop().destroy();
            left.countDown();
            // Waits a further second past the answer so that a late dialog would have time to
            // show.
            waitUntil(() -> answeredAt[0] > 0 && System.currentTimeMillis() > answeredAt[0] + 1000);
            // The same instance as before means no dialog was raised.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
        }
    }

    /**
     * Opens the supplier list (style 2) for a product and waits until the counter reads 1/1 and
     * the requests settle. Callers seed exactly one page of companies.
     */
    private SupplyChainActivity suppliers(String product) {
        SupplyChainActivity a = open(SupplyChainActivity.class, new Intent().putExtra("title", product).putExtra("style", "2"));
        waitUntil(() -> text(a, R.id.supply_chain_num).equals("1/1"));
        settled(SupplyChainActivity.class);
        return a;
    }

    @Test
    public void suppliersGetOneMessage_butOnlyFromAMember() throws Exception {
        JSONObject me = user();
        // is_auth is set but no paid row exists yet. The send instead offers the membership
        // screen, as the next lines check.
        me.put("is_auth", "5");
        chain("辛料08", "辛品08");
        JSONObject co = seller("15823000802", "辛料08", "原料厂");
        SupplyChainActivity a = suppliers("辛品08");
        click(a, R.id.supply_chain_sendmessage);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(OpenMemberActivity.class.getName(), next(a).getComponent().getClassName());
        // This paid row dated now makes the user a member for the second screen.
        server.store.insert("pay", null, new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("status", "1").fluentPut("vip_type", "1")
                .fluentPut("add_time", String.valueOf(System.currentTimeMillis() / 1000)));
        Peer peer = new Peer(co.getString("user_id"));
        SupplyChainActivity b = suppliers("辛品08");
        click(b, R.id.supply_chain_sendmessage);
        android.widget.PopupWindow pop = shadowOf(b.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_message)).setText("求购原料");
        tap(pop.getContentView().findViewById(R.id.tv_commit));
        // A commit with no company picked is refused with a toast.
        assertEquals("请选择公司", ShadowToast.getTextOfLatestToast());
        pick(b.findViewById(R.id.supply_chain_listview), 0);
        click(b, R.id.supply_chain_sendmessage);
        pop = shadowOf(b.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_message)).setText("求购原料");
        tap(pop.getContentView().findViewById(R.id.tv_commit));
        // The picked company's peer receives the typed text, and the record screen opens next.
        waitUntil(() -> !peer.got.isEmpty());
        assertEquals("求购原料", peer.got.get(0).getString("msg"));
        assertEquals(GroupSendmessageRecordActivity.class.getName(), next(b).getComponent().getClassName());
        peer.close();
    }

    @Test
    public void aSupplierListLeftKeepsNoChatConnection() {
        JSONObject me = user();
        ActivityController<SupplyChainActivity> c = Robolectric.buildActivity(SupplyChainActivity.class, new Intent().putExtra("title", "辛品09").putExtra("style", "2")).setup();
        online(me.getString("user_id"));
        c.pause().stop().destroy();
        settled(SupplyChainActivity.class);
        // No chat connection may carry this user's id one second after the screen was destroyed.
        long left = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() > left + 1000);
        for (WebSocket w : server.chat.getConnections()) assertTrue(!me.getString("user_id").equals(w.getAttachment()));
    }

    private static void region(SupplyChainActivity a, String prov, String city) {
        region(a, R.id.supply_chain_screen, prov, city);
    }

    /**
     * Opens the region popup through screen, then picks the province and the city whose list items
     * equal prov and city. A name absent from a list runs n past the adapter's end and throws.
     */
    private static void region(Activity a, int screen, String prov, String city) {
        click(a, screen);
        android.view.View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        for (String[] k : new String[][]{{prov, "" + R.id.list_province}, {city, "" + R.id.list_city}}) {
            ListView l = pop.findViewById(Integer.parseInt(k[1]));
            int n = 0;
            while (!k[0].equals(l.getAdapter().getItem(n))) n++;
            pick(l, n);
        }
    }

    @Test
    public void theRegionFilterNarrowsTheCompanies() {
        user();
        chain("壬料07", "壬品07");
        seller("15823000703", "壬料07", "杭州原料");
        seller("15823000704", "壬料07", "广州原料").put("address", "广东省广州市");
        SupplyChainActivity a = suppliers("壬品07");
        assertEquals(2, ((ListView) a.findViewById(R.id.supply_chain_listview)).getAdapter().getCount());
        region(a, "广东", "广州市");
        waitUntil(() -> ((ListView) a.findViewById(R.id.supply_chain_listview)).getAdapter().getCount() == 1);
        assertTrue(texts(a.getWindow().getDecorView()).contains("广州原料"));
        // "No limit" at both levels should bring back both companies.
        region(a, "不限", "不限");
        waitUntil(() -> ((ListView) a.findViewById(R.id.supply_chain_listview)).getAdapter().getCount() == 2);
    }

    /**
     * Clears toasts, opens the message popup, types text and taps commit, so the caller's toast
     * check sees only the result of this send.
     */
    private static void send(SupplyChainActivity a, String text) {
        ShadowToast.reset();
        click(a, R.id.supply_chain_sendmessage);
        android.widget.PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_message)).setText(text);
        tap(pop.getContentView().findViewById(R.id.tv_commit));
    }

    @Test
    public void aMessageToManyCompaniesLeavesTheScreenFreeWhileItGoesOut() {
        JSONObject me = user();
        me.put("is_auth", "5");
        server.store.insert("pay", null, new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("status", "1").fluentPut("vip_type", "1")
                .fluentPut("add_time", String.valueOf(System.currentTimeMillis() / 1000)));
        chain("未料14", "未品14");
        chain("申布14", "申衫14");
        // Eight sellers on each chain: phones 15823001401 to 15823001408 on 未料14, and 15823001411
        // to 15823001418 on 申衫14.
        for (int k = 1; k <= 8; k++) {
            seller("1582300140" + k, "未料14", "未料厂" + k);
            seller("1582300141" + k, "申衫14", "申衫厂" + k);
        }
        // Eight companies take 0.8 s to go out, 100 ms apart; the screen answers before that, from the supplier list and from a chain node's list.
        SupplyChainActivity a = suppliers("未品14");
        click(a, R.id.supply_chain_checkbox);
        click(a, R.id.supply_chain_sendmessage);
        android.widget.PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_message)).setText("求购原料");
        long sent = System.currentTimeMillis();
        tap(pop.getContentView().findViewById(R.id.tv_commit));
        // The commit must return within 400 ms, half the 0.8 s the eight sends take, so the
        // sending runs off the main thread.
        assertTrue(System.currentTimeMillis() - sent < 400);
        assertEquals(GroupSendmessageRecordActivity.class.getName(), next(a).getComponent().getClassName());
        NewSupplyChainActivity b = node("[\"申布14\",\"申衫14\"]", 0, 1, "1/1");
        online(me.getString("user_id"));
        click(b, R.id.new_supply_chain_checkbox);
        click(b, R.id.new_supply_chain_sendmessage);
        AlertDialog d = dialog();
        ((EditText) shadowOf(d).getView()).setText("求购原料");
        long sent2 = System.currentTimeMillis();
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(System.currentTimeMillis() - sent2 < 400);
        assertEquals(GroupSendmessageRecordActivity.class.getName(), next(b).getComponent().getClassName());
        settled(SupplyChainActivity.class);
        settled(NewSupplyChainActivity.class);
        // Eight messages from each screen, 16 rows in all, once both screens have finished.
        assertEquals(16, server.store.findAll("chat_msg", "sender_id", me.getString("user_id")).size());
    }

    @Test
    public void companiesPickedBeforeTheRegionFilterAreNotSentTo() {
        JSONObject me = user();
        me.put("is_auth", "5");
        server.store.insert("pay", null, new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("status", "1").fluentPut("vip_type", "1")
                .fluentPut("add_time", String.valueOf(System.currentTimeMillis() / 1000)));
        chain("子料09", "子品09");
        seller("15823000901", "子料09", "杭州料厂");
        seller("15823000902", "子料09", "广州料厂").put("address", "广东省广州市");
        SupplyChainActivity a = suppliers("子品09");
        ListView l = a.findViewById(R.id.supply_chain_listview);
        // Finds the Hangzhou row by name, since the list order is not assumed.
        int n = 0;
        while (!"杭州料厂".equals(((JSONObject) l.getAdapter().getItem(n)).getString("company"))) n++;
        pick(l, n);
        region(a, "广东", "广州市");
        waitUntil(() -> l.getAdapter().getCount() == 1);
        send(a, "求购原料");
        // The only picked company was filtered out, so the send is refused.
        assertEquals("请选择公司", ShadowToast.getTextOfLatestToast());
        // A city with no company hides the list, and what was picked on it goes too.
        pick(l, 0);
        region(a, "北京", "北京市");
        waitUntil(() -> a.findViewById(R.id.supply_chain_nocompany).getVisibility() == View.VISIBLE);
        send(a, "求购原料");
        assertEquals("请选择公司", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRegionWhoseAnswerHoldsNoCompanyShowsNone() {
        user();
        chain("寅料11", "寅品11");
        seller("15823001101", "寅料11", "杭州寅厂");
        SupplyChainActivity a = suppliers("寅品11");
        // From here on, every company request answers an empty page with totalPage 0.
        server.route("industry/get-company", q -> Server.ok(new JSONObject().fluentPut("companyInfo", new JSONArray()).fluentPut("page", 1)
                .fluentPut("totalPage", 0).fluentPut("prev", 1).fluentPut("next", 1)));
        region(a, "北京", "北京市");
        waitUntil(() -> a.findViewById(R.id.supply_chain_nocompany).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.supply_chain_listview).getVisibility());
        // For that answer the counter reads 0/0.
        assertEquals("0/0", text(a, R.id.supply_chain_num));
        // A first load with that answer stops its spinner too.
        SupplyChainActivity b = open(SupplyChainActivity.class, new Intent().putExtra("title", "寅品11").putExtra("style", "2"));
        // The spinner going away marks the end of the first load, after which the no-company view
        // must show.
        waitUntil(() -> b.findViewById(R.id.supply_chain_progressview).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, b.findViewById(R.id.supply_chain_nocompany).getVisibility());
    }
}
