/*
 * Shows a centred hint popup with a title line and a message line, closed by its single commit
 * button. The constructor stores the texts, then initView inflates the layout, fills the two text
 * views and builds the PopupWindow. show dims the activity to half alpha, and the dismiss listener
 * restores full alpha.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Utils;

public class WalletHintPopwindow {
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private TextView tvCommit;
    private TextView tvHint;
    private TextView tvType;
    private String type;
    private String hint;
    private String message;

    /**
     * The argument order is hint, type, message. type fills tv_type and message fills tv_hint.
     */
    public WalletHintPopwindow(Activity mContext, String hint,String type,String message) {
        this.mContext = mContext;
        this.type = type;
        this.hint = hint;
        this.message=message;
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_wallet_hint, null);
        tvCommit = view.findViewById(R.id.tv_commit);
        tvHint = view.findViewById(R.id.tv_hint);
        tvType=view.findViewById(R.id.tv_type);
        tvType.setText(type);
        tvHint.setText(message);
        // initPicker attaches the commit handler, so it needs tvCommit bound by the lines above.
        initPicker();
        initPopup(view);
    }

    private void initListener() {

    }


    private void initPopup(View view) {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Restores the activity alpha on any close, whether the commit button or an outside touch
        // caused it.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(mContext, 1f);
            }
        });
    }

    private void initPicker() {
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Pop
     *
     * @param view 显示
     */
    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        // Centred, unlike the bottom-anchored share popup, with the keyboard hidden first.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

}
