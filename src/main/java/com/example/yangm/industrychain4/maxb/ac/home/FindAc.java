/*
 * Opens a screen with the ac_fm_add layout, the same layout IndustrialChainActivity uses, without
 * looking up any views or wiring any listeners.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.fragment.DynamicFragment;
import com.example.yangm.industrychain4.maxb.base.BaseActivity;

public class FindAc extends BaseActivity {
    DynamicFragment dynamicFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fm_add);
    }
}
