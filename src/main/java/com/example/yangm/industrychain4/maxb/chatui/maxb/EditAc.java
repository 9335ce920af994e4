/*
 * Shows or edits one text property of a group, chosen by the type extra: 1 for the group
 * introduction, 2 for the group name. From is_owner, initData shows either an editable field with
 * a confirm menu (1) or a read-only label (0). On confirm the trimmed text goes to
 * NewGroupPre.upDataGroupTxt with the group id and the stored credentials. showResult closes the
 * screen on a 200 reply.
 */
package com.example.yangm.industrychain4.maxb.chatui.maxb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.NewGroupPre;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;

public class EditAc extends MvpActivity<NewGroupPre> implements BookInfoContract.IView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.et_group_name)
    EditText etGroupName;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    private int type;
    private String txt;
    private ResponeBean responeBean;
    private String groupId;
    private SharedPreferences sp;
    private String userId;
    private String userToken;
    private int is_owner;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_edit);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        userId = sp.getString(SpUtils.UID, "");
        userToken = sp.getString(SpUtils.TOKEN, "");
        // Both extras default to -1 when absent. A -1 type leaves the title unset and no field
        // visible, and a -1 is_owner shows neither a field nor the confirm menu.
        type = getIntent().getIntExtra("type", -1);
        is_owner = getIntent().getIntExtra("is_owner", -1);
        // The current value is shown in whichever view initData reveals, and confirm replaces it
        // with the edited text.
        txt = getIntent().getStringExtra("txt");
        groupId = getIntent().getStringExtra("groupId");

    }

    @Override
    public void initData() {
        switch (type) {
            case 1:
                tvTitle.setText("群简介");
                break;
            case 2:
                tvTitle.setText("群名称");
                break;
        }
        // Only owners (1) get the confirm menu, so only they can trigger an update; members (0)
        // see plain text.
        switch (is_owner) {
            case 1:
                tvMenu.setText("确认");
                tvMenu.setVisibility(View.VISIBLE);
                switch (type) {
                    case 1:
                        etDesc.setVisibility(View.VISIBLE);
                        etDesc.setText(txt);
                        break;
                    case 2:
                        etGroupName.setVisibility(View.VISIBLE);
                        etGroupName.setText(txt);
                        break;
                }
                break;
            case 0:
                switch (type) {
                    case 1:
                        tvDesc.setVisibility(View.VISIBLE);
                        tvDesc.setText(txt);
                        break;
                    case 2:
                        tvGroupName.setVisibility(View.VISIBLE);
                        tvGroupName.setText(txt);
                        break;
                }
                break;
        }

    }

    @Override
    protected NewGroupPre createPresenter() {
        return new NewGroupPre(this);
    }

    @Override
    public void showResult(Object o) {
        // The only request this screen sends is upDataGroupTxt, so a 200 is taken as its success
        // and the screen closes.
        responeBean = (ResponeBean) o;
        switch (responeBean.getCode()) {
            case 200:
                finish();
                break;

            // These codes open the login screen without closing this one.
            case 101:
            case 102:
            case 303:
            case 304:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                Toasts.show(this, responeBean.getMsg());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Errors are ignored; the screen stays open with the text so confirm can be tried again.
     */
    @Override
    public void showError(String s) {

    }

    @OnClick({R.id.iv_back, R.id.tv_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_menu:
                // Reads from the field that initData made visible for this type, so the edited
                // text replaces the original txt.
                switch (type) {
                    case 1:
                        txt = etDesc.getText().toString().trim();
                        break;
                    case 2:
                        txt = etGroupName.getText().toString().trim();
                        break;
                }
                // Because the text is trimmed first, whitespace-only input such as "   " becomes
                // "" and is rejected with a toast, and nothing is sent.
                if (txt.equals("")) {
                    Toasts.show(this, "内容不能为空");
                } else {
                    mvpPresenter.upDataGroupTxt(type, groupId, txt, userId, userToken);
                }
                break;
        }
    }
}
