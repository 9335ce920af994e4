/*
 * Hosts two fragments, the goods info and the reviews, which both get the goods_id extra. They are
 * swapped in one content container by hiding and showing rather than replacing, so each keeps its
 * state. The add-to-cart and buy buttons don't act themselves. They switch to the goods tab and
 * pass "car" or "buy" to the DoBuy callback, which is registered through setBuyNoew.
 */
package com.example.yangm.industrychain4.activilty_product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.fragment.ProductDeatilInfoFragment;
import com.example.yangm.industrychain4.activilty_product.fragment.ProductDetailCommentFragment;

/** A product (extra goods_id): the goods tab and the reviews tab, with the cart / buy bar. */
public class ProductDetailActivity2 extends AppCompatActivity implements View.OnClickListener {
    private TextView tabGoods, tabComment;
    private Fragment infoFragment, commentFragment, now;
    /**
     * Stays null until setBuyNoew is called; until then the add-to-cart and buy buttons only
     * switch tabs.
     */
    private DoBuy doBuy;

    public interface DoBuy {
        void setDoBuy(String data);
    }

    public void setBuyNoew(DoBuy doBuy) {
        this.doBuy = doBuy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_product_detail2);
        tabGoods = (TextView) findViewById(R.id.product_detail2_goods);
        tabComment = (TextView) findViewById(R.id.product_detail2_comment);
        tabGoods.setOnClickListener(this);
        tabComment.setOnClickListener(this);
        findViewById(R.id.product_detail2_back).setOnClickListener(this);
        findViewById(R.id.product_detail2_shopcar).setOnClickListener(this);
        findViewById(R.id.product_detail2_addcar).setOnClickListener(this);
        findViewById(R.id.product_detail2_buy).setOnClickListener(this);
        // One Bundle holding goods_id is given to both fragments as their arguments.
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", getIntent().getStringExtra("goods_id"));
        infoFragment = new ProductDeatilInfoFragment();
        infoFragment.setArguments(bundle);
        commentFragment = new ProductDetailCommentFragment();
        commentFragment.setArguments(bundle);
        show(infoFragment);
    }

    private void show(Fragment f) {
        // Picking the tab already shown returns early, so no empty transaction is committed.
        if (f == now) return;
        android.support.v4.app.FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (now != null) t.hide(now);
        // Each fragment is added only on its first show and just shown after that. The reviews
        // fragment is therefore not in the container until its tab is first picked.
        if (f.isAdded()) t.show(f);
        else t.add(R.id.product_detail2_content, f);
        // commitAllowingStateLoss lets a tab switch go through even after the activity's state has
        // been saved, where a plain commit would throw.
        t.commitAllowingStateLoss();
        now = f;
        // The tab highlight is set from the fragment now shown, so exactly one tab is marked
        // selected.
        tabGoods.setSelected(f == infoFragment);
        tabComment.setSelected(f == commentFragment);
    }

    /** Shows the reviews tab. */
    public void goOtherFragment() {
        show(commentFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_detail2_back:
                finish();
                break;
            case R.id.product_detail2_goods:
                show(infoFragment);
                break;
            case R.id.product_detail2_comment:
                show(commentFragment);
                break;
            case R.id.product_detail2_shopcar:
                startActivity(new Intent(this, ProductShopcarActivity.class));
                break;
            case R.id.product_detail2_addcar:
            case R.id.product_detail2_buy:
                // The spec popup of the goods tab offers both "add to cart" and "buy now".
                show(infoFragment);
                if (doBuy != null) doBuy.setDoBuy(v.getId() == R.id.product_detail2_buy ? "buy" : "car");
                break;
        }
    }
}
