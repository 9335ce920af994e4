/*
 * Shows a centred consent popup whose text contains two tappable agreement titles, and reports
 * cancel, agree and taps on either title through FirstCallBack. initView inflates the layout and
 * wires cancel and agree, and each of these dismisses the popup before calling back. initPicker
 * then builds the styled text and initPopup creates the window. show hides the keyboard and dims
 * the activity to half alpha, and any dismissal restores full alpha.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Utils;

public class FirstPopwindow {
    private Activity mContext;
    private FirstCallBack mCallBack;
    private PopupWindow mPopupWindow;
    private String message;
    private int type;
    private TextView tvXieyi, tvCommit,tvCaacel;

    public FirstPopwindow(Activity mContext, FirstCallBack mCallBack) {
        this.mContext = mContext;
        this.mCallBack = mCallBack;
        this.type = type;
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_first, null);
        tvCommit = (TextView) view.findViewById(R.id.txt_commitsss);
        tvXieyi = (TextView) view.findViewById(R.id.tv_xieyi);
        tvCaacel = (TextView) view.findViewById(R.id.tv_cacel);

        // These listeners read mPopupWindow only when tapped, and by then initPopup below has set
        // it.
        tvCaacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                mCallBack.cacel();
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                mCallBack.commit();
            }
        });
        initPicker();
        initPopup(view);
    }

    private void initPopup(View view) {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        // A non-null background lets outside touches and the back key dismiss the popup, which
        // also runs the alpha restore.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(mContext, 1f);
            }
        });
    }

    /**
     * Span offsets come from the lengths of the same literals that build message, so a text change
     * has to be made identically in both places. With the current text, the lead-in is 30
     * characters, the first title 10, the joining character 1, the second title 6 and the closing
     * sentence 21. That gives spans 0-30, 30-40, 40-41, 41-47 and 47-68.
     */
    private void initPicker() {
        int message1 = "《示例用户服务协议》".length();
        int message2 = "《隐私政策》".length();
        int length = "为保障您自身的权益，在使用示例平台信息服务前，请务必认真阅读".length();
        int length2 = "，点击同意即表您已阅读并同意上述协议条款。".length();
        message = "为保障您自身的权益，在使用示例平台信息服务前，请务必认真阅读" + "《示例用户服务协议》" + "和" + "《隐私政策》" + "，点击同意即表您已阅读并同意上述协议条款。";

        SpannableString ss = new SpannableString(message);

        // The plain segments use clickable spans with an empty onClick so they keep the dark
        // colour with no underline. Only the two title spans call back.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF151515"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
            }
        };
        ss.setSpan(clickSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.stroke));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {

                mCallBack.xieyi1();
            }
        };
        // Exclusive-exclusive flags keep text inserted at either edge of a span from joining that
        // span.
        ss.setSpan(clickSpan1, length, length + message1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickSpan11 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF151515"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {

            }
        };
        ss.setSpan(clickSpan11, length + message1, length + message1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.stroke));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                mCallBack.xieyi2();
            }
        };
        ss.setSpan(clickSpan2, length + message1 + 1, length + message1 + 1 + message2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickSpan22 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF151515"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {

            }
        };
        ss.setSpan(clickSpan22, length + message1 + 1 + message2, length + message1 + 1 + message2 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight hides the colour drawn on the tapped span. The movement method
        // is what lets the spans receive clicks at all.
        tvXieyi.setHighlightColor(Color.TRANSPARENT);
        // append adds ss after any text the layout already holds, so the offsets are relative to
        // ss, not to the final TextView text.
        tvXieyi.append(ss);
        tvXieyi.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * cacel and commit fire after the popup is dismissed. xieyi1 and xieyi2 fire from the title
     * spans while the popup stays open.
     */
    public interface FirstCallBack {
        void cacel();
        void commit();
        void xieyi1();
        void xieyi2();
    }


    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    private void initListener() {

    }

}
