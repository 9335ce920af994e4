/*
 * Form for publishing a park activity: a cover image, a type and eight text fields posted through
 * BossIssuePresenter.postBossHot. The cover is picked with ParkImg.pick, previewed and uploaded in
 * onActivityResult, and cover receives the returned key only when the upload succeeds. The type is
 * chosen in BossTypeCheckPopwindow, written into the checkbox text and sent as its index in TYPES.
 * Submitting is refused until a cover key and a title are present.
 */
package com.example.yangm.industrychain4.maxb.ac.park;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.popwindow.BossTypeCheckPopwindow;
import com.example.yangm.industrychain4.maxb.presenter.BossIssuePresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

import java.util.Arrays;
import java.util.List;

/**
 * 发布园区活动（从“我的园区”进入）：封面（上传七牛）、标题、类型（BossTypeCheckPopwindow）、起止时间、地区、地址、关键词、内容，
 * 提交 v2/index/edit-boss-active。
 */
public class BossIssueAc extends MvpActivity<BossIssuePresenter> implements BookInfoContract.IView, View.OnClickListener, BossTypeCheckPopwindow.BossTypeCallBack {
    /**
     * The list position of the checkbox text is the type value that is sent. For example, "园区"
     * gives index 1, so "1" is posted; text not in the list gives -1, which is clamped to 0.
     */
    private static final List<String> TYPES = Arrays.asList("活动", "园区");
    /**
     * Order matters: f[i] follows this array, and the call in onClick passes f[0] to f[7] as
     * title, start time, end time, content, province, city, keywords and address.
     */
    private static final int[] FIELDS = {R.id.et_title, R.id.et_start_time, R.id.et_end_time, R.id.et_content, R.id.et_province, R.id.et_city, R.id.et_keywords, R.id.et_address};
    private CheckBox cbType;
    /**
     * Empty until an upload succeeds; a failed upload leaves the previous key in place.
     */
    private String cover = "";

    @Override
    public void initViews() {
        setContentView(R.layout.ac_boss_issue);
        cbType = (CheckBox) findViewById(R.id.cb_type);
        // tv_commit has no branch of its own in onClick; it reaches the last two branches.
        for (int id : new int[]{R.id.iv_back, R.id.tv_commit, R.id.iv_cover, R.id.cb_type}) findViewById(id).setOnClickListener(this);
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("发布园区活动");
    }

    /**
     * Every id passed here must be a TextView (an EditText qualifies), or the cast fails.
     */
    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_cover) {
            // onActivityResult does not check the request code, so any successful image pick
            // result is treated as the cover.
            ParkImg.pick(this, 1);
        } else if (v.getId() == R.id.cb_type) {
            // The current checkbox text is passed to the popup as the preselected value.
            new BossTypeCheckPopwindow(this, TYPES, this, cbType, cbType.getText().toString()).show(cbType);
        } else if (cover.length() == 0 || text(R.id.et_title).length() == 0) {
            Toasts.show(this, "请上传封面并填写标题");
        } else {
            SharedPreferences sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
            // Worked call: with type "活动" and all fields filled, the type argument is "0", status
            // is fixed at "1", cover_type is 1, and group_name, id, lat and lng are sent as null.
            String[] f = new String[FIELDS.length];
            for (int i = 0; i < f.length; i++) f[i] = text(FIELDS[i]);
            showLoading();
            // edit-boss-active: cover, title, start_time, end_time, content, status, province, city, group_name, keywords, type, user_id, id, lat, lng, address, cover_type
            mvpPresenter.postBossHot(cover, f[0], f[1], f[2], f[3], "1", f[4], f[5], null, f[6], String.valueOf(Math.max(0, TYPES.indexOf(cbType.getText().toString()))),
                    sp.getString(SpUtils.UID, ""), null, null, null, f[7], 1);
        }
    }

    @Override
    public void commit(CheckBox box, String con1) {
        // Writing the chosen label is what sets the type that onClick sends; cancel only unchecks
        // the box and keeps the old text.
        box.setText(con1);
    }

    @Override
    public void cancel(CheckBox box) {
        box.setChecked(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns on a cancelled pick or when no image Uri came back, leaving the cover unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // The preview is shown before the upload finishes, so it appears even when the upload
        // later fails and cover keeps its old key.
        Glide.with(this).load(data.getData()).into((ImageView) findViewById(R.id.iv_cover));
        showLoading();
        ParkImg.upload(this, data.getData(), new ParkImg.Done() {
            @Override
            public void done(String key) {
                hideLoading();
                if (key == null) Toasts.show(BossIssueAc.this, "图片上传失败");
                else cover = key;
            }
        });
    }

    @Override
    protected BossIssuePresenter createPresenter() {
        return new BossIssuePresenter(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        ResponeBean bean = (ResponeBean) result;
        // A null result is ignored, but the loading indicator has already been hidden.
        if (bean == null) return;
        Toasts.show(this, bean.getCode() == 200 ? "发布成功" : bean.getMsg());
        if (bean.getCode() == 200) finish();
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        Toasts.clientEx(this);
    }
}
