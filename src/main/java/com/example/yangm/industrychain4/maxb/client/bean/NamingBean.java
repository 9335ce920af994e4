package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * One category a user has named.
 */
public class NamingBean {
}
