/*
 * A 3×3 pattern-entry view. Touches are mapped to cells by cellAt and added by detectAndAddHit and
 * addCell, which keep the ordered pattern list and the patternDrawLookup grid in step and tell the
 * OnPatternListener. DOWN resets the previous pattern, MOVE adds cells (replaying batched
 * historical points), UP hands a copy to onPatternDetected, and CANCEL clears it. onDraw draws
 * lines between consecutive cells, a trailing line to the finger while drawing is in progress, and
 * all dots coloured by DisplayMode. Pattern, display mode and input flags survive recreation
 * through SavedState, using PatternChecker's string form.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格。手指依次划过的点组成一个手势，每个点最多用一次；
 * 抬起手指时把按顺序划过的点交给 OnPatternListener.onPatternDetected。
 */
public class LockPatternView extends View {

    /**
     * Cell.of, the lookup grid and the list capacity follow this value, but PatternChecker encodes
     * cells with a literal 3 and accepts indexes 0–8 only, so it has to change along with it.
     */
    private static final int SIZE = 3;

    /** 未选中的点 */
    private static final int COLOR_IDLE = Color.rgb(0xB0, 0xB0, 0xB0);
    /** 正常模式下选中的点和连线 */
    private static final int COLOR_CORRECT = Color.rgb(0x2B, 0x8C, 0xE6);
    /** 错误模式下选中的点和连线 */
    private static final int COLOR_WRONG = Color.rgb(0xE6, 0x3B, 0x2E);

    /**
     * 九宫格中的一个点。每个位置只有一个实例（Cell.of），所以两个手势可以直接用 List.equals 比较。
     */
    public static class Cell {
        private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

