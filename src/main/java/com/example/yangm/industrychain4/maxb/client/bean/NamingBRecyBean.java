package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * One benefit tile: an image resource, a title and (on the naming page) a description. Built in
 * code, not from JSON.
 */
public class NamingBRecyBean {

    private int img;
    private String title;
    private String des;

    public NamingBRecyBean(int img, String title) {
        this.img = img;
        this.title = title;
    }

    public NamingBRecyBean(int img, String title, String des) {
        this.img = img;
        this.title = title;
        this.des = des;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
