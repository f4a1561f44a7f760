/*
 * Confirm button of the crop screen. It clips the bitmap, scales and compresses it to bytes,
 * returns them under "bitmap" with result code 2, and clears the shared crop buffer before
 * finishing.
 */
package com.melvitix.whsmzx.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.melvitix.whsmzx.common.AppConfig;

class CutImageConfirmListener implements View.OnClickListener {
    final CutImageActivity activity;

    CutImageConfirmListener(CutImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = activity.clipLayout.getClippedBitmap();
        byte[] clipImage = activity.scaleAndCompress(bitmap);
        Intent intent = new Intent();
        intent.putExtra("bitmap", clipImage);
        // PersonInfoActivity accepts a crop result only when the result code is 2.
        activity.setResult(2, intent);
        AppConfig.cropImageBytes = null;
        activity.finish();
    }
}
