/*
 * Pairs a park's id with its title for search results.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * One park found by name.
 */
public class ParkSearchBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
