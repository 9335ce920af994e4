/*
 * Holds one image and text post together with its author. The text must be decoded from Base64 and
 * the time converted from seconds before they are shown. No such conversion happens here: each
 * getter returns the raw value.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * One image/text post. text is Base64; add_time is in seconds.
 */
public class ImgOrTextBean {

    private String dynamic_id;
    /**
     * Raw Base64 text. Showing it without decoding displays the encoded characters.
     */
    private String text;
    /**
     * Seconds held as text. Millisecond APIs need the value times 1000: "60" becomes 60000L.
     */
    private String add_time;
    /**
     * Null until set, and it may hold any number of pictures, so check it for null and size before
     * indexing.
     */
    private List<String> img;
    private UserBean user;

    public String getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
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

        /**
         * Kept as text, like the ids in the other beans.
         */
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
