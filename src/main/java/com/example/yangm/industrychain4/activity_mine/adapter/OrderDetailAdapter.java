/*
 * Binds the goods of one order to rows of the allorder_fragment_adapteritem2 layout, the same
 * layout AllOrderFragmentAdapter2 uses. Each row shows the goods image, name, attribute text,
 * price and quantity. Recycled rows are reused through a Holder kept as the view's tag. The
 * optional string s from the second constructor picks between two branches in getView. Unlike
 * AllOrderFragmentAdapter2, the image URL is loaded without a suffix, every item is expected to
 * carry an attr array, and the item's own goods_num is always shown.
 */
package com.example.yangm.industrychain4.activity_mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;

import it.sephiroth.android.library.picasso.Picasso;

public class OrderDetailAdapter extends BaseAdapter {
    LayoutInflater mInflater = null;
    private Context context;
    private JSONArray array;
    public OrderDetailAdapter(Context context, JSONArray array) {
        this.context=context;
        this.array=array;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Set only by the three-argument constructor; with the two-argument one it stays null and
     * getView takes the else branch.
     */
    String s;
    public OrderDetailAdapter(String s,Context context, JSONArray array) {
        this.s=s;
        this.context=context;
        this.array=array;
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder=null;
        // Inflates and looks up child views only when there is no recycled row; otherwise the
        // cached Holder is taken from the tag, and every field is rebound below.
        if(view==null){
            holder=new Holder();
            view=mInflater.inflate(R.layout.allorder_fragment_adapteritem2,null);
            holder.img=(ImageView)view.findViewById(R.id.allorder_fragment_adapteritem2_img);
            holder.name=(TextView)view.findViewById(R.id.allorder_fragment_adapteritem2_name);
            holder.desc=(TextView)view.findViewById(R.id.allorder_fragment_adapteritem2_desc);
            holder.price=(TextView)view.findViewById(R.id.allorder_fragment_adapteritem2_price);
            holder.sum=(TextView)view.findViewById(R.id.allorder_fragment_adapteritem2_sum);
            view.setTag(holder);
        }else{
            holder=(Holder)view.getTag();
        }

        // Both branches read the same keys and fill the same views; the branch depends only on
        // whether s is non-null and non-empty.
        if (s!=null&&s.length()>0) {
            JSONObject object = array.getJSONObject(i);
            holder.name.setText(object.getString("goods_name"));
            String url = IptInterface.getInstance().getIptInterfaceTou() + object.getString("source_img");
            Picasso.with(context).load(url).into(holder.img);
            // attr is read without a null check, so every item must carry an attr array for size()
            // to succeed.
            JSONArray jsonArray = object.getJSONArray("attr");
            StringBuffer buffer = new StringBuffer();
            // Every pair is followed by a space, e.g. [{name:color,value:red},{name:size,value:L}]
            // gives "color:red size:L ".
            for (int t = 0; t < jsonArray.size(); t++) {
                JSONObject jsonObection = jsonArray.getJSONObject(t);
                buffer.append(jsonObection.getString("name") + ":" + jsonObection.getString("value") + " ");
            }
            holder.desc.setText(buffer.toString());
            holder.price.setText("￥" + object.getString("goods_price"));
            holder.sum.setText(object.getString("goods_num"));
        }else {
            JSONObject object = array.getJSONObject(i);
            holder.name.setText(object.getString("goods_name"));
            String url = IptInterface.getInstance().getIptInterfaceTou() + object.getString("source_img");
            Picasso.with(context).load(url).into(holder.img);
            JSONArray jsonArray = object.getJSONArray("attr");
            StringBuffer buffer = new StringBuffer();
            for (int t = 0; t < jsonArray.size(); t++) {
                JSONObject jsonObection = jsonArray.getJSONObject(t);
                buffer.append(jsonObection.getString("name") + ":" + jsonObection.getString("value") + " ");
            }
            holder.desc.setText(buffer.toString());
            holder.price.setText("￥" + object.getString("goods_price"));
            holder.sum.setText(object.getString("goods_num"));
        }

        return view;
    }
    /**
     * Caches the five child views of one row so a recycled row can be rebound without
     * findViewById.
     */
    class Holder{
        ImageView img;
        TextView name,desc,price,sum;
    }
}
