/*
 * Shows a centred one-button notice whose message is picked by an integer type and, for type 2
 * only, reports the confirm tap back through BossHintCallBack. Each constructor stores its
 * arguments first and then calls initView, which reads type to set the text, wires the confirm
 * button and builds the PopupWindow last. show() sets the activity background alpha to 0.5f before
 * displaying, and the dismiss listener sets it back to 1.0f, so every way of closing restores it.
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

public class BossHintPopwindow {
    BossHintCallBack mCallBack;
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private TextView tvHint, tvCommit;
    /**
     * Shown only when type is 3, so it is only set by the constructor that takes a tips string;
     * with other constructors it stays null.
     */
    private String tips;
    /**
     * Chooses the message (1, 2, 3 or 4) and whether confirm calls the callback; any other value
     * leaves the layout's own text in place.
     */
    private int type;

    /**
     * Use this constructor for type 2, since that is the only type whose confirm tap calls
     * mCallBack.
     */
    public BossHintPopwindow(Activity context, int type, BossHintCallBack mCallBack) {
        mContext = context;
        this.mCallBack = mCallBack;
        this.type = type;
        initView();
        initListener();
    }

    public BossHintPopwindow(Activity context, int type, String tips) {
        mContext = context;
        this.type = type;
        this.tips = tips;
        initView();
        initListener();
    }

    public BossHintPopwindow(Activity context, int type) {
        mContext = context;
        this.type = type;
        initView();
        initListener();
    }

    private void initListener() {
    }

    /**
     * type and tips must already be assigned, because the switch below reads them; the popup is
     * built at the end, before any click can reach mPopupWindow.
     */
    private void initView() {
        //type = 1 说明活动已经结束，请选择参加其它活动
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_boss_hint_end, null);
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        tvCommit = (TextView) view.findViewById(R.id.tv_commit);
        switch (type) {
            case 1:
                tvHint.setText("该活动已结束，请选择其他活动参加");
                break;
            case 2:
                tvHint.setText("咨询成功，请耐心等待园区负责人联系！");
                break;
            case 3:
                tvHint.setText(tips);
                break;
            case 4://驳回
                tvHint.setText("您的审核未通过，请重新申请");
                break;
            default:
                break;
        }
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type 2 notifies the caller before closing; every type closes on confirm.
                switch (type) {
                    case 2:
                        mCallBack.checkAll();
                        break;
                }
                mPopupWindow.dismiss();
            }
        });
        initPicker();
        initPopup(view);
    }

    private void initPopup(View view) {
        // Full-width, content-height window; the final true makes it focusable so it takes key and
        // touch input.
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
                mPopupWindow.dismiss();
            }
        });

    }

    private void initPicker() {
    }

    /**
     * Hides the soft keyboard, sets the background alpha to 0.5f, then centres the window
     * vertically relative to the anchor view's window.
     */
    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
    }

    public interface BossHintCallBack {
        void checkAll();
    }
}
