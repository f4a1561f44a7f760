/*
 * Handles the reply for one ad image. The "AdvImg" string is decoded into bytes and then a Bitmap,
 * shown in the FadeImageView given at construction, and saved locally under the "AdvName" value.
 * The view is then appended to the fragment's pager list. On failure nothing is shown or counted,
 * so that ad never joins the pager.
 */
package com.melvitix.whsmzx.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvitix.whsmzx.common.ImageEncoder;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.widget.FadeImageView;

import org.json.JSONObject;

class AdvImageCallback implements ResponseCallback {

    final PersonalFragment fragment;

    private final FadeImageView advImage;
    AdvImageCallback(PersonalFragment f, FadeImageView i) {
        fragment=f;
        advImage=i;
    }
    @Override
    public void onSuccess(JSONObject json) {
        String advImgCode = JsonUtil.getString(json, "AdvImg");
        String adName = JsonUtil.getString(json, "AdvName");
        byte[] bitmapArray = ImageEncoder.decode(advImgCode);

        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

        advImage.showBitmap(bitmap);

        CommonUtil.saveBitmap(bitmap, adName, fragment.getActivity());

        advImage.setClickable(true);

        fragment.advImages.add(advImage);
        // The pager may already show this list (AdvCallback sets the adapter), so it must be told.
        fragment.pagerAdapter.notifyDataSetChanged();

        fragment.loadedAdvCount++;

        // This is the same test as in showAdvImage, so cached and downloaded images count
        // together; with advCount 4, the third image to arrive sets the adapter.
        if (fragment.loadedAdvCount == PersonalFragment.advCount - 1) {

            fragment.showAdvPager();
        }
    }

    @Override
    public void onFailure(final String errorCode, final String errorMessage) {
    }

}
