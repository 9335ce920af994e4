/*
 * Holds the ranking list together with its update time. The list keeps the order in which items
 * were set, and nothing here sorts it or re-ranks it by fan count.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * The social ranking: when it was updated, and the people in it.
 */
public class NiurenBean {

    /**
     * Kept as the text received and not parsed.
     */
    private String update_time;
    /**
     * Null until set. Its index order is the only ranking order available.
     */
    private List<ListBean> list;

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One ranked person.
     */
    public static class ListBean {

        private String user_id;
        private String user_name;
        private String user_tou;
        /**
         * Text, so ranking by it needs numeric parsing: as strings, "99" sorts above "100".
         */
        private String fans_num;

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

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }
    }
}
