/*
 * Supplies one banner page view. createView builds the ImageView once and UpdateUI loads the
 * page's URL into that same view, so createView must run before UpdateUI.
 */
package com.example.yangm.industrychain4.activilty_product.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.squareup.picasso.Picasso;

/** Banner page: one ImageView showing the page's image URL. */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_CENTER shows the whole image, scaled to fit the page without cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Picasso.with(context).load(data).into(imageView);
    }
}
