/*
 * Form for adding a house type to a park: one image plus description, area and price fields, sent
 * through the presenter. Tapping the image area calls ParkImg.pick. The chosen image comes back in
 * onActivityResult, is previewed with Glide and is handed to ParkImg.upload, whose callback stores
 * the returned key in img. Submitting stays blocked until img is set and all three fields are
 * non-blank. It then sends the park id, the trimmed fields, the key and the stored uid and token.
 * showResult closes the screen only on code 200.
 */
package com.example.yangm.industrychain4.maxb.ac.park;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.UploadHouseTypePre;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

/**
 * 上传园区户型（extra "parkId"）：户型图（上传七牛）、户型说明、面积、价格，提交 v2/partner/zone-house-add。
 */
public class UpLoadHouseTypeAc extends MvpActivity<UploadHouseTypePre> implements BookInfoContract.IView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.rl_img)
    RelativeLayout rlImg;
    @BindView(R.id.et_zone)
    EditText etZone;
    @BindView(R.id.et_mianji)
    EditText etMianji;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    /**
     * Key from the last upload. It is null until an upload succeeds and becomes null again if a
     * later upload fails.
     */
    private String img;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_upload_house_type);
    }

    @Override
    public void initData() {
        tvTitle.setText("上传户型");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views. The
        // annotated fields are null until this call.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.rl_img, R.id.tv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_img:
                ParkImg.pick(this, 1);
                break;
            case R.id.tv_upload:
                // Every field is trimmed before the check, so input made only of whitespace counts
                // as empty. A missing image key alone is enough to block sending.
                if (img == null || etZone.getText().toString().trim().length() == 0 || etMianji.getText().toString().trim().length() == 0 || etPrice.getText().toString().trim().length() == 0) {
                    Toasts.show(this, "请上传户型图并填写完整");
                    return;
                }
                SharedPreferences sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
                // Shown before the request; both showResult and showError hide it.
                showLoading();
                // zone-house-add: boss_id, desc, img, area, price, user_id, token
                mvpPresenter.postHouseType(getIntent().getStringExtra("parkId"), etZone.getText().toString().trim(), img, etMianji.getText().toString().trim(),
                        etPrice.getText().toString().trim(), sp.getString(SpUtils.UID, ""), sp.getString(SpUtils.TOKEN, ""));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with OK status and a data URI is handled, whatever the request code. A
        // cancelled pick keeps the earlier preview and key.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // The preview appears at once from the local URI, before the upload has finished.
        Glide.with(this).load(data.getData()).into(ivImg);
        showLoading();
        ParkImg.upload(this, data.getData(), new ParkImg.Done() {
            @Override
            public void done(String key) {
                hideLoading();
                // img is replaced even when key is null, so a failed upload after an earlier
                // success clears the old key and blocks sending again.
                img = key;
                if (key == null) Toasts.show(UpLoadHouseTypeAc.this, "图片上传失败");
            }
        });
    }

    @Override
    protected UploadHouseTypePre createPresenter() {
        return new UploadHouseTypePre(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        ResponeBean bean = (ResponeBean) result;
        if (bean == null) return;
        // Code 200 shows the success text and closes the screen. Any other code shows the server
        // message and keeps the form open for another try.
        Toasts.show(this, bean.getCode() == 200 ? "上传成功" : bean.getMsg());
        if (bean.getCode() == 200) finish();
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        Toasts.clientEx(this);
    }
}
