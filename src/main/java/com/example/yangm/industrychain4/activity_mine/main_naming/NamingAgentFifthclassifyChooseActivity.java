/*
 * Lists the subcategories of one category and acts on the tapped row according to how the screen
 * was opened. onCreate reads the extras and the stored credentials, then sendPost fetches the list
 * on a worker thread. A good reply fills list and posts message 1, so doData runs on the main
 * thread; a non-200 HTTP status posts 5, which shows an error dialog. Depending on the mode, a row
 * either goes back to the entry or goods-issue screens with its category, or leads through a
 * confirmation dialog to doCheck0, which checks with the server.
 */
package com.example.yangm.industrychain4.activity_mine.main_naming;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_main.main_adapter.NamingAgentFifthclassifyChooseAdapter;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryOneActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.GoodsIssueActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class NamingAgentFifthclassifyChooseActivity extends AppCompatActivity {

    private ImageView agent_fifthclassify_choose_back;
    private ListView agent_fifthclassify_choose_listview;
    private JSONArray list;
    private NamingAgentFifthclassifyChooseAdapter adapter;
    /**
     * s2 and s4 come from the caller and are passed on unchanged, together with s5, the name of
     * the tapped row; cate_id selects which list is loaded.
     */
    String s2, s4, s5, user_id, user_token, cate_id, cate_id2;
    /**
     * enter, enter2 and issue mark the mode. Each stays "" unless its extra is present, and doData
     * picks the row action from them.
     */
    String enter = "";
    String enter2 = "";
    String issue = "";
    /**
     * Stays "" when the caller passes no naming_id; doCheck0 then sends it empty.
     */
    String naming_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naming_agent_fifthclassify_choose);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        //获取activity之间传递的值
        Bundle bundle = getIntent().getExtras();
        s2 = bundle.getString("second");
        s4 = bundle.getString("fourth");
        cate_id = bundle.getString("cate_id");
        if (bundle.getString("naming_id") != null) {
            naming_id = bundle.getString("naming_id");
        }
        // At most one mode is taken, checked in the order enter, enter2, issue. If a caller sends
        // several, only the first one present is kept, and cate_id2 is read only in issue mode.
        if (bundle.getString("enter") != null || bundle.getString("enter2") != null || bundle.getString("issue") != null) {
            if (bundle.getString("enter") != null) {
                enter = bundle.getString("enter");
            } else if (bundle.getString("enter2") != null) {
                enter2 = bundle.getString("enter2");
            } else if (bundle.getString("issue") != null) {
                issue = bundle.getString("issue");
                cate_id2 = bundle.getString("cate_id2");
            }
        }
        SharedPreferences sp = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        agent_fifthclassify_choose_back = (ImageView) findViewById(R.id.agent_fifthclassify_choose_back);
        agent_fifthclassify_choose_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        agent_fifthclassify_choose_listview = (ListView) findViewById(R.id.agent_fifthclassify_choose_listview);
        String urlwu = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index%2Fget-wu";
        // The form body is built by hand, so cate_id is sent without URL encoding, and a null
        // cate_id goes out as the text null.
        sendPost(urlwu, "cate_id=" +cate_id);
    }


    /**
     * Called only from handleMessage after a successful fetch, so list is already set when the
     * adapter is built.
     */
    private void doData() {
        // Any mode value longer than one character selects the adapter variant with the extra
        // "sign" argument; the default mode gets the plain adapter.
        if (enter.length() > 1 || enter2.length() > 1 || issue.length() > 1) {
            adapter = new NamingAgentFifthclassifyChooseAdapter(NamingAgentFifthclassifyChooseActivity.this, list,"sign");
        } else {
            adapter = new NamingAgentFifthclassifyChooseAdapter(NamingAgentFifthclassifyChooseActivity.this, list);
        }

        agent_fifthclassify_choose_listview.setAdapter(adapter);
        agent_fifthclassify_choose_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes directly into list, the same array the adapter shows, so
                // each row matches its data.
                JSONObject jsonObject3 = (JSONObject) list.get(i);
                //获取点击之后的value
                s5 = jsonObject3.getString("cate_name");

                // The branches compare exact values. In enter mode a tap only records s5 and does
                // nothing else.
                if (enter.equals("enter")) {
                    //选择行业界面
                } else if (enter2.equals("enter2")) {
                    Intent intent = new Intent(NamingAgentFifthclassifyChooseActivity.this, EnterpriseEntryOneActivity.class);
                    // CLEAR_TOP with SINGLE_TOP goes back to an existing
                    // EnterpriseEntryOneActivity in the task and removes the screens above it.
                    // That instance receives the bundle through onNewIntent instead of a new copy
                    // being created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putString("s2", s2);
                    bundle.putString("s4", s4);
                    bundle.putString("s5", s5);
                    bundle.putString("cate_id", jsonObject3.getString("cate_id"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else if (issue.equals("issue")) {
                    // No flags are set here, so a new GoodsIssueActivity is started on top. The
                    // caller's cate_id2 is passed back together with the tapped row's cate_id.
                    Intent intent = new Intent(NamingAgentFifthclassifyChooseActivity.this, GoodsIssueActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("s2", s2);
                    bundle.putString("s4", s4);
                    bundle.putString("s5", s5);
                    bundle.putString("cate_id", jsonObject3.getString("cate_id"));
                    bundle.putString("cate_id2", cate_id2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    // In the default mode each row has a status. Only the value no offers the
                    // apply dialog; any other value shows a toast.
                    String code = jsonObject3.getString("status");
                    // It is final so the dialog listener can capture it, and it shadows the field
                    // of the same name.
                    final String cate_id = jsonObject3.getString("cate_id");
                    if (code.equals("no")) {
                        new AlertDialog.Builder(NamingAgentFifthclassifyChooseActivity.this).setTitle("添加冠名").setMessage("此产业分类暂未被冠名代理," + "您可以申请冠名代理！").
                                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        //执行验证冠名的操作
                                        dialogInterface.dismiss();
                                        doCheck0(cate_id);


                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setCancelable(false).show();
                    } else {
                        Toast.makeText(NamingAgentFifthclassifyChooseActivity.this, "该分类已被代理", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });
    }

    /**
     * Runs the server check on a new thread, sending the stored id and token, the tapped category
     * and naming_id. The reply code decides what follows. 200 opens
     * NamingEnterpriseInfomationActivity with the category and closes this screen; 101 or 303
     * shows a dialog that leads to login; any other code shows a toast with the decoded message. A
     * reply that cannot be parsed leaves jsonObject null and causes no visible reaction.
     */
    private void doCheck0(final String cate_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/namingunline2";
                // The query string starts with &, and BaseHttpUtils.sendGet decides how it is
                // joined to url.
                String params = "&user_id=" + user_id + "&cate_id=" + cate_id+"&token="+user_token+"&naming_id="+naming_id;
                final String ss = baseHttpUtils.sendGet(url, params);
                Log.i("namingchecksdfgsdg", "onClick: " + ss);
                JSONObject parsed = null;
                try {
                    parsed = JSONObject.parseObject(ss);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final JSONObject jsonObject = parsed;
                if (jsonObject != null) {
                    if(jsonObject.getInteger("code")==200){
                        //下一步
                        startActivity(new Intent(NamingAgentFifthclassifyChooseActivity.this, NamingEnterpriseInfomationActivity.class).putExtra("cate_id",cate_id));
                        finish();
                    }else if(jsonObject.getInteger("code")==101||jsonObject.getInteger("code")==303){
                        // prepare gives this worker thread a Looper so the dialog can be built on
                        // it; loop then keeps the thread alive to deliver its events.
                        Looper.prepare();
                        new AlertDialog.Builder(NamingAgentFifthclassifyChooseActivity.this).setTitle("登录异常").setMessage(jsonObject.getString("msg"))
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivity(new Intent(NamingAgentFifthclassifyChooseActivity.this,LoginActivity.class));
                                        finish();
                                        dialogInterface.dismiss();
                                        // Quitting ends the Looper.loop call below, so the worker
                                        // thread can finish once the dialog is answered.
                                        Looper.myLooper().quit();
                                    }
                                }).setCancelable(false).show();
                        // Nothing after this line runs on this thread until the button handler
                        // calls quit.
                        Looper.loop();
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The message is passed through decode, so any backslash-u escapes
                                // in it are shown as characters.
                                Toast.makeText(NamingAgentFifthclassifyChooseActivity.this, decode(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }

            }
        }).start();
    }


    /**
     * Turns each backslash followed by u or U and four hex digits into the char with that code,
     * and copies every other char unchanged. The guard i < maxLoop - 5 makes sure the four digits
     * fit. For the six chars backslash,u,0,0,4,1, maxLoop is 6 and i = 0 passes, substring(2, 6)
     * parses to 0x41, giving A, and i += 5 plus the loop's ++ steps past the escape. If the four
     * chars are not hex, only the backslash is appended and scanning resumes at the u. A null
     * input returns null.
     */
    public static String decode(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                if ((i < maxLoop - 5)
                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
                        .charAt(i + 1) == 'U')))
                    try {
                        retBuf
                                .append((char) Integer.parseInt(unicodeStr
                                                .substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException localNumberFormatException)
                    {
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else
                    retBuf.append(unicodeStr.charAt(i));
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }

    /**
     * A Handler made without a Looper binds to the thread that creates it. This field is created
     * with the activity on the main thread, so messages from sendPost's worker are handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    doData();
                    break;
                case 5:
                    // A screen that is already closing shows no failure dialog.
                    if (isFinishing()) break;
                    new AlertDialog.Builder(NamingAgentFifthclassifyChooseActivity.this).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }).setCancelable(false).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends param2 as a form body to url2 on a new thread and reports back only through handler.
     * It posts 1 when both the HTTP status and the JSON code are 200, and 5 when the HTTP status
     * is anything else. A 200 status with another code, a body that cannot be parsed, or an I/O
     * failure is only logged; list stays unset and no message is sent.
     */
    public void sendPost(final String url2, final String param2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(url2);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");// 设置以Post方式提交数据
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    connection.setRequestProperty("Charset", "UTF-8");
                    // 连接，url.openConnection()至此的配置必须要在connect之前
                    connection.connect();
                    DataOutputStream dos = new DataOutputStream(connection
                            .getOutputStream());
                    // writeBytes keeps only the low byte of each char, so the body is exact only
                    // for ASCII parameters.
                    dos.writeBytes(param2);
                    dos.flush();
                    dos.close();

                    if (200 == connection.getResponseCode()) {
                        StringBuffer stringBuffer = new StringBuffer();
                        String lines = new String();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                connection.getInputStream(), "UTF-8"));

                        while ((lines = reader.readLine()) != null) {
                            stringBuffer.append(lines).append("\n");
                        }
                        reader.close();
                        try {
                            JSONObject jsonObject = JSON.parseObject(stringBuffer.toString());
                            Log.i("adfgaagdfsdasd", "run: " + jsonObject.toJSONString());
                            // A missing code makes the cast unbox null and throw, and the catch
                            // below absorbs that.
                            if ((Integer) jsonObject.get("code") == 200) {
                                // list is written on the worker thread and read on the main
                                // thread. Assigning it before sending the message means doData
                                // sees the new array.
                                list = (JSONArray) jsonObject.get("data");
                                //开始在线程中更新ui
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
                    // disconnect runs on every path, failures included.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

}
