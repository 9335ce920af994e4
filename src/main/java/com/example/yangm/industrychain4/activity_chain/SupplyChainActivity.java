/*
 * Shows companies tied to an industry-chain title one server page at a time, filters them by
 * province and city, and sends one typed message to every ticked company. Network calls run on
 * their own threads and report by posting numbered messages to handler, which updates the list on
 * the UI thread. Shared state ties the steps together: jsonObj holds the last page's data, result
 * the shown rows, recordList the ticked rows, and is_skip what the send button does. A send runs
 * from the popup callback sendMessage through sendMessage2 and sendData for each recipient, then
 * sendPost3 records it.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.app.AlertDialog;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.example.yangm.industrychain4.maxb.popwindow.SendMassagePopwindow;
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
 * Implements SendMassagePopwindow.IPhotoCallBack so that the text typed in the message popup comes
 * back through sendMessage(String) at the end of this class.
 */
public class SupplyChainActivity extends AppCompatActivity implements View.OnClickListener, SendMassagePopwindow.IPhotoCallBack {

    private ImageButton supply_chain_back, supply_chain_screen;
    private CheckBox supply_chain_checkbox;
    private Button supply_chain_prepager, supply_chain_nexpager, supply_chain_sendmessage;
    private RelativeLayout supply_chain_rel;
    private View supply_chain_progressview;
    private ListView supply_chain_listview;
    /**
     * p and c hold the province and city picked in the popup, and both start as "". p is set as
     * soon as a province row is clicked, but c only changes on a city click. Choosing a province
     * and then closing the popup leaves c at its earlier value. Requests add address2 and address3
     * only when p is longer than one character.
     */
    String title, p = "", c = "", user_id, user_name, user_token, user_img, style;
    private TextView supply_chain_title, supply_chain_nocompany, supply_chain_num;
    private LinearLayout supply_chain_getwrong_line;
    ListView list_province, list_city, list_district;
    List<String> province, city;
    /**
     * Filled in sendMessage with the "company" field of each ticked row.
     */
    ArrayList<String> list;
    /**
     * countPage starts at 1 and is replaced by the response's "page". prePage and nexPage come
     * from "prev" and "next". is_skip stays -1 until chain-auth answers, and onClick's send branch
     * does nothing for -1.
     */
    int countPage = 1, prePage, nexPage, totalPage, is_skip = -1;
    ChooseCompanyListViewAdapter2 adapter;
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    /**
     * recordList holds the JSON rows ticked for a group send; array holds the parsed province tree
     * from citys.txt.
     */
    JSONArray recordList = new JSONArray(), array;
    /**
     * Rows of the page on screen; index i here is row position i in the adapter and its selection
     * map.
     */
    private JSONArray result;
    private ImageView supply_chain_list_bg;
    private View pop_view;
    private PopupWindow popupwindow2;
    private TextView supply_chain_getwrong_tryagain;
    /**
     * Written by the asset-reading thread started in onCreate and read on the UI thread in
     * showPopMenu; volatile makes the finished read visible there.
     */
    volatile String text;
    /**
     * Set on sendPost's worker thread to the response's "data" object, then read by handler case 1
     * after message 1 arrives.
     */
    private JSONObject jsonObj;
    private JSONArray moreArray;
    private SendMassagePopwindow sendMassagePopwindow;
    /**
     * Receiver user ids of the last send, rebuilt by sendMessage2 and sent by case 400 as user_ids
     * in ArrayList.toString form, e.g. "[12, 34]".
     */
    private ArrayList<String> arrayId = new ArrayList<>();
    /**
     * 1 when the "style" extra is "1", otherwise 0; sent as way in every get-company request.
     */
    int way = 0;
    String recordword = "";
    /**
     * The socket client is built once in initConnect and closed in onDestroy.
     */
    WebSocketClient webSocketClient;
    /**
     * True only between onOpen and onClose or onError; sendMessage2 writes to the socket only
     * while it is true.
     */
    private boolean isClient = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_chain);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorRed);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // The activity is passed both as context and as the callback that receives the typed text.
        sendMassagePopwindow = new SendMassagePopwindow(this, this);
        // Both extras are required: style.equals below and in initView throws NullPointerException
        // without "style", and toBrowserCode(title, ...) in onResume throws without "title".
        title = getIntent().getStringExtra("title");
        style = getIntent().getStringExtra("style");
        // Login values default to "" when absent and are then sent as-is in every request.
        SharedPreferences sharedPreferences2 = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        if (sharedPreferences2 != null) {
            SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
            user_id = sharedPreferences.getString("user_id", "");
            user_img = sharedPreferences.getString("user_img", "");
            user_token = sharedPreferences.getString("user_token", "");
            user_name = sharedPreferences.getString("user_name", "");
        }
        // initView must run before onResume, which makes the progress view visible, and it also
        // starts the chain-auth request.
        initView();
        // Reads the city asset off the UI thread; if it has not finished when the popup opens,
        // showPopMenu reads it again itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputStream = getAssets().open("citys.txt");
                    text = readTextFromSDcard(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        if (style.equals("1")) {
            way = 1;
        } else {
            way = 0;
        }
        // A bad socket URL only prints a stack trace, so the activity still opens with isClient
        // false and sends go over HTTP only.
        try {
            initConnect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    private void initConnect() throws URISyntaxException {
        // TLS context built for wss URLs; init with null managers uses the platform default key
        // and trust managers.
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            sc.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory factory = sc.getSocketFactory();
        // The anonymous subclass supplies the four callbacks; they run on the library's own
        // thread, not the UI thread.
        webSocketClient = new WebSocketClient(new URI(IptInterface.getInstance().getSocketUrl())) {


            @Override
            public void onOpen(ServerHandshake handshakedata) {

                Log.i("lianjiechenggong", "onOpen: " + handshakedata.getHttpStatusMessage());
                isClient = true;
                // On open, the client registers with an empty msg, its sender_id and is_chat "1"
                // before any real message is sent.
                Map map = new HashMap<>();
                map.put("msg", "");
                map.put("sender_id", user_id);
                map.put("is_chat", "1");

                String map1 = JSON.toJSONString(map);
                Log.i("aalsfijaofiajf", "devuseronOpen: " + map1.toString());

                webSocketClient.send(map1);
            }

            @Override
            public void onMessage(String message) {
                Log.i("lianjiechenggong", "onMessage: " + message);
                // Any message whose type is the string "2" is forwarded to handler as what 200;
                // other messages are only logged.
                JSONObject msg = JSON.parseObject(message.toString());
                Log.i("devuser加好友信息", "onTextMessage: " + msg);
                if (msg.getString("type") != null && msg.getString("type").equals("2")) {
                    Message msgs = new Message();
                    msgs.what = 200;
                    handler.sendMessage(msgs);
                }
            }

            // Close and error both clear isClient, so later sends skip the socket and rely on the
            // add-msg HTTP call.
            @Override
            public void onClose(int code, String reason, boolean remote) {
                isClient = false;
                Log.i("lianjiechenggong", "onClose: " + reason);
            }

            @Override
            public void onError(Exception ex) {
                isClient = false;
                Log.i("lianjiechenggong", "onError: " + ex.toString());
            }
        };
        try {
            // For a wss URL the client gets an unconnected TLS socket from factory, which it
            // connects itself; for any other scheme no socket is set.
            if ("wss".equals(webSocketClient.getURI().getScheme())) webSocketClient.setSocket(factory.createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // connect() returns without waiting, so isClient stays false until onOpen runs.
        webSocketClient.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing triggers onClose, which sets isClient back to false.
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("ongaioghaioaf", "onResume: ");
        // Each resume, including the first after onCreate and any return from another screen,
        // reloads page countPage.
        supply_chain_progressview.setVisibility(View.VISIBLE);
        // A region filter is added only after a province was picked, so the first load after
        // onCreate sends just user, token, name, page and way.
        if (p.length() > 1) {
            try {
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                        "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(title, "UTF-8") + "&address2=" + toBrowserCode(p, "UTF-8") + "&address3=" + toBrowserCode(c, "UTF-8") + "&page=" + countPage + "&way=" + way);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                        "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(title, "UTF-8") + "&page=" + countPage + "&way=" + way);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    //转换编码格式  utf-8特殊字符转ASCLL码
    public static String toBrowserCode(String str, String enc) throws UnsupportedEncodingException {
        // Every byte is escaped, ASCII letters and digits included, unlike URLEncoder: "A" becomes
        // "%41" and "中" (UTF-8 bytes E4 B8 AD) becomes "%E4%B8%AD". A null str throws
        // NullPointerException.
        byte[] bs = str.getBytes(enc);
        StringBuilder encUrl = new StringBuilder();
        //每个字节转为%开头的十六进制码
        for (int i = 0; i < bs.length; i++) {
            // & 0xFF turns a negative signed byte, such as -28 for 0xE4, into 228, so %02X prints
            // "E4" rather than a sign-extended value.
            encUrl.append("%").append(String.format("%02X", bs[i] & 0xFF));
        }
        return encUrl.toString();
    }

    //清除多选按钮的选择状态
    private void doChoose() {
        // With no rows there is also no adapter to clear, so it returns first.
        if (result == null || result.size() == 0) {
            return;
        }
        for (int i = 0; i < result.size(); i++) {
            // Only positions 0 to result.size()-1 are cleared; recordList is left as it is.
            adapter.getIsSelected().put(i, false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Select-all checkbox. CompoundButton calls this only when the checked state actually changes,
     * including the setChecked(false) calls in initView and handler case 1.
     */
    CheckBox.OnCheckedChangeListener listener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (result == null || result.size() == 0) {
                return;
            }
            // Checking marks every row position in the adapter's selection map, and the rows then
            // redraw.
            if (isChecked == true) {
                for (int i = 0; i < result.size(); i++) {
                    adapter.getIsSelected().put(i, true);
                    // Select-all marks every row as selected, but only rows whose add_time is an
                    // empty string, and not already picked, go into recordList. Unchecking
                    // replaces recordList with an empty array.
                    if (result.getJSONObject(i).getString("add_time").length() == 0 && !recordList.contains(result.get(i))) {
                        recordList.add(result.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // Unchecking clears each flag that is set; get(i) is unboxed, so every position
                // must already have an entry in the map.
                for (int i = 0; i < result.size(); i++) {
                    if (adapter.getIsSelected().get(i) == true) {
                        adapter.getIsSelected().put(i, false);
                    }
                }
                recordList = new JSONArray();
                adapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Loads one page of get-company on a new thread. Code 200 with companyInfo rows posts 1, and
     * code 200 without rows posts 204. Codes 101, 303 and 304 show a login dialog; other codes
     * post 204. A null parse or non-200 HTTP status posts 5. Exceptions are only printed and post
     * nothing.
     */
    public void sendPost(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Kept outside the try so that finally can disconnect it whatever happens.
                HttpURLConnection connection = null;
                try {
                    URL postUrl = new URL(url);
                    connection = (HttpURLConnection) postUrl.openConnection();
                    // 设置是否向HttpURLConnection输出，因为这个是post请求，参数要放在
                    // http正文内，因此需要设为true, 默认情况下是false;
                    connection.setDoOutput(true);
                    // 设置是否从HttpURLConnection读入，默认情况下是true;
                    connection.setDoInput(true);
                    // Post 请求不能使用缓存
                    connection.setUseCaches(false);
                    // 设定请求的方法为"POST"，默认是GET
                    connection.setRequestMethod("POST");
                    // 设置请求头信息
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    // The body goes out through DataOutputStream.writeBytes, which keeps only the
                    // low byte of each char; name and address values are passed through
                    // toBrowserCode first, so they are plain ASCII.
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    // 设置编码
                    connection.setRequestProperty("Charset", "UTF-8");
                    // 建立连接
                    connection.connect();
                    // 获得输出流
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    // 输出请求参数
                    out.writeBytes(param);
                    // flush
                    out.flush();
                    // 关闭输出流
                    out.close();
                    // 判断请求是否成功
                    if (200 == connection.getResponseCode()) {
                        // 获得输入流(服务器给客户端传参)
                        StringBuffer buffer = new StringBuffer();
                        // readLine drops the line break, so "\n" is appended back after each line
                        // before the JSON is parsed.
                        String line = new String();
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        connection.getInputStream(), "UTF-8"));
                        while ((line = in.readLine()) != null) {
                            buffer.append(line);
                            buffer.append("\n");
                        }
                        // 关闭读入流
                        in.close();

                        // jsonObj is a field shared with the handler; it ends up as the parsed
                        // response, then as its data object.
                        try {
                            jsonObj = new JSONObject();
                            jsonObj = JSON.parseObject(buffer.toString());
                            if (jsonObj != null) {
                                Log.i("dfadfasdfasd", "run: " + jsonObj);
                                // getInteger is unboxed for the comparison, so a response without
                                // "code" throws, and the catch below only prints it.
                                if (jsonObj.getInteger("code") == 200) {
                                    // From here on jsonObj is the data object that case 1 reads
                                    // for companyInfo, page, totalPage, prev and next.
                                    jsonObj = jsonObj.getJSONObject("data");
                                    if (jsonObj.getJSONArray("companyInfo") != null && jsonObj.getJSONArray("companyInfo").size() != 0) {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 204;
                                        handler.sendMessage(msg);
                                    }
                                } else if (jsonObj.getInteger("code") == 101 || jsonObj.getInteger("code") == 303 || jsonObj.getInteger("code") == 304) {
                                    // This runs on the worker thread, which has no Looper; prepare
                                    // gives it one so the dialog can be built here. Looper.loop
                                    // then blocks the thread until the OK button quits it.
                                    Looper.prepare();
                                    new AlertDialog.Builder(SupplyChainActivity.this).setTitle("登录异常")
                                            .setMessage(jsonObj.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(SupplyChainActivity.this, LoginActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                    dialog.dismiss();
                                                    // Quitting the looper lets Looper.loop return, so
                                                    // the worker thread can end after the login screen
                                                    // opens.
                                                    Looper.myLooper().quit();
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                    Looper.loop();

                                } else {
                                    // Any other business code shows the empty state, the same as
                                    // an empty page.
                                    Message msg = new Message();
                                    msg.what = 204;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                // A body that fastjson parses to null shows the error strip with
                                // its retry link.
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An HTTP status other than 200 also shows the error strip.
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the exception paths.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * The Handler is created with the activity on the main thread, so every case below runs on the
     * UI thread, whichever thread posted the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 1 page loaded, 100 city picked, 204 no companies, 5 request failed, 400 last
            // send accepted, 300 open the message popup.
            switch (msg.what) {
                //获取的公司列表 显示
                case 1:
                    // Page arrived: the spinner is hidden before the list or the empty text is
                    // shown.
                    supply_chain_progressview.setVisibility(View.GONE);
                    result = new JSONArray();
                    moreArray = new JSONArray();
                    // The rows of the new list start unselected, so the selections made on the
                    // list shown before are dropped.
                    recordList = new JSONArray();
                    // result was just replaced by an empty array, so if this uncheck fires the
                    // listener, the listener returns early.
                    supply_chain_checkbox.setChecked(false);
                    // Reads the data object that sendPost stored just before posting 1.
                    if (jsonObj.getJSONArray("companyInfo") != null) {
                        result = jsonObj.getJSONArray("companyInfo");
                    }
                    if (result != null && result.size() > 0) {
                        // The paging and send buttons get their listener only here, so they do
                        // nothing until a page with rows has loaded.
                        supply_chain_prepager.setOnClickListener(SupplyChainActivity.this);
                        supply_chain_nexpager.setOnClickListener(SupplyChainActivity.this);
                        supply_chain_sendmessage.setOnClickListener(SupplyChainActivity.this);
                        supply_chain_nocompany.setVisibility(View.INVISIBLE);
                        supply_chain_listview.setVisibility(View.VISIBLE);
                        // onClick treats countPage equal to prePage as the first page and
                        // countPage equal to totalPage as the last; page 2 of 5 shows "2/5".
                        countPage = jsonObj.getInteger("page");
                        totalPage = jsonObj.getInteger("totalPage");
                        prePage = jsonObj.getInteger("prev");
                        nexPage = jsonObj.getInteger("next");
                        supply_chain_num.setText(countPage + "/" + totalPage);
                        // A new adapter is built for each page and gets is_skip as it stands now,
                        // which may still be -1 if chain-auth has not answered.
                        adapter = new ChooseCompanyListViewAdapter2(SupplyChainActivity.this, result,is_skip);
                        supply_chain_listview.setAdapter(adapter);
                        // Tapping anywhere on a row toggles its checkbox and adds or removes the
                        // row in recordList; unlike select-all, this path does not look at
                        // add_time.
                        supply_chain_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The adapter's row views must carry a ChooseCompanyViewHolder as
                                // their tag, or this cast fails.
                                ChooseCompanyViewHolder holder = (ChooseCompanyViewHolder) view.getTag();
                                holder.cb.toggle();
                                if (holder.cb.isChecked() == true) {
                                    // The row object from result is added, so the remove below
                                    // finds the same object again.
                                    recordList.add(result.get(position));
                                    adapter.getIsSelected().put(position, true);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // JSONArray.remove drops the first equal element, so a row
                                    // added twice is only removed once.
                                    recordList.remove(result.get(position));
                                    adapter.getIsSelected().put(position, false);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        // Reached when companyInfo was present but empty; the list is hidden and
                        // the counter reads "0/0".
                        supply_chain_nocompany.setVisibility(View.VISIBLE);
                        supply_chain_listview.setVisibility(View.GONE);
                        supply_chain_num.setText("0/0");
                    }
                    // Clears the new adapter's row flags so rows start unselected, as recordList was
                    // reset above.
                    doChoose();
                    break;
                // Posted after a city is chosen; the request sends both region values and no page,
                // so the server decides which page comes back.
                case 100:
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(title, "UTF-8") + "&address2=" + toBrowserCode(p, "UTF-8") + "&address3=" + toBrowserCode(c, "UTF-8") + "&way=" + way);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reached when a 200 response carries a code other than 200, 101, 303 or 304, or
                // code 200 with no company.
                case 204:
                    // No row is shown, so no selection is kept.
                    recordList = new JSONArray();
                    supply_chain_listview.setVisibility(View.GONE);
                    supply_chain_progressview.setVisibility(View.GONE);
                    supply_chain_nocompany.setVisibility(View.VISIBLE);
                    supply_chain_num.setText("0/0");
                    break;
                case 5:
                    supply_chain_getwrong_line.setVisibility(View.VISIBLE);
                    break;
                // Posted by sendData for the last recipient; it counts the send through DataCensus
                // and then stores the group message through history-add.
                case 400:
                    new DataCensus(SupplyChainActivity.this).doDataCensus("3");
                    // msg.obj is the text already escaped by toBrowserCode; user_ids is
                    // arrayId.toString() and is sent without escaping.
                    sendPost3(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/history-add",
                            "user_id=" + user_id + "&group_msg=" + msg.obj.toString() + "&user_ids=" + arrayId.toString() + "&token=" + user_token);
                    break;
                // Sent by onClick when is_skip is 0; the popup is shown against the error strip
                // view.
                case 300:
                    sendMassagePopwindow.show(supply_chain_getwrong_line);
                    break;
            }
        }
    };


    //读取文本文件数据(GBK编码)
    private String readTextFromSDcard(InputStream is) throws Exception {
        // The asset is read as GBK. Lines are joined with no separator, which is harmless for the
        // JSON array it holds.
        InputStreamReader isr = new InputStreamReader(is, "GBK");
        BufferedReader br = new BufferedReader(isr);
        StringBuffer buffer = new StringBuffer("");
        String str;
        while ((str = br.readLine()) != null) {
            buffer.append(str);
        }
        return buffer.toString();
    }

    private void initView() {
        // Only the back, filter, select-all and retry controls get listeners here; paging and send
        // are wired in handler case 1.
        supply_chain_rel = (RelativeLayout) findViewById(R.id.supply_chain_rel);
        supply_chain_back = (ImageButton) findViewById(R.id.supply_chain_back);
        supply_chain_back.setOnClickListener(this);
        supply_chain_screen = (ImageButton) findViewById(R.id.supply_chain_screen);
        supply_chain_screen.setOnClickListener(this);
        supply_chain_title = (TextView) findViewById(R.id.supply_chain_title);
        supply_chain_checkbox = (CheckBox) findViewById(R.id.supply_chain_checkbox);
        // The listener is attached before setChecked(false); the box starts unchecked, so this
        // call causes no callback.
        supply_chain_checkbox.setOnCheckedChangeListener(listener);
        supply_chain_checkbox.setChecked(false);
        supply_chain_progressview = (View) findViewById(R.id.supply_chain_progressview);
        supply_chain_prepager = (Button) findViewById(R.id.supply_chain_prepager);
        supply_chain_listview = (ListView) findViewById(R.id.supply_chain_listview);
        supply_chain_nexpager = (Button) findViewById(R.id.supply_chain_nexpager);
        supply_chain_sendmessage = (Button) findViewById(R.id.supply_chain_sendmessage);
        supply_chain_getwrong_line = (LinearLayout) findViewById(R.id.supply_chain_getwrong_line);
        supply_chain_getwrong_tryagain = (TextView) findViewById(R.id.supply_chain_getwrong_tryagain);
        supply_chain_getwrong_tryagain.setOnClickListener(this);
        supply_chain_num = (TextView) findViewById(R.id.supply_chain_num);
        supply_chain_list_bg = (ImageView) findViewById(R.id.supply_chain_list_bg);
        supply_chain_nocompany = (TextView) findViewById(R.id.supply_chain_nocompany);
        // Sets the page title from style: "1" is the customer-related list, anything else the
        // supplier-related list.
        if (style.equals("1")) {
            supply_chain_title.setText("客户相关公司");
        } else {
            supply_chain_title.setText("供应商相关公司");
        }
        // Starts the chain-auth request that sets is_skip; its result is needed before the send
        // button does anything.
        makeSureID();
    }

    //获取群发权限状态 is_skip
    private void makeSureID() {
        // Fetches is_skip on a new thread. Codes 300 and 200 both read data.is_skip. Codes 101,
        // 303 and 304 show the login dialog, and a null parse posts 5. Any exception is swallowed,
        // so is_skip keeps its old value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils httpUtils = new BaseHttpUtils();
                String result = httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/chain-auth", "&user_id=" + user_id + "&token=" + user_token);
                Log.i("kjojgiofgj", "run: " + result);

                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject != null) {
                        if (jsonObject.getInteger("code") == 300) {
                            jsonObject = jsonObject.getJSONObject("data");
                            is_skip = jsonObject.getInteger("is_skip");
                        } else if (jsonObject.getInteger("code") == 101 || jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") == 304) {
                            // Same pattern as in sendPost: the worker thread gets its own Looper,
                            // which blocks until OK quits it.
                            Looper.prepare();
                            new AlertDialog.Builder(SupplyChainActivity.this).setTitle("登录异常")
                                    .setMessage(jsonObject.getString("msg"))
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(SupplyChainActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                            dialog.dismiss();
                                            Looper.myLooper().quit();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                            Looper.loop();
                        } else if (jsonObject.getInteger("code") == 200) {
                            jsonObject = jsonObject.getJSONObject("data");

                            is_skip = jsonObject.getInteger("is_skip");

                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Handles back, the region popup, paging, group send and retry; the paging and send ids
        // only arrive after case 1 attached their listeners.
        switch (v.getId()) {
            case R.id.supply_chain_back:
                finish();
                break;
            case R.id.supply_chain_screen:
                showPopMenu(supply_chain_rel);
                break;
            case R.id.supply_chain_prepager:
                // On the first page a toast is shown and no request is sent.
                if (countPage == prePage) {
                    Toast.makeText(this, "已是第一页", Toast.LENGTH_SHORT).show();
                } else {
                    // Ticks do not carry over to another page, so recordList is emptied before the
                    // load.
                    recordList = new JSONArray();
                    supply_chain_progressview.setVisibility(View.VISIBLE);
                    prePager();
                }
                // countPage still holds the old page, so this shows the old number; case 1 writes
                // the new one when the response arrives.
                supply_chain_num.setText(countPage + "/" + totalPage);
                break;

            case R.id.supply_chain_nexpager:
                // Example: on page 5 of 5, countPage equals totalPage and only the toast appears.
                if (countPage == totalPage) {
                    Toast.makeText(this, "已是最后一页", Toast.LENGTH_SHORT).show();
                } else {
                    recordList = new JSONArray();
                    supply_chain_progressview.setVisibility(View.VISIBLE);
                    nexPager();
                }
                supply_chain_num.setText(countPage + "/" + totalPage);
                break;
            case R.id.supply_chain_sendmessage:
                // 0 opens the message popup through handler code 300; 1 offers enterprise entry, 2
                // offers the member page and 3 shows a toast. Any other value, such as the initial
                // -1, does nothing.
                if (is_skip == 0) {
                    Message msg1 = new Message();
                    msg1.what = 300;
                    handler.sendMessage(msg1);
                } else if (is_skip == 1) {
                    new AlertDialog.Builder(this)
                            .setTitle("未入驻，是否跳转企业入驻页面")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(SupplyChainActivity.this, EnterpriseEntryActivity.class);
                                    intent.putExtra("user_id", user_id);
                                    intent.putExtra("user_token", user_token);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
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
                                    Intent intent = new Intent(SupplyChainActivity.this, OpenMemberActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();

                } else if (is_skip == 3) {
                    Toast.makeText(this, "企业入驻审核中不能进行群发", Toast.LENGTH_SHORT).show();
                }
                break;
            // Retry hides the error strip, asks for chain-auth again and reloads page countPage
            // with the same region rule as onResume.
            case R.id.supply_chain_getwrong_tryagain:
                supply_chain_getwrong_line.setVisibility(View.GONE);
                supply_chain_progressview.setVisibility(View.VISIBLE);
                makeSureID();
                if (p.length() > 1) {
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(title, "UTF-8") + "&address2=" + toBrowserCode(p, "UTF-8") + "&address3=" + toBrowserCode(c, "UTF-8") + "&page=" + countPage + "&way=" + way);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                                "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(title, "UTF-8") + "&page=" + countPage + "&way=" + way);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    // 发送消息 添加到历史纪录
    private void sendMessage2(final String recordword, final JSONArray recordList) {
        // arrayId is rebuilt for this send, so case 400 reports only these recipients.
        arrayId = new ArrayList();
        // One map is reused for every recipient; only receiver_id changes, and it is serialized
        // again on each pass.
        HashMap<String, String> map = new HashMap<>();
        // Seconds since the epoch, taken once, so every recipient's socket message carries the
        // same add_time.
        map.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("msg", recordword);
        map.put("sender_id", user_id);
        map.put("user_name", user_name);
        map.put("receiver_img", user_img);
        map.put("is_read", "0");
        map.put("is_chat", "1");
        map.put("type", "1");
        // Runs on the thread started in sendMessage, so the sleeps below do not block the UI
        // thread.
        for (int i = 0; i < recordList.size(); i++) {
            HashMap<String, String> map2 = new HashMap<>();
            // Each ticked row is turned back into a map to read its user_id, which becomes the
            // receiver.
            map2 = JSON.parseObject(recordList.get(i).toString(), HashMap.class);
            map.put("receiver_id", map2.get("user_id"));
            arrayId.add(map2.get("user_id"));
            String map1 = obj2JsonString(map);
            Log.i("fjasofiasdfjasd", "sendMessage: " + map1);
            // The socket copy is sent only while the connection is open; the HTTP add-msg call in
            // sendData runs either way.
            if (isClient) {

                webSocketClient.send(map1);
            }
            Log.i("fjasofiasdfjasd", "sendMessage22: " + recordword + map2.get("receiver_id") + "kkkk" + i);

            // Passes the loop index so that sendData can recognize the last recipient.
            sendData(recordword, map2.get("user_id"),i);
            try {
                // Sleeps 100 ms per recipient on the sending thread, so 20 selected companies take
                // about 2 s to go out.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendData(final String s, final String user_id_people, final int index) {
        // If encoding fails, finalS stays null and "null" is what gets sent as msg.
        String finalS = null;
        try {
            finalS = toBrowserCode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String finalS1 = finalS;
        // Each recipient gets its own thread, so add-msg responses can come back in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils httpUtils = new BaseHttpUtils();
                // add_time is read again here, so it can differ by a second from the socket copy
                // sent earlier.
                String result = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/add-msg",
                        "add_time=" + String.valueOf(System.currentTimeMillis() / 1000) + "&msg=" + finalS1 + "&receiver_id=" + user_id_people + "&receiver_img=" + user_img + "&is_read=0&user_id=" + user_id + "&token=" + user_token + "&type=1");
                Log.i("jfaojgalgjlf", "run: " + result);
                // A null result means no response was read and shows the error strip.
                if (result != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // 最后一条发送成功后写入群发记录
                        if (index == recordList.size() - 1 && jsonObject.getInteger("code") == 200) {
                            // Only the call whose index equals the size of the recordList field
                            // minus one, and whose code is 200, posts 400 with the escaped text.
                            // Failures for earlier recipients do not stop it.
                            Message msg = new Message();
                            msg.what = 400;
                            msg.obj = finalS1;
                            handler.sendMessage(msg);
                        } else if (jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") == 304) {
                            // Codes 303 and 304 block this thread on a login dialog until OK is
                            // pressed; 101 falls through to the toast below.
                            Looper.prepare();
                            new AlertDialog.Builder(SupplyChainActivity.this).setTitle("登录异常")
                                    .setMessage(jsonObject.getString("msg"))
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(SupplyChainActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                            dialog.dismiss();
                                            Looper.myLooper().quit();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                            Looper.loop();
                        } else if (jsonObject.getInteger("code") != 200) {
                            // Other non-200 codes show the server's msg in a toast, which runs on
                            // the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SupplyChainActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // A missing response shows the error strip; parse errors above are swallowed
                    // without any message.
                    Message msg = new Message();
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }


    private static String getStringFromInputStream(InputStream is)
            throws Exception {
        // Uses the platform default charset and drops line breaks between lines.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while ((line = br.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }


    /**
     * 将一个对象转化成json字符串
     *
     * @param object
     * @return
     */
    public String obj2JsonString(Object object) {
        // fastjson serialization; a HashMap gives no fixed key order in the output.
        String jsonString = JSON.toJSONString(object);
        return jsonString;
    }

    //加载上一页公司列表
    private void prePager() {
        // Requests prePage with the same region rule as onResume; countPage itself changes only
        // when case 1 reads the response.
        if (p.length() > 1) {
            try {
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                        "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(title, "UTF-8") + "&address2=" + toBrowserCode(p, "UTF-8") + "&address3=" + toBrowserCode(c, "UTF-8") + "&page=" + prePage + "&way=" + way);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                        "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(title, "UTF-8") + "&page=" + prePage + "&way=" + way);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Runs right after the request starts, so the current page's ticks are cleared while the
        // old rows are still on screen.
        doChoose();
    }

    //加载下一页公司列表
    private void nexPager() {
        // Same as prePager but for nexPage, which comes from the last response's "next".
        if (p.length() > 1) {
            try {
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                        "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(title, "UTF-8") + "&address2=" + toBrowserCode(p, "UTF-8") + "&address3=" + toBrowserCode(c, "UTF-8") + "&page=" + nexPage + "&way=" + way);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/get-company",
                        "user_id=" + user_id + "&token=" + user_token + "&name=" + toBrowserCode(title, "UTF-8") + "&page=" + nexPage + "&way=" + way);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Clears the current page's ticks before the next page arrives; onClick has already
        // emptied recordList.
        doChoose();
    }

    //展示pop，选择省市区
    private void showPopMenu(View view) {
        // Dims the list behind the popup; the dismiss listener set at the end hides it again.
        supply_chain_list_bg.setVisibility(View.VISIBLE);
        // A new layout and window are made on every open, so adapters and listeners are set up
        // again each time.
        pop_view = LayoutInflater.from(this).inflate(R.layout.popupgroup_address, null);
        // 第一个参数pop_view表示PopupWindow中要显示的布局,宽和高,
        // 也可以使用LayoutParams.WRAP_CONTENT
        popupwindow2 = new PopupWindow(pop_view, WindowManager.LayoutParams.MATCH_PARENT, 600);
        popupwindow2.setFocusable(true);
        popupwindow2.setOutsideTouchable(true);
        /** 点击空白区域 PopupWindow消失，这里必须要给popWindow设置一个背景，否则点击外面无法取消 弹出框 */
        popupwindow2.setBackgroundDrawable(new BitmapDrawable());
        if (null == popupwindow2) {
            WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
            int xPos = wm.getDefaultDisplay().getWidth() / 2
                    - popupwindow2.getWidth() / 2;
            popupwindow2.showAsDropDown(view, xPos, 0);
        } else {
            if (popupwindow2 != null && popupwindow2.isShowing()) {
                popupwindow2.setOutsideTouchable(true);
                popupwindow2.dismiss();
                supply_chain_list_bg.setVisibility(View.INVISIBLE);
            } else {
                popupwindow2.setOutsideTouchable(true);
                // A window just built is not yet showing, so this branch is the one that displays
                // it, 5 px right of and below the header layout.
                popupwindow2.showAsDropDown(supply_chain_rel, 5, 5);
            }
        }
        // Only province and city levels are used; the district list is hidden.
        list_province = (ListView) pop_view.findViewById(R.id.list_province);
        list_city = (ListView) pop_view.findViewById(R.id.list_city);
        list_district = (ListView) pop_view.findViewById(R.id.list_district);
        list_district.setVisibility(View.GONE);
        province = new ArrayList<String>();
        // text is parsed again each time the popup opens; a read not yet finished is done here.
        if (text == null) {
            try {
                text = readTextFromSDcard(getAssets().open("citys.txt"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Expects an array of objects with "name" and a "shi" array of objects that have "name";
        // an unreadable text gives an empty province list.
        array = JSON.parseArray(text);
        if (array == null) {
            array = new JSONArray();
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = (JSONObject) array.get(i);
            province.add(jsonObject.get("name").toString());
        }
        provinceAdapter = new ProvinceAdapter(this, province);
        list_province.setAdapter(provinceAdapter);
        list_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index position in province matches index position in array, because province was
                // filled from array in order.
                JSONArray array2 = ((JSONObject) array.get(position)).getJSONArray("shi");
                // p changes on this click even if no city is picked afterwards.
                p = province.get(position);
                city = new ArrayList<String>();
                for (int i = 0; i < array2.size(); i++) {
                    JSONObject jsonObject = (JSONObject) array2.get(i);
                    city.add(jsonObject.get("name").toString());
                }
                cityAdapter = new CityAdapter(SupplyChainActivity.this, city);
                list_city.setAdapter(cityAdapter);
                list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // c is set, the popup closes and code 100 reloads the list with both
                        // region values.
                        c = city.get(position);
                        popupwindow2.dismiss();
                        Message msg = new Message();
                        msg.what = 100;
                        handler.sendMessage(msg);
                    }
                });
            }
        });

        // Runs on every dismiss, including the one after a city pick.
        popupwindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                supply_chain_list_bg.setVisibility(View.INVISIBLE);
            }

        });

    }

    /**
     * Stores a finished group send through history-add on a new thread. Code "200" opens
     * GroupSendmessageRecordActivity with user_id, and 101, 303 or 304 shows the login dialog. A
     * null parse or non-200 status posts 5. Other codes do nothing.
     */
    public void sendPost3(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL postUrl = new URL(url);
                    connection = (HttpURLConnection) postUrl.openConnection();
                    // 设置是否向HttpURLConnection输出，因为这个是post请求，参数要放在
                    // http正文内，因此需要设为true, 默认情况下是false;
                    connection.setDoOutput(true);
                    // 设置是否从HttpURLConnection读入，默认情况下是true;
                    connection.setDoInput(true);
                    // Post 请求不能使用缓存
                    connection.setUseCaches(false);
                    // 设定请求的方法为"POST"，默认是GET
                    connection.setRequestMethod("POST");
                    // 设置请求头信息
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    // 设置编码
                    connection.setRequestProperty("Charset", "UTF-8");
                    // 建立连接
                    connection.connect();
                    // 获得输出流
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    // 输出请求参数
                    out.writeBytes(param);
                    // flush
                    out.flush();
                    // 关闭输出流
                    out.close();
                    // 判断请求是否成功
                    int code = connection.getResponseCode();
                    Log.i("devuser群发消息入库", "run: " + code);
                    // The HTTP status is read once into code and logged before it is checked.
                    if (200 == code) {
                        // 获得输入流(服务器给客户端传参)
                        StringBuffer buffer = new StringBuffer();
                        String line = new String();
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        connection.getInputStream(), "UTF-8"));
                        while ((line = in.readLine()) != null) {
                            buffer.append(line);
                            buffer.append("\n");
                        }
                        // 关闭读入流
                        in.close();
                        try {
                            // readLine drops line breaks, so "\n" was added back after each line;
                            // the JSON is parsed from that buffer.
                            JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(buffer.toString());
                            Log.i("devuser群发消息入库", "run: " + jsonObject);
                            if (jsonObject != null) {
                                // Compared as a string; a numeric 200 in the JSON reads as "200".
                                // A missing code throws here, and the catch only prints it.
                                if (jsonObject.getString("code").equals("200")) {
                                    // 入库成功，跳转到群发记录页面
                                    Intent intent = new Intent();
                                    intent.setClass(SupplyChainActivity.this, GroupSendmessageRecordActivity.class);
                                    intent.putExtra("user_id", user_id);
                                    startActivity(intent);
                                } else if (jsonObject.getInteger("code") == 101 || jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") == 304) {
                                    // The blocking login dialog pattern again, run on this worker
                                    // thread.
                                    Looper.prepare();
                                    new AlertDialog.Builder(SupplyChainActivity.this).setTitle("登录异常")
                                            .setMessage(jsonObject.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(SupplyChainActivity.this, LoginActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                    dialog.dismiss();
                                                    Looper.myLooper().quit();
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                    Looper.loop();
                                }


                            } else {
                                // A body that parses to null shows the error strip.
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An HTTP status other than 200 shows the error strip.
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }

    @Override
    public void sendMessage(String s) {
        // Empty or null text is refused with a toast before any selection check.
        if(s==null||s.length()<1){
            Toast.makeText(this, "发送信息不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept in recordword, though the send below passes s directly.
        recordword = s;
        list = new ArrayList<>();

        // With no ticked company nothing is sent, and the popup's text is not used.
        if (recordList.size() == 0) {
            Toast.makeText(SupplyChainActivity.this, "请选择公司", Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < recordList.size(); i++) {
                HashMap<String, String> map2 = new HashMap<>();
                map2 = JSON.parseObject(recordList.get(i).toString(), HashMap.class);
                // Collects the company name of every ticked row into list.
                list.add(map2.get("company"));
            }
            Log.i("algkjaoggadga", "onClick: " + recordList.toJSONString());
            // The sends are spaced out, so they go from a thread of their own, to the companies
            // picked now.
            final JSONArray picked = (JSONArray) recordList.clone();
            // recordList is copied first, so ticks changed while the send runs do not alter who
            // receives it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendMessage2(s, picked);
                }
            }).start();
        }
    }
}
