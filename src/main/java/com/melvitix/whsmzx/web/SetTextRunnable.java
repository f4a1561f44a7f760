/*
 * Sets the activity's title text for a JavaScript interface call; because it touches a view, it
 * belongs on the UI thread.
 */
package com.melvitix.whsmzx.web;

class SetTextRunnable implements Runnable {
    final NewWebViewActivity.MyJavaScriptInterface owner;
    private final String text;

    SetTextRunnable(NewWebViewActivity.MyJavaScriptInterface owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run()
    {
        this.owner.activity.titleView.setText(this.text);
    }
}
