/*
 * Shows a user's orders as four swipeable pages (all, awaiting payment, awaiting shipment,
 * awaiting receipt) with a tab row above them. onCreate reads the starting page from the launching
 * Intent and the user's id, image and token from shared preferences. It then runs initView,
 * initFragment and initViewPager in that order, because each step uses fields the previous one
 * set. Tab taps, swipes and the initial setup all end by highlighting one tab: its text turns
 * light blue and its indicator image becomes visible. The back button closes the screen.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.adapter.MFragmentPagerAdapter;
import com.example.yangm.industrychain4.activity_mine.fragment.AllOrder2Fragment;
import com.example.yangm.industrychain4.activity_mine.fragment.WaitAcceptgoods2Fragment;
import com.example.yangm.industrychain4.activity_mine.fragment.WaitPayorder2Fragment;
import com.example.yangm.industrychain4.activity_mine.fragment.WaitSendgoods2Fragment;

import java.util.ArrayList;

/**
 * Acts as its own click listener only for the back button; the tab rows use MyOnClickListener
 * instances instead.
 */
public class AllOrder2Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton all_order2_back;
    /**
     * Tab rows; each is the click target for one page, with its label and indicator image held in
     * the fields below.
     */
    private RelativeLayout all, nopay, nosend, notake;

    /**
     * Indicator images under each tab; reSetview hides them all, then the selected tab's image is
     * made visible again.
     */
    private ImageView all_img,nopay_img,nosend_img,notake_img;

    private TextView all_text,nopay_text,nosend_text,notake_text;


    /**
     * Read from preferences in onCreate and placed into every fragment's arguments; each is an
     * empty string when the key was never stored.
     */
    String user_id;
    String user_img;
    String user_token;

    //ViewPager控件
    private ViewPager all_order2_vPager;
    //数据源
    private ArrayList<Fragment> fragmentArrayList;
    //管理器
    private FragmentManager fragmentManager;
    //当前页数
    private int current=0;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order2);
        // 改变statusbar状态栏中icon和text图标颜色
        StatusBarUtils.setWindowStatusBarColor(this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle = intent.getExtras();
        // Precondition: the Intent must carry a "style" extra that is a String holding 0 to 3;
        // missing extras or a non-numeric value make this throw. Example: "2" opens the
        // awaiting-shipment page with that tab highlighted.
        current=Integer.parseInt((String) bundle.get("style"));

        SharedPreferences preferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = preferences.getString("user_id", "");
        user_img = preferences.getString("user_img", "");
        user_token = preferences.getString("user_token", "");

        // Order matters: initViewPager needs the views from initView and the fragment list and
        // manager from initFragment.
        initView();
        initFragment();
        initViewPager(current);

    }

    /**
     * Looks up the back button, the four tab rows with their labels and images, and the pager; it
     * must run before any highlight code, which dereferences these fields.
     */
    private void initView()
    {

        all_order2_back= (ImageButton)findViewById(R.id.all_order2_back);
        all_order2_back.setOnClickListener(this);

        all= (RelativeLayout) findViewById(R.id.all_order2_all);
        all_text=(TextView)findViewById(R.id.all_order2_all_text);
        all_img = (ImageView) findViewById(R.id.all_order2_all_img);
        nopay=(RelativeLayout)findViewById(R.id.all_order2_nopay);
        nopay_text=(TextView)findViewById(R.id.all_order2_nopay_text);
        nopay_img=(ImageView) findViewById(R.id.all_order2_nopay_img);
        nosend=(RelativeLayout)findViewById(R.id.all_order2_nosend);
        nosend_text=(TextView)findViewById(R.id.all_order2_nosend_text);
        nosend_img=(ImageView) findViewById(R.id.all_order2_nosend_img);
        notake=(RelativeLayout)findViewById(R.id.all_order2_notake);
        notake_text=(TextView)findViewById(R.id.all_order2_notake_text);
        notake_img=(ImageView) findViewById(R.id.all_order2_notake_img);

        all_order2_vPager = (ViewPager)findViewById(R.id.all_order2_vPager);

        // Each index is the pager position of the matching fragment in initFragment, so these
        // numbers and the list order must stay in step.
        all.setOnClickListener(new MyOnClickListener(0));
        nopay.setOnClickListener(new MyOnClickListener(1));
        nosend.setOnClickListener(new MyOnClickListener(2));
        notake.setOnClickListener(new MyOnClickListener(3));

    }

    /**
     * Switches the pager to a fixed page and highlights the matching tab; one instance is created
     * per tab row.
     */
    public class MyOnClickListener implements View.OnClickListener
    {

        private  int index=0;

        public MyOnClickListener(int i) {
            index=i;
        }

        @Override
        public void onClick(View v) {

            // When this changes the page, the page-change listener also fires and applies the same
            // highlight, so both paths end in the same state. The explicit highlight below does
            // not depend on that listener.
            all_order2_vPager.setCurrentItem(index);
            if(index==0)
            {
                reSetview();
                all_text.setTextColor(getResources().getColor(R.color.light_blue));
                all_img.setVisibility(View.VISIBLE);
            }else if(index==1)
            {
                reSetview();
                nopay_text.setTextColor(getResources().getColor(R.color.light_blue));
                nopay_img.setVisibility(View.VISIBLE);
            }else if(index==2)
            {
                reSetview();
                nosend_text.setTextColor(getResources().getColor(R.color.light_blue));
                nosend_img.setVisibility(View.VISIBLE);
            }else if(index==3)
            {
                reSetview();
                notake_text.setTextColor(getResources().getColor(R.color.light_blue));
                notake_img.setVisibility(View.VISIBLE);
            }


        }
    }

    //初始化viewpager数据
    private void initFragment()
    {
        //传值
        Bundle bundle = new Bundle();
        // All four fragments get the same Bundle with these three keys.
        bundle.putString("user_id", user_id);
        bundle.putString("user_img", user_img);
        bundle.putString("user_token", user_token);
        //实例化Fragment
        fragmentArrayList = new ArrayList<>();

        AllOrder2Fragment allOrderFragment=new AllOrder2Fragment();
        allOrderFragment.setArguments(bundle);

        WaitPayorder2Fragment waitPayFragment=new WaitPayorder2Fragment();
        waitPayFragment.setArguments(bundle);

        WaitSendgoods2Fragment waitSendFragment=new WaitSendgoods2Fragment();
        waitSendFragment.setArguments(bundle);

        WaitAcceptgoods2Fragment waitAcceptFragment=new WaitAcceptgoods2Fragment();
        waitAcceptFragment.setArguments(bundle);


        // List position is the page index used by the tabs, the initial "style" value and
        // onPageSelected: 0 all, 1 awaiting payment, 2 awaiting shipment, 3 awaiting receipt.
        fragmentArrayList.add(allOrderFragment);
        fragmentArrayList.add(waitPayFragment);
        fragmentArrayList.add(waitSendFragment);
        fragmentArrayList.add(waitAcceptFragment);
        //装入数据源
        //管理器实例化
        fragmentManager = getSupportFragmentManager();
    }

    //初始化viewpager
    private void initViewPager(int current)
    {
        //设置适配器
        all_order2_vPager.setAdapter(new MFragmentPagerAdapter(fragmentManager,fragmentArrayList));
        // Keeps up to two pages on each side of the current one alive. With four pages, starting
        // from page 0, pages 1 and 2 stay built, while page 3 may be torn down and rebuilt when
        // reached.
        all_order2_vPager.setOffscreenPageLimit(2);


        // Values outside 0 to 3 match no branch, so this code highlights no tab.
        if(current==0)
        {
            // Unlike the other branches, this one does not call reSetview first; it only applies
            // the page-0 highlight.
            all_order2_vPager.setCurrentItem(0);
            all_text.setTextColor(getResources().getColor(R.color.light_blue));
            all_img.setVisibility(View.VISIBLE);

        }else if(current==1)
        {
            all_order2_vPager.setCurrentItem(1);
            reSetview();
            nopay_text.setTextColor(getResources().getColor(R.color.light_blue));
            nopay_img.setVisibility(View.VISIBLE);
        }else if(current==2)
        {
            all_order2_vPager.setCurrentItem(2);
            reSetview();
            nosend_text.setTextColor(getResources().getColor(R.color.light_blue));
            nosend_img.setVisibility(View.VISIBLE);
        }else if(current==3)
        {
            all_order2_vPager.setCurrentItem(3);
            reSetview();
            notake_text.setTextColor(getResources().getColor(R.color.light_blue));
            notake_img.setVisibility(View.VISIBLE);
        }
        // Attached after the initial setCurrentItem, so that first selection does not reach
        // onPageSelected; that is why the branches above set the highlight themselves.
        all_order2_vPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Keeps the tab row in step when the user swipes; only onPageSelected does any work.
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

            // Uses the same position-to-tab mapping as MyOnClickListener and initViewPager, so
            // adding a page means adding a branch in all three.
            if(position==0)
            {
                reSetview();
                all_text.setTextColor(getResources().getColor(R.color.light_blue));
                all_img.setVisibility(View.VISIBLE);

            }else if(position==1)
            {
                reSetview();
                nopay_text.setTextColor(getResources().getColor(R.color.light_blue));
                nopay_img.setVisibility(View.VISIBLE);
            }else if(position==2)
            {
                reSetview();
                nosend_text.setTextColor(getResources().getColor(R.color.light_blue));
                nosend_img.setVisibility(View.VISIBLE);
            }else if(position==3)
            {
                reSetview();
                notake_text.setTextColor(getResources().getColor(R.color.light_blue));
                notake_img.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so any other id is ignored.
        if(view.getId()==R.id.all_order2_back){
            finish();
        }
    }
    /**
     * Returns every tab to black text with a hidden image. Callers then highlight one tab, and
     * calling this first is what keeps at most one tab marked.
     */
    private void reSetview()
    {
        all_text.setTextColor(getResources().getColor(R.color.black));
        nopay_text.setTextColor(getResources().getColor(R.color.black));
        nosend_text.setTextColor(getResources().getColor(R.color.black));
        notake_text.setTextColor(getResources().getColor(R.color.black));

        all_img.setVisibility(View.GONE);
        nopay_img.setVisibility(View.GONE);
        nosend_img.setVisibility(View.GONE);
        notake_img.setVisibility(View.GONE);

    }
}
