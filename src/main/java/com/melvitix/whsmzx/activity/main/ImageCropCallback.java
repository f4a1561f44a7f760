/*
 * Applies a cropped avatar once ImageUtil reports it saved: the bitmap decoded from MainActivity's
 * crop result is shown on the personal page and written to local storage.
 */
package com.melvitix.whsmzx.activity.main;

import android.graphics.Bitmap;

import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.ImageUtil;

class ImageCropCallback implements ImageUtil.ImageCallback {
    final MainActivity activity;
    private final Bitmap bitmap;

    ImageCropCallback(MainActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onSaved() {
        // Order: the head image is set first, then the bitmap is written under
        // AppConfig.userImgName, then the user info is refreshed.
        if (activity.personalFragment != null)
            activity.personalFragment.setUserHead(bitmap);
        CommonUtil.saveBitmap(bitmap, AppConfig.userImgName, activity);
        activity.personalFragment.refreshUserInfo();
    }
}
