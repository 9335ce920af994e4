/*
 * Shows one page of companies for an industry, lets the user tick rows, and sends a typed message
 * to each ticked company both over a WebSocket and through an HTTP endpoint, then records the
 * group send. Page requests run on background threads (sendPost without an address filter,
 * sendPost2 with province and city). They store the parsed data in jsonObj and post a what code to
 * handler, whose branches rebuild the list through doData or doData2. The selection lives in two
 * places that must change together: recordList holds the chosen company records, and the adapter's
 * static isSelected map holds a flag per row position. Sending goes from the button to an
 * authorisation GET, a text dialog, sendMessage2, a per-recipient sendData and finally sendPost3.
 */
package com.example.yangm.industrychain4.activity_chain.fragment;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.example.yangm.industrychain4.activity_chain.adapter.ChooseCompanyListViewAdapter2;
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
 * 群发消息公司列表
 */
public class CompanyMaterialFragment2 extends Fragment implements View.OnClickListener, ChooseCompanyListviewActivity.DataChange {
    /**
     * Filled in onAttach from the host activity. onCreateView reads index 0 as material and index
     * 2 as industry_id, so the array needs at least three entries before the view is created.
     */
    String[] titles;
    /**
     * Paging state copied from each response's next, prev, page and totalPage fields by doData and
     * doData2. nexPage and prePage are the page numbers the next and previous buttons request.
     */
    int nexPage;
    int prePage;
    int totalPage;
    View view;
    TextView fragment_company_material_num;
    TextView fragment_company_material_nocompany;
    Button fragment_company_material_prepager;
    Button fragment_company_material_nexpager;
    Button fragment_company_material_sendmessage;
    ListView fragment_company_material_listview;
    ChooseCompanyListViewAdapter2 adapter;
    TextView tv_show;
    /**
     * Company records of the current page. Row positions in the ListView and keys in the adapter's
     * isSelected map are indexes into this array. It is replaced with an empty array before each
     * new request, so the handlers never walk rows from an older page.
     */
    JSONArray result;
    String material;
    // 行业id
    String industry_id;
    /**
     * Current page, 1 until the first response sets it. onResume sends it as the page parameter.
     */
    int countPage=1;
    /**
     * Data object of the latest page response. It is written on a request thread just before the
     * handler message is posted, and read on the handler thread by doData or doData2.
     */
    JSONObject jsonObj;
    String user_id;
    String user_token;
    /**
     * Chosen recipients: the same JSON objects held in result. A record is added when its row is
     * ticked and removed by equality when it is unticked; sendMessage2 reads this list.
     */
    JSONArray recordList = new JSONArray();
    CheckBox choose_company_checkbox;
    private int checkNum;// 记录选中的条目数量
    String user_img;
    String user_name;
    String url;
    private PopupWindow popupWindow;

    /**
     * Address filter set by setDataChange. A province longer than one character makes onResume and
     * the pager use the filtered sendPost2; otherwise the unfiltered sendPost runs.
     */
    String province="";
    String city="";

    /**
     * User ids of the recipients of the current group send. sendMessage2's loop appends to it, and
     * the history call sends it as user_ids.
     */
    private ArrayList<String> arrayId = new ArrayList<>();

