/*
 * Drives an expandable list of order or cart items: each group is a GroupInfo, and its children
 * are the ProductInfo list stored in the map under that group's id. Group rows show the group
 * name; child rows show image, name, description, price and count, and open ProductDetailActivity2
 * for the tapped product. Child images are downloaded by LoadImageAsyncTask on the thread-pool
 * executor, and the ImageView's tag carries the requested URL so a late result is dropped once the
 * view has been rebound. The car string decides which checkboxes and quantity controls are hidden.
 */
package com.example.yangm.industrychain4.activilty_product.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activilty_product.bean.GroupInfo;
import com.example.yangm.industrychain4.activilty_product.bean.ProductInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class ProductOrderAdapter extends BaseExpandableListAdapter {

    private Context context;// 上下文环境
    private List<GroupInfo> groups; // 定义组列表
    private Map<String, List<ProductInfo>> children; // 定义子条目列表
    /**
     * Read by both row binders: a non-empty value hides the group checkbox, and any non-null value
     * hides the child checkbox and quantity buttons while showing the description. The group
     * binder calls car.length(), so car must not be null.
     */
    private String car;

    public ProductOrderAdapter(String car,List<GroupInfo> groups, Map<String, List<ProductInfo>> children, Context context) {
        this.car = car;
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group's id must be a key in children; a missing key makes get return null and
        // size() throw NullPointerException.
        String groupId = groups.get(groupPosition).getId();
        return children.get(groupId).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        GroupInfo group = groups.get(groupPosition);
        return children.get(group.getId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are all 0 and hasStableIds is false, so the list cannot tell rows apart by id and
        // relies on positions.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = View.inflate(context, R.layout.item_shopcart_group, null);
            holder.cb_check = (CheckBox) convertView.findViewById(R.id.determine_chekbox);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_source_name);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        final GroupInfo groupInfo = (GroupInfo) getGroup(groupPosition);
        if (groupInfo != null) {
            holder.tv_group_name.setText(groupInfo.getName());
        }

        // car is fixed for the adapter's life, so every group row gets the same checkbox
        // visibility.
        if(car.length()>0){
            holder.cb_check.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = View.inflate(context, R.layout.item_shopcart_product, null);
            holder.item_shopcart_product_line = (LinearLayout) convertView.findViewById(R.id.item_shopcart_product_line);

            holder.cb_check = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.tv_product_img = (ImageView) convertView.findViewById(R.id.iv_adapter_list_pic);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_product_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.iv_increase = (TextView) convertView.findViewById(R.id.tv_add);
            holder.iv_decrease = (TextView) convertView.findViewById(R.id.tv_reduce);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        final ProductInfo product = (ProductInfo) getChild(groupPosition, childPosition);
        if(car!=null){
            holder.cb_check.setVisibility(View.INVISIBLE);
            holder.iv_increase.setVisibility(View.INVISIBLE);
            holder.iv_decrease.setVisibility(View.INVISIBLE);
            holder.tv_product_desc.setVisibility(View.VISIBLE);

        }
        if (product != null) {
            String imgUrl = product.getImageUrl();
            // The URL is stored on the ImageView before the download starts; onPostExecute
            // compares it with the task's own URL, so if this view is recycled for another product
            // before the download ends, the old image is not shown.
            holder.tv_product_img.setTag(imgUrl);
            // THREAD_POOL_EXECUTOR lets several image downloads run in parallel instead of queuing
            // on AsyncTask's serial default executor. A new task starts on every bind, including
            // rebinds of the same product.
            new LoadImageAsyncTask(holder.tv_product_img).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imgUrl);
            holder.tv_product_name.setText(product.getName());
            holder.tv_product_desc.setText(product.getDesc());
            holder.tv_price.setText("￥" + product.getPrice());
            holder.tv_count.setText(product.getCount() + "");


            // The listener is replaced on each bind, so a click always uses the product captured
            // for the current position and passes its goods_id as an extra.
            holder.item_shopcart_product_line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,ProductDetailActivity2.class)
                            .putExtra("goods_id",product.getGoods_id()));
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupHolder {
        CheckBox cb_check;
        TextView tv_group_name;
    }

    private class ChildHolder {
        LinearLayout item_shopcart_product_line;
        CheckBox cb_check;
        ImageView tv_product_img;
        TextView tv_product_name;
        TextView tv_product_desc;
        TextView tv_price;
        TextView iv_increase;
        TextView iv_decrease;
        TextView tv_count;
    }


    /**
     * Static, so it holds no reference to the adapter; it keeps only the target ImageView and the
     * URL of its own request.
     */
    static class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        String url;

        public LoadImageAsyncTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The URL is saved in the field so onPostExecute can compare it with the view's
            // current tag.
            url = params[0];
            try {
                URL picurl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) picurl.openConnection();
                InputStream is = null;
                try {
                    is = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The body is copied in 1024-byte chunks into memory and then decoded in one
                    // go; decodeByteArray returns null if the bytes are not an image.
                    byte[] buff = new byte[1024];
                    int len;
                    while ((len = is.read(buff)) != -1) {
                        out.write(buff, 0, len);
                    }
                    is.close();
                    byte[] data = out.toByteArray();
                    out.close();
                    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                    return bm;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    conn.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any URL or network failure ends here with null, which onPostExecute passes to
            // setImageBitmap, clearing the view if it still expects this URL.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // 只在该图片视图仍对应本次请求的地址时显示
            String imgUrl = (String) imageView.getTag();
            if (imgUrl.equals(url)) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
