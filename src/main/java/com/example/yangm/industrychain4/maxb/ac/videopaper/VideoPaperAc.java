/*
 * Shows a video red packet sent by another user, lets the signed-in user open it, and offers to
 * share the related short video. Every presenter request replies through the same showResult and
 * showError pair. Before each request the code therefore sets client to tag the pending call: 3
 * for the initial check, 2 for receiving the packet, 1 for fetching share details. showResult
 * reads that tag to decide how to cast the data and which views to change. Sharing starts in
 * ShardPopwindow, which calls checkPhotoType with the chosen channel. After the first successful
 * fetch, the share details stay cached in shardBean.
 */
package com.example.yangm.industrychain4.maxb.ac.videopaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.activity_mine.mine_wallet.PersonalBillActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.AllDataBean;
import com.example.yangm.industrychain4.maxb.client.bean.GetRedPaperBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ShardBean;
import com.example.yangm.industrychain4.maxb.popwindow.ShardPopwindow;
import com.example.yangm.industrychain4.maxb.presenter.VideoPaperPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;
import com.makeramen.roundedimageview.RoundedImageView;

public class VideoPaperAc extends MvpActivity<VideoPaperPresenter> implements BookInfoContract.IView, ShardPopwindow.ShardCallBack {

    /**
     * Payload of the initial check (client 3), whose money is shown when the reply is 200.
     */
    AllDataBean allDataBean;
    @BindView(R.id.riv_head)
    RoundedImageView rivHead;
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.tv_hint2)
    TextView tvHint2;
    @BindView(R.id.riv_open)
    RoundedImageView rivOpen;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_open_red_paper_receive)
    TextView tvOpenRedPaperReceive;
    @BindView(R.id.tv_shard)
    TextView tvShard;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * Last response, kept so showResult can branch on its code and data.
     */
    private ResponeBean responeBean;
    /**
     * Cached share details; while this is null, checkPhotoType fetches them first.
     */
    private ShardBean shardBean;
    /**
     * shardType is the channel picked in the popup and is read again after an asynchronous fetch;
     * dyId identifies the video whose share details are requested.
     */
    private int shardType;private String dyId;
    private SharedPreferences sp;
    /**
     * Tag of the pending presenter call, as described above; it must be set before the request,
     * because showResult reads it when the reply arrives.
     */
    private int client;
    /**
     * Signed-in user id from preferences, empty when none is stored; it is separate from otherId,
     * which comes from the intent's "userId" extra.
     */
    private String userId;
    private String name;
    private String imgHead;
    private String redId;
    private String otherId;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_video_paper);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flag);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Callers must supply the extras "redId", "name", "imgHead", "userId" and "dyid" under
        // exactly these keys; a missing one reads as null.
        redId = getIntent().getStringExtra("redId");
        name=getIntent().getStringExtra("name");
        imgHead=getIntent().getStringExtra("imgHead");
        sp = getSharedPreferences(SpUtils.SP_NAME,
                Context.MODE_PRIVATE);
        otherId = getIntent().getStringExtra("userId");
        userId = sp.getString(SpUtils.UID, "");
        dyId = getIntent().getStringExtra("dyid");
    }

    @Override
    public void initData() {
        Glide.with(this).load(imgHead).into(rivHead);
        // The sender's name is followed by a fixed phrase, so a null name extra shows the text
        // "null" in front of it.
        tvHint1.setText(name+"送你一个");
        showLoading();
        // Tagging the request as 3 makes showResult read its reply as the initial check and cast
        // the data to AllDataBean.
        client=3;
        //开始判断是否已被领取
        mvpPresenter.isGet(redId,userId);
    }

    @Override
    protected VideoPaperPresenter createPresenter() {
        return new VideoPaperPresenter(this);
    }

    @Override
    public void showResult(Object o) {
        hideLoading();
        responeBean = (ResponeBean) o;
        // The outer switch picks the branch by response code, and the inner switches pick it by
        // which request was pending.
        switch (responeBean.getCode()) {
            case 200:
                switch (client) {
                    case 1:
                        // The share details are cached, then sent straight to the channel that
                        // checkPhotoType stored before the fetch.
                        shardBean = (ShardBean) responeBean.getData();
                        videoShard(shardType,shardBean);
                        break;
                    case 2:
                        // After a successful receive, the hints and the open button are hidden,
                        // the received amount is shown, the bill and share links appear, and the
                        // background switches to the opened image.
                        GetRedPaperBean data = (GetRedPaperBean) responeBean.getData();
                        tvHint1.setVisibility(View.GONE);
                        tvHint2.setVisibility(View.GONE);
                        rivOpen.setVisibility(View.GONE);
                        tvMoney.setVisibility(View.VISIBLE);
                        tvMoney.setText("您已获得现金" + data.getMoney() + "元");
                        tvOpenRedPaperReceive.setVisibility(View.VISIBLE);
                        tvShard.setVisibility(View.VISIBLE);
                        llBg.setBackground(getResources().getDrawable(R.mipmap.video_red_paper_open_bg));
                        break;
                    case 3:
                        // Same opened layout as the receive case, but built from the initial
                        // check's data, with different wording for the amount.
                        allDataBean= (AllDataBean) responeBean.getData();
                        tvHint1.setVisibility(View.GONE);
                        tvHint2.setVisibility(View.GONE);
                        rivOpen.setVisibility(View.GONE);
                        tvMoney.setVisibility(View.VISIBLE);
                        tvMoney.setText("您已抢到现金" + allDataBean.getMoney() + "元");
                        tvOpenRedPaperReceive.setVisibility(View.VISIBLE);
                        tvShard.setVisibility(View.VISIBLE);
                        llBg.setBackground(getResources().getDrawable(R.mipmap.video_red_paper_open_bg));
                        break;
                }
                break;
            case 303:
                // Code 303 sends the user to the login screen; 301 is deliberately ignored.
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case 301:
                break;
            case 400:
                // Code 400 changes the view only for a receive request. The server message then
                // takes the amount's place in the opened layout. For the other tags nothing
                // happens.
                switch (client) {
                    case 2:
                        tvHint1.setVisibility(View.GONE);
                        tvHint2.setVisibility(View.GONE);
                        rivOpen.setVisibility(View.GONE);
                        tvMoney.setVisibility(View.VISIBLE);
                        tvMoney.setText(responeBean.getMsg());
                        tvOpenRedPaperReceive.setVisibility(View.VISIBLE);
                        tvShard.setVisibility(View.VISIBLE);
                        llBg.setBackground(getResources().getDrawable(R.mipmap.video_red_paper_open_bg));
                        break;
                }
                break;
            default:
                // Any other code shows the server's message as a toast.
                Toasts.show(this,responeBean.getMsg());
        }
    }

    @Override
    public void showError(String msg) {
        // Errors only dismiss the loading indicator, and nothing is shown to the user.
        hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.riv_open, R.id.iv_delete, R.id.tv_open_red_paper_receive, R.id.tv_shard, R.id.riv_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                finish();
                break;
            case R.id.riv_open:
                // With no stored user id, opening the packet goes to login instead of sending the
                // request.
                if (userId.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showLoading();
                    // The tag is set before the request so that the 200 and 400 replies take the
                    // receive branches.
                    client = 2;
                    mvpPresenter.receiveRedPaper(userId, redId, "1");
                }
                break;
            case R.id.tv_open_red_paper_receive:
                startActivity(new Intent(this, PersonalBillActivity.class)
                        .putExtra("user_id", sp.getString(SpUtils.UID, "")));
                break;
            case R.id.tv_shard:
                // The popup is anchored at the share text and calls back into checkPhotoType with
                // the chosen channel.
                new ShardPopwindow(this, this).show(tvShard);
                break;
        }
    }

    @Override
    public void checkPhotoType(int type) {
        // The type is stored before any fetch, because after getShard the share happens only when
        // the reply reaches showResult, which reads shardType.
        shardType = type;
        if (shardBean == null) {
            getShard();
        }else {
            videoShard(shardType,shardBean);
        }
    }

    /**
     * 获取短视频分享
     */
    public void getShard() {
        // The login check here uses the stored nickname, not the user id, and the same nickname is
        // sent with the request.
        if (sp.getString(SpUtils.NICKNAME, "").equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            client = 1;
            showLoading();
            mvpPresenter.shardDetail(dyId,sp.getString(SpUtils.NICKNAME, ""));
        }
    }

    /**
     * Channels 1 and 2 open WXEntryActivity with flags "14" and "13", and channels 3 and 4 open
     * ShareQqActivity with flags "10" and "9". Any other type starts nothing. Every share sends
     * the description, the title, the URL and the user's stored head image as imgurl.
     */
    private void videoShard(int type,ShardBean shardBean) {
        Intent intent = new Intent();
        switch (type) {
            case 1:
                intent.setClass(this,WXEntryActivity.class);
                intent.putExtra("flag", "14");
                intent.putExtra("des", shardBean.getDescription());
                intent.putExtra("title", shardBean.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD,""));
                intent.putExtra("url",shardBean.getUrl());
                startActivity(intent);
                break;
            case 2:
                intent.setClass(this,WXEntryActivity.class);
                intent.putExtra("flag", "13");
                intent.putExtra("des", shardBean.getDescription());
                intent.putExtra("title", shardBean.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD,""));
                intent.putExtra("url",shardBean.getUrl());
                startActivity(intent);
                break;
            case 3:
                intent.setClass(this,ShareQqActivity.class);
                intent.putExtra("flag", "10");
                intent.putExtra("des", shardBean.getDescription());
                intent.putExtra("title", shardBean.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD,""));
                intent.putExtra("url",shardBean.getUrl());
                startActivity(intent);
                break;
            case 4:
                intent.setClass(this,ShareQqActivity.class);
                intent.putExtra("flag", "9");
                intent.putExtra("des", shardBean.getDescription());
                intent.putExtra("title", shardBean.getTitle());
                intent.putExtra("imgurl", sp.getString(SpUtils.HEAD,""));
                intent.putExtra("url",shardBean.getUrl());
                startActivity(intent);
                break;
        }
    }

}
