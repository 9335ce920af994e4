/*
 * Holds two shared static values, a count set to 4 and a list of activities.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class OpinionBackPublicWay {

    public static int num = 4;
    public static List<Activity> activityList = new ArrayList<Activity>();
}
