/*
 * Binds a fastjson array of product objects to grid cells. Each element's JSONObject supplies a
 * name, an image path that is joined to a shared URL prefix and loaded through Picasso, a price
 * shown in two text views, and a sales count. The sales_show flag picks one of two states for the
 * same recycled cell: hide the sales row and clear the strike-through on the first price, or show
 * both. A nested AsyncTask downloads an image into memory, reads only its bounds, then decodes it
 * again with a sample size from the two static helpers, which keep the decoded area near a pixel
 * budget.
 */
package com.example.yangm.industrychain4.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Product_Grid_Adapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater = null;
    /**
     * The URL prefix is read once, when the adapter is built, and is put in front of every row's
     * source_img.
     */
    String freImg=IptInterface.getInstance().getIptInterfaceTou();
    private JSONArray mArrayList;
    int width;
    int height;
    public Product_Grid_Adapter(Context context, JSONArray data) {
        this.context = context;
        this.mArrayList = data;
        this.width = width;
        this.height = height;
        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the grid can be attached before any data has
        // arrived.
        if (mArrayList == null)
            return 0;
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mArrayList == null)
            return null;
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps in the new array by reference, not as a copy, and notifyDataSetChanged makes the grid
     * call getView again for each visible cell.
     */
    public void updateView(JSONArray data) {
        mArrayList=data;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each element must be a JSONObject, or this cast throws a ClassCastException.
        JSONObject obj = (JSONObject) mArrayList.get(position);
        ViewHolder holder = null;

        // The view lookups run only when a cell is first inflated. Recycled cells get the holder
        // back from the tag, so every field bound below must be set on each call, or the cell
        // keeps values from an earlier row.
        if (convertView == null) {
            convertView = mInflater.from(context).inflate(R.layout.activity_product_grid_items, parent, false);
            holder = new ViewHolder();
            holder.name=(TextView)convertView.findViewById(R.id.product_grid_items_productname);
            holder.imageView = (ImageView) convertView.findViewById(R.id.product_grid_items_img);
            holder.textView = (TextView) convertView.findViewById(R.id.product_grid_items_price1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.product_grid_items_price2);
            holder.dealSum=(TextView)convertView.findViewById(R.id.product_grid_items_dealsum);
            holder.product_grid_items_dealsum_line=(LinearLayout)convertView.findViewById(R.id.product_grid_items_dealsum_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(obj.getString("goods_name"));

        // fastjson returns null for a missing source_img, and Java string concatenation then adds
        // the text "null" to the prefix.
        String imageUrl=freImg + obj.getString("source_img");
        // The "-shrink" suffix asks the server for a reduced image. Picasso replaces any earlier
        // request on the same ImageView, so a recycled cell does not end up showing the previous
        // row's picture.
        Picasso.with(context) .load(imageUrl+"-shrink")
                .into(holder.imageView);


        holder.textView.setText(obj.getString("goods_price"));
        if (obj.getString("goods_price")==null){
            holder.textView2.setText("");
        }else {
            holder.textView2.setText(obj.getString("goods_price"));
        }
        // The null check runs first so that a missing sales_show goes to the else branch instead
        // of throwing. Only the exact string "1" hides the sales row.
        if (obj.getString("sales_show")!=null&&obj.getString("sales_show").equals("1")){
            holder.product_grid_items_dealsum_line.setVisibility(View.GONE);
            // The flag is cleared explicitly because a recycled cell may still carry the
            // strike-through set by the else branch for another row.
            holder.textView.setPaintFlags(holder.textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            holder.product_grid_items_dealsum_line.setVisibility(View.VISIBLE);
            // Adds the strike-through flag and keeps the other paint flags on this text view.
            holder.textView.setPaintFlags(holder.textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            //给原价加横线
            if (obj.getString("sold_num")!=null){
                // sold_num wins over amount. With neither present, the sold text is cleared.
                holder.dealSum.setText(obj.getString("sold_num"));
            }else if (obj.getString("amount")!=null){
                holder.dealSum.setText(obj.getString("amount"));
            }else {
                holder.dealSum.setText("");
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView imageView;
        TextView textView;
        TextView textView2;
        TextView dealSum;
//        销量一行，sales_show 为 1 时隐藏
        LinearLayout product_grid_items_dealsum_line;
    }

    /**
     * 异步加载图片
     * */
    static class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap>
    {
        /**
         * This view gets the bitmap in onPostExecute, but only if its tag still equals the URL
         * this task loaded.
         */
        ImageView imageView;
        private int _displaywidth = 720;
        private int _displayheight = 1280;
        /**
         * Starts from the defaults: 720 × 1280 = 921600. The width and height setters recompute
         * it.
         */
        private int _displaypixels = _displaywidth * _displayheight;
        String url;

        /**
         * Each setter recomputes _displaypixels from both sides, so getDisplayPixels always
         * matches the current width and height.
         */
        public void setDisplayWidth(int width) {
            _displaywidth = width;
            _displaypixels = _displaywidth * _displayheight;
        }

        public int getDisplayWidth() {
            return _displaywidth;
        }

        public void setDisplayHeight(int height) {
            _displayheight = height;
            _displaypixels = _displaywidth * _displayheight;
        }

        public int getDisplayHeight() {
            return _displayheight;
        }
        public int getDisplayPixels() {
            return _displaypixels;
        }

        public LoadImageAsyncTask(ImageView imageView){
            this.imageView = imageView;
        }
        @Override
        protected Bitmap doInBackground(String... params) {
            // 从网络获取
            url = params[0];

            InputStream is = null;
            ByteArrayOutputStream out = null;
            Bitmap bmp = null;
            // The first decode fills in only outWidth and outHeight. The second decode uses a
            // sample size from those bounds and returns the actual bitmap. Any IOException leaves
            // bmp null.
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;// 加这一步，设置在加载时采取加载图片的缩略图，从而避免图片过大会出现OOM的情况。
                is = new URL(url).openStream();
                out = new ByteArrayOutputStream();
                int len = -1;
                byte[] buffer = new byte[1024];
                // A read error during the copy is caught here, so whatever bytes were already read
                // are still decoded below.
                try {
                    while ((len = is.read(buffer, 0, 1024)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] imgbyte = out.toByteArray();
                out.close();
                // With inJustDecodeBounds set, this call gives back no bitmap. It only writes the
                // image size into opt.
                BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length, opt);

                // For a 4000×3000 image and the default budget of 921600, computeInitialSampleSize
                // gives 2 and computeSampleSize2 keeps 2, so the image decodes at 2000×1500.
                opt.inSampleSize = computeSampleSize2(opt, -1, _displaypixels);// 加这一步，设置按一定的缩放比加载，图片过大会出现OOM的情况
                opt.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length, opt);// 按设置的尺寸比例加载图片
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bmp;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            // The tag check drops a result for a view that has since been given another URL. The
            // caller must tag the ImageView before running the task, because a null tag throws
            // here.
            if(imageView.getTag().toString().equals(url)){
                imageView.setImageBitmap(result);
            }
        }
    }

    /**
     * 根据设定的最大像素数，计算一个SampleSize，规则是按2的整数次幂缩小，也就是如果不是刚好能整除的话，以区间内的最大值为准。因为在此之前还会进行一次1/2缩小，这里要尽量保证同时调用2了次1/2时，效果和1/8接近。
     */
    private static int computeSampleSize2(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        // The initial size is rounded up: a value of 8 or less goes to the next power of two (3
        // becomes 4, 5 becomes 8), and a larger value goes to the next multiple of 8 (9 becomes
        // 16).
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeInitialSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // The sides are halved with integer division before the pixel ratio is taken. A 1000×800
        // image becomes 500×400, so 200000 / 921600 gives a square root of about 0.47, which ceil
        // turns into 1.
        double w = options.outWidth/2;
        double h = options.outHeight/2;

        // A maxNumOfPixels of -1 means no pixel cap, and a minSideLength of -1 means no side
        // limit, which gives an upper bound of 128. A zero size (since -1/2 is 0) makes lowerBound
        // 0, and computeSampleSize2 then turns that into 1.
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With a pixel cap and no side limit, as in the call from doInBackground, the result is
        // lowerBound.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
