package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * The event saved by the boss-event editor.
 */
public class OtherBean {
}
