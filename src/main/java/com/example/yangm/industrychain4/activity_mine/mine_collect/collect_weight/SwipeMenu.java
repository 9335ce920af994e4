package com.example.yangm.industrychain4.activity_mine.mine_collect.collect_weight;

import java.util.ArrayList;
import java.util.List;

/** The buttons shown when a row of a SwipeMenuListView is swiped to the left. */
public class SwipeMenu {
    List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
