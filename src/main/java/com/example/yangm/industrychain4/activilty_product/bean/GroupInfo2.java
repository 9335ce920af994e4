/*
 * Group entry whose two-argument constructor writes the inherited Id and name fields directly
 * instead of calling a BaseInfo constructor.
 */
package com.example.yangm.industrychain4.activilty_product.bean;

public  class GroupInfo2 extends BaseInfo  {

    public GroupInfo2() {

    }

    public GroupInfo2(String id, String name) {
        this.Id = id;
        this.name = name;
    }

}
