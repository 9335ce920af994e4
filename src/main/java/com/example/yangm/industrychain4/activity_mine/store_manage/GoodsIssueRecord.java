package com.example.yangm.industrychain4.activity_mine.store_manage;

/** The draft of the product being published; the screen keeps its values in the prefs file issue_record. */
public class GoodsIssueRecord {
}
