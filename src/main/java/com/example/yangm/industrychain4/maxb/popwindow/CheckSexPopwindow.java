/*
 * Shows a bottom sheet with two choices and a cancel button, and reports the chosen option to
 * SexCallBack as a display label plus an id string. The constructor stores the callback, initView
 * inflates the layout and builds the fixed-height PopupWindow, and initListener then wires the
 * three buttons. Both choices close the window first and then call back; cancel only closes.
 * show() sets the background alpha to 0.5f and the dismiss listener restores it to 1.0f.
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

public class CheckSexPopwindow {
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private TextView tvMan, tvWomen, tvCancel;
    private SexCallBack sexCallBack;

    public CheckSexPopwindow(Activity context, SexCallBack sexCallBack) {
        mContext = context;
        this.sexCallBack = sexCallBack;
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_check_sex, null);
        tvMan = (TextView) view.findViewById(R.id.tv_man);
        tvWomen = (TextView) view.findViewById(R.id.tv_women);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        initPicker();
        initPopup(view);
    }

    private void initListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // The window is dismissed before checkSex, so the alpha is already reset when the callback
        // runs; this option sends the id "1".
        tvMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                sexCallBack.checkSex("男", "1");

            }
        });
        // Same order as the other choice, with the id "0".
        tvWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                sexCallBack.checkSex("女", "0");
            }
        });
    }

    private void initPopup(View view) {
        // Height is a fixed 468 pixels rather than WRAP_CONTENT, so the sheet keeps that size
        // whatever the layout measures.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 468, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置用户点击弹出的popwindow，使得它在别的地方会消失。比如在这个popwindow以外的地方点击它就会消失
        //false就是比如在popwindow以外的地方点击它，不会消失，必须要点击返回键才可以消失
        //总之这个popwindow就是要获得与用户的交互，点击，触摸等
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(mContext, 1.0f);
            }
        });
    }

    private void initPicker() {
    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        // Placed at the bottom of the anchor view's window.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public interface SexCallBack {
        void checkSex(String sex, String id);
    }
}
