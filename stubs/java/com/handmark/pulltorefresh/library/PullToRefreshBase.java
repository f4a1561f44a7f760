/*
 * Stand-in for the pull-to-refresh list library (com.handmark.pulltorefresh.library), which no
 * package registry serves. Written for this app from its call sites only: a vertical layout that
 * wraps one scrollable view, lets the user pull it past its start or end (as the Mode says) and
 * then calls the OnRefreshListener; the indicator stays until the app calls onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which end of the content can be pulled. */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final String TEXT_PULL_DOWN = "下拉刷新";
    private static final String TEXT_PULL_UP = "上拉加载更多";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在加载…";

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int triggerDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * density);
        headerView = createIndicator(context, density);
        footerView = createIndicator(context, density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addIndicators(headerView, footerView);
    }

    private static TextView createIndicator(Context context, float density) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        view.setPadding(padding, padding, padding, padding);
        view.setVisibility(GONE);
        return view;
    }

    /** The wrapped view that holds the content (a ListView for PullToRefreshListView). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its start, so that a pull down can refresh. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its end, so that a pull up can refresh. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Places the two pull indicators (hidden until a pull). Here they sit above and below the
     * wrapped view; a list puts them in its own header and footer rows instead.
     */
    protected void addIndicators(View header, View footer) {
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    /** Ends the refresh that a pull started and hides the indicator. */
    public final void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private boolean readyForPull() {
        return mode == Mode.PULL_FROM_START ? isReadyForPullStart() : isReadyForPullEnd();
    }

    /** Distance pulled in the direction of the mode (negative against it). */
    private float pulledDistance(float y) {
        return mode == Mode.PULL_FROM_START ? y - downY : downY - y;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (pulledDistance(event.getY()) > touchSlop && readyForPull()) {
                pulling = true;
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || !pulling) {
            return super.onTouchEvent(event);
        }
        TextView indicator = mode == Mode.PULL_FROM_START ? headerView : footerView;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            float distance = pulledDistance(event.getY());
            if (distance <= 0) {
                indicator.setVisibility(GONE);
            } else {
                indicator.setVisibility(VISIBLE);
                if (distance >= triggerDistance) {
                    indicator.setText(TEXT_RELEASE);
                } else {
                    indicator.setText(mode == Mode.PULL_FROM_START ? TEXT_PULL_DOWN : TEXT_PULL_UP);
                }
            }
            return true;
        case MotionEvent.ACTION_UP:
            pulling = false;
            if (pulledDistance(event.getY()) >= triggerDistance) {
                refreshing = true;
                indicator.setVisibility(VISIBLE);
                indicator.setText(TEXT_REFRESHING);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                }
            } else {
                indicator.setVisibility(GONE);
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            pulling = false;
            indicator.setVisibility(GONE);
            return true;
        default:
            return true;
        }
    }
}
