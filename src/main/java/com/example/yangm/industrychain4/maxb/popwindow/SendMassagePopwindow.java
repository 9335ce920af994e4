/*
 * Centered popup with a single text field. Commit reads the text, dismisses the popup, and then
 * hands the text to IPhotoCallBack.sendMessage; cancel only dismisses. The click handlers are set
 * in initPicker, which runs inside initView before initPopup creates the window. show hides the
 * soft keyboard, dims the activity, and the dismiss listener restores full alpha.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Utils;

public class SendMassagePopwindow {

    private EditText etMessage;
    private int type;

    private Activity mContext;

    private PopupWindow mPopupWindow;

    private TextView tvCancel;
    private TextView tvCommit;

    /**
     * Holds the text from the most recent commit.
     */
    private String message;

    public interface IPhotoCallBack {
        void sendMessage(String message);
    }

    private IPhotoCallBack mCallBack;

    public SendMassagePopwindow(Activity context, IPhotoCallBack iPhotoCallBack) {
        this.mContext = context;

        this.mCallBack = iPhotoCallBack;

        this.type = type;

        initView();

        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_send_message, null);

        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCommit = view.findViewById(R.id.tv_commit);

        // Keeps a reference so commit can read the field's text when tapped.
        etMessage = view.findViewById(R.id.et_message);

        initPicker();

        initPopup(view);
    }

    private void initListener() {

    }

    private void initPopup(View view) {

        // Focusable so the EditText can receive keyboard input while the popup is shown.
        mPopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setTouchable(true);

        mPopupWindow.setFocusable(true);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs for commit, cancel and outside taps alike, and undoes the 0.5 alpha.
                Utils.backgroundAlpha(mContext, 1f);
            }
        });
    }

    private void initPicker() {

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is read before dismissing; empty input is passed on as an empty string
                // with no checks.
                message = etMessage.getText().toString();

                mPopupWindow.dismiss();

                // The callback runs after dismissal, so the popup is already closed when
                // sendMessage executes.
                mCallBack.sendMessage(message);
            }
        });
    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
