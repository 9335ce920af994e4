package com.example.yangm.industrychain4.activity_mine.weight;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo limits of the album for each caller (num: goods and evaluation photos, num2: feedback and
 * chat, num3: refund, num4: naming agent, num9: dynamics), and the open album-flow screens.
 */
public class PublicWay {
    public static List<Activity> activityList = new ArrayList<Activity>();
    public static List<BaseAdapter> activityList2 = new ArrayList<BaseAdapter>();
    public static int num = 5;
    public static int num2 = 4;
    public static int num3 = 3;
    public static int num4 = 1;
    public static int num9 = 9;
}
