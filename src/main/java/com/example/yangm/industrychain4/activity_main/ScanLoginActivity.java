/*
 * Scans QR codes through a CaptureFragment placed in the camera frame and routes each decoded
 * text: links go to an external viewer, and JSON with key "ipeitao" leads to scan login, a group
 * screen or a personal chat. The scan callback posts what codes to mHandler, which switches panels
 * or starts the next screen on the main thread. A login code is first checked with auth/code-login
 * on a worker thread; a 200 reply shows the confirm panel, whose buttons call auth/sure-login with
 * is_sure 3 or 2 and the stored code_token. user_id and user_token come from the "usermessagefile"
 * preferences in onCreate and go into every request.
 */
package com.example.yangm.industrychain4.activity_main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chat.ScanGroupActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatPersonalDetailActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ScanLoginActivity extends AppCompatActivity implements View.OnClickListener{

    ImageButton scan_login_back;
    private FrameLayout scan_login_myCamera;
    private LinearLayout scan_login_line_yes;
    private LinearLayout scan_login_line_no;
    private TextView scan_login_login;
    private TextView scan_login_cancle;
    int REQUEST_CODE = 1;
    /**
     * code_token is set only by case 5 and is sent by both the confirm and cancel requests.
     * user_id and user_token are read in onCreate and are "" when absent.
     */
    String code_token,user_id,user_token;
    String group_id;//群聊二维码
    /**
     * Called by CaptureFragment with the decoded text. Each result ends in an opened link, a
     * message to mHandler, or no change when the JSON path throws.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Log.i("扫描二维码", "onAnalyzeSuccess: "+result);
            // Any text containing "http" anywhere is opened by an external viewer, before any JSON
            // check. Text that no app opens fails as an unreadable code does.
            if(result.contains("http")){
                Uri uri = Uri.parse(result);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    onAnalyzeFailed();
                    return;
                }
                // The scanner closes only once the viewer has started; if no viewer exists, the
                // return above keeps it open on the failure panel.
                finish();
            }else {
                try{
                    // A code without "key" makes getString return null so that equals throws; that
                    // case and non-JSON text reach the empty catch and change nothing on screen.
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // The branches are tested in order code_token, group_id, user_id, so a payload
                    // carrying both code_token and group_id goes to login.
                    if(jsonObject!=null&&jsonObject.getString("key").equals("ipeitao")&&jsonObject.getString("code_token")!=null){
                        Message message = new Message();
                        message.what = 5;
                        message.obj = jsonObject.getString("code_token");
                        mHandler.sendMessage(message);
                    }else if(jsonObject!=null&&jsonObject.getString("key").equals("ipeitao")&&jsonObject.getInteger("group_id")!=null){
                        Message message = new Message();
                        message.what = 8;
                        // Example: {"key":"ipeitao","group_id":42} posts what 8 with obj "42".
                        message.obj = jsonObject.getInteger("group_id")+"";
                        mHandler.sendMessage(message);
                    }else if(jsonObject!=null&&jsonObject.getString("key").equals("ipeitao")&&jsonObject.getInteger("user_id")!=null){
                        Message message = new Message();
                        message.what = 3;
                        message.obj = jsonObject.getInteger("user_id")+"";
                        mHandler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        message.what = 6;
                        mHandler.sendMessage(message);
                        Toast.makeText(ScanLoginActivity.this,"解析二维码失败",Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                }

            }
        }

        @Override
        public void onAnalyzeFailed() {
            // Posts 6 to hide the camera and show the failure panel; the link branch also calls it
            // when no app can open the link.
            Message message = new Message();
            message.what = 6;
            mHandler.sendMessage(message);
            Toast.makeText(ScanLoginActivity.this,"解析二维码失败",Toast.LENGTH_LONG).show();
        }
    };
    /**
     * What codes: 3 opens a chat with the scanned user, 4 shows the confirm panel, 5 verifies a
     * login code, 6 shows the failure panel, 8 opens a group, 100 and 300 close, and 200 toasts
     * success and closes. It is created on the main thread, so the cases that touch views run
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    Intent intent = new Intent(ScanLoginActivity.this, ChatPersonalDetailActivity.class);
                    // user_id is the signed-in user's stored id, and receiver_id is the scanned
                    // id.
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("receiver_id", msg.obj.toString());
                    startActivity(intent);
                    finish();
                    break;
                case 4:
                    // Hides the camera and shows the confirm panel, whose buttons send the final
                    // answer.
                    scan_login_myCamera.setVisibility(View.GONE);
                    scan_login_line_yes.setVisibility(View.VISIBLE);
                    scan_login_line_no.setVisibility(View.GONE);
                    break;
                case 5:
                    // Stores the token for the confirm and cancel buttons, which send it later.
                    code_token = msg.obj.toString();
                    // The request runs off the main thread and reports back through messages 4 or
                    // 6. Toasts go through runOnUiThread because this thread has no Looper.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=auth/code-login","&user_id="+user_id+"&token="+user_token+"&code_token="+code_token);
                            Log.i("解析结果", "run: "+result);
                            // The reply's code field decides: 100 is expired, 200 goes on.
                            Integer code = null;
                            // Any parse failure, including a null result, leaves code null and so
                            // takes the failure branch.
                            try {
                                code = JSONObject.parseObject(result).getInteger("code");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(code != null && code == 100){
                                Message message = new Message();
                                message.what = 6;
                                mHandler.sendMessage(message);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ScanLoginActivity.this,"二维码已过期，重新扫码登录",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }else if(code != null && code == 200){
                                Message message = new Message();
                                message.what = 4;
                                mHandler.sendMessage(message);
                            }else {
                                Message message = new Message();
                                message.what = 6;
                                mHandler.sendMessage(message);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ScanLoginActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                case 6:
                    // Only the camera and the failure panel change here; the confirm panel keeps
                    // its current visibility.
                    scan_login_myCamera.setVisibility(View.GONE);
                    scan_login_line_no.setVisibility(View.VISIBLE);
                    break;
                // 100 and 300 only close the screen; their toasts are shown by the sending thread.
                case 100:
                    finish();
                    break;
                case 200:
                    Toast.makeText(ScanLoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 300:
                    finish();
                    break;
                case 8:
                    group_id = msg.obj+"";
                    startActivity(new Intent(ScanLoginActivity.this, ScanGroupActivity.class).putExtra("group_id",group_id));
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);
        //状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(ScanLoginActivity.this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(ScanLoginActivity.this, true);
        SharedPreferences preferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);

        // Permission is requested before the scanner fragment is added, but the fragment is added
        // whether or not the permission is granted.
        getCameraPermission();
        user_id = preferences.getString("user_id","");
        user_token = preferences.getString("user_token","");
        initView();
        //替换扫描控件
        CaptureFragment captureFragment = new CaptureFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.scan_login_myCamera,captureFragment).commit();
        // commit() only schedules the transaction, so this callback is in place before the
        // fragment starts.
        captureFragment.setAnalyzeCallback(analyzeCallback);
    }
    /**
     * On API 23 and above, and only while the camera permission is not granted, asks for storage
     * and camera together with request code 2.
     */
    public void getCameraPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
            }
        }
    }
    /**
     * The back, confirm and cancel views all report to this activity's onClick.
     */
    private void initView(){
        scan_login_back = (ImageButton) findViewById(R.id.scan_login_back);
        scan_login_back.setOnClickListener(this);

        scan_login_line_yes = (LinearLayout) findViewById(R.id.scan_login_line_yes);
        scan_login_line_no = (LinearLayout) findViewById(R.id.scan_login_line_no);
        scan_login_login = (TextView) findViewById(R.id.scan_login_login);
        scan_login_cancle = (TextView) findViewById(R.id.scan_login_cancle);
        scan_login_cancle.setOnClickListener(this);
        scan_login_login.setOnClickListener(this);

        scan_login_myCamera = (FrameLayout) findViewById(R.id.scan_login_myCamera);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.scan_login_back:
                finish();
                break;
            case R.id.scan_login_login:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // is_sure=3 confirms the login for the scanned code. code_token is set
                        // only in case 5; before that it is null and string concatenation sends
                        // the text "null".
                        String result = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=auth/sure-login","&user_id="+user_id+"&token="+user_token+"&code_token="+code_token+"&is_sure=3");
                        Log.i("扫码成功", "run: "+result);
                        if(result!=null){
                            // The reply is matched by substring in the order 200, 100, 300, so a
                            // reply containing "200" anywhere counts as success even if it also
                            // holds "100".
                            if(result.contains("200")){
                                Message message = new Message();
                                message.what = 200;
                                mHandler.sendMessage(message);
                            }else if(result.contains("100")){
                                Message message = new Message();
                                message.what = 100;
                                mHandler.sendMessage(message);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ScanLoginActivity.this,"登录失败，请重新扫描",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }else if(result.contains("300")){
                                Message message = new Message();
                                message.what = 300;
                                mHandler.sendMessage(message);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ScanLoginActivity.this,"该账号已注销或不存在",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }else {
                                // Any other non-null reply is handled like 100: the screen closes
                                // with a retry toast.
                                Message message = new Message();
                                message.what = 100;
                                mHandler.sendMessage(message);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ScanLoginActivity.this,"登录失败，请重新扫描",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }else {
                            // Builds the dialog on this worker thread with its own Looper.
                            Looper.prepare();
                            new AlertDialog.Builder(ScanLoginActivity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Looper.myLooper().quit();
                                }
                            }).setCancelable(false).show();
                            // loop() blocks this thread until the button calls quit, so the thread
                            // ends only after the dialog is dismissed.
                            Looper.loop();
                        }
                    }
                }).start();
                break;
            case R.id.scan_login_cancle:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // is_sure=2 declines the login for the scanned code.
                        String result = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=auth/sure-login","&user_id="+user_id+"&token="+user_token+"&code_token="+code_token+"&is_sure=2");
                        Log.i("扫码成功2", "run: "+result);
                        // The screen closes as soon as the reply arrives, before the null check,
                        // so it closes whatever the result; on a null reply the dialog is built
                        // after that.
                        finish();
                        if(result==null){
                            Looper.prepare();
                            new AlertDialog.Builder(ScanLoginActivity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Looper.myLooper().quit();
                                }
                            }).setCancelable(false).show();
                            Looper.loop();
                        }
                    }
                }).start();
                break;
        }
    }

}
