/*
 * Lists system messages in a RecyclerView, showing type, content, time and an unread dot on each
 * row. Tapping a row first sends a mark-as-read GET on a new background thread. It then sets the
 * local flag to "1", redraws the list, and opens a screen chosen by the message's object id. The
 * user id passed to several of those screens comes from the app's private SharedPreferences,
 * opened once in the constructor. The token given to the constructor is appended to the request
 * parameters.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.mine_chain.IndustryPartnerPeopleActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.NamingAgentMerchantActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.PersonalBillActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.StoreManageActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.ac.home.MineHotAc;
import com.example.yangm.industrychain4.maxb.ac.mine.HelpSellAc;
import com.example.yangm.industrychain4.maxb.ac.mine.JurisdictionSetAc;
import com.example.yangm.industrychain4.maxb.ac.web.HelpBuyActivity;
import com.example.yangm.industrychain4.maxb.ac.web.PublicWebActivity;
import com.example.yangm.industrychain4.maxb.client.bean.SystemMessageBean;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SystemMessageBean.DataBean> mList;
    private String token;
    private SharedPreferences sp;
    public SystemMessageAdapter(Context context, List<SystemMessageBean.DataBean> list,String token) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = list;
        // MODE_PRIVATE is the same preferences file that the other adapters read SpUtils.UID from.
        sp=mContext.getSharedPreferences(SpUtils.SP_NAME,Context.MODE_PRIVATE);
        this.token=token;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_message_system, parent, false));
        return myViewHolder;
    }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
            viewHolder.tvContent.setText(mList.get(position).getContent());
            viewHolder.tvType.setText(mList.get(position).getObject_id_desc());
            viewHolder.tvTime.setText(mList.get(position).getAdd_time());
            //是否已读
            switch (mList.get(position).getIs_read()){
                // Only "0" and "1" are handled. Any other value leaves the dot as the recycled
                // holder last had it, and a null flag makes the switch throw NullPointerException.
                case "0":
                    viewHolder.tvRed.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    viewHolder.tvRed.setVisibility(View.GONE);
                    break;
            }

            // position is captured as a final value here. notifyDataSetChanged rebinds every row,
            // so the listener is replaced whenever the list is redrawn.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //是否已读接口
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils baseHttpUtils=new BaseHttpUtils();
                            // The parameters are "&msg_id=" followed by the id, with token placed
                            // directly after it. Any separator before the token's own parameters
                            // must therefore already be part of token. The response is not read.
                            baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/chat/up-msg","&msg_id="+mList.get(position).getMsg_id()+token);
                        }
                    }).start();
                    // The row is marked read locally right away, whether or not the request
                    // succeeds. notifyDataSetChanged then rebinds it, and the "1" case hides the
                    // dot.
                    mList.get(position).setIs_read("1");
                    notifyDataSetChanged();

                    // Ids "8" and "1" both open the bill screen. An id not listed here only marks
                    // the message read and opens nothing. The user id falls back to "" when none
                    // is stored.
                    switch (mList.get(position).getObject_id()){
                        case "8":
                        case "1":
                            mContext.startActivity(new Intent(mContext,PersonalBillActivity.class).putExtra("user_id",sp.getString(SpUtils.UID,"")));
                            break;

                        case "2":
                            mContext.startActivity(new Intent(mContext, StoreManageActivity.class).putExtra("enter_state","5"));
                            break;

                        case "3":
                            mContext.startActivity(new Intent(mContext, NamingAgentMerchantActivity.class).putExtra("user_id",sp.getString(SpUtils.UID,"")));
                            break;

                        case "4":
                            mContext.startActivity(new Intent(mContext, IndustryPartnerPeopleActivity.class).putExtra("user_id",sp.getString(SpUtils.UID,"")));
                            break;

                        case "5":
                            mContext.startActivity(new Intent(mContext, MineHotAc.class));
                            break;

                        case "6":
                            mContext.startActivity(new Intent(mContext, HelpSellAc.class).putExtra("type",1));
                            break;

                        case "7":
                            mContext.startActivity(new Intent(mContext, HelpBuyActivity.class));
                            break;
                        case "10":
                            // For id "10" the message's object_con string is passed as the "web"
                            // extra.
                            mContext.startActivity(new Intent(mContext, PublicWebActivity.class).putExtra("web",mList.get(position).getObject_con()));
                            break;
                        case "15":
                            mContext.startActivity(new Intent(mContext, JurisdictionSetAc.class));
                            break;
                    }
                }
            });

        }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }



    /**
     * Only the reference is swapped and no redraw happens, so a caller must call updata
     * afterwards.
     */
    public void setmList(List<SystemMessageBean.DataBean> mList) {
        this.mList = mList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_red)
        TextView tvRed;


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * i is ignored; the whole list is redrawn from its current contents.
     */
    public void removeItem(int i) {
        notifyDataSetChanged();
    }

    public void updata() {
        notifyDataSetChanged();
    }
}
