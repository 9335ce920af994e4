/*
 * Feeds a photo grid from the shared picked-photo list. Each picked photo gets a tile, followed by
 * one add icon, and the count is capped at max. The list is read live on every call, so the grid
 * needs notifyDataSetChanged after picks change.
 */
package com.example.yangm.industrychain4.activity_mine.weight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.yangm.industrychain4.R;

/**
 * The photos picked in AlbumActivity (Bimp.tempSelectBitmap), then an "add" tile while fewer than
 * max are shown.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private final int max;

    public PhotoGridAdapter(Context context, int max) {
        this.context = context;
        this.max = max;
    }

    @Override
    public int getCount() {
        // For example, max 5 with 3 picked gives 4 tiles; with 5 picked it gives 5 tiles and no
        // add tile.
        return Math.min(Bimp.tempSelectBitmap.size() + 1, max);
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Makes a new 200x200 pixel view on each call and ignores the recycled one.
        ImageView img = new ImageView(context);
        img.setLayoutParams(new AbsListView.LayoutParams(200, 200));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Positions past the picked photos show the add icon. getBitmap may decode the file here
        // on the UI thread.
        if (i < Bimp.tempSelectBitmap.size()) img.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
        else img.setImageResource(R.drawable.icon_addpic_unfocused);
        return img;
    }
}
