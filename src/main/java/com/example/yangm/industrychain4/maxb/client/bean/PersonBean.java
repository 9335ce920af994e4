/*
 * Describes one group of menu entries as data. Each PersonBeanXiaji holds a page address, a title,
 * an int icon resource and an optional kind. The lists are built by constructors in code, and an
 * adapter reads them back through the getters.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * One group of the Me tab's menu: a title, an icon resource and its entries. Built in code.
 */
public class PersonBean {

    private String title;
    /**
     * Despite its name this is an int resource id, not an address.
     */
    private int imgUrl;
    private List<PersonBeanXiaji> list;

    /**
     * Every field must be supplied, because there is no no-argument constructor. The list
     * reference is stored as passed, not copied, so later changes the caller makes to that list
     * show up here.
     */
    public PersonBean(String title, int imgUrl, List<PersonBeanXiaji> list) {
        this.title = title;
        this.imgUrl = imgUrl;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<PersonBeanXiaji> getList() {
        return list;
    }

    public void setList(List<PersonBeanXiaji> list) {
        this.list = list;
    }

    /**
     * One menu entry: the page it opens, its title, icon resource and kind.
     */
    public static class PersonBeanXiaji {

        private String pageUrl;
        private String title;
        /**
         * An int resource id for the icon, not a record id.
         */
        private int id;
        private String type;

        /**
         * This form leaves type null, so code that reads getType() must handle null for entries
         * built this way.
         */
        public PersonBeanXiaji(String pageUrl, String title, int id) {
            this.pageUrl = pageUrl;
            this.title = title;
            this.id = id;
        }

        /**
         * Use this form when an entry needs a kind. type is stored as given and is not checked.
         */
        public PersonBeanXiaji(String pageUrl, String title, int id, String type) {
            this.pageUrl = pageUrl;
            this.title = title;
            this.id = id;
            this.type = type;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
