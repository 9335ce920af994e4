/*
 * Builds a vertical strip of 28 tap targets in the constructor: an arrow, the 26 letters and #.
 * Each tap is reported to the single listener set by setCharacterListener.
 */
package com.example.yangm.industrychain4.maxb.friendRecy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The index down the side of the contact list: an arrow back to the top, then A to Z and #. */
public class LetterView extends LinearLayout {

    public interface CharacterClickListener {
        void clickCharacter(String character);

        void clickArrow();
    }

    private CharacterClickListener listener;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Added first so it sits at the top. Its text is also what onClick checks to tell it apart
        // from the letters.
        addItem("↑");
        for (char c = 'A'; c <= 'Z'; c++) {
            addItem(String.valueOf(c));
        }
        addItem("#");
    }

    private void addItem(final String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(11);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are dropped without notice.
                if (listener == null) return;
                // The listener is read when the tap happens, so it can be set after construction
                // or replaced later.
                if (text.equals("↑")) listener.clickArrow();
                else listener.clickCharacter(text);
            }
        });
        // Each item wraps its content, so the strip is as tall as 28 lines of 11sp text; no
        // weights stretch the items to fill the view.
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCharacterListener(CharacterClickListener listener) {
        this.listener = listener;
    }
}
