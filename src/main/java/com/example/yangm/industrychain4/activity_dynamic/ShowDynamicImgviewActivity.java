/*
 * Shows image URLs, passed as a JSON array string in the "imgs" extra, in a banner whose container
 * is half the screen height. The banner opens at the index given by the "position" extra. Each URL
 * becomes one page drawn by NetworkImageHolderView, with a centred page indicator, and looping is
 * turned off when there is only one image. Tapping an image or the back button closes the screen.
 */
package com.example.yangm.industrychain4.activity_dynamic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.adapter.NetworkImageHolderView;

import java.util.ArrayList;
import java.util.List;

public class ShowDynamicImgviewActivity extends AppCompatActivity {

    private ImageButton show_dynamic_imgview_back;
    private FrameLayout show_dynamic_imgview_framelayout;
    private ConvenientBanner show_dynamic_imgview_img;
    private JSONArray array;
    /**
     * The start page, parsed from the "position" string extra, which must be an integer string
     * because Integer.parseInt throws otherwise.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_dynamic_imgview);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);//界面顶部状态栏有像素的部分修改颜色
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // The extra holds a JSON array of strings, one URL per image.
        array= JSONArray.parseArray(getIntent().getStringExtra("imgs"));
        Log.i("得到位置", "onCreate: "+getIntent().getStringExtra("position")+array);
        position=Integer.parseInt(getIntent().getStringExtra("position"));
        show_dynamic_imgview_back = (ImageButton) findViewById(R.id.show_dynamic_imgview_back);
        show_dynamic_imgview_framelayout = (FrameLayout) findViewById(R.id.show_dynamic_imgview_framelayout);
        show_dynamic_imgview_img = (ConvenientBanner) findViewById(R.id.show_dynamic_imgview_img);

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);
        // The banner's frame gets half the screen height in pixels. For example, a height of 1920
        // gives a frame 960 pixels tall.
        int screenHeight = dm.heightPixels;//得到屏幕的高

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight/2);
        show_dynamic_imgview_framelayout.setLayoutParams(layoutParams);

        // The two resources are the images the page indicator uses for its dots.
        show_dynamic_imgview_img.setPageIndicator(new int[]{R.mipmap.index_white, R.mipmap.index_red});
        show_dynamic_imgview_img.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        List<String> list=new ArrayList<>();
        // With an empty array no pages are set, yet setcurrentitem still runs below.
        if(array.size()!=0){
            for(int j=0;j<array.size();j++){
                list.add(array.getString(j));
            }

            // A single image would otherwise loop, so looping is turned off to keep the banner
            // still.
            if(list.size()==1){
                show_dynamic_imgview_img.setCanLoop(false);
            }

            show_dynamic_imgview_img.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new NetworkImageHolderView();
                }
            }, list);
        }
        // Jumps to the requested start image. For example, position 2 with three images opens on
        // the third.
        show_dynamic_imgview_img.setcurrentitem(position);
        // All three callbacks are empty, so page changes trigger nothing here.
        show_dynamic_imgview_img.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int positionStart, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int positionStart) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        show_dynamic_imgview_img.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                finish();
            }
        });


        show_dynamic_imgview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
