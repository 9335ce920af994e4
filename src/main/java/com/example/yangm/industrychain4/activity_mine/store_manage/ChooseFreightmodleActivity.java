/*
 * Lists the user's freight templates and, on a tap, opens ChooseFreightStyleActivity for that
 * template. onCreate wires the back button, reads the credentials from the "usermessagefile"
 * preferences and starts a thread that GETs the template list. The thread stores "data" in array
 * and posts a message: 1 when there are rows, 2 when the array is null or empty, and 3 when the
 * request or parsing throws. The main-thread handler then fills the list, swaps the list for the
 * no-templates text, or shows an error toast. A response whose code is not 200 posts no message,
 * so the list stays blank.
 */
package com.example.yangm.industrychain4.activity_mine.store_manage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.store_manage.adapter.ChooseFreightmodleAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

public class ChooseFreightmodleActivity extends AppCompatActivity {
    private ImageButton back;
    private ListView listView;
    private ChooseFreightmodleAdapter adapter;//适配器
    /**
     * This field is written on the network thread before message 1 and read on the main thread
     * afterwards, by the adapter and the click listener.
     */
    private JSONArray array;
    String user_id,user_token;
    private TextView choose_freightmodle_no;

    Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    adapter=new ChooseFreightmodleAdapter(ChooseFreightmodleActivity.this,array);
                    listView.setAdapter(adapter);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The adapter was built on this same array, so a row's position is its
                            // index in array.
                            JSONObject object=array.getJSONObject(position);
                            // The row's "id" and "template_name" travel as the extras "id" and
                            // "name", which ChooseFreightStyleActivity reads as its template id
                            // and name.
                            ChooseFreightmodleActivity.this.startActivity(new Intent(ChooseFreightmodleActivity.this,ChooseFreightStyleActivity.class)
                            .putExtra("id",object.getString("id")).putExtra("name",object.getString("template_name")));
                            // Finishing here means backing out of the method screen skips this
                            // list.
                            ChooseFreightmodleActivity.this.finish();
                        }
                    });
                    break;

                case 2:
                    // With no templates, the empty list is hidden and the no-templates message is
                    // shown in its place.
                    listView.setVisibility(View.GONE);
                    choose_freightmodle_no.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    Toast.makeText(ChooseFreightmodleActivity.this,"获取模板失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_freightmodle);
        StatusBarUtils.setWindowStatusBarColor(ChooseFreightmodleActivity.this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(ChooseFreightmodleActivity.this,true);

        back= (ImageButton) findViewById(R.id.choose_freightmodle_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseFreightmodleActivity.this.finish();
            }
        });

        listView= (ListView) findViewById(R.id.choose_freightmodle_listview);
        choose_freightmodle_no= (TextView) findViewById(R.id.choose_freightmodle_no);

        SharedPreferences preferences=getSharedPreferences("usermessagefile",Context.MODE_PRIVATE);
        user_id=preferences.getString("user_id","");
        user_token=preferences.getString("user_token","");

        new Thread(new Runnable() {
            @Override
            public void run() {

                BaseHttpUtils baseHttpUtils=new BaseHttpUtils();
                String json=baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=logistics/logistics-list"
                        ,"&token="+user_token+"&user_id="+user_id+"&type="+2);

                // Logs the raw response body, which is null if the request returned nothing.
                Log.i("获取模板信息", "run: "+json);

                try {
                    JSONObject jsonObject=JSONObject.parseObject(json);

                    // A null response or a missing "code" throws here and is caught below, which
                    // sends message 3 to show a load error.
                    if(jsonObject.getInteger("code")==200){
                        array=jsonObject.getJSONArray("data");
                        // A missing "data" and an empty one are both treated as having no
                        // templates.
                        if(array!=null&&array.size()>0){
                            Message message=new Message();
                            message.what=1;
                            handler.sendMessage(message);
                        }else {
                            //没有模板
                            Message message=new Message();
                            message.what=2;
                            handler.sendMessage(message);
                        }
                    }

                }catch (Exception e){
                    handler.sendEmptyMessage(3);
                }

            }
        }).start();


    }
}
