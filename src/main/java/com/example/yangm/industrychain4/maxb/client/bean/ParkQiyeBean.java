/*
 * Holds one page of the companies that applied to a park. Each DataBean gives an account id, a
 * company name and a logo.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * One page of the companies that applied to a park.
 */
public class ParkQiyeBean {

    /**
     * Unlike the other page beans, it carries no page count, so a caller can only infer the last
     * page from a short or empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One company: its account, name and logo.
     */
    public static class DataBean {

        private String user_id;
        private String company;
        /**
         * May be null. Stored as given.
         */
        private String logo_img;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getLogo_img() {
            return logo_img;
        }

        public void setLogo_img(String logo_img) {
            this.logo_img = logo_img;
        }
    }
}
