/*
 * Shows a product's specification list fetched from the server. onCreateView reads goods_id and
 * calls sendPost, which posts goods_id on a worker thread and stores data.property in array. It
 * then sends handler message 1, or message 5 for a non-200 status, a reply that is not JSON, or an
 * I/O error. The handler runs on the thread that built the fragment. It fills the list only when
 * array has entries, and otherwise shows a dialog that finishes the activity.
 */
package com.example.yangm.industrychain4.activilty_product.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.adapter.ProductDetailConfigFragmentAdapter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class ProductDetailConfigFragment extends Fragment {
    View rootView;
    /**
     * Written by the worker thread and read by the handler after message 1; it is null when the
     * reply has no data object.
     */
    JSONArray array;
    ProductDetailConfigFragmentAdapter adapter;
    String goods_id;
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates against container without attaching, so the root keeps its layout params.
        rootView = inflater.inflate(R.layout.fragment_product_detail_config, container, false);
        // The arguments must carry goods_id; with no bundle this line throws.
        goods_id = getArguments().getString("goods_id");
        listView = (ListView) rootView.findViewById(R.id.fragment_product_detail_config_listview);
        // The body is goods_id=<id> without encoding, and writeBytes keeps only the low byte of
        // each char, so ids are expected to be ASCII.
        sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=goods/property","goods_id="+goods_id);
        return rootView;
    }


    /**
     * What 1 means array holds data.property. What 5 means a failed request.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies of either kind that arrive after the fragment is detached are dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {

                case 1:
                // An empty or missing property list leaves the list without an adapter, so nothing
                // is shown and no empty view appears.
                if (array != null && array.size()>0){
                    adapter = new ProductDetailConfigFragmentAdapter(getActivity(), array);
                    listView.setAdapter(adapter);
                }
                    break;
                case 5:
                    //请求失败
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

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(request);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    // A form-encoded POST, with output enabled so the body can be written after
                    // connect.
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
                    dos.writeBytes(business);// 写请求体
                    dos.flush();
                    dos.close();
                    // Only a 200 status counts as success; any other status sends 5.
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();// 相等于getContent()
                        // 获取输入流
                        StringBuffer sb = new StringBuffer();
                        String readLine = new String();
                        BufferedReader responseReader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"));
                        // The lines are joined again with \n, which does not affect JSON parsing.
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine).append("\n");
                        }
                        responseReader.close();
                        try {
                            JSONObject jsonall = new JSONObject();
                            // Example: {"data":{"property":[...]}} fills array with that list.
                            jsonall = JSON.parseObject(sb.toString());
                            Log.i("zhangsan商品详情规格", "run: "+jsonall);
                            JSONObject jsonObject2 = jsonall.getJSONObject("data");
                             // A missing data object gives a null array, which is still reported
                             // with message 1.
                             array = jsonObject2 == null ? null : jsonObject2.getJSONArray("property");
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON is treated as a failed request.
                            handler.sendEmptyMessage(5);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                } catch (MalformedURLException e) {
                    // Malformed URL and protocol errors are only logged and send no message, while
                    // other I/O errors below also send 5.
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                }
            }
        }).start();

        // Blocks the calling thread for 200 ms after starting the request; it does not wait for
        // the reply, which may arrive later.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
