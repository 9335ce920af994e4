/*
 * Loads the product attributes for a category and collects the seller's values for them. onCreate
 * reads "cate_id2" from the intent, and sendPostSuccess POSTs it as cate_id on a background
 * thread. On HTTP 200 the response's "data" object is stored in jsonSuccess, and message 1 makes
 * the main-thread handler call doData. doData splits the data into required ("arr_must") and
 * optional ("arr_no") arrays, binds each array to its own list and wires the confirm button.
 * Confirm reads each row's EditText, records name/value pairs in the static IssueNature lists and
 * in recordArray, and starts GoodsIssueActivity with recordArray as a JSON string. Back, by the
 * button or the system key, instead returns recordArray under result code 111.
 */
package com.example.yangm.industrychain4.activity_mine.store_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.store_manage.adapter.GoodsIssueNatureAdapter;
import com.example.yangm.industrychain4.activity_mine.store_manage.adapter.GoodsIssueNatureAdapter2;
import com.example.yangm.industrychain4.activity_mine.store_manage.conten_club.IssueNature;
import com.example.yangm.industrychain4.activity_mine.store_manage.weight.MyListview;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

public class GoodsIssueNatureActivity extends AppCompatActivity {

    private ImageView goods_issue_nature_back;
    private MyListview goods_issue_nature_listview;
    private MyListview goods_issue_nature_listview2;
    private TextView goods_issue_nature_ensure;
    private GoodsIssueNatureAdapter adapter;
    private GoodsIssueNatureAdapter2 adapter2;
    private List<String> list;
    private String cate_id2;
    JSONArray array2;
    JSONArray array1;
    /**
     * Written on the network thread before message 1 is sent, and read by doData only after that
     * message, on the main thread.
     */
    JSONObject jsonSuccess;
    /**
     * Created in onCreate before any request is sent, so backing out early returns "[]". Each
     * confirm clears it and refills it.
     */
    JSONArray recordArray;



