/*
 * Builds the text the edit would produce and rejects the edit unless the result is a plain amount.
 */
package com.example.yangm.industrychain4.maxb.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** An amount of money: digits with at most one point and two decimals. */
public class CashierInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (!result.matches("\\d*(\\.\\d{0,2})?")) {
            // Returning the span being replaced leaves the field unchanged, e.g. typing 5 after
            // "1.23" would give "1.235", which fails the pattern.
            return dest.subSequence(dstart, dend);
        }
        if (result.startsWith(".")) {
            // A leading point gets a 0 in front, so typing "." into an empty field gives "0.".
            return "0" + source.subSequence(start, end);
        }
        return null;
    }
}
