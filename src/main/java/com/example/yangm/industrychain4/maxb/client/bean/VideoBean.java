/*
 * Models one entry of a short video feed as the server sends it. It holds the post text and video
 * address, the width and height, the like and comment counts, the viewer's own like and follow
 * flags, the red packet fields and the nested author. Counts and sizes are strings, so code that
 * bumps a count or works out an aspect ratio must parse them first. Flags such as is_like,
 * is_follow, get_red and car_is_show are ints that read 0 when the key is missing. The same bean
 * travels between screens inside VideoFollowListEvent.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * One short video: its post, counts, red packet, size and author. red_id "0" means no red packet.
 */
public class VideoBean {

    private String dynamic_id;
    private String user_id;
    private String title;
    private String text;
    private String video_url;
    /**
     * Width and height come as strings. Sizing a view means parsing both before dividing, e.g.
     * "720" over "1280" gives 0.5625.
     */
    private String video_width;
    private String video_height;
    /**
     * Counts are strings, so adding a like or a comment means parse, add one and store the result
     * back, e.g. "9" becomes "10".
     */
    private String like_num;
    private String com_num;
    /**
     * A primitive flag that reads 0 when the key is absent, the same as an explicit 0 from the
     * server.
     */
    private int is_like;
    private int is_follow;
    /**
     * Compared as text. A missing key leaves this null, which is not equal to "0", so a check for
     * a red packet has to handle both.
     */
    private String red_id;
    private int get_red;
    private String user_red_id;
    private int car_is_show;
    private String visit;
    /**
     * The author's details. The author's user_id is also kept at the top level, so it can be read
     * without this nested object.
     */
    private UserBean user;

    public String getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_width() {
        return video_width;
    }

    public void setVideo_width(String video_width) {
        this.video_width = video_width;
    }

    public String getVideo_height() {
        return video_height;
    }

    public void setVideo_height(String video_height) {
        this.video_height = video_height;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getCom_num() {
        return com_num;
    }

    public void setCom_num(String com_num) {
        this.com_num = com_num;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getRed_id() {
        return red_id;
    }

    public void setRed_id(String red_id) {
        this.red_id = red_id;
    }

    public int getGet_red() {
        return get_red;
    }

    public void setGet_red(int get_red) {
        this.get_red = get_red;
    }

    public String getUser_red_id() {
        return user_red_id;
    }

    public void setUser_red_id(String user_red_id) {
        this.user_red_id = user_red_id;
    }

    public int getCar_is_show() {
        return car_is_show;
    }

    public void setCar_is_show(int car_is_show) {
        this.car_is_show = car_is_show;
    }

    public String getVisit() {
        return visit;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The author: name and head image.
     */
    public static class UserBean {

        private String user_id;
        private String user_name;
        private String user_tou;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_tou() {
            return user_tou;
        }

        public void setUser_tou(String user_tou) {
            this.user_tou = user_tou;
        }
    }
}
