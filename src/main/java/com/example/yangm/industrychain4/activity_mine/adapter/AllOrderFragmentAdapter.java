/*
 * Renders one list row per order from a JSON array and wires the row's three action buttons and
 * its nested goods list to other screens and server calls. getView reads the order's "child" array
 * of goods lines. It sums their quantities, joins their rec_id values, and takes the status of the
 * first line to pick the state text and the button labels. Click handlers later branch on those
 * same label strings, so the text set for each status also decides what a tap does. Cancelling an
 * order and confirming receipt post to the server on a worker thread; only the cancel path edits
 * this adapter's array.
 */
package com.example.yangm.industrychain4.activity_mine.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.PayorderStyleActivity;
import com.example.yangm.industrychain4.activity_mine.AllOrderActivity;
import com.example.yangm.industrychain4.activity_mine.ApplyInvoiceActivity;
import com.example.yangm.industrychain4.activity_mine.BuyerInvoiceInformationActivity;
import com.example.yangm.industrychain4.activity_mine.LogisticsSearchActivity;
import com.example.yangm.industrychain4.activity_mine.OrderDetailActivity;
import com.example.yangm.industrychain4.activity_mine.RefundDetailActivity;
import com.example.yangm.industrychain4.activity_mine.SendEvaluateActivity;
import com.example.yangm.industrychain4.activity_mine.weight.NoScrollListView;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.DateUtils;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.UnsupportedEncodingException;

/**
 * Each row of the array is an order object whose "child" array holds that order's goods lines; the
 * first goods line supplies the seller id, company and status used by the whole row.
 */
