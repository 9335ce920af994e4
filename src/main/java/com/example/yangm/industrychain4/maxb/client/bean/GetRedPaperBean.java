package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * The amount a user got from opening a red packet, as text.
 */
public class GetRedPaperBean {

    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
