/*
 * Hosts the registration flow. It sets a white status bar with dark icons, inflates the container
 * and puts the first step into it; later steps swap themselves into the same container.
 */
package com.example.yangm.industrychain4.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.login.register_fragment.RegisterOneFragment;

/** Registration: its steps (register_fragment) replace each other in R.id.register_activity. */
public class RegisterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_register);
        // This runs only on first creation. After a recreation the fragment manager restores the
        // current step, and replacing it here would send the user back to step one.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.register_activity, new RegisterOneFragment()).commit();
    }
}
