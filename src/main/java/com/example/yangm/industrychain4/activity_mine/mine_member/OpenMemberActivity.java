/*
 * Lets a signed-in user buy a membership by WeChat or Alipay. onCreate reads the user id, token
 * and name from the usermessagefile preferences, requests an upload token on a worker thread and
 * wires the two payment rows. A tap calls sendGet, which fetches an order on a new thread and
 * stores the JSON in jsonObject. It then passes the order to payWX, which opens
 * WXPayEntryActivity, or to pay, which runs Alipay's PayTask. pay posts the SDK result to
 * mHandler, and a "9000" status opens the success page through doSuccess.
 */
package com.example.yangm.industrychain4.activity_mine.mine_member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.CreaterOpenSuccessActivity;
import com.example.yangm.industrychain4.activity_mine.weight.AuthResult;
import com.example.yangm.industrychain4.activity_mine.weight.PublicWay;
import com.example.yangm.industrychain4.activity_mine.weight.Res;
import com.example.yangm.industrychain4.activity_mine.weight.Result;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

/**
 * 开通会员
 */
public class OpenMemberActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView open_member_back;
    private TextView open_member_name;
    /**
     * This bitmap is decoded in onCreate from a drawable. Because it is static, it outlives this
     * activity and is reachable as OpenMemberActivity.bimap.
     */
    public static Bitmap bimap;
    /**
     * token is set by the worker thread started in onCreate and stays null until that request
     * succeeds.
     */
    String user_id, user_token, user_name, token;
    private PopupWindow popupWindow = null;
    private View pop_view;
    private LinearLayout open_member_zfbao, open_member_wxin;

    /**
     * These are the message codes for mHandler. SDK_PAY_FLAG carries the Alipay pay result string,
     * and SDK_AUTH_FLAG carries an auth result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Holds the order reply from the server. sendGet's worker thread writes it, and payWX or pay
     * read it on that same thread.
     */
    JSONObject jsonObject;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Log.i("devlog会员111返回结果", "run: 111111111");
                    // Result parses the raw string returned by PayTask.pay and exposes its
                    // resultStatus.
                    Result payResult = new Result((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.resultStatus;
                    Log.i("devlog会员111返回结果", "handleMessage: " + payResult);
                    Log.i("devlog会员111返回结果111", "handleMessage: " + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(OpenMemberActivity.this,
                                "支付成功", Toast.LENGTH_SHORT).show();
                        doSuccess();
                    } else {
                        Toast.makeText(OpenMemberActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultInfo = authResult.getResultStatus();
                    Log.i("devlog会员111返回结果", "run: " + resultInfo.toString());
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultInfo, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(OpenMemberActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(OpenMemberActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_member);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        // Missing keys default to empty strings, which sendGet would then put into its request URL
        // as they are.
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");
        user_name = sharedPreferences.getString("user_name", "");


        // Requests a token for the authentication-img bucket. Any failure leaves token null and
        // shows the user nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "index.php?r=index/gene-token";
                String bucketParam = "&bucket=" + "authentication-img";
                BaseHttpUtils httpUtils = new BaseHttpUtils();
                String json = httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + url, bucketParam);
                try {
                    JSONObject object = JSONObject.parseObject(json);
                    Log.i("333333333devlog", "run: response received");
                    // A null reply makes object null, so getString throws and the empty catch
                    // absorbs it.
                    token = object.getString("token");
                    Log.i("devlog开通会员", "onResume:token received");
                } catch (Exception e) {
                }

            }
        }).start();

        Res.init(this);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);
        // Adding this activity to the shared PublicWay.activityList lets other code reach it
        // through that list.
        PublicWay.activityList.add(this);
        initView();

    }

    private void initView() {
        open_member_back = (ImageView) findViewById(R.id.open_member_back);
        open_member_back.setOnClickListener(this);
        open_member_name = (TextView) findViewById(R.id.open_member_name);
        open_member_name.setText(user_name);//账号

        open_member_zfbao = (LinearLayout) findViewById(R.id.open_member_zfbao);//支付宝支付
        open_member_wxin = (LinearLayout) findViewById(R.id.open_member_wxin);//微信支付

        open_member_zfbao.setOnClickListener(this);
     open_member_wxin.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_member_back:
                finish();
                break;

            //微信支付
            case R.id.open_member_wxin:
                // WeChat is used only when the app is installed and supports the API. Otherwise a
                // toast is shown and no order is requested.
                if (isWxAppInstalledAndSupported()) {
                    sendGet("1");
                } else {
                    Toast.makeText(OpenMemberActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;

            //支付宝支付
            case R.id.open_member_zfbao:
                // Alipay orders are requested without any installation check.
                sendGet("2");
                break;

        }
    }

    /**
     * 判断微信是否已安装并支持
     */
    private boolean isWxAppInstalledAndSupported() {

        // A new IWXAPI is created on every check, and registerApp runs before the two queries.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * 打开开通成功页
     */
    private void doSuccess() {
        // Called from mHandler after a "9000" status. The string "3" is passed as the type extra.
        startActivity(new Intent(OpenMemberActivity.this, CreaterOpenSuccessActivity.class).putExtra("type", "3"));
    }

    /**
     * 微信支付
     */
    private void payWX() {
        // Runs on sendGet's worker thread. The whole order reply is serialised into the obj extra
        // and passed along with type "1".
        Bundle bundle = new Bundle();
        bundle.putString("obj", jsonObject.toJSONString());
        startActivity(new Intent(OpenMemberActivity.this, WXPayEntryActivity.class).putExtra("type", "1").putExtras(bundle));
    }

    /**
     * 支付宝支付
     */
    public void pay() {
        // The reply must carry a data field, because the log call on the next line calls toString
        // on payInfo. The string is handed to PayTask as it is.
        final String payInfo = jsonObject.getString("data");
        Log.i("devlog会员111222", "run: " + payInfo.toString());
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, which is why it runs on its own
                // thread.
                PayTask alipay = new PayTask(OpenMemberActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The raw result string goes to mHandler so that the outcome is handled on the
                // main thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * @param payType 支付类型（1-微信，2-支付宝）
     */
    private void sendGet(final String payType) {
        Log.i("devlog会员111222", "run: " + payType);

        // For example, user_id 5 and payType "2" give
        // ...alipayvip&user_id=5&type=1&pay_type=2&token= followed by the user token. The same
        // route serves both payment types.
        final String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=financail/alipayvip&user_id=" + user_id + "&type=1&pay_type=" + payType + "&token=" + user_token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL requestUrl = null;
                    requestUrl = new URL(url);
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) requestUrl.openConnection();
                        // getResponseCode sends the request and waits for the status. Any status
                        // other than 200 posts a toast to the UI thread and ends the worker.
                        if (conn.getResponseCode() != 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OpenMemberActivity.this,
                                            "暂时无法支付", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        InputStream inputStream = conn.getInputStream();
                        //把流中数据转换为字符串
                        String json = getStringFromInputStream(inputStream);
                        Log.i("devlog会员111222", "run: " + json.toString());
                        try {
                            jsonObject = JSONObject
                                    .parseObject(json);
                            // A null parse result, such as from an empty body, shows the
                            // payment-unavailable toast instead of starting a payment.
                            if (jsonObject != null) {
                                // Any payType other than "1" goes to Alipay.
                                if (payType.equals("1")) {
                                    payWX();
                                } else {
                                    pay();
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(OpenMemberActivity.this,
                                                "暂时无法支付", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // An exception while parsing, or inside payWX or pay, ends the thread
                            // without any toast.
                            return;
                        }
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The connection is released on every path, including the early return
                        // after a non-200 status.
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Joins the lines without their line breaks, using the platform default charset, so a body of
     * "a" and "b" on two lines becomes "ab".
     */
    private static String getStringFromInputStream(InputStream inputStream) throws Exception {
        BufferedReader brd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while ((line = brd.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }


}