        static {
            for (int i = 0; i < SIZE; i++) {
                for (int j = 0; j < SIZE; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Throws instead of returning null, so callers must stay in range; cellAt checks its
         * bounds before calling.
         */
        public static Cell of(int row, int column) {
            if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
                throw new IllegalArgumentException("row and column must be in range 0-2");
            }
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * 显示方式：Correct 正常颜色，Wrong 错误颜色（红色）。
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * Callbacks are made from onTouchEvent. onPatternCellAdded and onPatternDetected get copies of
     * the list, so a listener may keep them while the view keeps changing its own list.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private OnPatternListener onPatternListener;
    /**
     * Ordered cells of the current pattern. patternDrawLookup mirrors it as a grid for quick
     * membership tests, so both must always change together, as in addCell, resetPattern and
     * onRestoreInstanceState.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(SIZE * SIZE);
    private final boolean[][] patternDrawLookup = new boolean[SIZE][SIZE];
    private DisplayMode patternDisplayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean tactileFeedbackEnabled = false;
    /**
     * Set from the first hit until UP. While it is set, onDraw draws a line from the last cell to
     * inProgressX/inProgressY.
     */
    private boolean patternInProgress = false;
    /**
     * -1 before any touch; onDraw reads these only while patternInProgress is true.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // onDraw sets dotPaint's style again for every dot, so this first value is always
        // overwritten.
        dotPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * While input is disabled, onTouchEvent returns false and consumes no touches; the current
     * pattern stays on screen.
     */
    public void disableInput() {
        inputEnabled = false;
    }

    /**
     * 只改变当前手势的显示颜色，不清除手势。
     */
    public void setDisplayMode(DisplayMode displayMode) {
        patternDisplayMode = displayMode;
        invalidate();
    }

    /**
     * clearPattern and reset both only call resetPattern, which does not notify the listener.
     */
    public void clearPattern() {
        resetPattern();
    }

    public void reset() {
        resetPattern();
    }

    /**
     * Also puts the display mode back to Correct, so a Wrong colouring from a failed attempt goes
     * away with the pattern.
     */
    private void resetPattern() {
        pattern.clear();
        clearPatternDrawLookup();
        patternDisplayMode = DisplayMode.Correct;
        patternInProgress = false;
        invalidate();
    }

    private void clearPatternDrawLookup() {
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                patternDrawLookup[i][j] = false;
            }
        }
    }

    /**
     * Padding is excluded. Example: a 300px-wide view with 15px padding on each side gives
     * (300-30)/3 = 90px per column.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    /**
     * Centre is padding + column*width + width/2. With the numbers above, column 2 is at 15 + 180
     * + 45 = 240.
     */
    private float centerXForColumn(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerYForRow(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /**
     * 30% of the smaller cell side, e.g. 27px for 90px cells. cellAt accepts touches up to 1.2
     * times this.
     */
    private float dotRadius() {
        return Math.min(cellWidth(), cellHeight()) * 0.3f;
    }

    /**
     * 返回手指所在的点（落在点的圆内才算），没有则返回 null。
     */
    private Cell cellAt(float x, float y) {
        float w = cellWidth();
        float h = cellHeight();
        // Before layout the size is 0, so no cell can be hit.
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Truncation picks the cell under the finger. The separate x/y < padding test is needed
        // because a small negative quotient such as -0.5 truncates to 0 and would pass the column
        // check.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (x < getPaddingLeft() || y < getPaddingTop() || column < 0 || column >= SIZE
                || row < 0 || row >= SIZE) {
            return null;
        }
        float dx = x - centerXForColumn(column);
        float dy = y - centerYForRow(row);
        // Only touches within 1.2 × radius of the centre count, e.g. 32.4px for a 27px dot, so the
        // gaps between dots select nothing. Squared distances avoid a square root.
        float r = dotRadius() * 1.2f;
        if (dx * dx + dy * dy > r * r) {
            return null;
        }
        return Cell.of(row, column);
    }

    /**
     * 命中新的点时加入手势；若与上一个点之间正好隔着一个未用过的点（同行、同列或对角），先把中间的点加入。
     */
    private Cell detectAndAddHit(float x, float y) {
        Cell cell = cellAt(x, y);
        // A cell already in the pattern gives no hit; this keeps each cell to one use.
        if (cell == null || patternDrawLookup[cell.row][cell.column]) {
            return null;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Both offsets must be 0 or ±2, so the jump skips exactly one cell along a row, column
            // or diagonal. Both being 0 cannot reach here, because the same cell was rejected
            // above. Example: last (0,0), hit (2,2) gives middle (1,1), while (0,0) to (1,2) adds
            // no middle.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
                // A middle cell that is already used is not added again; the new line is just
                // drawn across it.
                if (!patternDrawLookup[middle.row][middle.column]) {
                    addCell(middle);
                }
            }
        }
        addCell(cell);
        if (tactileFeedbackEnabled) {
            // The flags make the feedback happen even when the view or system haptic setting is
            // off, so tactileFeedbackEnabled is the only switch.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCell(Cell cell) {
        patternDrawLookup[cell.row][cell.column] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 新的一次绘制先清掉上一次（包括错误显示）
                resetPattern();
                // A DOWN outside every dot reports onPatternCleared; a pattern can still start
                // later during MOVE through moveTo.
                if (detectAndAddHit(x, y) != null) {
                    patternInProgress = true;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternStart();
                    }
                } else if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A MOVE event can hold several earlier samples. Replaying them in order stops a
                // fast swipe from jumping past cells between samples.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // An UP with no cells reports nothing. A non-empty pattern stays on screen,
                // without the trailing line, until the next DOWN or a reset.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                return true;
            // Other actions, such as extra pointers going down, are not consumed.
            default:
                return false;
        }
    }

