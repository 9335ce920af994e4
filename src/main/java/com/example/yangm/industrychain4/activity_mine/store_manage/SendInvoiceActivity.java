/*
 * Lets the user pick electronic and/or paper invoice options and saves that choice to the server.
 * onCreate reads the user id and token from the "usermessagefile" preferences and starts a
 * background GET for the current setting. The reply is passed to the handler as message 2, which
 * ticks the matching check boxes on the main thread. Pressing the confirm text sends one of four
 * GET variants, chosen by which boxes are checked, and closes the screen when the reply contains
 * "200".
 */
package com.example.yangm.industrychain4.activity_mine.store_manage;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

public class SendInvoiceActivity extends AppCompatActivity implements View.OnClickListener{

ImageButton send_invoice_back;
    TextView send_invoice_sure;
/**
 * radio0 stands for the electronic invoice (e_invoice) and radio1 for the paper invoice
 * (p_invoice), as the handler and the request parameters map them.
 */
CheckBox send_invoice_radio0,send_invoice_radio1;
    String user_id,user_token;
    /**
     * Built while the activity is constructed, so its messages run on the main thread; only this
     * handler touches the check boxes, never the request thread.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 2 is handled; it carries the JSON text of the status reply.
            if (msg.what==2){
                JSONObject jsonObject = JSONObject.parseObject(msg.obj.toString());
                // A missing key leaves the box unchanged; "1" checks it; any other value leaves it
                // as the layout set it.
                if (jsonObject.getString("e_invoice")!=null){
                    if (jsonObject.getString("e_invoice").equals("1")){
                        send_invoice_radio0.setChecked(true);
                    }
                }
                if (jsonObject.getString("p_invoice")!=null){
                    if (jsonObject.getString("p_invoice").equals("1")){
                        send_invoice_radio1.setChecked(true);
                    }
                }
                // Runs last, so it overrides the two checks above:
                // {"is_invoice":"0","e_invoice":"1"} ends with both boxes unchecked.
                if (jsonObject.getString("is_invoice")!=null){
                    if (jsonObject.getString("is_invoice").equals("0")){
                        send_invoice_radio0.setChecked(false);
                        send_invoice_radio1.setChecked(false);
                    }
                }
            }
        }
    };
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_send_invoice);
    StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
    StatusBarUtils.setAndroidNativeLightStatusBar(this, true); //设置了状态栏字体为黑色

    send_invoice_back=(ImageButton) findViewById(R.id.send_invoice_back);
    send_invoice_sure=(TextView) findViewById(R.id.send_invoice_sure);
    send_invoice_radio0=(CheckBox) findViewById(R.id.send_invoice_radio0);
    send_invoice_radio1=(CheckBox) findViewById(R.id.send_invoice_radio1);
    send_invoice_back.setOnClickListener(this);
    send_invoice_sure.setOnClickListener(this);
    // The boxes' clicks reach onClick, but no case matches them, so they just toggle.
    send_invoice_radio0.setOnClickListener(this);
    send_invoice_radio1.setOnClickListener(this);

    SharedPreferences urlsf = getSharedPreferences("usermessagefile", MODE_PRIVATE);//实例化SharedPreferences对象（参数1：存储文件的名称，参数2：文件的打开方式） 使用私有方式
    // Missing keys give empty strings, which are still sent in the query.
    user_id = urlsf.getString("user_id","");//user_id
    user_token = urlsf.getString("user_token","");//token
    new Thread(new Runnable() {
        @Override
        public void run() {
            BaseHttpUtils httpUtils=new BaseHttpUtils();
            // The same endpoint as the save requests, but with no invoice parameter it only reads
            // the current setting.
            String results= httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=user/is-invoice","&user_id="+user_id+"&token="+user_token);
            Log.i("开取发票", "run: "+results);
            // Success is a substring test, so any reply containing "200" anywhere passes; a parse
            // error is swallowed and the boxes stay as they are.
            if (results.contains("200")){
                try {
                    JSONObject json_results= JSONObject.parseObject(results);
                    if (json_results!=null){
                        Message msg=new Message();
                        msg.what=2;
                        // Sent as a string, so the handler parses it again.
                        msg.obj=json_results.toJSONString();
                        handler.sendMessage(msg);
                    }
                }catch (Exception e) {

                }


            }
        }
    }).start();
}

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.send_invoice_back:
                finish();
                break;
            case R.id.send_invoice_sure:
                // Four cases: both boxes give invoice=1&e_invoice=1&p_invoice=1, only box 0 gives
                // invoice=1&e_invoice=1, only box 1 gives invoice=1&p_invoice=1, and none gives
                // invoice=0; an unchecked option is left out rather than sent as 0.
                if (send_invoice_radio0.isChecked()==true && send_invoice_radio1.isChecked()==true){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils httpUtils=new BaseHttpUtils();
                            String results= httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=user/is-invoice","&user_id="+user_id+"&token="+user_token+"&invoice=1&e_invoice=1&p_invoice=1");
                            Log.i("开取发票0", "run: "+results);
                            // The screen closes only when the reply contains "200"; otherwise it
                            // stays open and nothing is shown.
                            if (results.contains("200")){
                                finish();
                            }
                        }
                    }).start();
                }else if (send_invoice_radio0.isChecked()==true){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils httpUtils=new BaseHttpUtils();
                            String results= httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=user/is-invoice","&user_id="+user_id+"&token="+user_token+"&invoice=1&e_invoice=1");
                            Log.i("开取发票1", "run: "+results);
                            if (results.contains("200")){
                                finish();
                            }
                        }
                    }).start();
                }else if (send_invoice_radio1.isChecked()==true){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils httpUtils=new BaseHttpUtils();
                            String results= httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=user/is-invoice","&user_id="+user_id+"&token="+user_token+"&invoice=1&p_invoice=1");
                            Log.i("开取发票2", "run: "+results);
                            if (results.contains("200")){
                                finish();
                            }
                        }
                    }).start();
                }else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils httpUtils=new BaseHttpUtils();
                            String results= httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=user/is-invoice","&user_id="+user_id+"&token="+user_token+"&invoice=0");
                            Log.i("开取发票2", "run: "+results);
                            if (results.contains("200")){
                                finish();
                            }
                        }
                    }).start();
                }
                break;
        }
    }
}
