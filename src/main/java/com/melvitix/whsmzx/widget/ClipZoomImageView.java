/*
 * Lets the user pan and zoom an image behind a square crop area and then cut that area out.
 * scaleMatrix holds all zoom and pan and is pushed to the view with setImageMatrix after each
 * change. onGlobalLayout fits and centres the first drawable once and derives initScale, midScale
 * and maxScale from that fit. Touches go first to a double-tap detector, which animates with
 * AutoScaleRunnable, then to a pinch detector and a drag handler, and each change is followed by
 * checkBorderWhenTranslate.
 */
package com.melvitix.whsmzx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 可以缩放，拖动图片的控件，嵌入ClipImageLayout中
 */
public class ClipZoomImageView extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	private static final String TAG = ClipZoomImageView.class.getSimpleName();
	/**
	 * These limits are static, so the values written by onGlobalLayout are shared by every
	 * instance.
	 */
	public static float maxScale = 4.0f;// 最大放大系数
	static float midScale = 2.0f;// 中间放大系数
	float initScale = 1.0f;// 最小初始缩放比例
	/**
	 * Cleared after the first successful fit, so onGlobalLayout fits only once per view.
	 */
	private boolean fitPending = true;
	private int lastPointerCount;// 上一次触点数量
	private int horizontalPadding;
	/**
	 * Set only in onGlobalLayout, to centre the crop square vertically.
	 */
	private int verticalPadding;
	private float lastX;// 上一次x
	private float lastY;// 上一次y
	private int touchSlop;// 认定为move足够的距离
	private boolean canDrag;

	private final float[] matrixValues = new float[9];
	private ScaleGestureDetector scaleDetector = null;
	private final Matrix scaleMatrix = new Matrix();

	private GestureDetector gestureDetector;

	/**
	 * While this is true, further double taps are swallowed; the runnable clears it when it lands
	 * on its target.
	 */
	boolean animating;// 是否处于自动放大动画中

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (animating) {
					return true;
				}
				float x = e.getX();
				float y = e.getY();
				// Below midScale the view zooms in to midScale around the tap point; otherwise it
				// zooms back out to initScale.
				if (getScale() < midScale) {
					ClipZoomImageView.this
							.postDelayed(new AutoScaleRunnable(midScale, x, y), 16);
					animating = true;
				} else {
					ClipZoomImageView.this.postDelayed(new AutoScaleRunnable(
							initScale, x, y), 16);
					animating = true;
				}
				return true;
			}
		});

		scaleDetector = new ScaleGestureDetector(context, this);
		this.setOnTouchListener(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ClipZoomImageView(Context context) {
		this(context, null);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float currentScale = getScale();
		float scaleFactor = detector.getScaleFactor();
		if (getDrawable() == null) {
			return true;
		}
		// The gesture applies only when it moves toward the allowed range, then the factor is
		// clamped. For example, at scale 3.8 with a max of 4, a factor of 1.1 becomes 4/3.8 ≈
		// 1.053 and lands exactly on maxScale.
		if ((currentScale < maxScale && scaleFactor > 1.0f)
				|| (currentScale > initScale && scaleFactor < 1.0f)) {
			if (scaleFactor * currentScale < initScale) {
				scaleFactor = initScale / currentScale;
			}
			if (scaleFactor * currentScale > maxScale) {
				scaleFactor = maxScale / currentScale;
			}
			scaleMatrix.postScale(scaleFactor,
					scaleFactor, detector.getFocusX(),
					detector.getFocusY());
			checkBorderWhenTranslate();
			setImageMatrix(scaleMatrix);
		}
		return true;
	}

	/**
	 * 获得图片放大缩小以及平移后的矩形边界（即使超出了控件范围）
	 */
	private RectF getMatrixRect() {
		// Maps the drawable's intrinsic bounds through scaleMatrix; with no drawable the result is
		// an empty rect at the origin.
		Matrix matrix = scaleMatrix;
		RectF rect = new RectF();
		Drawable draw = getDrawable();
		if (null != draw) {
			rect.set(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
			matrix.mapRect(rect);
		}
		return rect;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// A handled double tap consumes the event, so neither pinch nor drag sees it.
		if (gestureDetector.onTouchEvent(event))
			return true;
		scaleDetector.onTouchEvent(event);
		// 触屏事件处理
		float x = 0, y = 0;
		float dx = 0, dy = 0;
		// 拿到触点数量
		int pointerCount = event.getPointerCount();
		// 得到多个触点的x与y均值
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		// Dragging follows the mean of all pointers. A change in pointer count resets lastX and
		// lastY, so adding a finger does not make the image jump.
		x = x / pointerCount;
		y = y / pointerCount;
		// 触点个数有变化，则值重置
		if (pointerCount != lastPointerCount) {
			canDrag = false; // Only permit dragging while triggered by MOVE action.
			lastX = x;
			lastY = y;
		}
		lastPointerCount = pointerCount;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			dx = x - lastX;
			dy = y - lastY;
			// Dragging begins only after a move reaches touchSlop; after that, every move
			// translates.
			if(!canDrag) canDrag = isMovedEnough(dx, dy);
			if (canDrag) {
				if (getDrawable() != null) {
					RectF rect = getMatrixRect();
					// An image no wider than the crop square cannot pan horizontally, and the same
					// rule applies to height.
					if (rect.width() <= getWidth() - horizontalPadding * 2) {
						dx = 0;
					}
					if (rect.height() <= getHeight() - verticalPadding * 2) {
						dy = 0;
					}
					scaleMatrix.postTranslate(dx, dy);
					checkBorderWhenTranslate();
					setImageMatrix(scaleMatrix);
				}
			}
			// These update on every move, so touchSlop is compared with the distance since the
			// previous event, not since the touch began.
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastPointerCount = 0;
			break;
		}
		return true;
	}

	/**
	 * 获得当前的缩放比例
	 */
	public final float getScale() {
		// Every postScale uses the same factor on both axes, so the X scale alone gives the zoom.
		scaleMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Each step multiplies the scale by 1.07 or 0.93 around the focus point and reposts itself
	 * every 16 ms until the target is reached or passed. It then applies targetScale/currentScale
	 * to land exactly on the target. For example, going from 1.0 to 2.0 takes 11 steps (1.07^11 ≈
	 * 2.105), then a factor of about 0.95.
	 */
	class AutoScaleRunnable implements Runnable {
		static final float SCALE_UP = 1.07f;
		static final float SCALE_DOWN = 0.93f;
		private float scaleStep;// 每一步的缩放系数
		private float targetScale;// 目标缩放系数
		private float focusX;// 缩放中心点X
		private float focusY;// 缩放中心点Y

		public AutoScaleRunnable(float targetScale, float focusX, float focusY) {
			this.targetScale = targetScale;
			this.focusX = focusX;
			this.focusY = focusY;
			// The direction is fixed at creation; equal scales choose SCALE_DOWN.
			if (getScale() < this.targetScale) {
				scaleStep = SCALE_UP;
			} else {
				scaleStep = SCALE_DOWN;
			}
		}

		@Override
		public void run() {
			// 放大或缩小
			scaleMatrix.postScale(scaleStep,
					scaleStep, focusX, focusY);
			// 检测边界，平移到中心
			checkBorderWhenTranslate();
			// 重置图片样式
			setImageMatrix(scaleMatrix);

			final float currentScale = getScale();
			if ((scaleStep > 1.0f && currentScale < targetScale)
					|| (scaleStep < 1.0f && targetScale < currentScale)) {
				ClipZoomImageView.this.postDelayed(this, 16);
			} else {
				// 防止缩放过头
				final float deltaScale = targetScale / currentScale;
				ClipZoomImageView.this.scaleMatrix.postScale(deltaScale, deltaScale,
						focusX, focusY);
				checkBorderWhenTranslate();
				setImageMatrix(scaleMatrix);
				animating = false;
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered on attach and removed on detach, so layout callbacks arrive only while the
		// view is attached.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		if (fitPending) {
			Drawable drawable = getDrawable();
			if (drawable == null)
				return;
			// Centres a square of side width − 2×horizontalPadding. For example, a 480x800 view
			// with padding 40 gives a 400 square and verticalPadding 200.
			verticalPadding = (getHeight() - (getWidth() - horizontalPadding * 2)) / 2;
			int windowW = getWidth();
			int windowH = getHeight();
			int picW = drawable.getIntrinsicWidth();
			int picH = drawable.getIntrinsicHeight();
			// The scale stays 1 unless a case below applies, so an image larger than the square in
			// both dimensions is not shrunk.
			float scale = 1.0f;
			// 图片宽度小于裁剪区宽度，高度大于裁剪区高度:按宽度放大
			if (picW < getWidth() - horizontalPadding * 2
					&& picH > getHeight() - verticalPadding * 2) {
				scale = (getWidth() * 1.0f - horizontalPadding * 2) / picW;
			}
			// 图片宽度大于裁剪区宽度，高度小于裁剪区高度:按高度放大
			if (picH < getHeight() - verticalPadding * 2
					&& picW > getWidth() - horizontalPadding * 2) {
				scale = (getHeight() * 1.0f - verticalPadding * 2) / picH;
			}
			// 图片宽，高都小于裁剪区:放大
			if (picW < getWidth() - horizontalPadding * 2
					&& picH < getHeight() - verticalPadding * 2) {
				float scaleX = (getWidth() * 1.0f - horizontalPadding * 2)
						/ picW;
				float scaleY = (getHeight() * 1.0f - verticalPadding * 2)
						/ picH;
				// The larger ratio makes the image cover the square both ways. For example,
				// 100x200 into a 400 square gives max(4, 2) = 4, or 400x800.
				scale = Math.max(scaleX, scaleY);
			}
			// midScale is twice initScale and maxScale is four times initScale.
			initScale = scale;
			midScale = initScale * 2;
			maxScale = initScale * 4;
			// 将图片移动至屏幕中心
			scaleMatrix.postTranslate((windowW - picW) / 2,
					(windowH - picH) / 2);
			// The translate just before this centres the image; scaling about the view centre then
			// keeps it centred.
			scaleMatrix.postScale(scale, scale, getWidth() / 2,
					getHeight() / 2);
			// 图片移动到屏幕中心
			setImageMatrix(scaleMatrix);
			fitPending = false;
		}
	}

	public Bitmap createClippedBitmap() {
		// Renders the whole view, image matrix included, then cuts out the centred square using
		// the width-based side for both dimensions, matching the overlay. verticalPadding is set
		// only by a completed fit in onGlobalLayout.
		Bitmap screenShot = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screenShot);
		draw(canvas);
		return Bitmap.createBitmap(screenShot,
				horizontalPadding,
				verticalPadding, getWidth()
				- horizontalPadding * 2,
				getWidth() - horizontalPadding * 2);
	}
	/**
	 * 移动时，进行边界检查，不允许超出裁剪区域
	 */
	private void checkBorderWhenTranslate() {
		float deltaX = 0;
		float deltaY = 0;
		RectF rect = getMatrixRect();
		final int viewWidth = getWidth();
		final int viewHeight = getHeight();
		// An edge is pulled in only when the image is at least as large as the crop side, with
		// 0.01 absorbing float rounding. For example, with padding 40, a left edge at 60 gets
		// deltaX = −20.
		if (rect.width() + 0.01 >= viewWidth - horizontalPadding * 2) {
			if (rect.left > horizontalPadding) {
				deltaX = -rect.left + horizontalPadding;
			}
			if (rect.right < viewWidth - horizontalPadding) {
				deltaX = viewWidth - horizontalPadding - rect.right;
			}
		}
		if (rect.height() + 0.01 >= viewHeight - verticalPadding * 2) {
			if (rect.top > verticalPadding) {
				deltaY = -rect.top + verticalPadding;
			}
			if (rect.bottom < viewHeight - verticalPadding) {
				deltaY = viewHeight - verticalPadding - rect.bottom;
			}
		}
		scaleMatrix.postTranslate(deltaX, deltaY);
	}

	private boolean isMovedEnough(float dx, float dy) {
		// This is the straight-line distance; for example, dx 3 and dy 4 give 5.
		double offset = Math.sqrt(dx * dx + dy * dy);
		return offset >= touchSlop;
	}

	/**
	 * onGlobalLayout reads this when it fits, so it must be set before the first layout that has a
	 * drawable.
	 */
	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}
}
