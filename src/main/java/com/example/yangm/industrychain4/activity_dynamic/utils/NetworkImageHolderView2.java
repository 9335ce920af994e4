/*
 * Page holder for a ConvenientBanner. createView inflates one page layout and keeps its ImageView,
 * and UpdateUI then loads that page's image URL into the view through Picasso.
 */
package com.example.yangm.industrychain4.activity_dynamic.utils;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.example.yangm.industrychain4.R;

import it.sephiroth.android.library.picasso.Picasso;

public class NetworkImageHolderView2 implements Holder<String> {
    private ImageView imageView;
    private View rootview;
    @Override
    public View createView(Context context) {
        rootview= ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.goods_item_head_img2, null);
        imageView = (ImageView)rootview.findViewById(R.id.sdv_item_head_img2);

        return rootview;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // A divisor of 1 makes the target width the full screen width, so each image is scaled to
        // screen width and keeps its aspect ratio.
        PicassoTransformation transformation = new PicassoTransformation(imageView,1);
        // Depends on createView having set imageView. The image is loaded upright with the custom
        // transformation applied.
        Picasso.with(context).load(Uri.parse(data)).transform(transformation).into(imageView);
    }
}
