/*
 * Shows a full-width popup in the centre of the screen, holding one of two images chosen by type,
 * and dims the window while it is open. A one-second timer started in the constructor dismisses
 * it, and the dismiss listener sets the window alpha back to 1. Because the timer starts at
 * construction, show should be called right after constructing.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Utils;

public class VideoAllPop {

    private Activity mContext;
    private PopupWindow mPopupWindow;
    private ImageView ivImg;
    private int type;

    /**
     * Type 1 and 2 pick the image; any other value leaves it empty.
     */
    public VideoAllPop(Activity mContext, int type){
        this.mContext = mContext;
        this.type = type;

        initView();
        initListener();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_video_all, null);
        ivImg = (ImageView) view.findViewById(R.id.iv_img);
        switch (type){
            case 1:
                Glide.with(mContext).load(R.mipmap.pop_jubao).into(ivImg);
                break;
            case 2:
                Glide.with(mContext).load(R.mipmap.pop_delete).into(ivImg);
                break;
        }
        initPicker();
        initPopup(view);
    }

    // 一秒后自动关闭
    private void initListener() {
        // The delay counts from construction, not from show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.dismiss();
            }
        }, 1000);
    }
    private void initPopup(View view){
        mPopupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // The background drawable lets outside touches and the back key close the popup on older
        // platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(mContext, 1f);
            }
        });
    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        // Zero offsets place it exactly at the centre.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void initPicker() {
    }

}
