/*
 * Activity for the friends screen. It sets the layout and status bar colour, titles the page, and
 * puts a FriendListFragment in the fl_friend container. The fragment does the list work, so the
 * MessagePresent presenter's result and error callbacks are left empty. ButterKnife binding in
 * onCreate supplies the back button and title views.
 */
package com.example.yangm.industrychain4.maxb.ac.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.FriendListFragment;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.fm.MessagePresent;
import com.githang.statusbar.StatusBarCompat;

public class FriendAc extends MvpActivity<MessagePresent> implements BookInfoContract.IView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_friend);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
    }

    @Override
    public void initData() {
        tvTitle.setText("好友");
        // add, not replace, so it is only done when the container holds no fragment yet.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_friend) == null) {
            // The transaction is committed asynchronously, so the fragment is attached after this
            // method returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_friend,new FriendListFragment()).commit();
        }
    }

    @Override
    protected MessagePresent createPresenter() {
        return new MessagePresent(this);
    }

    /**
     * Nothing here asks the presenter for data, so results are ignored.
     */
    @Override
    public void showResult(Object o) {

    }

    @Override
    public void showError(String error) {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds ivBack and tvTitle through FriendAc_ViewBinding. initData then sets text on
        // tvTitle, so it needs this binding in place.
        ButterKnife.bind(this);
    }
}
