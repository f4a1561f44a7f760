/*
 * RelativeLayout that passes each size change to one optional listener, after the normal
 * RelativeLayout handling has run.
 */
package com.melvitix.whsmzx.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {

    /**
     * Only one listener is held; setting a new one replaces the old, and null turns reporting off.
     */
    private ResizeListener sizeListener;

    public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public void setSizeChangedListener(ResizeListener listener) {
        this.sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
