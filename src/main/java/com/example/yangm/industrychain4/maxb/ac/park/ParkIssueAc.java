/*
 * Editor for a park's cover and five display images, for the numeric "parkId" extra. It loads the
 * park's details, shows the images already set, lets each slot be replaced by a picture uploaded
 * through ParkImg, and saves all six values together. The client field tells showResult whether a
 * load (1) or a save (2) answered. Only the cover is required before saving.
 */
package com.example.yangm.industrychain4.maxb.ac.park;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ParkDetailBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.BossIssuePresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

/**
 * 编辑园区图片（extra "parkId"）：读取园区（v2/index/park-info），点封面或 5 张展示图换图（上传七牛），
 * 保存 v2/index/save-park。
 */
public class ParkIssueAc extends MvpActivity<BossIssuePresenter> implements BookInfoContract.IView, View.OnClickListener {
    /**
     * Index order links request code, imgs slot, the detail image loaded into each slot and the
     * postPark argument order: cover, then img1 to img5.
     */
    private static final int[] IMG_IDS = {R.id.iv_cover, R.id.iv_img1, R.id.iv_img2, R.id.iv_img3, R.id.iv_img4, R.id.iv_img5};
    /**
     * Starts with empty strings, not null, so the cover length check works and unset slots are
     * sent as "".
     */
    private final String[] imgs = {"", "", "", "", "", ""};
    private SharedPreferences sp;
    private int parkId;
    private int client;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_park_issue);
        sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        // Throws NumberFormatException when the extra is missing or not a number, so callers must
        // pass a numeric string.
        parkId = Integer.parseInt(getIntent().getStringExtra("parkId"));
        for (int id : IMG_IDS) findViewById(id).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("编辑园区");
        client = 1;
        mvpPresenter.getParkDetail(parkId, sp.getString(SpUtils.UID, ""), sp.getString(SpUtils.TOKEN, ""));
    }

    @Override
    public void onClick(View v) {
        // Image clicks are handled first and return, so they never reach the save branch.
        for (int i = 0; i < IMG_IDS.length; i++) {
            if (v.getId() == IMG_IDS[i]) {
                ParkImg.pick(this, i);
                return;
            }
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (imgs[0].length() == 0) {
            Toasts.show(this, "请上传园区封面");
        } else {
            client = 2;
            showLoading();
            mvpPresenter.postPark(parkId, imgs[0], imgs[1], imgs[2], imgs[3], imgs[4], imgs[5], sp.getString(SpUtils.UID, ""), sp.getString(SpUtils.TOKEN, ""));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing Uri or a code that is not an image index is ignored.
        if (resultCode != RESULT_OK || data == null || data.getData() == null || requestCode >= IMG_IDS.length) return;
        Glide.with(this).load(data.getData()).into((ImageView) findViewById(IMG_IDS[requestCode]));
        showLoading();
        ParkImg.upload(this, data.getData(), new ParkImg.Done() {
            @Override
            public void done(String key) {
                hideLoading();
                // On failure the slot keeps its previous value even though the preview now shows
                // the new picture, so a save sends the old image for that slot.
                if (key == null) {
                    Toasts.show(ParkIssueAc.this, "图片上传失败");
                } else {
                    imgs[requestCode] = key;
                }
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
        if (bean == null) return;
        // For a save result, success closes the page; a failure shows the server message and keeps
        // the edits.
        if (client == 2) {
            Toasts.show(this, bean.getCode() == 200 ? "保存成功" : bean.getMsg());
            if (bean.getCode() == 200) finish();
            return;
        }
        // A load result's code is not checked; missing data just leaves every slot as it was.
        ParkDetailBean d = (ParkDetailBean) bean.getData();
        if (d == null) return;
        String[] old = {d.getCover(), d.getImg1(), d.getImg2(), d.getImg3(), d.getImg4(), d.getImg5()};
        for (int i = 0; i < old.length; i++) {
            // Empty or null values are skipped: if img3 is null, imgs[3] stays "" and its view
            // keeps the layout's image.
            if (old[i] == null || old[i].length() == 0) continue;
            imgs[i] = old[i];
            Glide.with(this).load(old[i]).into((ImageView) findViewById(IMG_IDS[i]));
        }
    }

    @Override
    public void showError(String msg) {
        // Hides loading and shows a generic toast; client is unchanged, so a failed save can
        // simply be retried.
        hideLoading();
        Toasts.clientEx(this);
    }
}
