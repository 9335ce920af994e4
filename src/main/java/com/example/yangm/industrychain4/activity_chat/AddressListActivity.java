/*
 * Shows a contact's name and phone number from the intent extras "username" and "phone", and
 * offers two buttons that open an SMS composer with an invite text, plus one that dials the
 * number. On API 23 and up, onCreate asks for contact, phone and SMS permissions when
 * READ_CONTACTS is missing. Calls go through callPhone. When CALL_PHONE is missing, callPhone
 * requests it under code 4, and onRequestPermissionsResult calls it again once that permission is
 * granted.
 */
package com.example.yangm.industrychain4.activity_chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressListActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton address_list_back;
    private TextView address_list_name;
    private TextView address_list_number;
    private TextView address_list_sendmessage;
    private TextView address_list_sendmessage2;
    private TextView address_list_call;
    ArrayList<HashMap<String, String>> list;
    String username;
    String usernumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        // The request is asynchronous, so the screen builds and fills its views whether or not the
        // user has answered.
        getAddressListPermission();


        // Either extra can be null. The click handlers check the number before using it, and
        // setText shows nothing for a null name.
        username=getIntent().getStringExtra("username");
        usernumber=getIntent().getStringExtra("phone");

        initView();

        address_list_name.setText(username);
        address_list_number.setText(usernumber);



    }

    private void initView() {
        address_list_back= (ImageButton) findViewById(R.id.address_list_back);
        address_list_name= (TextView) findViewById(R.id.address_list_name);
        address_list_number= (TextView) findViewById(R.id.address_list_number);
        address_list_sendmessage= (TextView) findViewById(R.id.address_list_sendmessage);
        address_list_sendmessage2= (TextView) findViewById(R.id.address_list_sendmessage2);
        address_list_call= (TextView) findViewById(R.id.address_list_call);


        address_list_back.setOnClickListener(this);
        address_list_sendmessage.setOnClickListener(this);
        address_list_sendmessage2.setOnClickListener(this);
        address_list_call.setOnClickListener(this);
    }

    public void getAddressListPermission() {
        //android 6.0以上
        if (Build.VERSION.SDK_INT > 22) {

            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);

            // Only READ_CONTACTS is checked. When it is already granted, the group is not
            // requested here even if the others are missing.
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_CONTACTS, Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE},
                        3);

            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.address_list_back:
                finish();
                break;
            case R.id.address_list_sendmessage:
                // A null or empty number shows a toast instead of opening the composer.
                if (usernumber!=null&&usernumber.length()>0){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);//设置动作
                    // ACTION_SENDTO with an smsto URI opens a messaging app addressed to the
                    // number with sms_body filled in. The user still has to send the message.
                    Uri data = Uri.parse("smsto:"+usernumber);
                    intent.setData(data);//为Intent设置数据
                    intent.putExtra("sms_body","我正在用爱配套App,它帮我清了库存、拿了订单,这个App很好用,快来免费入驻吧!点击链接了解详情http://download.example/");
                    startActivity(intent);//发送短信
                }else {
                    Toast.makeText(this,"请正确选择联系人",Toast.LENGTH_SHORT).show();
                }
                    break;
            // Behaves exactly like the first send button.
            case R.id.address_list_sendmessage2:
                if (usernumber!=null&&usernumber.length()>0){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);//设置动作
                    Uri data = Uri.parse("smsto:"+usernumber);
                    intent.setData(data);//为Intent设置数据
                    intent.putExtra("sms_body","我正在用爱配套App,它帮我清了库存、拿了订单,这个App很好用,快来免费入驻吧!点击链接了解详情http://download.example/");
                    startActivity(intent);//发送短信
                }else {
                    Toast.makeText(this,"请正确选择联系人",Toast.LENGTH_SHORT).show();
                }
                    break;
            case R.id.address_list_call:
                if (usernumber!=null&&usernumber.length()>0){
                    // callPhone handles the permission check, so this click may lead to a
                    // permission prompt instead of a call.
                    callPhone(usernumber);
                }else {
                    Toast.makeText(this,"请正确选择联系人",Toast.LENGTH_SHORT).show();
                }
                    break;

        }

    }


    /**
     * ACTION_CALL dials right away and needs CALL_PHONE: where it is missing it is asked for first,
     * and the call follows once it is granted.
     */
    @SuppressLint("MissingPermission")
    public void callPhone(String phoneNum) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 4);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 requests only CALL_PHONE, so grantResults[0] is its result. On grant the call is
        // retried with the current number and now dials. A denial or an empty result (a cancelled
        // request) does nothing.
        if (requestCode == 4 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone(usernumber);
        }
    }
}
