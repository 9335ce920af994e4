/*
 * Robolectric tests of the start screen's bottom tabs. tab() builds MainActivity from an intent,
 * selects tab n on the bottom navigation bar and runs one waitUntil pass. shownIn() then finds
 * which fragment is visible in a given container, so tests can check which child screen a tab or
 * event switched to. The market test replaces three server routes with an HTML error page and
 * checks that nothing thrown inside the block reaches crashIn.
 */
package com.example.yangm.industrychain4.market;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chain.DownChianFragment;
import com.example.yangm.industrychain4.activity_chain.MyIndustrySearchActivity;
import com.example.yangm.industrychain4.activity_chain.NewChainFragment;
import com.example.yangm.industrychain4.activity_chain.UpChainFragment;
import com.example.yangm.industrychain4.fragment.DynamicFragment;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.maxb.event.MainFmEvent;
import com.example.yangm.industrychain4.maxb.fm.VideoDynamicFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The tabs of the start screen: the market's first answers, the discover and chain tabs' child tabs. */
public class TabsTest extends MarketCase {

    /**
     * The intent is passed to buildActivity as is, so extras like the chain names reach
     * MainActivity's own intent before the tab is selected.
     */
    static MainActivity tab(Intent i, int n) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        ((BottomNavigationBar) a.findViewById(R.id.bnv)).selectTab(n);
        // The condition is true at once, so this only gives waitUntil its one pass to run work
        // that selecting the tab queued.
        waitUntil(() -> true);
        return a;
    }

    static Fragment shownIn(android.support.v4.app.FragmentManager fm, int container) {
        // Takes the first fragment whose id equals the container's view id and which is visible.
        // With none it returns null, which fails the instanceof checks below.
        for (Fragment f : fm.getFragments()) if (f.getId() == container && f.isVisible()) return f;
        return null;
    }

    @Test // the market tab keeps running when its gift and scrolling goods are answered with a page that is not JSON
    public void marketTabSurvivesAnswersThatAreNotJson() {
        signIn("13600000701");
        // The route handlers add to this set while the wait conditions read it, so a concurrent
        // key set is used.
        Set<String> served = ConcurrentHashMap.newKeySet();
        // Each of these routes answers with an HTML page instead of JSON, so the screen has to
        // cope with a reply it cannot parse.
        for (String r : new String[]{"v2/shop/act-bag", "v2/shop/gift-bag", "v2/index/show-group"})
            server.route(r, q -> { served.add(q.route); return "<html>502 Bad Gateway</html>"; });
        // crashIn has to return null for the whole block, so nothing thrown while loading or
        // parsing may escape.
        assertNull(crashIn(() -> {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The first route is served as soon as the market tab loads. The other two are served
            // only after the click below, and then the set holds all three.
            waitUntil(() -> served.contains("v2/shop/act-bag"));
            click(a, R.id.fragment_main_point2);
            waitUntil(() -> served.size() == 3);
            // Runs for one more second after the last reply, so parsing that happens late still
            // falls inside crashIn.
            long at = System.currentTimeMillis();
            waitUntil(() -> System.currentTimeMillis() > at + 1000);
        }));
    }

    @Test // discover opens on the video feed; the "famous" event switches to the famous feed
    public void discoverShowsVideoThenFamousOnEvent() {
        MainActivity a = tab(new Intent(), 1);
        DynamicFragment d = null;
        // Keeps the last DynamicFragment it finds. The discover tab's child fragments live in that
        // fragment's own child manager.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof DynamicFragment) d = (DynamicFragment) f;
        assertTrue(shownIn(d.getChildFragmentManager(), R.id.dynamic_fragment_linear) instanceof VideoDynamicFragment);
        // Posted sticky so a subscriber that registers after the post still gets it. It is removed
        // afterwards so later tests do not receive it.
        EventBus.getDefault().postSticky(new MainFmEvent(2));
        waitUntil(() -> true);
        EventBus.getDefault().removeAllStickyEvents();
        // Compared by simple class name, since the famous feed fragment is not imported here.
        assertEquals("FamousDynamicFragment", shownIn(d.getChildFragmentManager(), R.id.dynamic_fragment_linear).getClass().getSimpleName());
    }

    @Test // the chain tab shows the chain picked elsewhere; up- and downstream tabs switch; the search bar opens search
    public void chainTabShowsThePickedChainAndSwitches() {
        // The extras "1", "2" and "3" carry the three chain names, and tab 2 is the chain tab. All
        // three names must then appear among the container's texts.
        MainActivity a = tab(new Intent().putExtra("1", "棉花").putExtra("2", "棉布").putExtra("3", "衬衫"), 2);
        assertTrue(shownIn(a.getSupportFragmentManager(), R.id.fragment_industry_linear) instanceof NewChainFragment);
        assertTrue(texts(a.findViewById(R.id.fragment_industry_linear)).containsAll(java.util.Arrays.asList("棉花", "棉布", "衬衫")));
        click(a, R.id.fragment_industry_up);
        assertTrue(shownIn(a.getSupportFragmentManager(), R.id.fragment_industry_linear) instanceof UpChainFragment);
        click(a, R.id.fragment_industry_down);
        assertTrue(shownIn(a.getSupportFragmentManager(), R.id.fragment_industry_linear) instanceof DownChianFragment);
        click(a, R.id.fragment_chain_search_relativelayout);
        assertEquals(MyIndustrySearchActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
