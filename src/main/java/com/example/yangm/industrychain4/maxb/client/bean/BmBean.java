/*
 * Pairs a list of BmListBean items with one GroupBean; both are stored by reference as given and
 * stay null until set.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

public class BmBean {

    private List<BmListBean> lists;
    private GroupBean group;

    public List<BmListBean> getLists() {
        return lists;
    }

    public void setLists(List<BmListBean> lists) {
        this.lists = lists;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }
}
