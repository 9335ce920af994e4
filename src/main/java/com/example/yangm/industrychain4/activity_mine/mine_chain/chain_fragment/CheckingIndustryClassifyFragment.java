/*
 * Sends one request per view creation from onCreateView, using the user_id argument and the token
 * from the usermessagefile prefs. The reply is parsed and bound on the UI thread, and only while
 * the fragment is still attached. Subclasses differ only in the type their constructor sets, which
 * is both the status sent and the mode given to the adapter.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain.chain_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.mine_chain.chain_adapter.PersonalPartnerIndustryClassifyAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

/**
 * One tab of my partner industries: POST industry/partner-list {user_id, token, status} (1 approved,
 * 2 in review, 3 refused), listed with PersonalPartnerIndustryClassifyAdapter of the same type.
 */
public class CheckingIndustryClassifyFragment extends Fragment {
    /**
     * Set by subclass constructors to "1", "2" or "3"; it must be set before onCreateView builds
     * the request body.
     */
    String type;
    private ListView listView;
    private View empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checking_industry_classify, container, false);
        listView = (ListView) view.findViewById(R.id.checking_industry_classify_listview);
        empty = view.findViewById(R.id.checking_industry_classify_null);
        // Needs arguments holding user_id; e.g. user 7, token t, type 2 gives
        // "user_id=7&token=t&status=2".
        final String body = "user_id=" + getArguments().getString("user_id") + "&token="
                + getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).getString("user_token", "") + "&status=" + type;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String data = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=industry/partner-list", body);
                // No UI update is posted if the fragment is detached when the response arrives.
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray array = null;
                        try {
                            JSONObject json = JSON.parseObject(data);
                            // A non-200 code, a missing data array or a parse failure leaves array
                            // null, which shows the empty view.
                            if (json.getIntValue("code") == 200) array = json.getJSONArray("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        boolean none = array == null || array.size() == 0;
                        empty.setVisibility(none ? View.VISIBLE : View.GONE);
                        // The adapter is set only when there are rows, and only while the activity
                        // is still present.
                        if (!none && getActivity() != null) listView.setAdapter(new PersonalPartnerIndustryClassifyAdapter(type, getActivity(), array));
                    }
                });
            }
        }).start();
        return view;
    }
}
