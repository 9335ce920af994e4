package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * The red packet a user has already received: the amount, as text.
 */
public class AllDataBean {

    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
