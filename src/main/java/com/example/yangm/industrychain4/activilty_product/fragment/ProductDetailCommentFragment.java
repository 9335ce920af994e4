/*
 * Loads a product's reviews from the server and shows them in a list with four filter tabs.
 * onCreateView reads goods_id from the arguments and starts sendPost, whose worker thread stores
 * the response's data object in jsonObj and sends message 1, or message 5 on a non-200 status, to
 * handler. On the handler's thread, message 1 runs doData, which fills the tab labels with counts,
 * keeps the commentInfo array and shows all reviews. Message 5 shows a dialog that closes the
 * activity. Tab clicks in onClick filter that array by comment_status and rebuild the adapter.
 */
package com.example.yangm.industrychain4.activilty_product.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activilty_product.adapter.ProductDetailCommentAdapter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Acts as its own click listener for the four tab labels; the selected tab is recorded only in
 * their text colors and backgrounds.
 */
public class ProductDetailCommentFragment extends Fragment implements View.OnClickListener {
    View rootView;
    /**
     * Set in onAttach; the cast there requires the host to be ProductDetailActivity2.
     */
    public ProductDetailActivity2 activity;
     LinearLayout product_detail_comment;
     private ListView product_detail_comment_listview;
     private TextView comment_all, comment_good, comment_normal, comment_bad;
    private String goods_id;
    /**
     * Written on the request thread and read by doData after message 1; it holds commentInfo and
     * the counts com_count, com_good, com_normal and com_bad.
     */
    private JSONObject jsonObj;
    /**
     * Every review from commentInfo, stays null until doData runs; the all tab shows it as is and
     * the other tabs filter it.
     */
    JSONArray array;
    ProductDetailCommentAdapter adapter;
    /**
     * Shown in place of the list when the current selection has no reviews.
     */
    LinearLayout ll_empty_comment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity.
        activity = (ProductDetailActivity2) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params on the layout's root are not applied.
        rootView = inflater.inflate(R.layout.fragment_product_detail_comment,null);
        // The arguments must hold goods_id; with no bundle this line throws.
        goods_id = getArguments().getString("goods_id");
        // The request starts before the views are looked up, and the reply comes back through
        // handler. When handler was built on the main thread, doData cannot run until this method
        // has returned and initView has assigned the fields.
        sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=goods/comment","goods_id="+goods_id);
        initView(rootView);
        return rootView;
    }

    /**
     * Only looks up the views; listeners and texts wait until doData has the data.
     */
    private void initView(View inflate) {
        product_detail_comment = (LinearLayout) inflate.findViewById(R.id.product_detail_comment);
        comment_all = (TextView) inflate.findViewById(R.id.product_detail_comment_all);

        comment_good = (TextView) inflate.findViewById(R.id.product_detail_comment_good);
        comment_normal = (TextView) inflate.findViewById(R.id.product_detail_comment_normal);
        comment_bad = (TextView) inflate.findViewById(R.id.product_detail_comment_bad);
        product_detail_comment_listview = (ListView) inflate.findViewById(R.id.product_detail_comment_listview);
        ll_empty_comment = (LinearLayout) inflate.findViewById(R.id.ll_empty_comment);
    }



    /**
     * Runs on the handler's thread once jsonObj is set. Example: com_count "12" and com_good "9"
     * give the labels 全部12 and 好评9. Those two counts must be integer strings or parseInt throws,
     * while the normal and bad counts are shown as received.
     */
    private void doData() {
        // Skips a reply that arrives after the fragment is detached, because the adapter needs the
        // activity as its context.
        if (getActivity() == null) return;
        // The tabs get listeners only here, so clicks before the data arrives do nothing, and
        // onClick never sees a null array.
        comment_all.setOnClickListener(this);
        comment_good.setOnClickListener(this);
        comment_normal.setOnClickListener(this);
        comment_bad.setOnClickListener(this);
        array = jsonObj.getJSONArray("commentInfo");
        int i1 = Integer.parseInt(jsonObj.getString("com_count"));
        int i2 = Integer.parseInt(jsonObj.getString("com_good"));
        comment_all.setText("全部"+i1);
        comment_good.setText("好评"+i2);
        comment_normal.setText("中评"+ jsonObj.getString("com_normal"));
        comment_bad.setText("差评"+ jsonObj.getString("com_bad"));
        // An empty list hides the ListView and shows the empty view; this starting state matches
        // the all tab.
        if (array.size()!=0){
            adapter = new ProductDetailCommentAdapter(getActivity(), array);
            product_detail_comment_listview.setAdapter(adapter);
        }else{
            product_detail_comment_listview.setVisibility(View.GONE);
            ll_empty_comment.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        // Holds the filtered reviews for the good, normal and bad tabs; the all tab uses array
        // directly.
        JSONArray jsonArray = null;
        switch (v.getId()){
            case  R.id.product_detail_comment_all:
                // Each tab first resets all four labels and then marks itself red, so exactly one
                // tab looks selected.
                restoreState();
                comment_all.setTextColor(getResources().getColor(R.color.colorRed));
                Drawable background1 = getResources().getDrawable(R.drawable.red_border);
                comment_all.setBackground(background1);
                // Both views' visibility is set on every branch, because an earlier tab may have
                // hidden either one.
                if (array.size()!=0){
                    ll_empty_comment.setVisibility(View.GONE);
                    product_detail_comment_listview.setVisibility(View.VISIBLE);
                    // A new adapter replaces the old one each time a tab is chosen.
                    adapter = new ProductDetailCommentAdapter(getActivity(), array);
                    product_detail_comment_listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    product_detail_comment_listview.setVisibility(View.GONE);
                    ll_empty_comment.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.product_detail_comment_good:
                restoreState();
                comment_good.setTextColor(getResources().getColor(R.color.colorRed));
                Drawable background2 = getResources().getDrawable(R.drawable.red_border);
                comment_good.setBackground(background2);
                // Keeps reviews whose comment_status is "1", and every entry needs that key
                // because equals is called on its value. Example: statuses 1, 3, 1 give two good
                // reviews, no normal ones and one bad one.
                jsonArray = new JSONArray();
                for (int i=0;i<array.size();i++){
                    JSONObject jsonObject = array.getJSONObject(i);
                    String comment_status = jsonObject.getString("comment_status");
                    if (comment_status.equals("1")){
                        jsonArray.add(jsonObject);
                    }
                }
                // An empty filter result swaps the list for the empty view, as doData does.
                if (jsonArray.size()!=0){
                    ll_empty_comment.setVisibility(View.GONE);
                    product_detail_comment_listview.setVisibility(View.VISIBLE);
                    adapter = new ProductDetailCommentAdapter(getActivity(), jsonArray);
                    product_detail_comment_listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    product_detail_comment_listview.setVisibility(View.GONE);
                    ll_empty_comment.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.product_detail_comment_normal:
                restoreState();
                comment_normal.setTextColor(getResources().getColor(R.color.colorRed));
                Drawable background3 = getResources().getDrawable(R.drawable.red_border);
                comment_normal.setBackground(background3);
                jsonArray = new JSONArray();
                for (int i=0;i<array.size();i++){
                    JSONObject jsonObject = array.getJSONObject(i);
                    String comment_status = jsonObject.getString("comment_status");
                    // Status "2" selects the reviews for the normal tab.
                    if (comment_status.equals("2")){
                        jsonArray.add(jsonObject);
                    }
                }
                if (jsonArray.size()!=0){
                    ll_empty_comment.setVisibility(View.GONE);
                    product_detail_comment_listview.setVisibility(View.VISIBLE);
                    adapter = new ProductDetailCommentAdapter(getActivity(), jsonArray);
                    product_detail_comment_listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    product_detail_comment_listview.setVisibility(View.GONE);
                    ll_empty_comment.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.product_detail_comment_bad:
                restoreState();
                comment_bad.setTextColor(getResources().getColor(R.color.colorRed));
                Drawable background4 = getResources().getDrawable(R.drawable.red_border);
                comment_bad.setBackground(background4);
                jsonArray = new JSONArray();
                for (int i=0;i<array.size();i++){
                    JSONObject jsonObject = array.getJSONObject(i);
                    String comment_status = jsonObject.getString("comment_status");
                    // Status "3" selects the reviews for the bad tab.
                    if (comment_status.equals("3")){
                        jsonArray.add(jsonObject);
                    }
                }
                if (jsonArray.size()!=0){
                    ll_empty_comment.setVisibility(View.GONE);
                    product_detail_comment_listview.setVisibility(View.VISIBLE);
                    adapter = new ProductDetailCommentAdapter(getActivity(), jsonArray);
                    product_detail_comment_listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    product_detail_comment_listview.setVisibility(View.GONE);
                    ll_empty_comment.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 恢复状态
     */
    private void restoreState() {
        // Sets all four tabs to the unselected color and border before onClick highlights one of
        // them.
        comment_all.setTextColor(getResources().getColor(R.color.poor_black));
        comment_good.setTextColor(getResources().getColor(R.color.poor_black));
        comment_normal.setTextColor(getResources().getColor(R.color.poor_black));
        comment_bad.setTextColor(getResources().getColor(R.color.poor_black));
        Drawable background1 = getResources().getDrawable(R.drawable.red_border_no);
        comment_all.setBackground(background1);
        Drawable background2 = getResources().getDrawable(R.drawable.red_border_no);
        comment_good.setBackground(background2);
        Drawable background3 = getResources().getDrawable(R.drawable.red_border_no);
        comment_normal.setBackground(background3);
        Drawable background4 = getResources().getDrawable(R.drawable.red_border_no);
        comment_bad.setBackground(background4);
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * constructed the fragment. What 1 means jsonObj is ready, and what 5 means a non-200 status.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // doData itself checks that the fragment is still attached.
                    doData();
                    break;
                case 5:
                    //请求失败
                    if (getActivity() == null) break;
                    // The dialog cannot be cancelled; its only button dismisses it and finishes
                    // the host activity.
                    new AlertDialog.Builder(getActivity()).setTitle("请求数据出现异常").setPositiveButton("是",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            }).setCancelable(false).show();
                    break;
            }
        }
    };

    /**
     * 外部提交数据
     * @param request
     * @param params
     */
    public  void sendPost(final String request, final String params){

        // The network work runs on a new thread because Android forbids it on the main thread;
        // results reach the UI only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(request);
                    connection = (HttpURLConnection) url
                            .openConnection();
                    // Output must be enabled before connect so the form body can be written.
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");// 这是设置请求头
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();
                    DataOutputStream dos = new DataOutputStream(
                            connection.getOutputStream());// 会自动提交
                    String business = params;
                    // writeBytes keeps only the low byte of each char, so params must be ASCII and
                    // already URL-encoded; here it is goods_id=<id>.
                    dos.writeBytes(business);// 写请求体
                    dos.flush();
                    dos.close();
                    // Reading the status completes the request, and only 200 counts as success.
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();// 相等于getContent()
                        // 获取输入流
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"));
                        // The lines are joined again with \n, which JSON parsing ignores.
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            JSONObject jsonall = new JSONObject();
                            jsonall = JSON.parseObject(sb.toString());
                            Log.i("zhangsan用户评价", "run: "+jsonall.toJSONString());
                            // Only the data member is kept, and doData expects it to hold
                            // commentInfo and the four counts.
                            jsonObj = jsonall.getJSONObject("data");
                            // jsonObj is assigned before the message is sent, so the handler sees
                            // the new value.
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged and sends no message.
                            e.printStackTrace();
                        }
                    } else {
                        // Any non-200 status leads to the failure dialog through message 5.
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                } catch (MalformedURLException e) {
                    // URL, protocol and other I/O errors are only logged and send no message.
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection is released whether the request succeeded or threw.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
