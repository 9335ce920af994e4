/*
 * Shows one page of client companies for an industry in a tickable list, lets the user send the
 * ticked companies a group message, and keeps a WebSocket open for that messaging. onAttach takes
 * the titles array from the host ChooseCompanyListviewActivity. onCreateView reads the user from
 * the usermessagefile preferences, opens the socket and wires the views, and onResume fetches the
 * current page. Requests run on worker threads: sendPost loads the unfiltered list and sendPost2
 * the list filtered by province and city, and both store the reply's data object in jsonObj and
 * post a code to handler, which renders on the main thread through doData or doData2. A group send
 * checks permission, asks for text, pushes one socket frame and one add-msg request per ticked
 * company, and after the last reply records the batch with sendPost3.
 */
package com.example.yangm.industrychain4.activity_chain.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chain.ChooseCompanyListviewActivity;
import com.example.yangm.industrychain4.activity_chain.GroupSendmessageRecordActivity;
import com.example.yangm.industrychain4.activity_chain.adapter.ChooseCompanyListViewAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.viewholder.ChooseCompanyViewHolder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 产业链 下面的 客户  fragment 下面 listView 中对公司的 选择
 */
public class CompanyClientFragment extends Fragment implements View.OnClickListener , ChooseCompanyListviewActivity.DataChange2 {

    /**
     * Root view inflated in onCreateView; every widget field below is looked up from it.
     */
    View view;

    /**
     * Filled by onAttach from the host activity; onCreateView reads index 1 into client and index
     * 2 into industry_id, so it must hold at least three entries before the view is built.
     */
    String[] titles;
    String client;
    String user_img;
    String user_id;
    String user_token;
    String user_name;
    String industry_id;
    String mess;
    TextView fragment_company_client_num;
    Button fragment_company_client_prepager;
    Button fragment_company_client_nexpager;
    TextView tv_show;
    ChooseCompanyListViewAdapter adapter;
    /**
     * Current page number, starting at 1 and then overwritten with the server's page field;
     * onResume sends it again, so returning to the fragment reloads the same page.
     */
    int countPage=1;
    /**
     * Paging values copied from the server reply in doData or doData2: totalPage bounds the next
     * button, while prePage and nexPage are the page numbers the previous and next buttons request
     * as given, not countPage minus or plus one.
     */
    int totalPage;
    int prePage;
    int nexPage;
    /**
     * Set to the row count by doChoose and reset to zero by doData2, nexPager and prePager.
     */
    private int checkNum;
    String url ;
    ListView fragment_company_client_listview;
    CheckBox choose_company_checkbox_client;
    Button fragment_company_client_sendmessage;
    private View fragment_company_client_progressview;
    /**
     * Shared between threads: the request workers replace it with the reply's data object and the
     * handler branches read companyInfo and the paging fields from it, so it must be assigned
     * before the message is posted, as both send methods do.
     */
    JSONObject jsonObj;
    /**
     * Rows the user has ticked, held as the same objects taken from result; the group send reads
     * user_id and company from each entry. Emptied on every reload, page change and filter change,
     * so selections do not carry across pages.
     */
    JSONArray recordList = new JSONArray();
    /**
     * Rows of the page on display, the companyInfo array of the latest reply; row index i here
     * matches list position i and key i in the adapter's selection map.
     */
    JSONArray result = new JSONArray();
    /**
     * Address filter set by setDataChange2; while province is longer than one character, onResume
     * and the pager methods use the filtered sendPost2 instead of sendPost. Because it starts
     * empty, the first load is unfiltered.
     */
    String province="";
    String city="";
    /**
     * Receiver ids collected by sendMessage2 in send order; sendData later appends the list's
     * toString form, such as [12, 34], to the history-add request.
     */
    private ArrayList<String> arrayId = new ArrayList<>();
    /**
     * Starts true, so paging and filter changes send requests until a visibility hint says
     * otherwise; onResume loads regardless of it.
     */
    boolean isShow2 = true;//是否已经显示

    private PopupWindow popupWindow;

    TextView fragment_company_client_nocompany;


