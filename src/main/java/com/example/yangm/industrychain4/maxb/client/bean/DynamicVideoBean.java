package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * One page of a person's posts (videos or image/text posts) and the number of pages.
 */
public class DynamicVideoBean<T> {

    private List<T> data;
    private String pagecount;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }
}
