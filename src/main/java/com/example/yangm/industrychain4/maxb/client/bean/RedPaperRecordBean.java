/*
 * Holds a parsed reply that lists who received a red packet, as nested beans whose snake_case
 * fields match the reply's keys. A page is a list of DataBean entries, and each entry pairs the
 * receive time and type with a UserBean for the receiver. The classes only store values: no field
 * is checked, so a key missing from a reply leaves its field null.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * One page of a red packet's receivers.
 */
public class RedPaperRecordBean {

    /**
     * Null until setData is called, so a reader must allow for a page that has no list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One receiver: their account, when they got it, and how they watched (type).
     */
    public static class DataBean {

        private UserBean user;
        /**
         * Kept as the exact string the server sent; no date parsing happens here.
         */
        private String add_time;
        private String type;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The receiver's account: id, name, head image and phone.
         */
        public static class UserBean {

            /**
             * Ids are held as strings, so comparing two receivers means comparing text, not
             * numbers.
             */
            private String user_id;
            private String user_name;
            private String user_tou;
            private String phone;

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

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
