package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * What a share carries. The server's replies fill title, description (or desc) and url. A bean
 * built from a mobile website is sent on as JSON to the WeChat/QQ share screens, which read the
 * keys main_title, description, share_link and userTou.
 */
public class ShardBean {

    private String title;
    private String description;
    private String desc;
    private String url;
    private String main_title;
    private String share_link;
    private String userTou;

    public ShardBean() {
    }

    public ShardBean(String main_title, String description, String share_link, String userTou) {
        this.main_title = main_title;
        this.description = description;
        this.share_link = share_link;
        this.userTou = userTou;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
