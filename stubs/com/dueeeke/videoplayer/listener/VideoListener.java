// Stand-in for the dueeeke video player's VideoListener (not served here): the playback events a player view reports.
package com.dueeeke.videoplayer.listener;

public interface VideoListener {
    void onPrepared();

    void onVideoStarted();

    void onVideoPaused();

    void onComplete();

    void onError();

    void onInfo(int what, int extra);
}
