package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * One page of a chat group's members.
 */
public class GroupMemberBean {
}
