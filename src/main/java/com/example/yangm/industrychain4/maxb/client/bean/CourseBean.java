/*
 * Holds one course entry as three text fields with plain accessors and no checks.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * One course on making a mobile website: title, picture and page.
 */
public class CourseBean {

    private String title;
    private String img;
    /**
     * Stored as given. Nothing here checks that it is a usable address.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
