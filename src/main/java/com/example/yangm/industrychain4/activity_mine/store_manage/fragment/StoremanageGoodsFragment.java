/*
 * Lists the shop's goods for one status and lets each row change or delete its item. status is set
 * by a subclass constructor before the view exists, and user_id and user_token come from the
 * fragment arguments in onCreateView. Every fetch or action goes through request, which does the
 * GET on a new thread and posts the reply to the main-thread handler. A listing reply replaces
 * array and refreshes the adapter; an action reply shows its msg and starts a new listing. The
 * list reloads on each resume and each time the fragment is shown again.
 */
package com.example.yangm.industrychain4.activity_mine.store_manage.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

/**
 * One tab of the shop's goods: GET goods/my-goods with status (1 on sale, 2 taken down, 3 in
 * review or refused). Rows offer take down (on sale), put up and delete (taken down), delete
 * (review/refused, with the refusal reason); after an action the list is fetched again.
 */
public class StoremanageGoodsFragment extends Fragment {
    /**
     * Set by subclasses (StoremanageCheckingFragment sets "3"); it decides both the query sent and
     * which buttons a row shows.
     */
    String status;
    private String user_id, user_token;
    private ListView listView;
    private TextView empty;
    /**
     * Starts empty so the adapter can count rows before the first reply arrives.
     */
    private JSONArray array = new JSONArray();
    /**
     * Bound to the main looper so that reply handling posted from the worker thread can touch
     * views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_storemanage_goods, container, false);
        user_id = getArguments().getString("user_id");
        user_token = getArguments().getString("user_token");
        listView = (ListView) view.findViewById(R.id.storemanage_goods_listview);
        empty = (TextView) view.findViewById(R.id.storemanage_goods_null);
        // The adapter is attached before any data arrives and shows nothing until load's reply.
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from another screen shows current data.
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by show and hide do not get onResume, so showing this one again
        // reloads it here.
        if (!hidden) load();
    }

    private void load() {
        request("goods/my-goods", "&status=" + status, false);
    }

    /** GETs route with user_id, token and params; the reply's data becomes the list, or its msg is shown. */
    private void request(final String route, final String params, final boolean action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String data = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=" + route,
                        "&user_id=" + user_id + "&token=" + user_token + params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after the fragment has left its activity; in that
                        // case nothing is touched.
                        if (getActivity() == null) return;
                        JSONObject json = null;
                        try {
                            // A reply that fails to parse leaves json null.
                            json = JSON.parseObject(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Action replies never change array directly: the toast shows the server's
                        // msg, and load fetches the list again, so the tab shows whatever the
                        // server now reports.
                        if (action) {
                            if (json != null) Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                            load();
                            return;
                        }
                        // Anything other than code 200 with a data array empties the list, so a
                        // failed fetch shows the empty view rather than the previous rows.
                        array = json != null && json.getIntValue("code") == 200 && json.getJSONArray("data") != null ? json.getJSONArray("data") : new JSONArray();
                        empty.setVisibility(array.size() == 0 ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object getItem(int i) {
            return array.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // Recycled rows are reused, so every view below is reset on each bind, including
            // visibility and listeners.
            if (view == null) view = LayoutInflater.from(getActivity()).inflate(R.layout.storemanage_goods_item, parent, false);
            JSONObject o = array.getJSONObject(i);
            // goods_id is captured for this bind, so each listener acts on the item the row shows
            // now.
            final String goods_id = o.getString("goods_id");
            Glide.with(getActivity()).load(o.getString("goods_img")).into((ImageView) view.findViewById(R.id.storemanage_goods_item_img));
            ((TextView) view.findViewById(R.id.storemanage_goods_item_name)).setText(o.getString("goods_name"));
            ((TextView) view.findViewById(R.id.storemanage_goods_item_price)).setText("￥" + o.getString("price"));
            TextView state = (TextView) view.findViewById(R.id.storemanage_goods_item_state);
            TextView op1 = (TextView) view.findViewById(R.id.storemanage_goods_item_operate1);
            TextView op2 = (TextView) view.findViewById(R.id.storemanage_goods_item_operate2);
            // Only the review tab shows a state: check_status "2" gives the refusal text with its
            // reason, and any other value reads as in review.
            state.setText("3".equals(status) ? ("2".equals(o.getString("check_status")) ? "审核未通过：" + o.getString("reason") : "审核中") : "");
            // Buttons by tab: status 1 shows only op1, as take down; status 2 shows op1, as put
            // up, plus op2 to delete; status 3 shows only op2, to delete.
            op1.setVisibility("3".equals(status) ? View.GONE : View.VISIBLE);
            op1.setText("1".equals(status) ? "下架" : "上架");
            op2.setVisibility("1".equals(status) ? View.GONE : View.VISIBLE);
            op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips between 1 and 2: an item on sale sends 2 and a taken-down item sends
                    // 1; op1 is hidden on tab 3, so it never sends from there.
                    request("goods/goods-status", "&goods_id=" + goods_id + "&status=" + ("1".equals(status) ? "2" : "1"), true);
                }
            });
            op2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting is offered on tabs 2 and 3 only, since op2 is hidden on tab 1.
                    request("goods/del-goods", "&goods_id=" + goods_id, true);
                }
            });
            return view;
        }
    };
}
