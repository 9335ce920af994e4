package com.example.yangm.industrychain4.maxb.event;

/** Asks the home screen to switch tab: 6 the market, 1 the video and 2 the famous dynamics. */
public class MainFmEvent {
    private int type;

    public MainFmEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
