/*
 * Lists InvoiceBean names in a popup, one item_pop_text row each. A tap passes the whole bean to
 * InvoicePopCallBack.checkInvoice and then closes the PopupWindow given to the constructor.
 * Choosing and closing happen in one step, so the caller creates the popup before this adapter.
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
import com.example.yangm.industrychain4.maxb.client.bean.InvoiceBean;

import java.util.List;

/**
 * 发票类型列表：点选回报 checkInvoice 并关闭弹窗。
 */
public class InvoicePopAdapter extends RecyclerView.Adapter<InvoicePopAdapter.MyViewHolder> {
    private Context mContext;
    private List<InvoiceBean> mList;
    private InvoicePopCallBack mCallBack;
    private PopupWindow mPopupWindow;

    public InvoicePopAdapter(Context context, List<InvoiceBean> list, InvoicePopCallBack callBack, PopupWindow popupWindow) {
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
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The final bean is captured by the anonymous listener; a rebind of a recycled holder
        // installs a new listener for the new bean.
        final InvoiceBean bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first; if checkInvoice throws, dismiss is never reached and
                // the popup stays open.
                mCallBack.checkInvoice(bean);
                mPopupWindow.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty popup.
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
     * Implemented by the screen that owns the popup, which gets back the chosen bean.
     */
    public interface InvoicePopCallBack {
        void checkInvoice(InvoiceBean bean);
    }
}
