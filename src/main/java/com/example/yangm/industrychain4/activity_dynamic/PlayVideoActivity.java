/*
 * Plays a video whose URL arrives as the "videoPath" intent extra, starting at once with a
 * thumbnail loaded from that same URL plus a query suffix. Tapping the back button or the player
 * closes the screen. The back key is first offered to the player, and leaving the foreground
 * releases all players.
 */
package com.example.yangm.industrychain4.activity_dynamic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import it.sephiroth.android.library.picasso.Picasso;

/*
* Java播放网络视频
* */
public class PlayVideoActivity extends AppCompatActivity{

    /**
     * Player view that onCreate binds to the path, gives a thumbnail and then starts.
     */
    private JCVideoPlayerStandard play_video_jcvideo;
    private ImageButton play_video_back;

    /**
     * Read from the intent in onCreate; null if the extra is absent.
     */
    private String videoPath;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_video);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);//界面顶部状态栏有像素的部分修改颜色
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        videoPath = getIntent().getStringExtra("videoPath");//路径
        play_video_jcvideo = (JCVideoPlayerStandard) findViewById(R.id.play_video_jcvideo);
        play_video_back = (ImageButton) findViewById(R.id.play_video_back);

        play_video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Binds the source and an empty title before startVideo is called below.
        play_video_jcvideo.setUp(videoPath,0,"");
        // The thumbnail URL is the video path with a query suffix appended, and Picasso loads it
        // straight into the player's thumbImageView.
        Picasso.with(PlayVideoActivity.this).load(videoPath+"?vframe/png/offset/1").into(play_video_jcvideo.thumbImageView);
        play_video_jcvideo.startVideo();

        play_video_jcvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the key, for example by leaving full
        // screen, and then the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees every player whenever the activity pauses, so playback does not continue behind
        // other screens.
        JCVideoPlayer.releaseAllVideos();
    }
}
