/*
 * Callback that receives a SwipeMenu so the caller can fill it with items.
 */
package com.example.yangm.industrychain4.activity_chat.weight.swipemenulistview;

import com.example.yangm.industrychain4.activity_mine.mine_collect.collect_weight.SwipeMenu;

public interface SwipeMenuCreator {
	public void create(SwipeMenu menu);
}