    /**
     * Message 1 is the only message the handler acts on, so a failed load leaves both lists empty
     * and the confirm button without a listener.
     */
    Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    doData();
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_issue_nature);


        StatusBarUtils.setWindowStatusBarColor(GoodsIssueNatureActivity.this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(GoodsIssueNatureActivity.this,true);

        goods_issue_nature_back = (ImageView) findViewById(R.id.goods_issue_nature_back);
        goods_issue_nature_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GoodsIssueNatureActivity.this,GoodsIssueActivity.class);
                // Same result as onBackPressed, so both exits hand the caller the same recordArray
                // under code 111.
                intent.putExtra("recordArray",recordArray.toString());
                setResult(111,intent);
                GoodsIssueNatureActivity.this.finish();
            }
        });

        goods_issue_nature_listview = (MyListview) findViewById(R.id.goods_issue_nature_listview);
        goods_issue_nature_listview2 = (MyListview) findViewById(R.id.goods_issue_nature_listview2);

        goods_issue_nature_ensure = (TextView) findViewById(R.id.goods_issue_nature_ensure);

        recordArray=new JSONArray();

        cate_id2=getIntent().getStringExtra("cate_id2");
        // The body is the raw string "cate_id=" plus the extra, with no URL encoding; a missing
        // extra sends "cate_id=null".
        sendPostSuccess(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=goods/get-attribute","cate_id="+cate_id2);

    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(GoodsIssueNatureActivity.this,GoodsIssueActivity.class);
        intent.putExtra("recordArray",recordArray.toString());
        setResult(111,intent);
        GoodsIssueNatureActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("ongaiohfgaioshf", "onResume: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("ongaiohfgaioshf", "onDestroy: ");
    }

    private void doData(){
        array1=new JSONArray();
        array2=new JSONArray();
        // Required attributes come from "arr_must" and optional ones from "arr_no" in the
        // response's data object.
        array1=jsonSuccess.getJSONArray("arr_must");
        array2=jsonSuccess.getJSONArray("arr_no");


        adapter=new GoodsIssueNatureAdapter(GoodsIssueNatureActivity.this,array1,IssueNature.issuenature_yes);
        adapter2=new GoodsIssueNatureAdapter2(GoodsIssueNatureActivity.this,array2,"s",IssueNature.issuenature_no);
        goods_issue_nature_listview.setAdapter(adapter);
        goods_issue_nature_listview2.setAdapter(adapter2);

        goods_issue_nature_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first makes the static lists and recordArray hold only this tap's values.
                IssueNature.issuenature_no.clear();
                IssueNature.issuenature_yes.clear();
                recordArray.clear();

                // Rows are read back by position: child i of the optional list is taken as the row
                // for array2 item i, and its EditText is found by id.
                for (int i=0;i<array2.size();i++){
                    LinearLayout view=(LinearLayout) goods_issue_nature_listview2.getChildAt(i);
                    EditText editText=(EditText) view.findViewById(R.id.issue_nature_adapter_item_content);
                    JSONObject object=new JSONObject();
                    JSONObject jsonObject=array2.getJSONObject(i);
                    // A blank field still records the attribute with an empty value, so every
                    // optional attribute appears once in the output.
                    if (editText.getText().toString()==null||editText.getText().toString().equals("")){
                        object.put("name",jsonObject.getString("property_name"));
                        object.put("value","");
                    }else {
                        object.put("name",jsonObject.getString("property_name"));
                        object.put("value",editText.getText().toString());
                    }


                    IssueNature.issuenature_no.add(object);
                    recordArray.add(object);
                }

                // With no required attributes the next screen opens right after the optional ones
                // are recorded. Otherwise it opens inside the loop below at the last index, so it
                // opens once, after all rows are recorded.
                if (array1.size()==0){
                    Intent intent=new Intent(GoodsIssueNatureActivity.this,GoodsIssueActivity.class);
                    intent.putExtra("recordArray",recordArray.toString());
                    // A new GoodsIssueActivity is started rather than a result being set, and this
                    // activity stays open.
                    startActivity(intent);
                }else {

                    // Required pairs are added after the optional ones. With 2 optional and 3
                    // required attributes, recordArray ends with 5 entries, optional first, and
                    // the launch fires at i = 2.
                    for (int i=0;i<array1.size();i++){

                        LinearLayout view=(LinearLayout) goods_issue_nature_listview.getChildAt(i);
                        EditText editText=(EditText) view.findViewById(R.id.issue_nature_adapter_item_content);

                        JSONObject object=new JSONObject();
                        object.put("name",array1.getJSONObject(i).getString("property_name"));
                        // Required values are stored as typed; this loop does no blank check.
                        object.put("value",editText.getText().toString());

                        IssueNature.issuenature_yes.add(object);
                        recordArray.add(object);

                        if(i==array1.size()-1){
                            Intent intent=new Intent(GoodsIssueNatureActivity.this,GoodsIssueActivity.class);
                            intent.putExtra("recordArray",recordArray.toString());
                            startActivity(intent);
                        }
                    }

                }
            }
        });


    }

    /**
     * Runs the whole request on a new thread, because network calls are not allowed on the main
     * thread, and reports back only through the handler.
     */
    private void sendPostSuccess(final String url2,final String param2) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection con = null;
                URL url;
                try {
                    url = new URL(url2);
                    con = (HttpURLConnection) url.openConnection();
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setUseCaches(false);//post请求，缓存设为false

                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");//post设置请求头属性方式，设置编码的格式为 表单提交   （get不用设置）
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Charset", "UTF-8");

                    con.connect();


                    //请求发送参数（同get不同，以流的方式写入请求体）
                    DataOutputStream dos = new DataOutputStream(con.getOutputStream());
                    String content =param2;
                    // writeBytes sends only the low byte of each char of the body.
                    dos.writeBytes(content);

                    dos.flush();
                    dos.close();
                    //请求发送参数完毕

                    //添加 查看请求响应的返回码  以及 接受返回的信息

                    if (200 == con.getResponseCode()) {
                        InputStream is = con.getInputStream();//获取输入流
                        StringBuffer sb = new StringBuffer();
                        String line = new String();
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(is, "UTF-8"));
                        // readLine drops line breaks, so "\n" is appended to keep lines apart;
                        // this does not affect JSON parsing.
                        while ((line = in.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        in.close();

                        try{
                            JSONObject jsonObject= JSON.parseObject(sb.toString());
                            // If "data" is missing, jsonSuccess is null and the log call throws.
                            // The inner catch then swallows the exception, and message 1 is never
                            // sent.
                            jsonSuccess=jsonObject.getJSONObject("data");
                            Log.i("kgafjkjioagasdo", "run: "+jsonSuccess.toJSONString());

                            Message message=new Message();
                            message.what=1;
                            handler.sendMessage(message);


                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Disconnecting in finally releases the connection on the success, error and
                    // exception paths alike.
                    if (con != null) {
                        con.disconnect();
                    }
                }

            }
        }).start();


    }


}
