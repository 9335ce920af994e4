/*
 * Shows a two-tab screen for received orders, where one frame switches between an
 * uncompleted-orders fragment and a completed-orders fragment. initView looks up fragments already
 * registered under the tags "uncomplete" and "complete", so after the activity is recreated the
 * manager's existing instances are reused instead of new ones being added; it then selects tab 0.
 * Each tap on a tab label recolours both labels and calls setTabSelection. That method hides every
 * fragment it holds, then adds or shows the chosen one, all in a single transaction.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.fragment.PersonalReceiveOrderCompleteFragment;
import com.example.yangm.industrychain4.activity_mine.fragment.PersonalReceiveOrderUncompleteFragment;

public class PersonalReceiveOrderActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView noComplete,complete;
    PersonalReceiveOrderUncompleteFragment uncompleteFragment;
    PersonalReceiveOrderCompleteFragment completeFragment;
    FragmentManager fm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_receive_order);

        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);


        initView();
    }

    private void initView() {
        fm = getSupportFragmentManager();
        // On first creation both lookups return null, which setTabSelection reads as "not yet
        // added".
        uncompleteFragment = (PersonalReceiveOrderUncompleteFragment) fm.findFragmentByTag("uncomplete");
        completeFragment = (PersonalReceiveOrderCompleteFragment) fm.findFragmentByTag("complete");
        noComplete = (TextView)findViewById(R.id.personal_receive_order_nocomplete);
        complete = (TextView)findViewById(R.id.personal_receive_order_complete);

        noComplete.setOnClickListener(this);
        complete.setOnClickListener(this);

        // Opens on the uncompleted tab; the label colours are not touched here, so their starting
        // colours come from the layout.
        setTabSelection(0);

    }


    //头部点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personal_receive_order_nocomplete:
                noComplete.setTextColor(getResources().getColor(R.color.colorRed));
                complete.setTextColor(getResources().getColor(R.color.poor_gray));
                setTabSelection(0);
                break;
            case R.id.personal_receive_order_complete:
                complete.setTextColor(getResources().getColor(R.color.colorRed));
                noComplete.setTextColor(getResources().getColor(R.color.poor_gray));
                setTabSelection(1);
                break;
        }
    }
    /**
     * i is 0 for the uncompleted tab and 1 for the completed tab; any other value only hides both
     * fragments.
     */
    private void setTabSelection(int i) {
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding first means that only the fragment chosen below stays visible.
        hideFragment(transaction);
        switch (i){
            case 0:
                // A newly added fragment is visible by default, so this branch needs no show call;
                // its tag lets initView find it again after recreation.
                if (uncompleteFragment == null){
                    uncompleteFragment = new PersonalReceiveOrderUncompleteFragment();
                    transaction.add(R.id.personal_receive_order_framlayout,uncompleteFragment,"uncomplete");
                }else {
                    transaction.show(uncompleteFragment);
                }
                break;
            case 1:
                if (completeFragment == null){
                    completeFragment = new PersonalReceiveOrderCompleteFragment();
                    transaction.add(R.id.personal_receive_order_framlayout,completeFragment,"complete");
                }
                transaction.show(completeFragment);
                break;
        }
        // commit schedules the transaction to run later on the main thread, not immediately.
        transaction.commit();
    }
    private void hideFragment(FragmentTransaction transaction) {
        if (uncompleteFragment != null){
            transaction.hide(uncompleteFragment);
        }
        if (completeFragment != null){
            transaction.hide(completeFragment);
        }
    }
}
