/*
 * Shows a drop-down list of option strings under an anchor view, letting the user pick one for a
 * given CheckBox. The constructor stores the list, callback, checkbox and type string, then
 * initView builds the PopupWindow before creating BossCheckTypeAdapter, because the adapter is
 * handed the window, the callback, the checkbox and the type. Whenever the window closes, the
 * dismiss listener restores the background alpha to 1.0f and calls cancel with the same checkbox.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.BossCheckTypeAdapter;
import com.example.yangm.industrychain4.maxb.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BossTypeCheckPopwindow {
    /**
     * Option strings shown as rows; the constructor replaces this empty list with the caller's
     * list.
     */
    List<String> jsonArray = new ArrayList<>();
    BossTypeCallBack mCallBack;
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private RecyclerView recyDepositType;
    private ImageView ivCancel;
    /**
     * The caller's checkbox, passed back unchanged through both commit and cancel so the caller
     * knows which field the popup served.
     */
    private CheckBox box;
    private String type;

    public BossTypeCheckPopwindow(Activity context, List<String> jsonArray, BossTypeCallBack mCallBack, CheckBox box, String type) {
        mContext = context;
        this.jsonArray = jsonArray;
        this.mCallBack = mCallBack;
        this.type = type;
        this.box = box;
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_boss_check_type, null);
        ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        recyDepositType = (RecyclerView) view.findViewById(R.id.rcy_type);
        initPicker();
        // Must run before the adapter is created below, otherwise the adapter would receive a null
        // mPopupWindow.
        initPopup(view);
        BossCheckTypeAdapter adapter = new BossCheckTypeAdapter(mContext, jsonArray, mCallBack, mPopupWindow, box, type);
        recyDepositType.setLayoutManager(new LinearLayoutManager(mContext));
        recyDepositType.setAdapter(adapter);
    }

    private void initListener() {

    }

    private void initPopup(View view) {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
                // Runs on every dismissal, whatever closed the window, so callers get cancel(box)
                // even after a selection.
                mCallBack.cancel(box);
            }
        });
    }

    private void initPicker() {
    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        // Anchored just below the given view, unlike the centred or bottom popups that use
        // showAtLocation.
        mPopupWindow.showAsDropDown(view);
    }

    public interface BossTypeCallBack {
        /**
         * commit receives the checkbox and one chosen value; cancel receives the checkbox when the
         * window closes.
         */
        void commit(CheckBox box, String con1);

        void cancel(CheckBox box);
    }

}
