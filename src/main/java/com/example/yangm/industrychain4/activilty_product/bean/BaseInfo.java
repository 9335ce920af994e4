package com.example.yangm.industrychain4.activilty_product.bean;

/** Id and name shared by the cart/order groups. */
public class BaseInfo {
    protected String Id;
    protected String name;

    public BaseInfo() {
    }

    public BaseInfo(String id, String name) {
        this.Id = id;
        this.name = name;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return name;
    }
}
