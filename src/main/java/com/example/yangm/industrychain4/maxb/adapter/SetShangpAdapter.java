/*
 * Lists ToDayButuiBean products, each with a check image, and lets the user toggle selection in
 * place. A tap flips the bean's auth between 0 and 1 in the shared list and swaps the image at
 * once, without notifying the adapter. Callers read the outcome through authString(), which
 * collects the goods_id of every bean with auth 1, and through datas(), which reports whether any
 * toggle happened since construction.
 */
package com.example.yangm.industrychain4.maxb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.client.bean.ToDayButuiBean;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SetShangpAdapter extends RecyclerView.Adapter<SetShangpAdapter.MyViewHolder> {

    private Context mContext;
    private List<ToDayButuiBean> mList;
    private LayoutInflater mInflater;

    /**
     * Set on the first toggle and never reset, so datas() stays true even if the user undoes every
     * change.
     */
    private boolean isOnclic=false;

    private List<String> authAll= new ArrayList<>();

    public SetShangpAdapter(Context context, List<ToDayButuiBean> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    public SetShangpAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new SetShangpAdapter.MyViewHolder(mInflater.inflate(R.layout.item_set_shangp,
                parent, false));
    }

    public void onBindViewHolder(SetShangpAdapter.MyViewHolder holder, final int position) {
        final  ToDayButuiBean toDayButuiBean = mList.get(position);

        holder.tvName.setText(toDayButuiBean.getGoods_name());
        holder.tvPrice.setText("¥  "+toDayButuiBean.getGoods_price());
        Picasso.with(mContext).load(IptInterface.getInstance().getIptInterfaceTou()+toDayButuiBean.getSource_img()).into(holder.rivImg);
        // auth 0 loads the unchecked image and 1 the checked one; any other value loads nothing,
        // so the view keeps whatever image it already had.
        switch (toDayButuiBean.getAuth()){
            case 0:
                Picasso.with(mContext).load(R.mipmap.checkbox_chose).into(holder.ivIsCheck);
                break;
            case 1:
                Picasso.with(mContext).load(R.mipmap.check_box_true).into(holder.ivIsCheck);
                break;
        }

        holder.ivIsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnclic=true;//标记已点击过
               // Each tap reads the bean's current auth and writes the opposite, so successive
               // taps alternate 0, 1, 0. The image is swapped here directly because no notify call
               // follows.
               switch (toDayButuiBean.getAuth()){
                   case 0:
                       mList.get(position).setAuth(1);//设置选中状态
                       Picasso.with(mContext).load(R.mipmap.check_box_true).into(holder.ivIsCheck);
                       break;
                   case 1:
                       mList.get(position).setAuth(0);//设置未选中状态
                       Picasso.with(mContext).load(R.mipmap.checkbox_chose).into(holder.ivIsCheck);
                       break;
               }
            }
        });

    }


    public int getItemCount() {
        return mList != null ? mList.size()
                : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.riv_img)
        RoundedImageView rivImg;
        @BindView(R.id.iv_is_check)
        ImageView ivIsCheck;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * 仅刷新列表，不移除数据
     */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    public void updata() {

        notifyDataSetChanged();
    }


    //返回所有选中状态的商品id
    public String authString(){
        // data.length()==1 means only "[" has been written, so the first id gets no leading comma.
        // For example, selected ids 7 and 12 give "[7,12]", and no selection gives "[]". mList
        // must be non-null here, unlike in getItemCount.
        String data = "[";
        for (int i = 0, j = mList.size(); i < j; i++) {
            //如果该选项为选中状态
            if (mList.get(i).getAuth()==1) {
                if (data.length()==1) {
                    data = data + mList.get(i).getGoods_id();
                } else {
                    data = data + "," + mList.get(i).getGoods_id();
                }
            }
        }
        data=data+"]";
        return  data;
    }

    /**
     * Reports whether any check image was tapped at all, not whether the current selection differs
     * from the initial one.
     */
    public boolean datas(){

        return  isOnclic;
    }

}
