package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * The chat group of an event's applicants.
 */
public class GroupBean {
}
