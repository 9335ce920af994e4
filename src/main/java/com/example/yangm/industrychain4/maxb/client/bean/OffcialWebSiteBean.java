/*
 * Holds a user's mobile website settings as plain fields. Each getter returns what its setter
 * stored, with no defaults applied, so choosing between slogan and default_slogan, or among the
 * share links, is left to the caller.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * A user's mobile website (官网): profile, slogan, share links, tags and domain state.
 */
public class OffcialWebSiteBean {

    private String user_name;
    private String user_tou;
    private String shop_name;
    private String company;
    private String slogan;
    /**
     * Stored separately from slogan. Nothing here falls back to it when slogan is null or empty.
     */
    private String default_slogan;
    private String meng;
    /**
     * An int here, while the profile bean keeps its level as text, so values from the two need
     * converting before they can be compared.
     */
    private int level;
    /**
     * The three links are independent fields. Any of them may be null, and none is derived from
     * another.
     */
    private String share_link;
    private String share_link2;
    private String share_link3;
    private String position;
    private String profession;
    /**
     * Kept apart from domain_status. Nothing here ties the name to any particular status value.
     */
    private String domain_name;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int domain_status;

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

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getDefault_slogan() {
        return default_slogan;
    }

    public void setDefault_slogan(String default_slogan) {
        this.default_slogan = default_slogan;
    }

    public String getMeng() {
        return meng;
    }

    public void setMeng(String meng) {
        this.meng = meng;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getShare_link2() {
        return share_link2;
    }

    public void setShare_link2(String share_link2) {
        this.share_link2 = share_link2;
    }

    public String getShare_link3() {
        return share_link3;
    }

    public void setShare_link3(String share_link3) {
        this.share_link3 = share_link3;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public int getDomain_status() {
        return domain_status;
    }

    public void setDomain_status(int domain_status) {
        this.domain_status = domain_status;
    }
}
