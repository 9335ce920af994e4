/*
 * Plays a looping video from the server and links to two other screens. initData builds the player
 * configuration and gives the video view its URL. Each tap on the video flips isPlay, starting or
 * pausing playback and hiding or showing the play icon, and onPause forces a pause and resets the
 * flag. The back icon finishes the screen, and the two image buttons each start another activity
 * on top of this one.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dueeeke.videoplayer.player.PlayerConfig;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chain.MyIndustrychain2Activity;
import com.example.yangm.industrychain4.maxb.ac.home.IndustrialChainActivity;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.presenter.MineIndustralChainPresenter;
import com.example.yangm.industrychain4.maxb.utils.video.IjkVideoView;
import com.githang.statusbar.StatusBarCompat;

public class MineIndustrialChainAc extends MvpActivity<MineIndustralChainPresenter> implements BookInfoContract.IView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_shiyong)
    ImageView ivShiyong;
    @BindView(R.id.iv_guanli)
    ImageView ivGuanli;
    @BindView(R.id.iv_pause)
    ImageView ivPause;
    @BindView(R.id.video)
    IjkVideoView video;
    private PlayerConfig playerConfig;
    /**
     * Built once when the activity is created, from the base prefix returned by IptInterface plus
     * a fixed file name.
     */
    private String url = IptInterface.getInstance().getIptInterfaceTou() + "industry_chain.mp4";
    /**
     * Tracks whether the last tap started playback; onViewClicked and onPause both change it, and
     * it must stay in step with the play icon's visibility.
     */
    private boolean isPlay = false;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_mine_industral_chain);
        StatusBarCompat.setStatusBarColor(MineIndustrialChainAc.this, getResources().getColor(R.color.white));
    }

    @Override
    public void initData() {
        tvTitle.setText("我的产业链");
        playerConfig = new PlayerConfig.Builder()
                .enableCache()
                .usingSurfaceView()
                .savingProgress()
                .disableAudioFocus()
                .setLooping()
                .addToPlayerManager()
                .build();
        video.setUrl(url);
        // The configuration and URL are set here, but nothing starts until the first tap on the
        // video.
        video.setPlayerConfig(playerConfig);
        video.setScreenScale(5);
    }

    @Override
    protected MineIndustralChainPresenter createPresenter() {
        return new MineIndustralChainPresenter(this);
    }

    @Override
    public void showResult(Object data) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.iv_back, R.id.iv_shiyong, R.id.iv_guanli, R.id.video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_shiyong:
                startActivity(new Intent(MineIndustrialChainAc.this, IndustrialChainActivity.class));
                break;
            case R.id.iv_guanli:
                startActivity(new Intent(MineIndustrialChainAc.this, MyIndustrychain2Activity.class));
                break;
            case R.id.video:
                // Trace: on the first tap isPlay is false, so both icons are hidden, the flag
                // becomes true and playback starts; the second tap shows only the play icon, sets
                // the flag false and pauses. The pause icon is hidden here and never shown again
                // in this class.
                if (isPlay) {
                    ivPlay.setVisibility(View.VISIBLE);
                    isPlay = false;
                    video.pause();
                } else {
                    ivPause.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    isPlay = true;
                    video.start();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground; the play icon is shown again.
        video.pause();
        // The icon and flag are reset only if the video was playing, so a screen that is already
        // paused keeps its state; the pause call itself runs either way.
        if (isPlay) {
            ivPlay.setVisibility(View.VISIBLE);
            isPlay = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
