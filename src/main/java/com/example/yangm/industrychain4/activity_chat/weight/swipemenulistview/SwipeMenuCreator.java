package com.example.yangm.industrychain4.activity_chat.weight.swipemenulistview;

/**
 * Implementations fill the given menu with its items.
 */
public interface SwipeMenuCreator {
	public void create(SwipeMenu menu);
}
