/*
 * Fetches a category list from the server on a background thread and shows it in a list. Choosing
 * an entry returns its "id" to the caller as a string extra with result code 222. The worker
 * thread stores the parsed "data" array in a shared field and then messages the handler. The
 * handler builds the adapter and click listener on the main thread from that same array. The back
 * button returns code 222 with no id.
 */
package com.example.yangm.industrychain4.activity_dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_dynamic.adapter.SendDynamicClassifyAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

public class SendDynamicClassifyActivity extends AppCompatActivity {

    private ImageButton send_dynamic_classify_back;
    private SendDynamicClassifyAdapter adapter;
    /**
     * The worker thread writes this before sending the handler message, and the handler and item
     * clicks read it afterwards. It stays null until a response with code 200 arrives.
     */
    JSONArray array;

    private ListView send_dynamic_classify_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_send_dynamic_classify);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);//界面顶部状态栏有像素的部分修改颜色
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        send_dynamic_classify_back = (ImageButton) findViewById(R.id.send_dynamic_classify_back);

        send_dynamic_classify_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SendDynamicClassifyActivity.this,SendDynamicActivity.class);
                // Uses the same code as a selection but adds no "id" extra, so the caller can tell
                // them apart only by that extra's absence.
                setResult(222,intent);
                finish();
            }
        });

        send_dynamic_classify_listview = (ListView) findViewById(R.id.send_dynamic_classify_listview);

        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils baseHttpUtils=new BaseHttpUtils();
                // A blocking GET on this worker thread, built from the shared base address plus
                // the classify-list route, with an empty parameter string.
                String response=baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/classify-list2","");
                if(response!=null){
                    JSONObject object=null;
                    Integer code=null;
                    // Any parse failure leaves code null, so a non-JSON response is ignored and
                    // the list stays empty.
                    try{
                        object=JSONObject.parseObject(response);
                        code=object==null?null:object.getInteger("code");
                    }catch(RuntimeException e){
                    }
                    // Only code 200 fills the list. For example, {"code":500} sends no message.
                    if(code!=null&&code==200){
                        array=object.getJSONArray("data");
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs there and may
     * touch views.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter=new SendDynamicClassifyAdapter(SendDynamicClassifyActivity.this,array);
            send_dynamic_classify_listview.setAdapter(adapter);

            send_dynamic_classify_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Index i maps directly into array because the adapter was built from it. The
                    // id is turned into a string by concatenation, so a missing id becomes "null".
                    JSONObject jsonObject=array.getJSONObject(i);
                    Intent intent=new Intent(SendDynamicClassifyActivity.this,SendDynamicActivity.class).putExtra("id",jsonObject.getInteger("id")+"");
                    setResult(222,intent);
                    finish();
                }
            });
        }
    };

}
