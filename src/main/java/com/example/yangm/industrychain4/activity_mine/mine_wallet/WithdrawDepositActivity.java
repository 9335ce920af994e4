/*
 * Reads the withdrawable balance and the caller's credentials from the launching intent and shows
 * them, then lets the user type an amount or fill in the whole balance. Submitting checks the
 * amount against the balance on the UI thread and sends the request on a background thread. The
 * reply is handed back to the UI thread, which shows the server's msg and closes the screen on
 * code 200. submit reads the fields that onCreate sets, so it relies on onCreate having run.
 */
package com.example.yangm.industrychain4.activity_mine.mine_wallet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

/**
 * Withdraws from the wallet to the bound account (extras money: the available amount, account,
 * name, charge, tx_tips, user_id, user_token). The amount (2 decimals at most, not above money)
 * goes to GET financail/withdraw&user_id&token&money; on 200 the screen closes.
 */
public class WithdrawDepositActivity extends AppCompatActivity {
    private AmountEditText amount;
    /**
     * Upper bound for a withdrawal: submit rejects any amount above it, and the withdraw-all
     * button copies it into the box.
     */
    private float money;
    private String user_id, user_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        Bundle b = getIntent().getExtras();
        // getFloat gives 0 when the extra is missing, and then every amount fails the check in
        // submit.
        money = b.getFloat("money");
        user_id = b.getString("user_id");
        user_token = b.getString("user_token");
        ((TextView) findViewById(R.id.withdraw_deposit_account)).setText(b.getString("name") + " " + b.getString("account"));
        ((TextView) findViewById(R.id.withdraw_deposit_money)).setText("可提现金额￥" + money);
        ((TextView) findViewById(R.id.withdraw_deposit_hint)).setText((b.getString("charge") == null ? "" : "手续费" + b.getString("charge") + " ")
                + (b.getString("tx_tips") == null ? "" : b.getString("tx_tips")));
        amount = (AmountEditText) findViewById(R.id.withdraw_deposit_amount);
        findViewById(R.id.withdraw_deposit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.withdraw_deposit_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills in the whole balance as text; for example 120.5f becomes "120.5", which
                // parses back to the same float and so passes the f > money check.
                amount.setText(String.valueOf(money));
            }
        });
        findViewById(R.id.withdraw_deposit_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The raw text, not the parsed float, is what gets sent to the server.
        final String m = amount.getText().toString();
        float f;
        try {
            // Empty or non-numeric text becomes 0 and is reported as a missing amount rather than
            // as an error.
            f = Float.parseFloat(m);
        } catch (NumberFormatException e) {
            f = 0;
        }
        // Worked case with money 100: "0" or "abc" gives the enter-an-amount toast, "100.01" gives
        // the over-limit toast, and "100" passes.
        if (f <= 0 || f > money) {
            Toast.makeText(this, f <= 0 ? "请输入提现金额" : "超出可提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // The network call runs off the main thread, and only the reply handling comes back
        // through runOnUiThread, where Toast and finish are called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String data = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=financail/withdraw",
                        "&user_id=" + user_id + "&token=" + user_token + "&money=" + m);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = null;
                        try {
                            // A null reply is treated the same as text that fails to parse.
                            json = data == null ? null : JSON.parseObject(data);
                        } catch (RuntimeException e) {
                            // a reply that is not JSON reads as no reply
                        }
                        // Without a parsed reply the toast shows a generic failure; otherwise it
                        // shows the server's msg whatever the code is.
                        Toast.makeText(WithdrawDepositActivity.this, json == null ? "提现失败" : json.getString("msg"), Toast.LENGTH_SHORT).show();
                        // Only code 200 closes the screen; on any other code the user stays here
                        // with the amount still typed.
                        if (json != null && json.getIntValue("code") == 200) finish();
                    }
                });
            }
        }).start();
    }
}
