/*
 * Turns a fastjson array of seller orders into list rows. Each row shows the buyer's avatar and
 * name, a status label, a nested list of the order's goods, an item count and a total. The status
 * comes from the first goods entry's goods_status, and it also sets the text of the main button. A
 * click then branches on that text to open chat, the shipping screen (after an invoice prompt
 * where it applies), logistics lookup or order details. A second button opens invoice information.
 * A helper sends an express number for a set of record ids on a background thread and, when the
 * reply matches, opens the order list.
 */
package com.example.yangm.industrychain4.activity_mine.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.AllOrder2Activity;
import com.example.yangm.industrychain4.activity_mine.InvoiceInformationActivity;
import com.example.yangm.industrychain4.activity_mine.LogisticsSearchActivity;
import com.example.yangm.industrychain4.activity_mine.SellerOpenLogisticsNumberActivity;
import com.example.yangm.industrychain4.activity_mine.SellerOrderDetailActivity;
import com.example.yangm.industrychain4.activity_mine.weight.NoScrollListView;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.myview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Every order object must hold an orderInfo array with at least one entry, because the first entry
 * is read without a size check.
 */
public class SellerOrderAdapter extends BaseAdapter{

    LayoutInflater mInflater;
    Context mContext;
    /**
     * Orders addressed by position; each is read by key for orderInfo, user_tou, user_name,
     * user_id, all_price, all_freight, is_invoice, invoice_id, order_sn and express_sn.
     */
    JSONArray array;
    /**
     * user_id and user_token are only placed into the request URL in sendLogisticsGet, while
     * user_img is passed as the seller's own avatar when chat is opened.
     */
    String user_id,user_img,user_token;
    /**
     * Replaced on every getView call, so it holds only the nested adapter of the row built most
     * recently.
     */
    private AllOrderFragmentAdapter2 adapter2;

