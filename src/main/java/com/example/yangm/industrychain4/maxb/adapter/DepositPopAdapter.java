/*
 * Shows a fastjson JSONArray as a pick list inside a PopupWindow, one item_pop_text row per
 * element, each row showing the element's "name" string. A tap reports the row's position and its
 * JSONObject to DepositCallBack.checkDeposit and then dismisses the popup passed in. The caller
 * therefore creates the PopupWindow before this adapter and sets the adapter on a list inside it.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;

/**
 * 保证金类型列表：每行显示一项的 name，点选回报 checkDeposit 并关闭弹窗。
 */
public class DepositPopAdapter extends RecyclerView.Adapter<DepositPopAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Each element is read with getJSONObject, so every element must be a JSON object; its "name"
     * key gives the row text.
     */
    private JSONArray mList;
    private DepositCallBack mCallBack;
    private PopupWindow mPopupWindow;

    public DepositPopAdapter(Context context, JSONArray list, DepositCallBack callBack, PopupWindow popupWindow) {
        mContext = context;
        mList = list;
        mCallBack = callBack;
        mPopupWindow = popupWindow;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pop_text, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Position and item are both final and captured by the listener, so the callback gets the
        // index the row had when it was bound.
        final JSONObject item = mList.getJSONObject(position);
        holder.tvName.setText(item.getString("name"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the caller handles the choice while the
                // popup is still open.
                mCallBack.checkDeposit(position, item);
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
     * The caller gets both the index and the raw JSON object of the chosen entry.
     */
    public interface DepositCallBack {
        void checkDeposit(int position, JSONObject item);
    }
}