    /**
     * Reads the user from preferences, registers this fragment with the host for filter changes,
     * opens the socket and binds the widgets. It needs titles from onAttach first; a URI error
     * from initConnect is only printed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        client = titles[1];
        industry_id = titles[2];
        // initConnect reads the same usermessagefile keys again; user_name is read only here.
        SharedPreferences preferences = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = preferences.getString("user_id","");
        user_img = preferences.getString("user_img","");
        user_token = preferences.getString("user_token","");
        user_name = preferences.getString("user_name","");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_company_client, container, false);

        ((ChooseCompanyListviewActivity)getActivity()).setData2(this);

        //与服务器建立socket连接
        try {
            initConnect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        fragment_company_client_num = view.findViewById(R.id.fragment_company_client_num);
        fragment_company_client_prepager = view.findViewById(R.id.fragment_company_client_prepager);
        fragment_company_client_prepager.setOnClickListener(this);

        fragment_company_client_nexpager = view.findViewById(R.id.fragment_company_client_nexpager);
        fragment_company_client_nexpager.setOnClickListener(this);
        fragment_company_client_sendmessage = view.findViewById(R.id.fragment_company_client_sendmessage);
        fragment_company_client_sendmessage.setOnClickListener(this);

        tv_show = view.findViewById(R.id.fragment_company_client_tv);
        //在listview可见前显示的view
        fragment_company_client_progressview = view.findViewById(R.id.fragment_company_client_progressview);
        fragment_company_client_listview = view.findViewById(R.id.fragment_company_client_listview);
        // The progress view serves as the list's empty view, so it shows while the adapter is
        // absent or empty and hides by itself once rows arrive; the handler also hides it
        // explicitly.
        fragment_company_client_listview.setEmptyView(fragment_company_client_progressview);

        choose_company_checkbox_client = view.findViewById(R.id.choose_company_checkbox_client);

        //当没有公司匹配到时的提示信息
        fragment_company_client_nocompany = view.findViewById(R.id.fragment_company_client_nocompany);




        // The listener is attached before the setChecked(false) call below, so that call would
        // reach it; with result still empty at this point, the listener's guard makes that a
        // no-op.
        choose_company_checkbox_client.setOnCheckedChangeListener(listener);
        //设置不选择
        choose_company_checkbox_client.setChecked(false);

        return view;
    }
    /**
     * 记录页面当前是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stores the visibility hint the framework passes in; the flag gates nexPager, prePager
        // and the filter branch of the handler.
        super.setUserVisibleHint(isVisibleToUser);
        isShow2 = isVisibleToUser;
        Log.i("devlog产业链客户企业公司", "setUserVisibleHint: "+isShow2);
    }

    /**
     * Reloads the current page whenever the fragment resumes, so the first display and every
     * return both fetch countPage from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("devlog产业链客户企业公司", "onResume: "+isShow2);
        // Chooses the filtered or the unfiltered load. With province "" the length test fails and
        // sendPost asks for page countPage of the whole industry; with a filter such as a
        // two-character province name, the request goes through sendPost2 with both names
        // percent-encoded.
        if(province.length()>1){
            try {
                // toBrowserCode turns each UTF-8 byte into %XX because the request body is written
                // with DataOutputStream.writeBytes, which keeps only the low byte of every char.
                sendPost2(IptInterface.getInstance().getIptInterfaceTou()+
                        "index.php?r=industry/get-company","mark=1&address2="+
                        toBrowserCode(province,"UTF-8")+ "&address3=" + toBrowserCode(city, "UTF-8") +
                        "&industry_id=" + industry_id
                        + "&user_id=" + user_id
                        + "&page=" + countPage+"&token="+user_token);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            sendPost(IptInterface.getInstance().getIptInterfaceTou()+
                    "index.php?r=industry/get-company","mark=1&industry_id="
                    + industry_id
                    + "&user_id=" + user_id
                    + "&page=" + countPage+"&token="+user_token);
        }


    }

    /**
     * Renders a successful unfiltered reply from jsonObj. It clears the selection, swaps in a
     * fresh adapter over companyInfo, copies the paging fields and installs the row click handler,
     * or shows the no-company notice and 0/0 for an empty page. It ends with doChoose to mark
     * every row unticked.
     */
    private void doData() {
        result = new JSONArray();
        recordList = new JSONArray();
        // result has just been replaced with an empty array, so if this untick fires the
        // select-all listener, its guard stops it before it touches the adapter.
        choose_company_checkbox_client.setChecked(false);

        // companyInfo is non-null here, since sendPost posts what=1 only after checking it.
        result = jsonObj.getJSONArray("companyInfo");
        if(result.size()!=0){
            fragment_company_client_listview.setVisibility(View.VISIBLE);
            fragment_company_client_nocompany.setVisibility(View.GONE);
            // getInteger returns an Integer that is unboxed here, so the reply must carry page,
            // totalPage, prev and next whenever companyInfo is non-empty.
            countPage = jsonObj.getInteger("page");
            totalPage = jsonObj.getInteger("totalPage");
            prePage = jsonObj.getInteger("prev");
            nexPage = jsonObj.getInteger("next");
            // The label reads current over total, for example 2/5 for page 2 of 5.
            fragment_company_client_num.setText(countPage+"/"+totalPage);
            adapter = new ChooseCompanyListViewAdapter(getActivity(), result);
            fragment_company_client_listview.setAdapter(adapter);

            //当前点击的条目选中 不是ListView点击条目没反应的
            fragment_company_client_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Toggles the row's own checkbox through the ViewHolder stored as the row tag,
                // then mirrors the new state in recordList and in the position-keyed selection map
                // so the adapter redraws it the same way. The handler reads result, recordList and
                // adapter from the fragment at click time, so it acts on whatever page those
                // fields hold when the row is clicked.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //得到点击条目的 viewHolder

                    ChooseCompanyViewHolder vh = (ChooseCompanyViewHolder)view.getTag();
                    //点击条目checkbox 选中取反
                    vh.cb.toggle();
                    Log.i("alsgkjaojga", "onItemClick: "+position);
                    //如果选中
                    if (vh.cb.isChecked()) {
                        // recordList holds the very object from result, so the remove in the else
                        // branch finds it by equality, including rows that select-all added.
                        recordList.add(result.get(position));
                        //在点击时向 Hashmap 中保存选中状态
                        ChooseCompanyListViewAdapter.getIsSelected().put(position, true);
                        adapter.notifyDataSetChanged();

                    } else {
                        recordList.remove(result.get(position));
                        //在点击时向 Hashmap 中保存未选中状态
                        ChooseCompanyListViewAdapter.getIsSelected().put(position, false);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }else{
            fragment_company_client_listview.setVisibility(View.GONE);
            fragment_company_client_nocompany.setVisibility(View.VISIBLE);
            // An empty page shows 0/0 and leaves countPage, totalPage, prev and next at their
            // previous values.
            fragment_company_client_num.setText("0"+"/"+"0");
        }

        // Resets every row of the new page to unticked in the selection map and redraws; on an
        // empty page its guard skips the work.
        doChoose();
    }

    //处理收到消息的结果
    private void doData2() {
        // Same rendering as doData for filtered replies, with checkNum reset to zero, but it
        // installs no click handler of its own and does not call doChoose. A handler set by an
        // earlier doData stays on the ListView and acts on the new rows.
        result = new JSONArray();
        recordList = new JSONArray();
        choose_company_checkbox_client.setChecked(false);

        // sendPost2 posts what=2 only after checking that companyInfo is non-null.
        result = jsonObj.getJSONArray("companyInfo");
        checkNum=0;
        if(result.size()!=0){
            fragment_company_client_listview.setVisibility(View.VISIBLE);
            fragment_company_client_nocompany.setVisibility(View.GONE);
            countPage = jsonObj.getInteger("page");
            totalPage = jsonObj.getInteger("totalPage");
            prePage = jsonObj.getInteger("prev");
            nexPage = jsonObj.getInteger("next");
            fragment_company_client_num.setText(countPage+"/"+totalPage);
            Log.i("sendPost", "dealMessage: "+"ttt"+result.toString());
            adapter = new ChooseCompanyListViewAdapter(getActivity(), result);
            fragment_company_client_listview.setAdapter(adapter);
        }else{
            fragment_company_client_listview.setVisibility(View.GONE);
            fragment_company_client_nocompany.setVisibility(View.VISIBLE);
            fragment_company_client_num.setText("0"+"/"+"0");
        }

    }

    /**
     * Posts a form-encoded body to urlPath on a new thread and reports back through handler. It
     * posts what=1 when code is 200 and data holds companyInfo, shows a login dialog for 303 or
     * 304, posts what=204 for any other code, and posts what=5 when the HTTP status is not 200.
     * The param string must already be plain ASCII, since writeBytes drops the high byte of each
     * char.
     */
    public void sendPost(final String urlPath, final String param) {

        //开启线程发送post请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlPath);//创建url对象
                    //开启连接
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Output must be enabled before getOutputStream is called, and disabling
                    // caches sends each page request to the server.
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    // 设定请求的方法为"POST"，默认是GET
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");

                    connection.connect();
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    dos.writeBytes(param);
                    // flush and close
                    dos.flush();
                    dos.close();


                    // getResponseCode blocks this worker thread until the server answers.
                    int resultCode = connection.getResponseCode();
                    Log.i("devlog产业链客户企业公司", "sendPost:client "+resultCode);
                    if(HttpURLConnection.HTTP_OK == resultCode){//说明成功

                        StringBuffer stringBuffer = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        while((readLine = responseReader.readLine())!=null){
                            // Lines are joined again with \n, so a \r\n ending comes back as \n
                            // before parsing.
                            stringBuffer.append(readLine).append("\n");
                        }
                        responseReader.close();
                        Log.i("devlog产业链客户企业公司", "sendPost:client "+stringBuffer.toString() );
                        try {
                            // The parsed object goes into the shared jsonObj field and is then
                            // narrowed to its data member, which doData reads on the main thread
                            // once the message is handled.
                            jsonObj = JSON.parseObject(stringBuffer.toString());
                            if(jsonObj==null)return;

                            //当返回请求码为200时  请求数据成功
                            if(jsonObj.getInteger("code")==200){
                                jsonObj = jsonObj.getJSONObject("data");
                                // A code-200 reply with a missing companyInfo posts no message.
                                // The list and progress view are then left as they were.
                                if(jsonObj.getJSONArray("companyInfo")!=null) {
                                    //通知主线程处理数据
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            }else if(jsonObj.getInteger("code")==304||jsonObj.getInteger("code")==303){
                                // Looper.prepare lets this worker thread build an AlertDialog, and
                                // Looper.loop then blocks the thread to run that dialog's events.
                                // Confirming opens LoginActivity and finishes the host.
                                Looper.prepare();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("登录异常")
                                        .setMessage(jsonObj.getString("msg"))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                                getActivity().finish();
                                                dialog.dismiss();
                                            }
                                        }).setCancelable(false)
                                        .show();
                                Looper.loop();
                            }else{
                                //加载数据失败
                                Message msg = new Message();
                                // Any other server code leads to case 204, which hides the list
                                // and the progress view but does not show the no-company text.
                                msg.what = 204;
                                handler.sendMessage(msg);

                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }else{
                        //返回请求码 不是200
                        //加载数据失败
                        Message msg = new Message();
                        // An HTTP status other than 200 leads to case 5, a dialog whose button
                        // finishes the host activity.
                        msg.what = 5;
                        handler.sendMessage(msg);

                    }

                } catch (MalformedURLException e) {
                    // Connection errors are only printed; no message is posted, so the list stays
                    // as it was.
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Same request as sendPost for the address-filtered list, but it parses into a local object,
     * so jsonObj changes only on success. It posts what=2 for doData2 and what=5 for a reply that
     * parses to null. For any code other than 200, 303 or 304 it posts what=204 and then shows a
     * dialog asking the user to choose the address again.
     */
    public void sendPost2(final String urlPath, final String param) {

        //开启线程发送post请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlPath);//创建url对象
                    //开启连接
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    // 设定请求的方法为"POST"，默认是GET
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");

                    connection.connect();
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    dos.writeBytes(param);

                    // flush and close
                    dos.flush();
                    dos.close();


                    int resultCode = connection.getResponseCode();
                    Log.i("devlog产业链客户企业公司resultCode", "run: "+resultCode);
                    if(HttpURLConnection.HTTP_OK == resultCode){//说明成功

                        StringBuffer stringBuffer = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        while((readLine = responseReader.readLine())!=null){
                            stringBuffer.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            // A null parse result counts as a failed request here (what=5), where
                            // sendPost just returns.
                            JSONObject jsonObj2 = JSON.parseObject(stringBuffer.toString());
                            if(jsonObj2==null){
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                                return;}

                            //当返回请求码为200时  请求数据成功
                            if(jsonObj2.getInteger("code")==200){

                                // Only the data member is stored in the shared field; the outer
                                // object stays local to this thread.
                                jsonObj = jsonObj2.getJSONObject("data");
                                Log.i("devlog产业链客户企业公司22", "run: "+jsonObj);
                                // As in sendPost, an empty companyInfo array is posted too, and
                                // doData2 shows the "no company" notice. The filtered search's
                                // "no company matched" dialog appears only for a non-200 code.
                                if(jsonObj.getJSONArray("companyInfo")!=null) {
                                    //通知主线程处理数据
                                    Message msg = new Message();
                                    msg.what = 2;
                                    handler.sendMessage(msg);

                                }
                            }else if(jsonObj2.getInteger("code")==304||jsonObj2.getInteger("code")==303){
                                Looper.prepare();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("登录异常")
                                        .setMessage(jsonObj2.getString("msg"))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                                getActivity().finish();
                                                dialog.dismiss();
                                            }
                                        }).setCancelable(false)
                                        .show();
                                Looper.loop();
                            }else{
                                //加载数据失败
                                Message msg = new Message();
                                msg.what = 204;
                                handler.sendMessage(msg);

                                // The 204 message is posted first so the main thread hides the
                                // list while this worker shows its own dialog. The button quits
                                // this thread's looper, so Looper.loop returns and the thread
                                // ends.
                                Looper.prepare();
                                AlertDialog.Builder popup = new AlertDialog.Builder(getActivity());
                                popup.setTitle("没有匹配到对应的公司").setMessage("请重新筛选地址").setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Looper.myLooper().quit();
                                    }
                                }).show();
                                Looper.loop();


                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }else{
                        //加载数据失败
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
                }
            }
        }).start();

    }
    /**
     * Writes false for keys 0 to result.size()-1 in the selection map, sets checkNum to the row
     * count, then redraws. With 3 rows, keys 0, 1 and 2 become false and checkNum is 3; keys
     * beyond the page size keep their values, and nothing runs for an empty page.
     */
    private void doChoose(){

        //已经选中的checkBox  哈希表存储
        //返回 hashTable  key=position  value = false
        if(result.size()>=1 && result!=null && !result.isEmpty()) {
            for (int i = 0; i < result.size(); i++) {
                //设置不选中状态
                ChooseCompanyListViewAdapter.getIsSelected().put(i, false);
            }
            checkNum = result.size();
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment, and every view change from the worker threads goes through it.
     * Codes: 1 and 2 render a page, 5 shows a fatal error dialog, 100 applies a new address
     * filter, 204 hides the list, and 400 opens the group-message input.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                //当数据加载不出来的时候
                case 5:
                    // The dialog cannot be cancelled and its one button finishes the host
                    // activity, so leaving it ends this screen.
                    new AlertDialog.Builder(getActivity()).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }).setCancelable(false).show();

                    break;

                //数据加载成功 并且有值
                case 1:

                    // The loading view is hidden before rendering, so the list or the no-company
                    // notice takes its place.
                    fragment_company_client_progressview.setVisibility(View.GONE);
                    doData();
                    break;
                case 2:
                    fragment_company_client_progressview.setVisibility(View.GONE);
                    doData2();
                    break;
                case 100:
                    // A filter change drops the old page and the ticked rows before the new
                    // request goes out, so no selection from the previous filter survives.
                    result = new JSONArray();
                    recordList = new JSONArray();
                    choose_company_checkbox_client.setChecked(false);
                    fragment_company_client_progressview.setVisibility(View.GONE);
                    Bundle data = msg.getData();
                    String p = data.getString("p");
                    String c = data.getString("c");
                    // Only a visible fragment asks for page 1 of the new filter right away; a
                    // hidden one keeps province and city from setDataChange2 and loads them with
                    // countPage on its next onResume.
                    if(isShow2){
                        try {
                            sendPost2(IptInterface.getInstance().getIptInterfaceTou()+
                                    "index.php?r=industry/get-company","mark=1&address2="+
                                    toBrowserCode(p,"UTF-8")+ "&address3=" + toBrowserCode(c, "UTF-8") +
                                    "&industry_id=" + industry_id
                                    + "&user_id=" + user_id
                                    + "&page=1"+"&token="+user_token);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                //没有数据时 隐藏列表
                case 204:
                   // Case 204 hides the list and the loader but leaves the no-company notice
                   // unchanged.
                   fragment_company_client_listview.setVisibility(View.GONE);
                    fragment_company_client_progressview.setVisibility(View.GONE);

                    break;
                //点击群发按钮要发送的消息
                case 400:
                    // Case 400 follows a successful permission check in onClick; the text is read
                    // only when the positive button is pressed.
                    EditText inputServer = new EditText(getActivity());
                    inputServer.setFocusable(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("群发消息").setMessage("请输入消息内容").setView(inputServer)
                            .setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String text = inputServer.getText().toString();
                            // A blank message only shows a toast; the standard AlertDialog button
                            // still closes the dialog, so the user starts again from the send
                            // button.
                            if(text==null||text.length()<1){
                                //发送的信息不合法
                                Toast.makeText(getActivity(),"发送信息不能为空",Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Log.i("recordList22222", "onClick: "+recordList);
                            // Collects the company field of every ticked row into list, in
                            // recordList order.
                            list =new ArrayList<>();
                            for(int i = 0;i<recordList.size();i++){
                                HashMap<String,String> recordInfo = new HashMap<>();
                                Map<String,String> record = JSON.parseObject(recordList.get(i).toString(), Map.class);
                                list.add(record.get("company"));
                            }
                            // mess keeps the text so sendData can add it to the history record
                            // after the last recipient.
                            mess = text.toString();
                            Log.i(ContentValues.TAG, "recordListonClick: "+recordList.size());
                            sendMessage2(mess);
                        }
                    });
                    builder.show();
                    break;
            }
        }
    };

    /**
     * For each ticked row in order, sends one JSON frame over the WebSocket and one add-msg HTTP
     * request, then pauses 80 ms; with 3 recipients the loop blocks its caller for at least 240
     * ms. One map is reused and only receiver_id changes between frames, so every frame carries
     * the same add_time in whole seconds (12345 ms gives 12).
     */
    private void sendMessage2(String text) {
        // arrayId is rebuilt here, so history-add lists only this batch's receivers.
        arrayId = new ArrayList<>();
            Map<String,String> map = new HashMap<>();
            map.put("add_time",String.valueOf(System.currentTimeMillis()/1000));
            map.put("msg",text);
            map.put("sender_id",user_id);
            map.put("receiver_img",user_img);
            map.put("user_name",user_name);
            map.put("is_read","0");
            map.put("is_chat", "1");
            map.put("type", "1");
            for(int i = 0;i<recordList.size();i++){
                HashMap<String,String> recordInfo = new HashMap<>();
                Map<String,String> record = JSON.parseObject(recordList.get(i).toString(), Map.class);
                // Each record goes through its JSON text into a Map to read user_id as a string.
                map.put("receiver_id",record.get("user_id"));

                arrayId.add(record.get("user_id"));
                String s = obj2JsonString(map);
                webSocketClient.send(s);
                // i is passed on so sendData can tell which reply belongs to the final recipient.
                sendData(text,record.get("user_id"),i);

                try {
                    // The pause runs on the thread that called sendMessage2, which is the dialog's
                    // click callback on the main thread.
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

    }
    /**
     * Percent-encodes the text, then on its own thread posts it to index/add-msg for one receiver.
     * When the reply for index recordList.size()-1 has code 200, it stores the whole batch with
     * sendPost3. A 303 or 304 shows the login dialog on this worker thread, and a parse failure
     * posts what=5.
     */
    private void sendData(String msg2,String userId,int i){

        String msg = null;
        try {
            msg = toBrowserCode(msg2, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String msg22 = msg;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils utils = new BaseHttpUtils();
                String sendResult = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/add-msg",
                        "add_time=" + String.valueOf(System.currentTimeMillis() / 1000) + "&msg=" + msg22 + "&receiver_id=" + userId + "&receiver_img=" + user_img + "&is_read=0&user_id=" + user_id + "&token=" + user_token+"&type=1");
                if(sendResult!=null) {
                    try {
                        JSONObject jsonObj = JSON.parseObject(sendResult);
                        Log.i("ddfdfdfdfdfdfd", "run: "+jsonObj);
                        //最后一条发送成功后 群发记录入库
                        if(i==recordList.size()-1&&jsonObj.getInteger("code")==200){
                            try {
                                sendPost3(IptInterface.getInstance().getIptInterfaceTou()
                                        +"index.php?r=chat/history-add",
                                        "user_id=" +user_id
                                                + "&group_msg="
                                        + toBrowserCode(mess,"UTF-8")
                                               + "&user_ids="+ arrayId
                                        +"&token="+user_token);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }else if(jsonObj.getInteger("code")==303||jsonObj.getInteger("code")==304){
                            Looper.prepare();
                            AlertDialog.Builder bbb = new AlertDialog.Builder(getActivity());
                            bbb.setTitle("登录异常")
                                    .setMessage(jsonObj.getString("msg"))
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            getActivity().finish();
                                            dialog.dismiss();
                                        }
                                    }).setCancelable(false)
                                    .show();
                            Looper.loop();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }

                }}
        }).start();
    }
    /**
     * Company names of the latest group send, filled in case 400 of the handler.
     */
    ArrayList<String> list;
    //群发消息进入数据库
    public void sendPost3(final String urlPath, final String param) {

        //开启线程发送post请求
        new Thread(new Runnable() {
            // Posts the history record on a worker thread. A code of "200" opens
            // GroupSendmessageRecordActivity with user_id as an extra, and 101, 303 or 304 show
            // the login dialog; other codes and HTTP statuses other than 200 end without any
            // message.
            @Override
            public void run() {
                try {
                    URL url = new URL(urlPath);//创建url对象
                    //开启连接
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    // 设定请求的方法为"POST"，默认是GET
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");

                    connection.connect();
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    dos.writeBytes(param);

                    // flush and close
                    dos.flush();
                    dos.close();

                    int resultCode = connection.getResponseCode();
                    if(HttpURLConnection.HTTP_OK == resultCode){//说明成功

                        StringBuffer stringBuffer = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        while((readLine = responseReader.readLine())!=null){
                            stringBuffer.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            JSONObject jsonObj2 = JSON.parseObject(stringBuffer.toString());

                            Log.i("devlog群发消息入库", "run: "+jsonObj2);
                            if(jsonObj2.getString("code").equals("200")){
                                //成功跳转到群发记录发送记录 ListView
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), GroupSendmessageRecordActivity.class);
                                intent.putExtra("user_id",user_id);
                                startActivity(intent);

                            }else if (jsonObj2.getInteger("code")==101||jsonObj2.getInteger("code")==303||jsonObj2.getInteger("code")==304){
                                Looper.prepare();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("登录异常")
                                        .setMessage(jsonObj2.getString("msg"))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                                getActivity().finish();
                                                dialog.dismiss();
                                            }
                                        }).setCancelable(false)
                                        .show();
                                Looper.loop();

                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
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

    /**
     * 建立websocket 连接
     */
    WebSocketClient webSocketClient;
    /**
     * Reads the user from preferences again, builds a TLS context with the platform's default key
     * and trust managers, and creates the WebSocket client for the address from IptInterface. The
     * client's socket is replaced with one from that factory only for a wss URI; connect then
     * opens the connection in the background, and onOpen sends this user's first frame.
     */
    private void initConnect() throws URISyntaxException {

        //得到自己的id和 头像
        SharedPreferences preferences = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = preferences.getString("user_id","");
        user_img = preferences.getString("user_img","");
        user_token = preferences.getString("user_token", "");

        Log.i("devlog产业链客户企业公司", "initConnect: ");
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        try {
            //使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory factory = sslContext.getSocketFactory();

        // The library calls these callbacks on its own thread, not on the main thread.
        webSocketClient = new WebSocketClient(new URI(IptInterface.getInstance().getSocketUrl())) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.i("lianjiechenggong", "onOpen: "+handshakedata.getHttpStatusMessage());
                // The first frame after the handshake carries an empty msg, this user's sender_id,
                // and is_chat set to 1.
                Map<String,String> map = new HashMap<>();
                map.put("msg", "");
                map.put("sender_id", user_id);
                map.put("is_chat", "1");
                String s = JSON.toJSONString(map);
                Log.i("aalsfijaofiajf", "devlogonOpen: "+s.toString());
                webSocketClient.send(s);

            }



            @Override
            public void onMessage(String message) {
                Log.i("lianjiechenggong", "onMessage: "+message);

                // Frames whose type is "2" become what=200 on the handler; frames with no type or
                // any other type are only logged.
                JSONObject jsonObj2 = JSON.parseObject(message.toString());
                Log.i("devlog加好友信息", "onTextMessage: "+jsonObj2);
                if(jsonObj2.getString("type")!=null){
                    if(jsonObj2.getString("type").equals("2")){
                        Message msg = new Message();
                        msg.what = 200;
                        handler.sendMessage(msg);
                    }

                }

            }
            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i("lianjiechenggong", "onClose: "+reason);
            }

            @Override
            public void onError(Exception ex) {
                Log.i("lianjiechenggong", "onError: "+ex.toString());
                //建立连接出错

            }
        };
        try {
            // Only a wss address gets the TLS socket; a ws address keeps the library's plain
            // socket.
            if ("wss".equals(webSocketClient.getURI().getScheme())) webSocketClient.setSocket(factory.createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }

        webSocketClient.connect();
    }

    @Override
    public void onAttach(Activity activity) {
        // Takes titles from the host before any view exists; the cast requires the host to be
        // ChooseCompanyListviewActivity.
        super.onAttach(activity);
        titles = ((ChooseCompanyListviewActivity)activity).getTitles();

    }

    @Override
    public void onDestroyView() {
        // Closes this view's socket; onCreateView opens a new one, so each connection lasts as
        // long as the view.
        super.onDestroyView();
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }

    @Override
    public void onClick(View v) {
        // Next and previous go through the pager methods; the send button runs the permission
        // check first.
        switch (v.getId()){
            //跳转到下一页
            case R.id.fragment_company_client_nexpager:

                // Next is refused on the last page, for example 5/5; otherwise the selection is
                // cleared and nexPager requests page nexPage. The label is set before any reply
                // arrives, so it shows the old page until doData or doData2 updates it.
                if ((countPage) == totalPage) {
                    Toast.makeText(getActivity(), "已是最后一页", Toast.LENGTH_SHORT).show();
                } else {
                    result = new JSONArray();
                    recordList = new JSONArray();
                    choose_company_checkbox_client.setChecked(false);
                    nexPager();
                }
                fragment_company_client_num.setText(countPage+"/"+totalPage);
                break;
            //跳转到上一页
            case R.id.fragment_company_client_prepager:

                    //获取上一页的url
                    if ((countPage) == 1) {
                        // Page 1 has no previous page; on any other page the selection is cleared
                        // and prePager requests prePage.
                        Toast.makeText(getActivity(), "已是第一页", Toast.LENGTH_SHORT).show();
                    }else{
                        result = new JSONArray();
                        recordList = new JSONArray();
                        choose_company_checkbox_client.setChecked(false);
                        prePager();
                    }
                    fragment_company_client_num.setText(countPage+"/"+totalPage);

                break;
            //群发按钮 校验权限后弹出输入框 输入消息发送内容
            case R.id.fragment_company_client_sendmessage:

                // The permission check runs off the main thread, and any exception, including a
                // null reply, reports failure through message 5.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseHttpUtils utils = new BaseHttpUtils();
                       // The permission check is a GET to industry/chain-auth. Only code 200 opens
                       // the input dialog, through what=400; code 300 shows the server's msg and
                       // finishes the host when confirmed.
                       String s = utils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=industry/chain-auth",
                                "&user_id="+user_id+"&token="+user_token);
                        Log.i("kjojgiofgj", "run: "+s);
                        try {
                            JSONObject jsonObj2 = JSONObject.parseObject(s);
                            if(jsonObj2.getInteger("code")==200){
                                Message msg = new Message();
                                msg.what = 400;
                                handler.sendMessage(msg);
                            }else if(jsonObj2.getInteger("code")==300){
                                Looper.prepare();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() );
                                builder.setTitle("产业配套群发").setMessage(jsonObj2.getString("msg"))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getActivity().finish();
                                            }
                                        }).setCancelable(false).show();
                                Looper.loop();
                            }else if(jsonObj2.getInteger("code")==304||jsonObj2.getInteger("code")==303){
                               Looper.prepare();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("登录异常")
                                        .setMessage(jsonObj2.getString("msg"))
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                                getActivity().finish();
                                                dialog.dismiss();
                                            }
                                        }).setCancelable(false)
                                        .show();
                                Looper.loop();
                            }else{
                                // Any other code shows the same fatal dialog as case 5, built on
                                // this worker thread.
                                Looper.prepare();
                                AlertDialog.Builder bb = new AlertDialog.Builder(getActivity());
                                bb.setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                }).setCancelable(false).show();
                                Looper.loop();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 5;
                            handler.sendMessage(msg);
                        }
                    }
                }).start();


                break;


        }
    }

    private void nexPager() {
        // Requests page nexPage through the filtered or unfiltered call, chosen by the same
        // province test as onResume, and only while the fragment is visible; a hidden fragment
        // only has its selection cleared by the click.
        if(isShow2){
            checkNum=0;
            if(province.length()>1){
                try {
                    sendPost2(IptInterface.getInstance().getIptInterfaceTou()+
                            "index.php?r=industry/get-company","mark=1&address2="+
                            toBrowserCode(province,"UTF-8")+ "&address3=" + toBrowserCode(city, "UTF-8") +
                            "&industry_id=" + industry_id
                            + "&user_id=" + user_id
                            + "&page=" + nexPage+"&token="+user_token);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                sendPost(IptInterface.getInstance().getIptInterfaceTou()+
                        "index.php?r=industry/get-company","mark=1&industry_id="
                        + industry_id
                        + "&user_id=" + user_id
                        + "&page=" + nexPage+"&token="+user_token);
            }

            // doChoose runs right after the request starts, before any reply, so it works on
            // whatever result holds at this moment.
            doChoose();
        }


    }

    private void prePager() {
        // Mirror of nexPager that requests prePage; on 3/5 with prev 2 it asks for page 2.
        if(isShow2) {
            checkNum = 0;
            if (province.length()>1) {
                try {
                    sendPost2(IptInterface.getInstance().getIptInterfaceTou()+
                            "index.php?r=industry/get-company","mark=1&address2="+
                            toBrowserCode(province,"UTF-8")+ "&address3=" + toBrowserCode(city, "UTF-8") +
                            "&industry_id=" + industry_id
                            + "&user_id=" + user_id
                            + "&page=" + prePage+"&token="+user_token);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                sendPost(IptInterface.getInstance().getIptInterfaceTou()+
                        "index.php?r=industry/get-company","mark=1&industry_id="
                        + industry_id
                        + "&user_id=" + user_id
                        + "&page=" + prePage+"&token="+user_token);
            }
            doChoose();


        }


    }


    /**
     * Select-all: ticking marks every row true in the selection map but adds only rows whose
     * add_time string is empty and not yet in recordList. Unticking clears every true key for the
     * page and empties recordList. Both redraw the adapter, and neither runs on an empty page.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //如果选中 else 取消
            if (result.size()>=1 && result!=null && !result.isEmpty()){
            if (isChecked) {
                for (int i = 0; i < result.size(); i++) {
                    //设置选中状态
                    ChooseCompanyListViewAdapter.getIsSelected().put(i, true);

                    // add_time must be present on each row, or length() throws; rows with a
                    // non-empty value show as ticked yet are left out of the send list.
                    if( result.getJSONObject(i).getString("add_time").length()==0 && !recordList.contains(result.get(i))){
                        //加入要群发的数组
                        recordList.add(result.get(i));
                    }


                }
                adapter.notifyDataSetChanged();


            } else {
                for (int i = 0; i < result.size(); i++) {
                    // 设置新的选中状态
                    if (ChooseCompanyListViewAdapter.getIsSelected().get(i)) {
                        ChooseCompanyListViewAdapter.getIsSelected().put(i, false);

                    }
                }
                // recordList is replaced rather than pruned, so rows ticked one by one are dropped
                // too.
                recordList = new JSONArray();
                adapter.notifyDataSetChanged();
            }

        }
        }
    };
    //实现 ChooseCompanyListviewActivity中接口的方法
    @Override
    public void setDataChange2(String p, String c) {
        // Called by the host when the address filter changes. It stores the names for later
        // reloads and hands them to the main thread as what=100 with keys p and c, where page 1 is
        // requested if the fragment is visible.
        province = p;
        city = c;
        Message msg = new Message();
        msg.what = 100;
        Bundle data = new Bundle();
        data.putString("p",p);
        data.putString("c",c);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * 处理中文
     * @param str
     * @param encoding
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String toBrowserCode(String str, String encoding) throws UnsupportedEncodingException {
        // Percent-encodes every byte, letters included: "a b" becomes %61%20%62, 中 becomes
        // %E4%B8%AD, and a byte below 0x10 such as 0x0A gets a leading zero, %0A. A null str
        // throws NullPointerException.
        byte[] bytes = str.getBytes(encoding);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xFF maps the signed byte into 0 to 255 before the hex conversion, so byte
            // 0xE4 prints as E4 rather than as a negative number.
            sb.append((bytes[i] & 0XFF) < 0x10 ? "%0" : "%").append(Integer.toHexString(bytes[i] & 0XFF).toUpperCase());
        }

        return sb.toString();
    }
    /**
     * 将传入的对象转换成jsonString
     * @param obj
     * @return
     */
    public String obj2JsonString(Object obj) {
        // Serializes with fastjson; sendMessage2 uses it for the per-recipient frames.
        String jsonString = JSON.toJSONString(obj);
        return jsonString;
    }

    /**
     * 从inputstream中获取字符串
     *
     * @param inputStream
     * @return
     */
    private static String getStringFromInputStream(InputStream inputStream) throws Exception {
        // Uses the platform default charset and joins lines with no separator, so a, newline, b
        // comes back as ab.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuffer sb = new StringBuffer();
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }
}
