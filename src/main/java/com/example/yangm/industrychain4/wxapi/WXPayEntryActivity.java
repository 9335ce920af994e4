/*
 * Starts a WeChat Pay request from payment parameters passed in the launching intent, then sends
 * the user on to a follow-up screen once WeChat reports the result. onCreate reads a "type" code
 * and the extras that code needs into fields, parses the "obj" extra as JSON, builds a PayReq from
 * it and sends it. The result comes back through handleIntent into onResp. onResp branches on the
 * same type field, so the values stored in onCreate must still be held on this instance when the
 * response arrives.
 */
package com.example.yangm.industrychain4.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.PayorderSuccessActivity;
import com.example.yangm.industrychain4.activity_mine.CreaterOpenSuccessActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.AddchainClassifyChooseActivity;
import com.example.yangm.industrychain4.maxb.ac.AddLibaoAddressActivity;
import com.example.yangm.industrychain4.maxb.ac.HotAddressActivity;
import com.example.yangm.industrychain4.maxb.ac.web.WebLiBaoActivity;
import com.example.yangm.industrychain4.maxb.event.RedIdEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String goodsId;
    String order_sn;
    String style;
    String goods_id;
    String money;
    private String link;
    private String redId;
    private String type;
    private String cate_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);


        // The type code decides which extras are read here and, later in onResp, where a
        // successful payment leads; codes such as "1" and "2" need no extras.
        type = getIntent().getStringExtra("type");
        if (type.equals("2")){
        }
        else if (type.equals("3")){
             style = getIntent().getStringExtra("style");
             order_sn = getIntent().getStringExtra("order_sn");
             money = getIntent().getStringExtra("money");
             goods_id = getIntent().getStringExtra("goods_id");
        }else if (type.equals("15")){
             redId = getIntent().getStringExtra("redId");
        }else if (type.equals("16")){
            goodsId = getIntent().getStringExtra("goodsId");
        }else if (type.equals("12")){
            link = getIntent().getStringExtra("link");
        }else if (type.equals("20")){
            link = getIntent().getStringExtra("link");
        }else if (type.equals("17")){
             goods_id = getIntent().getStringExtra("goods_id");
         }

        // The "obj" extra is turned to text and parsed as JSON, so it must carry the keys appid,
        // partnerid, prepayid, noncestr, timestamp, package and paysign that the request below
        // reads.
        Bundle bundle = getIntent().getExtras();
        Object obj = bundle.get("obj");
        jsonObject = JSONObject.parseObject(obj.toString());

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // Lets the SDK dispatch a result if the launching intent already carries one; responses
        // for an instance that is already running come in through onNewIntent instead.
        api.handleIntent(getIntent(), this);

        api.registerApp(jsonObject.getString("appid"));


        PayReq request = new PayReq();
        request.appId = jsonObject.getString("appid");
        request.partnerId = jsonObject.getString("partnerid");
        request.prepayId = jsonObject.getString("prepayid");
        request.nonceStr = jsonObject.getString("noncestr");
        request.timeStamp = jsonObject.getString("timestamp");
        request.packageValue = jsonObject.getString("package");
        request.sign = jsonObject.getString("paysign");
        request.extData = "app data";
        // 在支付之前，如果应用没有注册到微信，应该先调用IWXAPI.registerApp将应用注册到微信
        if (savedInstanceState == null) {
            api.sendReq(request);
        }
    }
    /**
     * Holds the parsed payment parameters that onCreate reads into the PayReq fields.
     */
    JSONObject jsonObject;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this result intent rather than the original
        // launch intent.
        setIntent(intent);

        // The result is handled on this same instance, so onResp still sees the type and extras
        // saved in onCreate.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
          Log.i("微信支付", "onResp: "+resp.errCode+";;;"+resp.toString()+";;;;"+resp.errStr);
        // 5: pay response
        if (resp.getType() == 5) {

            if (resp.errCode == 0) {
                if (type.equals("1")){
                    // A type "1" payment opens the creator success screen and passes it a type of
                    // "3".
                    Intent intent = new Intent(WXPayEntryActivity.this, CreaterOpenSuccessActivity.class).putExtra("type","3");
                    startActivity(intent);
                    finish();
                }else if (type.equals("2")){
                     Intent intent=new Intent();
                     intent.setClass(WXPayEntryActivity.this,AddchainClassifyChooseActivity.class);
                     Bundle bundle=new Bundle();

                       bundle.putString("agent","agent");
                       intent.putExtras(bundle);
                     startActivity(intent);
                     finish();



                }else if (type.equals("12")){
                    startActivity(new Intent(this, WebLiBaoActivity.class)
                            .putExtra("web",link));
                finish();
                }else if (type.equals("15")){

                    // A type "15" payment opens no screen; it posts the red id on the event bus
                    // for a subscriber to handle.
                    EventBus.getDefault().post(new RedIdEvent(redId));
                    finish();



                }else if (type.equals("16")){

                    startActivity(new Intent(this, AddLibaoAddressActivity.class).putExtra("goodsId",goodsId));
                    finish();

                }else if (type.equals("17")){
                    startActivity(new Intent(this, HotAddressActivity.class).putExtra("goods_id", goods_id));
                    finish();
                }else if (type.equals("20")){

                    startActivity(new Intent(this, WebLiBaoActivity.class)
                            .putExtra("web",link));
                    finish();
                }
                else
                {
                    // Every other type, including "3", ends here. money and order_sn are only
                    // filled in for type "3", and goods_id only for "3" and "17", so for other
                    // types these extras are null.
                    startActivity(new Intent(WXPayEntryActivity.this, PayorderSuccessActivity.class).putExtra("style", "1").putExtra("money", money).putExtra("order_sn", order_sn).putExtra("goods_id", goods_id));
                    finish();
                }
            } else {
                // Any nonzero errCode closes the activity without opening a follow-up screen.
                finish();
            }

        }
    }
}
