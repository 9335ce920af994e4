/*
 * Builds a full-width popup anchored to the bottom of the screen, in which each tapped row closes
 * the popup and reports a fixed integer code to the caller's callback. The constructor stores the
 * activity, callback and type. It then runs initView, which inflates the layout, binds the rows,
 * shows one extra row chosen by type and creates the PopupWindow. Last it runs initListener, which
 * wires the clicks. show dims the activity to half alpha before displaying, and the dismiss
 * listener restores full alpha, so every close undoes the dimming.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Utils;

/**
 * des：分享弹窗
 **/
public class ViedeHomeShardPopwindow {
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private LinearLayout llWechat;
    private LinearLayout llPnegyouquan;
    private LinearLayout llQq;
    private LinearLayout llQz;
    private LinearLayout llDelete;
    private LinearLayout llDown;
    private LinearLayout llJubao;
    private LinearLayout llPinbi;
    private TextView tvCancel;
    /**
     * Receives the row codes. It is called without a null check, so it must be non-null by the
     * time a coded row is tapped.
     */
    VideoHmCallBack mCallBack;

    public interface VideoHmCallBack {
        void popType(int type);
    }

    /**
     * Chooses which extra row initView makes visible: 1 shows the delete row, 2 shows the report
     * row, and any other value shows neither.
     */
    private int type;

    /**
     * initView must run before initListener, because the listeners are attached to the row fields
     * that initView assigns; the other order would throw on a null view.
     */
    public ViedeHomeShardPopwindow(Activity mContext, VideoHmCallBack mCallBack, int type) {
        this.mContext = mContext;
        this.type = type;
        this.mCallBack = mCallBack;
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_window_video_home, null);

        tvCancel = view.findViewById(R.id.tv_cancel);
        //微信
        llWechat = view.findViewById(R.id.ll_wechat);
        //朋友圈
        llPnegyouquan = view.findViewById(R.id.ll_pengyouquan);
        //qq
        llQq = view.findViewById(R.id.ll_qq);
        //qq空间
        llQz = view.findViewById(R.id.ll_qqz);
        llDelete = view.findViewById(R.id.ll_delete);
        llDown = view.findViewById(R.id.ll_down);
        llJubao = view.findViewById(R.id.ll_jubao);
        llPinbi = view.findViewById(R.id.ll_pinbi);
        // Only the visibility is set here. Rows not named in the switch keep whatever visibility
        // the layout gives them.
        switch (type) {
            case 1:
                llDelete.setVisibility(View.VISIBLE);
                break;
            case 2:
                llJubao.setVisibility(View.VISIBLE);
                break;
        }
        initPicker();
        initPopup(view);
    }

    private void initListener() {
        // Cancel only closes the popup and reports no code.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        // Each coded row dismisses first and then reports its code. The codes are wechat 1,
        // pengyouquan 2, qq 3, qz 4, delete 5, down 6 and jubao 7, so the caller switches on these
        // numbers.
        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                mCallBack.popType(1);
            }
        });
        llPnegyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                mCallBack.popType(2);
            }
        });
        llQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                mCallBack.popType(3);
            }
        });
        llQz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                mCallBack.popType(4);
            }
        });
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                mCallBack.popType(5);
            }
        });
        llDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                mCallBack.popType(6);
            }
        });
        llJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                mCallBack.popType(7);
            }
        });
    }


    private void initPopup(View view) {
        // The popup is as wide as the screen and as tall as its content, and it is focusable from
        // construction, so it takes key and touch focus while shown.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // Older platform versions close a popup on an outside touch or the back key only when it
        // has a background drawable, so this empty drawable supports setOutsideTouchable.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Runs on every kind of close, including outside touches, which keeps the dimming from
        // show paired with its undo.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(mContext, 1f);
            }
        });
    }

    /**
     * Pop
     *
     * @param view 显示
     */
    public void show(View view) {
        // The soft keyboard is hidden first so it does not cover the bottom-anchored popup.
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        // The given view supplies only the window token; placement is always bottom-centred with
        // no offset.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void initPicker() {

    }
}
