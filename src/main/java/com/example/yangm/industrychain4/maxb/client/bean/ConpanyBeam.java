package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * One page of companies found by a supply-chain search.
 */
public class ConpanyBeam {

    private List<CompanyInfoBean> company_info;

    public List<CompanyInfoBean> getCompany_info() {
        return company_info;
    }

    public void setCompany_info(List<CompanyInfoBean> company_info) {
        this.company_info = company_info;
    }

    /**
     * One company: name and logo.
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
