/*
 * Shows the first step of enterprise onboarding: a form for company name, industry category, shop
 * name, operator name and operator ID number. When started with enter_state 5, 4 or 0, it posts
 * the stored user id and token to the company-show endpoint on a worker thread, and message 1 to
 * the UI-thread handler then fills the form from the reply. The category can also arrive as extras
 * in onNewIntent after the chooser screen. Next checks the fields in order and, if all pass,
 * forwards them with cate_id, enter_state and any stored raw reply to EnterpriseEntryActivity.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.mine_chain.AddchainClassifyChooseActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.base.BaseActivity;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.regex.Pattern;

public class EnterpriseEntryOneActivity extends BaseActivity {

    public static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * One Intent object reused across clicks. Opening the chooser replaces it with one that
     * carries the "enter2" extra, and Next later only changes its target class. So that extra, and
     * any extras put on an earlier Next, travel on to EnterpriseEntryActivity too.
     */
    Intent intent;
    @BindView(R.id.firm_enter_company)
    EditText firmEnterCompany;
    @BindView(R.id.firm_enter_industry_classify)
    TextView firmEnterIndustryClassify;
    @BindView(R.id.firm_enter_classify_choose)
    LinearLayout firmEnterClassifyChoose;
    @BindView(R.id.firm_enter_shop)
    EditText firmEnterShop;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.firm_enter_name2)
    EditText firmEnterName2;
    @BindView(R.id.firm_enter_idnum)
    EditText firmEnterIdnum;
    private SharedPreferences sp;
    private String user_id;
    private String user_token;

    /**
     * s2, s4 and s5 hold the three category names from the chooser's extras. cate_id comes from
     * the chooser or from the company-show reply, and is forwarded on Next.
     */
    private String s2, s4, s5, cate_id;

    private String companyName;
    private String chanye;
    private String storeName;

    private String yunyingName;
    private String yunyingIdCardCode;
    private String enter_state;
    /**
     * The whole raw body of a successful company-show reply, not just its data object. It is set
     * only when that object is present, and is forwarded as the "data" extra only when non-empty.
     */
    private String data;
    JSONObject jsonPhone;
    JSONObject jsonData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_entry_one);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // With no stored login, uid and token default to empty strings and are still sent as form
        // parameters.
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        user_id = sp.getString(SpUtils.UID, "");
        user_token = sp.getString(SpUtils.TOKEN, "");
        ButterKnife.bind(this);

        tvTitle.setText("企业入驻");

        intent = new Intent();
        // Only states "5", "4" and "0" trigger the request, and all three do the same thing. Any
        // other or absent state sends nothing and leaves enter_state null, so the form starts
        // empty and Next forwards a null enter_state.
        if (getIntent().getStringExtra("enter_state") != null && getIntent().getStringExtra("enter_state").equals("5")) {
            enter_state = getIntent().getStringExtra("enter_state");
            sendPostSuccess(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=auth/company-show", "user_id=" + user_id + "&token=" + user_token);
        } else if (getIntent().getStringExtra("enter_state") != null && getIntent().getStringExtra("enter_state").equals("4")) {
            enter_state = getIntent().getStringExtra("enter_state");
            sendPostSuccess(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=auth/company-show", "user_id=" + user_id + "&token=" + user_token);
        } else if (getIntent().getStringExtra("enter_state") != null && getIntent().getStringExtra("enter_state").equals("0")) {
            enter_state = getIntent().getStringExtra("enter_state");
            sendPostSuccess(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=auth/company-show", "user_id=" + user_id + "&token=" + user_token);
        }
    }

    @OnClick({R.id.iv_back, R.id.firm_enter_classify_choose, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.firm_enter_classify_choose:
                intent = new Intent(this, AddchainClassifyChooseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("enter2", "enter2");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_next:
                companyName = firmEnterCompany.getText().toString().trim();
                chanye = firmEnterIndustryClassify.getText().toString().trim();
                storeName = firmEnterShop.getText().toString().trim();

                yunyingName = firmEnterName2.getText().toString().trim();
                yunyingIdCardCode = firmEnterIdnum.getText().toString().trim();
                // The checks run top to bottom and stop at the first empty field. For example, a
                // blank shop name with everything else filled shows only the shop-name toast, and
                // the ID check is never reached.
                if (companyName.equals("")) {
                    Toasts.show(this, "请填写企业名称");
                } else if (chanye.equals("")) {
                    Toasts.show(this, "请选择入驻产业");
                } else if (storeName.equals("")) {
                    Toasts.show(this, "请正确输入商铺名称");
                } else if (yunyingName.equals("")) {
                    Toasts.show(this, "请输入运营者姓名");
                } else if (yunyingIdCardCode.equals(""))

                {
                    Toasts.show(this, "请正确输入运营者身份证号");

                } else if (isIDCard(yunyingIdCardCode))

                {
                    intent.setClass(this, EnterpriseEntryActivity.class);
                    if (data != null && !data.equals("")) {
                        intent.putExtra("data", data);
                    }

                    intent.putExtra("companyName", companyName);
                    intent.putExtra("chanye", chanye);
                    intent.putExtra("storeName", storeName);
                    intent.putExtra("yunyingName", yunyingName);
                    intent.putExtra("yunyingIdCardCode", yunyingIdCardCode);
                    intent.putExtra("cate_id", cate_id);
                    intent.putExtra("enter_state", enter_state);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * The category chooser hands its result back here, not through onCreate. setIntent keeps
     * getIntent() current for later reads.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            s2 = bundle.getString("s2");
            s4 = bundle.getString("s4");
            s5 = bundle.getString("s5");
            cate_id = bundle.getString("cate_id");
            // Missing keys concatenate as "null". For example, s2="A", s4="B", s5="C" shows
            // "A>B>C", but a bundle without those keys shows "null>null>null" and also clears
            // cate_id.
            firmEnterIndustryClassify.setText(s2 + ">" + s4 + ">" + s5);
            Log.i("ssssssssssss", "onCreate: " + s2 + s4 + s5);
        }
    }

    /**
     * The handler is built during activity construction, so messages run on the UI thread where
     * views may be touched. Message 1 fills the form and message 5 shows a fatal error dialog.
     */
    Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // enter_state is set before the request starts, so this only guards against a
                    // null state.
                    if (enter_state != null) {
                        doData2();
                    }
                    break;
                case 5:
                    // Cannot be cancelled: the only way out is the button, which closes the
                    // activity, because the form cannot be used without the data.
                    new AlertDialog.Builder(EnterpriseEntryOneActivity.this)
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    finish();
                                }
                            })
                            .setCancelable(false).show();


                    break;
            }
        }
    };

    /**
     * Accepts exactly 15 digits, or 17 digits followed by a digit or an uppercase X.
     * Pattern.matches needs the whole string to match, so "12345678901234567X" passes, while the
     * same string with a lowercase x, or with 16 digits, fails.
     */
    public static boolean isIDCard(String String) {
        String IDCard_regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";//用正则表达式
        return Pattern.matches(IDCard_regex, String);
    }

    /*************************post 方式提交***************************************/
    private void sendPostSuccess(final String url, final String param) {

        // Runs the network call off the UI thread. Results return either through handler messages
        // or through runOnUiThread, depending on the reply.
        new Thread(new Runnable() {


            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url2 = new URL(url);
                    connection = (HttpURLConnection) url2.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");//设置内容类型
                    connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();
                    // 获取URLConnection对象对应的输出流
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    // 发送请求参数
                    out.writeBytes(param);
                    // flush输出流的缓冲
                    out.flush();
                    // 关闭输出流
                    out.close();

                    // Only HTTP 200 is read. Any other status sends message 5, the same as a null
                    // parse result.
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(
                                connection.getInputStream(), "UTF-8"));
                        // Lines are joined with "\n", so the stored data string keeps line breaks
                        // and adds a trailing one.
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            JSONObject jsonObject = JSON.parseObject(sb.toString());
                            Log.i("kkgjagd", "run: " + jsonObject);
                            if (jsonObject != null) {
                                // The server's own "code" field is compared as a string here. A
                                // reply without it throws inside this try and is only logged, so
                                // no message is sent.
                                if (jsonObject.getString("code").equals("200")) {
                                    jsonSuccess = jsonObject.getJSONObject("data");
                                    if (jsonSuccess != null && !jsonSuccess.equals("")) {
                                        // jsonSuccess is set before message 1 is sent, so doData2
                                        // on the UI thread sees it.
                                        data = sb.toString();
                                    }
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else if (jsonObject.getInteger("code") == 101 || jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") == 304) {
                                    // The worker thread needs its own looper to build the dialog.
                                    // loop() does not return until the dialog's button quits it.
                                    Looper.prepare();
                                    AlertDialog alertDialog = new AlertDialog.Builder(EnterpriseEntryOneActivity.this)
                                            .setTitle("登录异常")
                                            .setMessage(jsonObject.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    startActivity(new Intent(EnterpriseEntryOneActivity.this, LoginActivity.class));
                                                    finish();
                                                    dialogInterface.dismiss();
                                                    Looper.myLooper().quit();
                                                }
                                            })
                                            .setCancelable(false).show();
                                    Looper.loop();
                                } else {
                                    // Any other server code only shows the server's msg as a
                                    // toast, and the screen stays as it is.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(EnterpriseEntryOneActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                // A body that parses to null is treated like a failed request.
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            // Parse or dispatch failures end here and are only printed. No dialog
                            // or toast reaches the user.
                            e.printStackTrace();
                        }

                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }

                } catch (MalformedURLException e) {
                    // MalformedURLException and ProtocolException are IOException subclasses
                    // caught first, so they are logged without sending message 5.
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Connection or read failures do send message 5, which closes the screen
                    // through the error dialog.
                    handler.sendEmptyMessage(5);
                } finally {
                    // Runs on every path, including after the login dialog's looper returns.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).

                start();


    }

    /**
     * Written by the worker thread and read by doData2 on the UI thread. Its "company" object
     * holds the form values, and it holds the category names directly.
     */
    JSONObject jsonSuccess;

    /*************************回显已提交的企业信息************************************/
    private void doData2() {
        // A reply without a company object leaves the form as the user sees it.
        JSONObject company = jsonSuccess == null ? null : jsonSuccess.getJSONObject("company");
        if (company == null) {
            return;
        }

        firmEnterCompany.setText(company.getString("company_name"));

        firmEnterShop.setText(company.getString("shop_name"));
        // The names join in cate_name3, cate_name2, cate_name1 order, into the same "a>b>c" shape
        // onNewIntent writes.
        firmEnterIndustryClassify.setText(jsonSuccess.getString("cate_name3") + ">" + jsonSuccess.getString("cate_name2") + ">" + jsonSuccess.getString("cate_name1"));
        // Restoring cate_id lets Next submit the saved category without reopening the chooser.
        cate_id = company.getString("cate_id");

        firmEnterName2.setText(company.getString("od_name"));
        firmEnterIdnum.setText(company.getString("od_card_num"));
    }

}