    /**
     * Follows the visibility hint. Filter changes and the page buttons issue requests only while
     * it is true. It starts true, so a fragment that never receives a hint still loads.
     */
    boolean isShow=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // titles was set by onAttach, which runs before onCreateView.
        this.material = titles[0];
        this.industry_id = titles[2];
        // Identity and token saved by the login flow; an absent key yields an empty string.
        SharedPreferences sp = this.getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_img = sp.getString("user_img", "");
        user_token = sp.getString("user_token", "");
        user_name = sp.getString("user_name", "");
        Log.i("ContentValues", "onCreateView: material"+material);
        view = inflater.inflate(R.layout.fragment_company_material, null);
        ((ChooseCompanyListviewActivity)getActivity()).setData(this);
        // Each created view opens its own WebSocket, and onDestroyView closes it. A malformed
        // socket address throws URISyntaxException, which is only logged here.
        try {
            initConnect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        fragment_company_material_num = (TextView) view.findViewById(R.id.fragment_company_material_num);
        fragment_company_material_nocompany = (TextView) view.findViewById(R.id.fragment_company_material_nocompany);
        fragment_company_material_prepager = (Button) view.findViewById(R.id.fragment_company_material_prepager);
        fragment_company_material_prepager.setOnClickListener(this);
        fragment_company_material_nexpager = (Button) view.findViewById(R.id.fragment_company_material_nexpager);
        fragment_company_material_nexpager.setOnClickListener(this);
        fragment_company_material_sendmessage = (Button) view.findViewById(R.id.fragment_company_material_sendmessage);
        fragment_company_material_sendmessage.setOnClickListener(this);

        tv_show = (TextView)view.findViewById(R.id.fragment_company_marteria_tv);
        fragment_company_marteria_progressview = view.findViewById(R.id.fragment_company_marteria_progressview);
        fragment_company_material_listview = (ListView) view.findViewById(R.id.fragment_company_material_listview);
        // Until an adapter with rows is set, the ListView shows the progress view in its place;
        // the handler hides it once a response arrives.
        fragment_company_material_listview.setEmptyView(fragment_company_marteria_progressview);
        choose_company_checkbox = (CheckBox)view.findViewById(R.id.choose_company_checkbox);
        // result is still null at this point, so even if setChecked fired the listener, it would
        // return at its null check.
        choose_company_checkbox.setOnCheckedChangeListener(listener);
        choose_company_checkbox.setChecked(false);
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // prePager, nexPager and the what-100 branch read this to decide whether to request data.
        isShow=isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current page on each resume and keeps any address filter. province and city
        // are percent-encoded byte by byte; industry_id and user_id go into the body unchanged.
        if(province.length()>1){
            try {
                sendPost2(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=industry/get-company","mark=0&address2="+toBrowserCode(province,"UTF-8")+"&address3="+toBrowserCode(city,"UTF-8")+"&industry_id="+industry_id+"&user_id="+user_id+"&page="+countPage+"&token="+user_token);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
          sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=industry/get-company","mark=0&"+"industry_id="+industry_id+"&user_id="+user_id+"&page="+countPage+"&token="+user_token);
        }
    }
    /**
     * Runs on the handler thread after sendPost posts what 1. It empties the selection first, then
     * rebuilds the list from jsonObj. Example: a response with page 2, totalPage 5, prev 1 and
     * next 3 sets the label to "2/5" and makes the buttons request pages 1 and 3.
     */
    private void doData(){
        result = new JSONArray();
        recordList = new JSONArray();
        // result and recordList are already empty here. If unchecking fires the select-all
        // listener, it returns at its size check instead of walking old rows.
        choose_company_checkbox.setChecked(false);
        checkNum = 0;
        // sendPost replaces a missing companyInfo with an empty array before posting, so result is
        // not null here, and the size test chooses between the list and the empty-state view.
        result = jsonObj.getJSONArray("companyInfo");
        if(result.size()!=0){
            fragment_company_material_listview.setVisibility(View.VISIBLE);
            fragment_company_material_nocompany.setVisibility(View.GONE);
            countPage = jsonObj.getInteger("page");
            totalPage = jsonObj.getInteger("totalPage");
            prePage = jsonObj.getInteger("prev");
            nexPage = jsonObj.getInteger("next");
            fragment_company_material_num.setText(countPage + "/" + totalPage);
            adapter = new ChooseCompanyListViewAdapter2(getActivity(), result, 0);
            fragment_company_material_listview.setAdapter(adapter);
            // The listener reads the fields result, recordList and adapter at click time, so it
            // acts on whichever page was loaded most recently, including pages loaded later
            // through doData2.
            fragment_company_material_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    ChooseCompanyViewHolder holder=(ChooseCompanyViewHolder)view.getTag();
                    // Toggles the row's own checkbox, then mirrors the new state into recordList
                    // and the isSelected map, so the adapter redraws the row in the same state
                    // after notifyDataSetChanged.
                    holder.cb.toggle();
                    Log.i("alsgkjaojga", "onItemClick: "+position);
                    if (holder.cb.isChecked()) {
                        recordList.add(result.get(position));
                        Log.i("alsgkjaojga", "onItemClick: tttttttttt"+recordList.size());
                        Log.i("alsgkjaojga", "onItemClick: tttttttttt"+result.size());
                        ChooseCompanyListViewAdapter2.getIsSelected().put(position, true);
                        adapter.notifyDataSetChanged();
                    }else{
                        // JSONArray.remove drops the first element equal to this record. Clicks
                        // alternate the checkbox, so each removal pairs with the earlier add for
                        // this row.
                        recordList.remove(result.get(position));
                        Log.i("alsgkjaojga", "onItemClick: "+recordList.size());
                        Log.i("alsgkjaojga", "onItemClick: "+result.size());
                        ChooseCompanyListViewAdapter2.getIsSelected().put(position, false);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }else {
            // With no companies, the list is hidden and the label shows "0/0". countPage and the
            // other paging fields keep their previous values.
            fragment_company_material_listview.setVisibility(View.GONE);
            fragment_company_material_nocompany.setVisibility(View.VISIBLE);
            fragment_company_material_num.setText(0 + "/" + 0);
        }
        // Resets each row's flag in the adapter's map to false, so rows of the new page do not
        // inherit ticks at the same positions. It returns at once when result is empty.
        doChoose();
    }

    /**
     * Handler counterpart of doData for responses from the address-filtered sendPost2 (what 2). It
     * clears the selection and updates paging and the list the same way. It attaches no item
     * listener of its own and hides the empty-state view as INVISIBLE, which keeps its layout
     * space, rather than GONE.
     */
    private void doData2(){
        result = new JSONArray();
        recordList = new JSONArray();
        choose_company_checkbox.setChecked(false);

        result = jsonObj.getJSONArray("companyInfo");
        if(result.size()!=0){
            fragment_company_material_listview.setVisibility(View.VISIBLE);
            fragment_company_material_nocompany.setVisibility(View.INVISIBLE);
            // checkNum is reset only when the page has rows; with an empty page it keeps its
            // value.
            checkNum = 0;
            countPage = jsonObj.getInteger("page");
            totalPage = jsonObj.getInteger("totalPage");
            prePage = jsonObj.getInteger("prev");
            nexPage = jsonObj.getInteger("next");
            fragment_company_material_num.setText(countPage + "/" + totalPage);
            Log.i("sendPost", "dealMessage: ttt"+result.toString());
            adapter = new ChooseCompanyListViewAdapter2(getActivity(), result, 0);
            fragment_company_material_listview.setAdapter(adapter);}
            else {
            fragment_company_material_listview.setVisibility(View.GONE);
            fragment_company_material_nocompany.setVisibility(View.VISIBLE);
            fragment_company_material_num.setText(0 + "/" + 0);
        }
        doChoose();
    }

    /**
     * Posts a form body to url on a new thread and reports through handler. Code 200 sets jsonObj
     * to the response's data object and posts what 1. Other JSON codes post 204, codes 303 and 304
     * show a login dialog instead, and a non-200 HTTP status or a body that parses to null posts
     * 5.
     */
    public void sendPost(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    //设置请求方式为post
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // 维持长连接
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    // 设置字符集编码
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.connect();
                    //往服务器端写内容 也就是发起http请求需要带的参数
                    DataOutputStream os = new DataOutputStream(httpURLConnection.getOutputStream());
                    // writeBytes keeps only the low byte of each char, so param has to be ASCII.
                    // The callers percent-encode the address parts into ASCII before they reach
                    // here.
                    os.writeBytes(param);
                    os.flush();
                    os.close();
                    int responseCode  =  httpURLConnection.getResponseCode();
                    Log.i("相关产业链", "run: "+responseCode);
                    if(200 == responseCode){
                        StringBuffer sb = new StringBuffer();
                        String readLine=new String();
                        BufferedReader responseReader=new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(),"UTF-8"));
                        // Lines are rejoined with newline separators, which does not change how
                        // the JSON parses.
                        while((readLine = responseReader.readLine())!=null){
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            jsonObj = JSON.parseObject(sb.toString());
                            Log.i("aklgjadfogijo", "run: "+jsonObj);
                            if(jsonObj!=null){
                                if(jsonObj.getInteger("code")==200){
                                    // jsonObj is swapped from the whole response to its data
                                    // object, so doData reads companyInfo, page and the other
                                    // fields at the top level.
                                    jsonObj = jsonObj.getJSONObject("data");
                                    // A missing or empty companyInfo is normalised to an empty
                                    // array and the same what 1 is posted, so doData shows the "no
                                    // company" view instead of reading null.
                                    if(jsonObj.getJSONArray("companyInfo")==null ||  jsonObj.getJSONArray("companyInfo").size()==0){
                                        jsonObj.put("companyInfo", new JSONArray());
                                        handler.sendEmptyMessage(1);
                                        return;
                                    }
                                    Message message2 = new Message();
                                    message2.what = 1;
                                    handler.sendMessage(message2);
                                }else if(jsonObj.getInteger("code") == 304 || jsonObj.getInteger("code") ==303){
                                    //token过期，报出弹框
                                    Looper.prepare();
                                    new AlertDialog.Builder(getActivity()).setTitle("登录异常").setMessage(jsonObj.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            getActivity().finish();
                                            dialog.dismiss();
                                        }
                                    }).setCancelable(false).show();
                                    Looper.loop();
                                }else{
                                    Message message3 = new Message();
                                    message3.what = 204;
                                    handler.sendMessage(message3);
                                }
                            }else {
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else{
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
                }
            }
        }).start();
    }

    /**
     * Same request shape as sendPost, but for the address-filtered query. Results go through what
     * 2 to doData2, and code 101 also counts as a login failure. Any other code both posts 204 and
     * shows a "no matching company" dialog. The response is parsed into a local object, and the
     * shared jsonObj changes only on code 200.
     */
    public void sendPost2(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    //设置请求方式为post
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // 维持长连接
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    // 设置字符集编码
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.connect();
                    //往服务器端写内容 也就是发起http请求需要带的参数
                    DataOutputStream os = new DataOutputStream(httpURLConnection.getOutputStream());
                    os.writeBytes(param);
                    os.flush();
                    os.close();
                    int responseCode  =  httpURLConnection.getResponseCode();
                    Log.i("oladfjgaodfijago", "run: "+responseCode);
                    if(200 == responseCode){
                        StringBuffer sb = new StringBuffer();
                        String readLine=new String();
                        BufferedReader responseReader=new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(),"UTF-8"));
                        while((readLine = responseReader.readLine())!=null){
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            JSONObject jsonObject = JSON.parseObject(sb.toString());
                            Log.i("oladfjgaodfijago", "run: "+jsonObject);
                            if(jsonObject!=null){
                                if(jsonObject.getInteger("code")==200){
                                     jsonObj = jsonObject.getJSONObject("data");
                                    Log.i("oladfjgaodfijago", "run: "+jsonObj);
                                    Log.i("oladfjgaodfijago", "run: "+province);
                                    if(jsonObj.getJSONArray("companyInfo")==null ||  jsonObj.getJSONArray("companyInfo").size()==0){
                                        jsonObj.put("companyInfo", new JSONArray());
                                        handler.sendEmptyMessage(2);
                                        return;
                                    }
                                    Message message2 = new Message();
                                    message2.what = 2;
                                    handler.sendMessage(message2);
                                }else if(jsonObject.getInteger("code") == 101 ||jsonObject.getInteger("code")==303||jsonObject.getInteger("code")==304){
                                    Looper.prepare();
                                    new AlertDialog.Builder(getActivity()).setTitle("登录异常").setMessage(jsonObject.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            getActivity().finish();
                                            dialog.dismiss();
                                            // Quitting the Looper ends the Looper.loop call below,
                                            // so this request thread can finish after the dialog
                                            // closes.
                                            Looper.myLooper().quit();
                                        }
                                    }).setCancelable(false).show();
                                    Looper.loop();
                                }else{
                                    //没有匹配的公司
                                    Message message4 = new Message();
                                    // what 204 hides the list and the progress view on the handler
                                    // thread, while the dialog is shown from this worker thread.
                                    message4.what = 204;
                                    handler.sendMessage(message4);
                                    Looper.prepare();
                                    new AlertDialog.Builder(getActivity()).setTitle("没有匹配到对应的公司").setMessage("请重新筛选地址").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Looper.myLooper().quit();
                                        }
                                    }).show();
                                    Looper.loop();
                                }
                            }else {
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else{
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
                }
            }
        }).start();
    }

    // 处理接口回调过来的数据
    //構造一個Handler對象并且重寫handleMessage
    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //得到传过来的标示，用于区分Message
            switch (msg.what)
            {
                // what 1 and what 2 carry no payload; the data travels in jsonObj, which the
                // request thread sets before posting.
                case 1:
                    fragment_company_marteria_progressview.setVisibility(View.GONE);
                    doData();
                    break;
                case 2:
                    fragment_company_marteria_progressview.setVisibility(View.GONE);
                    doData2();
                    break;
                // Posted by setDataChange with the chosen province and city in the bundle. The
                // selection is cleared and page 1 of the filtered list is requested, but only
                // while the fragment is marked visible. The province and city fields already hold
                // the same values for later pages.
                case  100:
                    result = new JSONArray();
                    recordList = new JSONArray();
                    choose_company_checkbox.setChecked(false);
                    fragment_company_marteria_progressview.setVisibility(View.GONE);
                    Bundle bundle = msg.getData();
                    String p = bundle.getString("p");
                    String c = bundle.getString("c");
                    if(isShow){
                        try {
                            sendPost2(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=industry/get-company","mark=0&address2="+toBrowserCode(p,"UTF-8")+"&address3="+toBrowserCode(c,"UTF-8")+"&industry_id="+industry_id+"&user_id="+user_id+"&page="+1+"&token="+user_token);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Reached on non-200 JSON codes from the list requests. The list is hidden and the
                // progress view removed; the page label keeps its old text.
                case 204:
                    fragment_company_material_listview.setVisibility(View.GONE);
                    fragment_company_marteria_progressview.setVisibility(View.GONE);
                    break;
                case 300:
                    fragment_company_material_listview.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    break;
                // Posted after the chain-auth check returns 200. The dialog's text is the message.
                // An empty text or an empty recordList shows a toast and sends nothing.
                case 400:
                    EditText inputServer = new EditText(getActivity());
                    inputServer.setFocusable(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("群发消息").setMessage("请输入消息内容").setView(inputServer)
                            .setNegativeButton("取消",null );
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String msg = inputServer.getText().toString();
                            if(msg!=null && msg.length()>=1) {
                                list = new ArrayList<String>();
                                if(recordList.size()==0){
                                    Toast.makeText(getActivity(), "请选择公司", Toast.LENGTH_SHORT).show();
                                }else {
                                    // Each selected record is round-tripped through JSON into a
                                    // Map to read its company field.
                                    for (int i = 0; i < recordList.size(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map = JSON.parseObject(recordList.get(i).toString(), Map.class);
                                        ((ArrayList) list).add(map.get("company"));
                                    }
                                    // mess keeps the text for the history call that sendData later
                                    // makes through sendPost3, after this click has returned.
                                    mess = msg.toString();
                                    Log.i("algkjaoggadga", "onClick: " +recordList.toJSONString());
                                    sendMessage2(mess);
                                }
                            }else{
                                Toast.makeText(getActivity(), "发送信息不能为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.show();
                    break;
                // Posted when a list request gets a non-200 HTTP status or a null parse, or when
                // the chain-auth response cannot be read. Confirming closes the host activity.
                case 5:
                    new AlertDialog.Builder(getActivity())
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Writes false for positions 0 to result.size()-1 in the adapter's static isSelected map, then
     * redraws. Entries beyond the current size are left as they were. Returning on an empty result
     * also keeps adapter untouched before any page has loaded.
     */
    private void doChoose(){
        if(result==null || result.size()==0){
            return;
        }
        for (int i = 0; i < result.size(); i++) {
            ChooseCompanyListViewAdapter2.getIsSelected().put(i, false);
        }
        adapter.notifyDataSetChanged();
    }

    private void doClickReflect() {
        fragment_company_material_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ChooseCompanyViewHolder holder=(ChooseCompanyViewHolder)view.getTag();
                holder.cb.toggle();
                Log.i("alsgkjaojga", "onItemClick: "+position);
                holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            recordList.add(result.get(position));
                            checkNum++;
                            Log.i("alsgkjaojga", "555555onItemClick: "+position);
                            ChooseCompanyListViewAdapter2.getIsSelected().put(position, true);

                            adapter.notifyDataSetChanged();
                        }else{
                            recordList.remove(result.get(position));
                            checkNum--;
                            Log.i("alsgkjaojga", "6666666onItemClick: "+position);
                            ChooseCompanyListViewAdapter2.getIsSelected().put(position, false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }
    ArrayList<String> list;
    String mess;
    int sendTotal;
    WebSocketClient webSocketClient;
    /**
     * Builds a TLS socket factory from the platform's default key and trust managers, creates the
     * WebSocket client for the configured socket address, and starts connecting. connect returns
     * at once; the callbacks below run on the client's own thread.
     */
    private void initConnect() throws URISyntaxException {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory factory = sslContext.getSocketFactory();

         webSocketClient = new WebSocketClient(new URI(IptInterface.getInstance().getSocketUrl())) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.i("lianjiechenggong", "onOpen: " + handshakedata.getHttpStatusMessage());
                HashMap<String, Object> map = new HashMap<>();
                map.put("msg", "");
                map.put("sender_id", user_id);
                map.put("is_chat", "1");
                final String s = JSON.toJSONString(map);
                Log.i("aalsfijaofiajf", "linonOpen: " + s.toString());
                webSocketClient.send(s);
            }

            @Override
            public void onMessage(String message) {
                Log.i("lianjiechenggong", "onMessage: " + message);
                // Every incoming frame is parsed as JSON. Only frames whose type is the string "2"
                // are forwarded to handler, as what 200.
                final JSONObject messageParsed = JSON.parseObject(message.toString());
                Log.i("lin加好友信息", "onTextMessage: " + messageParsed);
                if (messageParsed.getString("type") != null && messageParsed.getString("type").equals("2")) {
                    Message message2 = new Message();
                    message2.what = 200;
                    handler.sendMessage(message2);
                }
            }
            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i("lianjiechenggong", "onClose: " + reason);
            }

            @Override
            public void onError(Exception ex) {
                Log.i("lianjiechenggong", "onError: " + ex.toString());
            }
        };
        try {
            // For a wss address the client gets a socket from the TLS factory; for other schemes
            // the library's default socket is used.
            if ("wss".equals(webSocketClient.getURI().getScheme())) webSocketClient.setSocket(factory.createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }
        webSocketClient.connect();
    }

    /**
     * address3 holds the message text entered in case 400. This is called from the dialog's click,
     * and the sends run on a worker thread with a 100 ms pause per recipient.
     */
    private void sendMessage2(final String address3) {
        // A fresh id list for each send, so the history call names only this send's recipients.
        arrayId = new ArrayList<String>();
        // One map is reused for every recipient, and only receiver_id changes on each loop pass.
        // add_time is taken once, in seconds since the epoch, so all frames of one send carry the
        // same timestamp.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("msg", address3);
        map.put("sender_id", user_id);
        map.put("user_name", user_name);
        map.put("receiver_img", user_img);
        map.put("is_read", "0");
        map.put("is_chat","1");
        map.put("type","1");
        // The recipients are copied so later changes to the selection do not affect this send.
        final JSONArray records = new JSONArray(new ArrayList<Object>(recordList));
        // sendTotal tells sendData which index is the last one. Example: three records give
        // sendTotal 3, and the response for index 2 triggers the history call.
        sendTotal = records.size();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // For each recipient the WebSocket frame goes out, then sendData starts its own
                // HTTP thread, then the loop pauses 100 ms. Three recipients take about 300 ms on
                // this thread, while their three add-msg requests can finish in any order.
                for (int i = 0; i < records.size(); i++) {
                    Map<String, Object> map2 = new HashMap<>();
                    map2 = JSON.parseObject(records.get(i).toString(), Map.class);
                    map.put("receiver_id", map2.get("user_id"));
                    ((ArrayList) arrayId).add(map2.get("user_id"));
                    // The shared map is serialised after receiver_id is set, so each frame names
                    // its own recipient.
                    String s1 = obj2JsonString(map);
                    Log.i("fjasofiasdfjasd", "sendMessage: " + s1);
                    webSocketClient.send(s1);
                    Log.i("fjasofiasdfjasd", "sendMessage22: " + address3 + (String) map2.get("receiver_id") + "kkkk" + i);
                    sendData(address3, (String) map2.get("user_id"), i);

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Stores one message through the add-msg endpoint on its own thread. The message text is
     * percent-encoded; the image and the ids are sent unchanged. A null response returns at once,
     * and parse errors are caught and dropped.
     */
    private void sendData(String msg, final String receiver_id, final int i) {
        String s = null;
        try {
            s = toBrowserCode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String finalS = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils headerUtils = new BaseHttpUtils();
                String msg = headerUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/add-msg", "add_time="
                        + String.valueOf(System.currentTimeMillis() / 1000) + "&msg=" + finalS + "&receiver_id="
                        + receiver_id + "&receiver_img=" + user_img + "&is_read=0" + "&user_id=" + user_id + "&token=" +
                        user_token + "&type=1");
                if(msg == null){
                    return;
                }else {
                    try {
                        JSONObject jsonObject = JSON.parseObject(msg);
                        Log.i("ddfdfdfdfdfdfd", "run: "+jsonObject);
                        // Only the response carrying the last index, compared against the number
                        // of recipients when the send began, records the group history through
                        // sendPost3. If that one response is not 200, no history is written.
                        if(i == sendTotal-1 && jsonObject.getInteger("code")==200){
                            try {
                                // The history body percent-encodes mess. user_ids is arrayId's
                                // list text, for example "[12, 34]" for two recipients.
                                sendPost3(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=chat/history-add","user_id="+user_id+"&group_msg="+toBrowserCode(mess,"UTF-8")+"&user_ids="+String.valueOf(arrayId)+"&token="+user_token);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }else if(jsonObject.getInteger("code")== 303 || jsonObject.getInteger("code")== 304){
                            Looper.prepare();
                            new AlertDialog.Builder(getActivity()).setTitle("登录异常").setMessage(jsonObject.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).show();
                            Looper.loop();
                        }
                    }catch (Exception e){
                    }
                }
            }
        }).start();
    }

    /**
     * Posts the group-send history on a new thread. On code "200" the recipients are cleared and
     * GroupSendmessageRecordActivity opens for this user. Codes 101, 303 and 304 show the re-login
     * dialog; other codes and non-200 HTTP statuses change nothing on screen.
     */
    public void sendPost3(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    //设置请求方式为post
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // 维持长连接
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    // 设置字符集编码
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.connect();
                    //往服务器端写内容 也就是发起http请求需要带的参数
                    DataOutputStream os = new DataOutputStream(httpURLConnection.getOutputStream());
                    os.writeBytes(param);
                    os.flush();
                    os.close();
                    if(200 == httpURLConnection.getResponseCode()){
                        StringBuffer sb = new StringBuffer();
                        String readLine=new String();
                        BufferedReader responseReader=new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(),"UTF-8"));
                        while((readLine = responseReader.readLine())!=null){
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            final JSONObject jsonObject = JSON.parseObject(sb.toString());
                            Log.i("lin群发消息入库", "run: "+jsonObject);
                            // code is compared as a string, and fastjson's getString turns a
                            // numeric 200 into "200", so either form in the response matches.
                            if(jsonObject.getString("code").equals("200")){
                                //顺利入库
                                recordList= new JSONArray();
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), GroupSendmessageRecordActivity.class);
                                intent.putExtra("user_id",user_id);
                                startActivity(intent);
                            }else if(jsonObject.getInteger("code") == 101 || jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") ==304){
                                Looper.prepare();
                                new AlertDialog.Builder(getActivity()).setTitle("登录异常").setMessage(jsonObject.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finish();
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false).show();
                                Looper.loop();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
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
     * Reads the stream with the platform default charset and joins the lines with no separator
     * between them.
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
     * Percent-encodes every byte of str in the given charset, letters and digits included, each as
     * two uppercase hex digits. Example: "a b" in UTF-8 gives "%61%20%62", and the byte 0x0A gives
     * "%0A", because values below 0x10 get the extra zero. A null str throws NullPointerException.
     */
    public static String toBrowserCode(String str, String code) throws UnsupportedEncodingException {
        byte[] bs = str.getBytes(code);
        StringBuilder sb= new StringBuilder();
        for (int i = 0; i < bs.length; i++) {
            sb.append((bs[i]&0xff) < 0x10 ? "%0" : "%").append(Integer.toHexString(bs[i]&0xff).toUpperCase());
        }
        return sb.toString();
    }
    /**
     * Serialises with fastjson's default settings; sendMessage2 uses it for the per-recipient
     * WebSocket frames.
     */
    public String obj2JsonString(Object o){
        return JSON.toJSONString(o);
    }

    /**
     * Closes the socket opened in onCreateView, so each view lifecycle holds one connection.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }

    /**
     * The cast expects the host to be ChooseCompanyListviewActivity and throws ClassCastException
     * for any other activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 获取数据的方法
        titles = ((ChooseCompanyListviewActivity)activity).getTitles();
    }

    /**
     * Progress view set as the list's empty view in onCreateView; the handler hides it when a
     * response arrives.
     */
    private View fragment_company_marteria_progressview;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_company_material_prepager:
                // 切换公司列表为上一页
                // 当具体产业搜索的无公司时，需要隐藏之前出现的公司
                if(countPage == prePage){
                    Toast.makeText(getActivity(), "已是第一页", Toast.LENGTH_SHORT).show();
                }else{
                    result = new JSONArray();
                    recordList = new JSONArray();
                    choose_company_checkbox.setChecked(false);
                    prePager();
                }
                // The label is written before the asynchronous response arrives, so it shows the
                // old page until doData or doData2 updates it.
                fragment_company_material_num.setText(countPage + "/" + totalPage);
                break;
            case  R.id.fragment_company_material_nexpager:
                // 切换公司列表为下一页
                // 当具体产业搜索的无公司时，需要隐藏之前出现的公司
                if(countPage == totalPage){
                    Toast.makeText(getActivity(), "已是最后一页", Toast.LENGTH_SHORT).show();
                }else{
                    result = new JSONArray();
                    recordList = new JSONArray();
                    choose_company_checkbox.setChecked(false);
                    nexPager();
                }
                fragment_company_material_num.setText(countPage + "/" + totalPage);
                break;
            case R.id.fragment_company_material_sendmessage:

                // Checks group-send permission on a worker thread. Code 200 posts what 400 for the
                // message dialog, and 300 shows the server's message and closes the activity. 303
                // and 304 ask for a new login, other codes show a generic error, and a response
                // that cannot be read posts what 5.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseHttpUtils headerUtils = new BaseHttpUtils();
                        String msg = headerUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=industry/chain-auth",
                                "&user_id=" + user_id + "&token=" + user_token);
                        Log.i("kjojgiofgj", "run: "+msg);
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(msg);
                            if(jsonObject.getInteger("code")==200){
                                Message message4 = new Message();
                                message4.what = 400;
                                handler.sendMessage(message4);
                            }else if (jsonObject.getInteger("code")==300){
                                Looper.prepare();
                                new AlertDialog.Builder(getActivity()).setTitle("产业配套群发").setMessage(jsonObject.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();
                                    }
                                }).setCancelable(false).show();
                                Looper.loop();
                            }else if(jsonObject.getInteger("code") ==304 || jsonObject.getInteger("code") ==303){
                                Looper.prepare();
                                new AlertDialog.Builder(getActivity()).setTitle("登录异常").setMessage(jsonObject.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finish();
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false).show();
                                Looper.loop();
                            }  else{
                                Looper.prepare();
                                new AlertDialog.Builder(getActivity()).setTitle("请求数据出现异常").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                }).setCancelable(false).show();
                                Looper.loop();
                            }
                        }catch (Exception e){
                            handler.sendEmptyMessage(5);
                        }
                    }
                }).start();
                break;
        }
    }
    /**
     * Requests page prePage through the same filtered or unfiltered path as onResume, and does
     * nothing while the fragment is not visible. doChoose runs right after the request starts,
     * while onClick has just emptied result, so it returns at once; the real reset happens in
     * doData or doData2.
     */
    private void prePager(){
        if(isShow){
            checkNum = 0;
            if(province.length()>1){
                try {
                    sendPost2(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=industry/get-company","mark=0&address2="+toBrowserCode(province,"UTF-8")+"&address3="+toBrowserCode(city,"UTF-8")+"&industry_id="+industry_id+"&user_id="+user_id+"&page="+prePage+"&token="+user_token);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else {
                sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=industry/get-company","mark=0&"+"industry_id="+industry_id+"&user_id="+user_id+"&page="+prePage+"&token="+user_token);
            }

            doChoose();
        }

    }
    /**
     * Mirror of prePager for page nexPage, with the same visibility check and the same immediate
     * doChoose call.
     */
    private void nexPager(){
        if(isShow){
            checkNum = 0;
            if(province.length()>1){
                try {
                    sendPost2(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=industry/get-company","mark=0&address2="+toBrowserCode(province,"UTF-8")+"&address3="+toBrowserCode(city,"UTF-8")+"&industry_id="+industry_id+"&user_id="+user_id+"&page="+nexPage+"&token="+user_token);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else {
                sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=industry/get-company","mark=0&"+"industry_id="+industry_id+"&user_id="+user_id+"&page="+nexPage+"&token="+user_token);
            }
            doChoose();
        }
    }
    /**
     * Select-all checkbox. Checking sets every row's flag but adds to recordList only rows whose
     * add_time is an empty string and that are not already present. Rows with an add_time
     * therefore show as ticked without becoming recipients. Unchecking clears every flag and
     * replaces recordList with an empty array.
     */
    CheckBox.OnCheckedChangeListener listener = new CheckBox.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            // 如果结果了为空就返回
            if(result==null || result.size()==0 ){
                return;
            }
            if(arg1){
                for (int i = 0; i < result.size(); ++i) {
                    ChooseCompanyListViewAdapter2.getIsSelected().put(i, true);
                    // Each record must carry add_time: for a missing one, getString returns null
                    // and length() throws.
                    if (result.getJSONObject(i).getString("add_time").length()==0 && !recordList.contains(result.get(i))){
                        //未群发的公司放入recordList中
                        recordList.add(result.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            }else{
                //当没有选中的时候，进行取消
                for(int i=0;i<result.size();i++){
                    // get(i) is unboxed, so every position needs an entry already; doChoose writes
                    // one for each position after a page loads.
                    if(ChooseCompanyListViewAdapter2.getIsSelected().get(i)){
                        ChooseCompanyListViewAdapter2.getIsSelected().put(i, false);
                    }
                }
                recordList = new JSONArray();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Called by the host activity when the user picks an address. The values are kept for paging
     * and resume, and the request goes to handler as what 100, so it starts from the handler's
     * thread whichever thread calls this.
     */
    @Override
    public void setDataChange(String province, String city) {
        this.province = province;
        this.city = city;
        Message message = new Message();
        message.what=100;
        Bundle bundle = new Bundle();
        bundle.putString("p",province);
        bundle.putString("c",city);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
