/*
 * Lists contacts by name and phone with the letter header hidden, and sends invite taps to
 * MailListCallBack.invites. The static bind fills name and phone and opens AddressListActivity on
 * a row tap. The static nested holder and bind are package-visible so the grouped contact adapter
 * can build and fill the same row layout.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.AddressListActivity;
import com.example.yangm.industrychain4.maxb.client.bean.PhoneDto;

import java.util.List;

/**
 * 通讯录搜索结果：姓名、号码和“邀请”。
 */
public class MailListAdapter extends RecyclerView.Adapter<MailListAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Protected, so subclasses and classes in this package can reach the backing list.
     */
    protected List<PhoneDto> mList;
    private MailListCallBack mCallBack;

    public MailListAdapter(Context context, List<PhoneDto> list, MailListCallBack callBack) {
        mContext = context;
        mList = list;
        mCallBack = callBack;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mail_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bind(holder, mList.get(position));
        // The row layout has a letter header for the grouped list, but a flat result list never
        // groups, so the header is hidden on every bind.
        holder.tvLetter.setVisibility(View.GONE);
        holder.tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No contact details go to the callback; the receiver learns only that an invite
                // was tapped.
                mCallBack.invites();
            }
        });
    }

    /** A contact's row opens AddressListActivity (SMS invite or call). */
    static void bind(MyViewHolder holder, final PhoneDto dto) {
        holder.tvName.setText(dto.getName());
        holder.tvPhone.setText(dto.getTelPhone());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the tapped view's own context instead of an adapter field, which
                // lets this static method serve both contact adapters.
                v.getContext().startActivity(new Intent(v.getContext(), AddressListActivity.class).putExtra("username", dto.getName()).putExtra("phone", dto.getTelPhone()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Declared static so another adapter can create it without an enclosing MailListAdapter
     * instance.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvLetter, tvName, tvPhone, tvInvite;

        MyViewHolder(View v) {
            super(v);
            tvLetter = (TextView) v.findViewById(R.id.tv_letter);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvPhone = (TextView) v.findViewById(R.id.tv_phone);
            tvInvite = (TextView) v.findViewById(R.id.tv_invite);
        }
    }

    public interface MailListCallBack {
        void invites();
    }
}
