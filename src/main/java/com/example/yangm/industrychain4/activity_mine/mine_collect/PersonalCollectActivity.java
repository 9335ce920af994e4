/*
 * Shows a two-page screen of the user's collected items, with page 0 for collected products and
 * page 1 for collected shops. onCreate styles the status bar, reads the stored user id and then
 * builds the views, so the id is ready before the pager adapter receives it. The two tab headers
 * drive the ViewPager through onClick. There, initState clears both headers before the chosen one
 * is highlighted in red with its indicator shown.
 */
package com.example.yangm.industrychain4.activity_mine.mine_collect;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

public class PersonalCollectActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView personal_collect_back;
    private RelativeLayout personal_collect_product,personal_collect_shop;
    private TextView personal_collect_product_text,personal_collect_shop_text;
    private ImageView personal_collect_product_img,personal_collect_shop_img;
    private ViewPager personal_collect_viewPager;
    private PersonalCollectFragemntAdapter adapter;
    /**
     * Read once in onCreate and passed unchanged to the pager adapter, which hands it to each page
     * fragment. It is an empty string when nothing is stored under SpUtils.UID.
     */
    String user_id;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_collect);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        sp  = getSharedPreferences(SpUtils.SP_NAME,MODE_PRIVATE);
        // This must run before initView, because the adapter is built with this value and puts it
        // into each fragment's arguments.
        user_id = sp.getString(SpUtils.UID,"");
        initView();
    }

    private void initView() {
        personal_collect_back = (ImageView) findViewById(R.id.personal_collect_back);
        personal_collect_back.setOnClickListener(this);
        personal_collect_product = (RelativeLayout) findViewById(R.id.personal_collect_product);
        personal_collect_shop = (RelativeLayout) findViewById(R.id.personal_collect_shop);
        personal_collect_product_text = (TextView) findViewById(R.id.personal_collect_product_text);
        personal_collect_shop_text = (TextView) findViewById(R.id.personal_collect_shop_text);
        personal_collect_product_img = (ImageView) findViewById(R.id.personal_collect_product_img);
        personal_collect_shop_img = (ImageView) findViewById(R.id.personal_collect_shop_img);
        personal_collect_product.setOnClickListener(this);
        personal_collect_shop.setOnClickListener(this);
        //viewpager
        personal_collect_viewPager = (ViewPager) findViewById(R.id.personal_collect_viewPager);
        // The adapter keeps its own reference to the id given here, so a later reassignment of
        // user_id in this activity does not reach fragments that already exist.
        adapter = new PersonalCollectFragemntAdapter(getSupportFragmentManager(),user_id);
        personal_collect_viewPager.setAdapter(adapter);
        personal_collect_viewPager.setCurrentItem(0);
        //默认选中商品收藏
        personal_collect_product_text.setTextColor(getResources().getColor(R.color.colorRed));
        personal_collect_product_img.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // A header click moves the pager first, then resets both headers and highlights the
        // clicked one. The back button only finishes the activity.
        switch (view.getId()) {
            case R.id.personal_collect_back:
                finish();
                break;
            case R.id.personal_collect_product:
                personal_collect_viewPager.setCurrentItem(0);
                initState();
                personal_collect_product_text.setTextColor(getResources().getColor(R.color.colorRed));
                personal_collect_product_img.setVisibility(View.VISIBLE);
                break;
            case R.id.personal_collect_shop:
                personal_collect_viewPager.setCurrentItem(1);
                initState();
                personal_collect_shop_text.setTextColor(getResources().getColor(R.color.colorRed));
                personal_collect_shop_img.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Puts both headers into the unselected look, with poor_black text and a hidden indicator.
     * Callers then restyle exactly one header, so the two never appear selected together.
     */
    private void initState() {
        personal_collect_product_text.setTextColor(getResources().getColor(R.color.poor_black));
        personal_collect_product_img.setVisibility(View.INVISIBLE);
        personal_collect_shop_text.setTextColor(getResources().getColor(R.color.poor_black));
        personal_collect_shop_img.setVisibility(View.INVISIBLE);

    }
}
