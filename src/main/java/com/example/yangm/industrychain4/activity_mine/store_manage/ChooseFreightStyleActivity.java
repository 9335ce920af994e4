/*
 * Shows the shipping methods available under one freight template and hands the chosen method on
 * to the goods-issue screen. onCreate reads user_id and user_token from the "usermessagefile"
 * preferences and the template id and name from the launching intent. It then starts a background
 * thread that sends a GET for that template's methods. On success the thread stores the "data"
 * array in a field and posts message 1; the main-thread handler builds the adapter on that array
 * and wires item clicks. A failure posts message 2, which shows an error toast.
 */
package com.example.yangm.industrychain4.activity_mine.store_manage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.store_manage.adapter.ChooseFreightStyleAdapter;
import com.example.yangm.industrychain4.activity_mine.store_manage.conten_club.FreightModel;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

public class ChooseFreightStyleActivity extends AppCompatActivity {
    private ImageButton choose_freight_sytle_back;
    private ListView choose_freight_sytle_listview;
    private ChooseFreightStyleAdapter adapter;
    /**
     * name_id and name come from the "id" and "name" extras that ChooseFreightmodleActivity puts
     * on its intent; without those extras both are null.
     */
    String user_id,user_token,name_id,name;
    /**
     * The network thread writes this field before it sends message 1, and the main thread reads it
     * only while handling that message, so the message orders the write before the reads.
     */
    JSONArray array;

    /**
     * The handler is created during construction on the main thread, so its messages run there and
     * it may touch views.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    adapter=new ChooseFreightStyleAdapter(ChooseFreightStyleActivity.this,array);
                    choose_freight_sytle_listview.setAdapter(adapter);
                    // The click listener is set only once data has arrived, so a tap can never
                    // index an unset array.
                    choose_freight_sytle_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes the array directly because the adapter was built on
                            // this same array.
                            JSONObject object=array.getJSONObject(position);

                            Intent intent=new Intent(ChooseFreightStyleActivity.this,GoodsIssueActivity.class);
                            // The choice reaches the next screen through static FreightModel
                            // fields; the intent itself carries no extras.
                            FreightModel.freight_model_ship_templateid=name_id;
                            FreightModel.freight_model_ship_templatename=name;
                            FreightModel.freight_model_ship_method=object.getString("ship_method");
                            startActivity(intent);
                            // Finishing removes this screen, so going back from the goods-issue
                            // screen does not return to the method list.
                            ChooseFreightStyleActivity.this.finish();
                        }
                    });
                    break;
                case 2:
                    Toast.makeText(ChooseFreightStyleActivity.this,"获取运送方式失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_freight_style);
        StatusBarUtils.setWindowStatusBarColor(ChooseFreightStyleActivity.this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(ChooseFreightStyleActivity.this,true);

        SharedPreferences preferences=getSharedPreferences("usermessagefile",Context.MODE_PRIVATE);
        user_id=preferences.getString("user_id","");
        user_token=preferences.getString("user_token","");

        choose_freight_sytle_back= (ImageButton) findViewById(R.id.choose_freight_sytle_back);
        choose_freight_sytle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseFreightStyleActivity.this.finish();
            }
        });

        choose_freight_sytle_listview= (ListView) findViewById(R.id.choose_freight_sytle_listview);

        name_id=getIntent().getStringExtra("id");
        name=getIntent().getStringExtra("name");

        new Thread(new Runnable() {
            @Override
            public void run() {

                BaseHttpUtils baseHttpUtils=new BaseHttpUtils();
                // The query string is passed to sendGet separately and starts with "&". When no
                // login is stored, the preference defaults send empty user_id and token values.
                String json=baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=logistics/app-shipmethod"
                        ,"&user_id="+user_id+"&token="+user_token+"&id="+name_id+"&type=2");

                try {
                    JSONObject jsonObject=JSONObject.parseObject(json);
                    // A missing "code" unboxes null and throws, and the catch reports it. On any
                    // non-200 or failure message 2 is sent so the user sees an error.
                    if(jsonObject!=null&&jsonObject.getInteger("code")==200){
                        array=jsonObject.getJSONArray("data");

                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);

                    }else {
                        handler.sendEmptyMessage(2);
                    }

                }catch (Exception e){
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }
}
