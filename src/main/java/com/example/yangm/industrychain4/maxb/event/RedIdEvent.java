package com.example.yangm.industrychain4.maxb.event;

public class RedIdEvent {
    private String RedId;

    public RedIdEvent(String redId) {
        RedId = redId;
    }

    public String getRedId() {
        return RedId;
    }

    public void setRedId(String redId) {
        RedId = redId;
    }
}
