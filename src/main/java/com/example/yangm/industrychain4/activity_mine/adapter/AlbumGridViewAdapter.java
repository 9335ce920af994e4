/*
 * Backs the album grid: each cell loads a photo file with Glide and shows its selection state by
 * testing membership in the given selected list. The adapter does not change that list itself. A
 * toggle tap reports the position, the new checked state and the cell's tick button to the
 * registered listener, which decides what to select and updates the selected list.
 */
package com.example.yangm.industrychain4.activity_mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.weight.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: one photo per cell with a toggle over it; the tick (chooseBt) shows on the
 * photos in selected. A tap on a cell's toggle is passed to the OnItemClickListener.
 */
public class AlbumGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ImageItem> dataList;
    /**
     * Membership is tested with contains(), so it relies on ImageItem equality.
     */
    private List<ImageItem> selected;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
    }

    public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, List<ImageItem> selected) {
        this.context = context;
        this.dataList = dataList;
        this.selected = selected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Recycled cells are reused, so every view below is reset for the new position.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, parent, false);
        ImageItem item = dataList.get(position);
        Glide.with(context).load(new File(item.getImagePath())).into((ImageView) view.findViewById(R.id.image_view));
        final ToggleButton toggle = (ToggleButton) view.findViewById(R.id.toggle_button);
        final Button chooseBt = (Button) view.findViewById(R.id.choosedbt);
        // Checked state and tick are set on every bind; otherwise a recycled cell would show the
        // previous photo's state.
        boolean picked = selected.contains(item);
        toggle.setChecked(picked);
        chooseBt.setVisibility(picked ? View.VISIBLE : View.GONE);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its checked state before the click listener runs, so
                // isChecked() here is already the new state; the listener must undo it if it
                // rejects the pick.
                if (listener != null) listener.onItemClick(toggle, position, toggle.isChecked(), chooseBt);
            }
        });
        return view;
    }
}
