/*
 * Shows a paged list of posts fetched by POST from route(), tracking paging in page and last. load
 * runs the request on a worker thread and passes the raw reply to handler as a message whose what
 * is the requested page. The handler parses it, replaces the rows on page 1 or appends them
 * otherwise, and toggles the empty view. A single location fix stores the coordinates and reloads
 * page 1 with them. Subclasses change the route, the extra form fields, the adapter and what a row
 * tap opens.
 */
package com.example.yangm.industrychain4.activity_dynamic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.example.yangm.industrychain4.activity_dynamic.adapter.NearbyDynamicAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Nearby dynamics (dynamic/nearby), paged: pull down reloads, pull up loads the next page. Loads
 * at once, and again with coordinates after one location fix. A row opens its detail.
 */
public class NearbyDynamicFragment extends Fragment implements AMapLocationListener {
    /**
     * Read from the usermessagefile preferences, so they are empty strings when no one is logged
     * in; longitude and latitude stay null until a location fix arrives.
     */
    protected String user_id, user_img, user_token, longitude, latitude;
    /**
     * The adapter renders this same instance, so it is cleared and filled in place rather than
     * replaced.
     */
    protected JSONArray array = new JSONArray();
    /**
     * page is the last page loaded successfully, and last is the highest page the server reports.
     */
    private int page = 1, last = 1;
    private PullToRefreshListView listView;
    private TextView empty;
    private BaseAdapter adapter;
    private AMapLocationClient client;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_dynamic, container, false);
        SharedPreferences sp = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_img = sp.getString("user_img", "");
        user_token = sp.getString("user_token", "");
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_nearby_dynamic_listview);
        empty = (TextView) view.findViewById(R.id.fragment_nearby_dynamic_null);
        // Tapping the empty placeholder retries page 1.
        empty.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                load(1);
            }
        });
        adapter = makeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list may count a header row before the data.
                int i = position - ((ListView) parent).getHeaderViewsCount();
                if (i >= 0 && i < array.size()) onRowTap(array.getJSONObject(i));
            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(1);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after page 3 of last 3, pull-up only shows a toast and ends the refresh
                // animation, which would otherwise keep spinning.
                if (page >= last) {
                    Toast.makeText(getActivity(), "已加载完最后一页", Toast.LENGTH_SHORT).show();
                    listView.onRefreshComplete();
                } else load(page + 1);
            }
        });
        // This first load goes out without coordinates; a successful fix below triggers a second
        // load that includes them.
        load(1);
        // Any failure creating or starting the location client is only logged, and the list simply
        // stays without coordinates.
        try {
            client = new AMapLocationClient(getActivity().getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            client.setLocationOption(option);
            client.setLocationListener(this);
            client.startLocation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 marks a successful fix; a failed fix leaves the list as it was loaded
        // without coordinates.
        if (location != null && location.getErrorCode() == 0) {
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            load(1);
        }
    }

    /**
     * Called once from onCreateView, before the first load, so subclasses can register callbacks
     * here.
     */
    protected BaseAdapter makeAdapter() {
        NearbyDynamicAdapter a = new NearbyDynamicAdapter(getActivity(), "", array, user_id, user_img, user_token);
        // When the adapter reports a delete, the empty placeholder is shown.
        a.setDeleteItem(new NearbyDynamicAdapter.DeleteItem() {
            public void doDelete() {
                empty.setVisibility(View.VISIBLE);
            }
        });
        return a;
    }

    protected String route() {
        return "dynamic/nearby";
    }

    /** More form fields of the request (the people list's sex filter). */
    protected String extra() {
        return "";
    }

    protected void onRowTap(JSONObject o) {
        startActivity(new Intent(getActivity(), DynamicDetailActivity.class).putExtra("dynamic_id", o.getString("dynamic_id"))
                .putExtra("distance", o.getString("distance")).putExtra("other_id", o.getString("user_id")));
    }

    protected void load(final int p) {
        // Example for page 2 with a fix and a login:
        // page=2&my_longitude=…&my_latitude=…&self_id=…&token=… followed by extra(). Coordinates
        // are sent only after a fix, and credentials only when user_id is non-empty.
        final String body = "page=" + p + (longitude != null ? "&my_longitude=" + longitude + "&my_latitude=" + latitude : "")
                + (user_id.length() > 0 ? "&self_id=" + user_id + "&token=" + user_token : "") + extra();
        new Thread(new Runnable() {
            public void run() {
                // The requested page travels as the message's what, so the handler knows whether
                // to clear the rows or append to them.
                handler.sendMessage(handler.obtainMessage(p, new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=" + route(), body)));
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply can arrive after the fragment has been detached; in that case nothing is
            // touched.
            if (getActivity() == null) return;
            // The pull animation is ended on every reply, including the error cases below.
            listView.onRefreshComplete();
            JSONObject o = null;
            try {
                // A null or malformed reply leaves o null, which leads to the error toast.
                o = JSON.parseObject((String) msg.obj);
            } catch (Exception e) {
            }
            if (o == null) {
                Toast.makeText(getActivity(), "请求数据出现异常", Toast.LENGTH_SHORT).show();
                return;
            }
            // Any code other than 200 keeps the current rows and the paging state unchanged.
            if (o.getIntValue("code") != 200) {
                Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = o.getJSONObject("data");
            // page advances only when a reply succeeds, so after a failed request for page 4 the
            // next pull-up asks for page 4 again.
            page = msg.what;
            last = data.getIntValue("last");
            // Page 1 replaces the list; every later page is appended to it.
            if (page == 1) array.clear();
            if (data.getJSONArray("data") != null) array.addAll(data.getJSONArray("data"));
            adapter.notifyDataSetChanged();
            empty.setVisibility(array.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void onDestroyView() {
        // client is still null if creating it threw.
        if (client != null) client.onDestroy();
        super.onDestroyView();
    }
}
