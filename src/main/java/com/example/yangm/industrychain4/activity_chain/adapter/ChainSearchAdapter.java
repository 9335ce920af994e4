/*
 * Adapts a fastjson JSONArray to a list in which each row shows an element's name and a delete
 * button. The adapter removes nothing itself: a tap reports the row position to the
 * ChainSearchAdapterDelete set through setChainSearchAdapterDelete. That listener must be set
 * before any row is tapped, because the click handler calls it without a null check.
 */
package com.example.yangm.industrychain4.activity_chain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;

public class ChainSearchAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    Context context;
    JSONArray array;
    public ChainSearchAdapter(Context context,JSONArray array) {
        this.context=context;
        this.array=array;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Callback for delete taps; pos is the position of the tapped row in the array.
     */
    public interface ChainSearchAdapterDelete{
        void delete(int pos);

    }
    ChainSearchAdapterDelete chainSearchAdapterDelete;

    public void setChainSearchAdapterDelete(ChainSearchAdapterDelete chainSearchAdapterDelete) {
        this.chainSearchAdapterDelete = chainSearchAdapterDelete;
    }

    @Override
    public int getCount() {
        return this.array.size();
    }

    @Override
    public Object getItem(int i) {
        return array.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is ignored, so
        // nothing carries over between rows.
        View buyerForListViewItem = mInflater.inflate(R.layout.chain_search_adapter_item, null);
        TextView chain_search_adapter_item_text= (TextView) buyerForListViewItem.findViewById(R.id.chain_search_adapter_item_text);
        ImageButton chain_search_adapter_item_delete= (ImageButton) buyerForListViewItem.findViewById(R.id.chain_search_adapter_item_delete);
        // Each element must be a JSON object; its name field is shown, and a missing field leaves
        // the text empty.
        chain_search_adapter_item_text.setText(array.getJSONObject(position).getString("name"));
        chain_search_adapter_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is built, so the array must not change until the
                // list is redrawn.
                chainSearchAdapterDelete.delete(position);
            }
        });
        return buyerForListViewItem;
    }
}
