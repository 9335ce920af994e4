/*
 * Collects invoice details for a shop order and posts them to the server's invoice/apply endpoint.
 * onCreate reads the stored user_id and token. When the launching intent carries position or
 * invoice_id, it starts two independent background requests: sendPost fetches which invoice kinds
 * the shop allows into the shared field object and posts message 1, and a BaseHttpUtils call loads
 * an existing invoice and posts message 2, which the handler applies on the main thread. Clicks in
 * onClick update invoice_type and headline_type, which the submit threads read when they build the
 * form body; the headline and tax number are percent-encoded by toBrowserCode2. When position was
 * supplied, a successful submit hands position and the new invoice_id back with result code 100;
 * otherwise it just finishes.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.ProductOrderActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class ApplyInvoiceActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton apply_invoice_back;
    /**
     * style1 is the paper button and style2 the electronic one, since onClick and the handler set
     * invoice_type "2" and "1" for them.
     */
    private TextView apply_invoice_style1, apply_invoice_style2,apply_invoice_apply;
    /**
     * radio1 selects a personal headline ("1") and radio2 a company one ("2"); they are toggled by
     * hand in onClick and the handler, not by a group.
     */
    private RadioButton apply_invoice_radio1, apply_invoice_radio2;
    /**
     * Holds the tax number input; it is made visible only for a company headline.
     */
    private LinearLayout apply_invoice_company_line;
    private EditText invoice_header, invoice_company_number;

    /**
     * Read from the "usermessagefile" preferences in onCreate and sent in every request body; a
     * missing key yields an empty string.
     */
    private String user_id, user_token;

    /**
     * Codes sent to the server: invoice_type "1" electronic and "2" paper; headline_type "1"
     * personal and "2" company. The defaults pick electronic and personal.
     */
    String invoice_type = "1", headline_type = "1";
    /**
     * Shop invoice permissions from is-invoice. It is written on sendPost's worker thread, read by
     * the handler and by onClick, and stays null until a 200 reply parses.
     */
    JSONObject object;
    /**
     * Both come from the intent; a non-null position selects the submit paths that call setResult.
     */
    String shop_id,position;
    /**
     * Empty for a new application; set from the intent when editing, and sent in every apply body.
     */
    String invoice_id="";

    /**
     * Created when the activity is instantiated on the main thread, so messages are handled there.
     * Message 1 means object now holds the shop permissions; message 2 carries an existing invoice
     * as a JSON string in obj. The two requests started in onCreate have no ordering, so whichever
     * message is handled later decides the highlighted style and invoice_type.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Both checks run in order. When the shop allows both kinds, the paper block
                    // below runs last and wins, leaving invoice_type "2". When neither is "1", the
                    // UI and invoice_type keep their current values, as they do when a key is missing.
                    if ("1".equals(object.getString("e_invoice"))) {//允许开电子发票
                        apply_invoice_style2.setClickable(true);
                        apply_invoice_style2.setBackground(getResources().getDrawable(R.drawable.apply_invoice_textbg));
                        apply_invoice_style2.setTextColor(getResources().getColor(R.color.holo_blue3));
                        apply_invoice_style1.setBackground(getResources().getDrawable(R.drawable.apply_invoice_textbg2));
                        apply_invoice_style1.setTextColor(getResources().getColor(R.color.poor_black2));
                        invoice_type = "1";
                    }
                    if ("1".equals(object.getString("p_invoice"))) {//允许开纸质发票
                        apply_invoice_style1.setClickable(true);
                        apply_invoice_style1.setBackground(getResources().getDrawable(R.drawable.apply_invoice_textbg));
                        apply_invoice_style1.setTextColor(getResources().getColor(R.color.holo_blue3));
                        apply_invoice_style2.setBackground(getResources().getDrawable(R.drawable.apply_invoice_textbg2));
                        apply_invoice_style2.setTextColor(getResources().getColor(R.color.poor_black2));
                        invoice_type = "2";
                    }
                    break;
                case 2:
                    try {
                        // Reads invoice_type, headline_type, headline_name and, for a company,
                        // tax_number from the top level of the reply. A missing key makes
                        // getString return null and the equals call throw, and the empty catch
                        // drops the rest. For example, a reply without headline_type updates the
                        // style buttons but leaves the header blank.
                        JSONObject object2 = JSONObject.parseObject(msg.obj.toString());
                        // Any non-null value other than "2", including "1", falls to the
                        // electronic branch.
                        if (object2.getString("invoice_type").equals("2")) {//纸质发票
                            apply_invoice_style1.setClickable(true);
                            apply_invoice_style1.setBackground(getResources().getDrawable(R.drawable.apply_invoice_textbg));
                            apply_invoice_style1.setTextColor(getResources().getColor(R.color.holo_blue3));
                            apply_invoice_style2.setBackground(getResources().getDrawable(R.drawable.apply_invoice_textbg2));
                            apply_invoice_style2.setTextColor(getResources().getColor(R.color.poor_black2));
                            invoice_type = "2";
                        } else {//电子发票
                            apply_invoice_style2.setClickable(true);
                            apply_invoice_style2.setBackground(getResources().getDrawable(R.drawable.apply_invoice_textbg));
                            apply_invoice_style2.setTextColor(getResources().getColor(R.color.holo_blue3));
                            apply_invoice_style1.setBackground(getResources().getDrawable(R.drawable.apply_invoice_textbg2));
                            apply_invoice_style1.setTextColor(getResources().getColor(R.color.poor_black2));
                            invoice_type = "1";
                        }
                        // Checking the radio buttons here keeps headline_type matched to what a
                        // later submit sends.
                        if (object2.getString("headline_type").equals("1")) {//发票抬头  1-个人 2-公司
                            headline_type = "1";
                            apply_invoice_radio1.setChecked(true);
                            apply_invoice_radio2.setChecked(false);
                            apply_invoice_company_line.setVisibility(View.GONE);

                        } else {
                            headline_type = "2";
                            apply_invoice_radio2.setChecked(true);
                            apply_invoice_radio1.setChecked(false);
                            apply_invoice_company_line.setVisibility(View.VISIBLE);
                            // Only the company branch fills tax_number; a personal reply leaves
                            // the field as it was.
                            invoice_company_number.setText(object2.getString("tax_number"));
                        }
                        invoice_header.setText(object2.getString("headline_name"));

                    } catch (Exception e) {

                    }

                    break;

            }

        }

    };


    /**
     * Credentials are loaded before the requests because both build their bodies from user_id and
     * user_token. An intent with neither position nor invoice_id starts no request, so object
     * stays null, every style click is accepted and the electronic plus personal defaults stand.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_invoice);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        SharedPreferences pref = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = pref.getString("user_id", "");
        user_token = pref.getString("user_token", "");

        initView();

        // shop_id is read only inside these two branches. Without either extra it stays null, and
        // string concatenation would send it as the text "null".
        if (getIntent().getStringExtra("position") != null) {
            position = getIntent().getStringExtra("position");
            shop_id = getIntent().getStringExtra("shop_id");
            // Shop permission lookup; on a 200 reply it fills object and posts message 1.
            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=invoice/is-invoice", "user_id=" + user_id + "&token=" + user_token + "&shop_id=" + shop_id);
            Log.i("获取发票信息s", "run: " + shop_id);
            // An invoice_id means an invoice already exists. Its details are loaded to prefill the
            // form, and the id is sent again on submit in place of the empty default.
            if (getIntent().getStringExtra("invoice_id") != null) {
                invoice_id = getIntent().getStringExtra("invoice_id");
                Log.i("获取发票信息s", "run: " + invoice_id);
                // The network call runs off the main thread, and the result string is handed to
                // the handler instead of touching views here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseHttpUtils httpUtils = new BaseHttpUtils();
                        String result = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=invoice/invoice-list",
                                "user_id=" + user_id + "&token=" + user_token + "&invoice_id=" + invoice_id + "&role=1");
                        Log.i("获取发票信息s", "run: " + result);
                        // A null result sends no message, so the form keeps its defaults.
                        if (result != null) {
                            Message message = new Message();
                            message.what = 2;
                            message.obj = result;

                            //发送消息
                            handler.sendMessage(message);
                        }


                    }
                }).start();

            }
        } else if (getIntent().getStringExtra("invoice_id") != null) {
            // Same two requests as above but without a position, so a later successful submit just
            // finishes and returns no result.
            invoice_id = getIntent().getStringExtra("invoice_id");
            shop_id = getIntent().getStringExtra("shop_id");
            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=invoice/is-invoice", "user_id=" + user_id + "&token=" + user_token+"&shop_id="+shop_id);
            Log.i("获取发票信息s", "run: " + invoice_id);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BaseHttpUtils httpUtils = new BaseHttpUtils();
                    String result = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=invoice/invoice-list",
                            "user_id=" + user_id + "&token=" + user_token + "&invoice_id=" + invoice_id + "&role=1");
                    Log.i("获取发票信息s", "run: " + result);
                    if (result != null) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = result;

                        //发送消息
                        handler.sendMessage(message);
                    }


                }
            }).start();
        }
    }

    /**
     * Every clickable view routes to onClick; the two EditTexts are only read at submit time.
     */
    private void initView() {
        apply_invoice_back = findViewById(R.id.apply_invoice_back);
        apply_invoice_back.setOnClickListener(this);

        apply_invoice_style1 = findViewById(R.id.apply_invoice_style1);
        apply_invoice_style2 = findViewById(R.id.apply_invoice_style2);
        apply_invoice_style1.setOnClickListener(this);
        apply_invoice_style2.setOnClickListener(this);

        apply_invoice_radio1 = findViewById(R.id.apply_invoice_radio1);
        apply_invoice_radio2 = findViewById(R.id.apply_invoice_radio2);
        apply_invoice_radio1.setOnClickListener(this);
        apply_invoice_radio2.setOnClickListener(this);

        apply_invoice_company_line = findViewById(R.id.apply_invoice_company_line);

        invoice_header = findViewById(R.id.apply_invoice_header);
        invoice_company_number = findViewById(R.id.apply_invoice_number);

        apply_invoice_apply = findViewById(R.id.apply_invoice_apply);
        apply_invoice_apply.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_invoice_back:
                finish();
                break;
            // Each radio click unchecks the other by hand. Hiding the company line does not clear
            // the tax number text, but a personal submit leaves tax_number out of the body.
            case R.id.apply_invoice_radio1://个人
                headline_type = "1";
                apply_invoice_radio2.setChecked(false);
                apply_invoice_company_line.setVisibility(View.GONE);
                break;
            case R.id.apply_invoice_radio2://公司
                headline_type = "2";
                apply_invoice_radio1.setChecked(false);
                apply_invoice_company_line.setVisibility(View.VISIBLE);
                break;
            case R.id.apply_invoice_style1:// 纸质
                //设置背景
                if (object != null) {
                    // Only an explicit "0" blocks the choice, and the break leaves the whole
                    // switch before invoice_type changes. A missing key, or object still null
                    // because permissions are not loaded yet or the request failed, lets paper be
                    // picked.
                    if ("0".equals(object.getString("p_invoice"))) {
                        Toast.makeText(this, "暂不支持纸质发票", Toast.LENGTH_SHORT).show();
                        break;

                    }
                }
                // Same highlight swap the handler applies, so the chosen button is blue and the
                // other grey.
                invoice_type = "2";
                apply_invoice_style1.setBackground(getResources().getDrawable(R.drawable.apply_invoice_textbg));
                apply_invoice_style1.setTextColor(getResources().getColor(R.color.holo_blue3));
                apply_invoice_style2.setBackground(getResources().getDrawable(R.drawable.apply_invoice_textbg2));
                apply_invoice_style2.setTextColor(getResources().getColor(R.color.poor_black2));
                break;
            case R.id.apply_invoice_style2:// 电子
                if (object != null) {
                    // Mirror of the paper check: an e_invoice of "0" blocks electronic, and
                    // anything else allows it.
                    if ("0".equals(object.getString("e_invoice"))) {
                        Toast.makeText(this, "暂不支持电子发票", Toast.LENGTH_SHORT).show();
                        break;

                    }
                }
                invoice_type = "1";
                apply_invoice_style2.setBackground(getResources().getDrawable(R.drawable.apply_invoice_textbg));
                apply_invoice_style2.setTextColor(getResources().getColor(R.color.holo_blue3));
                apply_invoice_style1.setBackground(getResources().getDrawable(R.drawable.apply_invoice_textbg2));
                apply_invoice_style1.setTextColor(getResources().getColor(R.color.poor_black2));
                break;

            case R.id.apply_invoice_apply:// 确定申请
                // There are four submit paths: with or without position, each split by headline
                // type. They differ only in adding tax_number for a company and in what happens
                // after success.
                if (position != null) {

                    if (headline_type.equals("2")) {//选择公司

                        // A company needs both header and tax number non-empty; otherwise a toast
                        // asks for the missing content and no request is sent.
                        if (invoice_company_number.getText().length() > 0 && invoice_header.getText().length() > 0) {

                            // The body is built when this thread runs, so it uses invoice_type and
                            // headline_type as they are at that moment.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i("发票信息提交1", "run: shopid:" + shop_id + "invoice_type:" + invoice_type + "headline_type:" + headline_type + "headline_name:" + invoice_header.getText().toString() + "invoice_id:" + invoice_id);
                                        BaseHttpUtils httpUtils = new BaseHttpUtils();
                                        // %2F in the route is an encoded slash. Only headline_name
                                        // and tax_number pass through toBrowserCode2; the ids,
                                        // token and type codes go in unencoded.
                                        String result = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=invoice%2Fapply",
                                                "user_id=" + user_id + "&token=" + user_token + "&shop_id=" + shop_id + "&invoice_type=" + invoice_type + "&headline_type=" + headline_type + "&headline_name=" + toBrowserCode2(invoice_header.getText().toString()) + "&tax_number=" + toBrowserCode2(invoice_company_number.getText().toString()) + "&invoice_id=" + invoice_id);
                                        Log.i("发票信息提交1", "run: " + result);
                                        if (result != null) {

                                            // Success is a substring test, so any reply text
                                            // containing 200 anywhere counts, for example a value
                                            // of 1200.
                                            if (result.contains("200")) {
                                                try {
                                                    JSONObject object = JSONObject.parseObject(result);
                                                    Intent intent = new Intent(ApplyInvoiceActivity.this, ProductOrderActivity.class);
                                                    intent.putExtra("position", position);
                                                    // getInteger returns null for a missing key, which
                                                    // the concatenation turns into the text "null". A
                                                    // non-JSON reply throws into the empty catch, and
                                                    // the activity stays open.
                                                    intent.putExtra("invoice_id", "" + object.getInteger("invoice_id"));
                                                    // Hands position and the new invoice_id back to the
                                                    // starting activity under result code 100 before
                                                    // closing.
                                                    setResult(100, intent);
                                                    finish();
                                                } catch (Exception e) {

                                                }

                                            }
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            Toast.makeText(this, "请补全内容", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        // A personal headline needs only a header, and tax_number is left out of
                        // the body.
                        if (invoice_header.getText().length() > 0) {
                            Log.i("发票信息提交", "run: shopid:" + shop_id + "invoice_type:" + invoice_type + "headline_type:" + headline_type + "headline_name:" + invoice_header.getText().toString());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        BaseHttpUtils httpUtils = new BaseHttpUtils();
                                        // Same apply call as the company path, minus tax_number;
                                        // invoice_id is empty for a new application.
                                        String result = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=invoice%2Fapply",
                                                "user_id=" + user_id + "&token=" + user_token + "&shop_id=" + shop_id + "&invoice_type=" + invoice_type + "&headline_type=" + headline_type + "&headline_name=" + toBrowserCode2(invoice_header.getText().toString()) + "&invoice_id=" + invoice_id);
                                        Log.i("发票信息提交", "run: " + result);
                                        if (result != null) {
                                            if (result.contains("200")) {
                                                try {
                                                    JSONObject object = JSONObject.parseObject(result);
                                                    Intent intent = new Intent(ApplyInvoiceActivity.this, ProductOrderActivity.class);
                                                    intent.putExtra("position", position);
                                                    intent.putExtra("invoice_id", "" + object.getInteger("invoice_id"));
                                                    setResult(100, intent);
                                                    finish();
                                                } catch (Exception e) {

                                                }

                                            }
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            Toast.makeText(this, "请输入抬头", Toast.LENGTH_SHORT).show();
                        }
                    }


                } else {
                    // With no position the caller gets no result, so success only closes the
                    // screen.
                    if (headline_type.equals("2")) {//选择公司

                        if (invoice_company_number.getText().length() > 0 && invoice_header.getText().length() > 0) {

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i("发票信息提交3", "run: shopid:" + shop_id + "invoice_type:" + invoice_type + "headline_type:" + headline_type + "headline_name:" + invoice_header.getText().toString() + "invoice_id:" + invoice_id);
                                        BaseHttpUtils httpUtils = new BaseHttpUtils();
                                        // Same company body as the position path.
                                        String result = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=invoice%2Fapply",
                                                "user_id=" + user_id + "&token=" + user_token + "&shop_id=" + shop_id + "&invoice_type=" + invoice_type + "&headline_type=" + headline_type + "&headline_name=" + toBrowserCode2(invoice_header.getText().toString()) + "&tax_number=" + toBrowserCode2(invoice_company_number.getText().toString()) + "&invoice_id=" + invoice_id);
                                        Log.i("发票信息提交3", "run: " + result);
                                        if (result != null) {

                                            // Same substring success test. On failure nothing is
                                            // shown and the screen stays open.
                                            if (result.contains("200")) {
                                                finish();
                                            }
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();


                        } else {
                            Toast.makeText(this, "请补全内容", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Personal headline without position: the header must be non-empty, and
                        // the success handling matches the company case above.
                        if (invoice_header.getText().length() > 0) {

                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        Log.i("发票信息提交4", "run: shopid:" + shop_id + "invoice_type:" + invoice_type + "headline_type:" + headline_type + "headline_name:" + invoice_header.getText().toString());
                                        BaseHttpUtils httpUtils = new BaseHttpUtils();
                                        String result = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=invoice%2Fapply",
                                                "user_id=" + user_id + "&token=" + user_token + "&shop_id=" + shop_id + "&invoice_type=" + invoice_type + "&headline_type=" + headline_type + "&headline_name=" + toBrowserCode2(invoice_header.getText().toString()) + "&invoice_id=" + invoice_id);
                                        Log.i("发票信息提交4", "run: " + result);
                                        if (result != null) {
                                            if (result.contains("200")) {
                                                finish();
                                            }
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            Toast.makeText(this, "请输入抬头", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                break;
        }
    }

    /**
     * Posts a form-encoded body on a new thread and returns at once, so object stays null until
     * that thread finishes. On HTTP 200 it parses the whole reply into the shared field object and
     * posts message 1. Errors are only printed, leaving object unchanged.
     */
    public void sendPost(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url_send = new URL(url);
                    connection = (HttpURLConnection) url_send.openConnection();
                    // Output must be enabled before getOutputStream can be used to write the body.
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();

                    // 往服务器端写内容
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    // writeBytes keeps only the low eight bits of each char, so param is expected
                    // to be ASCII; the caller here passes ids and a token.
                    dos.writeBytes(param);
                    dos.flush();
                    dos.close();

                    // 调用HttpURLConnection对象的getResponseCode()方法获得服务器端的响应码。200表示服务器端返回结果正常
                    int responseCode = connection.getResponseCode();
                    // Any other status reads nothing and sends no message.
                    if (responseCode == HttpURLConnection.HTTP_OK) {

                        //取得输入流，并使用Reader读取
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(
                                new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        while ((readLine = responseReader.readLine()) != null) {
                            // Lines are rejoined with a newline, which the JSON parser treats as
                            // whitespace.
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            // If parsing throws, object keeps its old value and no message is
                            // sent. An empty reply parses to null and sends none either.
                            object = JSON.parseObject(sb.toString());
                            Log.i("开取发票", "run: " + object);
                            // what 1 tells the handler to apply object; the message carries no
                            // payload because object is shared.
                            Message message = new Message();
                            message.what = 1;

                            //发送消息
                            if (object != null) handler.sendMessage(message);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        // Runs on every path, including exceptions and non-200 replies.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 把String转换成URLencoder编码
     */
    public static String toBrowserCode2(String res) throws UnsupportedEncodingException {
        // Percent-encodes every UTF-8 byte, letters and digits included, unlike URLEncoder. For
        // example "A1" gives %41%31, a Chinese character of three bytes gives nine characters, and
        // an empty string gives an empty result.
        byte[] ch = res.getBytes("UTF-8");
        int aInt;
        StringBuilder buffer = new StringBuilder();
        for (byte aCh : ch) {
            // Bytes are signed, so the mask maps -1 to 255; without it %02X on the int would print
            // FFFFFFFF instead of FF.
            aInt = aCh & 0xff;
            // %02X pads to two uppercase hex digits, so 10 becomes 0A.
            buffer.append("%").append(String.format("%02X", aInt));
        }
        return buffer.toString();
    }

}
