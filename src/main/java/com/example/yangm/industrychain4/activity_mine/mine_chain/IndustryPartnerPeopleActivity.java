/*
 * Serves as the entry page for becoming an industry partner. It loads the stored user id from the
 * "usermessagefile" preferences, and an empty id sends the user to login before either the
 * classification list or the add flow. Adding additionally requires the agreement checkbox, then
 * opens IndustryPartnerActivity and closes this page. A text link opens the partner service
 * agreement in ServeTermsActivity.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.ServeTermsActivity;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

public class IndustryPartnerPeopleActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView industry_partner_people_back;
    private TextView industry_partner_people_add;
    /**
     * 协议CheckBox
     */
    private CheckBox personal_partner_industry_radiobutton;


    /**
     * 个人中心：
     * 已分类
     */
    private RelativeLayout personal_partner_industry_classify_mine;

    /**
     * 用户id
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_partner_people);

        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        // getString with a "" default returns "" when no id is stored, leaving user_id empty. The
        // click handlers treat an empty id as not logged in.
        if (sharedPreferences.getString("user_id", "") != null) {
            user_id = sharedPreferences.getString("user_id", "");
        } else {
            Intent intent = new Intent(IndustryPartnerPeopleActivity.this, LoginActivity.class);
            startActivity(intent);
        }

        // Views are bound after the id is read, so user_id is set before any click can reach
        // onClick.
        initView();
    }

    private void initView() {
        industry_partner_people_back = (ImageView) findViewById(R.id.industry_partner_people_back);
        industry_partner_people_back.setOnClickListener(this);

        industry_partner_people_add = (TextView) findViewById(R.id.industry_partner_people_add);
        personal_partner_industry_radiobutton = (CheckBox) findViewById(R.id.personal_partner_industry_radiobutton);
        industry_partner_people_add.setOnClickListener(this);

        personal_partner_industry_classify_mine = (RelativeLayout) findViewById(R.id.personal_partner_industry_classify_mine);
        personal_partner_industry_classify_mine.setOnClickListener(this);

        personal_partner_industry_compact = (TextView) findViewById(R.id.personal_partner_industry_compact);
        personal_partner_industry_compact.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.industry_partner_people_back:
                finish();
                break;
            case R.id.personal_partner_industry_compact:
                //  跳转至协议页面
                Intent intent = new Intent(this, ServeTermsActivity.class);
                // The agreement page is built from the second base address and passed, with its
                // title, as extras that ServeTermsActivity reads.
                intent.putExtra("url", IptInterface.getInstance().getIptInterfaceTou2() + "index.php?r=app/partner");
                intent.putExtra("title", "产业合伙人服务协议");
                startActivity(intent);
                break;
            case R.id.personal_partner_industry_classify_mine:
                // An empty id leads to login and closes this page, so after logging in the user
                // comes back through a fresh instance.
                if (user_id.length() < 1) {
                    Intent intent2 = new Intent(IndustryPartnerPeopleActivity.this, LoginActivity.class);
                    startActivity(intent2);
                    finish();
                } else {
                    // The id travels as an extra because PersonalPartnerIndustryClassifyActivity
                    // reads it from its intent rather than from preferences.
                    Intent intent1 = new Intent(IndustryPartnerPeopleActivity.this, PersonalPartnerIndustryClassifyActivity.class);
                    intent1.putExtra("user_id", user_id);
                    startActivity(intent1);
                }
                break;
            case R.id.industry_partner_people_add:
                if (user_id.length() < 1) {
                    Intent intent3 = new Intent(IndustryPartnerPeopleActivity.this, LoginActivity.class);
                    startActivity(intent3);
                    finish();
                } else {
                    // The checkbox is the agreement consent; without it the search page is not
                    // opened and only a toast explains why.
                    if (personal_partner_industry_radiobutton.isChecked()) {
                        // This page is finished after starting the search so Back from the search
                        // skips the agreement page.
                        startActivity(new Intent(IndustryPartnerPeopleActivity.this, IndustryPartnerActivity.class));
                        finish();
                    } else {
                        Toast.makeText(IndustryPartnerPeopleActivity.this, "请同意协议", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    /**
     * 产业合伙人服务协议
     */
    private TextView personal_partner_industry_compact;
}
