/*
 * Holds four string fields, maker, naming, privacy and member, each read and written through its
 * own getter and setter with no checks; all start null until set.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

public class XieyiBean {

    private String maker;
    private String naming;
    private String privacy;
    private String member;

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getNaming() {
        return naming;
    }

    public void setNaming(String naming) {
        this.naming = naming;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
