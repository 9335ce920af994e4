/*
 * Holds one liked flag and shows the matching heart; setLiked is the only writer, so the picture
 * and isLiked stay in step, and a new view starts unliked.
 */
package com.example.yangm.industrychain4.maxb.utils.likebutton;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.example.yangm.industrychain4.R;

/**
 * 点赞按钮：红心为已赞，灰心为未赞。
 */
public class DYLikeView extends AppCompatImageView {
    private boolean liked;

    public DYLikeView(Context context) {
        this(context, null);
    }

    public DYLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLiked(false);
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setImageResource(liked ? R.drawable.ic_heart_on : R.drawable.ic_heart_off);
    }

    public boolean isLiked() {
        return liked;
    }
}
