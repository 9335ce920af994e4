/*
 * Shows one of two product lists, chosen by the "title" extra. The hot title posts to the
 * hot-category endpoint and fills the ListView through PutawayHotAdapter; any other title requests
 * the latest-goods endpoint and fills the GridView through Product_Grid_Adapter. Each request runs
 * on its own thread, stores its parsed reply in a field (jsonObj or array2), then posts a what
 * code to handler, which builds the adapter on the main thread, so a field is read only after its
 * message. A failed request shows a dialog that closes the screen, and touches within 300 ms of
 * the last one are dropped before they reach any view.
 */
package com.example.yangm.industrychain4.activity_main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activilty_product.adapter.PutawayHotAdapter;
import com.example.yangm.industrychain4.adapter.Product_Grid_Adapter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class Putaway_Hot_Activity extends AppCompatActivity {
    private ImageView putaway_hot_back;
    private TextView putaway_hot_title;
    /**
     * putaway_hot_listview holds the GridView that doData2 fills, and putaway_hot_grid holds the
     * ListView that doData fills; after a reply exactly one of the two is visible.
     */
    private GridView putaway_hot_listview;
    private ListView putaway_hot_grid;
    Bundle bundle;
    PutawayHotAdapter secondAdapter;
    /**
     * array holds the "data" array of the POST reply; array2 holds the "arr" array of the GET
     * reply and is read again on each item click.
     */
    JSONArray array,array2;
    /**
     * The whole POST reply, set on the worker thread before message 1 is sent; it stays null until
     * then.
     */
    JSONObject jsonObj;
    int mScreenHeight,mScreenWidth;
    private Product_Grid_Adapter lAdapter;
    /**
     * Time in ms of the last ACTION_DOWN or list item click. It starts at 0, so the first touch is
     * never a repeat, because the current time minus 0 is far above 300.
     */
    long lastClickTime;
    /**
     * Created on the main thread, so doData, doData2 and the dialog run on the UI thread. what 1
     * means the POST reply was parsed, 2 means the GET reply was parsed, and 5 means a non-200
     * HTTP status or a failed request; that dialog closes the screen.
     */
    Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    doData();
                    break;
                case 2:
                    doData2();
                    break;
                case 5:
                    // A screen that is already closing shows no failure dialog.
                    if (isFinishing()) break;
                    new AlertDialog.Builder(Putaway_Hot_Activity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }).setCancelable(false).show();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_putaway__hot_);
        //状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(Putaway_Hot_Activity.this, R.color.colorRed);
        StatusBarUtils.setAndroidNativeLightStatusBar(Putaway_Hot_Activity.this, true);
        // The launching intent must carry extras with a "title" string; the value is dereferenced
        // here and in doData without a null check.
        bundle = getIntent().getExtras();
        putaway_hot_back = findViewById(R.id.putaway_hot_back);
        //返回按钮
        putaway_hot_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        putaway_hot_title = findViewById(R.id.putaway_hot_title);
        putaway_hot_title.setText(bundle.getString("title"));
        putaway_hot_grid = findViewById(R.id.putaway_hot_grid);
        putaway_hot_listview = findViewById(R.id.putaway_hot_listview);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        mScreenHeight = defaultDisplay.getHeight();
        mScreenWidth = defaultDisplay.getWidth();
        // Example: title "热门产业" leads to a POST to index.php?r=cate/hot-cate with an empty body;
        // any other title leads to a GET of goods/latest. onCreate makes one request.
        if(bundle.getString("title").equals("热门产业")){
            sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=cate/hot-cate", "");
        }else {
            sendGet("");
        }
    }
    /**
     * Acts on the server "code". "400" only shows a toast, and "200" fills the grid only for the
     * hot title. Any other code, or an empty reply or one without code, leaves the screen
     * unchanged.
     */
    private void doData() {
        String code= jsonObj == null ? null : jsonObj.getString("code");
        if ("400".equals(code)){
            Toast.makeText(this,"暂时没有对应的商品",Toast.LENGTH_SHORT).show();
        }else if ("200".equals(code)){
            if(bundle.getString("title").equals("热门产业")){
                putaway_hot_grid.setVisibility(View.VISIBLE);
                putaway_hot_listview.setVisibility(View.GONE);
                // Each reply builds a new adapter instead of updating an existing one.
                array = jsonObj.getJSONArray("data");
                secondAdapter = new PutawayHotAdapter(Putaway_Hot_Activity.this,array);
                putaway_hot_grid.setAdapter(secondAdapter);
            }
        }
    }
    /**
     * Runs on message 2, after sendGet has stored array2: shows the GridView, hides the ListView
     * and binds a new Product_Grid_Adapter over array2.
     */
    private void doData2() {
        lAdapter = new Product_Grid_Adapter(this,array2);
        putaway_hot_listview.setVisibility(View.VISIBLE);
        putaway_hot_grid.setVisibility(View.GONE);
        putaway_hot_listview.setAdapter(lAdapter);
        // Position i is used directly as an index into array2, so the rows must stay in array2's
        // order. Setting lastClickTime makes the 300 ms touch guard count this click as well.
        putaway_hot_listview.setOnItemClickListener((adapterView, view, i, l) -> {
            lastClickTime = System.currentTimeMillis();
            JSONObject jsonObject = array2.getJSONObject(i);
            startActivity(new Intent(this, ProductDetailActivity2.class).putExtra("goods_id",jsonObject.getString("goods_id")));
        });
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(isFastDoubleClick()){
                return  true;
            }
        }

        return super.dispatchTouchEvent(event);
    }
    /**
     * The gap is measured and then lastClickTime is overwritten, so taps at 1000, 1250 and 1500 ms
     * give gaps of 250 and 250, and both later taps are dropped; a tap 301 ms after the last one
     * passes.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 300) {
            return true;// 认为是重复点击
        } else {
            return false;
        }
    }
    /**
     * Sends jsonStr as a form body on a new thread and ends by posting 1 or 5. writeBytes keeps
     * only the low byte of each char, so the body must be plain ASCII form text.
     */
    public void sendPost(String url, final String jsonStr){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();
                    // setDoOutput(true) must be set before getOutputStream can carry the body.
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.connect();
                    DataOutputStream dos= new DataOutputStream(httpURLConnection.getOutputStream());
                    dos.writeBytes(jsonStr);
                    dos.flush();
                    dos.close();
                    // The status is read only after the body is written and closed. Any status
                    // other than 200 posts 5 without reading the body.
                    if(200 == httpURLConnection.getResponseCode()){
                        //获得服务器返回到数据
                        //获取网络的输入流
                        InputStream is = httpURLConnection.getInputStream();
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader=new BufferedReader(new InputStreamReader(is,"UTF-8"));
                        //实例化一个BufferedReader并在其中输入了一个InputStreamReader（接收response信息并解码）
                        while ((readLine=responseReader.readLine())!=null){
                            // Each line gets a trailing '\n', which the JSON parser treats as
                            // whitespace.
                            sb.append(readLine).append('\n');
                        }    //readLine每次接收一行数据,赋值给readLine
                        responseReader.close();
                        //获得服务器发送的数据
                        try {
                            // jsonObj is written on this thread and read in doData after the
                            // message arrives. A body that fails to parse shows the error dialog.
                            jsonObj = JSON.parseObject(sb.toString());
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(5);
                        }
                    }else{
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                }

            }
        }).start();
    }
    /**
     * Fetches goods/latest with HttpURLConnection's default GET on a new thread, and keeps only
     * the "arr" array of the reply.
     */
    private void sendGet(String string){
        String url = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=goods/latest";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    URL httpUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
                    // getResponseCode opens the connection and sends the request, so no explicit
                    // connect is needed.
                    int res = conn.getResponseCode();
                    Log.i("333333333", "run: " + res);
                    if (res == 200) {
                        String result = getStringFromInputStream(conn.getInputStream());
                        // The connection is released only after the whole body has been read into
                        // result.
                        conn.disconnect();
                        JSONObject object = null;
                        try {
                            // Any exception while parsing, such as a reply that is not a JSON
                            // object, posts 5 instead of 2. array2 is set before message 2 is
                            // sent, so doData2 sees the new array.
                            object = JSONObject.parseObject(result);
                            array2 = object.getJSONArray("arr");
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(5);
                        }
                    }else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                }


            }
        }).start();
    }
    /**
     * Joins the lines with no separator, so line breaks are dropped, and decodes with the platform
     * default charset because none is given. Closing the reader also closes the stream.
     */
    private static String getStringFromInputStream(InputStream inputStream) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        StringBuffer sb = new StringBuffer();
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        return sb.toString();
    }
}
