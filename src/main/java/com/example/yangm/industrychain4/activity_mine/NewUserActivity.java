/*
 * Shows a menu of ten tutorial rows plus a back button, and opens the matching tutorial video when
 * a row is tapped. onCreate looks up the views and registers this activity as the click listener
 * for all of them, so every tap ends up in the one onClick method. onClick picks a row by its view
 * id. It then starts NewUserVideoActivity with a "videoPath" extra: the prefix from
 * IptInterface.getInstance().getIptInterfaceTou() followed by a fixed, already percent-encoded
 * file name. The back button only finishes the activity.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

/**
 * The activity is its own View.OnClickListener, so the back button and all ten rows share a single
 * onClick that tells them apart by view id.
 */
public class NewUserActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Back button; tapping it finishes this screen and returns to whatever launched it.
     */
    private ImageButton new_user_back;
    /**
     * The ten tappable rows, one per tutorial video; they are kept as fields only so their
     * listeners can be set in onCreate.
     */
    private RelativeLayout rel1,rel2,rel3,rel4,rel5,rel6,rel7,rel8,rel9,rel10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
        // Views can only be looked up after setContentView has inflated activity_new_user; any id
        // missing from that layout would come back null and the setOnClickListener calls would
        // throw.
        new_user_back = findViewById(R.id.new_user_back);
        new_user_back.setOnClickListener(this);
        rel1 = findViewById(R.id.new_user_rel1);//企业入驻
        rel2 = findViewById(R.id.new_user_rel2);//开通会员
        rel3 = findViewById(R.id.new_user_rel3);//商铺管理
        rel4 = findViewById(R.id.new_user_rel4);//交易功能
        rel5 = findViewById(R.id.new_user_rel5);//卖家功能
        rel6 = findViewById(R.id.new_user_rel6);//通过动态广告
        rel7 = findViewById(R.id.new_user_rel7);//找客户产业链群发
        rel8 = findViewById(R.id.new_user_rel8);//产业链群发
        rel9 = findViewById(R.id.new_user_rel9);//找原材料找供应商
        rel10 = findViewById(R.id.new_user_rel10);//保护功能
        // A row left out of this registration would show on screen but ignore taps, because
        // onClick only runs for views given this listener.
        rel1.setOnClickListener(this);
        rel2.setOnClickListener(this);
        rel3.setOnClickListener(this);
        rel4.setOnClickListener(this);
        rel5.setOnClickListener(this);
        rel6.setOnClickListener(this);
        rel7.setOnClickListener(this);
        rel8.setOnClickListener(this);
        rel9.setOnClickListener(this);
        rel10.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed here does nothing, since there is no default branch.
        switch (v.getId()){
            case R.id.new_user_back:
                finish();
                break;
            case R.id.new_user_rel1:
                // The player URL is built as prefix plus file name, and the prefix is fetched
                // fresh on every tap. The name is already percent-encoded, so it is passed on
                // unchanged, and the "videoPath" key must match the one NewUserVideoActivity
                // reads.
                startActivity(new Intent(this,NewUserVideoActivity.class)
                        .putExtra("videoPath",IptInterface.getInstance().getIptInterfaceTou() + "%E4%BC%81%E4%B8%9A%E5%85%A5%E9%A9%BB.mp4"));
                break;
            // The same pattern as the first row, with only the encoded file name changed; the rows
            // differ in nothing else.
            case R.id.new_user_rel2:
                startActivity(new Intent(this,NewUserVideoActivity.class)
                        .putExtra("videoPath",IptInterface.getInstance().getIptInterfaceTou() + "%E5%BC%80%E9%80%9A%E4%BC%9A%E5%91%98%E3%80%81%E4%BA%A7%E4%B8%9A%E5%90%88%E4%BC%99%E4%BA%BA%E3%80%81%E4%BA%A7%E4%B8%9A%E5%86%A0%E5%90%8D.mp4"));
                break;
            case R.id.new_user_rel3:
                startActivity(new Intent(this,NewUserVideoActivity.class)
                        .putExtra("videoPath",IptInterface.getInstance().getIptInterfaceTou() + "%E5%95%86%E9%93%BA%E7%AE%A1%E7%90%86%E3%80%81%E4%B8%8A%E4%B8%8B%E6%9E%B6%E5%88%A0%E9%99%A4%E5%95%86%E9%93%BA%E3%80%81%E5%8F%91%E7%A5%A8%E8%AE%BE%E7%BD%AE.mp4"));
                break;
            case R.id.new_user_rel4:
                startActivity(new Intent(this,NewUserVideoActivity.class)
                        .putExtra("videoPath",IptInterface.getInstance().getIptInterfaceTou() + "%E4%BA%A4%E6%98%93%E5%8A%9F%E8%83%BD.mp4"));
                break;
            // Each case ends in break so one tap launches exactly one video screen.
            case R.id.new_user_rel5:
                startActivity(new Intent(this,NewUserVideoActivity.class)
                        .putExtra("videoPath",IptInterface.getInstance().getIptInterfaceTou() + "%E5%8D%96%E5%AE%B6%E5%8A%9F%E8%83%BD%E5%8F%91%E5%B8%83%E5%95%86%E5%93%81%E6%8F%90%E7%8E%B0.mp4"));
                break;
            case R.id.new_user_rel6:
                startActivity(new Intent(this,NewUserVideoActivity.class)
                        .putExtra("videoPath",IptInterface.getInstance().getIptInterfaceTou() + "%E9%80%9A%E8%BF%87%E5%8A%A8%E6%80%81%E5%B9%BF%E5%91%8A%E5%85%8D%E8%B4%B9%E6%8E%A8%E5%B9%BF%E8%87%AA%E5%B7%B1%E7%9A%84%E5%93%81%E7%89%8C.mp4"));
                break;
            case R.id.new_user_rel7:
                startActivity(new Intent(this,NewUserVideoActivity.class)
                        .putExtra("videoPath",IptInterface.getInstance().getIptInterfaceTou() + "%E6%89%BE%E5%AE%A2%E6%88%B7%E5%92%8C%E4%BA%A7%E4%B8%9A%E9%93%BE%E7%BE%A4%E5%8F%91.mp4"));
                break;
            case R.id.new_user_rel8:
                startActivity(new Intent(this,NewUserVideoActivity.class)
                        .putExtra("videoPath",IptInterface.getInstance().getIptInterfaceTou() + "%E4%BA%A7%E4%B8%9A%E9%93%BE%E7%BE%A4%E5%8F%91%E5%8A%9F%E8%83%BD.mp4"));
                break;
            case R.id.new_user_rel9:
                startActivity(new Intent(this,NewUserVideoActivity.class)
                        .putExtra("videoPath",IptInterface.getInstance().getIptInterfaceTou() + "%E6%89%BE%E5%8E%9F%E6%9D%90%E6%96%99%E6%89%BE%E4%BE%9B%E5%BA%94%E5%95%86.mp4"));
                break;
            // The last row also goes to NewUserVideoActivity, and pressing back there returns to
            // this menu.
            case R.id.new_user_rel10:
                startActivity(new Intent(this,NewUserVideoActivity.class)
                        .putExtra("videoPath",IptInterface.getInstance().getIptInterfaceTou() + "%E4%BA%A7%E4%B8%9A%E9%93%BE%E4%BF%9D%E6%8A%A4%E5%8A%9F%E8%83%BD.mp4"));
                break;
        }
    }
}
