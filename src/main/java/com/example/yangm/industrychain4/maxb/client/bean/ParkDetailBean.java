/*
 * Holds a park page's cover and five fixed picture slots.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * A park page: cover and up to five pictures.
 */
public class ParkDetailBean {

    private String cover;
    /**
     * The pictures are five separate fields rather than a list. To show all of them, a caller
     * calls each getter and skips the ones that are null or empty, since an unused slot stays
     * null.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getImg5() {
        return img5;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }
}
