/*
 * Adapter position 0 is the search row, and positions 1 to n map to list indices 0 to n-1, so
 * every lookup subtracts one. Contact rows reuse MailListAdapter's holder and its static bind for
 * name, phone and the row click. This class then adds the letter header and the invite click. A
 * header shows only on the first contact of a run of equal letters, so grouping is correct only
 * when the list arrives sorted by sort key.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.client.bean.PhoneDto;

import java.util.List;

/**
 * 手机通讯录：首行是搜索框（点击回报 search()），其后按首字母分组列出联系人，每人可“邀请”（invite()）。
 * 字母取自通讯录的排序键（中文名即其拼音）的首字母，非英文字母归入“#”。
 */
public class MailList1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PhoneDto> mList;
    private ContactCallBack mCallBack;

    public MailList1Adapter(Context context, List<PhoneDto> list, ContactCallBack callBack) {
        mContext = context;
        mList = list;
        mCallBack = callBack;
    }

    /**
     * Example: sort key " zhang" trims to "zhang", whose first char uppercases to 'Z', giving "Z".
     * A null or blank key, or one starting with a digit, gives "#".
     */
    private static String letter(PhoneDto dto) {
        String key = dto.getSortKey() == null ? "" : dto.getSortKey().trim();
        char c = key.length() > 0 ? Character.toUpperCase(key.charAt(0)) : '#';
        // toUpperCase also maps non-Latin letters, so this range check is what limits headers to A
        // to Z.
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /**
     * 字母 character 的第一位联系人所在的行（含搜索框），没有则为 0。
     */
    public int getScrollPosition(String character) {
        // A linear scan where the first match wins. It dereferences mList, so it must not be
        // called while the list is null.
        for (int i = 0; i < mList.size(); i++) {
            // The +1 skips the search row; for example, a first "B" contact at list index 3 is at
            // row 4. With no match the method returns 0, the search row.
            if (letter(mList.get(i)).equals(character)) return i + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the search row and type 1 is a contact row; onCreateViewHolder relies on this
        // split.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
            // this row needs no fields.
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mail_search, parent, false)) {
            };
        }
        // The cast in onBindViewHolder relies on every non-zero position getting this holder type.
        return new MailListAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mail_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.search();
                }
            });
            return;
        }
        MailListAdapter.MyViewHolder h = (MailListAdapter.MyViewHolder) holder;
        // position - 1 turns the adapter position into a list index.
        PhoneDto dto = mList.get(position - 1);
        MailListAdapter.bind(h, dto);
        String l = letter(dto);
        h.tvLetter.setText(l);
        // The previous contact is at list index position - 2. Example: Amy, Anna, Ben at rows 1,
        // 2, 3; row 1 shows "A", row 2 hides it, row 3 shows "B".
        h.tvLetter.setVisibility(position == 1 || !l.equals(letter(mList.get(position - 2))) ? View.VISIBLE : View.GONE);
        h.tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.invite();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The search row is counted even when the list is null, so the screen always has at least
        // one row.
        return mList != null ? mList.size() + 1 : 1;
    }

    public interface ContactCallBack {
        void search();

        void invite();
    }
}