    /**
     * Starts the pattern if the first hit comes during a move rather than on DOWN. The
     * trailing-line end always follows the finger, hit or not.
     */
    private void moveTo(float x, float y) {
        boolean wasEmpty = pattern.isEmpty();
        Cell hit = detectAndAddHit(x, y);
        if (hit != null && wasEmpty) {
            patternInProgress = true;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        }
        inProgressX = x;
        inProgressY = y;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 保持正方形
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int size = Math.min(width, height);
        // Uses the smaller side, but if one dimension is UNSPECIFIED (e.g. inside a scrolling
        // parent) the other side is used. Example: width exactly 1080 with unspecified height
        // gives 1080×1080.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = patternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        float radius = dotRadius();

        // 连线
        if (!pattern.isEmpty()) {
            pathPaint.setColor(activeColor);
            // Line width (25%) and outline width (10%) scale with the dot radius, so the look
            // holds at any size.
            pathPaint.setStrokeWidth(radius * 0.25f);
            // Starts at index 1 to join each cell to the one before it, so a single-cell pattern
            // draws no line.
            for (int i = 1; i < pattern.size(); i++) {
                Cell a = pattern.get(i - 1);
                Cell b = pattern.get(i);
                canvas.drawLine(centerXForColumn(a.column), centerYForRow(a.row),
                        centerXForColumn(b.column), centerYForRow(b.row), pathPaint);
            }
            if (patternInProgress) {
                Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine(centerXForColumn(last.column), centerYForRow(last.row),
                        inProgressX, inProgressY, pathPaint);
            }
        }

        // 圆点
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                float cx = centerXForColumn(j);
                float cy = centerYForRow(i);
                boolean selected = patternDrawLookup[i][j];
                dotPaint.setColor(selected ? activeColor : COLOR_IDLE);
                dotPaint.setStyle(Paint.Style.STROKE);
                dotPaint.setStrokeWidth(radius * 0.1f);
                canvas.drawCircle(cx, cy, radius, dotPaint);
                if (selected) {
                    dotPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, radius * 0.35f, dotPaint);
                }
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The display mode is saved as its ordinal, so reordering the DisplayMode constants would
        // change which mode is restored.
        return new SavedState(superState, PatternChecker.patternToString(pattern),
                patternDisplayMode.ordinal(), inputEnabled, tactileFeedbackEnabled);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by this class's onSaveInstanceState.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The grid is cleared first. The restored cells are then added directly, not through
        // addCell, so no listener calls fire. patternInProgress stays false, so no trailing line
        // is drawn.
        resetPattern();
        for (Cell cell : PatternChecker.stringToPattern(ss.serializedPattern)) {
            patternDrawLookup[cell.row][cell.column] = true;
            pattern.add(cell);
        }
        patternDisplayMode = DisplayMode.values()[ss.displayMode];
        inputEnabled = ss.inputEnabled;
        tactileFeedbackEnabled = ss.tactileFeedbackEnabled;
        invalidate();
    }

    /**
     * 保存的状态：手势字符串、显示方式、是否可输入、是否震动反馈。CREATOR 为 SavedStateCreator。
     */
    static class SavedState extends BaseSavedState {
        final String serializedPattern;
        final int displayMode;
        final boolean inputEnabled;
        final boolean tactileFeedbackEnabled;

        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        SavedState(Parcelable superState, String serializedPattern, int displayMode,
                   boolean inputEnabled, boolean tactileFeedbackEnabled) {
            super(superState);
            this.serializedPattern = serializedPattern;
            this.displayMode = displayMode;
            this.inputEnabled = inputEnabled;
            this.tactileFeedbackEnabled = tactileFeedbackEnabled;
        }

        SavedState(Parcel in) {
            super(in);
            serializedPattern = in.readString();
            displayMode = in.readInt();
            inputEnabled = in.readInt() != 0;
            tactileFeedbackEnabled = in.readInt() != 0;
        }

        /**
         * Must write in the same order the Parcel constructor reads; booleans are sent as the ints
         * 1 and 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(serializedPattern);
            dest.writeInt(displayMode);
            dest.writeInt(inputEnabled ? 1 : 0);
            dest.writeInt(tactileFeedbackEnabled ? 1 : 0);
        }
    }
}
