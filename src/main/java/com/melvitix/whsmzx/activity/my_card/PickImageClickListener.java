package com.melvitix.whsmzx.activity.my_card;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.melvitix.whsmzx.R;

/**
 * 证件照片弹出框按钮监听：拍照或从相册选择
 * The result arrives in IdImgModifyActivity.onActivityResult under cameraRequest or
 * pickImageRequest, and fills the slot that currentSide names.
 */
class PickImageClickListener implements View.OnClickListener {
	final IdImgModifyActivity activity;

	PickImageClickListener(IdImgModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_take_photo:// 拍照
			// No output URI is given, so the photo returns as the "data" extra.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			activity.startActivityForResult(intent, activity.cameraRequest);
			break;
		case R.id.btn_pick_photo:// 从相册中选图片
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			} else {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
			}
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType(activity.imageMimeType);
			activity.startActivityForResult(intent, activity.pickImageRequest);
			break;
		default:
			break;
		}
		if (activity.picPopupWindow != null) {
			activity.picPopupWindow.dismiss();
		}
	}
}
