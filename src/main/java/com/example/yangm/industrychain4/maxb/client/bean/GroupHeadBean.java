/*
 * Pairs a numeric head id with the picture shown for it.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * One head image a chat group can take.
 */
public class GroupHeadBean {

    /**
     * A primitive int, so an unset id reads as 0.
     */
    private int head_id;
    private String pic;

    public int getHead_id() {
        return head_id;
    }

    public void setHead_id(int head_id) {
        this.head_id = head_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
