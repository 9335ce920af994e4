/*
 * Shows a two-page list of companies and lets the user filter it by province and city, or by
 * company type, through drop-down popup windows. Launch extras pick the starting page and the
 * title, and the stored login values are passed to the pager adapter. The province and city data
 * comes from a GBK-encoded JSON asset. Background threads preload that asset into the shared
 * volatile text field, and opening the area menu reads the asset directly if text is still null.
 * Picking a city passes the province and city names to whichever DataChange and DataChange2
 * listeners were registered through setData and setData2.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chain.adapter.ChooseCompanyFragmentAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.CityAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.DistrictAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.ProvinceAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ChooseCompanyListviewActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton choose_company_back_imagebutton;
    ViewPager choose_company_viewPager;
    /**
     * Holds the raw asset text. It is volatile because the background threads started in initGoods
     * and onClick write it while showPopMenu reads it on the UI thread.
     */
    volatile String text;
    /**
     * Parsed top-level array. Each element is a province object with a "name" and a "shi" array of
     * city objects, each of which also has a "name".
     */
    JSONArray array;
    LinearLayout choose_company_area_line, choose_company_type_line;
    TextView choose_company_area, choose_company_type;
    ImageView activity_choosecompany_triangle_imageview;
    ImageView activity_choosecompany_triangle_imageview2;
    //省市
    private PopupWindow popupwindow;
    private PopupWindow popupwindow2;
    /**
     * Shared by both menus: each call to showPopMenu or showWindow2 replaces it with its own newly
     * inflated layout.
     */
    private View pop_view;
    /**
     * Holds the "left" launch extra. The exact value "left" opens page 0, and any other value
     * opens page 1.
     */
    private String tabSide;
    ListView list_province;
    ListView list_city;
    ListView list_district;
    /**
     * Province names are kept in the same order as array, so a list position indexes both the name
     * and its JSON object.
     */
    List<String> province;
    List<String> city;
    List<String> district;

    private boolean isChoose2 = true;
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    DistrictAdapter districtAdapter;
    /**
     * Position of the last tapped province. The city click listener uses it to pair that
     * province's name with the tapped city.
     */
    int provinceIndex;
    /**
     * Both listeners stay null until setData or setData2 is called, and the city click checks each
     * one before using it.
     */
    DataChange dataChange;
    DataChange2 dataChange2;
    private String titleText;
    private String materialName;
    private String clientName;
    private String industry_id;
    TextView activity_choose_company_title;
    private ImageView choose_company_list_bg;

    private String user_id;
    private String user_img;
    private String user_token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_company_listview);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorRed);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        Intent intent=getIntent();
        tabSide=intent.getStringExtra("left");
        titleText=intent.getStringExtra("sum");
        materialName=intent.getStringExtra("material");
        clientName=intent.getStringExtra("client");
        industry_id=intent.getStringExtra("industry_id");
        // Starts the asset read before the views are built, so text has the most time to fill
        // before the area menu is first opened.
        initGoods();
        // The login values must be read before initview, because the pager adapter receives them
        // when it is constructed. Missing keys give empty strings.
        SharedPreferences preferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = preferences.getString("user_id", "");
        user_img = preferences.getString("user_img", "");
        user_token = preferences.getString("user_token", "");
        initview();
    }
    public void initview(){
      choose_company_back_imagebutton=(ImageButton)findViewById(R.id.choose_company_back_imagebutton);
        choose_company_back_imagebutton.setOnClickListener(this);
        choose_company_viewPager=(ViewPager)findViewById(R.id.choose_company_viewPager);
        choose_company_area_line=(LinearLayout)findViewById(R.id.choose_company_area_line);
        choose_company_type_line=(LinearLayout)findViewById(R.id.choose_company_type_line);
        choose_company_type_line.setOnClickListener(this);
        choose_company_area_line.setOnClickListener(this);
        choose_company_area=(TextView)findViewById(R.id.choose_company_area);
        choose_company_type=(TextView) findViewById(R.id.choose_company_type);
        activity_choosecompany_triangle_imageview=(ImageView)findViewById(R.id.activity_choosecompany_triangle_imageview);
        activity_choosecompany_triangle_imageview2=(ImageView)findViewById(R.id.activity_choosecompany_triangle_imageview2);
        activity_choose_company_title=(TextView) findViewById(R.id.activity_choose_company_title) ;
        // The "sum" extra must be present, or toString throws here.
        activity_choose_company_title.setText(titleText.toString());
        ChooseCompanyFragmentAdapter chooseCompanyFragmentAdapter=new
                ChooseCompanyFragmentAdapter(getSupportFragmentManager(),user_id,user_img,user_token);
        choose_company_viewPager.setAdapter(chooseCompanyFragmentAdapter);
        // The "left" extra must be present. The type label set here matches the page that is
        // shown.
        if (tabSide.equals("left")){
            choose_company_viewPager.setCurrentItem(0);
            choose_company_type.setText("原材料企业");
        }else {
            Log.i("ssssssssss", "initview: "+tabSide.toString());
            choose_company_viewPager.setCurrentItem(1);
            choose_company_type.setText("配套客户企业");
        }
        choose_company_list_bg=(ImageView)findViewById(R.id.choose_company_list_bg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.choose_company_back_imagebutton:
                finish();
                break;
            // Starts another background read and then opens the menu at once. The menu reads the
            // asset itself if no thread has filled text yet.
            case R.id.choose_company_area_line:

                //读取省市区数据
                new Thread(new Runnable() {
                    @Override
                    public void run()  {
                        try {
                            InputStream inputStream = getAssets().open("citys.txt");
                            text = readTextFromSDcard(inputStream);  //将返回的流转换为string

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                showPopMenu(choose_company_area);
                break;

            case R.id.choose_company_type_line:
                showWindow2(choose_company_type);
                break;
        }
    }


    /**
     * Builds a new province/city popup each time it is called, fills the province list from the
     * parsed asset, and wires a two-step pick. Tapping a province fills the city list, and tapping
     * a city notifies the listeners and closes the window.
     */
    private void showPopMenu(View v) {
        choose_company_list_bg.setVisibility(View.VISIBLE);
        activity_choosecompany_triangle_imageview.setBackgroundResource(R.mipmap.activity_choosecompany_triangle_on);
        pop_view = LayoutInflater.from(this).inflate(R.layout.popupgroup_address, null);
        // Full screen width with a fixed height of 600 pixels.
        popupwindow2 = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, 600);
        popupwindow2.setFocusable(true);// 使其聚集
        popupwindow2.setOutsideTouchable(true);// 设置允许在外点击消失
        // A background drawable is set so that outside touches and the back key can dismiss the
        // window.
        popupwindow2.setBackgroundDrawable(new BitmapDrawable());// 返回一个空的BitmapDrawable对象
        // 如果窗口还没有显示，调用showAsDropDown方法显示窗口
        if (popupwindow2 == null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // 设置程序启动的时候PopupWindow的位置在屏幕的中间
            int dropDownPosition = wm.getDefaultDisplay().getWidth() / 2 - popupwindow2.getWidth() / 2;
            popupwindow2.showAsDropDown(v, dropDownPosition, 0);

        } else if (popupwindow2 != null && popupwindow2.isShowing()) {
            popupwindow2.setOutsideTouchable(true);// 设置允许在外点击消失
            popupwindow2.dismiss();
            choose_company_list_bg.setVisibility(View.INVISIBLE);
        } else {
            popupwindow2.setOutsideTouchable(true);// 设置允许在外点击消失
            // A freshly built window is not yet showing, so it drops down below the area label,
            // offset 5 pixels in each direction.
            popupwindow2.showAsDropDown(choose_company_area, 5, 5);

        }

        list_province = (ListView) pop_view.findViewById(R.id.list_province);
        list_city = (ListView) pop_view.findViewById(R.id.list_city);
        list_district = (ListView)pop_view.findViewById(R.id.list_district);

        // Only the province and city levels are used, so the third list stays hidden.
        list_district.setVisibility(View.GONE);
        // The list is rebuilt each time the menu opens, so names are not added twice.
        province = new ArrayList<>();

        // Covers the case where the background read has not finished or has failed. Reading on the
        // UI thread here means parsing always sees the file if it can be opened.
        if (text == null) {
            try {
                text = readTextFromSDcard(getAssets().open("citys.txt"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If text is still null or parsing returns null, the empty array keeps the lists empty
        // instead of failing in the loop below.
        array = JSON.parseArray(text);
        if (array == null) {
            array = new JSONArray();
        }
        for (int i = 0; i<array.size(); i++){
            JSONObject obj = (JSONObject)array.get(i);
            // Each province object must have a "name", or toString throws.
            province.add(obj.get("name").toString());
        }
        provinceAdapter = new ProvinceAdapter(this,province);
        list_province.setAdapter(provinceAdapter);
      list_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
              provinceIndex = position;

              // Tapping position 2, for example, loads the "shi" array of array element 2, and
              // each of those cities must also have a "name".
              JSONArray shi = ((JSONObject) array.get(position)).getJSONArray("shi");
              // A new list and adapter are built on each tap, so the city list shows only the
              // cities of the current province.
              city = new ArrayList<>();
              for (int i = 0; i < shi.size(); i++){
                  JSONObject obj = (JSONObject) shi.get(i);
                  city.add(obj.get("name").toString());
              }
              cityAdapter = new CityAdapter(ChooseCompanyListviewActivity.this,city);
              list_city.setAdapter(cityAdapter);
              list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                      if (dataChange != null) {
                          // Sends the names as strings taken from the lists. The city index i is
                          // valid because the adapter was built from this same city list.
                          dataChange.setDataChange(province.get(provinceIndex),city.get(i));
                      }
                      if (dataChange2 != null) {
                          dataChange2.setDataChange2(province.get(provinceIndex),city.get(i));
                      }
                      // Dismissing also fires the dismiss listener below, which resets the same
                      // triangle and overlay.
                      popupwindow2.dismiss();
                      choose_company_list_bg.setVisibility(View.INVISIBLE);
                      activity_choosecompany_triangle_imageview.setBackgroundResource(R.mipmap.activity_choosecompany_triangle_off);
                  }
              });

          }
      });
        // popwindow消失监听方法
        popupwindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity_choosecompany_triangle_imageview.setBackgroundResource(R.mipmap.activity_choosecompany_triangle_off);
                choose_company_list_bg.setVisibility(View.INVISIBLE);
            }
        });
    }

    //初始化城市
    private void initGoods() {
        //读取省市区数据
        new Thread(new Runnable() {
            @Override
            public void run()  {
                try {
                    // Runs off the UI thread so that opening and decoding the asset does not block
                    // onCreate. A failure only prints the stack trace and leaves text as it was.
                    InputStream inputStream = getAssets().open("citys.txt");
                    text = readTextFromSDcard(inputStream);  //将返回的流转换为string

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 读取文本存入文本
     */
    private String readTextFromSDcard(InputStream is) throws Exception {
        // Decodes the stream as GBK. readLine drops line terminators, so the lines are joined with
        // no separator: the lines "[{" and "}]" become "[{}]". The finally block closes the stream
        // even when reading throws.
        try {
            InputStreamReader reader = new InputStreamReader(is, "GBK");
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuffer buffer = new StringBuffer("");
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }
            return buffer.toString();
        } finally {
            is.close();
        }
    }

    /**
     * Builds the company-type popup each time it is called. Each of its two options sets the type
     * label and switches the pager: the material option selects page 0 and the client option
     * selects page 1.
     */
    private void showWindow2(View parent) {
        choose_company_list_bg.setVisibility(View.VISIBLE);
        activity_choosecompany_triangle_imageview2.setBackgroundResource(R.mipmap.activity_choosecompany_triangle_on);
        // 创建出pop设备类型view对象
        pop_view = LayoutInflater.from(this).inflate(R.layout.popupgroup_type, null);
        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的width
        // 参数3：height 指定PopupWindow的height
        popupwindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 获取焦点
        popupwindow.setFocusable(true);
        // 设置允许在外点击消失
        popupwindow.setOutsideTouchable(true);

        // A background drawable is set so that outside touches and the back key can dismiss the
        // window.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());// 返回一个空的BitmapDrawable对象
        // 如果窗口还没有显示，调用showAsDropDown方法显示窗口
        if (popupwindow == null) {
            // 获取当前Android设备的宽度
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // 设置程序启动的时候PopupWindow的位置在屏幕的中间
            int dropDownPosition = wm.getDefaultDisplay().getWidth() / 2 - popupwindow.getWidth() / 2;
            popupwindow.showAsDropDown(parent, dropDownPosition, 0);

        }
        else if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
            choose_company_list_bg.setVisibility(View.INVISIBLE);
        } else {
            // The new window drops down below the area label, offset 5 pixels, just like the area
            // menu.
            popupwindow.showAsDropDown(choose_company_area, 5, 5);
        }

        // Declared final so the click listeners can read the option text.
        final TextView popupgroup_type_material=(TextView)pop_view.findViewById(R.id.popupgroup_type_material);
        final TextView popupgroup_type_client=(TextView)pop_view.findViewById(R.id.popupgroup_type_client);
        popupgroup_type_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label copies the option's own text, so it always matches the wording in the
                // popup layout.
                choose_company_type.setText(popupgroup_type_material.getText());
                choose_company_viewPager.setCurrentItem(0);
                activity_choosecompany_triangle_imageview2.setBackgroundResource(R.mipmap.activity_choosecompany_triangle_off);
                popupwindow.dismiss();
                choose_company_list_bg.setVisibility(View.INVISIBLE);
                activity_choosecompany_triangle_imageview2.setBackgroundResource(R.mipmap.activity_choosecompany_triangle_off);
            }
        });
        popupgroup_type_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows client-type companies by moving the pager to page 1.
                choose_company_type.setText(popupgroup_type_client.getText());
                choose_company_viewPager.setCurrentItem(1);
                activity_choosecompany_triangle_imageview2.setBackgroundResource(R.mipmap.activity_choosecompany_triangle_off);
                popupwindow.dismiss();
                choose_company_list_bg.setVisibility(View.INVISIBLE);
            }
        });
        // popwindow消失监听方法
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                choose_company_list_bg.setVisibility(View.INVISIBLE);
                activity_choosecompany_triangle_imageview2.setBackgroundResource(R.mipmap.activity_choosecompany_triangle_off);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // An Activity receives only touches that no view handled. Clearing the fields here is
        // harmless, because both menu methods create a new window each time.
        if(popupwindow!=null && popupwindow.isShowing()){
            activity_choosecompany_triangle_imageview2.setBackgroundResource(R.mipmap.activity_choosecompany_triangle_off);
            popupwindow.dismiss();
            popupwindow=null;
        }
        if(popupwindow2!=null && popupwindow2.isShowing()){
            activity_choosecompany_triangle_imageview.setBackgroundResource(R.mipmap.activity_choosecompany_triangle_off);
            popupwindow2.dismiss();
            popupwindow2=null;
        }
        return super.onTouchEvent(event);
    }
    /**
     * Order matters to callers: index 0 is the material name, index 1 the client name and index 2
     * the industry id, all taken from the launch extras.
     */
    public String[] getTitles() {
        return new String[]{materialName,clientName,industry_id};
    }

    /**
     * Callback for the province and city chosen in the area menu.
     */
    public interface DataChange{
        void setDataChange(String province,String city);
    }
    /**
     * Second callback with the same arguments, called right after DataChange, so two receivers can
     * each get the same selection.
     */
    public interface DataChange2{
        void setDataChange2(String province,String city);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity and returns true, so the default handling does not run
        // as well.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Holds a single listener: a later call replaces the earlier one, and passing null stops the
     * notifications.
     */
    public void setData(DataChange dataChange){
        this.dataChange = dataChange;
    }
    /**
     * Holds a single listener, just as setData does, but for the second callback.
     */
    public void setData2(DataChange2 dataChange2){
        this.dataChange2 = dataChange2;
    }
}
