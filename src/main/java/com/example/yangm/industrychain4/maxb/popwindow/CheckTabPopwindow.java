/*
 * Shows a list of strings in a bottom sheet, with all row handling delegated to CheckTabPopAdapter
 * and its CheckTabCallBack. The constructor stores the data, type and callback, then initView
 * builds the PopupWindow before creating the adapter, because the adapter is given the window
 * along with the data, the callback and the type. The popup only dims the background on show and
 * restores it on dismiss; selection and closing from a row are left to the adapter.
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
import android.widget.PopupWindow;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.CheckTabPopAdapter;
import com.example.yangm.industrychain4.maxb.utils.Utils;

import java.util.List;

public class CheckTabPopwindow {
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private List<String> data;
    private RecyclerView rcyCheckTab;
    private CheckTabPopAdapter.CheckTabCallBack mCallBack;
    /**
     * Not read here; passed unchanged to the adapter.
     */
    private int type;

    public CheckTabPopwindow(Activity context, List<String> data, int type, CheckTabPopAdapter.CheckTabCallBack callBack) {
        mContext = context;
        this.data = data;
        this.type = type;
        mCallBack = callBack;
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_check_tab_rcy, null);
        rcyCheckTab = (RecyclerView) view.findViewById(R.id.rcy_check_tab);
        initPicker();
        // Must come before the adapter is constructed, so the adapter receives the created window
        // rather than null.
        initPopup(view);
        CheckTabPopAdapter adapter = new CheckTabPopAdapter(mContext, data, mCallBack, mPopupWindow, type);
        rcyCheckTab.setLayoutManager(new LinearLayoutManager(mContext));
        rcyCheckTab.setAdapter(adapter);
    }

    private void initListener() {
    }

    private void initPopup(View view) {
        // Fixed height of 468 pixels; long lists scroll inside the RecyclerView instead of growing
        // the window.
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

    /**
     * Hides the keyboard, sets the background alpha to 0.5f and attaches the sheet to the bottom
     * of the anchor's window.
     */
    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

}
