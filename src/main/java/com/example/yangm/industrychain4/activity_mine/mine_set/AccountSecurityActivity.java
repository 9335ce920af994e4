/*
 * Shows the account-security screen with a back icon that closes it and a row that opens
 * ModifyPhonenumActivity. The "phone" extra this activity was started with is passed on to that
 * screen unchanged.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

public class AccountSecurityActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView account_security_modify_back;
    private RelativeLayout account_security_modify_password;
    /**
     * Read from the starting intent in onCreate and only forwarded, never changed. It is null if
     * the caller sent no "phone" extra.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        phone=getIntent().getStringExtra("phone");
        account_security_modify_back=findViewById(R.id.account_security_modify_back);
        account_security_modify_back.setOnClickListener(this);
        account_security_modify_password =findViewById(R.id.account_security_modify_password);
        account_security_modify_password.setOnClickListener(this);
    }
    public void onClick(View view){
        switch (view.getId()){
            case R.id.account_security_modify_back:
                finish();
                break;
            // The row with the modify_password id opens ModifyPhonenumActivity, handing it the
            // phone value received at start.
            case R.id.account_security_modify_password:
                startActivity(new Intent(this, ModifyPhonenumActivity.class).putExtra("phone",phone));
                break;

        }

    }

}
