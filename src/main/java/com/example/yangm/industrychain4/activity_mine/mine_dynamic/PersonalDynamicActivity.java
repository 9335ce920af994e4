/*
 * Hosts a dynamics list fragment under a title bar. Subclasses change only route() and title();
 * onCreate uses the first as the fragment's "route" argument and the second as the title text.
 */
package com.example.yangm.industrychain4.activity_mine.mine_dynamic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_dynamic.NearbyDynamicFragment;

/** My own dynamics: the dynamics list of NearbyDynamicFragment, fed by POST dynamic/my-dynamic (page, self_id, token). */
public class PersonalDynamicActivity extends AppCompatActivity {

    /** The list, fed by the route in its arguments. */
    public static class ListFragment extends NearbyDynamicFragment {
        @Override
        protected String route() {
            // Reads the argument onCreate sets, so the fragment works only when created with that
            // argument.
            return getArguments().getString("route");
        }
    }

    protected String route() {
        return "dynamic/my-dynamic";
    }

    protected String title() {
        return "我的动态";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_dynamic);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        ((TextView) findViewById(R.id.mine_dynamic_title)).setText(title());
        findViewById(R.id.mine_dynamic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the existing list, and adding another here
        // would stack a second one.
        if (savedInstanceState == null) {
            ListFragment list = new ListFragment();
            Bundle args = new Bundle();
            args.putString("route", route());
            list.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.mine_dynamic_framlayout, list).commit();
        }
    }
}
