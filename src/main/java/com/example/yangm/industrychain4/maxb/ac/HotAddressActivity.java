/*
 * Collects a recipient name, phone, detailed address and a province, city and district chosen from
 * a cascading popup, then sends them with the stored user id, token and the goods id from the
 * starting intent in a gift-bag request. The region data is read from the citys.txt asset on a
 * background thread into text. The popup parses that data and fills three ListViews, and each
 * click stores an id in places and a name in placesT. Saving checks the four inputs in order, runs
 * the request on a worker thread and passes the parsed reply to handler, which runs on the main
 * thread. handler's other cases answer sendPost: 1 and 2 after a successful save, 5 after a bad
 * reply.
 */
package com.example.yangm.industrychain4.maxb.ac;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.AddressManagerActivity;
import com.example.yangm.industrychain4.activilty_product.ProductOrderActivity;
import com.example.yangm.industrychain4.activity_chain.adapter.CityAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.DistrictAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.ProvinceAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotAddressActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read in onCreate from the usermessagefile preferences, with "" when absent, and sent with
     * every request this screen makes.
     */
    String user_id, user_token;
    private View pop_view;
    ImageView choose_goods_address_back;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private DistrictAdapter districtAdapter;
    private PopupWindow popupwindow2;
    private Bundle bundle;
    private RelativeLayout add_address_relativelayout;
    private TextView add_address_distract;
    private TextView add_address_save;
    private EditText add_address_name, add_address_tel, add_address_distraci_detail;
    /**
     * Selected rows of the city and district lists, with mPosition for the province list. They are
     * static, so every instance of this screen shares them. A province click puts both of these
     * back to 0.
     */
    public static int lPosition2, lPosition3;
    public static int mPosition;
    List<String> city;
    List<String> province;
    List<String> district;
    /**
     * Index 0, 1 and 2 hold the chosen province, city and district: ids in places, which the save
     * request sends, and display names in placesT, which make up the region label.
     */
    String[] places = new String[3];
    String[] placesT = new String[3];
    /**
     * The parsed region list, parsed again from text each time the popup opens; province clicks
     * read it at the clicked row plus one.
     */
    JSONArray array;
    String sum;
    /**
     * text holds the region JSON from the asset and stays null until the loading thread has
     * finished.
     */
    String text, wares_id, cart_id, from, address_id;
    String isDefault = "0";
    /**
     * Last reply of the save request, written by the worker thread just before it sends message 6.
     */
    JSONObject object;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views; the worker threads only send it message codes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(HotAddressActivity.this, "添加地址成功", Toast.LENGTH_SHORT).show();
                    // A non-empty from goes back to the order screen with the goods, cart and sum
                    // values it holds; otherwise the address list opens. Both branches end by
                    // closing this screen.
                    if (from != null && from.length() > 0) {
                        Intent intent = new Intent(HotAddressActivity.this, ProductOrderActivity.class);
                        intent.putExtra("from", from);
                        intent.putExtra("wares_id", wares_id);
                        intent.putExtra("cart_id", cart_id);
                        intent.putExtra("sum", sum);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(HotAddressActivity.this, AddressManagerActivity.class));
                        finish();
                    }

                    finish();
                    break;
                case 2:
                    // Message 2 is sent after a successful save while address_id is set, and it
                    // returns to the address list.
                    startActivity(new Intent(HotAddressActivity.this, AddressManagerActivity.class));
                    finish();
                    break;

                case 5:
                    // Not cancelable, so the only way out is the button, which also closes this
                    // screen.
                    new AlertDialog.Builder(HotAddressActivity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }).setCancelable(false).show();
                    break;
                case 6:
                    // A code of 200 closes the screen. In both branches the server's msg text is
                    // shown as a toast.
                    if (object.getInteger("code") == 200) {
                        finish();
                        Toasts.show(HotAddressActivity.this,object.getString("msg"));
                    } else {
                        Toasts.show(HotAddressActivity.this,object.getString("msg"));

                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Both values default to "" when the user has never signed in, and they are still sent in
        // that case.
        SharedPreferences sp = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        // A missing extra leaves goodsId null, and string concatenation then sends the word null
        // as goods_id.
        goodsId = getIntent().getStringExtra("goods_id");
        // Starts the background read of the region data; until it finishes, a tap on the region
        // row only shows a wait toast.
        initGoods();
        choose_goods_address_back = findViewById(R.id.choose_goods_address_back);
        add_address_distract = findViewById(R.id.add_address_distract);
        add_address_save = findViewById(R.id.add_address_save);
        add_address_relativelayout = findViewById(R.id.add_address_relativelayout);
        add_address_name = findViewById(R.id.add_address_name);

        add_address_tel = findViewById(R.id.add_address_tel);
        add_address_distraci_detail = findViewById(R.id.add_address_distraci_detail);
        choose_goods_address_back.setOnClickListener(this);
        add_address_save.setOnClickListener(this);
        add_address_relativelayout.setOnClickListener(this);
        add_address_distraci_detail.setOnClickListener(this);
    }

    /**
     * Accepts exactly 11 digits that start with an allowed prefix. For example 13812345678 matches
     * 13[0-9] followed by eight digits, and 16612345678 matches 166. 12345678901 fails because 12
     * is no prefix. A leading or trailing space also fails.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_goods_address_back:
                finish();
                break;
            case R.id.add_address_relativelayout:
                showPopupArea(add_address_relativelayout);
                break;
            case R.id.add_address_save:
                // The checks run in form order and the first failing one stops the save with its
                // own toast, so at most one message is shown per tap.
                if (add_address_name.getText() == null || add_address_name.getText().length() < 1) {
                    Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The untrimmed text is checked, so a number that passes has no spaces and the
                // trim in the request changes nothing.
                if (add_address_tel.getText() == null || !isMobileNO(add_address_tel.getText().toString())) {
                    Toast.makeText(this, "正确输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (add_address_distraci_detail.getText() == null || add_address_distraci_detail.getText().length() < 1) {
                    Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The label is set only by a district click, and by that moment all three places
                // entries have been assigned.
                if (add_address_distract.getText() == null || add_address_distract.getText().length() < 1) {
                    Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request runs off the main thread; its result reaches the UI through handler
                // or runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String s = null;
                        try {
                            // The query tail starts with & and follows the route. Region ids go in
                            // raw. Address and name are percent-encoded byte by byte with
                            // toBrowserCode, so non-ASCII text survives the URL. If the encoding
                            // fails, s stays null and the failure toast follows.
                            s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/shop/get-gift-bag", "&user_id=" + user_id + "&token=" + user_token + "&type=2&province_id=" + places[0] + "&city_id=" + places[1] + "&area_id=" + places[2] + "&address=" + toBrowserCode(add_address_distraci_detail.getText().toString(), "UTF-8") + "&name=" + toBrowserCode(add_address_name.getText().toString().trim(), "UTF-8") + "&phone=" + add_address_tel.getText().toString().trim() +"&goods_id=" + goodsId);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Log.i("kdfgjkjagkasdfgjksssss", "run: " + s);
                        // A null reply or a body that is no JSON object shows the request
                        // failure, and the form stays for another try.
                        if (s != null) {
                            try {
                                object = JSONObject.parseObject(s);
                                if (object != null) {
                                    Message message = new Message();
                                    message.what = 6;
                                    handler.sendMessage(message);
                                    return;
                                }
                            } catch (Exception e) {

                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasts.clientEx(HotAddressActivity.this);
                            }
                        });
                    }
                }).start();
                break;
        }
    }

    /**
     * Removes every whitespace character and returns "" for null; for example "a b\nc" becomes
     * "abc". The \s* branch also matches empty runs, which replaceAll turns into nothing.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Assigned in onCreate from the goods_id extra and sent as goods_id in the save request.
     */
    private String goodsId;

    /**
     * Posts param as a form body on a new thread and reports through handler: 5 for a non-200
     * status or a body that parses to null, 1 or 2 on code "200", and a blocking dialog on any
     * other code.
     */
    public void sendPost(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection hc = null;
                try {
                    URL url1 = new URL(url);
                    hc = (HttpURLConnection) url1.openConnection();
                    hc.setDoOutput(true);
                    hc.setDoInput(true);
                    hc.setUseCaches(false);
                    hc.setRequestMethod("POST");
                    hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    hc.setRequestProperty("Connection", "Keep-Alive");
                    hc.setRequestProperty("Charset", "UTF-8");
                    hc.connect();
                    DataOutputStream dos = new DataOutputStream(hc.getOutputStream());
                    // writeBytes keeps only the low byte of each char, so param must already be
                    // ASCII, for example percent-encoded.
                    dos.writeBytes(param);
                    dos.flush();
                    dos.close();
                    int code = hc.getResponseCode();
                    if (200 == code) {
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(
                                new InputStreamReader(hc.getInputStream(), "UTF-8"));
                        // readLine drops the line ends, so "\n" is added back after each line; a
                        // JSON parser ignores it.
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            JSONObject json = JSON.parseObject(sb.toString());
                            if (json == null) {
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                                return;
                            }
                            // The code is compared as a string. A reply without code throws here
                            // and lands in the catch below, which only prints the stack trace.
                            if (json.getString("code").equals("200")) {
                                // A set address_id leads to message 2, the address list; otherwise
                                // message 1 follows the from rules in handler.
                                if (address_id != null && address_id.length() > 0) {
                                    Message message2 = new Message();
                                    message2.what = 2;
                                    handler.sendMessage(message2);
                                } else {
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }
                            } else {
                                // This worker thread has no Looper, and a dialog needs one to run;
                                // prepare gives it one, and loop then blocks the thread until the
                                // button calls quit.
                                Looper.prepare();
                                new AlertDialog.Builder(HotAddressActivity.this).setTitle("登录异常").setMessage(json.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivity(new Intent(HotAddressActivity.this, LoginActivity.class));
                                        finish();
                                        dialogInterface.dismiss();
                                        Looper.myLooper().quit();
                                    }
                                }).setCancelable(false).show();
                                Looper.loop();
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
                } finally {
                    if (hc != null) {
                        // The connection is released on every path, including the exceptions
                        // above.
                        hc.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Builds the default-address URL on the calling thread and sends it on a new one.
     * getResponseCode is what sends the request; the body is never read, and a 200 status only
     * writes a log line.
     */
    private void sendGet(String addressId) {
        final String urlPathString;
        urlPathString = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order/default-address&address_id=" + addressId + "&user_id=" + user_id + "&token=" + user_token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                HttpURLConnection ht = null;
                try {
                    url = new URL(urlPathString);
                    ht = (HttpURLConnection) url.openConnection();
                    int code = ht.getResponseCode();
                    if (code == 200) {
                        Log.i("tester增加收货地址", "run: aogjasdfgjai");
                    }
                } catch (MalformedURLException e2) {
                    e2.printStackTrace();
                } catch (ProtocolException e2) {
                    e2.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    if (ht != null) {
                        ht.disconnect();
                    }
                }

            }
        }).start();
    }

    private void showPopupArea(View view) {
        // text is null while initGoods is still reading the asset, and it also stays null if that
        // read failed.
        if (text == null) {
            Toast.makeText(HotAddressActivity.this, "数据加载中，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        pop_view = LayoutInflater.from(HotAddressActivity.this).inflate(R.layout.popupgroup_address, null);
        // Full width and a fixed height of 550 pixels; focusable so that it takes touches and the
        // back key.
        popupwindow2 = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, 550);
        popupwindow2.setFocusable(true);
        popupwindow2.setOutsideTouchable(true);
        popupwindow2.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getWidth returns the MATCH_PARENT value -1, and -1 / 2 is 0 in integer division, so a
        // 1080-pixel-wide screen gives 540 - 0 = 540.
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupwindow2.getWidth() / 2;
        Log.i("coder", "xPos:" + xPos);
        popupwindow2.showAsDropDown(view, xPos, 0);
        popupwindow2.setFocusable(true);
        ListView list_province = pop_view.findViewById(R.id.list_province);
        final ListView list_city = pop_view.findViewById(R.id.list_city);
        final ListView list_district = pop_view.findViewById(R.id.list_district);
        // The lists are rebuilt each time the popup opens. Earlier places values stay until new
        // clicks replace them.
        array = JSON.parseArray(text);
        province = new ArrayList<String>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject ob = (JSONObject) array.get(i);
            // Only entries with an id become rows, which is why every click below reads one entry
            // further on than the row index.
            if (ob.get("id") != null) {
                province.add(ob.get("name").toString());
            }
        }

        provinceAdapter = new ProvinceAdapter(HotAddressActivity.this, province);
        list_province.setAdapter(provinceAdapter);
        list_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i2, long l) {
                mPosition = i2;
                // A new province starts its city and district selections at the first row.
                lPosition2 = 0;
                lPosition3 = 0;
                provinceAdapter.notifyDataSetChanged();
                // The data array has one leading entry more than the displayed list
                JSONObject ob = (JSONObject) array.get(i2 + 1);
                Log.i("tester地址1", "onItemClick: " + ob.toJSONString());
                places[0] = ob.getString("id");
                placesT[0] = province.get(i2);
                // This local array shadows the field, so the city listener below reads this
                // province's shi list and not the province list.
                final JSONArray array = ob.getJSONArray("shi");
                city = new ArrayList<String>();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject cityObject = (JSONObject) array.get(i);
                    if (cityObject.getString("id") != null) {
                        city.add(cityObject.get("name").toString());
                    }
                }
                cityAdapter = new CityAdapter(HotAddressActivity.this, city);
                list_city.setAdapter(cityAdapter);
                // The districts of the previous city go, so that none of them is saved with the
                // new province.
                list_district.setAdapter(null);
                list_district.setOnItemClickListener(null);
                // A new city listener replaces the old one on each province click, capturing that
                // province's cities.
                list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int k, long id) {
                        Log.i("ccccc", "onItemClick: " + city.get(k) + ",:i=" + k);
                        lPosition2 = k;
                        cityAdapter.notifyDataSetChanged();
                        district = new ArrayList<String>();
                        // Same one-entry offset as the provinces: city row k is entry k + 1 of
                        // shi.
                        JSONObject o = (JSONObject) array.get(k + 1);
                        places[1] = o.getString("id");
                        placesT[1] = city.get(k);
                        final JSONArray info = (JSONArray) o.get("qu");
                        // A city without qu gets no new district list or listener, so the label
                        // and places[2] keep their previous values.
                        if (info != null) {
                            for (int i = 0; i < info.size(); i++) {
                                JSONObject o0 = info.getJSONObject(i);
                                if (o0.getString("id") != null) {
                                    district.add(o0.getString("name"));
                                }
                            }
                            districtAdapter = new DistrictAdapter(HotAddressActivity.this, district);
                            list_district.setAdapter(districtAdapter);
                            list_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int j, long id) {
                                    // The clicked row's background is set to white.
                                    view.setBackgroundResource(R.color.white);
                                    Log.i("ccccc", "onItemClick: " + district.get(j) + ",:i=" + j);
                                    // District row j is entry j + 1 of qu, matching the offset
                                    // used for provinces and cities.
                                    JSONObject o1 = info.getJSONObject(j + 1);
                                    places[2] = o1.getString("id");
                                    placesT[2] = district.get(j);
                                    lPosition3 = j;
                                    districtAdapter.notifyDataSetChanged();
                                    // "不限" as the province name sets the label to that word alone.
                                    // An empty district id clears the label, which makes save stop
                                    // at the region check.
                                    if (placesT[0].equals("不限")) {
                                        add_address_distract.setText("不限");
                                    } else {
                                        if (places[2].length() > 0) {
                                            add_address_distract.setText(placesT[0] + placesT[1] + placesT[2]);
                                        } else {
                                            add_address_distract.setText("");
                                        }
                                    }
                                    popupwindow2.dismiss();

                                }
                            });
                        }
                    }

                });
            }

        });
    }

    /**
     * Reads the region asset on a new thread and stores it in text; showPopupArea checks text for
     * null instead of waiting, and a failed read leaves it null.
     */
    private void initGoods() {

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
    }

    /**
     * Decodes the stream as GBK and joins the lines with no separator, so the result is one line.
     * The reader is closed even when reading throws.
     */
    private String readTextFromSDcard(InputStream inputStream)
            throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream, "GBK"));
        StringBuffer buffer = new StringBuffer("");
        String str;
        try {
            while ((str = reader.readLine()) != null) {
                buffer.append(str);
            }
        } finally {
            reader.close();
        }
        return buffer.toString();
    }

    /**
     * Encodes every byte as %XX, including ASCII letters: "a" gives "%61", and "中" in UTF-8 gives
     * "%E4%B8%AD". A null param throws, and an unknown encode name throws
     * UnsupportedEncodingException.
     */
    public static String toBrowserCode(String param, String encode)
            throws UnsupportedEncodingException {
        // 1.将文本按指定编码转为字节数组
        byte[] b = param.getBytes(encode);
        // 2.拼字符串
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            sb.append("%" + String.format("%02X", b[i] & 0XFF));
        }
        return sb.toString();
    }

}
