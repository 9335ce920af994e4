/*
 * Holds one page of a paged result: a page marker, a total page count and a list of DataBean
 * entries, each a flat record of ids, names, times, a comment text, a video address and two
 * integer flags. Both levels are plain getters and setters with no logic, so the values are only
 * what a caller or mapper puts in.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

public class FabulousBean {

    /**
     * Stored as a string while page_count is an int, so comparing the two, for example "2" with 3,
     * needs a conversion first.
     */
    private String page;
    private int page_count;
    /**
     * Null until setData is called, so code iterating it must handle null as well as an empty
     * list.
     */
    private List<DataBean> data;

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared static, so entries can be created without an enclosing FabulousBean instance.
     */
    public static class DataBean {

        /**
         * An int flag that reads 0 when never set, so an unset entry looks the same as one
         * explicitly set to 0.
         */
        private int is_read;
        /**
         * The id fields in this record are kept as strings, so matching them uses string equality
         * rather than numeric comparison.
         */
        private String msg_id;
        private String co_uid;
        private String dynamic_id;
        private String comment_content;
        private String video_url;
        private String user_id;
        private String th_uid;
        /**
         * The time fields here, atime, add_time and comment_time, are raw strings with no parsing
         * or format checks.
         */
        private String atime;
        private String user_tou;
        private String user_name;
        private String fa_uid;
        private String add_time;
        /**
         * Like is_read, an int that defaults to 0 when never set.
         */
        private int is_focus;
        private String comment_time;

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getCo_uid() {
            return co_uid;
        }

        public void setCo_uid(String co_uid) {
            this.co_uid = co_uid;
        }

        public String getDynamic_id() {
            return dynamic_id;
        }

        public void setDynamic_id(String dynamic_id) {
            this.dynamic_id = dynamic_id;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getTh_uid() {
            return th_uid;
        }

        public void setTh_uid(String th_uid) {
            this.th_uid = th_uid;
        }

        public String getAtime() {
            return atime;
        }

        public void setAtime(String atime) {
            this.atime = atime;
        }

        public String getUser_tou() {
            return user_tou;
        }

        public void setUser_tou(String user_tou) {
            this.user_tou = user_tou;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getFa_uid() {
            return fa_uid;
        }

        public void setFa_uid(String fa_uid) {
            this.fa_uid = fa_uid;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public int getIs_focus() {
            return is_focus;
        }

        public void setIs_focus(int is_focus) {
            this.is_focus = is_focus;
        }

        public String getComment_time() {
            return comment_time;
        }

        public void setComment_time(String comment_time) {
            this.comment_time = comment_time;
        }
    }
}
