/*
 * Holds one parsed page of the system message list: the messages as DataBean entries, plus
 * page_count. A pager can compare page_count with its current page to know when to stop asking for
 * more. Each field is a plain string or int filled from the reply key of the same name, and
 * nothing here interprets the codes in object_id or is_read.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * One page of system messages, and the number of pages.
 */
public class SystemMessageBean {

    private List<DataBean> data;
    /**
     * An int, unlike ResponeBean's string pagecount, so it reads 0 when the key is absent.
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
     * One system message. object_id ("1" to "15") says what it is about; object_con carries a link
     * for some kinds. is_read is "0" or "1".
     */
    public static class DataBean {

        private String msg_id;
        /**
         * Stored as text, so a read check compares it with the string "1", not with a number.
         */
        private String is_read;
        private String content;
        private String add_time;
        private String object_id;
        private String object_id_desc;
        /**
         * Only some kinds carry a link, so for the rest this can be null or empty, and a reader
         * must check before opening it.
         */
        private String object_con;

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getObject_id() {
            return object_id;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public String getObject_id_desc() {
            return object_id_desc;
        }

        public void setObject_id_desc(String object_id_desc) {
            this.object_id_desc = object_id_desc;
        }

        public String getObject_con() {
            return object_con;
        }

        public void setObject_con(String object_con) {
            this.object_con = object_con;
        }
    }
}
