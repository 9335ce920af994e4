/*
 * One AddressMessage table row; _id stays 0 in beans built for add(), which does not read it, and
 * is filled only by query().
 */
package com.example.yangm.industrychain4.activilty_product.database;

public class AddressMessageBean {
    public int _id;
    public String choose;
    public String username;
    public String telphone;
    public String address;

    public AddressMessageBean(){}

    public AddressMessageBean(String choose, String username, String telphone, String address) {
        this.choose = choose;
        this.username = username;
        this.telphone = telphone;
        this.address = address;
    }
}
