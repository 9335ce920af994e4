/*
 * Binds one row per refund request from the JSON array: the buyer's avatar and name, the goods
 * list, the total, and the status text with its action buttons. Both action buttons are reset on
 * every bind and shown only for the status that has actions. Refuse, agree and confirm receipt
 * each send a form POST through post() on a worker thread. The reply's msg is shown on the main
 * thread through the handler, then OnClickMyTextView is called so the screen can reload. The
 * details button and taps on the inner goods list open SellerRefundDetailActivity with the row's
 * data.
 */
package com.example.yangm.industrychain4.activity_mine.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.LogisticsSearchActivity;
import com.example.yangm.industrychain4.activity_mine.SellerRefundDetailActivity;
import com.example.yangm.industrychain4.activity_mine.weight.NoScrollListView;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import android.widget.ImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * The refund requests on the shop's sales, one row per request: buyer, status, goods and total.
 * Status 4 offers refuse/agree (POST sell/refund-refuse with a reason, sell/refund-agree), status 6
 * the buyer's return logistics and confirm receipt (sell/refund-take). After an action
 * OnClickMyTextView.myTextViewClick() lets the screen reload. Rows open SellerRefundDetailActivity.
 */
public class SellerRefundServiceAdapter extends BaseAdapter {
    Context context;
    JSONArray array;
    String user_id, user_token;
    private OnClickMyTextView onClickMyTextView;
    /**
     * Bound to the main looper, so posted results run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface OnClickMyTextView {
        void myTextViewClick();
    }

    public void setOnClickMyTextView(OnClickMyTextView onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }

    public SellerRefundServiceAdapter(Context context, JSONArray array, String user_id, String user_token) {
        this.context = context;
        this.array = array;
        this.user_id = user_id;
        this.user_token = user_token;
    }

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
    public View getView(int p, View view, ViewGroup viewGroup) {
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.allorder_fragment_adapteritem, null);
        final JSONObject object = array.getJSONObject(p);
        final JSONArray child = object.getJSONArray("child");
        // Each request needs at least one goods entry; the status and the detail image are read
        // from the first one.
        final JSONObject first = child.getJSONObject(0);
        String state = first.getString("goods_status");
        int goodsNum = 0;
        StringBuilder recIds = new StringBuilder();
        // Sums goods_num and joins the rec_ids: entries (rec_id 11, num 2) and (rec_id 12, num 1)
        // give rec_ids "11,12" and sum "3". A goods_num that is not an integer makes parseInt
        // throw.
        for (int i = 0; i < child.size(); i++) {
            goodsNum += Integer.parseInt(child.getJSONObject(i).getString("goods_num"));
            recIds.append(i == 0 ? "" : ",").append(child.getJSONObject(i).getString("rec_id"));
        }
        final String rec_ids = recIds.toString(), sum = goodsNum + "";
        Picasso.with(context).load(object.getString("user_tou")).into((ImageView) view.findViewById(R.id.allorder_fragment_item_company_img));
        ((TextView) view.findViewById(R.id.allorder_fragment_item_company_name)).setText(object.getString("user_name"));
        ((TextView) view.findViewById(R.id.allorder_fragment_item_sum)).setText("共计" + sum + "件商品");
        ((TextView) view.findViewById(R.id.allorder_fragment_item_totalprice)).setText("合计：" + object.getString("total_price") + "(含运费" + object.getString("logistics_ship") + ")");
        TextView stateText = (TextView) view.findViewById(R.id.allorder_fragment_item_company_state);
        TextView op1 = (TextView) view.findViewById(R.id.allorder_fragment_item_operate1);
        TextView op2 = (TextView) view.findViewById(R.id.allorder_fragment_item_operate2);
        TextView op3 = (TextView) view.findViewById(R.id.allorder_fragment_item_operate3);
        // The same form body serves every action on this row; refuse appends an encoded reason to
        // it.
        final String params = "rec_ids=" + rec_ids + "&refund_id=" + object.getString("refund_id") + "&user_id=" + user_id + "&token=" + user_token;
        // Both buttons start hidden because recycled rows keep the previous row's buttons;
        // INVISIBLE still holds their space so the layout does not shift.
        op1.setVisibility(View.INVISIBLE);
        op2.setVisibility(View.INVISIBLE);
        // Status 4 offers refuse and agree, and 6 offers logistics and confirm receipt; 5, 7 and 8
        // show text only, and any other value reads as refund failed.
        if ("4".equals(state)) {
            stateText.setText("等待卖家处理");
            op1.setVisibility(View.VISIBLE);
            op1.setText("拒绝");
            op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This EditText is the dialog's input field; its text is read only when the
                    // confirm button is pressed.
                    final EditText reason = new EditText(context);
                    new AlertDialog.Builder(context).setTitle("拒绝原因").setView(reason)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The reason is URL-encoded before it is appended, because
                                        // it is free text.
                                        post("sell/refund-refuse", params + "&reason=" + URLEncoder.encode(reason.getText().toString(), "UTF-8"));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
            op2.setVisibility(View.VISIBLE);
            op2.setText("同意");
            op2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    post("sell/refund-agree", params);
                }
            });
        } else if ("5".equals(state)) {
            stateText.setText("等待买家发货");
        } else if ("6".equals(state)) {
            stateText.setText("等待卖家确认收货");
            op1.setVisibility(View.VISIBLE);
            op1.setText("查看物流");
            op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tracking number comes from the request object itself, not from a goods
                    // entry.
                    context.startActivity(new Intent(context, LogisticsSearchActivity.class).putExtra("express_sn", object.getString("express_sn")));
                }
            });
            op2.setVisibility(View.VISIBLE);
            op2.setText("确认收货");
            op2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    post("sell/refund-take", params);
                }
            });
        } else if ("7".equals(state)) {
            stateText.setText("退款中");
        } else if ("8".equals(state)) {
            stateText.setText("退款成功");
        } else {
            stateText.setText("退款失败");
        }
        op3.setText("查看详情");
        // One listener serves both the details button and the inner goods list, so both open the
        // same screen.
        View.OnClickListener detail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SellerRefundDetailActivity.class);
                intent.putExtra("rec_ids", rec_ids);
                intent.putExtra("imgUrl", first.getString("source_img"));
                intent.putExtra("goodsSum", sum);
                intent.putExtra("receiver_id", object.getString("user_id"));
                intent.putExtra("receiver_name", object.getString("user_name"));
                intent.putExtra("receiver_tou", object.getString("user_tou"));
                intent.putExtra("total_price", object.getString("total_price"));
                intent.putExtra("refund_id", object.getString("refund_id"));
                intent.putExtra("express_sn", object.getString("express_sn"));
                context.startActivity(intent);
            }
        };
        op3.setOnClickListener(detail);
        NoScrollListView listView = (NoScrollListView) view.findViewById(R.id.allorder_fragment_item_listview);
        // The inner goods list is rebuilt on every bind from this request's child array.
        listView.setAdapter(new AllOrderFragmentAdapter2(context, child));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int i, long l) {
                // Passes the tapped goods row's view along; the listener does not use it.
                detail.onClick(v);
            }
        });
        return view;
    }

    /** POSTs the action; its msg is shown and the list is asked to reload. */
    private void post(final String route, final String body) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, because network I/O is not allowed on Android's main
                // thread.
                final String data = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=" + route, body);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null or non-JSON reply ends up in the catch, so no toast shows in
                            // that case.
                            Toast.makeText(context, JSON.parseObject(data).getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The reload is requested whatever the outcome, so the list reflects the
                        // server's current state.
                        if (onClickMyTextView != null) onClickMyTextView.myTextViewClick();
                    }
                });
            }
        }).start();
    }
}
