/*
 * Lists companies as rows with a name, a round avatar and a check box whose ticked state comes
 * from a static position-to-boolean map that every instance shares. The constructor replaces that
 * map and fills it with false for each row, so building a new adapter clears the selections of any
 * earlier one. Other code reads or swaps the map through the static getter and setter. Tapping a
 * company name acts on is_skip: it opens the company's store page, asks about enterprise entry or
 * membership in a dialog, or shows a toast.
 */
package com.example.yangm.industrychain4.activity_chain.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activity_mine.mine_member.OpenMemberActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryActivity;
import com.example.yangm.industrychain4.myview.CircleImageView;
import com.example.yangm.industrychain4.viewholder.ChooseCompanyViewHolder;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class ChooseCompanyListViewAdapter2 extends BaseAdapter {
    JSONArray array;
    private Context context;
    /**
     * Values 0 to 3 each have a branch in the name click; any other value makes a tap on the name
     * do nothing.
     */
    private int is_skip;
    Map<String,String> map = new HashMap<>();
    public ChooseCompanyListViewAdapter2(Context context, JSONArray array, int is_skip){
        this.array = array;
        this.context = context;
        this.is_skip = is_skip;
        // This must run before initDate, which writes into the static map through getIsSelected.
        isSelected = new HashMap<>();
        initDate();
    }
    /**
     * Puts false for indices 0 to size-1. getView unboxes the entry for its position, so each
     * shown position needs an entry from here or from setIsSelected.
     */
    private void initDate(){
        for(int i = 0; i < array.size(); i++){
            getIsSelected().put(i,false);
        }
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
    public View getView(final int pos, View view, ViewGroup group) {
        final JSONObject jsonObject = array.getJSONObject(pos);
        ChooseCompanyViewHolder holder = new ChooseCompanyViewHolder();
        // A new row is inflated on every call and the passed-in view is not reused, so each row
        // gets listeners bound to its own pos.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_company_material_listviewitem, null);
        holder.tv = (TextView) view.findViewById(R.id.fragment_company_marteria_item_textview);
        holder.cb = (CheckBox) view.findViewById(R.id.fragment_company_marteria_item_checkbox);
        holder.iv = (CircleImageView) view.findViewById(R.id.fragment_company_marteria_item_imageview);
        view.setTag(holder);
        holder.tv.setText(jsonObject.getString("company"));
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_skip == 0) {
                    //跳转到公司界面
                    Intent intent = new Intent(context, MerchantStoreActivity.class);
                    // The row is read again by pos at tap time, and its user_id is the only extra
                    // the store screen gets.
                    intent.putExtra("user_id", array.getJSONObject(pos).getString("user_id"));
                    context.startActivity(intent);
                } else if (is_skip == 1) {
                    // The title asks whether to go to the enterprise entry page because the user
                    // has not entered yet. "是" opens that page and "否" only closes the dialog.
                    new AlertDialog.Builder(context).setTitle("未入驻，是否跳转企业入驻页面").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(context, EnterpriseEntryActivity.class);
                            context.startActivity(intent);
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                } else if (is_skip == 2) {
                    new AlertDialog.Builder(context).setTitle("是否跳转到会员页面").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            context.startActivity(new Intent(context, OpenMemberActivity.class));
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                } else if (is_skip == 3) {
                    // The toast says mass sending is not possible while the enterprise entry is
                    // under review.
                    Toast.makeText(context, "企业入驻审核中不能进行群发", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.cb.setChecked(getIsSelected().get(pos));
        // An empty add_time shows the normal check box. Any other value hides the box's button
        // behind a transparent drawable and shows the checkbox_chose image as the background
        // instead. A missing key gives null, and length() then throws.
        if (jsonObject.getString("add_time").length() == 0) {
            holder.cb.setVisibility(View.VISIBLE);
        } else {
            holder.cb.setButtonDrawable(new ColorDrawable(0));
            holder.cb.setBackground(context.getResources().getDrawable(R.mipmap.checkbox_chose));
        }
        // A fixed image-processing query is appended to the avatar URL before Picasso loads it
        // into the round view.
        Picasso.with(context).load(jsonObject.getString("user_tou")+"?imageView/1/w/200/h/200/q/60").into(holder.iv);
        return view;
    }
    /**
     * Because the map is static, every adapter instance and every caller see the same one.
     */
    public static HashMap<Integer,Boolean> getIsSelected() {
        return isSelected;
    }
    public static void setIsSelected(HashMap<Integer,Boolean> isSelected) {
        ChooseCompanyListViewAdapter2.isSelected = isSelected;
    }
    private static HashMap<Integer,Boolean> isSelected;

}
