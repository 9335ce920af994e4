/*
 * Plays a video whose URL and author details arrive as intent extras, and shows the author's
 * avatar, name, a count and a title beside it. initViews reads the extras and usually starts
 * playback. When red_id is not "0" and otherId differs from the UID stored in shared preferences,
 * it opens VideoPaperAc on top instead. onPause releases all players and onResume always sets the
 * thumbnail and starts playback again, so returning to this screen replays the video. initData
 * fills the text views and sends a request with the dynamic id on a background thread. showResult
 * raises the displayed count by one when a presenter reply has code 200.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.videopaper.VideoPaperAc;
import com.example.yangm.industrychain4.maxb.ac.videopaper.VideoPaperReceiveAc;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.VideoPlayPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import it.sephiroth.android.library.picasso.Picasso;

public class VideoPlayAc extends MvpActivity<VideoPlayPresenter> implements BookInfoContract.IView {
    private JCVideoPlayerStandard new_user_video_jcvideo;
    private ImageButton new_user_video_back;
    /**
     * Filled from intent extras in initViews; redId, userRedId and otherId are compared with
     * equals there, so those extras must be present.
     */
    private String videoPath, img, name, title, number, redId, userRedId, id, otherId;
    @BindView(R.id.riv_head)
    RoundedImageView rivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_red_paper)
    ImageView ivRedPaper;
    private SharedPreferences sp;
    private ResponeBean responeBean;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_video);
        //让状态栏和当前页面一体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置状态栏文字的颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Shared preferences under SpUtils.SP_NAME; its SpUtils.UID entry is matched against
        // otherId below.
        sp = getSharedPreferences(SpUtils.SP_NAME, MODE_PRIVATE);
        videoPath = getIntent().getStringExtra("videoPath");
        img = getIntent().getStringExtra("img");
        name = getIntent().getStringExtra("name");
        title = getIntent().getStringExtra("title");
        number = getIntent().getStringExtra("number");
        redId = getIntent().getStringExtra("red_id");
        userRedId = getIntent().getStringExtra("userRedId");
        id = getIntent().getStringExtra("id");
        otherId = getIntent().getStringExtra("otherId");
        new_user_video_jcvideo = (JCVideoPlayerStandard) findViewById(R.id.new_user_video_jcvideo);
        new_user_video_back = (ImageButton) findViewById(R.id.new_user_video_back);
        // The red paper icon is shown only when userRedId is not "0"; otherwise it keeps its
        // layout visibility.
        if (!userRedId.equals("0")){
            ivRedPaper.setVisibility(View.VISIBLE);
        }
        // Both the back button and, further down, a tap on the player release every player before
        // closing.
        new_user_video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JCVideoPlayer.releaseAllVideos();
                finish();
            }
        });
        // The player is prepared with the URL first so that the branches below can start it.
        new_user_video_jcvideo.setUp(videoPath, 0, "");
        // Playback starts here for red_id "0" or when otherId matches the stored UID. Any other
        // case opens VideoPaperAc with the dynamic id, red id, name and avatar, and leaves this
        // screen beneath it.
        if (redId.equals("0")) {
            // The thumbnail is loaded from the video URL with a frame query string appended.
            Picasso.with(VideoPlayAc.this).load(videoPath + "?vframe/png/offset/1").into(new_user_video_jcvideo.thumbImageView);
            new_user_video_jcvideo.resetProgressAndTime();
            new_user_video_jcvideo.dismissProgressDialog();
            new_user_video_jcvideo.startVideo();
        }else if (otherId.equals(sp.getString(SpUtils.UID,""))){
            Picasso.with(VideoPlayAc.this).load(videoPath + "?vframe/png/offset/1").into(new_user_video_jcvideo.thumbImageView);
            new_user_video_jcvideo.resetProgressAndTime();
            new_user_video_jcvideo.dismissProgressDialog();
            new_user_video_jcvideo.startVideo();
        } else {
            startActivity(new Intent(VideoPlayAc.this, VideoPaperAc.class).putExtra("dyid", id).putExtra("redId", redId).putExtra("name", name).putExtra("imgHead",img));
        }
        new_user_video_jcvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JCVideoPlayer.releaseAllVideos();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the player, so the thumbnail, progress and playback are set up again on
        // every resume.
        Picasso.with(VideoPlayAc.this).load(videoPath + "?vframe/png/offset/1").into(new_user_video_jcvideo.thumbImageView);
        new_user_video_jcvideo.resetProgressAndTime();
        new_user_video_jcvideo.dismissProgressDialog();
        new_user_video_jcvideo.startVideo();
    }

    @Override
    public void initData() {
        tvName.setText(name);
        tvNumber.setText(number);
        tvTitle.setText(title);
        Glide.with(VideoPlayAc.this).load(img).into(rivHead);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttpUtils mHttpUtils = new BaseHttpUtils();
                // Runs on a new thread to keep the request off the UI thread; the reply is only
                // tested for containing "200".
                String param = "&dynamic_id=" + id;
                String result = mHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/pay",
                        param);
                if (result.contains("200")) {
                }
            }
        }).start();
    }

    @Override
    protected VideoPlayPresenter createPresenter() {
        return new VideoPlayPresenter(this);
    }

    @Override
    public void showResult(Object result) {
        responeBean = (ResponeBean) result;
        // On code 200 the shown count goes up by one, so "12" becomes "13". When number is not an
        // integer, such as "1.5" or null, parseInt throws and the fallback concatenates instead,
        // giving "1.51" or "null1".
        if (responeBean.getCode() == 200) {
            try {
                tvNumber.setText(String.valueOf(Integer.parseInt(number) + 1));
            } catch (NumberFormatException e) {
                tvNumber.setText(number + 1 + "");
            }
        }
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将Activity和注解绑定在一起
        ButterKnife.bind(this);
    }

    /**
     * Tapping the avatar opens PersonalDynamicDetailActivity for otherId; the binding calls this
     * no-argument overload for riv_head.
     */
    @OnClick(R.id.riv_head)
    public void onViewClicked() {
        startActivity(new Intent(VideoPlayAc.this, PersonalDynamicDetailActivity.class).putExtra("other_id", otherId).putExtra("name", name));
    }

    /**
     * The red paper icon opens VideoPaperReceiveAc with the same red_id that decided playback
     * above.
     */
    @OnClick(R.id.iv_red_paper)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_red_paper:
                startActivity(new Intent(VideoPlayAc.this, VideoPaperReceiveAc.class).putExtra("red_id",redId));
                break;
        }
    }
}
