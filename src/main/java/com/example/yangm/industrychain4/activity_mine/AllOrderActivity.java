/*
 * Shows a user's orders as six swipeable pages (all, awaiting payment, awaiting shipment, awaiting
 * receipt, awaiting evaluation, after-sale) under a row of text tabs. onCreate takes the starting
 * page from the Intent's "style" extra and the user's id, image and token from shared preferences.
 * It then runs initView, initFragment and initViewPager in that order. The selected tab is shown
 * in red: tab taps, swipes and the initial setup each call resetTextViewTextColor to turn all six
 * labels black, then color one. The back image closes the screen.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.adapter.MFragmentPagerAdapter;
import com.example.yangm.industrychain4.activity_mine.fragment.AfterSaleorderFragment;
import com.example.yangm.industrychain4.activity_mine.fragment.AllOrderFragment;
import com.example.yangm.industrychain4.activity_mine.fragment.WaitAcceptgoodsFragment;
import com.example.yangm.industrychain4.activity_mine.fragment.WaitEvaluateFragment;
import com.example.yangm.industrychain4.activity_mine.fragment.WaitPayorderFragment;
import com.example.yangm.industrychain4.activity_mine.fragment.WaitSendgoodsFragment;

import java.util.ArrayList;

public class AllOrderActivity extends AppCompatActivity{

    /**
     * Tapped to close this screen; it is wired with an anonymous listener in initView.
     */
    private ImageView all_order_back;

    /**
     * Tab labels in page order 0 to 5. The labels themselves are the click targets, and their text
     * color is the only selection indicator.
     */
    TextView all_order_all,all_order_no_pay,all_order_nosend_goods,all_order_notake_goods,all_order_no_evaluate,tv_fater_sale;
    //付款、发货、收货、评价
    //ViewPager控件
    ViewPager all_order_vPager;
    //数据源
    private ArrayList<Fragment> fragmentArrayList;
    //管理器
    private FragmentManager fragmentManager;

    /**
     * Loaded in onCreate and handed to every fragment as arguments; each is an empty string if
     * never saved.
     */
    String user_id;
    String user_img;
    String user_token;

    //当前页数
    private int current=0;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle = intent.getExtras();
        // The Intent must carry a "style" extra that is a String of 0 to 5; if extras are absent
        // or the value is not a number, this throws before any view is set up. Example: "4" opens
        // the awaiting-evaluation page with its label red.
        current=Integer.parseInt((String) bundle.get("style"));

        SharedPreferences preferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = preferences.getString("user_id", "");
        user_img = preferences.getString("user_img", "");
        user_token = preferences.getString("user_token", "");

        // initViewPager reads the tab labels from initView and the fragment list and manager from
        // initFragment, so these three calls cannot be reordered.
        initView();
        initFragment();
        initViewPager(current);


    }


    /**
     * Binds the back image and the six tab labels. Each label gets a MyOnClickListener whose index
     * is the pager position of its fragment.
     */
    private void initView()
    {
        all_order_back= (ImageView)findViewById(R.id.all_order_back);
        all_order_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        all_order_all=(TextView)findViewById(R.id.all_order_all);
        all_order_no_pay=(TextView)findViewById(R.id.all_order_no_pay);
        all_order_nosend_goods=(TextView)findViewById(R.id.all_order_nosend_goods);
        all_order_notake_goods=(TextView)findViewById(R.id.all_order_notake_goods);
        all_order_no_evaluate=(TextView)findViewById(R.id.all_order_no_evaluate);
        tv_fater_sale = (TextView)findViewById(R.id.tv_fater_sale);

        // These indices must match the order in which fragments are added in initFragment, and the
        // branches in MyOnClickListener and MyOnPageChangeListener.
        all_order_all.setOnClickListener(new MyOnClickListener(0));
        all_order_no_pay.setOnClickListener(new MyOnClickListener(1));
        all_order_nosend_goods.setOnClickListener(new MyOnClickListener(2));
        all_order_notake_goods.setOnClickListener(new MyOnClickListener(3));
        all_order_no_evaluate.setOnClickListener(new MyOnClickListener(4));
        tv_fater_sale.setOnClickListener(new MyOnClickListener(5));

    }

    //初始化viewpager数据
    private void initFragment()
    {
        //传值
        Bundle bundle = new Bundle();
        // One Bundle with the same three keys is set as the arguments of all six fragments.
        bundle.putString("user_id", user_id);
        bundle.putString("user_img", user_img);
        bundle.putString("user_token", user_token);
        //实例化Fragment
        fragmentArrayList = new ArrayList<>();

        AllOrderFragment allOrderFragment=new AllOrderFragment();
        allOrderFragment.setArguments(bundle);

        WaitPayorderFragment waitPayFragment=new WaitPayorderFragment();
        waitPayFragment.setArguments(bundle);

        WaitSendgoodsFragment waitSendFragment=new WaitSendgoodsFragment();
        waitSendFragment.setArguments(bundle);

        WaitAcceptgoodsFragment waitAcceptFragment=new WaitAcceptgoodsFragment();
        waitAcceptFragment.setArguments(bundle);

        WaitEvaluateFragment waitEvaluateFragment=new WaitEvaluateFragment();
        waitEvaluateFragment.setArguments(bundle);

        AfterSaleorderFragment afterSaleFragment = new AfterSaleorderFragment();
        afterSaleFragment.setArguments(bundle);

        // Insertion order defines page positions: 0 all, 1 awaiting payment, 2 awaiting shipment,
        // 3 awaiting receipt, 4 awaiting evaluation, 5 after-sale.
        fragmentArrayList.add(allOrderFragment);
        fragmentArrayList.add(waitPayFragment);
        fragmentArrayList.add(waitSendFragment);
        fragmentArrayList.add(waitAcceptFragment);
        fragmentArrayList.add(waitEvaluateFragment);
        fragmentArrayList.add(afterSaleFragment);
        //装入数据源
        //管理器实例化
        fragmentManager = getSupportFragmentManager();
    }

    //初始化viewpager
    private void initViewPager(int current)
    {
        Log.i("allorderactivity", "onCreate: "+current);
        // The pager is looked up here rather than in initView, so it is assigned only once
        // initViewPager runs. MyOnClickListener reads it, and taps can arrive only after onCreate
        // has finished.
        all_order_vPager = (ViewPager)findViewById(R.id.all_order_vPager);
        //设置适配器
        all_order_vPager.setAdapter(new MFragmentPagerAdapter(fragmentManager,fragmentArrayList));
        // With six pages, only the current page and up to two on each side stay built. For
        // example, from page 0, pages 3 to 5 may be destroyed and rebuilt when reached.
        all_order_vPager.setOffscreenPageLimit(2);

        // A style outside 0 to 5 matches no branch, which leaves the pager on its default page 0
        // with no label red.
        if(current==0)
        {
            all_order_vPager.setCurrentItem(0);
            resetTextViewTextColor();
            all_order_all.setTextColor(getResources().getColor(R.color.colorRed));

        }else if(current==1)
        {
            all_order_vPager.setCurrentItem(1);
            resetTextViewTextColor();
            all_order_no_pay.setTextColor(getResources().getColor(R.color.colorRed));
        }else if(current==2)
        {
            all_order_vPager.setCurrentItem(2);
            resetTextViewTextColor();
            all_order_nosend_goods.setTextColor(getResources().getColor(R.color.colorRed));
        }else if(current==3)
        {
            all_order_vPager.setCurrentItem(3);
            resetTextViewTextColor();
            all_order_notake_goods.setTextColor(getResources().getColor(R.color.colorRed));
        } else if (current == 4) {

            all_order_vPager.setCurrentItem(4);
            resetTextViewTextColor();
            all_order_no_evaluate.setTextColor(getResources().getColor(R.color.colorRed));

        }else if(current == 5){

            all_order_vPager.setCurrentItem(5);
            resetTextViewTextColor();
            tv_fater_sale.setTextColor(getResources().getColor(R.color.colorRed));

        }
        // Registered after the initial setCurrentItem, so that selection is not reported to
        // onPageSelected; the branches above therefore color the starting tab directly.
        all_order_vPager.setOnPageChangeListener(new MyOnPageChangeListener());  //为pageviewer设置监听
    }
    private void doChange()
    {

    }

    /**
     * Switches the pager to a fixed page and recolors the tabs; one instance is created per tab
     * label.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;
        public MyOnClickListener(int i) {
            index=i;
        }
        @Override
        public void onClick(View v) {
            // 点击切换页
            all_order_vPager.setCurrentItem(index);

            // A real page change also triggers onPageSelected, which applies the same coloring, so
            // either path leaves exactly one red label.
            if(index==0)
            {
                resetTextViewTextColor();
                all_order_all.setTextColor(getResources().getColor(R.color.colorRed));

            }else if(index==1)
            {
                resetTextViewTextColor();
                all_order_no_pay.setTextColor(getResources().getColor(R.color.colorRed));
            }else if(index==2)
            {
                resetTextViewTextColor();
                all_order_nosend_goods.setTextColor(getResources().getColor(R.color.colorRed));
            }else if(index==3)
            {
                resetTextViewTextColor();
                all_order_notake_goods.setTextColor(getResources().getColor(R.color.colorRed));
            } else  if(index==4){
                resetTextViewTextColor();
                all_order_no_evaluate.setTextColor(getResources().getColor(R.color.colorRed));
            } else if(index ==5){
                resetTextViewTextColor();
                tv_fater_sale.setTextColor(getResources().getColor(R.color.colorRed));
            }

        }
    }

    /**
     * Follows swipes so that the red label tracks the visible page; only onPageSelected acts, and
     * the scroll callbacks do nothing.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public MyOnPageChangeListener() {
            super();
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // Uses the same index-to-label mapping as the click listener and initViewPager, so a
            // new page needs a branch in all three.
            if(position==0)
            {
                resetTextViewTextColor();
                all_order_all.setTextColor(getResources().getColor(R.color.colorRed));
            }else if(position==1)
            {
                resetTextViewTextColor();
                all_order_no_pay.setTextColor(getResources().getColor(R.color.colorRed));
            }else if(position==2)
            {
                resetTextViewTextColor();
                all_order_nosend_goods.setTextColor(getResources().getColor(R.color.colorRed));
            }else if(position==3)
            {
                resetTextViewTextColor();
                all_order_notake_goods.setTextColor(getResources().getColor(R.color.colorRed));
            } else if(position == 4){
                resetTextViewTextColor();
                all_order_no_evaluate.setTextColor(getResources().getColor(R.color.colorRed));
            } else if(position ==5){
                resetTextViewTextColor();
                tv_fater_sale.setTextColor(getResources().getColor(R.color.colorRed));
            }

        }
    }

    /**
     * Sets all six labels to black. Every selection path calls this first, so only the label
     * colored afterwards stays red.
     */
    private void resetTextViewTextColor()
    {
        all_order_all.setTextColor(getResources().getColor(R.color.black));

        all_order_no_pay.setTextColor(getResources().getColor(R.color.black));
        all_order_nosend_goods.setTextColor(getResources().getColor(R.color.black));
        all_order_notake_goods.setTextColor(getResources().getColor(R.color.black));
        all_order_no_evaluate.setTextColor(getResources().getColor(R.color.black));
        tv_fater_sale.setTextColor(getResources().getColor(R.color.black));
    }
}
