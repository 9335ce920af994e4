/*
 * Builds a product share poster from intent extras (image URL, name, price, commission text) and
 * turns it into an image file when a button is pressed. Back just closes the screen. Each of the
 * other three buttons first snapshots the poster layout to a file under the app's external files
 * directory. Then it either reports the saved path or hands the path to WXEntryActivity, with flag
 * "5" for tv_wx and "6" for tv_pyq. A failed save stops all three with an error toast.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.presenter.ProductShardPresenter;
import com.example.yangm.industrychain4.maxb.utils.ImageUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;

/**
 * 分享商品赚佣金：把商品卡片（图、名称、价格、可赚佣金）存成图片，分享到微信好友或朋友圈（WXEntryActivity flag 5/6），或只保存。
 */
public class ProductShardActivity extends MvpActivity<ProductShardPresenter> implements BookInfoContract.IView, View.OnClickListener {
    /**
     * The layout that gets rendered to a bitmap. It must already be laid out, because its current
     * width and height set the bitmap size.
     */
    private View llPoster;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_product_shard);
        llPoster = findViewById(R.id.ll_poster);
        // All four buttons share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.iv_back, R.id.tv_wx, R.id.tv_pyq, R.id.tv_save}) findViewById(id).setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_title)).setText("分享赚佣金");
        // Glide loads the "img" URL into the poster image asynchronously. A snapshot taken before
        // the load finishes will lack the picture.
        Glide.with(this).load(intent.getStringExtra("img")).into((ImageView) findViewById(R.id.iv_img));
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_price)).setText(intent.getStringExtra("price"));
        ((TextView) findViewById(R.id.tv_zhuan)).setText(intent.getStringExtra("zhuan"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // Runs for save, tv_wx and tv_pyq alike, so sharing always writes the poster to the
        // "shard" folder first.
        String path = ImageUtils.saveBitmapToFile(ImageUtils.createViewBitmap(llPoster, llPoster.getWidth(), llPoster.getHeight()), getExternalFilesDir(null) + "/shard/");
        // A null path is treated as a failed save, and nothing is shared.
        if (path == null) {
            Toasts.show(this, "图片保存失败");
        } else if (v.getId() == R.id.tv_save) {
            Toasts.show(this, "已保存到" + path);
        } else {
            // WXEntryActivity receives the local file path as "url". The flag tells it which share
            // target to use: "5" for tv_wx, otherwise "6".
            startActivity(new Intent(this, WXEntryActivity.class).putExtra("flag", v.getId() == R.id.tv_wx ? "5" : "6").putExtra("url", path));
        }
    }

    @Override
    protected ProductShardPresenter createPresenter() {
        return new ProductShardPresenter(this);
    }

    @Override
    public void showResult(Object result) {
    }

    @Override
    public void showError(String msg) {
    }
}
