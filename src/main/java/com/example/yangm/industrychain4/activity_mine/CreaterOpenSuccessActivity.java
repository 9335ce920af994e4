/*
 * Lets a signed-in user pick a province, city and district from a cascading popup and submit their
 * ids to the server, after which the screen closes. Stored user fields from SharedPreferences fill
 * the phone and member labels and supply the user id and token for the request. The region data is
 * a JSON array read from the bundled citys.txt asset on a background thread at creation, kept in
 * text, and parsed again each time the popup opens. Picks in the three lists fill places with ids
 * and placesT with names. Submit sends only once places[2] holds a district id, and the server's
 * code decides between closing, a forced return to login, or a toast.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.TagAliasOperatorHelper;
import com.example.yangm.industrychain4.activity_chain.adapter.CityAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.DistrictAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.ProvinceAdapter;
import com.example.yangm.industrychain4.activity_mine.mine_member.OpenMemberSuccessActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CreaterOpenSuccessActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton creater_open_success_back;
    private TextView creater_open_success_phone,creater_open_success_ipt,creater_open_success_t,creater_open_success_address;
    private RelativeLayout creater_open_success_addrelayout;
    private Button creater_open_success_submit;
    /**
     * Filled in onCreate: type comes from the starting intent's "type" extra and the rest from the
     * "usermessagefile" preferences, each defaulting to an empty string when the key is absent.
     */
    private String user_id,user_token,user_member,type,user_phone;
    /**
     * Region ids chosen in the popup, indexed 0 for province, 1 for city and 2 for district; these
     * ids, not the names, are what submit sends.
     */
    String[] places = new String[3];
    /**
     * Display names matching places by index, joined into the address label once a district is
     * picked.
     */
    String[] placesT = new String[3];



    //省市区域
    private PopupWindow popupwindow2;
    private View pop_view;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private DistrictAdapter districtAdapter;
    /**
     * List positions of the current province, city and district picks. A new province resets the
     * other two to 0, and each change is followed by notifyDataSetChanged on that list's adapter.
     */
    public static int mPosition = 0;
    public static int lPosition2 = 0;
    public static int lPosition3 = 0;
    /**
     * Whole region tree parsed from text: province entries hold a "shi" array of cities, and each
     * city may hold a "qu" array of districts.
     */
    JSONArray array;

    /**
     * Names shown in the three lists, rebuilt whenever the level above changes; each keeps only
     * entries whose "id" is non-null.
     */
    List<String> province;
    List<String> city;
    List<String> district;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creater_open_success);
        StatusBarUtils.setWindowStatusBarColor(CreaterOpenSuccessActivity.this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(CreaterOpenSuccessActivity.this, true);
        Intent getintent = getIntent();
        type = getintent.getStringExtra("type");
        SharedPreferences pref = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = pref.getString("user_id", "");
        user_token = pref.getString("user_token", "");
        user_member = pref.getString("user_member", "");
        user_phone = pref.getString("user_phone", "");
        //返回
        creater_open_success_back = (ImageButton) findViewById(R.id.creater_open_success_back);
        creater_open_success_back.setOnClickListener(this);
        //绑定相关
        creater_open_success_phone = (TextView) findViewById(R.id.creater_open_success_phone);
        creater_open_success_ipt = (TextView) findViewById(R.id.creater_open_success_ipt);
        creater_open_success_t = (TextView) findViewById(R.id.creater_open_success_t);
        creater_open_success_address = (TextView) findViewById(R.id.creater_open_success_address);
        creater_open_success_submit = (Button) findViewById(R.id.creater_open_success_submit);
        creater_open_success_addrelayout = (RelativeLayout) findViewById(R.id.creater_open_success_addrelayout);
        creater_open_success_addrelayout.setOnClickListener(this);
        creater_open_success_submit.setOnClickListener(this);
        if (user_phone != null) {
            creater_open_success_phone.setText(user_phone);
        }
        if (user_member != null) {
            creater_open_success_ipt.setText(user_member);
        }
        // Started here so the asset is usually read before the user first opens the address popup.
        initGoods();
    }
    /**
     * volatile so the string written by the loading thread is visible to the UI thread that reads
     * it in showPopupArea.
     */
    private volatile String text;
    //从assest文件夹中获取文件并读取数据
    private void initGoods() {
        // The file is read off the main thread. text stays null until this finishes, or if
        // reading throws; showPopupArea then reads the file itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取assets资源管理器
                    AssetManager assetManager = getAssets();
                    //通过管理器打开文件并读取

                    InputStream in = assetManager.open("citys.txt");
                    text=readTextFromSDcard(in);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }
    /**
     * Decodes the stream as GBK and joins its lines with no separator, so the JSON in the asset
     * must still parse once line breaks are dropped. Decoding or read errors pass to the caller.
     */
    private String readTextFromSDcard(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is,"GBK"));
        StringBuffer buffer= new StringBuffer("");
        String str;
        while((str = reader.readLine())!=null){
            buffer.append(str);
        }

        return buffer.toString();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.creater_open_success_back:
                finish();
                break;
            case R.id.creater_open_success_addrelayout:
                showPopupArea(creater_open_success_addrelayout);
                break;
            case R.id.creater_open_success_submit:
                // places itself is never null, so this only checks that a district has been
                // chosen; picking a new province clears places[2] again.
                if (places != null && places[2] != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                            String urlStr = "index.php?r=index/myaraa-add";
                            // The three region ids from places are sent together with the type
                            // read from the intent.
                            String args = "&user_id=" + user_id + "&token=" + user_token + "&province=" + places[0] + "&city=" + places[1] + "&area=" + places[2] + "&type=" + type;
                            // Blocking network call, which is why this runs on a worker thread; a
                            // null result ends the thread without any message to the user.
                            String result = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + urlStr, args);
                            if (result != null) {
                                try {
                                    JSONObject resultjson = JSON.parseObject(result);
                                    Log.i("yangming我的1111", "run: " + resultjson.toString());
                                    // On 200 the screen closes, and only type "3" opens the
                                    // membership success screen first.
                                    if (resultjson.getInteger("code") == 200) {
                                        if (type.equals("3")) {
                                            Intent gohome = new Intent(CreaterOpenSuccessActivity.this, OpenMemberSuccessActivity.class);
                                            startActivity(gohome);
                                        }
                                        finish();
                                    } else if (resultjson.getInteger("code") == 101 || resultjson.getInteger("code") == 303 || resultjson.getInteger("code") == 304) {

                                        // This runs on a worker thread, which needs its own Looper
                                        // to show the dialog. loop() blocks this thread until the
                                        // button quits it.
                                        Looper.prepare();
                                        // Codes 101, 303 and 304 are handled as a login failure.
                                        // TagAliasOperatorHelper is asked to handle action 3 on
                                        // the alias user_id, with its shared sequence counter
                                        // bumped first so this request gets a new number.
                                        TagAliasOperatorHelper tagAliasOperatorHelper = TagAliasOperatorHelper.getInstance();
                                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                                        tagAliasBean.action = 3;
                                        tagAliasOperatorHelper.sequence++;
                                        tagAliasBean.alias = user_id;
                                        tagAliasBean.isAliasAction = true;
                                        tagAliasOperatorHelper.handleAction(getApplicationContext(), tagAliasOperatorHelper.sequence, tagAliasBean);
                                        new AlertDialog.Builder(CreaterOpenSuccessActivity.this).setTitle("登录异常").setMessage(resultjson.getString("msg"))
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(CreaterOpenSuccessActivity.this, LoginActivity.class);
                                                        startActivity(intent);
                                                        CreaterOpenSuccessActivity.this.finish();
                                                        dialog.dismiss();
                                                        // Quitting this thread's looper lets Looper.loop()
                                                        // below return, so the worker thread can end once
                                                        // the dialog is closed.
                                                        Looper.myLooper().quit();
                                                    }
                                                })
                                                .setCancelable(false)
                                                .show();
                                        Looper.loop();
                                    } else {
                                        // A toast must be shown on the UI thread; every other code
                                        // ends here with the server's msg.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(CreaterOpenSuccessActivity.this, resultjson.getString("msg"), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(this, "请正确选择地址", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 选择省市区域popupwindow
     */
    private void showPopupArea(View v) {
        // 一个自定义的布局，作为显示的内容
        pop_view = LayoutInflater.from(this).inflate(
                R.layout.popupgroup_address, null);
        // The height of 650 is in pixels, so how tall the popup looks depends on screen density.
        popupwindow2 = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
                650);
        popupwindow2.setFocusable(true);
        popupwindow2.setOutsideTouchable(true);
        popupwindow2.setBackgroundDrawable(new BitmapDrawable());


        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getWidth returns the width given to the constructor, MATCH_PARENT (-1), and -1 / 2 is 0
        // in integer arithmetic. So xPos is half the display width, for example 540 on a
        // 1080-pixel-wide display.
        int xPos = manager.getDefaultDisplay().getWidth() / 2
                - popupwindow2.getWidth() / 2;
        Log.i("coder", "xPos:" + xPos);

        // Shown below the address row and shifted right by xPos.
        popupwindow2.showAsDropDown(v, xPos, 0);
        popupwindow2.setFocusable(true);
        final ListView list_province = (ListView) pop_view.findViewById(R.id.list_province);
        final ListView list_city = (ListView) pop_view.findViewById(R.id.list_city);
        final ListView list_district = (ListView) pop_view.findViewById(R.id.list_district);


        // text is filled by the thread started in initGoods; a read not yet finished is done here.
        if (text == null) {
            try {
                text = readTextFromSDcard(getAssets().open("citys.txt"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If both reads failed and text is still null, parsing gives null. The empty array below
        // then leaves the province list empty rather than failing in the loop.
        array = JSON.parseArray(text);
        if (array == null) {
            array = new JSONArray();
        }

        province = new ArrayList<String>();
        // Entries without an "id" are left out of the list, which is why list positions and array
        // positions can differ.
        for (int i = 0; i < array.size(); i++) {
            JSONObject js = (JSONObject) array.get(i);
            if (js.get("id") != null) {
                province.add(js.get("name").toString());
            }
        }

        provinceAdapter = new ProvinceAdapter(this, province);
        list_province.setAdapter(provinceAdapter);


        list_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                mPosition = i;
                lPosition2 = 0;
                lPosition3 = 0;
                provinceAdapter.notifyDataSetChanged();
                list_district.setVisibility(View.INVISIBLE);
                // Clearing the district id makes submit refuse until a district is picked again.
                // places[1] keeps the old city id until a city is clicked.
                places[2] = null;
                // 列表项与数组项错开一位
                JSONObject lc = (JSONObject) array.get(i + 1);
                Log.i("yangming地址1", "onItemClick: " + lc.toJSONString());
                // For example, clicking the first listed province (i = 0) reads array element 1,
                // so element 0 is never selectable here.
                places[0] = lc.getString("id");

                placesT[0] = province.get(i);
                // Captured by the city listener so that a city click indexes the same array the
                // city list was built from.
                final JSONArray cities = lc.getJSONArray("shi");

                city = new ArrayList<String>();
                for (int i1 = 0; i1 < cities.size(); i1++) {
                    JSONObject js = (JSONObject) cities.get(i1);
                    if (js.getString("id") != null) {
                        city.add(js.get("name").toString());
                    }
                }

                cityAdapter = new CityAdapter(CreaterOpenSuccessActivity.this, city);
                list_city.setAdapter(cityAdapter);
                list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        Log.i("ccccc", "onItemClick: " + city.get(i) + ",:i=" + i);
                        lPosition2 = i;
                        cityAdapter.notifyDataSetChanged();
                        list_district.setVisibility(View.VISIBLE);
                        district = new ArrayList<String>();
                        // Same one-place shift as for provinces: city list position i reads cities
                        // element i + 1, so a click on position 0 reads element 1.
                        JSONObject lq = (JSONObject) cities.get(i + 1);
                        places[1] = lq.getString("id");
                        placesT[1] = city.get(i);

                        // May be null when the city has no "qu" key, which the check below
                        // handles.
                        final JSONArray districet = (JSONArray) lq.get("qu");

                        // When the city has no "qu", the district list is hidden, so no district of
                        // an earlier city can be picked. places[2] stays null, so submit refuses.
                        if (districet != null) {
                            for (int i1 = 0; i1 < districet.size(); i1++) {
                                JSONObject js = districet.getJSONObject(i1);
                                if (js.getString("id") != null) {
                                    district.add(js.getString("name"));
                                }
                            }
                            districtAdapter = new DistrictAdapter(CreaterOpenSuccessActivity.this, district);
                            list_district.setAdapter(districtAdapter);
                            list_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                                    // Marks the clicked row white before the adapter refresh
                                    // below.
                                    view.setBackgroundResource(R.color.white);
                                    Log.i("ccccc", "onItemClick: " + district.get(i) + ",:i=" + i);

                                    // The district list uses the same shift, reading element i + 1
                                    // of districet for list position i.
                                    JSONObject lz = districet.getJSONObject(i + 1);

                                    places[2] = lz.getString("id");
                                    placesT[2] = district.get(i);
                                    lPosition3 = i;
                                    districtAdapter.notifyDataSetChanged();
                                    // The label changes only when the province id is not the
                                    // literal "不限" and the district id is non-empty.
                                    if (!places[0].equals("不限") && places[2].length() > 0) {
                                        creater_open_success_address.setText(placesT[0] + placesT[1] + placesT[2]);
                                    }
                                    // The popup closes after every district click, whether or not
                                    // the label changed; the next open builds a new popup from
                                    // scratch.
                                    popupwindow2.dismiss();

                                }
                            });
                        } else {
                            list_district.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });


    }
}
