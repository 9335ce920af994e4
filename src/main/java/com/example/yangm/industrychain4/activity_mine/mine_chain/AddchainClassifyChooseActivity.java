/*
 * Lets the user pick an industry category, either from a two-level expandable list loaded once at
 * start or from a flat list of search hits fetched again on every edit of the search box. The next
 * screen depends on which of the agent, enter, enter2 or issue flags came in the launch extras, or
 * on none being set. Worker threads make every network call, store results in the array, array2
 * and parentList fields and post numbered messages to the handler, which builds adapters and
 * dialogs on the main thread. Searching by button or keyboard action instead asks whether the
 * title exists, then offers to add a new chain or to supplement the existing one.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.main_naming.NamingAgentFifthclassifyChooseActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryOneActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.chain_adapter.AddchainClassifyChooseAdapter;
import com.example.yangm.industrychain4.activity_mine.store_manage.GoodsIssueActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.adapter.AddchainClassifyChooseAdapter2;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddchainClassifyChooseActivity extends AppCompatActivity {
    private LinearLayout addchain_classify_choose_line;
    private ImageView addchain_classify_choose_back;
    /**
     * Launch extras, kept as a field because the child click listener reads the mode flags from
     * here again instead of using the fields, and the newadd and style keys are read only from
     * this bundle.
     */
    Bundle bundle;
    private ExpandableListView expandableListView;
    AddchainClassifyChooseAdapter adapter;
    /**
     * Maps each top-level category name to the names of its children; filled by doData and read
     * back by name on child click, so it must stay in step with parentList.
     */
    private Map<String, List<String>> dataset = new HashMap<String, List<String>>();
    /**
     * Top-level names appended by the sendPost worker in server order, so index i names element i
     * of array; doData and the child click listener both depend on that alignment.
     */
    private List<String> parentList;
    private List<String> childList;
    String user_id;
    String user_token;
    /**
     * Path segments of a tapped search hit, set only in agent mode; doCheck0 later forwards s2 and
     * s4 under the keys second and fourth.
     */
    String s2;
    String s4;
    String s5;
    String cate_id;
    String naming_id;
    /**
     * Category tree from the get-cate request, each element holding cate_name, cate_id and a child
     * array; assigned on the worker thread before message 1 is sent.
     */
    JSONArray array;
    /**
     * Latest search hits; replaced by each successful search and read by position when a hit is
     * tapped.
     */
    JSONArray array2;
    /**
     * Mode flags copied from the launch extras in onCreate; which ones are non-null decides where
     * a tapped search hit leads.
     */
    String enter;
    String enter2;
    String agent;
    String issue;
    String cate_id2;
    /**
     * Empty unless the screen was launched with newadd and a style extra; forwarded unchanged to
     * the next screen.
     */
    String style="";
    private EditText addchain_classify_choose_edit;
    private ImageButton addchain_classify_choose_search;
    private ListView addchain_classify_choose_listview;
    private AddchainClassifyChooseAdapter2 adapter2;
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A screen that is already closing shows nothing more.
            if (isFinishing()) return;
            switch (msg.what){
                case 1:
                    doData();
                    break;
                case 3:
                    // In agent mode the adapter is built with an extra argument; either way it
                    // lists array2.
                    if (agent!=null&&agent.length()>0){
                        adapter2=new AddchainClassifyChooseAdapter2(AddchainClassifyChooseActivity.this,array2,"s");
                        addchain_classify_choose_listview.setAdapter(adapter2);
                    }else {
                        adapter2=new AddchainClassifyChooseAdapter2(AddchainClassifyChooseActivity.this,array2);
                        addchain_classify_choose_listview.setAdapter(adapter2);
                    }
                    addchain_classify_choose_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // cate_name is a ">"-separated path: for "A>B>C", arr[0] is A, arr[1]
                            // is B and arr[2] is C, and the branches below forward these under
                            // second/fourth or s2/s4/s5.
                            JSONObject object = array2.getJSONObject(position);
                            String[] arr = object.getString("cate_name").split(">");
                            // With no mode flag only the first two segments and the hit's cate4 id
                            // are passed on, and this screen closes.
                            if (agent==null&&enter==null&&issue==null&&enter2==null){
                                Intent intent =new Intent(AddchainClassifyChooseActivity.this,AddNewindustryHadfifthActivity.class);//新添加产业链
                                Bundle bundle = new Bundle();
                                bundle.putString("second", arr[0]);
                                bundle.putString("fourth", arr[1]);
                                bundle.putString("cate_id", object.getString("cate4"));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }else if (enter==null&&issue==null&&enter2==null&&agent!=null){
                                s2 =arr[0];
                                s4=arr[1];
                                s5=arr[2];
                                String status = object.getString("status");
                                String cate5 = object.getString("cate5");
                                if (status.equals("0")){
                                    new AlertDialog.Builder(AddchainClassifyChooseActivity.this).setTitle("此产业分类暂未被冠名代理").setMessage("您可以申请冠名代理！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            doCheck0(cate5);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setCancelable(false).show();
                                }else {
                                    Toast.makeText(AddchainClassifyChooseActivity.this,"该分类已被代理",Toast.LENGTH_SHORT).show();
                                }

                            }else if (agent==null&&issue==null&&enter==null&&enter2.equals("enter2")){
                                //申请入驻：选择完回到入驻第一步（EnterpriseEntryOneActivity）
                                Intent intent =new Intent(AddchainClassifyChooseActivity.this, EnterpriseEntryOneActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                Bundle bundle = new Bundle();
                                bundle.putString("s2", arr[0]);
                                bundle.putString("s4", arr[1]);
                                bundle.putString("s5", arr[2]);
                                bundle.putString("cate_id", object.getString("cate5"));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }else if (agent==null&&enter==null&&enter2==null&&issue.equals("issue")){
                                //发布供货  选择完成后跳转至供货详情编辑
                                Intent intent =new Intent(AddchainClassifyChooseActivity.this, GoodsIssueActivity.class);//添加供货实体
                                Bundle bundle = new Bundle();
                                bundle.putString("s2", arr[0]);
                                bundle.putString("s4", arr[1]);
                                bundle.putString("s5", arr[2]);
                                bundle.putString("cate_id", object.getString("cate5"));//5
                                bundle.putString("cate_id2", object.getString("cate2"));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    break;
                case 5:
                    // Not cancelable, so the user must confirm, and confirming closes this screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddchainClassifyChooseActivity.this);
                    builder.setTitle("请求数据出现异常");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.setCancelable(false).show();
                    break;
                case 9:
                    // Confirm relaunches this same activity with newadd, which makes onCreate hide
                    // addchain_classify_choose_line, carries style over, and finishes the current
                    // instance so only one copy remains.
                    new AlertDialog.Builder(AddchainClassifyChooseActivity.this).setTitle("新增产业链").setMessage("未搜索到此商品分类及产业链，可进行补充。录入的产业链越多，企业入驻的数量越多，成为缴纳会员的概率越大，所得分成的机会越大。").setPositiveButton("去新增", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent =new Intent(AddchainClassifyChooseActivity.this,AddchainClassifyChooseActivity.class);
                            Bundle bundle =new Bundle();
                            bundle.putString("newadd","newadd");
                            bundle.putString("style",style);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    break;
                case 10:
                    // cate_id travels in the message data because it was read on the sendGet
                    // worker thread.
                    Bundle dat = msg.getData();
                    doSupplement(dat.getString("cate_id"));
                    break;
            }
        }
    };

    /**
     * Offers to complete the existing chain for cate_id; confirming opens IndustryHadChainActivity
     * with it and closes this screen, while cancelling leaves the user here.
     */
    private void doSupplement(String cate_id) {
        new AlertDialog.Builder(AddchainClassifyChooseActivity.this).setTitle("补充产业链").setMessage("已有相关商品分类及产业链，您还可以帮助我们完善哦！").setPositiveButton("去补充", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent =new Intent(AddchainClassifyChooseActivity.this,IndustryHadChainActivity.class);
                intent.putExtra("cate_id",cate_id);
                startActivity(intent);
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addchain_classify_choose);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
        bundle = getIntent().getExtras();
        // user_id and user_token default to empty strings when nothing is stored; doCheck0 sends
        // them as they are.
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id= sharedPreferences.getString("user_id","");
        user_token = sharedPreferences.getString("user_token","");
        // Must exist before sendPost starts, because its worker thread appends the top-level names
        // here.
        parentList = new ArrayList<>();
        //安卓端只能用子线程去网络访问
        sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=cate/get-cate");
        addchain_classify_choose_line=(LinearLayout)findViewById(R.id.addchain_classify_choose_line);
        addchain_classify_choose_back=(ImageView)findViewById(R.id.addchain_classify_choose_back);
        addchain_classify_choose_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        expandableListView=(ExpandableListView)findViewById(R.id.addchain_classify_choose_expendablelistview);
        //隐藏分组前面的小图标
        expandableListView.setGroupIndicator(null);
        addchain_classify_choose_edit = (EditText)findViewById(R.id.addchain_classify_choose_edit);
        addchain_classify_choose_search = (ImageButton)findViewById(R.id.addchain_classify_choose_search);
        addchain_classify_choose_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box or one containing any space is rejected with a toast; otherwise the
                // text is sent as the title search.
                if (addchain_classify_choose_edit.getText().length()<1||addchain_classify_choose_edit.getText().toString().contains(" ")){
                    Toast.makeText(AddchainClassifyChooseActivity.this,"请正确输入内容",Toast.LENGTH_LONG).show();
                }else {
                    try {
                        sendGet(addchain_classify_choose_edit.getText().toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        addchain_classify_choose_listview = (ListView)findViewById(R.id.addchain_classify_choose_listview);
        // Each change to the text starts its own request, so fast typing issues several searches
        // and each successful reply replaces array2 when it arrives.
        addchain_classify_choose_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Non-empty text swaps the expandable tree for the flat hit list; clearing the box
                // swaps them back without a request.
                if (s.length()>0){
                    expandableListView.setVisibility(View.GONE);
                    addchain_classify_choose_listview.setVisibility(View.VISIBLE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the cate/search route, which differs from the index/search
                            // route that sendGet asks.
                            String msg = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=cate/search","&search="+s.toString());
                            Log.i("新的产业分类搜索", "run: "+msg);
                            if (msg!=null){
                                JSONObject jsonObject = JSONObject.parseObject(msg);
                                // A null or empty reply or a code other than 200 sends no
                                // message, so the previous hits stay shown.
                                if (jsonObject!=null&&jsonObject.getInteger("code")==200){
                                    array2 = jsonObject.getJSONArray("data");
                                    Message message =new Message();
                                    message.what=3;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    }).start();
                }else {
                    expandableListView.setVisibility(View.VISIBLE);
                    addchain_classify_choose_listview.setVisibility(View.GONE);
                }
            }
        });
        addchain_classify_choose_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or an Enter key press runs the same search as the button but without
                // its empty and space checks; event is null for plain editor actions, hence the
                // check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    try {
                        sendGet(addchain_classify_choose_edit.getText().toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        // Read after the listeners are attached, which works because none of those callbacks can
        // run before onCreate returns.
        agent=bundle.getString("agent");
        enter=bundle.getString("enter");
        enter2=bundle.getString("enter2");
        naming_id=bundle.getString("naming_id");
        issue=bundle.getString("issue");
        // A newadd launch comes from message 9 on a previous instance; it hides
        // addchain_classify_choose_line and keeps the style that instance had.
        if ((bundle!=null)&&(bundle.getString("newadd")!=null)){//增加新产品链的跳转（一级和二级分类选择）
            addchain_classify_choose_line.setVisibility(View.GONE);
            if (bundle.getString("style")!=null){
                style=bundle.getString("style");
            }
        }
    }
    /**
     * Asks the index/search route whether a category titled name exists: an HTTP 200 reply whose
     * msg is "no" sends message 9, any other msg sends message 10 with the returned cate_id, and a
     * non-200 status sends message 5.
     */
    private void sendGet(String name) throws UnsupportedEncodingException {
        // The title is percent-encoded byte by byte from its UTF-8 form, and "%2F" in the route
        // stands for a slash.
        String url = IptInterface.getInstance().getIptInterfaceTou()+ "index.php?r=index%2Fsearch&title=" + toBrowserCode(name, "UTF-8");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url1 = new URL(url);
                    connection = (HttpURLConnection) url1.openConnection();
                    if (connection.getResponseCode()== 200) {
                        InputStream inputStream = connection.getInputStream();
                        String json = getStringFromInputStream(inputStream);
                        // A reply that fails to parse or lacks msg throws here and is dropped, so
                        // the user sees nothing.
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(json);
                            if (jsonObject.getString("msg").equals("no")){
                                Message message = new Message();
                                message.what=9;
                                handler.sendMessage(message);
                            }else {
                                Message message = new Message();
                                message.what=10;
                                Bundle bundle=new Bundle();
                                bundle.putString("cate_id",jsonObject.getString("cate_id"));
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }

                        }catch (Exception e){

                        }

                    }else {
                        Message message = new Message();
                        message.what=5;
                        handler.sendMessage(message);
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
                    // Runs on every path, including the exception ones, so the connection is
                    // always released.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }
    /*
     * 将字符串转为浏览器地址栏显示的字符串
     * @param searchWord
     * @param encode
     * 	utf-8
     * 	gb2312
     * 	gbk
     * @return 按字节百分号编码后的字符串
     * @throws UnsupportedEncodingException
     */
    public static String toBrowserCode(String searchWord,String encode) throws UnsupportedEncodingException{
        // Every byte is encoded, even plain ASCII, so "ab" becomes "%61%62" and a character taking
        // three UTF-8 bytes becomes nine characters; an unknown encode name throws
        // UnsupportedEncodingException.
        byte[] byteArray = searchWord.getBytes(encode);//将字符串转为字节数组
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < byteArray.length; i++){
            // Masking with 0xff turns a negative byte such as -28 into 228, printed as "E4" rather
            // than a sign-extended value.
            builder.append("%"+String.format("%02X", byteArray[i]&0xff));//每个字节与0xff取无符号值，再转换成两位大写十六进制
        }
        return builder.toString();
    }
    /**
     * 	从流中取出数据
     * @param inputStream
     * @return
     * @throws Exception
     */
    private static String getStringFromInputStream(InputStream inputStream) throws Exception{
        // Uses the platform default charset and joins lines with no separator, so line breaks in
        // the body are lost; sendPost instead reads UTF-8 and keeps them.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer buffer = new StringBuffer();
        String line = "" ;
        while((line = bufferedReader.readLine()) != null){
            buffer.append(line);
        }
        return buffer.toString();
    }


    /**
     * Asks whether the user may apply as naming agent for cate_id, sending the stored user id and
     * token. A null parse result shows a network toast, code 200 opens the naming-agent screen
     * with the saved s2 and s4, codes 101 and 303 show a login dialog, and any other code toasts
     * the server's msg.
     */
    private void doCheck0(String cate_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=index/namingunline2","&user_id="+user_id+"&cate_id="+cate_id+"&token="+user_token);
                Log.i("devtag", "onClick: "+msg);
                JSONObject jsonObject = JSONObject.parseObject(msg);
                // A failed request or an empty reply parses to null.
                if (jsonObject==null){
                    // Toasts are posted to the main thread because this runs on a worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AddchainClassifyChooseActivity.this,"请检查您的网络",Toast.LENGTH_SHORT).show();
                        }
                    });
                }else if (jsonObject.getInteger("code")==200){
                    //跳转
                    JSONObject jsonObject1 = JSONObject.parseObject(msg);
                    if (jsonObject1.getInteger("code")==200){
                        // naming_id and style come from the launch extras and pass through
                        // unchanged; unlike the other modes this screen is not finished here.
                        Intent intent =new Intent(AddchainClassifyChooseActivity.this,NamingAgentFifthclassifyChooseActivity.class);
                        Bundle bundle =new Bundle();
                        bundle.putString("second", s2);
                        bundle.putString("fourth", s4);
                        bundle.putString("cate_id", cate_id);
                        bundle.putString("naming_id",naming_id);
                        bundle.putString("style",style);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AddchainClassifyChooseActivity.this,jsonObject1.getString("msg"),Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else if ((jsonObject.getInteger("code")==101)||(jsonObject.getInteger("code")==303)){
                    // Showing a dialog needs a Looper on the calling thread, so this worker
                    // prepares one and blocks in loop until the confirm button quits it;
                    // confirming sends the user to LoginActivity and closes this screen.
                    Looper.prepare();
                    new AlertDialog.Builder(AddchainClassifyChooseActivity.this).setTitle("登录异常").setMessage(jsonObject.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(AddchainClassifyChooseActivity.this, LoginActivity.class));
                            finish();
                            dialog.dismiss();
                            Looper.myLooper().quit();
                        }
                    }).setCancelable(false).show();
                    Looper.loop();
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AddchainClassifyChooseActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds one child-name list per element of array, keyed by the matching parentList name, then
     * installs a new adapter over parentList and dataset and attaches the click listeners.
     */
    private void doData() {
        childList = new ArrayList<>();
        for (int i=0;i<array.size();i++){
            // A new list per group is needed; reusing one would give every group the same
            // children.
            childList = new ArrayList<>();
            JSONObject jsonObject = (JSONObject)array.get(i);
            JSONArray jsonArray = jsonObject.getJSONArray("child");
            for (int j=0;j<jsonArray.size();j++){
                JSONObject jsonObject2 = (JSONObject)jsonArray.get(j);
                String str = (String)jsonObject2.get("cate_name");
                childList.add(str);
            }
            // parentList.get(i) relies on sendPost having added exactly one name per element of
            // array, in the same order.
            dataset.put(parentList.get(i),childList);
        }
        expandableListView.setAdapter(adapter);
        adapter = new AddchainClassifyChooseAdapter(this,parentList,dataset);
        //设置适配器
        expandableListView.setAdapter(adapter);

        //组点击不拦截，保持默认的展开/收起
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves expand and collapse to the list itself.
                return false;
            }
        });
        //子项点击：按进入本页时传入的标记跳转到对应页面
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Ids come from array by position: the group's cate_id becomes cate_id2, the
                // child's becomes cate_id, and the child's name is read back from dataset.
                JSONObject jsonObject = (JSONObject)array.get(groupPosition);
                JSONArray jsonArray = jsonObject.getJSONArray("child");
                cate_id2=jsonObject.getString("cate_id");
                JSONObject jsonObject1 = jsonArray.getJSONObject(childPosition);
                cate_id=(String) jsonObject1.get("cate_id");
                String fouth = dataset.get(parentList.get(groupPosition)).get(childPosition).toString();//点击选中的四级分类
                Intent intentaddchain =new Intent(AddchainClassifyChooseActivity.this,AddNewindustryHadfifthActivity.class);//新添加产业链
                Intent intentagent =new Intent(AddchainClassifyChooseActivity.this,NamingAgentFifthclassifyChooseActivity.class);
                Intent intententer =new Intent(AddchainClassifyChooseActivity.this,NamingAgentFifthclassifyChooseActivity.class);
                Intent intentissue =new Intent(AddchainClassifyChooseActivity.this,NamingAgentFifthclassifyChooseActivity.class);
                Intent intententer2 =new Intent(AddchainClassifyChooseActivity.this,NamingAgentFifthclassifyChooseActivity.class);
                // bundle goes into the add-chain and agent intents before the enter flag is added;
                // putExtras copies the current contents, so only intententer receives enter.
                Bundle bundle=new Bundle();
                bundle.putString("second", parentList.get(groupPosition));
                bundle.putString("fourth", fouth);
                bundle.putString("cate_id",cate_id);
                bundle.putString("naming_id",naming_id);
                bundle.putString("style",style);
                // The issue intent gets this separate bundle with cate_id2 and the issue flag but
                // no naming_id or style; the enter2 intent likewise gets its own bundle below.
                Bundle bundlecateid2=new Bundle();
                bundlecateid2.putString("second", parentList.get(groupPosition));
                bundlecateid2.putString("fourth", fouth);
                bundlecateid2.putString("cate_id",cate_id);
                bundlecateid2.putString("cate_id2",cate_id2);
                intentaddchain.putExtras(bundle);
                intentagent.putExtras(bundle);
                bundle.putString("enter", "enter");
                intententer.putExtras(bundle);
                bundlecateid2.putString("issue","issue");
                intentissue.putExtras(bundlecateid2);
                Bundle bundle1=new Bundle();
                bundle1.putString("second", parentList.get(groupPosition));
                bundle1.putString("fourth", fouth);
                bundle1.putString("enter2", "enter2");
                bundle1.putString("cate_id",cate_id);
                intententer2.putExtras(bundle1);
                // Read again from the launch extras rather than the fields; unlike the search-hit
                // branch, agent mode here requires the value to equal "agent".
                String agent= AddchainClassifyChooseActivity.this.bundle.getString("agent");
                String enter=AddchainClassifyChooseActivity.this.bundle.getString("enter");
                String enter2=AddchainClassifyChooseActivity.this.bundle.getString("enter2");
                String issue=AddchainClassifyChooseActivity.this.bundle.getString("issue");
                // With no flag the add-chain screen opens. Enter mode opens the naming-agent
                // screen without finishing, so this screen stays below it, while the other modes
                // finish it. A combination matching no branch opens nothing, yet the click is
                // still reported as handled.
                if (agent==null&&enter==null&&issue==null&&enter2==null)
                {
                startActivity(intentaddchain);
                    finish();
            } else if (enter==null&&issue==null&&enter2==null&&agent.equals("agent")){
                startActivity(intentagent);
                finish();
            }else if (agent==null&&issue==null&&enter2==null&&enter.equals("enter")){
                startActivity(intententer);
            }else if (agent==null&&issue==null&&enter==null&&enter2.equals("enter2")){
                startActivity(intententer2);
                finish();
            }else if (agent==null&&enter==null&&enter2==null&&issue.equals("issue")){
                startActivity(intentissue);
                finish();
            }
                return true;
            }
        });
    }

    /**
     * Sends a POST with no body to path. On HTTP 200 with code 200 it stores the data array,
     * appends each top-level cate_name to parentList and posts message 1; code 404 toasts a
     * network hint, a null parse result or non-200 status posts message 5, and other codes do
     * nothing.
     */
    public void sendPost(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                HttpURLConnection httpURLConnection = null;
                try {
                    url = new URL(path);
                    httpURLConnection = (HttpURLConnection) url
                            .openConnection();
                    //允许往外写出
                    httpURLConnection.setDoOutput(true);
                    //允许从外面获取
                    httpURLConnection.setDoInput(true);
                    //关闭缓存
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.connect();

                    // The body is read as UTF-8 and each line is kept followed by a newline.
                    if(200==httpURLConnection.getResponseCode()){
                        //将从网络上获取的数据封装到StringBuffer中
                        StringBuffer sb = new StringBuffer();
                        String mline = new String();
                        //inputStream是输入流,网络上获取的数据以二进制形式存在，inputStreamReader将其变成字符的形式
                        InputStream inputStream = httpURLConnection.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(
                                inputStream,"UTF-8");
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        while (true) {
                            mline = bufferedReader.readLine();
                            if (mline == null) {
                                break;
                            }
                            sb.append(mline);
                            sb.append('\n');
                        }
                        bufferedReader.close();
                        //通过fastjson解析数据
                        try {
                            JSONObject jsonObject = JSON.parseObject(sb.toString());
                            Log.i("新的产业分类搜索", "run: "+(jsonObject != null ? jsonObject.toJSONString() : null));
                            /*jsonObject.toJSONSting 转化成json格式的字符串*/
                            if (jsonObject != null) {
                                // A missing code field makes the unboxing throw; the catch below
                                // only logs it, so nothing appears on screen.
                                int code=(Integer) jsonObject.get("code");
                                if (code==200) {
                                    array = (JSONArray) jsonObject.get("data");
                                    for (int i = 0; i < array.size(); i++) {
                                        JSONObject jsonObject1 = (JSONObject) array.get(i);
                                        String str = (String) jsonObject1.get("cate_name");
                                        // parentList is only appended to, never cleared; it starts
                                        // empty because onCreate creates it just before this
                                        // request.
                                        parentList.add(str);
                                    }
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }else if (code==404){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AddchainClassifyChooseActivity.this,"请检查您的网络",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }else {
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }
}
