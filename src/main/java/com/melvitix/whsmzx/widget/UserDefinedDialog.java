/*
 * Builds a dialog whose view is assembled in the constructor but only attached in onCreate, where
 * the title bar is dropped and the window is sized to a share of the screen width. Both button
 * constructors share buildFrame, which inflates the frame layout, stores the two listeners and
 * routes both buttons' clicks back to this dialog. onClick then chooses a listener by checking
 * whether the clicked view is confirmButton. With the content-only constructor no buttons or
 * listeners exist, so the text setters do nothing.
 */
package com.melvitix.whsmzx.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;

/**
 * 自定义对话框。
 * (Context, View) 只显示给定的内容，按钮由内容自己处理；
 * (Context, View, cancel, confirm) 在内容下方加取消/确定按钮，按钮不自动关闭对话框（由监听器决定）；
 * (Context, String, cancel, confirm) 显示一段提示文字，按下按钮先关闭对话框再调用监听器，监听器为 null 的按钮不显示。
 * 内容在 onCreate 里才设置，所以构造后、show() 前仍可调用 requestWindowFeature。
 */
public class UserDefinedDialog extends Dialog implements View.OnClickListener {

	/** 对话框宽度占屏幕宽度的比例 */
	private static final float WIDTH_RATIO = 0.85f;

	/** 确定按钮，调用方可直接启用/禁用（只有带按钮的构造方法才有） */
	public Button confirmButton;
	/**
	 * Stays null for the content-only constructor, like confirmButton.
	 */
	private Button cancelButton;
	/**
	 * Either the caller's own view or the inflated frame holding it; set once and attached in
	 * onCreate.
	 */
	private final View frameView;
	private View.OnClickListener cancelListener;
	private View.OnClickListener confirmListener;
	/** 提示文字对话框：按钮按下后先关闭自己 */
	private boolean dismissOnClick;

	public UserDefinedDialog(Context context, View content) {
		super(context);
		// No frame is inflated here, so this class registers no click handling at all.
		frameView = content;
	}

	public UserDefinedDialog(Context context, View content,
			View.OnClickListener cancel, View.OnClickListener confirm) {
		super(context);
		// buildFrame must run first because the content container is looked up inside the frame it
		// returns; the content fills the container's width and keeps its own height.
		frameView = buildFrame(context, cancel, confirm);
		((FrameLayout) frameView.findViewById(R.id.user_dialog_content)).addView(content,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public UserDefinedDialog(Context context, String message,
			View.OnClickListener cancel, View.OnClickListener confirm) {
		super(context);
		frameView = buildFrame(context, cancel, confirm);
		// Only this constructor turns dismissOnClick on; the view-plus-buttons constructor leaves
		// it false.
		dismissOnClick = true;
		TextView messageView = (TextView) frameView.findViewById(R.id.user_dialog_message);
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	private View buildFrame(Context context, View.OnClickListener cancel,
			View.OnClickListener confirm) {
		// Inflated without a parent, so the frame gets its window layout only when setContentView
		// attaches it.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_defined, null);
		cancelListener = cancel;
		confirmListener = confirm;
		cancelButton = (Button) view.findViewById(R.id.user_dialog_cancel);
		confirmButton = (Button) view.findViewById(R.id.user_dialog_confirm);
		// Both buttons are wired to this dialog even when hidden below, so onClick is the single
		// dispatch point.
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// 没有监听器的按钮不显示
		cancelButton.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
		confirmButton.setVisibility(confirm == null ? View.GONE : View.VISIBLE);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(frameView);
		// 宽度取屏幕的 85%，高度随内容
		int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * WIDTH_RATIO);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** 确定按钮文字 */
	public void setPositiveText(String text) {
		if (confirmButton != null) {
			confirmButton.setText(text);
		}
	}

	/** 取消按钮文字 */
	public void setNegativeText(String text) {
		if (cancelButton != null) {
			cancelButton.setText(text);
		}
	}

	/** 对话框在屏幕上的位置，如 Gravity.CENTER */
	public void setGravity(int gravity) {
		getWindow().setGravity(gravity);
	}

	@Override
	public void onClick(View v) {
		// Any view other than confirmButton counts as cancel, so only the two wired buttons should
		// ever reach here.
		View.OnClickListener listener = v == confirmButton ? confirmListener : cancelListener;
		if (dismissOnClick) {
			// The dialog is dismissed before the listener runs, so the listener sees it already
			// closing.
			dismiss();
		}
		// A button hidden for lacking a listener can still be clicked in code, which this guard
		// covers.
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
