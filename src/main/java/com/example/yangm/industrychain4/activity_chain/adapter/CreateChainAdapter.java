/*
 * Shows each chain name in a row whose height is set by hand from the height field. The field
 * starts at the constructor value. Once any row's text view has been laid out, the field is
 * overwritten with that text view's measured height, so rows built after that use the measured
 * height instead.
 */
package com.example.yangm.industrychain4.activity_chain.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;

public class CreateChainAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    Context context;
    JSONArray array;
    int height;
    public CreateChainAdapter(Context context,JSONArray array,int height){
         this.context = context;
         this.array = array;
         this.height = height;
         mInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return array.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final JSONObject jsonObject = array.getJSONObject(position);
        // Each call inflates a fresh row and ignores the recycled view, so the fixed LayoutParams
        // below are applied to every row.
        view = mInflater.inflate(R.layout.create_chain_adapter_item,null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        Log.i("控件高度222", "getView: "+height);
        view.setLayoutParams(params);
        final TextView textView = (TextView) view.findViewById(R.id.create_chain_adapter_item_text);
        textView.setText(jsonObject.getString("name"));
        // The listener runs once per text view, after its first layout. The height it stores
        // affects only rows inflated later, not this one.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除监听器，避免重复触发
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 获取控件的高度
                height = textView.getHeight();
                Log.i("控件高度111", "onGlobalLayout: "+height);
            }
        });
        return view;
    }
}
