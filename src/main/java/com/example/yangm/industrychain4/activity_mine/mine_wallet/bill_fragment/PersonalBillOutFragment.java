/*
 * Loads and shows one user's bills with bill_type=2, with pull-to-refresh and paging. onCreateView
 * reads user_id and calls sendGet. A worker thread fetches the JSON and posts it to handler with
 * what 1 (fresh load) or 2 (next page). The handler stores it in jsonObject and runs initData or
 * initData2. initData builds a new adapter over nowArray, and initData2 appends later pages into
 * that same array and notifies the adapter, so initData must have run first. The page fields from
 * each response decide whether a footer pull requests another page.
 */
package com.example.yangm.industrychain4.activity_mine.mine_wallet.bill_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.BillDetailActivity;
import com.example.yangm.industrychain4.fragment.weight.PullToRefreshView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

public class PersonalBillOutFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
    private List<String> list;
    PullToRefreshView fragment_personal_bill_out_fresh;
    private ListView fragment_personal_bill_out_listview;
    private LinearLayout fragment_personal_bill_out_noline;
    private View view;
    PersonalBillListviewAdapter adapter;
    JSONObject jsonObject;
    /**
     * array holds only the latest page; nowArray is the list the adapter displays and into which
     * later pages are appended.
     */
    JSONArray array,nowArray;
    String user_id;
    /**
     * The paging state is overwritten by every response; nowPage compared with totalPage stops
     * further footer loads.
     */
    int nowPage = 1,
        prePage,
        nextPage,
        totalPage;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * results posted from worker threads update views on that thread.
     */
    Handler handler=new Handler(){

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Code 1 replaces the displayed list, while code 2 appends to it.
                case 1:
                    jsonObject = (JSONObject) msg.obj;
                    initData();
                    break;
                case 2:
                    jsonObject = (JSONObject) msg.obj;
                    initData2();
                    break;
            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personal_bill_out,container,false);
        // The arguments must carry "user_id"; it is used for the first load, header refreshes and
        // every page request.
        user_id = getArguments().getString("user_id");
        fragment_personal_bill_out_fresh = (PullToRefreshView) view.findViewById(R.id.fragment_personal_bill_out_fresh);
        fragment_personal_bill_out_fresh.setOnHeaderRefreshListener(this);
        fragment_personal_bill_out_fresh.setOnFooterRefreshListener(this);
        fragment_personal_bill_out_listview = (ListView) view.findViewById(R.id.fragment_personal_bill_out_listview);
        fragment_personal_bill_out_noline = (LinearLayout) view.findViewById(R.id.fragment_personal_bill_out_noline);
        // The request runs in the background, so the view is returned empty and filled later when
        // the handler receives the result.
        sendGet(user_id);
        return view;
    }

    private void initData() {
        // A null activity means the fragment was detached before the reply came, so no adapter is
        // built without a context.
        if(getActivity() == null) return;
        // A "data" value equal to a single-space string is treated as no bills: the placeholder is
        // shown and the refresh list is hidden.
        if(jsonObject.get("data").equals(" ")){
            fragment_personal_bill_out_noline.setVisibility(View.VISIBLE);
            fragment_personal_bill_out_fresh.setVisibility(View.GONE);
        }else{
            nowPage = jsonObject.getInteger("page");
            prePage = jsonObject.getInteger("lastpage");
            nextPage = jsonObject.getInteger("nextpage");
            totalPage = jsonObject.getInteger("pagecount");
            nowArray = jsonObject.getJSONArray("data");
            // A missing or empty data array leads to the same placeholder as the single-space
            // case.
            if(nowArray == null || nowArray.size() == 0){
                fragment_personal_bill_out_noline.setVisibility(View.VISIBLE);
                fragment_personal_bill_out_fresh.setVisibility(View.GONE);
            }else{
                fragment_personal_bill_out_noline.setVisibility(View.GONE);
                fragment_personal_bill_out_fresh.setVisibility(View.VISIBLE);
                // A new adapter on every fresh load means a header refresh drops any appended
                // pages and shows only the newly fetched data.
                adapter = new PersonalBillListviewAdapter(getActivity(),nowArray);
                fragment_personal_bill_out_listview.setAdapter(adapter);
                fragment_personal_bill_out_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(getActivity(), BillDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // This local shadows the field and reads row i from nowArray, which also
                        // contains appended pages because the adapter shares that array.
                        JSONObject jsonObject = nowArray.getJSONObject(i);
                        bundle.putString("type",jsonObject.getString("bill_channel"));
                        // The amount is passed as plain float text without the plus sign the
                        // adapter adds for bill_type 1.
                        bundle.putString("money",""+jsonObject.getFloat("money"));
                        if(jsonObject.getString("bill_id").equals(" ")){
                            bundle.putString("time",jsonObject.getString("create_time"));
                        }else{
                            bundle.putString("time",jsonObject.getString("bill_time"));
                        }
                        bundle.putString("order",jsonObject.getString("order_id"));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }
    private void initData2() {
        // A single-space "data" leaves the list and the paging state untouched.
        if(!jsonObject.get("data").equals(" ")){
            nowPage = jsonObject.getInteger("page");
            prePage = jsonObject.getInteger("lastpage");
            nextPage = jsonObject.getInteger("nextpage");
            totalPage = jsonObject.getInteger("pagecount");
            array = jsonObject.getJSONArray("data");
            // Each element is appended in page order to the array the adapter reads, then
            // notifyDataSetChanged redraws with the longer list.
            for(int i=0;i<array.size();i++){
                nowArray.add(array.get(i));
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // After 500 ms, a page is requested only while nowPage is below totalPage. For example,
        // page 2 of 3 with nextpage 3 calls sendGet2(3), and once page 3 arrives, 3 >= 3 shows the
        // last-page toast. The footer completes at once, before the reply arrives.
        fragment_personal_bill_out_fresh.postDelayed(new Runnable() {

            @Override
            public void run() {

                if(nowPage>=totalPage){
                    Toast.makeText(getActivity(), "已是最后一页", Toast.LENGTH_SHORT).show();
                }else{
                    sendGet2(nextPage);
                }

                fragment_personal_bill_out_fresh.onFooterRefreshComplete();
            }
        }, 500);
    }
    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // After 500 ms, a header pull reloads through sendGet exactly as on creation, then ends
        // the header animation without waiting for the reply.
        fragment_personal_bill_out_fresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                sendGet(user_id);
                fragment_personal_bill_out_fresh.onHeaderRefreshComplete();
            }
        }, 500);
    }
    private void sendGet(final String string) {
        // The URL joins the base prefix from IptInterface with user_id and a fixed bill_type=2,
        // and sends no page parameter.
        final String url = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=financail/financial-detail&user_id="+string+"&bill_type=2";
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url_obj = new URL(url);
                    connection = (HttpURLConnection) url_obj.openConnection();
                    // Only an HTTP 200 body is parsed; any other status sends no message, so the
                    // list stays as it was.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String string = getStringFromInputStream(connection.getInputStream());
                        try {
                            JSONObject result = JSONObject.parseObject(string);
                            // A null parse result or a parse exception also sends nothing to the
                            // handler.
                            if(result!=null){
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
                }catch (Exception e){
                    e.printStackTrace();
                } finally {
                    // The connection is released in finally whenever it was opened, whether the
                    // request succeeded or failed.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }


            }
        }).start();
    }
    private void sendGet2(final int index) {
        // This matches sendGet but adds page=index and uses the user_id field instead of a
        // parameter.
        final String url = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=financail/financial-detail&user_id="+user_id+"&bill_type=2&page="+index;
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url_obj = new URL(url);
                    connection = (HttpURLConnection) url_obj.openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String string = getStringFromInputStream(connection.getInputStream());
                        Log.i("zhangdan", "run: "+string);
                        try {
                            JSONObject result = JSONObject.parseObject(string);
                            if(result!=null){
                                Message msg = new Message();
                                // Code 2 routes the page to initData2, which appends instead of
                                // replacing.
                                msg.what = 2;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
                }catch (Exception e){
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }


            }
        }).start();
    }

    //将InputStream转换成String
    private static String getStringFromInputStream(InputStream inputStream) throws Exception {
        //定义个BufferedReader
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        // Lines are read until the stream ends and joined without separators, so a body of "{" and
        // "}" on two lines becomes "{}", which is still valid JSON.
        StringBuffer sb = new StringBuffer();
        String line = "";
        //每次读取一行
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }
}
