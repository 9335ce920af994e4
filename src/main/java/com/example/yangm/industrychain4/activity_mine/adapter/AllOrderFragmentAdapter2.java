/*
 * Binds a fastjson array of goods objects to list rows that show an image, name, attribute text,
 * unit price and quantity. getCount and getItem read straight from the array. getView reuses a
 * recycled row through a ChildHolder kept as the view's tag, then rebinds every field from the
 * item at that position. The image URL is IptInterface's prefix joined to the item's source_img. A
 * non-empty sum string passed to the three-argument constructor replaces every row's quantity.
 * RefundServiceAdapter uses the two-argument form for the goods list inside each refund order.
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

public class AllOrderFragmentAdapter2 extends BaseAdapter {
    LayoutInflater mInflater = null;
    Context context;
    JSONArray array;
    /**
     * Quantity text from the three-argument constructor; it stays null with the two-argument
     * constructor, so rows then show each item's own goods_num.
     */
    String sum;

    public AllOrderFragmentAdapter2(Context context, JSONArray array) {
        this.context=context;
        this.array=array;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public AllOrderFragmentAdapter2(String sum,Context context, JSONArray array) {
        this.sum=sum;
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
        ChildHolder holder=null;
        // The view is null only when there is no row to recycle, so the layout is inflated and its
        // children looked up once per row and cached in the tag; a recycled row still holds the
        // previous item's values, which is why every field below is set again.
        if(view==null){
            holder=new ChildHolder();
            view=mInflater.inflate(R.layout.allorder_fragment_adapteritem2,null);
            holder.img=(ImageView)view.findViewById(R.id.allorder_fragment_adapteritem2_img);
            holder.name=(TextView)view.findViewById(R.id.allorder_fragment_adapteritem2_name);
            holder.desc=(TextView)view.findViewById(R.id.allorder_fragment_adapteritem2_desc);
            holder.price=(TextView)view.findViewById(R.id.allorder_fragment_adapteritem2_price);
            holder.sum=(TextView)view.findViewById(R.id.allorder_fragment_adapteritem2_sum);
            view.setTag(holder);
        }else{
            holder=(ChildHolder)view.getTag();
        }
        JSONObject object=array.getJSONObject(i);
        holder.name.setText(object.getString("goods_name"));
        String url=IptInterface.getInstance().getIptInterfaceTou()+object.getString("source_img");
        // The suffix "-shrink" is appended to the built URL before Picasso loads it into the row's
        // image.
        Picasso.with(context).load(url+"-shrink").into(holder.img);

        // A missing attr array clears the description, because a recycled row may still show the
        // previous item's attributes.
        if (object.getJSONArray("attr")!=null){
            JSONArray jsonArray = object.getJSONArray("attr");
            StringBuffer buffer = new StringBuffer();
            for (int t = 0; t < jsonArray.size(); t++) {
                // A single attribute is written without a trailing space; with more, each pair
                // gets one, e.g. [{name:color,value:red},{name:size,value:L}] gives "color:red
                // size:L ".
                if (jsonArray.size() ==1) {
                    JSONObject jsonObection = jsonArray.getJSONObject(t);
                    buffer.append(jsonObection.getString("name") + ":" + jsonObection.getString("value"));
                }else{
                    JSONObject jsonObection = jsonArray.getJSONObject(t);
                    buffer.append(jsonObection.getString("name") + ":" + jsonObection.getString("value") + " ");

                }
            }

            holder.desc.setText(buffer.toString());
        }else{
            holder.desc.setText("");
        }

        holder.price.setText("￥"+object.getString("goods_price"));
        holder.sum.setText(object.getString("goods_num"));

        // Overrides the goods_num just set, so with sum "3" every row shows 3 whatever each item
        // holds.
        if (sum!=null&& sum.length()>0){
            holder.sum.setText(sum);
        }


        return view;
    }
    /**
     * Caches the five child views of one inflated row so getView can skip findViewById when the
     * row is recycled.
     */
    class ChildHolder{
        ImageView img;
        TextView name,desc,price,sum;
    }
}
