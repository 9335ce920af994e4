/*
 * Fetches the user's orders with goods_status=4 from the server and shows them as a list, as an
 * empty-state layout, or as an error dialog. onCreateView reads the user fields from the arguments
 * and finds the views. setUserVisibleHint and onResume each start sendPost2 when a user_id is
 * present. sendPost2 runs the POST on a new thread, stores the reply's data array in the shared
 * field array, and posts what=1 or what=5 to handler, which switches views on the main thread.
 * Reply codes 101, 303 and 304 instead show a login dialog on the request thread itself, inside a
 * message loop of its own.
 */
package com.example.yangm.industrychain4.activity_mine.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.adapter.AllOrderFragmentAdapter;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class AfterSaleorderFragment extends Fragment{
    private ListView allorder_fragment_exListView;
    private View view;
    private AllOrderFragmentAdapter allOrderFragmentAdapter;
    String user_id;
    String user_img;
    String user_token;
    /**
     * Written by the request thread and read by the what=1 branch of handler; each code-200 reply
     * replaces it.
     */
    JSONArray array;
    private View wait_payorder_fragment_line3;
    /**
     * Empty-state layout, shown when the reply's data array is null or has no elements.
     */
    private LinearLayout wait_payorder_fragment_null_liner;

    /**
     * This handler is created without a Looper argument, so it binds to the thread that builds the
     * fragment, normally the main thread. The request thread posts here so that views are only
     * touched on that thread. what=1 means a code-200 reply was stored in array; what=5 means a
     * non-200 HTTP status, an unhandled reply code or a failed request.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Once the fragment is detached, view updates are skipped; array still holds
                    // the value that was received.
                    if (getActivity() == null) break;
                    // A code-200 reply without a data key leaves array null, so it gets the same
                    // empty layout as an empty array.
                    if (array != null && array.size() != 0){
                        wait_payorder_fragment_line3.setVisibility(View.GONE);
                        allorder_fragment_exListView.setVisibility(View.VISIBLE);
                        wait_payorder_fragment_null_liner.setVisibility(View.GONE);
                        // A new adapter is built from the current array on each reply, so the list
                        // always matches the latest reply.
                        allOrderFragmentAdapter = new AllOrderFragmentAdapter(getActivity(),array,user_id,user_img,user_token);
                        allorder_fragment_exListView.setAdapter(allOrderFragmentAdapter);

                    }else {
                        wait_payorder_fragment_line3.setVisibility(View.GONE);
                        allorder_fragment_exListView.setVisibility(View.GONE);
                        wait_payorder_fragment_null_liner.setVisibility(View.VISIBLE);
                    }


                    break;
                case 5:
                    // This can run before onCreateView has found the view, for example when
                    // setUserVisibleHint starts a request first, so it is null-checked.
                    if (wait_payorder_fragment_line3 != null) {
                        wait_payorder_fragment_line3.setVisibility(View.GONE);
                    }
                    if (getActivity() == null) {
                        break;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();


                    break;

            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wait_payorder, container,
                false);
        Bundle bundle = getArguments();
        // getArguments() must have been set before this runs; a fragment created without arguments
        // has a null bundle here.
        user_id = bundle.getString("user_id");
        user_img = bundle.getString("user_img");
        user_token = bundle.getString("user_token");

        wait_payorder_fragment_line3 = view.findViewById(R.id.wait_payorder_fragment_line3);
        // The loading line stays visible until either handler branch hides it. If the request
        // fails, what=5 hides it.
        wait_payorder_fragment_line3.setVisibility(View.VISIBLE);
        allorder_fragment_exListView = view.findViewById(R.id.wait_payorder_fragment_listview);
        wait_payorder_fragment_null_liner = view.findViewById(R.id.wait_payorder_fragment_null_liner);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        // The arguments are read again because this callback can run before onCreateView.
        Bundle bundle = getArguments();
        user_id = bundle.getString("user_id");
        user_img = bundle.getString("user_img");
        user_token = bundle.getString("user_token");
        // A request starts only when the page becomes visible and user_id is non-null and
        // non-empty.
        if (isVisibleToUser && user_id!=null && user_id!=null&&user_id.length()>0) {
            // For user_id "7" and token "abc", the form body is
            // "user_id=7&goods_status=4&token=abc".
            sendPost2(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order%2Fstatus","user_id="+user_id+"&goods_status=4"+"&token="+user_token);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // user_id comes from onCreateView or setUserVisibleHint. When a visible page resumes, this
        // call and setUserVisibleHint may each start a request, and the reply handled last decides
        // what is shown.
        if (user_id!=null && user_id.length()>0) {
            sendPost2(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order%2Fstatus","user_id="+user_id+"&goods_status=4"+"&token="+user_token);

        }



    }

    //发送Post请求
    private void sendPost2(final String path, final String url) {


        // Each call runs on its own new thread, so the network work stays off the main thread.
        new Thread(new Runnable()
        {
            @Override
            public void run() {

                try
                {
                    // path is the endpoint address, and url is the form-encoded body written
                    // below.
                    URL url2 = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();
                    // writeBytes keeps only the low byte of each char, so the body must be ASCII
                    // to arrive unchanged.
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    out.writeBytes(url);
                    out.flush();
                    out.close();
                    // Any status other than 200 leads to what=5 without the body being read.
                    if (HttpURLConnection.HTTP_OK == connection.getResponseCode()){
                        StringBuffer stringBuffer = new StringBuffer();
                        String url_1 = new String();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8"));
                        while((url_1 = reader.readLine()) != null){
                            stringBuffer.append(url_1);
                            stringBuffer.append("\n");
                        }
                        reader.close();

                        try {
                            JSONObject jsonObject = JSON.parseObject(stringBuffer.toString());
                            // If parsing yields null, toJSONString throws here, and the catch
                            // below posts what=5.
                            Log.i("待付款", "run: "+jsonObject.toJSONString());
                            if (jsonObject!=null) {
                                // getInteger returns a boxed value. A reply without "code" fails
                                // when compared here; the catch below logs it and sends what=5.
                                if (jsonObject.getInteger("code") == 200){
                                    // array is assigned before the message is sent, so the handler
                                    // reads the new value.
                                    array = jsonObject.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }else if (jsonObject.getInteger("code") == 101||jsonObject.getInteger("code") == 303||jsonObject.getInteger("code") == 304){
                                    // 子线程中弹出对话框需要先准备Looper
                                    Looper.prepare();
                                    // The dialog is built and shown on this request thread, which
                                    // stays in the loop started by Looper.loop until the button
                                    // calls quit.
                                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity())
                                            .setTitle("登录异常")
                                            .setMessage(jsonObject.getString("msg"))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Opens LoginActivity and finishes the host
                                                    // activity, so the user has to log in again.
                                                    startActivity(new Intent(getActivity(),LoginActivity.class));
                                                    getActivity().finish();
                                                    dialog.dismiss();
                                                    // Ends the loop started below, which lets the
                                                    // request thread return.
                                                    Looper.myLooper().quit();
                                                }
                                            }).setCancelable(false);
                                    builder2.show();
                                    // Blocks this thread until quit is called; while the dialog is
                                    // open the thread stays alive.
                                    Looper.loop();
                                }else {
                                    // Any other reply code leads to the generic error dialog.
                                    handler.sendEmptyMessage(5);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            handler.sendEmptyMessage(5);
                        }



                    }else {
                        // A non-200 HTTP status ends in the same what=5 dialog as a parse failure.
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                }catch (MalformedURLException e){
                    e.printStackTrace();
                    // Each of these exceptions, whether from connecting, writing or reading, ends
                    // in the what=5 dialog.
                    handler.sendEmptyMessage(5);
                }catch (ProtocolException e){
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                }catch (IOException e){
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                }


            }
        }).start();
    }

}
