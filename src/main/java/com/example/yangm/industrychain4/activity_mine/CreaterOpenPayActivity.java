/*
 * Pays for one of three flows chosen by the int "type" extra: 0 (the default) opens a shop, 1 buys
 * a gift bag and 3 is help-sell. Tapping WeChat (after an install check) or Alipay calls sendGet
 * with pay_type "1" or "2". sendGet fetches the alipayvip order on a worker thread and keeps the
 * parsed reply in the shared field jsonObject. On the WeChat path, payWX fetches a gift-bag link
 * and posts message 9, and the handler forwards jsonObject and the flow data to
 * WXPayEntryActivity. On the Alipay path, pay() runs PayTask on the reply's "data" and posts
 * message 1; on status "9000" the handler routes by pageType, and type 0 calls doSuccess, which
 * fetches a link and posts message 8 to open it.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.weight.AuthResult;
import com.example.yangm.industrychain4.activity_mine.weight.Result;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.ac.AddLibaoAddressActivity;
import com.example.yangm.industrychain4.maxb.ac.web.WebLiBaoActivity;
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

public class CreaterOpenPayActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton creater_open_pay_back;
    private LinearLayout creater_open_pay_wei, payorder_style_bao;

    /**
     * These constants match message codes 1 and 2 handled in mHandler, although pay() and the
     * handler use the literal numbers.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Written by the sendGet worker thread before payWX or pay is called, then read by pay() and
     * by handler case 9. A second tap overwrites it with a new reply.
     */
    JSONObject jsonObject;

    String user_id, user_token;
    /**
     * 0 is opening a shop, 1 a gift bag and 3 help-sell. Any other value takes the default branch
     * after Alipay success and starts nothing in WeChat case 9.
     */
    private int pageType;

    /**
     * Set only when pageType is 1; helpsellUrl is set only when pageType is 3, and both stay null
     * otherwise.
     */
    private String goodsId; //  礼包支付 商品id
    private String helpsellUrl; // 帮卖支付url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creater_open_pay);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        // getIntExtra returns 0 when the extra is absent, as when CreaterOpenActivity starts this
        // screen.
        pageType = getIntent().getIntExtra("type", 0);
        switch (pageType) {
            case 1:  // 礼包
                goodsId = getIntent().getStringExtra("goodsId");
                break;
            case 3:  // 帮卖
                helpsellUrl = getIntent().getStringExtra("helpsellUrl");
                break;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");
        creater_open_pay_back = (ImageButton) findViewById(R.id.creater_open_pay_back);
        creater_open_pay_wei = (LinearLayout) findViewById(R.id.creater_open_pay_wei);
        payorder_style_bao = (LinearLayout) findViewById(R.id.payorder_style_bao);
        creater_open_pay_back.setOnClickListener(this);
        payorder_style_bao.setOnClickListener(this);
        creater_open_pay_wei.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.creater_open_pay_back:
                finish();
                break;
            case R.id.creater_open_pay_wei:
                // Only the WeChat option checks that the app is present; the Alipay option goes
                // straight to sendGet.
                boolean payMode = isWxAppInstalledAndSupported();
                if (payMode) {
                    sendGet("1");
                } else {
                    Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.payorder_style_bao:
                sendGet("2");
                break;
        }
    }

    /**
     * Creates a WeChat API handle and registers the app id. It returns true only when WeChat is
     * installed and its API is supported.
     */
    private boolean isWxAppInstalledAndSupported() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean isPaySupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        return isPaySupported;
    }

    private void sendGet(final String pay_type) {
        // The order type is fixed at 12 for every flow, and pay_type selects the channel: "1" for
        // WeChat, "2" for Alipay. The same value picks payWX or pay below.
        final String urlgoods = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=financail/alipayvip&user_id=" + user_id + "&type=12&pay_type=" + pay_type + "&token=" + user_token;

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(urlgoods);
                    conn = (HttpURLConnection) url.openConnection();
                    // Only an HTTP 200 reply is read. Any other status shows the "cannot pay right
                    // now" toast, posted with runOnUiThread because this is a worker thread.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = null;
                        inputStream = conn.getInputStream();
                        String resultData = getStringFromInputStream(inputStream);
                        Log.i("lintao创客支付", "run: " + resultData.toString());
                        // Exceptions from parsing or from starting payWX or pay are caught here
                        // and produce no message to the user.
                        try {
                            jsonObject = JSONObject.parseObject(resultData);
                            if (jsonObject != null) {
                                if (pay_type.equals("1")) {
                                    payWX();
                                } else {
                                    pay();
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(CreaterOpenPayActivity.this, "暂时无法支付", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CreaterOpenPayActivity.this, "暂时无法支付", Toast.LENGTH_SHORT).show();
                            }
                        });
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
                    // Runs on every path, so the connection is released whether the request
                    // succeeded, failed or threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * readLine drops line breaks, so a multi-line body such as "{", "\"a\":1", "}" comes back as
     * "{\"a\":1}". That is still valid JSON for the parser.
     */
    private static String getStringFromInputStream(InputStream inputStream) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer response = new StringBuffer();
        String str;
        while ((str = br.readLine()) != null) {
            response.append(str);
        }
        return response.toString();
    }

    /**
     * The WeChat payment data itself is the sendGet reply kept in jsonObject. This request only
     * supplies the "link" sent along with it, and only a reply with code 200 and a non-null "data"
     * object posts message 9.
     */
    private void payWX() {
        final String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/shop/gift-bag";
        final String message_send = "&user_id=" + user_id;

        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                String result = baseHttpUtils.sendGet(url, message_send);
                if (result != null) {
                    JSONObject job = JSONObject.parseObject(result);
                    if (job != null) {
                        if (job.getInteger("code") == 200) {
                            if (job.getJSONObject("data") != null) {
                                Message message = new Message();
                                message.what = 9;
                                message.obj = job.getJSONObject("data");
                                mHandler.sendMessage(message);
                            }
                        }

                    }

                }
            }
        }).start();
    }

    /**
     * Created on the main thread, so each case runs on the UI thread and can start activities and
     * show toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Log.i("lintao创客111返回结果", "run: 111111111");
                    Result alipayResult = new Result((String) msg.obj);
                    String resultStatus = alipayResult.resultStatus;
                    Log.i("lintao创客111返回结果", "handleMessage: " + alipayResult);
                    Log.i("lintao创客111返回结果111", "handleMessage: " + resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CreaterOpenPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // After a successful payment, a gift bag goes to the address-entry page
                        // with goodsId and help-sell opens helpsellUrl in the web page. Shop
                        // opening and unknown types call doSuccess to fetch a link first.
                        switch (pageType) {
                            case 1: //礼包
                                startActivity(new Intent(CreaterOpenPayActivity.this, AddLibaoAddressActivity.class)
                                        .putExtra("goodsId", goodsId));
                                break;
                            case 3: //帮卖
                                startActivity(new Intent(CreaterOpenPayActivity.this, WebLiBaoActivity.class)
                                        .putExtra("web", helpsellUrl));
                                // Only the help-sell branch closes this screen; after a gift-bag
                                // payment it stays on the back stack under the address page.
                                finish();
                                break;
                            default:
                                doSuccess();
                                break;
                        }
                    } else {
                        Toast.makeText(CreaterOpenPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    Log.i("lintao会员111返回结果", "run: " + resultStatus.toString());
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(CreaterOpenPayActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(CreaterOpenPayActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 9: {
                    // Every flow passes the whole sendGet reply as the "obj" string extra. The
                    // "type" extra is "12" for a shop, "16" for a gift bag and "20" for help-sell,
                    // with "link", goodsId or helpsellUrl attached to match.
                    JSONObject link = (JSONObject) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putString("obj", jsonObject.toJSONString());
                    switch (pageType) {
                        case 0: //开店
                            startActivity(new Intent(CreaterOpenPayActivity.this, WXPayEntryActivity.class)
                                    .putExtra("type", "12")
                                    .putExtras(bundle)
                                    .putExtra("link", link.getString("link")));
                            break;
                        case 1: //礼包
                            startActivity(new Intent(CreaterOpenPayActivity.this, WXPayEntryActivity.class)
                                    .putExtra("type", "16")
                                    .putExtras(bundle)
                                    .putExtra("goodsId", goodsId));
                            break;
                        case 3: //帮卖
                            startActivity(new Intent(CreaterOpenPayActivity.this, WXPayEntryActivity.class)
                                    .putExtra("type", "20")
                                    .putExtras(bundle)
                                    .putExtra("link", helpsellUrl));
                            break;
                    }
                    // The screen closes even when pageType matched none of the cases and no
                    // activity was started.
                    finish();
                    break;
                }
                case 8: {
                    // Reached only through doSuccess after an Alipay success in the default flow;
                    // it opens the fetched link in the web page and closes this screen.
                    JSONObject link = (JSONObject) msg.obj;
                    startActivity(new Intent(CreaterOpenPayActivity.this, WebLiBaoActivity.class)
                            .putExtra("web", link.getString("link")));
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * The order string is the "data" field of the sendGet reply. PayTask.pay blocks until the
     * payment ends, so it runs on its own thread and hands the raw result string back as message
     * 1.
     */
    public void pay() {
        final String payInfo = jsonObject.getString("data");
        Log.i("lintao创客111222", "run: " + payInfo.toString());
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CreaterOpenPayActivity.this);
                //将支付结果回调
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;//将msg.what设置为1，代表着是支付宝返回的结果
                msg.obj = result;
                mHandler.sendMessage(msg);//发送message
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sends the same gift-bag request as payWX but posts message 8, so the handler opens the link
     * in a web page instead of the WeChat payment screen.
     */
    private void doSuccess() {
        final String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/shop/gift-bag";
        final String message_send = "&user_id=" + user_id;

        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                String result = baseHttpUtils.sendGet(url, message_send);
                if (result != null) {
                    JSONObject job = JSONObject.parseObject(result);
                    if (job != null) {
                        if (job.getInteger("code") == 200) {
                            if (job.getJSONObject("data") != null) {
                                Message message = new Message();
                                message.what = 8;
                                message.obj = job.getJSONObject("data");
                                mHandler.sendMessage(message);
                            }
                        }

                    }

                }
            }
        }).start();
    }

}
