/*
 * Holds one page of logistics messages and the total page count. Each DataBean is one message,
 * with a read flag, text and waybill number. The bean only stores these values; paging and marking
 * messages as read happen elsewhere.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * One page of logistics messages, and the number of pages.
 */
public class LogisticsBean {

    private List<DataBean> data;
    /**
     * An int here, while other page beans keep their count as text. It reads 0 when absent, so a
     * loop that runs while page < page_count does not run at all.
     */
    private int page_count;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    /**
     * One logistics message: its id, read state (0 unread), title, text, goods picture and waybill
     * number.
     */
    public static class DataBean {

        private String msg_id;
        /**
         * Because the default is 0, a message whose flag was never set reads as unread.
         */
        private int is_read;
        private String title;
        private String content;
        private String goods_img;
        /**
         * Text, so leading zeros and letters in a waybill number are kept.
         */
        private String express_sn;

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getExpress_sn() {
            return express_sn;
        }

        public void setExpress_sn(String express_sn) {
            this.express_sn = express_sn;
        }
    }
}
