package com.example.yangm.industrychain4.activity_mine.weight;

import java.util.ArrayList;

/**
 * The photos picked so far, shared by the album, the preview and the screens that upload them.
 * max counts how many of them a screen has already shown.
 */
public class Bimp {
    public static int max = 0;
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
