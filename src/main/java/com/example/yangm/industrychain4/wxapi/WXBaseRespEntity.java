package com.example.yangm.industrychain4.wxapi;

/** The sign-in reply (SendAuth.Resp) as JSON: the code to trade for a token. */
public class WXBaseRespEntity {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
