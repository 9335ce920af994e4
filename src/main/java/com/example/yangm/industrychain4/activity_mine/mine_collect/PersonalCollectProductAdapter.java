/*
 * Binds each collected product, a fastjson object in the array, to a list row showing a thumbnail,
 * name, price, comment count and rating text. Rows are reused through a ViewHolder kept in the
 * view's tag, so findViewById runs only when a row is first inflated. The constructor keeps the
 * caller's array reference. When the owner changes that array and calls notifyDataSetChanged, the
 * list refreshes.
 */
package com.example.yangm.industrychain4.activity_mine.mine_collect;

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

public class PersonalCollectProductAdapter extends BaseAdapter {
    private JSONArray mArrayList;
    private Context context;
    private LayoutInflater mInflater = null;

    public PersonalCollectProductAdapter(Context context, JSONArray mArrayList){
        this.context = context;
        this.mArrayList = mArrayList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // The count follows the live size of the shared array, which is how removals made by the
        // fragment show up after notifyDataSetChanged.
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available. Otherwise the holder stored in the row's
        // tag is reused, and only the data is bound again below.
        if (view == null) {
            view = mInflater.inflate(R.layout.personal_collect_product_fragment_item,null);
            holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.personal_collect_product_fragment_item_img);
            holder.name = (TextView) view.findViewById(R.id.personal_collect_product_fragment_item_name);
            holder.price = (TextView) view.findViewById(R.id.personal_collect_product_fragment_item_price);
            holder.comment = (TextView) view.findViewById(R.id.personal_collect_product_fragment_item_comment);
            holder.praise = (TextView) view.findViewById(R.id.personal_collect_product_fragment_item_praise);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        JSONObject jsonObject = mArrayList.getJSONObject(i);
        // The image URL is the server base from IptInterface followed by the relative source_img
        // value. The load adds a fixed query suffix to it, while the request tag is the bare path.
        String path = IptInterface.getInstance().getIptInterfaceTou()+ jsonObject.getString("source_img");
        Picasso.with(context)
                .load(path+"?imageView/1/w/300/h/300/q/60")
                .tag(path)
                .into(holder.img);
        holder.name.setText(jsonObject.getString("goods_name"));
        holder.price.setText(jsonObject.getString("goods_price"));
        // com_count and praise are shown as their strings with a fixed Chinese label appended; for
        // example, "12" becomes "12条评论".
        holder.comment.setText(jsonObject.getString("com_count")+"条评论");
        holder.praise.setText(jsonObject.getString("praise")+"好评度");
        return view;
    }
    class  ViewHolder{
        ImageView img;
        TextView name;
        TextView price;
        TextView comment;
        TextView praise;
    }
}
