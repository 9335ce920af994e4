/*
 * Lists refund orders. Each array element is an order holding shop fields and a "child" array of
 * its goods. For every row, getView adds up goods_num across the children into an item count and
 * joins their rec_ids with commas. It shows the children in a nested AllOrderFragmentAdapter2
 * inside a NoScrollListView. The first child's goods_status sets the status label. Both a click on
 * any nested goods row and the third operate button open RefundDetailActivity with the same
 * extras. The fields good_num and adapter2 are overwritten on every getView call, so the listeners
 * capture final local copies instead.
 */
package com.example.yangm.industrychain4.activity_mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.RefundDetailActivity;
import com.example.yangm.industrychain4.activity_mine.weight.NoScrollListView;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

public class RefundServiceAdapter extends BaseAdapter {
    //创建上下文
    Context context;
    LayoutInflater mInflater = null;
    //创建数组用以接收
    JSONArray array;

    public RefundServiceAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * Reset to 0 and recomputed on every bind; the listeners must not read it, since the next
     * row's bind overwrites it, so its value is copied into the final goodsSum.
     */
    int good_num;
    /**
     * Holds only the most recently created nested adapter; each row's list keeps its own through
     * setAdapter.
     */
    private AllOrderFragmentAdapter2 adapter2;

    @Override
    public View getView(final int p, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.allorder_fragment_adapteritem, null);
            holder.img = (RoundedImageView) view.findViewById(R.id.allorder_fragment_item_company_img);
            holder.company = (TextView) view.findViewById(R.id.allorder_fragment_item_company_name);
            holder.state = (TextView) view.findViewById(R.id.allorder_fragment_item_company_state);
            holder.sum = (TextView) view.findViewById(R.id.allorder_fragment_item_sum);
            holder.totalPrice = (TextView) view.findViewById(R.id.allorder_fragment_item_totalprice);
            holder.oprate1 = (TextView) view.findViewById(R.id.allorder_fragment_item_operate1);
            holder.oprate2 = (TextView) view.findViewById(R.id.allorder_fragment_item_operate2);
            holder.oprate3 = (TextView) view.findViewById(R.id.allorder_fragment_item_operate3);
            holder.listView = (NoScrollListView) view.findViewById(R.id.allorder_fragment_item_listview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        final JSONObject object = array.getJSONObject(p);
        final JSONArray jsonArray = object.getJSONArray("child");


        // The first child sets the displayed status and supplies source_img, user_id and company
        // for the detail screen, so child needs at least one element here, before the later size
        // check runs.
        final JSONObject jsonObject = jsonArray.getJSONObject(0);
        final String state = jsonObject.getString("goods_status");

        good_num =0;

        // goods_num must parse as an int or parseInt throws; e.g. children with 2 and 3 give 5,
        // shown as "共计5件商品" (5 items in total).
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            good_num += Integer.parseInt(jsonObject1.getString("goods_num"));
        }

        Picasso.with(context).load(object.getString("user_tou")).into(holder.img);
        holder.company.setText(object.getString("company"));
        holder.sum.setText("共计" + good_num + "件商品");
        // A final copy of the count that both click listeners can capture.
        final int goodsSum = good_num;
        // Shown as "合计：<total_price>(含运费<logistics_ship>)", the order total with its shipping cost
        // noted in brackets.
        holder.totalPrice.setText("合计：" + object.getString("total_price") + "(含运费" + object.getString("logistics_ship") + ")");
        // A one-element array lets the anonymous listeners, which can capture only effectively
        // final locals, read the id list assigned further down.
        final String[] rec_id = {""};

        //商品列表不能为空

