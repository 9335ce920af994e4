/*
 * Builds a centred confirmation popup with a title, a hint and cancel/commit buttons, and reports
 * the user's choice through IsCheckCallBack. The constructor inflates the layout, fills the texts
 * from popType, builds the PopupWindow and then wires the buttons, so show can be called right
 * after construction. show dims the host activity to half opacity, and the dismiss listener
 * restores it however the window closes.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Utils;

/**
 * 二次确认弹窗
 */
public class IsCheckPopwindow {
    /**
     * Created in initPopup during construction; both button handlers dismiss it before calling the
     * callback.
     */
    private PopupWindow mPopupWindow;
    private Activity mContext;
    private IsCheckCallBack mCallBack;
    /**
     * Chooses the texts in initPicker; values outside 1 to 6 leave the layout's own title, hint
     * and button texts in place.
     */
    private int popType;
    private TextView tvTitle, tvHint, tvCancel, tvCommit;

    public IsCheckPopwindow(Activity mContext, IsCheckCallBack mCallBack, int popType) {
        this.mContext = mContext;
        this.mCallBack = mCallBack;
        this.popType = popType;
        // initView must run first, because initListener uses the button views and the window that
        // it assigns.
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_is_check, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvHint = view.findViewById(R.id.tv_hint);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCommit = view.findViewById(R.id.tv_commit);
        initPicker();
        initPopup(view);
    }

    private void initListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, so full opacity is back before the
                // callback runs.
                mPopupWindow.dismiss();
                mCallBack.cancel();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mCallBack.commit();
            }
        });
    }

    private void initPopup(View view) {
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With focusable set, a tap outside or the back key closes the window without calling
        // either callback; only the dismiss listener runs.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(mContext, 1);
            }
        });
    }

    private void initPicker() {
        switch (popType) {
            case 1:
                tvTitle.setText("接受官网商品展示授权");
                tvHint.setText("您确定要接受总部商品展示授权吗");
                break;
            case 2:
                tvTitle.setText("取消上级商品展示授权");
                tvHint.setText("您确定要取消总部商品展示授权吗");
                break;
            case 3:
                tvTitle.setText("取消展示授权");
                tvHint.setText("您确定要对此用户取消商品展示授权吗");
                break;
            case 4:
                tvTitle.setText("官网商品展示授权");
                tvHint.setText("您确定要对此用户进行商品展示授权吗");
                break;
            case 5:
                tvTitle.setText("提示");
                tvHint.setText("单笔抵扣最高为商品金额的50％，且不超过500元。默认抵扣账户剩余全部推广可用金额。");
                break;
            case 6:
                tvTitle.setText("权限申请");
                tvHint.setText("您还未开启推送权限，将无法收到各种消息通知哦。快去开启吧！");
                // Only type 6 relabels the two buttons; the other types keep the layout's button
                // texts.
                tvCancel.setText("拒绝");
                tvCommit.setText("去授权");
                break;
        }
    }

    public void show(View view) {
        // Hides the keyboard and dims the activity before showing; the window is placed over the
        // given view's window with no offset.
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
    }

    public interface IsCheckCallBack {
        void cancel();

        void commit();
    }
}
