/*
 * Stacks a zoomable image view under a crop-frame overlay, both filling the layout, and forwards
 * image setting, padding and cropping to them. setClipPadding converts dp to pixels and hands the
 * same value to both children, which keeps the dimmed frame in line with the area that
 * createClippedBitmap cuts out.
 */
package com.melvitix.whsmzx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {
	private ClipZoomImageView zoomImageView;
	private ClipImageBorderView borderView;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		zoomImageView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.addView(zoomImageView, lp);
		// The overlay is added second so that it draws above the image.
		this.addView(borderView, lp);
	}

	public void setImageDrawable(Drawable drawable) {
		zoomImageView.setImageDrawable(drawable);
	}
	
	public void setImageBitmap(Bitmap bitmap){
		zoomImageView.setImageBitmap(bitmap);
	}

	public void setClipPadding(int padding) {
		padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, padding,
				getResources().getDisplayMetrics());
		zoomImageView.setHorizontalPadding(padding);
		borderView.setHorizontalPadding(padding);
	}

	public Bitmap getClippedBitmap() {
		return zoomImageView.createClippedBitmap();
	}
}
