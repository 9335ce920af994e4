/*
 * Starts a flow from a screen that loads the stored user id and routes taps on the back icon, a
 * merchant row, an agreement link and Next. Next needs two things before it opens
 * DredgeNamingAgentActivity: a non-empty user id and a ticked agreement box. An empty id sends the
 * user to login and closes this screen; an unticked box only shows a toast. The agreement link
 * opens ServeTermsActivity on a page served from the backend.
 */
package com.example.yangm.industrychain4.activity_mine.main_naming;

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
import com.example.yangm.industrychain4.activity_mine.mine_wallet.NamingAgentMerchantActivity;
import com.example.yangm.industrychain4.login.LoginActivity;

public class NamingAgentActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView naming_agent_back;
    private RelativeLayout activity_naming_agent_my;
    private CheckBox activity_naming_agent_radiobutton;
    private TextView activity_naming_agent_next;
    private TextView activity_naming_agent_protocal;
    String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naming_agent);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // getString with a "" default returns "" when the key is absent. A user with no stored id
        // therefore gets an empty user_id rather than null, and onClick tests its length for that
        // case.
        SharedPreferences sp=getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        if (sp.getString("user_id","")!=null){
            user_id = sp.getString("user_id","");
        }
        else {
            startActivity(new Intent(NamingAgentActivity.this,LoginActivity.class));
        }
        naming_agent_back = (ImageView) findViewById(R.id.naming_agent_back);
        activity_naming_agent_my = (RelativeLayout) findViewById(R.id.activity_naming_agent_my);
        naming_agent_back.setOnClickListener(this);
        activity_naming_agent_my.setOnClickListener(this);
        activity_naming_agent_radiobutton = (CheckBox) findViewById(R.id.activity_naming_agent_radiobutton);
        activity_naming_agent_next = (TextView) findViewById(R.id.activity_naming_agent_next);
        activity_naming_agent_next.setOnClickListener(this);
        activity_naming_agent_protocal = (TextView) findViewById(R.id.activity_naming_agent_protocal);
        activity_naming_agent_protocal.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.naming_agent_back:
                finish();
                break;
            case R.id.activity_naming_agent_my:
                // The merchant screen gets the id as an extra, and that id may be the empty
                // string.
                startActivity(new Intent(NamingAgentActivity.this, NamingAgentMerchantActivity.class).putExtra("user_id",user_id));
                break;
            case R.id.activity_naming_agent_next:
                // An empty id counts as logged out. The login screen opens and this screen
                // finishes, so coming back from login does not return here.
                if (user_id.length()<1){
                    startActivity(new Intent(NamingAgentActivity.this, LoginActivity.class));
                    finish();
                }else {
                    // The box is read at click time, so ticking it after an earlier refusal is
                    // enough. On success this screen finishes, and back from the next screen skips
                    // it.
                    if (activity_naming_agent_radiobutton.isChecked()){
                        Intent intent = new Intent();
                        intent.setClass(NamingAgentActivity.this, DredgeNamingAgentActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(this, "请同意该协议", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.activity_naming_agent_protocal:
                // The address is the prefix from IptInterface's second getter plus a fixed route.
                // ServeTermsActivity receives it along with a title extra.
                String url = IptInterface.getInstance().getIptInterfaceTou2() + "index.php?r=app/classification";
                startActivity(new Intent(this, ServeTermsActivity.class).putExtra("url",url).putExtra("title","冠名代理协议"));
                break;
                default:
                    break;
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
