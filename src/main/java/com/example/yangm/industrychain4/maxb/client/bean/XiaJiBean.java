/*
 * Flat record for one user entry: two integer flags, five strings including an id, a name and a
 * phone, and an int checked field, all reached through plain getters and setters.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

public class XiaJiBean {

    /**
     * Primitive ints, so both read 0 when never set.
     */
    private int auth_type;
    private int is_have;

    /**
     * These strings stay null until set, including the link and the phone, and no format is
     * checked.
     */
    private String mobile_link;
    private String user_id;
    private String user_tou;
    private String user_name;
    private String phone;


    /**
     * An int rather than a boolean; it defaults to 0 and this class does not restrict it to 0 or
     * 1.
     */
    private int checked;

    public int getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    public int getIs_have() {
        return is_have;
    }

    public void setIs_have(int is_have) {
        this.is_have = is_have;
    }

    public String getMobile_link() {
        return mobile_link;
    }

    public void setMobile_link(String mobile_link) {
        this.mobile_link = mobile_link;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_tou() {
        return user_tou;
    }

    public void setUser_tou(String user_tou) {
        this.user_tou = user_tou;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
