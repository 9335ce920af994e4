/*
 * Connects a PersonFragment to the views of its inflated layout. The constructor looks up each
 * required view in the source hierarchy by id, checks its class, and stores it in a field of the
 * fragment. For most of these views it also installs a debounced click listener that passes the
 * tapped view to the fragment's single onViewClicked method. The binding keeps its own reference
 * to every view that got a listener, so unbind can detach those listeners after the fragment's
 * fields are nulled. Construction and unbind form a pair: unbind works once per binding and throws
 * on a second call.
 */
package com.example.yangm.industrychain4.maxb.fm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yangm.industrychain4.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Implements Butter Knife's Unbinder, so the caller keeps the returned object and calls unbind
 * when the fragment's views go away. The type parameter lets a subclass of PersonFragment be
 * passed as target, while this code still reaches only the fields and method available through
 * PersonFragment.
 */
public class PersonFragment_ViewBinding<T extends PersonFragment> implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. Unbind sets it to null and from then on
     * treats null as the sign that the bindings were already cleared.
     */
    protected T target;

    /**
     * Each view field from here down keeps one view that got a click listener in the constructor,
     * 43 in all, one per listener. The six views bound without a listener have no such field.
     * Unbind needs these references because it has already set the fragment's own fields to null
     * by the time it clears the listeners.
     */
    private View view2131297582;
    private View view2131299422;
    private View view2131299381;
    private View view2131298204;
    private View view2131298742;
    private View view2131299331;
    private View view2131299321;
    private View view2131299440;
    private View view2131297775;
    private View view2131297756;
    private View view2131299315;
    private View view2131297555;
    private View view2131297609;
    private View view2131297768;
    private View view2131299402;
    private View view2131297782;
    private View view2131297583;
    private View view2131298743;
    private View view2131298205;
    private View view2131298199;
    private View view2131298200;
    private View view2131298313;
    private View view2131298321;
    private View view2131298318;
    private View view2131298325;
    private View view2131298324;
    private View view2131298327;
    private View view2131298326;
    private View view2131298323;
    private View view2131298322;
    private View view2131298320;
    private View view2131298319;
    private View view2131298317;
    private View view2131299386;
    private View view2131298803;
    private View view2131297804;
    private View view2131297601;
    private View view2131299320;
    private View view2131299330;
    private View view2131297826;
    private View view2131299280;
    private View view2131298768;
    /**
     * This is the last of the listener fields, and unbind clears them in the same order the
     * constructor fills them. A new clickable view therefore needs a field here, a block in the
     * constructor and a pair of lines in unbind.
     */
    private View view2131297610;

    /**
     * Must be called on the main thread, as the annotation marks, with source being the root of
     * the fragment's inflated layout. Every lookup is required: if an id is absent or its view is
     * not of the expected class, Butter Knife throws an IllegalStateException naming the field.
     * The binding is then never returned, and fragment fields assigned before the failure stay
     * set.
     */
    @UiThread
    public PersonFragment_ViewBinding(final T target, View source) {
        // Stored before any lookup so unbind can find the fragment. The listeners below capture
        // the final parameter rather than this field, so they would still reach the fragment after
        // this field is cleared. That is why unbind also removes the listeners themselves.
        this.target = target;

        // One local is reused for every lookup, and each block copies it into its own view field
        // before the next lookup overwrites it.
        View view;
        // The description string is used only in the exception message when the lookup fails. It
        // names both the field and the click method because this one view serves both.
        view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
        // castView checks the found view against ImageView and throws if it does not match. The id
        // is passed again only so the error message can name it.
        target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        // Kept so unbind can call setOnClickListener(null) on exactly this view.
        view2131297582 = view;
        // Butter Knife's DebouncingOnClickListener turns a click into doClick, then ignores
        // further clicks until a runnable it posts to the view re-enables it. The enabled flag is
        // shared by all such listeners, so two different views tapped in the same instant produce
        // a single call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Every listener in this constructor calls the same onViewClicked with the tapped
                // view, so the fragment must tell the 43 sources apart from that view argument
                // alone.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onViewClicked'");
        target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        view2131299422 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Setting a click listener makes a view clickable, so plain TextViews like this one
        // respond to taps even if the layout does not mark them clickable.
        view = Utils.findRequiredView(source, R.id.tv_ipt_number, "field 'tvIptNumber' and method 'onViewClicked'");
        target.tvIptNumber = Utils.castView(view, R.id.tv_ipt_number, "field 'tvIptNumber'", TextView.class);
        view2131299381 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The cast target here is Button. If the layout swaps this element for another widget
        // class, castView throws at bind time rather than at first use.
        view = Utils.findRequiredView(source, R.id.personal_background_idswitch, "field 'personalBackgroundIdswitch' and method 'onViewClicked'");
        target.personalBackgroundIdswitch = Utils.castView(view, R.id.personal_background_idswitch, "field 'personalBackgroundIdswitch'", Button.class);
        view2131298204 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // RoundedImageView comes from the roundedimageview library. castView accepts the element
        // only if it is that class or a subclass of it.
        view = Utils.findRequiredView(source, R.id.riv_head, "field 'rivHead' and method 'onViewClicked'");
        target.rivHead = Utils.castView(view, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
        view2131298742 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_follow_number, "field 'tvFollowNumber' and method 'onViewClicked'");
        target.tvFollowNumber = Utils.castView(view, R.id.tv_follow_number, "field 'tvFollowNumber'", TextView.class);
        view2131299331 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fans_number, "field 'tvFansNumber' and method 'onViewClicked'");
        target.tvFansNumber = Utils.castView(view, R.id.tv_fans_number, "field 'tvFansNumber'", TextView.class);
        view2131299321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_praised_number, "field 'tvPraisedNumber' and method 'onViewClicked'");
        target.tvPraisedNumber = Utils.castView(view, R.id.tv_praised_number, "field 'tvPraisedNumber'", TextView.class);
        view2131299440 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // A LinearLayout container gets the same forwarding listener as the text views, so
        // onViewClicked receives the container itself when it is the view clicked.
        view = Utils.findRequiredView(source, R.id.ll_number, "field 'llNumber' and method 'onViewClicked'");
        target.llNumber = Utils.castView(view, R.id.ll_number, "field 'llNumber'", LinearLayout.class);
        view2131297775 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_hint, "field 'llHint' and method 'onViewClicked'");
        target.llHint = Utils.castView(view, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
        view2131297756 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_edit_person, "field 'tvEditPerson' and method 'onViewClicked'");
        target.tvEditPerson = Utils.castView(view, R.id.tv_edit_person, "field 'tvEditPerson'", TextView.class);
        view2131299315 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The ImageView cast also accepts subclasses of ImageView, so the layout may use a derived
        // image widget for ivFmSet, ivSex and the others without changing this code.
        view = Utils.findRequiredView(source, R.id.iv_fm_set, "field 'ivFmSet' and method 'onViewClicked'");
        target.ivFmSet = Utils.castView(view, R.id.iv_fm_set, "field 'ivFmSet'", ImageView.class);
        view2131297555 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sex, "field 'ivSex' and method 'onViewClicked'");
        target.ivSex = Utils.castView(view, R.id.iv_sex, "field 'ivSex'", ImageView.class);
        view2131297609 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_location, "field 'llLocation' and method 'onViewClicked'");
        target.llLocation = Utils.castView(view, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
        view2131297768 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClicked'");
        target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
        view2131299402 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_person, "field 'llPerson' and method 'onViewClicked'");
        target.llPerson = Utils.castView(view, R.id.ll_person, "field 'llPerson'", LinearLayout.class);
        view2131297782 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The suffix-1 views ivMenu1, rivHead1 and personalBackgroundIdswitch1 use ids separate
        // from their unsuffixed counterparts above. Both sets must exist in the same layout for
        // the bind to succeed.
        view = Utils.findRequiredView(source, R.id.iv_menu1, "field 'ivMenu1' and method 'onViewClicked'");
        target.ivMenu1 = Utils.castView(view, R.id.iv_menu1, "field 'ivMenu1'", ImageView.class);
        view2131297583 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.riv_head1, "field 'rivHead1' and method 'onViewClicked'");
        target.rivHead1 = Utils.castView(view, R.id.riv_head1, "field 'rivHead1'", RoundedImageView.class);
        view2131298743 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_background_idswitch1, "field 'personalBackgroundIdswitch1' and method 'onViewClicked'");
        target.personalBackgroundIdswitch1 = Utils.castView(view, R.id.personal_background_idswitch1, "field 'personalBackgroundIdswitch1'", Button.class);
        view2131298205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The lookup uses only the R.id constant; the quoted field name matters only for readable
        // error messages. That is why persona_background_name and persona_background_style keep
        // their own spelling independently of any other name.
        view = Utils.findRequiredView(source, R.id.persona_background_name, "field 'personaBackgroundName' and method 'onViewClicked'");
        target.personaBackgroundName = Utils.castView(view, R.id.persona_background_name, "field 'personaBackgroundName'", TextView.class);
        view2131298199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.persona_background_style, "field 'personaBackgroundStyle' and method 'onViewClicked'");
        target.personaBackgroundStyle = Utils.castView(view, R.id.persona_background_style, "field 'personaBackgroundStyle'", ImageView.class);
        view2131298200 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_ipt_member, "field 'personalIptMember' and method 'onViewClicked'");
        target.personalIptMember = Utils.castView(view, R.id.personal_ipt_member, "field 'personalIptMember'", TextView.class);
        view2131298313 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The eleven blocks from here through personal_linearlayout_four bind the order area, each
        // with its own listener. The wait_paysum id and the *_sum ids are cast to TextView, while
        // fourorder and each wait or service id without a sum suffix are cast to RelativeLayout.
        // The switch is cast to ImageView and personal_linearlayout_four to LinearLayout.
        view = Utils.findRequiredView(source, R.id.personal_linearlayout_fourorder_switch, "field 'personalLinearlayoutFourorderSwitch' and method 'onViewClicked'");
        target.personalLinearlayoutFourorderSwitch = Utils.castView(view, R.id.personal_linearlayout_fourorder_switch, "field 'personalLinearlayoutFourorderSwitch'", ImageView.class);
        view2131298321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_linearlayout_fourorder, "field 'personalLinearlayoutFourorder' and method 'onViewClicked'");
        target.personalLinearlayoutFourorder = Utils.castView(view, R.id.personal_linearlayout_fourorder, "field 'personalLinearlayoutFourorder'", RelativeLayout.class);
        view2131298318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_linearlayout_fourorder_wait_paysum, "field 'personalLinearlayoutFourorderWaitPaysum' and method 'onViewClicked'");
        target.personalLinearlayoutFourorderWaitPaysum = Utils.castView(view, R.id.personal_linearlayout_fourorder_wait_paysum, "field 'personalLinearlayoutFourorderWaitPaysum'", TextView.class);
        view2131298325 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_linearlayout_fourorder_wait_pay, "field 'personalLinearlayoutFourorderWaitPay' and method 'onViewClicked'");
        target.personalLinearlayoutFourorderWaitPay = Utils.castView(view, R.id.personal_linearlayout_fourorder_wait_pay, "field 'personalLinearlayoutFourorderWaitPay'", RelativeLayout.class);
        view2131298324 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_linearlayout_fourorder_wait_sendgoods_sum, "field 'personalLinearlayoutFourorderWaitSendgoodsSum' and method 'onViewClicked'");
        target.personalLinearlayoutFourorderWaitSendgoodsSum = Utils.castView(view, R.id.personal_linearlayout_fourorder_wait_sendgoods_sum, "field 'personalLinearlayoutFourorderWaitSendgoodsSum'", TextView.class);
        view2131298327 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_linearlayout_fourorder_wait_sendgoods, "field 'personalLinearlayoutFourorderWaitSendgoods' and method 'onViewClicked'");
        target.personalLinearlayoutFourorderWaitSendgoods = Utils.castView(view, R.id.personal_linearlayout_fourorder_wait_sendgoods, "field 'personalLinearlayoutFourorderWaitSendgoods'", RelativeLayout.class);
        view2131298326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_linearlayout_fourorder_wait_acceptgoods_sum, "field 'personalLinearlayoutFourorderWaitAcceptgoodsSum' and method 'onViewClicked'");
        target.personalLinearlayoutFourorderWaitAcceptgoodsSum = Utils.castView(view, R.id.personal_linearlayout_fourorder_wait_acceptgoods_sum, "field 'personalLinearlayoutFourorderWaitAcceptgoodsSum'", TextView.class);
        view2131298323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_linearlayout_fourorder_wait_acceptgoods, "field 'personalLinearlayoutFourorderWaitAcceptgoods' and method 'onViewClicked'");
        target.personalLinearlayoutFourorderWaitAcceptgoods = Utils.castView(view, R.id.personal_linearlayout_fourorder_wait_acceptgoods, "field 'personalLinearlayoutFourorderWaitAcceptgoods'", RelativeLayout.class);
        view2131298322 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_linearlayout_fourorder_service_sum, "field 'personalLinearlayoutFourorderServiceSum' and method 'onViewClicked'");
        target.personalLinearlayoutFourorderServiceSum = Utils.castView(view, R.id.personal_linearlayout_fourorder_service_sum, "field 'personalLinearlayoutFourorderServiceSum'", TextView.class);
        view2131298320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_linearlayout_fourorder_service, "field 'personalLinearlayoutFourorderService' and method 'onViewClicked'");
        target.personalLinearlayoutFourorderService = Utils.castView(view, R.id.personal_linearlayout_fourorder_service, "field 'personalLinearlayoutFourorderService'", RelativeLayout.class);
        view2131298319 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_linearlayout_four, "field 'personalLinearlayoutFour' and method 'onViewClicked'");
        target.personalLinearlayoutFour = Utils.castView(view, R.id.personal_linearlayout_four, "field 'personalLinearlayoutFour'", LinearLayout.class);
        view2131298317 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // tv_issue_commdity and the next block's rl_issue_commodity are distinct R.id constants.
        // Renaming either in the layout means changing only its own pair of lookups.
        view = Utils.findRequiredView(source, R.id.tv_issue_commdity, "field 'tvIssueCommdity' and method 'onViewClicked'");
        target.tvIssueCommdity = Utils.castView(view, R.id.tv_issue_commdity, "field 'tvIssueCommdity'", TextView.class);
        view2131299386 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_issue_commodity, "field 'rlIssueCommodity' and method 'onViewClicked'");
        target.rlIssueCommodity = Utils.castView(view, R.id.rl_issue_commodity, "field 'rlIssueCommodity'", RelativeLayout.class);
        view2131298803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The field rlShangjia is bound from the id ll_shangjia, and castView requires a
        // RelativeLayout. Only the class of the inflated element is checked; the id's prefix plays
        // no part.
        view = Utils.findRequiredView(source, R.id.ll_shangjia, "field 'rlShangjia' and method 'onViewClicked'");
        target.rlShangjia = Utils.castView(view, R.id.ll_shangjia, "field 'rlShangjia'", RelativeLayout.class);
        view2131297804 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qiye_set, "field 'ivQiyeSet' and method 'onViewClicked'");
        target.ivQiyeSet = Utils.castView(view, R.id.iv_qiye_set, "field 'ivQiyeSet'", ImageView.class);
        view2131297601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views bound without a click method use findRequiredViewAsType, which does the lookup and
        // the cast in one call. No binding field keeps these views, so unbind only nulls the
        // fragment field.
        target.ivVipHint = Utils.findRequiredViewAsType(source, R.id.iv_vip_hint, "field 'ivVipHint'", ImageView.class);
        target.tvVipYear = Utils.findRequiredViewAsType(source, R.id.tv_vip_year, "field 'tvVipYear'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'onViewClicked'");
        target.tvFans = Utils.castView(view, R.id.tv_fans, "field 'tvFans'", TextView.class);
        view2131299320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
        target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
        view2131299330 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // llVipDetail goes through the clickable pattern, while ivVipHint and tvVipYear just above
        // have no listener bound here.
        view = Utils.findRequiredView(source, R.id.ll_vip_detail, "field 'llVipDetail' and method 'onViewClicked'");
        target.llVipDetail = Utils.castView(view, R.id.ll_vip_detail, "field 'llVipDetail'", LinearLayout.class);
        view2131297826 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Three more display-only views. A missing id still fails the whole bind, even though
        // nothing listens to these views.
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.llIptNumber = Utils.findRequiredViewAsType(source, R.id.ll_ipt_number, "field 'llIptNumber'", LinearLayout.class);
        target.rlHint = Utils.findRequiredViewAsType(source, R.id.rl_hint, "field 'rlHint'", RelativeLayout.class);
        // Unlike the display-only lookups just above, tvCancel and rlBgPop are clickable, so they
        // return to the findRequiredView, castView and field-store pattern.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        view2131299280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bg_pop, "field 'rlBgPop' and method 'onViewClicked'");
        target.rlBgPop = Utils.castView(view, R.id.rl_bg_pop, "field 'rlBgPop'", RelativeLayout.class);
        view2131298768 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The RecyclerView is only located and cast. No adapter, layout manager or item click
        // handling is set up here, so the fragment has to do that after binding.
        target.rcyMenu = Utils.findRequiredViewAsType(source, R.id.rcy_menu, "field 'rcyMenu'", RecyclerView.class);
        // This is the last block of the constructor, and its view field is the last one cleared in
        // unbind.
        view = Utils.findRequiredView(source, R.id.iv_shard_yl, "field 'ivShardYl' and method 'onViewClicked'");
        target.ivShardYl = Utils.castView(view, R.id.iv_shard_yl, "field 'ivShardYl'", ImageView.class);
        view2131297610 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Undoes what the constructor set up, in three steps: null the fragment's view fields, detach
     * and drop each listener view, then drop the fragment. Subclasses that override this method
     * must call this version, as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Read into a local so the null check and all the field writes below use one reference.
        T target = this.target;
        // A second call finds null here and throws, so callers must unbind exactly once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these assignments every bound field of the fragment is null, including the six
        // display-only ones. Any fragment code that runs after unbind must check them before use.
        target.ivMenu = null;
        target.tvNickname = null;
        target.tvIptNumber = null;
        target.personalBackgroundIdswitch = null;
        target.rivHead = null;
        target.tvFollowNumber = null;
        target.tvFansNumber = null;
        target.tvPraisedNumber = null;
        target.llNumber = null;
        target.llHint = null;
        target.tvEditPerson = null;
        target.ivFmSet = null;
        target.ivSex = null;
        target.llLocation = null;
        target.tvLocation = null;
        target.llPerson = null;
        target.ivMenu1 = null;
        target.rivHead1 = null;
        target.personalBackgroundIdswitch1 = null;
        target.personaBackgroundName = null;
        target.personaBackgroundStyle = null;
        target.personalIptMember = null;
        target.personalLinearlayoutFourorderSwitch = null;
        target.personalLinearlayoutFourorder = null;
        target.personalLinearlayoutFourorderWaitPaysum = null;
        target.personalLinearlayoutFourorderWaitPay = null;
        target.personalLinearlayoutFourorderWaitSendgoodsSum = null;
        target.personalLinearlayoutFourorderWaitSendgoods = null;
        target.personalLinearlayoutFourorderWaitAcceptgoodsSum = null;
        target.personalLinearlayoutFourorderWaitAcceptgoods = null;
        target.personalLinearlayoutFourorderServiceSum = null;
        target.personalLinearlayoutFourorderService = null;
        target.personalLinearlayoutFour = null;
        target.tvIssueCommdity = null;
        target.rlIssueCommodity = null;
        target.rlShangjia = null;
        target.ivQiyeSet = null;
        // The display-only fields are cleared here along with the others, even though no listener
        // was attached to them.
        target.ivVipHint = null;
        target.tvVipYear = null;
        target.tvFans = null;
        target.tvFollow = null;
        target.llVipDetail = null;
        target.tvAddress = null;
        target.llIptNumber = null;
        target.rlHint = null;
        target.tvCancel = null;
        target.rlBgPop = null;
        target.rcyMenu = null;
        target.ivShardYl = null;

        // Each view field is non-null here on the first unbind. The constructor either assigned
        // all 43 or threw before any binding existed, so these calls cannot hit a null view.
        view2131297582.setOnClickListener(null);
        // Nulling the field after detaching the listener drops the binding's own hold on the view,
        // so a binding object kept after unbind does not keep that view reachable.
        view2131297582 = null;
        view2131299422.setOnClickListener(null);
        view2131299422 = null;
        view2131299381.setOnClickListener(null);
        view2131299381 = null;
        view2131298204.setOnClickListener(null);
        view2131298204 = null;
        view2131298742.setOnClickListener(null);
        view2131298742 = null;
        view2131299331.setOnClickListener(null);
        view2131299331 = null;
        view2131299321.setOnClickListener(null);
        view2131299321 = null;
        view2131299440.setOnClickListener(null);
        view2131299440 = null;
        view2131297775.setOnClickListener(null);
        view2131297775 = null;
        view2131297756.setOnClickListener(null);
        view2131297756 = null;
        view2131299315.setOnClickListener(null);
        view2131299315 = null;
        view2131297555.setOnClickListener(null);
        view2131297555 = null;
        view2131297609.setOnClickListener(null);
        view2131297609 = null;
        view2131297768.setOnClickListener(null);
        view2131297768 = null;
        view2131299402.setOnClickListener(null);
        view2131299402 = null;
        view2131297782.setOnClickListener(null);
        view2131297782 = null;
        view2131297583.setOnClickListener(null);
        view2131297583 = null;
        view2131298743.setOnClickListener(null);
        view2131298743 = null;
        view2131298205.setOnClickListener(null);
        view2131298205 = null;
        view2131298199.setOnClickListener(null);
        view2131298199 = null;
        view2131298200.setOnClickListener(null);
        view2131298200 = null;
        view2131298313.setOnClickListener(null);
        view2131298313 = null;
        view2131298321.setOnClickListener(null);
        view2131298321 = null;
        view2131298318.setOnClickListener(null);
        view2131298318 = null;
        view2131298325.setOnClickListener(null);
        view2131298325 = null;
        view2131298324.setOnClickListener(null);
        view2131298324 = null;
        view2131298327.setOnClickListener(null);
        view2131298327 = null;
        view2131298326.setOnClickListener(null);
        view2131298326 = null;
        view2131298323.setOnClickListener(null);
        view2131298323 = null;
        view2131298322.setOnClickListener(null);
        view2131298322 = null;
        view2131298320.setOnClickListener(null);
        view2131298320 = null;
        view2131298319.setOnClickListener(null);
        view2131298319 = null;
        view2131298317.setOnClickListener(null);
        view2131298317 = null;
        view2131299386.setOnClickListener(null);
        view2131299386 = null;
        view2131298803.setOnClickListener(null);
        view2131298803 = null;
        view2131297804.setOnClickListener(null);
        view2131297804 = null;
        view2131297601.setOnClickListener(null);
        view2131297601 = null;
        view2131299320.setOnClickListener(null);
        view2131299320 = null;
        view2131299330.setOnClickListener(null);
        view2131299330 = null;
        view2131297826.setOnClickListener(null);
        view2131297826 = null;
        view2131299280.setOnClickListener(null);
        view2131299280 = null;
        view2131298768.setOnClickListener(null);
        view2131298768 = null;
        // Uses the same order as the constructor. A view added there needs its pair of lines here
        // too, or its listener stays attached and keeps calling the fragment.
        view2131297610.setOnClickListener(null);
        view2131297610 = null;

        // Cleared last, because the null check at the top depends on it. After this point the
        // binding holds no reference to the fragment or any of its views.
        this.target = null;
    }
}
