/*
 * Converts the items into a String array once and shows them in a NumberPicker inside a full-width
 * dialog with no title, anchored to the bottom of the screen. On confirm, labels[index] is written
 * into the target TextView and then passed to the listener. Both buttons dismiss the dialog first,
 * and cancel or an empty list stops there.
 */
package com.melvitix.whsmzx.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.TransferAmount;

import java.util.List;

/**
 * 滚动选择对话框：在底部弹出一个滚轮，确定后把选中项的文字写入目标 TextView，再通知监听器。
 * 列表项为字符串；充值金额（TransferAmount）显示其金额。
 */
public class ScrollSelectDialog extends Dialog implements View.OnClickListener {

	/** 确定选择后的回调：序号、选中的文字、目标 TextView */
	public interface OnSelectDialogConfirm {
		void onConfirm(int index, String content, TextView view);
	}

	/**
	 * Never null; an empty array means the picker is hidden and confirm does nothing.
	 */
	private final String[] labels;
	private final TextView targetView;
	private final NumberPicker picker;
	private final View contentView;
	private OnSelectDialogConfirm onSelectDialogConfirm;

	public ScrollSelectDialog(Context context, List<?> items, TextView targetView) {
		this(context, toLabels(items), targetView);
	}

	public ScrollSelectDialog(Context context, String[] items, TextView targetView) {
		super(context);
		this.labels = items == null ? new String[0] : items;
		this.targetView = targetView;
		contentView = View.inflate(context, R.layout.dialog_scroll_select, null);
		picker = (NumberPicker) contentView.findViewById(R.id.scroll_select_picker);
		// Blocks the picker's inner text field from taking focus, so no keyboard opens and values
		// can only be chosen by scrolling.
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Without wrapping, scrolling stops at the first and last items.
		picker.setWrapSelectorWheel(false);
		// The range 0..length-1 maps one to one onto the displayed array, so 3 labels give 0..2.
		if (labels.length > 0) {
			picker.setMinValue(0);
			picker.setMaxValue(labels.length - 1);
			picker.setDisplayedValues(labels);
		} else {
			// With no items the range is never set, so the picker is hidden instead of showing a
			// bare number.
			picker.setVisibility(View.GONE);
		}
		contentView.findViewById(R.id.scroll_select_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.scroll_select_confirm).setOnClickListener(this);
	}

	private static String[] toLabels(List<?> items) {
		if (items == null) {
			return new String[0];
		}
		String[] result = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			// A null item becomes the string "null" through String.valueOf.
			result[i] = item instanceof TransferAmount ? ((TransferAmount) item).getAmount()
					: String.valueOf(item);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which is the order used here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		Window window = getWindow();
		// Together with setLayout below, this gives a full-width dialog of content height anchored
		// to the bottom edge.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setOnSelectDialogConfirm(OnSelectDialogConfirm listener) {
		this.onSelectDialogConfirm = listener;
	}

	/** 以 index 项为当前项弹出（超出范围时取最近的一项） */
	public void showSelected(int index) {
		if (labels.length > 0) {
			// For example, with 5 labels an index of -1 selects 0 and an index of 7 selects 4.
			picker.setValue(Math.max(0, Math.min(index, labels.length - 1)));
		}
		show();
	}

	@Override
	public void onClick(View v) {
		// Runs for both buttons before any check, so the listener is called only after the dialog
		// has closed.
		dismiss();
		if (v.getId() != R.id.scroll_select_confirm || labels.length == 0) {
			return;
		}
		int index = picker.getValue();
		if (targetView != null) {
			// Written before the listener runs, so the listener already sees the new text in
			// targetView.
			targetView.setText(labels[index]);
		}
		if (onSelectDialogConfirm != null) {
			onSelectDialogConfirm.onConfirm(index, labels[index], targetView);
		}
	}
}
