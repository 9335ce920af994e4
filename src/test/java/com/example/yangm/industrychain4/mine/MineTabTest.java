/*
 * Starts the app at its main activity, switches the bottom bar to its fifth tab and finds the view
 * of the attached PersonFragment. For each of four menu entries it opens the popup from the menu
 * icon, taps the entry and checks which activity class the intent from next names. The two arrays
 * pair up by index, so entry i must open opens[i], and only the orders entry has its extra checked
 * too.
 */
package com.example.yangm.industrychain4.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.AllOrderActivity;
import com.example.yangm.industrychain4.activity_mine.mine_collect.PersonalCollectActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalSetActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.PersonalWalletActivity;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.maxb.fm.PersonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: the mine tab's menu opens the orders, collections, wallet and settings. */
public class MineTabTest extends MineCase {

    @Test
    public void mineTabMenuOpensTheMineScreens() {
        // the gift is claimed, so its popup covers no menu
        server.store.insert("gift_address", null, new com.alibaba.fastjson.JSONObject().fluentPut("user_id", signIn("13800080001").getString("user_id")));
        // setup() takes the activity through create, start and resume, so its views exist before
        // the bottom bar is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bnv)).selectTab(4);
        // The condition is always true, so this call only adds whatever waiting waitUntil does
        // before its first check, letting the tab switch settle before the fragments are searched.
        waitUntil(() -> true);
        View tab = null;
        // If no PersonFragment is attached, tab stays null and the first menu tap fails with a
        // NullPointerException; if several are attached, the last one's view is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof PersonFragment) tab = f.getView();
        int[] items = {R.id.rl_order, R.id.rl_shoucang, R.id.rl_wallte, R.id.rl_set};
        Class<?>[] opens = {AllOrderActivity.class, PersonalCollectActivity.class, PersonalWalletActivity.class, PersonalSetActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The popup is opened anew on every pass, and the next step reads the application's
            // latest popup window, which is therefore the one just opened.
            tap(tab.findViewById(R.id.iv_menu));
            tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(items[i]));
            Intent next = next(main);
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // Only the orders entry is checked for an extra: it must open the order list with
            // style "0".
            if (i == 0) assertEquals("0", next.getStringExtra("style"));
        }
    }
}
