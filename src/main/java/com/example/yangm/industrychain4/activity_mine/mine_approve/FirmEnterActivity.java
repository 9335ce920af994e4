package com.example.yangm.industrychain4.activity_mine.mine_approve;

import android.os.Bundle;

import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryOneActivity;

/**
 * The enterprise entry form under its older name: EnterpriseEntryOneActivity, opened with
 * enter_state or, back from the category chooser, with the chosen s2, s4, s5 and cate_id.
 */
public class FirmEnterActivity extends EnterpriseEntryOneActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("s2") != null) onNewIntent(getIntent());
    }
}
