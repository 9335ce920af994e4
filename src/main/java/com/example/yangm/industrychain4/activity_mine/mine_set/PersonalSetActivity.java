/*
 * Runs the personal settings screen. onCreate reads the saved user id, phone and token from the
 * usermessagefile preferences, wires the rows to onClick through initView, and starts a background
 * request for QQ group data. Network calls run on new threads and report back to the main-thread
 * handler by message code: 1 after a successful logout, 4 with the account-cancel status, and 5
 * when the QQ data request finishes. Logout signs out of EMClient first, then calls the logout
 * endpoint, and clears stored preferences and returns to the login screen only when that endpoint
 * answers code 200.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.TagAliasOperatorHelper;
import com.example.yangm.industrychain4.UpdateManager;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.BoundCardAc;
import com.example.yangm.industrychain4.maxb.ac.mine.InvoiceActivity;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.hyphenate.chat.EMClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class PersonalSetActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Holds the application context, assigned in onCreate.
     */
    private static Context context;
    private RelativeLayout personal_ser_about_cancle;
    private RelativeLayout personal_set_data;
    ImageView personal_set_linebg;
    private RelativeLayout personal_set_bao;
    private RelativeLayout personal_set_bao2;
    private RelativeLayout personal_set_catch;
    private TextView personal_set_catch_size;
    private RelativeLayout personal_set_account_security;
    private RelativeLayout personal_set_opinion_back;
    private TextView personal_set_version;
    private RelativeLayout personal_set_opinion_cancle;
    private ImageView personal_set_back;
    private RelativeLayout personal_ser_about_us;
    private TextView personal_set_logout;
    private ImageView ivQq;
    private RelativeLayout rlInvoice;
    /**
     * The "data" object of the QQ group response. It is written by the onCreate worker thread and
     * read by handler case 5 and by the QQ icon click. It stays null if the request or the parse
     * fails.
     */
    private JSONObject qqObject;
    File mediaStorageDir;
    /**
     * user_id, user_token and phone are filled from preferences in onCreate and become empty
     * strings when nothing is stored. The request parameters in this class are built from them.
     */
    String user_id;
    String user_token;
    String phone;
    /**
     * Created with the no-argument constructor on the UI thread, so it is bound to the main
     * looper. Worker threads post results here so that view updates and activity starts run on the
     * main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Builds an alias request with action 3 and the current user id. It increments
                    // the shared sequence first, so this request is handed to the helper under a
                    // new sequence number.
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = 3;
                    TagAliasOperatorHelper.sequence++;
                    tagAliasBean.alias = user_id;
                    tagAliasBean.isAliasAction = true;
                    TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence,tagAliasBean);
                    // Wipes all stored user data. The login screen is then started with NEW_TASK
                    // and CLEAR_TASK, which drops the existing back stack so Back cannot return to
                    // logged-in screens.
                    SharedPreferences preferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.clear();
                    editor.commit();
                    startActivity(new Intent(PersonalSetActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                    break;
                case 4:
                    // obj carries the server status as a string. "0" opens the judge screen with
                    // the phone number, and any other value opens the status screen. For example,
                    // status 1 becomes "1" and leads to CancleAccountStatusActivity.
                    if (msg.obj.toString().equals("0")) {
                        startActivity(new Intent(PersonalSetActivity.this, CancleAccountJudgeActivity.class).putExtra("user_phone", phone));
                    } else {
                        startActivity(new Intent(PersonalSetActivity.this, CancleAccountStatusActivity.class));
                    }
                    break;
                case 5:
                    // The icon is shown only when the data arrived and is_show equals 1. Otherwise
                    // it keeps the visibility set by the layout, so it cannot be tapped before
                    // qqObject is loaded.
                    if (qqObject != null && qqObject.getInteger("is_show") == 1) {
                        Glide.with(PersonalSetActivity.this).load(qqObject.getString("img")).into(ivQq);
                        ivQq.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_set);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
        SharedPreferences msp=getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);

        context = getApplicationContext();
        if (phone == null&&msp.getString("user_phone", "")!=null&&msp.getString("user_phone", "").length()>0){
            phone=msp.getString("user_phone", "");
        }
        // These fields must be read before initView, which hides the account security row when
        // phone is empty.
        user_id = msp.getString(SpUtils.UID, "");
        phone = msp.getString("user_phone", "");
        user_token=msp.getString(SpUtils.TOKEN,"");
        initView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                /**
                 * QQ群信息请求接口
                 * */
                BaseHttpUtils httpUtils = new BaseHttpUtils();
                // The QQ group endpoint is called with empty parameters.
                String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/my/qq";
                String params = "";
                String s = httpUtils.sendGet(url, params);
                try {
                    qqObject = JSONObject.parseObject(s).getJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Message 5 is sent even when the request or parse failed, which is why case 5
                // checks qqObject for null.
                Message message = new Message();
                message.what = 5;
                handler.sendMessage(message);
            }
        }).start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the withdrawal binding check repeats each time the screen comes
        // back into view. withdraw_way 2 posts message 2, withdraw_way 3 posts message 3, and any
        // other value or missing data posts nothing. Parse errors are swallowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils httputil = new BaseHttpUtils();
                String params = "&user_id="+user_id+"&token="+user_token;
                String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=user%2Falpjudge";
                String s = httputil.sendGet(url,params);
                try {
                JSONObject jsonObject = JSONObject.parseObject(s);
                    Log.i("账号绑定判断", "run: "+jsonObject);
                    if(jsonObject.getJSONObject("data")!=null){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if(jsonObject1.getInteger("withdraw_way")!=null&&jsonObject1.getInteger("withdraw_way")==2){
                            Message message = new Message();
                            message.what=2;
                            handler.sendMessage(message);
                        }else if(jsonObject1.getInteger("withdraw_way")!=null&&jsonObject1.getInteger("withdraw_way")==3){
                            Message message = new Message();
                            message.what=3;
                            handler.sendMessage(message);
                        }
                    }
                }catch (Exception ex){

                }
            }
        }).start();
    }

    /**
     * Looks up the views and registers this activity as their click listener. It also hides
     * account security when there is no phone number and fills in the cache size and version
     * labels.
     */
    private void initView() {
        personal_set_back = (ImageView) findViewById(R.id.personal_set_back);
        personal_set_back.setOnClickListener(this);
        personal_set_data = (RelativeLayout) findViewById(R.id.personal_set_data);
        personal_set_data.setOnClickListener(this);
        personal_set_bao = (RelativeLayout) findViewById(R.id.personal_set_bao);
        personal_set_bao.setOnClickListener(this);
        personal_set_bao2 = (RelativeLayout) findViewById(R.id.personal_set_bao2);
        personal_set_bao2.setOnClickListener(this);
        personal_ser_about_us = (RelativeLayout) findViewById(R.id.personal_ser_about_us);
        personal_ser_about_us.setOnClickListener(this);
        personal_set_account_security = (RelativeLayout) findViewById(R.id.personal_set_account_security);
        personal_set_account_security.setOnClickListener(this);
        personal_set_opinion_back = (RelativeLayout) findViewById(R.id.personal_set_opinion_back);
        personal_set_opinion_back.setOnClickListener(this);
        personal_set_catch = (RelativeLayout) findViewById(R.id.personal_set_catch);
        personal_set_catch.setOnClickListener(this);
        personal_set_catch_size = (TextView) findViewById(R.id.personal_set_catch_size);
        personal_set_version = (TextView) findViewById(R.id.personal_set_version);
        personal_set_opinion_cancle = (RelativeLayout) findViewById(R.id.personal_set_opinion_cancle);
        personal_set_opinion_cancle.setOnClickListener(this);
        ivQq = findViewById(R.id.iv_qq_qun);
        ivQq.setOnClickListener(this);
        rlInvoice = findViewById(R.id.rl_invoice);
        rlInvoice.setOnClickListener(this);

        personal_set_logout = (TextView) findViewById(R.id.personal_set_logout);
        personal_set_logout.setOnClickListener(this);
        personal_ser_about_cancle = (RelativeLayout) findViewById(R.id.personal_ser_about_cancle);
        personal_ser_about_cancle.setOnClickListener(this);
        personal_set_linebg = (ImageView) findViewById(R.id.personal_set_linebg);
        personal_set_linebg.setOnClickListener(this);
        if (phone == null || phone.length() == 0) {
            personal_set_account_security.setVisibility(View.GONE);
        }

        mediaStorageDir = this.getCacheDir();
        try {
            /* 计算Cache的数据大小*/
            String s = DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(getCacheDir()));
            personal_set_catch_size.setText(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // When the base address equals the test URL, "Test" is prefixed to the version label.
            // For example, versionName 2.1 displays as "Test2.1".
            if(IptInterface.getInstance().getIptInterfaceTou().equals(IptInterface.testUrl)){
                personal_set_version.setText("Test"+packageInfo.versionName);
            }else{
                personal_set_version.setText(packageInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按钮响应
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_set_back://返回到"个人中心"的布局
                finish();
                break;
            case R.id.rl_invoice:
                startActivity(new Intent(this, InvoiceActivity.class));
                break;
            case R.id.personal_set_data://个人资料
                Intent intent4 = new Intent(this, PersonalDataActivity.class);
                intent4.putExtra("user_id", user_id);
                startActivity(intent4);
                break;
            case R.id.personal_set_bao://绑定银行卡
                Intent intent = new Intent(this, BoundCardAc.class);
                intent.putExtra("user_id", user_id);
                startActivity(intent);
                break;
            case R.id.personal_set_bao2:
                Intent intent2 = new Intent(this, BandcardBound2Activity.class);
                intent2.putExtra("user_id", user_id);
                startActivity(intent2);
                break;
            case R.id.personal_ser_about_us://关于我们
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.personal_set_account_security:
                startActivity(new Intent(this, AccountSecurityActivity.class).putExtra("phone", phone));
                break;
            case R.id.personal_set_opinion_back://意见反馈
                Intent intent5 = new Intent(this, OpinionBackActivity.class);
                intent5.putExtra("user_id", user_id);
                startActivity(intent5);
                break;
            case R.id.personal_set_catch://清除缓存
                // Clearing happens only after the user confirms. The label is then set directly to
                // "0MB" without measuring the folder again.
                new AlertDialog.Builder(this).setTitle("是否清除缓存").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /**
                         * 清除缓存的路径
                         */
                        clearAllCache(PersonalSetActivity.this);
                        dialog.dismiss();
                        personal_set_catch_size.setText(0 + "MB");
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.personal_set_opinion_cancle://版本更新
                new UpdateManager(PersonalSetActivity.this, 1,personal_ser_about_cancle).checkUpdate();
                break;
            case R.id.personal_set_logout://退出登录
                new AlertDialog.Builder(this).setTitle("是否退出当前账号").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chat client is signed out before the server logout request. sendGet
                        // runs on its own thread, so local preferences are cleared later, and only
                        // if the server answers code 200.
                        EMClient.getInstance().logout(true);
                        sendGet("");
                        dialog.dismiss();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

                break;
            case R.id.personal_ser_about_cancle://注销账号，按返回的状态打开对应页面
                // The cancel-account check posts the user id and token. Message 4 is sent only
                // when a response exists and contains the text "200". Otherwise the click has no
                // visible effect.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseHttpUtils httputil = new BaseHttpUtils();
                        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=user/logout";
                        String params = "user_id=" + user_id + "&token=" + user_token;
                        String s = httputil.sendPost(url, params);
                        if (s != null) {
                            if (s.contains("200")) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(s);
                                    Message message = new Message();
                                    message.what = 4;
                                    // The Integer status is turned into a string for the handler.
                                    // A missing status becomes "null", which the handler treats as
                                    // non-zero and routes to the status screen.
                                    message.obj = "" + jsonObject.getInteger("status");
                                    handler.sendMessage(message);
                                } catch (Exception e) {
                                }

                            }
                        }
                    }
                }).start();
                break;
            case R.id.iv_qq_qun:
                // Uses the android_key from the QQ group data. The icon only becomes visible after
                // that data has loaded with is_show equal to 1.
                joinQQGroup(qqObject.getString("android_key"));
                break;
        }
    }


    //删除文件夹和文件夹里面的文件
    public void clearAllCache(Context context) {
        // The internal cache is always cleared. The external cache is cleared only when external
        // storage reports MEDIA_MOUNTED.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still has entries. It
     * stops at the first child that cannot be deleted and returns false, leaving the remaining
     * entries in place. The directory passed in is removed as well. For example, cache/a/b.txt is
     * deleted as b.txt, then a, then cache.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /****************
     *
     * 发起手Q客户端申请加群流程
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The group key is appended as the last query value of the handler URI. If no installed
        // app handles this scheme, startActivity throws, the exception is caught, and false is
        // returned.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * 退出登录的接口
     * @param params
     */
    private void sendGet(String params) {
        // The URL is built on the calling thread from the current user_id and user_token, so the
        // worker uses the values present when logout was confirmed.
        String httpUrl = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/login-out&user_id=" + user_id + "&token=" + user_token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(httpUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    // Only HTTP 200 responses are read. Any other response code ends the thread
                    // without a message.
                    if (connection.getResponseCode() == 200) {
                        String result = getStringFromInputStream(connection.getInputStream());
                        // token is left out of the log
                        Log.d("url", httpUrl.substring(0, httpUrl.indexOf("&token=")));
                        try {
                            JSONObject json = JSONObject.parseObject(result);
                            // Code 200 posts message 1, which performs the local logout. Codes
                            // 101, 303 and 304 show a login-error dialog instead. Other codes and
                            // parse failures do nothing.
                            if (json.getInteger("code") == 200) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } else if (json.getInteger("code") == 101 || json.getInteger("code") == 303 || json.getInteger("code") == 304) {
                                // Looper.prepare gives this worker thread its own message loop, so
                                // the dialog can be built and its clicks delivered here.
                                // Looper.loop then blocks the thread until the confirm click quits
                                // the loop.
                                Looper.prepare();
                                new AlertDialog.Builder(PersonalSetActivity.this).setTitle("登录异常").setMessage(json.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(PersonalSetActivity.this, LoginActivity.class));
                                        finish();
                                        dialog.dismiss();
                                        // Quitting the loop lets Looper.loop return, so the thread
                                        // can leave the try block and reach the finally that
                                        // disconnects.
                                        Looper.myLooper().quit();
                                    }
                                }).setCancelable(false).show();
                                Looper.loop();
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (final MalformedURLException e) {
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
                    // The connection is released on every path out of the try block, including the
                    // failure paths.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static String getStringFromInputStream(InputStream stream) throws Exception {
        // InputStreamReader without a charset decodes with the platform default charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        StringBuffer sb = new StringBuffer();
        String line = null;
        // readLine strips line terminators and the lines are joined with no separator, so a body
        // of "abc" and "def" on two lines becomes "abcdef".
        while ((line = in.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

}
