/*
 * Stand-in for the swipe list library (com.fortysevendeg.swipelistview), which no package registry
 * serves. Written for this app from its call sites only: a ListView whose rows slide sideways
 * to show the actions behind them. Each row layout holds the actions and above them a front view
 * (id swipelist_frontview, the content); a horizontal drag moves the front view, and it either
 * opens (keeping offsetLeft of its width in sight) or falls back closed.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

public class SwipeListView extends ListView {

    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;

    public static final int SWIPE_ACTION_REVEAL = 0;
    public static final int SWIPE_ACTION_DISMISS = 1;

    private static final String FRONT_VIEW_ID = "swipelist_frontview";

    private int swipeMode = SWIPE_MODE_BOTH;
    private int swipeActionLeft = SWIPE_ACTION_REVEAL;
    private long animationTime;
    private boolean openOnLongPress = true;
    private float offsetLeft;
    private BaseSwipeListViewListener listener;

    /** Open rows: adapter position and the side they opened to (true = to the right). */
    private final Set<Integer> openedPositions = new HashSet<Integer>();
    private final Set<Integer> openedRight = new HashSet<Integer>();

    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View downFrontView;
    private boolean swiping;
    private boolean swipingRight;

    public SwipeListView(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes are passed to ListView only, so every swipe setting starts at its field
     * default and changes only through the setters; the library reads them from attributes such as
     * swipeMode.
     */
    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    /** Length of the open/close slide in ms; 0 or less uses the system's short animation time. */
    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
        this.openOnLongPress = openOnLongPress;
    }

    /** Width of the front view that stays in sight when a row is open. */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openedPositions.clear();
        openedRight.clear();
        if (adapter != null) {
            // Rows may move when the data changes, so no row stays open across a change.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    openedPositions.clear();
                    openedRight.clear();
                }

                @Override
                public void onInvalidated() {
                    onChanged();
                }
            });
        }
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    /** Closes every open row. */
    public void closeOpenedItems() {
        for (Integer position : new HashSet<Integer>(openedPositions)) {
            closeAnimate(position);
        }
    }

    /** Slides the row at position closed. */
    public void closeAnimate(int position) {
        openedPositions.remove(position);
        openedRight.remove(position);
        View front = frontViewAt(position);
        if (front != null) {
            slide(front, 0f);
        }
    }

    /**
     * Fades the row at position out and tells the listener (onDismiss); the owner of the data
     * removes the item. The row view is made visible again for reuse.
     */
    public void dismiss(final int position) {
        openedPositions.remove(position);
        openedRight.remove(position);
        final View row = rowAt(position);
        if (row == null) {
            notifyDismissed(position);
            return;
        }
        // The row only fades out here and keeps its height. The library collapses the dismissed
        // row's height before it reports onDismiss.
        row.animate().alpha(0f).setDuration(duration()).withEndAction(new Runnable() {
            @Override
            public void run() {
                notifyDismissed(position);
                row.setAlpha(1f);
                View front = frontOf(row);
                if (front != null) {
                    front.setTranslationX(0f);
                }
            }
        }).start();
    }

    private void notifyDismissed(int position) {
        if (listener != null) {
            listener.onDismiss(new int[] { position });
        }
    }

    private long duration() {
        if (animationTime > 0) {
            return animationTime;
        }
        return getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    private View rowAt(int position) {
        int index = position + getHeaderViewsCount() - getFirstVisiblePosition();
        if (index < 0 || index >= getChildCount()) {
            return null;
        }
        return getChildAt(index);
    }

    private View frontViewAt(int position) {
        View row = rowAt(position);
        return row == null ? null : frontOf(row);
    }

    private View frontOf(View row) {
        // A row layout without an id named swipelist_frontview gives null here, so its rows never
        // swipe. The library throws when neither its attributes nor this default id name the front
        // and back views.
        int id = getResources().getIdentifier(FRONT_VIEW_ID, "id", getContext().getPackageName());
        return id == 0 ? null : row.findViewById(id);
    }

    /** Where the front view stops when a row is open to one side. */
    private float openTranslation(View front, boolean right) {
        float width = front.getWidth() > 0 ? front.getWidth() : getWidth();
        // Rows opened to either side keep offsetLeft of their width in sight in this stub. The
        // library keeps a separate offset, set with setOffsetRight, for rows opened to the right.
        return right ? width - offsetLeft : -(width - offsetLeft);
    }

    private void slide(View front, float translationX) {
        front.animate().cancel();
        front.animate().translationX(translationX).setDuration(duration()).start();
    }

    private boolean swipeAllowed(boolean right) {
        switch (swipeMode) {
        case SWIPE_MODE_BOTH:
            return true;
        case SWIPE_MODE_LEFT:
            return !right;
        case SWIPE_MODE_RIGHT:
            return right;
        default:
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            swiping = false;
            downPosition = INVALID_POSITION;
            downFrontView = null;
            int listPosition = pointToPosition((int) downX, (int) downY);
            int position = listPosition - getHeaderViewsCount();
            ListAdapter adapter = getAdapter();
            if (listPosition != INVALID_POSITION && position >= 0 && adapter != null
                    && position < adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                downPosition = position;
                downFrontView = frontViewAt(position);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (startSwipe(event)) {
                return true;
            }
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /** Decides on a horizontal drag of the row under the finger; true once it has begun. */
    private boolean startSwipe(MotionEvent event) {
        if (swiping) {
            return true;
        }
        if (downFrontView == null || swipeMode == SWIPE_MODE_NONE) {
            return false;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        boolean right = dx > 0;
        boolean opened = openedPositions.contains(downPosition);
        // An open row may always be dragged back towards closed.
        if (opened ? right == openedRight.contains(downPosition) : !swipeAllowed(right)) {
            return false;
        }
        swiping = true;
        swipingRight = right;
        if (!opened && listener != null) {
            // A right swipe always reports SWIPE_ACTION_REVEAL and always reveals, because this
            // stub has no setting for the right-hand action. The library has setSwipeActionRight
            // for that.
            listener.onStartOpen(downPosition, right ? SWIPE_ACTION_REVEAL : swipeActionLeft, right);
        }
        requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swiping && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startSwipe(event);
        }
        if (!swiping || downFrontView == null) {
            return super.onTouchEvent(event);
        }
        boolean opened = openedPositions.contains(downPosition);
        boolean openRight = opened ? openedRight.contains(downPosition) : swipingRight;
        float open = openTranslation(downFrontView, openRight);
        float start = opened ? open : 0f;
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            float x = start + dx;
            // Keep the front view between closed and fully open.
            x = openRight ? Math.max(0f, Math.min(open, x)) : Math.min(0f, Math.max(open, x));
            downFrontView.setTranslationX(x);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            float current = downFrontView.getTranslationX();
            boolean staysOpen = event.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.abs(current) > Math.abs(open) / 2;
            int position = downPosition;
            swiping = false;
            downFrontView = null;
            downPosition = INVALID_POSITION;
            if (staysOpen && !openRight && swipeActionLeft == SWIPE_ACTION_DISMISS) {
                dismiss(position);
            } else if (staysOpen) {
                openedPositions.add(position);
                if (openRight) {
                    openedRight.add(position);
                } else {
                    openedRight.remove(position);
                }
                slide(frontViewAt(position), open);
            } else {
                closeAnimate(position);
            }
            return true;
        default:
            return true;
        }
    }

    /** Front view taps: a closed row reports onClickFrontView, an open one closes. */
    private final class FrontClickListener implements OnClickListener {
        private final int position;

        FrontClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (openedPositions.contains(position)) {
                closeAnimate(position);
            } else if (listener != null) {
                listener.onClickFrontView(position);
            }
        }
    }

    /** Front view long press: opens the row to the left when setSwipeOpenOnLongPress allows it. */
    private final class FrontLongClickListener implements OnLongClickListener {
        private final int position;

        FrontLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            if (!openOnLongPress || !swipeAllowed(false) || openedPositions.contains(position)) {
                return false;
            }
            if (listener != null) {
                listener.onStartOpen(position, swipeActionLeft, false);
            }
            openedPositions.add(position);
            openedRight.remove(position);
            slide(v, openTranslation(v, false));
            return true;
        }
    }

    /** Passes the app's adapter through and wires each row's front view as it is bound. */
    private final class SwipeAdapter implements ListAdapter {
        private final ListAdapter wrapped;

        SwipeAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = wrapped.getView(position, convertView, parent);
            View front = frontOf(row);
            if (front != null) {
                front.animate().cancel();
                front.setOnClickListener(new FrontClickListener(position));
                front.setOnLongClickListener(new FrontLongClickListener(position));
                // Recycled rows show the state of the position they now hold.
                if (openedPositions.contains(position)) {
                    boolean right = openedRight.contains(position);
                    front.setTranslationX(openTranslation(front, right));
                } else {
                    front.setTranslationX(0f);
                }
            }
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return wrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return wrapped.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            wrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            wrapped.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return wrapped.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return wrapped.isEmpty();
        }
    }
}
