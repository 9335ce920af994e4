/*
 * Holds an upload token string and a bucket name for the Qiniu storage service, each with a getter
 * and setter and no other logic.
 */
package com.example.yangm.industrychain4.maxb.client.bean;

public class QiniuTokenBean {

    private String qiniu_token;
    private String bucket;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getQiniu_token() {
        return qiniu_token;
    }

    public void setQiniu_token(String qiniu_token) {
        this.qiniu_token = qiniu_token;
    }
}
