/*
 * Adapter for a popup list of text options. The option equal to the current type is drawn red and
 * the others black. Tapping a row passes the checkbox and the chosen text to the callback, then
 * dismisses the popup given to the constructor. Each instance therefore serves one popup and one
 * checkbox.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.popwindow.BossTypeCheckPopwindow;

import java.util.List;

/**
 * 下拉选项列表：当前值 type 标红，点选一项即回报 commit(box, 选项) 并关闭弹窗。
 */
public class BossCheckTypeAdapter extends RecyclerView.Adapter<BossCheckTypeAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mList;
    private BossTypeCheckPopwindow.BossTypeCallBack mCallBack;
    private PopupWindow mPopupWindow;
    /**
     * The checkbox the popup was opened for. It is passed back unchanged so the caller knows which
     * field to update.
     */
    private CheckBox box;
    /**
     * The current value. Matching uses equals, so only an exact match is highlighted, and a null
     * type highlights nothing.
     */
    private String type;

    public BossCheckTypeAdapter(Context context, List<String> list, BossTypeCheckPopwindow.BossTypeCallBack callBack, PopupWindow popupWindow, CheckBox box, String type) {
        mContext = context;
        mList = list;
        mCallBack = callBack;
        mPopupWindow = popupWindow;
        this.box = box;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pop_text, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final String text = mList.get(position);
        holder.tvName.setText(text);
        // With type "A", only the row whose text is exactly "A" is drawn red; every other row is
        // black.
        holder.tvName.setTextColor(mContext.getResources().getColor(text.equals(type) ? R.color.colorRed : R.color.black));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the caller handles the choice while the
                // popup is still showing.
                mCallBack.commit(box, text);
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
}
