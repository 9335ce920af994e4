/*
 * Lets a group's avatar be picked from a server-supplied list and saves the choice. initData asks
 * NewGroupPre for the list, and showResult shows the reply in a three-column grid through
 * CheckHeadAdapter, which gets this activity as its CheckHeadCallBack. check stores the selected
 * id. The confirm menu sends that id, the group id and the stored uid and token via
 * upDataGroupDetail, and a 200 reply to the save closes the screen. The client field ties each
 * reply to its request.
 */
package com.example.yangm.industrychain4.maxb.chatui.maxb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.adapter.CheckHeadAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.GroupHeadBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.NewGroupPre;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class CheckHeadAc extends MvpActivity<NewGroupPre> implements BookInfoContract.IView, CheckHeadAdapter.CheckHeadCallBack {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.rcy_head)
    RecyclerView rcyHead;
    private ResponeBean responeBean;
    private CheckHeadAdapter checkHeadAdapter;
    private List<GroupHeadBean> groupHeadBeans;
    private int int_head;
    private String groupId;
    private SharedPreferences sp;
    private String userId;
    private String userToken;
    /**
     * Records which request was sent last: 1 while the head list is loading, 0 once its reply has
     * come, 2 for saving. A 200 reply is handled by this value.
     */
    private int client;

    @Override
    public void initViews() {

        setContentView(R.layout.ac_check_head);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        groupHeadBeans=new ArrayList<>();
        // Passed to the adapter and sent on confirm unless check replaces it; it is -1 when the
        // caller gave no headId extra.
        int_head = getIntent().getIntExtra("headId", -1);
        groupId = getIntent().getStringExtra("groupId");
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        // Credentials are read once here; a missing entry gives an empty string, which is sent as
        // is.
        userId = sp.getString(SpUtils.UID, "");
        userToken = sp.getString(SpUtils.TOKEN, "");
    }

    @Override
    public void initData() {
        tvMenu.setText("确认");
        tvMenu.setVisibility(View.VISIBLE);
        tvTitle.setText("群头像");
        client=1;
        mvpPresenter.getGroupHead();
    }

    @Override
    protected NewGroupPre createPresenter() {
        return new NewGroupPre(this);
    }

    @Override
    public void showResult(Object o) {

        responeBean = (ResponeBean) o;
        // The request kind is copied before the loading flag is cleared. The switch below
        // therefore still sees 1 for the list reply, while client becomes 0 and confirm works
        // again.
        int sent = client;
        if (client == 1) client = 0;
        switch (responeBean.getCode()) {
            case 200:
                switch (sent) {
                    case 1:
                        // Unchecked cast: the data of this reply is taken to be the head list, and
                        // the adapter is rebuilt with the current int_head.
                        groupHeadBeans= (List<GroupHeadBean>) responeBean.getData();
                        checkHeadAdapter=new CheckHeadAdapter(int_head,this,groupHeadBeans,this);
                        rcyHead.setLayoutManager(new GridLayoutManager(this,3));
                        rcyHead.setAdapter(checkHeadAdapter);
                        break;
                    case 2:
                        finish();
                        break;

                }

                break;

            case 101:
            case 102:
            case 303:
            case 304:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                // Any other code, including a failed save, only shows the server message; client
                // stays 2, so confirm can be tapped again.
                Toasts.show(this, responeBean.getMsg());
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews has already bound the views, as BaseActivity.setContentView binds them; this
        // binds them once more to the same content view.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showError(String s) {
        // A failed list load also clears the loading flag; otherwise confirm would stay blocked
        // for the life of the screen.
        if (client == 1) client = 0;

    }

    @OnClick({R.id.iv_back, R.id.tv_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_menu:
                // Setting 2 while the list is loading would make its 200 reply count as the save
                // result, and the screen would close.
                if (client == 1) break;
                client=2;
                // int_head is whatever check last set, or the intent value if nothing was tapped.
                mvpPresenter.upDataGroupDetail(groupId,int_head,4,userId,userToken);
                break;
        }
    }

    @Override
    public void check(int type) {
        // The latest tap wins, and nothing is sent until confirm.
        int_head=type;
    }
}
