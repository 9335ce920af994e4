package com.example.yangm.industrychain4;

import android.content.Intent;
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
import static org.junit.Assert.assertTrue;

/** The launcher: the market tab first, each bar item shows its tab, and the extras and events that pick a tab. */
public class StartTest extends AppCase {

    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_main && f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void opensOnTheMarketAndEachBarItemShowsItsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(activity.getWindow().getDecorView()).contains("猜你喜欢"));
        assertTrue(shown(activity) instanceof MainFragment);
        BottomNavigationBar bar = activity.findViewById(R.id.bnv);
        Class<?>[] tabs = {MainFragment.class, DynamicFragment.class, ChainFragment.class, MessageFm.class, PersonFragment.class};
        for (int i = tabs.length - 1; i >= 0; i--) {
            bar.selectTab(i);
            waitUntil(() -> true);
            assertEquals(tabs[i], shown(activity).getClass());
        }
    }

    @Test
    public void extrasAndEventsPickTheTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("messageFragment", "messageFragment")).setup();
        MainActivity activity = controller.get();
        waitUntil(() -> shown(activity) != null);
        assertTrue(shown(activity) instanceof MessageFm);
        EventBus.getDefault().post(new MainFmEvent(6));
        waitUntil(() -> true);
        assertTrue(shown(activity) instanceof MainFragment);
        controller.newIntent(new Intent().putExtra("1", "a").putExtra("2", "b").putExtra("3", "c"));
        waitUntil(() -> true);
        assertTrue(shown(activity) instanceof ChainFragment);
    }
}
