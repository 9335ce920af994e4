package com.example.yangm.industrychain4.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activilty_product.ProductListActivity;
import com.example.yangm.industrychain4.activity_chain.ClassifySearchActivity;
import com.example.yangm.industrychain4.activity_main.ClassifyActivity;
import com.example.yangm.industrychain4.activity_main.FindGoodshopActivity;
import com.example.yangm.industrychain4.activity_main.FindSimilarActivity;
import com.example.yangm.industrychain4.activity_main.Putaway_Hot_Activity;
import com.example.yangm.industrychain4.activity_main.SearchCompanyActivity;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static com.example.yangm.industrychain4.chat.ChatTest.dialogOnceLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market's lists: categories, latest and hot, similar goods, companies, good shops. */
public class MarketListsTest extends MarketCase {

    static void is(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    @Test // market "分类" → categories (the first one's open); a top category lists its subcategories; one opens its goods
    public void categoriesLeadToTheGoodsBelow() {
        publish(seller("13600000201"), "商务衬衫0201", "商务衬衫");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m, R.id.fragment_main_point8);
        Intent i = next(m);
        is(ClassifyActivity.class, i);
        ClassifyActivity a = Robolectric.buildActivity(ClassifyActivity.class, i).setup().get();
        waitText(a, "工程机械");
        row(a, R.id.linearlayout_classify_listview, "纺织服装");
        waitText(a, "面料");
        row(a, R.id.classify_secondlistview_gridview, "男装");
        Intent list = next(a);
        is(ProductListActivity.class, list);
        ProductListActivity p = Robolectric.buildActivity(ProductListActivity.class, list).setup().get();
        waitText(p, "商务衬衫0201");
    }

