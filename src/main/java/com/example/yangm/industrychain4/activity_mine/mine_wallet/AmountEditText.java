/*
 * Provides an EditText for money amounts that accepts only digits and a point. It keeps a single
 * point and at most two digits after it, and reports every change to an optional listener. A key
 * listener limits the allowed characters, an InputFilter limits the decimals before an edit is
 * applied, and onTextChanged fixes up what gets through afterwards.
 */
package com.example.yangm.industrychain4.activity_mine.mine_wallet;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

public class AmountEditText extends AppCompatEditText implements TextWatcher {

    public OnTextChangeListener listener;

    public AmountEditText(Context context) {
        super(context);
        init();
    }

    //构造函数
    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Only the digits 0 to 9 and '.' can be typed.
        setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        setFilters(new InputFilter[]{inputFilter});
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) return;
        // A text made up of a lone point is cleared, so the amount never starts with '.'.
        if (s.length() == 1 && s.toString().equals(".")) {
            setText("");
            return;
        }
        if (counter(s.toString(), '.') > 1) {
            // On a second point, the text is cut just after the first one, for example "12.3."
            // becomes "12.". This setText runs the watcher again, but the new text has one point,
            // so that pass only moves the cursor.
            setText(s.subSequence(0, s.toString().indexOf('.') + 1));
        }
        // Keeps the cursor at the end after any rewrite.
        setSelection(getText().toString().length());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reports the whole current text, not just the changed part.
        if (listener != null) {
            listener.onTextChanged(getText().toString());
        }
    }

    /**
     * Counts occurrences of val by scanning every character, and returns 0 for an empty string.
     */
    public int counter(String string, char val) {
        int result = 0;
        for (int i = 0; i < string.length(); i++) {
            result += string.charAt(i) == val ? 1 : 0;
        }
        return result;
    }

    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            if (TextUtils.isEmpty(source)) return null;
            String text = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            int point = text.indexOf('.');
            if (point >= 0) { // 已经有小数点
                // Counts chars after the point in the text as it would be after this edit. Any
                // beyond two are dropped from the end of the input, or the input is refused.
                int result = (text.length() - point - 1) - 2;
                // Pasting "567" at the end of "12.3" gives a text of "12.3567", so result is 2.
                // Since 2 is less than 3, only "5" is kept. Typing "5" after "12.34" gives result
                // 1, which is not less than 1, so the input is refused.
                if (result > 0) {
                    return result < end - start ? source.subSequence(start, end - result) : "";
                }
            }
            return null;

        }
    };

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    public void setListener(OnTextChangeListener listener) {
        this.listener = listener;
    }
}
