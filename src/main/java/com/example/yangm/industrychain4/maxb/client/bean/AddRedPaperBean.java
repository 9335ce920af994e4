/*
 * Holds one string field, red_id, exposed through a plain getter and setter.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

public class AddRedPaperBean {

    private String red_id;

    public String getRed_id() {
        return red_id;
    }

    public void setRed_id(String red_id) {
        this.red_id = red_id;
    }
}
