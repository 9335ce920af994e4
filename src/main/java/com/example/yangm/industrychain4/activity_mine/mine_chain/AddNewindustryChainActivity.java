/*
 * Collects a proposal for a new industry chain entry and submits it to the server. The incoming
 * extras supply two category labels and cate_id, and the saved user id and token come from the
 * "usermessagefile" preferences. The user types a classification title and builds material and
 * product lists one entry at a time, while delete icons pop the latest entry. Submit checks that
 * all three are filled and that no material equals a product, then sendPost posts the form on a
 * worker thread and reports back through handler, which shows the result dialog on the main
 * thread.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain;

import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AddNewindustryChainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView add_newindustry_chain_back;
    private EditText edit_classify;
    private EditText edit_material;
    private EditText edit_product;
    private TextView text_material;
    private TextView text_product;
    private ImageView img_material;
    private ImageView img_product;
    private ImageView add_newindustry_chain_text_del;
    private ImageView add_newindustry_chain_text_del2;

    /**
     * Materials and products in the order they were added. Duplicates within one list are kept;
     * only overlap between the two lists is rejected at submit.
     */
    private List<String> mList;
    private List<String> pList;
    private Button add_newindustry_chain_submit;

    /**
     * Each list's display text without brackets, for example [steel, glass] gives "steel, glass".
     * This is the value sent as product and material, so it must be rebuilt whenever its list
     * changes.
     */
    private String mAdd;
    private String pAdd;

    String user_id ;
    String user_token ;
    String cate_id;
    private TextView chain_classify1;
    private TextView chain_classify2;
    /**
     * Category labels from the "second" and "fourth" extras, only displayed in chain_classify1 and
     * chain_classify2. cate_id is the one that is sent.
     */
    String s1;
    String s2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_newindustry_chain);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
        Bundle extras = getIntent().getExtras();
        s1 = extras.getString("second");
        s2 = extras.getString("fourth");
        cate_id = extras.getString("cate_id");

        // Missing keys default to the empty string, and that value is then sent in the request as
        // it is.
        SharedPreferences getSharedPreferences = getSharedPreferences("usermessagefile",MODE_PRIVATE);
        user_id = getSharedPreferences.getString("user_id","");
        user_token = getSharedPreferences.getString("user_token","");

        initView();
    }

    private void initView() {
        add_newindustry_chain_back = (ImageView) findViewById(R.id.add_newindustry_chain_back);
        add_newindustry_chain_back.setOnClickListener(this);
        chain_classify1 = (TextView) findViewById(R.id.add_newindustry_chain_classify1);
        chain_classify2 = (TextView) findViewById(R.id.add_newindustry_chain_classify2);
        chain_classify1.setText(s1);
        chain_classify2.setText(s2);
        edit_classify = (EditText) findViewById(R.id.add_newindustry_chain_edit_classify);
        edit_material = (EditText) findViewById(R.id.add_newindustry_chain_edit_material);
        edit_product = (EditText) findViewById(R.id.add_newindustry_chain_edit_product);
        img_material = (ImageView) findViewById(R.id.add_newindustry_chain_img_material);
        img_product = (ImageView) findViewById(R.id.add_newindustry_chain_img_product);
        text_material = (TextView) findViewById(R.id.add_newindustry_chain_text_material);
        text_product = (TextView) findViewById(R.id.add_newindustry_chain_text_product);
        add_newindustry_chain_text_del = (ImageView) findViewById(R.id.add_newindustry_chain_text_del);
        add_newindustry_chain_text_del2 = (ImageView) findViewById(R.id.add_newindustry_chain_text_del2);
        add_newindustry_chain_text_del.setOnClickListener(this);
        add_newindustry_chain_text_del2.setOnClickListener(this);
        // Both lists are created here, before any click listener below can reach them.
        mList = new ArrayList<String>();
        pList = new ArrayList<String>();
        img_material.setOnClickListener(this);
        img_product.setOnClickListener(this);

        add_newindustry_chain_submit = (Button) findViewById(R.id.add_newindustry_chain_submit);
        add_newindustry_chain_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_newindustry_chain_back:
                finish();
                break;
            case R.id.add_newindustry_chain_img_material:
                // The text is used as typed. Only an empty field is skipped, and the field is
                // cleared either way.
                String trim = edit_material.getText().toString();
                if (trim!=null&&!trim.equals("")&&trim.length()>=1){
                    mList.add(trim);
                }
                edit_material.setText("");
                // ArrayList.toString gives "[a, b]", and subSequence(1, length-1) drops the
                // brackets, so an empty list's "[]" becomes "".
                text_material.setText(mList.toString().subSequence(1,mList.toString().length()-1));
                mAdd = mList.toString().subSequence(1,mList.toString().length()-1).toString();
                break;
            //用户产品
            case R.id.add_newindustry_chain_img_product:
                String trim1 = edit_product.getText().toString();
                if (trim1!=null&&!trim1.equals("")&&trim1.length()>=1){
                    pList.add(trim1);
                }
                edit_product.setText("");
                text_product.setText(pList.toString().subSequence(1,pList.toString().length()-1));
                pAdd = pList.toString().subSequence(1,pList.toString().length()-1).toString();
                break;
            case R.id.add_newindustry_chain_submit:
                // The shown material and product text is empty exactly when its list is empty. So
                // this check also guarantees both lists have at least one entry before the loops
                // run.
                if (edit_classify.getText().length()>=1&&text_material.length()>=1&&text_product.length()>=1){
                // Every material is compared with every product. The first equal pair shows a
                // toast and returns without sending anything.
                for (int i = 0 ;i<mList.size();i++){
                    for (int j = 0 ;j<pList.size();j++){
                        if (mList.get(i).equals(pList.get(j))){
                            Toast.makeText(AddNewindustryChainActivity.this, "原材料和配套用户产品不能有相同的", Toast.LENGTH_SHORT).show();
                            return;
                        }else {
                            //代表最后一位
                            if (i==mList.size()-1&&j==pList.size()-1){
                                try {
                                    // The title, product and material text go through
                                    // toBrowserCode. cate_id, user_id and the token are appended
                                    // without encoding.
                                    sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=index%2Fnewly-add",
                                            "cate_id="+cate_id+"&user_id="+user_id+"&title="+toBrowserCode(edit_classify.getText().toString())+"&product="+toBrowserCode(pAdd)+"&material="+toBrowserCode(mAdd)+"&token="+user_token);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                }else {
                    Toast.makeText(AddNewindustryChainActivity.this, "请填写完分类，全原材料，用户产品", Toast.LENGTH_SHORT).show();
                }
                break;
            // Removes the most recently added material and rebuilds the shown text and mAdd the
            // same way as adding does. Nothing happens on an empty list.
            case R.id.add_newindustry_chain_text_del:
                if (mList.size()>0){
                    mList.remove(mList.size()-1);
                    if (mList.size()==0){
                        text_material.setText("");
                        // Here the value becomes "[]" rather than "". Submit is refused while the
                        // shown text is empty, so this value is not sent.
                        mAdd = mList.toString();
                    }else {
                        text_material.setText(mList.toString().subSequence(1, mList.toString().length() - 1));
                        mAdd = mList.toString().subSequence(1, mList.toString().length() - 1).toString();
                    }
                }
                break;
            case R.id.add_newindustry_chain_text_del2:
                if (pList.size()>0){
                    pList.remove(pList.size()-1);
                    if (pList.size()==0){
                        text_product.setText("");
                        pAdd = pList.toString();
                    }else {
                        text_product.setText(pList.toString().subSequence(1, pList.toString().length() - 1));
                        pAdd = pList.toString().subSequence(1, pList.toString().length() - 1).toString();
                    }
                }
                break;
        }
    }


    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * show dialogs. sendPost's worker reports through it with what=1 when the entry was saved and
     * what=5 when the request failed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddNewindustryChainActivity.this);
                    builder.setTitle("您所新增的合伙产业已提交")
                            .setMessage("将在24小时内审核完成(可在我的页面-钱包-我的合伙产业内查看)")
                            .setPositiveButton("新增其它", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reopens the partner screen so another entry can be added,
                                    // and closes this form.
                                    startActivity(new Intent(AddNewindustryChainActivity.this, IndustryPartnerActivity.class));
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                    .show();
                    break;
                case 5:
                    AlertDialog.Builder builder5 = new AlertDialog.Builder(AddNewindustryChainActivity.this);
                    builder5.setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .setCancelable(false).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     *
     * @param str     进行URL编码的中文字符串
     */
    public static String toBrowserCode(String str) throws UnsupportedEncodingException { //汉字进行URL编码
        // Every UTF-8 byte becomes %XX, ASCII letters included. So "A" gives "%41", and the ", "
        // separator in mAdd gives "%2C%20".
        byte[] bytes = str.getBytes("UTF-8");
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // & 0xff turns the signed byte into 0–255 so that %02X prints exactly two digits. For
            // example, byte -28 becomes 0xE4, written "%E4".
            buff.append("%" + String.format("%02X", bytes[i] & 0xff) );
        }
        return buff.toString();
    }

    //用发送数据的方法
    public void sendPost(final String url, final String param) {

        // Network I/O runs on a new thread. Results reach the UI only through handler, except for
        // the login dialog below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL u = null;
                HttpURLConnection con = null;

                try {
                    u = new URL(url);
                    con = (HttpURLConnection) u.openConnection();//打开可连接的网络
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setUseCaches(false);//使用POST就需要忽略缓存
                    con.setRequestMethod("POST");//提交的方式
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");//用表单的方式
                    con.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    con.setRequestProperty("Charset", "UTF-8");// 设置字符编码
                    con.connect();
                    DataOutputStream dos = new DataOutputStream(con.getOutputStream());//输出流
                    // writeBytes keeps only the low 8 bits of each char, which is why the Chinese
                    // values are percent-encoded before they get here.
                    dos.writeBytes(param);
                    dos.flush();//强制刷新
                    dos.close();//关闭数据流

                    int res = con.getResponseCode();
                    Log.i("asiogjaso", "run: " + res);
                    // Any status other than 200 is reported as what=5.
                    if (HttpURLConnection.HTTP_OK == res) {
                        InputStream is = con.getInputStream();
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        while ((readLine = responseReader.readLine()) != null) {
                            // Lines are joined again with "\n", which the JSON parser skips as
                            // whitespace.
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            JSONObject jsonObject = JSON.parseObject(sb.toString());
                            Log.i("asiogjaso", "run: " + jsonObject);
                            if (jsonObject!=null){
                                // A "code" of "200" means success. Codes 101, 303 and 304 lead to
                                // the login dialog; any other code sends no message, so no dialog
                                // appears.
                                if (jsonObject.getString("code").equals("200")) {
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }else if (jsonObject.getInteger("code") == 101 ||jsonObject.getInteger("code") == 303 ||jsonObject.getInteger("code") == 304){
                                    // Looper.prepare lets this worker thread create the dialog and
                                    // its Handler. Looper.loop then keeps the thread processing
                                    // its own queue until the dialog's button quits it.
                                    Looper.prepare();//可以把异常消息显示出来
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddNewindustryChainActivity.this);
                                    builder.setTitle("登录异常")
                                            .setMessage(jsonObject.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Runs on this worker's looper. It opens login and
                                                    // closes the form, then quit() ends Looper.loop so
                                                    // the thread can go on to finally.
                                                    startActivity(new Intent(AddNewindustryChainActivity.this, LoginActivity.class));
                                                    finish();
                                                    dialog.dismiss();
                                                    Looper.myLooper().quit();
                                                }
                                            })
                                            .setCancelable(false).show();
                                    Looper.loop();
                                }
                            }else {
                                // A null parse result is reported as a failed request.
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(5);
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
                } finally {
                    // Also runs after the login looper quits, so the connection is released on
                    // every path through run.
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }).start();
    }
}
