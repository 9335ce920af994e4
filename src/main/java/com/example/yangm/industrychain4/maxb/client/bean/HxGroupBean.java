package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * A chat group's details.
 */
public class HxGroupBean {
}
