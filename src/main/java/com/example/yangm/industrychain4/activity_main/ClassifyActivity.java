/*
 * Shows the categories screen: sets a white status bar with dark icons, inflates the layout and
 * puts a ClassifyFragment into the content container.
 */
package com.example.yangm.industrychain4.activity_main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.fragment.ClassifyFragment;

/** The categories screen: hosts ClassifyFragment. */
public class ClassifyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_classify);
        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // again here would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.classify_activity_content, new ClassifyFragment()).commit();
    }
}
