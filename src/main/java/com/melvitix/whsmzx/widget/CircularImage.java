/*
 * Supplies MaskedImage with an oval mask. createMask returns a bitmap the size of the view with an
 * opaque, anti-aliased oval filling it, so a square view yields a circle.
 */
package com.melvitix.whsmzx.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CircularImage extends MaskedImage {
	private Context context;

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CircularImage(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public Bitmap createMask() {
		// The mask uses the current width and height, so it only makes sense after layout;
		// createBitmap rejects a zero size.
		Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0xff000000);
		float width = this.getWidth();
		float height = this.getHeight();
		RectF rect = new RectF(0, 0, width, height);
		canvas.drawOval(rect, p);
		return bitmap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Activity activity = (Activity) context;
		return super.onTouchEvent(event);
	}

}
