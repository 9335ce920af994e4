/*
 * Lets the user pay for a membership (type 1) or for one goods item (type 2) through Alipay or
 * WeChat. A tap on a payment row starts a background HTTP GET to the act-pay endpoint. The parsed
 * JSON reply goes into the shared jsonObject field, and a message is posted to the main-thread
 * handler. The handler then calls pay() or payWX(), which read jsonObject, so they only make sense
 * after a successful request. Alipay's outcome comes back to the same handler as SDK_PAY_FLAG, and
 * a success opens HotAddressActivity.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.weight.AuthResult;
import com.example.yangm.industrychain4.activity_mine.weight.Result;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.ac.HotAddressActivity;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.presenter.PayMentPresent;
import com.example.yangm.industrychain4.wxapi.WXPayEntryActivity;
import com.githang.statusbar.StatusBarCompat;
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

public class PayMentActivity extends MvpActivity<PayMentPresent>implements BookInfoContract.IView {

    @BindView(R.id.payorder_style_back)
    ImageView payorderStyleBack;
    @BindView(R.id.open_member_zfbao)
    LinearLayout openMemberZfbao;
    @BindView(R.id.payorder_style_wei)
    LinearLayout payorderStyleWei;
    @BindView(R.id.payorder_style_bao)
    LinearLayout payorderStyleBao;

    //支付及授权结果的msg类别，结合handler处理
    private static final int SDK_PAY_FLAG = 111;
    private static final int SDK_AUTH_FLAG = 222;
    /**
     * Only filled when type is 2, from the "goodsId" extra; otherwise it stays null and is still
     * passed on to HotAddressActivity and WXPayEntryActivity.
     */
    private String goods_id;
    private String order_sn;
    private String style, sum, user_id, user_token;
    private String rec_ids;
    private String address_id;
    private String cart_id;
    String invoice_id;
    String invoice_ids;
    private String money;
    private String wares_id;
    private IWXAPI api;
    /**
     * Last reply parsed by sendGetB or sendGetW. It is written on a worker thread and read on the
     * main thread by pay() or payWX(), so each new request replaces the order data the next
     * payment uses.
     */
    JSONObject jsonObject;
    BaseHttpUtils httpUtils;
    /**
     * Taken from the "type" intent extra, defaulting to 0; only 1 (membership) and 2 (goods) build
     * a request, so any other value makes both payment rows do nothing.
     */
    private int type;

    @Override
    protected PayMentPresent createPresenter() {
        return new PayMentPresent(this);
    }
    /**
     * Created on the main thread, so every case here runs on the UI thread even when posted from
     * the request or Alipay threads. 0 and 1 come from sendGetB and sendGetW after a non-null
     * reply, 5 from sendGetB on a non-200 status, and SDK_PAY_FLAG from pay().
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The dialog cannot be cancelled, so the only way out is the button, which also
                // closes this screen.
                case 5:{
                    new AlertDialog.Builder(PayMentActivity.this)
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setCancelable(false)
                            .show();
                    break;
                }
                case SDK_PAY_FLAG: {
                    Log.i("yangming商品111返回结果", "run: 111111111");
                    // Result parses the raw string returned by PayTask.pay; only its resultStatus
                    // is checked.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the screen is replaced by HotAddressActivity; on failure it
                        // stays open so the user can pick a payment method again.
                        Intent intent = new Intent(PayMentActivity.this, HotAddressActivity.class).putExtra("goods_id",goods_id);
                        startActivity(intent);
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(PayMentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    Log.i("yangming会员111返回结果", "run: " + resultStatus.toString());
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayMentActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayMentActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case 0:{
                    // Reached only after sendGetB stored a non-null jsonObject.
                    pay();
                    break;
                }
                case 1:{
                    // Reached only after sendGetW stored a non-null jsonObject.
                    payWX();
                    break;
                }
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound ids are looked up in the current content view, so the layout set in initViews
        // has to be in place by this call.
        ButterKnife.bind(this);
    }

    /**
     * Sets the layout and loads the request parameters. Missing user_id or user_token in the
     * "usermessagefile" preferences become empty strings, so the request would carry an empty
     * user_id rather than fail here.
     */
    public void initViews() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        setContentView(R.layout.activity_payorder_style);
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile",
                Context.MODE_PRIVATE);
        type = getIntent().getIntExtra("type",0);
        if (type == 2){
            goods_id = getIntent().getStringExtra("goodsId");
        }
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token","");
        httpUtils = new BaseHttpUtils();
    }

    @Override
    public void initData() {

    }

    @Override
    public void showResult(Object data) {

    }

    @Override
    public void showError(String message) {

    }


    /**
     * payorder_style_bao has no handler, so only back, the Alipay row and the WeChat row respond.
     */
    @OnClick({R.id.payorder_style_back, R.id.open_member_zfbao, R.id.payorder_style_wei})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.payorder_style_back:
               finish();
                break;
            case R.id.open_member_zfbao:
                switch (type){
                    case 1:{
                        // The path starts with "&" because the base already holds the "?r=" route;
                        // with user_id 42 the URL becomes
                        // "…index.php?r=financail/act-pay&user_id=42&pay_type=2".
                        sendGetB(IptInterface.getInstance().getIptInterfaceTou() +
                                "index.php?r=financail/act-pay","" +
                                "&user_id="+user_id+"&pay_type=2");
                        break;
                    }
                    case 2:{
                        // Same request as type 1 plus goods_id; for user 42 and goods 7 it ends in
                        // "&user_id=42&pay_type=2&goods_id=7".
                        sendGetB(IptInterface.getInstance().getIptInterfaceTou() +
                                "index.php?r=financail/act-pay","" +
                                "&user_id="+user_id+"&pay_type=2&goods_id="+goods_id);
                        break;
                    }
                    default:
                        break;
                }


                break;
            case R.id.payorder_style_wei:

                // Checked before any request, so no order is created on the server when WeChat
                // cannot handle the payment.
                if (isWxAppInstalledAndSupported()) {
                    switch (type){
                        case 1:{
                            // Same query as the Alipay row but with pay_type=1, which the handler
                            // turns into a WeChat payment.
                            sendGetW(IptInterface.getInstance().getIptInterfaceTou() +
                                    "index.php?r=financail/act-pay","" +
                                    "&user_id="+user_id+"&pay_type=1");
                            break;
                        }
                        case 2:{
                            sendGetW(IptInterface.getInstance().getIptInterfaceTou() +
                                    "index.php?r=financail/act-pay","" +
                                    "&user_id="+user_id+"&pay_type=1&goods_id="+goods_id);
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(PayMentActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    //判断是否安装微信
    private boolean isWxAppInstalledAndSupported() {
        // A new API instance is created on each check; the result needs WeChat both installed and
        // supporting the SDK's API level.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    //调用支付宝
    public void pay() {
        // The Alipay order string is the "data" field of the last act-pay reply.
        final String payInfo = jsonObject.getString("data");
        Log.i("yangming商品111222", "run: "+payInfo.toString());
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayMentActivity.this);
                // PayTask.pay only returns once the Alipay flow is over, which is why it runs on
                // its own thread and hands its result back through the handler.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //调用微信支付
    private void payWX() {
        Bundle bundle=new Bundle();
        // The whole reply is forwarded as JSON text under "obj"; WXPayEntryActivity receives it
        // and the other extras, and this screen closes right away.
        bundle.putString("obj",jsonObject.toJSONString());
        startActivity(new Intent(PayMentActivity.this, WXPayEntryActivity.class).
                putExtra("type","17").
                putExtra("style","1").
                putExtra("money",money).
                putExtra("order_sn",order_sn).
                putExtra("goods_id",goods_id).
                putExtras(bundle));
        finish();
    }

    //单纯调接口获取sing的微信的方法
    private void sendGetW( String ip, String path){
        // Plain concatenation; the request is a GET because nothing changes the connection's
        // method.
        String url = ip + path;

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                try {
                    URL urlu = new URL(url);
                    con= (HttpURLConnection) urlu.openConnection();
                    // This call opens the connection and waits for the status line, so it must
                    // stay off the main thread.
                    int code = con.getResponseCode();
                    Log.i("yangming商品111222", "run: "+code);
                    if (code == 200) {
                        InputStream inputStream=con.getInputStream();
                        String httpResult = getStringFromInputStream(inputStream);
                        Log.i("yangming商品微信pay", "run: "+httpResult);
                        // A null result is reported with a toast instead of posting 1, so payWX()
                        // never sees a null jsonObject.
                        jsonObject = JSONObject.parseObject(httpResult);
                        if (jsonObject == null) {
                            // Toasts need the UI thread, so they are posted from this worker.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PayMentActivity.this, "后台请求..", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else {
                            Message message=new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }

                    } else {
                        // Unlike sendGetB, a non-200 status here only shows a toast and keeps the
                        // screen open.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PayMentActivity.this,"后台支付出现问题..",Toast.LENGTH_SHORT).show();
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
                    // Runs on every path, including exceptions, so the connection is released
                    // after each attempt.
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }).start();
    }

    //单纯请求获取sign的支付宝的方法
    private void sendGetB( String ip, String path){
        // Mirrors sendGetW, but a parsed reply posts 0 (Alipay) and a non-200 status posts 5,
        // which shows the closing dialog.
        String url = ip + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                try {
                    URL urlu = new URL(url);
                    con= (HttpURLConnection) urlu.openConnection();
                    int code = con.getResponseCode();
                    Log.i("yangming商品111222", "run: "+code);
                    if (code == 200) {
                        InputStream inputStream=con.getInputStream();
                        String httpResult = getStringFromInputStream(inputStream);
                        Log.i("yangming商品支付宝pay", "run: "+httpResult);
                        // Parsed on the worker thread and stored before message 0 is sent, so
                        // pay() reads this reply.
                        jsonObject = JSONObject.parseObject(httpResult);
                        if (jsonObject == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PayMentActivity.this, "后台请求..", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else {
                            Message message=new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        }

                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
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
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * Lines are joined with no separator, so line breaks in the body are dropped; that leaves a
     * JSON reply still parseable. The reader uses the platform default charset.
     */
    private static String getStringFromInputStream(InputStream inputStream) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        StringBuffer buffer = new StringBuffer();
        while ((line = br.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }

}
