/*
 * Holds one product row as six text fields, with no parsing or checks, so a missing value stays
 * null.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * One recommended product of the destocking list. Prices and counts arrive as text.
 */
public class CommodityBean {

    private String goods_id;
    private String goods_name;
    /**
     * Kept as the text received. Any sum or comparison must parse it first, and a parse of null or
     * "" throws.
     */
    private String goods_price;
    private String source_img;
    /**
     * Sorting this as text gives a different order from sorting it as a number: "9" comes after
     * "10" as a string, but before it once parsed.
     */
    private String sold_num;
    /**
     * Text like the price, so it needs the same parsing before any numeric use.
     */
    private String recommend_rate;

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

    public String getSold_num() {
        return sold_num;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public String getRecommend_rate() {
        return recommend_rate;
    }

    public void setRecommend_rate(String recommend_rate) {
        this.recommend_rate = recommend_rate;
    }
}
