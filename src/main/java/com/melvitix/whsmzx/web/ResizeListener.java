/*
 * Callback that ResizeRelativeLayout invokes with a layout's new and old size.
 */
package com.melvitix.whsmzx.web;

public interface ResizeListener {

    public void onSizeChanged(int w, int h, int oldw, int oldh);
}
