/*
 * Renders order rows from a JSON array, each with an avatar, company name, invoice text, price,
 * freight and a nested NoScrollListView of goods built by AllOrderFragmentAdapter2. The
 * eight-argument constructor sets s, and a non-empty s switches every row to a single-item layout
 * that reads mating_price and logistics_price; otherwise rows read ship_price, logistics and the
 * cartInfo array. One red-packet choice, checkRed, is shared by all rows and reported to
 * OrderCallBack on every bind and every checkbox change. Tapping the problem area shows a
 * BossHintPopwindow with the tips text.
 */
package com.example.yangm.industrychain4.activilty_product.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.adapter.AllOrderFragmentAdapter2;
import com.example.yangm.industrychain4.activity_mine.weight.NoScrollListView;
import com.example.yangm.industrychain4.maxb.popwindow.BossHintPopwindow;
import com.example.yangm.industrychain4.myview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

public class ProductOrderAdapter2 extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    JSONArray array;
    String redMoney;
    /**
     * Replaced on every bind, so it refers only to the nested adapter of the last row drawn.
     */
    private AllOrderFragmentAdapter2 adapter2;
    String invoice;
    String tatal_money;
    String s;
    OrderCallBack orderCallBack;
    String tips;
    // The red-packet choice, kept here because a row's views can be fresh or reused on each bind.
    public boolean checkRed = true;

    public ProductOrderAdapter2(Context context, JSONArray array,String redMoney,OrderCallBack orderCallBack,String tips) {
        mContext = context;
        this.array = array;
        this.redMoney = redMoney;
        this.orderCallBack = orderCallBack;
        this.tips = tips;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ProductOrderAdapter2(String invoice,String tatal_money,String s,Context context, JSONArray array,
                                String redMoney,OrderCallBack orderCallBack,String tips) {
        this.invoice = invoice;
        this.tatal_money = tatal_money;
        this.s = s;
        mContext = context;
        this.array = array;
        this.redMoney = redMoney;
        this.orderCallBack = orderCallBack;
        this.tips = tips;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.product_order_adapter2_item, null);
            viewHolder.img = (CircleImageView) convertView.findViewById(R.id.product_order_adapter2_item_img);
            viewHolder.price = (TextView) convertView.findViewById(R.id.product_order_adapter2_item_price);
            viewHolder.name = (TextView) convertView.findViewById(R.id.product_order_adapter2_item_name);
            viewHolder.freightmoney = (TextView) convertView.findViewById(R.id.product_order_adapter2_item_freightmoney);
            viewHolder.invoice = (TextView) convertView.findViewById(R.id.product_order_adapter2_item_invoice);
            viewHolder.listivew = (NoScrollListView) convertView.findViewById(R.id.product_order_adapter2_item_listivew);
            viewHolder.invoice_line = (RelativeLayout) convertView.findViewById(R.id.product_order_adapter2_item_invoice_line);
            viewHolder.cbRed = (CheckBox) convertView.findViewById(R.id.cb_red);
            viewHolder.llProblem = (LinearLayout) convertView.findViewById(R.id.ll_problem);
            viewHolder.tvRedMoney = (TextView) convertView.findViewById(R.id.tv_red_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JSONObject json = array.getJSONObject(position);
        // An avatar value containing "https" is loaded as is; any other value is prefixed with
        // getIptInterfaceTou() from IptInterface.
        if(json.getString("user_tou").contains("https")){
            Picasso.with(mContext).load(json.getString("user_tou")).into(viewHolder.img);
        }else{
            Picasso.with(mContext).load(IptInterface.getInstance().getIptInterfaceTou() + json.getString("user_tou")).into(viewHolder.img);
        }

        // The same redMoney text is shown on every row.
        viewHolder.tvRedMoney.setText(redMoney);

        viewHolder.name.setText(json.getString("company"));

        // A non-empty invoice passed to the constructor overrides each row's own "invoice" field.
        if(invoice!=null && invoice.length()>0){
            viewHolder.invoice.setText(invoice);
        }else{
            viewHolder.invoice.setText(json.getString("invoice"));
        }
        if(s!=null && s.length()>0){
            viewHolder.price.setText(json.getString("mating_price"));
            // A non-empty tatal_money replaces the mating_price that was just set.
            if(tatal_money!=null && tatal_money.length()>0){
                viewHolder.price.setText(tatal_money);
            }
            viewHolder.freightmoney.setText(json.getString("logistics_price"));
            JSONArray array = new JSONArray();
            // The row object held in this adapter's array is changed in place: goods_price is
            // copied from mating_price before the object is wrapped in a new one-element array for
            // AllOrderFragmentAdapter2. The local array shadows the field, which stays untouched.
            json.put("goods_price",json.getString("mating_price"));
            array.add(json);
            adapter2 = new AllOrderFragmentAdapter2(s,mContext,array);

            viewHolder.listivew.setAdapter(adapter2);
        }else{
            viewHolder.price.setText(json.getString("ship_price"));
            viewHolder.freightmoney.setText(json.getString("logistics"));
            adapter2 = new AllOrderFragmentAdapter2(mContext, json.getJSONArray("cartInfo"));
            viewHolder.listivew.setAdapter(adapter2);
        }

        // The checkbox is set from the shared flag before the new listener is attached, and the
        // callback fires here on each bind, so the host hears the current choice whenever a row is
        // drawn, not only when the user taps. A listener left from a recycled row only writes the
        // same value back to the same field.
        viewHolder.cbRed.setChecked(checkRed);
        orderCallBack.isCheckRed(checkRed);
        viewHolder.cbRed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writing the shared field keeps the choice when this row or any other is rebound.
                checkRed = isChecked;
                orderCallBack.isCheckRed(isChecked);
            }
        });

        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.llProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity or the cast throws ClassCastException; the popup is
                // anchored to this row's red-packet checkbox, which is why the holder is copied
                // into a final local.
                new BossHintPopwindow((Activity) mContext, 3,tips).show(finalViewHolder.cbRed);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        CircleImageView img;
        TextView price, name, freightmoney;
        public TextView invoice;
        NoScrollListView listivew;
        public RelativeLayout invoice_line;
        CheckBox cbRed;
        TextView tvRedMoney;
        LinearLayout llProblem;
    }

    /**
     * Receives the red-packet choice: called with the current value on every bind and again on
     * each checkbox change.
     */
    public interface OrderCallBack{
        void isCheckRed(boolean isCheck);
    }
}