    /**
     * The SharedPreferences handle is opened here so the chat branch can later read the seller's
     * nickname under SpUtils.NICKNAME, with "" as the default.
     */
    public SellerOrderAdapter(Context context, final JSONArray array,String user_id,String user_img,String user_token){
        this.mContext = context;
        this.array = array;
        this.user_id = user_id;
        this.user_img= user_img;
        this.user_token = user_token;
        sp = context.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences sp;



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
        // The row position doubles as the id, since orders carry no numeric id that is used here.
        return i;
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {


        // A fresh ViewHolder and a freshly inflated row are made on each call, and the convertView
        // argument is not reused. The final holder is captured by this row's listeners, so each
        // listener reads only its own row's buttons.
        final ViewHolder viewHolder=new ViewHolder();
        mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = mInflater.inflate(R.layout.seller_order_item, null);

        viewHolder.user_tou = (CircleImageView) rowView.findViewById(R.id.seller_order_item_company_img);
        viewHolder.company_name = (TextView) rowView.findViewById(R.id.seller_order_item_company_name);
        viewHolder.company_state = (TextView) rowView.findViewById(R.id.seller_order_item_company_state);

        viewHolder.listView = (NoScrollListView) rowView.findViewById(R.id.seller_order_item_listview);

        viewHolder.sum = (TextView) rowView.findViewById(R.id.seller_order_item_sum);
        viewHolder.totalPrice = (TextView) rowView.findViewById(R.id.seller_order_item_totalprice);

        viewHolder.operate = (TextView) rowView.findViewById(R.id.seller_order_item_operate);
        viewHolder.operate0 = (TextView) rowView.findViewById(R.id.seller_order_item_operate0);



        // The order for this position; it and goodsArray are final so the click listeners below
        // can read them.
        final JSONObject jsonObject = array.getJSONObject(i);


        final JSONArray goodsArray = jsonObject.getJSONArray("orderInfo");

        // Joins every rec_id with commas and no trailing comma. For rec_ids 11, 12 and 13 the
        // joins give "11,", then "11,12,", then "11,12,13". A single item "11" gives "11", and an
        // empty orderInfo leaves str null.
        StringBuffer stringBuffer= new StringBuffer();
        String str = null;


        for (int j = 0; j < goodsArray.size(); j++) {
            //获得个JSONObject对象
            JSONObject jsonObject2 = goodsArray.getJSONObject(j);


            // 获取goods_num
            int goodsNum = Integer.parseInt(jsonObject2.getString("goods_num"));

            // The first two branches append without a comma; only entries before the last get one.
            if (goodsArray.size()==1){
                stringBuffer.append(jsonObject2.getString("rec_id"));
            } else if (j==goodsArray.size()-1){
                stringBuffer.append(jsonObject2.getString("rec_id"));
            }else {
                stringBuffer.append(jsonObject2.getString("rec_id")+",");
            }

            // Overwritten on each pass, so after the loop it holds the full joined string.
            str = stringBuffer.toString();
        }
        final String finalRec_ids=str;
        adapter2 = new AllOrderFragmentAdapter2(mContext,goodsArray);
        viewHolder.listView.setAdapter(adapter2);



        // The first goods entry decides the status for the whole order. Its user_id is also sent
        // later as receiver_id.
        final JSONObject jsonObject2 = goodsArray.getJSONObject(0);


        String goods_status = jsonObject2.getString("goods_status");






        // Status codes map to labels: 0 waiting for buyer payment, 1 to ship, 2 shipped, 3 trade
        // complete, 4 refund pending, 5 waiting for buyer return, 6 waiting for receipt
        // confirmation, 7 order ended, 8 refund succeeded. Any other value, including unlisted
        // codes, shows refund failed. The button reads contact buyer for 0, ship for 1, view
        // logistics for 2 and view details otherwise.
        if (goods_status.equals("0")) {
            viewHolder.company_state.setText("等待买家付款");
            viewHolder.operate.setText("联系买家");
        } else if (goods_status.equals("1")){
            viewHolder.company_state.setText("待发货");
            viewHolder.operate.setText("发货");

            // operate0 is changed only in this status-1 branch: hidden when is_invoice is 0,
            // otherwise shown with the invoice-now label. For other statuses it keeps whatever the
            // layout gives it.
            Integer is_invoice = jsonObject.getInteger("is_invoice");
            if (is_invoice==0){
                viewHolder.operate0.setVisibility(View.INVISIBLE);

            } else {
                viewHolder.operate0.setVisibility(View.VISIBLE);

                viewHolder.operate0.setText("立即开票");


            }

        } else if (goods_status.equals("2")){
            viewHolder.company_state.setText("卖家已发货");
            viewHolder.operate.setText("查看物流");
        } else if (goods_status.equals("3")){
            viewHolder.company_state.setText("交易完成");
            viewHolder.operate.setText("查看详情");
        } else if (goods_status.equals("4")){
            viewHolder.company_state.setText("退款等待处理");
            viewHolder.operate.setText("查看详情");
        } else if (goods_status.equals("5")){
            viewHolder.company_state.setText("等待买家退货");
            viewHolder.operate.setText("查看详情");
        } else if (goods_status.equals("6")){
            viewHolder.company_state.setText("等待确认收货");
            viewHolder.operate.setText("查看详情");
        } else if (goods_status.equals("7")){
            viewHolder.company_state.setText("订单结束");
            viewHolder.operate.setText("查看详情");
        } else if (goods_status.equals("8")){
            viewHolder.company_state.setText("退款成功");
            viewHolder.operate.setText("查看详情");
        } else {
            viewHolder.company_state.setText("退款失败");
            viewHolder.operate.setText("查看详情");
        }


        final String imgUrl1 = jsonObject.getString("user_tou");

        // A fixed resize query is appended to the avatar URL before Picasso loads it into the
        // round image view.
        Picasso.with(mContext).load(imgUrl1+"?imageView/1/w/200/h/200/q/50").into(viewHolder.user_tou);
        viewHolder.company_name.setText(jsonObject.getString("user_name"));

        // Counts entries in orderInfo, not the sum of goods_num. An order with one line of
        // quantity 5 shows 1.
        viewHolder.sum.setText("共计" + goodsArray.size() + "件商品");

        // Shows all_price and all_freight exactly as the server sends them, with no arithmetic
        // here.
        viewHolder.totalPrice.setText("合计：￥"+jsonObject.getString("all_price")+"（含运费￥"+jsonObject.getString("all_freight")+")");


        viewHolder.operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is chosen by comparing the button's current text with the labels set
                // above. Any change to one of those strings must be made in both places, or the
                // click does nothing.
                if (viewHolder.operate.getText().equals("联系买家")){
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("userId", jsonObject.getString("user_id"));
                    intent.putExtra(PreferenceManager.kChatUserNick, sp.getString(SpUtils.NICKNAME, ""));
                    intent.putExtra(PreferenceManager.kChatUserPic, user_img);
                    intent.putExtra(PreferenceManager.kChatToUserNick, jsonObject.getString("user_name"));
                    intent.putExtra(PreferenceManager.kChatToUserPic, jsonObject.getString("user_tou"));
                    mContext.startActivity(intent);
                }else if (viewHolder.operate.getText().equals("发货")){


                    // This is true only when status 1 set the invoice label. The seller must first
                    // confirm that an invoice was issued; answering no just closes the dialog
                    // without opening the shipping screen.
                    if (viewHolder.operate0.getText().equals("立即开票")){

                        new AlertDialog.Builder(mContext)
                                .setTitle("您是否已给买家开具发票")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Opens the shipping screen with the comma-joined record
                                        // ids, such as "11,12,13".
                                        mContext.startActivity(new Intent(mContext, SellerOpenLogisticsNumberActivity.class).putExtra("rec_ids",finalRec_ids));
                                        dialogInterface.dismiss();
                                    }
                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();
                            }
                        }).show();


                    }else {

                        mContext.startActivity(new Intent(mContext, SellerOpenLogisticsNumberActivity.class).putExtra("rec_ids",finalRec_ids));

                    }



                }else if (viewHolder.operate.getText().equals("查看物流")){
                    Intent intent = new Intent(mContext,LogisticsSearchActivity.class);
                    // express_sn is passed as read and may be null if the order has none.
                    intent.putExtra("express_sn",jsonObject.getString("express_sn"));
                    mContext.startActivity(intent);

                }else if (viewHolder.operate.getText().equals("查看详情")){


                    // Rebuilds the same comma-joined list as finalRec_ids, using the same rule for
                    // the last entry.
                    StringBuffer stringBuffer = new StringBuffer();

                    for (int j = 0; j < goodsArray.size(); j++) {
                        //获得个JSONObject对象
                        JSONObject jsonObject2 = goodsArray.getJSONObject(j);


                        if (goodsArray.size()==1){
                            stringBuffer.append(jsonObject2.getString("rec_id"));
                        } else if (j==goodsArray.size()-1){
                            stringBuffer.append(jsonObject2.getString("rec_id"));
                        }else {
                            stringBuffer.append(jsonObject2.getString("rec_id")+",");
                        }


                    }


                    // Both branches send the same extras, except that express_sn is added only
                    // when the order has one.
                    if (jsonObject.getString("express_sn") != null){

                        Intent intent = new Intent(mContext,SellerOrderDetailActivity.class);
                        intent.putExtra("order_sn",jsonObject.getString("order_sn"));
                        intent.putExtra("express_sn",jsonObject.getString("express_sn"));
                        intent.putExtra("rec_ids",stringBuffer.toString());
                        // jsonObject2 here is the outer first goods entry; the loop variable of
                        // the same name is local to the loop and has ended.
                        intent.putExtra("receiver_id",jsonObject2.getString("user_id"));
                        intent.putExtra("receiver_tou",imgUrl1);
                        intent.putExtra("receiver_name",jsonObject.getString("user_name"));
                        // Sent as a string; a missing is_invoice becomes the text "null".
                        intent.putExtra("is_invoice",""+jsonObject.getInteger("is_invoice"));
                        mContext.startActivity(intent);

                    }else {
                            Intent intent = new Intent(mContext,SellerOrderDetailActivity.class);
                            intent.putExtra("order_sn",jsonObject.getString("order_sn"));
                            intent.putExtra("rec_ids",stringBuffer.toString());
                            intent.putExtra("receiver_id",jsonObject2.getString("user_id"));
                            intent.putExtra("receiver_tou",imgUrl1);
                            intent.putExtra("receiver_name",jsonObject.getString("user_name"));
                            intent.putExtra("is_invoice",""+jsonObject.getInteger("is_invoice"));
                            mContext.startActivity(intent);


                        }

                }
            }
        });

        viewHolder.operate0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // invoice_id is read from the order object, not from a goods entry.
                Intent intent = new Intent(mContext,InvoiceInformationActivity.class);
                intent.putExtra("invoice_id",jsonObject.getString("invoice_id"));
                mContext.startActivity(intent);

    }
        });

        // Tapping any goods line opens the same order detail whatever the position, built in the
        // same way as the view-details branch.
        viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                StringBuffer stringBuffer = new StringBuffer();

                for (int j = 0; j < goodsArray.size(); j++) {
                    //获得个JSONObject对象
                    JSONObject jsonObject2 = goodsArray.getJSONObject(j);


                    if (goodsArray.size()==1){
                        stringBuffer.append(jsonObject2.getString("rec_id"));
                    } else if (j==goodsArray.size()-1){
                        stringBuffer.append(jsonObject2.getString("rec_id"));
                    }else {
                        stringBuffer.append(jsonObject2.getString("rec_id")+",");
                    }


                }



                // Same two-way split as the button: express_sn is included only when it is
                // present.
                if (jsonObject.getString("express_sn") != null){

                    Intent intent = new Intent(mContext,SellerOrderDetailActivity.class);
                    intent.putExtra("order_sn",jsonObject.getString("order_sn"));
                    intent.putExtra("express_sn",jsonObject.getString("express_sn"));
                    intent.putExtra("rec_ids",stringBuffer.toString());
                    intent.putExtra("receiver_id",jsonObject2.getString("user_id"));
                    intent.putExtra("receiver_tou",imgUrl1);
                    intent.putExtra("receiver_name",jsonObject.getString("user_name"));
                    intent.putExtra("is_invoice",""+jsonObject.getInteger("is_invoice"));
                    mContext.startActivity(intent);

                }else {
                    Intent intent = new Intent(mContext,SellerOrderDetailActivity.class);
                    intent.putExtra("order_sn",jsonObject.getString("order_sn"));
                    intent.putExtra("rec_ids",stringBuffer.toString());
                    intent.putExtra("receiver_id",jsonObject2.getString("user_id"));
                    intent.putExtra("receiver_tou",imgUrl1);
                    intent.putExtra("receiver_name",jsonObject.getString("user_name"));
                    intent.putExtra("is_invoice",""+jsonObject.getInteger("is_invoice"));
                    mContext.startActivity(intent);


                }
            }
        });


        return rowView;
    }


    /**
     * Builds a GET URL with the ids wrapped in brackets, so "11,12" is sent as rec_ids=[11,12].
     * Values are joined in as given, with no URL encoding.
     */
    private void sendLogisticsGet(String logistics_number,String rec_ids){


        final String url = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=sell/add-express&user_id="+user_id+
                "&token="+user_token+
                "&express_sn="+logistics_number+
                "&rec_ids=["+rec_ids+"]";

        // the token is masked so it does not end up in the log
        Log.i("111111000", "onClick: "+url.replace("&token="+user_token, "&token=***"));

        // The request runs on a new thread because Android rejects network calls on the main
        // thread with NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {

                    URL urlPath = new URL(url);

                    urlConnection = (HttpURLConnection) urlPath.openConnection();

                    // Only HTTP 200 is read; any other code ends silently, with no message to the
                    // user.
                    if (urlConnection.getResponseCode() == 200) {
                        InputStream inputStream = urlConnection.getInputStream();

                        final String strInputStream = getStringFromInputStream(inputStream);

                        Log.i("商家发货填写订单号", "run: "+strInputStream);

                        // Success is judged by the text "200" appearing anywhere in the body, not
                        // by parsing a status field.
                        if (strInputStream.contains("200")){
                            Intent intent = new Intent(mContext, AllOrder2Activity.class);
                            Bundle bundle = new Bundle();
                            // Opens the order list with style "3" in the bundle, which
                            // AllOrder2Activity reads.
                            bundle.putString("style", "3");
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }


                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection is released on every path, including after any exception,
                    // which is only printed.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();

    }


    /**
     * Reads until end of stream and joins lines with their line breaks removed, so a multi-line
     * body becomes one string.
     */
    private static String getStringFromInputStream(InputStream is)
            throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }



    /**
     * Views of one row; the final instance is captured by that row's listeners.
     */
    class ViewHolder{
        CircleImageView user_tou;
        TextView company_name,company_state,sum,totalPrice,operate,operate0;
        NoScrollListView listView;
    }
}
