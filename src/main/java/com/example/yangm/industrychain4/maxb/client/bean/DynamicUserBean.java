/*
 * Holds one profile as plain fields. Counts are primitive ints, so a missing count reads as 0
 * rather than null. Flags mix types: is_attention is text, while garden_is_show is an int. Checks
 * on them therefore differ: equals for one and == for the other.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * A person's profile as shown on their dynamics page. The counts are numbers; the flags are text.
 */
public class DynamicUserBean {

    private String user_name;
    private String user_tou;
    private String member;
    /**
     * A missing value reads as 0, so a fan count of 0 and no data at all look the same.
     */
    private int fans;
    private int follow;
    private int like;
    /**
     * Free text. No fixed set of values is enforced.
     */
    private String sex;
    private String address;
    private String description;
    /**
     * A text flag, so a test must compare strings, and a null value must be handled before calling
     * equals on it.
     */
    private String is_attention;
    /**
     * Text here, whereas another profile bean in this package stores its level as an int. Values
     * from the two cannot be compared without converting one of them.
     */
    private String level;
    /**
     * An int flag that reads 0 when never set.
     */
    private int garden_is_show;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_tou() {
        return user_tou;
    }

    public void setUser_tou(String user_tou) {
        this.user_tou = user_tou;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getGarden_is_show() {
        return garden_is_show;
    }

    public void setGarden_is_show(int garden_is_show) {
        this.garden_is_show = garden_is_show;
    }
}
