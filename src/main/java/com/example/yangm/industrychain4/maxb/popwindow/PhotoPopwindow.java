/*
 * Bottom sheet for choosing a media source. With type 1 it hides the ll_camera group and shows
 * tv_check_video; any other type keeps the layout's default visibility. Each option reports a code
 * through PhotoCallBack and then dismisses: camera 1, album 2, record video 3, check video 4.
 * Cancel dismisses without calling back. The constructor runs initView, which inflates the layout
 * and creates the popup, before initListener attaches the handlers.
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
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Utils;

public class PhotoPopwindow {

    private Activity mContext;

    private PopupWindow mPopupWindow;
    private LinearLayout llCamera;
    private TextView tvAlbum;
    private TextView tvCamera;
    private TextView tvCancel;
    private TextView tvRecordVideo;
    /**
     * Stored but not read again; the layout choice is made from the constructor argument inside
     * initView.
     */
    private int type;
    private TextView tvCheckVideo;

    public interface PhotoCallBack {
        void checkPhotoType(int type);
    }

    private PhotoCallBack mCallBack;

    public PhotoPopwindow(Activity context, PhotoCallBack mCallBack, int type) {
        this.mContext = context;

        this.mCallBack = mCallBack;

        this.type = type;

        initView(type);

        initListener();
    }

    private void initView(int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.send_evaluate_photo_pop, null);

        llCamera = (LinearLayout) view.findViewById(R.id.ll_camera);

        tvCamera = (TextView) view.findViewById(R.id.item_popupwindows_camera);

        tvAlbum = (TextView) view.findViewById(R.id.item_popupwindows_Photo);

        tvCancel = (TextView) view.findViewById(R.id.item_popupwindows_cancel);

        tvRecordVideo = view.findViewById(R.id.tv_record_video);
        tvCheckVideo = view.findViewById(R.id.tv_check_video);

        // Only the value 1 changes visibility here.
        if (type == 1) {
            llCamera.setVisibility(View.GONE);
            tvCheckVideo.setVisibility(View.VISIBLE);
        }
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
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the code before the popup closes, so it runs while the
                // window is still showing.
                mCallBack.checkPhotoType(2);
                mPopupWindow.dismiss();
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.checkPhotoType(1);
                mPopupWindow.dismiss();
            }
        });
        tvRecordVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.checkPhotoType(3);
                mPopupWindow.dismiss();
            }
        });
        tvCheckVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.checkPhotoType(4);
                mPopupWindow.dismiss();
            }
        });
    }

    private void initPopup(View view) {

        mPopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setTouchable(true);

        mPopupWindow.setFocusable(true);

        // The background drawable plus outside-touchable lets a tap outside the sheet dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the alpha lowered in show, whether the popup closed through an option,
                // cancel or an outside tap.
                Utils.backgroundAlpha(mContext, 1f);
            }
        });
    }

    private void initPicker() {

    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        // Anchored to the bottom of the given view's window.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
