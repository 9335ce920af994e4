/*
 * Connects TodayBituiActivity's view fields to the views of its layout. Clicks on the back icon
 * and the four sort tabs are routed to its onViewClicked(View). The constructor looks up each
 * required view, casts it to the field's type and stores it on the target. For the five clickable
 * views it also keeps its own reference and installs a DebouncingOnClickListener. unbind nulls the
 * target's fields, detaches the five listeners and drops the target, after which a second unbind
 * throws.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class TodayBituiActivity_ViewBinding<T extends TodayBituiActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; a null here is how unbind detects a
     * repeated call.
     */
    protected T target;

    /**
     * The five clickable views, kept so unbind can remove their listeners after the target's own
     * fields are nulled.
     */
    private View view2131297532;
    private View view2131299531;
    private View view2131297830;
    private View view2131297789;
    private View view2131299523;

    @UiThread
    public TodayBituiActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, and the text names the field
        // and method for that message; castView then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131297532 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before passing the view on, so
        // onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are looked up and cast in one step and get no kept
        // reference.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_zonghe, "field 'tvZonghe' and method 'onViewClicked'");
        target.tvZonghe = Utils.castView(view, R.id.tv_zonghe, "field 'tvZonghe'", TextView.class);
        view2131299531 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvXiaoliang = Utils.findRequiredViewAsType(source, R.id.tv_xiaoliang, "field 'tvXiaoliang'", TextView.class);
        target.ivXiaoliangUp = Utils.findRequiredViewAsType(source, R.id.iv_xiaoliang_up, "field 'ivXiaoliangUp'", ImageView.class);
        target.ivXiaoliangDown = Utils.findRequiredViewAsType(source, R.id.iv_xiaoliang_down, "field 'ivXiaoliangDown'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_xiaoliang, "field 'llXiaoliang' and method 'onViewClicked'");
        target.llXiaoliang = Utils.castView(view, R.id.ll_xiaoliang, "field 'llXiaoliang'", LinearLayout.class);
        view2131297830 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.ivPriceUp = Utils.findRequiredViewAsType(source, R.id.iv_price_up, "field 'ivPriceUp'", ImageView.class);
        target.ivPriceDown = Utils.findRequiredViewAsType(source, R.id.iv_price_down, "field 'ivPriceDown'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_price, "field 'llPrice' and method 'onViewClicked'");
        target.llPrice = Utils.castView(view, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
        view2131297789 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yongjin, "field 'tvYongjin' and method 'onViewClicked'");
        target.tvYongjin = Utils.castView(view, R.id.tv_yongjin, "field 'tvYongjin'", TextView.class);
        view2131299523 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rcyNiurenbang = Utils.findRequiredViewAsType(source, R.id.rcy_niurenbang, "field 'rcyNiurenbang'", RecyclerView.class);
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws instead of touching the already-cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.tvZonghe = null;
        target.tvXiaoliang = null;
        target.ivXiaoliangUp = null;
        target.ivXiaoliangDown = null;
        target.llXiaoliang = null;
        target.tvPrice = null;
        target.ivPriceUp = null;
        target.ivPriceDown = null;
        target.llPrice = null;
        target.tvYongjin = null;
        target.rcyNiurenbang = null;
        target.llProgress = null;

        // The kept view references stay valid after the target's fields are nulled, which is why
        // listeners are removed through them.
        view2131297532.setOnClickListener(null);
        view2131297532 = null;
        view2131299531.setOnClickListener(null);
        view2131299531 = null;
        view2131297830.setOnClickListener(null);
        view2131297830 = null;
        view2131297789.setOnClickListener(null);
        view2131297789 = null;
        view2131299523.setOnClickListener(null);
        view2131299523 = null;

        this.target = null;
    }
}
