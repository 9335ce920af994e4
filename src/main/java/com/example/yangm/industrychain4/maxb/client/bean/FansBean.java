/*
 * Holds a user's follower list. Each DataBean pairs a follower's FanuserBean account with that
 * follower's post and fan counts and a follow-back flag. All of it is plain stored state with no
 * logic.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * The people who follow a user.
 */
public class FansBean {

    /**
     * Null until set. A caller that loops over it must check for null first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One follower: their account, post and fan counts, and whether the user follows them back (1)
     * or not (0).
     */
    public static class DataBean {

        private FanuserBean fanuser;
        /**
         * Both counts are text here, unlike the int counts of the profile bean, so showing them
         * needs no conversion but arithmetic does.
         */
        private String dynamic_num;
        private String fans_num;
        /**
         * A primitive int, so a row whose flag was never set reads as 0, meaning not followed
         * back.
         */
        private int followed;

        public FanuserBean getFanuser() {
            return fanuser;
        }

        public void setFanuser(FanuserBean fanuser) {
            this.fanuser = fanuser;
        }

        public String getDynamic_num() {
            return dynamic_num;
        }

        public void setDynamic_num(String dynamic_num) {
            this.dynamic_num = dynamic_num;
        }

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public int getFollowed() {
            return followed;
        }

        public void setFollowed(int followed) {
            this.followed = followed;
        }

        /**
         * The person's account: id, name and head image.
         */
        public static class FanuserBean {

            /**
             * Text, like the other ids in this package, so compare ids with equals, not ==.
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
}
