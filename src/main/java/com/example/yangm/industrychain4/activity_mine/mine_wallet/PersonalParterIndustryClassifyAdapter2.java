/*
 * Shows a fastjson array of entries as list rows. The array reference from the constructor backs
 * getCount and getItem directly, and each position is its own item id. For each row, getView
 * inflates a new layout and fills the category texts from the nested objects "wu", "si" and "er".
 * It also fills the counts, amount and countdown from top-level fields, hides the connect-sum and
 * reason views and shows the time block.
 */
package com.example.yangm.industrychain4.activity_mine.mine_wallet;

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

public class PersonalParterIndustryClassifyAdapter2 extends BaseAdapter {


    Context context;
    private LayoutInflater mInflater = null;
    /**
     * Stored as given, so the row count and contents follow this array; it must not be null,
     * because getCount calls size on it.
     */
    JSONArray list;

    public PersonalParterIndustryClassifyAdapter2(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
        // Looked up once here and reused by every getView call.
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // convertView is not reused, so every call inflates and searches a fresh row. With a null
        // parent, the root's layout parameters from the XML are not applied.
        View inflate=mInflater.inflate(R.layout.personal_partner_industry_classify_adapter_item,null);

        TextView supplement_chain_style1=inflate.findViewById(R.id.supplement_chain_style1);
        TextView supplement_chain_style_text=inflate.findViewById(R.id.supplement_chain_style_text);
        TextView supplement_chain_classify1=inflate.findViewById(R.id.supplement_chain_classify1);
        TextView supplement_chain_classify2=inflate.findViewById(R.id.supplement_chain_classify2);
        TextView supplement_chain_classify3=inflate.findViewById(R.id.supplement_chain_classify3);
        TextView supplement_chain_connect_sum=inflate.findViewById(R.id.supplement_chain_connect_sum);
        TextView supplement_chain_sum_enter=inflate.findViewById(R.id.supplement_chain_sum_enter);
        TextView supplement_chain_sum_vip=inflate.findViewById(R.id.supplement_chain_sum_vip);
        TextView supplement_chain_sum_money=inflate.findViewById(R.id.supplement_chain_sum_money);
        TextView supplement_chain_sum_time=inflate.findViewById(R.id.supplement_chain_sum_time);
        TextView supplement_chain_time_style1=inflate.findViewById(R.id.supplement_chain_time_style1);

        LinearLayout supplement_chain_reason=inflate.findViewById(R.id.supplement_chain_reason);
        TextView supplement_chain_cause=inflate.findViewById(R.id.supplement_chain_cause);
        LinearLayout supplement_chain_state=inflate.findViewById(R.id.supplement_chain_state);
        LinearLayout supplement_chain_time=inflate.findViewById(R.id.supplement_chain_time);

        // Each element must hold objects under "wu", "si" and "er"; if one is missing,
        // getJSONObject gives null and the getString calls below throw.
        JSONObject jsonObject = list.getJSONObject(position);
        JSONObject wu = jsonObject.getJSONObject("wu");
        JSONObject si = jsonObject.getJSONObject("si");
        JSONObject er = jsonObject.getJSONObject("er");

        // The style text and the third category line both show the name from "wu"; the first and
        // second lines show "er" and "si".
        supplement_chain_style_text.setText(wu.getString("cate_name"));
        supplement_chain_classify1.setText(er.getString("cate_name"));
        supplement_chain_classify2.setText(si.getString("cate_name"));
        supplement_chain_classify3.setText(wu.getString("cate_name"));

        supplement_chain_connect_sum.setVisibility(View.GONE);
        // With "zong" absent, the fixed zero-count text is shown; otherwise its integer value is
        // shown, for example 12 gives "12家企业已入驻".
        if (jsonObject.getString("zong")==null){
            supplement_chain_sum_enter.setText("0家企业冠名");
        }else {
            supplement_chain_sum_enter.setText(jsonObject.getInteger("zong")+"家企业已入驻");
        }
        // getString yields null for a missing "num", and string concatenation then prints "null"
        // inside the text.
        supplement_chain_sum_vip.setText("已有"+jsonObject.getString("num")+"家入驻企业办理会员");
        // getInteger returns an Integer, so a missing "money" prints as "null" rather than 0.
        supplement_chain_sum_money.setText("已获得冠名代理商分红"+jsonObject.getInteger("money")+"元（可在钱包提现）");
        supplement_chain_sum_time.setText(jsonObject.getInteger("Countdown")+"天");
        // Every row hides the reason block and shows the time block, whatever the entry holds.
        supplement_chain_reason.setVisibility(View.GONE);
        supplement_chain_time.setVisibility(View.VISIBLE);

        return inflate;
    }


}
