package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * One page of the destocking (recommended) list.
 */
public class DestockBean {

    private List<CommodityBean> lists;

    public List<CommodityBean> getLists() {
        return lists;
    }

    public void setLists(List<CommodityBean> lists) {
        this.lists = lists;
    }
}
