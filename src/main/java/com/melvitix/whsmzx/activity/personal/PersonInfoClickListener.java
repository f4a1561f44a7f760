package com.melvitix.whsmzx.activity.personal;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.widget.SelectPicPopupWindow;

/**
 * 用于处理拍照或者从相册选择头像的弹出按钮点击事件
 *
 * @类名 PersonInfoClickListener
 * @描述 头像弹出按钮组监听
 */
class PersonInfoClickListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    PersonInfoClickListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles the head image and name row, and also the popup's own buttons, since the popup gets
     * the same listener. Any open popup is closed first, so a repeat click replaces it with a new
     * one.
     */
    @Override
    public void onClick(View v) {

        if (activity.picPopup != null && activity.picPopup.isShowing()) {
            activity.picPopup.dismiss();
        }
        switch (v.getId()) {
            case R.id.rl_name:
            case R.id.userinfo_iv:// 点击图片和名字进行弹出
                activity.picPopup = new SelectPicPopupWindow(activity,
                    activity.clickListener);
                // 显示窗口
                activity.picPopup.showAtLocation(
                    (View) activity.findViewById(R.id.main), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
            case R.id.btn_take_photo:// 从相机中选图片
                // cameraRequestCode equals cropRequestCode, so onActivityResult tells them apart by
                // RESULT_OK versus 2. No output URI is given, so the photo returns as the "data" extra.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                activity.startActivityForResult(intent, activity.cameraRequestCode);
                activity.picPopup.dismiss();
                break;
            case R.id.btn_pick_photo:// 从相册中选图片
                // From KitKat, ACTION_OPEN_DOCUMENT is used, and ACTION_GET_CONTENT before it.
                // Both return the image URI under pickRequestCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, activity.pickRequestCode);
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, activity.pickRequestCode);
                }
                activity.picPopup.dismiss();
                break;
            default:
                break;
        }
    }
}
