/*
 * Bottom share popup with four target rows. Each tap reports a code through
 * ShardCallBack.checkPhotoType and then dismisses: llWeixin 1, llPengyouquan 2, llQq 3, llQz 4.
 * initView binds the rows and their handlers and then calls initPopup, so everything is ready once
 * the constructor returns. show hides the soft keyboard and dims the activity, and the dismiss
 * listener restores full alpha.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Utils;

public class ShardPopwindow {

    private Activity mContext;

    private PopupWindow mPopupWindow;

    /**
     * Must be non-null; every row calls it before dismissing.
     */
    private ShardCallBack mCallBack;

    private LinearLayout llQq;
    private LinearLayout llQz;

    private LinearLayout llWeixin;

    private LinearLayout llPengyouquan;

    public interface ShardCallBack {
        void checkPhotoType(int type);
    }

    public ShardPopwindow(Activity context, ShardCallBack shardCallBack) {
        this.mContext = context;

        this.mCallBack = shardCallBack;

        initView();

        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popred_paper_shad, null);

        llQq = (LinearLayout) view.findViewById(R.id.ll_qq);
        llQz = (LinearLayout) view.findViewById(R.id.ll_qz);
        llWeixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
        llPengyouquan = (LinearLayout) view.findViewById(R.id.ll_pengyouquan);

        // Row codes are not in screen order: llQq sends 3 and llQz sends 4, while the first two
        // codes belong to llWeixin and llPengyouquan.
        llQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.checkPhotoType(3);
                mPopupWindow.dismiss();

            }
        });
        llQz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.checkPhotoType(4);
                mPopupWindow.dismiss();

            }
        });
        llWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback runs while the popup is still showing, and dismissal follows.
                mCallBack.checkPhotoType(1);
                mPopupWindow.dismiss();
            }
        });
        llPengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCallBack.checkPhotoType(2);
                mPopupWindow.dismiss();
            }
        });

        initPicker();

        initPopup(view);
    }

    private void initPopup(View view) {

        // Height is a fixed value in raw pixels rather than WRAP_CONTENT and is not scaled by
        // density, so the sheet's physical height differs between screens.
        mPopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, 468, true);

        mPopupWindow.setTouchable(true);

        mPopupWindow.setFocusable(true);

        // A non-null background combined with outside-touchable lets a tap outside the sheet close
        // it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the alpha that show set to 0.5.
                Utils.backgroundAlpha(mContext, 1f);
            }
        });
    }

    private void initListener() {
    }

    private void initPicker() {
    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        // Anchored to the bottom of the given view's window with no offset.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
