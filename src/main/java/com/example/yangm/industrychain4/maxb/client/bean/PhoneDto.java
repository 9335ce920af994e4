package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * One phone book contact: name, number and the address book's sort key for the name.
 */
public class PhoneDto {

    private String name;
    private String telPhone;
    private String sortKey;

    public PhoneDto(String name, String telPhone, String sortKey) {
        this.name = name;
        this.telPhone = telPhone;
        this.sortKey = sortKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getSortKey() {
        return sortKey;
    }
}
