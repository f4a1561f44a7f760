/*
 * Handles the two buttons of the avatar popup: it closes the popup, then launches the camera or
 * the gallery picker from the fragment's activity.
 */
package com.melvitix.whsmzx.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.melvitix.whsmzx.R;

/**
 * 头像弹出框（拍照、从相册选择）的按钮监听。
 * 由 Activity 发起，结果交给 MainActivity.onActivityResult：请求码 0 按相册 Uri 处理，
 * 请求码 1 按相机返回的 "data" 缩略图处理。
 */
class PicPopupClickListener implements View.OnClickListener {

    final PersonalFragment fragment;

    PicPopupClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed on every click, including ids that launch nothing.
        if (fragment.picPopup != null) {
            fragment.picPopup.dismiss();
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_take_photo:
                // 拍照：不指定输出文件，照片以 "data" 返回
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Started from the activity rather than the fragment, so the result arrives in the
                // activity's onActivityResult with this exact request code.
                fragment.getActivity().startActivityForResult(intent, 1);
                break;
            case R.id.btn_pick_photo:
                // 从相册选择：返回图片 Uri
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                fragment.getActivity().startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }
}
