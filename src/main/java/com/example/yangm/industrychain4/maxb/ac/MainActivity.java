package com.example.yangm.industrychain4.maxb.ac;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.presenter.MainPresenter;

/**
 * MVP host screen with a five-tab bottom navigation bar over a fragment container.
 */
public class MainActivity extends MvpActivity<MainPresenter> implements BookInfoContract.IView {

    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.bnv)
    BottomNavigationBar bnv;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_main_maxb);
    }

    @Override
    public void initData() {
        // Mode, colours and items must all be set before initialise(), which applies them; changes
        // made after it are not shown.
        bnv.setMode(0)//底部导航栏模式,默认模式
                .setBackgroundStyle(2)//导航栏背景样式
                .setBarBackgroundColor(R.color.colorRed)//未选中状态下导航栏的背景色
                .setInActiveColor(R.color.poor_black2)//底部导航栏按钮未选中状态下的颜色
                .setActiveColor(R.color.white)//选中状态下的颜色
                .addItem(new BottomNavigationItem(R.mipmap.red_main2, "市场").setInactiveIconResource(R.mipmap.gray_main2))//tab
                .addItem(new BottomNavigationItem(R.mipmap.red_dynamic2, "发现").setInactiveIconResource(R.mipmap.gray_dynamic2))//tab
                .addItem(new BottomNavigationItem(R.mipmap.red_chanye, "产业链").setInactiveIconResource(R.mipmap.gray_chanye))//tab
                .addItem(new BottomNavigationItem(R.mipmap.red_message2, "消息").setInactiveIconResource(R.mipmap.gray_message2))//tab
                .addItem(new BottomNavigationItem(R.mipmap.red_personal2, "我的").setInactiveIconResource(R.mipmap.gray_personal2))//tab
                .setFirstSelectedPosition(0)//设置默认选择的按钮
                .initialise();

    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    /**
     * Presenter results and errors are accepted but not shown on this screen.
     */
    @Override
    public void showResult(Object object) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call, so flMain and bnv can only be used after
        // it.
        ButterKnife.bind(this);
    }
}
