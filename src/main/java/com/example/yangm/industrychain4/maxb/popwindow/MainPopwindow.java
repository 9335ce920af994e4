/*
 * Builds a popup from a JSON object, showing a background image, up to three thumbnail images from
 * its "list" array and a "check" button. The constructor stores the activity and JSON and opens
 * the shared preferences. initView then inflates the layout, initPicker binds the images and all
 * click handlers, and initPopup creates the PopupWindow. Each tap dismisses the popup, then starts
 * LoginActivity when the stored UID is empty, otherwise WebLiBaoActivity with the matching URL in
 * the "web" extra. show dims the activity to half alpha, and the dismiss listener restores it.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.web.WebLiBaoActivity;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainPopwindow {

    private Activity mContext;

    private PopupWindow mPopupWindow;
    private RoundedImageView rivLibao1;
    private RoundedImageView rivLibao2;
    private RoundedImageView rivLibao3;

    /**
     * Source JSON, read for "background" and "list" during construction and again for "link" when
     * tvCheck is tapped, so it is needed for the popup's whole lifetime.
     */
    private JSONObject libao;
    private TextView tvTitle;

    private RelativeLayout llOnclick;
    private ImageView ivBg;
    private TextView tvHint;
    private TextView tvCheck;
    private ImageView ivCancel;
    /**
     * Only indices 0, 1 and 2 of this array are ever used.
     */
    private JSONArray jsonArray;

    private SharedPreferences sp;
    /**
     * url1 to url3 stay null when the list is shorter or the entry at that index is null, and are
     * then put into the intent as they are.
     */
    private String url1;
    private String url2;
    private String url3;

    public interface LibaoCallBack {
        void checkAll(String mobile, int what);
    }

    public MainPopwindow(Activity context, JSONObject json) {
        this.mContext = context;

        this.libao = json;

        // Preferences are opened once, but the UID is read again on every tap, so a login that
        // happens while this object exists takes effect on the next tap.
        sp = mContext.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);

        initView();

        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_main, null);

        tvHint = view.findViewById(R.id.tv_hint);
        tvCheck = view.findViewById(R.id.tv_check);

        rivLibao1 = view.findViewById(R.id.riv_head1);
        rivLibao2 = view.findViewById(R.id.riv_head2);
        rivLibao3 = view.findViewById(R.id.riv_head3);

        ivCancel = view.findViewById(R.id.iv_cancel);

        llOnclick = view.findViewById(R.id.ll_onclick);

        ivBg = view.findViewById(R.id.iv_bg);

        // initPicker runs before initPopup, which is fine because the click handlers read
        // mPopupWindow only when clicked, and clicks are only possible after show.
        initPicker();

        initPopup(view);
    }

    private void initPopup(View view) {

        // Full width, height from content, and focusable passed as the fourth argument.
        mPopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setTouchable(true);

        mPopupWindow.setFocusable(true);

        // A non-null background together with outside-touchable lets a tap outside the window
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.5 alpha applied in show, whichever way the popup was closed.
                Utils.backgroundAlpha(mContext, 1f);
            }
        });
    }

    private void initPicker() {

        Glide.with(mContext).load(libao.getString("background")).into(ivBg);
        jsonArray = libao.getJSONArray("list");

        // Example: a five-entry list loads images only into the first three views, and the switch
        // ignores indices 3 and 4; a one-entry list leaves rivLibao2 and rivLibao3 blank but still
        // clickable.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // The cast throws ClassCastException if an element is not a JSON object.
                JSONObject j = (JSONObject) jsonArray.get(i);
                if (j != null) {
                    switch (i) {
                        case 0:
                            Glide.with(mContext).load(j.getString("img")).into(rivLibao1);
                            url1 = j.getString("url");
                            break;
                        case 1:
                            Glide.with(mContext).load(j.getString("img")).into(rivLibao2);
                            url2 = j.getString("url");
                            break;
                        case 2:
                            Glide.with(mContext).load(j.getString("img")).into(rivLibao3);
                            url3 = j.getString("url");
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

        rivLibao1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
                // The empty-string default makes a missing UID key count the same as an empty one;
                // dismiss runs first on both branches.
                if (sp.getString(SpUtils.UID, "").equals("")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, WebLiBaoActivity.class).putExtra("web", url1));
                }
            }
        });

        rivLibao2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
                if (sp.getString(SpUtils.UID, "").equals("")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, WebLiBaoActivity.class).putExtra("web", url2));
                }
            }
        });

        rivLibao3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
                if (sp.getString(SpUtils.UID, "").equals("")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, WebLiBaoActivity.class).putExtra("web", url3));
                }
            }
        });

        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (sp.getString(SpUtils.UID, "").equals("")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // "link" is read at click time, so later changes to the JSON object are seen.
                    mContext.startActivity(new Intent(mContext, WebLiBaoActivity.class).putExtra("web", libao.getString("link")));
                }
            }
        });
    }

    private void initListener() {
    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        // Anchored to the given view's window, centered vertically with no offset.
        mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Static helper with no instance state; matches() requires the whole string to fit the
     * pattern, the pattern is compiled on every call, and a null phone makes matcher throw
     * NullPointerException.
     */
    public static boolean isMobileNO(String phone) {
        String telRegex = "^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
