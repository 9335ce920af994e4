/*
 * Renders partner industry classification rows from a fastjson array and picks which fields and
 * sections appear from the type string given at construction. Each element holds three nested
 * category objects, er, si and wu, whose cate_name values fill the three classification levels; wu
 * also supplies the headline style. Types 1 and 2 show chain and enterprise counts, and type 1
 * adds a countdown. Type 3 shows a cause instead, and any other type only hides the number view.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain.chain_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;

public class PersonalPartnerIndustryClassifyAdapter extends BaseAdapter {

    /**
     * Compared with equals, so it must not be null. Only 1, 2 and 3 select a layout.
     */
    String type;
    Context context;
    JSONArray list;

    private LayoutInflater mInflater = null;
    public PersonalPartnerIndustryClassifyAdapter(String type, Context context, JSONArray list){
        this.type = type;
        this.context = context;
        this.list = list;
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
        // Inflates a fresh row on each call without reusing convertView, so the visibility changes
        // below never carry over between rows.
        View view = mInflater.inflate(R.layout.personal_partner_industry_classify_adapter_item,null);
        TextView number = (TextView)view.findViewById(R.id.supplement_chain_style1);
        TextView chain_style1 = (TextView)view.findViewById(R.id.supplement_chain_style_text);
        TextView classify1 = (TextView)view.findViewById(R.id.supplement_chain_classify1);
        TextView classify2 = (TextView)view.findViewById(R.id.supplement_chain_classify2);
        TextView classify3 = (TextView)view.findViewById(R.id.supplement_chain_classify3);
        TextView connect_sum = (TextView)view.findViewById(R.id.supplement_chain_connect_sum);
        TextView sum_enter = (TextView)view.findViewById(R.id.supplement_chain_sum_enter);
        TextView sum_vip = (TextView)view.findViewById(R.id.supplement_chain_sum_vip);
        TextView sum_money = (TextView)view.findViewById(R.id.supplement_chain_sum_money);
        TextView sum_time = (TextView)view.findViewById(R.id.supplement_chain_sum_time);
        TextView time_style1 = (TextView)view.findViewById(R.id.supplement_chain_time_style1);
        LinearLayout reason_layout = (LinearLayout)view.findViewById(R.id.supplement_chain_reason);
        TextView cause = (TextView)view.findViewById(R.id.supplement_chain_cause);
        LinearLayout linearLayout6 = (LinearLayout)view.findViewById(R.id.supplement_chain_state);
        LinearLayout linearLayout7 = (LinearLayout)view.findViewById(R.id.supplement_chain_time);

        // fastjson getJSONObject returns null for an absent key. For types 1 to 3, each element
        // must therefore contain er, si and wu, or the cate_name reads throw.
        JSONObject data = list.getJSONObject(position);
        JSONObject wu = data.getJSONObject("wu");
        JSONObject si = data.getJSONObject("si");
        JSONObject er = data.getJSONObject("er");
        if (type.equals("1")){
            // The headline and the third level both come from wu, while er and si fill the first
            // and second levels.
            chain_style1.setText(wu.getString("cate_name"));
            classify1.setText(er.getString("cate_name"));
            classify2.setText(si.getString("cate_name"));
            classify3.setText(wu.getString("cate_name"));
            // A missing chan key reads as null and is shown as zero. For chan 5, the text says the
            // partner industry already has 5 related industry chains.
            if (data.getString("chan") == null) {
                connect_sum.setText("此合伙产业目前有0条相关产业链");
            }else {
                connect_sum.setText("此合伙产业目前已有" + data.getString("chan") + "条相关产业链");
            }
            // zong counts the enterprises that have settled in and falls back to a 0 text when
            // absent. For example, zong 12 gives 12 followed by the settled-enterprises suffix.
            if (data.getString("zong") == null){
                sum_enter.setText("0家企业已入驻");
            }else {
                sum_enter.setText(data.getString("zong") + "家企业已入驻");
            }
            // Countdown is joined to the days suffix without a null check, so an absent value
            // shows the word null before the suffix.
            sum_time.setText(data.getString("Countdown") + "天");

            // Type 1 hides the reason section and shows the time section.
            reason_layout.setVisibility(View.GONE);
            linearLayout7.setVisibility(View.VISIBLE);
        }else if (type.equals("2")){
            chain_style1.setText(wu.getString("cate_name"));
            classify1.setText(er.getString("cate_name"));
            classify2.setText(si.getString("cate_name"));
            classify3.setText(wu.getString("cate_name"));
            if (data.getString("chan") == null) {
                connect_sum.setText("此合伙产业目前有0条相关产业链");
            }else {
                connect_sum.setText("此合伙产业目前已有" + data.getString("chan") + "条相关产业链");
            }
            if (data.getString("zong") == null){
                sum_enter.setText("0家企业已入驻");
            }else {
                sum_enter.setText(data.getString("zong") + "家企业已入驻");
            }

            // Type 2 shows the same counts as type 1 but no countdown, and hides both the reason
            // and time sections.
            reason_layout.setVisibility(View.GONE);
            linearLayout7.setVisibility(View.GONE);
        }else if (type.equals("3")){
            chain_style1.setText(wu.getString("cate_name"));
            classify1.setText(er.getString("cate_name"));
            classify2.setText(si.getString("cate_name"));
            classify3.setText(wu.getString("cate_name"));
            if (data.getString("chan") == null) {
                connect_sum.setText("此合伙产业目前有0条相关产业链");
            }else {
                connect_sum.setText("此合伙产业目前已有" + data.getString("chan") + "条相关产业链");
            }
            // Type 3 shows the is_show value as the cause text and leaves sum_enter unset.
            cause.setText(data.getString("is_show"));

            // The state and time sections are hidden and the reason section is shown, so the row
            // shows the cause rather than its status.
            linearLayout6.setVisibility(View.GONE);
            reason_layout.setVisibility(View.VISIBLE);
            linearLayout7.setVisibility(View.GONE);
        }else{
            // For an unrecognised type only the number view is hidden, and the text fields keep
            // their layout defaults.
            number.setVisibility(View.GONE);
        }

        return view;
    }
}
