/*
 * Holds one event as plain fields with getters and setters. Nothing is checked or converted, so
 * each getter returns exactly what its setter last stored: null for a string that was never set,
 * and 0 for end.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * A boss club or park event. type "0"/"1" picks the kind; with status "0"/"1" its sign-up list
 * opens, with "3" it does not; end is 1 once the event is over.
 */
public class BossUnionBean {

    private String id;
    /**
     * The kind is kept as text, so any test must compare strings: "0".equals(type) matches, but
     * the number 0 never does. No other value is rejected.
     */
    private String type;
    private String title;
    private String cover2;
    private String day;
    private String week;
    private String province;
    private String city;
    private String keywords;
    /**
     * Stored as text, like type, and not limited to the documented values.
     */
    private String status;
    /**
     * A primitive int, so an event whose end was never set reads as 0, the same as an event that
     * is not over.
     */
    private int end;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover2() {
        return cover2;
    }

    public void setCover2(String cover2) {
        this.cover2 = cover2;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
