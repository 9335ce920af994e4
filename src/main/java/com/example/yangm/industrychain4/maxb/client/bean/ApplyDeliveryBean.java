package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * The short-video selling application: its step list and the user's level ("5" is the top level).
 */
public class ApplyDeliveryBean {

    private List<DataBean> data;
    private String level;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * One step of the application: a title and its conditions.
     */
    public static class DataBean {

        private String title;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One condition, met when status is 1.
         */
        public static class ListBean {

            private String title;
            private int status;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