public class AllOrderFragmentAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Order list that is shown and edited in place; a successful cancel removes the entry here and
     * refreshes the list.
     */
    JSONArray array;
    String user_id;
    /**
     * Sent with user_id as form fields on the cancel and confirm-receipt requests.
     */
    String user_token;
    String user_img;
    /**
     * The user's own nickname, passed to the chat screen as this side's display name.
     */
    String user_name;
    private SharedPreferences sp;
    /**
     * Holds only the goods-line adapter made most recently by getView, so it refers to whichever
     * row was built last.
     */
    private AllOrderFragmentAdapter2 adapter2;

    /**
     * The nickname is read once from shared preferences at construction, with an empty string when
     * no nickname is stored, so later changes to it do not reach this adapter.
     */
    public AllOrderFragmentAdapter(Context mContext, JSONArray array, String user_id,String user_img,String user_token) {
        this.mContext = mContext;
        this.array = array;
        this.user_id=user_id;
        this.user_img=user_img;
        this.user_token=user_token;
        sp = this.mContext.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        user_name = sp.getString(SpUtils.NICKNAME,"");
    }

    /**
     * One row per order in the array; a null array would throw here.
     */
    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int i) {
        return array.get(i);
    }

    /**
     * The position doubles as the id, so ids shift when a row is removed after a cancel.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Builds the row for one order, then attaches listeners that capture this order's JSON, its
     * child array and the position, so each row acts on its own data.
     */
    @Override
    public View getView(final int position, View view, ViewGroup group) {
        // A new holder and a freshly inflated layout are made on every call; the recycled view
        // passed in is not reused and the tag is never read back here.
        final ViewHolder  viewHolder=new ViewHolder();
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout's root attributes are not given parent
        // layout params.
        view = mInflater.inflate(R.layout.allorder_fragment_adapteritem, null);
        viewHolder.img=(RoundedImageView)view.findViewById(R.id.allorder_fragment_item_company_img);
        viewHolder.company=(TextView)view.findViewById(R.id.allorder_fragment_item_company_name);
        viewHolder.state=(TextView)view.findViewById(R.id.allorder_fragment_item_company_state);
        viewHolder.sum=(TextView)view.findViewById(R.id.allorder_fragment_item_sum);
        viewHolder.totalPrice=(TextView)view.findViewById(R.id.allorder_fragment_item_totalprice);
        viewHolder.oprate1=(TextView)view.findViewById(R.id.allorder_fragment_item_operate1);
        viewHolder.oprate2=(TextView)view.findViewById(R.id.allorder_fragment_item_operate2);
        viewHolder.oprate3=(TextView) view.findViewById(R.id.allorder_fragment_item_operate3);
        viewHolder.listView=(NoScrollListView)view.findViewById(R.id.allorder_fragment_item_listview);
        viewHolder.tvTime=(TextView)view.findViewById(R.id.tv_times);
        view.setTag(viewHolder);

        // The order must have a non-empty "child" array, because index 0 is read right after and
        // an empty array would throw.
        JSONObject jsonObject=array.getJSONObject(position);
        final JSONArray a = jsonObject.getJSONArray("child");
        int sum2=0;
        final JSONObject ao=a.getJSONObject(0);
        StringBuffer stringBuffer =new StringBuffer();
        String Rec_ids = null;
        // One pass adds each line's goods_num and joins the rec_id values with commas. For
        // example, lines with rec_id 11 and 12 and goods_num 2 and 3 give "11,12" and a total of
        // 5. A goods_num that is not an integer makes parseInt throw.
        for (int i=0;i<a.size();i++){
            JSONObject o3 =a.getJSONObject(i);
            sum2=sum2+Integer.parseInt(o3.getString("goods_num"));
            // A single line, or the last of several, is appended without a comma; every earlier
            // one gets a trailing comma, so the text never ends in a comma.
            if (a.size()==1){
                stringBuffer.append(o3.getString("rec_id"));
            }else {
                if (i==a.size()-1){
                    stringBuffer.append(o3.getString("rec_id"));
                }else {
                    stringBuffer.append(o3.getString("rec_id")+",");
                }

            }

            // This assignment and the adapter below run on every pass; only the values from the
            // final pass remain, and each adapter is built over the whole child array.
            Rec_ids=stringBuffer.toString();

            adapter2=new AllOrderFragmentAdapter2(mContext,a);
            viewHolder.listView.setAdapter(adapter2);
        }

        // The whole order's state comes from the first goods line only; a missing goods_status
        // makes the equals calls below throw.
        JSONObject ao2=a.getJSONObject(0);
        final String status = ao2.getString("goods_status");
        // create_time is read as a long and formatted by DateUtils; a missing value would fail on
        // unboxing.
        viewHolder.tvTime.setText("订单创建时间:"+ DateUtils.getDateToString(ao2.getLong("create_time")));
        Log.i("我的订单状态", "getView: "+status);
        // The labels set in this chain are the keys the click listeners compare against, so
        // renaming a label here without changing the matching equals check leaves that button
        // doing nothing.
        if(status.equals("0")){//等待买家付款
            viewHolder.state.setText("等待买家付款");
            viewHolder.oprate1.setText("修改发票");
            viewHolder.oprate2.setText("取消订单");
            viewHolder.oprate3.setText("付款");

            // is_invoice equal to 0 hides the invoice button; when the field is missing,
            // getInteger returns null and the button stays visible.
            if (jsonObject.getInteger("is_invoice")!=null&&jsonObject.getInteger("is_invoice")==0){
                viewHolder.oprate1.setVisibility(View.INVISIBLE);
            }

        }else if(status.equals("1")){//等待卖家发货
            viewHolder.state.setText("等待卖家发货");
            viewHolder.oprate1.setVisibility(View.INVISIBLE);
            viewHolder.oprate2.setVisibility(View.INVISIBLE);
            viewHolder.oprate3.setText("联系卖家");

            if (jsonObject.getInteger("is_invoice")!=null&&jsonObject.getInteger("is_invoice")==0){
                viewHolder.oprate2.setVisibility(View.INVISIBLE);
            }
        }else if (status.equals("2")){//卖家已发货
            viewHolder.state.setText("卖家已发货");
            viewHolder.oprate1.setText("查看发票");
            viewHolder.oprate2.setText("查看物流");
            viewHolder.oprate3.setText("确认收货");

            // As with unpaid orders, a shipped order with is_invoice 0 hides the view-invoice
            // button while keeping logistics and confirm receipt.
            if (jsonObject.getInteger("is_invoice")!=null&& jsonObject.getInteger("is_invoice")==0){
                viewHolder.oprate1.setVisibility(View.INVISIBLE);
            }
        }else if(status.equals("3")){//交易完成
            viewHolder.state.setText("交易完成");
            viewHolder.oprate1.setVisibility(View.INVISIBLE);
            viewHolder.oprate2.setVisibility(View.INVISIBLE);
            viewHolder.oprate3.setText("评价");
        }else if (status.equals("4")){//等待卖家处理退款
            viewHolder.oprate1.setVisibility(View.INVISIBLE);
            viewHolder.state.setText("等待卖家处理");
            viewHolder.oprate2.setText("联系卖家");
            viewHolder.oprate3.setText("查看详情");
        }else if (status.equals("5")){//等待买家退货
            viewHolder.state.setText("等待买家退货");
            viewHolder.oprate1.setVisibility(View.INVISIBLE);
            viewHolder.oprate2.setText("联系卖家");
            viewHolder.oprate3.setText("查看详情");
        }else if (status.equals("6")){//等待卖家确认收货
            viewHolder.state.setText("等待卖家确认收货");
            viewHolder.oprate1.setVisibility(View.INVISIBLE);
            viewHolder.oprate2.setVisibility(View.INVISIBLE);
            viewHolder.oprate3.setText("查看详情");
        }else if (status.equals("7")){//订单结束
            viewHolder.state.setText("订单结束");
            viewHolder.oprate1.setVisibility(View.INVISIBLE);
            viewHolder.oprate2.setVisibility(View.INVISIBLE);
            viewHolder.oprate3.setText("查看详情");
        }else if (status.equals("8")){//退款成功
            viewHolder.state.setText("退款成功");
            viewHolder.oprate1.setVisibility(View.INVISIBLE);
            viewHolder.oprate2.setVisibility(View.INVISIBLE);
            viewHolder.oprate3.setText("查看详情");
        }else {//退款失败
            viewHolder.state.setText("退款失败");
            viewHolder.oprate1.setVisibility(View.INVISIBLE);
            viewHolder.oprate2.setVisibility(View.INVISIBLE);
            viewHolder.oprate3.setText("查看详情");
        }
        // The seller's avatar URL gets a fixed query suffix before loading; the same suffixed URL
        // is passed as the peer picture when opening a chat.
        final String imgUrl1=jsonObject.getString("user_tou");
        Picasso.with(mContext)
                .load(imgUrl1+ "?imageView/1/w/200/h/200/q/50")
                .into(viewHolder.img);
        viewHolder.company.setText(jsonObject.getString("company"));
        viewHolder.sum.setText("共计"+sum2+"件商品");
        // total and logistics_ship are shown as the raw strings from the JSON, so missing fields
        // appear as the text "null".
        viewHolder.totalPrice.setText("合计：￥"+jsonObject.getString("total")+"(含运费"+jsonObject.getString("logistics_ship")+")");


        // Only two labels act on this button; the other states leave it invisible, so no branch is
        // needed for them.
        viewHolder.oprate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.oprate1.getText().equals("修改发票")){
                    Intent intent=new Intent(mContext, ApplyInvoiceActivity.class);
                    // Concatenating with an empty string turns a missing invoice_id into the text
                    // "null" instead of a null extra.
                    intent.putExtra("invoice_id",""+jsonObject.getInteger("invoice_id"));
                    intent.putExtra("shop_id",jsonObject.getString("shop_id"));
                    mContext.startActivity(intent);
                }else if (viewHolder.oprate1.getText().equals("查看发票")){
                    Intent intent=new Intent(mContext, BuyerInvoiceInformationActivity.class);
                    intent.putExtra("invoice_id",""+jsonObject.getInteger("invoice_id"));
                    intent.putExtra("shop_id",jsonObject.getString("shop_id"));
                    mContext.startActivity(intent);
                }
            }
        });

        // Rec_ids is assigned in a loop and so is not effectively final; this final copy lets the
        // anonymous listener below capture it.
        final String finalRec_ids = Rec_ids;
        viewHolder.oprate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat peer is the first goods line's user_id and company, while this side
                // uses the nickname from preferences and the image given to the constructor. The
                // userId extra is written twice with the same value.
                if (viewHolder.oprate2.getText().equals("联系卖家")){
                    Intent ai = new Intent();
                    ai.putExtra("userId",ao.getString("user_id"));
                    ai.putExtra("userId",ao.getString("user_id"));
                    ai.putExtra(PreferenceManager.kChatUserNick,user_name);
                    ai.putExtra(PreferenceManager.kChatUserPic, user_img);
                    ai.putExtra(PreferenceManager.kChatToUserNick, ao.getString("company"));
                    ai.putExtra(PreferenceManager.kChatToUserPic, imgUrl1+ "?imageView/1/w/200/h/200/q/50");
                    ai.setClass(mContext,ChatActivity.class);
                    mContext.startActivity(ai);
                }else if (viewHolder.oprate2.getText().equals("查看物流")){
                    Intent intent=new Intent(mContext, LogisticsSearchActivity.class);
                    intent.putExtra("express_sn",jsonObject.getString("express_sn"));
                    mContext.startActivity(intent);
                }else if (viewHolder.oprate2.getText().equals("取消订单")){

                    // Collects every rec_id into a JSON array, so the request sends a form like
                    // rec_ids=["11","12"] instead of the comma-joined text.
                    final JSONArray ja=new JSONArray();

                    for (int i=0;i<a.size();i++){
                        JSONObject o=a.getJSONObject(i);
                        ja.add(o.getString("rec_id"));
                    }

                    AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                    builder.setTitle("取消订单")
                            .setMessage("是否确定取消订单！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The request runs on a new thread because Android rejects
                                    // network calls on the main thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BaseHttpUtils baseHttpUtils=new BaseHttpUtils();
                                            String result=baseHttpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=order%2Fupdate",
                                                    "rec_ids="+ja.toJSONString()+"&user_id="+user_id+"&token="+user_token);
                                            // Success is judged by the reply text containing "200"
                                            // anywhere; a null or other reply leaves the row in
                                            // place and shows nothing.
                                            if (result!=null&&result.contains("200")){
                                                // Toast and list changes must run on the main
                                                // thread, so they are posted to its Looper.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
                                                        // The row leaves the list only after a
                                                        // successful reply. position is the index
                                                        // from when this row was built, so it must
                                                        // still point at the same order by then.
                                                        array.remove(position);
                                                        notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                        }
                                    }).start();
                                    // The dialog closes at once, before the request has finished.
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else if (viewHolder.oprate2.getText().equals("修改发票")){
                    Intent intent=new Intent(mContext, ApplyInvoiceActivity.class);
                    intent.putExtra("invoice_id",""+jsonObject.getInteger("invoice_id"));
                    intent.putExtra("shop_id",jsonObject.getString("shop_id"));
                    mContext.startActivity(intent);
                }
            }
        });
        // The labels handled here are set by the status chain in getView: pay, contact seller,
        // confirm receipt, view details and evaluate.
        viewHolder.oprate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (viewHolder.oprate3.getText().equals("付款")){

                    // Payment gets the order_sn, the goods_id of the first goods line and the
                    // order total as money, under the extra key "sytle" with the value "2".
                    Intent intent=new Intent(mContext, PayorderStyleActivity.class);
                    intent.putExtra("sytle","2");
                    intent.putExtra("order_sn",jsonObject.getString("order_sn"));
                    JSONArray ja=jsonObject.getJSONArray("child");
                    // This local ao shadows the captured one and holds the same first goods line.
                    JSONObject ao=ja.getJSONObject(0);
                    intent.putExtra("goods_id",ao.getString("goods_id"));
                    intent.putExtra("money",jsonObject.getString("total"));
                    mContext.startActivity(intent);
                }else if (viewHolder.oprate3.getText().equals("联系卖家")){
                    Log.i("lianximaijia22222", "onClick: "+ao.toJSONString());
                    Intent ai = new Intent();
                    ai.putExtra("userId",ao.getString("user_id"));
                    ai.putExtra("userId",ao.getString("user_id"));
                    ai.putExtra(PreferenceManager.kChatUserNick,user_name);
                    ai.putExtra(PreferenceManager.kChatUserPic, user_img);
                    ai.putExtra(PreferenceManager.kChatToUserNick, ao.getString("company"));
                    ai.putExtra(PreferenceManager.kChatToUserPic, imgUrl1+ "?imageView/1/w/200/h/200/q/50");
                    ai.setClass(mContext,ChatActivity.class);
                    mContext.startActivity(ai);

                }else if (viewHolder.oprate3.getText().equals("确认收货")){

                    // Builds the same JSON array of rec_id values that the cancel request sends.
                    final JSONArray ja=new JSONArray();

                    for (int i=0;i<a.size();i++){
                        JSONObject o=a.getJSONObject(i);
                        ja.add(o.getString("rec_id"));
                    }

                    Log.i("devuser确认收货", "onClick: "+ja.toJSONString());

                    new AlertDialog.Builder(mContext)
                            .setTitle("您是否确认收货?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BaseHttpUtils baseHttpUtils=new BaseHttpUtils();
                                            String result=baseHttpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=order%2Ftake",
                                                    "rec_ids="+ja.toJSONString()+"&user_id="+user_id+"&token="+user_token);
                                            Log.i("devuser确认收货", "run: "+result);
                                            // On a reply containing "200", AllOrderActivity is
                                            // started with style "4" in a bundle. This adapter's
                                            // array is left unchanged, so the row here still shows
                                            // the old state.
                                            if (result!=null&&result.contains("200")){
                                                Intent intent=new Intent(mContext,AllOrderActivity.class);
                                                Bundle bundle=new Bundle();
                                                bundle.putString("style","4");
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    }).start();

                                    // As with cancel, the dialog closes without waiting for the
                                    // server.
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else if (viewHolder.oprate3.getText().equals("查看详情")){

                    // Rebuilds the same comma-joined rec_id text as Rec_ids, for example "11,12"
                    // for two lines.
                    StringBuffer stringBuffer =new StringBuffer();

                    for (int i=0;i<a.size();i++){
                        JSONObject o3 =a.getJSONObject(i);
                        if (a.size()==1){
                            stringBuffer.append(o3.getString("rec_id"));
                        }else {
                            if (i==a.size()-1){
                                stringBuffer.append(o3.getString("rec_id"));
                            }else {
                                stringBuffer.append(o3.getString("rec_id")+",");
                            }

                        }

                    }

                    // Only status 7 opens the order detail screen; statuses 4, 5, 6, 8 and the
                    // fallback open the refund detail screen.
                    if (status.equals("7")){
                        Intent intent=new Intent(mContext,OrderDetailActivity.class);
                        intent.putExtra("order_sn",jsonObject.getString("order_sn"));
                        intent.putExtra("rec_ids",stringBuffer.toString());
                        intent.putExtra("receiver_id",ao.getString("user_id"));
                        mContext.startActivity(intent);
                    }else {

                        // Again shadows the captured first goods line with the same object.
                        JSONObject ao=a.getJSONObject(0);
                        Intent intent=new Intent(mContext,RefundDetailActivity.class);
                        intent.putExtra("rec_ids",stringBuffer.toString());
                        intent.putExtra("imgUrl",ao.getString("source_img"));
                        // goodsSum is the number of goods lines, not the summed quantity. Two
                        // lines with quantities 3 and 2 send "2", while the row shows 5 items.
                        intent.putExtra("goodsSum",""+a.size());
                        // refund_id is added only when the order carries one, so the refund screen
                        // can tell whether it was sent.
                        if (jsonObject.getString("refund_id")!=null){
                            intent.putExtra("refund_id",jsonObject.getString("refund_id"));
                        }

                        intent.putExtra("receiver_id",ao.getString("user_id"));
                        intent.putExtra("receiver_name",ao.getString("company"));
                        intent.putExtra("receiver_tou",imgUrl1);
                        intent.putExtra("total_price",ao.getString("total_price"));

                        mContext.startActivity(intent);
                    }
                }else if (viewHolder.oprate3.getText().equals("评价")){
                    // Evaluation reuses the comma-joined rec_ids built while the row was drawn.
                    Intent intent=new Intent(mContext,SendEvaluateActivity.class);
                    intent.putExtra("rec_ids",finalRec_ids);
                    mContext.startActivity(intent);
                }
            }
        });

                // A tap on any goods line opens the detail of the whole order; the tapped index is
                // not used.
                viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        StringBuffer stringBuffer =new StringBuffer();

                        for (int i2=0;i2<a.size();i2++){
                            JSONObject o3 =a.getJSONObject(i2);
                            if (a.size()==1){
                                stringBuffer.append(o3.getString("rec_id"));
                            }else {
                                if (i2==a.size()-1){
                                    stringBuffer.append(o3.getString("rec_id"));
                                }else {
                                    stringBuffer.append(o3.getString("rec_id")+",");
                                }

                            }
                        }

                        // express_sn is passed only when present; both branches otherwise send the
                        // same order_sn, rec_ids and seller id.
                        if (jsonObject.getString("express_sn")!=null){
                            Intent intent=new Intent(mContext,OrderDetailActivity.class);
                            intent.putExtra("order_sn",jsonObject.getString("order_sn"));
                            intent.putExtra("express_sn",jsonObject.getString("express_sn"));
                            intent.putExtra("rec_ids",stringBuffer.toString());
                            intent.putExtra("receiver_id",ao.getString("user_id"));
                            mContext.startActivity(intent);
                        }else {
                            Intent intent=new Intent(mContext,OrderDetailActivity.class);
                            intent.putExtra("order_sn",jsonObject.getString("order_sn"));
                            intent.putExtra("rec_ids",stringBuffer.toString());
                            intent.putExtra("receiver_id",ao.getString("user_id"));
                            mContext.startActivity(intent);
                        }
                    }
                });

        // The returned view is the one inflated in this call, with all listeners bound to this
        // position's order.
        return view;
    }

    // Percent-encodes every UTF-8 byte of the string.
    public static String toBrowserCode(String str) throws UnsupportedEncodingException {
        // Every byte is encoded, including ASCII letters, so "a" becomes "%61" and "é" (bytes C3
        // A9) becomes "%C3%A9".
        byte[] bt = str.getBytes("UTF-8");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bt.length; i++) {
            // Masking with 0xFF turns the signed byte into an int from 0 to 255, so byte -61
            // becomes 195 and prints as "C3".
            sb.append("%" + String.format("%02X", 0x000000FF & bt[i]));
        }
        return sb.toString();
    }

    /**
     * Holds the row's child views; getView fills a new one for every row and stores it as the
     * view's tag.
     */
    class ViewHolder{
        RoundedImageView img;
        TextView company;
        TextView state;
        TextView sum;
        TextView totalPrice;
        TextView oprate1;
        TextView oprate2;
        TextView oprate3;
        NoScrollListView listView;
        TextView tvTime;
    }
}
