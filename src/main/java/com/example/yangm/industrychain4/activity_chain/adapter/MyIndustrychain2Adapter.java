/*
 * Lists supply chains. Each row shows a main name and a count and can expand into a nested list of
 * every name in the chain. The delete button reports the row position to the DeleteItem callback,
 * and tapping the count opens the company chooser. Tapping a nested item opens
 * NewSupplyChainActivity with the chain, the main position and a chosen item that is never the
 * main one. Rows are rebuilt on every getView call, so a recreated row starts collapsed in its own
 * flag.
 */
package com.example.yangm.industrychain4.activity_chain.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.widget.FrontViewToMove;
import com.example.yangm.industrychain4.activity_chain.ChooseCompanyListviewActivity;
import com.example.yangm.industrychain4.activity_chain.NewSupplyChainActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.weight.MyListview;

public class MyIndustrychain2Adapter extends BaseAdapter {
    /**
     * This must be set through setDeleteItem before any delete button is tapped, because the click
     * calls it directly.
     */
    public DeleteItem deleteItem;
    public interface DeleteItem {
        public void doDelete2(int position);
    }
    /**
     * Each getView overwrites this, so it refers to the nested adapter of the row built last.
     */
    MyIndustrychain2AdapterItemAdapter adapterItemAdapter;
    private LayoutInflater mInflater = null;
    boolean isClick = false;
    Context context;
    JSONArray array;
    public MyIndustrychain2Adapter(Context context,JSONArray array){
        this.context = context;
        this.array = array;
        mInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setDeleteItem(DeleteItem deleteItem) {
        this.deleteItem = deleteItem;
    }
    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row as a JSON string, not as the object.
        return array.getString(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and ignores the recycled view, so every row gets fresh
        // listeners and its own rowClick.
        view = mInflater.inflate(R.layout.my_industrychain2_adapter_item,null);
        LinearLayout line = (LinearLayout) view.findViewById(R.id.my_industrychain2_adapter_item_line);
        TextView main = (TextView) view.findViewById(R.id.my_industrychain2_adapter_item_main);
        TextView sum = (TextView) view.findViewById(R.id.my_industrychain2_adapter_item_sum);
        final ImageView imageView = (ImageView) view.findViewById(R.id.my_industrychain2_adapter_item_direcimg);
        final MyListview listView = (MyListview) view.findViewById(R.id.my_industrychain2_adapter_item_listview);
        Button button = (Button) view.findViewById(R.id.my_industrychain2_adapter_item_delete);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteItem.doDelete2(position);
            }
        });
        new FrontViewToMove(line,listView);
        JSONObject jsonObject = array.getJSONObject(position);
        String main_str = jsonObject.getString("main");
        main.setText(main_str);
        // name is the ordered list of names in the chain, and num is shown as the count text.
        final JSONArray jsonArray = jsonObject.getJSONArray("name");
        sum.setText(jsonObject.getString("num"));
        final String id = jsonObject.getString("id");
        // The count of companies on the chain opens them, material side first.
        sum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ChooseCompanyListviewActivity.class).putExtra("left", "left")
                        .putExtra("sum", main_str).putExtra("industry_id", id));
            }
        });
        // Holds the index of main_str in name, or 0 if it is absent. For example, name
        // ["A","B","C"] with main "B" gives 1. With duplicates, the first match wins.
        int finalposition = 0;
        for (int i=0; i<jsonArray.size();i++){
            if (jsonArray.getString(i).equals(main_str)){
                finalposition = i;
                break;
            }
        }
        // The nested adapter receives the main index as well as the names.
        adapterItemAdapter = new MyIndustrychain2AdapterItemAdapter(context,jsonArray,finalposition);
        listView.setAdapter(adapterItemAdapter);
        // The listener below needs a final copy of the index to capture.
        final int finalposition1 = finalposition;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int iii, long l) {
                // A tap on any name other than the main one sends that name and its index;
                // positions travel as strings made with "" + index.
                if (finalposition1 != iii){
                    context.startActivity(new Intent(context, NewSupplyChainActivity.class).
                            putExtra("mainPosition",""+ finalposition1).
                            putExtra("name",jsonArray.toJSONString()).
                            putExtra("clickname",jsonArray.getString(iii)).
                            putExtra("clickposition",""+iii));
                }else {
                    // A tap on the main item sends a neighbour instead: the next item if there is
                    // one, otherwise the previous one. With ["A","B","C"] and main "C" at 2, a tap
                    // on 2 fails 3 <= 2, so "B" at 1 is sent. With only one name neither branch
                    // runs and nothing opens.
                    if (finalposition1+1 <= jsonArray.size()-1){
                        context.startActivity(new Intent(context, NewSupplyChainActivity.class).
                                putExtra("mainPosition",""+ finalposition1).
                                putExtra("name",jsonArray.toJSONString()).
                                putExtra("clickname",jsonArray.getString(iii+1)).
                                putExtra("clickposition",""+(iii+1)));
                    }else if (iii-1 >= 0){
                        context.startActivity(new Intent(context, NewSupplyChainActivity.class).
                                putExtra("mainPosition",""+ finalposition1).
                                putExtra("name",jsonArray.toJSONString()).
                                putExtra("clickname",jsonArray.getString(iii-1)).
                                putExtra("clickposition",""+(iii-1)));
                    }
                }
            }
        });
        // A one-element array lets the click listener change the flag; false means the row is
        // collapsed.
        final boolean[] rowClick = {false};
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rowClick belongs to the row, so a tap on a row flips only that row's flag.
                // Each tap on a row's line toggles the expanded state of that row
                // only.
                rowClick[0] = !rowClick[0];
                if (rowClick[0]){
                    imageView.setBackground(context.getResources().getDrawable(R.mipmap.right_direction_icon_down));
                    listView.setVisibility(View.VISIBLE);
                }else {
                    imageView.setBackground(context.getResources().getDrawable(R.mipmap.right_direction_icon2));
                    listView.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }
}
