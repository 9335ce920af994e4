/*
 * Binds a JSON array of comment objects to list rows, each showing an avatar, a masked user name,
 * the comment text, a date and a nested grid of attached images. getView reuses row views through
 * a Holder stored as the view tag, reads each field from the comment at that position, and hands
 * the comment's "img" array to a new ProductDetailImgviewAdapter for the grid. getSub and getSub2
 * build the masked name, and timeslashData turns the "add_time" seconds value into a yyyy/MM/dd
 * string.
 */
package com.example.yangm.industrychain4.activilty_product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.myview.CircleImageView;
import com.example.yangm.industrychain4.myview.MyGridView;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProductDetailCommentAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context context;
    private JSONArray array;
    /**
     * Replaced on each bind that has images, so it only refers to the grid adapter of the latest
     * such row.
     */
    private ProductDetailImgviewAdapter adapter;

    public ProductDetailCommentAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.array = jsonArray;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        Holder holder = null;
        if (mInflater != null) {
            // A new row inflates the layout and caches its child views in a Holder on the tag; a
            // recycled row reads that Holder back and skips the findViewById calls.
            if (convertView == null) {
                holder = new Holder();
                convertView = mInflater.inflate(R.layout.product_detail_comment_adapteritem, null);
                holder.headimg = (CircleImageView) convertView.findViewById(R.id.detail_comment_adapteritem_headimg);
                holder.username = (TextView) convertView.findViewById(R.id.detail_comment_adapteritem_username);
                holder.content = (TextView) convertView.findViewById(R.id.detail_comment_adapteritem_content);
                holder.time = (TextView) convertView.findViewById(R.id.detail_comment_adapteritem_time);
                holder.gridView = (MyGridView) convertView.findViewById(R.id.detail_comment_adapteritem_grid);
                convertView.setTag(holder);

            }else {
                holder = (Holder) convertView.getTag();
            }
            JSONObject json = array.getJSONObject(position);
            final String user_tou = json.getString("user_tou");
            // A fixed query suffix is appended to the avatar URL before Picasso loads it into the
            // round image view.
            Picasso.with(context).load(user_tou+"?imageView/1/w/200/h/200/q/50").into(holder.headimg);
            String user_name = json.getString("user_name");

            // Only the first and last characters of the name are kept, e.g. "alice" shows as
            // "a****e"; a one-character name shows that character twice, and an empty name makes
            // substring throw.
            holder.username.setText(getSub(user_name)+"****"+getSub2(user_name));
            holder.content.setText(json.getString("text"));
            String add_time = json.getString("add_time");
            holder.time.setText(timeslashData(add_time));
            JSONArray imgArray = json.getJSONArray("img");
            // Clearing the adapter when there are no images keeps a recycled row from still
            // showing the previous comment's pictures.
            if(imgArray!=null && imgArray.size()!=0){
                adapter = new ProductDetailImgviewAdapter(context,imgArray);
                holder.gridView.setAdapter(adapter);
            }else {
                holder.gridView.setAdapter(null);
            }
            return convertView;
        }
        return null;
    }

    public String getSub(String str){
        String name = str.substring(0,1).intern();
        return name;
    }

    public String getSub2(String str){
        String name = str.substring(str.length()-1,str.length()).intern();
        return name;
    }

    /**
     * 将时间戳转为日期格式，如2017/01/17
     */
    public static String timeslashData(String timestamp){
        // The timestamp is in seconds: it is parsed as a long (a non-numeric or null string throws
        // NumberFormatException), multiplied by 1000 to get milliseconds and formatted in the
        // device's default time zone, so the same value can fall on different days in different
        // zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        long lt = new Long(timestamp);
        Date date = new Date(lt*1000);
        String res = sdf.format(date);
        return res;
    }

    class Holder{
        CircleImageView headimg;
        TextView username,content,time;
        MyGridView gridView;

    }
}
