/*
 * Stand-in for the swipe list library (com.fortysevendeg.swipelistview), which no package registry
 * serves. Written for this app from its call sites only: the callbacks that SwipeListView sends to
 * the screen that owns the list; each does nothing until a screen overrides it.
 */
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

    /** A tap on the front view of the row at position (a closed row). */
    public void onClickFrontView(int position) {
    }

    /** A row starts to open: action is the swipe action, right is true for a swipe to the right. */
    public void onStartOpen(int position, int action, boolean right) {
    }

    /** Rows removed by SwipeListView.dismiss, highest position first. */
    public void onDismiss(int[] reverseSortedPositions) {
    }
}
