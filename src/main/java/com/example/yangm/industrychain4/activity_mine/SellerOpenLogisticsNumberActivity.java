/*
 * Lets a seller enter a shipment tracking number and a courier company, then reports them to the
 * server for the order records passed in. In onCreate, rec_ids comes from the launching intent,
 * and user_id and token come from shared preferences. Tapping the courier row opens
 * SellerOpenlogisticsNumberCompanyActivity for a result, and onActivityResult stores the picked
 * name in company. Save percent-encodes the number and company into a GET URL and sends it on a
 * new thread. When the reply contains "200", the order list opens with style "3".
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 商家绑定物流编号
 */

public class SellerOpenLogisticsNumberActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageButton seller_open_logistics_number_back;
    private TextView seller_open_logistics_number_save;
    private TextView seller_open_logistics_number_name;
    private LinearLayout seller_open_logistics_number_line;
    private EditText seller_open_logistics_number_edit;

    /**
     * Stays null until onActivityResult stores a pick; it is sent as express_com.
     */
    private String company;
    private String user_id;
    private String user_token;
    /**
     * Taken as-is from the "rec_ids" extra and later wrapped in square brackets without encoding,
     * so "5,7" is sent as rec_ids=[5,7].
     */
    private String rec_ids;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_open_logistics_number);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        rec_ids = this.getIntent().getStringExtra("rec_ids");

        // Both values default to "" when absent. They are forwarded to the company picker and
        // appended to the request URL unencoded.
        SharedPreferences sp = getSharedPreferences("usermessagefile",Context.MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        seller_open_logistics_number_back = (ImageButton) findViewById(R.id.seller_open_logistics_number_back);
        seller_open_logistics_number_save = (TextView) findViewById(R.id.seller_open_logistics_number_save);
        seller_open_logistics_number_name = (TextView) findViewById(R.id.seller_open_logistics_number_name);
        seller_open_logistics_number_line = (LinearLayout) findViewById(R.id.seller_open_logistics_number_line);
        seller_open_logistics_number_edit = (EditText) findViewById(R.id.seller_open_logistics_number_edit);
        seller_open_logistics_number_back.setOnClickListener(this);
        seller_open_logistics_number_save.setOnClickListener(this);
        seller_open_logistics_number_line.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.seller_open_logistics_number_back://返回

                this.finish();
                break;
            case R.id.seller_open_logistics_number_save://确定
                // The tracking number is read from the EditText at the moment Save is tapped, not
                // kept in a field.
                sendLogisticsGet(seller_open_logistics_number_edit.getText().toString(), company);
                break;
            case R.id.seller_open_logistics_number_line://快递名
                intent = new Intent(this, com.example.yangm.industrychain4.activity_mine.SellerOpenlogisticsNumberCompanyActivity.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("user_token", user_token);
                // "1" makes the picker take its first branch, and request code 222 is the one
                // onActivityResult matches.
                intent.putExtra("from", "1");
                startActivityForResult(intent, 222);
                break;
                default:
                    break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode is checked, not resultCode. When the picker closes with its back
        // button, it sets no result, data arrives null, and the previous company is kept.
        switch (requestCode) {
            case 222:
                if (data != null && data.getStringExtra("company") != null) {
                    this.company = data.getStringExtra("company");
                    seller_open_logistics_number_name.setText(company);
                }
                break;
            default:
                break;
        }
    }

    /**
     * UnsupportedEncodingException from toBrowserCode, and the NullPointerException of a courier
     * not yet picked, are caught here. The request runs on a new thread, and its failures are only logged.
     */
    private void sendLogisticsGet(String sost, String com){
        // The URL is assembled before the thread starts, so an encoding failure stops the method
        // without opening any connection. A null company also stops it, because toBrowserCode
        // calls getBytes on it.
        try {
         // express_sn and the company name are percent-encoded.
         final String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=sell/add-express" + "&"
                 + "user_id=" + user_id + "&" + "token=" + user_token +
                 "&" + "express_sn=" + toBrowserCode(sost, "UTF-8") + "&" + "rec_ids=" + "[" + rec_ids + "]" + "&" + "express_com=" + toBrowserCode(com, "UTF-8");
          // The network call runs off the main thread, and this method returns immediately without
          // waiting for it.
          new Thread(new Runnable() {
              @Override
              public void run() {
                  HttpURLConnection connection = null;
                  InputStream is = null;
                  try {
                      URL url1 = new URL(url);
                      connection = (HttpURLConnection) url1.openConnection();
                      // No request method is set, so getResponseCode sends the default GET and
                      // blocks until the status arrives. Any non-200 status ends the attempt
                      // silently.
                      int code = connection.getResponseCode();
                      if (code == 200) {
                          is = connection.getInputStream();
                          String htmlString = getStringFromInputStream(is);
                          Log.i("商家发货填写订单号", "run: " + htmlString);
                          // This is a plain substring test on the whole body, so any reply
                          // containing the characters 200 anywhere counts as success. Otherwise
                          // nothing visible happens and the screen stays open.
                          if (htmlString.contains("200")) {
                              Intent intent = new Intent(SellerOpenLogisticsNumberActivity.this, com.example.yangm.industrychain4.activity_mine.AllOrder2Activity.class);
                              Bundle bundle = new Bundle();
                              // AllOrder2Activity receives "style" = "3" through the bundle.
                              bundle.putString("style", "3");
                              intent.putExtras(bundle);
                              startActivity(intent);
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
                      // The stream is closed and the connection dropped on every path, including
                      // after exceptions.
                      if (is != null) {
                          try {
                              is.close();
                          } catch (IOException e) {
                              e.printStackTrace();
                          }
                      }
                      if (connection != null) {
                          connection.disconnect();
                      }
                  }
              }
          }).start();
        } catch (UnsupportedEncodingException | NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * 中文转码
     */
    public static String toBrowserCode(String cn, String code) throws UnsupportedEncodingException{
        // Every byte is escaped, even ASCII letters and digits. For example, "A" becomes "%41",
        // and an empty string yields "".
        byte[] arrayOfByte = cn.getBytes(code);
        StringBuilder localStringBuilder = new StringBuilder();
        // Masking with 0xFF turns each byte into its unsigned value 0–255, so it always prints as
        // two hex digits. A byte of -28 becomes 228 and prints as "%E4".
        for(int i = 0; i < arrayOfByte.length; i++)
            localStringBuilder.append("%" + String.format("%02X", arrayOfByte[i] & 0xFF));
        return localStringBuilder.toString();
    }

    private static String getStringFromInputStream(InputStream is) throws Exception {
        // The platform default charset decodes the body. readLine drops line breaks, so all lines
        // are joined with no separator, and the caller's finally closes the stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String str = null;
        while ((str = reader.readLine()) != null) {
            sb.append(str);
        }
        return sb.toString();
    }
}
