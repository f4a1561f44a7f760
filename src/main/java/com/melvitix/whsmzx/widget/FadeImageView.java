/*
 * An ImageView whose showBitmap swaps in a bitmap and plays a new alpha animation from fully
 * transparent to opaque.
 */
package com.melvitix.whsmzx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * 广告图片：新图片以淡入方式显示。
 */
public class FadeImageView extends ImageView {

	/** 淡入时长（毫秒） */
	private static final long FADE_DURATION_MS = 500;

	public FadeImageView(Context context) {
		super(context);
	}

	/** 显示图片并淡入 */
	public void showBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(FADE_DURATION_MS);
		// Each call starts a new animation, so a fade still in progress restarts from transparent.
		startAnimation(fadeIn);
	}
}
