/*
 * Holds one goods line that is set once through the constructor, with id and name kept by
 * BaseInfo; there are no setters, so a changed count or selection needs a new instance.
 */
package com.example.yangm.industrychain4.activilty_product.bean;

/** One goods row of an order/cart group: spec text as desc, price and count. */
public class ProductInfo extends BaseInfo {
    /**
     * Price is kept as the string it was given, so any arithmetic needs parsing by the caller.
     */
    private String cart_id, group, desc, imageUrl, goods_id, price;
    private int count;
    private boolean choosed;

    public ProductInfo(String id, String cart_id, String group, String desc, String imageUrl, String name, String goods_id, String price, int count, boolean choosed) {
        super(id, name);
        this.cart_id = cart_id;
        this.group = group;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.goods_id = goods_id;
        this.price = price;
        this.count = count;
        this.choosed = choosed;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }
}
