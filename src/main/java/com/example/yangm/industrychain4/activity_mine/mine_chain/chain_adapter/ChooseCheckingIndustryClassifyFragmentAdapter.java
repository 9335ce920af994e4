/*
 * Lists classification entries for one review state. Each row shows three category levels from a
 * map, plus the single state label passed at construction. The inflater is fetched once in the
 * constructor and reused by getView.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain.chain_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;

import java.util.List;
import java.util.Map;

public class ChooseCheckingIndustryClassifyFragmentAdapter extends BaseAdapter {
    String stateName;
    Context  context;
    List<Map<String,String>> list;
    private LayoutInflater mInflater = null;
    public ChooseCheckingIndustryClassifyFragmentAdapter(Context context, List<Map<String,String>> list, String stateName){
        this.context = context;
        this.list = list;
        this.stateName = stateName;
        mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so convertView is never reused and no view holder
        // is involved.
        View view = mInflater.inflate(R.layout.choose_checking_industry_classify_fragment_item,null);
        TextView one = (TextView)view.findViewById(R.id.choose_checking_industry_fragment_item_one);
        TextView two = (TextView)view.findViewById(R.id.choose_checking_industry_fragment_item_two);
        TextView three = (TextView)view.findViewById(R.id.choose_checking_industry_fragment_item_three);
        TextView state = (TextView)view.findViewById(R.id.choose_checking_industry_fragment_item_state);

        // Each map must hold non-null values for the keys first, second and third. Calling
        // toString on a missing value throws a NullPointerException.
        Map<String,String> map = list.get(position);
        one.setText(map.get("first").toString());
        two.setText(map.get("second").toString());
        three.setText(map.get("third").toString());

        // Every row gets the same stateName, because the adapter holds only one label.
        state.setText(stateName);

        return view;
    }
}
