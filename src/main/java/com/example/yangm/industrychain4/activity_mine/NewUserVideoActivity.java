/*
 * Plays one tutorial video whose URL comes in the "videoPath" intent extra. onCreate sets up a
 * JCVideoPlayerStandard with that URL and loads a cover image from the same URL plus a query
 * suffix. It then starts playback at once. Every way out calls JCVideoPlayer.releaseAllVideos so
 * nothing keeps playing: the back button, a tap on the player, and onPause.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.example.yangm.industrychain4.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import it.sephiroth.android.library.picasso.Picasso;

public class NewUserVideoActivity extends AppCompatActivity {

    private JCVideoPlayerStandard new_user_video_jcvideo;
    private ImageButton new_user_video_back;
    /**
     * URL received from the launching screen; it is null if the activity was started without the
     * "videoPath" extra.
     */
    private String videoPath;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_video);
        // The status bar calls below exist only from Lollipop on, so older devices keep the
        // theme's default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Draw the status bar background ourselves instead of a translucent one
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Fully transparent status bar
            window.setStatusBarColor(Color.TRANSPARENT);
            // Lay out behind the status bar and use dark status bar icons
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Must be read before the player's setUp call and the thumbnail load, since both take this
        // string.
        videoPath= getIntent().getStringExtra("videoPath");
        new_user_video_jcvideo = findViewById(R.id.new_user_video_jcvideo);
        new_user_video_back = findViewById(R.id.new_user_video_back);
        // The back button releases the player before finishing, so playback stops rather than only
        // the screen closing.
        new_user_video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JCVideoPlayer.releaseAllVideos();
                finish();
            }
        });
        //设置url
        new_user_video_jcvideo.setUp(videoPath,
                0, "");
        //初始化封面
        Picasso.with(this)
                .load(videoPath+"?vframe/png/offset/1")
                .into(new_user_video_jcvideo.thumbImageView);
        //重置进度和时间
        new_user_video_jcvideo.resetProgressAndTime();
        //关闭等待圈
        new_user_video_jcvideo.dismissProgressDialog();
        //主动播放视频
        new_user_video_jcvideo.startVideo();
        //点击播放器时释放视频并退出
        new_user_video_jcvideo.setOnClickListener(new View.OnClickListener() {
            // Tapping the player also leaves the screen; this listener is set after startVideo, so
            // it applies once playback has begun.
            @Override
            public void onClick(View v) {
                JCVideoPlayer.releaseAllVideos();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the back press, the activity stays open;
        // otherwise the normal back behaviour finishes it.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops the video when the screen is covered or left by any route,
        // including ones that skip the click handlers.
        JCVideoPlayer.releaseAllVideos();
    }
}
