/*
 * Holds a saved invoice template as seven text fields. Setting and reading them involves no format
 * checks.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * A user's saved invoice template.
 */
public class InvoiceDetailBean {

    private String name;
    /**
     * Kept as text, so letters and leading zeros stay as given.
     */
    private String tax_id;
    private String address;
    /**
     * Text rather than a number, so a leading 0 or a + sign is kept.
     */
    private String phone;
    private String bank_name;
    /**
     * Text, because a long digit run could lose its leading zeros as a number, or overflow a long.
     */
    private String bank_account;
    /**
     * Not checked for format.
     */
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTax_id() {
        return tax_id;
    }

    public void setTax_id(String tax_id) {
        this.tax_id = tax_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
