/*
 * Plain holder for one event sign-up, with a getter and a setter for each field. The top-level
 * fields hold what the person entered on the form, and the nested UserBean holds their account.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * One person signed up for an event: the form they filled in and their account.
 */
public class BmListBean {

    /**
     * The applicant's id appears both here and in user, and nothing here keeps the two equal.
     */
    private String user_id;
    private String name;
    private String phone;
    private String company;
    private String industry;
    /**
     * Null until setUser is called; getUser returns whatever was set, including null.
     */
    private UserBean user;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The applicant's account: name and head image.
     */
    public static class UserBean {

        /**
         * Every field is a String, even the id, so values pass along as text and are never parsed
         * as numbers.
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
