/*
 * Shows the user's wallet balances and links to the partner, agent, share, withdraw and bill
 * screens. onCreate reads the user id and token from shared preferences. Each onResume then calls
 * sendGet, which requests the account data on a new background thread. A response with code 200 is
 * posted to the main-thread handler, stored in jsonObject and rendered by doData, which also keeps
 * the share link and hint texts used by the click handlers. Codes 101, 303 and 304 instead show a
 * dialog from the worker thread that sends the user to the login screen. Until the first response
 * arrives, jsonObject, sharUrl and the hint strings are null.
 */
package com.example.yangm.industrychain4.activity_mine.mine_wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.mine_chain.IndustryPartnerPeopleActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.QuanyiActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.BoundCardAc;
import com.example.yangm.industrychain4.maxb.popwindow.WalletHintPopwindow;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class PersonalWalletActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView personal_wallet_back;//返回
    private RelativeLayout personal_wallet_industry_partner;//行业合伙人
    private RelativeLayout personal_wallet_name_agent;//冠名代理商
    private RelativeLayout personal_wallet_share_earn;//分享赚钱
    private TextView personal_wallet_num;//账户余额
    private TextView personal_wallet_withdraw;//提现
    private ImageView personal_wallet_bill;//账单详情
    /**
     * Read from preferences in onCreate, "" when absent; it goes into the request URL and into the
     * extras of every screen this activity starts with a user id.
     */
    String user_id;
    String user_token;
    /**
     * Replaced only by the handler on message 1; withdraw is the only click that checks it for
     * null.
     */
    JSONObject jsonObject; //从服务器获取的信息
    /**
     * Set only in doData from "earn_url"; a share tap before the first response passes a null
     * "url" extra.
     */
    private String sharUrl;
    @BindView(R.id.tv_keyong)
    TextView tvKeyong;
    @BindView(R.id.bt_keyong)
    TextView btKeyong;
    @BindView(R.id.tv_suoding)
    TextView tvSuoding;
    @BindView(R.id.bt_suoding)
    TextView btSuoding;
    @BindView(R.id.rl_center)
    LinearLayout rlCenter;
    @BindView(R.id.rl_tuiguang)
    RelativeLayout rlTuiguang;
    /**
     * Taken from "tx_tips" in doData and handed to the withdraw screen as "tx_tips".
     */
    private String depositTvHint;

    /**
     * Created during field initialisation, so it runs on the main thread. Message 1 is sent only
     * with a response with code 200 in msg.obj, which is stored in jsonObject here. doData can
     * then update views safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                jsonObject = (JSONObject) msg.obj;
                doData();
            }

        }
    };
    /**
     * Opened in onCreate before any request starts, which doData relies on when it writes "amount"
     * back.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_wallet);
        // ButterKnife.bind has to come after setContentView, because the binding looks its views
        // up in the inflated layout.
        ButterKnife.bind(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorRed);
        share = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        user_id = share.getString(SpUtils.UID, "");
        user_token = share.getString(SpUtils.TOKEN, "");

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the balances refresh after coming back from,
        // for example, the withdraw screen.
        sendGet("");
    }

    /**
     * Looks up the views that are not bound by annotation and routes all their clicks to onClick.
     */
    private void initView() {
        //返回
        personal_wallet_back = findViewById(R.id.personal_wallet_back);
        personal_wallet_back.setOnClickListener(this);
        //行业合伙人
        personal_wallet_industry_partner = findViewById(R.id.personal_wallet_industry_partner);
        //冠名代理商
        personal_wallet_name_agent = findViewById(R.id.personal_wallet_name_agent);
        //分享赚钱
        personal_wallet_share_earn = findViewById(R.id.personal_wallet_share_earn);
        personal_wallet_industry_partner.setOnClickListener(this);
        personal_wallet_name_agent.setOnClickListener(this);
        personal_wallet_share_earn.setOnClickListener(this);

        //账户余额
        personal_wallet_num = findViewById(R.id.personal_wallet_num);
        //提现
        personal_wallet_withdraw = findViewById(R.id.personal_wallet_withdraw);
        personal_wallet_withdraw.setOnClickListener(this);
        //账单详情
        personal_wallet_bill = findViewById(R.id.personal_wallet_bill);
        personal_wallet_bill.setOnClickListener(this);
    }

    private void doData() {
        // The response must carry "is_general_user", since equals is called on it directly. With
        // "1", the centre block is shown with the total, available and locked amounts. Otherwise
        // that block is hidden and only the total is shown.
        if (jsonObject.getString("is_general_user").equals("1")) {//判断是否是普通用户
            rlCenter.setVisibility(View.VISIBLE);
            personal_wallet_num.setText(jsonObject.getString("all_money"));
            tvKeyong.setText(jsonObject.getString("amount"));
            tvSuoding.setText(jsonObject.getString("lock_amount"));
        } else {
            rlCenter.setVisibility(View.GONE);
            personal_wallet_num.setText(jsonObject.getString("amount"));
            // This second setText replaces the "amount" text just set, so the total shows as a
            // float: "12" appears as "12.0", and a missing field appears as "null".
            personal_wallet_num.setText(jsonObject.getFloat("all_money")+"");
        }
        sharUrl=jsonObject.getString("earn_url");
        // Texts for the two hint popups opened in onViewClicked; both stay null until a response
        // arrives.
        keyong = jsonObject.getString("des_able");
        suoding = jsonObject.getString("des_lock");
        depositTvHint=jsonObject.getString("tx_tips");//提现页面的提示

        // The "amount" string goes into the same preferences file; commit writes it synchronously
        // on the main thread.
        SharedPreferences.Editor edit=share.edit();
        edit.putString("amount",jsonObject.getString("amount"));
        edit.commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_wallet_back://退出
                finish();
                break;
            case R.id.personal_wallet_industry_partner://行业合伙人
                Intent personal_wallet_industry_partner_intent = new Intent(this, IndustryPartnerPeopleActivity.class);
                personal_wallet_industry_partner_intent.putExtra("user_id", user_id);
                startActivity(personal_wallet_industry_partner_intent);
                break;
            case R.id.personal_wallet_name_agent://冠名代理商
                startActivity(new Intent(this, NamingAgentMerchantActivity.class).putExtra("user_id", user_id));
                break;
            case R.id.personal_wallet_share_earn://分享赚钱
                startActivity(new Intent(this, ShareEarnActivity.class).putExtra("url",sharUrl));
                break;
            case R.id.personal_wallet_withdraw://（提现）
                // Withdrawal needs a loaded response with an "account" longer than one character.
                // For example, "" or "x" falls to the else branch, as does a tap before any
                // response.
                if (jsonObject != null && jsonObject.getString("account")!=null&&jsonObject.getString("account").length()>1){
                    Intent intent = new Intent(this, WithdrawDepositActivity.class);
                    Bundle bundle = new Bundle();
                    // "amount" must be numeric text: "35.20" becomes 35.2f, and null or
                    // non-numeric text throws here.
                    bundle.putFloat("money",Float.parseFloat(jsonObject.getString("amount")));
                    bundle.putString("account", jsonObject.getString("account"));
                    bundle.putString("user_id", user_id);
                    bundle.putString("user_token", user_token);
                    bundle.putString("name", jsonObject.getString("account_name"));
                    bundle.putString("charge", jsonObject.getString("charge"));
                    bundle.putString("tx_tips",depositTvHint);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    // Without a usable account, the card-binding screen opens and this activity
                    // finishes, so leaving that screen does not return here.
                    startActivity(new Intent(this, BoundCardAc.class).putExtra("user_id",user_id));
                    finish();
                }

                break;
            case R.id.personal_wallet_bill://账单详情
                startActivity(new Intent(this, PersonalBillActivity.class).putExtra("user_id", user_id));
                break;
        }
    }


    private void sendGet(String ss) {

        // Combines the host prefix from IptInterface with a query carrying user_id and token as
        // they are.
        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=financail/account-amount&user_id=" + user_id + "&token=" + user_token;
        Log.i("kpgasdofgjap", "sendGet: " + user_id);
        // A new thread for each call keeps the network work off the main thread, where Android
        // does not allow it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url1 = new URL(url);

                    connection = (HttpURLConnection) url1.openConnection();
                    // getResponseCode sends the request; a status other than 200 is ignored and
                    // the previously shown data stays.
                    int responseCode = connection.getResponseCode();
                    Log.i("kpgasdofgjap", "run: " + responseCode);
                    if (responseCode == 200) {
                        InputStream inputStream = connection.getInputStream();
                        String string = getStringFromInputStream(inputStream);
                        try {
                            // Only a body with code 200 replaces jsonObject, on the main thread.
                            // The withdraw button reads whatever is stored there.
                            JSONObject result = JSONObject.parseObject(string);
                            if (result != null) {
                                // An absent "code" makes getInteger return null, and unboxing it
                                // throws; the empty catch below takes that, so nothing changes on
                                // screen.
                                if (result.getInteger("code")==200) {
                                    Log.i("kpgasdofgjap", "run: "+result);

                                    // The parsed object goes to the main thread through handler,
                                    // since views may be touched only there.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    handler.sendMessage(msg);

                                } else if(result.getInteger("code")==101||
                                        result.getInteger("code")==303||
                                        result.getInteger("code")==304){
                                    // 登录失效，弹框后跳转到登录页
                                    Looper.prepare();
                                    // The dialog is built on this worker thread, which
                                    // Looper.prepare has given a looper. It cannot be cancelled,
                                    // so only its button ends the loop below.
                                    new AlertDialog.Builder(PersonalWalletActivity.this)
                                            .setTitle("登录异常")
                                            .setMessage(result.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The steps open the login screen, close the wallet
                                                    // and the dialog, then quit this thread's looper so
                                                    // that Looper.loop returns and the thread can end.
                                                    startActivity(new Intent(PersonalWalletActivity.this, LoginActivity.class));
                                                    finish();
                                                    dialog.dismiss();
                                                    Looper.myLooper().quit();
                                                }
                                            }).setCancelable(false).show();

                                    // This runs the thread's queue so the dialog gets its clicks,
                                    // until the button quits the looper.
                                    Looper.loop();

                                }
                            }
                        } catch (Exception e) {

                        }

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
                    // Runs on every path, including after the dialog's loop returns, so each
                    // request's connection is released.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Joins the body line by line; readLine drops the line breaks, so a body split over several
     * lines is concatenated with none between them.
     */
    private static String getStringFromInputStream(InputStream is) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * Each tap builds a new popup. The available-amount popup is anchored at tvKeyong and the
     * locked-amount popup at btSuoding. Both show the hint texts that doData last stored.
     */
    @OnClick({R.id.bt_keyong, R.id.bt_suoding, R.id.rl_tuiguang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_keyong:
                walletHintPopwindow = new WalletHintPopwindow(this, getString(R.string.wallet_keyong), "可用金额", Utils.isNull(keyong));
                walletHintPopwindow.show(tvKeyong);
                break;
            case R.id.bt_suoding:
                walletHintPopwindow = new WalletHintPopwindow(this, getString(R.string.wallet_suoding), "锁定金额", Utils.isNull(suoding));
                walletHintPopwindow.show(btSuoding);
                break;
            case R.id.rl_tuiguang:
                // Opens the screen with no extras; unlike the other entries, it does not depend on
                // any response data.
                startActivity(new Intent(this, QuanyiActivity.class));
                break;
        }
    }

    /**
     * Holds only the popup from the latest tap; each tap replaces it.
     */
    WalletHintPopwindow walletHintPopwindow;

   /**
    * Set together in doData from "des_able" and "des_lock".
    */
   private String keyong,suoding;
}
