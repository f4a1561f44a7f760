/*
 * Draws the ImageView content into an offscreen layer, then draws the mask over it with DST_IN.
 * Only pixels where the mask is opaque remain, scaled by the mask's alpha. The subclass builds the
 * mask lazily on the first draw, and it is rebuilt after each size change.
 */
package com.melvitix.whsmzx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按遮罩形状显示图片的 ImageView：子类用 createMask() 给出遮罩（不透明处显示图片）。
 */
public abstract class MaskedImage extends ImageView {

	private static final PorterDuffXfermode MASK_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Bitmap mask;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 与控件同尺寸的遮罩位图 */
	public abstract Bitmap createMask();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Dropping the mask makes the next draw call createMask() again, so the mask matches the
		// new size.
		mask = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Skips masking in these cases, so createMask is never called while the view has no
		// drawable or no size.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		if (mask == null) {
			mask = createMask();
		}
		// The layer confines the blend to this view's own pixels; without it, DST_IN would also
		// cut into whatever was already drawn beneath the view.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		paint.setXfermode(MASK_MODE);
		canvas.drawBitmap(mask, 0, 0, paint);
		// Cleared so that later draws with this paint do not keep the blend mode.
		paint.setXfermode(null);
		canvas.restoreToCount(layer);
	}
}
