package com.example.yangm.industrychain4.activity_mine.store_manage.conten_club;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The attribute values last entered ({name, value}): required ones and optional ones. */
public class IssueNature {
    public static List<JSONObject> issuenature_yes = new ArrayList<JSONObject>();
    public static List<JSONObject> issuenature_no = new ArrayList<JSONObject>();
}
