package com.example.yangm.industrychain4.maxb.fm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;

public class MessageFm_ViewBinding<T extends MessageFm> implements Unbinder {
  protected T target;

  private View view2131297529;

  private View view2131297751;

  private View view2131298782;

  private View view2131298795;

  private View view2131298820;

  private View view2131298856;

  private View view2131296752;

  private View view2131296743;

  private View view2131296744;

  private View view2131296748;

  private View view2131297728;

  private View view2131298809;

  @UiThread
  public MessageFm_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    view2131297529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFriendRed = Utils.findRequiredViewAsType(source, R.id.tv_friend_red, "field 'tvFriendRed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_friend, "field 'llFriend' and method 'onViewClicked'");
    target.llFriend = Utils.castView(view, R.id.ll_friend, "field 'llFriend'", LinearLayout.class);
    view2131297751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fLayout = Utils.findRequiredViewAsType(source, R.id.f_layout, "field 'fLayout'", FrameLayout.class);
    target.tvDianzzanNum = Utils.findRequiredViewAsType(source, R.id.tv_dianzzan_num, "field 'tvDianzzanNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_dianzan, "field 'rlDianzan' and method 'onViewClicked'");
    target.rlDianzan = Utils.castView(view, R.id.rl_dianzan, "field 'rlDianzan'", RelativeLayout.class);
    view2131298782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGuanzhuNum = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu_num, "field 'tvGuanzhuNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_guanzhu, "field 'rlGuanzhu' and method 'onViewClicked'");
    target.rlGuanzhu = Utils.castView(view, R.id.rl_guanzhu, "field 'rlGuanzhu'", RelativeLayout.class);
    view2131298795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPinlunNum = Utils.findRequiredViewAsType(source, R.id.tv_pinlun_num, "field 'tvPinlunNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_pinlun, "field 'rlPinlun' and method 'onViewClicked'");
    target.rlPinlun = Utils.castView(view, R.id.rl_pinlun, "field 'rlPinlun'", RelativeLayout.class);
    view2131298820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvXitong = Utils.findRequiredViewAsType(source, R.id.tv_xitong, "field 'tvXitong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_xitong, "field 'rlXitong' and method 'onViewClicked'");
    target.rlXitong = Utils.castView(view, R.id.rl_xitong, "field 'rlXitong'", RelativeLayout.class);
    view2131298856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_message_view2, "field 'chooseMessageView2' and method 'onViewClicked'");
    target.chooseMessageView2 = view;
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_message_add, "field 'chooseMessageAdd' and method 'onViewClicked'");
    target.chooseMessageAdd = Utils.castView(view, R.id.choose_message_add, "field 'chooseMessageAdd'", LinearLayout.class);
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_message_create, "field 'chooseMessageCreate' and method 'onViewClicked'");
    target.chooseMessageCreate = Utils.castView(view, R.id.choose_message_create, "field 'chooseMessageCreate'", LinearLayout.class);
    view2131296744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_message_scan, "field 'chooseMessageScan' and method 'onViewClicked'");
    target.chooseMessageScan = Utils.castView(view, R.id.choose_message_scan, "field 'chooseMessageScan'", LinearLayout.class);
    view2131296748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_codess, "field 'llCodess' and method 'onViewClicked'");
    target.llCodess = Utils.castView(view, R.id.ll_codess, "field 'llCodess'", LinearLayout.class);
    view2131297728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.chooseMessageLine2 = Utils.findRequiredViewAsType(source, R.id.choose_message_line2, "field 'chooseMessageLine2'", LinearLayout.class);
    target.tvWuliuRight = Utils.findRequiredViewAsType(source, R.id.tv_wuliu_right, "field 'tvWuliuRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_logistics, "field 'rlLogistics' and method 'onViewClicked'");
    target.rlLogistics = Utils.castView(view, R.id.rl_logistics, "field 'rlLogistics'", RelativeLayout.class);
    view2131298809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAdd = null;
    target.tvFriendRed = null;
    target.llFriend = null;
    target.fLayout = null;
    target.tvDianzzanNum = null;
    target.rlDianzan = null;
    target.tvGuanzhuNum = null;
    target.rlGuanzhu = null;
    target.tvPinlunNum = null;
    target.rlPinlun = null;
    target.tvXitong = null;
    target.rlXitong = null;
    target.chooseMessageView2 = null;
    target.chooseMessageAdd = null;
    target.chooseMessageCreate = null;
    target.chooseMessageScan = null;
    target.llCodess = null;
    target.chooseMessageLine2 = null;
    target.tvWuliuRight = null;
    target.rlLogistics = null;

    view2131297529.setOnClickListener(null);
    view2131297529 = null;
    view2131297751.setOnClickListener(null);
    view2131297751 = null;
    view2131298782.setOnClickListener(null);
    view2131298782 = null;
    view2131298795.setOnClickListener(null);
    view2131298795 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
    view2131298856.setOnClickListener(null);
    view2131298856 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;
    view2131297728.setOnClickListener(null);
    view2131297728 = null;
    view2131298809.setOnClickListener(null);
    view2131298809 = null;

    this.target = null;
  }
}
