/*
 * Combines one StatusBean with a list of XiaJiBean records; the status object holds a text and
 * three settings, and all values pass through plain getters and setters.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

public class JurisdictionBean {

    private StatusBean status;
    private List<XiaJiBean> lists;

    public List<XiaJiBean> getLists() {
        return lists;
    }

    public void setLists(List<XiaJiBean> lists) {
        this.lists = lists;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    /**
     * Static nested, so it can be created without a surrounding JurisdictionBean.
     */
    public static class StatusBean {

        private String text;
        /**
         * The two is_accept fields are strings while is_set_goods is an int, so checks on them
         * must treat the types differently: an unset string reads null, an unset int reads 0.
         */
        private String is_accept_other;
        private String is_accept_superior;
        private int is_set_goods;

        public String getIs_accept_other() {
            return is_accept_other;
        }

        public void setIs_accept_other(String is_accept_other) {
            this.is_accept_other = is_accept_other;
        }

        public int getIs_set_goods() {
            return is_set_goods;
        }

        public void setIs_set_goods(int is_set_goods) {
            this.is_set_goods = is_set_goods;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIs_accept_superior() {
            return is_accept_superior;
        }

        public void setIs_accept_superior(String is_accept_superior) {
            this.is_accept_superior = is_accept_superior;
        }
    }
}
