/*
 * Bundles what a receiving screen needs to carry on a video list where the sender left off: the
 * start position, the videos already loaded, and the paging values needed to fetch more. There are
 * only getters, so a receiver cannot change these values through the event.
 */
package com.example.yangm.industrychain4.maxb.event;

import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;

import java.util.List;

/** A video list handed to VideoFollowListAc: where to start, the list and its paging state. */
public class VideoFollowListEvent {
    /**
     * Expected to be a valid position in videoBeans; nothing here checks it.
     */
    private int index;
    /**
     * The constructor stores the reference without copying it, so sender and receiver share one
     * list and see each other's changes.
     */
    private List<VideoBean> videoBeans;
    private int page;
    private String userId;
    private String other_id;
    private int lastPageVideo;

    public VideoFollowListEvent(int index, List<VideoBean> videoBeans, int page, String userId, String other_id, int lastPageVideo) {
        this.index = index;
        this.videoBeans = videoBeans;
        this.page = page;
        this.userId = userId;
        this.other_id = other_id;
        this.lastPageVideo = lastPageVideo;
    }

    public int getIndex() {
        return index;
    }

    public List<VideoBean> getVideoBeans() {
        return videoBeans;
    }

    public int getPage() {
        return page;
    }

    public String getUserId() {
        return userId;
    }

    public String getOther_id() {
        return other_id;
    }

    public int getLastPageVideo() {
        return lastPageVideo;
    }
}
