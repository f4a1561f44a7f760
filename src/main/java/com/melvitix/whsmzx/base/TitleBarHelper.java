/*
 * Finds or creates the title bar from layout/title_bar, for either an activity or a given view. If
 * the activity layout has none, the bar goes to index 0 of a single vertical LinearLayout root.
 * Otherwise a new vertical wrapper takes over the content frame, with the bar on top and the old
 * root below it, stretched by weight 1.
 */
package com.melvitix.whsmzx.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melvitix.whsmzx.R;

/**
 * 标题栏（layout/title_bar）：界面布局里没有时插到内容最上方。
 */
public class TitleBarHelper {

    /** 带返回按钮的标题栏 */
    public static final int STYLE_BACK = 1001;

    private TitleBarHelper() {
    }

    /**
     * 找到 Activity 的标题栏；没有时把它加到内容视图的最上方。
     */
    static View attach(Activity activity) {
        View bar = activity.findViewById(R.id.title_bar);
        if (bar != null) {
            return bar;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Example: a content frame holding one vertical LinearLayout gets the bar as that layout's
        // first child, with no wrapper. A horizontal root or a FrameLayout falls through to the
        // wrapping path.
        if (content.getChildCount() == 1 && isVertical(content.getChildAt(0))) {
            return addTo((LinearLayout) content.getChildAt(0), 0, inflater);
        }
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        // An empty content frame gives child == null, so the wrapper ends up holding only the bar.
        View child = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (child != null) {
            content.removeView(child);
        }
        bar = addTo(wrapper, 0, inflater);
        if (child != null) {
            // Height 0 with weight 1 lets the moved root fill whatever height is left below the
            // bar.
            wrapper.addView(child, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        content.addView(wrapper, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }

    /**
     * 找到 view 中的标题栏；没有时加到 parent（竖排 LinearLayout）的 index 处。
     */
    static View attach(View view, LinearLayout parent, int index) {
        View bar = view.findViewById(R.id.title_bar);
        if (bar != null) {
            return bar;
        }
        return addTo(parent, index, LayoutInflater.from(parent.getContext()));
    }

    static boolean isVertical(View view) {
        return view instanceof LinearLayout
                && ((LinearLayout) view).getOrientation() == LinearLayout.VERTICAL;
    }

    private static View addTo(LinearLayout parent, int index, LayoutInflater inflater) {
        // The bar is inflated against the parent so its layout params resolve, but it is not
        // attached there. addView then sets its position.
        View bar = inflater.inflate(R.layout.title_bar, parent, false);
        // Clamping turns an index past the end into an append instead of an exception. For
        // example, index 5 with 2 children inserts at 2.
        parent.addView(bar, Math.min(index, parent.getChildCount()));
        return bar;
    }
}
