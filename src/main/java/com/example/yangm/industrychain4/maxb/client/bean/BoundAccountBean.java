package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * The withdrawal account bound to a user.
 */
public class BoundAccountBean {

    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
