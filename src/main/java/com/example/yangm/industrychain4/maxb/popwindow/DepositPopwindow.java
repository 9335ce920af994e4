/*
 * Shows a bottom popup that lists deposit types from a JSON array and passes the user's choice to
 * the supplied callback through DepositPopAdapter. The constructor builds everything at once. It
 * inflates the layout, wires the close icon, creates the PopupWindow and only then builds the
 * adapter, which is given that popup. show() hides the keyboard and dims the activity to half
 * alpha. The dismiss listener restores full alpha, so every way of closing undoes the dim.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.DepositPopAdapter;
import com.example.yangm.industrychain4.maxb.utils.Utils;

public class DepositPopwindow {
    private Activity mContext;
    private PopupWindow mPopupWindow;
    DepositPopAdapter.DepositCallBack mCallBack;
    private RecyclerView recyDepositType;
    private ImageView ivCancel;
    /**
     * The constructor replaces this empty array with its argument, so the empty array only exists
     * until then.
     */
    JSONArray jsonArray = new JSONArray();


    public DepositPopwindow(Activity mContext, JSONArray jsonArray,DepositPopAdapter.DepositCallBack mCallBack) {
        this.mContext = mContext;
        this.jsonArray = jsonArray;
        this.mCallBack = mCallBack;
        initView();
        initListener();
    }


    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_deposit_type, null);
        ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        recyDepositType = (RecyclerView) view.findViewById(R.id.rcy_deposit_types);

        // The cancel listener reads mPopupWindow only when tapped, so wiring it before the popup
        // exists works. The adapter below needs the popup already built, or it would be handed
        // null.
        initPicker();
        initPopup(view);

        DepositPopAdapter adapter = new DepositPopAdapter(mContext,jsonArray,mCallBack,mPopupWindow);
        recyDepositType.setLayoutManager(new LinearLayoutManager(mContext));
        recyDepositType.setAdapter(adapter);

    }


    private void initPopup(View view) {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        // A non-null background lets outside touches dismiss the popup on older platform versions,
        // and dismissal also runs the alpha restore below.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(mContext, 1f);
            }
        });
    }

    private void initPicker() {
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        // Anchored to the bottom of the window that holds view, with zero offsets; view only
        // supplies that window.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void initListener() {

    }

}
