package com.example.yangm.industrychain4.maxb.fm;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chat.SearchFriendActivity;
import com.example.yangm.industrychain4.activity_main.ScanLoginActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalQuickmarkActivity;
import com.example.yangm.industrychain4.maxb.ac.message.CommentAc;
import com.example.yangm.industrychain4.maxb.ac.message.FabulousAc;
import com.example.yangm.industrychain4.maxb.ac.message.FollowAc;
import com.example.yangm.industrychain4.maxb.ac.message.FriendAc;
import com.example.yangm.industrychain4.maxb.ac.message.LogisticsAc;
import com.example.yangm.industrychain4.maxb.ac.message.SystemMessagesAc;
import com.example.yangm.industrychain4.maxb.base.MvpFragment;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.chatui.runtimepermissions.PermissionsManager;
import com.example.yangm.industrychain4.maxb.chatui.runtimepermissions.PermissionsResultAction;
import com.example.yangm.industrychain4.maxb.chatui.ui.ConversationListFragment;
import com.example.yangm.industrychain4.maxb.chatui.ui.GroupsActivity;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

public class MessageFm extends MvpFragment<MessagePresent> implements BookInfoContract.IView {


    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.f_layout)
    FrameLayout fLayout;
    @BindView(R.id.rl_dianzan)
    RelativeLayout rlDianzan;
    @BindView(R.id.rl_guanzhu)
    RelativeLayout rlGuanzhu;
    @BindView(R.id.rl_pinlun)
    RelativeLayout rlPinlun;
    @BindView(R.id.rl_xitong)
    RelativeLayout rlXitong;
    @BindView(R.id.choose_message_view2)
    View chooseMessageView2;
    @BindView(R.id.choose_message_add)
    LinearLayout chooseMessageAdd;
    @BindView(R.id.choose_message_create)
    LinearLayout chooseMessageCreate;
    @BindView(R.id.choose_message_scan)
    LinearLayout chooseMessageScan;
    @BindView(R.id.ll_codess)
    LinearLayout llCodess;
    @BindView(R.id.choose_message_line2)
    LinearLayout chooseMessageLine2;
    @BindView(R.id.tv_dianzzan_num)
    TextView tvDianzzanNum;
    @BindView(R.id.tv_guanzhu_num)
    TextView tvGuanzhuNum;
    @BindView(R.id.tv_pinlun_num)
    TextView tvPinlunNum;
    @BindView(R.id.tv_xitong)
    TextView tvXitong;
    @BindView(R.id.tv_wuliu_right)
    TextView tvWuliuRight;
    @BindView(R.id.rl_logistics)
    RelativeLayout rlLogistics;
    Unbinder unbinder;
    @BindView(R.id.tv_friend_red)
    TextView tvFriendRed;
    private SharedPreferences sp;

    ConversationListFragment conversationListFragment;

    @Override
    protected MessagePresent createPresenter() {
        return new MessagePresent(this);
    }

    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_message, null);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initData() {
        sp = getActivity().getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        requestPermissions();
        conversationListFragment = new ConversationListFragment();
        getChildFragmentManager().beginTransaction().add(R.id.f_layout, conversationListFragment).commit();
        if (MainActivity.messageCount > 0) {
            setNum(MainActivity.cmd);
        }
    }


    public void refresh() {
        if (conversationListFragment != null) {
            conversationListFragment.refresh();
        }
    }

    @TargetApi(23)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(getActivity(), new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    public void showResult(Object result) {

    }

    @Override
    public void showError(String values) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_add, R.id.ll_friend, R.id.rl_dianzan, R.id.rl_guanzhu, R.id.rl_pinlun, R.id.rl_xitong, R.id.choose_message_view2, R.id.choose_message_add, R.id.choose_message_create, R.id.choose_message_scan, R.id.ll_codess, R.id.rl_logistics})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                isHint(1);
                break;
            case R.id.ll_friend:
                startActivity(new Intent(getActivity(), FriendAc.class));
                break;
            case R.id.rl_dianzan:
                openAc(FabulousAc.class);
                break;
            case R.id.rl_guanzhu:
                openAc(FollowAc.class);
                break;
            case R.id.rl_pinlun:
                openAc(CommentAc.class);
                break;
            case R.id.rl_xitong:
                openAc(SystemMessagesAc.class);
                break;
            case R.id.rl_logistics:
                openAc(LogisticsAc.class);
                break;
            case R.id.choose_message_view2:
                isHint(2);
                break;
            case R.id.choose_message_add:
                isHint(2);
                startActivity(new Intent(getActivity(), SearchFriendActivity.class).putExtra("user_id", sp.getString(SpUtils.UID, "")));
                break;
            case R.id.choose_message_create:
                isHint(2);
                startActivity(new Intent(getActivity(), GroupsActivity.class));
                break;
            case R.id.choose_message_scan:
                isHint(2);
                startActivity(new Intent(getActivity(), ScanLoginActivity.class));
                break;
            case R.id.ll_codess:
                isHint(2);
                Intent intent = new Intent(getActivity(), PersonalQuickmarkActivity.class);
                intent.putExtra("user_name", sp.getString(SpUtils.NICKNAME, ""));
                intent.putExtra("member", sp.getString("user_member", ""));
                intent.putExtra("user_tou", sp.getString(SpUtils.HEAD, ""));
                startActivity(intent);
                break;

        }
    }

    /**
     * @param data 1 显示 2 隐藏
     */
    public void isHint(int data) {
        switch (data) {
            case 1:
                chooseMessageView2.setVisibility(View.VISIBLE);
                chooseMessageLine2.setVisibility(View.VISIBLE);
                break;
            case 2:
                chooseMessageView2.setVisibility(View.GONE);
                chooseMessageLine2.setVisibility(View.GONE);
                break;
        }

    }

    public void openAc(Class c) {
        startActivity(new Intent(getActivity(), c));
    }

    private JSONObject jsonObject;

    public void setNum(String cmd) {
        jsonObject = JSONObject.parseObject(cmd);
        if (tvDianzzanNum != null) {
            setNums(tvDianzzanNum, jsonObject.getInteger("like_num"));
            setNums(tvGuanzhuNum, jsonObject.getInteger("attention_num"));
            setNums(tvPinlunNum, jsonObject.getInteger("comment_num"));
            setNums(tvXitong, jsonObject.getInteger("system_num"));
            if (jsonObject.getInteger("express_num") > 0){
                tvWuliuRight.setVisibility(View.VISIBLE);
            }else{
                tvWuliuRight.setVisibility(View.GONE);
            }
            if (jsonObject.getInteger("friend") > 0){
                tvFriendRed.setVisibility(View.VISIBLE);
            }else{
                tvFriendRed.setVisibility(View.GONE);
            }

        }
    }

    public void setNums(TextView textView, int data) {
        if (data > 0 && data < 100) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + data);
        } else if (data > 99) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("99+");
        } else {
            textView.setVisibility(View.GONE);
        }

    }
}
