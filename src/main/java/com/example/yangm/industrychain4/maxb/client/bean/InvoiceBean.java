package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * One kind of invoice a user can apply for: its id and name.
 */
public class InvoiceBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
