/*
 * Loads one invoice by id and shows its details to the buyer. onCreate reads the user id and token
 * from the "usermessagefile" preferences and the invoice id from the intent, and calls initView to
 * bind the views. It then posts to the invoice-list endpoint with role=1 on a worker thread and
 * passes a non-null response to the handler as message 2. The handler parses the JSON on the main
 * thread and fills the views. initView must run before the request starts, because the handler
 * writes straight into the view fields it sets.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.myview.FullPhotoView;

import it.sephiroth.android.library.picasso.Picasso;

public class BuyerInvoiceInformationActivity extends AppCompatActivity {

    /**
     * Read from shared preferences, so it is an empty string when nothing was stored; it is sent
     * in the form body of the request along with user_token.
     */
    private String user_id;
    private String user_token;

    /**
     * Taken from the launching intent's "invoice_id" extra and appended as-is to the POST body to
     * select which invoice the server returns.
     */
    private String invoice_id;

    /**
     * Filled by the handler: order_number from "order_id", order_money from "invoice_price", style
     * from "invoice_type", header_style from "headline_type", header_name from "headline_name" and
     * company_member from "tax_number".
     */
    TextView order_number,order_money,style,header_style,
            header_name,company_member;
    FullPhotoView fullPhotoView;
    ImageButton back;

    /**
     * Row that holds the tax number; the handler shows it only for company headers and hides it
     * otherwise.
     */
    LinearLayout company_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_invoice_information);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(BuyerInvoiceInformationActivity.this,true);
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");
        invoice_id = getIntent().getStringExtra("invoice_id");

        // Binds the views before the worker thread starts, so the handler never sees null view
        // fields when the response arrives.
        initView();

        // Android forbids network calls on the main thread, so the POST runs here and hands its
        // result back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                String jsonSting = baseHttpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=invoice/invoice-list", "user_id=" + user_id + "&token=" + user_token + "&invoice_id=" + invoice_id +  "&role=1");
                Log.i("获取发票信息s", "run: " + jsonSting);
                // A null response sends no message, so the screen keeps its layout defaults and
                // shows no error toast.
                if (jsonSting != null) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = jsonSting;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Created on the main thread with the no-argument constructor, so it is bound to the main
     * looper and handleMessage may touch the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2:

                    try {
                        JSONObject jsonObject = JSONObject.parseObject(msg.obj.toString());
                        order_number.setText(jsonObject.getString("order_id"));
                        order_money.setText(jsonObject.getString("invoice_price"));

                        // An "invoice_type" of "2" shows the paper-invoice label; every other
                        // value shows the electronic-invoice label.
                        if(jsonObject.getString("invoice_type").equals("2")){
                            style.setText("纸质发票");

                        }else{
                            style.setText("电子发票");
                        }

                        // A "headline_type" of "1" means a personal or institutional header and
                        // hides the company row. Any other value, for example "2", shows the
                        // company row filled with "tax_number".
                        if(jsonObject.getString("headline_type").equals("1")){
                            header_style.setText("个人或事业单位");
                            company_line.setVisibility(View.GONE);
                        }else{
                            header_style.setText("企业");
                            company_line.setVisibility(View.VISIBLE);

                            company_member.setText(jsonObject.getString("tax_number"));
                        }

                        header_name.setText(jsonObject.getString("headline_name"));

                        // The image is loaded only when "invoice_img" is non-empty. INVISIBLE
                        // rather than GONE keeps the image's space in the layout.
                        if(!(jsonObject.getString("invoice_img").length() > 0)){
                            fullPhotoView.setVisibility(View.INVISIBLE);
                        }else{
                            fullPhotoView.setVisibility(View.VISIBLE);
                            Picasso.with(BuyerInvoiceInformationActivity.this).load(jsonObject.getString("invoice_img")).into(fullPhotoView);
                        }

                    } catch (Exception e) {
                        // Any failure above ends here and shows the failure toast, including
                        // malformed JSON or a missing key whose null value is then compared or
                        // measured.
                        Log.e("获取发票信息s", "handleMessage: ", e);
                        Toast.makeText(BuyerInvoiceInformationActivity.this, "获取发票信息失败", Toast.LENGTH_SHORT).show();
                    }


                    break;

            }
        }
    };

    /**
     * Looks up every view the handler fills and makes the back button close the screen.
     */
    private void initView() {
        back = findViewById(R.id.buyer_invoice_information_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        order_number = findViewById(R.id.buyer_invoice_information_order_member);
        order_money = findViewById(R.id.buyer_invoice_information_order_money);
        style = findViewById(R.id.buyer_invoice_information_style);

        header_style = findViewById(R.id.buyer_invoice_information_header_style);
        header_name = findViewById(R.id.buyer_invoice_information_header_name);

        company_member = findViewById(R.id.buyer_invoice_information_company_member);
        company_line = findViewById(R.id.buyer_nvoice_information_company_line);
        fullPhotoView = (FullPhotoView) findViewById(R.id.buyer_invoice_information_img);
    }
}
