/*
 * Inflates popup_select_pic into a full-width popup that takes focus. A single caller listener
 * receives both photo buttons and must tell them apart by view id. The listener does not dismiss
 * the popup, while the cancel button only dismisses it.
 */
package com.melvitix.whsmzx.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melvitix.whsmzx.R;

/**
 * 选择头像/证件照的底部弹出框：拍照、从相册选择、取消。
 * 拍照和相册按钮（btn_take_photo、btn_pick_photo）交给调用方的监听器，取消按钮直接关闭弹出框。
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = View.inflate(context, R.layout.popup_select_pic, null);
		menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the back key close the popup.
		setFocusable(true);
		// 半透明背景，点击弹出框以外的地方关闭
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		setOutsideTouchable(true);
	}
}
