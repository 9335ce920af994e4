/*
 * Collects a partner application (partner level, region, company, brand, contact name, phone and
 * description) and posts it to a server. A background thread loads a GBK-encoded region file from
 * assets into text, and the area picker parses that JSON into three chained lists (province, city,
 * district), keeping chosen ids in places and names in placesT. The level picker, or the optional
 * type extra, sets the level label. On submit the label, district and phone are checked, the
 * fields are percent-encoded and sent from a worker thread, and a reply code of 200 reaches the
 * handler, which confirms and closes the screen.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chain.adapter.CityAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.DistrictAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.ProvinceAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WantPresenterInformationActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView presenter_information_back;
    private ImageView want_informatin_linebg;
    private RelativeLayout presenter_information_address_rel;
    private RelativeLayout presenter_information_style_rel;
    private TextView presenter_information_style;
    private TextView presenter_information_address;
    private TextView presenter_information_submit;
    private EditText companyname;
    private EditText produces;
    private EditText name;
    private EditText phone;
    private EditText content;
    private String user_id;
    private String user_token;
    /**
     * Volatile because the loader thread started in initGoods writes it while the main thread
     * reads it in showPopupArea.
     */
    private volatile String text;
    private PopupWindow popupwindow2;
    private PopupWindow popupwindow3;
    private View pop_view;
    private String type;
    /**
     * Rows last tapped in the province, city and district lists. A province tap resets the other
     * two to 0.
     */
    public static int mPosition = 0;
    public static int lPosition2 = 0;
    public static int lPosition3 = 0;
    /**
     * Whole parsed region array, rebuilt each time the area picker opens. Province rows index into
     * it with an offset of one.
     */
    JSONArray array;
    /**
     * Ids of the chosen province, city and district. places[2] stays null until a district row is
     * tapped, and submit requires it.
     */
    String places[] = new String[3];
    /**
     * Names matching places. Concatenated in order, they become the address text that is
     * submitted.
     */
    String placesT[] = new String[3];
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    List<String> province;
    List<String> city;
    List<String> district;
    private DistrictAdapter districtAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_presenter_information);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Keys that are missing read as empty strings.
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", this.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        initView();
        // A type of "1", "2" or "3" preselects one of the three labels the level picker also
        // offers. Any other value leaves the layout's own label and color.
        if (type != null) {
            presenter_information_style.setTextColor(getResources().getColor(R.color.black));
            if (type.equals("1")) {
                presenter_information_style.setText("市级合伙人");
            } else if (type.equals("2")) {
                presenter_information_style.setText("区县合伙人");
            } else if (type.equals("3")) {
                presenter_information_style.setText("省级合伙人");
            }
        }
        // Started after the views exist. The read may still be running when the user opens the
        // area picker.
        initGoods();
    }

    /**
     * Reads the region data off the main thread. text stays null until this read finishes, and
     * showPopupArea parses text when the area picker is opened (reading the file itself if needed).
     */
    private void initGoods() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is = getAssets().open("citys.txt");
                    text = readTextFromSDcard(is);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Decodes the stream as GBK and joins the lines with no separator, so "ab" and "cd" on two
     * lines become "abcd". The file's JSON must therefore not depend on line breaks.
     */
    private String readTextFromSDcard(InputStream is) throws Exception {
        InputStreamReader iReader = new InputStreamReader(is, "GBK");
        BufferedReader bufferedReader = new BufferedReader(iReader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
        }
        return buffer.toString();
    }

    private void initView() {
        presenter_information_back = findViewById(R.id.presenter_information_back);
        want_informatin_linebg = findViewById(R.id.want_informatin_linebg);
        presenter_information_address_rel = findViewById(R.id.presenter_information_address_rel);
        presenter_information_style_rel = findViewById(R.id.presenter_information_style_rel);
        presenter_information_back.setOnClickListener(this);
        presenter_information_address_rel.setOnClickListener(this);
        presenter_information_style_rel.setOnClickListener(this);
        presenter_information_style = findViewById(R.id.presenter_information_style);
        presenter_information_address = findViewById(R.id.presenter_information_address);
        presenter_information_submit = findViewById(R.id.presenter_information_submit);
        presenter_information_submit.setOnClickListener(this);
        companyname = findViewById(R.id.presenter_information_companyname);
        produces = findViewById(R.id.presenter_information_produces);
        name = findViewById(R.id.presenter_information_name);
        phone = findViewById(R.id.presenter_information_phone);
        content = findViewById(R.id.presenter_information_content);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.presenter_information_back:
                this.finish();
                break;
            case R.id.presenter_information_address_rel:
                showPopupArea(presenter_information_address_rel);
                break;
            case R.id.presenter_information_style_rel://选择合伙人内容
                showPoupSytle(presenter_information_style_rel);
                break;
            case R.id.presenter_information_submit:
                // Passes only when the level label has exactly five characters, as each of the
                // three labels set in this class does. Any other label text is refused with a
                // toast.
                if (presenter_information_style.getText().toString().length() != 8 && presenter_information_style.getText().toString().length() == 5) {
                    // places is created with the object, so this check rests on places[2]. Only a
                    // district tap sets it, and a new province tap clears it again.
                    if (places == null || places[2] == null) {
                        Toast.makeText(WantPresenterInformationActivity.this, "请正确选择地址", Toast.LENGTH_SHORT).show();
                    } else if (name.getText().toString().length() < 1) {
                        Toast.makeText(WantPresenterInformationActivity.this, "请正确填写名字", Toast.LENGTH_SHORT).show();
                    } else if (isMobileNO(phone.getText().toString())) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Every text field goes through toBrowserCode2 except phone,
                                    // which has already passed the digit-only check. The city
                                    // parameter carries the displayed address names, not the ids
                                    // in places.
                                    String s = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/partner/rec-code", "type=" + toBrowserCode2(presenter_information_style.getText().toString()) + "&city=" + toBrowserCode2(presenter_information_address.getText().toString()) + "&company=" + toBrowserCode2(companyname.getText().toString())
                                            + "&brand=" + toBrowserCode2(produces.getText().toString()) + "&name=" + toBrowserCode2(name.getText().toString()) + "&phone=" + phone.getText().toString() + "&desc=" + toBrowserCode2(content.getText().toString()));
                                    Log.i("合伙人表单", "run: " + s);
                                    if (s != null) {
                                        JSONObject jsonObject = JSONObject.parseObject(s);
                                        // If the reply has no "code", unboxing the null Integer
                                        // throws, and the RuntimeException catch below ends the
                                        // thread silently.
                                        if (jsonObject.getInteger("code") == 200) {
                                            // Success is routed through the handler so the dialog
                                            // is built on the main thread rather than on this
                                            // worker.
                                            Message message = new Message();
                                            message.what = 200;
                                            handler.sendMessage(message);
                                        } else {
                                            // Server errors show the reply's "msg" on the UI
                                            // thread. jsonObject is effectively final, so the
                                            // Runnable can capture it.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(WantPresenterInformationActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (RuntimeException e) {
                                    // A reply that is empty or not JSON shows nothing either.
                                }
                            }
                        }).start();

                    } else {
                        Toast.makeText(WantPresenterInformationActivity.this, "请正确填写手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WantPresenterInformationActivity.this, "请正确选择合伙人内容", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    /**
     * Percent-encodes every UTF-8 byte, letters and digits included, so "A1" becomes "%41%31" and
     * a three-byte Chinese character becomes nine characters. The & 0xff turns a negative byte
     * such as -28 into 228, which formats as "E4". A null argument throws NullPointerException.
     */
    public static String toBrowserCode2(String company) throws UnsupportedEncodingException {
        byte[] bytes = company.getBytes("UTF-8");
        StringBuilder encoded = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 0xff;
            encoded.append("%" + String.format("%02X", value));
        }
        return encoded.toString();
    }

    /**
     * Accepts exactly 11 digits: a listed three-digit prefix followed by eight digits. For
     * example, "13812345678" matches.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so it runs
     * handleMessage there. Only what == 200 is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                // Confirmation dialog. Its button dismisses the dialog and closes the screen.
                new AlertDialog.Builder(WantPresenterInformationActivity.this).setTitle("等待审核期间，请保持电话畅通，以使工作人员第一时间与您取得联系").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WantPresenterInformationActivity.this.finish();

                    }
                }).show();
            }
        }
    };

    /**
     * Builds a fresh level popup on every call and dims the screen with want_informatin_linebg
     * until a choice or dismissal hides it.
     */
    private void showPoupSytle(View v) {
        want_informatin_linebg.setVisibility(View.VISIBLE);
        pop_view = LayoutInflater.from(this).inflate(R.layout.presenter_information_style_choose, null);
        popupwindow3 = new PopupWindow(pop_view,
                WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupwindow3.setFocusable(true);
        popupwindow3.setOutsideTouchable(true);
        // A background drawable lets outside touches and the back key dismiss the popup on older
        // Android versions.
        popupwindow3.setBackgroundDrawable(new BitmapDrawable());
        if (popupwindow3 == null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int xPos = wm.getDefaultDisplay().getWidth() / 2 - popupwindow3.getWidth() / 2;
            popupwindow3.showAsDropDown(v, xPos, 0);
        } else if (popupwindow3 != null && popupwindow3.isShowing()) {
            popupwindow3.dismiss();
        } else {
            // The popup created just above is not yet showing, so it opens anchored to the bottom
            // of the screen.
            popupwindow3.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);
        }
        // Any dismissal, including an outside touch, hides the dim view.
        popupwindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                want_informatin_linebg.setVisibility(View.GONE);
            }
        });
        TextView presenter_information_style_choose_city = pop_view.findViewById(R.id.presenter_information_style_choose_city);
        TextView presenter_information_style_choose_county = pop_view.findViewById(R.id.presenter_information_style_choose_county);
        TextView presenter_information_style_choose_work = pop_view.findViewById(R.id.presenter_information_style_choose_work);
        TextView presenter_information_style_choose_cancle = pop_view.findViewById(R.id.presenter_information_style_choose_cancle);
        // Each of the three options sets its label in black, hides the dim view and closes the
        // popup. Cancel does the same without changing the label.
        presenter_information_style_choose_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter_information_style.setTextColor(getResources().getColor(R.color.black));
                presenter_information_style.setText("市级合伙人");
                want_informatin_linebg.setVisibility(View.GONE);
                popupwindow3.dismiss();
            }
        });
        presenter_information_style_choose_county.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter_information_style.setTextColor(getResources().getColor(R.color.black));
                presenter_information_style.setText("区县合伙人");
                want_informatin_linebg.setVisibility(View.GONE);
                popupwindow3.dismiss();
            }
        });
        presenter_information_style_choose_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter_information_style.setTextColor(getResources().getColor(R.color.black));
                presenter_information_style.setText("省级合伙人");
                want_informatin_linebg.setVisibility(View.GONE);
                popupwindow3.dismiss();
            }
        });
        presenter_information_style_choose_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                want_informatin_linebg.setVisibility(View.GONE);
                popupwindow3.dismiss();
            }
        });
    }

    /**
     * Opens the three-level region picker at the bottom of the screen. A province tap fills the
     * city list, and a city tap fills the district list. A district tap stores its id, writes the
     * address text and closes the picker.
     */
    private void showPopupArea(View v) {
        want_informatin_linebg.setVisibility(View.VISIBLE);
        pop_view = LayoutInflater.from(this).inflate(R.layout.popupgroup_address, null);
        popupwindow2 = new PopupWindow(pop_view,
                WindowManager.LayoutParams.MATCH_PARENT, 650);
        popupwindow2.setFocusable(true);
        popupwindow2.setOutsideTouchable(true);
        popupwindow2.setBackgroundDrawable(new BitmapDrawable());
        if (popupwindow2 == null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int xPos = wm.getDefaultDisplay().getWidth() / 2 - popupwindow2.getWidth() / 2;
            popupwindow2.showAsDropDown(v, xPos, 0);
        } else if (popupwindow2 != null && popupwindow2.isShowing()) {
            popupwindow2.dismiss();
        } else {
            popupwindow2.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);
        }
        final ListView provinceList = pop_view.findViewById(R.id.list_province);
        final ListView list_city = pop_view.findViewById(R.id.list_city);
        final ListView list_district = pop_view.findViewById(R.id.list_district);
        // Parsed again on each open, so selections made in an earlier picker are not reused. A
        // read not yet finished is done here.
        if (text == null) {
            try {
                text = readTextFromSDcard(getAssets().open("citys.txt"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If parsing yields null, the fallback below leaves an empty province list instead of
        // crashing the loop.
        array = JSON.parseArray(text);
        if (array == null) {
            array = new JSONArray();
        }
        province = new ArrayList<String>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = (JSONObject) array.get(i);
            // Only entries with an "id" become rows, so list rows and array indexes can differ.
            if (jsonObject.get("id") != null) {
                province.add(jsonObject.get("name").toString());
            }
        }
        provinceAdapter = new ProvinceAdapter(WantPresenterInformationActivity.this, province);
        // The lists are copied into locals so the click listeners keep the list they were built
        // with, even after a later tap replaces the field.
        List<String> finalProvince = province;
        provinceList.setAdapter(provinceAdapter);
        // A province row p reads array entry p + 1, so row 0 reads entry 1. Rows and entries line
        // up only when the single entry without an id is entry 0.
        int TT = 1; //列表位置与数据下标的差值
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                mPosition = position;

                // Choosing a new province resets the city and district positions and hides the
                // district list from the previous city.
                lPosition2 = 0;
                lPosition3 = 0;
                provinceAdapter.notifyDataSetChanged();
                list_district.setVisibility(View.INVISIBLE);
                // Cleared so an earlier district cannot pass the submit check for a new province.
                places[2] = null;
                JSONObject jsonObject = (JSONObject) array.get(position + TT);
                Log.i("lihua地址1", "onItemClick: " + jsonObject.toJSONString());
                places[0] = jsonObject.getString("id");
                placesT[0] = finalProvince.get(position);
                // Cities are taken from the province's "shi" array with the same id filter as the
                // provinces.
                final JSONArray array1 = jsonObject.getJSONArray("shi");
                city = new ArrayList<String>();
                for (int i = 0; i < array1.size(); i++) {
                    JSONObject jsonObject1 = (JSONObject) array1.get(i);
                    if (jsonObject1.getString("id") != null) {
                        city.add(jsonObject1.get("name").toString());
                    }
                }

                cityAdapter = new CityAdapter(WantPresenterInformationActivity.this, city);
                list_city.setAdapter(cityAdapter);
                List<String> finalCity1 = city;
                // Same offset rule for cities: city row i reads array1 entry i + 1.
                int TTT = 1;
                list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
                        Log.i("ccccc", "onItemClick: " + finalCity1.get(i) + ",:i=" + i);
                        lPosition2 = i;
                        cityAdapter.notifyDataSetChanged();
                        list_district.setVisibility(View.VISIBLE);
                        district = new ArrayList<String>();
                        // For example, tapping city row 2 reads entry 3, takes its id as places[1]
                        // and its "qu" array as the districts.
                        JSONObject jsonObjec22 = (JSONObject) array1.get(i + TTT);
                        places[1] = jsonObjec22.getString("id");
                        placesT[1] = finalCity1.get(i);
                        final JSONArray array2 = (JSONArray) jsonObjec22.get("qu");
                        // If a city has no "qu" array, the district list is hidden and no district
                        // can be chosen, so places[2] stays null and submit is refused.
                        if (array2 != null) {
                            for (int k = 0; k < array2.size(); k++) {
                                JSONObject jsonObjec333 = array2.getJSONObject(k);
                                if (jsonObjec333.getString("id") != null) {
                                    district.add(jsonObjec333.getString("name"));
                                }
                            }
                            districtAdapter = new DistrictAdapter(WantPresenterInformationActivity.this, district);
                            List<String> finalDistrict1 = district;
                            list_district.setAdapter(districtAdapter);
                            int TTTT = 1;
                            list_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                                    view.setBackgroundResource(R.color.white);
                                    Log.i("ccccc", "onItemClick: " + finalDistrict1.get(j) + ",:i=" + j);
                                    // District row j reads array2 entry j + 1, following the same
                                    // offset rule as the other two lists.
                                    JSONObject jsonObjec333 = array2.getJSONObject(j + TTTT);
                                    places[2] = jsonObjec333.getString("id");
                                    placesT[2] = finalDistrict1.get(j);
                                    lPosition3 = j;
                                    districtAdapter.notifyDataSetChanged();
                                    // The address text and color change only when places[0]
                                    // differs from that string and the district id is non-empty.
                                    if (!places[0].equals("不限")) {
                                        if (places[2].length() > 0) {
                                            presenter_information_address.setText(placesT[0] + placesT[1] + placesT[2]);
                                            presenter_information_address.setTextColor(getResources().getColor(R.color.black));
                                            want_informatin_linebg.setVisibility(View.GONE);
                                            popupwindow2.dismiss();
                                        }
                                    }
                                    // The picker closes after any district tap, and onDismiss then
                                    // hides the dim view.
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
        // Outside touches and the back key also reach this listener, which hides the dim view.
        popupwindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                want_informatin_linebg.setVisibility(View.GONE);
            }
        });

    }

}
