/*
 * Ends PayDetailActivity's pull-to-refresh state on its list view whenever it runs.
 */
package com.melvitix.whsmzx.activity.personal;

class RefreshCompleteRunnable implements Runnable {
    final PayDetailActivity activity;

    RefreshCompleteRunnable(PayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
