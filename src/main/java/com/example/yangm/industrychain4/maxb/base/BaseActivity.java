package com.example.yangm.industrychain4.maxb.base;

import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * The app's AppCompat activity. The ButterKnife views are bound as soon as the layout is set, so
 * code right after setContentView can use them.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
