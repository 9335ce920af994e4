/*
 * Lets the user pay an order with Alipay or WeChat, first creating the order on the server when
 * the caller has not passed an order number. onCreate reads the "sytle" extra. With "1" it posts a
 * new order, from one ware or from cart items, and the order_sn comes back through handler message
 * 100. With "2" it takes order_sn straight from the intent. Only then does doClick wire up the two
 * payment rows. A tap fetches a signed payload on a worker thread into the shared jsonObject
 * field, then posts message 0 or 1 so the handler starts Alipay's PayTask or hands the payload to
 * WXPayEntryActivity.
 */
package com.example.yangm.industrychain4.activilty_product;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

public class PayorderStyleActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    /**
     * bao is the Alipay row and wei is the WeChat row; initView gives them no listener, so taps do
     * nothing until doClick runs.
     */
    private LinearLayout bao, wei;
    private IWXAPI api;
    /**
     * user_id starts from shared preferences, but in style "1" onCreate replaces it with the value
     * from the intent bundle.
     */
    private String user_id, user_token;
    BaseHttpUtils httpUtils;
    private String money;


    /**
     * Holds the "goods_num" extra, which is sent as the quantity in the single-ware order request.
     */
    private String sum;
    /**
     * Set from the intent in style "2" or by a worker thread from the create-order response; read
     * by the sign requests and passed to the success and WeChat screens.
     */
    private String order_sn;
    private String goods_id;
    private String wares_id, address_id, cart_id;
    /**
     * Sent as dk_balance in both create-order requests; a missing extra is sent as the text
     * "null".
     */
    private String redMoneyDk;

    private String style;
    /**
     * Stays -1 unless the cart order response sets it, so single-ware and style "2" payments send
     * order_type=-1 with the sign request.
     */
    int orderType = -1;

    /**
     * The cart path sends invoice_ids; the single-ware path sends invoice_id.
     */
    String invoice_ids;

    String invoice_id;

    private static final int SDK_AUTH_FLAG = 222;
    /**
     * Written by sendGetB/sendGetW on a worker thread and read by pay/payWX only after their
     * handler message, so it always holds the latest sign response when those run.
     */
    JSONObject jsonObject;
    /**
     * Posted by the pay() worker with the raw PayTask result string as obj.
     */
    private static final int SDK_PAY_FLAG = 111;
    //支付订单操作
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages come from worker threads: 5 is a fatal request error, 100 means an order
            // number exists, 0 and 1 mean an Alipay or WeChat payload is ready, and 111/222 carry
            // SDK results.
            switch (msg.what) {
                // The dialog cannot be cancelled, so the only way out is the button, which also
                // closes this screen.
                case 5:
                    //网络请求失败,服务器异常或者其他原因
                    new AlertDialog.Builder(PayorderStyleActivity.this)
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                    break;
                // Runs on the main thread after the worker has stored order_sn, so the rows only
                // become clickable once an order number is set.
                case 100:
                    //请求成功，产生订单号，此时进行支付操作
                    doClick();
                    break;
                // Sent by sendGetB after a parseable Alipay sign response.
                case 0:
                    pay();
                    break;
                // Sent by sendGetW after a parseable WeChat sign response.
                case 1:
                    payWX();
                    break;
                case SDK_PAY_FLAG: {
                    Log.i("devuser商品111返回结果", "run: " + "111111111");
                    // Result parses the PayTask result string and exposes its resultStatus field.
                    Result payResult = new Result((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.resultStatus;

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。跳转支付成功页面
                        startActivity(new Intent(PayorderStyleActivity.this, PayorderSuccessActivity.class).putExtra("style", "2").putExtra("money", money).putExtra("order_sn", order_sn).putExtra("goods_id", goods_id));
                        // Closing this screen takes it off the back stack once the success page
                        // has been started.
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PayorderStyleActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Expects msg.obj to be a Map of result fields; no method in this class posts this
                // message.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    Log.i("devuser会员111返回结果", "run: " + resultStatus.toString());
                    // Both the status and the result code must match for the toast to report
                    // success.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayorderStyleActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayorderStyleActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payorder_style);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        initView();
        // Credentials come from the private "usermessagefile" preferences, defaulting to empty
        // strings.
        SharedPreferences sp = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        httpUtils = new BaseHttpUtils();
        // The extra is read under the key "sytle", so callers must use that exact key.
        style = getIntent().getStringExtra("sytle");
        Log.i("devuser进入支付方式", "onCreate: " + style);
        redMoneyDk = getIntent().getStringExtra("redMoneyDk");
        // "1" means the order must first be created; "2" means an order_sn is already known; any
        // other value leaves the payment rows inert.
        if (style.equals("1")) {
            //需要订单号，此时还没有获得订单号
            Bundle bundle = getIntent().getExtras();

            user_id = bundle.getString("user_id");
            wares_id = bundle.getString("wares_id");
            address_id = bundle.getString("address_id");
            sum = bundle.getString("goods_num");
            cart_id = bundle.getString("cart_id");
            money = bundle.getString("money");
            goods_id = bundle.getString("goods_id");
            invoice_id = bundle.getString("invoice_id");
            invoice_ids = bundle.getString("invoice_ids");
            Log.i("devuser进入支付方式", "invoice_id:" + invoice_id + "address_id:" + address_id + "cart_id:" + cart_id + "idsss:" + invoice_ids);

            // A non-null wares_id selects the single-ware endpoint; otherwise the cart endpoint is
            // used with cart_id and invoice_ids.
            if (wares_id != null) {
                doMakeOrder();
            } else {
                doMakeOrder2();
            }
        } else if (style.equals("2")) {
            //此时已经有一个订单号码
            order_sn = getIntent().getStringExtra("order_sn");
            // Style "2" skips order creation, so orderType remains -1 for the sign request.
            goods_id = getIntent().getStringExtra("goods_id");
            money = getIntent().getStringExtra("money");
            Log.i("aalsfijaofiajf", "222222onCreate: " + money + ":::::" + order_sn + ";;;;" + goods_id);
            // The order number is already known, so payment can be enabled right away.
            doClick();
        }


    }

    /**
     * Posts a single-ware order on a new thread. A 200 code stores order_sn and sends 100, any
     * other code shows the server's "msg", and an unparseable body sends 5. Exceptions such as a
     * missing "code" or "data" field are caught with no action, so the rows stay without
     * listeners.
     */
    private void doMakeOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Parameters are joined into the body as given; a null field is sent as the
                // literal text "null".
                String s = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order/now-add", "user_id=" + user_id + "&wares_id=" + wares_id + "&address_id=" + address_id + "&goods_num=" + sum + "&token=" + user_token + "&invoice_id=" + invoice_id+"&dk_balance="+redMoneyDk);
                Log.i("devuser生成订单", "run: " + s);
                try {
                    //请求成功返回
                    JSONObject jsonO = JSONObject.parseObject(s);
                    if (jsonO != null) {
                        // getInteger returns an Integer that is unboxed here, so a missing "code"
                        // throws and falls into the catch.
                        int code = jsonO.getInteger("code");
                        if (code == 200) {
                            JSONObject dataO = jsonO.getJSONObject("data");
                            order_sn = dataO.getString("order_sn");
                            //请求成功
                            Message m = new Message();
                            m.what = 100;
                            // The handler was created on the main thread with the activity, so
                            // message 100 is handled there.
                            handler.sendMessage(m);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PayorderStyleActivity.this, jsonO.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        Message m = new Message();
                        m.what = 5;
                        handler.sendMessage(m);
                    }
                } catch (Exception e) {

                }

            }
        }).start();

    }

    /**
     * Same flow as doMakeOrder but against the cart endpoint, and it also stores the server's
     * order_type for the sign request.
     */
    private void doMakeOrder2() {


        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order/add2", "user_id=" + user_id + "&cart_ids=" + cart_id + "&address_id=" + address_id + "&invoice_id=" + invoice_ids + "&token=" + user_token+"&dk_balance="+redMoneyDk);
                Log.i("devuser生成订单2", "run: " + s);
                try {
                    //请求成功返回
                    JSONObject jsonO = JSONObject.parseObject(s);
                    if (jsonO != null) {
                        int code = jsonO.getInteger("code");
                        if (code == 200) {
                            JSONObject dataO = jsonO.getJSONObject("data");
                            order_sn = dataO.getString("order_sn");
                            // Unboxed like "code": if "order_type" is missing, the catch skips
                            // message 100.
                            orderType = dataO.getInteger("order_type");

                            //请求成功
                            Message m = new Message();
                            m.what = 100;
                            handler.sendMessage(m);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PayorderStyleActivity.this, jsonO.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        Message m = new Message();
                        m.what = 5;
                        handler.sendMessage(m);
                    }
                } catch (Exception e) {

                }

            }
        }).start();

    }

    private void initView() {
        back = findViewById(R.id.payorder_style_back);
        bao = findViewById(R.id.payorder_style_bao);
        wei = findViewById(R.id.payorder_style_wei);
        // Only the back button is wired here; the payment rows wait for doClick.
        back.setOnClickListener(this);
    }

    /**
     * Called at most once per order, from message 100 or from style "2" in onCreate.
     */
    private void doClick() {
        bao.setOnClickListener(this);
        wei.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payorder_style_back:
                finish();
                break;
            case R.id.payorder_style_bao:
                //跳转支付宝支付
                sendGetB(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=financail/alipaysign", "&user_id=" + user_id + "&pay_type=2&order_sn=" + order_sn + "&token=" + user_token + "&order_type=" + orderType);
                break;
            case R.id.payorder_style_wei:
                //跳转微信支付
                if (isWxAppInstalledAndSupported()) {
                    // Same endpoint as Alipay, with pay_type=1 for WeChat.
                    sendGetW(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=financail/alipaysign", "&user_id=" + user_id + "&pay_type=1&order_sn=" + order_sn + "&token=" + user_token + "&order_type=" + orderType);
                } else {
                    Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private boolean isWxAppInstalledAndSupported() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Payment is offered only when WeChat is both installed and reports API support.
        boolean isPaySupported = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
        return isPaySupported;
    }

    /**
     * Uses the "data" string of the latest sign response as the order info. PayTask.pay blocks, so
     * it runs on a new thread and posts the result back as SDK_PAY_FLAG.
     */
    public void pay() {
        /***
         * 构造PayTask 对象
         */
        String payInfo = jsonObject.getString("data");
        Log.i("devuser商品111222", "run: " + payInfo.toString());
        Runnable authRunnable = new Runnable() {

            public void run() {
                // 构造PayTask 对象
                PayTask authTask = new PayTask(PayorderStyleActivity.this);
                // 调用支付接口，获取支付结果
                String result = authTask.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The SDK result is handled on the main thread, where the success screen can be
                // started.
                handler.sendMessage(msg);
            }

        };

        new Thread(authRunnable).start();


    }

    /**
     * Hands the whole sign response to WXPayEntryActivity as the "obj" extra, with type "3" and
     * style "1", and closes this screen so that activity reports the outcome.
     */
    private void payWX() {
        //进入微信界面
        Bundle bundle = new Bundle();
        bundle.putString("obj", jsonObject.toJSONString());
        startActivity(new Intent(PayorderStyleActivity.this, WXPayEntryActivity.class).putExtra("type", "3").putExtra("style", "1").putExtra("money", money).putExtra("order_sn", order_sn).putExtra("goods_id", goods_id).putExtras(bundle));
        finish();


    }


    /**
     * GETs the WeChat sign payload on a new thread. A 200 with parseable JSON stores it and sends
     * 1; an unparseable body or a non-200 status shows a toast; exceptions are printed; the
     * connection is always released in finally.
     */
    private void sendGetW(final String url_, String params) {

        final String url = url_ + params;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url1;
                HttpURLConnection connection = null;
                try {
                    url1 = new URL(url);
                    connection = (HttpURLConnection) url1.openConnection();

                    // getResponseCode opens the connection and sends the GET; no explicit connect
                    // call is needed.
                    int st = connection.getResponseCode();
                    Log.i("devuser商品111222", "run: " + st);
                    if (st == 200) {
                        String oo = getStringFromInputStream(connection.getInputStream());
                        Log.i("devuser商品微信pay", "run: " + oo);
                        // Replaces the shared jsonObject, so a later tap on either row overwrites
                        // an earlier payload.
                        jsonObject = JSONObject.parseObject(oo);
                        if (jsonObject == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PayorderStyleActivity.this, "后台请求..", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            //后台请求存在
                            Message msg = new Message();
                            // 向handler发消息
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }


                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PayorderStyleActivity.this, "后台支付出现问题..", Toast.LENGTH_SHORT).show();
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
                    if (connection != null) {
                        connection.disconnect();
                    }
                }


            }
        }).start();


    }

    /**
     * Same as sendGetW but for Alipay: success sends 0, and a non-200 status sends 5, which closes
     * the screen through the error dialog instead of only showing a toast.
     */
    private void sendGetB(final String url_, String params) {
        final String url = url_ + params;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url1;
                HttpURLConnection connection = null;
                try {
                    url1 = new URL(url);
                    connection = (HttpURLConnection) url1.openConnection();
                    int st = connection.getResponseCode();
                    Log.i("devuser商品111222", "run: " + st);

                    if (st == 200) {
                        String oo = getStringFromInputStream(connection.getInputStream());
                        Log.i("devuser商品支付宝pay", "run: " + oo);
                        // A body parsed to null leaves jsonObject null, so message 0 is not sent
                        // and pay() never reads it.
                        jsonObject = JSONObject.parseObject(oo);
                        if (jsonObject == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PayorderStyleActivity.this, "后台请求..", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            //后台请求存在
                            Message msg = new Message();
                            // 向handler发消息
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }


                    } else {
                        // Unlike the WeChat path, an HTTP error here ends the screen.
                        Message m = new Message();
                        m.what = 5;
                        handler.sendMessage(m);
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
                    if (connection != null) {
                        connection.disconnect();
                    }
                }


            }
        }).start();


    }


    /**
     * Concatenates lines with their line breaks removed, so "a\nb" becomes "ab". It decodes with
     * the platform default charset and leaves closing to the caller's disconnect.
     */
    private static String getStringFromInputStream(InputStream is)
            throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        String str = sb.toString();
        return str;
    }


}
