/*
 * Collects a recipient's name, mobile number, region and street address and sends them, with a
 * goods id, to the server's gift-bag request. A background thread reads the region tree from the
 * citys.txt asset into text. The three-column popup parses that text and writes the chosen ids
 * into places and the chosen names into placesT. Save checks the fields and sends the GET on a
 * worker thread, and the handler on the main thread acts on the reply. sendPost and sendGet are
 * further network helpers whose results also arrive through the handler's message codes or through
 * a login dialog.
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

public class AddLibaoAddressActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView choose_goods_address_back;
    private TextView add_address_distract;
    private TextView add_address_save;
    private RelativeLayout add_address_relativelayout;
    private EditText add_address_name;
    private EditText add_address_tel;
    private EditText add_address_distraci_detail;

    private PopupWindow popupwindow2;
    List<String> province;
    List<String> city;
    List<String> district;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private DistrictAdapter districtAdapter;
    /**
     * Written once by the initGoods thread and read on the UI thread by showPopupArea. volatile
     * makes the finished string visible to the UI thread, and null means the asset has not been
     * read yet or could not be read.
     */
    volatile String text;
    JSONArray array;
    JSONObject object;
    /**
     * Province, city and district values in that order. They are sent as province_id, city_id and
     * area_id. The popup stores ids here, while the prefill in onCreate stores the bundle's
     * province, city and area values.
     */
    String[] places = new String[3];
    /**
     * Display names matching places. Only the district click joins them into the region text.
     */
    String[] placesT = new String[3];
    private Bundle bundle;
    private View pop_view;
    String user_id;
    String user_token;
    /**
     * Static list positions set by the popup's clicks. Choosing a province resets the other two to
     * 0. Because they are static, every instance of this activity shares the same values.
     */
    public static int mPosition;
    public static int lPosition2;
    public static int lPosition3;
    String address_id;
    /**
     * Starts as "0" and is replaced only when the starting intent carries is_default.
     */
    String isDefault = "0";
    private String goodsId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // A missing user_id or user_token reads as "" and is sent that way.
        SharedPreferences sp = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        // Absent extra gives null, which string concatenation in the save request sends as the
        // text "null".
        goodsId = getIntent().getStringExtra("goodsId");
        // Started before the views are wired so the region text is loading while the user fills in
        // the form. The region popup refuses to open until that read has finished.
        initGoods();
        choose_goods_address_back = (ImageView) findViewById(R.id.choose_goods_address_back);
        add_address_distract = (TextView) findViewById(R.id.add_address_distract);
        add_address_save = (TextView) findViewById(R.id.add_address_save);
        add_address_relativelayout = (RelativeLayout) findViewById(R.id.add_address_relativelayout);
        add_address_name = (EditText) findViewById(R.id.add_address_name);
        add_address_tel = (EditText) findViewById(R.id.add_address_tel);
        add_address_distraci_detail = (EditText) findViewById(R.id.add_address_distraci_detail);
        choose_goods_address_back.setOnClickListener(this);
        add_address_save.setOnClickListener(this);
        add_address_relativelayout.setOnClickListener(this);
        add_address_distraci_detail.setOnClickListener(this);

        // Order context is copied only when "from" is present. The handler later uses it to decide
        // whether to return to the order screen.
        if (getIntent() != null && getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
            wares_id = getIntent().getStringExtra("wares_id");
            cart_id = getIntent().getStringExtra("cart_id");
            sum = getIntent().getStringExtra("sum");
        }

        Log.i("appdev订单到地址添加", "onCreate: "+from);
        // The presence of is_default marks an existing address being edited, so the form,
        // address_id and places are filled from the same extras bundle.
        if (getIntent().getExtras().getString("is_default") != null) {
            bundle = getIntent().getExtras();
            add_address_name.setText(bundle.getString("consignee"));
            add_address_tel.setText(bundle.getString("mobile"));
            address_id = bundle.getString("address_id");
            isDefault = bundle.getString("is_default");
            places[0] = bundle.getString("province");
            places[1] = bundle.getString("city");
            places[2] = bundle.getString("area");
            add_address_distract.setText(places[0] + places[1] + places[2]);
            add_address_distraci_detail.setText(bundle.getString("detail_address"));
            Log.i("appdev收货地址添加", "onCreate: "+bundle.getString("address"));
        }
    }

    /**
     * Matches exactly 11 digits: a three-digit prefix from the listed ranges followed by 8 digits.
     * For example, 13812345678 passes through 13[0-9]. 14012345678 fails because only 145, 147 and
     * 149 are allowed after 14. 15 takes every third digit except 4. The ^…$ anchors together with
     * matches() reject extra characters, including spaces.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    String cart_id;
    String from;
    String wares_id;
    String sum;
    private String order_type;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_goods_address_back:
                finish();
                break;
            case R.id.add_address_relativelayout:
                //三级联动的popupwindow，需要展示，需要使用省，市，区的string。
                showPopupArea(add_address_relativelayout);
                break;
            case R.id.add_address_save:
                // Checks run in order: name, phone, street detail, region. Only the first failing
                // check shows its toast, and the request starts only when all four pass.
                if (add_address_name.getText() != null && add_address_name.getText().length() >= 1) {
                    if (add_address_tel.getText() != null && isMobileNO(add_address_tel.getText().toString())) {
                        if (add_address_distraci_detail.getText() != null && add_address_distraci_detail.getText().length() >= 1) {
                            if (add_address_distract.getText() != null && add_address_distract.getText().length() >= 1) {
                                // The network call cannot run on the main thread, so it runs here.
                                // The result is passed back through the handler or through
                                // runOnUiThread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String result = null;
                                        try {
                                            // The street address and the name are turned into %XX
                                            // escapes by toBrowserCode, while the phone is sent as
                                            // typed after trim. user_id and token come from the
                                            // shared preferences read in onCreate.
                                            result = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/shop/get-gift-bag",
                                                    "&user_id=" + user_id + "&token=" + user_token + "&goods_id=" + goodsId + "&province_id=" + places[0] + "&city_id=" + places[1] + "&area_id=" + places[2] + "&address=" + toBrowserCode(add_address_distraci_detail.getText().toString(), "UTF-8") + "&name=" + toBrowserCode(add_address_name.getText().toString().trim(), "UTF-8") + "&phone=" + add_address_tel.getText().toString().trim() + "&goods_id=" + goodsId);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        Log.i("kdfgjkjagkasdfgjksssss", "run: " + result);
                                        if (result != null) {
                                            try {
                                                // object is written here on the worker thread and
                                                // read in handler case 6, and the message is sent
                                                // only after a successful parse. If the request
                                                // returns null or no JSON object, the request
                                                // failure shows and the form stays as it is.
                                                object = JSONObject.parseObject(result);
                                                if (object != null) {
                                                    Message message = new Message();
                                                    message.what = 6;
                                                    handler.sendMessage(message);
                                                    return;
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                        // Reached when the request returns null, the reply is not
                                        // a JSON object, or parsing throws. All of these show the
                                        // same client error toast.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toasts.clientEx(AddLibaoAddressActivity.this);
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                Toast.makeText(AddLibaoAddressActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddLibaoAddressActivity.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddLibaoAddressActivity.this, "正确输入手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddLibaoAddressActivity.this, "请输入名称", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Deletes every whitespace character, so "a b\tc\n" becomes "abc". A null input returns an
     * empty string instead of throwing.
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
     * POSTs param as a form body on a new thread. A reply with code "200" sends message 2 when
     * address_id is set (edit) and message 1 otherwise (new). Any other code opens a login dialog.
     * A non-200 HTTP status or a reply that is not a JSON object sends message 5.
     */
    public void sendPost(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL realUrl = new URL(url);
                    // 打开和URL之间的连接
                    conn = (HttpURLConnection) realUrl.openConnection();
                    // 发送POST请求必须设置如下两行
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    // POST请求不能使用缓存
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    conn.setRequestProperty("Charset", "UTF-8");
                    // DataOutputStream.writeBytes writes only the low byte of each char. param
                    // must therefore already be ASCII, for example text escaped by toBrowserCode.
                    conn.connect();
                    // 获取URLConnection对象对应的输出流
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    // 发送请求参数
                    out.writeBytes(param);
                    // flush输出流的缓冲
                    out.flush();
                    // 关闭输出流
                    out.close();
                    // Only a 200 status leads to reading the body. Exceptions from the connection
                    // are printed and nothing is sent to the handler.
                    if (200 == conn.getResponseCode()) {
                        StringBuffer resultBuffer = new StringBuffer();
                        String result = new String();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn
                                .getInputStream(), "UTF-8"));
                        //循环读取流
                        String line;
                        // Lines are joined with "\n". Whitespace between JSON tokens does not
                        // change the parse.
                        while ((line = reader.readLine()) != null) {
                            resultBuffer.append(line);
                            resultBuffer.append("\n");
                        }
                        //关闭流
                        reader.close();
                        try {
                            JSONObject resultObject = JSON.parseObject(resultBuffer.toString());
                            if (resultObject != null) {
                                // A reply with no code field makes getString return null. equals
                                // then throws, and the catch below only prints the error.
                                if (resultObject.getString("code").equals("200")) {
                                    // A non-empty address_id, set only by the edit prefill,
                                    // decides whether the success message is 2 or 1.
                                    if (address_id != null && address_id.length() > 0) {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                } else {
                                    // A dialog cannot be built on a thread that has no Looper, so
                                    // one is prepared here. loop() then keeps this worker thread
                                    // running the dialog's callbacks and does not return until the
                                    // button quits the looper.
                                    Looper.prepare();
                                    new AlertDialog.Builder(AddLibaoAddressActivity.this).setTitle("登录异常").setMessage(resultObject.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(AddLibaoAddressActivity.this, LoginActivity.class));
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
                                // Sent when the body parses to null rather than an object, so the
                                // handler shows the same error dialog as for a bad HTTP status.
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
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
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 设置默认地址
     */
    private void sendGet(String addressId) {
        // Marks addressId as the default address. The URL is built on the calling thread, and the
        // ids go into the query without encoding.
        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order/default-address&address_id=" + addressId + "&user_id=" + user_id + "&token=" + user_token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url2 = new URL(url);
                    //获取连接
                    conn = (HttpURLConnection) url2.openConnection();
                    // getResponseCode opens the connection and sends the GET. The body is never
                    // read, and a 200 status only produces a log line.
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {
                        Log.i("appdev增加收货地址", "run: aogjasdfgjai");
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Builds the region popup below anchor. Province, city and district lists are chained so that
     * each click fills the next list from the parsed citys.txt tree.
     */
    private void showPopupArea(View anchor) {
        final String cityText = text;
        // text is copied into a local variable first, so the null check and the parse below use
        // the same value even if the field changes between them.
        if (cityText == null) {
            Toast.makeText(AddLibaoAddressActivity.this, "数据加载中，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        pop_view = LayoutInflater.from(this).inflate(R.layout.popupgroup_address, null);
        // Fixed height of 550 pixels, with the width spread across the parent.
        int h = 550;
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        popupwindow2 = new PopupWindow(pop_view, w, h);
        popupwindow2.setFocusable(true);
        popupwindow2.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        popupwindow2.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // getWidth returns the MATCH_PARENT value of -1, and integer division makes -1 / 2 equal
        // 0. The offset is therefore half the screen width, for example 540 on a 1080-pixel-wide
        // display.
        int xPos = width / 2 - popupwindow2.getWidth() / 2;
        Log.i("coder", "xPos:" + xPos);
        popupwindow2.showAsDropDown(anchor, xPos, 0);
        popupwindow2.setFocusable(true);
        final ListView listProvince = (ListView) pop_view.findViewById(R.id.list_province);
        final ListView list_city = (ListView) pop_view.findViewById(R.id.list_city);
        final ListView list_district = (ListView) pop_view.findViewById(R.id.list_district);
        // text is filled by initGoods on a background thread. The popup is not shown until that
        // read of citys.txt has finished.
        array = JSON.parseArray(cityText);
        province = new ArrayList<>();
        // Only entries whose id is non-null become list rows. The i + 1 lookups in the clicks
        // below stay aligned only while the sole skipped entry is the first one in each array.
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = (JSONObject) array.get(i);
            if (jsonObject.get("id") != null) {
                province.add(jsonObject.get("name").toString());
            }
        }
        provinceAdapter = new ProvinceAdapter(this, province);
        listProvince.setAdapter(provinceAdapter);
        //省点击添加
        listProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Resetting the city and district positions and redrawing keeps the previous
                // selection from being marked in the new lists.
                mPosition = i;
                lPosition2 = 0;
                lPosition3 = 0;
                provinceAdapter.notifyDataSetChanged();
                // List row i is array entry i + 1. Tapping row 0, for example, reads array entry 1
                // and stores its id in places[0].
                JSONObject jsonObject1 = (JSONObject) array.get(i + 1); //由于第一个是不限，所以都得+1；
                Log.i("appdev地址1", "onItemClick: " + jsonObject1.toJSONString());
                places[0] = jsonObject1.getString("id");
                placesT[0] = province.get(i);
                // Each province holds its cities under "shi". A new adapter replaces the previous
                // province's city list.
                JSONArray cityList = jsonObject1.getJSONArray("shi");
                city = new ArrayList<>();
                for (int j = 0; j < cityList.size(); j++) {
                    JSONObject jsonObject = (JSONObject) cityList.get(j);
                    if (jsonObject.getString("id") != null) {
                        city.add(jsonObject.get("name").toString());
                    }
                }
                cityAdapter = new CityAdapter(AddLibaoAddressActivity.this, city);
                list_city.setAdapter(cityAdapter);
                // The districts of the previous city go, so that none of them is saved with the
                // new province.
                list_district.setAdapter(null);
                list_district.setOnItemClickListener(null);
                list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                        Log.i("ccccc", "onItemClick: " + city.get(i) + ",:i=" + i);
                        // places[2] is not cleared here. The district chosen for the previous city
                        // stays in places[2] until a new district is tapped.
                        lPosition2 = i;
                        cityAdapter.notifyDataSetChanged();
                        district = new ArrayList<>();
                        JSONObject jsonObject2 = (JSONObject) cityList.get(i + 1); //由于第一个是不限，所以都得+1；
                        places[1] = jsonObject2.getString("id");
                        placesT[1] = city.get(i);
                        // Districts sit under "qu". When a city has no qu array, the district list
                        // and its click handler stay as they were.
                        JSONArray districtJsonArray = (JSONArray) jsonObject2.get("qu");
                        if (districtJsonArray != null) {
                            for (int k = 0; k < districtJsonArray.size(); k++) {
                                JSONObject jsonObject = districtJsonArray.getJSONObject(k);
                                if (jsonObject.getString("id") != null) {
                                    district.add(jsonObject.getString("name"));
                                }
                            }
                            districtAdapter = new DistrictAdapter(AddLibaoAddressActivity.this, district);
                            list_district.setAdapter(districtAdapter);
                            list_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                                    view.setBackgroundResource(R.color.white);
                                    Log.i("ccccc", "onItemClick: " + district.get(i) + ",:i=" + i);
                                    // Same offset as the province and city lists: district row i
                                    // reads districtJsonArray entry i + 1.
                                    JSONObject jsonObject4 = districtJsonArray.getJSONObject(i + 1); //由于第一个是不限，所以都得+1；
                                    places[2] = jsonObject4.getString("id");
                                    placesT[2] = district.get(i);
                                    lPosition3 = i;
                                    districtAdapter.notifyDataSetChanged();
                                    // The region text changes only on a district click. Tapping a
                                    // province or a city already rewrites places[0] or places[1]
                                    // while the text still shows the earlier choice. An empty
                                    // district id blanks the text, which makes the save check ask
                                    // for a region.
                                    if (placesT[0].equals("不限")) {
                                        add_address_distract.setText("不限");  //不做联动操作
                                    } else if (places[2].length() > 0) {
                                        add_address_distract.setText(placesT[0] + placesT[1] + placesT[2]);
                                    } else {
                                        add_address_distract.setText("");  //不做联动操作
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
     * On any exception while opening or reading the asset, text stays null and the popup keeps
     * showing its loading toast.
     */
    private void initGoods() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inStream = null;
                try {
                    inStream = getAssets().open("citys.txt");
                    text = readTextFromSDcard(inStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * Decodes the stream as GBK and joins the lines with no separator, so line breaks in the asset
     * are dropped.
     */
    private String readTextFromSDcard(InputStream is) throws Exception {
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(is, "GBK"));
        StringBuffer buffer = new StringBuffer("");
        String str;
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
        }
        return buffer.toString();
    }

    /**
     * 按字节转成 %XX 形式的URL编码
     */

    public static String toBrowserCode(String inStr, String charset)
            throws UnsupportedEncodingException {
        // Every byte is escaped, ASCII included. "a b" becomes "%61%20%62", and each UTF-8 byte of
        // a Chinese character gets its own %XX.
        byte[] myByte = inStr.getBytes(charset);
        int i = 0;

        StringBuilder sb = new StringBuilder();

        for (i = 0; i < myByte.length; i++) {
            // & 0xff turns a negative byte into its unsigned value. For example, -28 becomes 228,
            // which becomes "e4" and, after the padding and upper-casing below, "%E4".
            String strHex = Integer.toHexString(myByte[i] & 0xff);

            if (strHex.length() < 2) {
                strHex = "0" + strHex;
            }

            strHex = "%" + strHex;

            strHex = strHex.toUpperCase();

            sb.append(strHex);
        }

        return sb.toString();
    }

    /**
     * Created with no Looper argument while the activity is being constructed on the main thread,
     * so handleMessage runs on the main thread. The worker threads above post here instead of
     * touching views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(AddLibaoAddressActivity.this, "添加地址成功", Toast.LENGTH_SHORT).show();
                    // A non-empty from, copied from the intent in onCreate, sends the order fields
                    // back to ProductOrderActivity. Otherwise the address list opens.
                    if (from != null && from.length() > 0) {
                        Intent intent = new Intent(AddLibaoAddressActivity.this, ProductOrderActivity.class);
                        intent.putExtra("from", from);
                        intent.putExtra("wares_id", wares_id);
                        intent.putExtra("cart_id", cart_id);
                        intent.putExtra("sum", sum);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(AddLibaoAddressActivity.this, AddressManagerActivity.class));
                        finish();
                    }
                    finish();
                    break;
                // Reply to an edited address: the address list opens and this screen closes.
                case 2:
                    startActivity(new Intent(AddLibaoAddressActivity.this, AddressManagerActivity.class));
                    finish();
                    break;
                case 5:
                    // The dialog cannot be cancelled, so the only way out is the button, which
                    // also closes this activity.
                    new AlertDialog.Builder(AddLibaoAddressActivity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                            .setCancelable(false)
                            .show();
                    break;
                case 6:
                    // Answer to the gift-bag save. A code other than 200 shows the server's msg
                    // and keeps the form open. A code of 200 closes the activity and shows the
                    // same msg.
                    if (object.getInteger("code") != 200) {
                        Toasts.show(AddLibaoAddressActivity.this, object.getString("msg"));
                    } else {
                       finish();
                        Toasts.show(AddLibaoAddressActivity.this, object.getString("msg"));
                    }
                    break;
            }

        }
    };
}
