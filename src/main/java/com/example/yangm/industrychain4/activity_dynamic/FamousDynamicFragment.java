/*
 * Loads a paged JSON list from the "famous-company2" endpoint and shows it in a pull-to-refresh
 * list, with a horizontal category strip that filters it. onCreateView reads stored user values,
 * hands this fragment to DynamicFragment as its DataChange target, and starts a one-shot AMap
 * location whose callback sends the first list request; onResume fetches the categories and wires
 * pull-down and pull-up. Requests run on worker threads, which write the shared fields jsonArray,
 * jsonArrayMore, totalPage and classifyArray and then send a "what" code to handler, so all view
 * changes happen on the main thread. The page counter goes up on pull-up, and restorePage rolls it
 * back when a next-page request fails.
 */
package com.example.yangm.industrychain4.activity_dynamic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.TagAliasOperatorHelper;
import com.example.yangm.industrychain4.activity_dynamic.adapter.NearbyDynamicAdapter2;
import com.example.yangm.industrychain4.activity_dynamic.utils.HorizontalListView;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.fragment.DynamicFragment;
import com.example.yangm.industrychain4.fragment.adapter.ClassifyAdapter;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Implements DataChange so DynamicFragment can push a province and city into it, and
 * AMapLocationListener so location results arrive in onLocationChanged.
 */