        if (jsonArray != null && jsonArray.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            // Joins rec_ids with commas and no trailing separator, e.g. 11, 12, 13 give "11,12,13"
            // and a single child gives "11"; the size-1 branch and the last-element branch append
            // the same thing.
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object1 = jsonArray.getJSONObject(i);
                if (jsonArray.size() == 1) {
                    stringBuffer.append(object1.getString("rec_id"));
                } else if (i == jsonArray.size() - 1) {
                    stringBuffer.append(object1.getString("rec_id"));
                } else {
                    stringBuffer.append(object1.getString("rec_id") + ",");
                }
            }
            rec_id[0] = stringBuffer.toString();

            // A new nested adapter is built on every bind with the two-argument constructor, so
            // each goods row shows its own goods_num.
            adapter2 = new AllOrderFragmentAdapter2(context, jsonArray);
            holder.listView.setAdapter(adapter2);
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                    Intent intent = new Intent(context, RefundDetailActivity.class);
                    intent.putExtra("rec_ids", rec_id[0]);
                    intent.putExtra("imgUrl", jsonObject.getString("source_img"));
                    intent.putExtra("goodsSum", goodsSum + "");
                    intent.putExtra("refund_id", object.getString("refund_id"));

                    intent.putExtra("receiver_id", jsonObject.getString("user_id"));
                    intent.putExtra("receiver_name", jsonObject.getString("company"));
                    intent.putExtra("receiver_tou", object.getString("user_tou"));
                    intent.putExtra("total_price", object.getString("total_price"));
                    context.startActivity(intent);
                }
            });
        }

        //处理各种退款状态

        if (state.equals("4")) {
            holder.state.setText("等待卖家处理");
            // Every branch hides the first two operate views and labels the third "查看详情" (view
            // details), so a recycled row always ends in the same state.
            holder.oprate1.setVisibility(View.INVISIBLE);
            holder.oprate2.setVisibility(View.INVISIBLE);
            holder.oprate3.setText("查看详情");
        } else if (state.equals("5")) {
            holder.state.setText("等待买家发货");
            holder.oprate1.setVisibility(View.INVISIBLE);
            holder.oprate2.setVisibility(View.INVISIBLE);

            holder.oprate3.setText("查看详情");
        } else if (state.equals("6")) {
            holder.state.setText("等待卖家确认收货");
            holder.oprate1.setVisibility(View.INVISIBLE);
            holder.oprate2.setVisibility(View.INVISIBLE);

            holder.oprate3.setText("查看详情");
        } else if (state.equals("7")) {
            holder.state.setText("等待卖家处理");
            holder.oprate1.setVisibility(View.INVISIBLE);
            holder.oprate2.setVisibility(View.INVISIBLE);
            holder.oprate3.setText("查看详情");
        } else if (state.equals("8")) {
            holder.state.setText("退款成功");
            holder.oprate1.setVisibility(View.INVISIBLE);
            holder.oprate2.setVisibility(View.INVISIBLE);
            holder.oprate3.setText("查看详情");
        } else {
            holder.state.setText("退款失败");
            holder.oprate1.setVisibility(View.INVISIBLE);
            holder.oprate2.setVisibility(View.INVISIBLE);
            holder.oprate3.setText("查看详情");
        }

        // The listener is replaced on each bind, so a recycled row opens the order now bound to
        // it; it sends the same extras as a click on a nested goods row.
        holder.oprate3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RefundDetailActivity.class);
                intent.putExtra("rec_ids", rec_id[0]);
                intent.putExtra("imgUrl", jsonObject.getString("source_img"));
                intent.putExtra("goodsSum", goodsSum + "");
                intent.putExtra("refund_id", object.getString("refund_id"));

                intent.putExtra("receiver_id", jsonObject.getString("user_id"));
                intent.putExtra("receiver_name", jsonObject.getString("company"));
                intent.putExtra("receiver_tou", object.getString("user_tou"));
                intent.putExtra("total_price", object.getString("total_price"));
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Caches the shop header, status, count, total, three operate views and the nested goods list
     * of one order row.
     */
    class ViewHolder {
        RoundedImageView img;
        TextView company, state, sum, totalPrice, oprate1, oprate2, oprate3;
        NoScrollListView listView;
    }
}
