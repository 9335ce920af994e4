/*
 * Shows the companies in one link of an industry chain, page by page, and lets the user pick some
 * of them and send all of them one group message. onCreate reads the stored account and takes the
 * chain names and positions from the intent. It then loads the region file on a worker thread,
 * fills a strip of nine chain names, requests the first page and opens a WebSocket. Every network
 * call runs on its own thread and reports back through the main-thread handler by message code.
 * Shared fields (clickname, p, c, the page numbers, result, recordList, is_skip) carry the current
 * query, the paging state and the selection between the click handlers, the pager and that
 * handler.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.DataCensus;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chain.adapter.ChooseCompanyListViewAdapter2;
import com.example.yangm.industrychain4.activity_chain.adapter.CityAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.ProvinceAdapter;
import com.example.yangm.industrychain4.activity_mine.mine_member.OpenMemberActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryActivity;
import com.example.yangm.industrychain4.viewholder.ChooseCompanyViewHolder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 供应链
 */
public class NewSupplyChainActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * The "data" object of the latest list reply, stored by handler case 1; it holds companyInfo
     * and the paging values page, totalPage, prev and next.
     */
    private JSONObject jsonObj;
    private View new_supply_chain_view;
    private ImageButton new_supply_chain_back;
    private ImageButton new_supply_chain_screen;
    private TextView new_supply_chain_title;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;
    private TextView textView8;
    private TextView textView9;
    private CheckBox new_supply_chain_checkbox;
    private ListView new_supply_chain_listview;
    private TextView upPage;
    private TextView downPage;
    private TextView sumPage;
    private TextView new_supply_chain_sendmessage;
    private LinearLayout new_supply_chain_getwrong_line;
    private TextView new_supply_chain_getwrong_tryagain;
    /**
     * Made visible before each list request and hidden again by handler cases 1 and 204; case 5
     * shows the error panel without hiding it.
     */
    private View new_supply_chain_progressview;
    private ImageView new_supply_chain_list_bg;
    private TextView new_supply_chain_nocompany;
    /**
     * Company rows of the page on screen; the item-click handler, the select-all listener and
     * doChoose all index into it, so its positions must match the adapter's rows.
     */
    private JSONArray result;
    private JSONArray moreArray;
    /**
     * The popup layout is inflated again on every showPopMenu call, so these views and lists are
     * rebuilt each time the filter opens.
     */
    private View pop_view;
    private PopupWindow popupwindow2;
    /**
     * The province and city lists come from the popup layout; the district list is hidden right
     * after lookup, so only two levels of region are ever picked.
     */
    ListView list_province;
    ListView list_city;
    ListView list_district;
    List<String> province;
    List<String> city;
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    /**
     * The parsed region file; each entry has a "name" and a "shi" array whose entries also have a
     * "name".
     */
    JSONArray array;
    /**
     * Province picked in the filter, empty until a province row is tapped; requests add address2
     * and address3 only while its length is above 1.
     */
    String p = "";
    /**
     * City picked in the filter, sent as address3 next to p.
     */
    String c = "";
    /**
     * These account values are read from the "usermessagefile" preferences in onCreate and default
     * to an empty string when a key is absent.
     */
    String user_id;
    String user_img;
    String user_token;
    String user_name;
    /**
     * Current page, starting at 1 and replaced by the server's "page" value on every list reply;
     * onResume and the retry button resend it.
     */
    int countPage = 1;
    /**
     * totalPage, prePage and nexPage also come from each reply; the pager compares countPage with
     * prePage and totalPage and requests prePage or nexPage.
     */
    int totalPage;
    int prePage;
    int nexPage;
    /**
     * Company objects the user has selected, taken from result itself so that remove can find them
     * by equality; it is replaced with an empty array on every new list, empty reply, page change
     * and select-all uncheck.
     */
    JSONArray recordList = new JSONArray();
    /**
     * Receiver user ids of the latest group send, rebuilt by sendMessage2 and read by handler case
     * 400 for the history request.
     */
    private ArrayList<String> arrayId = new ArrayList<>();
    /**
     * Whole region file as one string, written by the background reader in onCreate and parsed by
     * showPopMenu; it stays null until that reader finishes.
     */
    String text;
    /**
     * Set by makeSureID from the chain-auth reply; the send button acts only on 0, 1, 2 or 3, so
     * while it is still -1 a tap does nothing. It is also handed to each new list adapter.
     */
    int is_skip = -1;

    /**
     * 跳转传值
     */
    int mainPosition;
    /**
     * Chain name sent as the "name" parameter of every list request; it starts as the intent's
     * value and is replaced when another slot in the strip is tapped.
     */
    String clickname;
    String name;
    /**
     * nameArray is parsed from the name extra; clickposition is the index of the slot highlighted
     * when the page opens.
     */
    JSONArray nameArray;
    int clickposition;
    /**
     * Company names of the current selection, rebuilt when the send dialog's OK button is pressed.
     */
    ArrayList<String> list;
    ChooseCompanyListViewAdapter2 adapter;
    /**
     * Opened by doData through initConnect, used by sendMessage2 for each receiver and closed in
     * onDestroy.
     */
    WebSocketClient webSocketClient;
    /**
     * Draft of the group message; both dialog buttons save the typed text here and the next dialog
     * starts with it.
     */
    String recordword = "";
    /**
     * The account must be read and the views wired before doData, because doData reads nameArray
     * and mainPosition and writes into the strip views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_supply_chain);
        StatusBarUtils.setWindowStatusBarColor(NewSupplyChainActivity.this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        //读取账号文件
        SharedPreferences mySharePreferencesMessage = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = mySharePreferencesMessage.getString("user_id","");
        user_img = mySharePreferencesMessage.getString("user_img","");
        user_token = mySharePreferencesMessage.getString("user_token","");
        user_name = mySharePreferencesMessage.getString("user_name","");
        initView();
        // The intent extras are read only when "name" is present; the two positions arrive as
        // strings and Integer.parseInt throws if either is missing or not a number.
        if (getIntent().getStringExtra("name") != null) {
            mainPosition = Integer.parseInt(getIntent().getStringExtra("mainPosition"));
            name = getIntent().getStringExtra("name");
            clickname = getIntent().getStringExtra("clickname");
            clickposition = Integer.parseInt(getIntent().getStringExtra("clickposition"));
            // For example a name extra of ["A","B","C"] gives a nameArray of size 3 that doData
            // lays out around mainPosition.
            nameArray = JSONArray.parseArray(name);
        }
        // The asset is read off the main thread; text stays null until this finishes, and a failed
        // read only logs, so the filter popup needs the read to have completed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //读取城市数据
                try {
                    InputStream is = getAssets().open("citys.txt");
                    text = readTextFromSDcard(is);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


        // Fills the chain strip, sends the first list request and opens the WebSocket.
        doData();

    }

    /**
     * onResume also runs right after onCreate, so a fresh start sends doData's request without a
     * page and this one with page=1, and it runs again each time the user returns from another
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("ongaioghaioaf", "onResume: ");
        new_supply_chain_progressview.setVisibility(View.VISIBLE);
        // A province with a name of one character would not count as chosen here, and an empty p
        // means no region filter.
        if (p.length() > 1) {
            try {
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                        "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8") + "&address2=" + toBrowserCode(p, "UTF-8") + "&address3=" + toBrowserCode(c, "UTF-8") + "&page=" + countPage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                        "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8") + "&page=" + countPage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Writes up to four names before and four after mainPosition into the nine slots. For example,
     * with nameArray of size 6 and mainPosition 1, textView4 gets index 0, textView5 index 1 and
     * textView6 to textView9 get indexes 2 to 5, while textView1 to textView3 keep their layout
     * text. The slot whose index equals clickposition is shaded.
     */
    private void doData() {
        textView5.setText(nameArray.getString(mainPosition));
        new_supply_chain_title.setText(nameArray.getString(mainPosition)+"产业链");
        if (clickposition == mainPosition) {
            textView5.setBackgroundColor(getResources().getColor(R.color.poor_gray));
        }
        int length = nameArray.size();
        // Left-hand slots stop at index 0 and right-hand slots stop before length, so nameArray is
        // never read out of range.
        if (mainPosition - 1 >= 0) {
            textView4.setText(nameArray.getString(mainPosition - 1));
            if (clickposition == mainPosition - 1) {
                textView4.setBackgroundColor(getResources().getColor(R.color.poor_gray));
            }
        }
        if (mainPosition - 2 >= 0) {
            textView3.setText(nameArray.getString(mainPosition - 2));
            if (clickposition == mainPosition - 2) {
                textView3.setBackgroundColor(getResources().getColor(R.color.poor_gray));
            }
        }
        if (mainPosition - 3 >= 0) {
            textView2.setText(nameArray.getString(mainPosition - 3));
            if (clickposition == mainPosition - 3) {
                textView2.setBackgroundColor(getResources().getColor(R.color.poor_gray));
            }
        }
        if (mainPosition - 4 >= 0) {
            textView1.setText(nameArray.getString(mainPosition - 4));
            if (clickposition == mainPosition - 4) {
                textView1.setBackgroundColor(getResources().getColor(R.color.poor_gray));
            }
        }
        if (mainPosition + 1 < length) {
            textView6.setText(nameArray.getString(mainPosition + 1));
            if (clickposition == mainPosition + 1) {
                textView6.setBackgroundColor(getResources().getColor(R.color.poor_gray));
            }
        }
        if (mainPosition + 2 < length) {
            textView7.setText(nameArray.getString(mainPosition + 2));
            if (clickposition == mainPosition + 2) {
                textView7.setBackgroundColor(getResources().getColor(R.color.poor_gray));
            }
        }
        if (mainPosition + 3 < length) {
            textView8.setText(nameArray.getString(mainPosition + 3));
            if (clickposition == mainPosition + 3) {
                textView8.setBackgroundColor(getResources().getColor(R.color.poor_gray));
            }
        }
        if (mainPosition + 4 < length) {
            textView9.setText(nameArray.getString(mainPosition + 4));
            if (clickposition == mainPosition + 4) {
                textView9.setBackgroundColor(getResources().getColor(R.color.poor_gray));
            }
        }
        // The first list request carries only the chain name, with no page and no region, so the
        // server decides which page comes back.
        try {
            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                    "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The socket is opened after the list request is started; a malformed socket URL throws
        // URISyntaxException here and is only logged.
        try {
            initConnect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Percent-encodes every byte of the text in the given charset, not only reserved characters.
     * For example "A" gives "%41" and the UTF-8 bytes E4 B8 AD of "中" give "%E4%B8%AD". An empty
     * string gives "", and a null text throws from getBytes.
     */
    public static String toBrowserCode(String text, String encode) throws UnsupportedEncodingException {
        byte[] by = text.getBytes(encode);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < by.length; i++) {
            // The mask turns the signed byte into 0 to 255, and bytes below 0x10 get a leading
            // zero, so 0x0A becomes "%0A" and each byte always takes three characters.
            sb.append((by[i] & 0xff) < 0x10 ? "%0" : "%").append(Integer.toHexString(by[i] & 0xff).toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Sends one form-encoded POST on a new thread and turns the reply into a handler message. The
     * body is written as given, so callers must have encoded any text fields already. Malformed
     * URL and protocol errors are only logged, so no message reaches the handler for them.
     */
    public void sendPost(final String url2,final String param2) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(url2);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // Output must be enabled before getOutputStream, or the body cannot be
                    // written.
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setUseCaches(false);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    con.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
                    con.setRequestProperty("Charset", "UTF-8");
                    con.connect();
                    // writeBytes keeps only the low eight bits of each char, which is why text
                    // values go through toBrowserCode before they reach this body.
                    DataOutputStream outStream = new DataOutputStream(con.getOutputStream());
                    outStream.writeBytes(param2);
                    outStream.flush();
                    outStream.close();
                    // 从服务器获得回答的内容
                    if (200 == con.getResponseCode()) {
                        InputStream in = con.getInputStream();
                        // 请求到的流转换成字符串
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        // 指定utf-8格式读取流中的内容
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            // The parsed reply is kept in a local jsonObj and then narrowed to
                            // its "data" object, which travels with message 1 to the main-thread
                            // handler.
                            JSONObject jsonObj = JSON.parseObject(sb.toString());
                            if (jsonObj != null) {
                                Log.i("dfadfasdfasd", "run: "+jsonObj);
                                // Outcomes: code 200 posts message 1 (204 if its company list is
                                // empty), codes 101, 303 and 304 show a relogin dialog, and any
                                // other code posts 204 (no companies). A reply that parses to null,
                                // an HTTP status other than 200, or an IO or parse exception posts
                                // 5 (error panel).
                                if (jsonObj.getInteger("code") == 200) {
                                    jsonObj = jsonObj.getJSONObject("data");
                                    if (jsonObj.getJSONArray("companyInfo") == null || jsonObj.getJSONArray("companyInfo").size() == 0) {
                                        handler.sendEmptyMessage(204);
                                        return;
                                    }
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = jsonObj;
                                    handler.sendMessage(message);
                                } else if(jsonObj.getInteger("code") == 101 || jsonObj.getInteger("code") == 303 || jsonObj.getInteger("code") == 304) {
                                    // Looper.prepare lets the dialog be built on this worker
                                    // thread. Looper.loop then serves it until the dialog's button
                                    // quits the looper.
                                    Looper.prepare();
                                    // OK opens the login screen and finishes this activity; the
                                    // dialog cannot be cancelled, so the worker thread stays in
                                    // Looper.loop until OK is pressed.
                                    new AlertDialog.Builder(NewSupplyChainActivity.this)
                                            .setTitle("登录异常")
                                            .setMessage(jsonObj.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(NewSupplyChainActivity.this, LoginActivity.class));
                                                    finish();
                                                    dialog.dismiss();
                                                    Looper.myLooper().quit();
                                                }
                                            }).setCancelable(false).show();
                                    Looper.loop();
                                } else {
                                    Message message = new Message();
                                    message.what = 204;
                                    handler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(5);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                }
            }
        }).start();
    }

    /**
     * The handler is built while the activity is constructed on the main thread, so handleMessage
     * runs on the main looper and may touch views; workers only post to it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Case 1 rebuilds the list from the new reply: fresh arrays, the select-all
                    // box unchecked, paging values and a new adapter.
                    jsonObj = (JSONObject) msg.obj;
                    new_supply_chain_progressview.setVisibility(View.GONE);
                    result = new JSONArray();
                    moreArray = new JSONArray();
                    // The rows of the new list start unselected, so the selections made on the
                    // list shown before are dropped.
                    recordList = new JSONArray();
                    new_supply_chain_checkbox.setChecked(false);
                    if (jsonObj.getJSONArray("companyInfo") != null) {
                        result = jsonObj.getJSONArray("companyInfo");
                        if (result.size() > 0) {
                            // The filter, pager and send controls get their listeners only here,
                            // so they do nothing until the first non-empty page has arrived.
                            new_supply_chain_screen.setOnClickListener(NewSupplyChainActivity.this);
                            upPage.setOnClickListener(NewSupplyChainActivity.this);
                            downPage.setOnClickListener(NewSupplyChainActivity.this);
                            new_supply_chain_sendmessage.setOnClickListener(NewSupplyChainActivity.this);
                            new_supply_chain_nocompany.setVisibility(View.INVISIBLE);
                            new_supply_chain_listview.setVisibility(View.VISIBLE);
                            // For example a reply with page 2, totalPage 5, prev 1 and next 3
                            // shows "2/5"; the up arrow then asks for page 1 and the down arrow
                            // for page 3.
                            countPage = jsonObj.getInteger("page");
                            totalPage = jsonObj.getInteger("totalPage");
                            prePage = jsonObj.getInteger("prev");
                            nexPage = jsonObj.getInteger("next");
                            sumPage.setText(countPage+"/"+totalPage);
                            // A new adapter is built on each reply with is_skip as it is at that
                            // moment, so a makeSureID reply that lands later only reaches the next
                            // adapter.
                            adapter = new ChooseCompanyListViewAdapter2(NewSupplyChainActivity.this , result, is_skip);
                            new_supply_chain_listview.setAdapter(adapter);
                            new_supply_chain_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The row's view holder supplies the checkbox; toggling it and
                                    // writing the same state into the adapter's static selection
                                    // map keeps the drawn rows and recordList in step.
                                    ChooseCompanyViewHolder holder = (ChooseCompanyViewHolder) view.getTag();
                                    holder.cb.toggle();
                                    if (holder.cb.isChecked()) {
                                        // The exact object from result is added, so the later
                                        // remove finds it by equality when the row is tapped
                                        // again.
                                        recordList.add(result.get(position));
                                        ChooseCompanyListViewAdapter2.getIsSelected().put(position, true);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        recordList.remove(result.get(position));
                                        ChooseCompanyListViewAdapter2.getIsSelected().put(position, false);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            new_supply_chain_nocompany.setVisibility(View.VISIBLE);
                            new_supply_chain_listview.setVisibility(View.GONE);
                            sumPage.setText("0/0");
                        }
                        // doChoose sets every row of the new page to unselected in the shared map,
                        // so flags left from the previous page do not show on these rows.
                        doChoose();
                    }
                    break;
                case 5:
                    // Only the error panel is shown; its retry button hides it and requests again.
                    new_supply_chain_getwrong_line.setVisibility(View.VISIBLE);
                    break;
                // Case 100 is posted when a city is picked; it asks for the filtered list without
                // a page parameter, so the server decides which page comes back.
                case 100:
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8") + "&address2=" + toBrowserCode(p, "UTF-8") + "&address3=" + toBrowserCode(c, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 204:
                    // No row is shown, so no selection is kept.
                    recordList = new JSONArray();
                    new_supply_chain_listview.setVisibility(View.GONE);
                    new_supply_chain_progressview.setVisibility(View.GONE);
                    new_supply_chain_nocompany.setVisibility(View.VISIBLE);
                    sumPage.setText("0/0");
                    break;
                case 300:
                    //输入框
                    final EditText inputServer = new EditText(NewSupplyChainActivity.this);
                    inputServer.setFocusable(true);
                    inputServer.setMaxHeight(500);
                    inputServer.setText(recordword);
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewSupplyChainActivity.this);
                    builder.setTitle("群发消息").setMessage("请输入消息内容").setView(inputServer)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    recordword = inputServer.getText().toString();
                                }
                            });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String s = inputServer.getText().toString();
                            // Sending needs at least one typed character and at least one selected
                            // company; either failure shows a toast and the dialog closes.
                            if (s != null && s.length() >= 1) {
                                recordword = inputServer.getText().toString();
                                list = new ArrayList<>();
                                if (recordList.size() == 0) {
                                    Toast.makeText(NewSupplyChainActivity.this, "请选择公司", Toast.LENGTH_SHORT).show();
                                } else {

                                    // Each selected record is parsed to a map and its "company"
                                    // value is added, so two picked companies give two names in
                                    // list.
                                    for (int i = 0; i < recordList.size(); i++) {
                                        Map<String, String> map = new HashMap<>();
                                        Map<String, String> jsonPersonL = JSON.parseObject(recordList.get(i).toString(), Map.class);
                                        list.add(jsonPersonL.get("company"));
                                    }
                                    Log.i("algkjaoggadga", "onClick: " + recordList.toJSONString());
                                    // The sends are spaced out, so they go from a thread of their
                                    // own, to the companies picked now.
                                    final JSONArray picked = (JSONArray) recordList.clone();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendMessage2(s.toString(), picked);
                                        }
                                    }).start();
                                }

                            } else {
                                Toast.makeText(NewSupplyChainActivity.this, "发送信息不能为空", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    builder.show();

                    break;
                // Case 400 is posted by sendData after the last receiver's add-msg call succeeds;
                // msg.obj is the already percent-encoded text.
                case 400:
                    //go to sendgroupmessage page
                    DataCensus dataCensus = new DataCensus(NewSupplyChainActivity.this);
                    dataCensus.doDataCensus("3");
                    // user_ids is String.valueOf of the ArrayList, for example "[12, 34]" for two
                    // receivers, and it is sent as is.
                    sendPost3(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/history-add",
                            "user_id=" + user_id + "&group_msg=" + msg.obj.toString() + "&user_ids=" + String.valueOf(arrayId) + "&token=" + user_token);
                    break;
            }
        }

    };

    /**
     * Same POST steps as sendPost for the group-message history. A "200" code opens
     * GroupSendmessageRecordActivity with the user id, codes 101, 303 and 304 show the relogin
     * dialog, and any other code does nothing. IO and parse errors are only logged.
     */
    public void sendPost3(final String url2,final String param2) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(url2);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setUseCaches(false);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    con.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
                    con.setRequestProperty("Charset", "UTF-8");
                    con.connect();
                    DataOutputStream outStream = new DataOutputStream(con.getOutputStream());
                    String content = param2;
                    outStream.writeBytes(content);
                    outStream.flush();
                    outStream.close();
                    // 从服务器获得回答的内容
                    int responseCode = con.getResponseCode();
                    Log.i("devuser群发消息入库", "run: " + responseCode);
                    if (200 == responseCode) {
                        InputStream in = con.getInputStream();
                        // 请求到的流转换成字符串
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        // 指定utf-8格式读取流中的内容
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            JSONObject jsonObj = JSON.parseObject(sb.toString());
                            Log.i("devuser群发消息入库", "run: " + jsonObj);
                            if (jsonObj != null) {
                                // The code is read as a string here; a reply without a code
                                // throws, and the catch below only logs it.
                                if (jsonObj.getString("code").equals("200")) {
                                    Intent intent = new Intent();
                                    intent.setClass(NewSupplyChainActivity.this, GroupSendmessageRecordActivity.class);
                                    intent.putExtra("user_id", user_id);
                                    startActivity(intent);

                                } else if(jsonObj.getInteger("code") == 101 || jsonObj.getInteger("code") == 303 || jsonObj.getInteger("code") == 304) {
                                    // As in sendPost, the worker thread gets a looper so the
                                    // dialog can be shown from it, and the OK button quits that
                                    // looper.
                                    Looper.prepare();
                                    new AlertDialog.Builder(NewSupplyChainActivity.this)
                                            .setTitle("登录异常")
                                            .setMessage(jsonObj.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(NewSupplyChainActivity.this, LoginActivity.class));
                                                    finish();
                                                    dialog.dismiss();
                                                    Looper.myLooper().quit();
                                                }
                                            }).setCancelable(false).show();
                                    Looper.loop();
                                }
                            } else {
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Select-all box handler; nothing happens while result is null or empty. Checking flags every
     * row as selected, but adds to recordList only rows whose add_time is an empty string and that
     * are not in it yet. For example, on a page of three rows where only row 1 has a non-empty
     * add_time, all three are drawn checked and recordList gains rows 0 and 2. Unchecking clears
     * every flag and empties recordList.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (result != null && result.size() != 0) {
                if (isChecked) {// 如果是选中状态
                    // 将listView子Item全部设置为选中
                    for (int i = 0; i < result.size(); i++) {
                        ChooseCompanyListViewAdapter2.getIsSelected().put(i, true);
                        // Rows with a non-empty add_time look selected but are never added by
                        // select-all, so they get no group message unless tapped one by one.
                        if (result.getJSONObject(i).getString("add_time").length() == 0 && !recordList.contains(result.get(i))) {
                            recordList.add(result.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // 不是选中状态，则全部取消选中
                    for (int i = 0; i < result.size(); i++) {
                        // Only flags that are set are written back to false; the map is the
                        // adapter's shared static map, keyed by row position.
                        if (ChooseCompanyListViewAdapter2.getIsSelected().get(i)) {
                            ChooseCompanyListViewAdapter2.getIsSelected().put(i, false);
                        }
                    }
                    recordList = new JSONArray();
                    adapter.notifyDataSetChanged();
                }
            }

        }
    };
    /**
     * Builds a TLS context, creates the WebSocket client for the configured URL and starts
     * connecting. onOpen sends a registration frame with this user's id, and onMessage parses each
     * incoming frame as JSON.
     */
    private void initConnect() throws URISyntaxException {
        SSLContext sslContext=null;
        try {
            sslContext =SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory factory = sslContext.getSocketFactory();
        // The socket callbacks run on the client's own threads, not the main thread, which is why
        // onMessage reports through the handler.
        webSocketClient = new WebSocketClient(new URI(IptInterface.getInstance().getSocketUrl())){
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.i("lianjiechenggong", "onOpen: "+handshakedata.getHttpStatusMessage());
                Map<String, String> map = new HashMap<>();
                map.put("msg", "");
                map.put("sender_id", user_id);
                map.put("is_chat", "1");
                String jsonString = JSON.toJSONString(map);
                Log.i("aalsfijaofiajf", "devuseronOpen: "+jsonString.toString());

                webSocketClient.send(jsonString);
            }
            @Override
            public void onMessage(String message) {
                Log.i("lianjiechenggong", "onMessage: "+message);
                JSONObject jsonObject = JSON.parseObject(message.toString());
                Log.i("devuser加好友信息", "onTextMessage: "+jsonObject);
                if (jsonObject.getString("type") != null) {
                    // 判断加好友的信息
                    if (jsonObject.getString("type").equals("2")) {
                        Message friendmsg = new Message();
                        friendmsg.what = 200;
                        handler.sendMessage(friendmsg);
                    }

                }
            }
            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i("lianjiechenggong", "onClose: "+reason);
            }
            @Override
            public void onError(Exception ex) {
                Log.i("lianjiechenggong", "onError: "+ex.toString());
            }
        };
        try {
            // Only a "wss" URL gets the TLS socket from the factory; a "ws" URL keeps the client's
            // default plain socket.
            if ("wss".equals(webSocketClient.getURI().getScheme())) webSocketClient.setSocket(factory.createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // connect returns at once; the handshake finishes later, and only then does onOpen run.
        webSocketClient.connect();
    }


    /**
     * Closing here ends the socket along with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }

    /**
     * Reads the stream as GBK and joins the lines without separators, so the line breaks are lost;
     * the JSON it holds still parses, since JSON does not need newlines between tokens.
     */
    private String readTextFromSDcard(InputStream is) throws Exception {
        InputStreamReader reader = new InputStreamReader(is, "GBK");
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
        }
        return buffer.toString();
    }
    /**
     * Looks up every view and wires the listeners that work before any data arrives: back, the
     * eight outer slots of the strip, select-all and retry. textView5, the centre slot, gets no
     * listener. Ends by starting the membership check.
     */
    private void initView() {
        /**
         * 筛选弹窗的锚点视图
         */
        new_supply_chain_view = findViewById(R.id.new_supply_chain_view);
        /**
         * 返回
         */
        new_supply_chain_back = ((ImageButton) findViewById(R.id.new_supply_chain_back));
        new_supply_chain_back.setOnClickListener(this);
        /**
         * 筛选
         */
        new_supply_chain_screen = ((ImageButton) findViewById(R.id.new_supply_chain_screen));

        /**
         * 供应链名称
         */
        new_supply_chain_title = ((TextView) findViewById(R.id.new_supply_chain_title));

        /**
         * 相同产业链名称
         */
        textView1 = ((TextView) findViewById(R.id.new_supply_chain_text1));
        textView2 = ((TextView) findViewById(R.id.new_supply_chain_text2));
        textView3 = ((TextView) findViewById(R.id.new_supply_chain_text3));
        textView4 = ((TextView) findViewById(R.id.new_supply_chain_text4));
        textView5 = ((TextView) findViewById(R.id.new_supply_chain_text5));
        textView6 = ((TextView) findViewById(R.id.new_supply_chain_text6));
        textView7 = ((TextView) findViewById(R.id.new_supply_chain_text7));
        textView8 = ((TextView) findViewById(R.id.new_supply_chain_text8));
        textView9 = ((TextView) findViewById(R.id.new_supply_chain_text9));
        // textView5 is left out, so the centre chain cannot be tapped to reload it.
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);
        textView6.setOnClickListener(this);
        textView7.setOnClickListener(this);
        textView8.setOnClickListener(this);
        textView9.setOnClickListener(this);
        /**
         * 是否全选
         */
        new_supply_chain_checkbox = ((CheckBox) findViewById(R.id.new_supply_chain_checkbox));
        // The listener is attached before setChecked(false); the box is still unchecked, so this
        // call does not fire it, and with result still null it would do nothing anyway.
        new_supply_chain_checkbox.setOnCheckedChangeListener(listener);
        new_supply_chain_checkbox.setChecked(false);

        /**
         * 搜索获得的数据
         */
        new_supply_chain_listview = ((ListView) findViewById(R.id.new_supply_chain_listview));
        upPage = (TextView) findViewById(R.id.new_supply_chain_uppage);
        downPage = (TextView) findViewById(R.id.new_supply_chain_downpage);
        sumPage = (TextView) findViewById(R.id.new_supply_chain_sumpage);
        /**
         * 群发
         */
        new_supply_chain_sendmessage = ((TextView) findViewById(R.id.new_supply_chain_sendmessage));
        /**
         * 获取列表失败
         */
        new_supply_chain_getwrong_line = ((LinearLayout) findViewById(R.id.new_supply_chain_getwrong_line));
        new_supply_chain_getwrong_tryagain = ((TextView) findViewById(R.id.new_supply_chain_getwrong_tryagain));
        new_supply_chain_getwrong_tryagain.setOnClickListener(this);
        /**
         * 加载动画
         */
        new_supply_chain_progressview = findViewById(R.id.new_supply_chain_progressview);

        /**
         * list的背景图片
         */
        new_supply_chain_list_bg = ((ImageView) findViewById(R.id.new_supply_chain_list_bg));
        /**
         * 暂无企业
         */
        new_supply_chain_nocompany =  (TextView) findViewById(R.id.new_supply_chain_nocompany);
        // The chain-auth check runs on its own thread, so is_skip is still -1 when this returns.
        makeSureID();
    }

    /**
     * 判断用户地位
     */
    private void makeSureID() {

        // Codes 300 and 200 both copy data.is_skip; codes 101, 303 and 304 show the relogin
        // dialog; a null parse result posts 5. Any exception is swallowed, which leaves is_skip as
        // it was. is_skip is written from this thread and read on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/chain-auth",
                        "&user_id=" + user_id + "&token=" + user_token);
                Log.i("kjojgiofgj", "run: "+s);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    if (jsonObject != null) {
                        if (jsonObject.getInteger("code") == 300) {
                            JSONObject data1 = jsonObject.getJSONObject("data");
                            is_skip = data1.getInteger("is_skip");
                        } else if(jsonObject.getInteger("code") == 101 || jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") == 304) {
                            Looper.prepare();
                            new AlertDialog.Builder(NewSupplyChainActivity.this)
                                    .setTitle("登录异常")
                                    .setMessage(jsonObject.getString("msg"))
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(NewSupplyChainActivity.this, LoginActivity.class));
                                            finish();
                                            dialog.dismiss();
                                            Looper.myLooper().quit();
                                        }
                                    }).setCancelable(false).show();
                            Looper.loop();
                        } else if(jsonObject.getInteger("code") == 200) {
                            JSONObject data2 = jsonObject.getJSONObject("data");
                            is_skip = data2.getInteger("is_skip");
                        }

                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {

                }
            }
        }).start();


    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each outer slot, when it has text, moves the highlight to itself, makes its name the new
        // clickname and requests that chain without page or region. The two arrows page through
        // the list, and the send button branches on is_skip.
        switch (v.getId()) {
            case R.id.new_supply_chain_back:
                finish();
                break;
            /**
             * 筛选
             */
            case R.id.new_supply_chain_screen:
                // The dim background is hidden again by the popup's dismiss listener.
                new_supply_chain_list_bg.setVisibility(View.VISIBLE);
                showPopMenu(new_supply_chain_view);
                break;
            case R.id.new_supply_chain_text1:
                // Empty slots are skipped; a slot has text only if doData found a name at that
                // distance from mainPosition.
                if (textView1.getText().length() > 0) {
                    resetView();
                    textView1.setBackgroundColor(getResources().getColor(R.color.poor_gray));
                    clickname = textView1.getText().toString();
                    // The spinner is shown and the empty notice hidden until the reply arrives; p
                    // and c keep any earlier filter but are not sent with this request.
                    new_supply_chain_progressview.setVisibility(View.VISIBLE);
                    new_supply_chain_nocompany.setVisibility(View.GONE);
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.new_supply_chain_text2:
                // Initially this slot shows nameArray at mainPosition - 3, when that index exists.
                if (textView2.getText().length() > 0) {
                    resetView();
                    textView2.setBackgroundColor(getResources().getColor(R.color.poor_gray));
                    clickname = textView2.getText().toString();
                    new_supply_chain_progressview.setVisibility(View.VISIBLE);
                    new_supply_chain_nocompany.setVisibility(View.GONE);
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.new_supply_chain_text3:
                // Initially this slot shows nameArray at mainPosition - 2, when that index exists.
                if (textView3.getText().length() > 0) {
                    resetView();
                    textView3.setBackgroundColor(getResources().getColor(R.color.poor_gray));
                    clickname = textView3.getText().toString();
                    new_supply_chain_progressview.setVisibility(View.VISIBLE);
                    new_supply_chain_nocompany.setVisibility(View.GONE);
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.new_supply_chain_text4:
                // Initially this slot shows the chain just before mainPosition.
                if (textView4.getText().length() > 0) {
                    resetView();
                    textView4.setBackgroundColor(getResources().getColor(R.color.poor_gray));
                    clickname = textView4.getText().toString();
                    new_supply_chain_progressview.setVisibility(View.VISIBLE);
                    new_supply_chain_nocompany.setVisibility(View.GONE);
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.new_supply_chain_text6:
                // Initially this slot shows the chain just after mainPosition.
                if (textView6.getText().length() > 0) {
                    resetView();
                    textView6.setBackgroundColor(getResources().getColor(R.color.poor_gray));
                    clickname = textView6.getText().toString();
                    new_supply_chain_progressview.setVisibility(View.VISIBLE);
                    new_supply_chain_nocompany.setVisibility(View.GONE);
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.new_supply_chain_text7:
                // Initially this slot shows nameArray at mainPosition + 2, when that index exists.
                if (textView7.getText().length() > 0) {
                    resetView();
                    textView7.setBackgroundColor(getResources().getColor(R.color.poor_gray));
                    clickname = textView7.getText().toString();
                    new_supply_chain_progressview.setVisibility(View.VISIBLE);
                    new_supply_chain_nocompany.setVisibility(View.GONE);
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.new_supply_chain_text8:
                // Initially this slot shows nameArray at mainPosition + 3, when that index exists.
                if (textView8.getText().length() > 0) {
                    resetView();
                    textView8.setBackgroundColor(getResources().getColor(R.color.poor_gray));
                    clickname = textView8.getText().toString();
                    new_supply_chain_progressview.setVisibility(View.VISIBLE);
                    new_supply_chain_nocompany.setVisibility(View.GONE);
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.new_supply_chain_text9:
                // Initially this slot shows nameArray at mainPosition + 4, the farthest right.
                if (textView9.getText().length() > 0) {
                    resetView();
                    textView9.setBackgroundColor(getResources().getColor(R.color.poor_gray));
                    clickname = textView9.getText().toString();
                    new_supply_chain_progressview.setVisibility(View.VISIBLE);
                    new_supply_chain_nocompany.setVisibility(View.GONE);
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.new_supply_chain_uppage:
                // On the first page the server's prev equals page, for example page 1 with prev 1,
                // so no request is sent.
                if (countPage == prePage) {
                    Toast.makeText(this,"已是第一页",Toast.LENGTH_SHORT).show();
                } else {
                    new_supply_chain_progressview.setVisibility(View.VISIBLE);
                    recordList = new JSONArray();
                    prePager();
                }
                // This line still shows the old countPage; the counter changes only when handler
                // case 1 stores the new page.
                sumPage.setText(countPage+"/"+totalPage);
                break;
            case R.id.new_supply_chain_downpage:
                // For example, on page 5 of 5 the toast is shown and no request is sent.
                if (countPage == totalPage) {
                    Toast.makeText(this,"已是最后一页",Toast.LENGTH_SHORT).show();
                } else {
                    new_supply_chain_progressview.setVisibility(View.VISIBLE);
                    // The selection is cleared before the next page's rows replace result, so
                    // recordList never mixes rows of two pages.
                    recordList = new JSONArray();
                    nexPager();
                }
                sumPage.setText(countPage+"/"+totalPage);
                break;
            case R.id.new_supply_chain_sendmessage:
                // Value 0 opens the compose dialog through the handler, 1 offers company
                // registration, 2 offers membership and 3 only shows a toast; -1 or any other
                // value does nothing.
                if (is_skip == 0) {
                    Message message = new Message();
                    message.what = 300;
                    handler.sendMessage(message);
                } else if (is_skip == 1) {
                    new AlertDialog.Builder(this)
                            .setTitle("未入驻，是否跳转企业入驻页面")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(NewSupplyChainActivity.this, EnterpriseEntryActivity.class);
                                    intent.putExtra("user_id", user_id);
                                    intent.putExtra("user_token", user_token);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                } else if (is_skip == 2) {
                    new AlertDialog.Builder(this)
                            .setTitle("是否跳转到会员页面")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivity(new Intent(NewSupplyChainActivity.this, OpenMemberActivity.class));

                                }
                            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (is_skip == 3) {
                    Toast.makeText(this, "企业入驻审核中不能进行群发", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.new_supply_chain_getwrong_tryagain:
                // Retry repeats both startup requests: the membership check and the list for the
                // current page and filter.
                new_supply_chain_getwrong_line.setVisibility(View.GONE);
                new_supply_chain_progressview.setVisibility(View.VISIBLE);
                makeSureID();
                if (p.length() > 1) {
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8") + "&address2=" + toBrowserCode(p, "UTF-8") + "&address3=" + toBrowserCode(c, "UTF-8") + "&page=" + countPage);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8") + "&page=" + countPage);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * All nine slots go back to white, the centre one too, so exactly one slot is shaded after the
     * caller shades the tapped slot.
     */
    private void resetView() {
        textView1.setBackgroundColor(getResources().getColor(R.color.white));
        textView2.setBackgroundColor(getResources().getColor(R.color.white));
        textView3.setBackgroundColor(getResources().getColor(R.color.white));
        textView4.setBackgroundColor(getResources().getColor(R.color.white));
        textView5.setBackgroundColor(getResources().getColor(R.color.white));
        textView6.setBackgroundColor(getResources().getColor(R.color.white));
        textView7.setBackgroundColor(getResources().getColor(R.color.white));
        textView8.setBackgroundColor(getResources().getColor(R.color.white));
        textView9.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * 上一页
     */
    private void prePager() {
        // Asks for prePage, with the region filter when a province is chosen; doChoose then clears
        // the old rows' flags at once, before the reply replaces result.
        if (p.length() > 1) {
            try {
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                        "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8") + "&address2=" + toBrowserCode(p, "UTF-8") + "&address3=" + toBrowserCode(c, "UTF-8") + "&page=" + prePage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                        "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8") + "&page=" + prePage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // doChoose runs right after the request is sent, while result still holds the old page.
        doChoose();
    }

    /**
     * 下一页
     */
    private void nexPager() {
        // Same as prePager but with nexPage from the last reply.
        if (p.length() > 1) {
            try {
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                        "user_id=" + user_id + "&token=" + user_token + "&name=" +toBrowserCode( clickname, "UTF-8") + "&address2=" + toBrowserCode(p, "UTF-8") + "&address3=" + toBrowserCode(c, "UTF-8") + "&page=" + nexPage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                        "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(clickname, "UTF-8") + "&page=" + nexPage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        doChoose();
    }

    /**
     * 群发消息
     */
    private void sendMessage2(String msg, JSONArray recordList) {
        // Sends one WebSocket frame and one add-msg POST per picked record, waiting 100 ms between
        // receivers. The parameter recordList is the copy taken in the dialog and hides the field
        // of the same name. One map is reused, so only receiver_id changes from frame to frame.
        arrayId = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // Seconds since the epoch, from the millisecond clock divided by 1000.
        map.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("msg", msg);
        map.put("sender_id", user_id);
        map.put("user_name", user_name);
        map.put("receiver_img", user_img);
        map.put("is_read", "0");
        map.put("is_chat", "1");
        map.put("type", "1");

        for (int i = 0; i < recordList.size(); i++) {
            Map<String, String> map1 = new HashMap<>();
            // Each record is parsed to a map; its "user_id" becomes both the frame's receiver_id
            // and an entry of arrayId.
            Map<String, String> jsonPersonL = JSON.parseObject(recordList.get(i).toString(), Map.class);

            map.put("receiver_id", jsonPersonL.get("user_id"));
            arrayId.add(jsonPersonL.get("user_id"));

            String jsonString = obj2JsonString(map);
            Log.i("fjasofiasdfjasd", "sendMessage: "+jsonString);
            // 发送到服务器
            webSocketClient.send(jsonString);
            Log.i("fjasofiasdfjasd", "sendMessage22: "+msg+jsonPersonL.get("receiver_id")+"kkkk"+i);
            // The index i lets sendData tell when it has handled the last receiver.
            sendData(msg, jsonPersonL.get("user_id"), i);
            // This loop runs on its own thread, started from the dialog button, so each receiver
            // adds 100 ms; ten selected companies take about one second to go out.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }



    }

    /**
     * Percent-encodes the message and posts it to add-msg on a new thread. When i is the last
     * index of the field recordList and the reply code is 200, it posts message 400 with the
     * encoded text. For example, with three picked companies only i = 2 can trigger 400. Codes 303
     * and 304 show the relogin dialog, any other non-200 code shows its msg as a toast, and a null
     * reply posts 5.
     */
    private void sendData(String msg, String receiver_id, int i) {
        String msg2 = null;
        try {
            msg2 = toBrowserCode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encoded text is copied into a local that stays the same, so the thread below can
        // capture it.
        String finalMsg = msg2;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/add-msg",
                        "add_time=" + String.valueOf(System.currentTimeMillis() / 1000) + "&msg=" + finalMsg + "&receiver_id=" + receiver_id + "&receiver_img=" + user_img + "&is_read=0" + "&user_id=" + user_id + "&token=" + user_token + "&type=1");
                if (s != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(s);
                        Log.i("ddfdfdfdfdfdfd", "run: "+jsonObject);
                        // The index is compared with the current size of the field recordList, not
                        // with the copy sendMessage2 was given.
                        if (i == recordList.size()-1 && jsonObject.getInteger("code") == 200) {
                            Message message = new Message();
                            message.what = 400;
                            message.obj = finalMsg;
                            handler.sendMessage(message);
                        } else if(jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") == 304) {
                            Looper.prepare();
                            new AlertDialog.Builder(NewSupplyChainActivity.this)
                                    .setTitle("登录异常")
                                    .setMessage(jsonObject.getString("msg"))
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(NewSupplyChainActivity.this, LoginActivity.class));
                                            finish();
                                            dialog.dismiss();
                                            Looper.myLooper().quit();
                                        }
                                    }).setCancelable(false).show();
                            Looper.loop();
                        } else if (jsonObject.getInteger("code") != 200) {
                            // The toast must be shown on the main thread, so it is posted with
                            // runOnUiThread from this worker.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(NewSupplyChainActivity.this, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {

                    }

                } else {
                    Message message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                }

            }
        }).start();
    }

    /**
     * Serialises any object, here the message map, to a JSON string with fastjson.
     */
    public String obj2JsonString(Object obj){
        return JSON.toJSONString(obj);
    }
    /**
     * Sets the shared selection flag of every row in result to false and redraws; whenever result
     * is non-empty the adapter has been built by handler case 1.
     */
    private void doChoose() {
        if (result != null && result.size() != 0) {
            for (int i = 0; i < result.size(); i++) {
                ChooseCompanyListViewAdapter2.getIsSelected().put(i, false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new popup on each call from the region file: a province tap fills the city list,
     * and a city tap stores p and c, closes the window and posts message 100 to reload. Since
     * popupwindow2 has just been built and is not yet showing, the last else branch runs and drops
     * it under new_supply_chain_view at offset (5, 5).
     */
    private void showPopMenu(View view) {

        // 加载布局
        pop_view = LayoutInflater.from(this).inflate(R.layout.popupgroup_address, null);
        // 设置宽高
        popupwindow2 = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, 600);
        // 设置可获取焦点
        popupwindow2.setFocusable(true);
        // 点击外部隐藏
        popupwindow2.setOutsideTouchable(true);
        // A background is set along with outside-touchable, so a touch outside the window closes
        // it and fires the dismiss listener.
        popupwindow2.setBackgroundDrawable(new BitmapDrawable());
        int offsetX = 0;
        if (popupwindow2 == null) {
            offsetX = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2 - popupwindow2.getWidth() / 2;
            popupwindow2.showAsDropDown(view, offsetX, 0);
        } else {
            if (popupwindow2 != null && popupwindow2.isShowing()) {
                popupwindow2.setOutsideTouchable(true);
                popupwindow2.dismiss();
                new_supply_chain_list_bg.setVisibility(View.GONE);
            } else {
                popupwindow2.setOutsideTouchable(true);
                popupwindow2.showAsDropDown(new_supply_chain_view, 5, 5);
            }
        }
        // 控件初始化
        list_province = (ListView) pop_view.findViewById(R.id.list_province);
        list_city = (ListView) pop_view.findViewById(R.id.list_city);
        list_district = (ListView) pop_view.findViewById(R.id.list_district);
        list_district.setVisibility(View.GONE);
        province = new ArrayList<String>();
        // The whole file is parsed again on every opening; each top-level entry supplies one
        // province name.
        array = JSON.parseArray(text);
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            province.add(obj.get("name").toString());
        }
        provinceAdapter = new ProvinceAdapter(NewSupplyChainActivity.this, province);
        list_province.setAdapter(provinceAdapter);
        list_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                JSONObject jsonObj2 = (JSONObject) array.get(position);
                JSONArray array2 = jsonObj2.getJSONArray("shi");
                // p is set on the province tap alone; if the window closes before a city is
                // picked, later page requests carry this province with the previous c, or with an
                // empty one.
                p = province.get(position);
                city = new ArrayList<String>();
                for (int j = 0; j < array2.size(); j++) {
                    JSONObject obj = (JSONObject) array2.get(j);
                    city.add(obj.get("name").toString());
                }
                cityAdapter = new CityAdapter(NewSupplyChainActivity.this, city);
                list_city.setAdapter(cityAdapter);
                list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The city is stored and message 100 requests the filtered list;
                        // dismissing also hides the dim background.
                        c = city.get(position);
                        popupwindow2.dismiss();
                        Message message = new Message();
                        message.what = 100;
                        handler.sendMessage(message);
                    }
                });
            }
        });
        // However the popup closes, by a city pick or an outside touch, the dim background under
        // it is hidden.
        popupwindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                new_supply_chain_list_bg.setVisibility(View.GONE);
            }
        });
    }

}
