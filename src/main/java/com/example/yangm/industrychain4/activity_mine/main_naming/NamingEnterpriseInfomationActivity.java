/*
 * Collects a merchant's enterprise details for one category and submits them as a GET request.
 * onCreate reads the stored user id and token and the category id, then starts two worker threads:
 * one loads the bundled city JSON into text, the other fetches the category and posts message 1
 * (fill the three labels) or 5 (error dialog) to handler. A bottom popup built from text stores
 * the chosen province, city and district ids in places and their names in placesT. Submit needs a
 * company name and places[0], sends the form, and branches on the reply's code.
 */
package com.example.yangm.industrychain4.activity_mine.main_naming;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.BufferedReader;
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

/**
 * 入驻企业信息
 */

public class NamingEnterpriseInfomationActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private EditText company,brand,name,tel;
    private TextView classify1,classify2,classify3,address,submit;
    /**
     * Category object from the server reply, written on the request thread before message 1 is
     * posted and read by doData on the UI thread.
     */
    JSONObject object;
    /**
     * Ids of the chosen province, city and district, in that order; they are sent as province,
     * city and area on submit.
     */
    String[] places=new String[3];
    /**
     * Display names matching places by index, joined into the address label once a district is
     * picked.
     */
    String[] placesT=new String[3];
    private List<String> province;
    private  List<String> city;
    private List<String> district;
    /**
     * Parsed top-level province array from text, re-parsed each time the popup opens.
     */
    JSONArray array;
    private ProvinceAdapter provinceAdapter;
    private  CityAdapter cityAdapter;
    private DistrictAdapter districtAdapter;
    /**
     * Whole content of citys.txt with line breaks removed; stays null until the loading thread
     * finishes.
     */
    String text;
    /**
     * Public static picks for the province, city and district lists, shared by all instances of
     * this class; a new province pick resets the other two to 0.
     */
    public static int mPosition;
    public static int lPosition2;
    public static int lPosition3;
    private View pop_view;
    private PopupWindow popupwindow2;
    /**
     * Category id from the launching Intent; it both selects the category to display and goes into
     * the submit request.
     */
    String cate_id;
    String user_id;
    String user_token;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naming_enterprise_infomation);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Missing keys fall back to an empty string, so an unlogged user still sends empty user_id
        // and token values.
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");
        cate_id=getIntent().getStringExtra("cate_id");
        initView();
        initGoods();
        // Called after initView because the reply ends in doData, which writes to the classify
        // views.
        sendGet(cate_id);
    }

    private void initView() {
        back=(ImageView)findViewById(R.id.naming_enterprise_infomation_back);
        back.setOnClickListener(this);
        classify1=(TextView)findViewById(R.id.naming_enterprise_infomation_classify1);
        classify2=(TextView)findViewById(R.id.naming_enterprise_infomation_classify2);
        classify3=(TextView)findViewById(R.id.naming_enterprise_infomation_classify3);
        company=(EditText)findViewById(R.id.naming_enterprise_infomation_company);
        brand=(EditText)findViewById(R.id.naming_enterprise_infomation_brand);
        name=(EditText)findViewById(R.id.naming_enterprise_infomation_name);
        tel=(EditText)findViewById(R.id.naming_enterprise_infomation_tel);
        address=(TextView)findViewById(R.id.naming_enterprise_infomation_address);
        submit=(TextView) findViewById(R.id.naming_enterprise_infomation_submit);
        submit.setOnClickListener(this);
        address.setOnClickListener(this);

    }
    /**
     * Reads the asset off the UI thread; showPopupArea parses text later, so it depends on this
     * thread having finished first.
     */
    private void initGoods() {
        //citys.txt
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = getAssets().open("citys.txt");
                    text=readTextFromSDcard(in);
                    } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Decodes the stream as GBK and appends lines with no separator, so the result has no line
     * breaks; it ends at end of stream and returns an empty string for an empty file.
     */
    private String readTextFromSDcard(InputStream is) throws Exception {
        InputStreamReader inputStreamReader=new InputStreamReader(is,"GBK");
        BufferedReader reader=new BufferedReader(inputStreamReader);
        StringBuffer buffer=new StringBuffer("");
        String str;
        while ((str=reader.readLine())!=null){
            buffer.append(str);
        }
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the back button, the submit button and the address label, the
        // three views registered in initView.
        switch (v.getId()) {
            case R.id.naming_enterprise_infomation_back:
                NamingEnterpriseInfomationActivity.this.finish();
                break;
            case R.id.naming_enterprise_infomation_submit:
                Log.i("devusersdfgsdg", "onClick");
                // Only the company name is required; brand, contact name and phone may be empty.
                if(company.getText().length()<1){
                    Toast.makeText(NamingEnterpriseInfomationActivity.this,"请填写企业名称",Toast.LENGTH_SHORT).show();
                }else{
                    // Only the province id is checked, so a province-only pick passes; places[1]
                    // and places[2] may then be null, and string concatenation sends them as the
                    // text null.
                    if(places[0]==null){
                        Toast.makeText(NamingEnterpriseInfomationActivity.this,"请正确选择地址",Toast.LENGTH_SHORT).show();
                    }else{
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    BaseHttpUtils httpUtils = new BaseHttpUtils();
                                    // Company, brand and contact name go through toBrowserCode;
                                    // the phone number and the place ids are appended unencoded.
                                    String message=httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index%2Fsupplement-add2"
                                            , "&user_id="+user_id+"&token="+user_token+"&cate_id="+cate_id+
                                                    "&company_name="+toBrowserCode(company.getText().toString())+"&brand="+toBrowserCode(brand.getText().toString())+
                                                    "&attn="+toBrowserCode(name.getText().toString())+"&contact="+tel.getText().toString()+
                                                    "&province="+places[0]+"&city="+places[1]+"&area="+places[2]);
                                    Log.d("hahahahha","&user_id="+user_id+"&token=***"+"&cate_id="+cate_id+
                                            "&company_name="+toBrowserCode(company.getText().toString())+"&brand="+toBrowserCode(brand.getText().toString())+
                                            "&attn="+toBrowserCode(name.getText().toString())+"&contact="+tel.getText().toString()+
                                            "&province="+places[0]+"&city="+places[1]+"&area="+places[2]);
                                    Log.i("devusersdfgsdg2222", "run: "+message);
                                    try {
                                        JSONObject jsonObject = JSON.parseObject(message);
                                        if (null != jsonObject) {


                                            // get returns Object, so this cast needs the code to
                                            // parse as an integer; any other type throws into the
                                            // catch below and nothing is shown.
                                            int code = (int) jsonObject.get("code");
                                            if (code == 200) {
                                                startActivity(new Intent(NamingEnterpriseInfomationActivity.this, NamingApplySuccessActivity.class));
                                                NamingEnterpriseInfomationActivity.this.finish();
                                            } else if (jsonObject.getInteger("code") == 101 || jsonObject.getInteger("code") == 303) {
                                                // The AlertDialog needs a Looper on this worker
                                                // thread. loop() then blocks the thread until the
                                                // looper is quit, which the dialog's button does.
                                                Looper.prepare();
                                                new AlertDialog.Builder(NamingEnterpriseInfomationActivity.this).setTitle("登录异常")//设置对话框标题
                                                        .setMessage(jsonObject.getString("msg"))//设置显示的内容
                                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which)
                                                            {//确定按钮的响应事件
                                                                startActivity(new Intent(NamingEnterpriseInfomationActivity.this,LoginActivity.class));
                                                                NamingEnterpriseInfomationActivity.this.finish();
                                                                dialog.dismiss();
                                                                // Quitting this worker's looper lets the Looper.loop
                                                                // call below return, so the thread can end after the
                                                                // dialog is answered.
                                                                Looper.myLooper().quit();
                                                            }
                                                        }).setCancelable(false).show();
                                                Looper.loop();
                                            } else if (code == 404) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(NamingEnterpriseInfomationActivity.this, "失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(NamingEnterpriseInfomationActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        } else {
                                            // A reply that does not parse to a JSON object reuses
                                            // message 5, the same error dialog the category
                                            // request uses.
                                            Message messageq = new Message();
                                            messageq.what = 5;
                                            handler.sendMessage(messageq);
                                        }
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();
                    }
                }
                break;
            case R.id.naming_enterprise_infomation_address:
                showPopupArea();
                break;

        }
    }
    //省市区选择
    private void showPopupArea(){
        // Each tap on the address label inflates a fresh popup and rebuilds every list from text.
        pop_view = LayoutInflater.from(this).inflate(R.layout.popupgroup_address, null);
        // Full width, 600 pixels high; focusable plus a background drawable lets a touch outside
        // close it.
        popupwindow2 = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, 600);
        popupwindow2.setFocusable(true);
        popupwindow2.setOutsideTouchable(true);
        popupwindow2.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width= windowManager.getDefaultDisplay().getWidth();
        // This value is only logged; the popup is placed by Gravity.BOTTOM on the next line.
        Log.i("coder","xPos:"+(width/2-popupwindow2.getWidth()/2));
        //设置弹窗显示的位置，在窗口底部
        popupwindow2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        //设置弹窗可获取焦点
        popupwindow2.setFocusable(true);
        final ListView view = (ListView) pop_view.findViewById(R.id.list_province);
        final ListView list_city = (ListView) pop_view.findViewById(R.id.list_city);
        final ListView list_district = (ListView) pop_view.findViewById(R.id.list_district);
        // Needs text to be loaded already, since parsing starts from that string.
        array = JSON.parseArray(text);
        //获取省份的名字
        province=new ArrayList<String>();
        for(int i=0;i<array.size();i++){
            JSONObject object2 = (JSONObject) array.get(i);
            // Only entries with an id become list rows, so a row position and an array index can
            // differ.
            if(object2.get("id")!=null){
                province.add(object2.get("name").toString());
            }
        }
        //设置第一级省份适配器

        provinceAdapter = new ProvinceAdapter(NamingEnterpriseInfomationActivity.this, province);
        view.setAdapter(provinceAdapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition=position;
                lPosition2=0;
                lPosition3=0;
                provinceAdapter.notifyDataSetChanged();
                // Row position p reads array index p+1, which matches only when exactly the first
                // array element lacks an id; position 0 reads index 1.
                JSONObject object1 = (JSONObject) array.get(position+1);
                Log.i("devuser地址1", "onItemClick: "+object1.toJSONString());
                places[0]=object1.getString("id");
                // A new province clears the district id and hides the district list until a city
                // is chosen, but places[1] keeps the previous city id.
                places[2]=null;
                list_district.setVisibility(View.INVISIBLE);
                placesT[0]=province.get(position);
                //获取城市的名字
                final JSONArray a = object1.getJSONArray("shi");
                city = new ArrayList<>();
                for (int j = 0; j < a.size(); j++) {
                    JSONObject object2 = (JSONObject) a.get(j);
                    if(object2.getString("id")!=null){
                        city.add(object2.get("name").toString());
                    }
                }
                //设置市级适配器

                cityAdapter = new CityAdapter(NamingEnterpriseInfomationActivity.this,city);
                list_city.setAdapter(cityAdapter);
                list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        Log.i("ccccc", "onItemClick: "+city.get(i)+",:i="+i);
                        lPosition2=i;
                        cityAdapter.notifyDataSetChanged();
                        district = new ArrayList<>();
                        // Same one-element offset as the province list: city row i reads entry i+1
                        // of the shi array.
                        JSONObject object3 = (JSONObject) a.get(i+1);
                        places[1]=object3.getString("id");
                        list_district.setVisibility(View.VISIBLE);
                        placesT[1] = city.get(i);
                        // Districts sit under the city's qu array; the cast requires it to be a
                        // JSON array when present.
                        final JSONArray getlist = (JSONArray) object3.get("qu");
                        // A city with no "qu" array gets no new district adapter or click handler,
                        // so the address text is not updated for it; the district list is hidden.
                        if(getlist!=null){
                            for (int k = 0; k < getlist.size(); k++) {
                                com.alibaba.fastjson.JSONObject all2 = getlist.getJSONObject(k);
                                if(all2.getString("id")!=null){
                                    district.add(all2.getString("name"));
                                }
                            }
                            //设置第三级适配器
                            districtAdapter = new DistrictAdapter(NamingEnterpriseInfomationActivity.this,district);
                            list_district.setAdapter(districtAdapter);
                            list_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                                    view.setBackgroundResource(R.color.white);
                                    Log.i("ccccc", "onItemClick: "+district.get(i)+",:i="+i);
                                    // District row i reads qu entry i+1, the same offset rule as
                                    // the other two levels.
                                    com.alibaba.fastjson.JSONObject all2 = getlist.getJSONObject(i+1);
                                    places[2]=all2.getString("id");
                                    placesT[2]=district.get(i);
                                    lPosition3=i;
                                    districtAdapter.notifyDataSetChanged();
                                    // Comparing the province id with 不限 yields the placeholder
                                    // prompt; otherwise a non-empty district id builds the label,
                                    // e.g. names A, B, C become ABC.
                                    if(places[0].equals("不限")){
                                        address.setText("请选择>>");
                                    }else{
                                        if(places[2].length()>0){
                                            address.setText(placesT[0]+placesT[1]+placesT[2]);
                                        }else{
                                            address.setText("请选择>>");
                                        }
                                    }

                                    // Only a district pick closes the popup; province and city
                                    // picks leave it open for the next level.
                                    popupwindow2.dismiss();
                                }
                            });
                        }else{
                            list_district.setVisibility(View.INVISIBLE);
                        }

                    }
                });

            }

        });
    }
    /**
     * 将字符串按UTF-8编码转成%XX形式
     *
     * @param str
     *            待转字符串
     * @return 编码后的字符串
     */
    public static String toBrowserCode(String str) throws UnsupportedEncodingException {
        // Every UTF-8 byte is escaped, ASCII included: A becomes %41 and 中, three bytes, becomes
        // %E4%B8%AD; an empty string yields an empty result.
        byte[] value=str.getBytes("utf-8");
        StringBuilder s2 = new StringBuilder();

        for (int i=0;i<value.length;i++) {

            // The mask turns the signed byte into 0 to 255, e.g. -28 becomes 228, printed as E4 in
            // two upper-case hex digits.
            s2.append("%"+String.format("%02X", value[i] & 0xff));


        }
        return s2.toString();
    }
    /**
     * Runs on the UI thread through message 1 and expects object to hold the er_name, si_name and
     * wu_name fields.
     */
    private void doData() {
        classify1.setText(object.getString("er_name"));
        classify2.setText(object.getString("si_name"));
        classify3.setText(object.getString("wu_name"));

    }
    /**
     * Built during construction, so it uses the main looper; worker threads post results here to
     * touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Sent only after object is set to a non-null category.
                case 1:

                    doData();

                    break;

                case 5:
                    // A screen that is already closing shows no failure dialog.
                    if (isFinishing()) break;
                    new AlertDialog.Builder(NamingEnterpriseInfomationActivity.this).setTitle("请求数据出现异常")//设置对话框标题
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {//添加确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                    {//确定按钮的响应事件
                        dialog.dismiss();
                        NamingEnterpriseInfomationActivity.this.finish();
                    }
                    }).setCancelable(false).show();
                    break;
            }
        }

    };
    //获取分类信息
    private void sendGet(String page) {

        // The page parameter holds the category id and is appended to the query as given.
        final String requrl = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=index%2Fsupplement&cate_id="+page; //访问的url
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection conn = null;
                try {

                    java.net.URL url = new URL(requrl);
                    conn = (HttpURLConnection) url.openConnection();
                    // Opening the connection and reading the status both block, which is why this
                    // runs on a worker thread.
                    int responseCode = conn.getResponseCode();

                    Log.i("devuser企业信息", "run: " + responseCode);


                    // Any status other than 200 shows the error dialog, which closes the screen
                    // when confirmed.
                    if (responseCode != 200) {
                        Message messageq = new Message();
                        messageq.what = 5;
                        handler.sendMessage(messageq);

                    } else {
                        InputStream in = conn.getInputStream();
                        // The whole body is read into one string before parsing; a parse error is
                        // swallowed and sends no message, leaving the labels unchanged.
                        String result = getStringFromInputStream(in);

                        try {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            Log.i("devuser企业信息", "run: " + jsonObject);
                            // object must be set before message 1 is sent, because doData reads it
                            // on the UI thread. A reply without the category is a failed request.
                            object = jsonObject.getJSONObject("cate");
                            Message message = new Message();
                            message.what = object != null ? 1 : 5;
                            handler.sendMessage(message);


                        } catch (Exception E) {

                        }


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
    //流转换成String
    private static String getStringFromInputStream(InputStream is) throws Exception {
        // Decodes with the platform default charset and joins lines without separators, returning
        // an empty string for an empty body.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer sbf = new StringBuffer();
        String line = null;
        while ((line = br.readLine()) != null) {
            sbf.append(line);
        }
        return sbf.toString();
    }
}
