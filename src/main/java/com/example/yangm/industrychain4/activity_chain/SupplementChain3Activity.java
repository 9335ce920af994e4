/*
 * Shows the industry name passed in by the caller and lets the user add a material, a product or
 * both to it, then submits them to the server on a worker thread. onCreate reads the intent extras
 * and the stored login before initView, which needs industry for its label. onClick starts the
 * request, and the response code picks one of three dialogs. Each dialog is shown on a Looper
 * prepared on that worker thread, and the Looper runs until the dialog closes. toBrowserCode
 * percent-encodes every text value placed in the query.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.mine_chain.IndustryPartnerActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SupplementChain3Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView supplement_chain3_back;
    private TextView classify1;
    private EditText edit_material;
    private EditText edit_product;
    private Button supplement_chain3_submit;
    private List<String> mList;
    private List<String> pList;
    private String mAdd = "";
    private String pAdd = "";
    /**
     * Both come from the usermessagefile preferences and are empty strings when nothing is stored;
     * they are appended to the request as they are.
     */
    private String user_id;
    private String user_token;

    private String cate_id;
    private String industry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplement_chain3);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        // An absent extra leaves the field null; industry is shown by initView and later passed to
        // toBrowserCode as the name, which needs a non-null value.
        cate_id = getIntent().getStringExtra("cate_id");
        industry = getIntent().getStringExtra("industry");

        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");

        initView();
    }

    private void initView() {
        supplement_chain3_back = (ImageView) findViewById(R.id.supplement_chain3_back);
        supplement_chain3_back.setOnClickListener(this);
        classify1 = (TextView) findViewById(R.id.supplement_chain3_classify1);
        edit_material = (EditText) findViewById(R.id.supplement_chain3_edit_material);
        edit_product = (EditText) findViewById(R.id.supplement_chain3_edit_product);
        supplement_chain3_submit = (Button) findViewById(R.id.supplement_chain3_submit);
        supplement_chain3_submit.setOnClickListener(this);
        mList = new ArrayList<>();
        pList = new ArrayList<>();

        // The label shows the same industry text that is later submitted as the name parameter.
        classify1.setText(industry);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.supplement_chain3_back:
                finish();
                break;

            case R.id.supplement_chain3_submit:
                // Only one of the two fields needs text; the other is still sent, and
                // toBrowserCode turns its empty string into an empty value, giving for example
                // "&material=&product=%41".
                if (edit_material.getText().length() > 0 || edit_product.getText().length() > 0) {
                    industry.split(">");
                    // The request runs off the main thread because Android does not allow network
                    // calls there; for the same reason the dialogs below are built on this worker
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String httpUrl = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index%2Fchain-add";
                                // Name, material and product go through toBrowserCode;
                                // user_id and token are appended unchanged. The argument string
                                // starts with "&" so it can follow the r= parameter already in
                                // httpUrl, where %2F is an encoded "/".
                                String httpArg = "&name=" + toBrowserCode(industry) + "&material=" + toBrowserCode(edit_material.getText().toString()) + "&product=" + toBrowserCode(edit_product.getText().toString()) + "&user_id=" + user_id + "&token=" + user_token;
                                BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                                String jsonResult = baseHttpUtils.sendGet(httpUrl, httpArg);
                                Log.i("oagnaifajsld", "run: "+jsonResult);

                                // A null result gets the generic error dialog. A body that parses
                                // to null gets the same dialog in the else branch below. A screen
                                // already closing shows neither.
                                if (jsonResult != null) {
                                    try {
                                        // A body that is not JSON throws here and lands in the
                                        // catch below, which only prints the trace.
                                        JSONObject jsonObject = JSON.parseObject(jsonResult.toString());
                                        if (jsonObject != null) {
                                            // code is compared as text here but read as an integer
                                            // in the next branch, so a numeric or string 200 both
                                            // match; a missing code field makes getString return
                                            // null, and the equals call then throws into the catch
                                            // below with no dialog.
                                            if (jsonObject.getString("code").equals("200")) {
                                                // prepare gives this worker thread a Looper so the
                                                // AlertDialog can be built and shown here; loop
                                                // below then blocks the thread until the dismiss
                                                // listener calls quit, after which run returns.
                                                Looper.prepare();
                                                new AlertDialog.Builder(SupplementChain3Activity.this).setTitle("您所补充的产业分类已提交")//设置对话框标题
                                                        .setMessage("将在24小时内审核，谢谢您！")//设置显示的内容
                                                        .setPositiveButton("补充其它", new DialogInterface.OnClickListener() {//添加确定按钮
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Choosing to add another opens
                                                                // IndustryPartnerActivity and closes this screen;
                                                                // dismissing fires the dismiss listener that stops
                                                                // the loop.
                                                                startActivity(new Intent(SupplementChain3Activity.this, IndustryPartnerActivity.class));
                                                                dialog.dismiss();
                                                                finish();
                                                            }
                                                        }).setNegativeButton("知道了", new DialogInterface.OnClickListener() {//添加返回按钮
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        finish();
                                                    }
                                                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        Looper.myLooper().quit();
                                                    }
                                                }).show();
                                                Looper.loop();
                                            } else if (jsonObject.getInteger("code").intValue() == 101
                                                    || jsonObject.getInteger("code").intValue() == 303
                                                    || jsonObject.getInteger("code").intValue() == 304) {
                                                Looper.prepare();
                                                new AlertDialog.Builder(SupplementChain3Activity.this).setTitle("登录异常")
                                                        .setMessage(jsonObject.getString("msg"))
                                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                startActivity(new Intent(SupplementChain3Activity.this,
                                                                        LoginActivity.class));
                                                                finish();
                                                                dialog.dismiss();
                                                                // This dialog has no dismiss listener and cannot be
                                                                // cancelled, so quitting the Looper in this button
                                                                // handler is the only way the loop below ends.
                                                                Looper.myLooper().quit();
                                                            }
                                                        }).setCancelable(false).show();

                                                Looper.loop();
                                            }
                                        } else {
                                            if (isFinishing()) return;
                                            Looper.prepare();
                                            new AlertDialog.Builder(SupplementChain3Activity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    Looper.myLooper().quit();
                                                }
                                            }).show();
                                            Looper.loop();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    if (isFinishing()) return;
                                    Looper.prepare();
                                    new AlertDialog.Builder(SupplementChain3Activity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            Looper.myLooper().quit();
                                        }
                                    }).show();
                                    Looper.loop();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();


                } else {
                    // Reached when both fields are empty; no request is sent.
                    Toast.makeText(this, "请补全内容", Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    /**
     * Percent-encodes every UTF-8 byte of str, including letters and digits that URLEncoder would
     * leave alone, so the result holds only %XX triples. For example "A" becomes "%41" and "中"
     * (bytes E4 B8 AD) becomes "%E4%B8%AD". An empty string gives an empty result, and a null str
     * throws NullPointerException at getBytes.
     */
    public static String toBrowserCode(String str) throws UnsupportedEncodingException {
        String urlUTF8 = null;
        urlUTF8 = str;
        // 将文本转化成String类型的字节，存放在byte数组中
        byte b[] = urlUTF8.getBytes("UTF-8");
        // byte[]按字节输出
        String aimUrl = "";
        StringBuilder url = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // & 0xff turns the signed byte into an int from 0 to 255, so %02X writes exactly two
            // hex digits; byte -28 becomes 228, written E4.
            url.append("%" + String.format("%02X", b[i] & 0xff));
        }
        aimUrl = url.toString();
        return aimUrl;
    }


}
