/*
 * Binds each JSON bill record in a fastjson array to a list row that shows its channel, signed
 * amount, payment icon and time. getView reuses recycled rows through a Holder stored as the view
 * tag, so findViewById runs only when a row is first inflated. The array is kept by reference, so
 * when the owner appends to it and calls notifyDataSetChanged, the new rows appear.
 */
package com.example.yangm.industrychain4.activity_mine.mine_wallet.bill_fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;

public class PersonalBillListviewAdapter extends BaseAdapter{
    //获得上下文
    Context context;
    JSONArray list;
    private LayoutInflater mInflater = null;
    /**
     * The inflater is fetched once from the context's system service and reused for every row.
     */
    public PersonalBillListviewAdapter(Context context, JSONArray list){
        this.context = context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count is read from the shared array on each call, so records appended by the owning
        // fragment are counted after a refresh.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view1, ViewGroup viewGroup) {
        Holder holder=null;

        // A null view1 means nothing was recycled, so a row is inflated and its child views are
        // cached in a Holder tag; otherwise that tag is reused.
        if(view1==null)
        {

            view1 =mInflater.inflate(R.layout.fragment_personal_bill_listviewitem, null);
            holder=new Holder();

            /**得到各个控件的对象*/

            holder.type = (TextView) view1.findViewById(R.id.personal_bill_listitem_type2) ;
            holder.money = (TextView) view1.findViewById(R.id.personal_bill_listitem_money);
            holder.time = (TextView) view1.findViewById(R.id.personal_bill_listitem_time);
            holder.ivPaytype = (ImageView) view1.findViewById(R.id.iv_paytype);
            view1.setTag(holder);
        }
        else
        {
            holder=(Holder)view1.getTag();
        }
        JSONObject jsonObject = list.getJSONObject(i);
        holder.type.setText(jsonObject.getString("bill_channel"));
        // Only bill_type 1 gets an explicit plus sign. For example, money 12.5 shows "+12.5" with
        // type 1 and "12.5" with type 2.
        int billtype = jsonObject.getInteger("bill_type");
        if(billtype == 1){
            holder.money.setText("+"+jsonObject.getFloat("money"));
        }else{
            holder.money.setText(""+jsonObject.getFloat("money"));
        }
            // The pay_type codes "1", "2" and "4" each load a fixed mipmap icon. Any other code
            // clears the image, so a recycled row does not keep the previous row's icon.
            switch(jsonObject.getString("pay_type")){
                case "1":
                    Glide.with(context).load(R.mipmap.order_wechat).into(holder.ivPaytype);
                    break;
                case "2":
                    Glide.with(context).load(R.mipmap.order_alipay).into(holder.ivPaytype);
                    break;
                case "4":
                    Glide.with(context).load(R.mipmap.order_ipt).into(holder.ivPaytype);
                    break;
                default:
                    Glide.with(context).clear(holder.ivPaytype);
                    break;
            }
        // A bill_id equal to a single space selects create_time; any other value selects
        // bill_time, the same rule the fragment's click handler uses.
        if(jsonObject.getString("bill_id").equals(" ")){
            holder.time.setText(jsonObject.getString("create_time"));
        }else{
            holder.time.setText(jsonObject.getString("bill_time"));
        }
        return view1;
    }

    class Holder{
        TextView type,
                money,
                time;
        ImageView ivPaytype;
    }
}
