/*
 * Maps one product row of a ranking reply onto fields named after the reply's keys, with the
 * picture nested in PhotoBean. Price and rate stay as the strings the server sent. Any arithmetic
 * on them must parse them first, for instance into floats for DoubleUtil.mul.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * One product of a ranking (today's picks, best sellers, my goods). auth is 1 when chosen.
 */
public class ToDayButuiBean {

    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String source_img;
    /**
     * Kept as text; parse it before combining it with goods_price.
     */
    private String recommend_rate;
    /**
     * A primitive int, so it reads 0 when the reply leaves out the key.
     */
    private int auth;
    /**
     * Null when the reply has no photo object. source_img is a separate image field that is read
     * on its own.
     */
    private PhotoBean photo;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    public String getRecommend_rate() {
        return recommend_rate;
    }

    public void setRecommend_rate(String recommend_rate) {
        this.recommend_rate = recommend_rate;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public PhotoBean getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoBean photo) {
        this.photo = photo;
    }

    /**
     * The product's main picture.
     */
    public static class PhotoBean {

        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
