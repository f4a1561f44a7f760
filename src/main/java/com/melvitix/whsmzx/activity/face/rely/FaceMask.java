/*
 * Overlay view that draws a green rectangle where the detector last found a face, turning the
 * face's fractional coordinates into view pixels and mirroring them for the front camera.
 * setFaceInfo stores a copy of the rectangle and calls postInvalidate, which can be called off the
 * UI thread; onDraw draws nothing while the rectangle is null.
 */
package com.melvitix.whsmzx.activity.face.rely;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.bean.FaceInfo;

/**
 * 预览上方的人脸框
 */
public class FaceMask extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mDrawRect = new RectF();
	/** 人脸位置（占画面宽高的比例），null 时不画 */
	private RectF mFaceRect;
	/** 前置摄像头：画面左右镜像 */
	private boolean isFrontal = true;

	public FaceMask(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		// The stroke is 3 dp; multiplying by density gives pixels, for example 9 px at density 3.
		mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
		mPaint.setColor(Color.rgb(0x00, 0xC8, 0x53));
	}

	public void setFrontal(boolean frontal) {
		this.isFrontal = frontal;
	}

	/**
	 * 显示该帧的人脸位置；null 或没有人脸时清除
	 */
	public void setFaceInfo(DetectionFrame frame) {
		FaceInfo faceInfo = frame == null ? null : frame.getFaceInfo();
		// A copy is taken so later changes to the frame's position object do not move the drawn
		// box.
		mFaceRect = faceInfo == null || faceInfo.position == null ? null : new RectF(faceInfo.position);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The field is read once into a local so the null check and the drawing use the same
		// rectangle even if setFaceInfo replaces it meanwhile.
		RectF face = mFaceRect;
		if (face == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// Mirroring flips and swaps left and right: a face at left 0.1 and right 0.4 on a 1000 px
		// wide view is drawn from 600 to 900 px.
		if (isFrontal) {
			mDrawRect.set((1 - face.right) * width, face.top * height, (1 - face.left) * width,
					face.bottom * height);
		} else {
			mDrawRect.set(face.left * width, face.top * height, face.right * width, face.bottom * height);
		}
		canvas.drawRect(mDrawRect, mPaint);
	}
}
