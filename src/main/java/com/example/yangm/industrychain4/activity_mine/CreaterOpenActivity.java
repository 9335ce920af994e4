/*
 * Landing page for becoming a maker. It reads is_maker and four pass-through extras from the
 * intent and shows six benefit tiles in a three-column grid. Its buttons route by is_maker: "1"
 * opens InviteGiftActivity with the extras forwarded, and any other value opens
 * CreaterOpenPayActivity and closes this screen. The terms link opens ServeTermsActivity on the
 * maker agreement page.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.ServeTermsActivity;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_main.InviteGiftActivity;
import com.example.yangm.industrychain4.maxb.adapter.ChuangkeRecyAdapter;
import com.example.yangm.industrychain4.maxb.client.bean.NamingBRecyBean;

import java.util.ArrayList;
import java.util.List;

public class CreaterOpenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Injected by ButterKnife.bind in onCreate, which has to run after setContentView so the id
     * can be found.
     */
    @BindView(R.id.rcy_hint)
    RecyclerView rcyHint;
    private ImageButton creater_open_back;
    private LinearLayout creater_open_term;
    private TextView creater_open_become;//成为创客
    /**
     * "1" marks the user as already a maker. Null or any other value is treated as not a maker.
     */
    private String is_maker;

    private ChuangkeRecyAdapter chuangkeRecyAdapter;
    private List<NamingBRecyBean> namingList = new ArrayList<>();

    /**
     * url, title, role_title and role_id are not used on this screen; they are only forwarded to
     * InviteGiftActivity for existing makers.
     */
    private String url;
    private String title;
    private String role_title;
    private String role_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creater_open);
        ButterKnife.bind(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        is_maker = getIntent().getStringExtra("is_maker");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        role_title = getIntent().getStringExtra("role_title");
        role_id = getIntent().getStringExtra("role_id");
        creater_open_back = (ImageButton) findViewById(R.id.creater_open_back);
        creater_open_term = (LinearLayout) findViewById(R.id.creater_open_term);
        creater_open_become = (TextView) findViewById(R.id.creater_open_become);
        creater_open_back.setOnClickListener(this);
        creater_open_become.setOnClickListener(this);
        creater_open_term.setOnClickListener(this);
        // For an existing maker the agreement link is hidden (INVISIBLE keeps its space) and the
        // button is relabelled to "earn money now".
        if (is_maker != null && is_maker.equals("1")) {
            creater_open_term.setVisibility(View.INVISIBLE);
            creater_open_become.setText("立即赚钱");
        }
        // Six fixed tiles, each pairing an icon with a label; with three columns they fill two
        // rows.
        namingList.add(new NamingBRecyBean(R.mipmap.ck_bt_1, "免费开店"));
        namingList.add(new NamingBRecyBean(R.mipmap.ck_bt_2, "免费打广告"));

        namingList.add(new NamingBRecyBean(R.mipmap.ck_bt_3, "邀请朋友得收益"));

        namingList.add(new NamingBRecyBean(R.mipmap.ck_bt_4, "移动官网"));
        namingList.add(new NamingBRecyBean(R.mipmap.ck_bt_5, "软文编辑"));
        namingList.add(new NamingBRecyBean(R.mipmap.ck_bt_6, "大众帮卖"));

        chuangkeRecyAdapter = new ChuangkeRecyAdapter(this, namingList);
        rcyHint.setLayoutManager(new GridLayoutManager(this, 3));
        rcyHint.setAdapter(chuangkeRecyAdapter);

    }



    /**
     * One listener serves the back button, the become button and the terms link, told apart by
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.creater_open_back:
                finish();
                break;
            case R.id.creater_open_become://成为创客

//                判断是不是创客

                if (is_maker != null && is_maker.equals("1")) {
                    // An existing maker goes to the invite page with all four extras forwarded,
                    // and this screen stays on the back stack.
                    startActivity(new Intent(CreaterOpenActivity.this, InviteGiftActivity.class)
                            .putExtra("is_maker", is_maker)
                            .putExtra("url", url)
                            .putExtra("title", title)
                            .putExtra("role_title", role_title)
                            .putExtra("role_id", role_id));
                } else {
                    // A non-maker goes to the payment page with no "type" extra, so that page
                    // falls back to type 0, the shop-opening flow.
                    startActivity(new Intent(CreaterOpenActivity.this, CreaterOpenPayActivity.class));
                    // Closing here means that backing out of the payment page skips this landing
                    // page.
                    finish();
                }

                break;
            case R.id.creater_open_term://创客协议
                // The agreement URL is built on the second base address; "%2F" is an encoded "/",
                // so the route is app/marker.
                startActivity(new Intent(CreaterOpenActivity.this, ServeTermsActivity.class)
                        .putExtra("url", IptInterface.getInstance().getIptInterfaceTou2() + "index.php?r=app%2Fmarker")
                        .putExtra("title", "创客协议"));

                break;
        }
    }
}
