/*
 * Holder for the profile reply: four string fields and an int sex, each with a getter and setter
 * named after the reply's keys. Nothing is checked or derived here. A string the reply leaves out
 * stays null, and a missing sex stays 0.
 */
package com.example.yangm.industrychain4.wxapi;

/** Reply of WeChat's sns/userinfo. */
public class WXUserInfo {
    private String openid, nickname, headimgurl, unionid;
    private int sex;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
