/*
 * On any size change of the watched layout, clears the activity's enabled flag; the sizes
 * themselves are ignored.
 */
package com.melvitix.whsmzx.web;

class SizeChangeListener implements ResizeListener {
    final NewWebViewActivity activity;

    SizeChangeListener(NewWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if (this.activity.enabled) {
            this.activity.enabled = false;
        }
    }
}
