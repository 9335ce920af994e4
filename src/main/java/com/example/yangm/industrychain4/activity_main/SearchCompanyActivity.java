package com.example.yangm.industrychain4.activity_main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

/**
 * Shows the companies matching the "search" extra. The query runs once, on a worker thread, when
 * the activity is created.
 */
public class SearchCompanyActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView search_company_back;
    private View search_company_line3;
    private TextView search_company_edittext;
    private TextView search_company_null;
    private ListView search_company_listview;
    String search;
    JSONArray array;
    SearchCompanyAdapter adapter;

    /**
     * This handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread. The worker only sets array, then posts what=200, or
     * what=500 with the server's msg (null if it sent none) or a message string in obj.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // The adapter and the click handler read the same array field, so a clicked
                    // position maps to the row shown.
                    adapter=new SearchCompanyAdapter(SearchCompanyActivity.this,array);
                    search_company_listview.setAdapter(adapter);
                    search_company_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final JSONObject object = array.getJSONObject(position);
                            startActivity(new Intent(SearchCompanyActivity.this, MerchantStoreActivity.class).putExtra("user_id", object.getString("user_id")));
                        }
                    });
                    break;
                case 500:
                    // Every failure ends in this dialog, and confirming it closes the activity; once
                    // the activity is closing it shows none. A reply without msg leaves obj null and
                    // gets the general failure title.
                    if (isFinishing()) break;
                    new AlertDialog.Builder(SearchCompanyActivity.this).setTitle(msg.obj == null ? "请求数据出现异常" : msg.obj.toString()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_company);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        search_company_back = (ImageView) findViewById(R.id.search_company_back);
        search_company_listview = (ListView) findViewById(R.id.search_company_listview);
        search_company_edittext = (TextView) findViewById(R.id.search_company_edittext);

        search_company_back.setOnClickListener(this);

        // Without the extra, search stays null and the request is still sent.
        if (getIntent().getStringExtra("search") != null) {
            search = getIntent().getStringExtra("search").toString();
            search_company_edittext.setText(search);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread because sendGet waits on the network.
                String url = IptInterface.getInstance().getIptInterfaceTou() +"index.php?r=v2/search/search-company";
                // the words go in the query encoded (as UTF-8), as every other search sends them
                String parms="&search="+java.net.URLEncoder.encode(String.valueOf(search));
                BaseHttpUtils util=new BaseHttpUtils();
                String sendGet = util.sendGet(url, parms);
                // Three paths post 500: an empty or missing body, a code other than 200 (with the
                // server's msg, if any; a body that is not JSON, or JSON without code, counts as
                // such), or code 200 with no data array.
                if(sendGet!=null && !sendGet.equals("")) {
                    JSONObject obj;
                    try {
                        obj = JSONObject.parseObject(sendGet);
                    } catch (com.alibaba.fastjson.JSONException e) {
                        obj = new JSONObject();
                    }
                    if (obj.getIntValue("code")==200) {
                        // array is assigned before the message is posted, so the handler finds it
                        // filled.
                        array = obj.getJSONArray("data");
                        if (array != null){
                            Message message = new Message();
                            message.what=200;
                            handler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what=500;
                            message.obj=obj.getString("msg");
                            handler.sendMessage(message);
                        }
                    }else {
                        Message message = new Message();
                        message.what=500;
                        message.obj=obj.getString("msg");
                        handler.sendMessage(message);
                    }
                }else {
                    Message message = new Message();
                    message.what=500;
                    // This message is used when the request returned nothing or an empty string.
                    message.obj="请求数据出现异常";
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * Only the back icon is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_company_back:
                finish();
                break;
        }
    }
}
