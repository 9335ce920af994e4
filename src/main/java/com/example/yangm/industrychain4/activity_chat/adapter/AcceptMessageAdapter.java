/*
 * Renders friend requests from a JSONArray and lets the user accept each one. A click calls
 * index/agree-friend on a worker thread. Back on the main thread, through a main-looper Handler,
 * the code either marks the same JSONObject accepted and redraws or shows a toast. Row state lives
 * in the array's objects, so a redraw after notifyDataSetChanged reflects the change without
 * refetching.
 */
package com.example.yangm.industrychain4.activity_chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * Friend requests {id, sender_id, user_name, user_tou, msg, status ("1" = accepted)}; "接受" sends
 * index/agree-friend with the request id and marks the row accepted on code 200.
 */
public class AcceptMessageAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;
    private String user_id, token;
    /**
     * Main-looper Handler, so the request thread's results are applied on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AcceptMessageAdapter(Context context, JSONArray array, String user_id, String token) {
        this.context = context;
        this.array = array;
        this.user_id = user_id;
        this.token = token;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so no listener or
        // disabled state from another request carries over to this one.
        convertView = View.inflate(context, R.layout.accept_message_adapter_item, null);
        RoundedImageView head = (RoundedImageView) convertView.findViewById(R.id.accept_message_adapter_item_head);
        TextView name = (TextView) convertView.findViewById(R.id.accept_message_adapter_item_name);
        TextView msg = (TextView) convertView.findViewById(R.id.accept_message_adapter_item_msg);
        Button accept = (Button) convertView.findViewById(R.id.accept_message_adapter_item_accept);
        // Final, so the click and result runnables write to the very object held in array.
        final JSONObject object = array.getJSONObject(position);
        // Rows without a picture keep the layout's default image; otherwise a fixed query suffix
        // is appended to the URL before Picasso loads it.
        if (object.getString("user_tou") != null) {
            Picasso.with(context).load(object.getString("user_tou") + "?imageView/1/w/200/h/200/q/60").into(head);
        }
        name.setText(object.getString("user_name"));
        msg.setText(object.getString("msg"));
        // Only the exact string "1" counts as accepted; any other or missing status leaves the
        // button clickable.
        if ("1".equals(object.getString("status"))) {
            accept.setText("已添加");
            accept.setEnabled(false);
        } else {
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The request carries the user_id and token given to the constructor
                            // plus this request's id, all concatenated without encoding.
                            String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/agree-friend", "&user_id=" + user_id + "&token=" + token + "&id=" + object.getString("id"));
                            final JSONObject r = s == null ? null : JSON.parseObject(s);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (r != null && "200".equals(r.getString("code"))) {
                                        // Writing status into the shared object makes the next
                                        // getView take the accepted branch, which shows the fixed
                                        // label and a disabled button.
                                        object.put("status", "1");
                                        notifyDataSetChanged();
                                    } else {
                                        // A null reply shows a fixed text; otherwise the server's
                                        // msg is shown.
                                        Toast.makeText(context, r == null ? "网络异常" : r.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });
        }
        return convertView;
    }
}
