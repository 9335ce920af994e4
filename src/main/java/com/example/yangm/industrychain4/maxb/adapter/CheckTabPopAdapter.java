/*
 * Adapter for a popup list of labels. Tapping a row reports the label and the int type given at
 * construction through CheckTabCallBack, then closes the popup. Carrying the type lets a single
 * callback tell several popups apart.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;

import java.util.List;

/**
 * 标签选择弹窗的列表：点选一项回报 checkTab(标签, type) 并关闭弹窗。
 */
public class CheckTabPopAdapter extends RecyclerView.Adapter<CheckTabPopAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mList;
    private CheckTabCallBack mCallBack;
    private PopupWindow mPopupWindow;
    /**
     * Fixed for each adapter and returned with every choice; nothing else reads it.
     */
    private int type;

    public CheckTabPopAdapter(Context context, List<String> list, CheckTabCallBack callBack, PopupWindow popupWindow, int type) {
        mContext = context;
        mList = list;
        mCallBack = callBack;
        mPopupWindow = popupWindow;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pop_text, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final String label = mList.get(position);
        holder.tvName.setText(label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first, then the popup is dismissed.
                mCallBack.checkTab(label, type);
                mPopupWindow.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        MyViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tv_name);
        }
    }

    /**
     * The label is the tapped row's text, and the type is the value given to the constructor.
     */
    public interface CheckTabCallBack {
        void checkTab(String label, int type);
    }
}
