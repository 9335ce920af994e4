/*
 * Shows a popup built from the libao JSON object: its title and description, up to three images
 * from its list, and two tappable areas that open its link. The constructor reads the shared
 * preferences, then initView inflates the layout, fills it in initPicker and creates the
 * PopupWindow. Either the check text or the clickable area dismisses the window, then opens the
 * login screen when no user id is stored, or otherwise a web screen with the link plus the user
 * id. show dims the activity and the dismiss listener restores it.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.web.WebLiBaoActivity;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.regex.Pattern;

/**
 * 礼包弹窗
 */
public class LibaoPopwindow {
    private PopupWindow mPopupWindow;
    private Activity mContext;
    /**
     * Expected to hold des, title, list and link; des, title and list are read once at
     * construction, link on every tap.
     */
    private JSONObject libao;
    private JSONArray jsonArray;
    private TextView tvTitle,tvHint, tvCheck;
    private RoundedImageView rivLibao1, rivLibao2, rivLibao3;
    private ImageView ivCancel;
    private RelativeLayout rlLibao1, rlLibao2, rlLibao3;
    private LinearLayout llOnclick;
    /**
     * Read on each tap, so a user id stored after construction is still picked up.
     */
    private SharedPreferences sp;


    public LibaoPopwindow(Activity mContext, JSONObject libao) {
        this.mContext = mContext;
        this.libao = libao;
        sp = mContext.getSharedPreferences(SpUtils.SP_NAME, Activity.MODE_PRIVATE);
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_libao, null);
        tvHint = view.findViewById(R.id.tv_hint);
        tvCheck = view.findViewById(R.id.tv_check);
        rivLibao1 = view.findViewById(R.id.riv_libao1);
        rivLibao2 = view.findViewById(R.id.riv_libao2);
        rivLibao3 = view.findViewById(R.id.riv_libao3);
        ivCancel = view.findViewById(R.id.iv_cancel);
        rlLibao1 = view.findViewById(R.id.rl_libao1);
        rlLibao2 = view.findViewById(R.id.rl_libao2);
        rlLibao3 = view.findViewById(R.id.rl_libao3);
        tvTitle = view.findViewById(R.id.tv_title);
        llOnclick = view.findViewById(R.id.ll_onclick);
        initPicker();
        initPopup(view);
    }

    private void initListener() {

    }

    private void initPopup(View view) {
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(mContext, 1);
            }
        });
    }

    private void initPicker() {
        tvHint.setText(libao.getString("des"));
        tvTitle.setText(libao.getString("title"));
        // A missing or empty list leaves all three image slots untouched.
        jsonArray = libao.getJSONArray("list");
        if (jsonArray != null && jsonArray.size() > 0){
            for (int i = 0; i<jsonArray.size(); i++){
                // Each element must be a JSON object; an element without photo is skipped and its
                // slot stays as the layout defines it.
                JSONObject jsonObject = ((JSONObject) jsonArray.get(i)).getJSONObject("photo");
                if (jsonObject != null){
                    // Only the first three elements have a slot; index 3 and beyond fall through
                    // the switch and are ignored. For a list of two elements with photos, slots 1
                    // and 2 are filled and made visible, and slot 3 is untouched.
                    switch (i){
                        case 0:
                            // The image URL is the prefix from IptInterface followed by the
                            // photo's image value, joined as text.
                            Glide.with(mContext)
                                    .load(IptInterface.getInstance().getIptInterfaceTou() + jsonObject.get("image"))
                                    .into(rivLibao1);
                            rlLibao1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            Glide.with(mContext)
                                    .load(IptInterface.getInstance().getIptInterfaceTou() + jsonObject.get("image"))
                                    .into(rivLibao2);
                            rlLibao2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            Glide.with(mContext)
                                    .load(IptInterface.getInstance().getIptInterfaceTou() + jsonObject.get("image"))
                                    .into(rivLibao3);
                            rlLibao3.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // An empty or absent stored uid sends the user to log in instead of opening the
                // link.
                if (sp.getString(SpUtils.UID, "").equals("")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // The user id is joined with an ampersand, which assumes link already holds a
                    // query string.
                    mContext.startActivity(new Intent(mContext, WebLiBaoActivity.class)
                            .putExtra("web", libao.getString("link")
                                    + "&user_id=" + sp.getString(SpUtils.UID, "")));
                }
            }
        });
        // The wider clickable area repeats the check text's logic exactly.
        llOnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (sp.getString(SpUtils.UID, "").equals("")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, WebLiBaoActivity.class)
                            .putExtra("web", libao.getString("link")
                                    + "&user_id=" + sp.getString(SpUtils.UID, "")));
                }
            }
        });
    }

    /**
     * Hides the keyboard and halves the activity's opacity before showing over the anchor view's
     * window.
     */
    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Matches only 11-digit strings whose first three digits are one of the listed prefixes,
     * followed by eight more digits. For example, 13900000000 matches through 13[0-9] and then
     * eight digits, while 12000000000 fails. A null argument throws from the matcher.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$";
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }


    public interface LibaoCallBack {
        void checkAll(String libao, int type);
    }
}
