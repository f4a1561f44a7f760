/*
 * A custom view that draws a rounded track and a round knob, with colours and knob position taken
 * from the checked field. Taps reach performClick, which flips the state through setChecked. The
 * listener therefore fires for both taps and code changes, but not when a value equal to the
 * current one is set.
 */
package com.melvitix.whsmzx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melvitix.whsmzx.R;

/**
 * 滑动开关。点击切换开/关；状态改变时（点击或 setChecked）通知 OnSwitchListener。
 */
public class MySlipSwitch extends View {

	/** 开关状态改变的回调 */
	public interface OnSwitchListener {
		void onSwitchChanged(boolean isChecked);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean checked;
	private OnSwitchListener onSwitchListener;

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Being clickable lets View turn a completed tap into performClick().
		setClickable(true);
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		this.onSwitchListener = listener;
	}

	public boolean isChecked() {
		return checked;
	}

	/** 设置开关状态；状态有变化时重绘并通知监听器 */
	public void setChecked(boolean checked) {
		if (this.checked == checked) {
			return;
		}
		this.checked = checked;
		invalidate();
		// Called after the field is updated, so isChecked() inside the callback already returns
		// the new value.
		if (onSwitchListener != null) {
			onSwitchListener.onSwitchChanged(checked);
		}
	}

	/** 点击（触摸抬起）时切换开关 */
	@Override
	public boolean performClick() {
		// The state flips before super.performClick, so an OnClickListener on this view sees the
		// new state.
		setChecked(!checked);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The preferred size is 52 x 30 dp, which is 156 x 90 px at density 3. resolveSize keeps
		// it unless the parent's measure spec requires otherwise.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		// Half the height makes the track's ends fully round and serves as the knob's centre
		// offset.
		float radius = height / 2;
		// 轨道
		paint.setColor(getResources().getColor(checked ? R.color.fc_switch_on : R.color.fc_switch_off));
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 滑块：开时在右，关时在左
		paint.setColor(getResources().getColor(R.color.fc_white));
		// The knob radius is radius minus height/15. At a height of 90 px, radius 45 and inset 6
		// give a 39 px knob, leaving a 6 px rim of track around it.
		float inset = height / 15;
		// When checked, the knob centre sits one radius from the right edge, so it lines up with
		// the track's right-hand curve.
		float cx = checked ? width - radius : radius;
		canvas.drawCircle(cx, radius, radius - inset, paint);
	}
}
