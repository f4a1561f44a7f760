/*
 * Draws the crop overlay: a translucent dark fill over everything outside a centred square, then a
 * border stroked around that square. The square's side is the view width minus horizontalPadding
 * on each side, so setHorizontalPadding decides its size.
 */
package com.melvitix.whsmzx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {
	private int borderColor = Color.parseColor("#FFFFFF");
	private int borderWidth = 1;
	private Paint paint;
	private int horizontalPadding;
	private int verticalPadding;
	private int clipWidth;

	public ClipImageBorderView(Context context) {
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The 1 dp default border width is converted to pixels once here.
		borderWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, borderWidth,
				getResources()
				.getDisplayMetrics());
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		clipWidth = getWidth() - horizontalPadding * 2;
		// Recomputed on each draw to keep the square vertically centred. For example, a 400x600
		// view with padding 20 gives clipWidth 360 and verticalPadding (600-360)/2 = 120.
		verticalPadding = (getHeight() - clipWidth) / 2;
		paint.setColor(Color.parseColor("#aa000000"));
		paint.setStyle(Paint.Style.FILL);
		// Four rectangles shade the full-height left and right strips, then the top and bottom
		// bands between them, leaving the square clear.
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(),
				getHeight(), paint);
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding,
				verticalPadding, paint);
		canvas.drawRect(horizontalPadding, getHeight() - verticalPadding,
				getWidth() - horizontalPadding, getHeight(), paint);
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(horizontalPadding, verticalPadding, getWidth()
				- horizontalPadding, getHeight() - verticalPadding, paint);
	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}
}
