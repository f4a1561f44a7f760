/*
 * Runs after ImageUtil.saveAvatar reports the cropped avatar as saved. It writes the bitmap
 * locally under AppConfig.userImgName, stores that name in the "imagename" preference, then has
 * PersonInfoActivity reload the head image.
 */
package com.melvitix.whsmzx.activity.personal;

import android.graphics.Bitmap;

import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.ImageUtil;
import com.melvitix.whsmzx.util.PreferenceUtil;

class AvatarSaveCallback implements ImageUtil.ImageCallback {
    final PersonInfoActivity activity;
    private final Bitmap bitmap;

    AvatarSaveCallback(PersonInfoActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onSaved() {
        CommonUtil.saveBitmap(bitmap, AppConfig.userImgName,
            activity.getContext());
        PreferenceUtil.putString(activity.getContext(), "imagename", AppConfig.userImgName);
        // Runs after the write above, so loadHeadImage's getLocalBitmap lookup can find the bitmap
        // just saved.
        activity.loadHeadImage();
    }
}
