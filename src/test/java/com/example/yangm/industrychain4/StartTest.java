/*
 * Starts MainActivity under Robolectric against the test server and checks four things: the market
 * tab opens first, each bar item shows its tab, intent extras and a bus event pick the tab, and
 * the agreement popup appears on a first start. shown reports which fragment fills the main
 * container. agreement and link read the popup and its two clickable spans. The base setup already
 * marks the agreement as accepted, so the two agreement tests clear the start preferences first.
 */
package com.example.yangm.industrychain4;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.yangm.industrychain4.fragment.ChainFragment;
import com.example.yangm.industrychain4.fragment.DynamicFragment;
import com.example.yangm.industrychain4.fragment.MainFragment;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.maxb.event.MainFmEvent;
import com.example.yangm.industrychain4.maxb.fm.MessageFm;
import com.example.yangm.industrychain4.maxb.fm.PersonFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: the agreement on the first start, the market tab first, each bar item shows its tab, and the extras and events that pick a tab. */
public class StartTest extends AppCase {

    /**
     * Returns the fragment in the fl_main container that is visible, or null while none is. More
     * than one tab fragment can sit in that container, so the isVisible check picks the one on
     * screen.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_main && f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void opensOnTheMarketAndEachBarItemShowsItsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This text appears only once the market tab has loaded its data, so the first-tab check
        // runs after start-up has settled.
        waitUntil(() -> texts(activity.getWindow().getDecorView()).contains("猜你喜欢"));
        assertTrue(shown(activity) instanceof MainFragment);
        BottomNavigationBar bar = activity.findViewById(R.id.bnv);
        Class<?>[] tabs = {MainFragment.class, DynamicFragment.class, ChainFragment.class, MessageFm.class, PersonFragment.class};
        // Walks the bar from the last tab back to the first, so every select is a change of tab.
        // Starting at index 0 would reselect the tab already shown.
        for (int i = tabs.length - 1; i >= 0; i--) {
            bar.selectTab(i);
            // A condition that is already true still idles the main looper once, which lets the
            // fragment switch take effect before the check.
            waitUntil(() -> true);
            assertEquals(tabs[i], shown(activity).getClass());
        }
    }

    @Test
    public void extrasAndEventsPickTheTab() {
        // The messageFragment extra given at creation should open the message tab instead of the
        // market.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("messageFragment", "messageFragment")).setup();
        MainActivity activity = controller.get();
        waitUntil(() -> shown(activity) != null);
        assertTrue(shown(activity) instanceof MessageFm);
        // Posting MainFmEvent(6) on the default bus is expected to bring back the market tab.
        EventBus.getDefault().post(new MainFmEvent(6));
        waitUntil(() -> true);
        assertTrue(shown(activity) instanceof MainFragment);
        // A new intent with extras 1, 2 and 3 should switch to the chain tab. ChainTest's
        // related-chain test sends the same keys.
        controller.newIntent(new Intent().putExtra("1", "a").putExtra("2", "b").putExtra("3", "c"));
        waitUntil(() -> true);
        assertTrue(shown(activity) instanceof ChainFragment);
    }

    /**
     * Waits until the application has shown any popup window and returns the latest one, which
     * these tests take to be the agreement.
     */
    private PopupWindow agreement(MainActivity activity) {
        waitUntil(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /**
     * Clicks the clickable span on the first character of name, checks that it starts
     * ServeTermsActivity, and returns that intent's url extra. If the name is absent, indexOf
     * gives -1, no span is found, and the [0] index throws.
     */
    private static String link(MainActivity activity, TextView text, String name) {
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(name);
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServeTermsActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void firstStartShowsTheAgreementUntilItIsAccepted() {
        // Clearing startfile undoes the acceptance written by the base setup, so this start counts
        // as the first.
        context().getSharedPreferences("startfile", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PopupWindow popup = agreement(activity);
        assertTrue(popup.isShowing());
        TextView text = popup.getContentView().findViewById(R.id.tv_xieyi);
        assertTrue(link(activity, text, "《示例用户服务协议》").endsWith("index.php?r=v2/login/protocol"));
        assertTrue(link(activity, text, "《隐私政策》").endsWith("index.php?r=app/secret"));
        // Accepting should close the popup and leave the activity running.
        tap(popup.getContentView().findViewById(R.id.txt_commitsss));
        assertFalse(popup.isShowing());
        assertFalse(activity.isFinishing());

        // A second start must show no new popup: the latest popup is still the first activity's.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        assertTrue(shadowOf(again.getApplication()).getLatestPopupWindow() == popup);
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        // As in the test above, the cleared preferences make this a first start.
        context().getSharedPreferences("startfile", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancelling the agreement instead of accepting it should finish the activity.
        tap(agreement(activity).getContentView().findViewById(R.id.tv_cacel));
        assertTrue(activity.isFinishing());
    }
}
