/*
 * The adapter is a field created with the fragment and bound to the list in onCreateView. It reads
 * the array field on every call. onResume reloads on a worker thread, so each return to the screen
 * refreshes the list. On the UI thread the array is replaced as a whole and the adapter is then
 * notified, so the adapter only ever sees a complete list.
 */
package com.example.yangm.industrychain4.activity_mine.mine_collect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

/**
 * My collected shops: POST goods/collect-shop-list {user_id, token} on resume, data
 * [{shop_id, company, user_tou}], one row (avatar and name) per shop.
 */
public class PersonalCollectShopFragment extends Fragment {
    private ListView listView;
    private View empty;
    /**
     * Starts empty so the adapter can report zero rows before the first response; loads replace it
     * rather than change it.
     */
    private JSONArray array = new JSONArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_collect_shop, container, false);
        listView = (ListView) view.findViewById(R.id.personal_collect_shop_listview);
        empty = view.findViewById(R.id.personal_collect_shop_noline);
        // The adapter field is set at construction, before this runs, so it is never null here.
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs arguments holding user_id; the token comes from the usermessagefile prefs each
        // time.
        final String body = "user_id=" + getArguments().getString("user_id") + "&token="
                + getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).getString("user_token", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String data = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/collect-shop-list", body);
                // The response is dropped if the fragment has lost its activity meanwhile.
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = JSON.parseObject(data);
                            // A non-200 code, missing data or a parse failure all give an empty
                            // array, so the empty view shows and the list has no rows.
                            array = json.getIntValue("code") == 200 && json.getJSONArray("data") != null ? json.getJSONArray("data") : new JSONArray();
                        } catch (Exception e) {
                            array = new JSONArray();
                        }
                        empty.setVisibility(array.size() == 0 ? View.VISIBLE : View.GONE);
                        // Must follow the array swap so the list redraws from the new contents.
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
            // Row ids are just positions; the rows have no stable id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse; findViewById then runs
            // on every bind.
            if (view == null) view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_collect_shop_item, parent, false);
            JSONObject o = array.getJSONObject(i);
            // Glide loads the user_tou URL into the reused image view, so a recycled row gets the
            // new avatar.
            Glide.with(getActivity()).load(o.getString("user_tou")).into((ImageView) view.findViewById(R.id.personal_collect_shop_item_img));
            ((TextView) view.findViewById(R.id.personal_collect_shop_item_name)).setText(o.getString("company"));
            return view;
        }
    };
}
