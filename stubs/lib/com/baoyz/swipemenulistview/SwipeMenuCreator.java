/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves: a small
 * working replacement with only the members the app calls. The app fills each row's menu here.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    /** Adds the menu items of one row. */
    void create(SwipeMenu menu);
}
