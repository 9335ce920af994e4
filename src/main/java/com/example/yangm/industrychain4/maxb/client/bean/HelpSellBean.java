/*
 * Holds one page of helper sellers. Each DataBean carries a seller's company details, sales count
 * and nested UserBean account, and pagecount tells how many pages exist. The fields are filled and
 * read through plain accessors with no checks.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * One page of sellers who help sell, and the number of pages.
 */
public class HelpSellBean {

    private List<DataBean> data;
    /**
     * Text, unlike the int page count of the logistics bean. Comparing it with a page number needs
     * Integer.parseInt, which throws on null or "".
     */
    private String pagecount;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    /**
     * One seller: company, city, what they sell, how much they sold, and their account.
     */
    public static class DataBean {

        /**
         * This id is stored both here and in the nested UserBean. Nothing keeps the two equal, so
         * code must pick one of them consistently.
         */
        private String user_id;
        private String company_name;
        private String address;
        /**
         * Typed Object, so it holds whatever value was set. A reader must check the runtime type
         * before casting, or a wrong cast throws ClassCastException.
         */
        private Object scope;
        /**
         * Text, so it needs parsing before any sum or ranking.
         */
        private String sell_num;
        /**
         * May be null when no account was set, so check it before reading the name or head image.
         */
        private UserBean user;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Object getScope() {
            return scope;
        }

        public void setScope(Object scope) {
            this.scope = scope;
        }

        public String getSell_num() {
            return sell_num;
        }

        public void setSell_num(String sell_num) {
            this.sell_num = sell_num;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * The person's account: id, name and head image.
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
}
