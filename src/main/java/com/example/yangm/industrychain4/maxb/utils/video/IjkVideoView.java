/*
 * Plays the set URL in a looping system VideoView that fills this frame, and forwards its events
 * to an optional VideoListener. Three flags coordinate the calls: prepared is set once the player
 * is ready; wantPlay records that start was asked for and not since paused or stopped; stopped
 * means the player was released and the URI must be loaded again. onVideoStarted fires once start
 * has been asked for and the media is prepared, whichever comes second.
 */
package com.example.yangm.industrychain4.maxb.utils.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dueeeke.videoplayer.listener.VideoListener;
import com.dueeeke.videoplayer.player.PlayerConfig;

/**
 * 视频播放控件：以系统 VideoView 播放 setUrl 给出的地址，并把播放状态报给 VideoListener。
 */
public class IjkVideoView extends FrameLayout {
    private VideoView videoView;
    private String url;
    private VideoListener videoListener;
    private boolean prepared, wantPlay, stopped;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                prepared = true;
                if (videoListener != null) videoListener.onPrepared();
                // Reports a start that was asked for before the media was ready.
                if (wantPlay && videoListener != null) videoListener.onVideoStarted();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoListener != null) videoListener.onComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (videoListener != null) videoListener.onError();
                // Returning true marks the error handled, so VideoView shows no dialog and skips
                // the completion callback.
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (videoListener != null) videoListener.onInfo(what, extra);
                return false;
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
        // A new source must prepare again before onVideoStarted fires; wantPlay is left as it was.
        prepared = false;
        stopped = false;
        videoView.setVideoURI(Uri.parse(url));
    }

    /**
     * 播放设置。调用方都要求循环播放，本控件总是循环，其余设置（缓存、进度保存等）系统播放器不需要。
     */
    public void setPlayerConfig(PlayerConfig playerConfig) {
    }

    /**
     * 画面比例（0 默认，5 裁剪铺满）。系统 VideoView 总按视频原比例居中显示，所以这里不区分。
     */
    public void setScreenScale(int screenScale) {
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void start() {
        // Without setUrl first, start does nothing.
        if (url == null) return;
        wantPlay = true;
        if (stopped) {
            stopped = false;
            // After stopPlayback the player is released, so the same URI is loaded again before
            // starting.
            videoView.setVideoURI(Uri.parse(url));
        }
        videoView.start();
        if (prepared && videoListener != null) videoListener.onVideoStarted();
    }

    public void pause() {
        wantPlay = false;
        videoView.pause();
        // onVideoPaused is sent even if nothing was playing.
        if (videoListener != null) videoListener.onVideoPaused();
    }

    public void stopPlayback() {
        wantPlay = false;
        prepared = false;
        stopped = true;
        videoView.stopPlayback();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }
}
