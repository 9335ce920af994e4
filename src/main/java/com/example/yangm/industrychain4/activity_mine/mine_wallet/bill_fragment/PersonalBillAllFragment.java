/*
 * Shows a user's bills as a paged list with pull-to-refresh, querying the financial-detail
 * endpoint with bill_type=0. sendGet and sendGet2 run the HTTP GET on a new thread, parse the body
 * with fastjson and post the result to handler. Message 1 goes to initData, which replaces the
 * list and its adapter. Message 2 goes to initData2, which appends one more page to that same
 * array. The page counters and nowArray are shared by both paths and the refresh callbacks, so a
 * footer load depends on an earlier initData having built nowArray and the adapter; tapping a row
 * opens BillDetailActivity with that row's fields.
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

public class PersonalBillAllFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private View view;
    String user_id;
    private ListView fragment_personal_bill_all_listview;

    private List<String> list;
    PersonalBillListviewAdapter adapter;
    JSONObject jsonObject;
    /**
     * nowArray backs the adapter and later pages are appended into it, while array holds only the
     * page loaded most recently.
     */
    JSONArray array, nowArray;
    /**
     * Paging state copied from the last response; nowPage and totalPage decide whether a footer
     * pull fetches nextPage, and nowPage starts at 1 for the first request.
     */
    int nextPage, prePage, nowPage = 1, totalPage;
    PullToRefreshView fragment_personal_bill_all_fresh;
    private LinearLayout fragment_personal_bill_all_noline;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personal_bill_all, container, false);
        // The hosting code must supply a user_id argument; every later request in this fragment
        // reuses it.
        user_id = getArguments().getString("user_id");
        fragment_personal_bill_all_fresh = (PullToRefreshView) view.findViewById(R.id.fragment_personal_bill_all_fresh);
        fragment_personal_bill_all_fresh.setOnHeaderRefreshListener(this);
        fragment_personal_bill_all_fresh.setOnFooterRefreshListener(this);
        fragment_personal_bill_all_listview = (ListView) view.findViewById(R.id.fragment_personal_bill_all_listview);
        fragment_personal_bill_all_noline = (LinearLayout) view.findViewById(R.id.fragment_personal_bill_all_noline);

        // The first page loads asynchronously, so the list stays empty until handler receives
        // message 1.
        sendGet(user_id, nowPage);
        return view;
    }

    private void initData() {
        // The response can arrive after the fragment has left its activity; in that case no view
        // is touched.
        if (getActivity() == null) return;
        // A single space as "data" means there are no bills
        if (jsonObject.get("data").equals(" ")) {
            fragment_personal_bill_all_noline.setVisibility(View.VISIBLE);
            fragment_personal_bill_all_fresh.setVisibility(View.GONE);
        } else {
            // Page numbers come straight from the response, e.g. page 1 with pagecount 3 and
            // nextpage 2, so a later footer pull asks for page 2.
            nowPage = jsonObject.getInteger("page");
            prePage = jsonObject.getInteger("lastpage");
            nextPage = jsonObject.getInteger("nextpage");
            totalPage = jsonObject.getInteger("pagecount");
            nowArray = jsonObject.getJSONArray("data");
            // A parsed but empty array is treated like the single-space marker: the empty layout
            // is shown instead of the refresh view.
            if (nowArray != null && nowArray.size() != 0) {
                fragment_personal_bill_all_noline.setVisibility(View.GONE);
                fragment_personal_bill_all_fresh.setVisibility(View.VISIBLE);
                // A new adapter is built on every initData, so a header refresh replaces the list
                // rather than adding to it.
                adapter = new PersonalBillListviewAdapter(getActivity(), nowArray);
                fragment_personal_bill_all_listview.setAdapter(adapter);
                fragment_personal_bill_all_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes nowArray, which holds every page loaded so far, so rows
                        // from appended pages map to their own JSON objects.
                        JSONObject object = nowArray.getJSONObject(position);
                        Intent intent = new Intent(getActivity(), BillDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", object.getString("bill_channel"));

                        // Money is passed as the text of a float, e.g. 12 becomes "12.0" and 12.5
                        // stays "12.5".
                        bundle.putString("money", object.getFloat("money") + "");
                        // When bill_id is a single space the row's create_time is passed as the
                        // time, otherwise its bill_time.
                        if (object.getString("bill_id").equals(" ")) {
                            bundle.putString("time", object.getString("create_time"));
                        } else {
                            bundle.putString("time", object.getString("bill_time"));
                        }

                        bundle.putString("order", object.getString("order_id"));
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });
            } else {
                fragment_personal_bill_all_noline.setVisibility(View.VISIBLE);
                fragment_personal_bill_all_fresh.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Handles message 2 by adding one more page to the list already shown; it relies on nowArray
     * and adapter from an earlier initData.
     */
    private void initData2() {
        // A single-space data field leaves both the list and the page counters unchanged.
        if (!jsonObject.get("data").equals(" ")) {
            nowPage = jsonObject.getInteger("page");
            prePage = jsonObject.getInteger("lastpage");
            nextPage = jsonObject.getInteger("nextpage");
            totalPage = jsonObject.getInteger("pagecount");
            array = jsonObject.getJSONArray("data");
            for (int i = 0; i < array.size(); i++) {
                nowArray.add(array.get(i));
            }
            // The adapter was built over nowArray itself, so notifying it is enough to show the
            // appended rows.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The check runs half a second after the pull, on the view's thread.
        fragment_personal_bill_all_fresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                // With nowPage 3 and totalPage 3 the user gets a last-page toast; with nowPage 2
                // of 3 the page in nextPage is requested.
                if (nowPage >= totalPage) {
                    Toast.makeText(getActivity(), "已是最后一页", Toast.LENGTH_SHORT).show();
                } else {
                    sendGet2(nextPage);
                }
                // The footer indicator closes right after the request starts, not when the page
                // arrives.
                fragment_personal_bill_all_fresh.onFooterRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        fragment_personal_bill_all_fresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Reloads from page 1; the reply comes back as message 1, so the list is rebuilt
                // and paging restarts.
                sendGet(user_id, 1);
                fragment_personal_bill_all_fresh.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Fetches one page for the given user and hands the parsed JSON to handler as message 1.
     */
    private void sendGet(final String user_id, int page) {

        final String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=financail/financial-detail&user_id=" + user_id + "&bill_type=0&page=" + page;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL re_url = new URL(url);
                    connection = (HttpURLConnection) re_url.openConnection();
                    // Any status other than 200 ends the thread without a message, so the screen
                    // keeps its previous state.
                    if (connection.getResponseCode() != 200) return;
                    InputStream inputStream = connection.getInputStream();
                    String re_text = getStringFromInputStream(inputStream);
                    Log.i("zhangdan", "run: " + re_text);
                    try {
                        JSONObject result = JSONObject.parseObject(re_text);
                        // Only a non-null parse result is posted; parse failures are printed and
                        // dropped.
                        if (result != null) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = result;
                            handler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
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
                    // The connection is released on every exit path, including the early return
                    // for a non-200 status.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Same request as sendGet for the stored user_id, but it posts message 2 so the page is
     * appended instead of replacing the list.
     */
    private void sendGet2(int page) {

        final String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=financail/financial-detail&user_id=" + user_id + "&bill_type=0&page=" + page;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL re_url = new URL(url);
                    connection = (HttpURLConnection) re_url.openConnection();
                    if (connection.getResponseCode() != 200) return;
                    InputStream inputStream = connection.getInputStream();
                    String re_text = getStringFromInputStream(inputStream);
                    Log.i("zhangdan", "run: " + re_text);
                    try {
                        JSONObject result = JSONObject.parseObject(re_text);
                        if (result != null) {
                            Message message = new Message();
                            message.what = 2;
                            message.obj = result;
                            handler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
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
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Reads the whole body line by line; readLine strips line breaks, so lines are joined without
     * separators, which leaves JSON intact. The reader decodes with the platform default charset.
     */
    private static String getStringFromInputStream(InputStream inputStream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer sBuffer = new StringBuffer();
        String lineText = null;
        while ((lineText = reader.readLine()) != null) {
            sBuffer.append(lineText);
        }
        return sBuffer.toString();
    }

    /**
     * Built with the no-argument constructor, this handler runs on the thread that created the
     * fragment, where initData and initData2 update the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message code picks replace (1) or append (2); both first store the response in
            // jsonObject, which the init methods read.
            switch (msg.what) {
                case 1:
                    jsonObject = (JSONObject) msg.obj;
                    initData();
                    break;
                case 2:
                    jsonObject = (JSONObject) msg.obj;
                    initData2();
                    break;
                default:
                    break;
            }
        }
    };
}
