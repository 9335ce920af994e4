/*
 * Group entry whose two-argument constructor hands id and name to BaseInfo.
 */
package com.example.yangm.industrychain4.activilty_product.bean;

public  class GroupInfo extends BaseInfo{
    public GroupInfo(){

    }

    public GroupInfo(String id, String name) {
        super(id, name);
    }
}
