/*
 * Draws the image as a circle whose size is the shorter measured side. onMeasure forces a square
 * of that side and stores diameter and radius. Each onDraw rebuilds a bitmap shader from the
 * current drawable, scales it, and paints a circle with it, or a rounded rectangle in fill mode.
 * The constructor selects fit-short mode.
 */
package com.melvitix.whsmzx.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 圆形图片布局
 */
public class CircleImageView extends ImageView {

	// 图片填充模式
	private int scaleFitShort = 0;// 图片短边与容器的短边对齐
	private int scaleFill = 1;// 图片与容器等大小

	private int radius;// 控件较短边的一半
	private Paint paint;// 绘制图像的画笔
	private int scaleMode;
	private int diameter;// 图片的直径
	private RectF borderRect;// 存储图片边框的大小
	private Matrix shaderMatrix;// 着色器使用的矩阵
	private Context context;
	private BitmapShader shader;// 着色器

	private int borderRadius;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		shaderMatrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);// 设置抗锯齿
		// 设置默认圆角值为10
		borderRadius = 10;
		scaleMode = scaleFitShort;
	}

	// 更新着色器
	private void updateShader() {
		Drawable drawable = getDrawable();
		float scale = 1.0f;

		if (drawable == null) {
			return;
		}

		// 将drawable转换为bitmap
		Bitmap bitmap = toBitmap(drawable);
		// 创建bitmap着色器
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Fit-short maps the bitmap's shorter side onto the diameter. For example, a 200x300
		// bitmap in a 100-pixel view gives 100/200 = 0.5, so the 200-pixel side exactly fills the
		// circle.
		if (scaleMode == scaleFitShort) {
			int bitmapDiameter = Math.min(bitmap.getWidth(), bitmap.getHeight());
			scale = 1.0f * diameter / bitmapDiameter;
		} else if (scaleMode == scaleFill) {
			float scaleWidth = 1.0f * getWidth() / bitmap.getWidth();
			float scaleHeight = 1.0f * getHeight() / bitmap.getHeight();
			// Fill takes the larger of the two ratios, so the bitmap covers both view sides and
			// the overflow is cropped.
			scale = Math.max(scaleWidth, scaleHeight);
		}
		// 着色器经过缩放
		shaderMatrix.setScale(scale, scale);
		
		// The matrix holds only a scale, with no translation, so the scaled bitmap's top-left
		// stays at the view origin and the circle shows that corner region.
		shader.setLocalMatrix(shaderMatrix);
		// 给画笔设置着色器
		paint.setShader(shader);
	}

	private Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap;
		// A BitmapDrawable's own bitmap is reused. Other drawables are rendered once into a new
		// ARGB_8888 bitmap, which needs positive intrinsic dimensions for createBitmap.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
		}
		return bitmap;
	}
	
	// 测量自定义控件的宽和高
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
		// The diameter and radius stored here feed updateShader and onDraw, so drawing depends on
		// a prior measure pass.
		diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
		radius = diameter / 2;
		// 测量宽高，设置直径为宽高
		setMeasuredDimension(diameter, diameter);
	
	}

	// 绘制控件
	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}
		// The shader is rebuilt on every draw, so a newly set drawable appears without any extra
		// call.
		updateShader();
		if (scaleMode == scaleFill) {
			canvas.drawRoundRect(borderRect, borderRadius, borderRadius, paint);
		} else {
			canvas.drawCircle(radius, radius, radius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Activity activity = (Activity) context;
		return super.onTouchEvent(event);
	}

}
