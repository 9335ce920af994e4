/*
 * Lets the user enter a consignee, a mobile number, a region picked from three linked lists and a
 * detail address, then posts them to the server as a new address or as an edit of one passed in
 * through the launching intent's extras. At start-up a background thread loads the region JSON
 * from the assets into text, and the picker popup parses it each time it opens. The picked
 * province, city and district ids go into places for the request, and their names go into placesT
 * for display. sendPost runs the request on its own thread and reports back to handler with
 * message code 1, 2 or 5. The handler then opens the order screen or the address manager, or shows
 * an error dialog.
 */
package com.example.yangm.industrychain4.activilty_product;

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
import com.example.yangm.industrychain4.activity_chain.adapter.CityAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.DistrictAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.ProvinceAdapter;
import com.example.yangm.industrychain4.login.LoginActivity;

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

public class AddAddressActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView choose_goods_address_back;
    private TextView add_address_distract;
    private  TextView add_address_save;
    private RelativeLayout add_address_relativelayout;
    private EditText add_address_name;
    private EditText add_address_tel;
    private EditText add_address_distraci_detail;
    String user_id;
    String user_token;
    private Bundle bundle;
    /**
     * Ids of the chosen province, city and district, in that order, sent as province_id, city_id
     * and area_id; in edit mode they start with the values from the extras.
     */
    String[] places=new String[3];
    /**
     * Names matching the ids in places, used only to build the text shown in add_address_distract.
     */
    String[] placesT=new String[3];
    /**
     * Set only in edit mode; after a successful save, a non-empty value makes sendPost send
     * message 2 (edit) instead of 1 (add).
     */
    String address_id;
    List<String> province;
    List<String> city;
    List<String> district;
    JSONArray array;
    /**
     * mPosition, lPosition2 and lPosition3 hold the last clicked row of the province, city and
     * district lists; picking a province resets the other two to 0.
     */
    public static int mPosition;
    public static int lPosition2;
    public static int lPosition3;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private DistrictAdapter districtAdapter;
    /**
     * Written by the initGoods thread and read on the UI thread in showPopupArea, hence volatile;
     * it stays null until the asset has been read, and for good if reading fails.
     */
    volatile String text;
    /**
     * Set only when the activity is launched with a "from" extra; together with wares_id, cart_id
     * and sum it is handed back to ProductOrderActivity after an address is added.
     */
    String from;
    String cart_id;
    String sum ;
    String wares_id;
    //设置默认
    private CheckBox add_address_defaultbox;
    /**
     * "1" or "0", kept in step with the checkbox and sent as is_default.
     */
    String isDefault="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_libaoaddress);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Both values fall back to an empty string when nothing is stored, and both are appended
        // to every request.
        SharedPreferences sharedPreferences=getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id =sharedPreferences.getString("user_id","");
        user_token=sharedPreferences.getString("user_token","");
        // Started before the views are looked up so the region data loads while the screen is
        // built.
        initGoods();
        choose_goods_address_back=(ImageView)this.findViewById(R.id.choose_goods_address_back);
        add_address_distract=(TextView)this.findViewById(R.id.add_address_distract);
        add_address_save=(TextView)this.findViewById(R.id.add_address_save);
        add_address_relativelayout=(RelativeLayout)findViewById(R.id.add_address_relativelayout);
        add_address_name=(EditText)this.findViewById(R.id.add_address_name);
        add_address_tel=(EditText)this.findViewById(R.id.add_address_tel);
        add_address_distraci_detail=(EditText)this.findViewById(R.id.add_address_distraci_detail);
        choose_goods_address_back.setOnClickListener(this);
        add_address_save.setOnClickListener(this);
        add_address_relativelayout.setOnClickListener(this);
        add_address_distraci_detail.setOnClickListener(this);
        //默认
        add_address_defaultbox=(CheckBox)this.findViewById(R.id.add_address_defaultbox);
        add_address_defaultbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isDefault follows the box state; the setChecked call sets the state the box
                // already has.
                if(b){
                    add_address_defaultbox.setChecked(true);
                    isDefault="1";
                    Log.i("onCheckedChanged", "onCheckedChanged: 选中");
                }else {
                    add_address_defaultbox.setChecked(false);
                    isDefault="0";
                    Log.i("onCheckedChanged", "onCheckedChanged: meiyou选中");
                }
            }
        });
        // Extras from the order flow are kept only when "from" is present.
        if (getIntent()!=null&&getIntent().getStringExtra("from")!=null){
            from=getIntent().getStringExtra("from");
            wares_id=getIntent().getStringExtra("wares_id");
            cart_id=getIntent().getStringExtra("cart_id");
            sum=getIntent().getStringExtra("sum");

        }
        Log.i("dev订单到地址添加", "onCreate: "+from);
        // A non-null is_default extra marks edit mode: the fields are filled in and bundle is
        // kept, which later makes onClick send the update-address request.
        if (getIntent().getExtras()!=null&&getIntent().getExtras().getString("is_default")!=null){
            bundle=getIntent().getExtras();
            add_address_name.setText(bundle.getString("consignee"));
            add_address_tel.setText(bundle.getString("mobile"));
            address_id=bundle.getString("address_id");
            isDefault=bundle.getString("is_default");
            places[0]=bundle.getString("province");
            places[1]=bundle.getString("city");
            places[2]=bundle.getString("area");
            add_address_distract.setText(places[0]+places[1]+places[2]);
            add_address_distraci_detail.setText(bundle.getString("detail_address"));
            Log.i("dev收货地址添加", "onCreate: "+bundle.getString("address"));
            // The outer check guarantees is_default is non-null here; any value other than "0"
            // counts as default and is normalised to "1".
            if (bundle.getString("is_default").equals("0")){
                add_address_defaultbox.setChecked(false);
                isDefault="0";
            }else {
                add_address_defaultbox.setChecked(true);
                isDefault="1";
            }
        }

    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a listed three-digit prefix followed by eight digits. For
        // example "13812345678" matches through 13[0-9], while "15412345678" fails because 15 may
        // only be followed by 0-3 or 5-9.
        String telRegex = "^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$";
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.choose_goods_address_back:
                finish();
                break;
            case R.id.add_address_save:
                //进行判断是否填写完成-，联系人和手机号
                if(add_address_name.getText()==null||add_address_name.getText().length()<1){
                    Toast.makeText(this,"请输入名称",Toast.LENGTH_SHORT).show();
                    //判断手机号码
                }else if(add_address_tel.getText()==null||!isMobileNO(add_address_tel.getText().toString())){
                    Toast.makeText(this,"正确输入手机号",Toast.LENGTH_SHORT).show();
                }else if(add_address_distraci_detail.getText()==null||add_address_distraci_detail.getText().length()<1){
                    Toast.makeText(this,"请输入详细地址",Toast.LENGTH_SHORT).show();
                }else if(add_address_distract.getText()==null||add_address_distract.getText().length()<1){
                    Toast.makeText(this,"请选择地址",Toast.LENGTH_SHORT).show();
                }else if (bundle!=null&&bundle.getString("consignee")!=null){
                //设置修改地址URL上传
                    try {
                        // Name and detail address go through toBrowserCode so they reach
                        // writeBytes in sendPost as ASCII; the other values are appended as they
                        // are.
                        sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=order/update-address","consignee="+toBrowserCode(add_address_name.getText().toString(),"UTF-8")+"&mobile="+add_address_tel.getText()+"&province_id="+places[0]+"&city_id="+places[1]+"&area_id="+places[2]+"&detail_address="+toBrowserCode(add_address_distraci_detail.getText().toString(),"UTF-8")+"&is_default="+isDefault+"&user_id="+user_id+"&token="+user_token+"&address_id="+address_id);
                    }catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        //设置添加地址URL上传
                            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order/add-address", "consignee=" +toBrowserCode(add_address_name.getText().toString(),"UTF-8")+ "&mobile=" + add_address_tel.getText()+"&province_id="+places[0]+"&city_id="+places[1]+"&area_id="+places[2]+"&detail_address="+toBrowserCode(replaceBlank(add_address_distraci_detail.getText().toString()),"UTF-8")+"&is_default="+isDefault+"&user_id="+user_id+"&token="+user_token);
                    } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                break;
            case R.id.add_address_relativelayout:
                // Nothing opens until the region text has finished loading; see showPopupArea.
                showPopupArea(add_address_relativelayout);
                break;
            default:
                break;
        }

    }
    //去除空格"\\s*|\t|\r|\n"
    public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            // \s* also matches runs of whitespace, including empty ones, so replaceAll removes
            // every whitespace character, e.g. "Room 3\n" becomes "Room3"; a null input gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
    /**
     * 以POST方式发送数据的方法
     */
    public void sendPost(String url,String param) {
        // Carries url and param onto a worker thread, since Android rejects network calls on the
        // main thread.
        class JsonThread implements Runnable {
            private String url;
            private String param;
            public JsonThread(String url,String param) {
                super();
                this.url=url;
                this.param=param;
            }
            @Override
            public void run() {

                HttpURLConnection connection = null;
                try {
                    URL u=new URL(url);
                    //通过URL的openConnection()方法获得一个HttpURLConnection对象
                    connection = (HttpURLConnection) u.openConnection();
                    //将此 URLConnection 的 doOutput 字段的值设置为指定值。
                    //URL 连接可用于输入和/或输出。如果打算使用 URL 连接进行输出，则将 DoOutput 标志设置为 true；如果不打算使用，则设置为 false。默认值为 false。
                    connection.setDoOutput(true);
                    //URL 连接可用于输入和/或输出。如果打算使用 URL 连接进行输入，则将 DoInput 标志设置为 true；如果不打算使用，则设置为 false。默认值为 true。
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    //设置请求方式（GET/POST）
                    connection.setRequestMethod("POST");
                    // The body is written as key=value pairs joined by &, matching this content
                    // type.
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    connection.setRequestProperty("Connection", "Keep-Alive");

                    connection.setRequestProperty("Charset", "UTF-8");



                    connection.connect();//联网了

                    //得到输出流

                    //使用流控制的子类，创建一个新的数据输出流并写入指定的基础输出流。要写入的数据流  connection.getOutputStream() = 要写的基础输出流
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());

                    //将字符串写入基础流


                    out.writeBytes(param);

                    //刷新流，并写入任何缓冲的输出字节。
                    out.flush();
                    //关闭流并释放与之相关的任何系统资源。
                    out.close();

                    // Blocks until the server answers; only HTTP 200 leads on to reading the body.
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        StringBuffer sb = new StringBuffer();

                        //定义BufferedReader输入流来读取URL的响应
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        String line;

                        while ((line = reader.readLine()) != null) {//循环读取reader循环读取从connection.getInputStream拿到的数据
                            // Lines are rejoined with "\n", which does not affect the JSON parse
                            // below.
                            sb.append(line).append("\n");
                        }
                        reader.close();
                        //判断返回的JSON信息的Code是否返回了200,并输出msg消息
                        try {
                            String str = sb.toString();
                            JSONObject msgjson=JSON.parseObject(str);

                            if(msgjson!=null){
                            // The code is compared as a string; if it is missing, the
                            // NullPointerException is caught below and only printed, so no message
                            // is sent.
                            if(msgjson.getString("code").equals("200")){

                                    // address_id is present only in edit mode, so it selects the
                                    // edit-success message over the add-success one.
                                    if (address_id!=null&&address_id.length()>0){

                                        Message message=new Message();
                                        message.what=2;
                                        handler.sendMessage(message);

                                    }else {
                                        Message message=new Message();
                                        message.what=1;
                                        handler.sendMessage(message);

                                    }


                            }else{
                                        // Any code other than "200" is shown as a login problem.
                                        // The dialog is built on this worker thread, which needs
                                        // its own Looper. Looper.loop blocks the thread until the
                                        // button opens LoginActivity, finishes this screen and
                                        // quits the loop.
                                        Looper.prepare();
                                        new AlertDialog.Builder(AddAddressActivity.this)
                                                .setTitle("登录异常")
                                                .setMessage(msgjson.getString("msg"))
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(AddAddressActivity.this, LoginActivity.class));
                                                        finish();
                                                        dialog.dismiss();
                                                        Looper.myLooper().quit();
                                                    }})
                                                .setCancelable(false)
                                                .show();
                                        Looper.loop();//阻塞的消息循环
                            }
                            }else {
                                // A body that parses to null is reported like an HTTP error.
                                Message message=new Message();
                                message.what=5;
                                handler.sendMessage(message);

                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }else {
                        // A status other than 200 leads to the error dialog of message 5.
                        Message message=new Message();
                        message.what=5;
                        handler.sendMessage(message);

                    }
                }catch (MalformedURLException e) {
                    // Network and URL exceptions are only printed; no message reaches the handler,
                    // so the screen stays as it is.
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path so the connection is released even after an exception.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }
        new Thread(new JsonThread(url,param)).start();
    }

    //Handler
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //修改地址成功后跳转到地址管理界面
                case 2:
                    Intent intent2 = new Intent(AddAddressActivity.this, AddressManagerActivity.class);
                    startActivity(intent2);
                    finish();
                    break;
                //新增地址成功后跳转
                case 1:
                    //添加地址成功
                    Toast.makeText(AddAddressActivity.this,"添加地址成功",Toast.LENGTH_SHORT).show();
                    // A non-empty from means the user came from an order, so the order extras are
                    // forwarded to ProductOrderActivity; finish below runs in both branches.
                    if (from!=null&&from.length()>0){

                        Intent intent = new Intent(AddAddressActivity.this, ProductOrderActivity.class);
                        intent.putExtra("from",from);
                        intent.putExtra("wares_id",wares_id);
                        intent.putExtra("cart_id",cart_id);
                        intent.putExtra("sum",sum);
                        startActivity(intent);

                    }else {
                        Intent intent = new Intent(AddAddressActivity.this, AddressManagerActivity.class);
                        startActivity(intent);
                        finish();

                    }
                    finish();
                    break;
                case 5:
                    //请求出错提示
                    new AlertDialog.Builder(AddAddressActivity.this)
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                    break;
                default:
                    break;
            }
        }

    };
    private void sendGet(String is_default) {
        final String url = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=order/default-address&address_id="+is_default+"&user_id="+user_id+"&token="+user_token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url1=new URL(url);
                    //通过URL的openConnection()方法获得一个HttpURLConnection对象
                    HttpURLConnection connection = (HttpURLConnection)url1.openConnection();
                    int responseCode = connection.getResponseCode();
                    if (responseCode== HttpURLConnection.HTTP_OK){
                        Log.i("dev增加收货地址", "run: aogjasdfgjai");
                    }



                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }  catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    private View pop_view;
    private PopupWindow popupwindow2;
    private void showPopupArea(View view) {
        // Returns silently while the region text is still loading or if it could not be read.
        if (text == null) {
            return;
        }
        pop_view = LayoutInflater.from(this).inflate(R.layout.popupgroup_address,null);
        // Full width and a fixed height of 550 pixels.
        popupwindow2 = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, 550);

        popupwindow2.setFocusable(true);
        popupwindow2.setOutsideTouchable(true);
        // A background drawable has to be set for outside touches to dismiss the popup.
        popupwindow2.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // With MATCH_PARENT, getWidth returns that constant, -1, and -1 / 2 is 0 in integer
        // division, so on a 1080-pixel-wide display xPos is 540.
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupwindow2.getWidth() / 2;
        Log.i("coder", "xPos:" + xPos);
        popupwindow2.showAsDropDown(view, xPos, 0);
        popupwindow2.setFocusable(true);

        ListView list_province = (ListView) pop_view.findViewById(R.id.list_province);
        final ListView list_city = (ListView) pop_view.findViewById(R.id.list_city);
        final ListView list_district = (ListView) pop_view.findViewById(R.id.list_district);
        //获得省
         array =JSON.parseArray(text);
        province=new ArrayList<>();
        // Only elements with an id become province rows, so row numbers can differ from array
        // positions.
        for (int i=0;i< array.size();i++){
            JSONObject yangming = (JSONObject)  array.get(i);
            if (yangming.get("id")!=null){
                province.add(yangming.get("name").toString());
            }
        }
        //给省传入数据
        provinceAdapter=new ProvinceAdapter(this,province);
        list_province.setAdapter(provinceAdapter);
        list_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                // A new province invalidates the earlier city and district picks, so their
                // positions go back to 0.
                mPosition=i;lPosition2=0;lPosition3=0;
                provinceAdapter.notifyDataSetChanged();
                //城市解析
               JSONObject yangming3 = (JSONObject)  array.get(i+1);
                Log.i("dev地址1", "onItemClick: "+yangming3.toJSONString());
                places[0]=yangming3.getString("id");
                placesT[0]=province.get(i);
                // The "shi" array holds the province's cities; as with provinces, only entries
                // with an id become rows.
                final JSONArray yangmingz3 = yangming3.getJSONArray("shi");
                city=new ArrayList<>();
                for (int j=0;j< yangmingz3.size();j++){
                    JSONObject yangming4 = (JSONObject)  yangmingz3.get(j);
                    if (yangming4.getString("id")!=null){
                        city.add(yangming4.get("name").toString());
                    }
                }
                //给城市传入数据
                cityAdapter=new CityAdapter(AddAddressActivity.this,city);
                list_city.setAdapter(cityAdapter);
                // The districts of the previous city go, so that none of them is saved with the
                // new province.
                list_district.setAdapter(null);
                list_district.setOnItemClickListener(null);

                //区县接取JSON数据
                list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {

                        Log.i("ccccc", "onItemClick: "+city.get(i)+",:i="+i);
                        lPosition2=i;
                        cityAdapter.notifyDataSetChanged();
                        district=new ArrayList<>();//给区地址归零
                        //解析区县
                        JSONObject yangming2 = (JSONObject)  yangmingz3.get(i+1);

                        places[1]=yangming2.getString("id");
                        placesT[1]=city.get(i);
                        final JSONArray yangmingz2 = (JSONArray) yangming2.get("qu");
                        // A city without a "qu" array leaves the district list empty after the
                        // clearing above.
                        if (yangmingz2!=null){
                            for (int j=0;j< yangmingz2.size();j++){
                                JSONObject yangming1 = yangmingz2.getJSONObject(j);
                                if (yangming1.getString("id")!=null){
                                    district.add(yangming1.getString("name"));
                                }
                            }
                            //给区县传入数据
                            districtAdapter=new DistrictAdapter(AddAddressActivity.this,district);
                            list_district.setAdapter(districtAdapter);
                            list_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, final int i, long id) {
                                    view.setBackgroundResource(R.color.white);
                                    Log.i("ccccc", "onItemClick: "+district.get(i)+",:i="+i);
                                   // The district row is also mapped to entry i + 1 of the "qu"
                                   // array.
                                   JSONObject yangming1 = yangmingz2.getJSONObject(i+1);
                                    places[2]=yangming1.getString("id");
                                    placesT[2]=district.get(i);
                                    lPosition3=i;
                                    districtAdapter.notifyDataSetChanged();
                                    // places[0] holds an id, so "不限" is shown only when the
                                    // province id is that literal; otherwise the three names are
                                    // joined without separators.
                                    if (places[0].equals("不限")) {
                                        add_address_distract.setText("不限");
                                    }else {
                                        if (places[2].length()>0) {
                                            add_address_distract.setText(placesT[0] + placesT[1] + placesT[2]);
                                        }else {
                                            add_address_distract.setText("");
                                        }
                                    }
                                    // Only a district pick updates the shown text and closes the
                                    // popup; picking a province or city alone changes places and
                                    // placesT but leaves the field as it was.
                                    popupwindow2.dismiss();
                                }
                            });

                        }


                    }
                });

            }
        });

    }
    //从本地读取txt中的城市数据
    private void initGoods() {
        new Thread(new Runnable(){
            public void run() {
                try {
                    // On failure the exception is only printed and text stays null, so the region
                    // popup never opens.
                    InputStream in= getAssets().open("citys.txt");
                    text= readTextFromSDcard(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
        private String readTextFromSDcard(InputStream is)
                throws Exception {
            // The asset is decoded as GBK, and lines are appended without separators, so line
            // breaks in the file disappear.
            InputStreamReader reader = new InputStreamReader(is, "GBK");
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuffer buffer = new StringBuffer("");
            String str;
            try {
                while ((str = bufferedReader.readLine()) != null) {
                    buffer.append(str);
                }
            } finally {
                // Closing the BufferedReader also closes the InputStreamReader and the asset
                // stream beneath it, even when reading throws.
                bufferedReader.close();
            }
            return buffer.toString();
        }
    // 按指定编码对文字进行百分号编码
    public static String toBrowserCode(String input, String encode) throws UnsupportedEncodingException {
        // Every byte becomes a %XX triple, ASCII letters included: "A" gives "%41", and a
        // character that takes three bytes in UTF-8 gives three triples.
        byte[] data = input.getBytes(encode);
        StringBuilder codeBuffer = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // The & 0XFF turns a negative byte into 0..255 before formatting, e.g. byte -28
            // becomes 228 and is written as "%E4".
            codeBuffer.append(String.format("%%%02X", data[i] & 0XFF));
        }
        return codeBuffer.toString();
    }

}