    static long imageLoaders() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher && t.isAlive()).count();
    }

    @Test // picking one top category after another loads their pictures with the same threads, which end with the screen
    public void categoryPicturesKeepToOneSetOfThreads() {
        org.robolectric.android.controller.ActivityController<ClassifyActivity> c = Robolectric.buildActivity(ClassifyActivity.class).setup();
        waitText(c.get(), "工程机械");
        long loaders = imageLoaders();
        for (String top : new String[]{"纺织服装", "食品饮料", "机械设备"}) row(c.get(), R.id.linearlayout_classify_listview, top);
        assertEquals(loaders, imageLoaders());
        c.pause().stop().destroy();
        waitUntil(() -> imageLoaders() < loaders);
    }

    @Test // categories that cannot be reached or read show the categories' failure toast
    public void categoriesOutOfReachOrUnreadableSaySo() {
        server.route("cate/thirty-six", q -> "<html>502 Bad Gateway</html>");
        start(ClassifyActivity.class);
        waitToast("分类问题");
        ShadowToast.reset();
        server.stop();
        start(ClassifyActivity.class);
        waitToast("分类问题");
    }

    @Test // categories that fail after their screen was left show nothing
    public void categoriesThatFailAfterTheScreenWasLeftShowNothing() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        long[] failedAt = {0};
        server.route("cate/thirty-six", q -> { left.await(); failedAt[0] = System.currentTimeMillis(); throw new IllegalStateException("分类服务出错"); });
        Robolectric.buildActivity(ClassifyActivity.class).setup().pause().stop().destroy();
        left.countDown();
        waitUntil(() -> failedAt[0] > 0 && System.currentTimeMillis() > failedAt[0] + 1000);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test // "最新上架" lists the newest goods first; a row opens it
    public void latestGoodsNewestFirst() {
        JSONObject s = seller("13600000301");
        publish(s, "球阀0301", "球阀");
        String id = publish(s, "球阀0302", "球阀");
        Putaway_Hot_Activity a = start(Putaway_Hot_Activity.class, "title", "最新上架");
        waitText(a, "球阀0302");
        row(a, R.id.putaway_hot_listview, "球阀0302");
        Intent d = next(a);
        is(ProductDetailActivity2.class, d);
        assertEquals(id, d.getStringExtra("goods_id"));
        assertTrue(texts(((android.widget.GridView) a.findViewById(R.id.putaway_hot_listview)).getChildAt(0)).contains("球阀0302"));
    }

    @Test // "热门产业" lists the categories that hold goods; one opens its goods
    public void hotIndustriesOpenTheirGoods() {
        publish(seller("13600000303"), "龙井0303", "龙井");
        Putaway_Hot_Activity a = start(Putaway_Hot_Activity.class, "title", "热门产业");
        waitText(a, "食品饮料");
        row(a, R.id.classify_secondlistview_gridview, "龙井");
        Intent list = next(a);
        is(ProductListActivity.class, list);
        assertEquals(server.store.find("cate", "cate_name", "龙井").getString("cate_id"), list.getStringExtra("cate_id"));
    }

    @Test // "热门产业" answered with an empty reply, or with JSON that has no code, stays open without categories
    public void hotIndustriesAnsweredWithoutACode() {
        for (Object body : new Object[]{"", new JSONObject().fluentPut("msg", "维护中")}) {
            long[] servedAt = {0};
            server.route("cate/hot-cate", q -> { servedAt[0] = System.currentTimeMillis(); return body; });
            Putaway_Hot_Activity a = start(Putaway_Hot_Activity.class, "title", "热门产业");
            waitUntil(() -> servedAt[0] > 0 && System.currentTimeMillis() > servedAt[0] + 1000);
            assertTrue(!a.isFinishing());
        }
    }

    @Test // the latest goods and the good shops that fail after their screen was left show no dialog on it
    public void listsThatFailAfterTheirScreenWasLeftShowNothing() {
        assertFalse(dialogOnceLeft(Putaway_Hot_Activity.class, new Intent().putExtra("title", "最新上架"), "goods/latest"));
        assertFalse(dialogOnceLeft(FindGoodshopActivity.class, new Intent(), "index/plue"));
    }

    @Test // "找相似" on a market card lists the other goods of its category; a row opens it
    public void similarGoodsOfTheSameCategory() {
        JSONObject s = seller("13600000401");
        publish(s, "汽车吊0401", "汽车吊");
        String other = publish(s, "汽车吊0402", "汽车吊");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView r = m.findViewById(R.id.main_fragment_recyclerview);
        View[] card = new View[1];
        waitUntil(() -> {
            for (int k = 0; k < r.getChildCount(); k++) if (texts(r.getChildAt(k)).contains("汽车吊0401")) card[0] = r.getChildAt(k);
            return card[0] != null;
        });
        tap(card[0].findViewById(R.id.main_cecycler_item_similiar));
        Intent i = next(m);
        is(FindSimilarActivity.class, i);
        FindSimilarActivity a = Robolectric.buildActivity(FindSimilarActivity.class, i).setup().get();
        waitText(a, "汽车吊0402");
        assertEquals("汽车吊0401", text(a, R.id.find_similar_goodsname));
        assertEquals("1个", text(a, R.id.find_similar_similiar));
        row(a, R.id.find_similar_listview, "汽车吊0402");
        assertEquals(other, next(a).getStringExtra("goods_id"));
    }

    @Test // similar goods answered with a page that is not JSON, or with JSON that has no code, leave the screen running
    public void similarGoodsAnsweredWithoutACode() {
        for (Object body : new Object[]{"<html>502 Bad Gateway</html>", new JSONObject().fluentPut("msg", "维护中")}) {
            long[] servedAt = {0};
            server.route("goods/similar2", q -> { servedAt[0] = System.currentTimeMillis(); return body; });
            assertNull(crashIn(() -> {
                start(FindSimilarActivity.class, "goods_id", "1", "cate_id", "1");
                waitUntil(() -> servedAt[0] > 0 && System.currentTimeMillis() > servedAt[0] + 1000);
            }));
        }
    }

    @Test // a company search from the search screen lists the matching sellers; a row opens the store
    public void companySearchOpensTheStore() {
        JSONObject s = seller("13600000501");
        publish(s, "衬衫0501", "商务衬衫");
        ClassifySearchActivity c = start(ClassifySearchActivity.class);
        // the screen reads its history once the suggested words have come (a tap before that fails: reported)
        waitUntil(() -> ((android.view.ViewGroup) c.findViewById(R.id.activity_classify_search_flowlayout_recommend)).getChildCount() > 0);
        click(c, R.id.activity_classify_company);
        ((TextView) c.findViewById(R.id.activity_classify_search_edittext)).setText("公司0501");
        click(c, R.id.atcitity_classify_search_sure);
        Intent i = next(c);
        is(SearchCompanyActivity.class, i);
        SearchCompanyActivity a = Robolectric.buildActivity(SearchCompanyActivity.class, i).setup().get();
        waitText(a, "主营产品：衬衫0501");
        row(a, R.id.search_company_listview, "公司0501");
        Intent shop = next(a);
        is(MerchantStoreActivity.class, shop);
        assertEquals(s.getString("user_id"), shop.getStringExtra("user_id"));
    }

    @Test // a refusal that leaves out its msg still ends in the failure dialog, whose OK closes the screen
    public void aCompanySearchRefusedWithoutAMessage() {
        server.route("v2/search/search-company", q -> new JSONObject().fluentPut("code", 400));
        SearchCompanyActivity a = start(SearchCompanyActivity.class, "search", "公司");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请求数据出现异常", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(a::isFinishing);
    }

    @Test // a company search answered with a page that is not JSON, or with JSON that has no code, ends in the failure dialog
    public void aCompanySearchAnsweredWithoutACode() {
        for (Object body : new Object[]{"<html>502 Bad Gateway</html>", new JSONObject().fluentPut("msg", "维护中")}) {
            server.route("v2/search/search-company", q -> body);
            ShadowAlertDialog.reset();
            SearchCompanyActivity a = start(SearchCompanyActivity.class, "search", "公司");
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(a::isFinishing);
        }
    }

    @Test // leaving the company search before its request fails shows no dialog on the closed screen
    public void aCompanySearchThatFailsAfterBackShowsNothing() {
        assertFalse(dialogOnceLeft(SearchCompanyActivity.class, new Intent().putExtra("search", "公司"), "v2/search/search-company"));
    }

    @Test // good shops that cannot be reached end in the failure dialog, whose OK closes the screen
    public void goodShopsOutOfReachShowTheFailure() {
        server.stop();
        FindGoodshopActivity a = start(FindGoodshopActivity.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(a::isFinishing);
    }

    @Test // the market's "找好店" lists the sellers with their goods; "进店逛逛" opens the store
    public void goodShopsOpenTheStore() {
        JSONObject s = seller("13600000601");
        publish(s, "斜纹布0601", "斜纹布");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m, R.id.main_fragment_goodshop_more);
        Intent i = next(m);
        is(FindGoodshopActivity.class, i);
        FindGoodshopActivity a = Robolectric.buildActivity(FindGoodshopActivity.class, i).setup().get();
        tap(rowView(a, R.id.find_goodsshop_listview, "公司0601").findViewById(R.id.goods_shop_adapteritem_store));
        assertEquals(s.getString("user_id"), next(a).getStringExtra("user_id"));
    }
}
