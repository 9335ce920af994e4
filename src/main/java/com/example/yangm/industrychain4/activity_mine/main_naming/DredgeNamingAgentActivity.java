/*
 * Reads the user id, token and name from the usermessagefile prefs once in onCreate. A tap on a
 * payment button calls order with the pay type, which fetches the order on a worker thread and
 * then hands it to WeChat or Alipay. All user messages go through toast, which moves them to the
 * UI thread. On a successful Alipay payment the activity finishes so back does not return to it.
 */
package com.example.yangm.industrychain4.activity_mine.main_naming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.mine_chain.AddchainClassifyChooseActivity;
import com.example.yangm.industrychain4.activity_mine.weight.Result;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Pays for the category naming agency: GET financail/alipayvip&user_id&type=2&pay_type=1|2&token
 * gives the order. WeChat (1) goes on in WXPayEntryActivity with type "2"
 * and obj; Alipay (2) runs PayTask and on "9000" opens AddchainClassifyChooseActivity with "agent"
 * to pick the category, as the WeChat path does.
 */
public class DredgeNamingAgentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Empty strings when the prefs hold no value; they are sent as they are.
     */
    private String user_id, user_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dredge_naming_agent);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        SharedPreferences sp = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        ((TextView) findViewById(R.id.dredge_naming_agent_name)).setText(sp.getString("user_name", ""));
        findViewById(R.id.dredge_naming_agent_back).setOnClickListener(this);
        findViewById(R.id.dredge_naming_agent_wxin).setOnClickListener(this);
        findViewById(R.id.dredge_naming_agent_zfbao).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dredge_naming_agent_back:
                finish();
                break;
            case R.id.dredge_naming_agent_wxin:
                IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                api.registerApp("YOUR_WX_APP_ID");
                // The WeChat path requests an order only when the WeChat client is installed and
                // supports the API; otherwise it only shows a toast.
                if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) order("1");
                else Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.dredge_naming_agent_zfbao:
                order("2");
                break;
        }
    }

    /**
     * Runs on a new thread because both the HTTP call and PayTask.pay block.
     */
    private void order(final String payType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The parameter string starts with "&" because the URL already opens its query
                // with "?r=...", e.g. user 5 and token t on WeChat gives
                // "&user_id=5&type=2&pay_type=1&token=t".
                String data = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=financail/alipayvip",
                        "&user_id=" + user_id + "&type=2&pay_type=" + payType + "&token=" + user_token);
                // A null response or text that is not a JSON object both end as null here, which
                // leads to the "cannot pay now" toast.
                final JSONObject json = data == null ? null : parseOrder(data);
                // Alipay needs a non-empty data string to pay with; the WeChat path does not check
                // data and passes the whole response on.
                if (json == null || (!payType.equals("1") && TextUtils.isEmpty(json.getString("data")))) {
                    toast("暂时无法支付");
                } else if (payType.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("obj", json.toJSONString());
                    // The whole response goes to WXPayEntryActivity as the "obj" string, so that
                    // screen reads the payment fields itself.
                    startActivity(new Intent(DredgeNamingAgentActivity.this, WXPayEntryActivity.class).putExtra("type", "2").putExtras(bundle));
                } else {
                    // PayTask.pay blocks until the Alipay flow ends and returns its result string;
                    // true lets the SDK show its own loading view.
                    String result = new PayTask(DredgeNamingAgentActivity.this).pay(json.getString("data"), true);
                    // Only a resultStatus of "9000" counts as success; any other status, cancel
                    // included, shows the failure toast.
                    if (TextUtils.equals(new Result(result).resultStatus, "9000")) {
                        toast("支付成功");
                        // The chooser gets extra agent="agent"; finishing this screen keeps back
                        // from returning to the payment page.
                        startActivity(new Intent(DredgeNamingAgentActivity.this, AddchainClassifyChooseActivity.class).putExtra("agent", "agent"));
                        finish();
                    } else {
                        toast("支付失败");
                    }
                }
            }
        }).start();
    }

    /**
     * Malformed text gives null instead of an exception escaping the worker thread.
     */
    private static JSONObject parseOrder(String data) {
        try {
            return JSON.parseObject(data);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Called from the worker thread in order, so the Toast is posted to the UI thread.
     */
    private void toast(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DredgeNamingAgentActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
