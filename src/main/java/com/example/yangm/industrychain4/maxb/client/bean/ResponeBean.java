package com.example.yangm.industrychain4.maxb.client.bean;

/**
 * The server's reply envelope: code (200 is success), msg, the payload data, and for paged lists
 * the page size and page count. arr is a second payload some routes send.
 */
public class ResponeBean<T> {

    private int code;
    private String msg;
    private T data;
    private int size;
    private String pagecount;
    private Object arr;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public Object getArr() {
        return arr;
    }

    public void setArr(Object arr) {
        this.arr = arr;
    }
}
