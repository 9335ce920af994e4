/*
 * Asks for a ratio value in a centred dialog and passes the trimmed text to CommissCallBack when
 * the user confirms. initView finds the title, input and two buttons, wires both buttons directly,
 * and then builds the PopupWindow; the buttons only use mPopupWindow when clicked, which is after
 * construction. The input is only checked for being non-empty; no number format or range is
 * enforced here. show() sets the background alpha to 0.5f and the dismiss listener resets it to
 * 1.0f.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.maxb.utils.Utils;

public class CommissionSetPopwindow {
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private TextView tvSet;
    /**
     * Found in the layout but never given text here, so it shows whatever the layout defines.
     */
    private TextView tvTitle;
    private EditText etRecommendRate;
    private TextView tvCancel;
    private CommissCallBack mCallBack;

    public CommissionSetPopwindow(Activity context,  CommissCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_commission_set_detail, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvSet = (TextView) view.findViewById(R.id.tv_set);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        etRecommendRate = (EditText) view.findViewById(R.id.et_bili);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        // Listeners are set before initPopup runs, which works because mPopupWindow is only read
        // when a button is clicked.
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input that is empty or only spaces shows a toast and keeps the dialog open;
                // anything else, e.g. " 12 " as "12", is accepted as text.
                if (etRecommendRate.getText().toString().trim().length() > 0) {
                    // Closing happens before the callback, so the background is restored before
                    // the caller handles the value.
                    mPopupWindow.dismiss();
                    mCallBack.set(etRecommendRate.getText().toString().trim());
                } else {
                    Toasts.show(mContext, "请先输入您要设置的比例");
                }
            }
        });
        initPicker();
        initPopup(view);
    }

    private void initListener() {
    }

    private void initPopup(View view) {
        // Full width and content height; the final true makes the window focusable so the EditText
        // can receive typing.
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
            }
        });
    }

    private void initPicker() {
    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        // Centred vertically relative to the anchor view's window.
        mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
    }

    public interface CommissCallBack{
        /**
         * Receives the trimmed, non-empty text exactly as typed; any parsing is up to the
         * implementer.
         */
        void set(String con);
    }
}
