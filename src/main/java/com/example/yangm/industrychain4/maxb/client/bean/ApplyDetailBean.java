/*
 * Data holder for an application record: six string fields for a company, a domain and image or
 * card references, plus an integer status, all reached through plain getters and setters with no
 * checks.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

public class ApplyDetailBean {
    private String company;
    private String domain;
    private String logo_img;
    /**
     * The two card sides are separate strings, so either may be set while the other stays null.
     */
    private String id_card_front;
    private String id_card_back;
    private String cert_img;
    /**
     * A primitive int, so a record whose status was never set reads 0; nothing here gives
     * particular values a meaning.
     */
    private int apply_status;

    public int getApply_status() {
        return apply_status;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getCert_img() {
        return cert_img;
    }

    public void setCert_img(String cert_img) {
        this.cert_img = cert_img;
    }

    public String getId_card_back() {
        return id_card_back;
    }

    public void setId_card_back(String id_card_back) {
        this.id_card_back = id_card_back;
    }

    public String getId_card_front() {
        return id_card_front;
    }

    public void setId_card_front(String id_card_front) {
        this.id_card_front = id_card_front;
    }
}