public class FamousDynamicFragment extends Fragment implements DynamicFragment.DataChange, AMapLocationListener {
    /**
     * The 1-based page last shown. Each first page that arrives (case 200) sets it back to 1.
     */
    int page =1;
    /**
     * The three user values come from the "usermessagefile" preferences and default to "". Every
     * request branch checks for a non-empty user_id to decide whether self_id and token are sent.
     */
    private String user_id;
    private String user_img;
    private String user_token;
    private View rootView;
    /**
     * Rows currently shown. Worker threads replace it on each first-page response, and case 202
     * appends to this same array object before notifying the adapter.
     */
    private JSONArray jsonArray;
    private PullToRefreshListView fragment_famous_dynamic_listview;
    /**
     * Taken from the "last" field of each successful response; pull-up stops asking for pages once
     * page equals it.
     */
    int totalPage;
    private NearbyDynamicAdapter2 adapter;
    /**
     * Rows from the latest next-page response, written by sendPostMore before it sends message
     * 202.
     */
    private JSONArray jsonArrayMore;
    /**
     * String forms of the last successful fix, and null until one arrives. Whether longitude0 is
     * non-empty decides if my_longitude and my_latitude are sent.
     */
    String latitude0, longitude0;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Set only by setDataChange. Both are percent-encoded by toBrowserCode before they go into a
     * request body.
     */
    String province = "";//省份
    String city = "";//城市
    private TextView fragment_famous_dynamic_null;
    private View fragment_famous_dynamic_line3;
    HorizontalListView list_classify;
   /**
    * Category rows from classify-list2, written on the worker thread in initData and read by case
    * 210 and the tap listener.
    */
   private JSONArray classifyArray;
    ClassifyAdapter classifyAdapter;
    /**
     * Category filter sent as classify_id on every request. It stays 0 until a category is tapped.
     */
    int classify_id;
    /**
     * Static, so one value is shared by every instance of this fragment. It is set on a tap before
     * the category adapter is told to redraw.
     */
    public static int mPosition;//单击类别时，选中的position
    /**
     * A Handler built with no Looper argument binds to the thread that creates the fragment,
     * normally the main thread. Codes: 5 shows an error dialog, 100 and 101 reload the first page,
     * 200 shows a first page, 202 appends a next page, and 210 fills the category strip.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Worker threads can post after the fragment has left its activity. Without this check
            // the dialogs and adapters below would be built with a null context.
            if (getActivity() == null) return;
            switch (msg.what){
                case 5:
                    new AlertDialog.Builder(getActivity())
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).show();
                    break;
                case 200:
                    // A fresh first page has arrived, so paging restarts from it. The adapter is
                    // rebuilt around the new array rather than notified, because jsonArray is now
                    // a different object.
                    page = 1;
                    fragment_famous_dynamic_line3.setVisibility(View.GONE);
                    // A null or empty array shows the empty-state text, which can be tapped to
                    // retry, and hides the list.
                    if (jsonArray != null && jsonArray.size() > 0) {
                        fragment_famous_dynamic_null.setVisibility(View.GONE);
                        fragment_famous_dynamic_listview.setVisibility(View.VISIBLE);
                        adapter = new NearbyDynamicAdapter2(getActivity(), jsonArray, user_id, user_img, user_token);
                        fragment_famous_dynamic_listview.setAdapter(adapter);
                    } else {
                        fragment_famous_dynamic_null.setVisibility(View.VISIBLE);
                        fragment_famous_dynamic_listview.setVisibility(View.GONE);
                    }
                    break;
                case 202:
                    // The loading line is hidden even when nothing is appended.
                    fragment_famous_dynamic_line3.setVisibility(View.GONE);
                    // Appending needs a first page already on screen. Before any 200 has been
                    // handled, adapter is still null and the extra rows are dropped.
                    if (jsonArray == null || adapter == null) {
                        break;
                    }
                    for (int i = 0; i < jsonArrayMore.size(); i++) {
                        jsonArray.add(jsonArrayMore.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 100:
                    // The loading line is shown and the first page is requested again with the
                    // current filter. One of four parameter sets is chosen by whether coordinates
                    // and user_id exist. Logged out with no fix, the body is just province, city
                    // and classify_id. No page parameter is sent; the reply comes back as message
                    // 200, which resets page to 1.
                    fragment_famous_dynamic_line3.setVisibility(View.VISIBLE);
                    if (longitude0 != null && longitude0.length() > 0) {
                        if (user_id != null && user_id.length() > 0) {
                            try {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&self_id=" + user_id + "&token=" + user_token + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (user_id != null && user_id.length() > 0) {
                            try {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "self_id=" + user_id + "&token=" + user_token + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 101:
                    // Same four-way request as message 100.
                    fragment_famous_dynamic_line3.setVisibility(View.VISIBLE);
                    if (longitude0 != null && longitude0.length() > 0) {
                        if (user_id != null && user_id.length() > 0) {
                            try {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&self_id=" + user_id + "&token=" + user_token + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (user_id != null && user_id.length() > 0) {
                            try {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "self_id=" + user_id + "&token=" + user_token + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 210:
                    // The adapter and tap listener are installed only for a non-empty list. An
                    // empty or missing result leaves the strip as it was.
                    if (classifyArray != null && classifyArray.size()>0){
                        classifyAdapter = new ClassifyAdapter(getActivity(),classifyArray);
                        list_classify.setAdapter(classifyAdapter);
                        list_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mPosition = position;
                                classifyAdapter.notifyDataSetChanged();
                            // The "id" of the tapped entry becomes the filter, and message 100
                            // reloads the list from its first page.
                            JSONObject jsonObject = classifyArray.getJSONObject(position);
                                classify_id = jsonObject.getInteger("id");
                                Message message = new Message();
                                message.what =100;
                                handler.sendMessage(message);
                                // The tag and message are logged as they stand.
                                Log.i("jhssfhgggasfaghs", "onItemClick: "+classify_id);
                            }
                        });
                    }
                    break;
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_famous_dynamic, container, false);
        // Missing keys read back as "", which every later branch treats as "no user".
        if (getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE) != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
            user_id = sharedPreferences.getString("user_id", "");
            user_img = sharedPreferences.getString("user_img", "");
            user_token = sharedPreferences.getString("user_token", "");
        }
        // From here on, DynamicFragment can call setDataChange on this instance.
        DynamicFragment.setData(this);
        fragment_famous_dynamic_listview = (PullToRefreshListView) rootView.findViewById(R.id.fragment_famous_dynamic_listview);
        list_classify = (HorizontalListView) rootView.findViewById(R.id.list_classify2);
        fragment_famous_dynamic_null = (TextView) rootView.findViewById(R.id.fragment_famous_dynamic_null);
        //点击刷新
        fragment_famous_dynamic_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state text repeats the request. Coordinates are included
                // only when known.
                String loc = longitude0 != null && longitude0.length() > 0 ? "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&" : "";
                if (user_id != null && user_id.length() > 0) {
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", loc + "self_id=" + user_id + "&token=" + user_token + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", loc + "province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        fragment_famous_dynamic_line3 = rootView.findViewById(R.id.fragment_famous_dynamic_line3);
        // The loading line stays visible until message 200 or 202 hides it.
        fragment_famous_dynamic_line3.setVisibility(View.VISIBLE);
        // Started after all views are bound, because the location callback sends a request whose
        // result touches them.
        initLoc();
        return rootView;
    }

    /**
     * Runs on every resume, so the categories are fetched again each time and the pull listener is
     * installed again.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onDestroyView() {
        // Stopping and destroying the client ends location callbacks that could otherwise request
        // data for a destroyed view. Nulling it makes a second pass skip this block.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroyView();
    }

    private void initLoc() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Fetches categories on a background thread with a GET to classify-list2. Only a response
     * whose code is 200 stores its "data" array and sends message 210. A missing code makes the
     * Integer unboxing throw NullPointerException, and that is caught and logged like any parse
     * error.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                String s = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/classify-list2", "");
                Log.i("gafdslfjasdkfjas", "run: " + s);
                if (s != null) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        if (jsonObject != null && jsonObject.getInteger("code") == 200) {
                            classifyArray = jsonObject.getJSONArray("data");
                            Message message = new Message();
                            message.what = 210;
                            handler.sendMessage(message);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // BOTH enables pull-down (reload) and pull-up (next page).
        fragment_famous_dynamic_listview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_famous_dynamic_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The shown rows are dropped at once, and the reply's message 200 rebuilds the
                // adapter. When province is empty, province and city are left out entirely. Those
                // branches do not call toBrowserCode, so they need no UnsupportedEncodingException
                // handling.
                jsonArray = new JSONArray();
                if (province != null && province.length() > 0) {
                    if (longitude0 != null && longitude0.length() > 0) {
                        if (user_id != null && user_id.length() > 0) {
                            try {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&self_id=" + user_id + "&token=" + user_token + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (user_id != null && user_id.length() > 0) {
                            try {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "self_id=" + user_id + "&token=" + user_token + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&classify_id=" + classify_id);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if (longitude0 != null && longitude0.length() > 0) {
                        if (user_id != null && user_id.length() > 0) {
                            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&self_id=" + user_id + "&token=" + user_token+"&classify_id="+classify_id);
                        } else {
                            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0+"&classify_id="+classify_id);
                        }
                    } else {
                        if (user_id != null && user_id.length() > 0) {
                            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "self_id=" + user_id + "&token=" + user_token+"&classify_id="+classify_id);
                        } else {
                            sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2","classify_id="+classify_id);
                        }
                    }
                }
                // The refresh spinner is closed after about one second, whether or not the reply
                // has arrived.
                new FamousDynamicFragment.FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPage 3 and page 2, a pull sets page to 3 and asks for page=3,
                // and the next pull only shows the toast. If the page-3 request fails, restorePage
                // brings page back to 2 so the same page can be retried.
                if (page == totalPage) {
                    Toast.makeText(getActivity(), "已加载完最后一页", Toast.LENGTH_SHORT).show();
                } else {
                    // page is incremented here on the main thread before the request is sent, so
                    // the body carries the new value.
                    page++;
                    if (province != null && province.length() > 0) {
                        if (longitude0 != null && longitude0.length() > 0) {
                            if (user_id != null && user_id.length() > 0) {
                                try {
                                    sendPostMore(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&self_id=" + user_id + "&token=" + user_token + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&page=" + page + "&classify_id=" + classify_id);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    sendPostMore(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&page=" + page + "&classify_id=" + classify_id);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (user_id != null && user_id.length() > 0) {
                                try {
                                    sendPostMore(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "self_id=" + user_id + "&token=" + user_token + "&province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&page=" + page + "&classify_id=" + classify_id);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    sendPostMore(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "province=" + toBrowserCode(province, "UTF-8") + "&city=" + toBrowserCode(city, "UTF-8") + "&page=" + page + "&classify_id=" + classify_id);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (longitude0 != null && longitude0.length() > 0) {
                            if (user_id != null && user_id.length() > 0) {
                                sendPostMore(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&self_id=" + user_id + "&token=" + user_token + "&page=" + page + "&classify_id=" + classify_id);
                            } else {
                                sendPostMore(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&page=" + page + "&classify_id=" +classify_id);
                            }
                        } else {
                            if (user_id != null && user_id.length() > 0) {
                                sendPostMore(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "self_id=" + user_id + "&token=" + user_token + "&page=" + page + "&classify_id=" + classify_id);
                            } else {
                                sendPostMore(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "page=" + page + "&classify_id=" + classify_id);
                            }
                        }
                    }
                }
                new FamousDynamicFragment.FinishRefresh().execute();
            }
        });
    }

    @Override
    public void setDataChange(String province, String city) {
        this.province = province;
        this.city = city;
        Message message = new Message();
        message.what = 100;
        handler.sendMessage(message);
    }
    //接受定位回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result is ignored. Error code 0 means success, and any other code falls back to a
        // request without coordinates.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getAccuracy();//获取精度信息
                // page is reset here, and coordinates are stored as strings for every later
                // request. This first request sends coordinates but no province or city.
                page = 1;
                latitude0 = String.valueOf(amapLocation.getLatitude());
                longitude0 = String.valueOf(amapLocation.getLongitude());
                Log.i("amapLocation", "onLocationChanged: 获取纬度" + amapLocation.getLatitude() + "经度" + amapLocation.getLongitude());
                if (user_id != null && user_id.length() > 0) {
                    sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0 + "&self_id=" + user_id + "&token=" + user_token+"&classify_id="+classify_id);
                } else {
                    sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "my_longitude=" + longitude0 + "&my_latitude=" + latitude0+"&classify_id="+classify_id);
                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                //如果定位失败，则让其走获取全部名企信息接口，即如果没有登陆，则走无参接口，如果登陆了，则走有参接口
                if (user_id != null && user_id.length() > 0) {
                    sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2", "self_id=" + user_id + "&token=" + user_token+"&classify_id="+classify_id);
                } else {
                    sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/famous-company2","classify_id="+classify_id);
                }
            }
        }
    }
    /**
     * Percent-encodes every byte of the string in the given charset, letters and digits included.
     * "& 0xFF" turns a signed byte into 0 to 255 so it always prints as two uppercase hex digits.
     * Examples: "AB" becomes "%41%42", and a byte of -27 becomes 229, written "%E5". It throws
     * UnsupportedEncodingException for an unknown charset name, which callers catch and log.
     */
    public static String toBrowserCode(String sourceStr, String docode)
            throws UnsupportedEncodingException {
        byte[] strToByte = sourceStr.getBytes(docode);
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < strToByte.length; i++) {
            sb.append(String.format("%%%02X", strToByte[i] & 0XFF));
        }
        return sb.toString();
    }

    /**
     * Each call starts its own thread and posts param as a form body. Requests are not ordered or
     * cancelled, and each successful one overwrites jsonArray and totalPage before sending message
     * 200. Login errors (303, 304) clear the alias and show a login dialog. Other codes show a
     * toast. A null parse result or a non-200 HTTP status sends message 5. Connection and parse
     * exceptions are only logged.
     */
    public void sendPost(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL httpUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();

                    // 设置请求参数
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    // writeBytes keeps only the low byte of each char. That is why non-ASCII
                    // values such as province and city must already be percent-encoded by
                    // toBrowserCode.
                    out.writeBytes(param);
                    out.flush();
                    out.close();

                    int code = conn.getResponseCode();
                    if (HttpURLConnection.HTTP_OK == code) {
                        StringBuffer buffer = new StringBuffer();
                        String line = new String();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        while ((line = reader.readLine()) != null) {
                            // Lines are rejoined with "\n" before the whole body is parsed as one
                            // JSON object.
                            buffer.append(line).append("\n");
                        }
                        reader.close();
                        try {
                            JSONObject json = JSON.parseObject("" + buffer.toString());
                            Log.i("名企动态", "run: "+json);
                            if (json != null) {
                                if (json.getInteger("code") == 200) {
                                    JSONObject data = json.getJSONObject("data");
                                    // The outer "data" object holds "last", the page count, and an
                                    // inner "data" array with the rows. Both fields are written
                                    // before the message is sent, so case 200 reads the new
                                    // values.
                                    totalPage = data.getInteger("last");
                                    jsonArray = data.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 200;
                                    handler.sendMessage(message);
                                }
                                //没有登陆,清空别名
                                else if (json.getInteger("code") == 303 || json.getInteger("code") == 304) {
                                    // An alias request for user_id is passed along with the shared
                                    // sequence number, which is incremented first.
                                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                                    tagAliasBean.action = 3;
                                    TagAliasOperatorHelper.sequence++;
                                    tagAliasBean.alias = user_id;
                                    tagAliasBean.isAliasAction = true;
                                    TagAliasOperatorHelper.getInstance().handleAction(getActivity().getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

                                    // The dialog is shown on the main thread through handler.
                                    final String loginMsg = json.getString("msg");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                    new AlertDialog.Builder(getActivity()).setTitle("登录异常").setMessage(loginMsg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                                    dialog.dismiss();
                                                    getActivity().finish();
                                                }
                                            }
                                    ).setCancelable(false).show();
                                        }
                                    });
                                } else {
                                    // Any other code leaves the list and page unchanged and only
                                    // shows a toast.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                Message message = new Message();
                                message.what = 5;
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
                }
            }
        }).start();
    }
    /**
     * Same request and parsing as sendPost, but the rows go to jsonArrayMore and message 202
     * appends them. Every failure path except a malformed URL or a protocol error calls
     * restorePage, so page returns to the last page that loaded. Unlike sendPost, an unexpected
     * code shows no toast.
     */
    public void sendPostMore(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL httpUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();

                    // 设置请求参数
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    out.writeBytes(param);
                    out.flush();
                    out.close();

                    int code = conn.getResponseCode();
                    if (HttpURLConnection.HTTP_OK == code) {
                        StringBuffer buffer = new StringBuffer();
                        String line = new String();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line).append("\n");
                        }
                        reader.close();
                        try {
                            JSONObject json = JSON.parseObject("" + buffer.toString());
                            Log.i("名企动态1", "run: " + json);
                            if (json != null) {
                                if (json.getInteger("code") == 200) {
                                    JSONObject data = json.getJSONObject("data");
                                    // totalPage is updated from every next-page reply too, so the
                                    // pull-up limit follows the server's current count.
                                    totalPage = data.getInteger("last");
                                    jsonArrayMore = data.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 202;
                                    handler.sendMessage(message);
                                }
                                //没有登陆,清空别名
                                else if (json.getInteger("code") == 303 || json.getInteger("code") == 304) {
                                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                                    tagAliasBean.action = 3;
                                    TagAliasOperatorHelper.sequence++;
                                    tagAliasBean.alias = user_id;
                                    tagAliasBean.isAliasAction = true;
                                    TagAliasOperatorHelper.getInstance().handleAction(getActivity().getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

                                    // Runs before the dialog is queued, so the page is rolled back
                                    // even if the user leaves through LoginActivity.
                                    restorePage();
                                    // The dialog is shown on the main thread through handler.
                                    final String loginMsg = json.getString("msg");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                    new AlertDialog.Builder(getActivity()).setTitle("登录异常").setMessage(loginMsg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                                    dialog.dismiss();
                                                    getActivity().finish();
                                                }
                                            }
                                    ).setCancelable(false).show();
                                        }
                                    });
                                } else {
                                    restorePage();
                                }
                            } else {
                                restorePage();
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            restorePage();
                            e.printStackTrace();
                        }
                    } else {
                        restorePage();
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    restorePage();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The decrement is posted to handler so it runs on the main thread, where pull-up increments
     * page, and never pushes page below 1.
     */
    private void restorePage() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Waits about one second off the main thread, then ends the refresh animation on the main
     * thread. An interrupted sleep is ignored and the animation still ends.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            //刷新完成调用
            fragment_famous_dynamic_listview.onRefreshComplete();
        }
    }
}
