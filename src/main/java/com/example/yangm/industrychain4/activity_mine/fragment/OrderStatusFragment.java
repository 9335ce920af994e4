/*
 * Loads one list of orders on a worker thread and shows it on the main thread through the shared
 * handler. Subclasses only set status and seller in their constructors; load reads both, together
 * with the credentials, every time it runs. Both setUserVisibleHint and onResume call load, so the
 * tab refreshes when it is switched to while resumed and again when the screen comes back with the
 * tab visible. The server's code decides the outcome: the list, an empty view, or a login dialog
 * that leaves the screen.
 */
package com.example.yangm.industrychain4.activity_mine.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.example.yangm.industrychain4.activity_mine.adapter.AllOrderFragmentAdapter;
import com.example.yangm.industrychain4.activity_mine.adapter.SellerOrderAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

/**
 * One order tab: while visible it lists the orders of one goods_status (null: all), the buyer's
 * from order%2Fstatus with AllOrderFragmentAdapter or the seller's from sell/order-list with
 * SellerOrderAdapter. user_id, user_img and user_token come from the arguments, or from the
 * login prefs when there are none.
 */
public class OrderStatusFragment extends Fragment {
    /**
     * Sent as goods_status; subclasses set "0" to "3", and null leaves the parameter out so every
     * status is returned.
     */
    String status;
    /**
     * Chooses both the endpoint and the adapter class, so buyer and seller tabs share all other
     * code.
     */
    boolean seller;
    private String user_id, user_img, user_token;
    private View line, empty;
    private ListView listView;
    /**
     * Bound to the main looper so the worker thread can hand results to code that touches views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wait_payorder, container, false);
        line = view.findViewById(R.id.wait_payorder_fragment_line3);
        listView = view.findViewById(R.id.wait_payorder_fragment_listview);
        empty = view.findViewById(R.id.wait_payorder_fragment_null_liner);
        return view;
    }

    /**
     * The hint can arrive before the view exists, so load runs here only when the fragment is
     * already resumed; onResume covers the other order.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) load();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) load();
    }

    /**
     * Credentials are read again on every call, so a login that changed them is picked up the next
     * time the tab shows.
     */
    private void load() {
        Bundle b = getArguments();
        if (b != null) {
            user_id = b.getString("user_id");
            user_img = b.getString("user_img");
            user_token = b.getString("user_token");
        } else {
            android.content.SharedPreferences sp = getActivity().getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
            user_id = sp.getString(SpUtils.UID, "");
            user_img = sp.getString(SpUtils.HEAD, "");
            user_token = sp.getString(SpUtils.TOKEN, "");
        }
        // Without a user id no request is made and the views keep whatever they showed before.
        if (user_id == null || user_id.length() == 0) return;
        final String url = IptInterface.getInstance().getIptInterfaceTou() + (seller ? "index.php?r=sell/order-list" : "index.php?r=order%2Fstatus");
        // Example: user_id "7", status "2", token "t" gives "user_id=7&goods_status=2&token=t";
        // with status null it gives "user_id=7&token=t".
        final String body = "user_id=" + user_id + (status == null ? "" : "&goods_status=" + status) + "&token=" + user_token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or unparseable response makes parsing or getIntValue throw, which the
                // catch below turns into the empty view.
                String data = new BaseHttpUtils().sendPost(url, body);
                try {
                    final JSONObject json = JSON.parseObject(data);
                    final int code = json.getIntValue("code");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the request ran; without
                            // an activity nothing is shown.
                            if (getActivity() == null) return;
                            // Code 200 shows the data array; 101, 303 and 304 open the login
                            // dialog with the server's msg; any other code shows the empty view.
                            if (code == 200) show(json.getJSONArray("data"));
                            else if (code == 101 || code == 303 || code == 304) loginDialog(json.getString("msg"));
                            else show(null);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return;
                            show(null);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A null or zero-length array shows the empty view; otherwise a new adapter is built with the
     * current credentials, replacing the one from any earlier load.
     */
    private void show(JSONArray array) {
        line.setVisibility(View.GONE);
        boolean none = array == null || array.size() == 0;
        listView.setVisibility(none ? View.GONE : View.VISIBLE);
        empty.setVisibility(none ? View.VISIBLE : View.GONE);
        if (!none) listView.setAdapter(seller ? new SellerOrderAdapter(getActivity(), array, user_id, user_img, user_token)
                : new AllOrderFragmentAdapter(getActivity(), array, user_id, user_img, user_token));
    }

    /**
     * The dialog cannot be cancelled, so its only exit is the button, which opens LoginActivity
     * and finishes the host activity.
     */
    private void loginDialog(String msg) {
        new AlertDialog.Builder(getActivity()).setTitle("登录异常").setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
    }
}
