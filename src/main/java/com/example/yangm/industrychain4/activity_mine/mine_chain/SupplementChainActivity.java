/*
 * Lets a signed-in user propose raw materials and matching user products for the industry category
 * chosen on the launching screen, then submits them to the server. Each tap on a plus image adds
 * the typed text to mList or pList and rebuilds a comma-joined string (mAdd or pAdd) that is shown
 * in a label. The delete images drop the most recent entry and rebuild the same string. Submit
 * requires at least one entry; when both lists have entries, it also rejects any entry that
 * appears in both. It then sends a GET on a worker thread, which prepares its own Looper to show a
 * result dialog and loops until quitOnDismiss stops it.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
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
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SupplementChainActivity extends AppCompatActivity implements View.OnClickListener {
   private ImageView supplement_chain_back,img_material,img_product,supplement_chain_text_del2,supplement_chain_text_del;
   private TextView classify1,text_material,text_product;
   private EditText edit_material,edit_product;
   private Button supplement_chain_submit;
   /**
    * user_id and user_token come from the "usermessagefile" preferences and default to empty.
    * industry is a ">"-separated path whose third segment becomes the submitted name.
    */
   private String user_id,user_token,cate_id,industry;
   /**
    * mList holds materials and pList holds products, in the order entered. Both are created in
    * initView, so every onClick branch relies on initView having run first.
    */
   private List<String> mList,pList;
   /**
    * Mirrors of the lists as "a, b" strings, rebuilt after each add or delete. Both start empty,
    * so a list the user never touched is sent as an empty field.
    */
   private String mAdd="",pAdd="";

    /**
     * Reads the category from the intent and the credentials from preferences before calling
     * initView, because initView writes industry into classify1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplement_chain);
        StatusBarUtils.setWindowStatusBarColor(SupplementChainActivity.this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(SupplementChainActivity.this, true);
        Intent intent = getIntent();
        cate_id=intent.getStringExtra("cate_id");
        industry=intent.getStringExtra("industry");
        SharedPreferences pref = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = pref.getString("user_id", "");
        user_token = pref.getString("user_token", "");
        initView();

    }

    /**
     * Binds the views, routes the back, plus, delete and submit clicks to onClick, and creates the
     * two lists. It must run before any click is handled.
     */
    private void initView() {
        supplement_chain_back = (ImageView)findViewById(R.id.supplement_chain_back);
        supplement_chain_back.setOnClickListener(this);
        classify1 = (TextView)findViewById(R.id.supplement_chain_classify1);
        edit_material = (EditText)findViewById(R.id.supplement_chain_edit_material);
        edit_product = (EditText)findViewById(R.id.supplement_chain_edit_product);
        img_material = (ImageView)findViewById(R.id.supplement_chain_img_material);
        img_product = (ImageView)findViewById(R.id.supplement_chain_img_product);
        text_material = (TextView)findViewById(R.id.supplement_chain_text_material);
        text_product = (TextView)findViewById(R.id.supplement_chain_text_product);
        supplement_chain_text_del = (ImageView)findViewById(R.id.supplement_chain_text_del);
        supplement_chain_text_del2 = (ImageView)findViewById(R.id.supplement_chain_text_del2);
        supplement_chain_text_del.setOnClickListener(this);
        supplement_chain_text_del2.setOnClickListener(this);
        supplement_chain_submit = (Button)findViewById(R.id.supplement_chain_submit);
        supplement_chain_submit.setOnClickListener(this);
        img_material.setOnClickListener(this);
        img_product.setOnClickListener(this);
        mList=new ArrayList<>();
        pList=new ArrayList<>();
        classify1.setText(industry);

    }

    /**
     * Dispatches on the clicked view's id. Adding and deleting only change in-memory state, while
     * submit is the only branch that starts network work.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.supplement_chain_back:
                finish();
                break;
            // Appends the typed material, clears the field and refreshes both the label and mAdd
            // from the whole list.
            case R.id.supplement_chain_img_material:
                String edit_mname = edit_material.getText().toString();
                // Only non-empty text is appended. An empty tap still clears the field and
                // re-renders the unchanged list.
                if(edit_mname!=null&&!edit_mname.equals("")&&edit_mname.length()>=1){
                    mList.add(edit_mname);
                }
                edit_material.setText("");
                // List.toString yields "[a, b]", and subSequence(1, length-1) strips the brackets.
                // So ["a","b"] shows "a, b", and an empty list "[]" gives subSequence(1,1), the
                // empty string.
                text_material.setText(mList.toString().subSequence(1,mList.toString().length()-1));
                mAdd=mList.toString().subSequence(1,mList.toString().length()-1).toString();
                break;
            // Same steps as the material branch, applied to pList, text_product and pAdd.
            case R.id.supplement_chain_img_product:
                String edit_pname = edit_product.getText().toString();
                if(edit_pname!=null&&!edit_pname.equals("")&&edit_pname.length()>=1){
                    pList.add(edit_pname);
                }
                edit_product.setText("");
                text_product.setText(pList.toString().subSequence(1,pList.toString().length()-1));
                pAdd=pList.toString().subSequence(1,pList.toString().length()-1).toString();
                break;
            case R.id.supplement_chain_submit:
                // Nothing is sent unless at least one of the two lists has an entry.
                if(mList.size()<=0&&pList.size()<=0){
                    Toast.makeText(SupplementChainActivity.this, "请补全原材料或用户产品", Toast.LENGTH_SHORT).show();
                    break;
                }
                // For industry "A>B>C" this gives ["A","B","C"], and all[2] ("C") is sent as the
                // name. The path therefore needs at least three ">"-separated parts.
                final String [] all = industry.split(">");
                // When both lists have entries, every material is compared with every product
                // before anything is sent.
                if(mList.size()>0&&pList.size()>0){
                    // The label lets a match leave both loops at once, so at most one toast
                    // appears and no request starts.
                    outer:
                    for(int i=0;i<mList.size();i++){
                        for(int j=0;j<pList.size();j++){
                            // The comparison is exact String equality, so "Steel" and "steel"
                            // count as different.
                            if(mList.get(i).equals(pList.get(j))){
                                Toast.makeText(SupplementChainActivity.this, "原材料和配套用户产品不能有相同的", Toast.LENGTH_SHORT).show();
                                break outer;
                            }else if(i==mList.size()-1&&j==pList.size()-1){
                                // The request runs off the UI thread. The anonymous Runnable reads
                                // mAdd, pAdd and the credentials when it runs, not when it is
                                // created.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Every text value is fully percent-encoded by
                                            // toBrowserCode and appended to the base from
                                            // IptInterface.getIptInterfaceTou() plus the chain-add
                                            // route. user_id and token are appended as they are.
                                            String result = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=index%2Fchain-add", "&name=" +toBrowserCode(all[2]) +"&material=" + toBrowserCode(mAdd) + "&product=" +toBrowserCode(pAdd) +
                                                    "&user_id="+user_id+"&token="+user_token);
                                            Log.i("oagnaifajsld", "run: "+result);
                                            // A null result from sendGet shows the generic error
                                            // dialog in the else branch.
                                            if(result!=null){
                                                try{
                                                    com.alibaba.fastjson.JSONObject jsonObject= JSON.parseObject(result.toString());
                                                    if(jsonObject!=null){
                                                        // The code is read as a string here and as an
                                                        // integer in the next test. Any exception from
                                                        // reading it lands in the catch below.
                                                        if(jsonObject.getString("code").equals("200")){
                                                            // Building an AlertDialog on this worker thread
                                                            // requires a Looper, so one is prepared first.
                                                            // Looper.loop below keeps the thread alive to
                                                            // dispatch the dialog's events.
                                                            Looper.prepare();
                                                            new AlertDialog.Builder(SupplementChainActivity.this)
                                                                    .setTitle("您所补充的产业分类已提交")//标题栏
                                                                    .setMessage("将在24小时内审核，谢谢您！")//设置内容
                                                                    .setPositiveButton("补充其它", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // "Add another" opens IndustryPartnerActivity and
                                                                            // closes this screen. "Got it" only closes it.
                                                                            startActivity(new Intent(SupplementChainActivity.this,IndustryPartnerActivity.class));
                                                                            dialog.dismiss();
                                                                            finish();
                                                                        }
                                                                    }).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    //点击取消按钮执行的内容
                                                                    dialog.dismiss();
                                                                    finish();
                                                                }
                                                            }).show().setOnDismissListener(quitOnDismiss());
                                                            // Blocks this thread until quitOnDismiss calls quit;
                                                            // after that, run returns and the thread ends.
                                                            Looper.loop();
                                                        }else if(jsonObject.getInteger("code")==101||jsonObject.getInteger("code")==303||jsonObject.getInteger("code")==304){
                                                            Looper.prepare();
                                                            new AlertDialog.Builder(SupplementChainActivity.this)
                                                                    .setTitle("登录异常")//标题栏
                                                                    .setMessage(jsonObject.getString("msg"))//设置内容
                                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            startActivity(new Intent(SupplementChainActivity.this,LoginActivity.class));
                                                                            finish();
                                                                            dialog.dismiss();
                                                                        }
                                                                    }).setCancelable(false).show().setOnDismissListener(quitOnDismiss());
                                                            Looper.loop();
                                                        }
                                                    }else{
                                                        // JSON.parseObject returned null, so the generic
                                                        // error dialog is shown with a single button that
                                                        // closes the screen.
                                                        Looper.prepare();
                                                        new AlertDialog.Builder(SupplementChainActivity.this)
                                                                .setTitle("请求数据出现异常")//标题栏
                                                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                        finish();
                                                                    }
                                                                }).show().setOnDismissListener(quitOnDismiss());
                                                        Looper.loop();
                                                    }

                                                }catch(Exception e){
                                                    e.printStackTrace();
                                                }
                                            }else{
                                                Looper.prepare();
                                                new AlertDialog.Builder(SupplementChainActivity.this)
                                                        .setTitle("请求数据出现异常")//标题栏
                                                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                finish();
                                                            }
                                                        }).show().setOnDismissListener(quitOnDismiss());
                                                Looper.loop();
                                            }

                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }
                    }


                }else{
                    // Exactly one list has entries here, so no duplicate check is needed. The
                    // empty side is sent as an empty field.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Same request and response handling as the path taken when both
                                // lists have entries.
                                String result = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=index%2Fchain-add", "&name=" +toBrowserCode(all[2]) +"&material=" + toBrowserCode(mAdd) + "&product=" +toBrowserCode(pAdd)+
                                        "&user_id="+user_id+"&token="+user_token);
                                Log.i("oagnaifajsld", "run: "+result);
                                if(result!=null){
                                    try{
                                        com.alibaba.fastjson.JSONObject jsonObject= JSON.parseObject(result.toString());
                                        if(jsonObject!=null){
                                            // A 200 response shows the "submitted, reviewed within
                                            // 24 hours" dialog with the same two buttons as the
                                            // other branch.
                                            if(jsonObject.getString("code").equals("200")){
                                                Looper.prepare();
                                                new AlertDialog.Builder(SupplementChainActivity.this)
                                                        .setTitle("您所补充的产业分类已提交")//标题栏
                                                        .setMessage("将在24小时内审核，谢谢您！")//设置内容
                                                        .setPositiveButton("补充其它", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                startActivity(new Intent(SupplementChainActivity.this,IndustryPartnerActivity.class));
                                                                dialog.dismiss();
                                                                finish();
                                                            }
                                                        }).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //点击取消按钮执行的内容
                                                        dialog.dismiss();
                                                        finish();
                                                    }
                                                }).show().setOnDismissListener(quitOnDismiss());
                                                Looper.loop();
                                            }else if(jsonObject.getInteger("code")==101||jsonObject.getInteger("code")==303||jsonObject.getInteger("code")==304){
                                                Looper.prepare();
                                                new AlertDialog.Builder(SupplementChainActivity.this)
                                                        .setTitle("登录异常")//标题栏
                                                        .setMessage(jsonObject.getString("msg"))//设置内容
                                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                startActivity(new Intent(SupplementChainActivity.this,LoginActivity.class));
                                                                finish();
                                                                dialog.dismiss();
                                                            }
                                                        }).setCancelable(false).show().setOnDismissListener(quitOnDismiss());
                                                Looper.loop();
                                            }
                                        }else{
                                            // A null parse result shows the generic error dialog,
                                            // and dismissing it stops the Looper.
                                            Looper.prepare();
                                            new AlertDialog.Builder(SupplementChainActivity.this)
                                                    .setTitle("请求数据出现异常")//标题栏
                                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            finish();
                                                        }
                                                    }).show().setOnDismissListener(quitOnDismiss());
                                            Looper.loop();
                                        }

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }else{
                                    // A null response shows the generic error dialog, and
                                    // dismissing it stops the Looper.
                                    Looper.prepare();
                                    new AlertDialog.Builder(SupplementChainActivity.this)
                                            .setTitle("请求数据出现异常")//标题栏
                                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            }).show().setOnDismissListener(quitOnDismiss());
                                    Looper.loop();
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();

                }
                break;
            // Removes the most recently added material, then re-renders the label and mAdd.
            // Tapping with an empty list does nothing.
            case R.id.supplement_chain_text_del:
                if(mList.size()>0){
                    mList.remove(mList.size()-1);
                    if(mList.size()==0){
                        text_material.setText("");
                        // With the list empty, the label is cleared and mAdd is set to empty
                        // text.
                        mAdd="";
                    }else{
                        // Rebuilds the label from the shortened list, for example ["a","b"]
                        // becomes "a" after a delete.
                        text_material.setText(mList.toString().subSequence(1,mList.toString().length()-1));
                        mAdd=mList.toString().subSequence(1,mList.toString().length()-1).toString();
                    }
                }
                break;
            // Same as the material delete, applied to pList, text_product and pAdd.
            case R.id.supplement_chain_text_del2:
                if(pList.size()>0){
                    pList.remove(pList.size()-1);
                    if(pList.size()==0){
                        text_product.setText("");
                        pAdd="";
                    }else{
                        // Rebuilds the product label and pAdd from the shortened list.
                        text_product.setText(pList.toString().subSequence(1,pList.toString().length()-1));
                        pAdd=pList.toString().subSequence(1,pList.toString().length()-1).toString();
                    }

                }
                break;
        }
    }
    /**
     * Ends the calling worker thread's message loop once its dialog is dismissed.
     */
    private DialogInterface.OnDismissListener quitOnDismiss() {
        // Looper.myLooper is read when the listener is built, so this method must be called on the
        // worker thread after Looper.prepare. On a thread without a Looper, the captured value is
        // null.
        final Looper looper = Looper.myLooper();
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Quitting makes the pending Looper.loop return, which lets the worker's run
                // method finish.
                looper.quit();
            }
        };
    }

    /**
     * 將字符串按 UTF-8 轉為百分號編碼
     * @param str 待轉碼字符串
     * @return 瀏覽器字符
     * @throws UnsupportedEncodingException
     */
    public static String toBrowserCode(String str) throws UnsupportedEncodingException {
        // Every UTF-8 byte is encoded, even letters and digits. An empty string gives an empty
        // result.
        byte[] bts = str.getBytes("UTF-8");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bts.length; i++) {
            // The & 0xFF step turns the signed byte into 0–255 so that it prints as two hex
            // digits. For example, "A" becomes "%41", and byte -28 becomes "%E4" rather than a
            // sign-extended value.
            sb.append(String.format("%%%02X", bts[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Sends param2 as a form-encoded POST body to url2 on a new thread. The response gets the same
     * code-based dialogs as the submit path.
     */
    public void sendPost(final String url2, final String param2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url=new URL(url2);
                    HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
                    // setDoOutput must be true before getOutputStream can be used to write the
                    // body.
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");

                    httpURLConnection.connect();
                    // DataOutputStream.writeBytes keeps only the low 8 bits of each char, so
                    // param2 must already be ASCII, for example values encoded with toBrowserCode.
                    DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
                    dos.writeBytes(param2);
                    dos.flush();
                    dos.close();
                    //获得响应码
                    int responseCode=httpURLConnection.getResponseCode();
                    // The body is read only on HTTP 200. Any other status shows the generic error
                    // dialog.
                    if(responseCode==HttpURLConnection.HTTP_OK){

                        StringBuffer stringBuffer=new StringBuffer();
                        String line="";
                        line=new String();
                        BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(),"UTF-8"));

                        try{
                            // Each line is re-joined with "\n" before parsing. The reader and
                            // connection are closed in finally, even if reading fails.
                            while((line=bufferedReader.readLine())!=null){
                                stringBuffer.append(line);
                                stringBuffer.append("\n");
                            }
                        }finally{
                            bufferedReader.close();
                            httpURLConnection.disconnect();
                        }
                        if(stringBuffer!=null){
                            try{
                                JSONObject jsonObject= JSON.parseObject(stringBuffer.toString());
                                if(jsonObject!=null){
                                    // Code 200 shows the submitted dialog, and its buttons either
                                    // open IndustryPartnerActivity or just close this screen.
                                    if(jsonObject.getString("code").equals("200")){
                                        Looper.prepare();
                                        new AlertDialog.Builder(SupplementChainActivity.this)
                                                .setTitle("您所补充的产业分类已提交")//标题栏
                                                .setMessage("将在24小时内审核，谢谢您！")//设置内容
                                                .setPositiveButton("补充其它", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(SupplementChainActivity.this,IndustryPartnerActivity.class));
                                                        dialog.dismiss();
                                                        finish();
                                                    }
                                                }).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //点击取消按钮执行的内容
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }).show();
                                        Looper.loop();
                                    }else if(jsonObject.getInteger("code")==101||jsonObject.getInteger("code")==303||jsonObject.getInteger("code")==304){
                                        Looper.prepare();
                                        new AlertDialog.Builder(SupplementChainActivity.this)
                                                .setTitle("登录异常")//标题栏
                                                .setMessage(jsonObject.getString("msg"))//设置内容
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(SupplementChainActivity.this,LoginActivity.class));
                                                        finish();
                                                        dialog.dismiss();
                                                    }
                                                }).setCancelable(false).show();
                                        Looper.loop();
                                    }
                                }else{
                                    // A null parse result shows the generic error dialog.
                                    Looper.prepare();
                                    new AlertDialog.Builder(SupplementChainActivity.this)
                                            .setTitle("请求数据出现异常")//标题栏
                                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            }).show();
                                    Looper.loop();
                                }

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    else{
                        Looper.prepare();
                        new AlertDialog.Builder(SupplementChainActivity.this)
                                .setTitle("请求数据出现异常")//标题栏
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                        Looper.loop();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
