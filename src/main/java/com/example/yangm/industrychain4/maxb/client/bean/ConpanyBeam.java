package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * The reply of a supply-chain company search.
 */
public class ConpanyBeam {

    /**
     * One company found: name and logo.
     */
    public static class CompanyInfoBean {

        private String company;
        private String user_tou;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getUser_tou() {
            return user_tou;
        }

        public void setUser_tou(String user_tou) {
            this.user_tou = user_tou;
        }
    }
}
