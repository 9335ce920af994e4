package com.example.yangm.industrychain4.activity_mine.store_manage.conten_club;

import com.alibaba.fastjson.JSONObject;

/** The two spec groups last confirmed: name and value (the value list as a JSON string). */
public class IssueStander {
    public static JSONObject issuestander1 = new JSONObject();
    public static JSONObject issuestander2 = new JSONObject();
}
