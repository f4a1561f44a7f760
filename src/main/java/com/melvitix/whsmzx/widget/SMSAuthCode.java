/*
 * A button that registers itself as its own click listener and forwards clicks to OnGetSms. A
 * main-looper Handler reposts the tick Runnable every second, counting remainingSeconds down and
 * restoring idleText at zero. Both startCountdown and resetCountdown remove pending ticks first,
 * so at most one tick chain runs at a time.
 */
package com.melvitix.whsmzx.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.melvitix.whsmzx.R;

/**
 * 获取短信验证码按钮。点击时调用 OnGetSms.onGetSms()（由监听器去请求验证码）；
 * 请求成功后调用 startCountdown()，按钮禁用并显示倒计时，结束或 resetCountdown() 后恢复可点。
 */
public class SMSAuthCode extends Button implements View.OnClickListener {

	/** 点击按钮时的回调 */
	public interface OnGetSms {
		void onGetSms();
	}

	/** 倒计时秒数 */
	private static final int COUNTDOWN_SECONDS = 60;

	/**
	 * Bound to the main looper, so tick always runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			remainingSeconds--;
			// Example: startCountdown shows 60, the ticks show 59 down to 1, and the 60th tick
			// resets the button, so it stays disabled for about 60 seconds.
			if (remainingSeconds <= 0) {
				resetCountdown();
			} else {
				showRemaining();
				handler.postDelayed(this, 1000);
			}
		}
	};
	private CharSequence idleText;
	private int remainingSeconds;
	private OnGetSms onGetSms;

	public SMSAuthCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Keeps the text set in the layout if there is any, otherwise uses fc_sms_get_code; that
		// text is restored after every countdown.
		idleText = TextUtils.isEmpty(getText()) ? getContext().getString(R.string.fc_sms_get_code)
				: getText();
		setText(idleText);
		// A later setOnClickListener call on this button would replace this listener and bypass
		// onGetSms.
		super.setOnClickListener(this);
	}

	public void setOnGetSms(OnGetSms onGetSms) {
		this.onGetSms = onGetSms;
	}

	@Override
	public void onClick(View v) {
		// A click does not start the countdown; the caller starts it only once the code request
		// succeeds.
		if (onGetSms != null) {
			onGetSms.onGetSms();
		}
	}

	/** 验证码已发出：禁用按钮并开始倒计时 */
	public void startCountdown() {
		handler.removeCallbacks(tick);
		remainingSeconds = COUNTDOWN_SECONDS;
		setEnabled(false);
		showRemaining();
		handler.postDelayed(tick, 1000);
	}

	/** 停止倒计时，按钮恢复为可点的初始状态 */
	public void resetCountdown() {
		handler.removeCallbacks(tick);
		remainingSeconds = 0;
		setEnabled(true);
		setText(idleText);
	}

	private void showRemaining() {
		setText(getContext().getString(R.string.fc_sms_countdown, remainingSeconds));
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops pending ticks when the view leaves the window, so the handler does not keep
		// updating a detached button.
		handler.removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
